/*
 * Builds, draws and animates a 24-faced twisty puzzle, and plays move scripts over it. makepice
 * carves six template pieces out of a cube with qiege, using plane and sphere cuts. MakeCube turns
 * a 24-letter code into 140 placed pieces. PaiXupiece orders the pieces back to front, and
 * gettiansepath projects each face into a curved screen path. getFormula, getMoves and
 * getInitMoves parse text scripts; run steps through them on the animThread monitor, and doMove
 * hands each command to Turn or SpinM. MTurn writes the shared sa rotation that zhuandong,
 * DianZhuanDong and MatrixM then read, so each of those reads must follow its own MTurn call.
 */
import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.RenderingHints;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;
import java.text.DecimalFormat;

/**
 * Applet that shows and animates the puzzle and plays recorded moves and formulas. It listens to
 * its own mouse and key events, and to the item events of the option and colour checkboxes created
 * in init. animThread runs run(), and the same object is also the monitor that starts and stops
 * each playback.
 */
public final class BMDwj24Play extends Applet implements Runnable, MouseListener,
        MouseMotionListener, KeyListener, ItemListener
{
    //源码的文本框
    private TextArea tf;
    //源码文本框标签
    private Label lb;
    //颜色编辑用的面板
    private Panel pl;
    /**
     * The three boxes share one radio group. itemStateChanged turns the checked one (tcdk, tczm or
     * tcqb) into tcfangshi 1, 2 or 3. In edit mode mouseClicked reads that as: the clicked face
     * only, every face with the same mian label, or every labelled face.
     */
    private CheckboxGroup cbg = new CheckboxGroup();
    private Checkbox tcdk = new Checkbox("单块",cbg,true);
    private Checkbox tczm = new Checkbox("整面",cbg,false);
    private Checkbox tcqb = new Checkbox("全部",cbg,false);
    // 颜色选择面板
    private Panel colorpl;
    /**
     * colorbg keeps the 36 colour boxes exclusive. init gives box i the background of colors row i
     * and starts with box 1 checked.
     */
    private CheckboxGroup colorbg = new CheckboxGroup();
    private Checkbox[] colorbox = new Checkbox[36];
    //颜色编辑用的面板
    private Panel dangqiancolorpl;
    /**
     * dqc is a plain canvas whose background itemStateChanged sets to the chosen fill colour, so
     * the user sees what a click will paint.
     */
    private Canvas dqc = new Canvas();
    /**
     * dqcolor is the index into colors that edit-mode clicks write into face.c. It starts at 1 to
     * agree with colour box 1 being checked in init.
     */
    private int dqcolor=1;
    /**
     * \u9009\u51fa\u65b9\u5f0f\uff1a1 \u5355\u5757\uff0c2 \u6574\u9762\uff0c3 \u5168\u90e8
     */
    private int tcfangshi=1;  
    //用来控制编辑框的显示
    private int tczhuangtai=0;
    //进入颜色编辑状态时变为1
    private int tsflag=0;
    /**
     * coloredit becomes 1 only when the "coloredit" parameter is Y (any case). F9 enters colour
     * editing only when it is 1.
     */
    private int coloredit=0;
    /**
     * kxflag gates the repaint and update overrides. It stays 0 while init builds the pieces and
     * layout, so no paint runs on half-built state, and turns 1 as init's last step.
     */
    private int kxflag=0;
    //窗体长、宽
    private int width;
    /**
     * width and height are the applet size read in init. height is then cut down to the cube
     * drawing area that lies between the title rows above and the move text and button rows below.
     */
    private int height;
    /**
     * top is the y offset at which the offscreen cube image is copied onto the applet. Mouse
     * handlers subtract it so that face paths, which are in image coordinates, can be hit-tested.
     */
    private int top;
    /**
     * texttop holds the full applet height. The label and the text area are parked at this y while
     * hidden, and F2 and F8 move them back here.
     */
    private int texttop;

    // 角度控制
    private double da11, da12, da13, da21, da22, da23, da31, da32, da33;
    private double dda11, dda12, dda13, dda21, dda22, dda23, dda31, dda32, dda33;
    /**
     * m_a11..m_a33 are the view matrix saved at the end of init, after the initial script and
     * tilt. clear copies them back into da11..da33.
     */
    private double m_a11, m_a12, m_a13, m_a21, m_a22, m_a23, m_a31, m_a32, m_a33;
    /**
     * sa11..sa33 hold the rotation that MTurn last built. zhuandong, dbh7, DianZhuanDong,
     * Sfzhuandong and MatrixM read it, so any MTurn call in between changes what those calls do.
     */
    private double sa11, sa12, sa13, sa21, sa22, sa23, sa31, sa32, sa33;

    // 定位控制
    private double factor_x, factor_y;
    /**
     * xx0 and yy0 are the screen centre of the drawing area, zz0 is the eye distance, and xx1, yy1
     * and zz1 are offsets added to view coordinates before the perspective divide in the dbh5
     * functions.
     */
    private double xx0, yy0, zz0, xx1, yy1, zz1;
    //12位编码
    private String bianma;

    // 魔方的顶点
    private Point3d dd[] = new Point3d[30];
    private int xpoints[] = new int[10];
    private int ypoints[] = new int[10];
    /**
     * Mxz holds shared axes and points. 0..23 are the face directions (makepice makes them unit
     * vectors; MakeCube later replaces them with points 0.7 of the way out). 24 and 25 are scratch
     * pivots for MTurn, 26..31 are the six whole-puzzle spin axes, and makepice sets 30 to the z
     * axis and 31 to the y axis.
     */
    private Point3d[] Mxz = new Point3d[32];

    // 魔方定义
    //魔方各块
    private Piece[] Cube = new Piece[140];
    /**
     * Cube 0..23 are the face pieces. Cube[p+24] is the piece built from picemian row p, so
     * 24..139 are the 116 ring pieces. CopyCube is the deep copy taken at the end of init, and
     * clear restores Cube from it.
     */
    private Piece[] CopyCube = new Piece[140];
    /**
     * The 24 slots match the 24 rows of PiceLunHuan and the 24 names in JKname. CCubeTurn must
     * keep the same length.
     * Per-label turn position, always kept modulo 11.
     */
    private int CubeTurn[] = new int[24];
    /**
     * CCubeTurn is the init-end copy of CubeTurn that clear restores.
     */
    private int CCubeTurn[] = new int[24];
    /**
     * CubeX maps a slot, as named in PiceLunHuan, to the Cube index of the piece now in it.
     * MakeCube sets it to the identity, and lunhuancz or lunhuanczf rotate it along one ring after
     * every turn.
     */
    private int CubeX[] = new int[140];
    /**
     * CCubeX is the init-end copy of CubeX that clear restores.
     */
    private int CCubeX[] = new int[140];
    /**
     * PaixuCube is the drawing order built by PaiXupiece. XianShiCube paints entries from index 0
     * upward, so later entries cover earlier ones, and -1 marks an unused slot.
     */
    private int PaixuCube[] = new int[140];
    /**
     * CubeFlag marks, per piece, that PaiXupiece has already given it a place in PaixuCube, so a
     * ring piece shared by two faces is only placed once.
     */
    private int CubeFlag[] = new int[140];
    //基础积块，切割后得到整体块
    private Piece jikuai;
    //拼块的原始位置，复制积块时作为起始位置
    private Piece[] Gouzaokuai = new Piece[7];
    /**
     * zhengtikuai is jikuai cut by the six planes through Mxz[26..31]. mouseClicked hit-tests its
     * faces listed in zhengtimian to choose a whole-puzzle spin when Alt is held.
     */
    private Piece zhengtikuai;
    /**
     * peisezhi selects the row of peise that MakeCube takes face colours from. Entry i+1 of the
     * row colours face piece i.
     */
    private int peisezhi = 0;
    /**
     * jianxi is a gap width. makepice subtracts half of it from the radius of each inner sphere
     * cut and adds half to each outer one, so neighbouring templates end up jianxi apart. Example:
     * radius 1.516 gives an inside part below 1.513 and an outside part beyond 1.519.
     */
    private double jianxi = 0.006;
    private double sina,cosa;

    // 序号
    private int order;
    /**
     * prevx and prevy are the last mouse position. mouseDragged turns the difference into view
     * rotation and then stores the new position.
     */
    private int prevx, prevy;
    private int lastX, lastY;

    private int lastDragX, lastDragY;
    /**
     * painted is false while a frame is being drawn. mouseDragged, mouseClicked and SpinM check it
     * before drawing, so two redraws do not overlap on the shared offscreen image.
     */
    private boolean painted;

    /**
     * facename holds twelve move letters. The first six can only appear inside two-letter names
     * from JKname; the lowercase six are the single-letter whole-puzzle spins, and doMove maps
     * them to 24..29 by adding 18 to their index.
     */
    private static final String facename="FLURDBflurdb";
    //转动的名称
    /**
     * The index in this table is the command number that minglingtoxuhao returns and that doMove
     * looks up in mianzhishi.
     * Names of the 24 labels, indexed like CubeTurn. disturb writes them into initScript, adding
     * an apostrophe for the reverse label i + 24.
     */
    private static final String[] JKname={"UF","UL","UB","UR","RF","RU","RB","RD","FL","FU",
    "FR","FD","LB","LU","LF","LD","BR","BU","BL","BD","DF","DR","DB","DL"};
    /**
     * colorn turns colour numbers into single characters and back. The index of a character here
     * is a row of colors, both when Face parameters are read in init and when they are written
     * back out.
     */
    private static final String colorn="0123456789abcdefghijklmnopqrstuvwxyz";
    // 贴片指示
    /**
     * Holds 0 to 29 in order, 30 entries, matching the lengths of m_mianzhishi and dd.
     * Starts as the identity. Entries 0..23 follow JKname and 24..29 follow the lowercase letters.
     * qlunhuanczf permutes them.
     */
    private int[] mianzhishi={0,1,2,3,4,5,6,7,8,9, 10,11,12,13,14,15,16,
  17,18,19, 20,21,22,23,24,25,26,27,28,29};
    // 贴片指示复制
    private int[] m_mianzhishi=new int[30];
    //魔方转动速度
    // 默认速度
    private int m_speedC=8;
    /**
     * ogg is the offscreen image, created once at width by height. Each frame is drawn into it and
     * then copied to the screen at y top.
     */
    private Image ogg;
    private static final String Title="百慕大五角24面体魔方演示  版本 1.2";
    private static final String zuozhe="示例单位  李明";

    //界面控制
    // 显示按钮
    private int buttonBar;

    private int buttonHeight,buttonWidth;
    /**
     * drawButtons is cleared by drawButtons itself when buttonBar has no known layout, and is set
     * again before each button redraw.
     */
    private boolean drawButtons = true;

    /**
     * pushed is set when a press lands on a button. mouseDragged then ignores movement, and
     * mouseReleased redraws the bar.
     */
    private boolean pushed;
    /**
     * buttonPressed is the button under the last press, or -1. drawButtons draws that one sunken,
     * and run resets it to -1 when playback stops.
     */
    private int buttonPressed = -1;

    /**
     * buttonDescriptions gives status-bar text by button index. mouseMoved shows it while the
     * pointer is over the bar.
     */
    private static final String[] buttonDescriptions = {
           "初态","上步","反向连续演示","停止","连续演示","下步","最后","下一序列"
       };
       /**
        * buttonDescription keeps the last status text, so showStatus is called only when the text
        * changes.
        */
       private String buttonDescription = "";

    // 每行文字高度
    private int textHeight;
    //提示行 公式
    private int tishiHeight;
    /**
     * outlined selects the text style in drawString: black copies at eight offsets under white
     * text, instead of plain textColor text.
     */
    private boolean outlined = false;
    // 每列行数
    // 公式页数
    private int lines, gongshiye;

    //图形界面 颜色;
    private Color bgColor, bgColor2;
    /**
     * hlColor fills the box behind the current move in the script and formula rows and is the
     * colour of the caption row. buttonBgColor fills the buttons.
     */
    private Color hlColor;
    private Color buttonBgColor;
    private Color textColor;

    /**
     * hex is scratch space for the six digits of one hex colour parameter, each stored as 0..15.
     */
    private int[] hex = new int[6];

    //魔方转动模式
    private int moveFlag=0;

    /**
     * hlflag turns on the highlight box behind the current move. It is set when playback starts
     * and cleared when run finds the end of the script.
     */
    private boolean hlflag;
    /**
     * MoveNum is the number of parsed script moves, MoveDNum the number of &-separated segments,
     * and MkuohaoNum the number of bracket groups.
     */
    private int MoveNum=0;
    private int MoveDNum=0;
    private int MkuohaoNum=0;
    // 文字
    private String[] Moves;
    // 说明
    private String[] Mshuoming;
    private int[] Mshuomingindex;
    /**
     * MoveBS row k is [first move index, first bracket row] of segment k. One extra row after the
     * last segment closes it, which lets drawMove test MoveBS[k][0] <= MoveIndex < MoveBS[k+1][0].
     */
    private int[][] MoveBS;
    /**
     * Each MoveKH row is one bracket group of the move list: [0] index of its first move, [1]
     * index just past its last move, [2] repeat count, [3] repeats still left (0 while the group
     * is not open). InitMoveKH and FormulaKH use the same layout.
     */
    private int[][] MoveKH;
    /**
     * Mkuohaozhan is the stack of MoveKH rows for bracket groups now open during playback,
     * innermost on top. It has 15 entries, so nesting beyond 15 open groups does not fit.
     */
    private int[]Mkuohaozhan=new int[15];
    //Top of the bracket stack
    private int Mtop;
    /**
     * InitMoveNum, InitMoveDNum and IMkuohaoNum count the moves, segments and brackets parsed from
     * the initScript parameter, with the same layout as the script fields.
     */
    private int InitMoveNum=0;
    private int InitMoveDNum=0;
    private int IMkuohaoNum=0;
    private String[] InitMoves;
    private int[][] InitMoveBS;
    private int[][] InitMoveKH;
    private int[]IMkuohaozhan=new int[15];
    private int IMtop;
    /**
     * FormulaNum is the number of formulas and FormulaMoves the total number of moves across all
     * of them; the formulas sit one after another in Formula.
     */
    private int FormulaNum=0;
    private int FormulaMoves=0;
    private int FkuohaoNum=0;
    private String[] Formula;
    private String[] Fshuoming;
    /**
     * FormulaBS row f is [first move, first bracket row] of formula f, and row f+1 marks where it
     * ends.
     */
    private int[][] FormulaBS;
    /**
     * FormulaKH has one row per bracket: [0] is its first move, [1] the index just past its last
     * move, [2] the repeat count and [3] the repeats still to play while it is open.
     */
    private int[][] FormulaKH;
    private int[]Fkuohaozhan=new int[15];
    private int Ftop;
    /**
     * MoveIndex is the next script move to play going forward; going backward the move before it
     * is the one undone.
     */
    private int MoveIndex;
    /**
     * FormulaIndex is the position inside Formula while a formula call is being stepped.
     */
    private int FormulaIndex;
    /**
     * Fkhindex is the next FormulaKH row that may open at the current position. Rows are kept in
     * order of their start, so one forward pointer is enough.
     */
    private int Fkhindex;
    /**
     * Mkhindex plays the role of Fkhindex for the MoveKH rows of the main script.
     */
    private int Mkhindex;
    /**
     * Fhao is the 0-based number of the formula being stepped; its moves run from
     * FormulaBS[Fhao][0] to FormulaBS[Fhao+1][0].
     */
    private int Fhao;
    /**
     * Mhao is the script segment whose move row and caption are drawn. drawMove and drawShuoming
     * work it out from MoveIndex.
     */
    private int Mhao;

    // 公式
    private String gongshi;
    /**
     * DYgongshi is 1 while clicks are being recorded for a new formula; clicking the first row of
     * the right-hand column switches it on and off.
     */
    private int DYgongshi ;
    /**
     * GSoffset is the length Mtext had when recording began, so the new formula is Mtext from this
     * offset on.
     */
    private int GSoffset;
    /**
     * shuru is 1 after a formula was applied from the right-hand list. The next manual move clears
     * it and moves chshiweizhi to the current end of Mtext.
     */
    private int shuru;

    /**
     * moweiweizhi and chshiweizhi bound the part of Mtext that the back arrow can undo: the arrow
     * is drawn and works only while moweiweizhi is the larger of the two.
     */
    private int moweiweizhi;
    private int chshiweizhi;
  /**
   * animating is true while run is playing. drawButton shows the stop icon instead of pause, and
   * the middle button stops playback instead of toggling mirrored.
   */
  private boolean animating;
  // 绘图线程
  private Thread animThread = null;

  //Direction of move (-1 or 1)
  private int moveDir;
  //Whether to move only one slice
  private boolean moveOne;
  //Whether we are animating the cube
  private boolean moveAnimated;
  /**
   * dragging is set when a press does not land on a button, and mouseDragged only rotates the view
   * while it is set.
   */
  private boolean dragging;
  private boolean mirrored;
  //Whether we were interrupted (stopped)
  private boolean interrupted;
  //Whether the applet is being restarted
  private boolean restarted;

  /**
   * doFormula is true while run or doInitMove is stepping through a formula called by a [n] entry,
   * not through the main list.
   */
  private boolean doFormula;
  /**
   * endflag is set when playback reaches either end of the script. startAnimation then refuses
   * further steps in that direction.
   */
  private boolean endflag;
  private boolean edited;
  /**
   * FormulaDir is false for an inverted call [n]'. Such a call flips moveDir so each move is
   * undone, and the flip is reversed when the formula ends.
   */
  private boolean FormulaDir;
  /**
   * xianshi is set to 1 by handlers that finish at once. mouseReleased then drops the sunken
   * button look instead of keeping it for a running playback.
   */
  private int xianshi;
  /**
   * Formulaend is set on every formula step. The next forward pass of the main list then skips
   * re-running the [n] entry that started the formula and only moves past it.
   */
  private boolean Formulaend;
  /**
   * olddir is the direction of the previous playback, 1 forward or -1 back. startAnimation flips
   * moveDir and corrects the bracket counters when a new request goes the other way.
   */
  private int olddir;
  private String xingxi;
    // 编辑文本
    private String Mtext;
    // 初始脚本
    private String initScript;
    /**
     * Discuz, html and qtcs hold the texts built for F5, F6 and F7, which keyPressed then shows in
     * the text area.
     */
    private String Discuz;
    private String html;
    private String qtcs;

    private static final String help=
"          百慕大五角24面体魔方演示  版本 1.2\n"+
"      示例单位  李明\n"+
"操作方法：\n"+
"    将鼠标指到要转动面上的中心块上，单击鼠标：\n"+
"    鼠标左键：逆时针转36度\n"+
"    鼠标右键：顺时针转36度\n"+
"    鼠标拖动整体转 ，不改变各面字母符号\n"+
"    Alt+鼠标右键整体顺时针转 改变各面字母符号\n"+
"    Alt+鼠标右键整体逆时针转 改变各面字母符号\n\n"+
"功能键：F1---调出本帮助菜单\n"+
"        F2---隐藏文本框，显示魔方,在颜色编辑状态下退回到魔方转动状态。\n"+
"        F3---显示文本框，文本框里面输出你此前转动步骤的操作序列。这些转动步骤是经过简化的。\n"+
"        F4---显示文本框，文本框里面输出初始化序列。如果是随机生成的，也将生成这个魔方的步骤序列输出，输出的序列没有约简。\n"+
"        F5---显示文本框，文本框里面输出魔方吧论坛的Dizus代码，你可以将这个代码复制下来，直接发到魔方吧论坛上，在论坛上直接显示你这次整个操作的java动画过程。\n"+
"        F6---显示文本框，文本框里面输出html文件代码，你可以将这个代码复制下来存成扩展名为html的文件，并且把这个文件和软件带的jar文件放到同一目录，双击这个文件，用浏览器打开，就可以看到你整个操作过程的java动画。\n"+
"        F7---显示文本框，文本框里面输出其他参数，这个可以复制到工具软件的可选参数栏，来设置魔方初始状态。\n"+
"        F8---作废你的操作，从头来。此时魔方回到初始化状态，并且记录的操作清空。\n"+
"        F9---进入颜色编辑状态。按这键后系统将把魔方当前状态的颜色作为此后的初始颜色，并清除初始序列和之前的        F10--输出魔方的12位编码操作序列，此后你可以修改魔方各个块的颜色。这个功能只在工具下才能使用，发到贴子里的java动画没有这个功能。\n\n";
    /**
     * paramsname lists the parameter names that shengchengdiscuz, shengchenghtml and
     * shengchengqtcs copy into their output. Index 1 (Formula) is always skipped there, because
     * gongshi is written separately.
     */
    private static final String[] paramsname = {"Order","Formula","fonttype",
  "bgcolor","butbgcolor","hlcolor","bgColor2","bianma","colors","Speed","buttonbar"};
    /**
     * Each row holds the Cube indices around one face piece in ring order, all at least 24, and
     * value minus 24 is the picemian row of that piece. lunhuancz and lunhuanczf rotate CubeX
     * along a row; xianshimqb and Chongzhuangkuai use the row to find what moves with the face.
     */
    private static final int[][] PiceLunHuan = {
    {37,92,36,93,38,94,39,95,25,80,24},
    {24,80,25,81,26,82,27,83,28,84,29},
    {29,84,28,85,30,86,31,87,32,88,33},
    {33,88,32,89,34,90,35,91,36,92,37},
    {54,113,53,117,56,116,57,115,58,114,59},
    { 59,114,58,118,38,93,36,91,35,109,60},
    { 60,109,35,90,34,108,50,107,49,110,55},
    { 55,110,49,106,48,111,52,112,53,113,54},
    { 65,123,64,127,71,128,72,129,73,131,74},
    { 74,131,73,130,26,81,25,95,39,125,67},
    { 67,125,39,94,38,118,58,115,57,124,66},
    { 66,124,57,116,56,121,63,122,64,123,65},
    { 76,139,75,134,44,99,41,97,40,137,79},
    { 79,137,40,96,30,85,28,83,27,138,78},
    { 78,138,27,82,26,130,73,129,72,132,77},
    { 77,132,72,128,71,126,70,133,75,139,76},
    { 47,102,46,105,48,106,49,107,50,103,51},
    { 51,103,50,108,34,89,32,87,31,104,43},
    { 43,104,31,86,30,96,40,97,41,98,42},
    { 42,98,41,99,44,100,45,101,46,102,47},
    { 69,135,70,126,71,127,64,122,63,120,62},
    { 62,120,63,121,56,117,53,112,52,119,61},
    { 61,119,52,111,48,105,46,101,45,136,68},
    { 68,136,45,100,44,134,75,133,70,135,69},
}; //24个混转轮换
    /**
     * chushibianma holds the preset 24-letter codes that init uses when order is 0..10, one row
     * per order value.
     */
    private static final String[] chushibianma = {
        "aaaaaaaaaaaaaaaaaaaaaaaa",
    "bcafaaakaagaaadaacaaeaaa",
    "gaceiacasqajbecaaonovcqa",
    "kqtlbauluajrecaujmatjcaj",
    "jkolmauaaccatnanjajrcaaa",
    "ngttasadhjctsceoajjcajja",
    "slldhagadjvtpacofcalecca",
    "hblhpelfpahlscatcaabcaaa",
    "aanaacacqcajgcagpgajjeat",
    "fuaauacosqcolvcaktaaaaea",
    "mqaamqojkaalgeacaajaarjq",
    "aactclappqaaucaaaatjhako"};

	//棋子边面数据
	private static final int[][] picemian={
	  {3,0,5,24,0,1,0},
	  {3,0,4, 1,1,9,3},
	  {3,1,2,14,2,9,2}, 
	  {3,1,3,13,4,14,1}, 
	  {3,1,4, 2,1,13,3}, 
	  {3,1,5,24,1,2,0},
	  {3,2,2,18,2,13,2},
	  {3,2,3,17,4,18,1}, 
	  {3,2,4, 3,1,17,3}, 
	  {3,2,5,24,2,3,0},
	  {3,3,2, 6,2,17,2},
	  {3,3,3, 5,4,6,1},
	  {3,0,1, 5,3,3,4},  //13
	  {3,0,0, 3,5,24,3},
	  {3,0,2,10,2,5,2}, 
	  {3,0,3, 9,4,10,1}, 
	  {3,12,4,13,1,18,3}, 
	  {3,12,3,18,4,19,1}, 
	  {3,18,5,28,0,19,0}, 
	  {3,17,5,28,1,18,0}, 
	  {3,12,2,19,2,23,2}, 
	  {3,19,3,22,4,23,1}, 
	  {3,16,1,22,3,19,4}, //23
	  {3,16,0, 19,5,28,2},
	  {3,7,2, 22,2,16,2}, 
	  {3,6,4,  7,1,16,3}, 
	  {3,6,3,16,4,17,1},
	  {3,16,5,28,3,17,0},
	  {3,7,3,21,4,22,1},
	  {3,4,1,21,3,7,4},
	  {3,4,0, 7,5,25,0},
	  {3,6,5,25,1,7,0}, 
	  {3,4,2,11,2,21,2}, //33
	  {3,4,3,10,4,11,1}, 
	  {3,4,4, 5,1,10,3}, 
	  {3,4,5,25,2,5,0},
	  {3,5,5,25,3,6,0},
	  {3,21,5,29,0,22,0},
	  {3,20,5,29,1,21,0},
	  {3,11,3,20,4,21,1},
	  {3,8,1,20,3,11,4},  
	  {3,8,0, 11,5,26,0},
	  {3,10,5,26,1,11,0}, //43
	  {3,9,5, 26,2,10,0},
	  {3,22,5,29,2,23,0},
	  {3,20,0,23,5,29,3},
	  {3,15,3,23,4,20,1},
	  {3,8,2, 15,2,20,2},
	  {3,8,3, 14,4,15,1},
	  {3,8,4,  9,1,14,3},
	  {3,8,5, 26,3,9,0},
	  {3,12,1,23,3,15,4}, 
	  {3,12,0,15,5,27,0},//53
	  {3,14,5,27,1,15,0},
	  {3,13,5,27,2,14,0},
	  {3,12,5,27,3,13,0}, 
	  {2,0,10,1,6},
	  {2,1,7,9,8},
	  {2,1,8,14,7},
	  {2,1,9,13,9},
	  {2,1,10,2,6},
	  {2,2,7,13,8},
	  {2,2,8,18,7}, //63
	  {2,2,9, 17,9},
	  {2,2,10,3,6},
	  {2,3,7,17,8}, 
	  {2,3,8,6,7},
	  {2,3,9,5,9},  
	  {2,0,6,3,10}, 
	  {2,0,7,5,8},
	  {2,0,8,10,7},
	  {2,0,9,9,9},
	  {2,13,7,18,8}, //73
	  {2,12,9,18,9}, 
	  {2,18,10,19,6},
	  {2,12,8,19,7}, 
	  {2,19,8,23,7}, 
	  {2,19,9,22,9},
	  {2,16,6,19,10},
	  {2,16,10,17,6},
	  {2,17,10,18,6},
	  {2,16,7,22,8}, 
	  {2,7,7, 16,8}, //83
	  {2,6,9, 16,9},
	  {2,6,8, 17,7},
	  {2,5,10,6,6},
	  {2,6,10,7,6},
	  {2,7,8, 22,7},
	  {2,7,9, 21,9},
	  {2,4,6,7,10}, 
	  {2,4,10,5,6},
	  {2,4,9,10,9},
	  {2,4,8,11,7},  //93
	  {2,4,7, 21,8}, 
	  {2,5,7, 10,8}, 
	  {2,21,10,22,6},
	  {2,20,10,21,6},
	  {2,11,8, 21,7},
	  {2,11,9, 20,9},
	  {2,8,6,  11,10},
	  {2,10,10,11,6},
	  {2,9, 10,10,6},
	  {2,15,8, 20,7}, //103
	  {2,8,7 , 20,8}, 
	  {2,8,8 , 15,7},
	  {2,8,9 , 14,9},
	  {2,9,7 , 14,8},
	  {2,8,10, 9,6},
	  {2,14,10,15,6},
	  {2,15,9,23, 9},
	  {2,12,7,23,8},
	  {2,20,6,23,10}, //112
	  {2,22,10,23,6},
	  {2,12,10,13,6},
	  {2,13,10,14,6},
	  {2,12, 6,15,10},
	  };

	//编码参数
	private static final String[] bianmacanshu={
	  "00000000000",
	  "11111011111",
      "00000100001", 
	  "11110011110",
      "00001100011",
      "11100011100", 
	  "00011100111",
      "11000011000", 
	  "00111101111",
      "10000010000", 
	  "01111111111",
      "00110001110", 
	  "10001010011",
	  "01100111101", 
	  "00010000110", 
	  "11001011011", 
	  "00100101101", 
	  "10010010110", 
	  "01001111011",
	  "00100001100",
	  "10011010111", 
	  "01000111001",
	};

//基本面关系
  private static final int[][] mianguanxi ={
	  {3,5,10, 9,1},{0,9,14,13,2},
	  {1,13,18,17,3},{2,17,6,5,0},{7,21,11,10,5},
	  {4,10,0,3,6},{5,3,17,16,7},{6,16,22,21,4},
	  {11,20,15,14,9},{8,14,1,0,10},
	  {9,0,5,4,11},{10,4,21,20,8},{15,23,19,18,13},
	  {12,18,2,1,14},{13,1,9,8,15},
	  {14,8,20,23,12},{19,22,7,6,17},{16,6,3,2,18},
	  {17,2,13,12,19},{18,12,23,22,16},
	  {23,15,8,11,21},{20,11,4,7,22},{21,7,16,19,23},
	  {22,19,12,15,20}
	};

	//边面关系
  private static final int[][] bianguanxi ={
	  {3,7,9,5, 0},{3,7,9,5, 0},{3,7,9,5, 0},{3,7,9,5, 0},
	  {3,7,9,5, 0},{3,7,9,5, 0},{3,7,9,5, 0},{3,7,9,5, 0},
	  {3,7,9,5, 0},{3,7,9,5, 0},{3,7,9,5, 0},{3,7,9,5, 0},
	  {3,7,9,5, 0},{3,7,9,5, 0},{3,7,9,5, 0},{3,7,9,5, 0},
	  {3,7,9,5, 0},{3,7,9,5, 0},{3,7,9,5, 0},{3,7,9,5, 0},
	  {3,7,9,5, 0},{3,7,9,5, 0},{3,7,9,5, 0},{3,7,9,5, 0}
	};


	//面关系
  private static final int[][] mianguanxiq ={
	  {3,5,10,4,5,3,8,2,10,2,7,1,9,4,9,3,1,1,6,0},
	  {0,5,10,4,9,3,8,2,14,2,7,1,13,4,9,3,2,1,6,0},
	  {1,5,10,4,13,3,8,2,18,2,7,1,17,4,9,3,3,1,6,0},
	  {2,5,10,4,17,3,8,2,6,2,7,1,5,4,9,3,0,1,6,0},
	  {7,5,10,4,21,3,8,2,11,2,7,1,10,4,9,3,5,1,6,0},
	  {4,5,10,4,10,3,8,2,0,2,7,1,3,4,9,3,6,1,6,0},
	  {5,5,10,4,3,3,8,2,17,2,7,1,16,4,9,3,7,1,6,0},
	  {6,5,10,4,16,3,8,2,22,2,7,1,21,4,9,3,4,1,6,0},
	  {11,5,10,4,20,3,8,2,15,2,7,1,14,4,9,3,9,1,6,0},
	  {8,5,10,4,14,3,8,2,1,2,7,1,0,4,9,3,10,1,6,0},

	  {9,5,10,4,0,3,8,2,5,2,7,1,4,4,9,3,11,1,6,0},
	  {10,5,10,4,4,3,8,2,21,2,7,1,20,4,9,3,8,1,6,0},
	  {15,5,10,4,23,3,8,2,19,2,7,1,18,4,9,3,13,1,6,0},
	  {12,5,10,4,18,3,8,2,2,2,7,1,1,4,9,3,14,1,6,0},
	  {13,5,10,4,1,3,8,2,9,2,7,1,8,4,9,3,15,1,6,0},

	  {14,5,10,4,8,3,8,2,20,2,7,1,23,4,9,3,12,1,6,0},
	  {19,5,10,4,22,3,8,2,7,2,7,1,6,4,9,3,17,1,6,0},
	  {16,5,10,4,6,3,8,2,3,2,7,1,2,4,9,3,18,1,6,0},
	  {17,5,10,4,2,3,8,2,13,2,7,1,12,4,9,3,19,1,6,0},
	  {18,5,10,4,12,3,8,2,23,2,7,1,22,4,9,3,16,1,6,0},

	  {23,5,10,4,15,3,8,2,8,2,7,1,11,4,9,3,21,1,6,0},
	  {20,5,10,4,11,3,8,2,4,2,7,1,7,4,9,3,22,1,6,0},
	  {21,5,10,4,7,3,8,2,16,2,7,1,19,4,9,3,23,1,6,0},
	  {22,5,10,4,19,3,8,2,12,2,7,1,15,4,9,3,20,1,6,0}
	};

	//初始面位置
  private int mianweizhi[]={0,2,4,6,8,10,1,3,5,7,9};

	//字母到坐标转换
  private static final int [][] zddata={
		{1,0,0},{2,0,0},{3,0,0},{0,0,0},
		{1,1,0},{2,1,0},{3,1,0},{0,1,0},                          
		{1,1,1},{2,1,1},{3,1,1},{0,1,1},                          
		{1,1,2},{2,1,2},{3,1,2},{0,1,2},                          
		{1,1,3},{2,1,3},{3,1,3},{0,1,3},                          
		{1,2,0},{2,2,0},{3,2,0},{0,2,0}                           
	};                                                             
                                                                      
	//视点旋转角度                                                               
	private final static double[] jiaodu0={0,90,-90};               
	private final static double[] jiaodu1={0,35.26438968,90,144.73561032};    
	private final static double[] jiaodu2={0,120,-120,30,150,-90,-30,90,210};
                                                                
	//各种色彩
	private int[][] colors={ {0,0,0},{0,0,128},{0,0,255},{0,85,0},{0,85,128},{0,85,255},
		{0,170,0},{0,170,128},{0,170,255},{0,255,0},{0,255,128},{0,255,255},
		{128,0,0},{128,0,128},{128,0,255},{128,85,0},{128,85,128},{128,85,255},
		{128,170,0},{128,170,128},{128,170,255},{128,255,0},{128,255,128},{128,255,255},
		{255,0,0},{255,0,128},{255,0,255},{255,85,0},{255,85,128},{255,85,255},
		{255,170,0},{255,170,128},{255,170,255},{255,255,0},{255,255,128},{255,255,255},
		{140,140,140}
	};                                                          


	//初始11个正体位置		    
	//  第一个0透明，1红，2黄，3棕                 
	//             4粉，5橙，6浅兰
	//             7天蓝，8紫，9绿，10蓝          
	private static final  int peise[][]={	
			{0, 31,1,28,26,17,3,12,33,2,19,13,24,7,23,27,15,5,4,32,30,9,8,16,14,11,21, 6,35,18,25,21},   //第一种2个单色面，第1种 
			{0, 2,6,27,11,33,13,21, 3,26,35,12,27,2,21,24,3,12,13,11,24,26,35,6,33,13,9, 7,14,18,21},   //第一种2个单色面，第2种  
			{0, 1,3,2,3,4,2,1, 4,1,3,4,2,8,10,5,11,5,11,6,8,10,8,10,5,11,6,11,6,8,10,5,21},             //第一种3个单色面  
			{0, 1,2,6,5,4,3,7, 11,10,9,8,12,3,10,11,2,6,14,4,13,5,1,13,5,1,14,4,11,2,6,3,10,21},                            //第二种，无六个单色面  
	}; 


	//棋子朝向线序
	private int zhengtizhuan[]={0,0,0,1,4,2,1,4,2,5,5,5};

	//6个正体面序列
	private int mianlh[][]={
		{11, 8, 9,10,21,15,1,5,20,14,0,4,23,13,3,7,22,12,2,6,19,18,17,16,28,25,26,27},
		{15,12,13,14,20,19,2, 9,23,18,1,8,22,17,0,11,21,16,3,10,7, 6, 5, 4,28,29,26,24},
		{0, 1, 2, 3,10,14,18,6, 9,13,17,5, 8,12,16,4, 11,15,19,7,20, 23,22,21,24,25,29,27},
		{7, 4, 5, 6,10, 3,16,21,22,11,0,17,19,20, 9,2,18,23,8, 1,12, 15,14,13,28,25,26,29},
		{20,21,22,23,11, 7,19,15,8,4,16,12,9, 5,17,13,10,6,18,14, 0,3, 2,1,29,25,24,27},
		{16,17,18,19,23,7,3,13,12,22,6,2,15,21,5,1,14,20,4,0,8, 11, 10, 9,28,27,26,25},
	};

	//6个正体正方向     
	private int[] zhengtimian={24,29,4,14,19,9};

  private int mianxuhao[]={
	3,5,4,11,20,23,22,7,21,
	8,15,12,19,16,17,6,0,10,
	13,2,18,9,1,14
  };

//检查编码构造是否合法：每个棋子边面最多被占用一次


  boolean IsGouzao(String bianma)
  {
	  // Checks that a 24-letter code can be built. Each letter picks a row of bianmacanshu whose
	  // eleven digits become 0/1 flags in mainf[face]; rows 24..29 stay zero. A picemian row lists
	  // a count and then that many (face, slot) pairs. The code is rejected when any of the 116
	  // rows has more than one flagged pair. Example: row {3,0,5,24,0,1,0} reads mainf[0][5],
	  // mainf[24][0] and mainf[1][0], so flags at both [0][5] and [1][0] fail.
	  boolean isgouzao=true;                            
	  int[][]  mainf=new int[30][11];                       
	  int i,j,k,w0;
	  char ch;

	  for(i=0;i<24;i++)
	  {
		  ch=bianma.charAt(i);
		  // Letters outside 'a'..'v' fail at once; in range, w0 is 0..21, which matches the 22
		  // rows of bianmacanshu.
		  if((ch<'a')||(ch>'v')){isgouzao=false;break;}
		  w0=ch-'a'; 
		  for(j=0;j<11;j++)
		  {
			  // Subtracting '0' turns each digit character of the row into the number 0 or 1.
			  mainf[i][j]=bianmacanshu[w0].charAt(j)-'0';
		  };
	  };
	  for(i=24;i<30;i++)
	  {
		  for(j=0;j<11;j++)  mainf[i][j]=0;
	  }
	  // Only pairs read from picemian are tested, so a row with two pairs reads entries 1..4 and a
	  // row with three pairs reads 1..6.
	  for(i=0;i<116;i++)
	  {
		  w0=picemian[i][0];
		  j=0;
		  for(k=0;k<w0;k++)
		  {
			  if(mainf[picemian[i][k*2+1]][picemian[i][k*2+2]]==1)
			  {
				  j++;;
			  };
		  };
		  // Stops at the first piece claimed by two flags, since a single conflict already makes
		  // the code unbuildable.
		  if(j>1)
		  {
			  isgouzao=false;
			  break;
		  };
	  };
	  return (isgouzao);
  };                             

//计算其自由面能否解开转
  boolean IsMove(String bianma)
  {
	  // Checks that every face can be freed. mianguanxiq row i is five groups of four: a neighbour
	  // face and three of its slots. A face whose fifteen neighbour cells are all clear has its
	  // own flags wiped and is marked in mzt, and the scan starts again because that may free
	  // others. The code passes only if all 24 faces end up marked. Example: the first group of
	  // row 0 is {3,5,10,4}, which reads mainf[3][5], mainf[3][10] and mainf[3][4].
	  boolean ismove=true;                            
	  int[][]  mainf=new int[30][11];                       
	  int[] mzt=new int[24];
	  int i,j,w0;
	  char ch;

	  for(i=0;i<24;i++)
	  {
		  ch=bianma.charAt(i);
		  if((ch<'a')||(ch>'v')){ismove=false;break;}
		  w0=ch-'a'; 
		  for(j=0;j<11;j++)
		  {
			  mainf[i][j]=bianmacanshu[w0].charAt(j)-'0';
		  };
	  };
	  for(i=24;i<30;i++)
	  {
		  for(j=0;j<11;j++)  mainf[i][j]=0;
	  };
	  for (i=0;i<24;i++)
	  {
		  mzt[i]=0;
	  };
	  int jieok=1;
	  while (jieok==1)
	  { 
		  jieok=0;
		  for(i=0;i<24;i++)
		  {          
			  if(mzt[i]==0)
			  {
				  int k=0;                                     
				  for (j=0;j<5;j++)            
				  {
					  if(mainf[mianguanxiq[i][j*4]][mianguanxiq[i][j*4+1]]==1) k++;
					  if(mainf[mianguanxiq[i][j*4]][mianguanxiq[i][j*4+2]]==1) k++;
					  if(mainf[mianguanxiq[i][j*4]][mianguanxiq[i][j*4+3]]==1) k++;
				  };
				  if(k==0){
					  for(w0=0;w0<11;w0++)  mainf[i][w0]=0;
					  mzt[i]=1;
					  jieok=1;
					  // Breaking out and rescanning from face 0 after each change lets faces
					  // earlier in the order benefit from the flags just cleared.
					  break;
				  };
			  };
		  };
	  };


	  int ww0=0;

	  // Any face left unmarked means the peeling got stuck, so the code is rejected.
	  for(i=0;i<24;i++) {if(mzt[i]==0) ww0++;};
	  if(ww0>0) ismove=false;                       
	  return (ismove);
  }; 




	//随机生成24块的编码字符串
	String sjbianma()
	{ int [][] shu=new int[30][11];
		// Builds a random code in two phases. shu starts at 2 (undecided) for real faces and 0 for
		// 24..29. For each face, xhao collects rows whose 1-flags all land on cells still at 2; a
		// random number 0..199 taken modulo the count chooses one, and with fewer than two
		// candidates row 0 is used.
		int [] bianma=new int[24];
		int [] xhao=new int[24];
		int [] ma=new int[11];
		int [] SX=new int[24];
		int i,j,k,m,n,p,q,p1;
		String s;
		for(i=0;i<24;i++)for(j=0;j<11;j++)shu[i][j]=2;
		for(i=24;i<30;i++)for(j=0;j<11;j++)shu[i][j]=0;
		// m limits the rows tried: 11 when order is 11, else all 22.
		for(i=0;i<24;i++) { n=0;m=22;if(order==11)m=11;
			for(j=0;j<m;j++) { for(k=0;k<11;k++) ma[k]=bianmacanshu[j].charAt(k)-'0';
								p=0;for(k=0;k<11;k++)if(ma[k]==1&&shu[i][k]<2)p=p+1;
								if(p==0){xhao[n]=j;n=n+1;}
							}
			p=(int)Math.floor(Math.random()*200);if(n>1)p1=xhao[p%n];else p1=0;
			bianma[i]=p1;
			for(k=0;k<11;k++)ma[k]=bianmacanshu[p1].charAt(k)-'0';
			// Each flag of the chosen row sets its own cell to 1. mianweizhi turns the slot k into
			// a ring position, PiceLunHuan gives that piece's picemian row, and every other (face,
			// slot) pair of that row is set to 0, so no later face can claim the same piece.
			for(k=0;k<11;k++)if(ma[k]==1) {shu[i][k]=1;
											q=mianweizhi[k];
											p=PiceLunHuan[i][q]-24;
											for(j=0;j<picemian[p][0];j++) { if(picemian[p][j*2+1]!=i)
																		  shu[picemian[p][j*2+1]][picemian[p][j*2+2]]=0;
																		}
											}
		}
		// Cells nobody claimed become 0, so shu holds only 0 and 1 from here on.
		for(i=0;i<24;i++)for(j=0;j<11;j++)if(shu[i][j]==2)shu[i][j]=0;
		

		// Second phase, using the same peeling as IsMove. While faces stay stuck, one stuck face
		// p1 is picked at random; the first flagged neighbour face in its mianguanxiq groups is
		// reset to row 0 and its cells cleared, and peeling runs again.
		for(i=0;i<24;i++)SX[i]=0;
		n=1;
		while(n==1) { k=1;
					  while(k==1){k=0;
								for(i=0;i<24;i++) { if(SX[i]==0){	p=0;
																	for(j=0;j<5;j++)
																{ if(shu[mianguanxiq[i][j*4]][mianguanxiq[i][j*4+1]]==1)p=p+1;
																  if(shu[mianguanxiq[i][j*4]][mianguanxiq[i][j*4+2]]==1)p=p+1;
																  if(shu[mianguanxiq[i][j*4]][mianguanxiq[i][j*4+3]]==1)p=p+1;
																}
																if(p==0) {for(j=0;j<11;j++)shu[i][j]=0;
																		  SX[i]=1;k=1;break;
																		  }
															}
															
												}															
								
								}
					n=0;p=0;for(i=0;i<24;i++) { if(SX[i]==0){xhao[p]=i;p=p+1;}
											  }
					if(p>0) {p1=(int)Math.floor(Math.random()*200);if(p>1)p1=xhao[p1%p];else p1=xhao[0];
					         p=-1;
							 for(j=0;j<5;j++)
								{ 
									if(shu[mianguanxiq[p1][j*4]][mianguanxiq[p1][j*4+1]]==1) {p=mianguanxiq[p1][j*4];break;}
									if(shu[mianguanxiq[p1][j*4]][mianguanxiq[p1][j*4+2]]==1) {p=mianguanxiq[p1][j*4];break;}
									if(shu[mianguanxiq[p1][j*4]][mianguanxiq[p1][j*4+3]]==1) {p=mianguanxiq[p1][j*4];break;}
								}
							// When a stuck face has no flagged neighbour, p stays -1 and n stays
							// 0, which ends the outer loop with some faces still stuck.
							if(p>=0) {bianma[p]=0;for(k=0;k<11;k++)shu[p][k]=0;SX[p]=1;n=1;}	
							}
					
					}
		// Row numbers 0..21 map straight onto the letters 'a'..'v', the same range that IsGouzao
		// accepts.
		s="";for(j=0;j<24;j++)s=s+"abcdefghijklmnopqrstuv".charAt(bianma[j]);
		return(s);
	}
	
	
	void MakeCube(String s)
	{ int i,j,k,r,l,e,m,p;
		int [] WZ=new int[3];
		int [] BZ=new int[116];
		
		Surface qg=new Surface();
		int [][] shu=new int[30][11];
		for(i=0;i<24;i++) { j=s.charAt(i)-'a';
							for(k=0;k<11;k++)shu[i][k]=bianmacanshu[j].charAt(k)-'0';
							}
		for(i=24;i<30;i++)for(j=0;j<11;j++)shu[i][j]=0;
		for(i=0;i<24;i++) { j=s.charAt(i)-'a';if(j<11)  {
				Cube[i]=CopyPiece(Gouzaokuai[0]);
				// 32.72727272727273 is 360/11. MTurn only fills sa; zhuandong then applies it to
				// every vertex of the piece.
				MTurn(0,32.72727272727273*j);
				zhuandong(Cube[i]);
				CubeTurn[i]=j;
				// The face gets colour i+1 of the chosen peise row and label mian i+1; colour
				// editing and the Face parameters select faces by that label.
				Cube[i].face[0].c=peise[peisezhi][i+1];
				Cube[i].face[0].mian=i+1;
				Cube[i].sx=0;		
			}else { Cube[i]=CopyPiece(Gouzaokuai[1]);
					j=j-11;						
					MTurn(0,32.72727272727273*j);
					zhuandong(Cube[i]);
					Cube[i].face[5].c=peise[peisezhi][i+1];
					Cube[i].face[5].mian=i+1;
					Cube[i].sx=1;
					CubeTurn[i]=j;
					
				}		
			// A zddata row gives three quarter-turn counts: about z (axis 30), then y (axis 31),
			// then z again. Zero counts are skipped.
			if(zddata[i][0]>0){ MTurn(30,zddata[i][0]*90);zhuandong(Cube[i]);}
			if(zddata[i][1]>0){MTurn(31,zddata[i][1]*90);zhuandong(Cube[i]);}
			if(zddata[i][2]>0){ MTurn(30,zddata[i][2]*90);zhuandong(Cube[i]);}
			}
		
		// Mxz[24] becomes vertex 1 of template 5 and Mxz[25] the midpoint of vertices 3 and 5 of
		// template 4; they serve as the turning axes for the 120 and 180 degree fixes below.
		Mxz[24].x=Gouzaokuai[5].p[1].x;Mxz[24].y=Gouzaokuai[5].p[1].y;Mxz[24].z=Gouzaokuai[5].p[1].z;
		Mxz[25]=zhongdian(Gouzaokuai[4].p[3],Gouzaokuai[4].p[5],0.5);
		// Rings share pieces, so BZ marks each of the 116 ring pieces once it is built and later
		// rings skip it.
		for(i=0;i<116;i++)BZ[i]=0;
		for(i=0;i<24;i++) for(j=0;j<11;j++) { p=PiceLunHuan[i][j]-24;
												//构造周边块
											 if(BZ[p]==0) { BZ[p]=1;
															// m packs the flags of the piece's (face, slot)
															// pairs as a binary number, first pair most
															// significant, and WZ keeps face+1 for each pair.
															// Example: three pairs flagged 0,1,0 give m 2. A
															// code that passed IsGouzao has at most one flag per
															// piece, so m is 0, 1, 2 or 4.
															r=picemian[p][0];m=0;
															for(k=0;k<r;k++) { l=picemian[p][2*k+1];e=picemian[p][2*k+2];
																			   m=m*2+shu[l][e];
																			   WZ[k]=l+1;
															}
															
															// Three-pair pieces: with no flag, template 2 is
															// used as it is; otherwise template 5 is turned by 0
															// or plus or minus 120 degrees about Mxz[24] and its
															// three colours are rotated to match. -180*2/3 is
															// integer arithmetic and gives -120.
															if(r==3) { 
																		if(m==0) { Cube[p+24]=CopyPiece(Gouzaokuai[2]);
										
																				   Cube[p+24].face[0].c=peise[peisezhi][WZ[0]];
																				   Cube[p+24].face[0].mian=WZ[0];
																				   
																				   Cube[p+24].face[5].c=peise[peisezhi][WZ[1]];
																				   Cube[p+24].face[5].mian=WZ[1];
																				   Cube[p+24].face[6].c=peise[peisezhi][WZ[2]];
																				   Cube[p+24].face[6].mian=WZ[2];
																																	   
																				 }else if(m==1) { Cube[p+24]=CopyPiece(Gouzaokuai[5]);
																								  MTurn(24,-180*2/3);zhuandong(Cube[p+24]);
																							
																								  Cube[p+24].face[0].c=peise[peisezhi][WZ[1]];
																								  Cube[p+24].face[0].mian=WZ[1];																																	    Cube[p+24].face[6].c=peise[peisezhi][WZ[2]];
																				   												Cube[p+24].face[6].mian=WZ[2];
																				   												Cube[p+24].face[7].c=peise[peisezhi][WZ[0]];
																				   												Cube[p+24].face[7].mian=WZ[0];
																								}else if(m==2) { Cube[p+24]=CopyPiece(Gouzaokuai[5]);
																												 MTurn(24,180*2/3);zhuandong(Cube[p+24]);
													
																								                 Cube[p+24].face[0].c=peise[peisezhi][WZ[0]];
																												 Cube[p+24].face[0].mian=WZ[0];																														
																				   												 Cube[p+24].face[6].c=peise[peisezhi][WZ[1]];
																				   												 Cube[p+24].face[6].mian=WZ[1];
																				   												 Cube[p+24].face[7].c=peise[peisezhi][WZ[2]];
																				   												 Cube[p+24].face[7].mian=WZ[2];
																								}else if(m==4) { Cube[p+24]=CopyPiece(Gouzaokuai[5]);	
																												 
																								                 Cube[p+24].face[0].c=peise[peisezhi][WZ[2]];
																												 Cube[p+24].face[0].mian=WZ[2];
																				   												 Cube[p+24].face[6].c=peise[peisezhi][WZ[0]];
																				   												 Cube[p+24].face[6].mian=WZ[0];
																				   												 Cube[p+24].face[7].c=peise[peisezhi][WZ[1]];
																				   												 Cube[p+24].face[7].mian=WZ[1];
																								} 
															}
															else if(r==2) { if(m==0) { Cube[p+24]=CopyPiece(Gouzaokuai[3]);
													
																				   Cube[p+24].face[0].c=peise[peisezhi][WZ[0]];
																				   Cube[p+24].face[0].mian=WZ[0];											 
																				   Cube[p+24].face[1].c=peise[peisezhi][WZ[1]];
																				   Cube[p+24].face[1].mian=WZ[1];				   																												
																				 }else if(m==1) { Cube[p+24]=CopyPiece(Gouzaokuai[4]);
																								 
																							      MTurn(25,180);zhuandong(Cube[p+24]);
																				
																					              Cube[p+24].face[0].c=peise[peisezhi][WZ[0]];
																					              Cube[p+24].face[0].mian=WZ[0];					   						
																				   				  Cube[p+24].face[1].c=peise[peisezhi][WZ[1]];
																				   				  Cube[p+24].face[1].mian=WZ[1];				   											
																								}else if(m==2) { Cube[p+24]=CopyPiece(Gouzaokuai[4]);
																						
																												 Cube[p+24].face[0].c=peise[peisezhi][WZ[1]];
																												 Cube[p+24].face[0].mian=WZ[1];										 
																												 Cube[p+24].face[1].c=peise[peisezhi][WZ[0]];
																												 Cube[p+24].face[1].mian=WZ[0];											
																								}																						    
																}
															// (10-j) steps place the piece at ring position j
															// before zddata carries it to face i.
															MTurn(0,(10-j)*32.59);
															if(Cube[p+24]!=null) {
																zhuandong(Cube[p+24]);
																if(zddata[i][0]>0){ MTurn(30,zddata[i][0]*90);zhuandong(Cube[p+24]);}
																if(zddata[i][1]>0){MTurn(31,zddata[i][1]*90);zhuandong(Cube[p+24]);}
																if(zddata[i][2]>0){ MTurn(30,zddata[i][2]*90);zhuandong(Cube[p+24]);}
															}else Mtext=Mtext+"第 "+p+"块没有构造"+"\n";
												}
											}
		// Recomputes Mxz[0..23] as the point 0.7 of the way out along the original Mxz[0], carried
		// to each face by its zddata turns. PaiXupiece and Isxianshi(int) test these points
		// against the origin.
		Mxz[24].x=0;Mxz[24].y=0;Mxz[24].z=0;
		Mxz[26]=zhongdian(Mxz[24],Mxz[0],0.7);
		for(i=0;i<24;i++) { 
			               MTurn(30,zddata[i][0]*90);
						   Mxz[i]=DianZhuanDong(Mxz[26]);
                           if(zddata[i][1]>0) {MTurn(31,zddata[i][1]*90);
												Mxz[i]=DianZhuanDong(Mxz[i]);
												}
						   if(zddata[i][2]>0) { MTurn(30,zddata[i][2]*90);
												Mxz[i]=DianZhuanDong(Mxz[i]);
												}		
		}
		// zhengtikuai starts from jikuai. Mxz[26..31] are set to six directions built by half and
		// quarter turns of the y and z axes, and each one cuts a plane at distance 1.05.
		zhengtikuai=CopyPiece(jikuai);
	
		MTurn(30,180);Mxz[26]=DianZhuanDong(Mxz[31]);
		MTurn(31,90);Mxz[27]=DianZhuanDong(Mxz[30]);
		Mxz[28]=DianZhuanDong(Mxz[27]);Mxz[29]=DianZhuanDong(Mxz[28]);
		for(i=26;i<32;i++) { 
							   qg.a=Mxz[i].x;qg.b=Mxz[i].y;qg.c=Mxz[i].z;qg.d=1.05;
							   zhengtikuai=qiege(zhengtikuai,qg);
		}	  	
		
		// Every slot starts out holding the piece of the same number.
		for(i=0;i<140;i++)CubeX[i]=i;
	}
	
	
	void Chongzhuangkuai(int bh )
	{ int i,j,k,i1;
		Piece  kuai;
		for(j=0;j<11;j++){
			i=CubeX[PiceLunHuan[bh][j]];
			i1=Cube[i].sx-1;
			// kuai keeps the pose the animation left, so the rebuilt piece can be turned until it
			// matches it.
			kuai=CopyPiece(Cube[i]);
			for(k=0;k<Cube[i].ds-1;k++) { Cube[i].p[k].x=Gouzaokuai[i1].p[k].x; 
							  Cube[i].p[k].y=Gouzaokuai[i1].p[k].y; 
							  Cube[i].p[k].z=Gouzaokuai[i1].p[k].z; 
							  }
			// Same placement as in MakeCube: (10-j) steps of about 32.59 degrees, then the zddata
			// quarter turns.
			MTurn(3,(10-j)*32.59);
			 zhuandong(Cube[i]);
			 if(zddata[bh][0]>0){ MTurn(30,zddata[bh][0]*90);zhuandong(Cube[i]);}
			 if(zddata[bh][1]>0){MTurn(31,zddata[bh][1]*90);zhuandong(Cube[i]);}
			 if(zddata[bh][2]>0){ MTurn(30,zddata[bh][2]*90);zhuandong(Cube[i]);}
			 // sx 3 pieces can sit three ways: at most three 120-degree turns about vertex 1,
			 // stopping once vertex 0 is within 0.03 of the saved copy.
			 if(kuai.sx==3) {   Mxz[24].x=Cube[i].p[1].x;Mxz[24].y=Cube[i].p[1].y;Mxz[24].z=Cube[i].p[1].z;
								MTurn(24,180*2/3);
								for(k=0;k<3;k++) {if(distance(kuai.p[0],Cube[i].p[0])<0.03)break;
													zhuandong(Cube[i]);
											 }
			}else if(kuai.sx==5) {   Mxz[24]=zhongdian(Cube[i].p[0],Cube[i].p[1],0.5);
									Mxz[24]=zhongdian(Mxz[24],Cube[i].p[7],0.33333333333);
								MTurn(24,180*2/3);
								for(k=0;k<3;k++) {if(distance(kuai.p[7],Cube[i].p[7])<0.03)break;
													zhuandong(Cube[i]);
											 }
							}else if(kuai.sx==4) {  	Mxz[24]=zhongdian(Cube[i].p[3],Cube[i].p[5],0.5);
								                        MTurn(24,180);
												  if(distance(kuai.p[1],Cube[i].p[1])>0.03)zhuandong(Cube[i]);			                       
								  }else if(kuai.sx==6) {  	Mxz[24]=zhongdian(Cube[i].p[0],Cube[i].p[15],0.5);																	
								                        MTurn(24,180);
												  if(distance(kuai.p[2],Cube[i].p[2])>0.03)zhuandong(Cube[i]);			                       
								  }
							
	}
		
	}
	Point3d zhongdian(Point3d p1,Point3d p2,double d)
	{
		Point3d p=new Point3d();
		p.x=p1.x+(p2.x-p1.x)*d;
		p.y=p1.y+(p2.y-p1.y)*d;
		p.z=p1.z+(p2.z-p1.z)*d;
		return(p);
	}
	
	Point3d kongzhidian(Point3d p0,Point3d p1,Point3d p2)
	{
		Point3d p;
		double d,d2,d3,t;
		Point3d p11;
		p=zhongdian(p1,p2,0.5);
		d=(p1.x-p0.x)*(p1.x-p0.x)+(p1.y-p0.y)*(p1.y-p0.y)+(p1.z-p0.z)*(p1.z-p0.z);
		d2=(p.x-p0.x)*(p.x-p0.x)+(p.y-p0.y)*(p.y-p0.y)+(p.z-p0.z)*(p.z-p0.z);

		// With a zero radius, a chord through the centre, or a midpoint not inside the circle, the
		// chord midpoint is returned, which draws the side as nearly straight.
		if(d>0.1e-9&&d2>0.1e-9&&d2<d){p11=zhongdian(p0,p,d/d2);
									 d=Math.sqrt(d);
									 d3=Math.acos(Math.sqrt(d2)/d);
									 t=Math.tan(d3*2/3)/Math.tan(d3);
									 p=zhongdian(p1,p11,t);
									
									}									
		
		return(p);
	}
	
	Point3d huzhongdian(Point3d p0,Point3d p1,Point3d p2)
	{
		Point3d p;
		double d,d2;
		p=zhongdian(p1,p2,0.5);
		d=(p1.x-p0.x)*(p1.x-p0.x)+(p1.y-p0.y)*(p1.y-p0.y)+(p1.z-p0.z)*(p1.z-p0.z);

		if(d>1e-9) {d2=(p.x-p0.x)*(p.x-p0.x)+(p.y-p0.y)*(p.y-p0.y)+(p.z-p0.z)*(p.z-p0.z);
					 p=zhongdian(p0,p,Math.sqrt(d)/Math.sqrt(d2));														
					}			
		return(p);
	}
	
	Point3d hulingjiedian(Point3d p0,Point3d p0r,Point3d p1,Point3d p2)
	{
		Point3d p=new Point3d(),p1i=new Point3d(),p2i=new Point3d();
		int i;
		double d1,d2;
		if(xianshizhi(p1,p0)<0&&xianshizhi(p2,p0)>0) {p1i.x=p1.x;p1i.y=p1.y;p1i.z=p1.z;p2i.x=p2.x;p2i.y=p2.y;p2i.z=p2.z;}
		else if(xianshizhi(p1,p0)>0&&xianshizhi(p2,p0)<0){p1i.x=p2.x;p1i.y=p2.y;p1i.z=p2.z;p2i.x=p1.x;p2i.y=p1.y;p2i.z=p1.z;}
		else return(huzhongdian(p0r,p1,p2));
		d1=1;
		for(i=0;i<30;i++) { p=huzhongdian(p0r,p1i,p2i);d2=xianshizhi(p,p0);
							if(d2<0)p1i=p;else if(d2>0)p2i=p;
							d2=Math.abs(d2);
							if(d2<0.000005)break;
							
						  }
		return(p);
	}
	
	
	double xianshizhi(Point3d p0,Point3d p1)
	{
		double dd,da,db,dc;
		Point3d p0r=new Point3d(),p1r=new Point3d(),po=new Point3d();
		dbh3(p0r,p0);
		dbh3(p1r,p1);
		po.x=0;po.y=0;po.z=-(zz0+zz1);
		da=distance(p0r,p1r);db=distance(p0r,po);dc=distance(p1r,po);
		dd=(da*da+db*db-dc*dc)/2;dd=dd/(da*db);
		return(dd);
	}
	
	

Path2D gettiansepath(Piece pp,int pm){
	// Builds the screen outline of face pm of piece pp. Edges are signed 1-based indices into
	// leng; a negative one runs from leng[1] to leng[0], and leng[2] is an arc centre vertex, or
	// -1 for a straight side. Arcs become cubic curves through kongzhidian. Flat faces (sx 0) are
	// drawn only with the right winding. Faces on a convex sphere (sx > 0) or a concave one (sx <
	// 0) are drawn whole, clipped at the visible edge, or not at all, by testing vertices against
	// the sphere centre.
	Point3d p1=new Point3d(),p2=new Point3d(),p3=new Point3d(),p4=new Point3d();
	int i,np,jj,k,nn,ki,kj,kk,cc,ss=0;
	int sss;
	double cx,cy,x1,y1,x2,y2;
	Path2D bp=new Path2D.Double();
	i=pm;
	nn=pp.face[i].bs;
	// Faces labelled below 0 (makepice hides four inner faces this way) always give an empty path,
	// so they are neither painted nor hit by clicks.
	if(pp.face[i].mian>=0){
		if(pp.face[i].sx==0){
			// ki and kj are the start and end of edge 0 and kk the end of edge 1, following each
			// edge's direction; they are the three corners for the winding test.
			np=pp.face[i].edge[0];
			if(np<0){
				jj=-np;
				jj--;
				ki=pp.leng[jj][1];
				kj=pp.leng[jj][0];
				}
			else{
				np--;
				ki=pp.leng[np][0];
				kj=pp.leng[np][1];
				}
			np=pp.face[i].edge[1];
			if(np<0){
				jj=-np;
				jj--;
				kk=pp.leng[jj][0];
				}
			else{
				np--;
				kk=pp.leng[np][1];
				}
			dbh3(p1,pp.p[ki]);
			dbh3(p2,pp.p[kj]);
			dbh3(p3,pp.p[kk]);
			// The test below is twice the signed area of the projected triangle p1, p2, p3, using
			// unrounded screen coordinates in which y grows downward.
			x1=dbh5xx(p1);y1=dbh5yy(p1);
			x2=dbh5xx(p2);y2=dbh5yy(p2);
			cx=dbh5xx(p3);cy=dbh5yy(p3);
			// draw the face only when its projected orientation is negative
			if(x1*y2+y1*cx+x2*cy-y2*cx-x1*cy-y1*x2<0.0){

				// Per edge cc, p5 holds the start at 3cc, two control points at 3cc+1 and 3cc+2,
				// and the end at 3cc+3; the projected copies go into the shared dd array.
				Point3d[] p5=new Point3d[nn*3+1];
				for(cc=0;cc<nn*3+1;cc++)p5[cc]=new Point3d();

		{
		np=pp.face[i].edge[0];
		if(np<0)
			{
			jj=-np;
			jj--;
			kj=pp.leng[jj][1];
			}
		else
			{
			np--;
			kj=pp.leng[np][0];
			}
		// The path starts at the start of edge 0, and each edge then adds a curve or line to its
		// own end, which closes the loop.
		p5[0].x=pp.p[kj].x;
		p5[0].y=pp.p[kj].y;
		p5[0].z=pp.p[kj].z;

		dbh3(dd[0],p5[0]);
		bp.moveTo(dbh5x(dd[0]),dbh5y(dd[0]));
		for(cc=0;cc<nn;cc++)
			{
			k=pp.face[i].edge[cc];
			if(k<0)
				{
				jj=-k;
				jj--;
				ss=pp.leng[jj][2];
				kj=pp.leng[jj][0];
				}
			else
				{
				k--;
				ss=pp.leng[k][2];
				kj=pp.leng[k][1];
				}

			p5[(cc+1)*3].x=pp.p[kj].x;
			p5[(cc+1)*3].y=pp.p[kj].y;
			p5[(cc+1)*3].z=pp.p[kj].z;

			dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
			if(ss>=0)
				{
				// The second control point comes from calling kongzhidian with the ends swapped,
				// so each control lies near its own end of the arc.
				p5[cc*3+1]=kongzhidian(pp.p[ss],p5[cc*3],p5[(cc+1)*3]);
				p5[cc*3+2]=kongzhidian(pp.p[ss],p5[(cc+1)*3],p5[cc*3]);
				dbh3(dd[cc*3+1],p5[cc*3+1]);
				dbh3(dd[cc*3+2],p5[cc*3+2]);
				bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),
				dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),
				dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
				}
			else
				{
				bp.lineTo(dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
				}
			}
		}
		}
			}
		else if(pp.face[i].sx>0){
			// Convex case: jj is the vertex index of the sphere centre, and sss counts corners
			// whose xianshizhi is negative, that is, on the half facing the eye.
			sss=0;
			jj=pp.face[i].sx-1;
			for(k=0;k<nn;k++){
				np=pp.face[i].edge[k];
				if(np<0){
					kk=-np;
					kk--;
					ki=pp.leng[kk][1];
					}
				else{
					np--;
					ki=pp.leng[np][0];
					}
				cx=xianshizhi(pp.p[ki],pp.p[jj]);
				if(cx<0.0)sss+=1;
				}
			// All corners visible: the whole outline is drawn the same way as a flat face.
			if(sss==nn){
				Point3d[] p5=new Point3d[nn*3+1];
				for(cc=0;cc<nn*3+1;cc++)p5[cc]=new Point3d();

		{
		np=pp.face[i].edge[0];
		if(np<0)
			{
			jj=-np;
			jj--;
			kj=pp.leng[jj][1];
			}
		else
			{
			np--;
			kj=pp.leng[np][0];
			}
		p5[0].x=pp.p[kj].x;
		p5[0].y=pp.p[kj].y;
		p5[0].z=pp.p[kj].z;

		dbh3(dd[0],p5[0]);
		bp.moveTo(dbh5x(dd[0]),dbh5y(dd[0]));
		for(cc=0;cc<nn;cc++)
			{
			k=pp.face[i].edge[cc];
			if(k<0)
				{
				jj=-k;
				jj--;
				ss=pp.leng[jj][2];
				kj=pp.leng[jj][0];
				}
			else
				{
				k--;
				ss=pp.leng[k][2];
				kj=pp.leng[k][1];
				}

			p5[(cc+1)*3].x=pp.p[kj].x;
			p5[(cc+1)*3].y=pp.p[kj].y;
			p5[(cc+1)*3].z=pp.p[kj].z;

			dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
			if(ss>=0)
				{
				p5[cc*3+1]=kongzhidian(pp.p[ss],p5[cc*3],p5[(cc+1)*3]);
				p5[cc*3+2]=kongzhidian(pp.p[ss],p5[(cc+1)*3],p5[cc*3]);
				dbh3(dd[cc*3+1],p5[cc*3+1]);
				dbh3(dd[cc*3+2],p5[cc*3+2]);
				bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),
				dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),
				dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
				}
			else
				{
				bp.lineTo(dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
				}
			}
		}
				}
			else if(sss>0){
				// Partly visible: the clipped outline can have up to two segments more than the
				// face has edges, three points each plus the start, hence nn*3+7 slots.
				Point3d[] p5=new Point3d[nn*3+7];
				for(cc=0;cc<(nn*3+7);cc++)p5[cc]=new Point3d();
				// The first scan finds an edge whose start is not visible; the second walks on
				// from there to the first edge whose start is visible, so the visible run of
				// corners begins at edge k.
				k=-1;
				for(cc=0;cc<nn;cc++){
					np=pp.face[i].edge[cc];
					if(np<0){
						sss=-np;
						sss--;
						ki=pp.leng[sss][1];
						}
					else{
						np--;
						ki=pp.leng[np][0];
						}
					x1=xianshizhi(pp.p[ki],pp.p[jj]);
					if(x1>=0.0){k=cc;break;}
					}
				for(cc=0;cc<nn;cc++){
					np=pp.face[i].edge[(cc+k+nn)%nn];
					if(np<0){
						sss=-np;
						sss--;
						ki=pp.leng[sss][1];
						}
					else{
						np--;
						ki=pp.leng[np][0];
						}
					x1=xianshizhi(pp.p[ki],pp.p[jj]);
					if(x1<0.0){k=(cc+k+nn)%nn;break;}
					}
				// k is now the first edge whose start lies on the drawn side
				cc=0;np=pp.face[i].edge[(k+nn-1)%nn];
				if(np<0){
					sss=-np;
					sss--;
					kk=pp.leng[sss][0];
					kj=pp.leng[sss][2];
					ki=pp.leng[sss][1];
					}else{
					np--;
					kk=pp.leng[np][1];
					kj=pp.leng[np][2];
					ki=pp.leng[np][0];
					}
				// The path starts where the edge before k crosses from hidden to visible;
				// hulingjiedian finds that point on the edge's arc, with the edge's centre kj.
				p5[0]=hulingjiedian(pp.p[jj],pp.p[kj],pp.p[ki],pp.p[kk]);
				dbh3(dd[0],p5[0]);
				bp.moveTo(dbh5x(dd[0]),dbh5y(dd[0]));
				// Walks on from that edge. While an edge's end is visible it is drawn up to its
				// end. The first edge that ends hidden is drawn to its crossing, then an arc about
				// the sphere centre jj closes back to the start, and the path returns.
				for(cc=0;cc<nn;cc++){
					np=pp.face[i].edge[(k+cc+nn-1)%nn];
					if(np<0){
						sss=-np;
						sss--;
						kk=pp.leng[sss][0];
						kj=pp.leng[sss][2];
						ki=pp.leng[sss][1];
						}else{
						np--;
						kk=pp.leng[np][1];
						kj=pp.leng[np][2];
						ki=pp.leng[np][0];
						}
					x1=xianshizhi(pp.p[kk],pp.p[jj]);
					if(x1<0.0){
						p5[(cc+1)*3].x=pp.p[kk].x;
						p5[(cc+1)*3].y=pp.p[kk].y;
						p5[(cc+1)*3].z=pp.p[kk].z;
						p5[cc*3+1]=kongzhidian(pp.p[kj],p5[cc*3],p5[(cc+1)*3]);
						p5[cc*3+2]=kongzhidian(pp.p[kj],p5[(cc+1)*3],p5[cc*3]);
						dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
						dbh3(dd[cc*3+1],p5[cc*3+1]);
						dbh3(dd[cc*3+2],p5[cc*3+2]);
						bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
						continue;
						}
						p5[(cc+1)*3]=hulingjiedian(pp.p[jj],pp.p[kj],pp.p[ki],pp.p[kk]);
						p5[cc*3+1]=kongzhidian(pp.p[kj],p5[cc*3],p5[(cc+1)*3]);
						p5[cc*3+2]=kongzhidian(pp.p[kj],p5[(cc+1)*3],p5[cc*3]);
						dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
						dbh3(dd[cc*3+1],p5[cc*3+1]);
						dbh3(dd[cc*3+2],p5[cc*3+2]);
						bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
					cc++;
					p5[(cc+1)*3].x=p5[0].x;
					p5[(cc+1)*3].y=p5[0].y;
					p5[(cc+1)*3].z=p5[0].z;
					p5[cc*3+1]=kongzhidian(pp.p[jj],p5[cc*3],p5[(cc+1)*3]);
					p5[cc*3+2]=kongzhidian(pp.p[jj],p5[(cc+1)*3],p5[cc*3]);
					dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
					dbh3(dd[cc*3+1],p5[cc*3+1]);
					dbh3(dd[cc*3+2],p5[cc*3+2]);
					bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
					return bp;
					}
				return bp;
				}
			}
		else{
			// Concave case: the same steps with the test reversed, so corners with xianshizhi >= 0
			// count as visible and the scans look for the opposite signs.
			sss=0;
			jj=-pp.face[i].sx-1;
			for(k=0;k<nn;k++){
				np=pp.face[i].edge[k];
				if(np<0){
					kk=-np;
					kk--;
					ki=pp.leng[kk][1];
					}
				else{
					np--;
					ki=pp.leng[np][0];
					}
				cx=xianshizhi(pp.p[ki],pp.p[jj]);
				if(cx>=0.0)sss+=1;
				}
			if(sss==nn){
				Point3d[] p5=new Point3d[nn*3+1];
				for(cc=0;cc<nn*3+1;cc++)p5[cc]=new Point3d();

		{
		np=pp.face[i].edge[0];
		if(np<0)
			{
			jj=-np;
			jj--;
			kj=pp.leng[jj][1];
			}
		else
			{
			np--;
			kj=pp.leng[np][0];
			}
		p5[0].x=pp.p[kj].x;
		p5[0].y=pp.p[kj].y;
		p5[0].z=pp.p[kj].z;

		dbh3(dd[0],p5[0]);
		bp.moveTo(dbh5x(dd[0]),dbh5y(dd[0]));
		for(cc=0;cc<nn;cc++)
			{
			k=pp.face[i].edge[cc];
			if(k<0)
				{
				jj=-k;
				jj--;
				ss=pp.leng[jj][2];
				kj=pp.leng[jj][0];
				}
			else
				{
				k--;
				ss=pp.leng[k][2];
				kj=pp.leng[k][1];
				}

			p5[(cc+1)*3].x=pp.p[kj].x;
			p5[(cc+1)*3].y=pp.p[kj].y;
			p5[(cc+1)*3].z=pp.p[kj].z;

			dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
			if(ss>=0)
				{
				p5[cc*3+1]=kongzhidian(pp.p[ss],p5[cc*3],p5[(cc+1)*3]);
				p5[cc*3+2]=kongzhidian(pp.p[ss],p5[(cc+1)*3],p5[cc*3]);
				dbh3(dd[cc*3+1],p5[cc*3+1]);
				dbh3(dd[cc*3+2],p5[cc*3+2]);
				bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),
				dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),
				dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
				}
			else
				{
				bp.lineTo(dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
				}
			}
		}
				}
			else if(sss>0){
				Point3d[] p5=new Point3d[nn*3+7];
				for(cc=0;cc<(nn*3+7);cc++)p5[cc]=new Point3d();
				k=-1;
				for(cc=0;cc<nn;cc++){
					np=pp.face[i].edge[cc];
					if(np<0){
						sss=-np;
						sss--;
						ki=pp.leng[sss][1];
						}
					else{
						np--;
						ki=pp.leng[np][0];
						}
					x1=xianshizhi(pp.p[ki],pp.p[jj]);
					if(x1<0.0){k=cc;break;}
					}
				for(cc=0;cc<nn;cc++){
					np=pp.face[i].edge[(cc+k+nn)%nn];
					if(np<0){
						sss=-np;
						sss--;
						ki=pp.leng[sss][1];
						}
					else{
						np--;
						ki=pp.leng[np][0];
						}
					x1=xianshizhi(pp.p[ki],pp.p[jj]);
					if(x1>=0.0){k=(cc+k+nn)%nn;break;}
					}
				// k is now the first edge whose start lies on the drawn side
				cc=0;np=pp.face[i].edge[(k+nn-1)%nn];
				if(np<0){
					sss=-np;
					sss--;
					kk=pp.leng[sss][0];
					kj=pp.leng[sss][2];
					ki=pp.leng[sss][1];
					}else{
					np--;
					kk=pp.leng[np][1];
					kj=pp.leng[np][2];
					ki=pp.leng[np][0];
					}
				p5[0]=hulingjiedian(pp.p[jj],pp.p[kj],pp.p[ki],pp.p[kk]);
				dbh3(dd[0],p5[0]);
				bp.moveTo(dbh5x(dd[0]),dbh5y(dd[0]));
				for(cc=0;cc<nn;cc++){
					np=pp.face[i].edge[(k+cc+nn-1)%nn];
					if(np<0){
						sss=-np;
						sss--;
						kk=pp.leng[sss][0];
						kj=pp.leng[sss][2];
						ki=pp.leng[sss][1];
						}else{
						np--;
						kk=pp.leng[np][1];
						kj=pp.leng[np][2];
						ki=pp.leng[np][0];
						}
					x1=xianshizhi(pp.p[kk],pp.p[jj]);
					if(x1>=0.0){
						p5[(cc+1)*3].x=pp.p[kk].x;
						p5[(cc+1)*3].y=pp.p[kk].y;
						p5[(cc+1)*3].z=pp.p[kk].z;
						p5[cc*3+1]=kongzhidian(pp.p[kj],p5[cc*3],p5[(cc+1)*3]);
						p5[cc*3+2]=kongzhidian(pp.p[kj],p5[(cc+1)*3],p5[cc*3]);
						dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
						dbh3(dd[cc*3+1],p5[cc*3+1]);
						dbh3(dd[cc*3+2],p5[cc*3+2]);
						bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
						continue;
						}
						p5[(cc+1)*3]=hulingjiedian(pp.p[jj],pp.p[kj],pp.p[ki],pp.p[kk]);
						p5[cc*3+1]=kongzhidian(pp.p[kj],p5[cc*3],p5[(cc+1)*3]);
						p5[cc*3+2]=kongzhidian(pp.p[kj],p5[(cc+1)*3],p5[cc*3]);
						dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
						dbh3(dd[cc*3+1],p5[cc*3+1]);
						dbh3(dd[cc*3+2],p5[cc*3+2]);
						bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
					cc++;
					p5[(cc+1)*3].x=p5[0].x;
					p5[(cc+1)*3].y=p5[0].y;
					p5[(cc+1)*3].z=p5[0].z;
					p5[cc*3+1]=kongzhidian(pp.p[jj],p5[cc*3],p5[(cc+1)*3]);
					p5[cc*3+2]=kongzhidian(pp.p[jj],p5[(cc+1)*3],p5[cc*3]);
					dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
					dbh3(dd[cc*3+1],p5[cc*3+1]);
					dbh3(dd[cc*3+2],p5[cc*3+2]);
					bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
					return bp;
					}
				return bp;
				}
			}
		}
	// Flat faces with the wrong winding, and curved faces with no visible corner, come back as an
	// empty path, which neither fills nor contains any point.
	return bp;
	}
    //判断曲面是否只有部分端点面向观看者，是则返回true，否则返回false
    boolean Isaobf(final Piece leibiao, final int n)
    {
        // Only concave faces (sx < 0) can qualify. byje is the vertex index of the sphere centre,
        // and the result is true when some but not all corners give a positive xianshizhi.
        // XianShiPic draws those faces before the rest of the piece.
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
        // Signed distance. For a plane it is a·p - d, with a unit normal from getSurface. For a
        // sphere with d > 0 it is |p - centre| - d, positive outside. With d < 0 it is |d| - |p -
        // centre|, positive inside. Example: centre at the origin, d 1.516 and a point at radius 2
        // give 0.484; d -1.01 and radius 0.5 give 0.51.
        double result;
        if (plane.sx == 0)
        {
            result = plane.a * dian.x + plane.b * dian.y + plane.c * dian.z - plane.d;
        }
        else
        {
            result = Math.sqrt((dian.x - plane.a) * (dian.x - plane.a) + (dian.y - plane.b) * (dian.y - plane.b) + (dian.z - plane.c) * (dian.z - plane.c));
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
        // Deep copy whose arrays are sized to exactly ds points, ls edges and ms faces. Only
        // pieces built inside qiege, which reserves extra room, can take more points, edges or
        // faces through addpoint, addedge or addface.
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
        // Linear search with tolerance 1e-5; a new point is written into the slot p[ds], which
        // must already exist, and ds grows by one.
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
        // Matches against every edge, straight or curved, by the sum of endpoint distances below
        // 2e-5, in either direction. It returns i+1 for the same direction and -(i+1) for the
        // reverse. Example: if edge 3 runs A to B, adding B to A returns -4. A new edge gets
        // deduplicated endpoints and leng[2] = -1.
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
        // Only edges with an arc centre (leng[2] > -1) are compared, so a straight side is never
        // reused for a curve. A new edge stores its centre as a deduplicated vertex too.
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
        // Faces with fewer than three corners are ignored, and no face is added once ms passes 50.
        // A curved face stores its centre as a vertex, and its sx becomes plus or minus (index+1)
        // with the sign of the FC's sx.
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
                // Sides shorter than 1e-5 are dropped, so bs is recounted from the sides actually
                // kept.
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
        // Unpacks face n into the corner-list form that addface takes: duandian is the start of
        // each edge in face direction, and zhongxin plus msx 1 mark arcs. An n beyond ms gives an
        // empty FC with bs 0.
        final FC result = new FC();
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
        // Clips face txn to the negative side of plane and adds the new side to the cap lfc.
        // LengPanDuan returns start + 3*end, with 0 on, 1 negative, 2 positive. It looks for an
        // entry edge coded 3 (start on, end negative) or 5 (positive to negative) and takes its
        // start or crossing. Edges coded 4 (both negative) follow, then an exit edge coded 1 or 7,
        // whose end or crossing closes the face along the cut.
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
            // Code 3 starts on the surface, so its start vertex is used as it is; code 5 needs the
            // crossing point from getjiaodian.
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
        // The first corner is also appended to the cap outline lfc, which collects one corner from
        // every face the cut passes through.
        lfc.duandian[lfc.bs] = new Point3d();
        lfc.duandian[lfc.bs].x = result.duandian[result.bs].x;
        lfc.duandian[lfc.bs].y = result.duandian[result.bs].y;
        lfc.duandian[lfc.bs].z = result.duandian[result.bs].z;
        result.bs++;
        //处理新面
        if (leibiao.face[txn].sx == 0 && plane.sx == 0)
        {
             // The cap side is straight only when both the face and the cutting surface are
             // planes; otherwise it is an arc centred at gethuyuanxin.
             lfc.msx[lfc.bs] = 0;
        }
        else
        {
            lfc.msx[lfc.bs] = 1;
            lfc.zhongxin[lfc.bs] = gethuyuanxin(plane, getSurface(leibiao, txn));
        }
        // A cap corner closer than 1e-5 to the previous one is not kept, so faces meeting at one
        // point do not double it; the slot is simply overwritten next time.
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
        // kd is reset to -1 after each edge that is not an exit, so -1 here means no exit edge was
        // found.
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
        // The closing corner's side runs along the cut, so it uses the same straight or arc rule
        // as the cap.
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
        // Plane faces: b and a are the start and end of edge 0 and c the end of edge 1. The normal
        // is (b - c) × (a - c) and d is normal·c, both divided by the length. A degenerate
        // triangle gives the plane x = 1. Curved faces: centre vertex |sx|-1, and the radius is
        // the distance to an endpoint of edge 0, negative for concave faces.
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
         // Applies the sa rotation from the last MTurn to a copy of the point, leaving the input
         // unchanged.
         final Point3d out_p = new Point3d();
         out_p.x = in_p.x * sa11 + in_p.y * sa12 + in_p.z * sa13;
         out_p.y = in_p.x * sa21 + in_p.y * sa22 + in_p.z * sa23;
         out_p.z = in_p.x * sa31 + in_p.y * sa32 + in_p.z * sa33;
         return out_p;
     }

     

    void zhuandong(final Piece leibiao)
    {
        // Turns every vertex in place by sa. Arc centres are vertices too, so curved edges turn
        // with the piece. dbh7 buffers its results, which is why reading and writing the same
        // point is allowed.
        for (int i = 0; i < leibiao.ds; i++)
        {
            dbh7(leibiao.p[i], leibiao.p[i]);
        }
    }
	
	void Yidong(Piece p,double a, double b, double c)
	{//将小块p移动a/b/c个单位
		// Moves every vertex of piece p by (a, b, c).
		for(int i=0;i<p.ds;i++)
		{
			p.p[i].x+=a;
			p.p[i].y+=b;
			p.p[i].z+=c;
		}
	}
	
	  Surface Sfzhuandong(Surface input)
	 {//将面元input按现有世界观旋转,返回新的面元
		 // Turns the normal (or sphere centre) held in a, b, c by sa and keeps d. That is valid
		 // for planes and spheres because sa turns about an axis through the origin.
		 Surface s = new Surface();
		 Point3d p = new Point3d();
		 s.sx = input.sx;
		 p.x = input.a;
		 p.y = input.b;
		 p.z = input.c;
		 p = DianZhuanDong(p);
		 s.a=p.x;
		 s.b=p.y;
		 s.c=p.z;
		 s.d = input.d;
		 return s;
	 }
	 int KuaiPanDuan(Piece p,Surface l)
	 {//检测l和p的相交情况,返回0表示相交,1表示p全在l的正侧,-1表示p全在l的负侧
	 	// Each vertex used by an edge is counted once (the array j marks it). Vertices within 1e-5
	 	// of the surface count in the total but on neither side, so a piece that merely touches
	 	// the surface gives 0 and still goes through a cut.
	 	int i,js=0,js2=0,zs=0;
	 	int j[];
	 	j=new int[p.ds];
	 	for(i=0;i<p.ds;i++)
	 		j[i]=0;
	 	for(i=0;i<p.ls;i++)
		{
			double d=0;
			int p2;
			p2=p.leng[i][0];
			if(j[p2]==0)
			{
				j[p2]=1;
				d=distance(l,p.p[p2]);
				if(Math.abs(d)>0.00001)
				{
					if(d>0)
						js++;
					else
						js2++;
				}
				zs++;
			}
			p2=p.leng[i][1];
			if(j[p2]==0)
			{
				j[p2]=1;
				d=distance(l,p.p[p2]);
				if(Math.abs(d)>0.00001)
				{
					if(d>0)
						js++;
					else
						js2++;
				}
				zs++;
			}
		}
	 	int k=0;
	 	if(js2==zs) k=-1;else
	 		if(js==zs) k=1;
	 	return k;
	 }//end of function KuaiPanDuan
	 int MianPanDuan(Piece p,Surface l,int m)
	 {//检测l和p的第m面的相交情况,返回0表示相交,1表示该面全在l的正侧,-1表示该面全在l的负侧
		// The corners tested are the start vertex of each edge, taken in the edge's direction; the
		// 1e-5 tolerance is the same as in KuaiPanDuan.
		int i,js=0,js2=0;
		for(i=0;i<p.face[m].bs;i++)
		{
			double d;
			int p2,p3;
			p3=p.face[m].edge[i];
			if(p3<0)
				p2=p.leng[-p3-1][1];
			else
				p2=p.leng[p3-1][0];
			d=distance(l,p.p[p2]);
			if(Math.abs(d)>0.00001)
			{
				if(d>0)
					js++;
				else
					js2++;
			}
		}
	 	int k=0;
	 	if(js2==p.face[m].bs) k=-1;
	 	else if(js==p.face[m].bs) k=1;
	 	return k;
	 }//end of function MianPanDuan
	 int LengPanDuan(Piece p, Surface l,int m,int n)
	 {//检查l和p的第m面的第n条棱的两个端点的位置
	 //端点状态0表示在l上,1表示在负侧,2表示在正侧,返回起点状态+终点状态*3
	 	int p2,p3,p4,p5,k,k2;
	 	double w,w2;
	 	p3=p.face[m].edge[n];
	 	if(p3<0)
	 	{
	 		p3=-p3;
	 		p5=p3-1;
	 		p2=1;
	 		p4=0;
	 	}
	 	else
	 	{
	 		p5=p3-1;
	 		p2=0;
	 		p4=1;
	 	}
	 	p3=p.leng[p5][p2];
	 	p5=p.leng[p5][p4];
	 	w=distance(l,p.p[p3]);
	 	w2=distance(l,p.p[p5]);
	 	k=0;
	 	if(w<-0.00001) k=1;else
	 		if(w>0.00001) k=2;
	 	k2=0;
	 	if(w2<-0.00001) k2=1;else
	 		if(w2>0.00001) k2=2;
	 	return k+k2*3;
	 }//end of functioin LengPanDuan
	 Point3d getqidian(Piece p,int m,int n)
	 {//获得p的第m面的第n条棱的起始端点坐标,返回该端点的坐标
		 //获得方法:找到该棱,然后检测它的方向,就可以获得它的起始端点
		 Point3d result=new Point3d();
		 // A negative edge number runs backwards, so its start is leng[1] instead of leng[0].
		 int p1,p2,p3;
		 p1=p.face[m].edge[n];
		 if(p1<0)
		 {
			 p1=-p1;
			 p2=p1-1;
			 p3=1;
		 }
		 else
		 {
			 p2=p1-1;
			 p3=0;
		 }
		 p1=p.leng[p2][p3];
		 result.x=p.p[p1].x;
		 result.y=p.p[p1].y;
		 result.z=p.p[p1].z;
		 return result;
	 }
	 Point3d getmedian(Piece p,int m,int n)
	 {//获得p的第m面的第n条棱的终止端点坐标
	 //获得方法:找到该棱,然后按它的方向找到它的终止端点
		 Point3d result=new Point3d();
		 // The mirror image of getqidian: a negative edge ends at leng[0].
		 int p1,p2,p3;
		 p1=p.face[m].edge[n];
		 if(p1<0)
		 {
			 p1=-p1;
			 p2=p1-1;
			 p3=0;
		 }
		 else
		 {
			 p2=p1-1;
			 p3=1;
		 }
		 p1=p.leng[p2][p3];
		 result.x=p.p[p1].x;
		 result.y=p.p[p1].y;
		 result.z=p.p[p1].z;
		 return result;
	 }
	 Point3d getjiaodian(Piece p,Surface fm,int leng)
	 {//计算fm和棱leng的交点
		 // Bisection: result holds the end on the negative side and p1 the end on the positive
		 // side. On an arc each probe is huzhongdian, so it stays on the circle. An end already
		 // within 1e-7 of the surface is returned directly; otherwise the loop stops once
		 // |distance| is at most 5e-8.
		 Point3d result=new Point3d();
		 Point3d p1,p2,p3;
		 p1=new Point3d();
		 p2=new Point3d();
		 p3=new Point3d();
		 double b1;
		 int p4;
		 p4=p.leng[leng][0];
		 b1=distance(fm,p.p[p4]);
		 if(Math.abs(b1)<0.0000001)
		 {
			 result.x=p.p[p4].x;
			 result.y=p.p[p4].y;
			 result.z=p.p[p4].z;
			 return result;
		 }
		 if(b1<0)
		 {
			 result.x=p.p[p4].x;
			 result.y=p.p[p4].y;
			 result.z=p.p[p4].z;
			 p4=p.leng[leng][1];
			 p1.x=p.p[p4].x;
			 p1.y=p.p[p4].y;
			 p1.z=p.p[p4].z;
		 }
		 else
		 {
			 p1.x=p.p[p4].x;
			 p1.y=p.p[p4].y;
			 p1.z=p.p[p4].z;
			 p4=p.leng[leng][1];
			 result.x=p.p[p4].x;
			 result.y=p.p[p4].y;
			 result.z=p.p[p4].z;
		 }
		 p4=p.leng[leng][2];
		 if(p4>=0)
		 {
			 p2.x=p.p[p4].x;
			 p2.y=p.p[p4].y;
			 p2.z=p.p[p4].z;
		 }
		 b1=distance(fm,result);
		 if(Math.abs(b1)<0.0000001) return result;
		 if(Math.abs(distance(fm,p1))<0.0000001) return p1;
		 while(Math.abs(b1)>0.00000005)
		 {
		 	if(p4<0)
		 		p3=zhongdian(result,p1,0.5);
		 	else
		 		p3=huzhongdian(p2,result,p1);
		 	b1=distance(fm,p3);
		 	if(b1<0)
		 	{
		 		result=p3;
		 	}
		 	else
		 		p1=p3;
		 }
		 return p3;
	 }
	 Point3d getdajudian(Piece p,Surface fm,int leng)
	 {//用黄金分割法在棱leng上找到与fm距离最大的点
		 // Golden-section search between the ends, probing at 0.382 and 0.618 of the chord. On an
		 // arc both probes are pushed out to the radius l from the centre. The part nearer the
		 // larger distance is kept until the bracket is under 5e-8.
		 Point3d result=new Point3d();
		 Point3d start=new Point3d();
		 Point3d end=new Point3d();
		 Point3d a,b;
		 a=new Point3d();
		 double l=1,tmp=0;
		 int p4=0;
		 p4=p.leng[leng][0];
		 start.x=p.p[p4].x;
		 start.y=p.p[p4].y;
		 start.z=p.p[p4].z;
		 p4=p.leng[leng][1];
		 end.x=p.p[p4].x;
		 end.y=p.p[p4].y;
		 end.z=p.p[p4].z;
		 p4=p.leng[leng][2];
		 if(p4>=0)
		 {
			 a.x=p.p[p4].x;
			 a.y=p.p[p4].y;
			 a.z=p.p[p4].z;
			 l=distance(start,a);
		 }
		 tmp=distance(start,end);
		 while(tmp>0.00000005)
		 {
			 result=zhongdian(start,end,0.382);
			 if(p4>=0) result=zhongdian(a,result,l/distance(result,a));
		 	 b=zhongdian(start,end,0.618);
		 	 if(p4>=0) b=zhongdian(a,b,l/distance(b,a));
		 	 if(distance(fm,result)>distance(fm,b))
		 	 {
		 	 	end=b;
		 	 }
		 	 else
		 	 	start=result;
		 	 tmp=distance(start,end);
		 }
		 return result;
	 }
	 Point3d getxiaojudian(Piece p,Surface fm,int leng)
	 {//用黄金分割法在棱leng上找到与fm距离最小的点
		 // The same search as getdajudian, but it keeps the part nearer the smaller distance.
		 Point3d result=new Point3d();
		 Point3d start=new Point3d();
		 Point3d end=new Point3d();
		 Point3d a,b;
		 a=new Point3d();
		 double l=1,tmp=0;
		 int p4=0;
		 p4=p.leng[leng][0];
		 start.x=p.p[p4].x;
		 start.y=p.p[p4].y;
		 start.z=p.p[p4].z;
		 p4=p.leng[leng][1];
		 end.x=p.p[p4].x;
		 end.y=p.p[p4].y;
		 end.z=p.p[p4].z;
		 p4=p.leng[leng][2];
		 if(p4>=0)
		 {
			 a.x=p.p[p4].x;
			 a.y=p.p[p4].y;
			 a.z=p.p[p4].z;
			 l=distance(start,a);
		 }
		 tmp=distance(start,end);
		 while(tmp>0.00000005)
		 {
			 result=zhongdian(start,end,0.382);
			 if(p4>=0) result=zhongdian(a,result,l/distance(result,a));
		 	 b=zhongdian(start,end,0.618);
		 	 if(p4>=0) b=zhongdian(a,b,l/distance(b,a));
		 	 if(distance(fm,result)>distance(fm,b))
		 	 {
		 	 	start=result;
		 	 }
		 	 else
		 	 	end=b;
		 	 tmp=distance(start,end);
		 }
		 return result;
	 }
	 int getnextface(Piece p,int mnow,Surface fm)
	 {//得到包含fm且穿过mnow面的下一个面,没有就返回-1
	 	// Finds the entry edge of mnow (code 3 or 5), then the exit edge after it (code 1 or 7).
	 	// It returns the other face that uses the exit edge's number, in either direction. Each
	 	// failure appends a note to Mtext and returns -1.
	 	int i,j,k,c,m2;
	 	c=p.face[mnow].bs;
	 	k=-1;
	 	i=0;
	 	for(j=0;j<c;j++)
	 	{
	 		k=LengPanDuan(p,fm,mnow,j);
	 		if(k==5||k==3)
	 		{
	 			i=j;
	 			break;
	 		}
	 	}
	 	if(k==-1)
	 	{
	 		Mtext=Mtext+"2836 返回-1\n";
	 		return -1;
	 	}
	 	for(j=1;j<c;j++)
	 	{
	 		k=LengPanDuan(p,fm,mnow,(j+i)%c);
	 		if(k==1||k==7)
	 		{
	 			i=(j+i)%c;
	 			break;
	 		}
	 		k=-1;
	 	}
	 	if(k==-1)
	 	{
	 		Mtext=Mtext+"2850 返回-1\n";
	 		return -1;
	 	}
	 	//mnow面包含第i条边在fm上
	 	k=p.face[mnow].edge[i];
	 	if(k<0) k=-k;
	 	m2=-1;
	 	for(i=0;i<p.ms;i++)
	 	{//找到另一个含有该棱的面
	 		if(i!=mnow)
	 		{
	 			for(j=0;j<p.face[i].bs;j++)
	 			{
	 				if(Math.abs(p.face[i].edge[j])==k)
	 				{
	 					m2=i;
	 					break;
	 				}
	 			}
	 		}
	 		if(m2>=0) break;
	 	}
	 	if(m2==-1){Mtext=Mtext+"2871 返回-1\n";}
	 	return m2;
	 }//end of function getnextface
	 
	Point3d gethuyuanxin(Surface s1,Surface s2)
	 {//计算两个面元交线(圆)的圆心
		 // Two spheres: the circle's centre lies on the line joining the centres, (r1² + l² -
		 // r2²)/(2l) from s1's centre. Example: centres 2 apart with radii 1.5 and 1.5 give 1, the
		 // midpoint. Sphere and plane: the centre is the foot of the perpendicular from the sphere
		 // centre to the plane.
		 Point3d result=new Point3d();
		 Point3d tmp1=new Point3d();
		 Point3d tmp2=new Point3d();
		 if(s1.sx==0&&s2.sx==0) return result;//两个都是平面时返回原点
		 if(s1.sx==1&&s2.sx==1)
		 {
		 	double l,r1,r2;
		 	tmp1.x=s1.a;
		 	tmp1.y=s1.b;
		 	tmp1.z=s1.c;
		 	tmp2.x=s2.a;
		 	tmp2.y=s2.b;
		 	tmp2.z=s2.c;
		 	l=distance(tmp1,tmp2);
		 	r1=Math.abs(s1.d);
		 	r2=Math.abs(s2.d);
		 	result=zhongdian(tmp1,tmp2,(r1*r1+l*l-r2*r2)/l/2/l);
		 }
		 else
		 {
		 	double d,a,b,c;
		 	if(s1.sx==0)
		 	{
		 		tmp1.x=s2.a;
		 		tmp1.y=s2.b;
		 		tmp1.z=s2.c;
		 		d=distance(s1,tmp1);
		 		a=s1.a;
		 		b=s1.b;
		 		c=s1.c;
		 	}
		 	else
		 	{
		 		tmp1.x=s1.a;
		 		tmp1.y=s1.b;
		 		tmp1.z=s1.c;
		 		d=distance(s2,tmp1);
		 		a=s2.a;
		 		b=s2.b;
		 		c=s2.c;
		 	}
		 	result.x=tmp1.x-a*d;
		 	result.y=tmp1.y-b*d;
		 	result.z=tmp1.z-c*d;
		 }
		 return result;
	 }//end of function gethuyuanxin
	 /**
	  * qd row sx gives the two vertices whose midpoint kuaizhongxin uses for a piece with that sx;
	  * rows 4 and 5 are also shrunk toward the origin there.
	  */
	 private static final int qd[][]={{1,7},{0,9},{0,9},{1,1},{3,5},{7,13},{1,1}};
	 Point3d kuaizhongxin(Piece input)
	 {//计算块的中心,但这不是个质心,当块是凹的时候,这是个错误算法,应该将大块分解为多个凸块计算各自的质心,再求合
		 // sx 5 uses the point a third of the way from the midpoint of vertices 0 and 1 toward
		 // vertex 7, and sx 4 the midpoint of vertices 3 and 5. Both are pulled to 0.99 of their
		 // distance from the origin.
		 Point3d result=new Point3d();
		 Point3d a=new Point3d();
		 a.x=0;
		 a.y=0;
		 a.z=0;
		 if(input.sx==5)
			 result=zhongdian(a,zhongdian(zhongdian(input.p[0],input.p[1],0.5),input.p[7],0.33333333333),0.99);
		 else if(input.sx==4)
			 result=zhongdian(a,zhongdian(input.p[qd[input.sx][0]],input.p[qd[input.sx][1]],0.5),0.99);
		 else
			 result=zhongdian(input.p[qd[input.sx][0]],input.p[qd[input.sx][1]],0.5);
		 return result;
	 }//end of function KuaiZhongxin
	 Piece qiege(Piece p,Surface s)
	 {//用s切割p,返回p中在s负侧的部分,p全在s正侧时返回null
	 	// Faces wholly on the negative side are copied; wholly positive faces are dropped. For
	 	// each crossing face, a walk clips it with getFC and follows getnextface across its exit
	 	// edge until it returns to the first face or fails, collecting the cut outline in fc. fc
	 	// is then added as the cap face. Room is reserved for 4x points, 3x edges and 3x faces,
	 	// and the final CopyPiece trims the arrays.
	 	int i,m2,k,js;
	 	Piece result;
	 	k=KuaiPanDuan(p,s);
	 	if(k==-1) return CopyPiece(p);
	 	if(k!=0) return null;
	 	// 开始最困难的切割方式
	 	result=new Piece();
	 	result.yc=p.yc;
	 	result.sx=0;
	 	result.ms=0;
	 	result.ds=0;
	 	result.ls=0;
	 	result.p=new Point3d[p.ds*4];
	 	for(i=0;i<p.ds*4;i++)
	 		result.p[i]=new Point3d();
	 	result.leng=new int[p.ls*3][3];
	 	result.face=new Face[p.ms*3];
	 	for(i=0;i<p.ms*3;i++)
	 		result.face[i]=new Face();
	 	k=p.ms;
	 	int hwj[]=new int [k];
	 	for(i=0;i<k;i++)
	 		hwj[i]=0;
		for(m2=0;m2<k;m2++)
		{
			if(hwj[m2]==0)
			{
				int mnow,mfirst;
				mnow=m2;
				mfirst=mnow;
			 	js=MianPanDuan(p,s,mnow);
			 	if(js==-1)
			 	{
			 		addface(result,getFC(p,mnow));
			 		hwj[mnow]=1;
			 	}else if(js==0)
			 	{				 		
			 		FC fc;
			 		fc=new FC();
					fc.bs=0;
					fc.c=0;
					fc.sx=s.sx;
					fc.ld=0;
					if(s.sx==1)
					{
						fc.qzhongxin=new Point3d();
						fc.qzhongxin.x=s.a;
						fc.qzhongxin.y=s.b;
						fc.qzhongxin.z=s.c;
						if(s.d<0) fc.sx=-1;
					}
					// The cap gets room for k+20 corners, k being the number of faces. It has
					// colour 0, takes sx from the surface, and a sphere with d < 0 gives sx -1.
					fc.duandian=new Point3d[k+20];
					fc.zhongxin=new Point3d[k+20];
					fc.msx=new int[k+20];
					for(i=0;i<k;i++)
					{
						if(hwj[mnow]==0)
						{
							addface(result,getFC(p,mnow,s,fc));
							hwj[mnow]=1;
							mnow=getnextface(p,mnow,s);
							if(mfirst==mnow||mnow==-1) break;
						}
						else hwj[mnow]=1;
					}
					addface(result,fc);
				}
			}
		}//end of for each face
	 	result=CopyPiece(result);
	 	return result;
	 }//end of function qiege
	 Piece Gouzaocube(double ld)
	 {//构造边长为ld的立方体块
		 // The cube is centred on the origin with corners at plus or minus ld/2. Edges 0..3 form
		 // the y = +ld/2 square, 8..11 the y = -ld/2 square, and 4..7 join them. Each face lists
		 // four signed edges and gets colour i+1 and label i+2.
		 Piece result=new Piece();
		 double x,y,z;
		 result.yc=0;
		 result.sx=0;
		 result.ms=6;
		 result.ds=8;
		 result.ls=12;
		 result.p=new Point3d[8];
		 result.leng=new int[12][3];
		 result.face=new Face[6];
		 for(int i=0;i<8;i++)
		 	result.p[i]=new Point3d();
		 for(int i=0;i<6;i++)
		 	result.face[i]=new Face();
		 x=ld/2;
		 y=x;
		 z=-x;
		 result.p[0].x=x;result.p[0].y=y;result.p[0].z=z;
		 x=-x;
		 result.p[1].x=x;result.p[1].y=y;result.p[1].z=z;
		 z=-z;
		 result.p[2].x=x;result.p[2].y=y;result.p[2].z=z;
		 x=-x;
		 result.p[3].x=x;result.p[3].y=y;result.p[3].z=z;
		 y=-y;z=-z;
		 result.p[4].x=x;result.p[4].y=y;result.p[4].z=z;
		 x=-x;
		 result.p[5].x=x;result.p[5].y=y;result.p[5].z=z;
		 z=-z;
		 result.p[6].x=x;result.p[6].y=y;result.p[6].z=z;
		 x=-x;
		 result.p[7].x=x;result.p[7].y=y;result.p[7].z=z;
		 //构造leng[x][0],[x][1]
		 result.leng[0][0]=0;result.leng[0][1]=1;result.leng[0][2]=-1;
		 result.leng[1][0]=1;result.leng[1][1]=2;result.leng[1][2]=-1;
		 result.leng[2][0]=2;result.leng[2][1]=3;result.leng[2][2]=-1;
		 result.leng[3][0]=3;result.leng[3][1]=0;result.leng[3][2]=-1;
		 result.leng[4][0]=0;result.leng[4][1]=4;result.leng[4][2]=-1;
		 result.leng[5][0]=1;result.leng[5][1]=5;result.leng[5][2]=-1;
		 result.leng[6][0]=2;result.leng[6][1]=6;result.leng[6][2]=-1;
		 result.leng[7][0]=3;result.leng[7][1]=7;result.leng[7][2]=-1;
		 result.leng[8][0]=4;result.leng[8][1]=5;result.leng[8][2]=-1;
		 result.leng[9][0]=5;result.leng[9][1]=6;result.leng[9][2]=-1;
		 result.leng[10][0]=6;result.leng[10][1]=7;result.leng[10][2]=-1;
		 result.leng[11][0]=7;result.leng[11][1]=4;result.leng[11][2]=-1;
		 //构造面的结构
		 for(int i=0;i<6;i++)
		 {
		 	result.face[i].bs=4;
		 	result.face[i].c=i+1;
		 	result.face[i].mian=i+2;
		 	result.face[i].sx=0;
		 	result.face[i].ld=1;
		 	result.face[i].edge=new int[4];
		 }
		 result.face[0].edge[0]=-4;result.face[0].edge[1]=-3;result.face[0].edge[2]=-2;result.face[0].edge[3]=-1;
		 result.face[1].edge[0]=-12;result.face[1].edge[1]=-8;result.face[1].edge[2]=4;result.face[1].edge[3]=5;
		 result.face[2].edge[0]=10;result.face[2].edge[1]=11;result.face[2].edge[2]=12;result.face[2].edge[3]=9;
		 result.face[3].edge[0]=2;result.face[3].edge[1]=7;result.face[3].edge[2]=-10;result.face[3].edge[3]=-6;
		 result.face[4].edge[0]=8;result.face[4].edge[1]=-11;result.face[4].edge[2]=-7;result.face[4].edge[3]=3;
		 result.face[5].edge[0]=-5;result.face[5].edge[1]=1;result.face[5].edge[2]=6;result.face[5].edge[3]=-9;
		 return result;
	 }//end of function Gouzaocube
	 boolean IsZhuandong(int ks)
	 {//判定第ks块当前是否能转动,是返回true,否返回false
		// For each of the five neighbours mf, the offset (CubeTurn[mf] - bianguanxi[ks][i]) mod 11
		// must be allowed: 0, 2, 4, 6 or 8 for an sx 0 piece, 0, 3, 5 or 8 for sx 1. Example:
		// CubeTurn 5 and bianguanxi 3 give 2, allowed for sx 0 but not for sx 1.
		int i,mf,sc;
		boolean result=true;
		for(i=0;i<5;i++)
		{
			mf=mianguanxi[ks][i];
			sc=(11+CubeTurn[mf]-bianguanxi[ks][i])%11;
			if(Cube[mf].sx==0)
			{
				if(sc!=0&&sc!=2&&sc!=4&&sc!=6&&sc!=8) result=false;if(result==false) break;
			}else
			if(Cube[mf].sx==1)
			{
				if(sc!=0&&sc!=3&&sc!=5&&sc!=8) result=false;if(result==false) break;
			}
		}
		return result;
	 }//end of function IsZhuandong
	/**
	 * True when every one of face ma's 5 neighbours that is unflagged in the given array sits at
	 * an allowed offset.
	 */
	boolean IsZhuandong(int ma, int[] placed)
	{
		// PaiXupiece uses this form when choosing each next face, so neighbours that already have
		// a place in the drawing order are ignored.
		boolean Flag;
		int k, n, t;
		Flag = true;
		for (k = 0; k < 5; k++)
		{
			n = mianguanxi[ma][k];
			if (placed[n] == 0)
			{
				t = (11 + CubeTurn[n] - bianguanxi[ma][k]) % 11;
				if (Cube[n].sx == 0)
				{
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
	 * zklm row sx lists the faces of a face piece used as sorting planes in PaiXupiece: row 0 for
	 * sx 0 pieces (five faces), row 1 for sx 1 pieces (four).
	 */
	private static final int[][] zklm =
	{
	{ 1, 2, 3, 4, 6 }, { 1, 2, 4, 7 }, { 5, 4, 3, 1 } };

	void PaiXupiece(int pofn)
	{
		// low: 从前往后填充的位置, lun: 从后往前填充的位置
		// Xn, Yn: 当前块所占区间的上端和下端
		int fn, Xn, Yn, low, pos, fa, fb, t;
		int i, j, k, n, lun = 140, ct, zhikz;
		// The ring has 11 entries, so no group overflows.
		int[] group = new int[11];
		int[] placed = new int[24];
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
			placed[i] = 0;
		}
		while (zhikz > 0)
		{
			if (fn > 23)
			{
				for (i = 0; i < 24; i++)
				{
					if (placed[i] == 0)
					{
						if (IsZhuandong(i, placed))
						{
							fn = i;
							break;
						}
					}
				}
			}
			if (fn > 23)
			{
				break;
			} else
			{
				// ct starts at 1 so the face piece itself has a slot in its block.
				ct = 1;
				for (i = 0; i < 11; i++)
				{
					if (CubeFlag[CubeX[PiceLunHuan[fn][i]]] == 0)
					{
						ct++;
					}
				}
			}
			// Blocks whose face point gives a value below 0.0002 (turned to the eye) take slots
			// from the top; Xn and Yn are the upper and lower ends of the block.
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
			for (n = 0; n < bs; n++)
			{
				i = zklm[Cube[fn].sx][n];

				Surface zm = getSurface(Cube[fn], i);
				// The side plane keeps its normal but d becomes -1.516, so a ring piece joins this
				// group when normal·centre + 1.516 > 0.0002 and it has not been placed yet.
				zm.d = -1.516;
				ct = 0;
				for (k = 0; k < 11; k++)
				{
					j = CubeX[PiceLunHuan[fn][k]];
					if ((distance(zm, kuaizhongxin(Cube[j])) > 0.0002) && (CubeFlag[j] == 0))
					{
						group[ct] = j;
						ct++;
					}
				}
				if (ct > 0)
				{
					// Groups behind a visible side plane go to the top of the block (painted after
					// the face piece); the others go to the bottom.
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
					// group[1] lies on.
					if (ct > 2)
					{
						// Three or more pieces: a sx 4 or 6 piece, if there is one, is swapped
						// into slot 0. Then the first three are rotated according to whether faces
						// fa and fb of that piece are visible and which side of fa's plane
						// group[1] lies on.
						j = group[0];
						for (k = 0; k < ct; k++)
						{
							if ((Cube[group[k]].sx == 4) || (Cube[group[k]].sx == 6))
							{
								j = group[k];
								break;
							}
						}

						if (group[0] != j)
						{
							t = group[0];
							group[0] = j;
							group[k] = t;
						}
						if (Cube[group[0]].sx == 4)
						{
							fa = 3;
							fb = 5;
						} else
						{
							fa = 2;
							fb = 4;
						}
						Surface zm2 = getSurface(Cube[group[0]], fa);
						zm2.d = -1.516;
						if (distance(zm2, kuaizhongxin(Cube[group[1]])) > 0.0)
						{
							if (Isxianshi(Cube[group[0]], fa))
							{
								if (Isxianshi(Cube[group[0]], fb) == false)
								{
									j = group[1];
									group[1] = group[0];
									group[0] = group[2];
									group[2] = j;
								}
							} else
							{
								if (Isxianshi(Cube[group[0]], fb) == true)
								{
									j = group[1];
									group[1] = group[0];
									group[0] = j;
								} else
								{
									j = group[2];
									group[2] = group[0];
									group[0] = j;
								}
							}
						} else
						{
							if (Isxianshi(Cube[group[0]], fb))
							{
								if (Isxianshi(Cube[group[0]], fa) == false)
								{
									j = group[1];
									group[1] = group[0];
									group[0] = group[2];
									group[2] = j;
								}
							} else
							{
								if (Isxianshi(Cube[group[0]], fa) == true)
								{
									j = group[1];
									group[1] = group[0];
									group[0] = j;
								} else
								{
									j = group[2];
									group[2] = group[0];
									group[0] = j;
								}
							}
						}
					} else if (ct > 1)
					{
						// With two pieces, a sx 4 or 6 piece moves to slot 0. It gives that slot
						// back when its face fa is hidden, or fb when group[1] is not beyond fa's
						// plane.
						if ((Cube[group[1]].sx == 4) || (Cube[group[1]].sx == 6))
						{
							j = group[1];
							group[1] = group[0];
							group[0] = j;
						}
						if ((Cube[group[0]].sx == 4) || (Cube[group[0]].sx == 6))
						{
							if (Cube[group[0]].sx == 4)
							{
								fa = 3;
								fb = 5;
							} else
							{
								fa = 2;
								fb = 4;
							}
							Surface zm3 = getSurface(Cube[group[0]], fa);
							zm3.d = -1.516;
							if (distance(zm3, kuaizhongxin(Cube[group[1]])) > 0.0)
							{
								if (Isxianshi(Cube[group[0]], fa) == false)
								{
									j = group[0];
									group[0] = group[1];
									group[1] = j;
								}
							} else
							{
								if (Isxianshi(Cube[group[0]], fb) == false)
								{
									j = group[0];
									group[0] = group[1];
									group[1] = j;
								}
							}
						}
					}
					// The group takes slots pos onward in the chosen order, and CubeFlag stops the
					// next face from placing these pieces again.
					for (k = 0; k < ct; k++)
					{
						PaixuCube[pos + k] = group[k];
						CubeFlag[group[k]] = 1;
					}
				}
			}
			
			// The face piece takes the slot Yn has reached, above any bottom groups and below the
			// top ones.
			PaixuCube[Yn] = fn;
			CubeFlag[fn] = 1;
			zhikz = 0;
			placed[fn] = 1;
			// fn 25 makes the next pass look for an unplaced face that IsZhuandong(i, placed)
			// accepts. If none qualifies, the loop ends.
			fn = 25;
			for (i = 0; i < 24; i++)
			{
				if (placed[i] == 0)
				{
					zhikz++;
				}
			}
			// With one face left, it is put at position low directly, and zhikz 0 ends the loop.
			if (zhikz == 1)
			{
				i = 0;
				while (i < 24 && placed[i] != 0) i++;
				PaixuCube[low] = i;
				CubeFlag[i] = 1;
				placed[i] = 1;
				zhikz = 0;
			}
		}
	}

	//把各面的可转动状态写入Mtext
	void outzhuandong()
	{
		// Rewrites Mtext as a report of turnability: every face, and each neighbour's sx, offset
		// and the values used to compute it.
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

	void xianshimq(Graphics g1)
	{
		// Full redraw: the background is filled and anti-aliasing switched on in the offscreen
		// image, pieces are sorted with the first face chosen automatically and drawn, and the
		// right-hand column is drawn. The image is then copied to y top.
		if (ogg == null)
			ogg = createImage(width, height);
		Graphics n = ogg.getGraphics();
		n.setClip(0, 0, width, height);
		n.setColor(bgColor);
		n.fillRect(0, 0, width, height);
		Graphics2D g = (Graphics2D) n;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		PaiXupiece(25);
		XianShiCube(g);
		xianshigongshiye(n);
		g1.setClip(0, top, width, height);
		g1.drawImage(ogg, 0, top, null);
	}

	void xianshimqb(Graphics g1, int an, double bi)
	{
		// One frame of a face turn: turns the 11 ring pieces in CubeX order, plus the face piece,
		// by bi degrees about Mxz[an]. Face pieces never change slot, so Cube[an] is used
		// directly. Drawing is skipped while moveFlag is 1.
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
			Graphics2D g2;
			if (ogg == null)
				ogg = createImage(width, height);
			Graphics g = ogg.getGraphics();
			g.setClip(0, 0, width, height);
			g.setColor(bgColor);
			g.fillRect(0, 0, width, height);
			g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Sorting starts from the turning face, so its block is placed first.
			PaiXupiece(an);
			XianShiCube(g2);
			xianshigongshiye(g);
			g1.setClip(0, top, width, height);
			g1.drawImage(ogg, 0, top, null);
		}
	}

	void XianShiCube(Graphics2D g2)
	{
		// A fresh 1-unit cube from Gouzaocube is drawn first, under every piece, and then the
		// pieces are drawn in PaixuCube order.
		Piece p;

		int i;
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
			// Packs red, green and blue into one int as r*65536 + g*256 + b for the Color
			// constructor.
			g.setPaint(new Color(b2 + 256 * (gr + 256 * r)));
			g.fill(gp);
			BasicStroke st = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			g.setStroke(st);
			g.setPaint(Color.BLACK);
			g.draw(gp);
		}
	}

	void XianShiPic(Piece p, Graphics2D g)
	{
		// Partly visible concave faces (Isaobf) are painted first and every other face afterwards,
		// so the others cover them where they overlap.
		int i;
		int[] isxs = new int[p.ms];
		int ms = p.ms;
		for (i = 0; i < ms; i++)
			isxs[i] = 0;
		ms = p.ms;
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
		// Curved faces on face pieces (sx 0 or 1): the arc midpoints of edges 0 and 2 are each
		// averaged with their chord midpoints, and the two results are averaged into b. The result
		// is true when xianshizhi of b against the face centre is positive. All other faces use
		// the projected winding test of gettiansepath, true when negative.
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
		// True when the face point Mxz[Mn] gives a positive xianshizhi against the origin;
		// PaiXupiece relies on it to group pieces.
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

    void makepice() {
        // One-time geometry setup. Mxz[0] is a unit direction built from two angles. Mxz[1..23]
        // are its quarter and half turns about z (Mxz[30]) and y (Mxz[31]). The 2.5 cube is cut by
        // the 24 planes n·p = 1, keeping n·p < 1, which gives the 24-faced solid jikuai.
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
        Mxz[0].x = Math.sin((ajiao * Math.PI) / 180.0) * Math.cos((bjiao * Math.PI) / 180.0);
        Mxz[0].y = Math.sin((ajiao * Math.PI) / 180.0) * Math.sin((bjiao * Math.PI) / 180.0);
        Mxz[0].z = -Math.cos((ajiao * Math.PI) / 180.0);

        Mxz[30].x = 0.0;
        Mxz[30].y = 0.0;
        Mxz[30].z = 1.0;
        Mxz[31].x = 0.0;
        Mxz[31].y = 1.0;
        Mxz[31].z = 0.0;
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
            // Every face of jikuai gets colour i mod 35 + 1 and label i+1.
            jikuai.face[i].c = i % 35 + 1;
            jikuai.face[i].mian = i + 1;
        }

        Mxz[24].x = 0.0;
        Mxz[24].y = 0.0;
        Mxz[24].z = 0.0;
        // Mxz[29] lies 2.3067 times Mxz[0] from the origin, and qiemian is a sphere of radius
        // 1.516 around it; rotated copies of that sphere carve the templates.
        Mxz[29] = zhongdian(Mxz[24], Mxz[0], 2.3066710668631227);

        qiemian.sx = 1;
        qiemian.a = Mxz[29].x;
        qiemian.b = Mxz[29].y;
        qiemian.c = Mxz[29].z;
        qiemian.d = 1.516;

        // MTurn with angle 0 gives the identity, so gsqm starts as an unrotated copy of qiemian.
        MTurn(0, 0.0);
        Surface gsqm = Sfzhuandong(qiemian);
        // Shrinking the radius by jianxi/2 keeps the part inside the sphere. Negating d, as below,
        // keeps the part outside a radius bigger by jianxi/2.
        gsqm.d = gsqm.d - this.jianxi / 2.0;
        Gouzaokuai[0] = qiege(jikuai, gsqm);
        Gouzaokuai[1] = CopyPiece(Gouzaokuai[0]);
        MTurn(30, 90.0);
        gsqm = Sfzhuandong(qiemian);
        gsqm.d = -gsqm.d - this.jianxi / 2.0;
        Gouzaokuai[0] = qiege(Gouzaokuai[0], gsqm);
        // 65.45, 98.18 and 130.9 degrees are 2, 3 and 4 steps of 360/11. Each Sfzhuandong turns
        // the previous cutting sphere further about axis 0.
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
        // After cutting, some templates are turned back about axis 0 by the steps given, which
        // sets each template's rest pose.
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
        // Every template finally loses the ball of radius 1.01 around the origin: d -1.01 makes
        // the inside positive. Templates 0 and 1 get sx 0 and 1, templates 2..5 get sx 3..6, so
        // sx-1 is a ring template's index, as Chongzhuangkuai needs.
        for (i = 0; i < 6; i++) {
            Gouzaokuai[i] = qiege(Gouzaokuai[i], qiemian);
            if (i < 2)
                Gouzaokuai[i].sx = i;
            else
                Gouzaokuai[i].sx = i + 1;
        }

        // Labelling these faces -1 keeps them out of drawing, hit tests and colour editing.
        Gouzaokuai[0].face[7].mian = -1;
        Gouzaokuai[0].face[5].mian = -1;
        Gouzaokuai[1].face[0].mian = -1;
        Gouzaokuai[1].face[3].mian = -1;

        // Projection defaults: eye distance 4, z offset 1, identity view matrix. init later sets
        // xx0, yy0 and the scale factors from the applet size.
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


    void OutPiece(Piece xp) {
        // Appends a text dump of a piece's points, edges and faces to Mtext.
        DecimalFormat df = new DecimalFormat("#0.00000");
        Mtext = Mtext + "属性： sx=" + xp.sx + "\n";
        Mtext = Mtext + "piece.ds=" + xp.ds + "\n";
        for (int i = 0; i < xp.ds; i++) {
            Mtext = Mtext + "第" + i + "点  ";
            Mtext = Mtext + "x=" + df.format(xp.p[i].x) + "   y=" + df.format(xp.p[i].y) + "   z=" + df.format(xp.p[i].z) + "\n";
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
     * stays. Every new entry reads old values, so nothing is written back until all nine are
     * computed.
     */
    void x_xuanzhuan(double fi) {
        double s1 = Math.sin((fi * Math.PI) / 180.0);
        double c1 = Math.cos((fi * Math.PI) / 180.0);
        double a11 = da11;
        double a21 = c1 * da21 + s1 * da31;
        double a31 = (-s1) * da21 + c1 * da31;
        double a12 = da12;
        double a22 = c1 * da22 + s1 * da32;
        double a32 = (-s1) * da22 + c1 * da32;
        double a13 = da13;
        double a23 = c1 * da23 + s1 * da33;
        double a33 = (-s1) * da23 + c1 * da33;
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

    void y_xuanzhuan(double fi) {
        // Left-multiplies da by a turn about the screen y axis: rows 1 and 3 mix, row 2 stays.
        double s1 = Math.sin((fi * Math.PI) / 180.0);
        double c1 = Math.cos((fi * Math.PI) / 180.0);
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

    void z_xuanzhuan(double fi) {
        // Left-multiplies da by a turn about the screen z axis: rows 1 and 2 mix, row 3 stays.
        double s1 = Math.sin((fi * Math.PI) / 180.0);
        double c1 = Math.cos((fi * Math.PI) / 180.0);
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

    void dbh3(Point3d a, Point3d b) {
        // a = da·b. a and b must be different objects, because a.x is written before b.x is read
        // for a.y.
        a.x = b.x * da11 + b.y * da12 + b.z * da13;
        a.y = b.x * da21 + b.y * da22 + b.z * da23;
        a.z = b.x * da31 + b.y * da32 + b.z * da33;
    }

    int dbh5x(Point3d xx) {
        // Perspective: x' = (x + xx1)·zz0/(zz0 + z + zz1); the screen x is xx0 + factor_x·x',
        // truncated. Example: zz0 4, zz1 1, factor 200, point x 1, z 0 give 0.8, so xx0 + 160.
        double t1;
        double t2;
        t1 = xx.x + this.xx1;
        t2 = xx.z + this.zz1;
        t1 = t1 * this.zz0 / (this.zz0 + t2);
        return (int) (this.xx0 + this.factor_x * t1);
    }

    int dbh5y(Point3d xx) {
        // Same divide as dbh5x, but screen y is yy0 minus the scaled value, because screen y grows
        // downward.
        double t1;
        double t2;
        t1 = xx.y + this.yy1;
        t2 = xx.z + this.zz1;
        t1 = t1 * this.zz0 / (this.zz0 + t2);
        return (int) (this.yy0 - this.factor_y * t1);
    }

    double dbh5yy(Point3d xx) {
        // Unrounded form of dbh5y, used by orientation tests that need sub-pixel accuracy.
        double t1;
        double t2;
        t1 = xx.y + this.yy1;
        t2 = xx.z + this.zz1;
        t1 = t1 * this.zz0 / (this.zz0 + t2);
        return this.yy0 - this.factor_y * t1;
    }

    double dbh5xx(Point3d xx) {
        // Unrounded form of dbh5x.
        double t1;
        double t2;
        t1 = xx.x + this.xx1;
        t2 = xx.z + this.zz1;
        t1 = t1 * this.zz0 / (this.zz0 + t2);
        return this.xx0 + this.factor_x * t1;
    }

    void dbh7(Point3d a, Point3d b) {
        // Buffers the three results before writing, so a and b may be the same point; zhuandong
        // turns vertices in place that way.
        double a11 = b.x * sa11 + b.y * sa12 + b.z * sa13;
        double a21 = b.x * sa21 + b.y * sa22 + b.z * sa23;
        double a31 = b.x * sa31 + b.y * sa32 + b.z * sa33;
        a.x = a11;
        a.y = a21;
        a.z = a31;
    }

    void lunhuancz(int mian) {
        // Shifts one ring step: each slot takes the piece from the next slot and the first piece
        // moves to the last slot. CubeTurn counts up modulo 11, so 10 becomes 0. Turn uses this
        // after turns numbered 24..47.
        int temp = CubeX[PiceLunHuan[mian][0]];
        for (int i = 1; i < 11; i++)
            CubeX[PiceLunHuan[mian][i - 1]] = CubeX[PiceLunHuan[mian][i]];
        CubeX[PiceLunHuan[mian][10]] = temp;
        CubeTurn[mian] = (CubeTurn[mian] + 1) % 11;
    }

    void lunhuanczf(int mian) {
        // Reverse of lunhuancz. Adding 10 modulo 11 is one step back, so 0 becomes 10.
        int temp = CubeX[PiceLunHuan[mian][10]];
        for (int i = 10; i > 0; i--)
            CubeX[PiceLunHuan[mian][i]] = CubeX[PiceLunHuan[mian][i - 1]];
        CubeX[PiceLunHuan[mian][0]] = temp;
        CubeTurn[mian] = (CubeTurn[mian] + 10) % 11;
    }

    void MTurn(int n, double fi) {
        // Builds sa = Bᵀ·Rz(fi)·B, a turn of fi degrees about the axis Mxz[n]. B's third row is
        // the unit axis and its first two rows complete an orthonormal frame (b21 is 0). fi is
        // brought into 0..360 by at most one wrap.
        double r12;
        double r11;
        double r22;
        double r21;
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
        sa11 = Math.cos((fi * Math.PI) / 180.0);
        sa12 = Math.sin((fi * Math.PI) / 180.0);
        sa21 = -Math.sin((fi * Math.PI) / 180.0);
        sa22 = Math.cos((fi * Math.PI) / 180.0);

        // sa11..sa22 are only scratch here, holding the rows of Rz(fi); all four are overwritten
        // below.
        r11 = sa11;
        r12 = sa12;
        r21 = sa21;
        r22 = sa22;
        double a11 = r11 * b11 + r12 * b21;
        double a12 = r11 * b12 + r12 * b22;
        double a13 = r11 * b13 + r12 * b23;
        double a21 = r21 * b11 + r22 * b21;
        double a22 = r21 * b12 + r22 * b22;
        double a23 = r21 * b13 + r22 * b23;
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

    void MatrixM() {
        // da = da·sa. The turn is applied to the puzzle before the view, so each call spins the
        // whole puzzle about a puzzle-fixed axis. SpinM calls it once per frame.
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
        // Whole-puzzle spin: mian 24..47 means the other direction. Only values 0..5 pick an axis,
        // Mxz[26..31]. m_speedC frames of 90/m_speedC degrees each turn only the view matrix by 90
        // degrees, 11.25 per frame at speed 8. Afterwards mianzhishi is permuted with row zfx of
        // mianlh, so move names follow the new orientation.
        Graphics g = getGraphics();
        int fx = 0;
        int znxz = 0;
        double mianxz;
        if (mian < 48) {
            if (mian > 23) {
                mian -= 24;
                fx = 1;
            }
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
                    // Frames are drawn only when painted shows no other redraw is running, and
                    // without frames when moveFlag is 1.
                    if (this.moveFlag == 0) {
                        if (this.painted) {
                            this.painted = false;
                            xianshimq(g);
                            this.painted = true;
                        }
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                if (fx == 1) {
                    qlunhuancz(zfx);

                } else {
                    qlunhuanczf(zfx);
                }
            }
        }

    }

    void qlunhuancz(int sp) {
        // Row sp of mianlh holds 28 entries, seven 4-cycles. Each cycle moves mianzhishi entries
        // one place toward the cycle's start.
        for (int i = 0; i < 7; i++) {
            int temp = mianzhishi[mianlh[sp][i * 4 + 0]];
            mianzhishi[mianlh[sp][i * 4 + 0]] = mianzhishi[mianlh[sp][i * 4 + 1]];
            mianzhishi[mianlh[sp][i * 4 + 1]] = mianzhishi[mianlh[sp][i * 4 + 2]];
            mianzhishi[mianlh[sp][i * 4 + 2]] = mianzhishi[mianlh[sp][i * 4 + 3]];
            mianzhishi[mianlh[sp][i * 4 + 3]] = temp;
        }
    }


	void qlunhuanczf(int mian) {
		// Moves each 4-cycle the other way, undoing qlunhuancz.
		for (int i = 0; i < 7; i++) {
			int mianliang = mianzhishi[mianlh[mian][i * 4]];
			mianzhishi[mianlh[mian][i * 4]] = mianzhishi[mianlh[mian][i * 4 + 3]];
			mianzhishi[mianlh[mian][i * 4 + 3]] = mianzhishi[mianlh[mian][i * 4 + 2]];
			mianzhishi[mianlh[mian][i * 4 + 2]] = mianzhishi[mianlh[mian][i * 4 + 1]];
			mianzhishi[mianlh[mian][i * 4 + 1]] = mianliang;
		}
	}

	void Turn(int mian)
	{
		// One face turn is 360/11 degrees, spread over m_speedC frames; at speed 8 that is 4.09
		// degrees each. Commands 0..23 turn with a negative angle and then lunhuanczf, commands
		// 24..47 with a positive angle and then lunhuancz. Chongzhuangkuai then rebuilds the ring.
		double kz1 = 32.72727272727273 / m_speedC;
		Graphics g = getGraphics();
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
				if(moveFlag==0)try {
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
		// Plays one command string. A JKname pair maps through mianzhishi to the face now holding
		// that label; a lowercase letter becomes 24..29 and triggers a spin. A following
		// apostrophe adds 24, and moveDir -1 flips the direction once more. A digit 2..5 repeats
		// the command. Example: "UR'2;" gives index 3, then mianzhishi[3] + 24, played twice.
		int k = 0;
		int zjmhmingling = 0;
		int zjMianhao1 = 0;
		int count = 1;
		int n = minglingtoxuhao(s);
		if (n < 0) {
			// single-letter command
			n = facename.indexOf(s.charAt(0)) + 18;
		}
		if (n > 23) {
			zjmhmingling = 1;
			zjMianhao1 = n - 24;
			n = mianzhishi[n] - 24;
		} else {
			n = mianzhishi[n];
			zjmhmingling = 0;
			k++;
		}
		k++;
		if ((k < s.length()) && (s.charAt(k) == '\'')) {
			n += 24;
			k++;
		}
		if (moveDir == -1) {
			if (n > 23)
				n -= 24;
			else
				n += 24;
		}
		if ((k < s.length()) && (s.charAt(k) >= '2' && (s.charAt(k) <= '5'))) {
			count = s.charAt(k) - '0';
		}
		for (int ii = 0; ii < count; ii++) {
			if (zjmhmingling == 0) {
				// The face is checked on every repeat; a blocked face turns nothing and leaves no
				// record.
				if (IsZhuandong(n % 24)) {
					Turn(n);
				}
			} else
				SpinM(n, zjMianhao1);
		}

	};

	int zifugeshu(String s, int z) {
		// Counts the occurrences of character z; the parsers use these counts to size their
		// arrays.
		int geshu = 0;
		int k = s.indexOf(z);
		while (k != -1) {
			geshu++;
			k = s.indexOf(z, k + 1);
		}
		return (geshu);
	}

	int minglingtoxuhao(String s) {
		// Takes the leading run of facename letters and looks it up in JKname, returning its index
		// or -1. Example: "FU';" gives "FU", which is 9.
		String s1;
		int i = 0;
		while (facename.indexOf(s.charAt(i)) >= 0)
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

	boolean hefa(String s) {
		// Accepts, up to the ';', either a JKname pair with an optional apostrophe and an optional
		// digit 2..5, or one lowercase spin letter with an optional apostrophe and an optional 2.
		// Uppercase single letters fail the index >= 6 test. Examples: "RB'3;" and "f'2;" pass,
		// "f3;" fails.
		int i = 0;
		int type = 0;
		if (minglingtoxuhao(s) < 0) {
			i = facename.indexOf(s.charAt(0));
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

	void getFormula(String s) {
		// Parses formulas separated by &. Each may open with {caption}; moves end with ';'; '('
		// opens a group, and ')' with a number closes it with that repeat count. Only moves that
		// pass hefa are kept. Example: "{a}UF;(UL;)2&RF;" gives moves UF, UL, RF, bracket row
		// [1,2,2], FormulaBS rows [0,0], [2,1], [3,1] and FormulaNum 2.
		FormulaNum = 0;
		FormulaMoves = 0;
		FkuohaoNum = 0;
		int m = zifugeshu(s, ';');
		if (m != 0)
			Formula = new String[m + 1];
		m = zifugeshu(s, '&');
		FormulaBS = new int[m + 2][2];
		Fshuoming = new String[m + 2];
		m = zifugeshu(s, '(');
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
				// The caption is read only at the start of a formula (state 0); without braces it
				// is empty.
				while ((k < s.length()) && (s.charAt(k) == ' '))
					k++;
				if ((k < s.length()) && (s.charAt(k) == '{')) {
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
			while ((k < s.length()) && (s.charAt(k) == '(')) {
				FormulaKH[FkuohaoNum][0] = FormulaMoves;
				FormulaKH[FkuohaoNum][1] = -1;
				FkuohaoNum++;
				k++;
			}
			while ((k < s.length()) && (s.charAt(k) == ' '))
				k++;
			if ((k < s.length()) && (s.charAt(k) == ')'))
			{
				k++;
				if (k < s.length()) {
					zhi = 0;
					while ((k < s.length()) && (s.charAt(k) >= '0')
							&& (s.charAt(k) <= '9')) {
						zhi = zhi * 10 + s.charAt(k) - '0';
						k++;
					}
					// A closing bracket closes the most recently opened group that is still open,
					// so groups nest.
					for (int ii = FkuohaoNum - 1; ii >= 0; ii--) {
						if (FormulaKH[ii][1] == -1) {
							FormulaKH[ii][1] = FormulaMoves;
							FormulaKH[ii][2] = zhi;
							break;
						}
					}
					// Skips the ';' after the count, as getMoves does.
					if ((k < s.length()) && (s.charAt(k) == ';'))
						k++;
				}
				continue;
			}
			while ((k < s.length()) && (s.charAt(k) == ' '))
				k++;
			if ((k < s.length()) && (s.charAt(k) == '&')) {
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
				// When nothing was used in this pass, one character is skipped, so stray text
				// cannot stall the loop.
				if (i == k)
					k++;
			}
		}
		// Moves after the last & get their own closing row. Text ending in & adds no empty
		// formula.
		if (FormulaMoves > FormulaBS[FormulaNum][0]) {
			FormulaNum++;
			FormulaBS[FormulaNum][0] = FormulaMoves;
			FormulaBS[FormulaNum][1] = FkuohaoNum;
		}
	}

	void getMoves(String s) {
		// Parses the main script with the formula grammar, plus calls [n] and [n]' stored as
		// "[n];" or "[n]';". A call is kept only for 1 <= n <= FormulaNum, so getFormula must run
		// first, as init does. A ')' with no number or 0 leaves its group open.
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
				if ((k < s.length()) && (s.charAt(k) == '{')) {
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
			while ((k < s.length()) && (s.charAt(k) == '(')) {
				MoveKH[MkuohaoNum][0] = MoveNum;
				MoveKH[MkuohaoNum][1] = -1;
				MkuohaoNum++;
				k++;
			}
			while ((k < s.length()) && (s.charAt(k) == ' '))
				k++;
			if ((k < s.length()) && (s.charAt(k) == ')'))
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
				// Only a positive repeat count closes a group.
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
			if ((k < s.length()) && (s.charAt(k) == '&')) {
				MoveDNum++;
				MoveBS[MoveDNum][0] = MoveNum;
				MoveBS[MoveDNum][1] = MkuohaoNum;
				state = 0;
				k++;
			} else {
				while ((k < s.length()) && (s.charAt(k) == ' '))
					k++;
				// reference to a formula: [n] or [n]'
				if ((k < s.length()) && (s.charAt(k) == '[')) {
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

	void getInitMoves(String s) {
		// Same grammar as getMoves for the initScript parameter, except that captions are skipped
		// and not stored.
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
				if ((k < s.length()) && (s.charAt(k) == '{')) {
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
			while ((k < s.length()) && (s.charAt(k) == '(')) {
				InitMoveKH[IMkuohaoNum][0] = InitMoveNum;
				InitMoveKH[IMkuohaoNum][1] = -1;
				IMkuohaoNum++;
				k++;
			}
			while ((k < s.length()) && (s.charAt(k) == ' '))
				k++;
			if ((k < s.length()) && (s.charAt(k) == ')'))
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
			if ((k < s.length()) && (s.charAt(k) == '&')) {
				InitMoveDNum++;
				InitMoveBS[InitMoveDNum][0] = InitMoveNum;
				InitMoveBS[InitMoveDNum][1] = IMkuohaoNum;
				state = 0;
				k++;
			} else {
				while ((k < s.length()) && (s.charAt(k) == ' '))
					k++;
				if ((k < s.length()) && (s.charAt(k) == '[')) {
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

	private void doInitMove() {
    	 	// Plays InitMoves at once: moveFlag 1 suppresses frames and pauses. It uses the same
    	 	// bracket and formula stepping as the forward branch of run, then resets the
    	 	// main-script position and stack for normal playback.
    	 	moveFlag=1;
		moveDir=1;
		doFormula=false;
		IMtop=-1;Ftop=-1;
		int j=1;
		while(j!=0){
	    	if(doFormula) {
	    		if(moveDir==1){
		    		// At a group's end the remaining repeats go down by one; while some remain,
		    		// play jumps back to the group start, otherwise the group is popped.
		    		while((Ftop>=0)&&(FormulaIndex==FormulaKH[Fkuohaozhan[Ftop]][1])){
		    			FormulaKH[Fkuohaozhan[Ftop]][3]--;
		    			if(FormulaKH[Fkuohaozhan[Ftop]][3]>0){FormulaIndex=FormulaKH[Fkuohaozhan[Ftop]][0];Fkhindex=Fkuohaozhan[Ftop];break;}
		    			else Ftop--;
		    		}
		    	    if(FormulaIndex>=FormulaBS[Fhao+1][0]){
		    	    	doFormula=false;
		    	    	if(FormulaDir==false) moveDir=-moveDir;
		    	    }
			    	if(doFormula){
			    	    // Groups starting here are opened with their full count and pushed; a
			    	    // group already open (count above 0) is only passed over.
			    	    while(FormulaIndex==FormulaKH[Fkhindex][0]){
			    	    	if(FormulaKH[Fkhindex][3]==0){
			    	    		FormulaKH[Fkhindex][3]=FormulaKH[Fkhindex][2];
			    	    		Ftop++;Fkuohaozhan[Ftop]=Fkhindex;
			    	    	}
			    	    	Fkhindex++;
			    	    }
			    	    doMove(Formula[FormulaIndex]);FormulaIndex++;
			    	}
	    		}
		    	else {
		    	    // Backward: at a group's start the completed count goes up, and play jumps to
		    	    // the group's end while it stays below the repeat count; otherwise the count
		    	    // is reset and the group popped.
		    	    while((Ftop>=0)&&(FormulaIndex==FormulaKH[Fkuohaozhan[Ftop]][0])){
		    			FormulaKH[Fkuohaozhan[Ftop]][3]++;
		    	    	if(FormulaKH[Fkuohaozhan[Ftop]][3]<FormulaKH[Fkuohaozhan[Ftop]][2]) {Fkhindex=Fkuohaozhan[Ftop];FormulaIndex=FormulaKH[Fkuohaozhan[Ftop]][1];break;}
		    	    	else {FormulaKH[Fkuohaozhan[Ftop]][3]=0;Fkhindex=Fkuohaozhan[Ftop];Ftop--;}
		    	    }
		    	    if(FormulaIndex<=FormulaBS[Fhao][0]){doFormula=false;if(FormulaDir==false) moveDir=-moveDir; }
		    	    if(doFormula){
		    	    	int kuohaoindex;
		    	    	if(Ftop<0) kuohaoindex=FormulaBS[Fhao][1];
		    	    	else kuohaoindex=Fkuohaozhan[Ftop];
		    	    	// Groups that end at the current index are pushed before stepping back, so
		    	    	// their repeats are replayed backwards.
		    	    	for(int k=kuohaoindex;k<FormulaBS[Fhao+1][1];k++)
		    	    		if((FormulaIndex==FormulaKH[k][1])&&(FormulaKH[k][3]==0)) {Ftop++;Fkuohaozhan[Ftop]=k;}
		    	    	// With moveDir -1, doMove inverts each command it plays.
		    	    	FormulaIndex--;
		    	    	if(FormulaIndex>=0) doMove(Formula[FormulaIndex]);
		    	    }
		    	}
	    	}
	    	else	{
			while((IMtop>=0)&&(MoveIndex==InitMoveKH[IMkuohaozhan[IMtop]][1])){
			    		InitMoveKH[IMkuohaozhan[IMtop]][3]--;
			    		if(InitMoveKH[IMkuohaozhan[IMtop]][3]>0){MoveIndex=InitMoveKH[IMkuohaozhan[IMtop]][0];Mkhindex=IMkuohaozhan[IMtop];break;}
			    		else IMtop--;
			    }
	    	    endflag=false;
			if(MoveIndex<InitMoveNum){
			    while(MoveIndex==InitMoveKH[Mkhindex][0]){
			    	if(InitMoveKH[Mkhindex][3]==0){
			    			InitMoveKH[Mkhindex][3]=InitMoveKH[Mkhindex][2];
			    			IMtop++;IMkuohaozhan[IMtop]=Mkhindex;}
			    	Mkhindex++;
			    }
			    if(InitMoves[MoveIndex].charAt(0)=='['){
					//"[n]" runs formula n, "[n]'" runs it inverted
					int i=1,t=0;
					while((i<InitMoves[MoveIndex].length())&&(InitMoves[MoveIndex].charAt(i)>='0')&&(InitMoves[MoveIndex].charAt(i)<='9')){t=t*10+InitMoves[MoveIndex].charAt(i)-'0';i++;}
					if(i<InitMoves[MoveIndex].length()) i++;
					if(i<InitMoves[MoveIndex].length()){
						FormulaDir=true;
						if(InitMoves[MoveIndex].charAt(i)=='\'') FormulaDir=false;
						}
					if((t>0)&&(t<=FormulaNum)) {
					    Ftop=-1;
					    Fhao=t-1;
					    doFormula=true;
					    if(FormulaDir==true) {
					        Fkhindex=FormulaBS[Fhao][1];
					        FormulaIndex=FormulaBS[Fhao][0];
					    }
					    else {
					    	moveDir=-moveDir;
					        Fkhindex=FormulaBS[Fhao+1][1];
					        FormulaIndex=FormulaBS[Fhao+1][0];
					    }
					    // Repeat counters of every formula group are cleared before each call, so
					    // a formula called twice starts fresh.
					    for(int k=0;k<FkuohaoNum;k++)  FormulaKH[k][3]=0;
					}
				}else {
					doMove(InitMoves[MoveIndex]);
				}
				MoveIndex++;
			}else {j=0;endflag=true;}
			}
    	    }
		// Leaves the main script at its start with no open groups, and frames turned back on.
		MoveIndex=0;Mkhindex=0;Mhao=0;Mtop=-1;moveFlag=0;
	}
    private void drawButtons(Graphics g) {
		// Layout 1 has seven buttons; each takes the remaining width divided by the remaining
		// buttons. Example: width 500 gives 71, 71, 71, 71, 72, 72, 72. Layout 2 has one square
		// button at the left. Any other value turns drawButtons off.
		switch (buttonBar) {
		case 1:
			g.setClip(0,height+top,width,buttonHeight);
			int x=0;
			for (int i=0; i < 7; i++) {
		    	buttonWidth=(width-x)/(7-i);
		    	g.setColor(buttonBgColor);
		        g.fill3DRect(x, height+top, buttonWidth, buttonHeight, buttonPressed != i);
		    	drawButton(g, i, x+buttonWidth/2, height+top+buttonHeight/2);
		    	x+=buttonWidth;
			}
			break;
		case 2:
			g.setClip(0,height+top,width,buttonHeight);
			g.setColor(buttonBgColor);
			g.fill3DRect(0, height+top, buttonHeight, buttonHeight, buttonPressed != 0);
		    drawButton(g, 0, buttonHeight/2, height+top+(buttonHeight+1)/2);
			break;
		default:
			drawButtons = false;
		}
    }

    private void clear() {
    	// Returns to the state saved at the end of init: pieces, slots, turn counts, mianzhishi
    	// and the view matrix. It also resets playback pointers and all repeat counters and drops
    	// the recorded moves in Mtext.
    	MoveIndex=0;Mkhindex=0;Mhao=0;Mtop=-1;moveDir=1;Formulaend=false;
    	FormulaDir=true;endflag=false;doFormula=false;Ftop=-1;edited=false;olddir=1;
    	Mtext=null;shuru=0;moweiweizhi=0;chshiweizhi=0;
    	for(int i=0;i<140;i++) {Cube[i]=CopyPiece(CopyCube[i]);}
    	for(int i=0;i<140;i++) CubeX[i]=CCubeX[i];
    	for(int i=0;i<24;i++) CubeTurn[i]=CCubeTurn[i];
		for(int i=0;i<FkuohaoNum;i++) FormulaKH[i][3]=0;
		for(int i=0;i<MkuohaoNum;i++) MoveKH[i][3]=0;
    	for(int i=0;i<30;i++) mianzhishi[i]=m_mianzhishi[i];
    	da11=m_a11;da12=m_a12;da13=m_a13;
    	da21=m_a21;da22=m_a22;da23=m_a23;
    	da31=m_a31;da32=m_a32;da33=m_a33;

    }

   private void ZXtiaozhengzhan( ){
    	// Used when forward playback resumes after a backward run: every open script group gets
    	// one more remaining repeat, and for a formula in progress the open groups are adjusted up
    	// or down depending on moveDir.
    	for(int i=Mtop;i>=0;i--) {
    		MoveKH[Mkuohaozhan[i]][3]++;
    	}
    	if(doFormula==false) return;
		if(moveDir==1) for(int i=Ftop;i>=0;i--) {
    		FormulaKH[Fkuohaozhan[i]][3]++;
    	}
    	else for(int i=Ftop;i>=0;i--) {
    		FormulaKH[Fkuohaozhan[i]][3]--;
    	}
    }
    private void FXtiaozhengzhan( ){
    	// Counterpart used when switching to backward playback: open script groups lose one, and
    	// formula groups are adjusted in the same way.
    	for(int i=Mtop;i>=0;i--) {
    		MoveKH[Mkuohaozhan[i]][3]--;
    	}
    	if(doFormula) {
    		if(moveDir==1)  for(int i=Ftop;i>=0;i--) FormulaKH[Fkuohaozhan[i]][3]++; 
    		else  for(int i=Ftop;i>=0;i--) FormulaKH[Fkuohaozhan[i]][3]--;    	    
    	}
    	}
   private void startAnimation(int dir){
    	// Holds the animThread monitor so run cannot start before the flags are set. stopAnimation
    	// first brings run back to its wait. dir comes from buttonAction: 0 play on, 1 play back,
    	// 2 one step on, 3 one step back, 4 jump to the end without frames. The final notify wakes
    	// run.
    	synchronized (animThread) {
    	stopAnimation();
	    //Set animation vars to reasonable values
	    moveOne = false;
	    moveAnimated = true;
	    moveFlag=0;
	    if(edited) {clear();edited=false;}
	    switch (dir) {
	    case 0:
	    	// Playing forward from the end starts over from the initial state.
	    	if(MoveIndex>=MoveNum) {clear();olddir=1;}
	    	else if(olddir==(-1)) {moveDir=-moveDir;ZXtiaozhengzhan();}
			olddir=1;
	    	hlflag=true;
			break;
	    case 1:
	    	if(olddir==1) {moveDir=-moveDir;FXtiaozhengzhan();}
			olddir=-1;
    		// Playing back from the start has nothing to do and returns before run is woken.
    		if(MoveIndex==0) {xianshi=1;moveAnimated=false;return;}
	    	hlflag=true;
			break;
	    case 2:
	    	if(olddir==-1) {
		    	moveDir=-moveDir;
	    		ZXtiaozhengzhan();}
			olddir=1;
	    	if((endflag)&&(MoveIndex>=MoveNum)) {xianshi=1;moveAnimated=false;return;}
	    	hlflag=true;moveOne=true;break;
	    case 3:
	    	if(olddir==1) {
	    		moveDir=-moveDir;
	    		FXtiaozhengzhan(); }
			olddir=-1;
	    	if((endflag)&&(MoveIndex<=0)) {xianshi=1;return;}
	    	hlflag=true;moveOne=true;break;
	    case 4:
	    	if(olddir==-1) {moveDir=-moveDir;ZXtiaozhengzhan();}
			olddir=1;
	    	if((endflag)&&(MoveIndex>=MoveNum)) {xianshi=1;moveAnimated=false;return;}
	    	moveFlag=1;
	    	xianshi=1;
	    	break;
	    }
	    //Notify the thread of the new move.
	    animThread.notify();
    	}
    }

    public void stopAnimation() {
    	// Sets restarted, clears moveAnimated, wakes run and waits. run sees restarted, notifies
    	// back and waits again, which ends this wait. run releases the monitor only inside wait or
    	// sleep, so this call blocks until run reaches one of them; with moveFlag 1 that is the
    	// end of playback.
    	synchronized (animThread) {
	    //Wait for animation to stop
	    restarted=true;
	    moveAnimated=false;
	    animThread.notify();
	    try {
		animThread.wait();
	    }
	    catch (InterruptedException e) {
		interrupted=true;
	    }
	    restarted=false;
    	}
    }

    //Draw a button.
    void drawButton(Graphics g, int i, int x, int y) {
		// Draws the icon of button i centred at (x, y). Button 3 shows stop while animating and
		// pause otherwise.
		g.setColor(Color.white);
		switch (i) {
			case 0:
	     	   	drawRect(g, x-4, y-3, 3, 7);
	     	   	drawArrow(g, x+3, y, -1);
	     	   	break;
			case 1:
		       	drawRect(g, x+2, y-3, 3, 7);
		       	drawArrow(g, x, y, -1);
		       	break;
			case 2:
		       	drawArrow(g, x+2, y, -1);
		       	break;
			case 3:
			   	if (animating) drawRect(g, x-3, y-3, 7, 7);	//Stop
			   	else {
					drawRect(g, x-3, y-2, 7, 5);			//Pause
					drawRect(g, x-1, y-4, 3, 9);
				}
				break;
			case 4:
			   	drawArrow(g, x-2, y, 1);
			   	break;
			case 5:
			   	drawRect(g, x-4, y-3, 3, 7);
			   	drawArrow(g, x, y, 1);
			   	break;
			case 6:
			   	drawRect(g, x+1, y-3, 3, 7);
			   	drawArrow(g, x-4, y, 1);
			   	break;
			case 7:
			   	drawArrow(g, x-2, y, 1);
			   	break;
	    }
	}

    //Draw an arrow icon at (x,y) pointing to the right if dir=1 or to the left if dir=-1.
	void drawArrow(Graphics g, int x, int y, int dir) {
	    //Draw a black arrow with a white inner part.
	    g.setColor(Color.black);
    	// A black stem, then columns shrinking toward the tip; for dir 1, i runs 0..3 with
    	// half-heights 3, 2, 1, 0, giving a right-pointing triangle. A white core of two columns
    	// goes on top.
    	g.drawLine(x, y-3, x, y+3);
    	int z=x+dir;
    	for (int i=0; i>=-3 && i<=3; i+=dir) {
	    	int l = 3-i*dir;
        	g.drawLine(z+i, y+l, z+i, y-l);
    	}
        g.setColor(Color.white);
        for (int i=0; i>=-1 && i<=1; i+=dir) {
	    	int l = 1-i*dir;
        	g.drawLine(z+i, y+l, z+i, y-l);
    	}
	}

	private static void drawRect(Graphics g,
			int x, int y, int w, int h) {
		//Change the color of this to change
		//the frame of the button icons.
		g.setColor(Color.black);
		// A black frame w by h with a white fill inside it.
		g.drawRect(x, y, w-1, h-1);
		g.setColor(Color.white);
		g.fillRect(x+1, y+1, w-2, h-2);
	}

    /**
     * Eight (dx, dy) pairs around the text position; outlined text draws a black copy at each.
     */
    private static final int[] textOffset = 
    	new int[] { 1, 1, -1, -1, -1, 1, 1, -1, -1, 0, 1, 0, 0, 1, 0, -1 };

    private void drawString(Graphics g, String s, int x, int y) {
		// Outlined mode draws the black copies and then switches to white for the main draw;
		// otherwise textColor is used.
		if (outlined) {
			g.setColor(Color.black);
			for (int j=0; j<textOffset.length; j+=2)
	    		g.drawString(s, x+textOffset[j], y+textOffset[j+1]);
			g.setColor(Color.white);
		}
		else g.setColor(textColor);
	    g.drawString(s, x, y-6); 
    }

      private String zuoKH(int [][]a,int i,int c){
    	// One "(" for every group starting at move i.
    	String t="";
    	for(int k=0;k<c;k++)
    		if(a[k][0]==i) t+="(";
    	return t;
    }

    private String youKH(int [][]a,int i,int t){
	// For every group ending after move i: ")" plus the repeat count, or the repeats still left
	// while the group is open. Example: 2 repeats with 1 left shows ")1;".
	String tt="";
	for(int k=t;k>=0;k--)
		if(a[k][1]==i+1){
			if(a[k][3]==0) tt+=")"+a[k][2]+";";
			else tt+=")"+a[k][3]+";";
			}
	return tt;
    }
	private String moveText(String []s,int [][]a,int fr,int end,int t){
		// Concatenates moves fr to end-1 with their bracket marks; fr past the array gives an
		// empty string.
		if(fr>=s.length) return "";
		String tt="";
		for(int i=fr;i<end;i++) tt+=zuoKH(a,i,t)+s[i]+youKH(a,i,t);
		return tt;
	}
	private void drawMoveText(String []str,int [][]b,int i,int f,int endm,int end,Graphics g,int top){
		//Presently offset is hardcoded to 1
		g.setClip(0, top, width, 2*textHeight);
		g.setColor(bgColor2);

		g.fillRect(0, top, width, 2*textHeight);
		String before = moveText(str,b,f,i,end), current = "", after = "";
		if (i >= endm) before += "";
		else {
    		current = str[i];
    		before += zuoKH(b,i,end);
    	}
		if (i+1 < endm)
    		after += youKH(b,i,end)+moveText(str,b,i+1,endm,end);
    	else if (i+1 == endm) after+=youKH(b,i,end);
    	int x = 1, bWidth, cWidth, aWidth;
    	bWidth = before.length() == 0 ? 0 : g.getFontMetrics().stringWidth(before);
    	cWidth = current.length() == 0 ? 0 : g.getFontMetrics().stringWidth(current);
    	aWidth = after.length() == 0 ? 0 : g.getFontMetrics().stringWidth(after);
    	if (x+bWidth+cWidth+aWidth > width) {
			x = Math.max(Math.min(x, width/2-bWidth-cWidth/2), width-bWidth-cWidth-aWidth-2);
		}
    	if (hlflag && cWidth > 0) {
    		g.setColor(hlColor);
			g.fillRect(x+bWidth-1, top, cWidth+2, textHeight);
		}
	    g.setColor(Color.black);
    	if (bWidth > 0) drawString(g, before, x, top+textHeight);
    	if (cWidth > 0) drawString(g, current, x+bWidth, top+textHeight);
    	if (aWidth > 0) drawString(g, after, x+bWidth+cWidth, top+textHeight);
    }
     private String FzuoKH(int [][]a,int i,int c){
    	// Bracket marks for a line shown inverted: a group ending after move i opens "(" there.
    	String t="";
    	for(int k=0;k<c;k++)
    		if(a[k][1]==i+1) t+="(";
    	return t;
    }

    private String FyouKH(int [][]a,int i,int t){
	// For inverted display, a group starting at i closes there, showing its count or, while open,
	// the repeats already done (total minus remaining).
	String tt="";
	for(int k=t;k>=0;k--)
		if(a[k][0]==i){
			if(a[k][3]==0) tt+=")"+a[k][2]+";";
			else tt+=")"+(a[k][2]-a[k][3])+";";
			}
	return tt;
    }
    //Returns the inverse of move i: toggles the ' after the face letters.
    private String Fmove(String []a,int i){
    	// Finds the first run of facename letters and toggles the apostrophe after it. Example:
    	// "UF2;" becomes "UF'2;" and "UF'2;" becomes "UF2;".
    	int j=0,k;
    	String t0,t1;
    	while(j<a[i].length()){
    		if(facename.indexOf(a[i].charAt(j))>=0){
    			k=facename.indexOf(a[i].charAt(j+1));
    			while(k>=0) {
    				j++;k=facename.indexOf(a[i].charAt(j+1));
    			}
    			break;
    		}
    		j++;
    	}
    	if(a[i].charAt(j+1)=='\'') {t0=a[i].substring(0,j+1);j++;}
	else t0=a[i].substring(0,j+1)+"'";
	t1=a[i].substring(j+1);
	return t0+t1;
    }

	private String moveFText(String []s,int [][]a,int fr,int end,int t){
		// The inverse of a move list: moves from end-1 down to fr, each inverted with Fmove, with
		// bracket marks from FzuoKH and FyouKH.
		if(fr>=s.length) return "";
		String tt="";
		for(int i=end-1;i>=fr;i--) tt+=FzuoKH(a,i,t)+Fmove(s,i)+FyouKH(a,i,t);
		return tt;
	}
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
            xstart = Math.max(Math.min(1, width / 2 - zuoKuan - zhongKuan / 2), width - zuoKuan
                    - zhongKuan - youKuan - 2);
        }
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
        // Finds the segment that holds MoveIndex, or the last segment when it is past them all,
        // and draws that segment's move row just below the drawing area.
        Graphics g = getGraphics();
        Mhao = 0;
        boolean qd = false;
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
        // The formula row sits one text row below the script row, drawn forward or inverted
        // according to FormulaDir.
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
        // Draws the caption of the current segment centred in the third text row; while a formula
        // with its own caption runs, that caption is shown instead.
        Graphics g = getGraphics();
        g.setClip(0, 2 * textHeight, width, 2 * textHeight);
        g.setColor(bgColor2);
        g.fillRect(0, 2 * textHeight, width, textHeight);
        g.setColor(hlColor);
        // Like drawMove, an index past every segment (the end of the script) selects the last one.
        Mhao = Math.max(MoveDNum - 1, 0);
        for (int k = 0; k < MoveDNum; k++) {
            if (MoveBS[k][0] <= MoveIndex && MoveIndex < MoveBS[k + 1][0]) {
                Mhao = k;
                break;
            }
        }
        String shuom = Mshuoming[Mhao];
        if (doFormula && Fshuoming[Fhao].length() > 0) {
            shuom = Fshuoming[Fhao];
        }
        if (shuom != null) {
            int stringwidth = g.getFontMetrics().stringWidth(shuom);
            int xstart = (width - stringwidth) / 2;
            if (xstart < 0) {
                xstart = 0;
            }
            drawString(g, shuom, xstart, 3 * textHeight);
        }
    }
    private int selectButton(int x, int y) {
        // Hit test using the same geometry as drawButtons; -1 when the point is on no button.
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
    String FanXiang(String s) {
        // Inverts a command by toggling the apostrophe after the last facename letter, scanning
        // from the end. Example: "UR3;" becomes "UR'3;" and "f;" becomes "f';".
        String q = "";
        int i;
        for (i = s.length() - 1; i > 0; i--) {
            if (facename.indexOf(s.charAt(i)) >= 0)
                break;
        }
        if (i + 1 < s.length() && s.charAt(i + 1) == '\'') {
            q = s.substring(0, i + 1);
            i++;
        } else {
            q = s.substring(0, i + 1) + "'";
        }
        q += s.substring(i + 1);
        return q;
    }
    void zuogongshi(int gs, int zhunei) {
        // Applies formula gs (1-based) at once, inverted when zhunei is 0, with the same bracket
        // stepping as run. moveFlag stays 1 throughout, so the turns are made without frames and
        // one repaint follows.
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
            for (int k = 0; k < FkuohaoNum; k++) {
                FormulaKH[k][3] = 0;
            }
            boolean qd = true;
            while (qd) {
                if (moveDir == 1) {
                    while (FormulaIndex == FormulaKH[Fkhindex][0]) {
                        if (FormulaKH[Fkhindex][3] == 0) {
                            FormulaKH[Fkhindex][3] = FormulaKH[Fkhindex][2];
                            Ftop++;
                            Fkuohaozhan[Ftop] = Fkhindex;
                        }
                        Fkhindex++;
                    }
                    if (moveFlag == 0) {
                        drawShuoming();
                        drawFormula();
                    }
                    doMove(Formula[FormulaIndex]);
                    if (moveFlag == 0) {
                        sleep(33);
                    }
                    FormulaIndex++;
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
                        int start = (Ftop < 0 ? FormulaBS[Fhao][1] : Fkuohaozhan[Ftop]);
                        for (int k = start; k < FormulaBS[Fhao + 1][1]; k++) {
                            if (FormulaIndex == FormulaKH[k][1] && FormulaKH[k][3] == 0) {
                                Ftop++;
                                Fkuohaozhan[Ftop] = k;
                            }
                        }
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
    void disturb() {
        // Scrambles for 220 steps. Each step picks a random turnable face other than the last one.
        // It then tries offsets 1..10 by lowering CubeTurn alone, keeping those after which some
        // neighbour could turn, and picks one at random. Amounts 1..5 become forward turns and
        // 6..10 become 11-n reverse turns, each recorded in initScript. Example: 8 is written as
        // "'3" and played as three reverse turns.
        int[] prLabel = new int[24];
        int[] qsTurns = new int[11];
        int bqLabel, zdCounts, prCounts, CubeLabel, tqTurns, bgf;
        String tempStr;
        moveFlag = 1;
        CubeLabel = -1;
        initScript = "";
        // first undo single-step offsets so every face starts aligned
        for (int i = 0; i < 24; i++) {
            // Offsets of 1 or 10 are undone and recorded first, and CubeLabel keeps the last face
            // turned so the scramble does not begin with it.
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
            // With fewer than two candidates the first one is taken.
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
                // The trial only lowers CubeTurn by one step per j and touches no piece; the saved
                // value is written back afterwards.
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
    static int controlkey =0;
    

    /*
     * Java applet初始化 主程序
     */

    public void init() {
        kxflag=0;
        // 顺序号的获取
        order = 11;  // 默认序号
        // Only the digits of Order are read, so "1a2" gives 12; values 0..12 are accepted, and any
        // other keeps 11.
        String s =  getParameter("Order");
        if (s != null ) {
            int value = 0;
            for(int i=0; i<s.length(); i++) {
                if ( s.charAt(i)>='0' &&  s.charAt(i)<='9' )
                    value = 10*value+ s.charAt(i) - '0';
            }
            if (value>=0 && value<13)
                order = value;
        }

        // 初始魔方编码
        String s0 = getParameter("bianma");
        // A bianma parameter is used only when it passes both IsGouzao and IsMove; otherwise the
        // all-'a' code is used.
        if (s0 != null ) {
            bianma = "aaaaaaaaaaaaaaaaaaaaaaaa" ;
            if (IsGouzao(s0)) {
                if (IsMove(s0))
                    bianma = getParameter("bianma");
            }
        } else {
            // For order 11 and 12, random codes are tried up to 100000 times and the first one
            // that passes IsMove is kept (rr reaches 2). If none passes, the last one generated
            // stays.
            if (order >= 11) {
                int rr = 1;
                for (int i=0; i<100000; i++ ) {
                    bianma = sjbianma();
                    if ( IsMove(bianma) )
                        rr++;
                    if (rr == 2) break;
                }
            } else {
                bianma = chushibianma [order];
            }
        }

        // makepice must run before MakeCube, which copies its templates and uses its Mxz axes.
        makepice();
        MakeCube(bianma);
        
        for (int i =0; i<30; i++) dd[i] = new Point3d(); 
        // 文字信息
        this.Mtop = -1;
        this.Ftop = -1;

        // 公式初始化
        String formulas = getParameter("Formula");
        if ( formulas != null  ) {
            gongshi = formulas;
            getFormula(formulas);
        } else {
            gongshi ="";
        }

        DYgongshi = 0;

        // 动画初始化
        String s1 = getParameter("script");
        if ( s1 != null  ) {
            getMoves(s1);
        }

        // 字体类型
        String param = getParameter("fonttype");
        // Any fonttype other than "0" turns on outlined text.
        if ( param != null  ) {
            if ( "0".equals(param) )
                outlined = false;
            else outlined = true;
           
        } else 
            outlined = false;
        
        
        // A colour must be exactly 6 hex digits, case ignored; a digit that does not match leaves
        // the previous value in hex. Example: "ff8000" gives (255,128,0).
        param = getParameter("bgcolor");
        if ( param != null  ) {
            if ( param.length()==6 ) {
                for ( int i=0; i<6; i++) {
                    for ( int j=0; j<16; j++) {
                        if ( Character.toLowerCase( param.charAt(i) ) == "0123456789abcdef".charAt(j) ) {
                            hex[i] = j;break;
                        }
                    }
                }
                bgColor = new Color( hex[0]*16+hex[1], hex[2]*16+hex[3], hex[4]*16+hex[5] );
            } else bgColor = new Color( 240,220,255);
        } else bgColor = new Color( 240,220,255);

        param = getParameter("butbgcolor");
        if ( param != null  ) {
            if ( param.length()==6 ) {
                for ( int i=0; i<6; i++) {
                    for ( int j=0; j<16; j++) {
                        if ( Character.toLowerCase( param.charAt(i) ) == "0123456789abcdef".charAt(j) ) {
                            hex[i] = j;break;
                        }
                    }
                }
                buttonBgColor = new Color( hex[0]*16+hex[1], hex[2]*16+hex[3], hex[4]*16+hex[5] );
            } else buttonBgColor = this.bgColor; 
        } else buttonBgColor = this.bgColor;         

        param = getParameter("hlcolor");
        if ( param != null  ) {
            if ( param.length()==6 ) {
                for ( int i=0; i<6; i++) {
                    for ( int j=0; j<16; j++) {
                        if ( Character.toLowerCase( param.charAt(i) ) == "0123456789abcdef".charAt(j) ) {
                            hex[i] = j;break;
                        }
                    }
                }
                hlColor = new Color( hex[0]*16+hex[1], hex[2]*16+hex[3], hex[4]*16+hex[5] );
            } else 
                hlColor = Color.RED;
        } else hlColor = Color.RED; 
        
        param = getParameter("bgColor2");
        if ( param != null  ) {
            if ( param.length()==6 ) {
                for ( int i=0; i<6; i++) {
                    for ( int j=0; j<16; j++) {
                        if ( Character.toLowerCase( param.charAt(i) ) == "0123456789abcdef".charAt(j) ) {
                            hex[i] = j;break;
                        }
                    }
                }
                bgColor2 = new Color( hex[0]*16+hex[1], hex[2]*16+hex[3], hex[4]*16+hex[5] );
            } else bgColor2 = bgColor;
        } else bgColor2 = bgColor;        
        
        
        
        // Successive 6-digit groups replace colors rows from 0 upward, at most 36 rows; a trailing
        // part shorter than 6 is ignored.
        param = getParameter("colors");
        if ( param != null  ) {
            for( int ii=0; ii<36&&ii<param.length()/6; ii++) {
                for ( int i=0; i<6; i++) {
                    for ( int j=0; j<16; j++) {
                        if ( Character.toLowerCase( param.charAt(ii*6+i) ) == "0123456789abcdef".charAt(j) ) {
                            hex[i] = j;break;
                        }
                    }
                }
                colors[ii][0] = hex[0]*16+hex[1]; 
                colors[ii][1] = hex[2]*16+hex[3];
                colors[ii][2] = hex[4]*16+hex[5];
            }
        }

        int k;
        // Speed is read digit by digit like Order; only 2..19 frames per step are accepted.
        param = getParameter("Speed");
        if ( param != null  ) {
            k = 0;
            for(int j=0; j<param.length(); j++) {
                if ( param.charAt(j)>='0' &&  param.charAt(j)<='9' )
                    k = 10*k+ param.charAt(j) - '0';
            }
            if (k>1 && k<20) {
                this.m_speedC = k;
                
            }
        }

        coloredit=0;
        param = getParameter("coloredit");      
        if ( param != null  && "Y".equalsIgnoreCase(param) ) {
            coloredit=1;

        }
        
        // 处理Face0 Face1 Face2 Face3 Face4 Face5 Face5
        for(int i=0; i<30; i++) {
            param = getParameter("Face"+i);
            if ( param != null  ) {
                int k1 = Math.min(12, param.length());
                k = 0;                
                for ( int j=0; j< 140; j++) 
                    for ( int l=0; l< Cube[j].ms; l++  ) {
                        if (Cube[j].face[l].mian == i+1 && k<k1 ) {
                            int color = colorn.indexOf(param.charAt(k));
                            if ( color >=0  )
                                Cube[j].face[l].c = color;
                            k++;
                        }
                    }
            }
        }

        // 初始脚本

        String initScript = getParameter("initScript");      
        if ( initScript != null  ) {
            this.initScript = initScript;
            getInitMoves(initScript);
            doInitMove();
        }
        
        // 角度控制
        SpinZ (10);
        SpinX (-75);
        
        // Without a script, the script becomes the inverse of the init script. The order is
        // reversed, each move inverted, [n] swapped with [n]', and brackets and segments mirrored,
        // so playing it undoes the setup. Example: "UF;RF2;" becomes "RF'2;" then "UF';".
        if ( this.MoveNum==0 && this.InitMoveNum!=0 ) { //初始化
            MoveNum  = this.InitMoveNum ;
            MoveDNum = this.InitMoveDNum;
            MkuohaoNum = this.IMkuohaoNum;
            Moves = new  String[MoveNum+2];
            Mshuoming = new String[MoveDNum+2];
            MoveBS    = new int[MoveDNum+2] [2];
            MoveKH    = new int[MkuohaoNum+2] [4];

            for(int j=0; j<MkuohaoNum+2; j++) {
                this.MoveKH[j][0] = -1;
                this.MoveKH[j][1] = -1;
            }
            
            for(int j=0; j< MoveNum;j++) {
                if (this.InitMoves[MoveNum-j-1].charAt(0) == '[' ) {
                    int kh = InitMoves[MoveNum-j-1].indexOf(']');
                    this.Moves[j] = this.InitMoves[MoveNum-j-1].substring(0, kh+1);
                    if (InitMoves[MoveNum-j-1].charAt(kh+1) == '\'' ) {
                        this.Moves[j] += ";";
                    } else this.Moves[j] += "';";
                }
                else {
                    Moves[j] = Fmove(InitMoves, MoveNum-j-1);
                }
            }
            
            for(int j=0; j<MoveDNum +2;j++)
                this.Mshuoming[j] = "";

            k = 0;
            // Brackets are taken by decreasing end index, so the mirrored rows, with start MoveNum
            // - end, come out sorted by start as the playback pointers need.
            for (int i=MoveNum; i>0; i--) {
                for (int j =0; j<MkuohaoNum; j++) {
                    if ( this.InitMoveKH[j][1] == i ) {
                        this.MoveKH[k][0] = MoveNum - this.InitMoveKH[j][1];
                        this.MoveKH[k][1] = MoveNum - this.InitMoveKH[j][0];
                        this.MoveKH[k][2] = this.InitMoveKH[j][2];
                        this.MoveKH[k][3] = 0;
                        k++;
                    }
                }
            }
            
            this.MoveBS[0][0] = 0; this.MoveBS[0][1] = 0;
            // Segment boundaries are mirrored the same way, from the last init segment back to the
            // first.
            for(int i=1; i<MoveDNum+1; i++) {
                this.MoveBS[i][0] = MoveNum - this.InitMoveBS[MoveDNum-i][0];
                this.MoveBS[i][1] = MkuohaoNum -this.InitMoveBS[MoveDNum-i][1];
                
            }         
        } //if ( MoveNum==0 && InitMoveNum!=0 ) 
        
        // 菜单 
        this.buttonBar = 1;
        // Buttons are 13 pixels high. "0" removes the bar, "1" forces seven buttons, and "2" or a
        // missing script gives the single-button layout.
        this.buttonHeight = 13 ;
        s1 = getParameter("buttonbar");
        if ( "0".equals(s1) ) { 
            this.buttonBar = 0;this.buttonHeight=0;
        }
        else if ( "1".equals(s1) ) this.buttonBar = 1;
        else if ( "2".equals(s1) || Moves==null ) this.buttonBar = 2;
                
        // 图形界面的设置
        Dimension size = this.getSize();
        width   = size.width;
        height  = size.height;
        // texttop is the full applet height, the parking position of the label and the text area.
        texttop = size.height;
        // 30 pixels on the right are kept for the formula column drawn by xianshigongshiye.
        int width0 = width - 30; // 记录右侧位数值 
        this.textHeight = getGraphics().getFontMetrics().getHeight() ; // 随字体变化
        // Two title rows sit above the cube, and a third when there is a script. Below the drawing
        // area are the script row, the formula row when formulas exist, and a 2-pixel gap.
        this.top =  2*this.textHeight ;
        this.tishiHeight = 0;
        if ( MoveNum > 0 ) {
            this.tishiHeight =  this.textHeight;
            top = top +  this.textHeight; // 留一行给图例
            if ( FormulaNum > 0 ) {
                this.tishiHeight =  this.tishiHeight + this.textHeight;  //公式文字
            }
        }
        if ( this.tishiHeight !=0 ) this.tishiHeight += 2;// 公式和文字间隔2象素
        height = height - top - this.buttonHeight -this.tishiHeight; 
        xx0 = width0/2;
        yy0 = height/2;

        // lines is the number of formula labels per page; the column first uses four rows for the
        // markers and arrows.
        lines = height/this.textHeight - 4;
        this.gongshiye =0; // 从0开始计数

        //画图区域定位
        if ( height < width0 )
            width0 = height;
        factor_x  = width0/2;
        factor_y  = width0/2;


        // 状态回归
        if ( MoveNum==0 )
        {
            this.initScript = null;
            //是否要求随机打乱
            s1 = getParameter("Random");
            if ( s1 != null && "Y".equalsIgnoreCase(s1) )
                disturb();
        }

        // Snapshots the built state, after init script, scramble and tilt, for clear and for F8.
        for (int i=0; i<140; i++)
            CopyCube[i] = CopyPiece(Cube[i]);
        for (int i=0; i<140; i++)
            CCubeX[i] = CubeX[i];
        for (int i=0; i<24; i++)
            CCubeTurn[i] = CubeTurn[i];
        m_a11 = da11;
        m_a12 = da12;
        m_a13 = da13;
        m_a21 = da21;
        m_a22 = da22;
        m_a23 = da23;
        m_a31 = da31;
        m_a32 = da32;
        m_a33 = da33;
        for(int i=0; i<30; i++)
            m_mianzhishi[i] = mianzhishi[i];
        
        Mtext=null;
        if (this.lb!=null)
            lb=null;
        lb = new Label("dd",Label.CENTER);
        lb.setSize( width, 20);
        if (this.tf!=null)
            tf=null;
        tf = new TextArea("",12,20,TextArea.SCROLLBARS_VERTICAL_ONLY);
        tf.setSize( width, size.height-top-20 );
        edited=false;
        
        // The animator starts before the listeners are added; run immediately waits on animThread.
        animThread = new Thread(this, "Animator");
        animThread.start();
        addMouseListener(this);
        addMouseMotionListener(this);
        this.addKeyListener(this);
        this.tf.addKeyListener(this);
        painted = true;
        hlflag = false;
        Formulaend = false;
        this.olddir = 1;
        moveDir = 1;   
        MoveIndex = 0;         
        controlkey = 0;

        // With a null layout the BorderLayout constraints have no effect; every component is
        // placed by setLocation and setSize.
        setLayout(null);
        add(tf,BorderLayout.CENTER);
        add(lb,BorderLayout.CENTER);

        tf.setLocation(0, this.texttop);
        tf.setVisible(true);
        lb.setVisible(true);
        lb.setLocation(0, this.texttop );
        
        pl = new Panel();
        pl.setLayout(new GridLayout(3,1) );
        pl.add(tcdk);
        pl.add(tczm);
        pl.add(tcqb);
        tcdk.addKeyListener(this);
        tczm.addKeyListener(this);
        tcqb.addKeyListener(this);
        tcdk.addItemListener(this);
        tczm.addItemListener(this);
        tcqb.addItemListener(this);
        add(pl,BorderLayout.CENTER);pl.setSize(60,60);
        pl.setVisible(false);     
        pl.setLocation(5,  this.texttop-100);
        
        colorpl = new Panel(); // 显示当前准备放置颜色 上方部分 
        colorpl.setLayout(new GridLayout(1,36) );

        for (int i=0; i<36; i++){
            colorbox[i] = new Checkbox("", colorbg, i==1);
            colorbox[i].setBackground ( new Color( colors[i][0], colors[i][1], colors[i][2]));
            colorpl.add(colorbox[i]);
            colorbox[i].addItemListener(this);
            colorbox[i].addKeyListener(this);
        }

        add(colorpl,BorderLayout.CENTER);colorpl.setSize(width-20,20);
        colorpl.setVisible(false);     
        colorpl.setLocation( 10,    this.top );

        dangqiancolorpl = new Panel(); // 显示当前准备放置颜色 下方部分 
        dqc.setSize(60,60);
        dangqiancolorpl.setSize(60,80);
        dangqiancolorpl.add(new Label( "填充色"));
        dangqiancolorpl.add( this.dqc);
        add(dangqiancolorpl,BorderLayout.CENTER );
        dangqiancolorpl.setLocation(10,    this.top+20);
        dangqiancolorpl.setVisible(false);     

        tczhuangtai=0;
        // Painting is allowed from here on.
        kxflag=1;
    }

    public void destroy() {
        // Removes the listeners init added to the applet and the text area.
        removeMouseListener(this);
        removeMouseMotionListener(this);
        this.tf.removeKeyListener(this);
        removeKeyListener(this);
    }   

    /**
     * Draws the two title rows, then the script, formula and caption rows when a script exists,
     * then the cube and the buttons.
     */
    public void paint(Graphics grs) {

        String s = Title;
        int textWidth = grs.getFontMetrics().stringWidth(s);      
        int left =( width-textWidth ) / 2;
        if( left < 0 ) left=0;
        drawString(grs, s, left, this.textHeight);

        s = "示例工作室  李明";
        textWidth = grs.getFontMetrics().stringWidth(s);
        left =( width-textWidth ) / 2;
        if( left < 0 ) left=0;
        drawString(grs, s, left, 2*this.textHeight);

        if ( MoveNum > 0 ) {
            this.drawMove();
            if (doFormula) this.drawFormula();
            this.drawShuoming();    
        }
        xianshimq(grs);
        drawButtons(grs);
        
    }

    public void xianshigongshiye(Graphics grs) {
        // 页面显示
        if ( DYgongshi == 0 ) {
            drawString(grs,"[◇]",width-30,this.textHeight);
        } else
            drawString(grs,"[■]",width-30,this.textHeight);

        if ( moweiweizhi > chshiweizhi)
            drawString(grs," ← ",width-30, 2*this.textHeight);

        if (gongshiye > 0 )
            drawString(grs," ▲ ",width-30, 3*this.textHeight);

        //计算每一页行数
        if ( FormulaNum > 0  ) {
            int k1 = this.lines;
            if ((gongshiye+1)*this.lines >= this.FormulaNum )
                k1 = FormulaNum - gongshiye*this.lines;
            for (int i=0; i<k1; i++) {
                String s2 = "["+((gongshiye*this.lines+i+1))+"]";
                drawString(grs,s2,width-30, (4+i)*this.textHeight);
            }
        }
        if ( (gongshiye+1)*this.lines < FormulaNum )
            drawString(grs," ▼ ",width-30, (this.lines+4)*this.textHeight );

    }
    
    /**
     * Paints at once through getGraphics instead of scheduling, and does nothing until init has
     * set kxflag.
     */
    public void repaint() {
        if ( kxflag==1)        
            paint(this.getGraphics()); 
    }

    /**
     * Paints without clearing first, since xianshimq fills its own background.
     */
    public void update(Graphics grs) {
        if ( kxflag==1) 
            paint(grs);        
    }

    public void start() {

    }

    public void stop() {

    }


    /**
     * wait with a timeout gives up the monitor during the pause, so startAnimation and
     * stopAnimation can get in; a notify ends the pause early.
     */
    private void sleep(int timespan) {
        // this should only be called when access to the animThread is
        // mutually exclusive (i.e. only by the player thread)
        synchronized (animThread) {
            try {
                animThread.wait(timespan);
            }
            catch (InterruptedException e) {
                interrupted = true; 
            }
        }
    }

    /**
     * The animator loop. It holds the monitor and waits; after a wake that is not a restart it
     * plays while moveAnimated is set, one step per pass. moveOne stops it after one step. Each
     * step belongs either to the running formula or to the script, forward or backward, and a [n]
     * entry starts formula n instead of moving. When playback stops, the flags are reset and the
     * applet repainted.
     */
    public void run() {
        int a, b, c, setp;
        synchronized(animThread) {
            interrupted = false;
            do {
                // restarted means stopAnimation is waiting for an acknowledgement; this notify
                // releases it before run waits again.
                if (restarted) {
                    animThread.notify();
                }
                try {
                    animThread.wait();
                }
                catch (InterruptedException e) {
                    return;
                }
                if (!restarted) {
                    setp = 0;
                    animating = true;
                    drawButtons = true;
                    while (moveAnimated) {
                        if (moveOne) {
                            moveAnimated = false;
                        }
                        if (doFormula) {
                            // Set on every formula step, so the forward script branch knows not to
                            // replay the [n] entry once the formula ends.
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
                                if (FormulaIndex >= FormulaBS[Fhao + 1][0]) {
                                    doFormula = false;
                                    if (!FormulaDir)
                                        moveDir = -moveDir;
                                }
                            }
                            else {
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
                                    for (c = b; c < FormulaBS[Fhao + 1][1]; c++) {
                                        if (FormulaIndex == FormulaKH[c][1] && FormulaKH[c][3] == 0) {
                                            Ftop++;
                                            Fkuohaozhan[Ftop] = c;
                                        }
                                    }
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
                                // Backward script step: at a group start, jump to the group end
                                // while repeats remain, otherwise reset the count and pop the
                                // group.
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
                                // Reaching index 0 ends backward playback and sets endflag.
                                if (MoveIndex <= 0) {
                                    MoveIndex = 0;
                                    moveAnimated = false;
                                    endflag = true;
                                }
                                if (!endflag) {
                                    // Groups ending at the current index are pushed before
                                    // stepping back; the search starts just after the innermost
                                    // open group.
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
                                                Fhao = c - 1;
                                                doFormula = true;
                                                Ftop = -1;
                                                // Going backward, a forward call starts at the
                                                // formula's end and is undone move by move. An
                                                // inverted call starts at its beginning with moveDir
                                                // flipped, so it is played forward.
                                                if (FormulaDir) {
                                                    Fkhindex = FormulaBS[Fhao + 1][1];
                                                    FormulaIndex = FormulaBS[Fhao + 1][0];
                                                }
                                                else {
                                                    Fkhindex = FormulaBS[Fhao][1];
                                                    FormulaIndex = FormulaBS[Fhao][0];
                                                    moveDir = -moveDir;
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
                                }
                            }
                            else {

                                // Formulaend true means the previous pass finished a formula, so
                                // the [n] entry is not run again and only skipped over.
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
                                // MoveIndex advances only when this pass did not start a formula;
                                // group ends then jump back or pop, and passing MoveNum ends
                                // playback.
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
                        // Once playback stops: frames back on, stop icon off, button released,
                        // highlight cleared at the very end, and a full repaint.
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

    /**
     * After a button press the bar is redrawn. The button stays sunken while playback runs, unless
     * the handler set xianshi because it was already done.
     */
    public void mouseReleased(MouseEvent event) {

        dragging = false;
        if (pushed) {
            pushed = false;
            drawButtons = true;
            if (xianshi == 1)
                buttonPressed = -1;
            drawButtons(getGraphics());
        }
        event.consume();
    }

    /**
     * Maps a button index to a startAnimation direction. Buttons 0, 3 and 7 are handled directly
     * in mousePressed and have -1 here.
     */
    static private final int[] buttonAction = {
        -1, 3,
        1, -1,
        0, 2,
        4, -1};

    /**
     * shiftkey and altkey follow keyPressed and keyReleased; altkey turns clicks into whole-puzzle
     * spins.
     */
    static int shiftkey = 0;
    static int altkey = 0;
    /**
     * Button 3 stops playback, or toggles mirrored when nothing plays. Button 0 resets and
     * repaints, button 7 resets and redraws only the bar, and the rest start playback in their
     * buttonAction direction.
     */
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
            if (buttonPressed == 3) {
                if (!animating)
                    mirrored = !mirrored;
                else
                    stopAnimation();
                drawButtons = true;
                drawButtons(getGraphics());
            }
            else {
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

    /**
     * Drags inside the drawing area turn the view about the screen axes. Vertical movement turns
     * about x and horizontal about y, at 360 degrees per applet width or height. Example: width
     * 500 and a 50-pixel drag down give 36 degrees.
     */
    public void mouseDragged(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();

        if (pushed) {
            return;
        }
        if (dragging && prevy > top &&
            prevy < height + top && painted) {
            painted = false;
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

    /**
     * Clicks in the drawing area turn a face, spin the puzzle with Alt, or recolour in edit mode.
     * Clicks in the 30-pixel right column work the formula list. painted is cleared for the whole
     * handler, so no other redraw starts during it.
     */
    public void mouseClicked(MouseEvent event) {

        int dir;
        int piece = 0;
        Path2D path;
        if (painted) {
            painted = false;
            if (event.getX() <= width - 30) {
                if (tczhuangtai == 0) {
                    if (altkey == 1)
                    {
                        int ma = 0, oo;
                        for (oo = 0; oo < 6; oo++) {
                            path = gettiansepath(zhengtikuai, zhengtimian[oo]);
                            // Paths are in image coordinates, so the click's y is shifted up by
                            // top.
                            if (path != null && path.contains(event.getX(), event.getY() - top)) {
                                ma = oo + 1;

                                break;
                            }
                        }

                        if (ma > 0) {
                            ma--;
                            if (event.getButton() == MouseEvent.BUTTON1)
                                ma = ma + 24;
                            painted = true;
                            if (shuru == 1) {
                                shuru = 0;
                                if (Mtext == null)
                                    chshiweizhi = 0;
                                else
                                    chshiweizhi = Mtext.length();

                            }
                            // Records the spin as a letter, then spins about its axis. The mianlh
                            // row passed is the position in mianzhishi whose value is (ma mod 24)
                            // + 24, minus 24.
                            MoveToText(ma + 48);
                            SpinM(ma, mianzhuanhuan( (ma % 24) + 24) - 24);
                            painted = false;
                        }
                    }
                    else {
                        // Tests the labelled faces of face pieces 0..23; the first piece with a
                        // hit wins.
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

                            // The turn is checked with IsZhuandong, then recorded with MoveToText
                            // before it plays.
                            if (IsZhuandong(okey % 24))
                            {
                                // The first manual move after a formula from the list moves
                                // chshiweizhi to the current end of Mtext.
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
                // Right column rows: 0 toggles recording, 1 undoes, 2 pages up, lines+3 pages
                // down, and rows 3 to lines+2 play formulas.
                int side = (event.getY() - top) / textHeight;
                if (side == 0) {
                    // The first click notes where recording starts. The second turns the text
                    // recorded since then into a new formula, joined to gongshi with &, and
                    // reparses the formulas.
                    if (DYgongshi == 0) {
                        DYgongshi = 1;
                        if (Mtext == null)
                            GSoffset = 0;
                        else
                            GSoffset = Mtext.length();
                    }
                    else {
                        if (Mtext != null && Mtext.length() > GSoffset) {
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
                    // Undo: takes the last command before moweiweizhi, moves the mark back to
                    // before it, plays its inverse and records that inverse.
                    if (moweiweizhi > chshiweizhi) {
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
                    // On the last page only the rows it lists count as entries.
                    if ( (gongshiye + 1) * lines >= FormulaNum)
                        dif = FormulaNum - gongshiye * lines;
                    if ( (side - 3) < dif) {
                        dir = 1;
                        // The left button plays the formula inverted (dir 0), any other button
                        // plays it forward.
                        if (event.getButton() == MouseEvent.BUTTON1)
                            dir = 0;
                        // Row 3 of page 0 is formula 1, so the number is page*lines + row - 2.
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
 * Reverse lookup in mianzhishi: the position that holds the value mian, or 0 when none does.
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
     * If the last command in Mtext is the inverse of text, the two cancel and the last command is
     * removed; otherwise text is appended. Example: "UF;RF;" followed by "RF';" leaves "UF;".
     */
    void MoveToText(String text)
    {
        int dir;
        String tempa, tempb;
        tempb = FanXiang(text);
        if (Mtext != null) {
            if (Mtext.length() > 1)
            {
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
     * Records a formula call as "[n];", or "[n]';" when inverted, cancelling it against an
     * opposite call just before it.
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

	
	
	/**
	 * Face turns take their name from the JKname label that now maps to the face, so names follow
	 * earlier spins. When the last command has the same name, the turn count is stepped around
	 * modulo 11: ; 2 3 4 5 '5 '4 '3 '2 ' and back to nothing, which deletes the command. Spins
	 * step modulo 4 through ; 2 ' and nothing.
	 */
	void MoveToText(int a)         //转动指令转换成文本，与上一条相同的转动合并
	{
		String A="";
		int b=a,F=0;
		if(b<48){
			A+=JKname[mianzhuanhuan(b%24)];F=0;
		}else{
			b-=48;
			// mianzhuanhuan must return 24..35 here, so that after subtracting 24 the index stays
			// inside facename.
			A+=Character.toLowerCase(facename.charAt(mianzhuanhuan(b%24+24)-24));F=1;
		}
		if(Mtext!=null)
		{
			if(Mtext.length()>1)				//文本已有转动指令
			{
				int zp=	Mtext.lastIndexOf(';',Mtext.length()-2); 
				// The merge applies only when the last command is longer than the name, and its
				// leading characters equal the name.
				if(zp+A.length()+1<Mtext.length())
				{
					if(A.equals(Mtext.substring(zp+1,zp+A.length()+1)))
					{
						if(a<48)
						{
							if(b>=24)
							{
								if("';".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"'2;";
								}
								else if("'2;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"'3;";
								}
								else if("'3;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"'4;";
								}
								else if("'4;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"'5;";
								}
								else if("'5;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"5;";
								}
								else if("5;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"4;";
								}
								else if("4;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"3;";
								}
								else if("3;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"2;";
								}
								else if("2;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+";";
								}
								else if(";".equals(Mtext.substring(zp+A.length()+1)))
								{
									A="";
								}
							}
							else 
							{
								if(";".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"2;";
								}
								else if("2;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"3;";
								}
								else if("3;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"4;";
								}
								else if("4;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"5;";
								}
								else if("5;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"'5;";
								}
								else if("'5;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"'4;";
								}
								else if("'4;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"'3;";
								}
								else if("'3;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"'2;";
								}
								else if("'2;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"';";
								}
								else if("';".equals(Mtext.substring(zp+A.length()+1)))
								{
									A="";
								}
							}
						}
						else
						{
							if(b>=24)
							{
								if("';".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"2;";
								}
								else if("2;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+";";
								}
								else if(";".equals(Mtext.substring(zp+A.length()+1)))
								{
									A="";
								}
							}
							else 
							{
								if(";".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"2;";
								}
								else if("2;".equals(Mtext.substring(zp+A.length()+1)))
								{
									A=A+"';";
								}
								else if("';".equals(Mtext.substring(zp+A.length()+1)))
								{
									A="";
								}
							}
						}
						Mtext=Mtext.substring(0,zp+1)+A;	
					}
					else 
					{
						if(b<24){
							A=A+";";
						}else{
							A+="';";
						}
						Mtext+=A;
					}
				}
				else {
					if(b<24){
						A=A+";";
					}else{
						A+="';";
					}
					Mtext+=A;
				}
			}
			else{
				if(b<24){
					A=A+";";
				}else{
					A+="';";
				}
				Mtext=A;
			}	
		}
		else {
			if(b<24)	A+=";";
			else A+="';";
			Mtext=A;
		}
	}

	/**
	 * Shows a status line while the pointer is over the button bar. Button 3 gets a different text
	 * when nothing plays, and the usage hint shows elsewhere.
	 */
	public void mouseMoved(MouseEvent e) //鼠标移动被调用
	{
		int x = e.getX(), y = e.getY();  //取到鼠标当前点
		String temp="Drag the cube with a mouse";	//没有点到按,显示操作方法
		if (x >= 0 && x < width && y >= height+top && y < height+top+buttonHeight) {  //当在按扭区域
			buttonPressed=selectButton(x, y);
			if(buttonPressed>=0){			//点到某按钮
				temp=buttonDescriptions[buttonPressed];			//显示相应的按钮描述
			}
			if(buttonPressed==3 && !animating){
				temp="随机打乱";
			}
			
		}
		if (temp != buttonDescription) {
			buttonDescription = temp;
			showStatus(buttonDescription);
		}
		e.consume();
	}
	
	/**
	 * Shift, Ctrl and Alt states are kept for mouse clicks. F1 to F10 fill the label and text area
	 * and move them to the top of the drawing area to show them. F2 and F8 park them again, and F8
	 * also calls clear.
	 */
	public void keyPressed(KeyEvent e)
	{
		int keycode=e.getKeyCode();
		if(keycode==KeyEvent.VK_SHIFT)shiftkey=1;
		else if(keycode==KeyEvent.VK_CONTROL)controlkey=1;
		else if(keycode==KeyEvent.VK_ALT)altkey=1;
		else if(keycode==KeyEvent.VK_F3)
		{
			// The recorded moves, merged as MoveToText built them, are shown.
			lb.setText("操作过程序列");
			lb.setLocation(0,top);
			tf.setText(Mtext);
			tf.setLocation(0,top+20);
		}
		else if(keycode==KeyEvent.VK_F2)
		{
			lb.setLocation(0,texttop);
			tf.setLocation(0,texttop);
			dangqiancolorpl.setVisible(false);
			pl.setVisible(false);		//隐藏面面色编码和魔方编码Panel
			colorpl.setVisible(false);
			tczhuangtai=0;
		}
		else if(keycode==KeyEvent.VK_F4)
		{
			lb.setText("初始化序列");
			lb.setLocation(0,top);
			tf.setText(initScript);
			tf.setLocation(0,top+20);
		}
		else if(keycode==KeyEvent.VK_F5)
		{
			// Builds the forum markup from the current parameters before showing it.
			shengchengdiscuz();
			lb.setText("魔方吧Discuz代码");
			lb.setLocation(0,top);
			tf.setText(Discuz);
			tf.setLocation(0,top+20);
		}
		else if(keycode==KeyEvent.VK_F6)
		{
			lb.setText("网页html代码");
			lb.setLocation(0,top);
			shengchenghtml();
			tf.setText(html);
			tf.setLocation(0,top+20);
		}
		else if(keycode==KeyEvent.VK_F7)
		{
			lb.setText("其他参数");
			lb.setLocation(0,top);
			shengchengqtcs();
			tf.setText(qtcs);
			tf.setLocation(0,top+20);
		}
		else if(keycode==KeyEvent.VK_F8)
		{
			clear();
			lb.setLocation(0,texttop);
			tf.setLocation(0,texttop);
			dangqiancolorpl.setVisible(false);
			pl.setVisible(false);
			colorpl.setVisible(false);
			tczhuangtai=0;
			repaint();
		}
		else if(keycode==KeyEvent.VK_F9)
		{
			// Colour editing starts only when coloredit is 1. It clears the recorded moves and the
			// init script, and sets tsflag so later F5 to F7 output writes the current colours
			// instead of the Face parameters.
			if(coloredit==1)
			{
				lb.setLocation(0,texttop);
				tf.setLocation(0,texttop);
				dangqiancolorpl.setVisible(true);
				pl.setVisible(true);		//显示面面色编码和魔方编码Panel
				colorpl.setVisible(true);
				Mtext=null;shuru=0;moweiweizhi=0;chshiweizhi=0;
				initScript=null;
				tsflag=1;
				tczhuangtai=1;
			}
		}
		else if(keycode==KeyEvent.VK_F10)
		{
			lb.setText("魔方编码");
			lb.setLocation(0,top);
			tf.setText("本魔方的12为编码:\n"+bianma);
			tf.setLocation(0,top+20);
		}
		else if(keycode==KeyEvent.VK_F1)
		{
			// Shows the help text in the text area.
			lb.setText("帮助文件");
			lb.setLocation(0,top);
			tf.setText("          百慕大五角24面体魔方演示  版本 1.2\n"+
					"      示例单位  王明\n"+
					"操作方法：\n"+
					"    将鼠标指到要转动面上的中心块上，单击鼠标：\n"+
					"    鼠标左键：逆时针转36度\n"+
					"    鼠标右键：顺时针转36度\n"+
					"    鼠标拖动整体转 ，不改变各面字母符号\n"+
					"    Alt+鼠标右键整体顺时针转 改变各面字母符号\n"+
					"    Alt+鼠标右键整体逆时针转 改变各面字母符号\n\n"+
					
					"功能键：F1---调出本帮助菜单\n"+
					"        F2---隐藏文本框，显示魔方,在颜色编辑状态下退回到魔方转动状态。\n"+
					"        F3---显示文本框，文本框里面输出你此前转动步骤的操作序列。这些转动步骤是经过简化的。\n"+
					"        F4---显示文本框，文本框里面输出初始化序列。如果是随机生成的，也将生成这个魔方的步骤序列输出，输出的序列没有约简。\n"+
					"        F5---显示文本框，文本框里面输出魔方吧论坛的Dizus代码，你可以将这个代码复制下来，直接发到魔方吧论坛上，在论坛上直接显示你这次整个操作的java动画过程。\n"+
					"        F6---显示文本框，文本框里面输出html文件代码，你可以将这个代码复制下来存成扩展名为html的文件，并且把这个文件和软件带的jar文件放到同一目录，双击这个文件，用浏览器打开，就可以看到你整个操作过程的java动画。\n"+
					"        F7---显示文本框，文本框里面输出其他参数，这个可以复制到工具软件的可选参数栏，来设置魔方初始状态。\n"+
					"        F8---作废你的操作，从头来。此时魔方回到初始化状态，并且记录的操作清空。\n"+
					"        F9---进入颜色编辑状态。按这键后系统将把魔方当前状态的颜色作为此后的初始颜色，并清除初始序列和之前的        F10--输出魔方的12位编码操作序列，此后你可以修改魔方各个块的颜色。这个功能只在工具下才能使用，发到贴子里的java动画没有这个功能。\n\n");
			tf.setLocation(0,top+20);
		}
	}
	/**
	 * Builds bracket-tag markup: each parameter of paramsname except Formula, then Face0..Face29
	 * from the parameters or, after F9, from the current colours as colorn characters, then
	 * formulas (if longer than 2 characters), the init script and the recorded moves.
	 */
	void shengchengdiscuz()
	{
		
		Discuz="[BMDwj24java=450,400]\n";
		for(int i=0;i<11;i++)
		{
			if(i!=1){
				String a=getParameter(paramsname[i]);
				if(a!=null)Discuz+="[param="+paramsname[i]+"]"+a+"[/param]\n";
			}
		}
		for(int i=0;i<30;i++)
		{
			if(tsflag==0) {
				String a=getParameter("Face"+i);
				if(a!=null)Discuz+="[param=Face"+i+"]"+a+"[/param]\n";
			}
			else
			{
				Discuz+="[param=Face"+i+"]";
				// Colours are collected in the same piece-then-face order that init reads the Face
				// parameters in, so the output reproduces the colouring.
				for(int j=0;j<140;j++)
				{
					for(int k=0;k<Cube[j].ms;k++)
					{
						if(Cube[j].face[k].mian-1==i)		
						{
							Discuz+=colorn.charAt(Cube[j].face[k].c);
						}
					}
				}
				Discuz+="[/param]\n";
			}
		}
		if(gongshi.length()>2)
		{
			Discuz+="[param=Formula]"+gongshi+"[/param]\n";
		}
		if(initScript!=null)
		{
			Discuz+="[param=initScript]"+initScript+"[/param]\n";
		}
		if(Mtext!=null)
		{
			Discuz+="[param=script]"+Mtext+"[/param]\n";
		}
		Discuz+="[/BMDwj24java]\n";
	}
	/**
	 * Builds an APPLET tag with one param element per value, using the same sources and order as
	 * shengchengdiscuz.
	 */
	void shengchenghtml()
	{
		html="<p align=\"center\"><APPLET code=\"BMDwj24Play.class\" archive=\"BMDwj24Play.jar\" codebase=\".\" height=580 width=500 />";
		for(int i=0;i<11;i++)
		{
			if(i!=1){
				String a=getParameter(paramsname[i]);
				if(a!=null)html=html+"<param name=\""+paramsname[i]+"\" VALUE=\""+a+"\" />\n";
			}
		}
		for(int i=0;i<30;i++)
		{
			if(tsflag==0) {
				String a=getParameter("Face"+i);
				if(a!=null)html=html+"<param name=\"Face"+i+"\" VALUE=\""+a+"\" />\n";
			}
			else
			{
				html=html+"<param name=\"Face"+i+"\" VALUE=\"";
				for(int j=0;j<140;j++)
				{
					for(int k=0;k<Cube[j].ms;k++)
					{
						if(Cube[j].face[k].mian-1==i)		
						{
							html+=colorn.charAt(Cube[j].face[k].c);
						}
					}
				}
				html+="\" />\n";
			}
		}
		if(gongshi.length()>2)
		{
			html=html+"<param name=\"Formula\" VALUE=\""+gongshi+"\" />\n";
		}
		if(initScript!=null)
		{
			html=html+"<param name=\"initScript\" VALUE=\""+initScript+"\" />\n";
		}
		if(Mtext!=null)
		{
			html=html+"<param name=\"script\" VALUE=\""+Mtext+"\" />\n";
		}
		html+="</APPLET></p>\n";
	}

    
    // Builds the "name=value;" parameter text from the applet parameters
    // and, when tsflag is set, from the current face colors of the cube.
    void shengchengqtcs() {
        // Order, Formula, bianma and Speed (indices 0, 1, 7 and 9) are left out of this list.
        qtcs = "";
        for (int i = 0; i < 11; i++)
            if (i != 0 && i != 1 && i != 7 && i != 9) {
                String s = getParameter(paramsname[i]);
                if (s != null)
                    qtcs += paramsname[i] + "=" + s + ";\n";
            }
        
        for (int i = 0; i < 30; i++) {
            if (tsflag == 0) {
                String s = getParameter("Face" + i);
                if (s != null)
                    qtcs += "Face" + i + "=" + s + ";\n";
            } else {
                qtcs += "Face" + i + "=";
                for (int x = 0; x < 140; x++)
                    for (int y = 0; y < Cube[x].ms; y++)
                        if (Cube[x].face[y].mian - 1 == i)
                            qtcs += colorn.charAt(Cube[x].face[y].c);
                qtcs += ";\n";
            }
        }
    }
    
    @Override
    public void keyReleased(KeyEvent e) {
        // Clears the modifier flag when its key is released.
        int k = e.getKeyCode();
        if (k == KeyEvent.VK_SHIFT)
            shiftkey = 0;
        else if (k == KeyEvent.VK_CONTROL)
            controlkey = 0;
        else if (k == KeyEvent.VK_ALT)
            altkey = 0;
    }
    
    @Override
    public void keyTyped(KeyEvent e) {
    }
    
    @Override
    public void itemStateChanged(ItemEvent e) {
        // The checked colour box sets the preview background and dqcolor, and the three mode boxes
        // set tcfangshi.
        int selected = -1;
        int i;
        for (i = 0; i < 36; i++)
            if (colorbox[i].getState()) {
                selected = i;
                break;
            }
        dqc.setBackground(new Color(colors[i][0], colors[i][1], colors[i][2]));
        dqcolor = selected;
        if (tcdk.getState())
            tcfangshi = 1;
        if (tczm.getState())
            tcfangshi = 2;
        if (tcqb.getState())
            tcfangshi = 3;
    }
}
