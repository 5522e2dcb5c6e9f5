/**
 * An armour plate: stats set in generation, hp worn down in flight.
 */
public class Plate {

	public String name;
	public int hp, hp_max, cost, tex, mass;
}
