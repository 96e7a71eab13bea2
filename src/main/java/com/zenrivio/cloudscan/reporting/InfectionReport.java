package com.zenrivio.cloudscan.reporting;

/**
 * One infection found on the device, as stored in the infect_rep table.
 */
public class InfectionReport
{
	public String	hash;
	public String	name;
	public int		type		= 0;
	public long		size		= 0;
	public String	versionCode;
	public int		source		= 0;
	public int		scanType	= 0;
	public String	malwareType;
	public String	datMalwareType;
	public int		datId		= -1;
	public String	datVersion;
	public String	datMalwareName;
	public String	malwareName;
}
