/*
 * A menu command built from a PendingRequest: its label is the locale string at the item's
 * sequence and its priority is the item's. execute enqueues the item, then notifies the owner.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public class ItemCommand extends Command {
    private PendingRequest item;
    private OptionMenu owner;

    public ItemCommand(int commandType, PendingRequest item, OptionMenu owner) {
        super(LocaleManager.getInstance().getString(item.getSequence()), commandType, item.getPriority());
        this.item = item;
        this.owner = owner;
    }

    public void execute() {
        item.enqueue();
        owner.onSelected(item, new Integer(item.getKey()));
    }

    public PendingRequest getItem() {
        return item;
    }
}
