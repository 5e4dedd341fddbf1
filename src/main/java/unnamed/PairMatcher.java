package unnamed;

public interface PairMatcher {
    /**
     * Reports whether the two objects belong together.
     */
    public abstract boolean matches(Object left, Object right);

    /**
     * Connects the two objects; callers are expected to pair it with a successful matches call.
     */
    public abstract void link(Object left, Object right);

}
