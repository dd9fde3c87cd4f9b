import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stands in for the applet host (a browser's applet plug-in or appletviewer), which JDK 17 and
 * Debian no longer have. It does the host's part only: each argument name=value becomes an applet
 * parameter, the applet is shown at 500 x 580 with a status line under it, and init() and start()
 * are called; closing the window calls stop() and destroy().
 */
public final class BMDwj24Viewer implements AppletStub, AppletContext
{
    private final Map<String, String> params = new HashMap<>();
    private final Label status = new Label();
    private boolean active;

    public static void main(String[] args)
    {
        open(args);
    }

    /**
     * Builds the window and starts the applet in it. The applet is made displayable before init(),
     * which draws through getGraphics(), and the window is shown only after init().
     */
    static BMDwj24Play open(String... args)
    {
        BMDwj24Viewer host = new BMDwj24Viewer();
        for (String arg : args)
        {
            int eq = arg.indexOf('=');
            if (eq > 0)
                host.params.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        BMDwj24Play applet = new BMDwj24Play();
        applet.setStub(host);
        applet.setPreferredSize(new Dimension(500, 580));
        Frame frame = new Frame("BMDwj24Play");
        frame.add(applet, BorderLayout.CENTER);
        frame.add(host.status, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                host.active = false;
                applet.stop();
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
        frame.pack();
        applet.init();
        applet.start();
        host.active = true;
        applet.validate();
        frame.setVisible(true);
        return applet;
    }

    @Override
    public String getParameter(String name)
    {
        return params.get(name);
    }

    @Override
    public boolean isActive()
    {
        return active;
    }

    @Override
    public AppletContext getAppletContext()
    {
        return this;
    }

    @Override
    public void showStatus(String text)
    {
        status.setText(text);
    }

    @Override
    public URL getDocumentBase()
    {
        return null;
    }

    @Override
    public URL getCodeBase()
    {
        return null;
    }

    @Override
    public void appletResize(int width, int height)
    {
    }

    @Override
    public AudioClip getAudioClip(URL url)
    {
        return null;
    }

    @Override
    public Image getImage(URL url)
    {
        return null;
    }

    @Override
    public Applet getApplet(String name)
    {
        return null;
    }

    @Override
    public Enumeration<Applet> getApplets()
    {
        return Collections.emptyEnumeration();
    }

    @Override
    public void showDocument(URL url)
    {
    }

    @Override
    public void showDocument(URL url, String target)
    {
    }

    @Override
    public void setStream(String key, InputStream stream)
    {
    }

    @Override
    public InputStream getStream(String key)
    {
        return null;
    }

    @Override
    public Iterator<String> getStreamKeys()
    {
        return Collections.emptyIterator();
    }
}
