/**
 * A weapon: stats set in generation, hp worn down in flight.
 */
public class Turret {

	public String name, refresh_str;
	public int strenght, refresh, cost, tex, hp, hp_max, mass, b_typ;
}
