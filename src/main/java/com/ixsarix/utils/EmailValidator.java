package com.ixsarix.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class EmailValidator {
	
	/**
	 * Checks whether the supplied email address is a valid email address
	 * @param email email address to be validated
	 * @return true if valid and false if invalid
	 */
	public static boolean isValidEmail(String email) {
		// Null, empty and over-49-character addresses are rejected before the pattern runs.
		if (TextUtils.isEmpty(email) == true || email.length() > 49) {
			return false;
		} else {
			// Case-insensitive match. The address must end with two word characters or one of the
			// listed top-level names.
			return Pattern.compile("^[a-zA-Z0-9_/']+([\\.\\'-][\\..\\'-]?\\w+)*(\\-)?@\\w+([\\.\\'-]?\\w+)*\\.(\\w{2}|(com|net|org|edu|int|mil|gov|arpa|biz|aero|name|coop|info|pro|museum|mobi|asia|jobs|cat))$", Pattern.CASE_INSENSITIVE).matcher(email).matches(); 
		}
		
	}
}
