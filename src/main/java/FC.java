/**
 * A face while a piece is being cut: its end points, the arc centres of its edges and the centre
 * of its curved surface.
 */
final class FC
{
    int bs, c, mian, sx, ld;
    Point3d qzhongxin;
    Point3d[] duandian, zhongxin;
    int[] msx;
}
