/**
 * One enemy slot: position, state and stats, read and written by MainCanvas and generation.
 */
public class Enemy {

	public int x_e, y_e, typ_e, health_e, speed_e, strenght_e, reward, mass, tactic;
	public int expl_dir, expl_t;
}
