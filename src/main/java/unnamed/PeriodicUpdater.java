/*
 * Enqueues type-3 messages from the MessageFactory to the ResponseInterpreter: a burst at start,
 * then optionally one per interval from a Timer. start and stop share a lock, and start cancels
 * any earlier timer before it schedules a new one.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicUpdater {

	private final byte[] lock = new byte[0];

	private int periodMillis;

	private final MessageFactory buffer;

	private final ResponseInterpreter listener;

	private Timer timer;

	public PeriodicUpdater( MessageFactory buffer, ResponseInterpreter listener ) {
		this.buffer = buffer;
		this.listener = listener;
	}

	public void start( int interval, int repeatCount ) {
		synchronized ( lock ) {
			// One message object is enqueued repeatCount times, and its timestamp is reset before
			// each enqueue.
			TlvMessage message = buffer.create( 3 );
			for ( int i = 0; i < repeatCount; i++ ) {
				message.setTimestamp(System.currentTimeMillis());
				listener.enqueue( message );
			}
			if ( ( interval > 0 ) ) {
				// The interval is in seconds; for example, 5 gives a 5000 ms first delay and
				// period. A zero or negative interval schedules no timer.
				periodMillis = interval * 1000;
				stop();
				timer = new Timer();
				timer.scheduleAtFixedRate( new TimerTask() {
					public void run() {
						TlvMessage message = buffer.create( 3 );
						listener.enqueue( message );
					}
				}, periodMillis, periodMillis );
			}
		}
	}

	public void stop() {
		synchronized ( lock ) {
			if ( timer != null ) {
				timer.cancel();
			}
		}
	}

}
