/*
 * Converts objects to and from byte arrays with Java serialization, wrapping any failure in an
 * SDKException that carries a serialize or deserialize fault. Both methods are static and
 * synchronized on the class, so only one conversion runs at a time.
 */
package com.zenrivio.android.salive;

import com.zenrivio.android.salive.SDKException.SDKFault;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

class ObjectSerializer {
	/**
	 * Used to serialize an object into a byte array.
	 * 
	 * @param object Object
	 * @return byte[]
	 * @throws SDKException
	 */
	public static final synchronized byte[] serialize(Object object) throws SDKException{
		byte[] bytes;
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// A NotSerializableException, which is an IOException, arises here if any object in
			// the graph is not serializable.
			oos.writeObject(object);
			// Closing flushes buffered object data into baos; reading the array before this could
			// yield incomplete bytes.
			oos.close();
			bytes = baos.toByteArray();
		} catch ( IOException e ){
			throw new SDKException(SDKFault.SERIALIZE_SDKQUERYRESPONSE, e);
		} catch ( Exception e2){
			throw new SDKException(SDKFault.SERIALIZE_SDKQUERYRESPONSE, e2);
		}
		return bytes;
	}
	
	/**
	 * Used to deserialize a byte array into an object.
	 * 
	 * @param bytes byte[]
	 * @return Object
	 * @throws SDKException
	 */
	public static final synchronized Object deserialize(byte[] bytes) throws SDKException{
		Object object = null;
		
		// Null input returns null rather than throwing.
		if ( bytes == null ){
			object = null;
		}else{
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				// The constructor reads the stream header, so an empty or malformed array fails
				// here and maps to the deserialize fault.
				ObjectInputStream ois = new ObjectInputStream(bais);
				Object data = ois.readObject();
				ois.close();
				object = data;
			} catch (StreamCorruptedException sce){
				throw new SDKException(SDKFault.DESERIALIZE_SDKQUERYRESPONSE, sce);
			} catch (IOException ioe){
				throw new SDKException(SDKFault.DESERIALIZE_SDKQUERYRESPONSE, ioe);
			} catch (ClassNotFoundException cnfe){
				throw new SDKException(SDKFault.DESERIALIZE_SDKQUERYRESPONSE, cnfe);
			} catch (Exception e){
				throw new SDKException(SDKFault.DESERIALIZE_SDKQUERYRESPONSE, e);
			}
		}

		return object;
	}
}
