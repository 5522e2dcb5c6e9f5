import java.util.Random;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;

/**
 * Starts FW once per JVM in MicroEmulator's headless mode, presses keys on its canvas, and can hold
 * the game thread between two frames, so that a test sets up or reads a state that no frame changes.
 */
public class Game {

	static Thread thread;
	static CountDownLatch hold;
	static long splash;

	static synchronized void start() throws Exception {
		if (thread != null) return;
		long t = System.currentTimeMillis();
		org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "FW"});
		until(() -> "Новая игра".equals(menu.main_menu_n[0]));
		splash = System.currentTimeMillis() - t;
		for (Thread g : Thread.getAllStackTraces().keySet())
			for (StackTraceElement e : g.getStackTrace())
				if (e.getClassName().equals("MainCanvas") && e.getMethodName().equals("run")) thread = g;
	}

	// A new game in flight, as the main menu and the splash set it up, held after its first frame.
	// Random numbers are all 0 unless a test sets others.
	static void fly() throws Exception {
		start();
		if (hold == null) stop();
		generation.generation_init();
		generation.player_init();
		vars.game_init = -1;
		vars.game_over = vars.pause_menu = vars.station_menu = 0;
		vars.autofire = vars.id_t = vars.crit_eng = vars.crit_turr = 0;
		vars.frags = vars.frags_all = vars.frags_boss = vars.frags_taran = vars.current_quest = 0;
		vars.achievements_give = new int[4];
		for (Bullet b : vars.bullet) b.typ_b = 0;
		rng(0);
		stop();
	}

	// Docked at a station, its menu on the first entry.
	static void station() throws Exception {
		fly();
		vars.station_menu = -1;
		vars.station_menu_razd = vars.station_menu_pos = 0;
		vars.guns_shop = vars.plate_shop = vars.ship_shop = vars.bullet_shop = vars.droids_shop = 0;
		vars.quest_menu = vars.profile_menu = vars.achievement_menu = vars.slot_turr_choose = 0;
		stop();
	}

	// Opens a station entry: right through the sections, down through the entries, then 5.
	static void open(int right, int down) throws Exception {
		for (int k = 0; k < right; k++) press(54);
		for (int k = 0; k < down; k++) press(56);
		press(53);
	}

	// Leaves the game for the main menu, as the pause menu does.
	static void toMenu() throws Exception {
		start();
		if (hold == null) stop();
		vars.game_init = vars.pause_menu = vars.game_over = vars.station_menu = 0;
		frames(2);
	}

	// Every enemy alive but far above the screen and off to the left, out of the way.
	static void clearEnemies() {
		for (Enemy e : vars.enemy) {
			e.typ_e = 1;
			e.x_e = -100;
			e.y_e = -1000;
		}
	}

	// MainCanvas.RNG then gives these numbers in turn, over and over.
	static void rng(int... v) {
		MainCanvas.RNG = new Random() {
			int k;

			public int nextInt() {
				return v[k++ % v.length];
			}
		};
	}

	static int now() {
		return (int) System.currentTimeMillis();
	}

	static int bullets(int typ) {
		int n = 0;
		for (Bullet b : vars.bullet) if (b.typ_b == typ) n++;
		return n;
	}

	// Whether the game thread is inside the given method.
	static boolean in(String method) {
		for (StackTraceElement e : thread.getStackTrace()) if (e.getMethodName().equals(method)) return true;
		return false;
	}

	interface Cond {
		boolean ok() throws Exception;
	}

	static void until(Cond c) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(1);
		}
	}

	// Holds the game thread in serviceRepaints, at the end of a frame: the phone's event thread is
	// kept busy, so the frame's paint is not served. Called while held, it lets one frame run.
	static void stop() throws Exception {
		CountDownLatch last = hold, in = new CountDownLatch(1), out = hold = new CountDownLatch(1);
		Display.getDisplay(FW.fw).callSerially(() -> {
			in.countDown();
			try {
				out.await();
			} catch (InterruptedException e) {
			}
		});
		if (last != null) last.countDown();
		in.await();
		// Held once the game waits on a paint that stands behind the busy event thread.
		Object events = field(Display.getDisplay(FW.fw), "eventDispatcher");
		until(() -> thread.getState() == Thread.State.WAITING && field(events, "scheduledPaintEvent") != null);
	}

	static void go() {
		hold.countDown();
		hold = null;
	}

	static void frames(int n) throws Exception {
		for (int k = 0; k < n; k++) stop();
	}

	// A press that the game reads in its next frame.
	static void press(int code) throws Exception {
		MainCanvas.canvas.keyPressed(code);
		MainCanvas.canvas.keyReleased(code);
		if (hold != null) stop();
		else until(() -> MainCanvas.pressedKey == 0);
	}

	// A key held down for the given number of frames.
	static void holdKey(int code, int n) throws Exception {
		MainCanvas.canvas.keyPressed(code);
		frames(n);
		MainCanvas.canvas.keyReleased(code);
	}

	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
