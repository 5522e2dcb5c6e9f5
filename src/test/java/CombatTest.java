/*
 * Checks the combat rules against the shared static game state in vars, which is reset before each
 * test by starting a flight and clearing enemies. The helpers place bullet slot 0 or an enemy slot
 * by hand and then run one MainCanvas step, such as a collision, ram, respawn or damage step.
 * Other tests advance whole frames with Game.frames. Game.rng fixes the random draws, so each test
 * can assert hp, money, frags and timers against worked numbers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Hits, kills, rams, bosses and droids. The rules are run on a held game, one step at a time.
 */
public class CombatTest {

	/**
	 * Runs before every test, so hull, money and frag counters start from known values and no
	 * earlier test's enemies remain.
	 */
	@Before
	public void fly() throws Exception {
		Game.fly();
		Game.clearEnemies();
	}

	/**
	 * Always writes bullet slot 0, so each call replaces the previous bullet. The helpers use type
	 * 2 for shots at the ship and type 1 for shots at enemies.
	 */
	static void bullet(int typ, int strength, int x, int y) {
		Bullet b = vars.bullet[0];
		b.typ_b = typ;
		b.strenght = strength;
		b.x_b = x;
		b.y_b = y;
	}

	/**
	 * Runs only the player collision step, so the bullet is not moved by a frame first.
	 */
	static void hit(int strength) throws Exception {
		bullet(2, strength, vars.x_p, vars.y_p);
		MainCanvas.collade_player();
	}

	/**
	 * x_e = j * 18 keeps enemies in different slots apart. expl_t is set 50 ms back and expl_dir
	 * to -1 before the enemy is used.
	 */
	static Enemy enemy(int j, int health) {
		Enemy e = vars.enemy[j];
		e.typ_e = 1;
		e.health_e = health;
		e.expl_dir = -1;
		e.expl_t = Game.now() - 50;
		e.x_e = j * 18;
		e.y_e = 40;
		return e;
	}

	static void shoot(int j, int strength) throws Exception {
		bullet(1, strength, vars.enemy[j].x_e, vars.enemy[j].y_e);
		MainCanvas.collade_enemy();
	}

	/**
	 * Puts the enemy 16 px above the ship and calls the ram step directly, without a frame.
	 */
	static void ram(int j, int health) throws Exception {
		Enemy e = enemy(j, health);
		e.x_e = vars.x_p;
		e.y_e = vars.y_p - 16;
		MainCanvas.taran();
	}

	@Test
	public void anEnemyBulletHitsTheShip() throws Exception {
		// The bullet sits inside the ship's area, so one frame costs the hull exactly 2 from
		// hp_max, removes the bullet and takes the engine to 9.
		bullet(2, 2, vars.x_p + 5, vars.y_p - 3);
		Game.frames(1);
		assertEquals(vars.ships[0].hp_max - 2, vars.hp);
		assertEquals(0, Game.bullets(2));
		assertEquals(9, vars.engine_hp);
	}

	@Test
	public void thePlateTakesHitsBeforeTheHull() throws Exception {
		// With plate 1 at 3 hp, the first hit leaves it at 1 and the second at -1 while the hull
		// stays at 30. Only the third hit reaches the hull, taking it from 30 to 28.
		vars.plate_c = 1;
		vars.plate[1].hp = 3;
		hit(2);
		hit(2);
		assertEquals(-1, vars.plate[1].hp);
		assertEquals(30, vars.hp);
		hit(2);
		assertEquals(28, vars.hp);
		assertEquals(-1, vars.plate[1].hp);
	}

	// Slot 2 holds PX I (turret 3); EX II (turret 1) is not installed.
	@Test
	public void hitsWearTheActiveWeaponAndTheEngineThenTimedRepair() throws Exception {
		vars.id_t = 1;
		// These fixed draws make a strength 1 hit wear turret 3 from 5 to 4 and the engine from 10
		// to 9, while turret 1 keeps its 5.
		Game.rng(1, 0);
		hit(1);
		assertEquals(4, vars.turret[3].hp);
		assertEquals(5, vars.turret[1].hp);
		assertEquals(9, vars.engine_hp);
		vars.turret[3].hp = 0;
		vars.turret[0].hp = 1;
		vars.engine_hp = 0;
		hit(1);
		assertEquals(-1, vars.crit_turr);
		assertEquals(-1, vars.crit_eng);
		MainCanvas.critical_damage();
		assertEquals(-1, vars.crit_turr);
		// Moving both repair timers into the past lets one damage step restore turret 3 to 5,
		// turret 0 to 3 and the engine to 10.
		vars.time_repair_turr = Game.now() - 10000;
		vars.time_repair_eng = Game.now() - 8000;
		MainCanvas.critical_damage();
		assertEquals(0, vars.crit_turr + vars.crit_eng);
		assertEquals(5, vars.turret[3].hp);
		assertEquals(3, vars.turret[0].hp);
		assertEquals(10, vars.engine_hp);
		vars.turret_c[1] = -1;
		vars.crit_turr = -1;
		MainCanvas.critical_damage();
		assertEquals(0, vars.crit_turr);
	}

	@Test
	public void shootingAnEnemyPaysAndKillsIt() throws Exception {
		Enemy e = enemy(0, 1);
		e.x_e = vars.x_p;
		e.y_e = vars.y_p - 60;
		// Putting attack_time 10 s back allows firing at once. The loop stops at 30 frames or at
		// the kill, whichever comes first.
		vars.attack_time = Game.now() - 10000;
		Game.holdKey(53, 1);
		for (int k = 0; k < 30 && e.health_e > 0; k++) Game.frames(1);
		// Integer division makes this 1 + 4 = 5: one hit pays 4 / 3, then the kill pays 4.
		assertEquals(4 / 3 + 4, vars.money);
		assertEquals(1, vars.frags_all);
	}

	// Every hit pays reward/3; the kill pays reward once, even while more hits land in the explosion.
	@Test
	public void aKillPaysOnceThenExplodesAndRespawns() throws Exception {
		vars.lvl = 2;
		Enemy e = enemy(3, 4);
		shoot(3, 2);
		assertEquals(2, vars.money);
		shoot(3, 2);
		shoot(3, 2);
		assertEquals(2 + 2 + 8 + 2, vars.money);
		assertEquals(1, vars.frags_all);
		// Each pass pushes expl_t 50 ms back and runs a collision step. Four passes bring expl_dir
		// to 4 and free the slot.
		for (int k = 0; k < 4; k++) {
			e.expl_t = Game.now() - 50;
			MainCanvas.collade_enemy();
		}
		assertEquals(4, e.expl_dir);
		assertEquals(0, e.typ_e);
		MainCanvas.enemy_respawn();
		assertEquals(1, e.typ_e);
		assertEquals(4, e.health_e);
		assertEquals(-1, e.expl_dir);
		assertTrue(e.y_e < 0);
	}

	// Quest 2 is for the enemies of reward 8: 36 / 2 = 18 kills, then 100 + 2 * 50.
	@Test
	public void questKillsCountTheirEnemyTypeAndPayABonus() throws Exception {
		// One kill short of the quest. The slot 0 enemy is of another type, so its kill leaves
		// frags at 17.
		vars.current_quest = 2;
		vars.frags = 17;
		enemy(0, 1);
		shoot(0, 1);
		assertEquals(17, vars.frags);
		vars.money = 0;
		enemy(3, 1);
		shoot(3, 1);
		assertEquals(2 + 8 + 200, vars.money);
		assertEquals(0, vars.current_quest);
		assertEquals(0, vars.frags);
		assertTrue(Game.now() - vars.quest_success_time < 3000);
	}

	@Test
	public void aBulletKillEndsARammingStreakBelowTen() throws Exception {
		// A streak of 9 is reset by a bullet kill, but a streak of 10 is kept.
		vars.frags_taran = 9;
		enemy(0, 1);
		shoot(0, 1);
		assertEquals(0, vars.frags_taran);
		vars.frags_taran = 10;
		enemy(0, 1);
		shoot(0, 1);
		assertEquals(10, vars.frags_taran);
	}

	// Hera (mass 15) rams an enemy of mass 15 head on.
	@Test
	public void flyingIntoAnEnemyRamsIt() throws Exception {
		Enemy e = enemy(0, 2);
		e.x_e = vars.x_p;
		e.y_e = vars.y_p - 17;
		Game.frames(1);
		assertEquals(26, vars.hp);
		assertEquals(4, vars.money);
		assertEquals(1, vars.frags_taran);
		assertEquals(0, vars.frags_all);
	}

	@Test
	public void rammingDamageGoesByMassAndTenInARowEarnsTheMedal() throws Exception {
		// Hull goes 30 to 28 and money reaches 12. The 4-health enemy then costs 6 hp and survives
		// at 3, and the third ram takes the hull from 22 to 18 and brings the streak to 10.
		ram(5, 2);
		assertEquals(28, vars.hp);
		assertEquals(0, vars.enemy[5].typ_e);
		assertEquals(12, vars.money);
		ram(3, 4);
		assertEquals(22, vars.hp);
		assertEquals(3, vars.enemy[3].health_e);
		vars.frags_taran = 9;
		ram(0, 2);
		assertEquals(18, vars.hp);
		assertEquals(10, vars.frags_taran);
		assertEquals(1, vars.achievements_give[2]);
	}

	@Test
	public void bossesDescendFromLevelThreeFollowFireAndDie() throws Exception {
		Boss b = vars.boss[0];
		b.typ_boss = 1;
		b.y_boss = -60;
		b.x_boss = vars.x_p - 30;
		// Boss 1 is parked far off screen so that only boss 0 moves, except while boss 1 sits at
		// -40 and boss 0 is expected to hold its place.
		vars.boss[1].y_boss = -6000;
		vars.lvl = 2;
		Game.frames(1);
		assertEquals(-60, b.y_boss);
		assertEquals(vars.x_p - 29, b.x_boss);
		vars.lvl = 3;
		Game.frames(1);
		assertEquals(-59, b.y_boss);
		vars.boss[1].y_boss = -40;
		Game.frames(1);
		assertEquals(-59, b.y_boss);
		vars.boss[1].y_boss = -6000;
		b.y_boss = 30;
		vars.boss[1].x_boss = -500;
		// This draw makes the boss fire two bullets in one frame.
		Game.rng(50);
		Game.frames(1);
		assertEquals(2, Game.bullets(2));
		Game.rng(0);
		b.health_boss = 1;
		bullet(1, 1, b.x_boss + 10, b.y_boss + 20);
		Game.frames(1);
		assertEquals(45, vars.money);
		assertEquals(1, vars.frags_boss);
		for (int k = 0; k < 10 && b.y_boss != -2000; k++) {
			b.expl_t = Game.now() - 50;
			Game.frames(1);
		}
		assertEquals(-2000, b.y_boss);
		assertEquals(20, b.health_boss);
	}

	@Test
	public void theRepairDroidHealsTheHull() throws Exception {
		// With strength 0 the droid repairs. One frame with rng(1) raises the hull from 20 to 21.
		vars.patrol_allow = -1;
		vars.patrol_strenght = 0;
		vars.patrol_hp = 16;
		vars.hp = 20;
		Game.rng(1);
		Game.frames(1);
		assertEquals(21, vars.hp);
		// It flies 22 px below the ship, but not into the bottom panel.
		assertEquals(vars.gh - 36, vars.patrol_y);
	}

	@Test
	public void theCombatDroidFiresAndDroidsGoDownUnderFire() throws Exception {
		vars.patrol_allow = -1;
		vars.patrol_strenght = 1;
		vars.patrol_hp = 90;
		// The enemy is 5 px right of the droid, within its aim, so one attack step adds one player
		// bullet.
		enemy(0, 2).x_e = vars.patrol_x + 5;
		Game.rng(1);
		MainCanvas.patrol_attack();
		assertEquals(1, Game.bullets(1));
		bullet(2, 3, vars.patrol_x, vars.patrol_y);
		MainCanvas.collade_patrol();
		assertEquals(89, vars.patrol_hp);
		vars.patrol_hp = 1;
		bullet(2, 1, vars.patrol_x, vars.patrol_y);
		MainCanvas.collade_patrol();
		assertEquals(0, vars.patrol_allow);
	}
}
