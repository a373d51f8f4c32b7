package com.didi.es.psngr.esbase.util;

/**
 * The time helper under the name its callers use; see {@link TimeUtil2}.
 */
public class DateUtil extends TimeUtil2 {
}
