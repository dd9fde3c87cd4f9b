import java.applet.Applet;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;

public final class BMDwj24Play extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener {
    private double da11, da12, da13, da21, da22, da23, da31, da32, da33;
    private double sa11, sa12, sa13, sa21, sa22, sa23, sa31, sa32, sa33;
    private double factor_x, factor_y, xx0, yy0, zz0, xx1, yy1, zz1;
    private Point3d[] dd = new Point3d[30];
    private Point3d[] Mxz = new Point3d[32];
    private int[] CubeTurn = new int[24];
    private int[] CubeX = new int[140];
    private Piece jikuai;
    private Piece[] Gouzaokuai = new Piece[7];
    /**
     * Gap between neighbouring pieces, split between the two cut planes.
     */
    private double jianxi = 0.006;
    private boolean painted;
    private int[] mianzhishi = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29};
    private int m_speedC = 8; //魔方转动速度
    private int moveFlag = 0; //魔方转动模式
    private String Mtext;

    void makepice() {
        Surface qiemian = new Surface();
        int i;
        for (i = 0; i < 30; i++) {
            dd[i] = new Point3d();
        }
        jikuai = Gouzaocube(2.5);
        for (i = 0; i < 32; i++) {
            Mxz[i] = new Point3d();
        }
        double ajiao = 31.751331069877203;
        double bjiao = 28.532601797756534;
        // Mxz[0] has unit length for any ajiao and bjiao, since sin²a(cos²b + sin²b) + cos²a = 1.
        Mxz[0].x = Math.sin((ajiao * 3.141592653589793) / 180.0) * Math.cos((bjiao * 3.141592653589793) / 180.0);
        Mxz[0].y = Math.sin((ajiao * 3.141592653589793) / 180.0) * Math.sin((bjiao * 3.141592653589793) / 180.0);
        Mxz[0].z = -Math.cos((ajiao * 3.141592653589793) / 180.0);

        Mxz[30].x = 0.0;
        Mxz[30].y = 0.0;
        Mxz[30].z = 1.0;
        Mxz[31].x = 0.0;
        Mxz[31].y = 1.0;
        Mxz[31].z = 0.0;
        // Mxz[30] and Mxz[31] must be set first, because MTurn reads its axis from Mxz[n].
        for (i = 1; i < 4; i++) {
            MTurn(30, 90 * i);
            Mxz[i] = DianZhuanDong(Mxz[0]);
        }
        for (i = 0; i < 4; i++) {
            MTurn(31, 90.0);
            Mxz[4 + i] = DianZhuanDong(Mxz[i]);
        }
        for (i = 1; i < 4; i++)
            for (int j = 0; j < 4; j++) {
                MTurn(30, i * 90);
                Mxz[4 * (1 + i) + j] = DianZhuanDong(Mxz[4 + j]);
            }
        for (i = 0; i < 4; i++) {
            MTurn(31, 180.0);
            Mxz[4 * 5 + i] = DianZhuanDong(Mxz[i]);
        }
        for (i = 0; i < 24; i++) {
            qiemian.a = Mxz[i].x;
            qiemian.b = Mxz[i].y;
            qiemian.c = Mxz[i].z;
            qiemian.d = 1.0;
            jikuai = qiege(jikuai, qiemian);
        }
        for (i = 0; i < jikuai.ms; i++) {
            // Colour numbers run 1..35 and repeat after 35 faces. Face numbers in mian start at 1.
            jikuai.face[i].c = i % 35 + 1;
            jikuai.face[i].mian = i + 1;
        }

        Mxz[24].x = 0.0;
        Mxz[24].y = 0.0;
        Mxz[24].z = 0.0;
        Mxz[29] = zhongdian(Mxz[24], Mxz[0], 2.3066710668631227);

        qiemian.sx = 1;
        qiemian.a = Mxz[29].x;
        qiemian.b = Mxz[29].y;
        qiemian.c = Mxz[29].z;
        qiemian.d = 1.516;

        // A zero-degree turn makes sa the identity.
        MTurn(0, 0.0);
        Surface gsqm = Sfzhuandong(qiemian);
        // Each cut plane is pulled back by half of jianxi, so two neighbouring pieces end up a
        // full jianxi (0.006) apart.
        gsqm.d = gsqm.d - this.jianxi / 2.0;
        Gouzaokuai[0] = qiege(jikuai, gsqm);
        // Each copy is taken before its source gets its own extra cuts, so it carries only the
        // earlier cuts. Moving a copy line changes every later piece.
        Gouzaokuai[1] = CopyPiece(Gouzaokuai[0]);
        MTurn(30, 90.0);
        gsqm = Sfzhuandong(qiemian);
        gsqm.d = -gsqm.d - this.jianxi / 2.0;
        Gouzaokuai[0] = qiege(Gouzaokuai[0], gsqm);
        // 65.4545... is 2 × 360/11. The other angles here are also multiples of 360/11 (32.73 is
        // 1×, 98.18 is 3×, 130.91 is 4×), matching the 11-step cycles of lunhuancz. Each pass
        // turns the previous plane further, giving five planes 720/11 degrees apart.
        MTurn(0, 65.45454545454545);
        for (i = 0; i < 4; i++) {
            gsqm = Sfzhuandong(gsqm);
            Gouzaokuai[0] = qiege(Gouzaokuai[0], gsqm);
        }
        Gouzaokuai[2] = CopyPiece(Gouzaokuai[1]);
        MTurn(30, 90.0);
        gsqm = Sfzhuandong(qiemian);
        gsqm.d = -gsqm.d - this.jianxi / 2.0;
        Gouzaokuai[1] = qiege(Gouzaokuai[1], gsqm);
        MTurn(0, 98.18181818181819);
        Surface hgsqm = Sfzhuandong(gsqm);
        Gouzaokuai[1] = qiege(Gouzaokuai[1], hgsqm);

        MTurn(0, 65.45454545454545);
        hgsqm = Sfzhuandong(hgsqm);
        Gouzaokuai[1] = qiege(Gouzaokuai[1], hgsqm);

        MTurn(0, 98.18181818181819);
        hgsqm = Sfzhuandong(hgsqm);
        Gouzaokuai[1] = qiege(Gouzaokuai[1], hgsqm);

        Gouzaokuai[3] = CopyPiece(Gouzaokuai[2]);
        MTurn(30, 90.0);
        gsqm = Sfzhuandong(qiemian);
        gsqm.d = gsqm.d - this.jianxi / 2.0;
        Gouzaokuai[2] = qiege(Gouzaokuai[2], gsqm);
        MTurn(0, 65.45454545454545);
        hgsqm = Sfzhuandong(gsqm);
        Gouzaokuai[2] = qiege(Gouzaokuai[2], hgsqm);
        MTurn(0, -65.45454545454545);
        zhuandong(Gouzaokuai[2]);

        Gouzaokuai[4] = CopyPiece(Gouzaokuai[3]);
        MTurn(30, 90.0);
        gsqm = Sfzhuandong(qiemian);
        gsqm.d = gsqm.d - this.jianxi / 2.0;
        Gouzaokuai[3] = qiege(Gouzaokuai[3], gsqm);
        MTurn(0, -65.45454545454545);
        hgsqm = Sfzhuandong(gsqm);
        hgsqm.d = -hgsqm.d - this.jianxi;
        Gouzaokuai[3] = qiege(Gouzaokuai[3], hgsqm);
        MTurn(0, 130.9090909090909);
        hgsqm = Sfzhuandong(hgsqm);
        Gouzaokuai[3] = qiege(Gouzaokuai[3], hgsqm);
        MTurn(0, -32.72727272727273);
        zhuandong(Gouzaokuai[3]);

        Gouzaokuai[5] = CopyPiece(Gouzaokuai[4]);
        MTurn(30, 90.0);
        gsqm = Sfzhuandong(qiemian);
        gsqm.d = gsqm.d - this.jianxi / 2.0;
        MTurn(0, 32.72727272727273);
        hgsqm = Sfzhuandong(gsqm);
        Gouzaokuai[4] = qiege(Gouzaokuai[4], hgsqm);
        MTurn(0, 65.45454545454545);
        hgsqm = Sfzhuandong(hgsqm);
        Gouzaokuai[4] = qiege(Gouzaokuai[4], hgsqm);
        MTurn(0, -98.18181818181819);
        zhuandong(Gouzaokuai[4]);

        MTurn(30, 90.0);
        gsqm = Sfzhuandong(qiemian);
        gsqm.d = gsqm.d - this.jianxi / 2.0;
        MTurn(0, 32.72727272727273);
        hgsqm = Sfzhuandong(gsqm);
        Gouzaokuai[5] = qiege(Gouzaokuai[5], hgsqm);
        MTurn(0, -65.45454545454545);
        hgsqm.d = -hgsqm.d - this.jianxi;
        gsqm = Sfzhuandong(hgsqm);
        Gouzaokuai[5] = qiege(Gouzaokuai[5], gsqm);
        MTurn(0, 130.9090909090909);
        hgsqm = Sfzhuandong(gsqm);
        Gouzaokuai[5] = qiege(Gouzaokuai[5], hgsqm);
        MTurn(0, -65.45454545454545);
        zhuandong(Gouzaokuai[5]);
        qiemian.sx = 1;
        qiemian.a = 0.0;
        qiemian.b = 0.0;
        qiemian.c = 0.0;
        qiemian.d = -1.01;
        // sx becomes 0, 1, 3, 4, 5, 6; the value 2 is skipped.
        for (i = 0; i < 6; i++) {
            Gouzaokuai[i] = qiege(Gouzaokuai[i], qiemian);
            if (i < 2)
                Gouzaokuai[i].sx = i;
            else
                Gouzaokuai[i].sx = i + 1;
        }

        // These face indices depend on the face order the cuts above produce. Changing any cut, or
        // the order of the cuts, moves them.
        Gouzaokuai[0].face[7].mian = -1;
        Gouzaokuai[0].face[5].mian = -1;
        Gouzaokuai[1].face[0].mian = -1;
        Gouzaokuai[1].face[3].mian = -1;

        this.xx0 = 0.0;
        this.yy0 = 0.0;
        this.zz0 = 4.0;
        this.factor_x = 20.0;
        this.factor_y = 20.0;
        this.xx1 = 0.0;
        this.yy1 = 0.0;
        this.zz1 = 1.0;
        da11 = 1.0;
        da12 = 0.0;
        da13 = 0.0;
        da21 = 0.0;
        da22 = 1.0;
        da23 = 0.0;
        da31 = 0.0;
        da32 = 0.0;
        da33 = 1.0;
    }


    /**
     * Five decimals, so 0.5 prints as 0.50000.
     */
    void OutPiece(Piece xp) {
        DecimalFormat df = new DecimalFormat("#0.00000");
        Mtext = Mtext + "属性： sx=" + xp.sx + "\n";
        Mtext = Mtext + "piece.ds=" + xp.ds + "\n";
        for (int i = 0; i < xp.ds; i++) {
            Mtext = Mtext + "第" + i + "点  ";
            Mtext = Mtext + "x=" + df.format(xp.p[i].x).toString() + "   y=" + df.format(xp.p[i].y).toString() + "   z=" + df.format(xp.p[i].z).toString() + "\n";
        }
        Mtext = Mtext + "piece.ls=" + xp.ls + "\n";
        for (int i = 0; i < xp.ls; i++) {
            Mtext = Mtext + "第" + i + "棱  " + xp.leng[i][0] + "," + xp.leng[i][1] + "," + xp.leng[i][2] + "\n";
        }
        Mtext = Mtext + "piece.ms=" + xp.ms + "\n";
        for (int i = 0; i < xp.ms; i++) {
            Mtext = Mtext + "第" + i + "面   边数=" + xp.face[i].bs + "   颜色号=" + xp.face[i].c + "   属性=" + xp.face[i].sx + "\n";
            for (int j = 0; j < xp.face[i].bs; j++) {
                Mtext = Mtext + "" + xp.face[i].edge[j]+",";
            }
            Mtext = Mtext + "\n";
        }
    }

    /**
     * Multiplies da on the left by a turn about the screen x axis: rows 2 and 3 mix and row 1
     * stays. The temporaries' names are transposed against the fields they are stored into, so
     * keep the store mapping as written. Every new entry reads old values, so nothing is written
     * back until all nine are computed.
     */
    void x_xuanzhuan(double fi) {
        double s1 = Math.sin((fi * 3.141592653589793) / 180.0);
        double c1 = Math.cos((fi * 3.141592653589793) / 180.0);
        double a11 = da11;
        double a12 = c1 * da21 + s1 * da31;
        double a13 = (-s1) * da21 + c1 * da31;
        double a21 = da12;
        double a22 = c1 * da22 + s1 * da32;
        double a23 = (-s1) * da22 + c1 * da32;
        double a31 = da13;
        double a32 = c1 * da23 + s1 * da33;
        double a33 = (-s1) * da23 + c1 * da33;
        da11 = a11;
        da12 = a21;
        da13 = a31;
        da21 = a12;
        da22 = a22;
        da23 = a32;
        da31 = a13;
        da32 = a23;
        da33 = a33;
    }

    /**
     * Multiplies da on the left by a turn about the screen y axis: rows 1 and 3 mix and row 2
     * stays.
     */
    void y_xuanzhuan(double fi) {
        double s1 = Math.sin((fi * 3.141592653589793) / 180.0);
        double c1 = Math.cos((fi * 3.141592653589793) / 180.0);
        double a11 = c1 * da11 + s1 * da31;
        double a12 = c1 * da12 + s1 * da32;
        double a13 = c1 * da13 + s1 * da33;
        double a21 = da21;
        double a22 = da22;
        double a23 = da23;
        double a31 = (-s1) * da11 + c1 * da31;
        double a32 = (-s1) * da12 + c1 * da32;
        double a33 = (-s1) * da13 + c1 * da33;
        da11 = a11;
        da12 = a12;
        da13 = a13;
        da21 = a21;
        da22 = a22;
        da23 = a23;
        da31 = a31;
        da32 = a32;
        da33 = a33;
    }

    /**
     * Multiplies da on the left by a turn about the screen z axis: rows 1 and 2 mix and row 3
     * stays.
     */
    void z_xuanzhuan(double fi) {
        double s1 = Math.sin((fi * 3.141592653589793) / 180.0);
        double c1 = Math.cos((fi * 3.141592653589793) / 180.0);
        double a11 = da11 * c1 + da21 * s1;
        double a12 = da12 * c1 + da22 * s1;
        double a13 = da13 * c1 + da23 * s1;
        double a21 = (-da11) * s1 + da21 * c1;
        double a22 = (-da12) * s1 + da22 * c1;
        double a23 = (-da13) * s1 + da23 * c1;
        double a31 = da31;
        double a32 = da32;
        double a33 = da33;
        da11 = a11;
        da12 = a12;
        da13 = a13;
        da21 = a21;
        da22 = a22;
        da23 = a23;
        da31 = a31;
        da32 = a32;
        da33 = a33;
    }

    /**
     * a and b must be different objects, because b is still read after a.x is written. dbh7
     * tolerates the same object because it computes into locals first.
     */
    void dbh3(Point3d a, Point3d b) {
        a.x = b.x * da11 + b.y * da12 + b.z * da13;
        a.y = b.x * da21 + b.y * da22 + b.z * da23;
        a.z = b.x * da31 + b.y * da32 + b.z * da33;
    }

    /**
     * Perspective projection: x is scaled by zz0 / (zz0 + z + zz1). With the values from makepice,
     * the point (1,0,0) scales by 4/5 and lands at screen x 16. A point at z = -5 divides by zero.
     * The int cast truncates toward zero.
     */
    int dbh5x(Point3d xx) {
        double t1;
        double t2;
        t1 = xx.x + this.xx1;
        t2 = xx.z + this.zz1;
        t1 = t1 * this.zz0 / (this.zz0 + t2);
        return (int) (this.xx0 + this.factor_x * t1);
    }

    /**
     * Screen y grows downward in AWT, so the offset is subtracted.
     */
    int dbh5y(Point3d xx) {
        double t1;
        double t2;
        t1 = xx.y + this.yy1;
        t2 = xx.z + this.zz1;
        t1 = t1 * this.zz0 / (this.zz0 + t2);
        return (int) (this.yy0 - this.factor_y * t1);
    }

    double dbh5yy(Point3d xx) {
        double t1;
        double t2;
        t1 = xx.y + this.yy1;
        t2 = xx.z + this.zz1;
        t1 = t1 * this.zz0 / (this.zz0 + t2);
        return this.yy0 - this.factor_y * t1;
    }

    double dbh5xx(Point3d xx) {
        double t1;
        double t2;
        t1 = xx.x + this.xx1;
        t2 = xx.z + this.zz1;
        t1 = t1 * this.zz0 / (this.zz0 + t2);
        return this.xx0 + this.factor_x * t1;
    }

    void dbh7(Point3d a, Point3d b) {
        double a11 = b.x * sa11 + b.y * sa12 + b.z * sa13;
        double a21 = b.x * sa21 + b.y * sa22 + b.z * sa23;
        double a31 = b.x * sa31 + b.y * sa32 + b.z * sa33;
        a.x = a11;
        a.y = a21;
        a.z = a31;
    }

    /**
     * Shifts the 11 CubeX values listed in PiceLunHuan[mian] by one place: slot k takes slot k+1's
     * value, and slot 10 takes slot 0's. Each row needs at least 11 indices, all below 140.
     * CubeTurn counts these shifts modulo 11.
     */
    void lunhuancz(int mian) {
        int temp = CubeX[PiceLunHuan[mian][0]];
        for (int i = 1; i < 11; i++)
            CubeX[PiceLunHuan[mian][i - 1]] = CubeX[PiceLunHuan[mian][i]];
        CubeX[PiceLunHuan[mian][10]] = temp;
        CubeTurn[mian] = (CubeTurn[mian] + 1) % 11;
    }

    /**
     * Exact inverse of lunhuancz. Adding 10 is subtracting 1 modulo 11 without going negative; for
     * example, 0 becomes 10.
     */
    void lunhuanczf(int mian) {
        int temp = CubeX[PiceLunHuan[mian][10]];
        for (int i = 10; i > 0; i--)
            CubeX[PiceLunHuan[mian][i]] = CubeX[PiceLunHuan[mian][i - 1]];
        CubeX[PiceLunHuan[mian][0]] = temp;
        CubeTurn[mian] = (CubeTurn[mian] + 10) % 11;
    }

    /**
     * Loads sa with a turn of fi degrees about the axis Mxz[n], as B transposed × Rz(fi) × B,
     * where B's third row is the unit axis. The axis may have any length, but its y and z must not
     * both be zero, since c2 divides below. For Mxz[30] = (0,0,1), B is the identity, so fi = 90
     * gives sa11 = 0, sa12 = 1, sa21 = -1, sa22 = 0.
     */
    void MTurn(int n, double fi) {
        double sin1;
        double cos1;
        double sin2;
        double cos2;
        // Only one wrap is applied, so angles outside -360..720 stay out of range. sin and cos
        // accept them anyway.
        if (fi > 360.0) {
            fi -= 360.0;
        }
        if (fi < 0.0) {
            fi += 360.0;
        }
        double c1 = (Mxz[n].y * Mxz[n].y + Mxz[n].z * Mxz[n].z) + Mxz[n].x * Mxz[n].x;
        double c2 = Math.sqrt(Mxz[n].y * Mxz[n].y + Mxz[n].z * Mxz[n].z);
        double c3 = Math.sqrt(c1);
        double b11 = c2 / c3;
        double b12 = (-Mxz[n].x * Mxz[n].y) / c2 / c3;
        double b13 = (-Mxz[n].x * Mxz[n].z) / c2 / c3;
        double b21 = 0.0;
        double b22 = Mxz[n].z / c2;
        double b23 = -Mxz[n].y / c2;
        double b31 = Mxz[n].x / c3;
        double b32 = Mxz[n].y / c3;
        double b33 = Mxz[n].z / c3;
        sa11 = Math.cos((fi * 3.141592653589793) / 180.0);
        sa12 = Math.sin((fi * 3.141592653589793) / 180.0);
        sa21 = -Math.sin((fi * 3.141592653589793) / 180.0);
        sa22 = Math.cos((fi * 3.141592653589793) / 180.0);

        // sa11..sa22 are only scratch here: cos2 actually holds -sin and sin2 holds cos. All four
        // are overwritten below.
        cos1 = sa11;
        sin1 = sa12;
        cos2 = sa21;
        sin2 = sa22;
        double a11 = cos1 * b11 + sin1 * b21;
        double a12 = cos1 * b12 + sin1 * b22;
        double a13 = cos1 * b13 + sin1 * b23;
        double a21 = cos2 * b11 + sin2 * b21;
        double a22 = cos2 * b12 + sin2 * b22;
        double a23 = cos2 * b13 + sin2 * b23;
        double a31 = b31;
        double a32 = b32;
        double a33 = b33;

        sa11 = b11 * a11 + b21 * a21 + b31 * a31;
        sa12 = b11 * a12 + b21 * a22 + b31 * a32;
        sa13 = b11 * a13 + b21 * a23 + b31 * a33;
        sa21 = b12 * a11 + b22 * a21 + b32 * a31;
        sa22 = b12 * a12 + b22 * a22 + b32 * a32;
        sa23 = b12 * a13 + b22 * a23 + b32 * a33;
        sa31 = b13 * a11 + b23 * a21 + b33 * a31;
        sa32 = b13 * a12 + b23 * a22 + b33 * a32;
        sa33 = b13 * a13 + b23 * a23 + b33 * a33;
    }

    /**
     * Multiplies da on the right by sa, so the turn acts in model coordinates, before the view
     * orientation. The Spin methods multiply on the left instead.
     */
    void MatrixM() {
        double a11, a21, a31, a12, a22, a32, a13, a23, a33;
        a11 = da11 * sa11 + da12 * sa21 + da13 * sa31;
        a12 = da11 * sa12 + da12 * sa22 + da13 * sa32;
        a13 = da11 * sa13 + da12 * sa23 + da13 * sa33;
        a21 = da21 * sa11 + da22 * sa21 + da23 * sa31;
        a22 = da21 * sa12 + da22 * sa22 + da23 * sa32;
        a23 = da21 * sa13 + da22 * sa23 + da23 * sa33;
        a31 = da31 * sa11 + da32 * sa21 + da33 * sa31;
        a32 = da31 * sa12 + da32 * sa22 + da33 * sa32;
        a33 = da31 * sa13 + da32 * sa23 + da33 * sa33;
        da11 = a11;
        da12 = a12;
        da13 = a13;
        da21 = a21;
        da22 = a22;
        da23 = a23;
        da31 = a31;
        da32 = a32;
        da33 = a33;
    }

    void SpinX(double angle) {
        x_xuanzhuan(angle);
    }

    void SpinY(double angle) {
        y_xuanzhuan(angle);
    }

    void SpinZ(double angle) {
        z_xuanzhuan(angle);
    }

    void SpinM(int mian, int zfx) {
        Graphics g = getGraphics();
        int fx = 0;
        int znxz = 0;
        double mianxz;
        // Codes 0..23 turn one way and 24..47 the other. After that shift, only 0..5 map to an
        // axis (Mxz[26..31]); other codes change neither the view nor any permutation.
        if (mian < 48) {
            if (mian > 23) {
                mian -= 24;
                fx = 1;
            }
            // With m_speedC = 8, each step is 11.25 degrees and eight steps make 90, taking about
            // 160 ms at 20 ms per step.
            mianxz = 90.0 / this.m_speedC;
            if (fx == 0) {
                mianxz = -mianxz;
            }
            switch (mian) {
                case 0: {
                    MTurn(26, mianxz);
                    znxz = 1;
                    break;
                }
                case 1: {
                    MTurn(27, mianxz);
                    znxz = 1;
                    break;
                }
                case 2: {
                    MTurn(28, mianxz);
                    znxz = 1;
                    break;
                }
                case 3: {
                    znxz = 1;
                    MTurn(29, mianxz);
                    break;
                }
                case 4: {
                    znxz = 2;
                    MTurn(30, mianxz);
                    break;
                }
                case 5: {
                    znxz = 2;
                    MTurn(31, mianxz);
                    break;
                }
            }
            if (znxz != 0) {
                for (int i = 1; i <= this.m_speedC; i++) {
                    MatrixM();
                    // With moveFlag nonzero there is no drawing and no pause, so the whole turn
                    // lands at once.
                    if (this.moveFlag == 0) {
                        // Drawing happens only while painted is true, and painted stays false
                        // while xianshimq runs.
                        if (this.painted) {
                            this.painted = false;
                            xianshimq(g);
                            this.painted = true;
                        }
                        try {
                            Thread.currentThread();
                            Thread.sleep(20);
                        } catch (InterruptedException localInterruptedException) {
                        }
                    }
                }
                // zfx picks the permutation and is used as given, whatever mian is; fx picks its
                // direction.
                if (fx == 1) {
                    qlunhuancz(zfx);

                } else {
                    qlunhuanczf(zfx);
                }
            }
        }

    }

    /**
     * Applies seven 4-cycles taken from mianlh[sp], which needs at least 28 entries, all below 30.
     * Each cycle is a chain of swaps, so mianzhishi, which starts as 0..29, stays a permutation.
     */
    void qlunhuancz(int sp) {
        for (int i = 0; i < 7; i++) {
            int temp = mianzhishi[mianlh[sp][i * 4 + 0]];
            mianzhishi[mianlh[sp][i * 4 + 0]] = mianzhishi[mianlh[sp][i * 4 + 1]];
            mianzhishi[mianlh[sp][i * 4 + 1]] = mianzhishi[mianlh[sp][i * 4 + 2]];
            mianzhishi[mianlh[sp][i * 4 + 2]] = mianzhishi[mianlh[sp][i * 4 + 3]];
            mianzhishi[mianlh[sp][i * 4 + 3]] = temp;
        }
    }

}
