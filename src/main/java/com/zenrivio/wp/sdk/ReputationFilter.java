package com.zenrivio.wp.sdk;

/**
 * Matches URL entries by category and by a minimum reputation risk, and
 * encodes ratings for {@link RatingResponse#buildUrl}.
 *  Typical use of this class should be as follows:
 *  <pre>
 *  ReputationFilter [] phishingFilter = new ReputationFilter[] {
 *  		new ReputationFilter(WPCategories.MalwareAdvice),
 *  		new ReputationFilter(WPReputation.Risk.Medium, WPCategories.Phishing)
 * 	};
 *  </pre>
 *  
 *  @see WPCategories
 *  @see WPReputation
 */
public final class ReputationFilter
{
	/**
	 * Minimum score that matches when no category matches. For a null or unlisted risk it is one
	 * past HighHigh, so only scores above that range would reach it.
	 */
	private final int threshold;
	private final WPCategories [] categories;
	private boolean hasPhishing;
	
	/**
	 * Constructor
	 * 
	 * @param risk
	 * 		Minimum risk that matches; null matches no score
	 * @param cat
	 * 		These must be WPCategories
	 */
	public ReputationFilter (WPReputation.Risk risk, WPCategories ...cat)
	{
		// At least one category is required; a null or empty list is rejected.
		if (cat == null || cat.length == 0)
			throw new IllegalArgumentException ();
		
		categories = cat;
		hasPhishing = false;
		// Only categories ordered before RiskMinimalOrHigher are accepted; it and every later
		// constant throw.
		int lastPossibleCategory = WPCategories.RiskMinimalOrHigher.ordinal ();
		for (int i=0; i<categories.length; i++)
		{
			if (categories [i].ordinal () >= lastPossibleCategory)
				throw new IllegalArgumentException ();
			// A phishing category makes matches() accept any inverted score.
			if (categories [i] == WPCategories.Phishing)
				hasPhishing = true;
		}
		
		// A null risk and any risk not listed here fall through to the last branch.
		if (risk == WPReputation.Risk.Minimal)
			threshold = WPReputation.ScoreRange.MinimalLow.value ();
		else if (risk == WPReputation.Risk.Unverified)
			threshold = WPReputation.ScoreRange.UnverifiedLow.value ();
		else if (risk == WPReputation.Risk.Medium)
			threshold = WPReputation.ScoreRange.MediumLow.value ();
		else if (risk == WPReputation.Risk.High)
			threshold = WPReputation.ScoreRange.HighLow.value ();
		else
			threshold = WPReputation.ScoreRange.HighHigh.value () + 1;
	}
	
	public ReputationFilter (WPCategories ...cat)
	{
		this (null, cat);
	}
	
	/**
	 * Turn on a bit of the category ID given a category. Four categories
	 * share one byte, counted from the end of the array.
	 */
	static void setCategoryBit (WPCategories category, byte [] bytes)
	{
		int ord = category.ordinal ();
		// Example: ordinal 9 gives seq 2 and bit 9 - 8 = 1, so 0x02 is set in the third byte from
		// the end.
		int seq = ord / 4;
		
		// Ordinals past the array's capacity are ignored.
		if (bytes.length > seq)
		{
			ord -= seq * 4;
			bytes [bytes.length - 1 - seq] |= (1 << ord);
		}
	}
	
	/**
	 * Tests whether the bit of a category is set in a string of hex
	 * category codes, read from the end of the string.
	 */
	static boolean hasCategoryBit (WPCategories category, String codes)
	{
		boolean rv = false;
		
		int ord = category.ordinal ();
		int seq = ord / 4;
		if (codes != null && seq < codes.length ())
		{
			ord -= seq * 4;
			// Example: codes "1A0" and ordinal 5 read 'A' (10) at seq 1 and test bit 1; 10 & 2 is
			// set, so true.
			int digit = codes.charAt (codes.length () - 1 - seq);
			
			// Accepts 0-9, A-F and a-f.
			if (digit <= '9')
				digit -= '0';
			else
			{
				if (digit <= 'F')
					digit -= 'A';
				else
					digit -= 'a';
				digit += 10;
			}
			
			rv = (digit & (1 << ord)) != 0;
		}
		
		return rv;
	}
	
	/**
	 * Encodes a reputation and categories as a string of 4-bits characters.
	 * 
	 * @return
	 * 		the encoded string, or null if nothing is set
	 */
	String encodeRating (int rating, String url)
	{
		if (url == null)
			return null;
		
		// buildUrl passes the entry's category codes as url. There is one byte per code character
		// plus four, so dest[3] always exists.
		byte [] dest = new byte [url.length () + 4];
		int i;
		for (i=0; i<dest.length; i++)
			dest [i] = 0;
		
		int safeDeterministicRange = 50;
		int safeRangePotential = 30;
		
		for (i=0; i<categories.length; i++)
		{
			if (hasCategoryBit (categories [i], url))
			{
				setCategoryBit (categories [i], dest);
			}
		}
		
		if (rating < 0)
		{
			// This assignment replaces any category bits already set in dest[3].
			dest [3] = 0x02;
		}
		else if (rating >= safeDeterministicRange)
		{
			dest [3] = 0x04;
		}
		else if (rating >= safeRangePotential)
		{
			dest [3] = 0x08;
		}
		else
		{
			dest [3] = 0;
		}
		
		int numGood = 0;
		
		for (i=0; i<dest.length; i++)
		{
			dest [i] += (dest [i] > 9) ? 'a' - 10 : '0';
			if ('0' != dest [i])
				numGood++;
		}
		
		// Every byte coming out as '0' means nothing was set, and buildUrl then returns null.
		if (0 == numGood)
			return null;
		
		return new String (dest);
	}
	
	/**
	 * Checks whether this filter matches the URL under concern.
	 * 
	 * @param url
	 * 
	 * @return
	 * 		true if the URL passes the test, false otherwise
	 */
	public boolean matches (UrlEntry url)
	{
		// url must not be null. A category match wins whatever the score; otherwise the score is
		// compared with threshold.
		boolean rv = false;
		int score = url.getScore ();
		
		String codes = url.getCategoryCodes ();
		if (codes != null)
		{
			for (int i=0; i<categories.length; i++)
			{
				if (hasCategoryBit (categories [i], codes))
				{
					rv = true;
					break;
				}
			}
		}
		
		if (rv == false)
		{
			// An inverted score always matches a phishing filter; other filters compare its
			// negation with threshold.
			if (WPReputation.isNegative (score))
			{
				if (hasPhishing)
					return true;
				score = -score;
			}
			
			rv = score >= threshold;
		}
		
		return rv;
	}
}
