/*
 * Names the layouts a loading area can show: result list, progress or error. Each is paired with
 * an int code from 0 to 2.
 */
package com.didi.es.comp.compreimbusementservice.presenter;

public enum LoadingLayoutEnum {
    RESULT_LIST(0),
    PROCESS_LAYOUT(1),
    ERROR_LAYOUT(2);

    final int nativeInt;

    LoadingLayoutEnum(int nativeInt) {
        this.nativeInt = nativeInt;
    }

}
