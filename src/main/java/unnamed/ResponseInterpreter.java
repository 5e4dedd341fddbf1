/*
 * Drives one connection session. connect opens a ConnectionHandler over an outgoing request queue
 * and an incoming response queue, then starts a thread whose run loop takes each response. A
 * response on a nonzero channel only notifies the LayoutListener; the others are handled by type.
 * A type 2 start builds the LogoBlockBuilder, which later type 9 results and redirects turn into
 * BlockInfo objects put on the shared results queue. drain sends a final type 17 message and waits
 * for the link to drop, while stop, start and a type 18 cancel close both queues and stop the
 * handshake.
 */
package unnamed;

public class ResponseInterpreter implements Runnable, Lifecycle {
    /**
     * Guards handshake and connecting; drain waits on it, and start and stop call notifyAll on it.
     */
    private final byte[] lock = new byte[0];
    private final FifoQueue requests;
    private final FifoQueue responses;
    /**
     * Touched only from the interpreter thread, by dispatch and drainUrgentQueue.
     */
    private final FifoQueue urgentQueue;
    private final MessageFactory messageFactory;
    private final FifoQueue results;
    /**
     * Null until the first type 2 message arrives; handleResult and flushResult depend on it
     * having been set.
     */
    private LogoBlockBuilder responseHandler = null;
    /**
     * Created on each successful connect, but started only when a type 2 message supplies the sync
     * period.
     */
    private PeriodicUpdater watchdog;
    private ConnectionHandler handshake;
    private final TerminalInfo info;
    private Thread thread;
    private final LayoutListener sessionManager;
    private final StoredItem session;
    private boolean connecting;
    /**
     * While true, type 9 results (up to ten) are held back until the first type 4 event arrives.
     */
    private boolean urgentEnabled = true;
    private final ClockSync eventSink;

    public ResponseInterpreter(FifoQueue results, LayoutListener sessionManager,
                               StoredItem session, TerminalInfo info, ClockSync eventSink) {
        requests = new FifoQueue(10);
        responses = new FifoQueue(10);
        urgentQueue = new FifoQueue(10);
        this.results = results;
        this.sessionManager = sessionManager;
        this.info = info;
        this.session = session;
        messageFactory = new MessageFactory(info);
        this.eventSink = eventSink;
    }

    /**
     * Tears down any session and wakes a waiting drain, then reports the session closed to the
     * LayoutListener.
     */
    public void start() {
        resetState();
        synchronized (lock) {
            lock.notifyAll();
        }

        sessionManager.onItemClosed(session);
    }

    public void stop() {
        resetState();
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * The message is dropped when not connected, or when the put is interrupted.
     */
    public void enqueue(TlvMessage msg) {
        try {
            synchronized (lock) {
                if (isConnected()) {
                    requests.put(msg);
                }
            }
        } catch (InterruptedException e) {
            ;
        }
    }

    /**
     * Returns true only for the call that actually starts the interpreter thread. The connecting
     * flag keeps two callers from opening handlers at once, and if a drain clears the flag while
     * open is in progress, the new handler is stopped instead of installed.
     */
    public boolean connect() {
        boolean result = false;
        boolean wasConnecting;
        synchronized (lock) {
            wasConnecting = connecting;
            connecting = true;
        }

        if (handshake == null && !wasConnecting) {
            ConnectionHandler handler = new ConnectionHandler(session, this);
            if (handler.open(responses, requests, messageFactory)) {
                synchronized (lock) {
                    if (!connecting) {
                        handler.stop();
                    } else if (handshake == null) {
                        watchdog = new PeriodicUpdater(messageFactory, this);
                        handshake = handler;
                        sessionManager.onItemAdded(session);
                        // Queued as soon as the handshake is installed, before the thread starts;
                        // enqueue takes the same lock again. urgentEnabled is then reset, so each
                        // connection parks results until its own first event.
                        enqueue(messageFactory.create(1));
                        urgentEnabled = true;
                        thread = new Thread(this, "VrsResponseInterpreter");
                        thread.start();
                        result = true;
                    }
                }
            } else {
                handler.stop();
            }

            synchronized (lock) {
                connecting = false;
            }
        }

        return result;
    }

    /**
     * Type 17 is queued before the request queue is closed, so it is the last message queued. The
     * wait releases the lock and ends when the link drops, the timeout passes or start or stop
     * notifies; a timeout of zero or less skips it. An interrupt also ends the wait, and
     * resetState runs either way.
     */
    public void drain(long timeout) {
        if (!requests.isClosed()) {
            enqueue(messageFactory.create(17));
            requests.close();
            synchronized (lock) {
                connecting = false;
                if (handshake != null) {
                    try {
                        long now = System.currentTimeMillis();
                        for (long deadline = now + timeout; now < deadline && isConnected();
                             now = System.currentTimeMillis()) {
                            lock.wait(deadline - now);
                        }
                    } catch (InterruptedException e) {
                    }

                    resetState();
                }
            }
        } else {
            resetState();
        }
    }

    public void sendByte(byte value) {
        TlvMessage msg = messageFactory.create(11);
        msg.setByteValue(value);
        enqueue(msg);
    }

    /**
     * The handshake is stopped and cleared only while it reports connected.
     */
    private void resetState() {
        synchronized (lock) {
            if (watchdog != null) {
                watchdog.stop();
            }

            requests.close();
            responses.close();
            if (isConnected()) {
                handshake.stop();
                handshake = null;
            }
        }
    }

    /**
     * Keeps running after the link drops until the responses already received are consumed. Null
     * messages are skipped, and only channel 0 messages reach dispatch.
     */
    public void run() {
        while (isConnected() || !responses.isEmpty()) {
            try {
                TlvMessage msg = (TlvMessage) responses.take();
                if (msg != null && !processMessage(msg)) {
                    dispatch(msg);
                }
            } catch (InterruptedException e) {
                ;
            }
        }

    }

    public boolean isConnected() {
        boolean connected;
        synchronized (lock) {
            connected = handshake != null && handshake.isConnected();
        }

        return connected;
    }

    private void dispatch(TlvMessage message) {
        // Results that arrive before the first event are parked so they are processed after it;
        // once ten are parked, further ones are processed at once.
        if (urgentEnabled && message.getType() == 9 && !urgentQueue.isFull()) {
            try {
                urgentQueue.put(message);
            } catch (InterruptedException e) {
                // If parking is interrupted, the result is handled at once rather than lost.
                handleMessage(message);
            }
        } else {
            handleMessage(message);
        }
    }

    private void handleMessage(TlvMessage message) {
        switch (message.getType()) {
            case 2:
                handleStart(message);
                break;
            case 4:
                handleEvent(message);
                break;
            case 6:
                handleRedirect(message);
                break;
            case 9:
                handleResult(message);
                break;
            case 12:
                handleNoop();
                break;
            case 18:
                handleCancel();
                break;
            default:
                break;
        }

    }

    /**
     * Every event adds a clock sample; only the first one after connect releases the parked
     * results.
     */
    private void handleEvent(TlvMessage message) {
        eventSink.addSample(message.getTimestamp(), message.getStartTime(),
                message.getEndTime(), message.getLastUpdate());
        if (urgentEnabled) {
            urgentEnabled = false;
            // drainUrgentQueue processes the parked results at once, in their order of arrival.
            drainUrgentQueue();
        }

    }

    private void drainUrgentQueue() {
        while (!urgentQueue.isEmpty()) {
            try {
                handleMessage((TlvMessage) urgentQueue.take());
            } catch (InterruptedException e) {
                ;
            }
        }

    }

    private void handleNoop() {
    }

    /**
     * A type 18 message ends the session from the interpreter thread, and run then exits once the
     * response queue is empty.
     */
    private void handleCancel() {
        responses.close();
        resetState();
    }

    /**
     * Each block status becomes a type 10 reply whose channel carries the status, whose flag is
     * true only for status 0, and which carries the block's sequence number. The watchdog starts
     * with the message's sync period and 3. A non-empty label is handled at once as a redirect,
     * which flushes a logo block; otherwise a type 5 request is sent.
     */
    private void handleStart(TlvMessage msg) {
        responseHandler = new LogoBlockBuilder(msg,
                info,
                new BlockStatusListener() {
                    public void onStatus(int status, int sequenceNumber) {
                        TlvMessage reply = messageFactory.create(10);
                        reply.setChannel(status);
                        reply.setFlag(status == 0);
                        reply.setSequenceNumber(sequenceNumber);
                        enqueue(reply);
                    }
                },
                eventSink);
        watchdog.start(msg.getSyncPeriod(), 3);
        sessionManager.onItemRemoved(session);
        if (msg.getLabel() != null && msg.getLabel().length() > 0) {
            handleRedirect(msg);
        } else {
            enqueue(messageFactory.create(5));
        }

    }

    /**
     * Returns false only for channel 0. Channels 4, 3 and 1 notify the listener, and any other
     * nonzero channel is swallowed with no action and no dispatch.
     */
    private boolean processMessage(TlvMessage msg) {
        boolean handled = true;
        int channel = msg.getChannel();
        if (channel == 0) {
            handled = false;
        } else if (channel == 4) {
            sessionManager.onItemMoved(session, info.getContext());
        } else if (channel == 3) {
            sessionManager.onItemSelected(session);
        } else if (channel == 1) {
            sessionManager.onItemFocused(session);
        }

        return handled;
    }

    /**
     * A null or overflowing block is dropped, and an interrupted put also loses the block.
     */
    private void handleResult(TlvMessage msg) {
        BlockInfo block = responseHandler.parseBlock(msg);
        if (block != null && !block.isOverflowing()) {
            try {
                results.put(block);
            } catch (InterruptedException e) {
                ;
            }
        }

    }

    /**
     * Serves type 6 messages and start messages that carry a label: it records the delay, reports
     * the change with the current context, then emits the built logo block.
     */
    private void handleRedirect(TlvMessage msg) {
        eventSink.recordDelay(msg.getDelay());
        sessionManager.onItemChanged(session, info.getContext());
        flushResult();
    }

    private void flushResult() {
        BlockInfo block = responseHandler.buildLogoBlock();

        try {
            results.put(block);
        } catch (InterruptedException e) {
            ;
        }

    }
}
