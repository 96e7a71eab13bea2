/*
 * Holds one package's trust reputation detail and risky URLs. toString appends the base fields,
 * the detail's own text, and each URL's name and rating.
 */
package com.zenrivio.cloudscan.reporting;

import java.util.List;

/**
 * Collect trust score.
 * This is just a data model.
 */
public class TrustReputation extends BaseReputation
{
	public ReputationDetail reputation;
	public List<RatingURL> riskyUrls;
	
	public TrustReputation(String pkgName)
	{
		this.pkgName = pkgName;
	}
	public String toString()
	{
		String result = "";
		result += "====Trust Reputation\n";
		result += super.toString();
		
		// When the detail or the URL list is null, its section is left out rather than printed.
		if (this.reputation != null)
		{
			result += this.reputation.toString();
		}
		if (this.riskyUrls != null)
		{
			result += "==riskyURL: \n";
			for (RatingURL url : this.riskyUrls)
			{
				result += "url.name = " + url.name + "\n";
				result += "url.rating = " + url.rating + "\n";
			}
		}
		
		return result;
		
	}
	
}
