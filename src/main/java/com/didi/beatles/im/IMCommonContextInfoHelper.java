package com.didi.beatles.im;

/**
 * The same context holder as IMContextInfoHelper, under the name some IM files use.
 */
public final class IMCommonContextInfoHelper extends IMContextInfoHelper {

    private IMCommonContextInfoHelper() {
    }
}
