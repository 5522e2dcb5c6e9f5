/*
 * Drives a new flight a few frames at a time through the shared Game harness and checks the game's
 * global vars after each step. Each test starts from Game.fly(), so the game thread is held
 * between frames. Keys are the MIDP digit codes: 52, 54, 56 and 53 are 4, 6, 8 and 5. A test often
 * moves a timer field such as attack_time or time_repair_eng against Game.now() so that the next
 * frame sees a chosen delay.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class FlightTest {

	@Before
	public void fly() throws Exception {
		Game.fly();
	}

	@Test
	public void movesAtTheShipsSpeedAndSlowerWithADamagedEngine() throws Exception {
		int x = vars.x_p, y = vars.y_p;
		// Three frames moved 6 px, so the ship moves 2 px a frame; UP for two frames gives the
		// same 2 px a frame on y.
		Game.holdKey(52, 3);
		assertEquals(x - 6, vars.x_p);
		Game.holdKey(MainCanvas.canvas.getKeyCode(Canvas.UP), 2);
		assertEquals(y - 4, vars.y_p);
		// A damaged engine with its repair timer started now still halves the speed: from x - 6,
		// three frames right at 1 px each give x - 3.
		vars.crit_eng = -1;
		vars.time_repair_eng = Game.now();
		Game.holdKey(54, 3);
		assertEquals(x - 3, vars.x_p);
	}

	// The 16-px ship stays above the 20-px bottom panel, with its engine whole or damaged.
	@Test
	public void theShipStopsAboveTheBottomPanel() throws Exception {
		// Thirty frames of 8 push the ship against its lowest allowed y, first at full speed, then
		// damaged.
		Game.holdKey(56, 30);
		assertTrue(vars.y_p + 16 <= vars.gh - 20);
		vars.crit_eng = -1;
		vars.time_repair_eng = Game.now();
		Game.holdKey(56, 30);
		assertTrue(vars.y_p + 16 <= vars.gh - 20);
	}

	// EX I in slot 1 fires two lasers and takes them from the lasers.
	@Test
	public void fireShootsAVolleyFromTheWeaponsOwnAmmo() throws Exception {
		// An attack time far in the past keeps the weapon interval from holding back this frame's
		// shot.
		vars.attack_time = Game.now() - 10000;
		Game.holdKey(53, 1);
		assertEquals(2, Game.bullets(1));
		assertEquals(298, vars.ammo[0]);
		assertEquals(200, vars.ammo[1]);
		assertEquals(100, vars.ammo[2]);
	}

	// PX I in slot 2 (#) fires plasma once per 400 - refresh = 900 ms; * goes back to slot 1.
	@Test
	public void volleysComeNoFasterThanTheWeaponsInterval() throws Exception {
		Game.press(35);
		MainCanvas.canvas.keyPressed(53);
		// At 850 ms since the last volley no plasma is spent; at 900 ms one volley takes 200 to
		// 198. The next frame comes just after that volley, so nothing more fires.
		vars.attack_time = Game.now() - 850;
		Game.frames(1);
		assertEquals(200, vars.ammo[1]);
		vars.attack_time = Game.now() - 900;
		Game.frames(1);
		assertEquals(198, vars.ammo[1]);
		Game.frames(1);
		MainCanvas.canvas.keyReleased(53);
		assertEquals(198, vars.ammo[1]);
		assertEquals(300, vars.ammo[0]);
		Game.press(42);
		assertEquals(0, vars.id_t);
		// With slot 2 emptied, # leaves the chosen slot at 0.
		vars.turret_c[1] = -1;
		Game.press(35);
		assertEquals(0, vars.id_t);
	}

	@Test
	public void autofireOnSevenOffNine() throws Exception {
		// With autofire on, a frame fires without any key (300 to 298). After 9, a frame with the
		// interval long past still leaves 298.
		Game.press(55);
		vars.attack_time = Game.now() - 10000;
		Game.frames(1);
		assertEquals(298, vars.ammo[0]);
		Game.press(57);
		vars.attack_time = Game.now() - 10000;
		Game.frames(1);
		assertEquals(298, vars.ammo[0]);
	}

	// Weapons from DT I on fire one bullet; none fires without its ammo or when broken.
	@Test
	public void singleShotsAndNoFireWithoutAmmoOrWhenBroken() throws Exception {
		vars.turret_c[0] = 6;
		vars.attack_time = Game.now() - 10000;
		Game.holdKey(53, 1);
		assertEquals(1, Game.bullets(1));
		assertEquals(99, vars.ammo[2]);
		// No lasers means no shot; then with 10 lasers but a hull of 0, the weapon still spends
		// nothing.
		vars.turret_c[0] = 0;
		vars.ammo[0] = 0;
		vars.attack_time = Game.now() - 10000;
		Game.holdKey(53, 1);
		vars.ammo[0] = 10;
		vars.turret[0].hp = 0;
		Game.holdKey(53, 1);
		assertEquals(10, vars.ammo[0]);
	}

	@Test
	public void enemyGroupsComeByLevel() throws Exception {
		// Clearing every enemy type shows which slots one frame refills at each level: 0 but not 3
		// first, 3 from level 2, 7 at level 10, and 5 only from level 11.
		for (Enemy e : vars.enemy) e.typ_e = 0;
		Game.frames(1);
		assertEquals(1, vars.enemy[0].typ_e);
		assertEquals(0, vars.enemy[3].typ_e);
		vars.lvl = 2;
		Game.frames(1);
		assertEquals(1, vars.enemy[3].typ_e);
		assertEquals(0, vars.enemy[5].typ_e + vars.enemy[7].typ_e);
		vars.lvl = 10;
		Game.frames(1);
		assertEquals(1, vars.enemy[7].typ_e);
		assertEquals(0, vars.enemy[5].typ_e);
		vars.lvl = 11;
		Game.frames(1);
		assertEquals(1, vars.enemy[5].typ_e);
	}

	@Test
	public void enemiesDriftTowardTheShipAndFireAtIt() throws Exception {
		Game.clearEnemies();
		Enemy e = vars.enemy[0];
		// Twenty px left of the ship, the enemy drifts 1 px right and 1 px down a frame: after two
		// frames it is at x_p - 18 and y 52.
		e.x_e = vars.x_p - 20;
		e.y_e = 50;
		Game.frames(2);
		assertEquals(vars.x_p - 18, e.x_e);
		assertEquals(52, e.y_e);
		assertEquals(0, Game.bullets(2));
		e.x_e = vars.x_p;
		// Lined up with the ship and with every random number 1, one frame gives one enemy bullet.
		Game.rng(1);
		Game.frames(1);
		assertEquals(1, Game.bullets(2));
	}

	@Test
	public void reachingTheStationLevelsUpChecksAchievementsAndOpensItsMenu() throws Exception {
		// The station sits 1 px above mid-screen, so this frame's 1 px drift brings it to the
		// ship. The asserts expect achievements 0 and 3 granted and 1 not.
		vars.station_y = vars.gh / 2 - 1;
		vars.lvl = 2;
		vars.time_game = Game.now() - 3600000;
		vars.frags_all = 499;
		vars.frags_boss = 15;
		Game.frames(1);
		assertEquals(-1, vars.station_menu);
		assertEquals(3, vars.lvl);
		assertEquals(1, vars.achievements_give[0]);
		assertEquals(0, vars.achievements_give[1]);
		assertEquals(1, vars.achievements_give[3]);
	}
}
