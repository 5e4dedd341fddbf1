/*
 * A Command labelled with the locale string at localeIndex; it keeps that index and a caller-given
 * group so handlers can tell which option was chosen.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public class OptionCommand extends Command {
    private int group;
    private int index;

    public OptionCommand(int group, int localeIndex, int commandType,
			int priority) {
        super(LocaleManager.getInstance().getString(localeIndex), commandType,
				priority);
        this.group = group;
        this.index = localeIndex;
    }

    public int getGroup() {
        return group;
    }

    public int getIndex() {
        return index;
    }
}
