/*
 * Canvas that, each time it is shown, adds a centred image loaded from /powersaver.png over a
 * black fill, and removes all children when hidden. A key press followed by a release calls the
 * callback's proceed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Canvas that shows the power saver image on a black background and waits
 * for the user to press a key.
 */

public class PowerSaverCanvas extends ContainerCanvas {

    private final String        imagePath;
    private final int           alpha;

    private Callback powerSaverListener;

    private CenteredImage       icon;
    private boolean             keyDown;
    
    private final static ListView defaultView = new NoOpListView();

    public PowerSaverCanvas(Callback powerSaverListener) {
        super(new UpdateScheduler(defaultView), defaultView);
        imagePath = "/powersaver.png";
        alpha = 0;
        keyDown = false;
        this.powerSaverListener = powerSaverListener;
    }

    public void paint(Graphics g) {

        int prevColor = g.getColor();
        // The caller's colour is restored after the black fill, before the children paint through
        // super.paint.
        g.setColor(0x0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(prevColor);
        
        super.paint(g);
    }

    public void keyPressed(int keyCode) {
        keyDown = true;
    }

    public void keyReleased(int keyCode) {

        // Only a release that follows a press seen by this canvas proceeds, so a key already held
        // when the canvas appeared does nothing; hiding clears the flag.
        if (keyDown) {
            powerSaverListener.proceed();
            keyDown = false;
        }
    }

    public void showNotify() {
        icon = new CenteredImage(ImageLoader.loadImage(imagePath));
        display.addChild(icon);
        super.showNotify();
    }

    public void hideNotify() {
        super.hideNotify();
        display.removeAllChildren();
        icon = null;
        keyDown = false;
    }

}
