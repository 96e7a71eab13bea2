/*
 * Reads and writes INI-style text as a table mapping section names to key/value tables. parse
 * clears the current contents and reads line by line. Bracketed lines switch the current section,
 * lines starting with ';' or '#' are skipped, and key lines are split at the first '='. Keys
 * before any header go under the empty section name. getValue falls back to an optional defaults
 * parser, merge adds only keys not already present, and store writes each non-empty section back
 * in the same format.
 */
package com.zenrivio.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class INIParser extends Hashtable<String, Hashtable<String, String>> {
	/**
	 * One instance shared by every parser, returned when there is nothing to list.
	 */
	private static final Set<String> EMPTY_SET = new HashSet<String>();
	/**
	 * Consulted by getValue only when this parser has no value; defaults can themselves have
	 * defaults, forming a chain.
	 */
	protected final INIParser mDefaults;
	private static final long serialVersionUID = 5458715270637957152L;

	public INIParser() {
		mDefaults = null;
	}

	public INIParser(INIParser def) {
		mDefaults = def;
	}

	public void deleteKey(String section, String key) {
		@SuppressWarnings("unchecked")
		Hashtable<String, String> sec = (Hashtable<String, String>) get(section);
		if (null != sec) {
			sec.remove(key);
		}
	}

	public Set<String> getKeys(String section) {
		@SuppressWarnings("unchecked")
		Hashtable<String, String> sec = (Hashtable<String, String>) get(section);
		// A found section returns its live key set, so removing from that set removes keys from
		// the section.
		return null == sec ? EMPTY_SET : sec.keySet();
	}

	public Set<String> getSections() {
		return isEmpty() ? EMPTY_SET : keySet();
	}

	public String getValue(String section, String key) {
		String value = null;

		@SuppressWarnings("unchecked")
		Hashtable<String, String> sec = (Hashtable<String, String>) get(section);
		if (null != sec) {
			value = sec.get(key);
		}

		// Defaults are consulted only on a null result; since Hashtable forbids null values, that
		// means the key or section is absent.
		return null == value && null != mDefaults ? mDefaults.getValue(section, key) : value;
	}

	public String getValue(String section, String key, String defaultValue) {
		String value = getValue(section, key);
		return null != value ? value : defaultValue;
	}

	public void load(InputStream input) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));

		try {
			parse(reader);
		} finally {
			// Closing the reader also closes the given stream, even when parsing throws.
			reader.close();
		}
	}

	public void load(String fileName) throws Exception {
		load(new FileInputStream(fileName));
	}

	/**
	 * Merge from INIParser, without replacing the section and key values.
	 */
	public void merge(INIParser parser) {
		for (Map.Entry<String, Hashtable<String, String>> entry : parser.entrySet()) {
			// A missing section is copied into a new table, so later edits here leave the source
			// unchanged; an existing key keeps its current value.
			Hashtable<String, String> subTable = get(entry.getKey());

			if (null == subTable) {
				put(entry.getKey(), new Hashtable<String, String>(
						entry.getValue()));
			} else {
				for (Map.Entry<String, String> subEntry : entry.getValue()
						.entrySet()) {
					if (!subTable.containsKey(subEntry.getKey())) {
						subTable.put(subEntry.getKey(), subEntry.getValue());
					}
				}
			}
		}
	}

	protected void parse(BufferedReader reader) throws Exception {
		// Previous contents are discarded before parsing, so load replaces rather than merges.
		clear();

		// Starts in the section named by the empty string, so keys before any header land there.
		for (String sectionName = ""; ;) {
			String line = reader.readLine();

			if (null == line) {
				break;
			}

			line = line.trim();
			if (line.length() <= 0) {
				continue;
			}

			switch (line.charAt(0)) {
				case '[':
					String name = parseSectionLine(line);
					// A header without ']' is ignored and keys stay in the previous section; for
					// example, '[net' leaves the current section unchanged.
					sectionName = null != name ? name : sectionName;
					break;
				// Only a whole line can be a comment; a ';' or '#' after a value stays part of
				// that value.
				case ';':
				case '#':
					break; // this is a comments
				default:
					parseKeyLine(sectionName, line);
					break;
			}
		}
	}

	protected void parseKeyLine(String section, String line) {
		// split drops trailing empty tokens, so 'key=' yields one token and is ignored, while
		// 'a=b=' yields two and keeps 'b=' as the value.
		String[] tokens = line.split("=");

		if (2 == tokens.length) {
			// The value comes from the raw line after the first '=', so '=x' stores the empty key
			// with value 'x'.
			setValue(section, tokens[0].trim(), line.substring(line.indexOf('=') + 1).trim());
		} else if (2 < tokens.length) {
			// With several '=', the key is the text before the first one; for example, 'url=a=b'
			// stores url as 'a=b'. A line starting with '=' is skipped here.
			int index = line.indexOf('=');
			if (index > 0) {
				setValue(section, line.substring(0, index).trim(),
						line.substring(index + 1).trim());
			}
		}
	}

	protected String parseSectionLine(String line) {
		String name = null;

		int index = line.indexOf(']');
		if (-1 != index) {
			// Text after ']' is ignored; for example, '[ main ] x' names the section 'main'.
			name = line.substring(1, index).trim();
		}

		return name;
	}

	public String setValue(String section, String key, String value) {
		@SuppressWarnings("unchecked")
		Hashtable<String, String> sec = (Hashtable<String, String>) get(section);

		if (null == sec) {
			sec = new Hashtable<String, String>();
			put(section, sec);
		}

		// Returns the previous value or null; Hashtable throws NullPointerException on a null key
		// or value.
		return sec.put(key, value);
	}

	public void store(OutputStream output) throws Exception {
		for (Map.Entry<String, Hashtable<String, String>> entry : entrySet()) {
			// Empty sections are skipped; Hashtable iteration gives sections and keys in no fixed
			// order.
			if (entry.getValue().isEmpty()) {
				continue;
			}
			// getBytes uses the platform default charset, as does the InputStreamReader in load.
			output.write(("[" + entry.getKey() + "]\n").getBytes());
			for (Map.Entry<String, String> subentry : entry.getValue().entrySet()) {
				output.write((subentry.getKey() + "=" + subentry.getValue() + "\n")
								.getBytes());
			}
		}
	}

	public void store(String fileName) throws Exception {
		FileOutputStream fos = new FileOutputStream(fileName);
		try {
			store(fos);
		} finally {
			// The stream is closed even when writing throws.
			fos.close();
		}
	}
}
