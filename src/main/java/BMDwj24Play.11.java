import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class BMDwj24Play extends Applet implements Runnable, MouseListener,
        MouseMotionListener, KeyListener, ItemListener {
    private int width, height, top;
    private Piece[] Cube = new Piece[140];
    /**
     * Per-label turn position, always kept modulo 11.
     */
    private int[] CubeTurn = new int[24];
    /**
     * Names of the 24 labels, indexed like CubeTurn. disturb writes them into initScript, adding
     * an apostrophe for the reverse label i + 24.
     */
    private static final String[] JKname = { "UF", "UL", "UB", "UR", "RF", "RU", "RB", "RD", "FL", "FU", "FR", "FD", "LB", "LU", "LF", "LD", "BR", "BU", "BL", "BD", "DF", "DR", "DB", "DL" };
    private int buttonBar, buttonHeight, textHeight;
    private Color bgColor2, hlColor;
    private int moveFlag = 0;
    private boolean hlflag;
    private int MoveDNum = 0, MkuohaoNum = 0;
    private String[] Moves;
    private int[][] MoveKH;
    private int[][] MoveBS;
    private String[] Mshuoming;
    private int FormulaNum = 0, FkuohaoNum = 0;
    private String[] Formula;
    /**
     * FormulaKH has one row per bracket: [0] is its first move, [1] the index just past its last
     * move, [2] the repeat count and [3] the repeats still to play while it is open. FormulaBS row
     * h holds formula h's first move and first bracket. Row h + 1 bounds it, so there is one more
     * row than there are formulas.
     */
    private int[][] FormulaKH, FormulaBS;
    private String[] Fshuoming;
    /**
     * Stack of open brackets during playback. Nesting deeper than 15 overflows it.
     */
    private int[] Fkuohaozhan = new int[15];
    private int Ftop, MoveIndex, FormulaIndex, Fkhindex, Fhao, Mhao, moveDir;
    private boolean doFormula, FormulaDir;
    private String initScript;
    /**
     * Used by drawFormula when a formula plays inverted. Later moves go on the left, the current
     * move in the middle and earlier moves on the right, with bracket text from FzuoKH and FyouKH
     * around the current move. Once index reaches end, the whole segment is drawn as right text.
     */
    private void drawMoveFText(String[] moves, int[][] kh, int index, int start, int end, int kbs,
            Graphics g, int y1) {
        g.setClip(0, y1, width, 2 * textHeight);
        g.setColor(bgColor2);
        g.fillRect(0, y1, width, 2 * textHeight);
        String leftWin = "", centerWin = "", rightWin = "";
        if (index >= end) {
            rightWin = moveFText(moves, kh, start, end, kbs);
        } else {
            centerWin = Fmove(moves, index);
            if (index + 1 < end) {
                leftWin = moveFText(moves, kh, index + 1, end, kbs) + FzuoKH(kh, index, kbs);
            } else {
                leftWin = FzuoKH(kh, index, kbs);
            }
            if (index > start) {
                rightWin = FyouKH(kh, index, kbs) + moveFText(moves, kh, start, index, kbs);
            } else {
                rightWin = FyouKH(kh, index, kbs);
            }
        }
        int zuoKuan = (leftWin.length() == 0 ? 0 : g.getFontMetrics().stringWidth(leftWin));
        int zhongKuan = (centerWin.length() == 0 ? 0 : g.getFontMetrics().stringWidth(centerWin));
        int youKuan = (rightWin.length() == 0 ? 0 : g.getFontMetrics().stringWidth(rightWin));
        int xstart = 1;
        // shift the text left so the current move stays visible when the line is too wide
        if (xstart + zuoKuan + zhongKuan + youKuan > width) {
            // E.g. width 200 and widths 150, 20, 100 give min(1, -60) = -60 and width - 272 = -72,
            // so xstart is -60 and the current move spans 90..110, centred.
            xstart = Math.max(Math.min(1, width / 2 - zuoKuan - zhongKuan / 2), width - zuoKuan
                    - zhongKuan - youKuan - 2);
        }
        // Highlight only when a current move exists, i.e. index < end.
        if (hlflag && zhongKuan > 0) {
            g.setColor(hlColor);
            g.fillRect(xstart + zuoKuan - 1, y1, zhongKuan + 2, textHeight);
        }
        g.setColor(Color.black);
        if (zuoKuan > 0) {
            drawString(g, leftWin, xstart, y1 + textHeight);
        }
        if (zhongKuan > 0) {
            drawString(g, centerWin, xstart + zuoKuan, y1 + textHeight);
        }
        if (youKuan > 0) {
            drawString(g, rightWin, xstart + zuoKuan + zhongKuan, y1 + textHeight);
        }
    }
    private void drawMove() {
        Graphics g = getGraphics();
        Mhao = 0;
        boolean qd = false;
        // Segment k covers moves MoveBS[k][0] up to MoveBS[k + 1][0]. An index past all of them
        // falls back to the last segment.
        for (int k = 0; k < MoveDNum; k++) {
            if (MoveBS[k][0] <= MoveIndex && MoveIndex < MoveBS[k + 1][0]) {
                qd = true;
                Mhao = k;
                break;
            }
        }
        if (qd == false) {
            Mhao = MoveDNum - 1;
        }
        drawMoveText(Moves, MoveKH, MoveIndex, MoveBS[Mhao][0], MoveBS[Mhao + 1][0], MkuohaoNum,
                g, height + top + textHeight - 5);
    }
    private void drawFormula() {
        Graphics g = getGraphics();
        if (FormulaDir) {
            drawMoveText(Formula, FormulaKH, FormulaIndex, FormulaBS[Fhao][0],
                    FormulaBS[Fhao + 1][0], FkuohaoNum, g, height + top + 2 * textHeight - 5);
        } else {
            drawMoveFText(Formula, FormulaKH, FormulaIndex, FormulaBS[Fhao][0],
                    FormulaBS[Fhao + 1][0], FkuohaoNum, g, height + top + 2 * textHeight - 5);
        }
    }
    private void drawShuoming() {
        Graphics g = getGraphics();
        g.setClip(0, 2 * textHeight, width, 2 * textHeight);
        g.setColor(bgColor2);
        g.fillRect(0, 2 * textHeight, width, textHeight);
        g.setColor(hlColor);
        // Unlike drawMove, an index outside every segment leaves segment 0 selected.
        Mhao = 0;
        for (int k = 0; k < MoveDNum; k++) {
            if (MoveBS[k][0] <= MoveIndex && MoveIndex < MoveBS[k + 1][0]) {
                Mhao = k;
                break;
            }
        }
        String shuom = Mshuoming[Mhao];
        // A running formula's note replaces the move note, but only when it is non-empty.
        if (doFormula && Fshuoming[Fhao].length() > 0) {
            shuom = Fshuoming[Fhao];
        }
        if (shuom != null) {
            int stringwidth = g.getFontMetrics().stringWidth(shuom);
            // Centred. A note wider than the applet starts at the left edge instead.
            int xstart = (width - stringwidth) / 2;
            if (xstart < 0) {
                xstart = 0;
            }
            drawString(g, shuom, xstart, 3 * textHeight);
        }
    }
    /**
     * Returns the button under (x, y), or -1. buttonBar 0 has no buttons, 2 has one square button
     * at the left, and any other value has seven buttons across the bar.
     */
    private int selectButton(int x, int y) {
        if (buttonBar == 0) {
            return -1;
        } else if (buttonBar == 2) {
            if (x >= 0 && x < buttonHeight && y >= height + top && y < height + top + buttonHeight) {
                return 0;
            }
        } else {
            if (y < height + top) {
                return -1;
            }
            int xstart = 0;
            for (int k = 0; k < 7; k++) {
                // Dividing the remaining width by the remaining buttons gives the rounding
                // remainder to the last buttons and ends exactly at width. Width 100 gives 14, 14,
                // 14, 14, 14, 15, 15.
                int sx = (width - xstart) / (7 - k);
                if (x >= xstart && x < xstart + sx && y >= height + top
                        && y < height + top + buttonHeight) {
                    return k;
                }
                xstart += sx;
            }
        }
        return -1;
    }
    /**
     * Toggles the apostrophe right after the last face letter and keeps any count: "R2" becomes
     * "R'2" and "UF'2" becomes "UF2". The scan stops at index 1, so index 0 is the fallback letter
     * position.
     */
    String FanXiang(String s) {
        String q = "";
        Character c;
        int i;
        for (i = s.length() - 1; i > 0; i--) {
            c = new Character(s.charAt(i));
            if ("FLURDBflurdb".indexOf(c.charValue()) >= 0)
                break;
        }
        if (s.charAt(i + 1) == '\'') {
            q = s.substring(0, i + 1);
            i++;
        } else {
            q = s.substring(0, i + 1) + "'";
        }
        q += s.substring(i + 1);
        return q;
    }
    /**
     * Plays formula gs (1-based) move by move. With zhunei 0 it plays inverted, from its end back
     * to its start. Bracket groups repeat [2] times through the Fkuohaozhan stack. An out-of-range
     * gs plays nothing but still clears moveFlag and repaints.
     */
    void zuogongshi(int gs, int zhunei) {
        moveDir = 1;
        moveFlag = 1;
        FormulaDir = true;
        if (zhunei == 0) {
            FormulaDir = false;
        }
        if (gs > 0 && gs <= FormulaNum) {
            Fhao = gs - 1;
            Ftop = -1;
            if (FormulaDir) {
                Fkhindex = FormulaBS[Fhao][1];
                FormulaIndex = FormulaBS[Fhao][0];
            } else {
                moveDir = -moveDir;
                Fkhindex = FormulaBS[Fhao + 1][1];
                FormulaIndex = FormulaBS[Fhao + 1][0];
            }
            // Counters must start at zero so each bracket is pushed on first entry.
            for (int k = 0; k < FkuohaoNum; k++) {
                FormulaKH[k][3] = 0;
            }
            boolean qd = true;
            while (qd) {
                if (moveDir == 1) {
                    // Opens every bracket that starts here. A bracket already running (counter
                    // non-zero) is not pushed again after a jump back.
                    while (FormulaIndex == FormulaKH[Fkhindex][0]) {
                        if (FormulaKH[Fkhindex][3] == 0) {
                            FormulaKH[Fkhindex][3] = FormulaKH[Fkhindex][2];
                            Ftop++;
                            Fkuohaozhan[Ftop] = Fkhindex;
                        }
                        Fkhindex++;
                    }
                    // Drawing and the delay happen only when moveFlag is 0.
                    if (moveFlag == 0) {
                        drawShuoming();
                        drawFormula();
                    }
                    doMove(Formula[FormulaIndex]);
                    if (moveFlag == 0) {
                        sleep(33);
                    }
                    FormulaIndex++;
                    // For brackets ending here, jump back to the start while repeats remain,
                    // otherwise pop. Several nested brackets may end at the same index.
                    while (Ftop >= 0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][1]) {
                        FormulaKH[Fkuohaozhan[Ftop]][3]--;
                        if (FormulaKH[Fkuohaozhan[Ftop]][3] > 0) {
                            FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][0];
                            Fkhindex = Fkuohaozhan[Ftop];
                            break;
                        }
                        Ftop--;
                    }
                    if (FormulaIndex >= FormulaBS[Fhao + 1][0]) {
                        qd = false;
                        if (!FormulaDir) {
                            moveDir = -moveDir;
                        }
                    }
                } else {
                    // At an open bracket's start, count one pass back and jump to its end until
                    // all [2] passes are undone, then reset its counter and pop it.
                    while (Ftop >= 0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][0]) {
                        FormulaKH[Fkuohaozhan[Ftop]][3]++;
                        if (FormulaKH[Fkuohaozhan[Ftop]][3] < FormulaKH[Fkuohaozhan[Ftop]][2]) {
                            Fkhindex = Fkuohaozhan[Ftop];
                            FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][1];
                            break;
                        }
                        FormulaKH[Fkuohaozhan[Ftop]][3] = 0;
                        Fkhindex = Fkuohaozhan[Ftop];
                        Ftop--;
                    }
                    if (FormulaIndex <= FormulaBS[Fhao][0]) {
                        qd = false;
                        if (!FormulaDir) {
                            moveDir = -moveDir;
                        }
                    }
                    if (qd) {
                        // Brackets ending at the current index are entered from their end. Only
                        // brackets from the innermost open one onward are searched.
                        int start = (Ftop < 0 ? FormulaBS[Fhao][1] : Fkuohaozhan[Ftop]);
                        for (int k = start; k < FormulaBS[Fhao + 1][1]; k++) {
                            if (FormulaIndex == FormulaKH[k][1] && FormulaKH[k][3] == 0) {
                                Ftop++;
                                Fkuohaozhan[Ftop] = k;
                            }
                        }
                        // Step back first, then play the move at the new index.
                        FormulaIndex--;
                        if (FormulaIndex >= 0) {
                            if (moveFlag == 0) {
                                drawShuoming();
                                drawFormula();
                            }
                            doMove(Formula[FormulaIndex]);
                            if (moveFlag == 0) {
                                sleep(33);
                            }
                        }
                    }
                }
            }
        }
        moveFlag = 0;
        repaint();
    }
    /**
     * Builds a random position. It aligns faces one step off, then makes 220 random turns,
     * recording each in initScript as JKname plus an optional apostrophe and count, e.g. "UF'3;".
     */
    void disturb() {
        int[] prLabel = new int[24];
        int[] qsTurns = new int[11];
        int bqLabel, zdCounts, prCounts, CubeLabel, tqTurns, bgf;
        String tempStr;
        moveFlag = 1;
        CubeLabel = -1;
        initScript = "";
        // first undo single-step offsets so every face starts aligned
        for (int i = 0; i < 24; i++) {
            if (Cube[i].sx == 0 && (CubeTurn[i] % 11 == 1)) {
                initScript += JKname[i] + ";";
                Turn(i);
                CubeLabel = i;
            } else if (Cube[i].sx == 0 && (CubeTurn[i] % 11 == 10)) {
                initScript += JKname[i] + "';";
                Turn(i + 24);
                CubeLabel = i;
            }
        }
        // scramble with random turns, never turning the same face twice in a row
        for (int i = 0; i < 220; i++) {
            zdCounts = 0;
            for (int j = 0; j < 24; j++) {
                if (IsZhuandong(j) && j != CubeLabel) {
                    prLabel[zdCounts] = j;
                    zdCounts++;
                }
            }
            tempStr = "";
            bgf = (int) Math.floor(Math.random() * 200);
            // With fewer than two candidates, index 0 is used.
            if (zdCounts <= 1) {
                bgf = 0;
            } else {
                bgf %= zdCounts;
            }
            bqLabel = prLabel[bgf];
            CubeLabel = bqLabel;
            bgf = CubeTurn[bqLabel];
            prCounts = 0;
            // collect the turn amounts after which a neighbouring face can move
            for (int j = 1; j < 11; j++) {
                CubeTurn[bqLabel] = (CubeTurn[bqLabel] + 10) % 11;
                for (int k = 0; k < 5; k++) {
                    if (IsZhuandong(mianguanxi[bqLabel][k])) {
                        qsTurns[prCounts] = j;
                        prCounts++;
                        break;
                    }
                }
            }
            CubeTurn[bqLabel] = bgf;
            bgf = (int) Math.floor(Math.random() * 200);
            if (prCounts <= 1) {
                bgf = 0;
            } else {
                bgf %= prCounts;
            }
            tqTurns = qsTurns[bgf];
            // Amounts above 5 are made as 11 - j turns of the reverse label i + 24, so at most
            // five single turns are made. For example, j = 8 writes "'3" and makes three reverse
            // turns.
            if (tqTurns > 5) {
                if (tqTurns == 6) {
                    tempStr += JKname[bqLabel] + "'5;";
                }
                if (tqTurns == 7) {
                    tempStr += JKname[bqLabel] + "'4;";
                } else if (tqTurns == 8) {
                    tempStr += JKname[bqLabel] + "'3;";
                } else if (tqTurns == 9) {
                    tempStr += JKname[bqLabel] + "'2;";
                } else if (tqTurns == 10) {
                    tempStr += JKname[bqLabel] + "';";
                }
                for (int j = 0; j < 11 - tqTurns; j++)
                    Turn(bqLabel + 24);
            } else {
                if (tqTurns == 5) {
                    tempStr += JKname[bqLabel] + "5;";
                }
                if (tqTurns == 4) {
                    tempStr += JKname[bqLabel] + "4;";
                } else if (tqTurns == 3) {
                    tempStr += JKname[bqLabel] + "3;";
                } else if (tqTurns == 2) {
                    tempStr += JKname[bqLabel] + "2;";
                } else if (tqTurns == 1) {
                    tempStr += JKname[bqLabel] + ";";
                }
                for (int j = 0; j < tqTurns; j++)
                    Turn(bqLabel);
            }
            initScript += tempStr;
        }
        moveFlag = 0;
    }
}
