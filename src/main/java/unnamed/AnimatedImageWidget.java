/*
 * Plays a frame animation. show() loads one image per path, sizes the widget once to the largest
 * frame around its current center, and starts a timer task that steps a shared frame index every
 * 200 ms, bouncing between the first and last frame. paint() draws the frame at that index. hide()
 * cancels the task and drops the images. The task reaches the index and frames through the static
 * accessors at the bottom.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedImageWidget extends Component {
	private String[] imagePaths;
	private Image[] images;
	private int frameIndex;
	private Timer timer;
	private TimerTask animationTask;
	/**
	 * Once true, computeBounds() keeps the current bounds; setting it back to false makes the next
	 * show() resize again.
	 */
	public boolean layoutDone;

	public AnimatedImageWidget(final String[] imagePaths) {
		this.layoutDone = false;
		this.imagePaths = imagePaths;
		this.timer = new Timer();
	}

	@Override
	public void paint(final Graphics graphics) {
		final Image image = this.images[this.frameIndex];
		final Rect bounds = this.getBounds();
		if (image != null) {
			graphics.drawImage(image, bounds.getWidth() / 2,
					bounds.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			// A frame whose image is null is not drawn; instead its path is passed up through
			// dispatchInput with code 100.
			this.dispatchInput(new StringGroup(100,
					this.imagePaths[this.frameIndex]));
		}
	}

	public void startAnimation() {
		if (this.animationTask == null) {
			this.frameIndex = 0;
			this.animationTask = new TimerTask() {
				private AnimatedImageWidget owner;
				private int direction;

				{
					this.owner = AnimatedImageWidget.this;
				}

				@Override
				public void run() {
					// hide() may have dropped the frames while this tick was already running
					final Image[] frames = AnimatedImageWidget.getImages(this.owner);
					if (frames == null) {
						return;
					}
					// bounce back and forth between the first and last frame
					if (AnimatedImageWidget.getFrameIndex(this.owner) == frames.length - 1) {
						// With a single frame the last index is also 0, so the index stays there.
						this.direction = frames.length > 1 ? -1 : 0;
					} else if (AnimatedImageWidget.getFrameIndex(this.owner) == 0) {
						this.direction = 1;
					}
					// The direction persists between ticks, so with 3 frames the index runs 0, 1,
					// 2, 1, 0, 1 and so on.
					AnimatedImageWidget.advanceFrame(this.owner, this.direction);
					this.owner.resetBounds();
				}
			};
			// The first step comes 200 ms after start, then one every 200 ms; the null check above
			// keeps a second task from being scheduled.
			this.timer.scheduleAtFixedRate(this.animationTask, 200L, 200L);
		}
	}

	public void stopAnimation() {
		if (this.animationTask != null) {
			this.animationTask.cancel();
			this.animationTask = null;
		}
	}

	@Override
	public void show() {
		this.images = new Image[this.imagePaths.length];
		for (int i = 0; i < this.imagePaths.length; ++i) {
			this.images[i] = ImageLoader.loadImage(this.imagePaths[i]);
		}
		this.computeBounds();
		super.show();
		this.startAnimation();
	}

	@Override
	public void hide() {
		// The task is cancelled before the images are cleared; a tick already running sees null
		// and returns.
		this.stopAnimation();
		this.images = null;
		super.hide();
	}

	private void computeBounds() {
		if (!this.layoutDone) {
			int maxWidth = 0;
			int maxHeight = 0;
			for (int k = 0; k < this.images.length; ++k) {
				final Image image = this.images[k];
				if (image != null) {
					if (image.getWidth() > maxWidth) {
						maxWidth = image.getWidth();
					}
					if (image.getHeight() > maxHeight) {
						maxHeight = image.getHeight();
					}
				}
			}
			final Rect bounds = this.getBounds();
			final int x = bounds.getX() + bounds.getWidth() / 2;
			final int y = bounds.getY() + bounds.getHeight() / 2;
			// Keeps the old center: bounds (10,20,100,60) have center (60,50), so a largest frame
			// of 40x30 gives bounds (40,35,40,30).
			this.setBounds(new Rect(x - maxWidth / 2, y - maxHeight / 2,
					maxWidth, maxHeight));
			this.layoutDone = true;
		}
	}

	public static int getFrameIndex(final AnimatedImageWidget animatedImageWidget) {
		return animatedImageWidget.frameIndex;
	}

	public static Image[] getImages(final AnimatedImageWidget animatedImageWidget) {
		return animatedImageWidget.images;
	}

	public static int advanceFrame(final AnimatedImageWidget animatedImageWidget,
			final int n) {
		return animatedImageWidget.frameIndex += n;
	}
}
