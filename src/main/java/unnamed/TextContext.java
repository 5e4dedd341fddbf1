/*
 * Holds a sequence of TextElement segments that flow together as one block of text, and lays them
 * out and paints them. layout must run first: it styles each segment from the one before it,
 * shrinks fonts to the available height, wraps the segments at a width and then aligns the lines
 * they share. The paint methods draw nothing until that has succeeded. The context passes itself
 * to the segments' draw calls, and trailingWidth and leadingWidth give the widths of neighbouring
 * segments on a shared line.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextContext implements SizeMeasurer {
	private final TextElement[] segments;
	private int textHeight;
	/**
	 * Set only by layout; after a failed layout it is false, so both paint methods do nothing.
	 */
	private boolean laidOut = false;

	public TextContext() {
		this(new TextElement[0]);
	}

	public TextContext(TextContext other) {
		segments = new TextElement[other.segments.length];

		for (int i = 0; i < other.segments.length; ++i) {
			segments[i] = new TextElement(other.segments[i]);
		}
	}

	public TextContext(TextElement[] layouts) {
		// Keeps the caller's array, so later changes to that array show here.
		segments = layouts;
	}

	public int getTextHeight() {
		return textHeight;
	}

	public void paintFrom(Graphics g, int tempHeight, boolean isSelected) {
		int y = 0;
		int lineHeight = 0;

		if (segments.length > 0) {
			// Every segment is drawn with the first segment's first baseline as its line height.
			lineHeight = segments[0].getFirstBaseline();
		}

		int bottom = 0;

		// getHeight is -1 when the text has breaks, so bottom then stays 0 and the last draw
		// argument is true.
		if (getHeight() < tempHeight) {
			bottom = 1;
		}

		int heightLeft = tempHeight;
		int y0;

		if (laidOut) {
			for (int i = 0; i < segments.length; ++i) {
				y0 = segments[i].drawWrapped(g, y, heightLeft, lineHeight, this,
						(isSelected || bottom == 0));
				y += y0;
				heightLeft = tempHeight - y;

				if (heightLeft <= 0) {
					break;
				}
			}
		}
	}

	public void paint(Graphics g, int height) {
		int y = 0;
		int heightLeft = height;
		int y0 = 0;

		if (laidOut) {
			for (int i = 0; i < segments.length; ++i) {
				TextLayout element = segments[i];
				int firstHeight = element.getFirstLineHeight();

				// Painting stops at the first segment whose first line no longer fits the
				// remaining height.
				if (heightLeft <= firstHeight) {
					return;
				}

				if (element.hasLines()) {
					y0 = element.drawLines(g, y, heightLeft, 0, this);
					y = y0;
					heightLeft = height - y0;
				}
			}
		}
	}

	public void layout(TextFormatter formatter, int width, int availableHeight)
			throws CodedException {
		applyStyles(formatter);
		adjustFontSizes(availableHeight);

		// A CodedException from wrapping leaves the context not laid out instead of propagating.
		try {
			layoutSegments(placeSegments(width));
			laidOut = true;
		} catch (CodedException e) {
			laidOut = false;
		}
	}

	private void adjustFontSizes(int availableHeight) {
		boolean zeroFontSizeUsed = false;
		boolean eightFontSizeUsed = false;

		int i;
		for (i = 0; i < segments.length; ++i) {
			TextLayout element = segments[i];
			if (element.getFontHeight() > availableHeight) {
				int sz = element.findFontSizeFor(availableHeight);

				// Size 8 wins over 0: if any oversized segment needs 8, every segment gets 8;
				// otherwise, if any needs 0, every segment gets 0; else all sizes stay.
				if (sz == 0) {
					zeroFontSizeUsed = true;
				}

				if (sz == 8) {
					eightFontSizeUsed = true;
				}
			}
		}

		for (i = 0; i < segments.length; ++i) {
			TextLayout element = segments[i];
			if (eightFontSizeUsed) {
				element.setFontSize(8);
			} else if (zeroFontSizeUsed) {
				element.setFontSize(0);
			}
		}
	}

	public int getFirstAnchor() {
		int anchor;
		if (segments.length > 0) {
			anchor = segments[0].getAnchor();
		} else {
			anchor = -1;
		}
		return anchor;
	}

	/**
	 * Shared lines are indexed by the running line index. A line's baseline and height take the
	 * maximum over the segments on it.
	 */
	private void layoutSegments(int numSegments) {
		// Lines are indexed from 0 up to the total line count, so the arrays have length
		// numSegments + 1.
		int[] baselines = new int[numSegments + 1];
		int[] heights = new int[numSegments + 1];

		int col = 0;
		for (int i = 0; i < segments.length; ++i) {
			TextLayout element = segments[i];
			int baseline = element.getBaseline();
			int height = element.getFontHeight();

			baselines[col] = Math.max(baselines[col], baseline);
			heights[col] = Math.max(heights[col], height);

			col += element.getLastLineIndex();
			baselines[col] = Math.max(baselines[col], baseline);
			heights[col] = Math.max(heights[col], height);
		}

		col = 0;
		textHeight = 0;
		for (int i = 0; i < segments.length; ++i) {
			TextLayout lastElement = segments[i];
			lastElement.setFirstLinePosition(baselines[col], heights[col]);

			numSegments = lastElement.getLastLineIndex();
			textHeight += lastElement.getTotalHeight();
			col += numSegments;
			lastElement.setLastLinePosition(baselines[col], heights[col]);
		}
	}

	private int placeSegments(int width) throws CodedException {
		int col = 0;
		int numSegments = 0;
		int prevAnchor = 32;
		int prevAlignment = -1;

		for (int i = 0; i < segments.length; ++i) {
			TextLayout element = segments[i];
			// Each segment starts wrapping at the column where the previous one ended, with the
			// previous segment's anchor as its alignment.
			col = element.wrapText(width, col, (char) prevAnchor,
					prevAlignment);
			prevAlignment = element.getAnchor();
			numSegments += element.getLastLineIndex();
		}

		return numSegments;
	}

	private void applyStyles(TextFormatter formatter) {
		if (formatter == null) {
			throw new IllegalArgumentException("stylesheet must not be null!");
		} else {
			// The first segment is formatted with LEFT, indent -1 and no font; each later one gets
			// the previous segment's anchor, indent and font.
			int prevAnchor = Graphics.LEFT;
			int prevIndent = -1;
			Font prevFont = null;

			for (int i = 0; i < segments.length; ++i) {
				TextElement element = segments[i];
				formatter.format(element, prevAnchor, prevIndent, prevFont);
				prevAnchor = element.getAnchor();
				prevFont = element.getFont();
				prevIndent = element.indent;
			}
		}
	}

	public String getText() {
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < segments.length; ++i) {
			buffer.append(segments[i].getText());
		}

		return buffer.toString();
	}

	public boolean hasBreaks() {
		int anchor = -1;

		for (int i = 0; i < segments.length; ++i) {
			TextLayout element = segments[i];

			// A break is an anchor change between neighbours, or any segment but the last with
			// hasNext.
			if ((i != 0) && (anchor != element.getAnchor())) {
				return true;
			}

			if ((i != (segments.length - 1)) && element.hasNext()) {
				return true;
			}

			anchor = element.getAnchor();
		}

		return false;
	}

	public int getHeight() {
		int total = 0;

		if (hasBreaks()) {
			total = -1;
		} else {
			for (int i = 0; i < segments.length; ++i) {
				total += segments[i].getTotalWidth();
			}
		}

		return total;
	}

	public int getWidth(int index) {
		// The index is ignored, and at least one segment must exist.
		return segments[0].getFontHeight();
	}

	public int trailingWidth(TextLayout layout) {
		int lastLineIdx = 0;
		int index = indexOf(layout);
		int offset = 0;

		// Sums the first-line offsets of the following segments and stops after one that spans
		// lines or has hasNext; leadingWidth does the same backwards with last-line offsets.
		for (int i = 1; index + i < segments.length; ++i) {
			TextLayout element = segments[index + i];
			offset += element.getFirstLineOffset();
			lastLineIdx = element.getLastLineIndex();

			if (lastLineIdx != 0) {
				break;
			}

			if (lastLineIdx == 0 && element.hasNext()) {
				break;
			}
		}

		return offset;
	}

	public int leadingWidth(TextLayout layout) {
		int index = indexOf(layout);
		int offset = 0;
		int lastLineIdx;

		for (int i = 1; index - i >= 0; ++i) {
			TextLayout element = segments[index - i];
			offset += element.getLastLineOffset();
			lastLineIdx = element.getLastLineIndex();

			if (lastLineIdx != 0) {
				break;
			}

			if (lastLineIdx == 0 && element.hasNext()) {
				break;
			}
		}

		return offset;
	}

	private int indexOf(TextLayout layout) {
		for (int i = 0; i < segments.length; ++i) {
			if (segments[i].equals(layout)) {
				return i;
			}
		}

		// The lookup uses equals, so the first equal segment is the one found.
		throw new IllegalArgumentException("Given text is not contained in this Context");
	}
}
