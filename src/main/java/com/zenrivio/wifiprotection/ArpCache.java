/*
 * Insertion-ordered map that evicts its oldest entry once a put takes the size past 100.
 */
package com.zenrivio.wifiprotection;

import java.util.LinkedHashMap;

final class ArpCache extends LinkedHashMap<String, String>{

	@Override
	protected boolean removeEldestEntry(java.util.Map.Entry<String, String> eldest) {
		if(this.size() > 100){
			return true;
		}
		return false;
	}
}
