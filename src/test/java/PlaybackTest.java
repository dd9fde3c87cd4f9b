/*
 * Checks script playback and the scripts built at start. Reference pictures come from a separate
 * applet given the same parameters plus initScript, which applies moves at start. The button bar
 * is driven through AppletDriver.press, which finds each button by its status-line description.
 * awaitIdle then waits for the animation thread before any picture is taken. The F3 record and the
 * F4 text are read from the text box.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job 5, playing the script with the button bar, job 14, the button descriptions in the status
 * line, and the scripts made at start: job 9, initScript, and job 10, Random.
 */
class PlaybackTest
{
    @AfterEach
    void close()
    {
        AppletDriver.closeAll();
    }

    /** The puzzle that the same parameters show once initScript has applied moves. */
    private static BufferedImage after(String moves, String... params)
    {
        // Copies the parameters and appends initScript with the given moves, leaving the caller's
        // array unchanged.
        String[] all = Arrays.copyOf(params, params.length + 1);
        all[params.length] = "initScript=" + moves;
        AppletDriver ref = new AppletDriver(all);
        BufferedImage img = ref.puzzle();
        ref.close();
        return img;
    }

    private static void press(AppletDriver d, String button)
    {
        d.press(button);
        // Playback runs on the animation thread, so each press waits until that thread has been
        // waiting for 300 ms before the caller compares pictures.
        d.awaitIdle();
    }

    @Test
    void theButtonsStepPlayAndRewindTheScript()
    {
        String[] params = {"Order=0", "script=FR;FL;FR;"};
        BufferedImage one = after("FR;", params), all = after("FR;FL;FR;", params);
        AppletDriver d = new AppletDriver(params);
        BufferedImage start = d.puzzle();
        assertFalse(AppletDriver.same(start, one));
        // 下步 and 上步 step one move forwards and back, 连续演示 and 反向连续演示 play through to the end and
        // back to the start, and 最后 and 初态 jump to the end and to the start.
        press(d, "下步");
        assertTrue(AppletDriver.same(one, d.puzzle()));
        press(d, "上步");
        assertTrue(AppletDriver.same(start, d.puzzle()));
        press(d, "连续演示");
        assertTrue(AppletDriver.same(all, d.puzzle()));
        press(d, "反向连续演示");
        assertTrue(AppletDriver.same(start, d.puzzle()));
        press(d, "最后");
        assertTrue(AppletDriver.same(all, d.puzzle()));
        press(d, "初态");
        assertTrue(AppletDriver.same(start, d.puzzle()));
        assertEquals("", d.record(), "playing records nothing");
    }

    @Test
    void sectionsNotesBracketsAndFormulaCallsPlayAsWritten()
    {
        // Each text ends in a space, as a hand-written parameter may.
        String formula = "Formula=FL;&FR;FL; ";
        // Two sections split by &, each with a note in braces. (FR;)2; plays FR; twice, [1]';
        // plays FL;'s inverse FL';, and [2]; plays FR;FL;, which together give the reference
        // FR;FR;FL';FR;FL;.
        String[] params = {"Order=0", formula, "script={one}(FR;)2;&{two two}[1]';FX;[2]; "};
        BufferedImage all = after("FR;FR;FL';FR;FL; ", "Order=0", formula, "script=FR;");
        AppletDriver d = new AppletDriver(params);
        BufferedImage start = d.puzzle();
        press(d, "下步");
        int[] first = legend(d);
        press(d, "下步");
        int[] second = legend(d);
        assertFalse(Arrays.equals(first, second), "the second section shows its own note");
        press(d, "最后");
        assertArrayEquals(second, legend(d), "at the end the note is the last section's");
        assertTrue(AppletDriver.same(all, d.puzzle()), "the unknown token FX; is left out");
        press(d, "反向连续演示");
        assertTrue(AppletDriver.same(start, d.puzzle()));
    }

    /** The note line on the screen: the third of the rows above the puzzle. */
    private static int[] legend(AppletDriver d)
    {
        // Reads the last third of the rows above the puzzle from the screen. For top = 60 these
        // are rows 40 to 59, returned as one ARGB array.
        int top = d.area(d.picture()).y, w = d.applet.getWidth();
        return d.screen().getRGB(0, top * 2 / 3, w, top - top * 2 / 3, null, 0, w);
    }

    @Test
    void theMoveLineHighlightsTheCurrentMove()
    {
        // hlcolor colours the current move and bgColor2 the move line's background. Each colour is
        // searched for in the rows under the puzzle area on screen.
        AppletDriver d = new AppletDriver("Order=0", "script=FR;FL;", "hlcolor=00ff00",
                "bgColor2=0000ff");
        Rectangle below = d.below(d.picture());
        assertTrue(AppletDriver.count(d.screen(), below, 0x0000ff) > 0,
                "the move line has the bgColor2 background");
        assertEquals(0, AppletDriver.count(d.screen(), below, 0x00ff00));
        press(d, "下步");
        assertTrue(AppletDriver.count(d.screen(), below, 0x00ff00) > 0,
                "the next move is highlighted");
        press(d, "最后");
        assertEquals(0, AppletDriver.count(d.screen(), below, 0x00ff00),
                "no highlight at the end");
    }

    @Test
    void stopHaltsThePlaybackAndTheStatusLineDescribesEachButton()
    {
        // Sixty moves make playback long enough to be stopped before it ends.
        AppletDriver d = new AppletDriver("Order=0", "script=(FR;FL;)30;");
        String[] names = {"初态", "上步", "反向连续演示", "随机打乱", "连续演示", "下步", "最后"};
        int x = -1;
        // All seven buttons must be found, and they must stand left to right in this order.
        for (String name : names)
        {
            Point p = d.button(name);
            assertNotNull(p, name);
            assertTrue(p.x > x, name + " stands right of the one before");
            x = p.x;
        }
        // Over the title the status line shows the drag hint; button() treats any other text as a
        // sign that a button row has been reached.
        d.mouse(MouseEvent.MOUSE_MOVED, new Point(5, 5), 0);
        assertEquals("Drag the cube with a mouse", d.status());
        // While idle this button is described as 随机打乱 and while playing as 停止. The pointer is
        // moved over it every 50 ms, up to 40 times, until the status line shows 停止.
        Point stop = d.button("随机打乱");
        d.press("连续演示");
        for (int wait = 0; wait < 40 && !d.status().equals("停止"); wait++)
        {
            d.mouse(MouseEvent.MOUSE_MOVED, stop, 0);
            AppletDriver.pause(50);
        }
        assertEquals("停止", d.status(), "while playing");
        d.click(stop, MouseEvent.BUTTON1);
        d.awaitIdle();
        // Two idle waits that give equal pictures show that playback stays halted.
        BufferedImage stopped = d.puzzle();
        d.awaitIdle();
        assertTrue(AppletDriver.same(stopped, d.puzzle()));
        assertFalse(AppletDriver.same(stopped, after("(FR;FL;)30;", "Order=0",
                "script=(FR;FL;)30;")), "stopped before the end");
    }

    @Test
    void buttonbarChoosesTheBar()
    {
        // buttonbar=0 hides the bar, and buttonbar=2 keeps 初态 but drops 连续演示. Even without a
        // script the bar offers 初态, which here undoes a clicked turn and empties the record.
        AppletDriver none = new AppletDriver("Order=0", "script=FR;", "buttonbar=0");
        assertNull(none.button("初态"));
        none.close();
        AppletDriver one = new AppletDriver("Order=0", "script=FR;", "buttonbar=2");
        assertNotNull(one.button("初态"));
        assertNull(one.button("连续演示"));
        one.close();
        AppletDriver plain = new AppletDriver("Order=0");
        assertNull(plain.button("连续演示"));
        BufferedImage start = plain.puzzle();
        plain.click(plain.regions().get(0), MouseEvent.BUTTON3);
        plain.press("初态");
        assertEquals("", plain.record());
        assertTrue(AppletDriver.same(start, plain.puzzle()));
    }

    @Test
    void initScriptIsAppliedAtStartAndItsInverseIsPlayed()
    {
        // An applet given the same moves as script shows the unscrambled start, which playing the
        // initScript applet must reach.
        AppletDriver plain = new AppletDriver("Order=0", "script=FR;FL';");
        BufferedImage start = plain.puzzle();
        plain.close();
        AppletDriver d = new AppletDriver("Order=0", "initScript=FR;FL';");
        assertEquals("FR;FL';", d.text(KeyEvent.VK_F4));
        assertFalse(AppletDriver.same(start, d.puzzle()));
        press(d, "连续演示");
        assertTrue(AppletDriver.same(start, d.puzzle()));
    }

    @Test
    void randomScramblesOnlyWithoutAScript()
    {
        // Random=Y scrambles with moves listed in F4. Each move matches two letters, an optional '
        // and an optional count 2 to 5, and the record stays empty.
        AppletDriver d = new AppletDriver("Order=0", "Random=Y");
        String moves = d.text(KeyEvent.VK_F4);
        assertTrue(moves.matches("([FLURDB]{2}'?[2-5]?;)+"), moves);
        assertEquals("", d.record());
        AppletDriver plain = new AppletDriver("Order=0");
        BufferedImage start = plain.puzzle();
        plain.close();
        assertFalse(AppletDriver.same(start, d.puzzle()));
        String[] turns = moves.split(";");
        String back = "";
        // Each move's inverse from FanXiang is put in front, so the last move is undone first.
        for (String turn : turns)
            back = d.applet.FanXiang(turn + ";") + back;
        String undo = back;
        // getFormula and zuogongshi(1, 1) run together on the event thread to play the inverted
        // text, which must restore the unscrambled picture.
        d.onEdt(() -> {
            d.applet.getFormula(undo);
            d.applet.zuogongshi(1, 1);
        });
        assertTrue(AppletDriver.same(start, d.puzzle()), "undoing the F4 sequence solves it");
        // With a script present, Random adds no scramble and the F4 text is empty.
        AppletDriver scripted = new AppletDriver("Order=0", "Random=Y", "script=FR;");
        assertEquals("", scripted.text(KeyEvent.VK_F4));
    }
}
