package com.didi.es.base.utils;

/**
 * The remote toggles under the name their callers use; see {@link com.didi.es.base.util.ToggleUtils}.
 */
public class ToggleUtils extends com.didi.es.base.util.ToggleUtils {
}
