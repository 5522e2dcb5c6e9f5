import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

	@Test
	public void newGameFromMainMenuStartsAFlight() throws Exception {
		Game.start();
		menu.main_menu_pos = 0;
		Game.press(53);
		Game.until(() -> vars.game_init == -1);
		assertEquals(vars.ships[vars.id_ship].hp_max, vars.hp);
	}
}
