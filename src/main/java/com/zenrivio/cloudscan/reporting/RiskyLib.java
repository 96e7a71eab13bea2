/*
 * Plain data holder for one risky library: its id, name, score, rating, categories and URLs.
 */
package com.zenrivio.cloudscan.reporting;

import java.util.List;

/*
 * risky JAR lib
 */
public class RiskyLib 
{
	public String libId;
	public String name;
	public int score;
	public int rating;
	public List<String> categories;
	public List<String> urls;
}
