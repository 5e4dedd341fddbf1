/*
 * Shows a fixed interaction image while the reported value exceeds 1 and removes it otherwise,
 * then recomputes bounds.
 */
package unnamed;

public class InteractionHint extends Container implements IntListener {
   private CenteredImage image;

   public InteractionHint() {
      this.image = new CenteredImage(ImageLoader.loadImage("/interaction.png"));
   }

   public void onIndex(final int n) {
      if (n > 1) {
         this.addChild(this.image);
      } else {
         this.removeChild(this.image);
      }
      this.resetBounds();
   }
}
