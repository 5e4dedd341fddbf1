/*
 * Holds one shared instance, set through init. getString sends non-negative ids straight to
 * Messages and sends negative ids through the messageIds table.
 */
package unnamed;

public abstract class LocaleManager {
    public short[] messageIds = new short[]{-1, 72, 47, 59, 66, -1, -1, 57, 67, 65};
    private static LocaleManager instance;

    /**
     * Only the first manager passed in is kept; later calls are ignored.
     */
    public void init(LocaleManager manager) {
        if (instance == null) {
            instance = manager;
        }

    }

    public static LocaleManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("LocaleManager has not been initialized yet");
        } else {
            return instance;
        }
    }

    public boolean isExtended() {
        return !"1".equals(Messages.get(71));
    }

    public final String getString(int id) {
        if (id < 0) {
            return getLocalized(id);
        } else {
            return Messages.get(id);
        }
    }

    /**
     * For example, id -3 gives index 3 and message 59. Id -5 maps to -1, and indexes past the end
     * of the table are skipped, so both return "ErR".
     */
    public String getLocalized(int id) {
        int index = Math.abs(id);
        if (index < messageIds.length) {
            short messageId = messageIds[index];
            if (messageId != -1) {
                return Messages.get(messageId);
            }
        }

        return "ErR";
    }

    public String format(int id, String[] args) {
        return Messages.format(id, args);
    }
}
