/**
 * A cutting surface: a plane (sx 0) or a sphere (sx 1), given by a, b, c and d.
 */
final class Surface
{
    int sx;
    double a, b, c, d;
}
