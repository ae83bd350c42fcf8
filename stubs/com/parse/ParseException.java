// Stand-in for the Parse SDK's ParseException: an error code and message, with the underlying cause if any.
package com.parse;

public class ParseException extends Exception {
    /** The code of a query or lookup that found nothing. */
    public static final int OBJECT_NOT_FOUND = 101;

    private final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ParseException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The error of a faulted task as a ParseException (code -1 when it is another error). */
    static ParseException of(Exception error) {
        return error instanceof ParseException parseError ? parseError : new ParseException(-1, error.toString(), error);
    }
}
