package com.zenrivio.cloudscan.reporting;

import java.io.Serializable;

/**
 * One description line of a reputation, stored serialized in the t_desc and p_desc columns.
 */
public class ReputationDesc implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String	name;
	public String	desc;
	public String	group;
	public int		rating	= 0;
}
