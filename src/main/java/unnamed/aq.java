package unnamed;

/**
 * Start-up step that checks the operator id: an id that is a number is remembered in the store;
 * a missing or malformed one is reported to the user. Start-up goes on in both cases.
 */
public class aq implements InitTask {
    private final ItemCollection store;
    private final String operatorId;

    public aq(DisplayController display, ItemCollection store, String operatorId) {
        this.store = store;
        this.operatorId = operatorId;
    }

    public String getName() {
        return "OperatorCheck";
    }

    public void run(Callback callback) {
        try {
            // Only checks that the id parses as an int; the stored bytes are the text as given,
            // not the parsed number.
            Integer.parseInt(operatorId);
            final byte[] id = operatorId.getBytes();
            store.clear();
            store.add(new DataSource() {
                public byte[] readBytes() {
                    return id;
                }

                public int getRecordId() {
                    return -1;
                }
            });
        } catch (NumberFormatException e) {
            // A malformed id, or a null one, for which parseInt also throws, is reported here, and
            // nothing is stored.
            OptionPane.getInstance().show(Messages.get(74));
        }
        // Reached after a stored id and after the message alike, so a bad id does not halt
        // start-up.
        callback.proceed();
    }
}
