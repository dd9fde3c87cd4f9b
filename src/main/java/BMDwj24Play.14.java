import java.applet.Applet;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class BMDwj24Play extends Applet implements Runnable,MouseListener,MouseMotionListener,KeyListener,ItemListener
{
	private TextArea tf;		//源码的文本框
	private Label lb;			//源码文本框标签
	private Panel pl;			//颜色编辑用的面板
	private Panel colorpl;		//颜色编辑用的面板
	private Panel dangqiancolorpl;		//颜色编辑用的面板
	private int tczhuangtai=0;	//用来控制编辑框的显示
	private int tsflag=0;			//进入颜色编辑状态时变为1
	private int coloredit=0;
	private int width, height,top,texttop; 	//窗体长、宽
	private String bianma;		//12位编码
	private Piece[] Cube = new Piece[140]; 	//魔方各块

	private static final String[] JKname={			//转动的名称
		"UF","UL","UB","UR",
		"RF","RU","RB","RD",
		"FL","FU","FR","FD",
		"LB","LU","LF","LD",
		"BR","BU","BL","BD",
	    "DF","DR","DB","DL"
	};
	private int buttonHeight;
	private int buttonPressed=-1;
	private String buttonDescription="";
	private String gongshi;
	private boolean animating;
	private String Mtext;
	private String initScript;
	private String Discuz;
	private String html;
	private String qtcs;
	
	private static final String[] paramsname={"Order", "Formula", "fonttype", "bgcolor", "butbgcolor", "hlcolor","bgColor2", "bianma", "colors", "Speed", "buttonbar"};
	static int  shiftkey,controlkey,altkey;
	
	
	/**
	 * a below 48 names a two-letter turn from JKname, and a of 48 or more names a single face
	 * letter, always lowercased. In both ranges b%24 of 24 or more marks the inverse, written with
	 * a trailing "'". If the last token names the same turn, the two are merged in place;
	 * otherwise a new token ending in ";" is appended.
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
			// inside "FLURDBflurdb".
			A+=""+Character.toLowerCase("FLURDBflurdb".charAt(mianzhuanhuan(b%24+24)-24));F=1;
		}
		if(Mtext!=null)
		{
			if(Mtext.length()>1)				//文本已有转动指令
			{
				// The search starts before the trailing ';' so that it finds the separator ahead
				// of the last token. With only one token, zp is -1 and that token starts at 0.
				int zp=	Mtext.lastIndexOf(';',Mtext.length()-2); 
				if(zp+A.length()+1<Mtext.length())
				{
					if(A.equals(Mtext.substring(zp+1,zp+A.length()+1)))
					{
						if(a<48)
						{
							// Two-letter turns step through 11 states: ;,2,3,4,5,'5,'4,'3,'2,' and
							// then nothing. An inverse moves one step back, for example "'5;" plus
							// an inverse gives "5;".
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
									// An empty A drops the last token altogether, because the
									// turns cancelled out.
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
							// Face-letter turns step through 4 states: ;, 2, ' and then nothing.
							// For example, "';" plus an inverse gives "2;".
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
						// The earlier text up to and including the separator is kept, and the last
						// token is replaced by the merged one.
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

	public void mouseMoved(MouseEvent e) //鼠标移动被调用
	{
		int x = e.getX(), y = e.getY();  //取到鼠标当前点
		String temp="Drag the cube with a mouse";	//没有点到按,显示操作方法
		// The buttons occupy the strip from height+top down to height+top+buttonHeight, below the
		// cube.
		if (x >= 0 && x < width && y >= height+top && y < height+top+buttonHeight) {  //当在按扭区域
			buttonPressed=selectButton(x, y);
			if(buttonPressed>=0){			//点到某按钮
				temp=buttonDescriptions[buttonPressed];			//显示相应的按钮描述
			}
			if(buttonPressed==3 && !animating){
				temp="随机打乱";
			}
			
		}
		// This compares references. Reusing the same message object skips a repeated showStatus
		// call.
		if (temp != buttonDescription) {
			buttonDescription = temp;
			showStatus(buttonDescription);
		}
		e.consume();
	}
	
	public void keyPressed(KeyEvent e)
	{
		int keycode=e.getKeyCode();
		if(keycode==KeyEvent.VK_SHIFT)shiftkey=1;
		else if(keycode==KeyEvent.VK_CONTROL)controlkey=1;
		else if(keycode==KeyEvent.VK_ALT)altkey=1;
		else if(keycode==KeyEvent.VK_F3)
		{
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
			// This only works when coloredit is 1. It clears both recorded sequences, and tsflag=1
			// makes the exports write the current piece colors instead of the page parameters.
			if(coloredit==1)
			{
				lb.setLocation(0,texttop);
				tf.setLocation(0,texttop);
				dangqiancolorpl.setVisible(true);
				pl.setVisible(true);		//显示面面色编码和魔方编码Panel
				colorpl.setVisible(true);
				Mtext=null;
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
	void shengchengdiscuz()
	{
		
		Discuz="[BMDwj24java=450,400]\n";
		// Index 1 (Formula) is skipped here, because it is written from gongshi below and only
		// when that is longer than 2 characters.
		for(int i=0;i<11;i++)
		{
			if(i!=1){
				String a=(String)getParameter(paramsname[i]);
				if(a!=null)Discuz+="[param="+paramsname[i]+"]"+a+"[/param]\n";
			}
		}
		for(int i=0;i<30;i++)
		{
			if(tsflag==0) {
				String a=(String)getParameter("Face"+i);
				if(a!=null)Discuz+="[param=Face"+i+"]"+a+"[/param]\n";
			}
			else
			{
				// Each color index c is written as one base-36 digit, so it must be 0..35. The
				// characters follow piece order j and then facet order k.
				Discuz+="[param=Face"+i+"]";
				for(int j=0;j<140;j++)
				{
					for(int k=0;k<Cube[j].ms;k++)
					{
						// mian is 1-based, while the exported Face parameters are numbered from 0.
						if(Cube[j].face[k].mian-1==i)		
						{
							Discuz+=""+"0123456789abcdefghijklmnopqrstuvwxyz".charAt(Cube[j].face[k].c);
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
	void shengchenghtml()
	{
		html="<p align=\"center\"><APPLET code=\"BMDwj24Play.class\" archive=\"BMDwj24Play.jar\" codebase=\".\" height=580 width=500 />";
		// This follows the same parameter order and rules as shengchengdiscuz, but in applet
		// <param> form.
		for(int i=0;i<11;i++)
		{
			if(i!=1){
				String a=(String)getParameter(paramsname[i]);
				if(a!=null)html=html+"<param name=\""+paramsname[i]+"\" VALUE=\""+a+"\" />\n";
			}
		}
		for(int i=0;i<30;i++)
		{
			if(tsflag==0) {
				String a=(String)getParameter("Face"+i);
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
							html+=""+"0123456789abcdefghijklmnopqrstuvwxyz".charAt(Cube[j].face[k].c);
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

}
