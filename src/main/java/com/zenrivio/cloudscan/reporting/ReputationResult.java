/*
 * Bundles one package's app details with its trust and privacy results; toString joins the
 * non-null parts in field order and skips absent ones.
 */
package com.zenrivio.cloudscan.reporting;

public class ReputationResult
{
	public AppInfo appInfo = null;
	public TrustReputation avResult = null;
	public PrivacyReputation apResult = null;
	

	@Override
	public String toString()
	{
		String value = "";
		if (appInfo != null) 
		{
			value += appInfo.toString();
		}
		
		if (avResult != null) 
		{
			value += avResult.toString();
		}
		
		if (apResult != null) 
		{
			value += apResult.toString();
		}
		
		return value;
	}
}
