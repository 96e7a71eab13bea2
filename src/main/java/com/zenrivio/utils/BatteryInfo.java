/*
 * Plain mutable holder for one battery reading filled from battery-changed intent extras, with a
 * toString listing every field for logs.
 */
package com.zenrivio.utils;

public final class BatteryInfo {
	public boolean plugged;
	/**
	 * Charge is level out of scale; for example, level 45 with scale 100 is 45 percent. Both are 0
	 * when the extras are missing.
	 */
	public int level;
	public int scale;
	public int temperature;
	public int voltage;
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(128);
		sb.append("BatteryInfo { plugged = ");
		sb.append(plugged);
		sb.append(", level = ");
		sb.append(level);
		sb.append(", scale = ");
		sb.append(scale);
		sb.append(", temperature = ");
		sb.append(temperature);
		sb.append(", voltage = ");
		sb.append(voltage);
		sb.append(" }");
		
		return sb.toString();
	}
}
