/**
 * Launcher: not part of the game. It starts MicroEmulator's window at a handset's pace: it sets the
 * emulator's own frame cap to 30 frames a second, then hands its arguments to org.microemu.app.Main.
 * Without the cap the game loop runs at about 800 frames a second here.
 */
public class Launcher {

	public static void main(String[] args) throws Exception {
		org.microemu.device.ui.EventDispatcher.maxFps = 30;
		org.microemu.app.Main.main(args);
	}
}
