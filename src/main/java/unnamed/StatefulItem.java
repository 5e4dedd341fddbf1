/*
 * Widget with three skin images, named by keys and fetched from a resource loader, that swaps the
 * visible skin as its locked and selected states change. The loader arrives through dispatch. show
 * loads the three images and adds the current one as a child, and hide removes it and drops all
 * three. A PendingRequest is attached only while the item is selected. onBegin and onEnd lock and
 * unlock the item, and onProcess runs the state's action and then unlocks it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class StatefulItem extends NamedWidget
    implements Dispatcher, ProcessListener
{

  private CenteredImage normalSkin;
  private CenteredImage selectedSkin;
  private CenteredImage disabledSkin;
  private String normalKey;
  private String selectedKey;
  private String disabledKey;
  private ResourceLoader resolver;
  private PendingRequest button;

  public StatefulItem(String id, String regionId,
                      String normalKey, String selectedKey, String disabledKey)
  {

    super(id, regionId);

    this.normalKey = normalKey;
    this.selectedKey = selectedKey;
    this.disabledKey = disabledKey;

    // The request starts cancelled; setSelected attaches it as a listener only while the item is
    // selected.
    this.button = new PendingRequest(-1, -2, 10, this);

    button.setCancelled(true);

  }

  /**
   * One descriptor per skin key, each accepting the image MIME types, so all three images are
   * requested.
   */
  public NamedValues[] getChildren() {
    return new NamedValues[]{new NamedValues(normalKey, ImageElement.IMAGE_MIME_TYPES),
                             new NamedValues(selectedKey, ImageElement.IMAGE_MIME_TYPES),
                             new NamedValues(disabledKey, ImageElement.IMAGE_MIME_TYPES)};
  }

  /**
   * The key is ignored, and each dispatch replaces the loader used by the next show.
   */
  public void dispatch(String key, ResourceLoader resolver) {
    this.resolver = resolver;
  }

  public boolean setSelected(boolean selected) {

    // Check skins
    CenteredImage oldSkin = currentSkin();

    super.setSelected(selected);

    swapSkin(oldSkin);

    if (selected) {
      addListener(button);
    } else {
      removeListener(button);
    }
    return true;
  }

  private void swapSkin(CenteredImage oldSkin) {
    // Check skins
    CenteredImage newSkin = currentSkin();

    // Before show or after hide the skins are null and nothing is swapped.
    if ((oldSkin == null) || (newSkin == null)) {
      return;
    }

    replaceChild(oldSkin, newSkin);
  }

  private void setPressed(boolean p) {
    if (isLocked() != p) {

      CenteredImage oldSkin = currentSkin();

      // Locking changes which skin currentSkin returns, so the swap and bounds reset must follow
      // it.
      setLocked(p);

      swapSkin(oldSkin);
      resetBounds();
    }
  }

  public void onBegin(PendingRequest r) {
    setPressed(true);
  }

  public void onEnd(PendingRequest r) {
    setPressed(false);
  }

  public void onProcess(PendingRequest r, TerminalInfo info, Connection probe,
                        Platform ui) {

    // The state's action runs first, and the pressed look is cleared afterwards.
    if (state != null) {
      state.execute(info, probe, ui);
    }

    if (isLocked()) {

      CenteredImage oldSkin = currentSkin();

      setLocked(false);
      swapSkin(oldSkin);

    }
  }

  public void paint(Graphics g) {
    super.paint(g);

    if (currentSkin() == null) {
      return;
    }
  }

  public void show() {
    // Without a loader, show only calls the base class and no skin is added. If any image fails to
    // load, no skin is added, and a StringGroup carrying the three keys joined together is
    // dispatched instead.
    if (resolver != null) {
      try {
        normalSkin = new CenteredImage(resolver.loadImage(normalKey));
        selectedSkin = new CenteredImage(resolver.loadImage(selectedKey));
        disabledSkin = new CenteredImage(resolver.loadImage(disabledKey));
        addChild(currentSkin());
      } catch (ContentException e) {
        dispatchInput(new StringGroup(100, normalKey + selectedKey + disabledKey));
      }
    }
    super.show();
  }

  public void hide() {
    // Removes whichever skin is current before the references are cleared.
    removeChild((Component) currentSkin());

    normalSkin = null;
    selectedSkin = null;
    disabledSkin = null;

    super.hide();
  }

  /**
   * Locked picks selectedSkin, otherwise selected picks disabledSkin, otherwise normalSkin; locked
   * takes precedence when both hold.
   */
  private CenteredImage currentSkin() {
    CenteredImage cur = this.normalSkin;

    if (isLocked()) {
      cur = selectedSkin;
    } else if (isSelected()) {
      cur = disabledSkin;
    }

    return cur;
  }

  public String toString() {
    return super.toString();
  }

  /**
   * The copy is cast to StatefulItem and given this item's loader, so it can load its skins on
   * show without waiting for a dispatch of its own.
   */
  public ColoredItem copy() {
    ColoredItem item = super.copy();
    ((StatefulItem) item).dispatch(normalKey, resolver);
    return item;
  }

  /**
   * Builds a fresh item from the id, the name and the three keys; loaded skins and the loader are
   * not carried over.
   */
  public ColoredItem duplicate() {
    return new StatefulItem(getId(), getName(), normalKey, selectedKey, disabledKey);
  }

  /**
   * Enabled only while it has a child, which in this class happens once show adds a skin.
   */
  public boolean isEnabled() {
    // Disabled when empty
    return hasChildren() && super.isEnabled();
  }
}
