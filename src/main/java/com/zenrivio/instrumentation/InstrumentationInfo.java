/*
 * Holds one instrumentation record: an ordered list of name/value string pairs, an optional server
 * URL, a creation time and a database id. Setters append pairs without replacing earlier ones of
 * the same name. The pairs can be rendered as a query string, as attributes of an XML element, or
 * added to a NameValuePair list. getSerializedData and getInstrumentationInfo write and read the
 * same sequence (time, URL, pair count, then each name and value), which is how
 * InstrumentationHistory stores records as BLOBs; the id is not in that data and comes from the
 * row.
 */
package com.zenrivio.instrumentation;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Pair;

import com.zenrivio.debug.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InstrumentationInfo implements Serializable {

	
	

    private static final long serialVersionUID = -8094819915437337385L;
    /**
     * Kept in insertion order, which every rendering and the serialized form follow.
     */
    ArrayList<Pair<String, String>> mFields;
    String                          mServerUrl = null;
    /**
     * Row id in the history table; set through setid and not serialized.
     */
    long                            mId;
    /**
     * Milliseconds since the epoch; set at construction and replaced when a record is read back.
     */
    long                         	mTimeCreate;
    protected Context				mContext = null;

    
    public InstrumentationInfo(Context context){
        mFields = new ArrayList<Pair<String, String>>();
        mTimeCreate= System.currentTimeMillis();
        mContext = context.getApplicationContext();
    }
    
    public boolean isExpired(int days){
    	// Zero days means the record never expires. The long cast keeps the product from
    	// overflowing int: 30 days is 2,592,000,000 ms, above Integer.MAX_VALUE.
    	return days == 0 ? false : System.currentTimeMillis() - this.mTimeCreate > (long)days * 24 * 60 * 60 * 1000;
    }

    public static String GenerlateParam_Field(String name, String data,
            boolean flag) {
        // With flag false the pair gets a leading "&", so ("a", "1", false) gives "&a=1"; name and
        // value are inserted as given.
        String strRet = "";
        if (!flag)
            strRet = "&";

        strRet += name + "=" + data;

        return strRet;
    }
    
    public static String GenerlateXml_Field(String name, String data) {
        // Only the value passes through formatData; ("os", "a<b") gives os="ab" followed by a
        // space.
        String strRet = name + "=\"" + formatData(data) + "\" ";
        return strRet;
    }
    
    public static String formatData(String data) {
    	// Removes &, >, <, %, single and double quotes instead of escaping them; null becomes an
    	// empty string.
    	return data != null ? data.replace("&","").replace(">", "").replace("<", "").replace("%", "").replace("'", "").replace("\"", "") : "" ;
    }

    String GenerlateParam() {
        String strRet = "";
        Iterator<Pair<String, String>> myList = getAllFields();
        // Every pair is rendered with flag false, so the result starts with "&" when there is at
        // least one field and is empty otherwise.
        strRet += GenerlateParam_Fields(myList);
        return strRet;
    }

    @TargetApi(5)
    String GenerlateParam_Fields(Iterator<Pair<String, String>> myList) {
        String strRet = "";
        while (myList.hasNext()) {
            Pair<String, String> inInfo = myList.next();
            strRet += GenerlateParam_Field(inInfo.first,
                    inInfo.second, false);
        }
        return strRet;
    }
    
    public void GenerlateVirusReportData(List<NameValuePair> nvp) {
    	Iterator<Pair<String, String>> myList = getAllFields();
        GenerlateVirusReportData_Fields(myList, nvp);
    }
    
    @TargetApi(5)
    void GenerlateVirusReportData_Fields(Iterator<Pair<String, String>> myList, List<NameValuePair> nvp) {
        while (myList.hasNext()) {
            Pair<String, String> inInfo = myList.next();
            nvp.add(new BasicNameValuePair(inInfo.first,inInfo.second));
        }
    }

    String GenerlateXml(boolean bSystemInfo) {
        String strRet = "";
        // With one field os=23 and bSystemInfo true the result is <system-info os="23" /> followed
        // by CR LF.
        if (bSystemInfo)
            strRet += "<system-info ";
        else
            strRet += "<app-info ";

        Iterator<Pair<String, String>> myList = getAllFields();
        strRet += GenerlateXml_Fields(myList);

        strRet += "/>\r\n";
        return strRet;
    }

    @TargetApi(5)
    String GenerlateXml_Fields(Iterator<Pair<String, String>> myList) {
        String strRet = "";
        while (myList.hasNext()) {
            Pair<String, String> inInfo = myList.next();
            strRet += GenerlateXml_Field(inInfo.first,
                    inInfo.second);
        }
        return strRet;
    }

    public Iterator<Pair<String, String>> getAllFields() {
        return mFields.iterator();
    }

    @TargetApi(5)
    public void getInstrumentationInfo(byte[] dataInBytes) {
        ObjectInputStream is = null;
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(dataInBytes);
            is = new ObjectInputStream(bais);

            // Reads in exactly the order getSerializedData writes; any other order or type makes a
            // cast fail.
            this.mTimeCreate = (Long) is.readObject();
            mServerUrl = (String) is.readObject();
            
            int size = (Integer) is.readObject();
            
            // Pairs are appended to any already in mFields, so reading into a non-empty record
            // keeps its existing fields.
            for (int i = 0 ; i < size ; i++) {
                String first = (String) is.readObject();
                String second = (String) is.readObject();
                mFields.add(new Pair<String, String>(first, second));
            }
            is.close();
        } catch (Exception ex) {
            // On failure the record keeps whatever was read before the error; the exception is
            // only logged.
            DebugLog.warnWithThrowable("MMM", "Read Error", ex);
        }
    }

    @TargetApi(5)
    public byte[] getSerializedData() {
        ObjectOutputStream os = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Stays null when writing fails, because the exception is swallowed, so callers receive
        // null instead of bytes.
        byte[] serializedObject = null;

        try {
            os = new ObjectOutputStream(bos);

            os.writeObject(this.mTimeCreate);
            os.writeObject(mServerUrl);
            int size = mFields.size(); 

            //Write counts of list so that we could read out the list in the future
            os.writeObject((Integer)size);

            // Each pair writes its name and then its value, matching the read loop.
            for (int i = 0; i < size; i++) {
                Pair<String, String> elementInfo = mFields.get(i);
                os.writeObject(elementInfo.first);
                os.writeObject(elementInfo.second);
            }
            os.flush();
            os.close();
            // The stream is closed before the bytes are taken, so its buffered data is already in
            // the array.
            serializedObject = bos.toByteArray();
        } catch (Exception e) {
        }
        return serializedObject;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public long getid() {
        return mId;
    }

    @TargetApi(5)
    public void setDateField(String name, long date) {
        String sTmp = Long.toString(date);
        mFields.add(new Pair<String, String>(name, sTmp));
    }

    @TargetApi(5)
    public void setIntField(String name, int data) {
        String sTmp = Integer.toString(data);
        mFields.add(new Pair<String, String>(name, sTmp));
    }

    public void setServerUrl(String url) {
        mServerUrl = url;
    }

    @TargetApi(5)
    public void setStringField(String name, String data) {
		mFields.add(new Pair<String, String>(name, data));
    }

    @TargetApi(5)
    public void setTimeField(String name, long date) {
    	// Stores the same decimal text of the long as setDateField; only the name given differs.
    	String sTmp = Long.toString(date);
		mFields.add(new Pair<String, String>(name, sTmp));
    }

    public void setid(long id) {
        mId = id;
    }
}
