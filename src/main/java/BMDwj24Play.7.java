import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;

public final class BMDwj24Play extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener
{
	private int width, height;
	private int top;

	private Point3d[] Mxz = new Point3d[32];
	private Piece[] Cube = new Piece[140];

	private int[] CubeTurn = new int[24];

	private int[] CubeX = new int[140];
	private int[] PaixuCube = new int[140];
	private int[] CubeFlag = new int[140];
	/**
	 * True when every one of face ma's 5 neighbours that is unflagged in the given array sits at
	 * an allowed offset. The parameter hides the field of the same name.
	 */
	boolean IsZhuandong(int ma, int[] CubeFlag)
	{
		boolean Flag;
		int k, n, t;
		Flag = true;
		for (k = 0; k < 5; k++)
		{
			n = mianguanxi[ma][k];
			if (CubeFlag[n] == 0)
			{
				// Adding 11 keeps t non-negative while bianguanxi is at most CubeTurn + 11. For
				// example, CubeTurn 2 with bianguanxi 6 gives t = 7.
				t = (11 + CubeTurn[n] - bianguanxi[ma][k]) % 11;
				if (Cube[n].sx == 0)
				{
					// sx 0 neighbours allow only even t from 0 to 8. sx 1 neighbours allow only 0,
					// 3, 5 or 8.
					if (t != 0 && t != 2 && t != 4 && t != 6 && t != 8)
					{
						Flag = false;
						break;
					}
				} else if (Cube[n].sx == 1)
				{
					if (t != 0 && t != 3 && t != 5 && t != 8)
					{
						Flag = false;
						break;
					}
				}
			}
		}
		return Flag;
	}

	/**
	 * The row is chosen by the face piece's sx; sx 0 reads five entries and sx 1 reads four.
	 */
	private static final int[][] zklm =
	{
	{ 1, 2, 3, 4, 6 }, { 1, 2, 4, 7 }, { 5, 4, 3, 1 } };

	/**
	 * Builds PaixuCube, the draw order of all pieces. The start is pofn when it is below 24;
	 * otherwise it is the first unplaced face that IsZhuandong accepts. Slots never filled stay
	 * -1.
	 */
	void PaiXupiece(int pofn)
	{
		// low: 从前往后填充的位置, lun: 从后往前填充的位置
		// Xn, Yn: 当前块所占区间的上端和下端
		int fn, Xn, Yn, low, pos, fa, fb, t;
		int i, j, k, n, lun = 140, ct, zhikz;
		// The ring has 11 entries, so no group overflows people.
		int[] people = new int[11];
		int[] peoplez = new int[24];
		Point3d zx = new Point3d();

		zx.x = 0;
		zx.y = 0;
		zx.z = 0;
		low = 0;
		zhikz = 140;
		fn = pofn;
		for (i = 0; i < 140; i++)
		{
			CubeFlag[i] = 0;
			PaixuCube[i] = -1;
		}
		for (i = 0; i < 24; i++)
		{
			peoplez[i] = 0;
		}
		while (zhikz > 0)
		{
			if (fn > 23)
			{
				for (i = 0; i < 24; i++)
				{
					if (peoplez[i] == 0)
					{
						if (IsZhuandong(i, peoplez))
						{
							fn = i;
							break;
						}
					}
				}
			}
			// No unplaced face can turn, so the remaining pieces stay unsorted.
			if (fn > 23)
			{
				break;
			} else
			{
				ct = 1;
				for (i = 0; i < 11; i++)
				{
					if (CubeFlag[CubeX[PiceLunHuan[fn][i]]] == 0)
					{
						ct++;
					}
				}
			}
			// A face whose xianshizhi value is below 0.0002, tiny positive values included, takes
			// its block from the top end, which is drawn last. Any other face takes its block from
			// index 0 upward. The block has ct slots: its unplaced ring pieces plus the face
			// itself.
			if (xianshizhi(Mxz[fn], zx) < 0.0002)
			{
				Xn = lun;
				Yn = lun - ct;
				lun = lun - ct;
			} else
			{
				Yn = low;
				Xn = low + ct;
				low = low + ct;
			}
			int bs;
			if (Cube[fn].sx == 0)
			{
				bs = 5;
			} else
			{
				bs = 4;
			}
			// Each side listed in zklm gathers the unplaced ring pieces lying off its plane. The
			// group is packed down from Xn when that side is visible and up from Yn otherwise. A
			// piece joins only the first group, since it is flagged at once.
			for (n = 0; n < bs; n++)
			{
				i = zklm[Cube[fn].sx][n];

				Surface zm = getSurface(Cube[fn], i);
				zm.d = -1.516;
				ct = 0;
				for (k = 0; k < 11; k++)
				{
					j = CubeX[PiceLunHuan[fn][k]];
					if ((distance(zm, kuaizhongxin(Cube[j])) > 0.0002) && (CubeFlag[j] == 0))
					{
						people[ct] = j;
						ct++;
					}
				}
				if (ct > 0)
				{
					if (Isxianshi(Cube[fn], i))
					{
						pos = Xn - ct;
						Xn = Xn - ct;
					} else
					{
						pos = Yn;
						Yn = Yn + ct;
					}
					// With three or more pieces, a sx 4 or 6 piece is swapped into slot 0; if
					// there is none, the order is unchanged. The first three are then rotated by
					// whether faces fa and fb are visible and by which side of fa's plane
					// people[1] lies on.
					if (ct > 2)
					{
						j = people[0];
						for (k = 0; k < ct; k++)
						{
							if ((Cube[people[k]].sx == 4) || (Cube[people[k]].sx == 6))
							{
								j = people[k];
								break;
							}
						}

						if (people[0] != j)
						{
							t = people[0];
							people[0] = j;
							people[k] = t;
						}
						if (Cube[people[0]].sx == 4)
						{
							fa = 3;
							fb = 5;
						} else
						{
							fa = 2;
							fb = 4;
						}
						Surface zm2 = getSurface(Cube[people[0]], fa);
						zm2.d = -1.516;
						if (distance(zm2, kuaizhongxin(Cube[people[1]])) > 0.0)
						{
							if (Isxianshi(Cube[people[0]], fa))
							{
								if (Isxianshi(Cube[people[0]], fb) == false)
								{
									j = people[1];
									people[1] = people[0];
									people[0] = people[2];
									people[2] = j;
								}
							} else
							{
								if (Isxianshi(Cube[people[0]], fb) == true)
								{
									j = people[1];
									people[1] = people[0];
									people[0] = j;
								} else
								{
									j = people[2];
									people[2] = people[0];
									people[0] = j;
								}
							}
						} else
						{
							if (Isxianshi(Cube[people[0]], fb))
							{
								if (Isxianshi(Cube[people[0]], fa) == false)
								{
									j = people[1];
									people[1] = people[0];
									people[0] = people[2];
									people[2] = j;
								}
							} else
							{
								if (Isxianshi(Cube[people[0]], fa) == true)
								{
									j = people[1];
									people[1] = people[0];
									people[0] = j;
								} else
								{
									j = people[2];
									people[2] = people[0];
									people[0] = j;
								}
							}
						}
					} else if (ct > 1)
					{
						// With two pieces, a sx 4 or 6 piece moves to slot 0. It gives that slot
						// back when its face fa is hidden, or fb when people[1] is not beyond fa's
						// plane.
						if ((Cube[people[1]].sx == 4) || (Cube[people[1]].sx == 6))
						{
							j = people[1];
							people[1] = people[0];
							people[0] = j;
						}
						if ((Cube[people[0]].sx == 4) || (Cube[people[0]].sx == 6))
						{
							if (Cube[people[0]].sx == 4)
							{
								fa = 3;
								fb = 5;
							} else
							{
								fa = 2;
								fb = 4;
							}
							Surface zm3 = getSurface(Cube[people[0]], fa);
							if (distance(zm3, kuaizhongxin(Cube[people[1]])) > 0.0)
							{
								if (Isxianshi(Cube[people[0]], fa) == false)
								{
									j = people[0];
									people[0] = people[1];
									people[1] = j;
								}
							} else
							{
								if (Isxianshi(Cube[people[0]], fb) == false)
								{
									j = people[0];
									people[0] = people[1];
									people[1] = j;
								}
							}
						}
					}
					for (k = 0; k < ct; k++)
					{
						PaixuCube[pos + k] = people[k];
						CubeFlag[people[k]] = 1;
					}
				}
			}
			
			// The face piece takes the first slot after the groups packed from the low end of its
			// block.
			PaixuCube[Yn] = fn;
			CubeFlag[fn] = 1;
			zhikz = 0;
			peoplez[fn] = 1;
			fn = 25;
			for (i = 0; i < 24; i++)
			{
				if (peoplez[i] == 0)
				{
					zhikz++;
				}
			}
			// The last remaining face goes straight to index low, with no block and no turn check.
			if (zhikz == 1)
			{
				i = 0;
				while (i < 24 && peoplez[i] != 0) i++;
				PaixuCube[low] = i;
				CubeFlag[i] = 1;
				peoplez[i] = 1;
				zhikz = 0;
			}
		}
	}

	//把各面的可转动状态写入Mtext
	void outzhuandong()
	{
		Mtext = "各个面的可转动状态\n";
		for (int i = 0; i < 24; i++)
		{
			Mtext += "第" + i + "面";
			if (IsZhuandong(i))
			{
				Mtext += "可转动\n";
			} else
			{
				Mtext += "不可转动\n";
			}
			Mtext += "邻面状态:\n";
			for (int k = 0; k < 5; k++)
			{
				int n = mianguanxi[i][k];
				n = (11 + CubeTurn[n] - bianguanxi[i][k]) % 11;
				Mtext += "k=" + mianguanxi[i][k] + "  面属性：" + Cube[mianguanxi[i][k]].sx + "  n=" + n + "   CubeTurn[" + mianguanxi[i][k] + "]="
						+ CubeTurn[mianguanxi[i][k]] + "   bianguanxi[" + i + "][" + k + "]=" + bianguanxi[i][k] + "\n";
			}
		}
	}

	private Image ogg;
	private Color bgColor;

	private int moveFlag = 0;
	private String Mtext;

	/**
	 * Renders off-screen into ogg, created on first use, then copies it down by top. Passing 25
	 * lets PaiXupiece choose its own starting face.
	 */
	void xianshimq(Graphics g1)
	{
		int i = 0;
		if (ogg == null)
			ogg = createImage(width, height);
		Graphics n = ogg.getGraphics();
		n.setClip(i, i, width, height);
		n.setColor(bgColor);
		n.fillRect(i, i, width, height);
		Graphics2D g = (Graphics2D) n;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		PaiXupiece(25);
		XianShiCube(g);
		xianshigongshiye(n);
		g1.setClip(i, top, width, height);
		g1.drawImage(ogg, i, top, null);
	}

	/**
	 * Turns ring and face pieces of an by bi. The picture is redrawn only while moveFlag is 0,
	 * with an sorted first.
	 */
	void xianshimqb(Graphics g1, int an, double bi)
	{
		int n;
		MTurn(an, bi);
		for (int i = 0; i < 11; i++)
		{
			n = PiceLunHuan[an][i];
			n = CubeX[n];
			zhuandong(Cube[n]);
		}
		zhuandong(Cube[an]);
		if (moveFlag == 0)
		{
			int i = 0;
			Graphics2D g2;
			if (ogg == null)
				ogg = createImage(width, height);
			n = 0;
			Graphics g = ogg.getGraphics();
			g.setClip(n, n, width, height);
			g.setColor(bgColor);
			g.fillRect(n, n, width, height);
			g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			PaiXupiece(an);
			XianShiCube(g2);
			xianshigongshiye(g);
			g1.setClip(i, top, width, height);
			g1.drawImage(ogg, i, top, null);
		}
	}

	void XianShiCube(Graphics2D g2)
	{
		Piece p;

		int i;
		// This piece is drawn before every sorted piece; -1 slots are skipped.
		p = Gouzaocube(1.0);
		XianShiPic(p, g2);
		for (i = 0; i < 140; i++)
		{
			if (PaixuCube[i] != -1)
			{
				XianShiPic(Cube[PaixuCube[i]], g2);
			}
		}
	}

	void showmian(Graphics2D g, Piece p, int i)
	{
		Path2D gp = new Path2D.Double();
		int bs = p.face[i].bs;
		int k = i;
		Point3d t = new Point3d();
		Point3d a = new Point3d();
		Point3d b = new Point3d();
		Point3d in = new Point3d();
		int l, m, o;
		// Edge entries are 1-based indices into leng; a negative entry means the edge runs
		// reversed, so its endpoints swap.
		int d = p.face[i].edge[0];
		if (d < 0)
		{
			d = -d;
			d--;
			l = p.leng[d][1];
			m = p.leng[d][0];
		} else
		{
			d--;
			l = p.leng[d][0];
			m = p.leng[d][1];
		}
		d = p.face[i].edge[1];
		if (d < 0)
		{
			d = -d;
			d--;
			o = p.leng[d][0];
		} else
		{
			d--;
			o = p.leng[d][1];
		}

		dbh3(a, p.p[l]);
		dbh3(b, p.p[m]);
		dbh3(t, p.p[o]);

		double v1 = b.x - a.x;
		double v2 = b.y - a.y;
		double v3 = b.z - a.z;

		double v4 = t.x - b.x;
		double v5 = t.y - b.y;
		double v6 = t.z - b.z;

		double u1 = v2 * v6 - v5 * v3;
		double u2 = v3 * v4 - v1 * v6;
		double u3 = v1 * v5 - v2 * v4;

		double ty = Math.sqrt(u1 * u1 + u2 * u2 + u3 * u3);
		// ty is the unit normal dotted with (1, 1, -1), so it lies within ±1.732. Base 200 with ty
		// 1 gives 160 + 20 - 12 = 168. Base 0 with ty 1.732 gives -0.78, which the int cast
		// truncates to 0, so only the upper bound needs clamping.
		ty = u1 / ty + u2 / ty - u3 / ty;
		gp = gettiansepath(p, i);
		int r, gr, b2;
		if (gp != null)
		{
			r = (int) (colors[p.face[i].c][0] * 0.8 + 20 - 20 * ty * 0.6);
			gr = (int) (colors[p.face[i].c][1] * 0.8 + 20 - 20 * ty * 0.6);
			b2 = (int) (colors[p.face[i].c][2] * 0.8 + 20 - 20 * ty * 0.6);
			if (r > 255)
				r = 255;
			if (gr > 255)
				gr = 255;
			if (b2 > 255)
				b2 = 255;
			// Packs the channels as 0xRRGGBB.
			g.setPaint(new Color(b2 + 256 * (gr + 256 * r)));
			g.fill(gp);
			BasicStroke st = new BasicStroke((float) (2), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			g.setStroke(st);
			g.setPaint(Color.BLACK);
			g.draw(gp);
		}
	}

	void XianShiPic(Piece p, Graphics2D g)
	{
		int i;
		int[] isxs = new int[p.ms];
		int ms = p.ms;
		for (i = 0; i < ms; i++)
			isxs[i] = 0;
		ms = p.ms;
		// Faces for which Isaobf holds are painted first, so the remaining faces paint over them.
		for (i = 0; i < ms; i++)
		{
			if (Isaobf(p, i) == true)
			{
				showmian(g, p, i);
				isxs[i] = 1;
			}
		}
		for (i = 0; i < ms; i++)
		{
			if (isxs[i] == 0)
			{
				showmian(g, p, i);
			}
		}
	}

	boolean Isxianshi(Piece p, int Mn)
	{
		boolean Flag;

		Point3d a = new Point3d();
		Point3d b = new Point3d();
		Point3d c = new Point3d();
		Point3d o = new Point3d();

		int l = 0;
		int m, n;

		if (p.face[Mn].sx != 0 && p.sx <= 2)
		{
			int k = p.face[Mn].edge[0];
			if (k < 0)
			{
				k = -k;
				k--;
				l = p.leng[k][1];
				m = p.leng[k][0];
			} else
			{
				k--;
				l = p.leng[k][1];
				m = p.leng[k][0];
			}
			a = zhongdian(p.p[l], p.p[m], 0.5);
			b = huzhongdian(p.p[Math.abs(p.face[Mn].sx) - 1], p.p[l], p.p[m]);
			a = zhongdian(a, b, 0.5);

			k = p.face[Mn].edge[2];
			if (k < 0)
			{
				k = -k;
				k--;
				l = p.leng[k][1];
				m = p.leng[k][0];
			} else
			{
				k--;
				l = p.leng[k][0];
				m = p.leng[k][1];
			}
			b = zhongdian(p.p[l], p.p[m], 0.5);
			c = huzhongdian(p.p[Math.abs(p.face[Mn].sx) - 1], p.p[l], p.p[m]);
			b = zhongdian(b, c, 0.5);

			b = zhongdian(a, b, 0.5);
			a = p.p[Math.abs(p.face[Mn].sx) - 1];
			if (xianshizhi(b, a) > 0)
			{

				Flag = true;
			} else Flag = false;
		} else
		{
			int k = p.face[Mn].edge[0];
			if (k < 0)
			{
				k = -k;
				k--;
				l = p.leng[k][1];
				m = p.leng[k][0];
			} else
			{
				k--;
				l = p.leng[k][0];
				m = p.leng[k][1];
			}
			k = p.face[Mn].edge[1];
			if (k < 0)
			{
				k = -k;
				k--;
				n = p.leng[k][0];
			} else
			{
				k--;
				n = p.leng[k][1];
			}

			dbh3(a, p.p[l]);
			dbh3(b, p.p[m]);
			dbh3(c, p.p[n]);

			double a1 = dbh5xx(a);
			double a2 = dbh5yy(a);
			double b1 = dbh5xx(b);
			double b2 = dbh5yy(b);
			double c1 = dbh5xx(c);
			double c2 = dbh5yy(c);

			// This is twice the signed area of the projected triangle. Only negative area counts
			// as visible, so edge-on faces are hidden.
			double fx = a1 * b2 + a2 * c1 + b1 * c2 - b2 * c1 - a1 * c2 - a2 * b1;
			if (fx < 0)
			{
				Flag = true;
			} else Flag = false;
		}

		return Flag;
	}

	boolean Isxianshi(int Mn)
	{
		int i = 0;
		boolean Flag;
		Point3d a = new Point3d();
		a.x = 0;
		a.y = 0;
		a.z = 0;
		if (xianshizhi(Mxz[Mn], a) > 0)
		{
			Flag = true;
		} else Flag = false;
		return Flag;
	}
}
