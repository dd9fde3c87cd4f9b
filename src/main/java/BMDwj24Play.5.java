import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class BMDwj24Play extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener
{

    /**
     * Rotation matrix used by DianZhuanDong, indexed sa[row][column].
     */
    private double sa11, sa12, sa13, sa21, sa22, sa23, sa31, sa32, sa33;
    private String Mtext;
    //判断曲面是否只有部分端点面向观看者，是则返回true，否则返回false
    boolean Isaobf(final Piece leibiao, final int n)
    {
        final int bs = leibiao.face[n].bs;
        boolean result = false;
        if (leibiao.face[n].sx < 0)
        {
            //统计面向观测者的端点数
            int byn = 0;
            final int byje = -leibiao.face[n].sx - 1;
            for (int i = 0; i < bs; i++)
            {
                int ta;
                if (leibiao.face[n].edge[i] < 0)
                {
                    ta = -leibiao.face[n].edge[i] - 1;
                    ta = leibiao.leng[ta][1];
                }
                else
                {
                    ta = leibiao.face[n].edge[i] - 1;
                    ta = leibiao.leng[ta][0];
                }
                if (xianshizhi(leibiao.p[ta], leibiao.p[byje]) > 0)
                 {
                    byn++;
                }
            }
            if (byn < bs && byn > 0)
            {
                result = true;
            }
        }
        return result;
    }

    //判点到平面距离
    double distance(final Surface plane, final Point3d dian)
    {
        double result;
        if (plane.sx == 0)
        {
            result = plane.a * dian.x + plane.b * dian.y + plane.c * dian.z - plane.d;
        }
        else
        {
            result = Math.sqrt((dian.x - plane.a) * (dian.x - plane.a) + (dian.y - plane.b) * (dian.y - plane.b) + (dian.z - plane.c) * (dian.z - plane.c));
            // Sphere case: plane.d is the signed radius. With d > 0 this is |P−C| − d. With d < 0
            // it is −|P−C| − d, so inside and outside swap sign. For example, centre at the origin
            // and P at distance 3: d = 2 gives 1, and d = −2 gives −1.
            if (plane.d > 0)
            {
                result = result - plane.d;
            }
            else
            {
                result = -result - plane.d;
            }
        }
        return result;
    }
    // 计算两点距离
    double distance(final Point3d dian1, final Point3d dian2)
    {
        return Math.sqrt((dian1.x - dian2.x) * (dian1.x - dian2.x) + (dian1.y - dian2.y) * (dian1.y - dian2.y) + (dian1.z - dian2.z) * (dian1.z - dian2.z));
    }
  
    //复制棱表
    Piece CopyPiece(final Piece lb)
    {
        final Piece result = new Piece();
        result.sx = lb.sx;
        result.ms = lb.ms;
        result.yc = lb.yc;
        result.ds = lb.ds;
        result.ls = lb.ls;
        result.p = new Point3d[lb.ds];
        result.leng = new int[lb.ls][3];
        result.face = new Face[lb.ms];
        for (int i = 0; i < result.ms; i++)
        {
            result.face[i] = new Face();
            result.face[i].bs = lb.face[i].bs;
            result.face[i].c = lb.face[i].c;
            result.face[i].mian = lb.face[i].mian;
            result.face[i].sx = lb.face[i].sx;
            result.face[i].ld = lb.face[i].ld;
            result.face[i].edge = new int[lb.face[i].bs];
            for (int j = 0; j < lb.face[i].bs; j++)
            {
                result.face[i].edge[j] = lb.face[i].edge[j];
            }
        }
        for (int i = 0; i < lb.ds; i++)
        {
            result.p[i] = new Point3d();
            result.p[i].x = lb.p[i].x;
            result.p[i].y = lb.p[i].y;
            result.p[i].z = lb.p[i].z;
        }
        for (int i = 0; i < lb.ls; i++)
        {
            result.leng[i][0] = lb.leng[i][0];
            result.leng[i][1] = lb.leng[i][1];
            result.leng[i][2] = lb.leng[i][2];
        }
        return result;
    }

    //向表面儿座标中添加点，已有相同点时返回其序号
    int addpoint(final Piece leibiao, final Point3d dian)
    {
        int n = leibiao.ds;
        int i;
        for (i = 0; i < leibiao.ds; i++)
        {
            if (distance(leibiao.p[i], dian) < 0.00001)
            {
                n = i;
                break;
            }
        }
        if (n == leibiao.ds)
        {
            leibiao.p[n].x = dian.x;
            leibiao.p[n].y = dian.y;
            leibiao.p[n].z = dian.z;
            leibiao.ds++;
        }
        return n;
    }

    //在表面儿添加直线棱，返回带方向的棱序号(从1开始，反向为负)
    int addedge(final Piece leibiao, final Point3d dian1, final Point3d dian2)
    {
        int n = 0;
        int j = leibiao.ls;
        for (int i = 0; i < j; i++)
        {
            final double sa = distance(leibiao.p[leibiao.leng[i][0]], dian1) + distance(leibiao.p[leibiao.leng[i][1]], dian2);
            final double sb = distance(leibiao.p[leibiao.leng[i][1]], dian1) + distance(leibiao.p[leibiao.leng[i][0]], dian2);
            if (sa < 0.00002)
            {
                j = i;
                n = i + 1;
                break;
            }
            else if (sb < 0.00002)
            {
                j = i;
                n = -i - 1;
                break;
            }
        }
        if (j == leibiao.ls)
        {
            n = j + 1;
            int ta = leibiao.ds;
            for (int i = 0; i < leibiao.ds; i++)
            {
                if (distance(leibiao.p[i], dian1) < 0.00001)
                {
                    ta = i;
                    break;
                }
            }
            if (ta == leibiao.ds)
            {
                leibiao.p[ta].x = dian1.x;
                leibiao.p[ta].y = dian1.y;
                leibiao.p[ta].z = dian1.z;
                leibiao.ds++;
            }
            int tb = leibiao.ds;
            for (int i = 0; i < leibiao.ds; i++)
            {
                if (distance(leibiao.p[i], dian2) < 0.00001)
                {
                    tb = i;
                    break;
                }
            }
            if (tb == leibiao.ds)
            {
                leibiao.p[tb].x = dian2.x;
                leibiao.p[tb].y = dian2.y;
                leibiao.p[tb].z = dian2.z;
                leibiao.ds++;
            }
            leibiao.leng[j][0] = ta;
            leibiao.leng[j][1] = tb;
            leibiao.leng[j][2] = -1;
            leibiao.ls++;
        }
        return n;
    }

    // 向表面儿添加曲线棱，dian1,dian2为曲线的起点和终点，dian0为曲线的圆心。
    // 只与已有的曲线棱比较，已存在时返回其带方向的序号(反向为负)，否则新建棱并返回其序号
    int addedge(final Piece leibiao, final Point3d dian1, final Point3d dian2, final Point3d dian0)
    {
        int n = 0;
        int j = leibiao.ls;
        for (int i = 0; i < j; i++)
        {
            if (leibiao.leng[i][2] > -1)
            {
                final double sa = distance(leibiao.p[leibiao.leng[i][0]], dian1) + distance(leibiao.p[leibiao.leng[i][1]], dian2);
                final double sb = distance(leibiao.p[leibiao.leng[i][1]], dian1) + distance(leibiao.p[leibiao.leng[i][0]], dian2);
                if (sa < 0.00002)
                {
                    j = i;
                    n = i + 1;
                    break;
                }
                else if (sb < 0.00002)
                {
                    j = i;
                    n = -i - 1;
                    break;
                }
            }
        }
        if (j == leibiao.ls)
        {
            int ta = leibiao.ds;
            n = j + 1;
            for (int i = 0; i < leibiao.ds; i++)
            {
                if (distance(leibiao.p[i], dian1) < 0.00001)
                {
                    ta = i;
                    break;
                }
            }
            if (ta == leibiao.ds)
            {
                leibiao.p[ta].x = dian1.x;
                leibiao.p[ta].y = dian1.y;
                leibiao.p[ta].z = dian1.z;
                leibiao.ds++;
            }
            int tb = leibiao.ds;
            for (int i = 0; i < leibiao.ds; i++)
            {
                if (distance(leibiao.p[i], dian2) < 0.00001)
                {
                    tb = i;
                    break;
                }
            }
            if (tb == leibiao.ds)
            {
                leibiao.p[tb].x = dian2.x;
                leibiao.p[tb].y = dian2.y;
                leibiao.p[tb].z = dian2.z;
                leibiao.ds++;
            }
            int tc = leibiao.ds;
            for (int i = 0; i < leibiao.ds; i++)
            {
                if (distance(leibiao.p[i], dian0) < 0.00001)
                {
                    tc = i;
                    break;
                }
            }
            if (tc == leibiao.ds)
            {
                leibiao.p[tc].x = dian0.x;
                leibiao.p[tc].y = dian0.y;
                leibiao.p[tc].z = dian0.z;
                leibiao.ds++;
            }
            leibiao.leng[j][0] = ta;
            leibiao.leng[j][1] = tb;
            leibiao.leng[j][2] = tc;
            leibiao.ls++;
        }
        return n;
    }

    //向表面立体插入多边形面
    void addface(final Piece leibiao, final FC newface)
    {
        if (newface.bs > 2)
        {
            final int n = leibiao.ms;
            if (n > 50)
            {
                return;
            }
            leibiao.face[n].bs = newface.bs;
            leibiao.face[n].c = newface.c;
            leibiao.face[n].mian = newface.mian;
            leibiao.face[n].sx = newface.sx;
            leibiao.face[n].ld = newface.ld;
           
            leibiao.face[n].edge = new int[newface.bs];
            // Curved face: sx becomes ±(centre point index + 1), so 0 still means planar and the
            // sign keeps the orientation. For example, a centre stored at p[7] with negative
            // orientation gives sx = −8.
            if (newface.sx != 0)
            {
                final int ta = addpoint(leibiao, newface.qzhongxin) + 1;
                if (newface.sx < 0)
                {
                    leibiao.face[n].sx = -ta;
                }
                else
                {
                    leibiao.face[n].sx = ta;
                }
            }
            int j = 0;
            for (int i = 0; i < newface.bs; i++)
            {
                if (distance(newface.duandian[i], newface.duandian[(i + 1) % newface.bs]) > 0.00001)
                {
                    int ta;
                    if (newface.msx[i] == 0)
                    {
                        ta = addedge(leibiao, newface.duandian[i], newface.duandian[(i + 1) % newface.bs]);
                    }
                    else
                    {
                        ta = addedge(leibiao, newface.duandian[i], newface.duandian[(i + 1) % newface.bs], newface.zhongxin[i]);
                    }
                    leibiao.face[n].edge[j] = ta;
                    j++;
                }
            }
            leibiao.face[n].bs = j;
            leibiao.ms++;
         }
    }

    // 由表面儿取出面的附加结构
    FC getFC(final Piece leibiao, final int n)
    {
        final FC result = new FC();
        // When n ≥ ms, an FC with default fields is returned and its arrays stay unset.
        if (n < leibiao.ms)
        {
            result.bs = leibiao.face[n].bs;
            result.c = leibiao.face[n].c;
            result.mian = leibiao.face[n].mian;
            result.ld = leibiao.face[n].ld;
            result.qzhongxin = new Point3d();// 生成附加重心点结构体
            if (leibiao.face[n].sx == 0)
            {
                result.sx = 0;// 生成平面属性
            }
            else
                 if (leibiao.face[n].sx < 0)
            {
                result.sx = -1;
                final int ta = -leibiao.face[n].sx - 1;
                result.qzhongxin.x = leibiao.p[ta].x;
                result.qzhongxin.y = leibiao.p[ta].y;
                result.qzhongxin.z = leibiao.p[ta].z;
            }
            else
            {
                result.sx = 1;
                final int ta = leibiao.face[n].sx - 1;
                result.qzhongxin.x = leibiao.p[ta].x;
                result.qzhongxin.y = leibiao.p[ta].y;
                result.qzhongxin.z = leibiao.p[ta].z;
            }

            result.duandian = new Point3d[leibiao.face[n].bs];
            result.zhongxin = new Point3d[leibiao.face[n].bs];
            result.msx = new int[leibiao.face[n].bs];

            for (int i = 0; i < leibiao.face[n].bs; i++)
            {
                int ta, a;
                ta = leibiao.face[n].edge[i];
                // Positive edge numbers start at leng[..][0] and negative ones at leng[..][1].
                // duandian[i] is therefore the corner where edge i begins in the face's direction.
                // zhongxin[i] is set only for curved edges and stays null otherwise.
                if (ta > 0)
                {
                    ta--;
                    a = 0;
                }
                else
                {
                    ta = -ta - 1;
                    a = 1;
                }
                final int tb = leibiao.leng[ta][a];
                final int tc = leibiao.leng[ta][2];
                result.duandian[i] = new Point3d();
                result.duandian[i].x = leibiao.p[tb].x;
                result.duandian[i].y = leibiao.p[tb].y;
                result.duandian[i].z = leibiao.p[tb].z;
                if (tc >= 0)
                {
                    result.zhongxin[i] = new Point3d();
                    result.zhongxin[i].x = leibiao.p[tc].x;
                    result.zhongxin[i].y = leibiao.p[tc].y;
                    result.zhongxin[i].z = leibiao.p[tc].z;
                    result.msx[i] = 1;
                }
                else
                {
                    result.msx[i] = 0;
                }
            }
        }
        return result;
    }

     // 用曲面剖分面，取出面的附加结构，剖分出的新边端点写入lfc
    FC getFC(final Piece leibiao, final int txn, final Surface plane, final FC lfc)
    {
        final FC result = new FC();
        result.bs = 0;
        result.c = leibiao.face[txn].c;
        result.mian = leibiao.face[txn].mian;
        result.ld = leibiao.face[txn].ld;
        result.qzhongxin = new Point3d();// 生成附加重心点结构体
        if (leibiao.face[txn].sx == 0)
        {
            result.sx = 0;// 生成平面属性
        }
        else
             if (leibiao.face[txn].sx < 0)
        {
            result.sx = -1;
            final int ta = -leibiao.face[txn].sx - 1;
            result.qzhongxin.x = leibiao.p[ta].x;
            result.qzhongxin.y = leibiao.p[ta].y;
            result.qzhongxin.z = leibiao.p[ta].z;
        }
        else
        {
            result.sx = 1;
            final int ta = leibiao.face[txn].sx - 1;
            result.qzhongxin.x = leibiao.p[ta].x;
            result.qzhongxin.y = leibiao.p[ta].y;
            result.qzhongxin.z = leibiao.p[ta].z;
        }
        result.duandian = new Point3d[leibiao.face[txn].bs + 2];
        result.zhongxin = new Point3d[leibiao.face[txn].bs + 2];
        result.msx = new int[leibiao.face[txn].bs + 2];

        //... 找起点在曲面上或起点在曲面外，终点在曲面内的棱...
        int bs = leibiao.face[txn].bs;
        int kd = -1;
        int ra = 0;
        for (int j = 0; j < bs; j++)
        {
            kd = LengPanDuan(leibiao, plane, txn, j);
            if (kd == 5 || kd == 3)
            {
                ra = j;
                break;
            }
        }
        // ...添加起点到线段中...
        if (kd == 3)
        {
            result.duandian[result.bs] = getqidian(leibiao, txn, ra);
        }
        else
             if (kd == 5)
        {
             int ta = leibiao.face[txn].edge[ra];
             if (ta < 0)
             {
                 ta = -ta;
             }
             ta--;
            result.duandian[result.bs] = getjiaodian(leibiao, plane, ta);
        }
             else
             {
                 Mtext+="没有找到起点在曲面上或起点在曲面外，终点在曲面内的棱\n";
                 return result;
             }
         int ta = leibiao.face[txn].edge[ra];
         if (ta < 0)
         {
             ta = -ta;
         }
         ta--;
        final int tb = leibiao.leng[ta][2];
        if (tb < 0)
        {
            result.msx[result.bs] = 0;
        }
        else
        {
            result.msx[result.bs] = 1;
            result.zhongxin[result.bs] = new Point3d();
            result.zhongxin[result.bs].x = leibiao.p[tb].x;
            result.zhongxin[result.bs].y = leibiao.p[tb].y;
            result.zhongxin[result.bs].z = leibiao.p[tb].z;
        }
        // One point per call is appended to lfc. lfc.bs moves on only if this point is more than
        // 1e-5 from the previous one, so a repeated point is overwritten by the next call. lfc's
        // arrays need room at lfc.bs.
        lfc.duandian[lfc.bs] = new Point3d();
        lfc.duandian[lfc.bs].x = result.duandian[result.bs].x;
        lfc.duandian[lfc.bs].y = result.duandian[result.bs].y;
        lfc.duandian[lfc.bs].z = result.duandian[result.bs].z;
        result.bs++;
        //处理新面
        if (leibiao.face[txn].sx == 0 && plane.sx == 0)
        {
             lfc.msx[lfc.bs] = 0;
        }
        else
        {
            lfc.msx[lfc.bs] = 1;
            lfc.zhongxin[lfc.bs] = gethuyuanxin(plane, getSurface(leibiao, txn));
        }
        if (lfc.bs > 0)
        {
            final double dd = distance(lfc.duandian[lfc.bs - 1], lfc.duandian[lfc.bs]);
            if (Math.abs(dd) > 0.00001)
            {
                lfc.bs++;
            }
        }
        else
        {
            lfc.bs++;
        }
        //... 收集曲面内的棱，直到找到终点所在的棱
        for (int j = 1; j < bs; j++)
        {
            kd = LengPanDuan(leibiao, plane, txn, (j + ra) % bs);
            if (kd == 4)
            {
                result.duandian[result.bs] = getqidian(leibiao, txn, (j + ra) % bs);
                int tc = leibiao.face[txn].edge[(j + ra) % bs];
                if (tc < 0)
                {
                    tc = -tc;
                }
                 tc--;
                final int td = leibiao.leng[tc][2];
                if (td < 0)
                {
                    result.msx[result.bs] = 0;
                }
                else
                {
                    result.msx[result.bs] = 1;
                    result.zhongxin[result.bs] = new Point3d();
                    result.zhongxin[result.bs].x = leibiao.p[td].x;
                    result.zhongxin[result.bs].y = leibiao.p[td].y;
                    result.zhongxin[result.bs].z = leibiao.p[td].z;
                }
                result.bs++;
            }
            else
                 if (kd == 1 || kd == 7)
            {
                 ra = (j + ra) % bs;
                 break;
            }
            kd = -1;
        }
        if (kd == -1)
        {
            Mtext+="没有找到起点在内，终点在面上或在外的棱\n";
            return result;
        }

        result.duandian[result.bs] = getqidian(leibiao, txn, ra);

        int tc = leibiao.face[txn].edge[ra];
        if (tc < 0)
        {
             tc = -tc;
        }
         tc--;
        final int tg = leibiao.leng[tc][2];
        if (tg < 0)
        {
            result.msx[result.bs] = 0;
        }
        else
        {
            result.msx[result.bs] = 1;
            result.zhongxin[result.bs] = new Point3d();
            result.zhongxin[result.bs].x = leibiao.p[tg].x;
            result.zhongxin[result.bs].y = leibiao.p[tg].y;
            result.zhongxin[result.bs].z = leibiao.p[tg].z;
        }
        result.bs++;

        // The last point closes the piece on the cut. Its segment runs along the cutting surface
        // back to the first point, because addface joins the last corner to corner 0.
        if (kd == 1)
        {
            result.duandian[result.bs] = getmedian(leibiao, txn, ra);
        }
        else
             if (kd == 7)
        {
            tc = leibiao.face[txn].edge[ra];
            if (tc < 0)
             {
                 tc = -tc;
             }
             tc--;
            result.duandian[result.bs] = getjiaodian(leibiao, plane, tc);
        }
        if (leibiao.face[txn].sx == 0 && plane.sx == 0)
        {
            result.msx[result.bs] = 0;
        }
        else
        {
            result.msx[result.bs] = 1;
            result.zhongxin[result.bs] = gethuyuanxin(plane, getSurface(leibiao, txn));
        }
        result.bs++;

        return result;
    }

    // 求面所在的平面(单位法矢)或球面(球心与带符号半径)
    Surface getSurface(final Piece leibiao, final int n)
    {
        // Plane case: the normal is (b−c)×(a−c), where b is the start and a the end of the first
        // edge and c the end of the second, in the face's own direction. It is scaled to unit
        // length, so distance() on a plane gives a true signed distance. Sphere case: a, b, c hold
        // the centre and d the signed radius.
        final Surface result = new Surface();
        int ta = leibiao.face[n].sx;
        if (ta == 0)
        {
            result.sx = 0;
            ta = leibiao.face[n].edge[0];
            int a, b;
            if (ta > 0)
            {
                ta--;
                a = leibiao.leng[ta][1];
                b = leibiao.leng[ta][0];
            }
            else
            {
                ta = -ta;
                ta--;
                a = leibiao.leng[ta][0];
                b = leibiao.leng[ta][1];
            }
            ta = leibiao.face[n].edge[1];
            int c;
            if (ta > 0)
            {
                 ta--;
                 c = leibiao.leng[ta][1];
            }
            else
            {
                 ta = -ta;
                 ta--;
                 c = leibiao.leng[ta][0];
            }
             double xa = leibiao.p[b].x,  ya = leibiao.p[b].y,  za = leibiao.p[b].z;
             double xb = leibiao.p[a].x,  yb = leibiao.p[a].y,  zb = leibiao.p[a].z;
             double xc = leibiao.p[c].x,  yc = leibiao.p[c].y,  zc = leibiao.p[c].z;
             //平面法矢
             xa = xa - xc;
            xb = xb - xc;
            ya = ya - yc;
            yb = yb - yc;
            za = za - zc;
            zb = zb - zc;
            result.a = ya * zb - za * yb;
            result.b = xb * za - xa * zb;
            result.c = xa * yb - ya * xb;
            result.d = (result.a * xc + result.b * yc + result.c * zc);
            final double sa = Math.sqrt(result.a * result.a + result.b * result.b + result.c * result.c);
            if (sa > 0)
            {
                result.a = result.a / sa;
                result.b = result.b / sa;
                result.c = result.c / sa;
                result.d = result.d / sa;
            }
            else
            {
                result.a = 1;
                result.b = 0;
                result.c = 0;
                result.d = 1;
            }
        }
        else
        {
            result.sx = 1;
            int c;
            if (ta < 0)
            {
                 ta = -ta;
            }
             c = ta;
             c--;
            result.a = leibiao.p[c].x;
            result.b = leibiao.p[c].y;
            result.c = leibiao.p[c].z;

            ta = leibiao.face[n].edge[0];
            if (ta < 0)
            {
                ta = -ta;
            }
             ta--;
            final int b = leibiao.leng[ta][0];
            // The radius is measured to the first edge's leng[..][0] point, which assumes every
            // boundary point lies on the same sphere. Its sign follows face.sx, so a negative
            // radius marks the reversed orientation.
            result.d = distance(leibiao.p[c], leibiao.p[b]);
            if (leibiao.face[n].sx < 0)
            {
                result.d = -result.d;
            }
        }
        return result;
    }

    /*
     * 用旋转矩阵 sa11..sa33 转动一个点，返回新点
     */

     Point3d DianZhuanDong(final Point3d in_p)
     {
         final Point3d out_p = new Point3d();
         out_p.x = in_p.x * sa11 + in_p.y * sa12 + in_p.z * sa13;
         out_p.y = in_p.x * sa21 + in_p.y * sa22 + in_p.z * sa23;
         out_p.z = in_p.x * sa31 + in_p.y * sa32 + in_p.z * sa33;
         return out_p;
     }

     

    /**
     * Every stored point from 0 to ds−1 is passed, including arc and sphere centres, because those
     * are kept in p as well.
     */
    void zhuandong(final Piece leibiao)
    {
        for (int i = 0; i < leibiao.ds; i++)
        {
            dbh7(leibiao.p[i], leibiao.p[i]);
        }
    }
}
