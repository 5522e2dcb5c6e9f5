/**
 * Starts FW once per JVM in MicroEmulator's headless mode, and presses keys on its canvas.
 */
public class Game {

	static boolean started;

	static synchronized void start() throws Exception {
		if (started) return;
		started = true;
		org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "FW"});
		// vars and menu may be touched only once the game thread has set M.IC.
		until(() -> M.IC != null);
		until(() -> "Новая игра".equals(menu.main_menu_n[0]));
	}

	interface Cond {
		boolean ok() throws Exception;
	}

	static void until(Cond c) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(5);
		}
	}

	// One press: the code stays in M.KC until the game reads it.
	static void press(int code) throws Exception {
		M.T.keyPressed(code);
		M.T.keyReleased(code);
		until(() -> M.KC == 0);
	}
}
