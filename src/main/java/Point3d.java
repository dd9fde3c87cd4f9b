/**
 * A point, or a direction, in the puzzle's 3D space.
 */
final class Point3d
{
    double x, y, z;
}
