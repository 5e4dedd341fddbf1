package unnamed;

import java.io.IOException;

/**
 * Wrapper for handling J2ME connections. Passes messages between the message queues and the underlying connection.
 */
public class ConnectionHandler {

    /**
     * Constructs a connection. To activate the connection, the open() method has to be explicitly called.
     *
     * @param server item containing the connection information.
     * @param logger logger started and stopped with the connection.
     */
    public ConnectionHandler(StoredItem server, Lifecycle logger) {
        connection = null;
        lock = new byte[0];
        this.logger = logger;
        this.server = server;
    }

    /**
     * Starts the communication handler. Messages read from the connection are put to the incoming queue, and messages taken from the outgoing
     * queue are written to the connection.
     *
     * @param incoming queue where the received messages are stored on arrival.
     * @param outgoing queue whose messages are sent over the connection.
     * @param core MessageCore which handles the serialization/deserialization.
     * @return true if the connection is succesfully established, false otherwise.
     */
    public boolean open(FifoQueue incoming, FifoQueue outgoing, MessageFactory core) {
        boolean result = false;

        // All connection state changes hold this lock, so open and stop cannot interleave.
        synchronized (lock) {
            // A second start while connected is refused and returns false.
            if (connection != null) {
                return false;
            }

            try {
                Address descriptor = server.toDescriptor();
                connection = ConnectionFactory.getInstance().createConnection(descriptor);
                connection.open();

                receiverTask = new ReceiverTask(this, incoming, core, connection.openInputStream());
                senderTask = new SenderTask(this, outgoing, core, connection.openOutputStream());

                Thread t1 = new Thread(receiverTask, "receiverThread");
                Thread t2 = new Thread(senderTask, "senderThread");

                // The sender thread is started before the receiver.
                t2.start();
                t1.start();
                result = true;
            } catch (IOException _ex) {
            } catch (SecurityException _ex) {
            }
        }

        return result;
    }

    /**
     * Returns the state of the connection.
     *
     * @return true if the connection is open, false otherwise.
     */
    public boolean isConnected() {
        boolean state;

        synchronized (lock) {
            state = connection != null;
        }

        return state;
    }

    /**
     * Throws a connection event. The connection state is reflected directly to the logger (an active connection starts the logger, a
     * closed connection stops it).
     *
     * @param state true, if connection was activated, false otherwise.
     */
    void fireConnectionEvent(boolean state) {
        if (state) {
            logger.start();
        } else {
            logger.stop();
        }
    }

    /**
     * Stops the communication.
     */
    public void stop() {
        synchronized (lock) {
            try {
                if (receiverTask != null) {
                    receiverTask.closeStream();
                }

                if (senderTask != null) {
                    senderTask.closeStream();
                }

                if (connection != null) {
                    connection.close();
                }
            } catch (java.io.IOException ioexception) {
            } finally {
                // The connection is cleared even when closing a stream throws, so isConnected
                // reports false and open may run again.
                connection = null;
            }
        }
    }

    private SenderTask senderTask;
    private ReceiverTask receiverTask;
    private final Lifecycle logger;
    private DataChannel connection;
    private final StoredItem server;
    private final byte lock[];
}
