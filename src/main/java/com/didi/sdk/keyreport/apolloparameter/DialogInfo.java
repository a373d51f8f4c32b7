package com.didi.sdk.keyreport.apolloparameter;

import java.io.Serializable;

/**
 * The report dialog's texts from the Apollo settings: the tips shown after an upload.
 */
public class DialogInfo implements Serializable {
    public String report_success_tips;
    public String report_failed_tips;
}
