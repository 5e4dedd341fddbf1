package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Content documents parsed from bytes as the content cache and the service directory parse them.
 */
public class ContentDocumentsTest {

    private final Vector seen = new Vector();

    @BeforeClass
    public static void phone() throws Exception {
        Phone.start(new String[0]);
        MemoryMonitor.start(100, 100, 0, -1); // no slide is skipped for low memory
    }

    private Content parse(String doc, ElementBuilder root) throws Exception {
        return new XmlDocumentParser().parse(new ByteArrayInputStream(doc.getBytes("UTF-8")), root,
                new EntryVisitor() {
                    public void visit(Content c) {
                        seen.addElement(c);
                    }
                });
    }

    private Object built(Class c) {
        for (int i = 0; i < seen.size(); i++) {
            if (c.isInstance(seen.elementAt(i))) return seen.elementAt(i);
        }
        return null;
    }

    @Test
    public void stylesheetBuildsTextStylesAndAreaColours() throws Exception {
        TextFormatter f = (TextFormatter) parse("\uFEFF\r\n<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<STYLESHEET><TEXT><P ID=\"body\" FONTFACE=\"M\" FONTCOLOR=\"0x00FF00\" ALIGN=\"C\"/>"
                + "<h id=\"title\"/><S ID=\"em\" FONTSTYLE=\"I\"/></TEXT>"
                + "<AREA><LAYOUT ID=\"page\" BG-COLOR=\"0x112233\"/><REGION ID=\"box\" BG-COLOR=\"0x445566\"/></AREA>"
                + "</STYLESHEET>", new ContentFileRootNamespace());
        TextFormat body = f.styleSheet.lookup("body", 0);
        assertEquals(32, body.face); // monospace
        assertEquals(0x00FF00, body.color);
        assertEquals(1, body.alignment); // HCENTER
        TextFormat title = f.styleSheet.lookup("title", 1);
        assertEquals(1, title.style); // bold
        assertEquals(16, title.size); // large
        assertEquals(2, f.styleSheet.lookup("em", 2).style); // italic
        assertEquals(0x112233, f.resources.getLayout("page").getIndex());
        ColoredItem item = new ColoredItem("r", "box", -1);
        f.register(item);
        assertEquals(0x445566, item.getBackgroundColor());
    }

    @Test
    public void templatePlacesBaseSlideAndSlideItemsInTheirRegions() throws Exception {
        Template t = (Template) parse("<TEMPLATE><LAYOUT STYLEID=\"page\" HEIGHT=\"200\" WIDTH=\"176\">"
                + "<REGION ID=\"top\" STYLEID=\"box\" TOP=\"0\" LEFT=\"5\" HEIGHT=\"20\" WIDTH=\"100\" Z-INDEX=\"2\"/>"
                + "<REGION ID=\"main\" TOP=\"20\" LEFT=\"0\" HEIGHT=\"180\" WIDTH=\"176\" Z-INDEX=\"1\"/></LAYOUT>"
                + "<BASESLIDE><IMG REGIONID=\"top\" SRC=\"logo.png\"/></BASESLIDE></TEMPLATE>",
                new ContentFileRootNamespace());
        TemplateLayout layout = t.getLayout();
        assertEquals("page", layout.getName());
        assertEquals(Integer.MIN_VALUE, layout.getX()); // no TOP/LEFT: centred
        assertEquals(176, layout.getWidth());
        assertEquals(200, layout.getHeight());
        Vector own = new Vector();
        ImageElement pic = new ImageElement("main", "pic.png");
        own.addElement(pic);
        own.addElement(new ImageElement("nowhere", "x.png"));
        Vector placed = t.apply(own);
        assertEquals(2, placed.size());
        ColoredItem logo = (ColoredItem) placed.elementAt(0);
        assertEquals("box", logo.getLabel());
        assertEquals(5, logo.getBounds().x);
        assertEquals(20, logo.getBounds().height);
        assertEquals(2, logo.getZOrder());
        assertSame(pic, placed.elementAt(1));
        assertEquals(20, pic.getBounds().y);
    }

    @Test
    public void textReferenceBuildsItsText() throws Exception {
        BaseElement text = (BaseElement) parse("<TEXT><P STYLEID=\"body\">Hello<BR/>big "
                + "<S STYLEID=\"em\">world</S></P><H>News</H></TEXT>", new ContentFileRootNamespace());
        assertEquals("Hello\nbig worldNews", text.content.getText());
    }

    @Test
    public void wrappedTextKeepsItsLastBaseline() throws Exception {
        TextElement t = new TextElement("one two three four".toCharArray(), null, -1, 0);
        new TextContext(new TextElement[] {t}).layout(new TextFormatter(), 40, 100);
        assertTrue(t.getLastLineIndex() > 0);
        assertEquals(t.getFont().getHeight() - t.getBaseline(), t.getLastLineDescent()); // its descent
    }

    @Test
    public void textWithNoLineOrAStrayPopIsDrawnAndLaidOut() throws Exception {
        new TextLayout(-1, new char[0]).drawLines(Image.createImage(9, 9).getGraphics(), 0, 9, 0, null);
        TextLayout t = new TextLayout(-1, "\u202ba\u202c\n\u202cb\nc".toCharArray());
        t.wrapText(200, 0, ' ', -1); // the second line closes an embedding that none opened
        assertEquals(2, t.getLastLineIndex());
    }

    @Test
    public void blockBuildsATimedShowOfItsSlides() throws Exception {
        BlockInfo info = new BlockInfo((byte) 0, "b", new Address("http://127.0.0.1/b"), 0, 0, 0, null, 0, null, 0);
        Content task = parse("<BLOCK><HEAD TITLE=\"News\"><SEQUENCE ID=\"main\">"
                + "<SHOW ID=\"s1\" SLIDEID=\"one\" DURATION=\"5000\"/>"
                + "<LOOP DURATION=\"60000\"><SHOW ID=\"s2\" SLIDEID=\"one\" DURATION=\"1000\"/></LOOP></SEQUENCE>"
                + "<SUBSEQUENCE ID=\"more\" NEXTSEQID=\"main\"><SHOW ID=\"s3\" SLIDEID=\"one\" DURATION=\"3000\"/></SUBSEQUENCE>"
                + "<WIDGET><WIDGETEVENT SHOWID=\"s1\" WIDGETID=\"go\" GOTOSEQID=\"more\"><POST ID=\"vote\" TEXTINPUTID=\"email\"/>"
                + "<LINK HREF=\"sms:12345?body=hi\" ALTSEQID=\"main\"/></WIDGETEVENT>"
                + "<WIDGETFOCUS SLIDEID=\"one\" WIDGETID=\"go\" FOCUSSEQ=\"1\"/></WIDGET></HEAD>"
                + "<BODY><SLIDE ID=\"one\" TEMPLATE=\"t.vste\" STYLESHEET=\"s.vsss\">"
                + "<TEXT REGIONID=\"top\"><P>Hi</P></TEXT><IMG REGIONID=\"main\" SRC=\"a.png\"/>"
                + "<TEXTREF REGIONID=\"main\" SRC=\"r.vstx\"/>"
                + "<IMGBUTTON REGIONID=\"main\" ID=\"go\" UPIMG=\"u.png\" DOWNIMG=\"d.png\" SELECTEDIMG=\"s.png\"/>"
                + "<TEXTINPUT REGIONID=\"main\" ID=\"email\"/></SLIDE></BODY></BLOCK>",
                new ContentFileRootNamespace(info));
        assertTrue(task instanceof StandardStep);
        Sequence show = (Sequence) built(Sequence.class);
        assertEquals("News", show.getName());
        assertTrue(show.accepts("more"));
        assertNotNull(show.resolve("email")); // SHOW bound to its SLIDE
        assertEquals("go", ((ActionSet) built(ActionSet.class)).getTarget());
        Class[] parts = {an.class, Loop.class, SubSequence.class, FormPoster.class, PlatformLinkAction.class,
                ServerEndpoint.class, VariableSet.class, BaseElement.class, ImageElement.class,
                TextRefElement.class, StatefulItem.class, TextInputField.class};
        for (int i = 0; i < parts.length; i++) {
            assertNotNull(parts[i].getName(), built(parts[i]));
        }
    }

    @Test
    public void bodyChecksItsSlidesAfterTheLastIsSkippedForLowMemory() throws Exception {
        MemoryMonitor.stop();
        MemoryMonitor.start(0, 100, 0, -1); // every slide is skipped
        try {
            parse("<BLOCK><HEAD TITLE=\"N\"><SEQUENCE ID=\"m\"><SHOW ID=\"s\" SLIDEID=\"one\" DURATION=\"1\"/>"
                    + "</SEQUENCE></HEAD><BODY><SLIDE ID=\"one\" TEMPLATE=\"t.vste\"/></BODY></BLOCK>",
                    new ContentFileRootNamespace(new BlockInfo((byte) 0, "b", null, 0, 0, 0, null, 0, null, 0)));
            fail("a body with no slide left was built");
        } catch (ConfigException e) { // the head was built, the body's SLIDE count refused
            assertNotNull(built(Sequence.class));
            assertNull(built(VariableSet.class));
        } finally {
            MemoryMonitor.stop();
            MemoryMonitor.start(100, 100, 0, -1);
        }
    }

    @Test
    public void brokenDocumentsFailWithCode5() throws Exception {
        String[] broken = {"<STYLESHEET><TEXT></STYLESHEET>", // malformed
                "<NSRESPONSE><NAMESERVERS><NAMESERVER COUNTRY=\"244\" NETWORKID=\"91\"/></NAMESERVERS></NSRESPONSE>"};
        for (int i = 0; i < broken.length; i++) {
            try {
                parse(broken[i], i == 0 ? (ElementBuilder) new ContentFileRootNamespace() : new NsResponseHelper());
                fail(broken[i]);
            } catch (ConfigException e) {
                assertEquals(5, e.getCode());
            }
        }
    }
}
