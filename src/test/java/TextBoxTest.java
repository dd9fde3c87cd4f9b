/*
 * These tests cover the text box that F1 to F10 fill, and colour editing turned on by coloredit
 * and F9. The helpers find the colour and mode panels by how many checkboxes they hold, and check
 * a box the way a click would. They also parse the Face lines of the F7 text and count the letters
 * that changed between two readings. The colour test follows one sequence: open editing, paint one
 * face, then a whole face, then everything, then leave with F2.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 11, the text box on F1 to F10, and job 12, colour editing on F9. */
class TextBoxTest
{
    @AfterEach
    void close()
    {
        AppletDriver.closeAll();
    }

    @Test
    void theFunctionKeysShowTheRecordAndTheExports()
    {
        // F5 and F6 repeat the parameters in the order given here and append the record as script.
        AppletDriver d = new AppletDriver("Order=0", "bgcolor=fff0f0", "Formula=FL;&FR;");
        BufferedImage start = d.puzzle();
        assertFalse(d.textShown());
        // A right click on the first region records FR.
        d.click(d.regions().get(0), MouseEvent.BUTTON3);
        // Showing any text makes the box visible, and it was hidden before.
        assertEquals("FR;", d.text(KeyEvent.VK_F3));
        assertTrue(d.textShown());
        assertEquals("", d.text(KeyEvent.VK_F4));
        assertEquals("[BMDwj24java=450,400]\n[param=Order]0[/param]\n"
                + "[param=bgcolor]fff0f0[/param]\n[param=Formula]FL;&FR;[/param]\n"
                + "[param=script]FR;[/param]\n[/BMDwj24java]\n", d.text(KeyEvent.VK_F5));
        assertEquals("<p align=\"center\"><APPLET code=\"BMDwj24Play.class\" "
                + "archive=\"BMDwj24Play.jar\" codebase=\".\" height=580 width=500 />"
                + "<param name=\"Order\" VALUE=\"0\" />\n"
                + "<param name=\"bgcolor\" VALUE=\"fff0f0\" />\n"
                + "<param name=\"Formula\" VALUE=\"FL;&FR;\" />\n"
                + "<param name=\"script\" VALUE=\"FR;\" />\n</APPLET></p>\n",
                d.text(KeyEvent.VK_F6));
        // Without coloredit, F7 writes no Face lines, only the bgcolor setting.
        assertEquals("bgcolor=fff0f0;\n", d.text(KeyEvent.VK_F7));
        assertEquals("本魔方的12为编码:\naaaaaaaaaaaaaaaaaaaaaaaa", d.text(KeyEvent.VK_F10));
        assertTrue(d.text(KeyEvent.VK_F1).startsWith("          百慕大五角24面体魔方演示  版本 1.2\n"));
        // F2 hides the box, and F8 hides it too while also emptying the record and restoring the
        // starting picture.
        d.key(KeyEvent.VK_F2);
        assertFalse(d.textShown());
        d.key(KeyEvent.VK_F8);
        assertFalse(d.textShown());
        assertEquals("", d.record());
        assertTrue(AppletDriver.same(start, d.puzzle()));
    }

    private static Panel panel(AppletDriver d, int boxes)
    {
        for (Component c : d.applet.getComponents())
            if (c instanceof Panel && checkboxes((Panel) c).size() == boxes)
                return (Panel) c;
        throw new AssertionError("no panel of " + boxes);
    }

    private static List<Checkbox> checkboxes(Container c)
    {
        List<Checkbox> boxes = new ArrayList<>();
        for (Component k : c.getComponents())
            if (k instanceof Checkbox)
                boxes.add((Checkbox) k);
        return boxes;
    }

    /** Checks a box as a click on it does. */
    private static void pick(AppletDriver d, Checkbox box)
    {
        // Setting the state alone fires no item listeners, so the event is sent by hand on the
        // event thread.
        d.onEdt(() -> {
            box.setState(true);
            box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box,
                    ItemEvent.SELECTED));
        });
    }

    /** The Face lines that F7 writes, Face0 to Face29. */
    private static List<String> faces(AppletDriver d)
    {
        List<String> faces = new ArrayList<>();
        for (String line : d.text(KeyEvent.VK_F7).split("\n"))
            if (line.startsWith("Face"))
                faces.add(line.substring(line.indexOf('=') + 1, line.length() - 1));
        assertEquals(30, faces.size());
        return faces;
    }

    /**
     * Counts the letters that differ at the same position and asserts each new letter is `to`. The
     * two lists must have the same shape.
     */
    private static int changed(List<String> before, List<String> after, char to)
    {
        int n = 0;
        for (int i = 0; i < before.size(); i++)
            for (int k = 0; k < before.get(i).length(); k++)
                if (before.get(i).charAt(k) != after.get(i).charAt(k))
                {
                    assertEquals(to, after.get(i).charAt(k));
                    n++;
                }
        return n;
    }

    @Test
    void f9PaintsOneFaceAWholeFaceOrEverything()
    {
        AppletDriver d = new AppletDriver("Order=0", "coloredit=Y");
        List<Point> regions = d.regions();
        Point front = regions.get(0), side = regions.get(1);
        Panel colours = panel(d, 36), modes = panel(d, 3);
        // Both panels stay hidden until F9.
        assertFalse(colours.isVisible() || modes.isVisible());
        d.key(KeyEvent.VK_F9);
        assertTrue(colours.isVisible() && modes.isVisible());
        List<String> start = faces(d);
        // The test expects colour box 10 to write the letter 'a'.
        pick(d, checkboxes(colours).get(10));
        BufferedImage before = d.picture();
        // In editing mode a left click paints instead of turning, so the record stays empty. Only
        // the pixel under the click changes.
        d.click(front, MouseEvent.BUTTON1);
        assertEquals("", d.record(), "painting turns nothing");
        BufferedImage painted = d.picture();
        assertNotEquals(before.getRGB(front.x, front.y), painted.getRGB(front.x, front.y));
        assertEquals(before.getRGB(side.x, side.y), painted.getRGB(side.x, side.y));
        List<String> one = faces(d);
        // With the first mode, exactly one letter changes.
        assertEquals(1, changed(start, one, 'a'));

        pick(d, checkboxes(modes).get(1));
        d.click(side, MouseEvent.BUTTON1);
        List<String> whole = faces(d);
        int face = 0;
        // Steps to the first Face line that differs from the previous reading.
        while (whole.get(face).equals(one.get(face)))
            face++;
        // With the second mode, the number of changed letters equals the length of that line, so
        // the whole face turned 'a' and no other face changed. For example, a 5-letter face gives
        // a count of 5.
        assertEquals(whole.get(face).length(), changed(one, whole, 'a'), "the whole face");

        // The third mode paints every letter of all 30 faces.
        pick(d, checkboxes(modes).get(2));
        d.click(side, MouseEvent.BUTTON1);
        for (String f : faces(d))
            assertTrue(f.matches("a+"), f);
        // Once colours are edited, F5 and F6 also carry the Face parameters.
        assertTrue(d.text(KeyEvent.VK_F5).contains("[param=Face0]aaa"));
        assertTrue(d.text(KeyEvent.VK_F6).contains("<param name=\"Face0\" VALUE=\"aaa"));

        d.key(KeyEvent.VK_F2);
        assertFalse(colours.isVisible() || modes.isVisible());
        // After F2 a right click turns again, so F2 leaves editing as well as hiding the panels.
        d.click(front, MouseEvent.BUTTON3);
        assertEquals("FR;", d.record(), "F2 leaves colour editing");
    }

    @Test
    void f9DoesNothingWithoutColoredit()
    {
        AppletDriver d = new AppletDriver("Order=0");
        // Without coloredit, F9 shows no panels and clicks still turn.
        d.key(KeyEvent.VK_F9);
        assertFalse(panel(d, 36).isVisible() || panel(d, 3).isVisible());
        d.click(d.regions().get(0), MouseEvent.BUTTON3);
        assertEquals("FR;", d.record());
        assertEquals("", d.text(KeyEvent.VK_F7), "no Face lines without colour editing");
    }
}
