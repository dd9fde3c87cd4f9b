import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Applet that shows and animates a puzzle cube. It listens to its own mouse and key events, and to
 * the item events of the option and colour checkboxes created in init.
 */
public final class BMDwj24Play extends Applet implements Runnable ,  MouseListener, MouseMotionListener,KeyListener, ItemListener {

    private TextArea tf ;
    private Label lb ;
    private Panel pl;
    private Checkbox tcdk = new Checkbox("单块", cbg, true); 
    private Checkbox tczm = new Checkbox("整面",cbg, false);
    private Checkbox tcqb = new Checkbox("全部",cbg, false);

    private Panel colorpl; // 颜色选择面板
    private CheckboxGroup colorbg = new CheckboxGroup ();
    private Checkbox colorbox[] = new Checkbox [36];
    private Panel dangqiancolorpl;
    private Canvas dqc = new Canvas();
    
    private int tczhuangtai=0;
    private int coloredit=0;
    private int kxflag=0;
    private int width;
    private int height;
    private int top ;
    private int texttop ;
    
    // 角度控制
    private double   da11, da12, da13, da21, da22, da23, da31, da32, da33;
    private double m_a11, m_a12, m_a13, m_a21, m_a22, m_a23, m_a31, m_a32, m_a33; 
    
    // 定位控制
    private double factor_x;
    private double factor_y;
    private double xx0;
    private double yy0;

    private String bianma;

    

    private Point3d dd[] = new Point3d[30];     // 魔方的顶点

    // 魔方定义
    // 魔方的面
    private Piece Cube[] = new Piece[140];
    private Piece CopyCube[] = new Piece[140];
    private int CubeTurn[] = new int[24];
    private int CCubeTurn[] = new int[24];
    private int CubeX[] = new int[140];
    private int CCubeX[] = new int[140];


    // 序号
    private int order;

    private boolean painted;

    // 贴片指示
    private int mianzhishi[] = {0,1, 2, 3, 4, 5, 6, 7, 8, 9,10,11,12,13,14,15,16,17,
            18,19,20, 21, 22, 23, 24, 25, 26, 27, 28, 29};
    // 贴片指示复制
    private int m_mianzhishi[] = new int[30];

    //速度
    private int m_speedC = 8; // 默认速度

    //界面控制
    private  int buttonBar ; // 显示按钮
    private  int buttonHeight;
    private boolean drawButtons = true;
    private  int textHeight; // 每行文字高度
    private  int tishiHeight ; //提示行 公式  
    
    private boolean outlined = false;
    private  int lines; // 每列行数
    private  int gongshiye;  // 公式页数
    
    //图形界面 颜色;
    private Color bgColor ;
    private Color bgColor2 ;
    private Color hlColor ;
    private Color buttonBgColor ;
    private int hex[] = new int[6];
    private boolean hlflag;
    
    private  int MoveNum = 0;
    private  int MoveDNum = 0;
    private  int MkuohaoNum = 0;
    private  String Moves[]; // 文字
    private  String Mshuoming[]; // 说明
    private  int MoveBS[][] ;
    private  int MoveKH[][] ;
    private  int Mtop;

    private  int InitMoveNum = 0;
    private  int InitMoveDNum = 0;
    private  int IMkuohaoNum = 0;
    private  String InitMoves[] ;
    
    private  int InitMoveBS[][] ;
    private  int InitMoveKH[][] ;
    
    private  int FormulaNum = 0;
    private  int Ftop;
    private int MoveIndex;
    
    private String gongshi; // 公式
    private int DYgongshi;
    private int moweiweizhi;
    private int chshiweizhi;
    
    // 绘图线程
    private Thread animThread = null;
    private int moveDir;    
    private boolean interrupted;
    private boolean doFormula;
    private boolean edited;
    private boolean Formulaend;
    private int olddir;
    private String Mtext; // 编辑文本
    // 自动公式
    private String initScript ; // 初始脚本
    /**
     * Static, so every instance of this applet in the same VM shares this one value. init resets
     * it to 0.
     */
    static int controlkey =0;
    

    /*
     * Java applet初始化 主程序
     */

    public void init() {
        kxflag=0;
        // 顺序号的获取
        order = 11;  // 默认序号
        // Only the digits are collected, so "1a2" reads as 12. A result outside 0..12 keeps the
        // default 11.
        String s =  getParameter("Order");
        if (s != null ) {
            int fkk = 0;
            for(int i=0; i<s.length(); i++) {
                if ( s.charAt(i)>='0' &&  s.charAt(i)<='9' )
                    fkk = 10*fkk+ s.charAt(i) - 48;
            }
            if (fkk>=0 && fkk<13)
                order = fkk;
        }

        // 初始魔方编码
        String s0 = getParameter("bianma");
        if (s0 != null ) {
            // If the given encoding fails IsGouzao or IsMove, this default of 24 'a' characters is
            // used instead.
            bianma = "aaaaaaaaaaaaaaaaaaaaaaaa" ;
            if (IsGouzao(s0)) {
                if (IsMove(s0))
                    bianma = getParameter("bianma");
            }
        } else {
            if (order >= 11) {
                // rr starts at 1, so the loop stops at the first random encoding IsMove accepts.
                // If none is accepted in 100000 tries, the last random one is kept.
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

        // Cube must be filled before the Face parameters below, because that loop reads
        // Cube[j].face.
        makepice();
        MakeCube(bianma);
        
        for (int i =0; i<30; i++) dd[i] = new Point3d(); 
        // 文字信息
        this.Mtop = -1;
        this.Ftop = -1;

        // 公式初始化
        String s21 = getParameter("Formula");
        if ( s21 != null  ) {
            gongshi = s21+"";
            getFormula(s21);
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
        String s210 = getParameter("fonttype");
        if ( s210 != null  ) {
            if ( "0".equals(s210) )
                outlined = false;
            else outlined = true;
           
        } else 
            outlined = false;
        
        
        s210 = getParameter("bgcolor");
        if ( s210 != null  ) {
            if ( s210.length()==6 ) {
                for ( int i=0; i<6; i++) {
                    for ( int j=0; j<16; j++) {
                        // Maps each character to 0..15, ignoring case. For example, "ff8000" gives
                        // the colour (255,128,0).
                        if ( Character.toLowerCase( s210.charAt(i) ) == "0123456789abcdef".charAt(j) ) {
                            hex[i] = j;break;
                        }
                    }
                }
                bgColor = new Color( hex[0]*16+hex[1], hex[2]*16+hex[3], hex[4]*16+hex[5] );
            } else bgColor = new Color( 240,220,255);
        } else bgColor = new Color( 240,220,255);

        s210 = getParameter("butbgcolor");
        if ( s210 != null  ) {
            if ( s210.length()==6 ) {
                for ( int i=0; i<6; i++) {
                    for ( int j=0; j<16; j++) {
                        if ( Character.toLowerCase( s210.charAt(i) ) == "0123456789abcdef".charAt(j) ) {
                            hex[i] = j;break;
                        }
                    }
                }
                buttonBgColor = new Color( hex[0]*16+hex[1], hex[2]*16+hex[3], hex[4]*16+hex[5] );
            } else buttonBgColor = this.bgColor; 
        } else buttonBgColor = this.bgColor;         

        s210 = getParameter("hlcolor");
        if ( s210 != null  ) {
            if ( s210.length()==6 ) {
                for ( int i=0; i<6; i++) {
                    for ( int j=0; j<16; j++) {
                        if ( Character.toLowerCase( s210.charAt(i) ) == "0123456789abcdef".charAt(j) ) {
                            hex[i] = j;break;
                        }
                    }
                }
                hlColor = new Color( hex[0]*16+hex[1], hex[2]*16+hex[3], hex[4]*16+hex[5] );
            } else 
                hlColor = Color.RED;
        } else hlColor = Color.RED; 
        
        s210 = getParameter("bgColor2");
        if ( s210 != null  ) {
            if ( s210.length()==6 ) {
                for ( int i=0; i<6; i++) {
                    for ( int j=0; j<16; j++) {
                        if ( Character.toLowerCase( s210.charAt(i) ) == "0123456789abcdef".charAt(j) ) {
                            hex[i] = j;break;
                        }
                    }
                }
                bgColor2 = new Color( hex[0]*16+hex[1], hex[2]*16+hex[3], hex[4]*16+hex[5] );
            } else bgColor2 = bgColor;
        } else bgColor2 = bgColor;        
        
        
        
        s210 = getParameter("colors");
        if ( s210 != null  ) {
            // Six hex digits per colour, up to 36 colours. A trailing group shorter than six is
            // ignored, so 14 characters set two colours.
            for( int ii=0; ii<36&&ii<s210.length()/6; ii++) {
                for ( int i=0; i<6; i++) {
                    for ( int j=0; j<16; j++) {
                        if ( Character.toLowerCase( s210.charAt(ii*6+i) ) == "0123456789abcdef".charAt(j) ) {
                            hex[i] = j;break;
                        }
                    }
                }
                colors[ii][0] = hex[0]*16+hex[1]; 
                colors[ii][1] = hex[2]*16+hex[3];
                colors[ii][2] = hex[4]*16+hex[5];
            }
        }

        s210 = "";
        int k;
        s210 = getParameter("Speed");
        if ( s210 != null  ) {
            k = 0;
            for(int j=0; j<s210.length(); j++) {
                if ( s210.charAt(j)>='0' &&  s210.charAt(j)<='9' )
                    k = 10*k+ s210.charAt(j) - 48;
            }
            // Only values 2..19 are accepted. Anything else keeps the default speed of 8.
            if (k>1 && k<20) {
                this.m_speedC = k;
                
            }
        }

        coloredit=0;
        s210 = getParameter("coloredit");      
        if ( s210 != null  && "Y".equalsIgnoreCase(s210) ) {
            coloredit=1;

        }
        
        // 处理Face0 Face1 Face2 Face3 Face4 Face5 Face5
        for(int i=0; i<30; i++) {
            s210 = getParameter("Face"+i);
            if ( s210 != null  ) {
                // Each character is a base-36 colour index. Characters go in order to the faces
                // whose mian equals i+1, at most 12 of them. An unknown character leaves that
                // face's colour as it was but still uses up its position.
                int k1 = Math.min(12, s210.length());
                k = 0;                
                for ( int j=0; j< 140; j++) 
                    for ( int l=0; l< Cube[j].ms; l++  ) {
                        if (Cube[j].face[l].mian == i+1 && k<k1 ) {
                            int t100 =( "0123456789abcdefghijklmnopqrstuvwxyz" ).indexOf(s210.charAt(k));
                            if ( t100 >=0  )
                                Cube[j].face[l].c = t100;
                            k++;
                        }
                    }
            }
        }

        // 初始脚本

        String initScript = getParameter("initScript");      
        if ( initScript != null  ) {
            this.initScript = initScript;
            // The initial script is parsed and applied before the view is rotated and before the
            // start-state snapshot below, so the snapshot includes it.
            getInitMoves(initScript);
            doInitMove();
        }
        
        // 角度控制
        SpinZ (10);
        SpinX (-75);
        
        // With no script but an initial script, the playback list is built from the initial moves
        // taken in reverse order.
        if ( this.MoveNum==0 && this.InitMoveNum!=0 ) { //初始化
            MoveNum  = this.InitMoveNum ;
            MoveDNum = this.InitMoveDNum;
            MkuohaoNum = this.IMkuohaoNum;
            Moves = new  String[MoveNum+2];
            Mshuoming = new String[MoveDNum+2];
            MoveBS    = new int[MoveDNum+2] [2];
            MoveKH    = new int[MkuohaoNum+2] [4];

            for(int j=0; j<MkuohaoNum+2; j++) {
                // -1 marks a bracket slot with no range.
                this.MoveKH[j][0] = -1;
                this.MoveKH[j][1] = -1;
            }
            
            for(int j=0; j< MoveNum;j++) {
                if (this.InitMoves[MoveNum-j-1].charAt(0) == '[' ) {
                    int kh = InitMoves[MoveNum-j-1].indexOf(93);//]
                    this.Moves[j] = this.InitMoves[MoveNum-j-1].substring(0, kh+1);
                    // Reverses a bracketed move's direction by toggling the trailing prime: "[a]'"
                    // becomes "[a];" and "[a]" becomes "[a]';". At least one character must follow
                    // ']'.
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
            // Bracket ranges are mirrored, with index i becoming MoveNum-i and start and end
            // swapping. With MoveNum 10, the range [2,5] becomes [5,8]. Walking i downward emits
            // them in ascending order.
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
            
            // Row 0 stays zero. The remaining rows are the initial rows, mirrored and counted back
            // from the totals.
            this.MoveBS[0][0] = 0; this.MoveBS[0][1] = 0;
            for(int i=1; i<MoveDNum+1; i++) {
                this.MoveBS[i][0] = MoveNum - this.InitMoveBS[MoveDNum-i][0];
                this.MoveBS[i][1] = MkuohaoNum -this.InitMoveBS[MoveDNum-i][1];
                
            }         
        } //if ( MoveNum==0 && InitMoveNum!=0 ) 
        
        // 菜单 
        this.buttonBar = 1;
        this.buttonHeight = 13 ;
        s1 = getParameter("buttonbar");
        // "0" removes the bar and its height. "2", or having no moves, selects mode 2. Otherwise
        // mode 1 is used.
        if ( "0".equals(s1) ) { 
            this.buttonBar = 0;this.buttonHeight=0;
        }
        else if ( "1".equals(s1) ) this.buttonBar = 1;
        else if ( "2".equals(s1) || Moves==null ) this.buttonBar = 2;
                
        // 图形界面的设置
        Dimension dd = new Dimension();
        dd = this.getSize();
        width   = dd.width;
        height  = dd.height;
        texttop = dd.height;
        // The rightmost 30 pixels are kept for the formula page column drawn by xianshigongshiye.
        int width0 = width - 30; // 记录右侧位数值 
        this.textHeight = getGraphics().getFontMetrics().getHeight() ; // 随字体变化
        // Two title lines, plus a legend line when there are moves. tishiHeight adds a formula
        // line and a 2-pixel gap. With textHeight 15 and formulas present, top is 45 and
        // tishiHeight is 32.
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
        // The centre comes from the unclamped width0, so the cube stays centred in the area left
        // of the column.
        xx0 = width0/2;
        yy0 = height/2;

        // Rows 0..3 of the column hold markers, so the formula list starts at row 4. A 300-pixel
        // height with 15-pixel text gives 16 lines per page.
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
            // Random scrambling is applied only when there is no move script.
            this.initScript = null;
            //是否要求随机打乱
            s1 = getParameter("Random");
            if ( s1 != null && "Y".equalsIgnoreCase(s1) )
                disturb();
        }

        // Snapshot of the start state, taken after any Random scramble.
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
        tf.setSize( width, dd.height-top-20 );
        edited=false;
        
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

        // With a null layout the BorderLayout constraints have no effect. The positions come from
        // the setLocation calls.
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
        // Set last, because repaint and update draw nothing while this is 0, which keeps paints
        // out until init has finished.
        kxflag=1;
    }

    public void destroy() {
        removeMouseListener(this);
        removeMouseMotionListener(this);
        this.tf.removeKeyListener(this);
        removeKeyListener(this);
    }   

    public void paint(Graphics grs) {

        String s = "百慕大五角24面体魔方演示  版本 1.2";
        int fno = grs.getFontMetrics().stringWidth(s);      
        // The title is centred and clamped to x=0 when it is wider than the applet.
        int width21 =( width-fno ) / 2;
        if( width21 < 0 ) width21=0;
        drawString(grs, s, width21, this.textHeight);

        s = "示例工作室  李明";
        fno = grs.getFontMetrics().stringWidth(s);
        width21 =( width-fno ) / 2;
        if( width21 < 0 ) width21=0;
        drawString(grs, s, width21, 2*this.textHeight);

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
            // On the last page only the remainder is listed. With 10 lines and 23 formulas, page 2
            // shows [21]..[23].
            if ((gongshiye+1)*this.lines >= this.FormulaNum )
                k1 = FormulaNum - gongshiye*this.lines;
            for (int i=0; i<k1; i++) {
                String s2 = "["+((gongshiye*this.lines+i+1))+"]";
                drawString(grs,s2,width-30, (4+i)*this.textHeight);
            }
        }
        // The down arrow appears only when entries remain beyond this page.
        if ( (gongshiye+1)*this.lines < FormulaNum )
            drawString(grs," ▼ ",width-30, (this.lines+4)*this.textHeight );

    }
    
    public void repaint() {
        // Paints straight away on the calling thread through getGraphics, instead of queuing an
        // update.
        if ( kxflag==1)        
            paint(this.getGraphics()); 
    }

    public void update(Graphics grs) {
        if ( kxflag==1) 
            paint(grs);        
    }

    public void start() {

    }

    public void stop() {

    }


    /**
     * A wait with a timeout on animThread's monitor. An interrupt ends the wait early and is
     * recorded in interrupted instead of being thrown.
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
}
