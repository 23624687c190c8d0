// Stand-in for the Facebook Android SDK 3.x FacebookRequestError (not served): the Graph's error
// object, or an I/O failure.
package com.facebook;

public class FacebookRequestError {
    private final String m_message;
    private final Exception m_exception;

    FacebookRequestError(String message, Exception exception) {
        m_message = message;
        m_exception = exception != null ? exception : new Exception(message);
    }

    public String getErrorMessage() {
        return m_message;
    }

    public Exception getException() {
        return m_exception;
    }
}
