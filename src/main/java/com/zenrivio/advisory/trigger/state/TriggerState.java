/*
 * Plain mutable record of trigger fields, read and written through accessors that store each value
 * as given, with no checks and no link between fields.
 */
package com.zenrivio.advisory.trigger.state;

public class TriggerState {
	/**
	 * Integer fields start at -1 and the two long fields at 0, so a getter called before its
	 * setter returns that starting value.
	 */
	private int version = -1;
	private int count = -1;
	private int position = -1;
	private int level = -1;
	private long timestamp = 0;
	private long lastUpdate = 0;
	private int index = -1;
	private int status = -1;
	private int mode = -1;
	private int priority = -1;

	public int getVersion() { return version;}

	public void setVersion(int value) { version = value; }

	public void setTimestamp(long value)
	{ timestamp = value; }

	public int getMode()
	{ return mode; }

	public void setMode(int value)
	{ mode = value; }

	public int getStatus()
	{ return status; }

	public void setStatus(int value)
	{ status = value; }

	public long getTimestamp()
	{ return timestamp; }

	public void setPriority(int value)
	{ priority = value; }

	public int getPriority()
	{ return priority; }

	public void setCount(int value)
	{ count = value; }

	public int getCount()
	{ return count; }

	public void setPosition(int value)
	{ position = value; }

	public int getPosition()
	{ return position; }

	public void setLevel(int value)
	{ level = value; }

	public int getLevel()
	{ return level; }
}
