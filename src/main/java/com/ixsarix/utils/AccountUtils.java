package com.ixsarix.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountUtils {

	/*
	 * Returns email id registered on the device
	 */
	public static String getGoogleAccountName(Context context) {
		String accountName = "";
		
		String customAccNames = "";
		
		if (accountName == null || customAccNames == "") {
			// Google accounts are tried first; the first name that passes EmailValidator is used.
			Account[] accts = AccountManager.get(context).getAccountsByType("com.google");
			for (Account acc : accts) {
				String name = acc.name;
				if (EmailValidator.isValidEmail(name)) {
					accountName = name;
					break;
				}
			}
			
			// No valid Google account name found, so fall back to all accounts on the device.
			if (accountName.length() == 0) {
				// The first valid name from any account type is returned directly.
				Account[] accounts = AccountManager.get(context).getAccounts();
				for (Account account : accounts) {
					String name = account.name;
					if (EmailValidator.isValidEmail(name)) {
						return name;
					}
				}
			}
		}
		
		// Returns an empty string when no account name on the device passes the check.
		return accountName;
	}
}
