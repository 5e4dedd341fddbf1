package unnamed;

public interface RectangleListener {
    /**
     * Called with a rectangle.
     *
     * @param area the rectangle
     */
    void onRectangle(Rect area);
}
