import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts. It creates the MainCanvas with its offscreen image and starts
 * the game thread, which runs MainCanvas.game_loop().
 */
public class FW extends MIDlet {

	public static FW fw;

	protected void startApp() {
		// After a pause the phone calls startApp again; the game is already running then.
		if (MainCanvas.canvas != null) return;
		fw = this;
		MainCanvas.canvas = new MainCanvas();
		MainCanvas.buffer = Image.createImage(MainCanvas.canvas.getWidth(), MainCanvas.canvas.getHeight());
		MainCanvas.graphics = MainCanvas.buffer.getGraphics();
		Display.getDisplay(this).setCurrent(MainCanvas.canvas);
		new Thread(MainCanvas.canvas).start();
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
