package unnamed;

/**
 * Parses a BODY element: its slides become the block's VariableSet.
 */
public class BodyFactory extends ElementBuilder {

   public BodyFactory() {
      super("BODY");
      this.target.register("SLIDE", SlideElement.class, (byte) 3);
   }

   public Content createDefault() {
      final BaseCollector slides = new BaseCollector();
      this.collectChildren(slides, Slide.class);
      final Slide[] variables = new Slide[slides.size()];
      slides.copyTo(variables);
      return new VariableSet(variables);
   }
}
