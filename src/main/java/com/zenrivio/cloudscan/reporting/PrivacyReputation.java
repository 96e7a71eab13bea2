/*
 * Holds one package's privacy reputation fields and prints them in toString as labelled lines,
 * together with any risky libraries and their URLs.
 */
package com.zenrivio.cloudscan.reporting;

import java.util.List;

/**
 * Collect privacy score.
 * This is just a data model.
 */
public class PrivacyReputation extends BaseReputation
{
	public static int defaultScore = -10000 ;
	
	/**
	 * Each object reads the mutable static defaultScore when it is created, so changing
	 * defaultScore affects only objects made afterwards.
	 */
	public int categoryScore = defaultScore;
	public String category;
	public int notable = 0;
	public int categoryRating = 0;
	public String categoryCode;
	public String summary;
	public List<RiskyLib> riskyLibs;
	public int riskLevel = 0;
	
	public PrivacyReputation(String pkgName)
	{
		this.pkgName = pkgName;
	}
	
	/*
	 * print reputation
	 */
	public String toString()
	{
		String result = "";
		result += "====Privacy Reputation\n";
		result += super.toString();
		
		result += "categoryScore = " + this.categoryScore + "\n";
		result += "category = " + this.category + "\n";
		result += "notable = " + this.notable + "\n";
		result += "categoryRating = " + this.categoryRating + "\n";
		result += "categoryCode = " + this.categoryCode + "\n";
		result += "summary = " + this.summary + "\n";
		// Risky libraries are printed only when the list is set; a null category or summary prints
		// as null.
		if (this.riskyLibs != null)
		{
			result += "==riskyLib: \n";
			for (RiskyLib lib : this.riskyLibs)
			{
				result += "lib.name = " + lib.name + "\n";
				result += "lib.rating = " + lib.rating + "\n";
				result += "lib.score = " + lib.score + "\n";
				if (lib.urls != null)
				{
					result += "=riskyLib.URL: \n";
					for (String url : lib.urls)
					{	
						result += "lib.url = " + url + "\n";
					}
				}
			}
		}
		
		return result;
		
	}
}
