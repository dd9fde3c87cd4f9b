import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class BMDwj24Play extends Applet implements Runnable, MouseListener,
        MouseMotionListener, KeyListener, ItemListener {
    
    private Checkbox tcdk = new Checkbox("\u5355\u5757", cbg, true);
    private Checkbox tczm = new Checkbox("\u6574\u9762", cbg, false);
    private Checkbox tcqb = new Checkbox("\u5168\u90e8", cbg, false);
    private Checkbox[] colorbox = new Checkbox[36];
    private Canvas dqc = new Canvas();
    private int dqcolor = 1;
    /**
     * \u9009\u51fa\u65b9\u5f0f\uff1a1 \u5355\u5757\uff0c2 \u6574\u9762\uff0c3 \u5168\u90e8
     */
    private int tcfangshi = 1;
    
    private int tsflag = 0;
    private Piece[] Cube = new Piece[140];
    
    private String qtcs;
    private static final String paramsname[] = { "Order", "Formula", "fonttype",
            "bgcolor", "butbgcolor", "hlcolor", "bgColor2", "bianma", "colors",
            "Speed", "buttonbar" };
    
    static int shiftkey, controlkey, altkey;
    
    // Builds the "name=value;" parameter text from the applet parameters
    // and, when tsflag is set, from the current face colors of the cube.
    void shengchengqtcs() {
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
                // Pieces store faces numbered from 1, so face mian is written under Face(mian-1).
                // Every one of the 140 Cube entries must be non-null here.
                for (int x = 0; x < 140; x++)
                    for (int y = 0; y < Cube[x].ms; y++)
                        if (Cube[x].face[y].mian - 1 == i)
                            qtcs += "" + "0123456789abcdefghijklmnopqrstuvwxyz"
                                    .charAt(Cube[x].face[y].c);
                qtcs += ";\n";
            }
        }
    }
    
    @Override
    public void keyReleased(KeyEvent e) {
        int k = e.getKeyCode();
        // The modifier flags are static, so every instance shares them; releasing a key clears its
        // flag.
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
        int ttt = -1;
        int i;
        // The first checked color box sets the background of dqc and becomes dqcolor.
        for (i = 0; i < 36; i++)
            if (colorbox[i].getState()) {
                ttt = i;
                break;
            }
        dqc.setBackground(new Color(colors[i][0], colors[i][1], colors[i][2]));
        dqcolor = ttt;
        // The checks run in order, so when several boxes are set the last one decides tcfangshi.
        if (tcdk.getState())
            tcfangshi = 1;
        if (tczm.getState())
            tcfangshi = 2;
        if (tcqb.getState())
            tcfangshi = 3;
    }
}
