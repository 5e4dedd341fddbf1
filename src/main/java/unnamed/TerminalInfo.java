/*
 * Provides terminal details: configuration properties read through the ConfigReader, operator and
 * display names held in memory, a base URL for building addresses, and one string kept in the
 * store for this class. The constructor loads that string when the store holds exactly one record,
 * and storeValue writes it back as the only record when it changes. The anonymous StringRecord
 * serialises the string with writeUTF and readUTF and reports the id it was loaded under.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TerminalInfo {
    private final ConfigReader platform;
    private final ResourceKey context;
    private final StringRecord urlField;
    private String baseUrl;
    private String operator;
    private String displayName;
    private final ItemCollection classInfo;

    /**
     * An IOException while loading empties the store instead of failing construction; a store with
     * zero or several records leaves the value null.
     */
    public TerminalInfo(ConfigReader platform, ResourceKey context) {
        this.platform = platform;
        this.context = context;
        classInfo = platform.getStore(getClass());
        DataSource[] sources = classInfo.toArray();
        urlField = new StringRecord() {
            // Stays -1 until load runs, so a record that was never loaded reports -1 as its id.
            private int version = -1;
            private String value;

            {
                value = null;
            }

            public byte[] readBytes() throws IOException {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream(32);
                DataOutputStream output = new DataOutputStream(bytes);
                output.writeUTF(value);
                output.close();
                return bytes.toByteArray();
            }

            public String getValue() {
                return value;
            }

            // Counts as a change whenever the old value is null, so the first store after an empty
            // load always writes.
            public boolean setValue(String newValue) {
                boolean changed = value == null || !value.equals(newValue);
                value = newValue;
                return changed;
            }

            public void load(int newVersion, byte[] data) throws IOException {
                ByteArrayInputStream bytes = new ByteArrayInputStream(data);
                DataInputStream input = new DataInputStream(bytes);
                value = input.readUTF();
                version = newVersion;
            }

            public int getRecordId() {
                return version;
            }
        };
        if (sources.length == 1) {
            try {
                urlField.load(sources[0].getRecordId(), sources[0].readBytes());
            } catch (IOException e) {
                classInfo.clear();
            }
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * An explicit terminal type property wins. Otherwise the platform name, cut at its first '/',
     * is wrapped by the prefix and suffix properties: prefix P, suffix S and a platform name of
     * the vendor string plus "X1/abc" give P + vendor + "X1" + S. An empty prefix or suffix, a
     * missing '/', or a name that does not start with the vendor string and run longer than it
     * throws IllegalStateException.
     */
    public String getTerminalType() {
        String result = this.platform.getStringOr("servicediscovery_terminaltype", null);
        if (result == null) {
            String prefix = platform.getStringOr("servicediscovery_terminaltype_prefix", "");
            String suffix = platform.getStringOr("servicediscovery_terminaltype_suffix", "");
            String platformName = platform.getStringOr("microedition.platform", "");
            final String vendor = "Nokia";
            // Everything from the '/' on is cut off the platform name.
            int slash = platformName.indexOf('/');
            if (slash > 0) {
                platformName = platformName.substring(0, slash);
            }

            // slash >= 0 requires a '/' in the platform name. A name that starts with '/' is not
            // cut and then fails the vendor check.
            if (prefix.length() != 0 && suffix.length() != 0 && slash >= 0 && platformName.startsWith(vendor) && platformName.length() > vendor.length()) {
                StringBuffer buffer = new StringBuffer(prefix.length() + suffix.length() + platformName.length());
                buffer.append(prefix);
                buffer.append(platformName);
                buffer.append(suffix);
                result = buffer.toString();
            } else {
                throw new IllegalStateException(new StringBuffer()
                        .append("terminal type invalidly formed, platform: ")
                        .append(platformName).append(", suffix: ").append(suffix)
                        .append(", prefix: ").append(prefix).toString());
            }
        }

        return result;
    }

    public String getStoredValue() {
        return urlField.getValue();
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Needs setBaseUrl first. The path is appended as it is, with no separator added, so base "a/"
     * with path "b" gives "a/b".
     */
    public Address resolveUrl(String path) {
        if (baseUrl == null) {
            throw new IllegalStateException("Cannot create absolute path, since baseUrl is not set");
        } else {
            return new Address(new StringBuffer().append(baseUrl).append(path).toString());
        }
    }

    public String getMidletVersion() {
        return platform.getString("MIDlet-Version");
    }

    /**
     * A real change replaces the one record of the stored collection.
     */
    public void storeValue(String value) {
        // An unchanged value leaves the store untouched.
        if (urlField.setValue(value)) {
            classInfo.clear();
            classInfo.add(urlField);
        }

    }

    public ResourceKey getContext() {
        return context;
    }

    public String getContextName() {
        return context.getValue();
    }

    /**
     * -1 is both the fallback given to getInt and the rejected value, so any result of -1 throws
     * IllegalArgumentException carrying the raw property text.
     */
    public int getOperatorId() {
        int operatorId = platform.getInt("com.nokia.mid.impl.isa.visual_radio_operator_id", -1);
        if (operatorId == -1) {
            throw new IllegalArgumentException(new StringBuffer().append("The network info could not be parsed! ").append(platform.getString("com.nokia.mid.impl.isa.visual_radio_operator_id")).toString());
        } else {
            return operatorId;
        }
    }

    /**
     * The persisted string value, read from and written to one record.
     */
    private abstract static class StringRecord implements DataSource {
        public abstract String getValue();

        public abstract boolean setValue(String newValue);

        public abstract void load(int newVersion, byte[] data) throws IOException;
    }
}
