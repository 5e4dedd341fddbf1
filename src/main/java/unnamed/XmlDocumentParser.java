/*
 * Parses an XML configuration stream with kXML into Content by recursive descent, guided by
 * ElementBuilder schemas. parse resets state, wraps the stream in a HeaderSkippingStream and
 * descends from the top builder. parseElement turns allowed start tags into child builders filled
 * from the tag's attributes, turns text into #PCDATA children when allowed, skips other tags whole
 * and finishes the element at its matching end tag. Each finished element is passed to the
 * optional EntryVisitor, and the parser, visitor and skip flag live on the instance across the
 * recursion.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlDocumentParser {

    private final KXmlParser                                  parser;
    private EntryVisitor                                 resultListener;
    /**
     * Set while a SLIDE subtree is skipped; it also keeps finishElement from closing builders.
     */
    private boolean                                           skipping                                            = false;

    public XmlDocumentParser() {
        parser = new KXmlParser();
       
    }

    public Content parse(InputStream configInput, ElementBuilder top, EntryVisitor resultListener) throws ConfigException {
        try {
            if (configInput == null) {
                throw new ConfigException(5, "given inputstream was null");
            }
            this.resultListener = resultListener;
            // Cleared per parse so a flag left from an earlier stream skips nothing.
            this.skipping = false;
            this.parser.setInput(new HeaderSkippingStream(configInput), "UTF-8");
            return parseElement(top, null);
        } catch (XmlPullParserException xppe) {
            throw new ConfigException(5, "Error when beginning to parse: " + xppe.getClass() + ":" + xppe.getMessage());
        } catch (Throwable e) {
            // Any other throwable, including the ConfigExceptions raised above and in
            // parseElement, reaches the caller wrapped in a new ConfigException with code 5.
            throw new ConfigException(5, "Unexpected error when parsing", e);
        }
    }

    private Content parseElement(ElementBuilder el, ElementBuilder parent) throws ConfigException {

        ElementSchema target = el.getTarget();
        int type;
        try {
            type = parser.next();
            String name;
            for (; type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                name = parser.getName();
                switch (type) {

                    case XmlPullParser.START_TAG:
                        // Read before next() moves on. An empty tag still produces an END_TAG
                        // event: its child is finished here at once, and that end tag then comes
                        // through this loop.
                        boolean isEmpty = parser.isEmptyElementTag();
                        if (target.contains(name)) {
                            // Each SLIDE start checks memory. At or above the warning level, the
                            // slide subtree is skipped and the skipping flag is cleared once it is.
                            if (name.equalsIgnoreCase("SLIDE")) {
                                if (MemoryMonitor.isUsageAtLeast(MemoryMonitor.getInstance().warningLevel)) {
                                    System.gc();
                                    skipping = true;
                                } else {
                                    skipping = false;
                                }
                            }

                            if (!skipping) {
                                final ElementBuilder newChild = target.create(name);
                                applyAttributes(newChild);
                               
                                // A non-empty child recurses and consumes events up to its own end
                                // tag before this loop resumes.
                                final Content childContent = isEmpty ? finishElement(newChild, el)
                                        : parseElement(newChild, el);
                                el.addChild(childContent);
                            } else {
                                // skipSubTree leaves the parser on the slide's end tag, so the
                                // next event already follows the slide.
                                parser.skipSubTree();
                                skipping = false;
                            }
                        } else {
                            if (!isEmpty) {
                                parser.skipSubTree();
                            }
                        }
                        break;
                    case XmlPullParser.ENTITY_REF:
                    case XmlPullParser.TEXT:
                        // Text and entity references become a #PCDATA child named by the text;
                        // where #PCDATA is not allowed they are dropped.
                        if (target.contains("#PCDATA")) {
                            final ElementBuilder pcdata = target.create("#PCDATA");
                            pcdata.setName(parser.getText());
                            el.addChild(finishElement(pcdata, el));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Names are compared ignoring case; a non-matching end tag, such as an
                        // empty child's, is passed over.
                        if (el.getName().equalsIgnoreCase(name)) {
                            return finishElement(el, parent);
                        } else {
                            skipping = false;
                        }
                        break;
                    default:
                        continue;
                }
            }
        } catch (XmlPullParserException xppe) {
            throw new ConfigException(98, "Error while parsing", xppe);
        } catch (IOException ioe) {
            throw new ConfigException(5, "Error while parsing", ioe);
        }
        // Reached only when the document ends before this element's end tag.
        return finishElement(el, parent);
    }

    private Content finishElement(ElementBuilder finished, ElementBuilder parent) throws ConfigException {
        // close runs only when not skipping, while construct and the visitor always run.
        if (!skipping) {
            finished.close();
        }
        final Content c = finished.construct(parent);
        if (resultListener != null) {
            resultListener.visit(c);
        }
        return c;
    }

    private void applyAttributes(ElementBuilder builder) throws ConfigException {
        // Declared attributes are matched to the tag's by case-insensitive name, with the first
        // match winning, and tag attributes the builder does not declare are ignored. A missing
        // required one throws code 98; otherwise the value, null when absent, is stored only if
        // validate accepts it.
        final ElementBuilder.Attributes attrs = builder.getAttributes();

        final Enumeration keys = attrs.names();

        while (keys.hasMoreElements()) {
            final String name = (String) keys.nextElement();
            final ElementBuilder.AttributeEntry attributeObj = attrs.get(name);

            final int numAttrs = parser.getAttributeCount();

            int i;
            String attrVal = null;
            for (i = 0; i < numAttrs; i++) {
                if (name.equalsIgnoreCase(parser.getAttributeName(i))) {
                    attrVal = parser.getAttributeValue(i);
                    break;
                }
            }
            if ((attributeObj.required) && (attrVal == null)) {
                throw new ConfigException(98, "Attribute '" + name + "' is not defined " + " in " + builder.getName() + " eventhough it is required");
            }
            if (attributeObj.validate(attrVal)) {
                attributeObj.value = attrVal;
            }
        }
    }

}
