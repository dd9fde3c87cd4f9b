/**
 * A solid piece of the puzzle: ds points, ls edges (start point, end point, arc centre or -1)
 * and ms faces.
 */
final class Piece
{
    int sx;     // piece kind
    int ms;     // face count
    int yc;
    int ds;     // point count
    int ls;     // edge count
    Point3d[] p;
    int[][] leng;
    Face[] face;
}
