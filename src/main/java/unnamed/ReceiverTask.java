package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Class that passes messages from the connection to the incoming message queue.
 */
public class ReceiverTask implements Runnable {

    /**
     * Constructs a message receiver using the given queue and input stream.
     *
     * @param handler connection handler notified of the connection state.
     * @param queue FifoQueue message queue where the parsed messages are stored.
     * @param messageFactory MessageFactory used to parse the messages from the stream.
     * @param inputstream stream where the messages are read.
     */
    public ReceiverTask(ConnectionHandler handler, FifoQueue queue, MessageFactory messageFactory,
            DataInputStream inputstream) {
        owner = handler;
        reader = queue;
        codec = messageFactory;
        input = inputstream;
    }

    /**
     * Closes the stream. After executing this, the reading from the stream stops, and no more messages are passed to the queue.
     */
    public void closeStream() {
        try {
            input.close();
        } catch (IOException _ex) {
        }
    }

    /**
     * The actual run method of the messsage task.
     */
    public void run() {
        try {
            // Reads until the queue is closed; a failed read ends the loop through the exception.
            while (!reader.isClosed()) {
                TlvMessage m = codec.readMessage(input);

                try {
                    // A rejected put or an interrupt drops that message and reading continues.
                    if (!reader.put(m)) {
                    }
                } catch (java.lang.InterruptedException e) {
                }
            }
        } catch (IOException e) {
            if (!reader.isClosed()) {
            }
        } finally {
            // A closed queue reports the connection as stopped; otherwise the logger is started.
            if (reader.isClosed()) {
                owner.fireConnectionEvent(false);
            } else {
                owner.fireConnectionEvent(true);
            }
        }
    }

    private final ConnectionHandler owner;
    private final FifoQueue reader;
    private final DataInputStream input;
    private final MessageFactory codec;
}
