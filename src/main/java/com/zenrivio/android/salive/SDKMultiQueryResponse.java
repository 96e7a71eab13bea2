package com.zenrivio.android.salive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * This class represents the response of a multiquery made by the SDK.
 *
 */
public class SDKMultiQueryResponse implements Serializable {
	 private static final long     serialVersionUID = 39093192318672803L;
	
	protected List<SDKQueryResponse> responses;
	
	/**
	 * Wraps a single response in a new one-element list.
	 */
	SDKMultiQueryResponse(SDKQueryResponse queryResponse){
		responses = new ArrayList<SDKQueryResponse>();
		responses.add(queryResponse);
	}
	
	/**
	 * Null or empty lists are rejected. The list is stored as given, not copied.
	 */
	SDKMultiQueryResponse(List<SDKQueryResponse> queryResponses) throws SDKException {
		if(queryResponses == null || queryResponses.size() == 0){
			throw new SDKException(SDKException.SDKFault.INVALID_PARAMETER);
		}
		responses = queryResponses;
	}
	
	static final synchronized SDKMultiQueryResponse deserialize(byte[] serializedForm) throws SDKException{
		try {
			return (SDKMultiQueryResponse)ObjectSerializer.deserialize(serializedForm);
		} catch(Exception e){
			// Any deserialization failure becomes UNEXPECTED_EXCEPTION, without the cause
			// attached.
			throw new SDKException(SDKException.SDKFault.UNEXPECTED_EXCEPTION);
		}
	}
	static final synchronized byte[] serialize(SDKMultiQueryResponse multiQueryResponse) throws SDKException{
		return ObjectSerializer.serialize(multiQueryResponse);
	}
	
	/**
	 * Retrieves the contained SDKQueryResponse object at the identified index.
	 * 
	 * @param index	The zero-based index representing the requested SDKQueryResponse object.
	 * 
	 * @return	The SDKQueryResponse object requested by the given index.
	 * 
	 * @throws SDKException 
	 */
	public SDKQueryResponse getResponse (int index) throws SDKException{
		// Only the upper bound is checked here. A negative index fails in get and is reported as
		// UNEXPECTED_EXCEPTION.
		if(index >= responses.size()){
			throw new SDKException(SDKException.SDKFault.INDEX_OUT_OF_RANGE);
		}
		try {
			return responses.get(index);
		} catch(Exception e) {
			throw new SDKException(SDKException.SDKFault.UNEXPECTED_EXCEPTION, e);
		}
	}

	  /**
	   * Returns the number of responses represented by this object.
	   * 
	   * @return The number of responses represented by this object. 
	   *
	   * @throws SDKException 
	   */
	public int getResponseCount () throws SDKException {
		try {
			return responses.size();
		} catch(Exception e) {
			throw new SDKException(SDKException.SDKFault.UNEXPECTED_EXCEPTION, e);
		}
	}
}
