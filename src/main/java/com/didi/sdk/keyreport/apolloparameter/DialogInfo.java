package com.didi.sdk.keyreport.apolloparameter;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * The report dialog from the Apollo settings: its title, its items in groups and the tips shown
 * after an upload.
 */
public class DialogInfo implements Serializable {
    public String report_dialog_title;
    /** The dialog's items by group name, in the order shown. */
    public Map<String, LinkedHashSet<ItemShowInfo>> groups;
    public String report_success_tips;
    public String report_failed_tips;
}
