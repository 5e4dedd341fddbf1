package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * A text box whose caller can block until the user confirms or cancels.
 */
public class BlockingTextBox extends TextBox implements CommandListener {

    /**
     * onscreen button
     */
    private Command okCommand = new Command(Messages.get(70), Command.OK, 1);

    /**
     * onscreen button
     */
    private Command cancelCommand = new Command(Messages.get(64), Command.BACK, 1);

    /**
     * determine whether to stop blocking, or continue loop
     */
    private boolean waiting = true;

    private String result = null; // result from user input

    private String defaultValue; //default value

    /**
     * The lock is static, so every instance shares it and notifyAll wakes waiters on all text
     * boxes; each waiter then re-checks its own flag.
     */
    private static final int[] lock = new int[0];

    /**
     * general constructor for BlockingTextBox
     *
     * @param title        title text
     * @param text         default String
     * @param maxSize      specify maxChars for accepting input
     * @param constraints  input constraints
     */
    public BlockingTextBox(String title, String text, int maxSize, int constraints) {

        super(title, text, maxSize, constraints);
        defaultValue = text;
        // add commands and set this object as its own command listener
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    /**
     * Blocks the calling thread until a result is available.
     *
     * @return String  accept the result from user input.
     */
    public String awaitResult() {

        synchronized (lock) {
            // Loops until a command or useDefault clears the flag. An interrupt is printed and the
            // wait resumes, so this returns only with a result.
            while (waiting == true) {
                try {
                    // Must not be called on the UI thread, because commandAction would then never
                    // run to release it.
                    lock.wait();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * respond to the actions of buttons
     * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
     */
    public void commandAction(Command c, Displayable d) {
        //when "OK" button selected
        if (c.equals(okCommand)) {
            //save the entered text as the result
            result = this.getString();
            // stop blocking
            waiting = false;
        } else if (c.equals(cancelCommand)) {
            // Cancel yields the initial text rather than null. Commands other than OK and Cancel
            // still trigger notifyAll but leave the flag set, so waiters go back to waiting.
            result = defaultValue;
            //stop blocking
            waiting = false;
        }
        //wake up threads waiting for the lock
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Use the default for this TextBox as the result and stop blocking.
     */
    public void useDefault() {
        // Ends the wait without user input, using the same value as Cancel.
        result = defaultValue;
        waiting = false;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

}
