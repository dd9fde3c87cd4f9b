import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts BMDwj24Play the way main does and drives it as a user would: events dispatched on the
 * event thread, and what the user sees read back from the text box, the status line and the
 * picture.
 */
final class AppletDriver
{
    private static final List<Frame> OPEN = new ArrayList<>();

    final BMDwj24Play applet;
    private final Thread animator;

    AppletDriver(String... params)
    {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        applet = BMDwj24Viewer.open(params);
        OPEN.add((Frame) applet.getParent());
        Thread started = null;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t) && "Animator".equals(t.getName()))
                started = t;
        animator = started;
    }

    void close()
    {
        Frame f = (Frame) applet.getParent();
        OPEN.remove(f);
        f.dispose();
    }

    static void closeAll()
    {
        for (Frame f : OPEN)
            f.dispose();
        OPEN.clear();
    }

    private void dispatch(AWTEvent e)
    {
        onEdt(() -> applet.dispatchEvent(e));
    }

    /** Runs on the event thread, as the applet's own event handlers do. */
    void onEdt(Runnable r)
    {
        try
        {
            EventQueue.invokeAndWait(r);
        }
        catch (Exception ex)
        {
            throw new AssertionError(ex);
        }
    }

    void key(int code)
    {
        dispatch(new KeyEvent(applet, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
                KeyEvent.CHAR_UNDEFINED));
    }

    void keyUp(int code)
    {
        dispatch(new KeyEvent(applet, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code,
                KeyEvent.CHAR_UNDEFINED));
    }

    void mouse(int id, Point p, int button)
    {
        dispatch(new MouseEvent(applet, id, System.currentTimeMillis(), 0, p.x, p.y,
                id == MouseEvent.MOUSE_CLICKED ? 1 : 0, false, button));
    }

    /** A whole click: pressed, released, clicked. */
    void click(Point p, int button)
    {
        mouse(MouseEvent.MOUSE_PRESSED, p, button);
        mouse(MouseEvent.MOUSE_RELEASED, p, button);
        mouse(MouseEvent.MOUSE_CLICKED, p, button);
    }

    void altClick(Point p, int button)
    {
        key(KeyEvent.VK_ALT);
        try
        {
            click(p, button);
        }
        finally
        {
            keyUp(KeyEvent.VK_ALT);
        }
    }

    void drag(Point from, Point to)
    {
        mouse(MouseEvent.MOUSE_PRESSED, from, MouseEvent.BUTTON1);
        for (int i = 1; i <= 10; i++)
            mouse(MouseEvent.MOUSE_DRAGGED, new Point(from.x + (to.x - from.x) * i / 10,
                    from.y + (to.y - from.y) * i / 10), MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, to, MouseEvent.BUTTON1);
    }

    TextArea textBox()
    {
        for (Component c : applet.getComponents())
            if (c instanceof TextArea)
                return (TextArea) c;
        throw new AssertionError("no text box");
    }

    /** Presses a function key and returns what the text box then holds. */
    String text(int key)
    {
        key(key);
        return textBox().getText();
    }

    String record()
    {
        return text(KeyEvent.VK_F3);
    }

    boolean textShown()
    {
        return textBox().getY() < applet.getHeight();
    }

    String status()
    {
        for (Component c : applet.getParent().getComponents())
            if (c instanceof Label)
                return ((Label) c).getText();
        throw new AssertionError("no status line");
    }

    /** Finds a button by the description the status line shows while the pointer is over it. */
    Point button(String description)
    {
        int w = applet.getWidth();
        for (int y = applet.getHeight() - 1; y >= 0; y--)
            for (int x : new int[] {1, w / 2})
            {
                mouse(MouseEvent.MOUSE_MOVED, new Point(x, y), 0);
                if (!status().startsWith("Drag"))
                    return buttonInRow(description, y);
            }
        return null;
    }

    private Point buttonInRow(String description, int y)
    {
        int first = -1, last = -1;
        for (int x = 0; x < applet.getWidth(); x++)
        {
            mouse(MouseEvent.MOUSE_MOVED, new Point(x, y), 0);
            if (status().equals(description))
            {
                if (first < 0)
                    first = x;
                last = x;
            }
        }
        int bottom = y;
        while (bottom > 0)
        {
            mouse(MouseEvent.MOUSE_MOVED, new Point(first, bottom - 1), 0);
            if (!status().equals(description))
                break;
            bottom--;
        }
        mouse(MouseEvent.MOUSE_MOVED, new Point(0, 0), 0);
        return first < 0 ? null : new Point((first + last) / 2, (bottom + y) / 2);
    }

    void press(String description)
    {
        Point p = button(description);
        if (p == null)
            throw new AssertionError("no button " + description);
        click(p, MouseEvent.BUTTON1);
    }

    /** Waits, at most 60 s, until the animation thread has been idle for 300 ms. */
    void awaitIdle()
    {
        long end = System.currentTimeMillis() + 60000;
        int idle = 0;
        while (idle < 15)
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("playback did not end");
            idle = animator.getState() == Thread.State.WAITING ? idle + 1 : 0;
            pause(20);
        }
    }

    static void pause(int millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }

    /** What paint() draws: the titles, the puzzle area with its right column, the buttons. */
    BufferedImage picture()
    {
        BufferedImage img = new BufferedImage(applet.getWidth(), applet.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        onEdt(() -> applet.paint(g));
        g.dispose();
        return img;
    }

    /** The rows of the puzzle area: the run of background at the left edge around the middle. */
    Rectangle area(BufferedImage img)
    {
        int mid = img.getHeight() / 2, bg = img.getRGB(0, mid), y0 = mid, y1 = mid;
        while (y0 > 0 && img.getRGB(0, y0 - 1) == bg)
            y0--;
        while (y1 + 1 < img.getHeight() && img.getRGB(0, y1 + 1) == bg)
            y1++;
        return new Rectangle(0, y0, img.getWidth(), y1 - y0 + 1);
    }

    /** The rows under the puzzle area: the buttons and the move lines. */
    Rectangle below(BufferedImage img)
    {
        Rectangle r = area(img);
        return new Rectangle(0, r.y + r.height, r.width, img.getHeight() - r.y - r.height);
    }

    /** The puzzle area of the picture. */
    BufferedImage puzzle()
    {
        BufferedImage img = picture();
        Rectangle r = area(img);
        return img.getSubimage(r.x, r.y, r.width, r.height);
    }

    /**
     * Counts the pixels of a that have no pixel of like colour within two pixels in b: the
     * outlines of pieces rebuilt after a turn may lie a pixel away from where they were.
     */
    static int differing(BufferedImage a, BufferedImage b)
    {
        if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight())
            return Integer.MAX_VALUE;
        int n = 0;
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                if (!near(a.getRGB(x, y), b, x, y))
                    n++;
        return n;
    }

    private static boolean near(int c, BufferedImage b, int x, int y)
    {
        for (int v = Math.max(0, y - 2); v <= Math.min(b.getHeight() - 1, y + 2); v++)
            for (int u = Math.max(0, x - 2); u <= Math.min(b.getWidth() - 1, x + 2); u++)
            {
                int d = b.getRGB(u, v);
                if (Math.abs((c >> 16 & 255) - (d >> 16 & 255)) + Math.abs((c >> 8 & 255)
                        - (d >> 8 & 255)) + Math.abs((c & 255) - (d & 255)) <= 96)
                    return true;
            }
        return false;
    }

    /** Alike but for such outlines: a turn of one face leaves thousands of pixels unmatched. */
    static boolean same(BufferedImage a, BufferedImage b)
    {
        return differing(a, b) + differing(b, a) < 400;
    }

    /** How many pixels of r in img have the colour rgb. */
    static int count(BufferedImage img, Rectangle r, int rgb)
    {
        int n = 0;
        for (int y = r.y; y < r.y + r.height; y++)
            for (int x = r.x; x < r.x + r.width; x++)
                if ((img.getRGB(x, y) & 0xffffff) == rgb)
                    n++;
        return n;
    }

    /**
     * The single-coloured regions of the puzzle drawing (piece faces between their outlines),
     * largest first, each as a point inside it in applet coordinates.
     */
    List<Point> regions()
    {
        BufferedImage img = picture();
        Rectangle r = area(img);
        int w = r.width - 30, bg = img.getRGB(0, r.y);
        boolean[] seen = new boolean[w * r.height];
        List<int[]> found = new ArrayList<>();
        for (int y = 0; y < r.height; y++)
            for (int x = 0; x < w; x++)
            {
                int c = img.getRGB(x, r.y + y);
                if (seen[y * w + x] || c == bg || (c & 0xffffff) == 0)
                    continue;
                List<Integer> pixels = new ArrayList<>();
                ArrayDeque<Integer> todo = new ArrayDeque<>();
                todo.add(y * w + x);
                seen[y * w + x] = true;
                long sx = 0, sy = 0;
                while (!todo.isEmpty())
                {
                    int p = todo.poll(), px = p % w, py = p / w;
                    pixels.add(p);
                    sx += px;
                    sy += py;
                    int[][] near = {{px + 1, py}, {px - 1, py}, {px, py + 1}, {px, py - 1}};
                    for (int[] n : near)
                        if (n[0] >= 0 && n[0] < w && n[1] >= 0 && n[1] < r.height
                                && !seen[n[1] * w + n[0]] && img.getRGB(n[0], r.y + n[1]) == c)
                        {
                            seen[n[1] * w + n[0]] = true;
                            todo.add(n[1] * w + n[0]);
                        }
                }
                if (pixels.size() < 200)
                    continue;
                long cx = sx / pixels.size(), cy = sy / pixels.size(), best = Long.MAX_VALUE;
                int inside = 0;
                for (int p : pixels)
                {
                    long d = (p % w - cx) * (p % w - cx) + (p / w - cy) * (p / w - cy);
                    if (d < best)
                    {
                        best = d;
                        inside = p;
                    }
                }
                found.add(new int[] {pixels.size(), inside % w, r.y + inside / w});
            }
        found.sort((a, b) -> b[0] - a[0]);
        List<Point> points = new ArrayList<>();
        for (int[] f : found)
            points.add(new Point(f[1], f[2]));
        return points;
    }

    /** The lines of text in the right-hand column, top to bottom, as points on them. */
    List<Point> column()
    {
        BufferedImage img = picture();
        Rectangle r = area(img);
        int bg = img.getRGB(0, r.y), x0 = r.width - 30;
        List<Point> lines = new ArrayList<>();
        int start = -1, left = r.width, right = 0;
        for (int y = r.y; y <= r.y + r.height; y++)
        {
            int l = r.width, rt = -1;
            for (int x = x0; y < r.y + r.height && x < r.width; x++)
                if (img.getRGB(x, y) != bg)
                {
                    l = Math.min(l, x);
                    rt = x;
                }
            if (rt >= 0)
            {
                if (start < 0)
                    start = y;
                left = Math.min(left, l);
                right = Math.max(right, rt);
            }
            else if (start >= 0)
            {
                lines.add(new Point((left + right) / 2, (start + y - 1) / 2));
                start = -1;
                left = r.width;
                right = 0;
            }
        }
        return lines;
    }

    /** What the screen shows of the applet. */
    BufferedImage screen()
    {
        try
        {
            Thread.sleep(500);
            onEdt(() -> { });
            return new Robot().createScreenCapture(new Rectangle(applet.getLocationOnScreen(),
                    applet.getSize()));
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }
}
