import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class BMDwj24Play extends Applet
	 implements Runnable, MouseListener, MouseMotionListener,
		 KeyListener, ItemListener {

	private int width, height, top;

	private double da11, da12, da13, da21, da22, da23, da31, da32, da33;

	private double m_a11, m_a12, m_a13, m_a21, m_a22, m_a23, m_a31, m_a32, m_a33;

	private Piece[] Cube = new Piece[140];

	private Piece[] CopyCube = new Piece[140];

	private int [] CubeTurn = new int[24];

	private int [] CCubeTurn = new int[24];

	private int [] CubeX = new int[140];

	private int [] CCubeX = new int[140];

	private int [] mianzhishi = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
								  15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29 };

	private int [] m_mianzhishi = new int[30];

	private int buttonBar, buttonHeight, buttonWidth;
	private boolean drawButtons = true;
	private int buttonPressed = -1;
	private int textHeight;
	private boolean outlined = false;
	private Color bgColor2, hlColor,
			buttonBgColor, textColor;


	private int moveFlag=0;
	private boolean hlflag;
	private int MoveNum=0, MkuohaoNum=0;
	/**
	 * Each bracket row holds the start move index, the end index (one past its last move), the
	 * repeat count, and a running counter that is 0 while the bracket is not open. InitMoveKH and
	 * FormulaKH use the same layout.
	 */
	private int [][]MoveKH;
	private int []Mkuohaozhan = new int[15];  //Stack of open brackets in the moves
	private int Mtop ;    //Top of the bracket stack
	/**
	 * The bracket stacks hold 15 entries, so nesting deeper than 15 throws an index exception.
	 */
	private int InitMoveNum=0,IMkuohaozhan[]=new int[15];
	private String []InitMoves;
	private int [][]InitMoveKH;
	private int IMtop;

	private int FormulaNum=0, FkuohaoNum=0;
	private String []Formula;
	/**
	 * Row n gives the first move index and first bracket index of formula n. Row n+1 bounds it, so
	 * the array needs FormulaNum+1 rows.
	 */
	private int [][]FormulaBS;
	private int [][]FormulaKH;
	private int Fkuohaozhan[]=new int[15];
	private int Ftop;
	private int MoveIndex,FormulaIndex,Fkhindex,Mkhindex,Fhao,Mhao;
	private boolean animating;

	private Thread animThread=null;
	private int moveDir;                //Direction of move (-1 or 1)
	private boolean moveOne;			//Whether to move only one slice
	private boolean moveAnimated;       //Whether we are animating the cube
	private boolean interrupted;        //Whether we were interrupted (stopped)
	private boolean restarted;          //Whether the applet is being restarted
	private boolean doFormula,endflag;
	private boolean edited;
	private boolean FormulaDir;
	private int xianshi;
	private boolean Formulaend;
	private int olddir;

	private String Mtext;

	/**
	 * Applies InitMoves straight to the cube with moveFlag at 1, expanding brackets and formula
	 * calls, then rewinds the playback position.
	 */
	private void doInitMove() {
    	 	moveFlag=1;
		moveDir=1;
		doFormula=false;
		IMtop=-1;Ftop=-1;
		int j=1;
		while(j!=0){
	    	if(doFormula) {
	    		if(moveDir==1){
		    		// Going forward, a bracket counter counts its remaining passes down. At the
		    		// bracket end it jumps back to the start while passes remain, else the bracket
		    		// is popped.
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
			    	    // Opening a bracket with counter 0 loads the repeat count and pushes it. A
			    	    // nonzero counter means it is already open from an earlier pass.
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
		    	    // Going backward, the counter counts finished passes up. It jumps to the
		    	    // bracket end until it reaches the repeat count, then resets to 0 and is
		    	    // popped.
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
		    	    	// Pushes every closed bracket of this formula that ends here, starting
		    	    	// from the innermost open one, so repeats replay in reverse.
		    	    	for(int k=kuohaoindex;k<FormulaBS[Fhao+1][1];k++)
		    	    		if((FormulaIndex==FormulaKH[k][1])&&(FormulaKH[k][3]==0)) {Ftop++;Fkuohaozhan[Ftop]=k;}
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
					while((i<InitMoves[MoveIndex].length())&&(InitMoves[MoveIndex].charAt(i)>='0')&&(InitMoves[MoveIndex].charAt(i)<='9')){t=t*10+InitMoves[MoveIndex].charAt(i)-48;i++;}
					// Skips the closing ']' so the next character can be the inverting quote.
					if(i<InitMoves[MoveIndex].length()) i++;
					if(i<InitMoves[MoveIndex].length()){
						FormulaDir=true;
						if(InitMoves[MoveIndex].charAt(i)=='\'') FormulaDir=false;
						}
					// A formula number outside 1..FormulaNum is ignored, and the entry still
					// consumes one move.
					if((t>0)&&(t<=FormulaNum)) {
					    Ftop=-1;
					    Fhao=t-1;
					    doFormula=true;
					    if(FormulaDir==true) {
					        Fkhindex=FormulaBS[Fhao][1];
					        FormulaIndex=FormulaBS[Fhao][0];
					    }
					    else {
					    	// An inverted formula runs backward from its end with moveDir flipped,
					    	// and the flip is undone when it finishes.
					    	moveDir=-moveDir;
					        Fkhindex=FormulaBS[Fhao+1][1];
					        FormulaIndex=FormulaBS[Fhao+1][0];
					    }
					    for(int k=0;k<FkuohaoNum;k++)  FormulaKH[k][3]=0;
					}
				}else {
					doMove(InitMoves[MoveIndex]);
				}
				MoveIndex++;
			}else {j=0;endflag=true;}
			}
    	    }
		MoveIndex=0;Mkhindex=0;Mhao=0;Mtop=-1;moveFlag=0;
	}
    private void drawButtons(Graphics g) {
		switch (buttonBar) {
		case 1:
			g.setClip(0,height+top,width,buttonHeight);
			int x=0;
			for (int i=0; i < 7; i++) {
		    	// Divides the remaining width by the remaining buttons so rounding goes to the
		    	// last ones; width 100 gives 14,14,14,14,14,15,15.
		    	buttonWidth=(width-x)/(7-i);
		    	g.setColor(buttonBgColor);
		        g.fill3DRect(x, height+top, buttonWidth, buttonHeight, buttonPressed != i);
		    	drawButton(g, i, x+buttonWidth/2, height+top+buttonHeight/2);
		    	x+=buttonWidth;
			}
			break;
		case 2:
			g.setColor(buttonBgColor);
			g.fill3DRect(0, height+top, buttonHeight, buttonHeight, buttonPressed != 0);
		    drawButton(g, 0, buttonHeight/2, height+top+(buttonHeight+1)/2);
			break;
		default:
			drawButtons = false;
		}
    }

    /**
     * Restores the cube, piece tables, face map and orientation matrix from the saved copies and
     * rewinds all bracket counters.
     */
    private void clear() {
    	MoveIndex=0;Mkhindex=0;Mhao=0;Mtop=-1;moveDir=1;Formulaend=false;
    	FormulaDir=true;endflag=false;doFormula=false;Ftop=-1;edited=false;olddir=1;
    	Mtext=null;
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

   /**
    * Called when playback turns forward again, and shifts every open bracket counter by one.
    * FXtiaozhengzhan undoes it, so each must run only on a real change of direction, which olddir
    * tracks.
    */
   private void ZXtiaozhengzhan( ){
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
    	for(int i=Mtop;i>=0;i--) {
    		MoveKH[Mkuohaozhan[i]][3]--;
    	}
    	if(doFormula) {
    		if(moveDir==1)  for(int i=Ftop;i>=0;i--) FormulaKH[Fkuohaozhan[i]][3]++; 
    		else  for(int i=Ftop;i>=0;i--) FormulaKH[Fkuohaozhan[i]][3]--;    	    
    	}
    	}
   private void startAnimation(int dir){
    	// stopAnimation re-enters this monitor and waits, so the running step ends before any
    	// state here changes.
    	synchronized (animThread) {
    	stopAnimation();
	    //Set animation vars to reasonable values
	    moveOne = false;
	    moveAnimated = true;
	    moveFlag=0;
	    if(edited) {clear();edited=false;}
	    switch (dir) {
	    case 0:
	    	if(MoveIndex>=MoveNum) {clear();olddir=1;}
	    	else if(olddir==(-1)) {moveDir=-moveDir;ZXtiaozhengzhan();}
			olddir=1;
	    	hlflag=true;
			break;
	    case 1:
	    	if(olddir==1) {moveDir=-moveDir;FXtiaozhengzhan();}
			olddir=-1;
    		// Returning here skips the notify, so the animation thread is not woken.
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
	    	// Case 4 sets moveFlag to 1, as doInitMove does.
	    	moveFlag=1;
	    	xianshi=1;
	    	break;
	    }
	    //Notify the thread of the new move.
	    animThread.notify();
    	}
    }

    public void stopAnimation() {
    	synchronized (animThread) {
	    //Wait for animation to stop
	    restarted=true;
	    moveAnimated=false;
	    animThread.notify();
	    try {
		// wait releases the monitor so the animation thread can finish and notify back.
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
    	g.drawLine(x, y-3, x, y+3);
    	int z=x+dir;
    	// i steps by dir from 0 to ±3, and column z+i gets half-height 3-|i|, giving a triangle 7
    	// px tall at its base.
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
		// The outline covers w+1 pixels, so w-1 gives a w by h frame with a w-2 by h-2 fill
		// inside.
		g.drawRect(x, y, w-1, h-1);
		g.setColor(Color.white);
		g.fillRect(x+1, y+1, w-2, h-2);
	}

    /**
     * Eight dx,dy pairs, one per neighbour pixel, draw a black outline around the text.
     */
    private static final int[] textOffset = 
    	new int[] { 1, 1, -1, -1, -1, 1, 1, -1, -1, 0, 1, 0, 0, 1, 0, -1 };

    private void drawString(Graphics g, String s, int x, int y) {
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
    	String t="";
    	for(int k=0;k<c;k++)
    		if(a[k][0]==i) t+="(";
    	return t;
    }

    private String youKH(int [][]a,int i,int t){
	String tt="";
	for(int k=t;k>=0;k--)
		if(a[k][1]==i+1){
			if(a[k][3]==0) tt+=")"+a[k][2]+";";
			else tt+=")"+a[k][3]+";";
			}
	return tt;
    }
	private String moveText(String []s,int [][]a,int fr,int end,int t){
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
			// Centres the current move, but never scrolls further left than needed to show the
			// end. With width 200, before 300, current 20 and after 50, this gives max(-210, -172)
			// = -172, so the last move ends at the right edge.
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
    	String t="";
    	for(int k=0;k<c;k++)
    		if(a[k][1]==i+1) t+="(";
    	return t;
    }

    private String FyouKH(int [][]a,int i,int t){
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
    	int j=0,k;
    	String t0,t1;
    	// Finds the first run of face letters and toggles the quote right after it: "FU'" gives
    	// "FU" and "FU2" gives "FU'2". A character must follow the letters, since charAt(j+1) is
    	// read.
    	while(j<a[i].length()){
    		if("FLURDBflurdb".indexOf(a[i].charAt(j))>=0){
    			k=("FLURDBflurdb").indexOf(a[i].charAt(j+1));
    			while(k>=0) {
    				j++;k=("FLURDBflurdb").indexOf(a[i].charAt(j+1));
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
		if(fr>=s.length) return "";
		String tt="";
		// Walks the moves from last to first so the text reads as the inverse sequence.
		for(int i=end-1;i>=fr;i--) tt+=FzuoKH(a,i,t)+Fmove(s,i)+FyouKH(a,i,t);
		return tt;
	}
}
