package unnamed;

/**
 * Timed task without an expiry time. When its show starts, its span is moved to start at the current time.
 */
public class ElapsedTimer extends TimedTask {

    public ElapsedTimer(Sequence sequence, SlideSet slides, BlockInfo timing) {
        super(sequence, slides, timing);
    }

    public boolean accepts(TimedTask task) {
        return false;
    }

    public boolean shouldNotifyEnd() {
        return true;
    }

    public boolean hasExpiry() {
        return false;
    }

    /**
     * An elapsed timer starts now and has no expiry; zero marks the expiry as unset.
     */
    public void prepare() {
        startTime = now();
        expiryTime = 0L;
    }

    /**
     * Keeps the span length but shifts it to begin now; a span from 100 to 160 started at 500
     * becomes 500 to 560.
     */
    public void beforeShow() {
        long l = now();
        long l1 = getEndTime();
        long l2 = getStartTime();
        startTime = l;
        endTime = l + (l1 - l2);
    }

}
