import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts. It creates the canvas M with its offscreen image and starts
 * the game thread, which runs M.R().
 */
public class FW extends MIDlet {

	public static FW fw;

	protected void startApp() {
		// After a pause the phone calls startApp again; the game is already running then.
		if (M.T != null) return;
		fw = this;
		M.T = new M();
		M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
		M.G = M.I.getGraphics();
		Display.getDisplay(this).setCurrent(M.T);
		new Thread(M.T).start();
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
