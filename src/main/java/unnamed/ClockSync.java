package unnamed;

/**
 * Class that can be used to compute times between two reference clocks.  The methodology is
 * based loosely on the concepts behind the NTP protocol.
 */
public class ClockSync {

    /**
     * The current offset in milliseconds
     */
    private long offsetMs = 0;

    /**
     * The delay contributed by the network, estimated at the best case from the sample
     */
    private long bestRoundTrip = -1;

    /**
     * Offset introduced by the delay in obtaining the timestamp
     */
    private long minDelay = -1;

    /**
     * The current time based on the current offset
     */
    public long currentTime() {
        // Local time shifted by the offset and the smallest recorded delay. While no delay has
        // been recorded, minDelay is -1 and the result is 1 ms short.
        return System.currentTimeMillis() + offsetMs + minDelay;
    }

    /**
     * Retrieve the local time (relative to the currently known serverTime) for the supplied time.
     *
     * @param serverTime the server time to convert to a local time.
     * @return the local time referenced to the server time.
     */
    public long toLocalTime(long serverTime) {
        // The inverse of currentTime: for example, with an offset of 500 and a delay of 20, server
        // time 10000 maps to local time 9480.
        return serverTime - offsetMs - minDelay;
    }

    /**
     * Add a new sample to the time synchronizer
     *
     * @param localSendTime  the time recorded locally when the request being sampled was sent
     * @param remoteRecTime  the time recorded remotely when the request was received
     * @param remoteSendTime the time recorded remotely when the response was sent
     * @param localRecTime   the time recorded locally when the response was received
     * @return whether this sample was used to set the offset.
     */
    public synchronized boolean addSample(long localSendTime, long remoteRecTime, long remoteSendTime, long localRecTime) {
        // Compute the offsets
        long roundTrip = (localRecTime - localSendTime) - (remoteSendTime - remoteRecTime);

        // If the delay is improved, set the delay
        if (bestRoundTrip == -1 || roundTrip < bestRoundTrip) {
            // compute the offset as the mean of the two one-way differences
            offsetMs = ((remoteRecTime - localSendTime) + (remoteSendTime - localRecTime)) / 2;

            // Assign the delay
            bestRoundTrip = roundTrip;

            // Indicate the status
            return true;
        }

        // Indicate that the time was not set
        return false;
    }

    /**
     * Record a delay that is added to the computed times; only the smallest one seen is kept.
     *
     * @param delay the delay to record
     */
    public void recordDelay(long delay) {
        // Update the delay only if there is none previous set or it is smaller
        if (minDelay == -1 || delay < minDelay) {
            minDelay = delay;
        }
    }

}
