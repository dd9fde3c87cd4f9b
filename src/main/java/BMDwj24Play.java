import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class BMDwj24Play extends Applet implements Runnable, MouseListener,
        MouseMotionListener, KeyListener, ItemListener
{
    private TextArea tf;
    private Label lb;
    private Panel pl;
    /**
     * Because the three boxes share this group, only one can be selected at a time. "单块" starts
     * selected.
     */
    private CheckboxGroup cbg = new CheckboxGroup();
    private Checkbox tcdk = new Checkbox("单块",cbg,true);
    private Checkbox tczm = new Checkbox("整面",cbg,false);
    private Checkbox tcqb = new Checkbox("全部",cbg,false);
    private Panel colorpl;
    private CheckboxGroup colorbg = new CheckboxGroup();
    /**
     * The length must match colorn. A 37th box would have no character in colorn.
     */
    private Checkbox[] colorbox = new Checkbox[36];
    private Panel dangqiancolorpl;
    private Canvas dqc = new Canvas();
    private int dqcolor=1;
    private int tcfangshi=1;  
    private int tczhuangtai=0;
    private int tsflag=0;
    private int coloredit=0;
    private int kxflag=0;
    private int width;
    private int height;
    private int top;
    private int texttop;

    private double da11, da12, da13, da21, da22, da23, da31, da32, da33;
    private double dda11, dda12, dda13, dda21, dda22, dda23, dda31, dda32, dda33;
    private double m_a11, m_a12, m_a13, m_a21, m_a22, m_a23, m_a31, m_a32, m_a33;
    private double sa11, sa12, sa13, sa21, sa22, sa23, sa31, sa32, sa33;

    private double factor_x, factor_y;
    private double xx0, yy0, zz0, xx1, yy1, zz1;
    private String bianma;

    private Point3d dd[] = new Point3d[30];
    private int xpoints[] = new int[10];
    private int ypoints[] = new int[10];
    private Point3d[] Mxz = new Point3d[32];

    /**
     * Sized 140 so the largest index in PiceLunHuan, 139, is in range. CopyCube, CubeX, CCubeX,
     * PaixuCube and CubeFlag use the same length and must be resized together.
     */
    private Piece[] Cube = new Piece[140];
    private Piece[] CopyCube = new Piece[140];
    /**
     * The 24 slots match the 24 rows of PiceLunHuan and the 24 names in JKname. CCubeTurn must
     * keep the same length.
     */
    private int CubeTurn[] = new int[24];
    private int CCubeTurn[] = new int[24];
    private int CubeX[] = new int[140];
    private int CCubeX[] = new int[140];
    private int PaixuCube[] = new int[140];
    private int CubeFlag[] = new int[140];
    private Piece jikuai;
    private Piece[] Gouzaokuai = new Piece[7];
    private Piece zhengtikuai;
    private int peisezhi = 0;
    private double jianxi = 0.006;
    private double sina,cosa;

    private int order;
    private int prevx, prevy;
    private int lastX, lastY;

    private int lastDragX, lastDragY;
    private boolean painted;

    /**
     * Holds 12 characters, six in upper case followed by the same six in lower case.
     */
    private static final String facename="FLURDBflurdb";
    private static final String[] JKname={"UF","UL","UB","UR","RF","RU","RB","RD","FL","FU",
    "FR","FD","LB","LU","LF","LD","BR","BU","BL","BD","DF","DR","DB","DL"};
    /**
     * The 36 characters match the 36 entries of colorbox, so the value at position n is the single
     * character for color n. For example, color 10 is 'a' and color 35 is 'z'.
     */
    private static final String colorn="0123456789abcdefghijklmnopqrstuvwxyz";
    /**
     * Holds 0 to 29 in order, 30 entries, matching the lengths of m_mianzhishi and dd.
     */
    private int[] mianzhishi={0,1,2,3,4,5,6,7,8,9, 10,11,12,13,14,15,16,
  17,18,19, 20,21,22,23,24,25,26,27,28,29};
    private int[] m_mianzhishi=new int[30];
    private int m_speedC=8;
    private Image ogg;
    private static final String Title="百慕大五角24面体魔方演示  版本 1.2";
    private static final String zuozhe="示例单位  李明";

    private int buttonBar;

    private int buttonHeight,buttonWidth;
    private boolean drawButtons = true;

    private boolean pushed;
    private int buttonPressed = -1;

    private static final String[] buttonDescriptions = {
           "初态","上步","反向连续演示","停止","连续演示","下步","最后","下一序列"
       };
       private String buttonDescription = "";

    private int textHeight;
    private int tishiHeight;
    private boolean outlined = false;
    private int lines, gongshiye;

    private Color bgColor, bgColor2;
    private Color hlColor;
    private Color buttonBgColor;
    private Color textColor;

    private int[] hex = new int[6];

    private int moveFlag=0;

    private boolean hlflag;
    private int MoveNum=0;
    private int MoveDNum=0;
    private int MkuohaoNum=0;
    private String[] Moves;
    private String[] Mshuoming;
    private int[] Mshuomingindex;
    private int[][] MoveBS;
    private int[][] MoveKH;
    private int[]Mkuohaozhan=new int[15];
    private int Mtop;
    private int InitMoveNum=0;
    private int InitMoveDNum=0;
    private int IMkuohaoNum=0;
    private String[] InitMoves;
    private int[][] InitMoveBS;
    private int[][] InitMoveKH;
    private int[]IMkuohaozhan=new int[15];
    private int IMtop;
    private int FormulaNum=0;
    private int FormulaMoves=0;
    private int FkuohaoNum=0;
    private String[] Formula;
    private String[] Fshuoming;
    private int[][] FormulaBS;
    private int[][] FormulaKH;
    private int[]Fkuohaozhan=new int[15];
    private int Ftop;
    private int MoveIndex;
    private int FormulaIndex;
    private int Fkhindex;
    private int Mkhindex;
    private int Fhao;
    private int Mhao;

    private String gongshi;
    private int DYgongshi ;
    private int GSoffset;
    private int shuru;

    private int moweiweizhi;
    private int chshiweizhi;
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
  private boolean edited;
  private boolean FormulaDir;
  private int xianshi;
  private boolean Formulaend;
  private int olddir;
  private String xingxi;
    private String Mtext;
    private String initScript;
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
    private static final String[] paramsname = {"Order","Formula","fonttype",
  "bgcolor","butbgcolor","hlcolor","bgColor2","bianma","colors","Speed","buttonbar"};
    /**
     * Each row lists 11 indices into Cube, from 24 to 139, so indices 0 to 23 are never moved by
     * these rows. Even positions hold values up to 79 and odd positions values from 80 up.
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
     * There are 12 strings of 24 characters each, the same count as JKname. The first string is
     * all 'a'.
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
}
