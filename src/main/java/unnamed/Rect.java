/*
 * Immutable integer rectangle given by its top-left corner and size, with intersection, overlap
 * and containment tests and value equality; the right and bottom edges are x + width and y +
 * height.
 */
package unnamed;

public class Rect {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Rect intersectWith(Rect other) {
        return intersect(this, other);
    }

    /**
     * Overlapping rectangles give the shared area. For example, (0,0,10,10) and (5,5,10,10) give
     * left 5, top 5, right 10 and bottom 10, so the result is (5,5,5,5). No overlap gives a
     * 0,0,0,0 rectangle.
     */
    private static Rect intersect(Rect first, Rect second) {
        Rect result;
        if (first.intersects(second)) {
            int left = Math.max(first.x, second.x);
            int top = Math.max(first.y, second.y);
            int right = Math.min(first.width + first.x, second.width + second.x);
            int bottom = Math.min(first.height + first.y, second.height + second.y);
            result = new Rect(left, top, right - left, bottom - top);
        } else {
            result = new Rect(0, 0, 0, 0);
        }

        return result;
    }

    public boolean contains(Rect other) {
        return containsRect(this, other);
    }

    // the right and bottom edges may overflow int, which the comparisons below allow for
    private static boolean containsRect(Rect outer, Rect inner) {
        int innerX = inner.x;
        int innerY = inner.y;
        int innerRight = inner.width;
        int innerBottom = inner.height;
        int outerRight = outer.width;
        int outerBottom = outer.height;
        // A negative size in either rectangle rejects at once. For outer (0,0,10,10) and inner
        // (2,2,5,5), the inner right of 7 and inner bottom of 7 are both within 10, so the inner
        // rectangle is contained.
        if ((outerRight | outerBottom | innerRight | innerBottom) < 0) {
            return false;
        } else {
            int outerX = outer.x;
            int outerY = outer.y;
            if (innerX >= outerX && innerY >= outerY) {
                outerRight += outerX;
                innerRight += innerX;
                // An inner right that is not past its own x means zero width or overflow; against
                // an outer right that did not overflow this returns false, so an empty inner
                // rectangle is never contained by a normal outer one.
                if (innerRight <= innerX) {
                    if (outerRight >= outerX || innerRight > outerRight) {
                        return false;
                    }
                } else if (outerRight >= outerX && innerRight > outerRight) {
                    return false;
                }

                outerBottom += outerY;
                innerBottom += innerY;
                if (innerBottom <= innerY) {
                    if (outerBottom >= outerY || innerBottom > outerBottom) {
                        return false;
                    }
                } else if (outerBottom >= outerY && innerBottom > outerBottom) {
                    return false;
                }

                return true;
            } else {
                return false;
            }
        }
    }

    public boolean intersects(Rect other) {
        // The comparisons are strict, so rectangles that only share an edge do not intersect:
        // (0,0,10,10) and (10,0,5,5) fail because 10 > 10 is false.
        return x < other.width + other.x && width + x > other.x && y < other.height + other.y && height + y > other.y;
    }

    public String toString() {
        return super.toString();
    }

    public int hashCode() {
        // Equal rectangles give equal hashes, because equals compares the same four fields.
        return 12 * x + 13 * y + 14 * width + 15 * height;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Rect) {
            Rect other = (Rect) obj;
            return other.x == x && other.y == y && other.width == width && other.height == height;
        } else {
            // A non-Rect falls back to an identity check, so it, and null, always compare unequal.
            return super.equals(obj);
        }
    }
}
