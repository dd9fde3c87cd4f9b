import java.applet.Applet;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class BMDwj24Play extends Applet implements Runnable,
		MouseListener, MouseMotionListener, KeyListener, ItemListener {
	/**
	 * The index in this table is the command number that minglingtoxuhao returns and that doMove
	 * looks up in mianzhishi.
	 */
	private static final String[] JKname = { "UF", "UL", "UB", "UR", "RF",
			"RU", "RB", "RD", "FL", "FU", "FR", "FD", "LB", "LU", "LF", "LD",
			"BR", "BU", "BL", "BD", "DF", "DR", "DB", "DL" };
	/**
	 * Starts as the identity. Entries 0..23 follow JKname and 24..29 follow the lowercase letters.
	 * qlunhuanczf permutes them.
	 */
	private int[] mianzhishi = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29 };
	private int m_speedC = 8;
    private int moveFlag = 0;
	private int MoveNum = 0;
	private int MoveDNum = 0;
	private int MkuohaoNum = 0;
	private String[] Moves;
	private String[] Mshuoming;
	private int[][] MoveBS;
	private int[][] MoveKH;
	private int InitMoveNum = 0;
	private int InitMoveDNum = 0;
	private int IMkuohaoNum = 0;
	private String[] InitMoves;
	private int[][] InitMoveBS;
	private int[][] InitMoveKH;
	private int FormulaNum = 0;
	private int FormulaMoves = 0;
	private int FkuohaoNum = 0;
	private String[] Formula;
	private String[] Fshuoming;
	private int[][] FormulaBS;
	private int[][] FormulaKH;
    private int moveDir;

	void qlunhuanczf(int mian) {
		for (int i = 0; i < 7; i++) {
			// Each of the 7 groups of four indices in mianlh[mian] is cycled: position 1 takes
			// position 0's old value, 2 takes 1's, 3 takes 2's, and 0 takes 3's. mianlh[mian]
			// needs at least 28 entries.
			int mianliang = mianzhishi[mianlh[mian][i * 4]];
			mianzhishi[mianlh[mian][i * 4]] = mianzhishi[mianlh[mian][i * 4 + 3]];
			mianzhishi[mianlh[mian][i * 4 + 3]] = mianzhishi[mianlh[mian][i * 4 + 2]];
			mianzhishi[mianlh[mian][i * 4 + 2]] = mianzhishi[mianlh[mian][i * 4 + 1]];
			mianzhishi[mianlh[mian][i * 4 + 1]] = mianliang;
		}
	}

	void Turn(int mian)
	{
		// Every step uses the same share, so the m_speedC steps add up to 32.727...; with 8 steps
		// each one is about 4.09.
		double kz1 = 32.72727272727273 / m_speedC;
		Graphics g = getGraphics();
		// Values of 48 or more do nothing.
		if (mian < 48) {
			int wjMianhao1;
			wjMianhao1 = mian;
			int flag = 0;
			// values above 23 turn the other way
			if (wjMianhao1 > 23) {
				flag = 1;
				wjMianhao1 = wjMianhao1 - 24;
			}
			if (flag == 0)
				kz1 = -kz1;
			// animate the turn in m_speedC steps
			for (int step = 1; step <= m_speedC; step++) {
				xianshimqb(g, wjMianhao1, kz1);
				// With moveFlag nonzero the steps run back to back without the 20 ms pause.
				if(moveFlag==0)try {
					Thread.currentThread();
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
			}
			if (flag == 1) {
				lunhuancz(wjMianhao1);
			} else {
				lunhuanczf(wjMianhao1);
			}
			Chongzhuangkuai(wjMianhao1);
		}
	}

	void doMove(String s) {
		int k = 0;
		int zjmhmingling = 0;
		int zjMianhao1 = 0;
		int count = 1;
		int n = minglingtoxuhao(s);
		if (n < 0) {
			// single-letter command
			n = "FLURDBflurdb".indexOf(s.charAt(0)) + 18;
		}
		if (n > 23) {
			zjmhmingling = 1;
			zjMianhao1 = n - 24;
			// Lowercase letters map to 24..29. Subtracting 24 from the table entry gives a value
			// below 24 for SpinM, while zjMianhao1 keeps the letter's position 0..5. With the
			// initial table, "f" gives n = 0 and zjMianhao1 = 0.
			n = mianzhishi[n] - 24;
		} else {
			n = mianzhishi[n];
			zjmhmingling = 0;
			// Two-letter names take one extra character, so k ends at 2 for "UR" and at 1 for a
			// lowercase letter. hefa rejects single uppercase letters.
			k++;
		}
		k++;
		if ((k < s.length()) && (s.charAt(k) == '\'')) {
			n += 24;
			k++;
		}
		// A reversed direction swaps each value with its partner 24 away, so a prime turn becomes
		// a plain one and the other way round.
		if (moveDir == -1) {
			if (n > 23)
				n -= 24;
			else
				n += 24;
		}
		int nt = -1;
		if ((k < s.length()) && (s.charAt(k) >= '2' && (s.charAt(k) <= '5'))) {
			count = s.charAt(k) - '0';
			nt = n;
		}
		// With the initial table, "UR2;" gives n = 3 and count = 2, so Turn(3) runs twice. "UR';"
		// gives n = 27.
		for (int ii = 0; ii < count; ii++) {
			if (zjmhmingling == 0) {
				if (IsZhuandong(n % 24)) {
					Turn(n);
				}
			} else
				SpinM(n, zjMianhao1);
		}

	};

	int zifugeshu(String s, int z) {
		int geshu = 0;
		int k = s.indexOf(z);
		while (k != -1) {
			geshu++;
			k = s.indexOf(z, k + 1);
		}
		return (geshu);
	}

	int minglingtoxuhao(String s) {
		String s1;
		String quanxianshi = "FLURDBflurdb";
		int i = 0;
		// s must contain a character outside these letters, such as the ';', before its end. The
		// letter run must equal a JKname entry exactly, otherwise -1 is returned.
		while (quanxianshi.indexOf(s.charAt(i)) >= 0)
			i++;
		s1 = s.substring(0, i);
		int xuhao = -1;
		for (int j = 0; j < 24; j++)
			if (JKname[j].equals(s1)) {
				xuhao = j;
				break;
			}
		return (xuhao);
	}

	/**
	 * Accepts a two-letter name, an optional ', an optional count 2 to 5, then ';'. It also
	 * accepts a lowercase letter, an optional ', an optional 2, then ';'.
	 */
	boolean hefa(String s) {
		int i = 0;
		int type = 0;
		String quanxianshi = "FLURDBflurdb";
		if (minglingtoxuhao(s) < 0) {
			i = quanxianshi.indexOf(s.charAt(0));
			// Uppercase single letters and characters outside the set are rejected.
			if (i < 6)
				return (false);
			i = 0;
			type = 1;
		}
		if (type == 0) {
			i++;
			i++;
			if (s.charAt(i) == '\'')
				i++;
			if ((s.charAt(i) == '2') || (s.charAt(i) == '3')
					|| (s.charAt(i) == '4') || (s.charAt(i) == '5'))
				i++;
			if (s.charAt(i) != ';')
				return (false);
			return (true);
		} else {
			i++;
			if (s.charAt(i) == '\'')
				i++;
			if (s.charAt(i) == '2')
				i++;
			if (s.charAt(i) != ';')
				return (false);
			return (true);
		}
	}

	/**
	 * '&' splits the text into sections. Section n (from 1) covers moves FormulaBS[n-1][0] up to
	 * FormulaBS[n][0], and Fshuoming[n-1] holds its {} text. For example, "{a}UR;UF;&{b}RU;" gives
	 * FormulaNum 2, FormulaBS[1][0] = 2 and FormulaBS[2][0] = 3.
	 */
	void getFormula(String s) {
		FormulaNum = 0;
		FormulaMoves = 0;
		FkuohaoNum = 0;
		int m = zifugeshu(s, ';');
		// Without any ';' the earlier array is kept, and no move is stored because hefa needs the
		// ';'.
		if (m != 0)
			Formula = new String[m + 1];
		m = zifugeshu(s, '&');
		FormulaBS = new int[m + 2][2];
		Fshuoming = new String[m + 2];
		m = zifugeshu(s, '(');
		// Each row holds the start move, the end move and the repeat count. The end move stays -1
		// while its '(' is unclosed.
		FormulaKH = new int[m + 2][4];
		for (int i = 0; i < m + 2; i++) {
			FormulaKH[i][0] = -1;
			FormulaKH[i][1] = -1;
		}
		int i, j;
		int k = 0;
		int state = 0;
		int zhi;
		FormulaBS[0][0] = 0;
		FormulaBS[0][1] = 0;
		while (k < s.length()) {
			i = k;
			if (state == 0) {
				while ((k < s.length()) && (s.charAt(k) == ' '))
					k++;
				if (s.charAt(k) == '{') {
					k++;
					j = s.indexOf('}', k);
					if (j != -1) {
						Fshuoming[FormulaNum] = s.substring(k, j);
						k = j + 1;
					} else {
						Fshuoming[FormulaNum] = "";
					}
				} else
					Fshuoming[FormulaNum] = "";
				state = 1;
			}
			while ((k < s.length()) && (s.charAt(k) == ' '))
				k++;
			while (s.charAt(k) == '(') {
				FormulaKH[FkuohaoNum][0] = FormulaMoves;
				FormulaKH[FkuohaoNum][1] = -1;
				FkuohaoNum++;
				k++;
			}
			while ((k < s.length()) && (s.charAt(k) == ' '))
				k++;
			if (s.charAt(k) == ')')
			{
				k++;
				// A ')' at the very end of the text closes nothing.
				if (k < s.length()) {
					zhi = 0;
					while ((k < s.length()) && (s.charAt(k) >= '0')
							&& (s.charAt(k) <= '9')) {
						zhi = zhi * 10 + s.charAt(k) - '0';
						k++;
					}
					// Closes the innermost open bracket, so nested brackets pair up like a stack.
					for (int ii = FkuohaoNum - 1; ii >= 0; ii--) {
						if (FormulaKH[ii][1] == -1) {
							FormulaKH[ii][1] = FormulaMoves;
							FormulaKH[ii][2] = zhi;
							break;
						}
					}
					// Skips the character after the count, normally the ';'.
					k++;
				}
				continue;
			}
			while ((k < s.length()) && (s.charAt(k) == ' '))
				k++;
			if (s.charAt(k) == '&') {
				FormulaNum++;
				FormulaBS[FormulaNum][0] = FormulaMoves;
				FormulaBS[FormulaNum][1] = FkuohaoNum;
				state = 0;
				k++;
			} else {
				while ((k < s.length()) && (s.charAt(k) == ' '))
					k++;
				j = s.indexOf(';', k);
				if (j != -1) {
					String s3 = s.substring(k, j + 1);
					k = j + 1;
					if (hefa(s3)) {
						Formula[FormulaMoves] = s3;
						FormulaMoves++;
					}
				}
				// Forces progress when nothing was consumed, so an unknown character cannot stall
				// the loop.
				if (i == k)
					k++;
			}
		}
		// Closes a trailing section that has no '&' after it. An empty tail adds no section.
		if (FormulaMoves > FormulaBS[FormulaNum][0]) {
			FormulaNum++;
			FormulaBS[FormulaNum][0] = FormulaMoves;
			FormulaBS[FormulaNum][1] = FkuohaoNum;
		}
	}

	/**
	 * Same layout as getFormula. A "[n]" reference is kept only for 1 <= n <= FormulaNum, so
	 * getFormula must run first.
	 */
	void getMoves(String s) {
		MoveNum = 0;
		MoveDNum = 0;
		MkuohaoNum = 0;
		int m = zifugeshu(s, ';');
		if (m != 0)
			Moves = new String[m + 2];
		m = zifugeshu(s, '&');
		if (m != 0) {
			MoveBS = new int[m + 2][2];
			Mshuoming = new String[m + 1];
			MoveBS[0][0] = 0;
			MoveBS[0][1] = 0;
		} else {
			MoveBS = new int[2][2];
			Mshuoming = new String[2];
			MoveBS[0][0] = 0;
			MoveBS[0][1] = 0;
		}
		m = zifugeshu(s, '(');
		zifugeshu(s, ')');
		if (m != 0)
			MoveKH = new int[m + 2][4];
		else
			MoveKH = new int[2][4];
		for (int i = 0; i < m + 2; i++) {
			MoveKH[i][0] = -1;
			MoveKH[i][1] = -1;
		}
		int i, j;
		int k = 0;
		int state = 0;
		int zhi;
		while (k < s.length()) {
			i = k;
			if (state == 0) {
				while ((k < s.length()) && (s.charAt(k) == ' '))
					k++;
				if (s.charAt(k) == '{') {
					k++;
					j = s.indexOf('}', k);
					if (j != -1) {
						Mshuoming[MoveDNum] = s.substring(k, j);
						k = j + 1;
					} else {
						Mshuoming[MoveDNum] = "";
					}
				} else
					Mshuoming[MoveDNum] = "";
				state = 1;
			}
			while ((k < s.length()) && (s.charAt(k) == ' '))
				k++;
			while (s.charAt(k) == '(') {
				MoveKH[MkuohaoNum][0] = MoveNum;
				MoveKH[MkuohaoNum][1] = -1;
				MkuohaoNum++;
				k++;
			}
			while ((k < s.length()) && (s.charAt(k) == ' '))
				k++;
			if (s.charAt(k) == ')')
			{
				k++;
				zhi = 0;
				if (k < s.length()) {
					while ((k < s.length()) && (s.charAt(k) >= '0')
							&& (s.charAt(k) <= '9')) {
						zhi = zhi * 10 + s.charAt(k) - '0';
						k++;
					}
				}
				// Unlike getFormula, a ')' without a positive count leaves its bracket open.
				if (zhi > 0) {
					for (int ii = MkuohaoNum - 1; ii >= 0; ii--) {
						if (MoveKH[ii][1] == -1) {
							MoveKH[ii][1] = MoveNum;
							MoveKH[ii][2] = zhi;
							break;
						}
					}
				}
				if (k < s.length())
					if (s.charAt(k) == ';')
						k++;
				continue;
			}
			while ((k < s.length()) && (s.charAt(k) == ' '))
				k++;
			if (s.charAt(k) == '&') {
				MoveDNum++;
				MoveBS[MoveDNum][0] = MoveNum;
				MoveBS[MoveDNum][1] = MkuohaoNum;
				state = 0;
				k++;
			} else {
				while ((k < s.length()) && (s.charAt(k) == ' '))
					k++;
				// reference to a formula: [n] or [n]'
				if (s.charAt(k) == '[') {
					k++;
					zhi = 0;
					if (k < s.length()) {
						while ((k < s.length()) && (s.charAt(k) >= '0')
								&& (s.charAt(k) <= '9')) {
							zhi = zhi * 10 + s.charAt(k) - '0';
							k++;
						}
					}
					if (k < s.length())
						if (s.charAt(k) == ']')
							k++;
					// A reference is stored only if some character follows it. The ' counts only
					// when it comes right after ']'.
					if (k < s.length()) {
						if (s.charAt(k) == '\'') {
							k++;
							if ((zhi > 0) && (zhi <= FormulaNum)) {
								Moves[MoveNum] = "[" + zhi + "]';";
								MoveNum++;
							}
						} else {
							if ((zhi > 0) && (zhi <= FormulaNum)) {
								Moves[MoveNum] = "[" + zhi + "];";
								MoveNum++;
							}
						}

					}
					if (k < s.length())
						if (s.charAt(k) == ';')
							k++;
					continue;
				}
				while ((k < s.length()) && (s.charAt(k) == ' '))
					k++;
				j = s.indexOf(';', k);
				if (j != -1) {
					String s3 = s.substring(k, j + 1);
					k = j + 1;
					if (hefa(s3)) {
						Moves[MoveNum] = s3;
						MoveNum++;
					}
				}
				if (i == k)
					k++;
			}
		}
		if (MoveNum > MoveBS[MoveDNum][0]) {
			MoveDNum++;
			MoveBS[MoveDNum][0] = MoveNum;
			MoveBS[MoveDNum][1] = MkuohaoNum;
		}
	}

	/**
	 * Works like getMoves but keeps no descriptions, and also relies on FormulaNum from
	 * getFormula.
	 */
	void getInitMoves(String s) {
		InitMoveNum = 0;
		InitMoveDNum = 0;
		IMkuohaoNum = 0;
		int m = zifugeshu(s, ';');
		if (m != 0)
			InitMoves = new String[m + 2];
		m = zifugeshu(s, '&');
		if (m != 0) {
			InitMoveBS = new int[m + 2][2];
			InitMoveBS[0][0] = 0;
			InitMoveBS[0][1] = 0;
		} else {
			InitMoveBS = new int[2][2];
			InitMoveBS[0][0] = 0;
			InitMoveBS[0][1] = 0;
		}
		m = zifugeshu(s, '(');
		zifugeshu(s, ')');
		if (m != 0)
			InitMoveKH = new int[m + 2][4];
		else
			InitMoveKH = new int[2][4];
		for (int i = 0; i < m + 2; i++) {
			InitMoveKH[i][0] = -1;
			InitMoveKH[i][1] = -1;
		}
		int i, j;
		int k = 0;
		int state = 0;
		int zhi;
		while (k < s.length()) {
			i = k;
			if (state == 0) {
				while ((k < s.length()) && (s.charAt(k) == ' '))
					k++;
				// descriptions are skipped here
				if (s.charAt(k) == '{') {
					k++;
					j = s.indexOf('}', k);
					if (j != -1) {
						k = j + 1;
					}
				}
				state = 1;
			}
			while ((k < s.length()) && (s.charAt(k) == ' '))
				k++;
			while (s.charAt(k) == '(') {
				InitMoveKH[IMkuohaoNum][0] = InitMoveNum;
				InitMoveKH[IMkuohaoNum][1] = -1;
				IMkuohaoNum++;
				k++;
			}
			while ((k < s.length()) && (s.charAt(k) == ' '))
				k++;
			if (s.charAt(k) == ')')
			{
				k++;
				zhi = 0;
				if (k < s.length()) {
					while ((k < s.length()) && (s.charAt(k) >= '0')
							&& (s.charAt(k) <= '9')) {
						zhi = zhi * 10 + s.charAt(k) - '0';
						k++;
					}
				}
				if (zhi > 0) {
					for (int ii = IMkuohaoNum - 1; ii >= 0; ii--) {
						if (InitMoveKH[ii][1] == -1) {
							InitMoveKH[ii][1] = InitMoveNum;
							InitMoveKH[ii][2] = zhi;
							break;
						}
					}
				}
				if (k < s.length())
					if (s.charAt(k) == ';')
						k++;
				continue;
			}
			while ((k < s.length()) && (s.charAt(k) == ' '))
				k++;
			if (s.charAt(k) == '&') {
				InitMoveDNum++;
				InitMoveBS[InitMoveDNum][0] = InitMoveNum;
				InitMoveBS[InitMoveDNum][1] = IMkuohaoNum;
				state = 0;
				k++;
			} else {
				while ((k < s.length()) && (s.charAt(k) == ' '))
					k++;
				if (s.charAt(k) == '[') {
					k++;
					zhi = 0;
					if (k < s.length()) {
						while ((k < s.length()) && (s.charAt(k) >= '0')
								&& (s.charAt(k) <= '9')) {
							zhi = zhi * 10 + s.charAt(k) - '0';
							k++;
						}
					}
					if (k < s.length())
						if (s.charAt(k) == ']')
							k++;
					if (k < s.length()) {
						if (s.charAt(k) == '\'') {
							k++;
							if ((zhi > 0) && (zhi <= FormulaNum)) {
								InitMoves[InitMoveNum] = "[" + zhi + "]';";
								InitMoveNum++;
							}
						} else {
							if ((zhi > 0) && (zhi <= FormulaNum)) {
								InitMoves[InitMoveNum] = "[" + zhi + "];";
								InitMoveNum++;
							}
						}
					}
					if (k < s.length())
						if (s.charAt(k) == ';')
							k++;
					continue;
				}
				while ((k < s.length()) && (s.charAt(k) == ' '))
					k++;
				j = s.indexOf(';', k);
				if (j != -1) {
					String s3 = s.substring(k, j + 1);
					k = j + 1;
					if (hefa(s3)) {
						InitMoves[InitMoveNum] = s3;
						InitMoveNum++;
					}
				}
				if (i == k)
					k++;
			}
		}
		if (InitMoveNum > InitMoveBS[InitMoveDNum][0]) {
			InitMoveDNum++;
			InitMoveBS[InitMoveDNum][0] = InitMoveNum;
			InitMoveBS[InitMoveDNum][1] = IMkuohaoNum;
		}
	}
}
