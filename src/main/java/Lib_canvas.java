import javax.microedition.lcdui.Image;

/**
 * Cuts frames out of the sprite sheets that generation loads.
 */
public class Lib_canvas {

	/**
	 * The w x h region at x,y of src as a new Image, under the MIDP transform given (0 none, 2
	 * mirror).
	 */
	public static Image rotate_image_from_image(Image src, int x, int y, int w, int h, int transform) {
		return Image.createImage(src, x, y, w, h, transform);
	}
}
