/**
 * One face of a Piece, bounded by bs signed 1-based edge numbers into the piece's leng table.
 */
final class Face
{
    int bs;     // edge count
    int c;      // colour index
    int mian;   // face number, 1-based; -1 hidden
    int sx;     // 0 planar, +-(centre point index + 1) curved
    int ld;
    int[] edge;
}
