package com.didi.sdk.keyreport.apolloparameter;

import java.io.Serializable;

/**
 * How one report item shows in the report dialog.
 */
public class ItemShowInfo implements Serializable {
}
