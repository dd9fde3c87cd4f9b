/*
 * Checks how look parameters change the drawing. Each test opens applets with different colour,
 * font or speed settings and reads pixels back in one of two ways: from AppletDriver.picture,
 * which calls paint into an image, or from screen, which captures the shown window with Robot.
 * Colours are compared with the alpha byte masked off.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 13, the look parameters (hlcolor and bgColor2 are in PlaybackTest). */
class LookTest
{
    @AfterEach
    void close()
    {
        AppletDriver.closeAll();
    }

    /**
     * Reads the top pixel of the run that area() found, which has the background colour area()
     * started from.
     */
    private static int background(AppletDriver d)
    {
        BufferedImage img = d.picture();
        return img.getRGB(0, d.area(img).y) & 0xffffff;
    }

    @Test
    void bgcolorAndButbgcolorColourThePuzzleAreaAndTheButtons()
    {
        AppletDriver d = new AppletDriver("Order=0", "bgcolor=FFFFE0", "butbgcolor=00ffff");
        assertEquals(0xffffe0, background(d));
        BufferedImage img = d.picture();
        Rectangle below = d.below(img);
        assertTrue(AppletDriver.count(img, below, 0x00ffff) > 0);
        // Three digits are not a valid colour, so the default background 0xf0dcff stays. The
        // second applet is counted in the button rows measured on the first one.
        AppletDriver plain = new AppletDriver("Order=0", "bgcolor=fff");
        assertEquals(0xf0dcff, background(plain), "a colour that is not six digits is ignored");
        assertEquals(0, AppletDriver.count(plain.picture(), below, 0x00ffff));
    }

    /** The colour of the largest piece face: which of red, green and blue stands out. */
    private static char hue(AppletDriver d)
    {
        Point p = d.regions().get(0);
        int c = d.picture().getRGB(p.x, p.y), r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
        // A channel stands out only when it exceeds both other channels by more than 60. Anything
        // else, including the default colouring, gives '?'.
        return r > g + 60 && r > b + 60 ? 'r' : g > r + 60 && g > b + 60 ? 'g' : '?';
    }

    @Test
    void colorsAndTheFaceParametersColourThePieces()
    {
        // Thirty-six green six-digit colours. The second palette differs only in its second entry,
        // which is red.
        String green = "00ff00".repeat(36);
        String palette = "colors=00ff00ff0000" + "00ff00".repeat(34);
        assertEquals('?', hue(new AppletDriver("Order=0")));
        assertEquals('g', hue(new AppletDriver("Order=0", "colors=" + green)));
        assertEquals('g', hue(new AppletDriver("Order=0", palette)));
        String[] faces = new String[32];
        faces[0] = "Order=0";
        faces[1] = palette;
        // Face0 to Face29 each get twelve 1 digits. With the palette whose second entry is red,
        // the test expects the largest face to be drawn red.
        for (int i = 0; i < 30; i++)
            faces[i + 2] = "Face" + i + "=111111111111";
        assertEquals('r', hue(new AppletDriver(faces)));
    }

    @Test
    void fonttypeOutlinesTheText()
    {
        // The top ten rows hold the title. fonttype=1 must put white pixels there and fonttype=0
        // none, as read from the real screen.
        Rectangle title = new Rectangle(0, 0, 500, 10);
        AppletDriver plain = new AppletDriver("Order=0", "fonttype=0");
        assertEquals(0, AppletDriver.count(plain.screen(), title, 0xffffff));
        plain.close();
        AppletDriver outlined = new AppletDriver("Order=0", "fonttype=1");
        assertTrue(AppletDriver.count(outlined.screen(), title, 0xffffff) > 0);
    }

    /**
     * invokeAndWait returns only after the click handler has finished, so the measured time covers
     * whatever steps of the turn run inside that handler.
     */
    private static long turnMillis(AppletDriver d, Point p)
    {
        long start = System.nanoTime();
        d.click(p, MouseEvent.BUTTON3);
        return (System.nanoTime() - start) / 1000000;
    }

    @Test
    void speedSetsTheStepsOfATurnButNotWhereItEnds()
    {
        AppletDriver slow = new AppletDriver("Order=0", "Speed=19");
        Point front = slow.regions().get(0);
        long slowMillis = turnMillis(slow, front);
        assertTrue(slowMillis >= 19 * 20, "19 steps of at least 20 ms: " + slowMillis);
        AppletDriver fast = new AppletDriver("Order=0", "Speed=2");
        long fastMillis = turnMillis(fast, front);
        assertTrue(fastMillis < slowMillis, fastMillis + " " + slowMillis);
        // Both applets must end on the same picture, so Speed changes only how the turn is
        // stepped.
        assertTrue(AppletDriver.same(slow.puzzle(), fast.puzzle()));
    }
}
