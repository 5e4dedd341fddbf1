/*
 * Content holding a named rectangle: a name plus x, y, width and height. The constructor sets
 * them, and they are exposed through public fields as well as getters.
 */
package unnamed;

public class NamedRegion implements Content {
	public String name;

	public int x;

	public int y;

	public int width;

	public int height;

	public NamedRegion ( String name1, int x1, int y1, int width1, int height1 ) {
		name = name1;
		x = x1;
		y = y1;
		width = width1;
		height = height1;
	}

	public String getName() {
		return name;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String toString() {
		// Keeps Object's default string form.
		return super.toString();
	}


}
