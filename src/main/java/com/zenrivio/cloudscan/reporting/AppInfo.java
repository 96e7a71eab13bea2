/*
 * Plain data record for an app's identity and reputation fields, held in public mutable fields
 * that callers fill. Equality and hashing rest only on appHash, size, versionCode and packageName,
 * so records differing only in prevalence or markets are equal; toString dumps most fields and the
 * three lists.
 */
package com.zenrivio.cloudscan.reporting;

import java.io.Serializable;
import java.util.List;

/*
 * AppInfo holds the app hash and package information of an app.
 * dexHashes: name and hash of each dex entry
 * devIds: developer ids
 */ 
public class AppInfo{
	public String appHash;	
	public String packageName;
	public String version;
	/**
	 * -1 marks numeric fields not yet set; type and prevalence start at 0 instead.
	 */
	public int versionCode = -1;
	public long size = -1;
	public int type = 0;	
	public long  rputVersion = -1;
	public long firstSeenTime = -1;
	public long lastUpdateTime = -1;
	public long prevalence = 0;
	public List<DexHash> dexHashes;
	public List<String> devIds;
	public String category;
	public String categoryCode;
	public List<String> markets;

	/**
	 * Name and hash of one dex entry; the explicit serialVersionUID fixes the serialization
	 * identity instead of letting it be computed from the class shape.
	 */
	public static class DexHash implements Serializable{
		private static final long serialVersionUID = 3429824914770498058L;
		public String name;
		public String hash;
		public DexHash(String name, String hash)
		{
			this.name = name;
			this.hash = hash;
		}
	}

	@Override
	public boolean equals( Object obj) {
		if(obj == this) return true;
		// Null and non-AppInfo objects are unequal; Objects.equals lets two null hashes or package
		// names match.
		if((obj == null) || (!(obj instanceof AppInfo)))
			return false;
		if(! java.util.Objects.equals(((AppInfo)obj).appHash, appHash)) return false;
		if(((AppInfo)obj).size != size) return false;
		if(((AppInfo)obj).versionCode != versionCode) return false;
		if(!java.util.Objects.equals(((AppInfo)obj).packageName, packageName)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		int tmp;
		result = 31 * result + ((appHash == null)? 0: appHash.hashCode());
		// Folds the long size into an int as Long.hashCode does: size -1 gives 0xFFFFFFFF00000000,
		// whose int cast is 0. An all-default record steps through 31, 961, 29790, then 923490.
		tmp = (int)(size^(size>>>32));
		result = 31 * result + tmp;
		result = 31 * result + versionCode;
		result = 31 * result + ((packageName == null)? 0: packageName.hashCode());
		return result;
	}

	public String toString(){
		String result = "";
		result += "====AppInfo\n";
		result += "pkgName = " + packageName + "\n";
		result += "appHash = " + appHash + "\n";
		result += "type = " + type + "\n";
		result += "version = " + version + "\n";
		result += "versionCode = " + versionCode + "\n";
		result += "size = " + size + "\n";
		result += "prevalence = " + prevalence + "\n";
		result += "rputVersion = " + rputVersion + "\n";
		result += "category = " + category + "\n";
		result += "categoryCode = " + categoryCode;
		if(devIds != null){
			result += "==devIds: \n";
			for(String dev: devIds){
				result += "dev = " + dev + "\n";
			}
		}
		if(dexHashes != null){
			result += "==dexHashes: \n";
			for(DexHash dex: dexHashes){
				result += "dex.name = " + dex.name + "\n";
				result += "dex.hash = " + dex.hash + "\n";
			}
		}
		if(markets != null){
			result += "==Markets: \n";
			for(String market: markets){
				result += "market = " + market + "\n";
			}
		}
		return result;
	
	}

}
