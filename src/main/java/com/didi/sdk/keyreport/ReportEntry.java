package com.didi.sdk.keyreport;

/**
 * Entry to the key-report pages: the kind of detail page a report opens.
 */
public final class ReportEntry {

    private ReportEntry() {
    }

    public enum DetailPageType {
        /** Report a place that the search does not know yet. */
        TYPE_ADD_NEW
    }
}
