/*
 * A slide container that loads a layout template and an optional stylesheet, builds its widgets,
 * and cycles a selection among named widgets using two arrow requests. dispatch() counts delivered
 * resources and calls loadContent() once every entry from getChildren() has arrived. loadContent()
 * applies the template, records its layout as bounds2, and adds each styled widget.
 * selectFocusWidgets() gathers this slide's WidgetFocus entries into focusStack, and onProcess()
 * moves the selection under focusLock. setBounds() positions and shrinks the slide to bounds2.
 * show() hands the scroll wrappers to the focus registry and reports the focus count.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Slide extends Container implements Content, Dispatcher,
      ProcessListener {
   private String slideId;
   /**
    * Layout rectangle taken from the template; an x or y of Integer.MIN_VALUE means center on that
    * axis. It is null until loadContent() runs.
    */
   public Rect bounds2;
   private String contentId;
   private String overlayId;
   private Vector widgets;
   private CircularList focusStack;
   private PendingRequest leftArrow;
   private PendingRequest rightArrow;
   /**
    * AutoScrollPane wrappers built by addWidget(); show() hands them to focusRegistry.
    */
   private Vector focusSequence;
   private int backgroundColor;
   /**
    * Zero-length array used only as the monitor for selection changes.
    */
   private final int[] focusLock = new int[0];
   /**
    * Resources delivered so far through dispatch(), compared against getChildren().length.
    */
   private int loadedCount;
   private ScrollController focusRegistry;
   private IntListener navigationListener;

   public Slide(final String slideId, final String contentId,
         final String overlayId, final Vector widgets) {
      this.slideId = slideId;
      this.focusStack = new CircularList();
      this.focusSequence = new Vector(1, 1);
      this.contentId = contentId;
      this.overlayId = overlayId;
      this.widgets = widgets;
      this.loadedCount = 0;
      this.backgroundColor = -1;
      // Both requests are listened for only when more than one widget can take focus; onProcess()
      // tells them apart with equals().
      this.leftArrow = new PendingRequest(-6, -6, 10, this);
      this.rightArrow = new PendingRequest(-5, -7, 10, this);
   }

   public void selectFocusWidgets(final WidgetConfig list) {
      // Orders focus entries by their FOCUSSEQ.
      final SortedList list2 = new SortedList(2, 1, new ObjectComparator() {
         // Returns -1 when the first argument has the higher FOCUSSEQ, 1 when it has the lower,
         // and 0 when they are equal; any non-WidgetFocus argument throws ClassCastException.
         public int compare(final Object o, final Object o2) {
            int n = 0;
            if (o instanceof WidgetFocus && o2 instanceof WidgetFocus) {
               final int seq = ((WidgetFocus) o2).getFocusSeq();
               final int seq2 = ((WidgetFocus) o).getFocusSeq();
               if (seq < seq2) {
                  n = -1;
               } else if (seq2 < seq) {
                  n = 1;
               }
               return n;
            }
            throw new ClassCastException(new StringBuffer().append("Either ").append(o).append(" or ").append(o2).append(" is not of type WidgetFocus").toString());
         }
      });
      final Vector extras = list.getExtras();
      for (int i = 0; i < extras.size(); ++i) {
         final WidgetFocus focus = (WidgetFocus) extras.elementAt(i);
         // Only entries whose slide id matches this slide are kept.
         if (focus.getSlideId().equals(this.slideId)) {
            list2.insertSorted(focus);
         }
      }
      for (int j = 0; j < list2.size(); ++j) {
         // Widget ids with no matching NamedWidget are skipped; each widget that is found starts
         // deselected.
         final NamedWidget widgetByName = this.findWidgetByName(((WidgetFocus) list2.get(j)).getWidgetId());
         if (widgetByName != null) {
            widgetByName.updateSelection(false, false);
            this.focusStack.add(widgetByName);
         }
      }
      // With zero or one entry there is nothing to cycle, so the arrows are not registered.
      if (this.focusStack.getSize() > 1) {
         this.addListener(this.leftArrow);
         this.addListener(this.rightArrow);
      }
   }

   /**
    * Linear search by id; returns the first match, or null.
    */
   public NamedWidget findWidgetByName(final String s) {
      NamedWidget namedWidget = null;
      for (int i = 0; i < this.widgets.size(); ++i) {
         final ColoredItem coloredItem = (ColoredItem) this.widgets.elementAt(i);
         if (coloredItem instanceof NamedWidget) {
            final NamedWidget namedWidget2 = (NamedWidget) coloredItem;
            if (namedWidget2.getId().equals(s)) {
               namedWidget = namedWidget2;
               break;
            }
         }
      }
      return namedWidget;
   }

   public String getSlideId() {
      return this.slideId;
   }

   /**
    * The content template always comes first, and the overlay stylesheet follows only when
    * overlayId is set. The array length is the number of dispatch() calls that loadContent() waits
    * for.
    */
   public NamedValues[] getChildren() {
      if (this.hasOverlay()) {
         return new NamedValues[] { new NamedValues(this.contentId, Template.MIME_TYPES), new NamedValues(this.overlayId, TextFormatter.STYLESHEET_MIME_TYPES) };
      }
      return new NamedValues[] { new NamedValues(this.contentId, Template.MIME_TYPES) };
   }

   private boolean hasOverlay() {
      return this.overlayId != null;
   }

   private void notifyCount(final int n) {
      if (this.navigationListener != null) {
         this.navigationListener.onIndex(n);
      }
   }

   public void dispatch(final String s, final ResourceLoader resourceLoader) throws ContentException {
      // With an overlay, the second call triggers loadContent(); without one, the first call does.
      // Later calls do not reload, because the count then exceeds the length.
      ++this.loadedCount;
      if (this.getChildren().length == this.loadedCount) {
         this.loadContent(resourceLoader);
      }
   }

   public void loadContent(final ResourceLoader resourceLoader) throws ContentException {
      final Template audio = resourceLoader.loadTemplate(this.contentId);
      // The template maps the current widget list to the list used from here on.
      this.widgets = audio.apply(this.widgets);
      final TextFormatter formatter;
      final TemplateLayout filter = audio.getLayout();
      // Must be set before setBounds() runs, since positionWithin() and fitToContent() read it.
      this.bounds2 = new Rect(filter.getX(), filter.getY(), filter.getWidth(), filter.getHeight());
      if (this.hasOverlay()) {
         formatter = resourceLoader.loadStylesheet(this.overlayId);
         formatter.applyStyle(this, audio.getLayout());
      } else {
         formatter = new TextFormatter();
      }
      for (int i = 0; i < this.widgets.size(); ++i) {
         final ColoredItem coloredItem = (ColoredItem) this.widgets.elementAt(i);
         // Each widget is styled before it is added; without an overlay a default TextFormatter is
         // used.
         coloredItem.accept(formatter);
         this.addWidget(coloredItem);
      }
   }

   private void addWidget(final ColoredItem coloredItem) {
      // An item is wrapped in an AutoScrollPane and queued for the registry only when a registry
      // is already set and the item is Selectable with a nonzero type. A registry set after
      // loading leaves earlier widgets unwrapped.
      if (this.focusRegistry != null && coloredItem instanceof Selectable && coloredItem.getType() != 0) {
         final AutoScrollPane autoScrollPane = new AutoScrollPane((Selectable) coloredItem);
         this.focusSequence.addElement(autoScrollPane);
         this.addChild(autoScrollPane);
      } else {
         this.addChild(coloredItem);
      }
   }

   @Override
   public void dispatchInput(final StringGroup stringGroup) {
      // Tags the message with this slide's id before passing it up.
      stringGroup.add(new StringBuffer().append("Slide-id:").append(this.slideId).toString());
      super.dispatchInput(stringGroup);
   }

   /**
    * Matches on title and returns the first match, or null; s must not be null.
    */
   public TextInputField findInputByName(final String s) {
      TextInputField textInputField = null;
      for (int i = 0; i < this.widgets.size(); ++i) {
         final ColoredItem coloredItem = (ColoredItem) this.widgets.elementAt(i);
         if (coloredItem instanceof TextInputField) {
            final TextInputField textInputField2 = (TextInputField) coloredItem;
            if (s.equals(textInputField2.getTitle())) {
               textInputField = textInputField2;
               break;
            }
         }
      }
      return textInputField;
   }

   @Override
   public String toString() {
      return super.toString();
   }

   public void setFocusRegistry(final ScrollController focusRegistry) {
      this.focusRegistry = focusRegistry;
   }

   public void setNavigationListener(final IntListener navigationListener) {
      this.navigationListener = navigationListener;
   }

   /**
    * Attaches each action set to the widget named by its target, skipping unknown targets, then
    * moves the selection back to the start of the cycle.
    */
   public void restoreState(final ActionSet[] array) {
      for (int i = 0; i < array.length; ++i) {
         final ActionSet actionSet = array[i];
         final NamedWidget widgetByName = this.findWidgetByName(actionSet.getTarget());
         if (widgetByName != null) {
            widgetByName.setState(actionSet);
         }
      }
      // Deselects the current entry, resets the cycle, and selects whatever peek() returns
      // afterwards.
      if (this.focusStack.getSize() > 0) {
         ((NamedWidget) this.focusStack.peek()).updateSelection(false, false);
         this.focusStack.reset();
         ((NamedWidget) this.focusStack.peek()).setSelected(true);
      }
   }

   /**
    * Calls onAction() on every text input and reports a count of 0 to the navigation listener.
    */
   public void resetInputs() {
      for (int i = 0; i < this.widgets.size(); ++i) {
         final ColoredItem coloredItem = (ColoredItem) this.widgets.elementAt(i);
         if (coloredItem instanceof TextInputField) {
            ((TextInputField) coloredItem).onAction();
         }
      }
      this.notifyCount(0);
   }

   public void onBegin(final PendingRequest pendingRequest) {
   }

   public void onEnd(final PendingRequest pendingRequest) {
   }

   private void swapFocus(final NamedWidget namedWidget,
         final NamedWidget namedWidget2) {
      synchronized (this.focusLock) {
         namedWidget.setSelected(false);
         namedWidget2.setSelected(true);
      }
   }

   public void onProcess(final PendingRequest pendingRequest,
         final TerminalInfo terminalInfo, final Connection connection,
         final Platform platform) {
      if (pendingRequest.equals(this.leftArrow)) {
         synchronized (this.focusLock) {
            if (this.focusStack.getSize() > 1) {
               // Arguments are evaluated left to right, so peek() yields the current widget, which
               // is deselected, before previous() or next() returns the widget to select.
               this.swapFocus((NamedWidget) this.focusStack.peek(), (NamedWidget) this.focusStack.previous());
            }
         }
      } else if (pendingRequest.equals(this.rightArrow)) {
         synchronized (this.focusLock) {
            if (this.focusStack.getSize() > 1) {
               this.swapFocus((NamedWidget) this.focusStack.peek(), (NamedWidget) this.focusStack.next());
            }
         }
      }
      // Runs for every request, whether it matched an arrow or not.
      this.resetBounds();
   }

   @Override
   public void paint(final Graphics graphics) {
      // Fills the whole slide before the children paint, then restores the caller's color. The
      // default of -1 has its high byte ignored by setColor, which gives white.
      final int color = graphics.getColor();
      graphics.setColor(this.backgroundColor);
      graphics.fillRect(0, 0, this.getBounds().width, this.getBounds().height);
      graphics.setColor(color);
      super.paint(graphics);
   }

   @Override
   public void show() {
      super.show();
      // Expects a registry set through setFocusRegistry().
      this.focusRegistry.setItems(this.focusSequence);
      this.notifyCount(this.focusStack.getSize());
   }

   public void setBackgroundColor(final int backgroundColor) {
      this.backgroundColor = backgroundColor;
   }

   @Override
   public void setBounds(final Rect rect) {
      Rect rect2 = rect;
      // EMPTY_RECT passes through unchanged; any other rect is positioned by bounds2 and then
      // shrunk to it.
      if (!rect.equals(Component.EMPTY_RECT)) {
         rect2 = this.fitToContent(this.positionWithin(rect2));
      }
      super.setBounds(rect2);
   }

   /**
    * Each size shrinks to bounds2 only where bounds2 is smaller; x and y are kept.
    */
   private Rect fitToContent(final Rect rect) {
      int width = rect.width;
      int height = rect.height;
      if (this.bounds2.getWidth() < rect.getWidth()) {
         width = this.bounds2.getWidth();
      }
      if (this.bounds2.getHeight() < rect.getHeight()) {
         height = this.bounds2.getHeight();
      }
      return new Rect(rect.getX(), rect.getY(), width, height);
   }

   /**
    * Computes an offset from bounds2 and keeps the rect's size; the centered offset uses only
    * sizes, not rect.x or rect.y.
    */
   private Rect positionWithin(final Rect rect) {
      int y = rect.y;
      int x = rect.x;
      if (this.bounds2 != null) {
         // Integer.MIN_VALUE means "center along this axis"
         if (this.bounds2.getY() == Integer.MIN_VALUE) {
            if (this.bounds2.getHeight() < rect.getHeight()) {
               // Example: a bounds2 height of 100 in a rect 300 high gives y = (300 - 100) / 2 =
               // 100. A fixed y of -5 becomes 0.
               y = (rect.getHeight() - this.bounds2.getHeight()) / 2;
            }
         } else {
            y = Math.max(this.bounds2.getY(), 0);
         }
         if (this.bounds2.getX() == Integer.MIN_VALUE) {
            if (this.bounds2.getWidth() < rect.getWidth()) {
               x = (rect.getWidth() - this.bounds2.getWidth()) / 2;
            }
         } else {
            x = Math.max(this.bounds2.getX(), 0);
         }
      }
      return new Rect(x, y, rect.getWidth(), rect.getHeight());
   }
}
