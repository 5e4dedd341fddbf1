/*
 * Draws a volume bar: a colour fill, optional whole tiles, the off image, then the on image
 * clipped to a width that grows with the level. Images are loaded in show and dropped in hide, so
 * while hidden only the fill is painted. Of the ConfigSink calls only setWidth acts, taking the
 * level index the RadioPlayer sends.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VolumeIndicator extends Component implements ConfigSink {

    private int level = 5;
    private Image tileImage;
    private Image volumeOnImage;
    private Image volumeOffImage;
    private final int color;
    private final int iconSize;
    private final int iconOffset;
    private final boolean tiled;

    public VolumeIndicator(int color, int iconSize, int iconOffset, boolean tiled) {
        this.color = color;
        this.iconSize = iconSize;
        this.iconOffset = iconOffset;
        this.tiled = tiled;
    }

    public void paint(Graphics g) {
        g.setColor(color);
        g.fillRect(0, 0,getBounds().getWidth(), getBounds().getHeight());
        if (volumeOnImage != null && volumeOffImage != null) {
            
            Rect bounds = getBounds();
            Rect prev = ClipUtils.getClip(g);
            if (tiled){
                int tilesize = tileImage.getWidth();
                // Only whole tiles are drawn, e.g. width 50 with 16-pixel tiles draws at 0, 16 and
                // 32, leaving the last 2 pixels as fill.
                for(int i = 0; i <= bounds.getWidth()-tilesize; i += tilesize){
                    g.drawImage(tileImage, i, 0, Graphics.LEFT | Graphics.TOP);
                }
            }
            // Level 2 with 10-pixel icons and offset 4 reveals 34 pixels of the on image; setClip
            // replaces the previous clip, which is restored afterwards.
            int clipWidth = ((level + 1) * iconSize) + iconOffset;
            int xOffset = iconOffset;
            g.drawImage(volumeOffImage, xOffset, bounds.getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
            g.setClip(0,0,clipWidth,bounds.getHeight());
            g.drawImage(volumeOnImage, xOffset, bounds.getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
            ClipUtils.setClip(g,prev);
        }
    }

    public void setLevel(int value) {
        level = value;
    }

    public void show() {
        if (tiled) {
            tileImage = ImageLoader.loadImage("/white_tile.png");
        }
        volumeOnImage = ImageLoader.loadImage("/volume_on.png");
        volumeOffImage = ImageLoader.loadImage("/volume_off.png");
        super.show();
    }

    public void hide() {
        tileImage = null;
        volumeOnImage = null;
        volumeOffImage = null;
        super.hide();
    }
    
    public void setValue(String newfreq) {

    }

    public void setWidth(int width){
        setLevel(width);
        resetBounds();
    }
    
    public void setHeight(int state) {

    }

    public void setEnabled(boolean enabled) {
    }

}
