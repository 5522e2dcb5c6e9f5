/*
 * Docks at a fresh station before each test and drives its menu and shops with key presses,
 * checking money, ship, weapons, armour, ammo and droids after each purchase. Presses of 6 and 4
 * move through sections or shop entries, 8 and 2 through entries, and 5 opens one. In the shops,
 * -7 buys and -6 leaves. Game.open(right, down) reaches an entry from the menu's first one.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * The station menu and its screens, through the keys. Hera carries 12: EX I (2), PX I (3), SX I (2).
 */
public class StationTest {

	@Before
	public void dock() throws Exception {
		Game.station();
	}

	@Test
	public void theMenuHasThreeSectionsAndFiveOpensAnEntry() throws Exception {
		// The first section has three entries, so the third press of 8 stays at 2. Moving right
		// lands on a section's first entry: 3 for section 1 and 9 for section 2, so section 1
		// spans 3 to 8. Going left from 9 gives 3, the guns shop.
		for (int k = 0; k < 3; k++) Game.press(56);
		assertEquals(2, vars.station_menu_pos);
		Game.press(54);
		assertEquals(1, vars.station_menu_razd);
		assertEquals(3, vars.station_menu_pos);
		Game.press(50);
		assertEquals(3, vars.station_menu_pos);
		Game.press(54);
		Game.press(54);
		assertEquals(2, vars.station_menu_razd);
		assertEquals(9, vars.station_menu_pos);
		Game.press(52);
		Game.press(53);
		assertEquals(-1, vars.guns_shop);
	}

	@Test
	public void leftSoftTakesAQuestRightSoftLeaves() throws Exception {
		Game.open(0, 0);
		assertEquals(-1, vars.quest_menu);
		// With every random number 1 the quest taken is 2; a second take with 0 still leaves quest
		// 2.
		Game.rng(1);
		Game.press(-6);
		assertEquals(2, vars.current_quest);
		Game.rng(0);
		Game.press(-6);
		assertEquals(2, vars.current_quest);
		Game.press(-7);
		assertEquals(0, vars.quest_menu);
	}

	@Test
	public void gunsShopChecksMoneyThenSlotThenConfirm() throws Exception {
		Game.open(1, 0);
		assertEquals(-1, vars.guns_shop);
		// The second weapon costs 500: at 499 no slot choice opens. At 500 the choice opens, 8
		// picks slot 2, and 5 buys it.
		vars.money = 499;
		Game.press(54);
		Game.press(-7);
		assertEquals(0, vars.slot_turr_choose);
		vars.money = 500;
		Game.press(-7);
		assertEquals(-1, vars.slot_turr_choose);
		Game.press(54);
		assertEquals(1, vars.guns_shop_pos);
		Game.press(56);
		Game.press(53);
		assertEquals(1, vars.turret_c[1]);
		assertEquals(0, vars.money);
		assertEquals(0, vars.slot_turr_choose);
		Game.press(-6);
		assertEquals(0, vars.guns_shop);
		// Reopening the shop keeps the weapon position and the chosen slot, so 5, -7 and 5 fill
		// slot 2 again.
		vars.turret_c[1] = -1;
		vars.money = 500;
		Game.press(53);
		Game.press(-7);
		Game.press(53);
		assertEquals(1, vars.turret_c[1]);
	}

	// DT II (14) would not fit in place of EX II: 12 - 7 + 3 = 8.
	@Test
	public void gunsShopRefusesAWeaponTooHeavyForTheShip() throws Exception {
		Game.open(1, 0);
		// Money is ample here, so only the weight can refuse the weapon going in slot 2 in place
		// of EX II.
		vars.money = 10000;
		vars.turret_c[1] = 1;
		vars.slot_turr_choose_id = 1;
		for (int k = 0; k < 7; k++) Game.press(54);
		Game.press(-7);
		assertEquals(0, vars.slot_turr_choose);
	}

	// The shop shows each weapon's reload; a volley comes every 400 - refresh ms.
	@Test
	public void everyWeaponShowsTheReloadItFiresAt() {
		// The reload is shown in seconds: PX I's refresh of -500 gives 400 + 500 = 900 ms, shown
		// as "0.9".
		for (Turret t : vars.turret) assertEquals(t.name, "" + (400 - t.refresh) / 1000.0, t.refresh_str);
	}

	// SX II fits (5 <= 12 - 5); AX I costs too much; AX II (12) is too heavy.
	@Test
	public void armourShopChecksMoneyAndLoad() throws Exception {
		// SX II costs 800, taking 1000 to 200. The next armour is refused at 200, and the one
		// after is refused even at 5000.
		Game.open(1, 1);
		vars.money = 1000;
		Game.press(54);
		Game.press(-7);
		assertEquals(1, vars.plate_c);
		assertEquals(200, vars.money);
		Game.press(54);
		Game.press(-7);
		assertEquals(1, vars.plate_c);
		vars.money = 5000;
		Game.press(54);
		Game.press(-7);
		assertEquals(1, vars.plate_c);
		Game.press(-6);
		assertEquals(0, vars.plate_shop);
	}

	@Test
	public void shipsShopSellsAShipWithAFreshHull() throws Exception {
		Game.open(1, 2);
		int razd = vars.station_menu_razd, pos = vars.station_menu_pos;
		vars.money = 1600;
		vars.hp = 10;
		// Moving with 8 and 4 inside the ships shop leaves the station menu's section and entry
		// unchanged.
		Game.press(56);
		Game.press(52);
		Game.press(54);
		assertEquals(razd, vars.station_menu_razd);
		assertEquals(pos, vars.station_menu_pos);
		// Ship 1 costs 1500 (1600 to 100) and comes with a 40 hp hull. With 100 left, the next
		// ship is not bought.
		Game.press(-7);
		assertEquals(1, vars.id_ship);
		assertEquals(40, vars.hp);
		assertEquals(100, vars.money);
		Game.press(54);
		Game.press(-7);
		assertEquals(1, vars.id_ship);
	}

	// 300 lasers for 50, 200 plasma blocks for 100, 100 photon containers for 150.
	@Test
	public void ammoShopSellsWhatItShows() throws Exception {
		Game.open(1, 3);
		vars.money = 400;
		// Buying each entry and then moving right spends 50 + 100 + 150 of the 400. With 100 left,
		// one more buy leaves the photon containers at 200.
		for (int k = 0; k < 3; k++) {
			Game.press(-7);
			Game.press(54);
		}
		assertEquals(600, vars.ammo[0]);
		assertEquals(400, vars.ammo[1]);
		assertEquals(200, vars.ammo[2]);
		assertEquals(100, vars.money);
		Game.press(-7);
		assertEquals(200, vars.ammo[2]);
	}

	@Test
	public void droidsShopChecksLevelAndMoney() throws Exception {
		Game.open(1, 4);
		vars.money = 1000;
		vars.lvl = 4;
		// Droids need level 5 and cost 200, with a 16 hp patrol. The upgrade is refused at level 5
		// and at level 10 with 399. At 400 it sets strength 1 and 90 hp.
		Game.press(-7);
		assertEquals(0, vars.patrol_allow);
		vars.lvl = 5;
		Game.press(-7);
		assertEquals(-1, vars.patrol_allow);
		assertEquals(16, vars.patrol_hp);
		assertEquals(800, vars.money);
		Game.press(54);
		Game.press(-7);
		assertEquals(0, vars.patrol_strenght);
		vars.lvl = 10;
		vars.money = 399;
		Game.press(-7);
		assertEquals(0, vars.patrol_strenght);
		vars.money = 400;
		Game.press(-7);
		assertEquals(1, vars.patrol_strenght);
		assertEquals(90, vars.patrol_hp);
		assertEquals(0, vars.money);
	}

	// 10 hp missing on Hera at 6 each.
	@Test
	public void fullRepairOnlyWhenAllOfItIsAffordable() throws Exception {
		vars.hp = 20;
		vars.money = 59;
		// Opening the repair entry is the repair itself: at 59 of the 60 needed nothing changes;
		// at 60 the hull goes from 20 to 30.
		Game.open(1, 5);
		assertEquals(20, vars.hp);
		assertEquals(59, vars.money);
		vars.money = 60;
		Game.press(53);
		assertEquals(30, vars.hp);
		assertEquals(0, vars.money);
	}

	@Test
	public void profileOpensAndLeftSoftLeaves() throws Exception {
		Game.open(2, 0);
		assertEquals(-1, vars.profile_menu);
		Game.press(-6);
		assertEquals(0, vars.profile_menu);
	}

	@Test
	public void achievementsBrowseFour() throws Exception {
		Game.open(2, 1);
		assertEquals(-1, vars.achievement_menu);
		// Four achievements: four presses of 6 from 0 stop at 3.
		for (int k = 0; k < 4; k++) Game.press(54);
		assertEquals(3, vars.achievement_menu_pos);
		Game.press(52);
		assertEquals(2, vars.achievement_menu_pos);
		Game.press(-6);
		assertEquals(0, vars.achievement_menu);
	}

	// The quest screen shows its target only by enemy_i, and an earned medal only by medals_i[1].
	@Test
	public void questTargetsAndMedalsCanBeToldApart() throws Exception {
		// Six distinct centre colours are expected across the enemy images and both medal images.
		java.util.Set<Integer> seen = new java.util.HashSet<Integer>();
		for (javax.microedition.lcdui.Image i : vars.enemy_i) seen.add(centre(i));
		seen.add(centre(vars.medals_i[0]));
		seen.add(centre(vars.medals_i[1]));
		assertEquals(6, seen.size());
	}

	/**
	 * Reads the one ARGB pixel at half the width and half the height, such as (8, 8) in a 16 × 16
	 * image.
	 */
	static int centre(javax.microedition.lcdui.Image i) {
		int[] rgb = new int[1];
		i.getRGB(rgb, 0, 1, i.getWidth() / 2, i.getHeight() / 2, 1, 1);
		return rgb[0];
	}

	@Test
	public void leavingPlacesTheNextStationFurtherAndRefillsThePlate() throws Exception {
		// Leaving at level 4 places the station at -2000 - 4 * 250 = -3000, then it drifts 1 px a
		// frame. The plate is refilled to 5 hp.
		vars.lvl = 4;
		vars.plate_c = 1;
		vars.plate[1].hp = 2;
		Game.open(0, 2);
		assertEquals(0, vars.station_menu);
		assertEquals(-3000, vars.station_y);
		assertEquals(5, vars.plate[1].hp);
		Game.frames(1);
		assertEquals(-2999, vars.station_y);
	}
}
