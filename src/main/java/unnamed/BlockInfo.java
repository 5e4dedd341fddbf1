/*
 * Holds one block's name, address, time window and flag byte, and reports status to a listener
 * tagged with the block's sequence. Flag bit 1 marks the block active, and therefore visible, bit
 * 8 locked and bit 4 read-only; lock sets bit 8 unless the block is read-only. Overflow compares
 * the clock's current time against the limit.
 */
package unnamed;

public class BlockInfo
{
	private final String name;
	private byte flags;
	private final Address address;
	
	private final long start, end, limit;
	private final BlockStatusListener statusListener;
	private final ClockSync clock;
	private final int index, sequence;
	
	/**
	 * The time arguments arrive in the order start, limit, end.
	 */
	public BlockInfo(byte flags, String name, Address address, long start, long limit, long end, 
		BlockStatusListener statusListener, int index, ClockSync clock, int sequence)
	{
		this.flags = flags;
		this.name = name;
		this.address = address;
		this.end = end;
		this.start = start; 
		this.limit = limit;
		this.statusListener = statusListener;
		this.index = index;
		this.clock = clock;
		this.sequence = sequence;
	}
	
	public int getIndex()
	{
		return index;
	}
	
	/**
	 * True when exactly one of active and locked is set; e.g. flags 1 gives true, flags 9 gives
	 * false.
	 */
	public boolean hasConflictingFlags()
	{
		return (isActive() && !isLocked()) || (isLocked() && !isActive());
	}
	
	public boolean isVisible()
	{
		return isActive();
	}
	
	public boolean isActive()
	{
		return (flags & 1) != 0;
	}
	
	public boolean isLocked()
	{
		return (flags & 8) != 0;
	}
	
	public boolean isReadOnly()
	{
		return (flags & 4) != 0;
	}
	
	public String getName()
	{
		return name;
	}
	
	public Address getAddress()
	{
		return address;
	}
	
	public void lock()
	{
		if (!isReadOnly()) flags |= 8;
	}

	/**
	 * Locked blocks also never overflow; e.g. with limit 100 and time 150, flags 1 overflows and
	 * flags 9 does not.
	 */
	public boolean isOverflowing()
	{
		// read-only blocks never overflow
		return clock.currentTime() > limit && !isLocked() && !isReadOnly();
	}
	
	public long getLimit()
	{
		return limit;
	}
	
	public long getStart()
	{
		return start;
	}
	
	public long getEnd()
	{
		return end;
	}
			
	/**
	 * Only the low 8 bits of sequence are passed to the listener, e.g. 0x1234 becomes 0x34.
	 */
	public void reportStatus(int status)
	{
		statusListener.onStatus(status, sequence&0xFF);
	}
	
	public String toString()
	{
		return super.toString();
	}
	
	public boolean isLogoBlock()
	{
		return "logoblock".equals(getName());
	}
}
