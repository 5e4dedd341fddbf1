package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Component that holds child components, keeps them in z order and paints them lowest first, so
 * a child with a higher z order is drawn over the others.
 */
public class Container extends Component {

    /**
     * The children, ordered by ascending z order.
     */
    private final Vector children = new Vector(2, 2);

    /**
     * Add a child in z order; a child already held, or null, is ignored.
     */
    public void addChild(Component c) {
        synchronized (getLock()) {
            // A child is held at most once, so adding it again never changes its place.
            if (c == null || children.contains(c)) {
                return;
            }
            // With z orders 1, 2, 2, 3, a new child of z order 2 goes in at index 3, after both
            // 2s.
            int i = children.size();
            // Stable: a child goes after those of the same z order.
            while (i > 0 && ((Component) children.elementAt(i - 1)).getZOrder() > c.getZOrder()) {
                i--;
            }
            children.insertElementAt(c, i);
            c.setParent(this);
        }
    }

    /**
     * Remove a child; a child not held, or null, is ignored.
     */
    public void removeChild(Component c) {
        synchronized (getLock()) {
            // setParent runs only when the child was held; removeElement returns false for null or
            // an absent child.
            if (children.removeElement(c)) {
                c.setParent(null);
            }
        }
    }

    public void removeAllChildren() {
        synchronized (getLock()) {
            while (!children.isEmpty()) {
                // Taking from the end avoids shifting the rest of the vector.
                removeChild((Component) children.lastElement());
            }
        }
    }

    /**
     * Make c the only child; null leaves none.
     */
    public void setOnlyChild(Component c) {
        synchronized (getLock()) {
            // A child that is already the only one is kept, so its parent is not cleared and set
            // again.
            if (children.size() == 1 && children.elementAt(0) == c) {
                return;
            }
            removeAllChildren();
            addChild(c);
        }
    }

    /**
     * Put newChild in the place of oldChild, or add it when oldChild is not held.
     */
    public void replaceChild(Component oldChild, Component newChild) {
        synchronized (getLock()) {
            if (!children.contains(oldChild)) {
                addChild(newChild);
            } else if (oldChild != newChild) {
                // The removal happens before indexOf, so the index is right when newChild came
                // before oldChild; newChild takes the place of oldChild whatever its z order.
                children.removeElement(newChild);
                children.setElementAt(newChild, children.indexOf(oldChild));
                oldChild.setParent(null);
                newChild.setParent(this);
            }
        }
    }

    /**
     * Set the bounds; children without bounds take the new size, as they do when added.
     */
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        // A snapshot is used so the children's setBounds runs outside this container's lock.
        Component[] all = snapshot();
        for (int i = 0; i < all.length; i++) {
            if (EMPTY_RECT.equals(all[i].getBounds())) {
                all[i].setBounds(new Rect(0, 0, bounds.getWidth(), bounds.getHeight()));
            }
        }
    }

    public boolean hasChildren() {
        synchronized (getLock()) {
            return !children.isEmpty();
        }
    }

    private Component[] snapshot() {
        synchronized (getLock()) {
            Component[] all = new Component[children.size()];
            children.copyInto(all);
            return all;
        }
    }

    /**
     * Paint each child within its bounds, lowest z order first.
     */
    public void paint(Graphics g) {
        Component[] all = snapshot();
        for (int i = 0; i < all.length; i++) {
            Rect b = all[i].getBounds();
            if (EMPTY_RECT.equals(b) || b.width <= 0 || b.height <= 0) {
                continue;
            }
            // clipRect only narrows the clip, so it is saved and restored around each child to
            // give the next one the container's clip.
            Rect clip = ClipUtils.getClip(g);
            // Each child paints with its own top-left corner at the origin.
            g.translate(b.x, b.y);
            g.clipRect(0, 0, b.width, b.height);
            all[i].paint(g);
            g.translate(-b.x, -b.y);
            ClipUtils.setClip(g, clip);
        }
    }

    /**
     * Show this container, then its children.
     */
    public void show() {
        synchronized (getLock()) {
            super.show();
            Component[] all = snapshot();
            for (int i = 0; i < all.length; i++) {
                all[i].show();
            }
        }
    }

    /**
     * Hide the children while they are still attached, then this container.
     */
    public void hide() {
        synchronized (getLock()) {
            Component[] all = snapshot();
            for (int i = 0; i < all.length; i++) {
                all[i].hide();
            }
            super.hide();
        }
    }
}
