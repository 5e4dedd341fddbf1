package unnamed;

/**
 * Parses a WIDGETFOCUS element; FOCUSSEQ orders widget focus within a slide.
 */
public class WidgetFocusFactory extends ElementBuilder {
   public WidgetFocusFactory() {
      super("WIDGETFOCUS");
      this.attributes.addRequired("SLIDEID");
      this.attributes.addRequired("WIDGETID");
      this.attributes.addRequired("FOCUSSEQ");
   }

   @Override
   public Content createDefault() throws ConfigException {
      return new ServerEndpoint(this.attributes.getValue("SLIDEID"), this.attributes.getValue("WIDGETID"), this.attributes.getInt("FOCUSSEQ"));
   }
}
