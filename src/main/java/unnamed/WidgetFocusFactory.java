package unnamed;

/**
 * Parses a WIDGETFOCUS element; FOCUSSEQ orders widget focus within a slide.
 */
public class WidgetFocusFactory extends Command2 {
   public WidgetFocusFactory() {
      super("WIDGETFOCUS");
      this.attributes.declare("SLIDEID");
      this.attributes.declare("WIDGETID");
      this.attributes.declare("FOCUSSEQ");
   }

   @Override
   public Content createDefault() throws ConfigException {
      return new ServerEndpoint(this.attributes.getString("SLIDEID"), this.attributes.getString("WIDGETID"), this.attributes.getInt("FOCUSSEQ"));
   }
}
