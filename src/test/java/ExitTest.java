import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	// The MIDlet ends, and the phone shows its launcher instead.
	@Test
	public void exitEndsTheMidlet() throws Exception {
		Game.start();
		for (int k = 0; k < 3; k++) Game.press(56);
		Game.press(53);
		Game.until(() -> MIDletBridge.getCurrentMIDlet() != FW.fw);
	}
}
