package com.zenrivio.wp.sdk;

/**
 * Represents a URL rating entry.
 * A rating response provides a group of UrlEntry objects.
 */
public final class UrlEntry
{
	private String url;
	private String categoryCodes;
	/**
	 * score stays 0 and categoryCodes stays null until the response sets them. With null codes,
	 * matches() uses only the score, and encodeRating returns null.
	 */
	private int score;
	private String ratingText;
	
	/**
	 * Constructor 
	 * 
	 * @param u
	 * 		URL.
	 */
	UrlEntry (String u)
	{
		url = u;
		categoryCodes = null;
		ratingText = null;
		score = 0;
	}

	/**
	 * Returns the URL.
	 * 
	 * @return
	 * 		URL string.
	 */
	public String getUrl ()
	{
		return url;
	}
	
	void setScore (int s)
	{
		score = s;
	}
	
	void setCategoryCodes (String codes)
	{
		categoryCodes = codes;
	}
	
	public int getScore ()
	{
		return score;
	}
	
	void setRatingText (String text)
	{
		ratingText = text;
	}
	
	public String getRatingText ()
	{
		return ratingText;
	}
	
	String getCategoryCodes ()
	{
		return categoryCodes;
	}
}
