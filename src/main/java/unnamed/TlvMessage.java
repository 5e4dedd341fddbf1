/*
 * Builds and reads a length-prefixed tag-length-value message. Setters fill nullable fields, and
 * encode() picks a tag list by type, encodes each tag with its length, wraps the tags in a header
 * and appends a terminator byte. The byte[] constructor runs parseMessage, which fills the same
 * fields and records a status. Lengths take one byte up to 127, and otherwise four bytes with the
 * high bit set, on both the encode and parse sides. Getters report -1 (127 for the level) when
 * their field was never set.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class TlvMessage {
	// primary commands
	private static final int CMD_INFO = 1;
	
	// general tags
	private static final int TAG_SEPARATOR = 0x03;
	
	// info tags
	private static final int TAG_TITLE = 0x01;
	private static final int TAG_SUBTITLE = 0x02;
	private static final int TAG_INDEX = 0x04;
	private static final int TAG_LABEL = 0x05;
	private static final int TAG_TIMESTAMP = 0x08;
	
	// tag specifications
	private static final TagSpec[] primaryTags = {
		new TagSpec() {{ tag = TAG_TITLE; required = false; }},
		new TagSpec() {{ tag = TAG_SUBTITLE; required = true; }},
		new TagSpec() {{ tag = TAG_SEPARATOR; required = true; }},
		new TagSpec() {{ tag = TAG_INDEX; required = true; }},
		new TagSpec() {{ tag = TAG_LABEL; required = false; }},
		new TagSpec() {{ tag = TAG_DATA; required = true; }},
		new TagSpec() {{ tag = TAG_PRIORITY; required = false; }}
	};
	
	/**
	 * Boxed fields stay null until they are set or parsed, which lets the getters and encodeTag
	 * tell an unset field apart from zero.
	 */
	private Integer type = null;
	private String title = null;
	private String subtitle = null;
	/**
	 * -1 marks an unset index instead of null; encodeTag omits the tag then, so an index of -1
	 * cannot be sent.
	 */
	private int index = -1;
	private String label = null;
	private String description = null;
	private String text = null;
	private Long timestamp = null;
	private Long startTime = null;
	private Long endTime = null;
	private Long blockStart = null;
	private Long blockEnd = null;
	private Long blockLimit = null;
	private Integer blockIndex = null;
	private Integer syncPeriod = null;
	private Long delay = null;
	private Boolean flag = null;
	private Byte byteValue = null;
	private Byte level = null;
	/**
	 * Starts as an empty array, so the required TAG_DATA fails encoding until setData supplies
	 * bytes.
	 */
	private byte[] data = new byte[0];
	private Integer channel = null;
	private Integer priority = null;
	/**
	 * Nothing in this class assigns separator after this, so every encoded separator tag carries
	 * 0x00.
	 */
	private byte separator = 0x00;
	
	/**
	 * Starts at 1 and becomes 0 only when parseMessage finds the terminator; 2 marks a length that
	 * would run past the buffer.
	 */
	private int parseStatus = 1;
	/**
	 * Encode and parse never touch this field; only the two accessors read and write it.
	 */
	private long lastUpdate = 0;
	
	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public int getParseStatus() {
		return parseStatus;
	}

	/**
	 * Channel and priority start at 0 here, so an encoded priority tag carries 0. The parsing
	 * constructor leaves priority null unless a priority tag arrives, and getPriority then returns
	 * -1.
	 */
	public TlvMessage() {
		this.channel = new Integer(0);
		this.priority = new Integer(0);
	}
	
	/**
	 * Check getParseStatus() afterwards: fields applied before a failure stay set.
	 */
	public TlvMessage(byte[] d) {
		TlvMessage.parseMessage(d, this);
	}
	
	public void setType(int type) {
		this.type = new Integer(type);
	}
	
	public int getType() {
		int rc = -1;
		
		if (type != null) {
			rc = type.intValue();
		}
		
		return rc;
	}
	
	/**
	 * Left-pads a non-null title with spaces to at least 12 characters, so "abc" becomes nine
	 * spaces followed by "abc". Longer titles are kept whole. Parsed titles also pass through here
	 * and are padded too.
	 */
	public void setTitle(String title) {
		if (title != null) {
			StringBuffer t = new StringBuffer();
			t.append(title);
			
			while (t.length() < 12) {
				t.insert(0, " ");
			}
			
			this.title = t.toString();
		} else {
			this.title = title;
		}
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getText() {
		return text;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = new Long(timestamp);
	}
	
	public long getTimestamp() {
		long rc = -1;
		
		if (timestamp != null) {
			rc = timestamp.longValue();
		}
		
		return rc;
	}
	
	public long getStartTime() {
		long rc = -1;
		
		if (startTime != null) {
			rc = startTime.longValue();
		}
		
		return rc;
	}
	
	public long getEndTime() {
		long rc = -1;
		
		if (endTime != null) {
			rc = endTime.longValue();
		}
		
		return rc;
	}
	
	public long getBlockStart() {
		long rc = -1;
		
		if (blockStart != null) {
			rc = blockStart.longValue();
		}
		
		return rc;
	}
	
	public long getBlockEnd() {
		long rc = -1;
		
		if (blockEnd != null) {
			rc = blockEnd.longValue();
		}
		
		return rc;
	}
	
	public long getBlockLimit() {
		long rc = -1;
		
		if (blockLimit != null) {
			rc = blockLimit.longValue();
		}
		
		return rc;
	}
	
	public int getBlockIndex() {
		int rc = -1;
		
		if (blockIndex != null) {
			rc = blockIndex;
		}
		
		return rc;
	}
	
	public int getSyncPeriod() {
		int rc = -1;
		
		if (syncPeriod != null) {
			rc = syncPeriod;
		}
		
		return rc;
	}
	
	public long getDelay() {
		long rc = -1;
		
		if (delay != null) {
			rc = delay.longValue();
		}
		
		return rc;
	}
	
	public void setFlag(boolean enabled) {
		this.flag = new Boolean(enabled);
	}
	
	public void setByteValue(byte value) {
		this.byteValue = new Byte(value);
	}
	
	/**
	 * An unset level reads as 127 rather than -1.
	 */
	public byte getLevel() {
		byte rc = 127;
		
		if (level != null) {
			rc = level.byteValue();
		}
		
		return rc;
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}
	
	public int getChannel() {
		int rc = -1;
		
		if (channel != null) {
			rc = channel.intValue();
		}
		
		return rc;
	}
	
	public void setChannel(int c) {
		this.channel = new Integer(c);
	}
	
	public int getPriority() {
		int rc = -1;
		
		if (priority != null) {
			rc = priority.intValue();
		}
		
		return rc;
	}
	
	/**
	 * Shared by every instance: each encode of a message with no sequence number of its own
	 * stamps and advances it, and each parse overwrites it with the received value.
	 */
	private static int sequenceNumber = 0;
	/**
	 * The default -1 makes encodeHeader stamp the shared counter instead; any value of 0 or more
	 * is sent as its low byte, so 300 goes out as 44.
	 */
	private int seq = -1;
	public int getSequenceNumber() {
		return seq;
	}
	
	public void setSequenceNumber(int seq) {
		this.seq = seq;
	}
	
	/**
	 * Returns the count copied so callers can advance their offset in one step.
	 */
	private static int copyBytes(byte[] dest, int offset, byte[] src) {
		int rc = src.length;
		
		System.arraycopy(src, 0, dest, offset, src.length);
		
		return rc;
	}
	
	/**
	 * Values up to 127 fit one byte with the high bit clear. Larger values take four big-endian
	 * bytes, with the high bit of the first byte set as a marker, which drops bit 31: 200 becomes
	 * 0x80 0x00 0x00 0xC8.
	 */
	private static byte[] encodeLength(int length) {
		byte[] rc = null;
		
		if (length <= 0x7f) {
			rc = new byte[1];
			
			rc[0] = (byte)length;
		} else {
			rc = new byte[4];
			
			rc[0] = (byte)(0x80 | (((length & 0x7f000000) >> 24)));
			rc[1] = (byte)((length & 0x00ff0000) >> 16);
			rc[2] = (byte)((length & 0x0000ff00) >> 8);
			rc[3] = (byte)(length & 0x000000ff);
		}
		
		return rc;
	}
	
	/**
	 * Must agree with encodeLength: 1 for values up to 127, otherwise 4.
	 */
	private static int lengthSize(int length) {
		int rc = 4;
		
		if (length <= 0x7f) {
			rc = 1;
		}
		
		return rc;
	}
	
	/**
	 * Reverses the four-byte form of encodeLength by masking off the marker bit and joining the
	 * bytes big-endian: 0x80 0x00 0x01 0x00 gives 256. Any length other than four gives 0.
	 */
	public static int decodeVarInt(byte[] b) {
		int rc = 0;
		
		if (b.length == 4) {
			rc = ((unsignedByte(b[0]) & 0x7f) << 24) | (unsignedByte(b[1]) << 16) | (unsignedByte(b[2]) << 8) | unsignedByte(b[3]);
		}
		
		return rc;
	}
	
	/**
	 * Widens without sign extension: (byte)0x85 gives 133, not -123.
	 */
	public static int unsignedByte(byte b) {
		return (int)b & 0x000000ff;
	}
	
	private static long unsignedByteToLong(byte b) {
		return (long)b & 0x00000000000000ff;
	}
	
	/**
	 * One encoded tag is a tag byte, a length field and the payload: a 10-byte payload needs 12
	 * bytes and a 200-byte payload needs 205.
	 */
	private static int encodedSize(int length) {
		int rc = 1 + lengthSize(length) + length;
		
		return rc;
	}
	
	private static byte[] encodeInt(int i) {
		byte[] rc = new byte[4];
		
		rc[0] = (byte)((i & 0xff000000) >> 24);
		rc[1] = (byte)((i & 0x00ff0000) >> 16);
		rc[2] = (byte)((i & 0x0000ff00) >> 8);
		rc[3] = (byte)(i & 0x000000ff);
		
		return rc;
	}
	
	private static byte[] encodeLong(long l) {
		byte[] rc = new byte[8];
		
		rc[0] = (byte)(((long)l & 0xff00000000000000L) >> 56);
		rc[1] = (byte)(((long)l & 0x00ff000000000000L) >> 48);
		rc[2] = (byte)(((long)l & 0x0000ff0000000000L) >> 40);
		rc[3] = (byte)(((long)l & 0x000000ff00000000L) >> 32);
		rc[4] = (byte)(((long)l & 0x00000000ff000000L) >> 24);
		rc[5] = (byte)(((long)l & 0x0000000000ff0000L) >> 16);
		rc[6] = (byte)(((long)l & 0x000000000000ff00L) >> 8);
		rc[7] = (byte)((long)l & 0x00000000000000ffL);
		
		return rc;
	}
	
	/**
	 * Unsigned big-endian, so the result is 0 to 65535; any length other than two gives 0.
	 */
	private static int decodeShort(byte[] b) {
		int rc = 0;
		
		if (b.length == 2) {
			rc = (unsignedByte(b[0]) << 8) | unsignedByte(b[1]);
		}
		
		return rc;
	}
	
	/**
	 * A first byte of 0x80 or more yields a negative int; any length other than four gives 0.
	 */
	private static int decodeInt(byte[] b) {
		int rc = 0;
		
		if (b.length == 4) {
			rc = (unsignedByte(b[0]) << 24) | (unsignedByte(b[1]) << 16) | (unsignedByte(b[2]) << 8) | unsignedByte(b[3]);
		}
		
		return rc;
	}
	
	/**
	 * Widening each byte separately stops sign bits from spreading into the higher bytes; any
	 * length other than eight gives 0.
	 */
	private static long decodeLong(byte[] b) {
		long rc = 0;
		
		if (b.length == 8) {
			rc = (unsignedByteToLong(b[0]) << 56) | (unsignedByteToLong(b[1]) << 48) | (unsignedByteToLong(b[2]) << 40)
					| (unsignedByteToLong(b[3]) << 32) | (unsignedByteToLong(b[4]) << 24) | (unsignedByteToLong(b[5]) << 16) | (unsignedByteToLong(b[6]) << 8)
					| unsignedByteToLong(b[7]);
		}
		
		return rc;
	}
	
	/**
	 * On failure the empty array is returned, which a required tag treats as missing data.
	 */
	private static byte[] encodeUtf8(String s) {
		byte[] rc = new byte[0];
		
		try {
			rc = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		
		return rc;
	}
	
	/**
	 * A null result leaves the target field null, as if the tag had never arrived.
	 */
	private static String decodeUtf8(byte[] b) {
		String rc = null;
		
		try {
			rc = new String(b, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			rc = null;
		}
		
		return rc;
	}
	
	/**
	 * TLV Format For Info Messages
	 * 
	 * [ VI ] Overall message length (variable integer)
	 * [ L  ] Header length (up to 127)
	 * [ C  ] Command type
	 * [ N  ] Message sequence number
	 * [ CH ] Channel
	 * ------------------------------
	 * [ TV ] TAG_TITLE
	 * [ TV ] TAG_SUBTITLE
	 * [ TV ] TAG_SEPARATOR
	 */
	
	/**
	 * Serialize the current object into the proper type-length-value format. An empty array is returned if the
	 * type is unset or unsupported or if a required tag has no data.
	 */
	public byte[] encode() {
		return encodeMessage(this);
	}
	
	/**
	 * Only types 1, 3, 5, 10, 11 and 17 select a tag list. Any other type, or a required tag
	 * without data, leaves detail null and yields an empty array.
	 */
	private static byte[] encodeMessage(TlvMessage msg) {
		byte[] rc = null;
		
		if (msg.type == null) {
			return new byte[0];
		}
		
		byte[] detail = null;
		switch (msg.getType()) {
			case CMD_INFO:
				detail = encodeTags(primaryTags, msg);
				break;
			case 3:
				detail = encodeTags(secondaryTags, msg);
				break;
			case 5:
				detail = encodeTags(labelTags, msg);
				break;
			case 10:
				detail = encodeTags(flagTags, msg);
				break;
			case 11:
				detail = encodeTags(byteValueTags, msg);
				break;
			case 17:
				detail = encodeTags(titleTags, msg);
				break;
		}
		
		if (detail != null) {
			// The header is built after the tags because its length field covers them. Since it is
			// built only on success, a failed encode does not advance the shared counter.
			byte[] header = encodeHeader(detail.length, msg);
			
			rc = new byte[header.length + detail.length + getEndMarkerSize()];
			
			int offset = 0;
			offset += copyBytes(rc, offset, header);
			offset += copyBytes(rc, offset, detail);
			// parseMessage expects this 0x55 byte right after the last tag.
			rc[offset++] = getTerminator();
		} else {
			return new byte[0];
		}
		
		return rc;
	}
	
	/**
	 * headerLength counts the length field, the header-length byte, type, sequence and channel.
	 * The length field's size is chosen from 5 plus detail plus terminator. With 20 detail bytes,
	 * 26 fits one byte, so the header is 5 bytes and the total is 26. With 122 detail bytes, 128
	 * needs four, so the header is 8 bytes and the total is 131.
	 */
	private static byte[] encodeHeader(int detailLength, TlvMessage msg) {
		int headerLength = 1 + 1 + 1 + 1;
		
		headerLength += lengthSize(5 + detailLength + getEndMarkerSize());
		
		byte[] _length = encodeLength(headerLength + detailLength + getEndMarkerSize());
		byte[] h = new byte[headerLength];
		
		int offset = 0;
		offset += copyBytes(h, offset, _length);
		
		// This is 5 or 8, which parseMessage checks against the byte's position.
		h[offset++] = (byte)headerLength;
		h[offset++] = (byte)msg.getType();
		h[offset++] = (byte)(msg.seq >= 0 ? msg.seq : sequenceNumber);
		// Advances even when msg.seq was used instead, and wraps from 254 back to 0.
		sequenceNumber = (sequenceNumber + 1) % 255;
		// A null channel is sent as 0.
		if (msg.channel != null) {
			h[offset++] = (byte)msg.getChannel();
		} else {
			h[offset++] = 0x00;
		}
		
		return h;
	}
	
	private static byte getTerminator() {
		return (byte)0x55;
	}
	
	private static int getEndMarkerSize() {
		return 1;
	}
	
	/**
	 * The first pass sums sizes and aborts on a required tag without data; the second pass encodes
	 * each tag again into the sized array. Both passes give the same bytes because encodeTag only
	 * reads msg.
	 */
	private static byte[] encodeTags(TagSpec[] tags, TlvMessage msg) {
		byte[] rc = null;
		int length = 0;
		
		for (int i = 0; i < tags.length; i++) {
			byte[] x = encodeTag(tags[i], msg);
			if (x == null) {
				return null;
			}
			length += x.length;
		}
		
		rc = new byte[length];
		int offset = 0;
		for (int i = 0; i < tags.length; i++) {
			offset += copyBytes(rc, offset, encodeTag(tags[i], msg));
		}
		
		return rc;
	}
	
	private static final int TAG_DATA = 0x07;

	/**
	 * Returns null for a required tag without data and an empty array for an optional one;
	 * otherwise it returns tag byte, length and payload.
	 */
	private static byte[] encodeTag(TagSpec ts, TlvMessage msg) {
		byte[] rc = new byte[0];
		
		byte[] data = new byte[0];
		
		switch (ts.tag) {
			case TAG_TITLE:
				if (msg.getTitle() != null) {
					data = encodeUtf8(msg.getTitle());
				}
				break;
			case TAG_SUBTITLE:
				if (msg.getSubtitle() != null) {
					data = encodeUtf8(msg.getSubtitle());
				}
				break;
			case TAG_SEPARATOR:
				data = new byte[1];
				data[0] = msg.separator;
				break;
			case TAG_INDEX:
				if (msg.index != -1) {
					data = encodeInt(msg.index);
				}
				break;
			case TAG_LABEL:
				if (msg.label != null) {
					data = encodeUtf8(msg.label);
				}
				break;
			case TAG_DATA:
				data = msg.data;
				break;
			case TAG_FLAG:
				if (msg.flag != null) {
					data = new byte[1];
					
					if (msg.flag.booleanValue()) {
						data[0] = 1;
					} else {
						data[0] = 0;
					}
				}
				break;
			case TAG_BYTE_VALUE:
				if (msg.byteValue != null) {
					data = new byte[1];
					
					data[0] = msg.byteValue.byteValue();
				}
				break;
			case TAG_TIMESTAMP:
				if (msg.timestamp != null) {
					data = encodeLong(msg.getTimestamp());
				}
				break;
			case TAG_PRIORITY:
				if (msg.priority != null) {
					data = encodeInt(msg.getPriority());
				}
				break;
		}
		
		if (ts.required && data.length == 0) {
			rc = null;
		} else if (data.length > 0) {
			rc = new byte[encodedSize(data.length)];
			
			int offset = 0;
			rc[offset++] = (byte)ts.tag;
			offset += copyBytes(rc, offset, encodeLength(data.length));
			offset += copyBytes(rc, offset, data);
		}
		
		return rc;
	}
	
	private static final int TAG_DESC = 0x06;
	private static final int TAG_START_TIME = 0x09;
	private static final int TAG_END_TIME = 0x0a;
	private static final int TAG_BLOCK_START = 0x0b;
	private static final int TAG_BLOCK_LIMIT = 0x0c;
	private static final int TAG_BLOCK_END = 0x0d;
	private static final int TAG_TEXT = 0x0f;
	private static final int TAG_BLOCK_INDEX = 0x10;
	private static final int TAG_SYNC_PERIOD = 0x12;
	private static final int TAG_DELAY = 0x13;
	private static final int TAG_FLAG = 0x14;
	private static final int TAG_BYTE_VALUE = 0x15;
	private static final int TAG_LEVEL = 0x16;
	private static final int TAG_PRIORITY = 0x17;
	
	// tag specifications
	private static final TagSpec[] secondaryTags = {
		new TagSpec() {{ tag = TAG_TITLE; required = false; }},
		new TagSpec() {{ tag = TAG_TIMESTAMP; required = true; }}
	};
	
	/**
	 * Type 5 encodes only when both subtitle and label are set.
	 */
	private static TagSpec[] labelTags = {
		new TagSpec() {{ tag = TAG_TITLE; required = false; }},
		new TagSpec() {{ tag = TAG_SUBTITLE; required = true; }},
		new TagSpec() {{ tag = TAG_LABEL; required = true; }}
	};
	
	private static TagSpec[] flagTags = {
		new TagSpec() {{ tag = TAG_TITLE; required = false; }},
		new TagSpec() {{ tag = TAG_FLAG; required = true; }}
	};
	
	private static TagSpec[] byteValueTags = {
		new TagSpec() {{ tag = TAG_TITLE; required = false; }},
		new TagSpec() {{ tag = TAG_LABEL; required = true; }},
		new TagSpec() {{ tag = TAG_BYTE_VALUE; required = true; }}
	};
	
	private static TagSpec[] titleTags = {
		new TagSpec() {{ tag = TAG_TITLE; required = true; }}
	};
	
	/**
	 * Reads the message length, header length, type, sequence and channel, then tags until one
	 * byte remains, then the terminator. Returns on the first problem, keeping fields already
	 * applied.
	 */
	private static void parseMessage(byte[] d, TlvMessage msg) {
		if (d == null || d.length == 0) {
			msg.parseStatus = 1;
			return;
		}
		
		int offset = 0;
		
		int mlength = 0;
		
		// High bit clear means this byte is the total length; set means it starts a four-byte
		// length.
		if ((d[offset] & 0x80) == 0x00) {
			mlength = unsignedByte(d[offset++]);
		} else {
			if (offset + 4 > d.length) {
				msg.parseStatus = 2;
				return;
			}
			
			byte[] tmp = new byte[4];
			tmp[0] = d[offset++];
			tmp[1] = d[offset++];
			tmp[2] = d[offset++];
			tmp[3] = d[offset++];
			
			mlength = decodeVarInt(tmp);
		}
		
		// mlength may be shorter than d; bytes past it are ignored.
		if (mlength > d.length) {
			msg.parseStatus = 2;
			return;
		}
		
		if (offset >= mlength) {
			msg.parseStatus = 1;
			return;
		}
		
		int hlength = unsignedByte(d[offset++]);
		
		// The header length must equal the bytes through the channel. With a one-byte length,
		// offset is now 2 and hlength must be 5; with four bytes it must be 8.
		if (hlength - offset != 3) {
			msg.parseStatus = 1;
			return;
		}
		
		// Ensures that type, sequence, channel and terminator fit inside mlength before they are
		// read.
		if (hlength + getEndMarkerSize() > mlength) {
			msg.parseStatus = 1;
			return;
		}
		
		msg.setType(unsignedByte(d[offset++]));
		// Because msg.seq is set from the wire, re-encoding this message sends the received
		// number.
		sequenceNumber = msg.seq = unsignedByte(d[offset++]);
		msg.channel = new Integer(unsignedByte(d[offset++]));
		
		// Stops when only the terminator byte remains inside mlength.
		while (offset + getEndMarkerSize() < mlength) {
			int tag = unsignedByte(d[offset++]);
			int length = 0;
			
			if ((d[offset] & 0x80) == 0x00) {
				length = unsignedByte(d[offset++]);
			} else {
				if (offset + 4 > mlength) {
					msg.parseStatus = 2;
					return;
				}
				
				byte[] tmp = new byte[4];
				tmp[0] = d[offset++];
				tmp[1] = d[offset++];
				tmp[2] = d[offset++];
				tmp[3] = d[offset++];
				
				length = decodeVarInt(tmp);
			}
			
			// The payload must end before the terminator position: with mlength 20 and offset 10,
			// at most 9 bytes are accepted.
			if (length < 0 || length > mlength - offset - getEndMarkerSize()) {
				msg.parseStatus = 2;
				return;
			}
			
			byte[] data = new byte[length];
			
			for (int i = 0; i < length; i++) {
				data[i] = d[offset++];
			}
			
			// Unknown tags are skipped, and a repeated tag overwrites the earlier value.
			applyField(tag, data, msg);
		}
		
		// The loop always leaves offset at mlength - 1 here.
		if (d[offset++] != getTerminator()) {
			msg.parseStatus = 1;
			return;
		}
		
		msg.parseStatus = 0;
	}
	
	/**
	 * Fixed-width fields are kept only at their exact size: 8 for times and delay, 4 for index,
	 * block index and priority, 2 for sync period, 1 for level, flag and byte value. Other sizes
	 * leave the field unchanged.
	 */
	private static void applyField(int tag, byte[] data, TlvMessage msg) {
		switch (tag) {
			case TAG_TITLE:
				msg.setTitle(decodeUtf8(data));
				break;
			case TAG_SUBTITLE:
				msg.setSubtitle(decodeUtf8(data));
				break;
			case TAG_LABEL:
				msg.setLabel(decodeUtf8(data));
				break;
			case TAG_DATA:
				msg.setData(data);
				break;
			case TAG_TIMESTAMP:
				if (data.length == 8) {
					msg.setTimestamp(decodeLong(data));
				}
				break;
			case TAG_DESC:
				msg.description = decodeUtf8(data);
				break;
			case TAG_START_TIME:
				if (data.length == 8) {
					msg.startTime = new Long(decodeLong(data));
				}
				break;
			case TAG_END_TIME:
				if (data.length == 8) {
					msg.endTime = new Long(decodeLong(data));
				}
				break;
			case TAG_BLOCK_START:
				if (data.length == 8) {
					msg.blockStart = new Long(decodeLong(data));
				}
				break;
			case TAG_BLOCK_LIMIT:
				if (data.length == 8) {
					msg.blockLimit = new Long(decodeLong(data));
				}
				break;
			case TAG_BLOCK_END:
				if (data.length == 8) {
					msg.blockEnd = new Long(decodeLong(data));
				}
				break;
			case TAG_TEXT:
				msg.text = decodeUtf8(data);
				break;
			case TAG_BLOCK_INDEX:
				if (data.length == 4) {
					msg.blockIndex = new Integer(decodeInt(data));
				}
				break;
			case TAG_SYNC_PERIOD:
				if (data.length == 2) {
					msg.syncPeriod = new Integer(decodeShort(data));
				}
				break;
			case TAG_DELAY:
				if (data.length == 8) {
					msg.delay = new Long(decodeLong(data));
				}
				break;
			case TAG_LEVEL:
				if (data.length == 1) {
					msg.level = new Byte(data[0]);
				}
				break;
			case TAG_INDEX:
				if (data.length == 4) {
					msg.index = decodeInt(data);
				}
				break;
			case TAG_FLAG:
				if (data.length == 1) {
					// Any nonzero byte reads as true.
					msg.flag = new Boolean(data[0] != 0);
				}
				break;
			case TAG_BYTE_VALUE:
				if (data.length == 1) {
					msg.byteValue = new Byte(data[0]);
				}
				break;
			case TAG_PRIORITY:
				if (data.length == 4) {
					msg.priority = new Integer(decodeInt(data));
				}
				break;
		}
	}
	
	/**
	 * For a set high bit, the result is only decoded when d holds exactly the four length bytes;
	 * otherwise 0 is returned.
	 */
	public static int decodeLength(byte[] d) {
		int rc = -1;
		
		if ((d[0] & 0x80) == 0) {
			rc = unsignedByte(d[0]);
		} else {
			rc = decodeVarInt(d);
		}
		
		return rc;
	}
	
	public String toString() {
		return super.toString();
	}
	
	/**
	 * A tag to write and whether its absence aborts the encode.
	 */
	public static class TagSpec {
		public int tag;
		public boolean required;
	}
}
