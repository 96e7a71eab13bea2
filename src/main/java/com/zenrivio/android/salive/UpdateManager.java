package com.zenrivio.android.salive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.zenrivio.android.compat.AlarmCompat;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.android.siteadvisor.service.SiteAdvisorManager;

/**
 * Utility class for managing updates to the SAlive SDK contents. Components register with the UpdateManager,
 * and the UpdateManager pulls the files that each component needs.
 */
public class UpdateManager {
	private final String updateAction = "com.zenrivio.android.salive.updatemanager.action";

	private static UpdateManager	instance = null;

	long defaultUpdateInterval = 86400000L;

	private Random seedGen;

	SimpleDateFormat 	dateFormat;

	ArrayList<ComponentInfo> components;

	long lastUpdateTime;
	
	// task to determine when to run the update checks (daytsk alarm)
	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	private final AlarmReceiver updateReceiver;

	// receiver notified whenever the network connectivity changes
	private final NetworkReceiver connectivityReceiver;


	/**
	 * Create the update manager and schedule the daily update alarm.
	 */
	public UpdateManager() {

		seedGen = new Random(generateSeed());

		// dates are stored in UTC
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		components = new ArrayList<ComponentInfo>();
		lastUpdateTime = System.currentTimeMillis(); // current time

		connectivityReceiver = new NetworkReceiver(this);
		updateReceiver = new AlarmReceiver(this);

		alarmManager = (AlarmManager) SDKClient.appContext.getSystemService(Context.ALARM_SERVICE);

		alarmIntent = PendingIntent.getBroadcast(SDKClient.appContext, 0, new Intent(updateAction), 0);
		scheduleAlarm();
	}



	//Gets the date of the component data that was shipped in the assets. This date is used to determine
	//whether the shipped data is newer than the data currently configured.
	private long readInitialDate(final ComponentInfo component) {

		long initialDate = 0;

		try {
			final String fileName = component.name + ".date";
			final InputStreamReader fi = new InputStreamReader(SDKClient.appContext.getAssets().open(fileName));
			final BufferedReader r = new BufferedReader(fi);
			initialDate = dateFormat.parse(r.readLine()).getTime();
			r.close();
		} catch(Exception e) {
			Logger.error("Failed to get initial date.", e);
		}

		return initialDate;
	}

	/**
	 * Get the UpdateManager singleton, that can be accessed after calling start()
	 * @return singleton instance of UpdateManager
	 */
	public static synchronized UpdateManager getInstance() {

		return(instance);
	}

	// download a package using HTTP
	private void downloadPackage(ComponentInfo component, File tmpFile) throws Exception {

		HttpURLConnection urlConnection = null;
		BufferedOutputStream ostream = null;
		try {
			final URL url = new URL("https://updates.example/products/SA/mobile/droid/updates/standalone/" + component.name + ".pkg");

			urlConnection = (HttpURLConnection) url.openConnection();
			DebugLog.debug("UPDATE_MANAGER_TAG","Download Package from updates.example");

			final int respcode = urlConnection.getResponseCode();

			if(respcode == HttpURLConnection.HTTP_OK) {

				final int bufsize = 4096;
				int readcount = 0;
				final BufferedInputStream istream = new BufferedInputStream(urlConnection.getInputStream());
				ostream = new BufferedOutputStream(new FileOutputStream(tmpFile));
				final byte[] buffer = new byte[bufsize];

				do {
					readcount = istream.read(buffer);
					if(readcount > 0) ostream.write(buffer,0,readcount) ;
				} while(readcount > 0) ;

			} else {
				throw new Exception("Invalid HTTP status code on update connection, code returned: " + respcode);
			}
		} finally {

			if(urlConnection != null) urlConnection.disconnect();
			if(ostream != null) {
				try {
					ostream.close();
				} catch(Exception nofail) {
				}
			}
		}
	}

	// apply the component by deleting the previous file contents and copying the new file
	private void applyComponent(ComponentInfo component, File zipFile, String hash, long date) throws Exception {

		final String tmpPath = SDKClient.appContext.getFilesDir().getAbsolutePath() + "/" + component.name + ".tmp";
		final File tmpDir = new File(tmpPath);

		deleteRecursively(tmpDir);

		try {
			unzip(zipFile,tmpDir);

			final String path = SDKClient.appContext.getFilesDir().getAbsolutePath() + "/" + component.name;
			File dstDir = new File(path);

			component.handler.prepare();

			// assume that version is no longer configured until we apply a new component
			component.hash = null;
			component.date = 0;

			if(moveContents(tmpDir,dstDir)) {
				// the newly downloaded component is now valid
				component.hash = hash;
				component.date = date;
			} else if(component.handler.isAutoUpdateRequired()) {

				// when the new contents can't be moved in place and the handler asks for it,
				// use the default data that was shipped with the APK.
				component.hash = "initial";
				component.date = readInitialDate(component);
			}

			component.handler.refresh();

		} finally {
			deleteRecursively(tmpDir);
		}
	}

	// download, verify and apply the component - if we can't successfully apply this component, its left unconfigued
	final void updateComponent(ComponentInfo component, String hash, long date) throws Exception {

		final String tmpPathDownload = SDKClient.appContext.getFilesDir().getAbsolutePath() + "/" + component.name + ".pkg";
		final File fileDownload = new File(tmpPathDownload);
		File fileZip = null;

		try {
			// download the encrypted file and write to file
			downloadPackage(component,fileDownload);
			verifySignature(fileDownload);

			final String tmpPathZip = SDKClient.appContext.getFilesDir().getAbsolutePath() + "/" + component.name + ".zip";
			fileZip = new File(tmpPathZip);
			decryptFile(fileDownload,fileZip);
			applyComponent(component,fileZip, hash,date);

		} finally {
			// delete the pkg and zip files
			fileDownload.delete();
			if(fileZip != null) fileZip.delete();
		}
	}

	// verify the signature on the packaged file
	private void verifySignature(final File fileDownload) throws Exception {

		RandomAccessFile dstream = null;
		AssetFileDescriptor afdPub = null;
		InputStream publicKeyStream = null;

		try {

			// open the download file
			dstream = new RandomAccessFile(fileDownload,"rwd");

			// read signature length and position input stream
			dstream.seek(dstream.length()- 4);
			byte[] lenbuf = new byte[4];
			dstream.read(lenbuf) ;
			final int signatureLen = ((int)lenbuf[0] & 255) | (((int)lenbuf[1] & 255) << 8) | (((int)lenbuf[2] & 255) << 16) | (((int)lenbuf[3] & 255) << 24);
			dstream.seek(dstream.length()-signatureLen);

			// read the signature _without_ the length
			byte[] bytesSignature = new byte[signatureLen-4] ;
			dstream.read(bytesSignature);

			// rewind and truncate the file so that it no longer contains the signature
			dstream.seek(0); // ensure that its rewinded so that it reads the file from the beginning later
			dstream.setLength(dstream.length()-signatureLen);

			// reads the public key from assets
			afdPub = SDKClient.appContext.getAssets().openFd("sa_salive_key.der");

			byte[] publicKeyBytes = new byte[(int) afdPub.getLength()];
			publicKeyStream = afdPub.createInputStream();
			publicKeyStream.read(publicKeyBytes);
			final X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKeyBytes);

			// creates the public key with the right algorithm
			final KeyFactory pubKeyFactory = KeyFactory.getInstance("RSA");
			final PublicKey pubKey = pubKeyFactory.generatePublic (pubKeySpec);

			final Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(pubKey);

			// feed the file contents to the signature
			final int bufsize = 4096;
			int readcount = 0;
			byte[] buffer = new byte[bufsize];

			do {
				readcount = dstream.read(buffer);
				if(readcount  > 0) signature.update(buffer,0,readcount) ;
			} while(readcount > 0);

			if(!signature.verify(bytesSignature)) {
				throw new Exception("Invalid signature on update file download, file: " + fileDownload.getAbsolutePath());
			}
		} finally {

			if(publicKeyStream!= null)  { try { publicKeyStream.close(); } catch(Exception nofail) { } }
			if(afdPub != null) { try { afdPub.close(); } catch(Exception nofail) { } }
			if(dstream != null)  { try { dstream.close(); } catch(Exception nofail) { } }
		}
	}

	// decrypt the packaged file and get the encrypted zip file
	private void decryptFile(File fileDownload, File fileZip) throws Exception {

		FileOutputStream fileOutput = null;
		CipherInputStream decryptingStream = null;

		try {

			byte[] bytesKeyString =  "aADvOJnUHwIjIaijJldUHjJuHhJyfsRfkDAOIjLwoVKHniyeqJwIJasuMNBfuhcx".getBytes();
			byte[] bytesKeyExpanded = new byte["aADvOJnUHwIjIaijJldUHjJuHhJyfsRfkDAOIjLwoVKHniyeqJwIJasuMNBfuhcx".length()];
			// rotate each letter by 13 places and reverse the order of the bytes
			for(int i = 0; i < bytesKeyString.length; i++)
			{
				byte b1;
				b1 = bytesKeyString[i];
				if ((b1 >= 97) && (b1 <= 109))
					b1 += 13;
				else if ((b1 >= 110) && (b1 <= 122))
					b1 -= 13;
				else if ((b1 >= 65) && (b1 <= 77))
					b1 += 13;
				else if ((b1 >= 65) && (b1 <= 90))
					b1 -= 13;
				bytesKeyExpanded[(bytesKeyString.length-i-1)] = b1;

			}



			// build the key and cipher
			DESedeKeySpec keySpec = new DESedeKeySpec(bytesKeyExpanded);
			SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);
			Cipher decryptCipher = Cipher.getInstance("DESede");
			decryptCipher.init(Cipher.DECRYPT_MODE, key);
			decryptingStream = new CipherInputStream(new FileInputStream(fileDownload), decryptCipher);

			final int bufsize = 4096;
			int readcount = 0;
			fileOutput = new FileOutputStream(fileZip);
			byte buffer[] = new byte[bufsize];

			do {
				readcount = decryptingStream.read(buffer);
				if(readcount > 0) fileOutput.write(buffer, 0, readcount);
			} while(readcount > 0);

		} finally {

			if(fileOutput != null) { try { fileOutput.close(); } catch(Exception nofail) {} }
			if(decryptingStream != null)  { try { decryptingStream.close(); } catch(Exception nofail) {}}

		}
	}

	/**
	 * start the update manager, this will create a new instance and register its receivers
	 */
	protected static synchronized void start() {

		instance = new UpdateManager();

		// register the timer receiver and network receiver
		final IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		SDKClient.appContext.registerReceiver(instance.connectivityReceiver,filter);

		final IntentFilter filter2 = new IntentFilter();
		filter2.addAction(instance.updateAction);
		SDKClient.appContext.registerReceiver(instance.updateReceiver,filter2);

		// initialize the assets shipped with the application
		ShippedAssetsInitializer.initialize();

		UrlResolver.init();
	}

	// wipe out all of the contents of a folder structure
	private static void deleteRecursively(File root) {

		if(root.isDirectory()) {
			File[] contents = root.listFiles();
			for(File child : contents) {

				if(child.isDirectory())	deleteRecursively(child);
				else child.delete();
			}
			root.delete();
		}
	}

	// read the zip contents into a destination folder, the folder is removed again on failure
	private static void unzip(File zip, File dstDir) throws Exception {

		BufferedInputStream istream = null;
		ZipInputStream zis = null;

		try {
			final int bufsize = 4096;
			int readcount = 0;
			byte[] buffer = new byte[bufsize];

			dstDir.mkdir();
			istream = new BufferedInputStream(new FileInputStream(zip));
			zis = new ZipInputStream(istream);
			ZipEntry entry;

			while((entry = zis.getNextEntry()) != null) {

	        	if(entry.isDirectory()) {
	        		entryFile(dstDir, entry.getName()).mkdir();
	        	} else {

					File path = entryFile(dstDir, entry.getName());
					FileOutputStream fos = new FileOutputStream(path);

					try {
						do {
							readcount = zis.read(buffer);
							if(readcount > 0) fos.write(buffer,0,readcount);
						} while(readcount > 0);
					} finally {
						fos.close();
					}
	        	}
			}
		} catch(Exception ex) {

			deleteRecursively(dstDir);
			throw ex;
		} finally {

			if(istream != null) { try { istream.close(); } catch(Exception nofail) {} }
	    	if(zis != null) { try { zis.close(); } catch(Exception nofail) {} }
		}
	}

	// resolve a zip entry name to a file that lies within the destination folder
	private static File entryFile(File dstDir, String name) throws IOException {

		final File file = new File(dstDir, name);
		final String basePath = dstDir.getCanonicalPath();
		final String filePath = file.getCanonicalPath();
		if(!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
			throw new IOException("Zip entry outside of destination folder: " + name);
		}
		return file;
	}

	// move the contents of one folder to another, overwrites existing contents
	private static boolean moveContents(File srcDir, File dstDir) {

		boolean retval = false;

		if(dstDir.isDirectory() || dstDir.mkdir()) {

			File[] contents = srcDir.listFiles();
			for(File child : contents) {

				if(child.isDirectory()) {
					if(!moveContents(child,new File(dstDir, child.getName())))
						return(retval);
				} else if(child.isFile()) {
					File file = new File(dstDir,child.getName());
					if(!file.exists() || file.delete()) {
						if(!child.renameTo(file)) {
							return(retval);
						}
					} else {
						return(retval);
					}
				}
			}
			retval = true;
		}
		return(retval);
	}

	// roll back all of the registered components
	final void rollBack() {

		for(ComponentInfo component : components) {
			try {
				if(!component.handler.resetPatterns()) {
					if(DebugLog.isLoggable("UpdateManager",Log.ERROR)) {
						Logger.warn("Unable to roll back component: " + component.name);
					}
				} else {
					if(DebugLog.isLoggable("UpdateManager",Log.INFO)) {
						Logger.info("Component: " + component.name + " successfully rolled back");
					}
				}
			} catch(Exception e) {
				if(DebugLog.isLoggable("UpdateManager",Log.ERROR)) {
					Logger.error("Unable to roll back component: " + component.name,e);
				}
			} finally {
				// reset to default initial state
				component.hash = "initial";
				component.date = readInitialDate(component) ;
				component.rank = this.getVersionCode();
			}
		}
		saveVersions();
	}

	// no exceptions are thrown, just reset component/date/hash
	final void loadVersions() {

		for(ComponentInfo component : components) component.hash = null;

		try {
			final String path = SDKClient.appContext.getFilesDir().getAbsolutePath() + "/update_version";
			File file = new File(path);
			InputStreamReader fi = new InputStreamReader(new FileInputStream(file));
			BufferedReader r = new BufferedReader(fi);
			StringBuilder str = new StringBuilder();

			String line;
			while((line = r.readLine()) != null) str.append(line);
			r.close();

		    JSONObject version = (JSONObject)new JSONTokener(str.toString()).nextValue();

			// read the saved version of each component
			for(ComponentInfo component : components) {
				try {
					JSONObject rec = version.getJSONObject(component.name);
					component.hash = rec.getString("hash");
					component.date = dateFormat.parse(rec.getString("date")).getTime();
					component.rank = Integer.parseInt(rec.getString("assetver"));
				} catch(Exception skipIt) {
					component.hash = null;
					component.date = 0;
					component.rank = -1;
				}
			}

		} catch(Exception e) {
			Logger.error("Failed to read update file versions.",e);
		}
	}

	// just catch and ignore all errors, just don't count on this saving correctly
	final void saveVersions() {

		JSONObject rec=null;
		FileOutputStream fo=null;

		try {

			JSONObject index = new JSONObject();
			for(ComponentInfo component : components) {
				if(component.hash != null) {
					rec = new JSONObject();
					rec.put("hash",component.hash);
					rec.put("date",dateFormat.format(component.date));
					rec.put("assetver",component.rank);
					index.put(component.name, rec);
				}
		    }

			byte[] data = index.toString().getBytes();

			File tmpFile = new File(SDKClient.appContext.getFilesDir().getAbsolutePath() + "/update_version");
			fo = new FileOutputStream(tmpFile);
			fo.write(data);
			fo.close();
		} catch(Exception e) {
			Logger.error("Failed to write update file versions.",e);
		} finally {
			if(fo != null) { try { fo.close(); } catch(Exception nofail) {} }
		}
	}

	// get the hashes and dates for all of the components on the server
	final JSONObject downloadIndex() throws IOException {


		HttpURLConnection urlConnection = null;
		JSONObject index = null;

		try {

			final URL url = new URL("https://updates.example/products/SA/mobile/droid/updates/standalone/index");
			urlConnection = (HttpURLConnection) url.openConnection();
            DebugLog.debug("UPDATE_MANAGER_TAG","Download index from updates.example");
			final int respcode= urlConnection.getResponseCode();

			if(respcode == HttpURLConnection.HTTP_OK) {

				final InputStreamReader fi = new InputStreamReader(urlConnection.getInputStream());
				final BufferedReader iReader = new BufferedReader(fi);
				final StringBuilder str = new StringBuilder();

				String line = null;
				while((line = iReader.readLine()) != null) str.append(line);
				iReader.close();

				try {

					index = (JSONObject) new JSONTokener(str.toString()).nextValue();
				} catch(JSONException err) {
					Logger.error("Error parsing JSON.",err);
					throw new IOException();
				}

			} else if(respcode != HttpURLConnection.HTTP_NOT_FOUND) {
				throw new IOException();
			}
		} finally {
			if(urlConnection !=  null) urlConnection.disconnect();
		}
		return index;
	}

	private int getVersionCode()
	{
		int versionCode = -1;
		try
		{
		    final PackageManager pm = SDKClient.appContext.getPackageManager();
		    PackageInfo pi = null ;
		    pi = pm.getPackageInfo(SDKClient.appContext.getPackageName(), 0);
		    if (pi!=null) versionCode = pi.versionCode;
		} catch (Exception e) {
		}

		return versionCode;
	}

    // schedule the daily update alarm at a random time of the day, which is chosen once and saved
    private synchronized void scheduleAlarm() {

		try {
        	SharedPreferences sp = SDKClient.appContext.getSharedPreferences("sa_daytsk_prefs",Context.MODE_PRIVATE);
        	int when = sp.getInt("time", -1);
        	if(when < 0) {
				when = randomDelay();
				sp.edit().putInt("time",when).commit();
			}
			long nowTime = System.currentTimeMillis();
        	Calendar cal = Calendar.getInstance();
        	cal.setTimeInMillis(nowTime);
        	cal.set(Calendar.HOUR_OF_DAY, 0);
    		cal.set(Calendar.MINUTE, 0);
    		cal.set(Calendar.SECOND, 0);
    		cal.set(Calendar.MILLISECOND, 0);
        	cal.add(Calendar.MINUTE, when);
        	
        	// if today's time has already passed, start tomorrow
        	if(cal.getTimeInMillis() <= nowTime) {
        		cal.add(Calendar.DAY_OF_MONTH, 1);
        	}
			
			// cancel any previously scheduled alarm
			alarmManager.cancel(alarmIntent);
			try {
			    DebugLog.debug("UPDATE_MANAGER_TAG", "Resechedule Called Setting alarm");
				long triggerTime = cal.getTimeInMillis();
	        	SDKConfiguration SDKConfig=  null;
	        	if(SDKClient.configuration != null) {
	        		SDKConfig= SDKClient.configuration.get();
	        	}

				AlarmCompat.setRepeating(alarmManager, AlarmManager.RTC_WAKEUP,triggerTime, SDKConfig.updateInterval, alarmIntent);
	        } catch(Exception initialFailure) {
				Logger.warn("Using default update interval.", initialFailure);
                DebugLog.warnWithThrowable("UPDATE_MANAGER_TAG", "Resechedule Called Setting alarm using default interval", initialFailure);
				// assume problem with the timer value, try again using the default value
				AlarmCompat.setRepeating(alarmManager, AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), 86400000L,alarmIntent);
			} 
        
        } catch(Exception cannotSchedule) {
			if(DebugLog.isLoggable("UpdateManager", Log.WARN)) {
				DebugLog.warn("UPDATE_MANAGER_TAG","Exception on Reschedule call." + cannotSchedule);
			}
		}
	}
    
    // build a seed for the random generator from the clock and device specific values
    private long generateSeed() {
    	
    	long seed = System.currentTimeMillis();
    	seed = seed ^ (SystemClock.elapsedRealtime() << 1);
    	
    	TelephonyManager tm = (TelephonyManager) SDKClient.appContext.getSystemService(Context.TELEPHONY_SERVICE);
    	String deviceId = null;
    	try {
    		deviceId = tm.getDeviceId();
    	} catch(SecurityException ignore) {
    	}
    	
    	if(deviceId != null) seed = seed ^ (long)deviceId.hashCode();
    	
    	WifiManager wifiManager = (WifiManager) SDKClient.appContext.getSystemService(Context.WIFI_SERVICE);
    	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    	
    	if(wifiInfo != null) {
    		String macAddress = wifiInfo.getMacAddress();
    		if(macAddress!= null) seed = seed ^ (long)macAddress.hashCode();
    	}
    	return(seed);
    }
    
    // generate a random minute of the day at which the daily update runs
    private int randomDelay() {
    	return(1 + seedGen.nextInt(48) * 30 + seedGen.nextInt(29));
    }

	/**
	 * Register an update handler with the update manager. Each component that pulls down an update must
	 * call this function to be notified when updates are available.
	 * @param componentName - file name that will be used when retrieving the package from the download server
	 * @param updateHandler - callback to receive the files to apply, and to handle any rollback functionality
	 */
	public void registerComponent(String componentName, UpdateHandler updateHandler) {

		ComponentInfo component = new ComponentInfo();
		component.name = componentName;
		component.handler = updateHandler;
		components.add(component);
	}

	/**
	 * Check for updates immediately for each of the handlers that have been registered. The listeners will be
	 * notified when newer files are available.
	 */
	public synchronized void checkForUpdates() {

		Thread t = new Thread(new UpdateTask(this),"CheckUpdatesThread");
		t.setDaemon(true);
		t.setPriority(Thread.currentThread().getPriority() - 1);
		t.start();
	}

	/**
	 * Start the UpdateManager. This will ensure that each of the registered handlers is set up either with the contents
	 * or directly with the initial date.
	 */
	public void initialize() {

		if (components.isEmpty())
			return;
		// assume that we are running from an initialized configuration, which is saved locally.
		loadVersions();
        Logger.info("Running update on initialize");
		boolean updated = false;

		int version = this.getVersionCode();

		// check if each component was successfully updated last time the filter was run
		for(ComponentInfo component : components) {

			if("initial".equals(component.hash) && (component.rank < version)) component.hash = null;

			long initDate = readInitialDate(component) ;

			// fall back to the shipped data when nothing newer is configured
			if((component.hash == null || component.date < initDate) && component.handler.isAutoUpdateRequired()) {

				updated = true;
				component.hash = "initial";
				component.date = initDate;
				component.rank = version;
			}
		}
		if(updated) saveVersions();

		try {

			SiteAdvisorManager.getInstance().onIdle();
		} catch(Exception ignoreIt) {
			Logger.warn("Failed to notify updater initialize complete.",ignoreIt);
		}

		SharedPreferences sp = SDKClient.appContext.getSharedPreferences("sa_daytsk_prefs",Context.MODE_PRIVATE);
		boolean firstUpdate = sp.getBoolean("updated", false);

		// run an immediate update the first time
		if(!firstUpdate) {
			checkForUpdates();
			sp.edit().putBoolean("updated", true).commit();
			lastUpdateTime = System.currentTimeMillis(); //update the time that check for update was run
			sp.edit().putLong("lasttime",lastUpdateTime).commit();
		}
        DebugLog.debug("UPDATE_MANAGER_TAG","Running scheduled update for first time called from initializeShippedAssets()");
	}
}
