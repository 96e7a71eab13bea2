package com.zenrivio.cloudscan.reporting;

import java.io.Serializable;

/**
 * The malware detail of a trust reputation: name, variant, type and signature database type
 * (columns t_mname, t_mvariant, t_mtype and t_msdbtype). The types are -1 when unknown.
 */
public class ReputationDetail implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String	name;
	public String	variant;
	public int		type		= -1;
	public int		sdbType		= -1;

	@Override
	public String toString()
	{
		return "==Detail: \nname = " + this.name + "\nvariant = " + this.variant
				+ "\ntype = " + this.type + "\nsdbType = " + this.sdbType + "\n";
	}
}
