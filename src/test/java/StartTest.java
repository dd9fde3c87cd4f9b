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
        return text.substring(CODE.length());
    }

    @Test
    void orderTakesItsPresetCodeAndBianmaBuildsTheSamePuzzle()
    {
        AppletDriver order = new AppletDriver("Order=3");
        assertEquals("kqtlbauluajrecaujmatjcaj", code(order));
        AppletDriver bianma = new AppletDriver("Order=0", "bianma=kqtlbauluajrecaujmatjcaj");
        assertEquals("kqtlbauluajrecaujmatjcaj", code(bianma));
        assertTrue(AppletDriver.same(order.puzzle(), bianma.puzzle()));
        AppletDriver plain = new AppletDriver("Order=0");
        assertEquals("aaaaaaaaaaaaaaaaaaaaaaaa", code(plain));
        assertFalse(AppletDriver.same(order.puzzle(), plain.puzzle()));
    }

    @Test
    void aBianmaThatCannotBeBuiltFallsBackToAllA()
    {
        AppletDriver d = new AppletDriver("Order=3", "bianma=bbbbbbbbbbbbbbbbbbbbbbbb");
        assertFalse(d.applet.IsGouzao("bbbbbbbbbbbbbbbbbbbbbbbb"));
        assertEquals("aaaaaaaaaaaaaaaaaaaaaaaa", code(d));
    }

    @Test
    void order11And12AndNoOrderMakeARandomCodeThatCanMove()
    {
        for (String order : new String[] {"Order=11", "Order=12", "Order=x"})
        {
            AppletDriver d = new AppletDriver(order);
            String code = code(d);
            assertEquals(24, code.length());
            assertTrue(d.applet.IsGouzao(code) && d.applet.IsMove(code), order + " " + code);
            if (!order.equals("Order=12"))
                assertTrue(code.matches("[a-k]+"), order + " " + code);
            AppletDriver again = new AppletDriver("Order=0", "bianma=" + code);
            assertTrue(AppletDriver.same(d.puzzle(), again.puzzle()), order);
            AppletDriver.closeAll();
        }
    }
}
