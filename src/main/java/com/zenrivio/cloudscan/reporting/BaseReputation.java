/*
 * Holds the common reputation fields of one package as public mutable fields and renders them as a
 * readable multi-line dump. Each instance is registered with LeakTracer under a fixed type name
 * when it is built. The defaults mark an unset state: scores are zero, locale is unknown and
 * lastUpdateTime is -1.
 */
package com.zenrivio.cloudscan.reporting;

import com.zenrivio.debug.LeakTracer;

import java.util.List;

public class BaseReputation
{
	private final String	typeName	= "BaseReputation";

	public int		score				= 0;

	public int		rating				= 0;

	public int		devScore			= 0;

	public String	pkgName;
	public String	locale				= "unknown";
	public List<ReputationDesc>			descriptions;
	public long		lastUpdateTime		= -1L;
	public int		state				= 0;

	public BaseReputation()
	{
		LeakTracer.track(this, typeName);
	}

	@Override
	public String toString()
	{
		String value = "pkgName = " + this.pkgName + "\nscore = " + this.score
				+ "\nrating = " + this.rating + "\n\n"
				+ "devScore = " + this.devScore + "\nlocale = " + this.locale
				+ "\nlastUpdateTime = " + this.lastUpdateTime + "\n";
		// A null list adds no section; each entry adds four lines.
		if (descriptions != null)
		{
			value += "==Descriptions: " + "\n";
			for (ReputationDesc desc : descriptions)
			{
				value += "name = " + desc.name + "\n";
				value += "desc = " + desc.desc + "\n";
				value += "group = " + desc.group + "\n";
				value += "rating = " + desc.rating + "\n";
			}
		}
		return value;
	}
}
