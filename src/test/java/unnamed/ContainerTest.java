package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ContainerTest {

    private static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off the alpha byte so colours compare as plain RGB.
        return rgb[0] & 0xffffff;
    }

    @BeforeClass
    public static void phone() throws Exception {
        Phone.start(new String[0]);
    }

    @Test
    public void higherZOrderIsPaintedOver() throws Exception {
        Image muteImg = Image.createImage(10, 10);
        Graphics ig = muteImg.getGraphics();
        ig.setColor(0x000000);
        ig.fillRect(0, 0, 10, 10);

        UpdateScheduler canvas = new UpdateScheduler(new NoOpListView());
        canvas.setBounds(new Rect(0, 0, 240, 60));
        BackgroundPanel content = new BackgroundPanel(0xff0000);
        content.setBounds(new Rect(0, 8, 240, 52));
        ToggleButton mute = new ToggleButton(new CenteredImage(muteImg));
        // One above the content, so the button paints over it whatever the order of adding.
        mute.setZOrder(content.getZOrder() + 1);
        mute.setBounds(new Rect(230, 8, 10, 10));
        mute.setEnabled(true);
        // added before the content, yet it stays over it
        canvas.addChild(mute);
        canvas.addChild(content);

        Image screen = Image.createImage(240, 60);
        canvas.paint(screen.getGraphics());
        // Inside the button: its black image.
        assertEquals(0x000000, pixel(screen, 235, 12));
        // Inside the content only: its red background.
        assertEquals(0xff0000, pixel(screen, 100, 30));
        // Row 2 lies above the content, which starts at y 8, so no child paints it.
        assertEquals(0xffffff, pixel(screen, 100, 2));
    }

    @Test
    public void movedComponentTakesItsListenersAlong() {
        final Vector removed = new Vector();
        UpdateScheduler from = new UpdateScheduler(new NoOpListView() {
            public void hideItem(PendingRequest item) { // the scheduler's removal
                removed.addElement(item);
            }
        });
        from.show();
        Container c = new Container();
        from.addChild(c);
        PendingRequest listener = new PendingRequest(0, 0, 0, null);
        c.addListener(listener);
        UpdateScheduler to = new UpdateScheduler(new NoOpListView());
        to.show();
        // Adding the child to a second scheduler moves it, and its listener has to leave the first
        // scheduler's view.
        to.addChild(c);
        assertTrue(removed.contains(listener));
    }

    @Test
    public void singleFrameAnimationKeepsPainting() throws Exception {
        AnimatedImageWidget w = new AnimatedImageWidget(new String[] {"/mute.png"});
        w.show();
        Thread.sleep(300); // one tick of 200 ms
        // With a single frame, a paint after a tick must still work.
        w.paint(Image.createImage(20, 20).getGraphics());
        w.hide();
    }
}
