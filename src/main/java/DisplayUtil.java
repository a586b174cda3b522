/*
 * Hosts CanvasHandler screens on one shared full-screen Canvas, passing visibility, key, pointer,
 * size and paint events to the handler that is current, while other Displayables go straight to
 * the Display. setCurrent installs a handler by notifying it of show and size before hiding the
 * previous one. It puts the canvas on the Display only when the canvas is not already shown. The
 * static size, repaint, current-screen and visibility helpers route through the single instance
 * once it exists.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class DisplayUtil extends Canvas {

    /**
     * Created by the first setCurrent call given a CanvasHandler; until then the static helpers
     * fall back to the Display or to the screen itself.
     */
    public static DisplayUtil instance;
    protected CanvasHandler current;
    protected Displayable currentDisplayable;
    /**
     * Size from the last sizeChanged; 0 means not yet known, so it is not replayed to handlers and
     * the getters use getWidth or getHeight instead.
     */
    private int width, height;
    /**
     * Set when a handler is switched in, so the repeats and release of a key still held from the
     * previous screen do not reach it; a new keyPressed clears it, and so does the one release it
     * swallows.
     */
    private boolean suppressNextRelease;

    private DisplayUtil() {
        super.setFullScreenMode(true);
    }

    protected void hideNotify() {
        if (current != null)
            current.hideNotify();
    }

    protected void showNotify() {
        setFullScreenMode(true);
        if (current != null) {
            current.showNotify();
            if (height != 0) {
                current.sizeChanged(width, height);
            }
        }
    }

    protected void keyPressed(int code) {
        suppressNextRelease = false;
        if (current != null) {
            current.keyPressed(code);
        }
    }

    protected void keyRepeated(int code) {
        if (current != null) {
            if (suppressNextRelease) {
                return;
            }
            current.keyRepeated(code);
        }
    }

    protected void keyReleased(int code) {
        if (current != null) {
            if (suppressNextRelease) {
                suppressNextRelease = false;
                return;
            }
            current.keyReleased(code);
        }
    }

    protected void pointerPressed(int x, int y) {
        if (current != null) {
            current.pointerPressed(x, y);
        }
    }

    protected void pointerReleased(int x, int y) {
        if (current != null) {
            current.pointerReleased(x, y);
        }
    }

    protected void pointerDragged(int x, int y) {
        if (current != null) {
            current.pointerDragged(x, y);
        }
    }

    protected void sizeChanged(int w, int h) {
        height = h;
        width = w;
        if (current != null) {
            current.sizeChanged(w, h);
        }
    }

    public static int getScreenHeight() {
        int h = 0;
        if (instance != null) {
            h = instance.height;
            if (h == 0) {
                h = instance.getHeight();
            }
        }
        return h;
    }

    public static int getScreenWidth() {
        int w = 0;
        if (instance != null) {
            w = instance.width;
            if (w == 0) {
                w = instance.getWidth();
            }
        }
        return w;
    }

    protected void paint(Graphics g) {
        if (current != null) {
            current.paint(g);
        }
    }

    /**
     * Null clears the Display, and the handler already hosted is only repainted. Any other
     * Displayable detaches and hides the hosted handler, then goes straight to the Display.
     */
    public static void setCurrent(Display display, Displayable screen) {
        if (screen == null) {
            display.setCurrent(null);
            return;
        } else if (instance != null && instance.current == screen) {
            instance.repaint();
            return;
        } else if (!(screen instanceof CanvasHandler)) {
            if (instance != null && instance.current != null && instance.currentDisplayable != screen) {
                instance.current.hideNotify();
                instance.current = null;
                instance.currentDisplayable = null;
            }
            display.setCurrent(screen);
            return;
        }
        CanvasHandler previous = null;
        if (instance == null) {
            instance = new DisplayUtil();
        } else {
            previous = instance.current;
        }
        CanvasHandler current = (CanvasHandler) screen;
        // An alert that is not already hosted and has no return screen takes the hosted screen, or
        // else whatever the Display shows now.
        if (screen instanceof AlertScreen && instance.currentDisplayable != screen) {
            AlertScreen alert = (AlertScreen) screen;
            if (alert.previousScreen == null) {
                alert.previousScreen = instance.currentDisplayable != null ? instance.currentDisplayable : display
                    .getCurrent();
            }
        }

        // If the canvas is hidden these calls are skipped, because its own showNotify delivers
        // them once display.setCurrent below shows it.
        if (instance.isShown()) {
            current.showNotify();
            if (instance.height != 0) {
                current.sizeChanged(instance.width, instance.height);
            }
        }
        instance.current = current;
        instance.currentDisplayable = screen;
        // The old handler is hidden only after the new one is installed and has already had
        // showNotify.
        if (previous != null) {
            previous.hideNotify();
        }
        instance.suppressNextRelease = true;
        if (!instance.isShown()) {
            display.setCurrent(instance);
        } else {
            instance.repaint();
        }
    }

    /**
     * Once the canvas exists, only the hosted screen is reported, which is null after a plain
     * Displayable replaced the handler; before that the Display is asked.
     */
    public static Displayable getCurrent(Display display) {
        if (instance != null) {
            return instance.currentDisplayable;
        } else {
            return display.getCurrent();
        }
    }

    /**
     * A handler is painted through the shared canvas, so its repaint goes there; otherwise the
     * screen repaints itself.
     */
    public static void repaintCanvas(Canvas screen) {
        if (screen == null) {
            return;
        } else if (!(screen instanceof CanvasHandler)) {
            screen.repaint();
        } else if (instance != null) {
            instance.repaint();
        } else {
            screen.repaint();
        }
    }

    public static void repaintRegion(Canvas screen, int x, int y, int width, int height) {
        if (screen == null) {
            return;
        } else if (!(screen instanceof CanvasHandler)) {
            screen.repaint(x, y, width, height);
        } else if (instance != null) {
            instance.repaint(x, y, width, height);
        } else {
            screen.repaint(x, y, width, height);
        }
    }

    /**
     * While the canvas is shown, only the hosted screen counts as showing; otherwise the screen's
     * own isShown decides.
     */
    public static boolean isShowing(Displayable screen) {
        if (instance != null && instance.isShown()) {
            return screen == instance.currentDisplayable;
        } else {
            return screen.isShown();
        }
    }
}
