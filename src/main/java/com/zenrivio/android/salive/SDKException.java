package com.zenrivio.android.salive;

/*
 * Base Security SDK Exception
 */
public class SDKException extends Throwable {
	/*
	 * Base SecuritySDK Faults
	 */
	static public enum SDKFault {
		UNKNOWN,
		INSUFFICIENT_MEMORY,
		OUT_OF_RANGE,
		HTTP_ERROR,

		/* DEVELOPER/CONFIGURATION ERRORS */
		INVALID_POLICY, // policy set isn't valid
		INVALID_SPID,
		INVALID_PARAMETER, // some of the parameters passed in are incorrect.
		CANNOT_STORE_FILE,
		UNEXPECTED_EXCEPTION, // a 'catch all' where the real
		                      // details are in the inner exception.
		INVALID_CONFIGURATION_FILE, //the configuration file given is not correct
		SDK_NOT_INITIALIZED, // initialize has not been called
		SDK_ALREADY_INITIALIZED, // initialize was called twice
		SERIALIZE_SDKQUERYRESPONSE,
		DESERIALIZE_SDKQUERYRESPONSE,
		/* END CONFIGURATION ERRORS */
		
		/* RESULT ERRORS */
		INDEX_OUT_OF_RANGE,
		COULD_NOT_RESOLVE_URL_TARGET, // the URL resolver found no target
		/* END RESULT ERRORS */
	};

	private static final long serialVersionUID = -8115524250750301724L;
	private SDKFault mFault;
	private String mMessage;
	private Throwable mInnerException;

	/**
	 * Creates an SDK exception of given fault
	 * 
	 * @param fault	the SDK Fault
	 */
	SDKException(SDKFault fault) {
		mFault = fault;
		// With no cause, the exception is its own inner exception, so getInnerException does not
		// return null here.
		mInnerException = this;
		// The message is always just the fault name. getMessage, getLocalizedMessage and toString
		// all return it.
		mMessage = mFault.toString();
	}

	/**
	 * Creates an SDK exception of given fault and corresponding inner exception
	 * 
	 * @param fault	the SDK Fault
	 * @param innerException	the inner exception of this fault; the fault name
	 *            is used as message
	 */
	SDKException(SDKFault fault, Exception innerException) {
		mFault = fault;
		mInnerException = innerException;
		// The cause is kept only as the inner exception and is not added to the message.
		mMessage = mFault.toString();
	}

	public SDKFault getFault() {
		return mFault;
	}

	public Throwable getInnerException() {
		return mInnerException;
	}

	@Override
	public String getLocalizedMessage() {
		return mMessage;
	}

	@Override
	public String getMessage() {
		return mMessage;
	}

	@Override
	public String toString() {
		return mMessage;
	}
}
