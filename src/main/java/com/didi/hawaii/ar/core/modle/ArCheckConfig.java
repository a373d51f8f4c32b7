/*
 * Mutable holder that pairs a check option with a native ask response; the setters and getters
 * store and return the references as given, and both start null.
 */
package com.didi.hawaii.ar.core.modle;

import com.didi.hawaii.ar.jni.DARCAskResponse;
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator;

public class ArCheckConfig {
    private ARCoreCheckerAndGenerator.CheckOption checkOption;
    private DARCAskResponse askResponse;

    public void setCheckOption(ARCoreCheckerAndGenerator.CheckOption checkOption) {
        this.checkOption = checkOption;
    }

    public void setAskResponse(DARCAskResponse askResponse) {
        this.askResponse = askResponse;
    }

    public ARCoreCheckerAndGenerator.CheckOption getCheckOption() {
        return checkOption;
    }

    public DARCAskResponse getAskResponse() {
        return askResponse;
    }
}
