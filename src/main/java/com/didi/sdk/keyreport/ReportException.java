package com.didi.sdk.keyreport;

/**
 * A report call made without what it needs (no parameter, no context), or answered empty.
 */
public class ReportException extends RuntimeException {

    public ReportException(String message) {
        super(message);
    }
}
