/*
 * These tests check the puzzle that each applet start builds from the Order and bianma parameters.
 * Each test reads the 24-letter code that F10 shows after a fixed prefix and compares the rendered
 * puzzles of two drivers. Every driver opened in a test is closed after it, so no window carries
 * over.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 1, the start: the puzzle built from Order or bianma, F10 showing its code. */
class StartTest
{
    /**
     * F10 text starts with this prefix, and the puzzle code follows it.
     */
    private static final String CODE = "本魔方的12为编码:\n";

    @AfterEach
    void close()
    {
        AppletDriver.closeAll();
    }

    private static String code(AppletDriver d)
    {
        String text = d.text(KeyEvent.VK_F10);
        assertTrue(text.startsWith(CODE), text);
        // Everything after the prefix is returned, so trailing text would fail the callers' code
        // comparisons.
        return text.substring(CODE.length());
    }

    @Test
    void orderTakesItsPresetCodeAndBianmaBuildsTheSamePuzzle()
    {
        AppletDriver order = new AppletDriver("Order=3");
        assertEquals("kqtlbauluajrecaujmatjcaj", code(order));
        // A bianma given with Order=0 rebuilds the same puzzle that Order=3 presets, so the two
        // pictures must match.
        AppletDriver bianma = new AppletDriver("Order=0", "bianma=kqtlbauluajrecaujmatjcaj");
        assertEquals("kqtlbauluajrecaujmatjcaj", code(bianma));
        assertTrue(AppletDriver.same(order.puzzle(), bianma.puzzle()));
        AppletDriver plain = new AppletDriver("Order=0");
        assertEquals("aaaaaaaaaaaaaaaaaaaaaaaa", code(plain));
        assertFalse(AppletDriver.same(order.puzzle(), plain.puzzle()));
    }

    @Test
    void aBianmaThatCannotBeBuiltOrCannotMoveFallsBackToAllA()
    {
        // The test expects each of these codes to be refused. It expects F10 to show 24 a's even
        // with Order=3 set, and IsMove to be false for the code.
        for (String refused : new String[] {"bbbbbbbbbbbbbbbbbbbbbbbb", "aaaaaahebajaaaacaaaaacia",
            "aaaaaaaaaaaaaaaaaaaaaaaz"})
        {
            AppletDriver d = new AppletDriver("Order=3", "bianma=" + refused);
            assertEquals("aaaaaaaaaaaaaaaaaaaaaaaa", code(d), refused);
            assertFalse(d.applet.IsMove(refused), refused);
            // Closed inside the loop so that only one refused driver is open at a time.
            d.close();
        }
    }

    @Test
    void order11And12AndNoOrderMakeARandomCodeThatCanMove()
    {
        String[][] starts = {{"Order=11"}, {"Order=12"}, {}};
        // Order=11 and a start with no Order draw from a to k, while Order=12 draws from a to v.
        // Every random code must be 24 letters long.
        String[] letters = {"[a-k]+", "[a-v]+", "[a-k]+"};
        for (int i = 0; i < starts.length; i++)
        {
            AppletDriver d = new AppletDriver(starts[i]);
            String code = code(d);
            assertTrue(code.matches(letters[i]) && code.length() == 24, code);
            assertTrue(d.applet.IsGouzao(code) && d.applet.IsMove(code), code);
            // Feeding the random code back as bianma must give the same picture, which shows F10
            // reports the puzzle actually built.
            AppletDriver again = new AppletDriver("Order=0", "bianma=" + code);
            assertTrue(AppletDriver.same(d.puzzle(), again.puzzle()), code);
            // A second start with the same parameters must give a different code.
            assertNotEquals(code, code(new AppletDriver(starts[i])), "random each start");
            AppletDriver.closeAll();
        }
    }
}
