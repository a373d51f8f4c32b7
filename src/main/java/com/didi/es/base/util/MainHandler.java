package com.didi.es.base.util;

import com.didi.es.psngr.esbase.util.ThreadUtil2;

/**
 * The main-thread helper under the name its callers use; see {@link ThreadUtil2}.
 */
public class MainHandler extends ThreadUtil2 {
}
