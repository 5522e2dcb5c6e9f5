/**
 * A ship hull: stats set in generation.
 */
public class Ship {

	public String name;
	public int hp_max, mass, mass_gr, speed, cost, cost_repair;
}
