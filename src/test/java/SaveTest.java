/*
 * Checks the record store named galaxian_save both ways: saving from the station menu and loading
 * from the main menu. Each value is kept as its decimal text in its own record, in the order that
 * VALUES and now() share.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The 17 values that a save holds, in the order of their records.
 */
public class SaveTest {

	static final int[] VALUES = {1234, 11, 22, 33, 1, 4, 2, 7, 9, 25, 3, 50, 1, 555, 66, 4, 3};

	/**
	 * Reads the live vars in the same order as VALUES, so one array comparison checks a whole
	 * load.
	 */
	static int[] now() {
		return new int[] {vars.money, vars.ammo[0], vars.ammo[1], vars.ammo[2], vars.turret_c[0], vars.turret_c[1],
				vars.plate_c, vars.lvl, vars.plate[vars.plate_c].hp, vars.hp, vars.id_ship, vars.patrol_hp,
				vars.patrol_strenght, vars.time_game, vars.frags_all, vars.frags_boss, vars.frags_taran};
	}

	@Test
	public void saveWritesSeventeenValuesToTheRecordStore() throws Exception {
		Game.station();
		vars.money = 1234;
		vars.ammo = new int[] {11, 22, 33};
		vars.turret_c = new int[] {1, 4};
		vars.plate_c = 2;
		vars.lvl = 7;
		vars.plate[2].hp = 9;
		vars.hp = 25;
		vars.id_ship = 3;
		vars.patrol_hp = 50;
		vars.patrol_strenght = 1;
		vars.time_game = 555;
		vars.frags_all = 66;
		vars.frags_boss = 4;
		vars.frags_taran = 3;
		// The save entry is the second of the first section; twenty frames run before the store is
		// read.
		Game.open(0, 1);
		Game.frames(20);
		assertEquals(21, save.t);
		RecordStore rs = RecordStore.openRecordStore("galaxian_save", false);
		assertEquals(17, rs.getNumRecords());
		// Record ids start at 1, so value k sits in record k + 1.
		for (int k = 0; k < 17; k++) assertEquals("" + VALUES[k], new String(rs.getRecord(k + 1)));
		rs.closeRecordStore();
	}

	@Test
	public void loadRestoresTheSavedGameDockedAtTheStation() throws Exception {
		Game.fly();
		// With the store deleted, the load entry finds no save and leaves the game in main_menu
		// with game_init still 0.
		try {
			RecordStore.deleteRecordStore("galaxian_save");
		} catch (Exception e) {
		}
		Game.toMenu();
		for (int k = 0; k < 3; k++) Game.press(50);
		Game.press(56);
		Game.press(53);
		assertEquals(0, vars.game_init);
		assertTrue(Game.in("main_menu"));
		RecordStore rs = RecordStore.openRecordStore("galaxian_save", true);
		for (int v : VALUES) rs.addRecord(("" + v).getBytes(), 0, ("" + v).length());
		rs.closeRecordStore();
		Game.press(53);
		assertEquals(-1, vars.game_init);
		assertEquals(-1, vars.station_menu);
		assertEquals(java.util.Arrays.toString(VALUES), java.util.Arrays.toString(now()));
		// A load places the station by level: -2000 - 7 * 250 = -3750 for level 7.
		assertEquals(-2000 - 7 * 250, vars.station_y);
		assertEquals(-1, vars.patrol_allow);
	}
}
