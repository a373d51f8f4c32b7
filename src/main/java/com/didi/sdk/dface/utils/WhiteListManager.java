/*
 * Process-wide list of device model names that DCameraUtils checks against Build.MODEL before
 * falling back to the back camera. The list starts empty, so no model matches until
 * setPhoneWhiteList is called.
 */
package com.didi.sdk.dface.utils;

import com.didi.hotpatch.Hack;

import java.util.ArrayList;
import java.util.List;

public class WhiteListManager {

    private List<String> phoneWhiteList = new ArrayList<String>();

    private WhiteListManager(){
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static WhiteListManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder class created on first getInstance call; class initialization makes that single
     * instance creation thread-safe.
     */
    private static class SingletonHolder {
        private static WhiteListManager INSTANCE = new WhiteListManager();

        private SingletonHolder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    public void setPhoneWhiteList(List<String> modeList) {
        // A null list is ignored and the previous entries stay; otherwise the old entries are
        // replaced by a copy of the given items.
        if(null != modeList) {
            phoneWhiteList.clear();
            phoneWhiteList.addAll(modeList);
        }
    }

    public boolean isInWhiteList(String phoneModel) {
        for (String whiteModel : phoneWhiteList) {
            // Exact, case-sensitive match; a null phoneModel or an empty list returns false.
            if(whiteModel.equals(phoneModel)) {
                return true;
            }
        }
        return false;
    }
}
