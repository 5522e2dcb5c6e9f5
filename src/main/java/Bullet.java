/**
 * One slot of the bullet pool. typ_b 0 is free, 1 a player bullet, 2 an enemy bullet.
 */
public class Bullet {

	public int x_b, y_b, typ_b, strenght, tex;
}
