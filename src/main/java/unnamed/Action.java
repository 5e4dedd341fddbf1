package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A panel showing one text message, broken into lines at spaces and centred in its bounds; the
 * flag picks a bold font.
 */
public class Action extends Component
{
	private final String text;
	private final boolean bold;

	public Action(String text, boolean bold)
	{
		this.text = text;
		this.bold = bold;
	}

	public void paint(Graphics g)
	{
		Font font = Font.getFont(Font.FACE_SYSTEM, bold ? Font.STYLE_BOLD : Font.STYLE_PLAIN, Font.SIZE_SMALL);
		Rect bounds = getBounds();
		Vector lines = new Vector();
		// Each next line starts one past end, skipping the space the line broke at; an empty text
		// gives no lines.
		for (int start = 0, end; start < text.length(); start = end + 1)
		{
			end = text.length();
			// A line ends at the last space that lets it fit; a word too long for a line stays whole.
			while (font.stringWidth(text.substring(start, end)) > bounds.width && text.lastIndexOf(' ', end - 1) > start)
			{
				end = text.lastIndexOf(' ', end - 1);
			}
			lines.addElement(text.substring(start, end));
		}
		g.setFont(font);
		g.setColor(0x000000);
		// Centres the lines vertically: height 60 and two 12-pixel lines give y = (60 - 24) / 2 =
		// 18; more lines than fit make y negative.
		int y = (bounds.height - lines.size() * font.getHeight()) / 2;
		for (int i = 0; i < lines.size(); i++)
		{
			g.drawString((String) lines.elementAt(i), bounds.width / 2, y + i * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
		}
	}
}
