/*
 * Splash screen that shows an image and plays a MIDI tune. It calls its callback once, when the
 * music stops, ends or fails, or when a key is pressed, but not before 3000 ms have passed since
 * the screen was shown. showNotify loads the image and starts the clock, and hideNotify drops the
 * image. Every exit path goes through closePlayer, whose flag makes the callback fire only for the
 * first caller.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class SplashCanvas extends Canvas implements PlayerListener {

  private final Callback callback;

  private Image splashImage = null;
  private Player player = null;
  private long startTime;
  private long minDisplayTime = 3000L;
  private boolean finished = false;
  private final String title;

  public void startMusic() {
    try {
      player = Manager.createPlayer(getClass().getResourceAsStream("/VR_Matrix1.mid"), "audio/midi");
      player.addPlayerListener(this);
      player.prefetch();
      player.start();
    } catch (Exception e) {
      // Any failure while creating, prefetching or starting the player goes straight to
      // closePlayer, so the splash still finishes after the minimum time.
      closePlayer();
    }
  }

  public void playerUpdate(Player player, String event, Object eventData) {
    // Events from any other player are ignored; stop, end of media, device loss and error each
    // close the player and end the splash.
    if (player.equals(this.player)) {
      if (event.equals(PlayerListener.STOPPED) || event.equals(PlayerListener.END_OF_MEDIA)) {
        closePlayer();
      } else if (event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
        closePlayer();
      } else if (event.equals(PlayerListener.ERROR)) {
        closePlayer();
      }
    }
  }

  private void closePlayer() {
    try {
      // An already closed player is skipped, but the finally block below still runs.
      if (player != null && player.getState() != Player.CLOSED) {
        player.deallocate();
        player.removePlayerListener(this);
        player.close();
      }
    } catch (IllegalStateException e) {
    } finally {
      // Keep the splash screen up for at least the minimum display time. The flag is tested and
      // set at once, so of a key and the player's end only the first goes on.
      boolean first;
      synchronized (this) {
        first = !finished;
        finished = true;
      }
      if (first) {
        long currentTime = new Date().getTime();
        // For example, if the screen was shown at 1000 and a key is pressed at 2200, the first
        // wait is 1800 ms and the callback runs once the clock reaches 4000. If showNotify never
        // ran, startTime is 0 and the loop is skipped.
        while ((currentTime - startTime) < minDisplayTime) {
          synchronized (this) {
            try {
              // Waits for the time left; the loop re-reads the clock and repeats until the minimum
              // is reached.
              wait(minDisplayTime - (currentTime - startTime));
            } catch (InterruptedException ex) {
              // We'll have to sleep again
            }
          }
          currentTime = new Date().getTime();
        }
        callback.proceed();
      }
    }
  }

  public void paint(Graphics g) {
    g.setColor(0xFFFFFF);
    // Clears a fixed 240 by 240 area to white before drawing the image at the top-left corner.
    g.fillRect(0, 0, 240, 240);

    if (splashImage != null) {
      g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
  }

  /**
   * Releases the image while the canvas is hidden; showNotify reloads it and restarts the
   * minimum-time clock.
   */
  public void hideNotify() {
    super.hideNotify();
    splashImage = null;
  }

  public void showNotify() {
    super.showNotify();
    splashImage = ImageLoader.loadImage("/splash.png");
    startTime = new Date().getTime();
  }

  /**
   * Any key ends the splash, subject to the minimum display time.
   */
  public void keyPressed(int keyCode) {
    closePlayer();
  }

  public SplashCanvas(String title, Callback callback) {
    this.title = title;
    this.callback = callback;
  }
}
