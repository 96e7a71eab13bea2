package com.zenrivio.cloudscan.reporting;

import java.io.Serializable;

/**
 * A risky URL of an app with its rating, stored serialized in the t_url column.
 */
public class RatingURL implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String	name;
	public int		rating	= 0;
}
