/*
 * These tests check the move-token rules through one applet opened with Order=0 and shared by
 * every test. The rules covered are which tokens hefa accepts, how FanXiang inverts a token, and
 * how the record merges repeated turns. The record helper presses F8 first, which empties the
 * record. It then runs each call on the event thread and reads the record back. Because of that
 * reset, each assertion starts from an empty record and the tests do not depend on their order.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: move tokens, their inverses, and how the record merges turns. */
class RulesTest
{
    private static AppletDriver d;

    @BeforeAll
    static void open()
    {
        d = new AppletDriver("Order=0");
    }

    @AfterAll
    static void close()
    {
        AppletDriver.closeAll();
    }

    @Test
    void hefaTakesTwoLetterTurnsUpToFiveAndFaceLettersUpToTwo()
    {
        // Accepted tokens are two letters with an optional prime and a count up to 5, or one
        // lowercase letter with a count up to 2. A lone capital, a count of 6, a double prime,
        // "f3" and unknown letters are refused.
        for (String good : new String[] {"UF;", "DL'5;", "RB3;", "f;", "b'2;"})
            assertTrue(d.applet.hefa(good), good);
        for (String bad : new String[] {"F;", "UF6;", "UF'';", "f3;", "XY;"})
            assertFalse(d.applet.hefa(bad), bad);
    }

    @Test
    void fanXiangTogglesThePrimeAndKeepsTheCount()
    {
        // The count is kept as it stands, so "UF'3;" inverts to "UF3;" and not to "UF'3'".
        assertEquals("UF';", d.applet.FanXiang("UF;"));
        assertEquals("UF3;", d.applet.FanXiang("UF'3;"));
        assertEquals("f'2;", d.applet.FanXiang("f2;"));
        // With no semicolon the prime is still appended.
        assertEquals("UF'", d.applet.FanXiang("UF"));
    }

    /**
     * Runs the given calls between an F8 reset and a read of the record.
     */
    private static String record(Runnable... calls)
    {
        d.key(java.awt.event.KeyEvent.VK_F8);
        for (Runnable call : calls)
            d.onEdt(call);
        return d.record();
    }

    @Test
    void elevenTurnsOfAFaceAndFourOfTheWholePuzzleCancel()
    {
        // Entry n-1 is the expected record after n calls of MoveToText(3). Six turns become UR'5
        // because eleven turns cancel, and eleven turns leave nothing.
        String[] steps = {"UR;", "UR2;", "UR3;", "UR4;", "UR5;", "UR'5;", "UR'4;", "UR'3;",
            "UR'2;", "UR';", ""};
        for (int n = 1; n <= 11; n++)
        {
            Runnable[] turns = new Runnable[n];
            java.util.Arrays.fill(turns, (Runnable) () -> d.applet.MoveToText(3));
            assertEquals(steps[n - 1], record(turns), n + " turns");
            java.util.Arrays.fill(turns, (Runnable) () -> d.applet.MoveToText(27));
            // MoveToText(27) records the inverse of index 3, so its record is FanXiang of the same
            // entry. At 11 turns the expected record is the empty string itself.
            assertEquals(n == 11 ? "" : d.applet.FanXiang(steps[n - 1]), record(turns));
        }
        Runnable f = () -> d.applet.MoveToText(48);
        // Four of index 48 cancel, and three are written as one inverse turn.
        assertEquals("f2;", record(f, f));
        assertEquals("f';", record(f, f, f));
        assertEquals("", record(f, f, f, f));
        // Different tokens next to each other are kept apart rather than merged.
        assertEquals("UR;f;UF';", record(() -> d.applet.MoveToText(3), f,
                () -> d.applet.MoveToText(24)));
    }

    @Test
    void aTokenCancelsAgainstItsInverseAndAFormulaCallAgainstItsInvertedCall()
    {
        assertEquals("", record(() -> d.applet.MoveToText("FR;"),
                () -> d.applet.MoveToText("FR';")));
        assertEquals("FR;FR;", record(() -> d.applet.MoveToText("FR;"),
                () -> d.applet.MoveToText("FR;")));
        // A call with second argument 1 cancels the call that follows with argument 0, leaving
        // only UR.
        assertEquals("UR;", record(() -> d.applet.MoveToText(3),
                () -> d.applet.MoveToText(3, 1), () -> d.applet.MoveToText(3, 0)));
        // Two identical inverted calls are written twice, not merged into a count.
        assertEquals("[3]';[3]';", record(() -> d.applet.MoveToText(3, 0),
                () -> d.applet.MoveToText(3, 0)));
    }
}
