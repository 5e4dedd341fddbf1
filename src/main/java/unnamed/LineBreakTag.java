/*
 * Handles a BR element, setting its name to a newline character.
 */
package unnamed;

public class LineBreakTag extends PcDataElement {

    public LineBreakTag() {
        super("BR");
        setName("\n");
    }

}
