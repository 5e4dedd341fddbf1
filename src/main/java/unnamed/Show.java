/*
 * Ties a slide to a timed sequence as a named show with a fixed duration. setSlide must come
 * before start, since start does nothing without a slide. When it runs, it starts the sequence,
 * adds the slide as a child and restores the slide's state from the action sets that linkItems
 * gathered. stop undoes this by removing the slide and resetting its inputs, and findWidget looks
 * up input fields on the same slide.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class Show extends TimedSequence implements Content {

    private final String id;
    private final String slideId;
    private final long duration;
    private ActionSet items[];
    private Slide slide;

    public Show(String id, String slideId, long duration) {
        slide = null;
        this.id = id;
        this.slideId = slideId;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getName() {
        return id;
    }

    public String getVariableName() {
        return slideId;
    }

    public void setSlide(Slide slide1) {
        slide = slide1;
    }

    /**
     * Keeps only the action sets whose label equals this show's id and makes this show their
     * evaluator. For example, labels "a", "b", "a" with id "a" keep two sets, and each call
     * replaces the earlier array.
     */
    public void linkItems(Enumeration enumeration) {
        Vector vector = new Vector();

        while (enumeration.hasMoreElements()) {
            ActionSet controls = (ActionSet) enumeration.nextElement();
            String s = controls.getLabel();

            if (id.equals(s)) {
                controls.setEvaluator(this);
                vector.addElement(controls);
            }
        }

        items = new ActionSet[vector.size()];
        vector.copyInto(items);
    }

    public void start(long seek, SequenceNavigator navigator, EventScheduler scheduler) {
        if (slide != null) {
            super.start(seek, navigator, scheduler);
            addChild(slide);

            // If linkItems was never called, the slide is restored from an empty array instead of
            // null.
            if (items == null) {
                items = new ActionSet[0];
            }

            slide.restoreState(items);
        }
    }

    /**
     * removeChild runs even when no slide was set; only resetting the inputs is guarded against null.
     */
    public void stop() {
        super.stop();
        removeChild(slide);

        if (slide != null) {
            slide.resetInputs();
        }
    }

    /**
     * Returns null while no slide is set; otherwise the slide does the lookup by name.
     */
    public TextInputField findWidget(String s) {
        if (slide != null) {
            return slide.findInputByName(s);
        } else {
            return null;
        }
    }

    public String toString() {
        return (new StringBuffer()).append("Show{id='").append(id).append('\'').append(", slideId='").append(slideId).append('\'').append(
                ", duration=").append(duration).append('}').toString();
    }

    /**
     * Enabled only when the sequence is both started and enabled by the superclass.
     */
    public boolean isEnabled() {
        return isStarted() && super.isEnabled();
    }
}
