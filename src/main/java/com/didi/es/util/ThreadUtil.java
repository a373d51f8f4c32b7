package com.didi.es.util;

import com.didi.es.psngr.esbase.util.ThreadUtil2;

/**
 * The thread helper under the name its callers use; see {@link ThreadUtil2}.
 */
public class ThreadUtil extends ThreadUtil2 {
}
