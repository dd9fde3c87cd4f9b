/*
 * Checks mouse handling on the puzzle. Right and left clicks on the face regions found by
 * AppletDriver.regions turn pieces, and the F3 record shows how each turn merges with the one
 * before. Dispatched drag and Alt+click events turn the view and the whole puzzle, and same()
 * compares drawings with the tolerance that turned outlines need.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 2 to 4: clicking a centre piece, dragging the view, Alt+click on a whole-body face. */
class MouseTest
{
    private static final int LEFT = MouseEvent.BUTTON1, RIGHT = MouseEvent.BUTTON3;

    @AfterEach
    void close()
    {
        AppletDriver.closeAll();
    }

    @Test
    void clickingACentrePieceTurnsItAndMergesTheTurnIntoTheRecord()
    {
        AppletDriver d = new AppletDriver("Order=0");
        // regions() sorts by size, so index 0 is the largest single-coloured region, the centre
        // facing the viewer.
        Point centre = d.regions().get(0);
        BufferedImage start = d.puzzle();
        d.click(centre, RIGHT);
        String turn = d.record();
        assertTrue(turn.matches("[FLURDB]{2};"), turn);
        BufferedImage once = d.puzzle();
        assertFalse(AppletDriver.same(start, once));
        String name = turn.substring(0, 2);
        // Traced: right gives name, right again gives name2, left brings it back to name, left
        // clears the record, and a third left gives the inverse name'.
        d.click(centre, RIGHT);
        assertEquals(name + "2;", d.record());
        d.click(centre, LEFT);
        assertEquals(name + ";", d.record());
        assertTrue(AppletDriver.same(once, d.puzzle()));
        d.click(centre, LEFT);
        assertEquals("", d.record());
        assertTrue(AppletDriver.same(start, d.puzzle()));
        d.click(centre, LEFT);
        assertEquals(name + "';", d.record());
    }

    @Test
    void aFaceThatIsZhuandongHoldsDoesNotTurn()
    {
        AppletDriver d = new AppletDriver("Order=0");
        List<Point> pieces = d.regions();
        // Index 1 is the second-largest region, a side face.
        Point front = pieces.get(0), side = pieces.get(1);
        d.click(side, RIGHT);
        String sideTurn = d.record();
        assertTrue(sideTurn.matches("[FLURDB]{2};"), sideTurn);
        d.click(side, LEFT);
        assertEquals("", d.record());
        d.click(front, RIGHT);
        String frontTurn = d.record();
        BufferedImage turned = d.puzzle();
        // With the front turned, a right click on the side is ignored: record and picture stay
        // unchanged.
        d.click(side, RIGHT);
        assertEquals(frontTurn, d.record());
        assertTrue(AppletDriver.same(turned, d.puzzle()));
    }

    @Test
    void draggingTurnsTheViewOnly()
    {
        AppletDriver d = new AppletDriver("Order=0");
        BufferedImage start = d.puzzle();
        Point centre = d.regions().get(0);
        // The first drag starts at y 2, in the title rows above the puzzle area. The second starts
        // on the centre face and turns the view while recording no move.
        d.drag(new Point(centre.x, 2), new Point(centre.x + 60, 20));
        assertTrue(AppletDriver.same(start, d.puzzle()), "a drag from the title does nothing");
        d.drag(centre, new Point(centre.x + 60, centre.y + 30));
        assertFalse(AppletDriver.same(start, d.puzzle()));
        assertEquals("", d.record());
    }

    @Test
    void altClickTurnsTheWholePuzzleAndRelabelsItsFaces()
    {
        AppletDriver d = new AppletDriver("Order=0");
        List<Point> regions = d.regions();
        Point front = regions.get(0);
        // A right then a left click learns the front turn's name and leaves the puzzle as it
        // started.
        d.click(front, RIGHT);
        String before = d.record();
        d.click(front, LEFT);
        BufferedImage start = d.puzzle();
        int colour = d.picture().getRGB(front.x, front.y);
        Point pole = null;
        // Each region is Alt+right-clicked in turn until one records a move. That region is kept
        // as pole, so the same whole-puzzle turn can be undone later.
        for (Point p : regions)
        {
            d.altClick(p, RIGHT);
            if (!d.record().isEmpty())
            {
                pole = p;
                break;
            }
        }
        String turn = d.record();
        assertTrue(turn.matches("[flurdb];"), turn);
        assertNotEquals(colour, d.picture().getRGB(front.x, front.y));
        d.click(front, RIGHT);
        // After the whole-puzzle turn, the region at the front point records the same two-letter
        // name that the front had before.
        assertEquals(turn + before, d.record(), "the piece now in front has the front name");
        d.click(front, LEFT);
        // A left Alt+click on the same region inverts the whole-puzzle turn and cancels it out of
        // the record.
        d.altClick(pole, LEFT);
        assertEquals("", d.record());
        assertTrue(AppletDriver.same(start, d.puzzle()));
    }
}
