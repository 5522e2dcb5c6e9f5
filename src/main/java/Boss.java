/**
 * One boss slot: position, state and stats, read and written by MainCanvas and generation.
 */
public class Boss {

	public int x_boss, y_boss, typ_boss, health_boss, strenght_boss, reward;
	public int expl_dir, expl_t;
}
