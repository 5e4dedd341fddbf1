package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The menu and keys of the radio canvas. An item's key is its slot: -1 the Options menu (every
 * item), -2 the middle key and FIRE, -3 the right soft key, -6 and -7 the LEFT and RIGHT keys;
 * in slots other than -1 only the item of highest priority counts, and -4 has no key. showItem
 * registers an item and hideItem unregisters it; clear brings the canvas's commands in line with
 * the registered items.
 */
public class ListViewImpl implements ListView, OptionMenu, CommandListener {

    private final Platform platform;
    private final DisplayHost host;
    private final Vector items = new Vector();
    private final Vector commands = new Vector();
    private ContainerCanvas canvas;
    private PendingRequest pressed;
    /**
     * Starts true, so the first clear with a canvas builds the commands.
     */
    private boolean changed = true;

    public ListViewImpl(Platform platform, DisplayHost host) {
        this.platform = platform;
        this.host = host;
    }

    public void setCanvas(ContainerCanvas canvas) {
        this.canvas = canvas;
        // Applies any pending item changes to the new canvas.
        canvas.setCommandListener(this);
        clear();
    }

    public synchronized void showItem(PendingRequest item) {
        if (!items.contains(item)) {
            items.addElement(item);
            changed = true;
        }
    }

    /**
     * A pressed item that goes is cancelled.
     */
    public synchronized void hideItem(PendingRequest item) {
        // Marks the menu dirty only if the item was actually registered.
        changed |= items.removeElement(item);
        if (item == pressed) {
            pressed = null;
            item.cancel();
        }
    }

    /**
     * Called before every paint, so it does nothing unless the items changed.
     */
    public synchronized void clear() {
        if (!changed || canvas == null) {
            return;
        }
        changed = false;
        // Walks backwards so a removal does not skip the next command. Commands whose item is gone
        // or whose type changed are dropped.
        for (int i = commands.size() - 1; i >= 0; i--) {
            ItemCommand c = (ItemCommand) commands.elementAt(i);
            if (typeOf(c.getItem()) != c.getCommandType()) {
                commands.removeElementAt(i);
                canvas.removeCommand(c);
            }
        }
        // Commands the first pass kept are not added twice, because hasCommand finds them.
        for (int i = 0; i < items.size(); i++) {
            PendingRequest item = (PendingRequest) items.elementAt(i);
            if (typeOf(item) != 0 && !hasCommand(item)) {
                ItemCommand c = new ItemCommand(typeOf(item), item, this);
                commands.addElement(c);
                canvas.addCommand(c);
            }
        }
    }

    public void select(int code) {
        // On press, the top item of the slot is remembered for the matching release. Codes other
        // than FIRE, LEFT and RIGHT map to slot 0.
        pressed = activeItem(slotOf(code));
        if (pressed != null) {
            pressed.enqueue();
        }
    }

    /**
     * The press is consumed on any release. The item completes only if the released key maps to
     * its slot.
     */
    public void focus(int code) {
        PendingRequest item = pressed;
        pressed = null;
        if (item != null && item.getKey() == slotOf(code)) {
            item.complete(host.getCursor(), host.getModel(), platform);
        }
    }

    public void commandAction(Command c, Displayable d) {
        ((ItemCommand) c).execute();
    }

    /**
     * A menu choice completes the item directly, without the press and release steps; the key is
     * unused.
     */
    public void onSelected(PendingRequest item, Integer key) {
        item.complete(host.getCursor(), host.getModel(), platform);
    }

    /**
     * The command type an item shows as: 0 for none (gone, outranked or key only).
     */
    private int typeOf(PendingRequest item) {
        int key = item.getKey();
        // Keys below -3, the LEFT and RIGHT slots among them, get no command. For -2 and -3 only
        // the top-priority item does.
        if (!items.contains(item) || key < -3 || (key != -1 && activeItem(key) != item)) {
            return 0;
        }
        // -1 maps to SCREEN (Options), -2 to OK and -3 to EXIT.
        return key == -1 ? Command.SCREEN : (key == -2 ? Command.OK : Command.EXIT);
    }

    private boolean hasCommand(PendingRequest item) {
        for (int i = 0; i < commands.size(); i++) {
            if (((ItemCommand) commands.elementAt(i)).getItem() == item) {
                return true;
            }
        }
        return false;
    }

    private synchronized PendingRequest activeItem(int key) {
        PendingRequest best = null;
        for (int i = 0; i < items.size(); i++) {
            PendingRequest item = (PendingRequest) items.elementAt(i);
            // Strictly greater, so among equal priorities the earliest registered item wins.
            if (item.getKey() == key && (best == null || item.getPriority() > best.getPriority())) {
                best = item;
            }
        }
        return best;
    }

    private static int slotOf(int code) {
        return code == Canvas.FIRE ? -2 : (code == Canvas.LEFT ? -6 : (code == Canvas.RIGHT ? -7 : 0));
    }
}
