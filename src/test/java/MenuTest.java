/*
 * Walks the main menu, pause and game-over screens with key presses and checks which screen the
 * game thread is in and the vars each choice resets. Game.in() reads the game thread's stack to
 * tell the screens apart.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {

	@Test
	public void splashForFiveSecondsThenTheMainMenu() throws Exception {
		Game.start();
		// Game.start() measures from launch until the main menu's first label is set.
		assertTrue(Game.splash >= 5000);
		assertEquals(128, vars.vendor_i.getWidth());
		// main_menu() sets its labels when it starts.
		assertEquals("Выход", menu.main_menu_n[3]);
	}

	@Test
	public void newGameStartsAFlightFromAFreshShip() throws Exception {
		Game.toMenu();
		vars.money = 99;
		vars.lvl = 4;
		// Three presses of 2 put the cursor on the first entry, new game, before 5 picks it.
		for (int k = 0; k < 3; k++) Game.press(50);
		Game.press(53);
		assertEquals(-1, vars.game_init);
		assertEquals(vars.ships[0].hp_max, vars.hp);
		assertEquals(0, vars.money);
		assertEquals(0, vars.lvl);
		int y = vars.station_y;
		// The station drifts 1 px a frame once the flight runs: three frames give y + 3.
		Game.frames(3);
		assertFalse(Game.in("main_menu"));
		assertEquals(y + 3, vars.station_y);
	}

	@Test
	public void aboutOpensAndFiveLeavesIt() throws Exception {
		Game.toMenu();
		for (int k = 0; k < 3; k++) Game.press(50);
		Game.press(56);
		Game.press(56);
		Game.press(53);
		assertTrue(Game.in("about_screen"));
		Game.press(53);
		Game.frames(1);
		assertFalse(Game.in("about_screen"));
		assertTrue(Game.in("main_menu"));
	}

	@Test
	public void pauseContinuesOrLeavesForTheMainMenu() throws Exception {
		Game.fly();
		// While paused, three frames leave the station where it was; after 5 it moves again by 1
		// px a frame.
		Game.holdKey(-7, 1);
		assertEquals(-1, vars.pause_menu);
		int y = vars.station_y;
		Game.frames(3);
		assertEquals(y, vars.station_y);
		Game.press(53);
		assertEquals(0, vars.pause_menu);
		Game.frames(1);
		assertEquals(y + 1, vars.station_y);
		Game.holdKey(-7, 1);
		// The second pause entry clears game_init, and the next frame is back in main_menu.
		Game.press(56);
		Game.press(53);
		assertEquals(0, vars.game_init);
		Game.frames(1);
		assertTrue(Game.in("main_menu"));
	}

	@Test
	public void gameOverAtHullZeroThenFiveRestarts() throws Exception {
		Game.fly();
		// A zero hull gives game over in one frame and freezes the flight; 5 restarts with a fresh
		// hull and no money.
		vars.hp = 0;
		vars.money = 70;
		Game.frames(1);
		assertEquals(-1, vars.game_over);
		int y = vars.station_y;
		Game.frames(2);
		assertEquals(y, vars.station_y);
		Game.press(53);
		assertEquals(0, vars.game_over);
		assertEquals(vars.ships[0].hp_max, vars.hp);
		assertEquals(0, vars.money);
	}
}
