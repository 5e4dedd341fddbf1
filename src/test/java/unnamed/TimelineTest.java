package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * Blocks offered to the Presenter play on its TimelineController: slides follow each other on
 * time, stacks of higher priority take over, the keys move focus and pick subsequences, and a
 * paused show resumes at its broadcast offset.
 */
public class TimelineTest {

    private Presenter presenter;
    private ListViewImpl keys;
    private UpdateScheduler root;

    @Before
    public void startPresenter() {
        presenter = new Presenter(new Settings(), new ItemAction((byte) 0, (byte) 0, (byte) 0, null), null, null);
        keys = new ListViewImpl(null, presenter);
        root = new UpdateScheduler(keys);
        root.addChild(presenter);
        root.show();
        presenter.setTitle("1");
    }

    private static Slide slide(String id, NamedWidget... widgets) {
        Slide slide = new Slide(id, id + ".vste", null, new Vector(Arrays.asList(widgets)));
        for (int i = 0; i < widgets.length; i++) {
            slide.addChild(widgets[i]);
        }
        slide.setFocusRegistry(new ScrollController(new Settings()));
        return slide;
    }

    private void offer(TimedTask task) {
        presenter.onBlockChanged(task, task.getTiming());
    }

    /** A block of the given flags from start to end, in ms from now. */
    private static BlockInfo block(int flags, long start, long end) {
        long now = System.currentTimeMillis();
        return new BlockInfo((byte) flags, "b", null, now + start, now + 60000, now + end, null, 0, new ClockSync(), 0);
    }

    private static Sequence twoShows(long first) {
        return new Sequence("s", new an("s", new TimedSequence[] {new Show("1", "news", first),
                new Show("2", "quiz", 30000)}), new SubSequence[0], null, (byte) 1);
    }

    private static Sequence oneShow(String slideId, long duration) {
        return new Sequence("s", new an("s", new TimedSequence[] {new Show(slideId, slideId, duration)}),
                new SubSequence[0], null, (byte) 1);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void press(int key) {
        keys.select(key);
        keys.focus(key);
    }

    @Test
    public void slidesShowFromTheBlockStartOneAfterAnother() throws Exception {
        Slide news = slide("news"), quiz = slide("quiz");
        BlockInfo timing = block(1, 300, 30000);
        offer(new StandardStep(twoShows(300), new VariableSet(new Slide[] {news, quiz}), timing));
        assertFalse(news.isShown());
        waitFor(news::isShown);
        assertTrue(System.currentTimeMillis() >= timing.getStart());
        assertFalse(quiz.isShown());
        waitFor(() -> quiz.isShown() && !news.isShown());
    }

    @Test
    public void higherStackDisplacesLowerUntilItsBlockEnds() throws Exception {
        Slide logo = slide("logo"), news = slide("news");
        offer(new InteractiveStep(oneShow("logo", 60000), new VariableSet(new Slide[] {logo}), block(8, 0, 0)));
        waitFor(logo::isShown);
        offer(new StandardStep(oneShow("news", 300), new VariableSet(new Slide[] {news}), block(1, 0, 30000)));
        waitFor(() -> news.isShown() && !logo.isShown());
        waitFor(() -> logo.isShown() && !news.isShown());
    }

    @Test
    public void keysMoveFocusAndSelectionSwitchesToSubsequence() throws Exception {
        // in FOCUSSEQ order w3 (0), w0 (1), w1 (5), w2 (9)
        int[] focusSeq = {1, 5, 9, 0};
        StatefulItem[] w = new StatefulItem[4];
        Vector focus = new Vector();
        for (int i = 0; i < w.length; i++) {
            w[i] = new StatefulItem("w" + i, "r" + i, "n", "s", "d");
            focus.addElement(new ServerEndpoint("ask", "w" + i, focusSeq[i]));
        }
        Slide ask = slide("ask", w), thanks = slide("thanks");
        WidgetConfig widgets = new WidgetConfig(new Vector(Arrays.asList(new ActionSet("ask", "w0", "thanks", null, null))), focus);
        Sequence show = new Sequence("s", new an("main", new TimedSequence[] {new Show("ask", "ask", 30000)}),
                new SubSequence[] {new SubSequence("thanks", false, null, new TimedSequence[] {new Show("t", "thanks", 30000)})},
                widgets, (byte) 1);
        offer(new StandardStep(show, new VariableSet(new Slide[] {ask, thanks}), block(1, 0, 30000)));
        waitFor(ask::isShown);
        assertTrue(w[3].isSelected());
        press(Canvas.RIGHT);
        assertTrue(w[0].isSelected() && !w[3].isSelected());
        press(Canvas.FIRE);
        waitFor(() -> thanks.isShown() && !ask.isShown());
    }

    @Test(timeout = 10000)
    public void lateBlockPlaysFromItsOffsetAndResumesAfterPause() throws Exception {
        Slide news = slide("news"), quiz = slide("quiz");
        offer(new StandardStep(twoShows(500), new VariableSet(new Slide[] {news, quiz}), block(1, -1000, 30000)));
        waitFor(() -> news.isShown() || quiz.isShown());
        assertTrue(quiz.isShown());
        presenter.setVisible(false);
        assertFalse(quiz.isShown());
        presenter.setEnabled(true);
        waitFor(quiz::isShown);
        // stopping right after a pause must not wait forever for the timeline worker
        presenter.setVisible(false);
        presenter.setEnabled(true);
        presenter.setVisible(false);
        presenter.setMode(0);
    }

    @Test
    public void statusMessageIsPaintedOnceTheScreenHasItsSize() throws Exception {
        Phone.start(new String[0]);
        root.setBounds(new Rect(0, 0, 240, 200));
        Image screen = Image.createImage(240, 200);
        root.paint(screen.getGraphics());
        int[] rgb = new int[240 * 200];
        screen.getRGB(rgb, 0, 240, 0, 0, 240, 200);
        assertTrue(Arrays.stream(rgb).anyMatch(c -> (c & 0xffffff) == 0));
    }
}
