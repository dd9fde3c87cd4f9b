/*
 * Checks the formula column by driving the applet as a user would. AppletDriver.column finds each
 * line of the right-hand column, and clicks on those lines either play a formula or define one.
 * Each result is checked two ways: the F3 record text, and a comparison of the puzzle drawing with
 * a second applet of the same parameters that applied the expected moves directly through doMove.
 * Every test opens frames through AppletDriver, so close disposes all of them after each test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 6 to 8: the formula column, defining a formula with [◇], and ← in the column. */
class FormulaTest
{
    /**
     * In these tests a right click plays a turn or formula forwards and a left click plays it
     * inverted, so a left click on a just-played entry cancels it out of the record.
     */
    private static final int LEFT = MouseEvent.BUTTON1, RIGHT = MouseEvent.BUTTON3;

    /**
     * Disposes every frame the test opened, including any left open when an assertion failed
     * before that test's own close call.
     */
    @AfterEach
    void close()
    {
        AppletDriver.closeAll();
    }

    /** The puzzle of the same parameters after the given moves. */
    private static BufferedImage after(String[] moves, String... params)
    {
        // Each move is applied on the event thread, where the applet's handlers run. The frame is
        // closed right after the capture so it is no longer in closeAll's list.
        AppletDriver ref = new AppletDriver(params);
        for (String move : moves)
            ref.onEdt(() -> ref.applet.doMove(move));
        BufferedImage img = ref.puzzle();
        ref.close();
        return img;
    }

    /**
     * Builds one Formula parameter holding n copies of FR; joined by &. For n = 3 the result is
     * Formula=FR;&FR;&FR;, and any n below 2 gives a single formula.
     */
    private static String formulas(int n)
    {
        StringBuilder s = new StringBuilder("Formula=FR;");
        for (int i = 1; i < n; i++)
            s.append("&FR;");
        return s.toString();
    }

    @Test
    void clickingAnEntryPlaysItsFormulaAndRecordsTheCall()
    {
        // Formula [1] is FR; and [2] is FL;FR;, so the played reference is FL;FR;, and [1]
        // inverted is FR';.
        String[] params = {"Order=0", "Formula=FR;&FL;FR;"};
        BufferedImage played = after(new String[] {"FL;", "FR;"}, params);
        BufferedImage inverted = after(new String[] {"FR';"}, params);
        AppletDriver d = new AppletDriver(params);
        BufferedImage start = d.puzzle();
        List<Point> column = d.column();
        assertEquals(3, column.size(), "[◇], [1], [2]");
        d.click(column.get(2), RIGHT);
        assertEquals("[2];", d.record());
        assertTrue(AppletDriver.same(played, d.puzzle()));
        d.click(column.get(2), LEFT);
        assertEquals("", d.record());
        assertTrue(AppletDriver.same(start, d.puzzle()));
        d.click(column.get(1), LEFT);
        assertEquals("[1]';", d.record());
        assertTrue(AppletDriver.same(inverted, d.puzzle()));
    }

    @Test
    void theArrowsPageTheListAndEveryShownEntryCanBeClicked()
    {
        // Two hundred formulas overflow one page, so the column shows the diamond, one page of
        // entries and the down arrow; taking away those two lines leaves the entries per page.
        AppletDriver many = new AppletDriver("Order=0", formulas(200));
        int perPage = many.column().size() - 2;
        many.close();
        // Exactly two full pages. After paging, the column shows the diamond, the up arrow and
        // perPage entries, with no down arrow.
        AppletDriver d = new AppletDriver("Order=0", formulas(2 * perPage));
        List<Point> column = d.column(), first = column;
        assertEquals(perPage + 2, column.size(), "[◇], the entries, ▼");
        d.click(column.get(perPage + 1), LEFT);
        column = d.column();
        assertEquals(perPage + 2, column.size(), "[◇], ▲, the entries of the full last page");
        // column.get(2) is the first entry of page two, numbered perPage + 1; with 20 entries a
        // page the record reads [21];.
        d.click(column.get(2), RIGHT);
        assertEquals("[" + (perPage + 1) + "];", d.record());
        d.click(column.get(1), LEFT);
        assertEquals(first, d.column());
        // first.get(perPage) is the last entry of page one, numbered perPage, and its call is
        // appended after the earlier one.
        d.click(first.get(perPage), RIGHT);
        assertEquals("[" + (perPage + 1) + "];[" + perPage + "];", d.record());
    }

    @Test
    void theDiamondTurnsTheMovesBetweenItsClicksIntoANewFormula()
    {
        AppletDriver d = new AppletDriver("Order=0");
        Point front = d.regions().get(0);
        List<Point> column = d.column();
        assertEquals(1, column.size());
        d.click(column.get(0), LEFT);
        d.click(column.get(0), LEFT);
        assertEquals(1, d.column().size(), "no moves, no formula");
        d.click(front, RIGHT);
        assertEquals("FR;", d.record(), "the puzzle still answers clicks");
        // The left click undoes FR;, emptying the record. The diamond then brackets one
        // right-click turn, which becomes formula [1].
        d.click(front, LEFT);
        d.click(column.get(0), LEFT);
        d.click(front, RIGHT);
        d.click(column.get(0), LEFT);
        column = d.column();
        assertEquals(2, column.size(), "[◇], [1]");
        d.click(column.get(1), RIGHT);
        assertEquals("FR;[1];", d.record());
        // The call of [1] plays FR; a second time, so the picture must match two FR; moves.
        assertTrue(AppletDriver.same(after(new String[] {"FR;", "FR;"}, "Order=0"), d.puzzle()));
    }

    @Test
    void theBackArrowUndoesTheMovesMadeBeforeTheFormula()
    {
        String[] params = {"Order=0", "Formula=FL;", "coloredit=Y"};
        // The expected picture is the conjugate: FR;, then the formula FL;, then the inverse of
        // the FR; made before the call.
        BufferedImage conjugate = after(new String[] {"FR;", "FL;", "FR';"}, params);
        AppletDriver d = new AppletDriver(params);
        Point front = d.regions().get(0);
        d.click(front, RIGHT);
        // Before any call, index 1 is [1]. Once a formula has been called, the back arrow is
        // inserted at index 1 and the entries move down by one.
        d.click(d.column().get(1), RIGHT);
        assertEquals("FR;[1];", d.record());
        List<Point> column = d.column();
        assertEquals(3, column.size(), "[◇], ←, [1]");
        // The back arrow appends FR', the inverse of the moves made before the call, and plays it.
        d.click(column.get(1), LEFT);
        assertEquals("FR;[1];FR';", d.record());
        assertTrue(AppletDriver.same(conjugate, d.puzzle()));
        assertEquals(2, d.column().size(), "nothing left to undo");
        d.key(KeyEvent.VK_F8);
        d.click(front, RIGHT);
        d.click(d.column().get(1), RIGHT);
        assertEquals(3, d.column().size());
        d.key(KeyEvent.VK_F8);
        assertEquals(2, d.column().size(), "F8 starts over: nothing to undo");
        d.click(front, RIGHT);
        d.click(d.column().get(1), RIGHT);
        Point back = d.column().get(1);
        d.key(KeyEvent.VK_F9);
        d.key(KeyEvent.VK_F2);
        assertEquals(2, d.column().size(), "F9 empties the record: nothing to undo");
        // The saved arrow position is clicked after the arrow is gone. No assertion follows, so
        // the test only requires that the click does not throw.
        d.click(back, LEFT);
    }
}
