package com.didi.sdk.keyreport;

/**
 * The host's listener of the report dialog, carried by FixInfo.
 */
public interface KeyReportDialogCallBack {
}
