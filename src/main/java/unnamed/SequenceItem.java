package unnamed;

/**
 * Sequence of timed children that are started one after another.
 */
public abstract class SequenceItem extends TimedSequence implements SequenceNavigator  {

  /** Synchronization lock. */
  public final int[] lock = new int[0];

  /** List of children we hold. */
  private final TimedSequence[] children;
  /** Child currently running. */
  private TimedSequence current;
  /** Handler receiving this sequence's messages. */
  private Handler handler;
  /** Context passed to started children. */
  private EventScheduler context;

  /**
   * Container's constructor.
   * @param children list of children to retain
   */
  public SequenceItem(final TimedSequence[] children) {
    this.children = children;
  }



  /**
   * @return whether this sequence starts again with its first
   * child after the last one.
   */
  public abstract boolean isLooping();



  public abstract boolean ignoresBlockEnd();



  /**
   * Return the id of the sequence to go on with when this one ends.
   *
   * @return next sequence id
   */
  public abstract String getNextSequenceId();



  /**
   * Mark this sequence started and select the child at the given time.
   */
  public void start(long startTime, Handler root, EventScheduler context) {
    // This overload records the start directly instead of calling the base start with a visitor.
    super.markStarted();

    selectAt(startTime, root, context);
  }

  /**
   * @return the children of this sequence
   */
  public TimedSequence[] getChildren() {
    return children;
  }

  /**
   * Start this sequence and select the child at the given time.
   *
   * @param startTime
   * @param r
   * @param context 
   */
  public void start(long startTime, SequenceNavigator r, EventScheduler context) {
    super.start(startTime, r, context);

    selectAt(startTime, r, context);
  }

  /**
   * Find the child that is running at the given time and start it.
   *
   * @param delay offset into the sequence
   * @param handler To get messages.
   * @param context 
   */
  private void selectAt(final long delay, final Handler handler, final EventScheduler context) {
    // All child switching is guarded by lock, so child callbacks and stop do not interleave with
    // selection.
    synchronized (lock) {
      this.handler = handler;
      this.context = context;

      if (children.length > 0) {
        TimedSequence start = children[0];

        // The offset is walked through the child durations. With durations 5 and 5 and offset 7,
        // the second child starts at offset 2.
        long  eventuallyStartFrom = delay;

        // skip children that end before the offset
        while (start.getDuration() < eventuallyStartFrom) {
          eventuallyStartFrom -= start.getDuration();
          // A null next child, when not looping and the offset exceeds the total, causes a
          // NullPointerException on the next loop test.
          start = nextChild(start);
        }

        // start from here
        switchTo(start, eventuallyStartFrom);

      } else {
        // With no children the sequence ends at once and passes a null result to the handler.
        removeAllChildren();
        endWith((String) null);
      }
    }
  }

  public void stop() {
    synchronized (lock) {
      super.stop();
      switchTo(null, 0);
    }
  }

  /**
   * Return the child following the given one, the first child
   * when looping, or null.
   */
  private TimedSequence nextChild(TimedSequence previous) {
    TimedSequence next = null;

    // which index do we come after
    for (int i = 0; i < children.length - 1; i++) {
      // Lookup uses equals, so the first matching child wins if equal children repeat. The last
      // child has no successor unless looping.
      if (previous.equals(children[i])) {
        next = children[i + 1];
        break;
      }
    }

    // past the last child
    if (next == null && isLooping()) {
      next = children[0];
    }

    return next;
  }

  /**
   * Called by the child we're currently serving when it is done.
   * Starts the next child or ends the sequence.
   */
  public void visit(final TimedSequence finish) {
    synchronized (lock) {
      // A finish report arriving after stop is ignored.
      if (isStarted()) {
        TimedSequence next = nextChild(finish);

        if (next != null) {
          switchTo(next, 0);

        } else {
          // The next id goes to the handler only when a non-looping sequence runs past its last
          // child.
          endWith(getNextSequenceId());
        }
      }
    }
  }

  /**
   * Delegate the decision to the handler, if any.
   */
  public boolean accepts(final String result) {
    return handler != null ? handler.accepts(result) : super.accepts(result);
  }

  /**
   * Pass a child's message on while this sequence is started.
   */
  public void handle(final TimedSequence object, final String result) {
    if (isStarted()) {
      dispatchMessage(result);
    }
  }

  /**
   * Stop this sequence and pass the result to the handler.
   */
  private void endWith(final String result) {
    stop();
    dispatchMessage(result);
  }

  public void dispatchMessage(final String result) {
    // handler must have been set by a start call first, or this throws NullPointerException.
    handler.handle(this, result);
  }

  /**
   * @return Whether a child is selected and this item is enabled.
   */
  public boolean isEnabled() {
    return current != null && super.isEnabled();
  }

  /**
   * Stop the current child and start the given one.
   *
   * @param next The next step, may be null.
   */
  private void switchTo(final TimedSequence next, final long startTime) {
    if (current != null && current.equals(next)) {
    }
    // The new child is shown before the old one stops.
    setOnlyChild(next);

    // tell current we're done
    if (current != null && current.isStarted()) {
      // The old child is stopped before the new one starts, so two children never run at once.
      current.stop();
    }

    current = next;

    if (current != null) {
      current.start(startTime, this, context);
    }

    // isEnabled depends on current, so the display is invalidated after every switch, including to
    // null.
    resetBounds();
  }
}
