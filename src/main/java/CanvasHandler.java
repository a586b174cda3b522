/*
 * Declares the key, pointer, visibility, resize and paint callbacks of a canvas, matching the MIDP
 * Canvas event methods, for an implementer to receive.
 */
import javax.microedition.lcdui.Graphics;

public interface CanvasHandler {
	public void keyPressed(int keyCode);

	public void keyRepeated(int keyCode);

	public void keyReleased(int keyCode);

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void pointerDragged(int x, int y);

	public void showNotify();

	public void hideNotify();

	public void sizeChanged(int w, int h);

	public void paint(Graphics g);
}
