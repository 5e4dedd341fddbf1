/*
 * Implements each ProcessListener callback as an empty method, so subclasses override only those
 * they need.
 */
package unnamed;

public class EmptyEventListener implements ProcessListener {

    public void onBegin(PendingRequest sender) {

    }

    public void onEnd(PendingRequest sender) {

    }

    public void onProcess(PendingRequest sender, TerminalInfo req, Connection connection, Platform context) {

    }

}
