package frog.plugin.spot;

/**
 * One command for a SPOT, queued by SpotConnection and written by its TX thread.
 */
public class Message
{
	final byte type;
	short order;
	byte index;
	String utf;

	public Message(byte type)
	{
		this.type = type;
	}

	public Message(byte type, short order)
	{
		this.type = type;
		this.order = order;
	}

	public Message(byte type, byte index, String utf)
	{
		this.type = type;
		this.index = index;
		this.utf = utf;
	}
}
