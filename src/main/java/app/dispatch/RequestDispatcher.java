package app.dispatch;

import app.model.AdRequest;
import app.model.AdResult;
import app.model.ResultListener;
import common.AdDefaults;
import common.ErrorMessages;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestDispatcher {

    /**
     * Created lazily under instanceLock; the thread pool is built once, together with the
     * instance.
     */
    private static RequestDispatcher instance = null;
    private static final Object instanceLock = new Object();
    private static final Object dispatchLock = new Object();
    private static volatile ExecutorService mExecutor = null;

    // --------------------------------------------------------------------------
    // Initializes and manages a fixed thread pool to dispatch requests.
    // private constructor as part of singleton pattern
    // --------------------------------------------------------------------------

    private RequestDispatcher() {
        mExecutor = Executors.newFixedThreadPool(AdDefaults.threadPoolSize);
    }

    // --------------------------------------------------------------------------
    // Retrieves the singleton instance of dispatcher (thread safe).
    // --------------------------------------------------------------------------

    public static RequestDispatcher getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new RequestDispatcher();
            }
        }
        // Read outside the lock; instance is never reassigned once created.
        return instance;
    }

    // --------------------------------------------------------------------------
    // Executes a communication transaction dispatching the request supplied by
    // the client application asynchronously via a fixed thread pool. If the
    // request cannot be executed, the error is reported to the listener.
    // --------------------------------------------------------------------------

    public void dispatch(ResultListener listener, AdRequest request) {
        // One static lock serializes validation and submission for all callers, and validation
        // errors reach the listener while it is held.
        synchronized (dispatchLock) {
            AdResult alert = new AdResult(request);
            // Code 3 for a missing listener or request; with no listener the error is dropped.
            if (listener == null || request == null) {
                alert.setError(3, ErrorMessages.messages.get(3), "");
                if (listener != null) {
                    listener.onResult(alert);
                }
                return;
            }
            // Code 2 for an empty id; both AdRequest constructors keep the id non-null.
            if (request.getRequestId().isEmpty()) {
                alert.setError(2, ErrorMessages.messages.get(2), "");
                listener.onResult(alert);
                return;
            }
            try {
                // Submission failures, such as a rejected execution, are reported with code 0 and
                // the exception text.
                mExecutor.execute(new RequestTask(listener, alert));
            } catch (Exception e) {
                alert.setError(0, ErrorMessages.messages.get(0), e.toString());
                listener.onResult(alert);
            }
        }
    }
}
