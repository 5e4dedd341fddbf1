package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Outgoing message dispatcher.
 */
public class SenderTask implements Runnable {

    /**
     * Constructs a message dispatcher. Uses the queue as a source of outgoing messages, the message factory for serialization and the output
     * stream as the communication channel.
     *
     * @param handler connection handler notified of the connection state.
     * @param queue message queue containing the outgoing messages.
     * @param messageFactory The MessageFactory used for serialization.
     * @param outputstream stream used for sending the messages.
     */
    public SenderTask(ConnectionHandler handler, FifoQueue queue, MessageFactory messageFactory,
            DataOutputStream outputstream) {
        owner = handler;
        this.queue = queue;
        codec = messageFactory;
        stream = outputstream;
    }

    /**
     * Closes the stream. After executing this, no more messages from the queue can be written to the connection.
     */
    public void closeStream() {
        try {
            stream.close();
        } catch (IOException _ex) {
        }
    }

    /**
     * The actual run method of the messsage task.
     */
    public void run() {
        try {
            do {
                // Stops only when the queue is both closed and drained, so messages queued before
                // closing are still sent.
                if (queue.isClosed() && queue.isEmpty()) {
                    break;
                }

                try {
                    Object obj = queue.take();

                    // Anything taken that is not a TlvMessage, including null, is skipped.
                    if (obj != null && obj instanceof TlvMessage) {
                        TlvMessage message = (TlvMessage) obj;

                        if (message != null) {
                            codec.writeMessage(message, stream);
                        }

                        continue;
                    }

                    if (queue.isClosed()) {
                    }
                } catch (java.lang.InterruptedException interruptedexception) {
                }
            } while (true);
        } catch (IOException e) {
        } finally {
            // A write failure while the queue is still open reports the connection as active,
            // which starts the logger.
            if (!queue.isClosed()) {
                owner.fireConnectionEvent(true);
            }
        }
    }

    private final ConnectionHandler owner;
    private final FifoQueue queue;
    private final MessageFactory codec;
    private final OutputStream stream;
}
