/*
 * A colored item carrying a string id, a selected flag, a locked flag and an attached action set;
 * subclasses supply duplicate().
 */
package unnamed;

public abstract class NamedWidget extends ColoredItem {
   private boolean selected;
   public String id;
   private boolean locked;
   public ActionSet state;

   public NamedWidget(final String id, final String regionId) {
      super(regionId);
      this.selected = false;
      this.locked = false;
      this.id = id;
      this.state = null;
   }

   public void setState(final ActionSet state) {
      this.state = state;
   }

   /**
    * Always reports success; updateSelection() ignores its second flag and forwards to this
    * method.
    */
   public boolean setSelected(final boolean selected) {
      this.selected = selected;
      return true;
   }

   public boolean updateSelection(final boolean b, final boolean b2) {
      return this.setSelected(b);
   }

   public boolean isSelected() {
      return this.selected;
   }

   public void setLocked(final boolean locked) {
      this.locked = locked;
   }

   public boolean isLocked() {
      return this.locked;
   }

   public String getId() {
      return this.id;
   }

   @Override
   public ColoredItem copy() {
      // Relies on super.copy() returning a NamedWidget; the copy shares this widget's action set
      // object.
      final ColoredItem copy = super.copy();
      ((NamedWidget) copy).setState(this.state);
      return copy;
   }

   public abstract ColoredItem duplicate();
}
