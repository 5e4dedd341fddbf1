/*
 * Builds a text element from its P and H children. createDefault gives one shared vector to every
 * TextSource child and copies what it ends up holding into a TextElement array. That array becomes
 * the context of a BaseElement named by the REGIONID attribute.
 */
package unnamed;

import java.util.Vector;

/**
 * Factory for text elements made of paragraphs and headings.
 */
public class SlideTextFactory extends RegionBase {
    public SlideTextFactory() {
        super("TEXT");

        target.register("P", AlignedBlock.class, (byte) 0);
        target.register("H", HeaderTag.class, (byte) 0);
    }

    public Content createDefault() {
        final Vector vector = new Vector();
        // Collects the items of all text sources among the children.
        ElementHandler elementhandler = new ElementHandler() {
            public void handle(Content content) {
                if (content instanceof TextSource) {
                    ((TextSource) content).setItems(vector);
                }

            }
        };

        collectChildren(elementhandler, TextSource.class);
        // The copy needs every vector entry to be a TextElement; any other type makes copyInto
        // throw.
        TextElement[] aformattingelement = new TextElement[vector.size()];
        vector.copyInto(aformattingelement);
        BaseElement baseelement = new BaseElement(new TextContext(aformattingelement), attributes
                .getValue("REGIONID"));
        return baseelement;
    }

    /**
     * Looks up a class by name and reports a missing class as a NoClassDefFoundError that carries
     * the same message.
     */
    public static Class loadClass(java.lang.String s) {
        try {
            return Class.forName(s);
        }

        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
