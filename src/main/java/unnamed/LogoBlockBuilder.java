/*
 * Turns TLV messages into BlockInfo descriptors. The constructor takes a type-2 message, builds a
 * key prefix from its description, label and subtitle, and writes the title, prefix, operator and
 * display name onto the TerminalInfo. parseBlock maps type-9 messages to blocks addressed under
 * that prefix, and buildLogoBlock makes a block addressed from the service name with query
 * parameters.
 */
package unnamed;

/**
 * LogoBlockBuilder creates BlockInfos for pdus and the logo block.
 */
public class LogoBlockBuilder { 
    
    private final String keyPrefix;
    
    private final BlockStatusListener statusListener;
    
    private final String serviceName;
    private final String channelId;
    private final String terminalType;
    private final TerminalInfo appInfo;
    private final ClockSync timer;
    
    public LogoBlockBuilder(TlvMessage info, TerminalInfo appInfo, BlockStatusListener statusListener, ClockSync timer) {
        // Any other type is rejected before the TerminalInfo is changed.
        if (info.getType() != 2) {
            throw new IllegalArgumentException("Given pdu was not of expected type. expected 2 got " + info.getType());
        }
        appInfo.storeValue(info.getTitle());
        final StringBuffer pfx = new StringBuffer();
        pfx.append(info.getDescription());
        pfx.append("/");
        pfx.append(info.getLabel());
        pfx.append("/");
        pfx.append(info.getSubtitle());
        pfx.append('/');
        // For description svc, label ch1 and subtitle t the prefix is svc/ch1/t/, which is also
        // used as the base URL.
        this.keyPrefix = pfx.toString();
        this.serviceName = info.getDescription();
        this.channelId = info.getLabel();
        this.timer = timer;
        this.terminalType = info.getSubtitle();
        this.appInfo = appInfo;
        appInfo.setBaseUrl(pfx.toString());
        appInfo.setOperator(serviceName);
        appInfo.setDisplayName(channelId);
        this.statusListener = statusListener;
    }

    public BlockInfo parseBlock(TlvMessage fileInfo) {
        BlockInfo block = null;
        // Any other message type yields null, which callers must check.
        if (fileInfo.getType() == 9) {
            block = new BlockInfo(
                    fileInfo.getLevel(), fileInfo.getText(), 
                    buildPath(keyPrefix, fileInfo.getText()), 
                    fileInfo.getBlockStart(), fileInfo.getBlockLimit(),
                    fileInfo.getBlockEnd(), statusListener, fileInfo.getBlockIndex(),
                    timer, fileInfo.getSequenceNumber());
        }
        return block;
    }

    /**
     * The logo path uses only the service name plus query parameters, not the full key prefix.
     * Long.MAX_VALUE is passed for both the limit and end values.
     */
    public BlockInfo buildLogoBlock() {
        final String name = "logoblock";
        final Address path = buildPath(serviceName, name);
        // APP_ID is read back from the TerminalInfo at build time, not kept from the constructor.
        path.addParameter("APP_ID", appInfo.getStoredValue());
        path.addParameter("TRM_TP", terminalType);
        path.addParameter("CHN_ID", channelId);

        final BlockInfo block = new BlockInfo((byte) 8,
                name, path, 0, Long.MAX_VALUE, Long.MAX_VALUE, statusListener, 0, timer,
        0);
        return block;
    }
    
    private static Address buildPath(String prefix, String suffix) {
        // Joins prefix and suffix with no separator; the key prefix already ends in a slash.
        final StringBuffer path = new StringBuffer(prefix.length() + suffix.length());
        path.append(prefix);
        path.append(suffix);
        return new Address(path.toString());
    }
    
    
    
}
