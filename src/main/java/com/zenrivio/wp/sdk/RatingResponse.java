package com.zenrivio.wp.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A rating response packs list information about the URLs passed into:
 * <ol>
 * <li>reputation scores</li>
 * <li>rating risk strings</li>
 * <li>and categories</li>
 * </ol>
 * <p>
 * A rating response also builds a URL for each URL entry from a template
 * supplied by the server.
 */
public final class RatingResponse
{
	private UrlEntry [] entries;
	private WPQuery config;
	private String template;
	
	/**
	 * There is one entry per URL, in the same order; a null array throws.
	 */
	RatingResponse (WPQuery conf, String [] urls)
	{
		config = conf;
		int n = urls.length;
		entries = new UrlEntry [n];
		for (int i=0; i<n; i++)
			entries [i] = new UrlEntry (urls [i]);
	}

	/**
	 * Replaces the first occurrence of oldWord in buf by newWord.
	 */
	static void replaceFirst (StringBuffer buf, String oldWord, String newWord)
	{
		int index = buf.indexOf (oldWord);
		
		if (index >= 0)
			buf.replace (index, index + oldWord.length (), newWord);
	}
	
	/**
	 * Gets an entry corresponding to an index.
	 * 
	 * @param index
	 * 
	 * @return
	 * 		the UrlEntry at that index
	 */
	public UrlEntry getEntry (int index)
	{
		// An out-of-range index throws; findEntry returns null instead.
		return entries [index];
	}
	
	/**
	 * Builds a URL string from the template for an entry.
	 * 
	 * @param entry
	 * 		A URL entry, typically supplied by a {@code getEntry} function
	 * 
	 * @param filter
	 * 		The filter that encodes the rating.
	 * 
	 * @return
	 * 		the URL, or null if entry or filter is null or the filter encodes
	 * 		nothing
	 */
	public String buildUrl (UrlEntry entry, ReputationFilter filter)
	{
		if (entry == null || filter == null)
			return null;
		
		// setTemplate must have been called first; a null template makes the StringBuffer
		// constructor throw.
		StringBuffer buffer = new StringBuffer (template);
		// Only the first occurrence of each placeholder is replaced.
		replaceFirst (buffer, "[<1>]", config.getPartnerId ());
		
		String temp = filter.encodeRating (entry.getScore (), entry.getCategoryCodes ());
		if (temp == null)
			return null;
		
		replaceFirst (buffer, "[<2>]", temp);
		try
		{
			// UTF-8 is always supported by Java, so the raw-URL fallback should not run in
			// practice.
			replaceFirst (buffer, "[<3>]", URLEncoder.encode(entry.getUrl (), "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			replaceFirst (buffer, "[<3>]", entry.getUrl ());
		}
		
		return buffer.toString ();
	}
	
	void setTemplate (String tmpl)
	{
		template = tmpl;
	}
	
	UrlEntry findEntry (String index)
	{
		UrlEntry rv = null;
		int ndx = -1;
		
		try
		{
			// Non-numeric or out-of-range indexes yield null.
			ndx = Integer.valueOf (index);
			if (ndx >= 0 && ndx < entries.length)
				rv = entries [ndx];
		}
		catch (NumberFormatException e)
		{
		}
		
		return rv;
	}
}
