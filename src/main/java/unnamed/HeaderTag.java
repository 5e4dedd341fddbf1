/*
 * An AlignedBlock constructed with the name "H" and nothing more.
 */
package unnamed;

public class HeaderTag extends AlignedBlock {
   public HeaderTag() {
      super("H");
   }
}
