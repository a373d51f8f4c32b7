package com.didi.es.base.util;

import com.didi.es.psngr.esbase.util.TimeUtil2;

/**
 * The time helper under the name its callers use; see {@link TimeUtil2}.
 */
public class TimeFormatter extends TimeUtil2 {
}
