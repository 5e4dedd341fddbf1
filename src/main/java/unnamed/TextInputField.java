/*
 * A selectable text input widget that draws its text inside a beveled border, filled white only
 * while selected. While selected it listens for a pending request. When that request is processed,
 * an input dialog runs on a pool thread, and its result becomes the new text through setText,
 * which rebuilds and lays out the content. Deselecting a required field that was never edited
 * shows a message and reports failure.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextInputField extends NamedWidget implements ProcessListener
{
	private boolean required;
	private String hint;
	private TextFormatter painter;
	
	private final String styleId;
	private static final Font defaultFont = Font.getDefaultFont();
	/**
	 * Added as a listener while the field is selected and removed when it is deselected.
	 */
	private PendingRequest command;
	/**
	 * Set by every setText call, including an empty dialog result, and never cleared.
	 */
	private boolean edited;
	/**
	 * Null until the first setText, so getText returns null before then.
	 */
	private TextContext content;
		
	public TextInputField(String id, String regionId, boolean required, String styleId, String hint)
	{
		super(id, regionId);
		this.required = required;
		this.styleId = styleId;
		this.hint = hint;
		
		edited = false;
		content = null;
		command = new PendingRequest(-9, -2, 10, this);
		
		setPainterStyle(0, defaultFont, Graphics.LEFT);
	}

	public String getStyleId()
	{
		return styleId;
	}
	
	public String getTitle()
	{
		return super.getId();
	}
	
	public boolean isRequired()
	{
		return required;
	}
	
	public String getText()
	{
		String result = null;
		if (content != null) result = content.getText();
		return result;
	}
	
	public void setText(String newValue)
	{
		edited = true;
		// Keeps the first anchor of the previous content, or -1 when there is none.
		int anchor = (content != null)? content.getFirstAnchor() : -1;
		TextElement child = new TextElement(newValue.toCharArray(), styleId, anchor, Font.STYLE_PLAIN);
		child.clear();
		content = new TextContext(new TextElement[] { child });			
			
		try {
			// Lays out within the bounds minus a 2-pixel inset on each side, matching the
			// translate in paint; layout errors are ignored.
			content.layout(painter, getBounds().width-4, getBounds().height-4);
		} catch (CodedException e) {
		}
		
		resetBounds();
	}
	
	public void accept(TextFormatter visitor) throws CodedException
	{
		Rect bounds = getBounds();
		// Lays out the content with the visitor before the visitor handles the field itself.
		if (content != null) content.layout(visitor, bounds.width-4, bounds.height-4);
		visitor.layoutInput(this);
		super.accept(visitor);
	}

	public void onBegin(PendingRequest command)
	{
	}
	
	public void onEnd(PendingRequest command)
	{
	}
	
	// opens the input dialog on a separate thread and stores the entered text
	public void onProcess(PendingRequest command, TerminalInfo terminal, Connection connection, Platform platform)
	{
		final OptionPane optionPane = OptionPane.getInstance();
		final String currentText = getText();
		// Runs off the calling thread while the dialog waits for input; a null result becomes
		// empty text, which still marks the field edited.
		ThreadPool.execute(new Runnable() { public void run() {
			String text = optionPane.format(" ", currentText);
			if (text == null) text = "";
			setText(text);
		}}, "TextInputDialog");
	}
	
	public boolean updateSelection(boolean active, boolean complain)
	{
		boolean status = true;
		// Returns false only when deselecting with complain set on a required, unedited field, and
		// the field is deselected even then.
		super.setSelected(active);
		if (active) {
			addListener(command);				
		} else {
			if (complain && isRequired() && !isEdited()) {
				OptionPane.getInstance().show(Messages.get(62));
				status = false;
			}
			
			removeListener(command);
		}	
		
		return status;
	}

	public boolean setSelected(boolean active)
	{
		return updateSelection(active, true);
	}
	
	public boolean isEdited()
	{
		return edited;
	}
	
	private void drawBorder(Graphics g, int clrTop, int clrCenter, int clrBottom, boolean fill) 
	{
		final int width = getBounds().getWidth();
		final int height = getBounds().getHeight();

		// clrTop outer lines
		g.setColor(clrTop);
		// With width 40 and height 20, the outer rectangle covers pixels 0 to 39 across and 0 to
		// 19 down.
		g.drawRect(0, 0, width-1, height-1);
		
		// clrCenter inner lines, for some effect
		g.setColor(clrCenter);
		g.drawLine(1, 1, width-2, 1);								//top
		g.drawLine(1, 1, 1, height-2);							//left		
		g.setColor(clrBottom);
		g.drawLine(width-2, 1, width-2, height-2);			//right
		g.drawLine(1, height-2, width-2, height-2);				//lower
	
		if (fill) {
			//Now fill the actual box
			g.setColor(0xFFFFFF);
			// Fills inside the two-pixel border; e.g. a 40 by 20 field gets a 36 by 16 fill.
			g.fillRect(1+1, 1+1, width-4, height-4);
		}
	}
	
	public void paint(Graphics g)
	{
		super.paint(g);
		// The color is saved so paint leaves the Graphics color as it found it.
		int oldColor = g.getColor();
		
		boolean active = isSelected();
		if (active) {
			drawBorder(g, 0x606060, 0x2C2C2C, 0x94928D, active);
		} else {
			drawBorder(g, 0x838181, 0x5F5E5E, 0xDEDAD4, active);
		}		
		
		g.setColor(0x000000);
		try {			
			// Shifts drawing inside the border; the finally block undoes the shift even if
			// painting throws.
			g.translate(2, 2);
			if (content != null) content.paint(g, getBounds().height);
		} finally {
			g.translate(-2, -2);
		}
		
		g.setColor(oldColor);
	}
	
	public void onAction() 
	{
		OptionPane.getInstance().reset();
	}
	
	public String toString()
	{
		return super.toString();
	}
	
	public ColoredItem duplicate()
	{
		// Builds a fresh field with the same id, name, required flag, style and hint, but with no
		// text and no edit state.
		return new TextInputField(getTitle(), getName(), required, styleId, hint);
	}
	
	public ColoredItem copy()
	{
		return duplicate();
	}
	
	public void setPainterStyle(int color, Font font, int flags)
	{
		// The formatter ignores the width, height and font passed to format and applies the color,
		// font and flags captured here.
		painter = new TextFormatter(null, null)
		{
			private Font painterFont;
			private int painterColor, painterFlags;
			
			{
				painterColor = color;
				painterFont = font;
				painterFlags = flags;
			}
			
			public void format(TextElement element, int width, int height, Font s)
			{
				element.setStyle(painterColor, painterFont, painterFlags);
			}
		};
	}
}
