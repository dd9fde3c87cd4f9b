import java.applet.Applet;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;

/**
 * Applet that draws Cube and plays recorded moves and formulas. animThread runs run(), and the
 * same object is also the monitor that starts and stops each playback.
 */
public final class BMDwj24Play extends Applet implements Runnable, MouseListener,
    MouseMotionListener, KeyListener, ItemListener {

    private int width;
    private int height;
    private int top;
    private Piece[] Cube = new Piece[140];
    private Piece zhengtikuai;
    private int prevx;
    private int prevy;
    private int lastX;
    private int lastY;
    private int lastDragX;
    private int lastDragY;
    private boolean painted;
    private int mianzhishi[] = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29};
    private boolean drawButtons = true;
    private boolean pushed;
    private int buttonPressed = -1;
    private int textHeight;
    private int lines;
    private int gongshiye;
    private int moveFlag = 0;
    private boolean hlflag;
    private int MoveNum = 0;
    private int MkuohaoNum = 0;
    private String[] Moves;
    /**
     * Each MoveKH row is one bracket group of the move list: [0] index of its first move, [1]
     * index just past its last move, [2] repeat count, [3] repeats still left (0 while the group
     * is not open). FormulaKH uses the same layout.
     */
    private int[][] MoveKH;
    /**
     * Stack of open MoveKH rows with Mtop as its top (-1 when empty). Nesting deeper than 15
     * groups runs past its end. Fkuohaozhan with Ftop works the same way for formulas.
     */
    private int[] Mkuohaozhan = new int[15];
    private int Mtop;
    private int FormulaNum = 0;
    private int FkuohaoNum = 0;
    private String[] Formula;
    /**
     * Row k holds the first token index and the first FormulaKH row of formula k. Row k+1 bounds
     * formula k, so the table needs one row past the last formula.
     */
    private int[][] FormulaBS;
    private int[][] FormulaKH;
    private int[] Fkuohaozhan = new int[15];
    private int Ftop;
    private int MoveIndex;
    private int FormulaIndex;
    private int Fkhindex;
    private int Mkhindex;
    private int Fhao;
    private String gongshi;
    private int DYgongshi ;
    private int GSoffset;
    private int shuru;
    private int moweiweizhi;
    private int chshiweizhi;
    private int dqcolor=1;
    private int tcfangshi=1;
    private int tczhuangtai=0;
    private boolean animating;
    private Thread animThread = null;

    private int moveDir;
    private boolean moveOne;
    private boolean moveAnimated;
    private boolean dragging;
    private boolean mirrored;
    private boolean interrupted;
    private boolean restarted;
    private boolean doFormula;
    private boolean endflag;
    private boolean FormulaDir;
    private int xianshi;
    private boolean Formulaend;
    private int olddir;
    private String Mtext;
    private int zhengtimian[] = {24,29,04,14,19,9};

    public void run() {
        int a, b, c, setp;
        synchronized(animThread) {
            interrupted = false;
            do {
                // When restarted is set, the pass only notifies the other side waiting on
                // animThread and then waits again, without animating.
                if (restarted) {
                    animThread.notify();
                }
                try {
                    animThread.wait();
                }
                catch (InterruptedException e) {
                    // An interrupt during wait() ends the thread at once. The interrupted flag
                    // ends the loop only after a finished pass.
                    return;
                }
                if (!restarted) {
                    setp = 0;
                    animating = true;
                    drawButtons = true;
                    // moveOne clears moveAnimated up front, so exactly one step runs: one move, or
                    // one formula token.
                    while (moveAnimated) {
                        if (moveOne) {
                            moveAnimated = false;
                        }
                        if (doFormula) {
                            // Formulaend stays true after the formula's last token. The next
                            // forward step over the move list then skips replaying the "[n]" token
                            // and only moves past it.
                            Formulaend = true;
                            if (moveDir == 1) {
                                // open the bracket groups that start here, with their full repeat count
                                while (FormulaIndex == FormulaKH[Fkhindex][0]) {
                                    if (FormulaKH[Fkhindex][3] == 0) {
                                        FormulaKH[Fkhindex][3] = FormulaKH[Fkhindex][2];
                                        Ftop++;
                                        Fkuohaozhan[Ftop] = Fkhindex;
                                    }
                                    Fkhindex++;
                                }
                                // The 33 ms pause and the redraw both happen only when moveFlag is
                                // 0. Otherwise moves run back to back without drawing.
                                if (moveFlag == 0)
                                {
                                    drawShuoming();
                                    drawFormula();
                                }
                                doMove(Formula[FormulaIndex]);
                                if (moveFlag == 0)
                                    sleep(33);
                                FormulaIndex++;
                                // at a group end, jump back while repeats remain
                                while (Ftop >= 0 && FormulaIndex == FormulaKH[Fkuohaozhan
                                    [Ftop]][
                                    1]) {
                                    FormulaKH[Fkuohaozhan[Ftop]][3]--;
                                    if (FormulaKH[Fkuohaozhan[Ftop]][3] > 0) {
                                        FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][0];
                                        Fkhindex = Fkuohaozhan[Ftop];
                                        break;
                                    }
                                    else {
                                        Ftop--;
                                    }
                                }
                                // Reaching the next formula's first token ends formula Fhao. An
                                // inverted call flipped moveDir when it started, and the flip is
                                // undone here.
                                if (FormulaIndex >= FormulaBS[Fhao + 1][0]) {
                                    doFormula = false;
                                    if (!FormulaDir)
                                        moveDir = -moveDir;
                                }
                            }
                            else {
                                // Going backwards undoes repeats. Reaching a group's start counts
                                // one pass back and jumps to its end until all [2] passes are
                                // undone. Then [3] is reset to 0 and the group is closed.
                                while (Ftop >= 0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][0]) {
                                    FormulaKH[Fkuohaozhan[Ftop]][3]++;
                                    if (FormulaKH[Fkuohaozhan[Ftop]][3] < FormulaKH[Fkuohaozhan[Ftop]][2]) {
                                        Fkhindex = Fkuohaozhan[Ftop];
                                        FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][1];
                                        break;
                                    }
                                    else {
                                        FormulaKH[Fkuohaozhan[Ftop]][3] = 0;
                                        Fkhindex = Fkuohaozhan[Ftop];
                                        Ftop--;
                                    }
                                }
                                if (FormulaIndex <= FormulaBS[Fhao][0]) {
                                    doFormula = false;
                                    if (!FormulaDir)
                                        moveDir = -moveDir;
                                }
                                if (doFormula) {
                                    b = (Ftop < 0) ? FormulaBS[Fhao][1] : Fkuohaozhan[Ftop];
                                    // Reopen groups that end at the current index and are not open
                                    // yet. The search runs only from the innermost open group, or
                                    // the formula's first group, up to the next formula's first
                                    // group.
                                    for (c = b; c < FormulaBS[Fhao + 1][1]; c++) {
                                        if (FormulaIndex == FormulaKH[c][1] && FormulaKH[c][3] == 0) {
                                            Ftop++;
                                            Fkuohaozhan[Ftop] = c;
                                        }
                                    }
                                    // Backwards, the token to undo is the one before FormulaIndex,
                                    // so the index drops before the move.
                                    FormulaIndex--;
                                    if (FormulaIndex >= 0) {
                                        if (moveFlag == 0) {
                                            drawShuoming();
                                            drawFormula();
                                        }
                                        doMove(Formula[FormulaIndex]);
                                        if (moveFlag == 0)
                                            sleep(33);
                                    }
                                }
                            }
                        }
                        else {
                            if (moveDir != 1) {
                                while (Mtop >= 0 && MoveIndex == MoveKH[Mkuohaozhan[Mtop]][0]) {
                                    MoveKH[Mkuohaozhan[Mtop]][3]++;
                                    if (MoveKH[Mkuohaozhan[Mtop]][3] < MoveKH[Mkuohaozhan[Mtop]][2]) {
                                        MoveIndex = MoveKH[Mkuohaozhan[Mtop]][1];
                                        Mkhindex = Mkuohaozhan[Mtop];
                                        break;
                                    }
                                    else {
                                        MoveKH[Mkuohaozhan[Mtop]][3] = 0;
                                        Mkhindex = Mkuohaozhan[Mtop];
                                        Mtop--;
                                    }
                                }

                                endflag = false;
                                // MoveIndex at 0 is the start of the list. Playback stops, and
                                // endflag lets hlflag be cleared.
                                if (MoveIndex <= 0) {
                                    MoveIndex = 0;
                                    moveAnimated = false;
                                    endflag = true;
                                }
                                if (!endflag) {
                                    // The same reopening as for formulas. Here the scan starts
                                    // just above the innermost open group and runs through
                                    // MkuohaoNum inclusive.
                                    b = (Mtop < 0) ? 0 : Mkuohaozhan[Mtop] + 1;
                                    for (c = b; c <= MkuohaoNum; c++) {
                                        if (MoveIndex == MoveKH[c][1]) {
                                            Mtop++;
                                            Mkuohaozhan[Mtop] = c;
                                        }
                                    }
                                    MoveIndex--;

                                    if (MoveIndex >= 0) {
                                        if (moveFlag == 0) {
                                            drawShuoming();
                                            drawMove();
                                        }
                                        // "[n]" or "[n]'" calls formula n, forwards or inverted
                                        if (Moves[MoveIndex].charAt(0) == '[')
                                        {
                                            // a passes the digits, then one more character (the
                                            // ']'). A quote after that selects the inverted
                                            // formula; with nothing after it, FormulaDir keeps its
                                            // earlier value. Example: "[12]'" gives c = 12 and
                                            // FormulaDir false.
                                            a = 1;
                                            c = 0;
                                            while (a < Moves[MoveIndex].length() &&
                                                   Moves[MoveIndex].charAt(a) >= '0' &&
                                                   Moves[MoveIndex].charAt(a) <= '9') {
                                                c = c * 10 + Moves[MoveIndex].charAt(a) - '0';
                                                a++;
                                            }
                                            if (a < Moves[MoveIndex].length())
                                                a++;
                                            if (a < Moves[MoveIndex].length()) {
                                                FormulaDir = true;
                                                if (Moves[MoveIndex].charAt(a) == '\'')
                                                    FormulaDir = false;
                                            }
                                            // A number outside 1..FormulaNum starts no formula, so
                                            // the token is passed over without a move.
                                            if (c > 0 && c <= FormulaNum) {
                                                Fhao = c - 1;
                                                doFormula = true;
                                                Ftop = -1;
                                                // Going backwards, a forward call is undone from the
                                                // formula's end. An inverted call is undone by
                                                // playing it forwards, so moveDir is flipped here
                                                // and flipped back when the formula ends.
                                                if (FormulaDir) {
                                                    Fkhindex = FormulaBS[Fhao + 1][1];
                                                    FormulaIndex = FormulaBS[Fhao + 1][0];
                                                }
                                                else {
                                                    Fkhindex = FormulaBS[Fhao][1];
                                                    FormulaIndex = FormulaBS[Fhao][0];
                                                    moveDir = -moveDir;
                                                }
                                                // Every group's pass counter is cleared, so counts
                                                // left by an earlier stopped run cannot shorten this
                                                // one.
                                                for (int r = 0; r < FkuohaoNum; r++)
                                                    FormulaKH[r][3] = 0;

                                            }
                                        }
                                        else {
                                            if (moveFlag == 0)
                                                sleep(33);
                                            doMove(Moves[MoveIndex]);

                                        }
                                    }
                                }
                            }
                            else {

                                // This is skipped once, right after a formula finishes, because
                                // the "[n]" token already ran as that formula.
                                if (!Formulaend) {
                                    while (MoveIndex == MoveKH[Mkhindex][0]) {
                                        if (MoveKH[Mkhindex][3] == 0) {
                                            MoveKH[Mkhindex][3] = MoveKH[Mkhindex][2];
                                            Mtop++;
                                            Mkuohaozhan[Mtop] = Mkhindex;
                                        }
                                        Mkhindex++;
                                    }
                                    if (moveFlag == 0) {
                                        drawShuoming();
                                        drawMove();
                                    }
                                    if (Moves[MoveIndex].charAt(0) == '[')
                                    {
                                        a = 1;
                                        c = 0;
                                        while (a < Moves[MoveIndex].length() &&
                                               Moves[MoveIndex].charAt(a) >= '0' &&
                                               Moves[MoveIndex].charAt(a) <= '9') {
                                            c = c * 10 + Moves[MoveIndex].charAt(a) - '0';
                                            a++;
                                        }
                                        if (a < Moves[MoveIndex].length())
                                            a++;
                                        if (a < Moves[MoveIndex].length()) {
                                            FormulaDir = true;
                                            if (Moves[MoveIndex].charAt(a) == '\'')
                                                FormulaDir = false;
                                        }
                                        if (c > 0 && c <= FormulaNum) {
                                            Ftop = -1;
                                            Fhao = c - 1;
                                            doFormula = true;

                                            // Going forwards, a plain call starts at the formula's
                                            // first token. An inverted call flips moveDir and
                                            // starts at the end, stepping backwards through it.
                                            if (FormulaDir) {
                                                Fkhindex = FormulaBS[Fhao][1];
                                                FormulaIndex = FormulaBS[Fhao][0];
                                            }
                                            else {
                                                moveDir = -moveDir;
                                                Fkhindex = FormulaBS[Fhao + 1][1];
                                                FormulaIndex = FormulaBS[Fhao + 1][0];
                                            }
                                            for (int r = 0; r < FkuohaoNum; r++)
                                                FormulaKH[r][3] = 0;

                                        }
                                    }
                                    else {
                                        if (moveFlag == 0)
                                            sleep(33);
                                        doMove(Moves[MoveIndex]);
                                    }
                                }
                                Formulaend = false;
                                // While a formula has just been started, MoveIndex stays on its
                                // "[n]" token until the formula ends.
                                if (!doFormula) {
                                    MoveIndex++;
                                    while (Mtop >= 0 && MoveIndex == MoveKH[Mkuohaozhan[Mtop]][1]) {
                                        MoveKH[Mkuohaozhan[Mtop]][3]--;
                                        if (MoveKH[Mkuohaozhan[Mtop]][3] > 0) {
                                            MoveIndex = MoveKH[Mkuohaozhan[Mtop]][0];
                                            Mkhindex = Mkuohaozhan[Mtop];
                                            break;
                                        }
                                        else {
                                            Mtop--;
                                        }
                                    }
                                    endflag = false;
                                    if (MoveIndex >= MoveNum) {
                                        moveAnimated = false;
                                        endflag = true;
                                    }
                                }

                            }
                        }
                        // Once playback stops, the button state resets. hlflag is cleared only
                        // when an end of the list was reached, not after a single step.
                        if (!moveAnimated) {
                            moveFlag = 0;
                            animating = false;
                            buttonPressed = -1;
                            if(endflag==true){hlflag=false;}
                            repaint();
                        }
                    }
                }
            }
            while (!interrupted);
        }
    }

    public void mouseExited(MouseEvent event) {
        event.consume();
    }
    public void mouseEntered(MouseEvent event) {
        event.consume();
    }

    public void mouseReleased(MouseEvent event) {

        dragging = false;
        if (pushed) {
            pushed = false;
            drawButtons = true;
            // xianshi is 1 only after buttons 0 and 7, which finish at once. For animated buttons,
            // the animation thread clears buttonPressed when it is done.
            if (xianshi == 1)
                buttonPressed = -1;
            drawButtons(getGraphics());
        }
        event.consume();
    }

    /**
     * Indexed by button number. -1 marks buttons 0, 3 and 7, which mousePressed handles itself and
     * never passes to startAnimation.
     */
    static private final int[] buttonAction = {
        -1, 3,
        1, -1,
        0, 2,
        4, -1};

    static int shiftkey = 0;
    static int controlkey = 0;
    static int altkey = 0;
    public void mousePressed(MouseEvent event) {
        prevx = event.getX();
        prevy = event.getY();
        dragging = true;
        lastDragX = lastX = event.getX();
        lastDragY = lastY = event.getY();
        buttonPressed = selectButton(lastX, lastY);
        xianshi = 0;
        if (buttonPressed >= 0) {
            pushed = true;
            dragging = false;
            // Button 3 mirrors only while idle. During an animation it stops the animation
            // instead.
            if (buttonPressed == 3) {
                if (!animating)
                    mirrored = !mirrored;
                else
                    stopAnimation();
                drawButtons = true;
                drawButtons(getGraphics());
            }
            else {
                // Buttons 0 and 7 both stop and clear. Button 0 also resets olddir and repaints
                // everything, while button 7 redraws only the buttons.
                if (buttonPressed == 0) {
                    stopAnimation();
                    clear();
                    olddir = 1;
                    drawButtons = true;
                    repaint();
                    xianshi = 1;
                }
                else if (buttonPressed == 7) {
                    stopAnimation();
                    clear();
                    drawButtons = true;
                    drawButtons(getGraphics());
                    xianshi = 1;
                }
                else {
                    drawButtons = true;
                    drawButtons(getGraphics());
                    startAnimation(buttonAction[buttonPressed]);
                }
            }
        }
        event.consume();
    }

    public void mouseDragged(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();

        if (pushed) {
            return;
        }
        // painted drops drag events that arrive while the last rotation is still being drawn.
        // prevx and prevy still advance, so that motion is lost rather than replayed.
        if (dragging && prevy > top &&
            prevy < height + top && painted) {
            painted = false;
            // A drag across the full width or height turns 360 degrees. For example, with a width
            // of 360, each pixel of vertical drag is one degree.
            double dy = (y - prevy) * (360.0 / getSize().width);
            double dx = (prevx - x) * (360.0 / getSize().height);

            SpinX(dy);
            SpinY(dx);
            Graphics g = getGraphics();
            xianshimq(g);
            drawButtons(g);
            painted = true;
        }

        prevx = x;
        prevy = y;
        event.consume();
    }

    public void mouseClicked(MouseEvent event) {

        int dir;
        int piece = 0;
        Path2D path;
        if (painted) {
            painted = false;
            // Clicks within 30 pixels of the right edge are read as rows textHeight high. All
            // other clicks hit-test the cube.
            if (event.getX() <= width - 30) {
                if (tczhuangtai == 0) {
                    if (altkey == 1)
                    {
                        int ma = 0, oo;
                        for (oo = 0; oo < 6; oo++) {
                            // The first of the six faces of zhengtikuai containing the point wins.
                            // ma is 1-based so that 0 means no hit.
                            path = gettiansepath(zhengtikuai, zhengtimian[oo]);
                            if (path != null && path.contains(event.getX(), event.getY() - top)) {
                                ma = oo + 1;

                                break;
                            }
                        }

                        if (ma > 0) {
                            ma--;
                            // The left button adds 24, the same offset used for piece turns.
                            if (event.getButton() == MouseEvent.BUTTON1)
                                ma = ma + 24;
                            painted = true;
                            // The first cube move after a formula click records in chshiweizhi
                            // where the direct moves begin in Mtext.
                            if (shuru == 1) {
                                shuru = 0;
                                if (Mtext == null)
                                    chshiweizhi = 0;
                                else
                                    chshiweizhi = Mtext.length();

                            }
                            MoveToText(ma + 48);
                            // mianzhishi starts as the identity, so (ma % 24) + 24 maps to itself
                            // unless that table has been rearranged.
                            SpinM(ma, mianzhuanhuan( (ma % 24) + 24) - 24);
                            painted = false;
                        }
                    }
                    else {
                        // Only the first 24 pieces can be clicked to turn. Within a piece the last
                        // matching face wins; across pieces the first does.
                        for (int shuzi = 1; shuzi < 25; shuzi++) {
                            int modul = (Cube[shuzi - 1].ms);
                            for (int ii = 0; ii < modul; ii++) {
                                if (Cube[shuzi - 1].face[ii].mian > 0) {
                                    path = gettiansepath(Cube[shuzi - 1], ii);
                                    if (path != null && path.contains(event.getX(), event.getY() - top)) {
                                        piece = shuzi;
                                    }
                                }
                            }
                            if (piece != 0)
                                break;
                        }
                        if (piece != 0)
                        {
                            --piece;
                            int okey = piece;
                            if (event.getButton() == MouseEvent.BUTTON1) piece = piece+24;

                            // IsZhuandong is given the 0..23 piece number, without the button
                            // offset.
                            if (IsZhuandong(okey % 24))
                            {
                                if (shuru == 1) {
                                    shuru = 0;
                                    if (Mtext == null) chshiweizhi = 0;
                                    else chshiweizhi = Mtext.length();
                                }
                                MoveToText(piece);
                                Turn(piece);
                            }
                        }

                    }
                }
                else {
                    int modul, i, j;
                    int suozuo = -1;
                    int face = -1;
                    int mm = -1;
                    // first visible face under the pointer
                    for (int shuzi = 0; shuzi < 140; shuzi++) {
                        modul = (Cube[shuzi].ms);
                        for (int ii = 0; ii < modul; ii++) {
                            if (Cube[shuzi].face[ii].mian > 0) {
                                path = gettiansepath(Cube[shuzi], ii);
                                if (path != null && path.contains(event.getX(), event.getY() - top)) {
                                    suozuo = shuzi;
                                    face = ii;
                                    mm = 0;
                                    break;
                                }
                            }
                        }
                        if (mm == 0)
                            break;
                    }
                    if (suozuo >= 0) {
                        // tcfangshi 1 paints that face, 2 paints every face sharing its mian
                        // value, and any other value paints every visible face.
                        if (tcfangshi == 1) {
                            Cube[suozuo].face[face].c = dqcolor;

                        }
                        else if (tcfangshi == 2) {
                            for (i = 0; i < 140; i++) {
                                for (j = 0; j < Cube[i].ms; j++) {
                                    if (Cube[i].face[j].mian ==
                                        Cube[suozuo].face[face].mian)
                                        Cube[i].face[j].c = dqcolor;
                                }
                            }
                        }
                        else {
                            for (i = 0; i < 140; i++) {
                                for (j = 0; j < Cube[i].ms; j++) {
                                    if (Cube[i].face[j].mian > 0)
                                        Cube[i].face[j].c = dqcolor;
                                }
                            }
                        }
                        repaint();
                    }
                }
            }
            else {
                int side = (event.getY() - top) / textHeight;
                if (side == 0) {
                    if (DYgongshi == 0) {
                        DYgongshi = 1;
                        if (Mtext == null)
                            GSoffset = 0;
                        else
                            GSoffset = Mtext.length();
                    }
                    else {
                        if (Mtext.length() > GSoffset) {
                            // The second click on row 0 turns the moves typed since GSoffset into
                            // a new formula. It is joined to gongshi with "&" when gongshi already
                            // holds more than one character, and then the formula list is rebuilt.
                            if (gongshi.length() > 1) {
                                gongshi = gongshi + "&" + Mtext.substring(GSoffset);
                            }
                            else {
                                gongshi = Mtext.substring(GSoffset);
                            }
                            getFormula(gongshi);
                        }
                        DYgongshi = 0;
                    }
                    repaint();
                }
                else if (side == 1) {
                    if (moweiweizhi > chshiweizhi) {
                        // The search starts two before moweiweizhi to skip that token's own ';'.
                        // The token is inverted and applied, and MoveToText cancels it against the
                        // last token of Mtext when they match.
                        dir = Mtext.lastIndexOf(';', moweiweizhi - 2);
                        String tempa = Mtext.substring(dir + 1, moweiweizhi);
                        String OP = FanXiang(tempa);

                        moweiweizhi = dir + 1;
                        painted = true;
                        doMove(OP);
                        painted = false;
                        MoveToText(OP);
                    }
                }
                else if (side == 2) {
                    if (gongshiye > 0) {
                        gongshiye--;
                    }
                    repaint();
                }
                else if (side == lines + 3) {
                    if ( (gongshiye + 1) * lines < FormulaNum) {
                        gongshiye++;
                    }
                    repaint();
                }
                else if (side > 2 && (side - 3) < lines) {
                    int dif, ii;
                    dif = lines;
                    // On the last page only FormulaNum % lines rows count as entries.
                    if ( (gongshiye + 1) * lines >= FormulaNum)
                        dif = FormulaNum % lines;
                    if ( (side - 3) < dif) {
                        dir = 1;
                        // The left button gives dir 0, which MoveToText records as "[n]';". Other
                        // buttons give "[n];".
                        if (event.getButton() == MouseEvent.BUTTON1)
                            dir = 0;
                        ii = gongshiye * lines + side - 2;
                        if (shuru == 0) {
                            shuru = 1;
                            if (Mtext == null)
                                moweiweizhi = 0;
                            else
                                moweiweizhi = Mtext.length();
                        }
                        zuogongshi(ii, dir);
                        MoveToText(ii, dir);

                        DYgongshi = 0;
                    }
                }
            }
        }
        painted = true;
        event.consume();
    }

/**
 * Returns the position of mian in mianzhishi, or 0 when it is absent. That looks the same as a
 * match at position 0.
 */
int mianzhuanhuan(int mian) {
   int i, tw=0;
    for (i = 0; i < 30; i++) {
        if (mianzhishi[i] == mian) {
            tw = i;
            break;
        }
    }
   return(tw);
}



    /**
     * Records a move in Mtext, whose tokens end in ';'. If the last token equals FanXiang(text),
     * the two cancel and that token is removed; otherwise text is appended. An Mtext of length 0
     * or 1 is replaced outright.
     */
    void MoveToText(String text)
    {
        int dir;
        String tempa, tempb;
        tempb = text;
        tempb = FanXiang(tempb);
        if (Mtext != null) {
            if (Mtext.length() > 1)
            {
                // Searching from length-2 skips the trailing ';'. With a single token dir is -1,
                // so the whole of Mtext is compared and a cancel leaves it empty.
                dir = Mtext.lastIndexOf(';', Mtext.length() - 2);
                tempa = Mtext.substring(dir + 1);
                if ( (tempb.equals(tempa))) {
                    Mtext = Mtext.substring(0, dir + 1);
                }
                else {
                    Mtext = Mtext + text;
                }
            }
            else
            {
                Mtext = text;
            }
        }
        else {
            Mtext = text;
        }

    }

    /**
     * The same cancelling for formula calls. With num 3 and dir 1, "[3];" is appended unless Mtext
     * ends in "[3]';", in which case that token is removed. dir is reused below as a string
     * position.
     */
    void MoveToText(int num, int dir)
    {
        String tempa, tempb, tempx, tempy;
        tempa = "[" + num + "]";
        tempb = "[" + num + "]";
        if (dir == 1) {
            tempx = tempa + ";";
            tempy = tempb + "';";
        }
        else {
            tempy = tempb + ";";
            tempx = tempa + "';";
        }
        if (Mtext != null) {
            if (Mtext.length() > 1)
            {
                dir = Mtext.lastIndexOf(';', Mtext.length() - 2);
                tempa = Mtext.substring(dir + 1);
                if ( (tempy.equals(tempa))) {
                    Mtext = Mtext.substring(0, dir + 1);
                }
                else {
                    Mtext = Mtext + tempx;
                }
            }
            else
            {
                Mtext = tempx;
            }
        }
        else {
            Mtext = tempx;
        }

    }

}
