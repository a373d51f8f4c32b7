/*
 * A no-op OrangePresenter used in place of a real one. Its constructor only logs the given message
 * under a fixed tag, and every lifecycle and command method does nothing. isReady and
 * restoreFromBundle return false, and getStatus returns 0, so callers can use it without null
 * checks.
 */
package com.didi.map.sdk.assistant.orange;

import android.os.Bundle;

import com.didi.map.sdk.assistant.log.Logger2;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class EmptyOrangePresenter implements OrangePresenter {
    public EmptyOrangePresenter(String tipMsg) {
        Logger2.getInstance()
                .log(EMPTY_TAG, "ERROR! returen EmptyOrangePresenter for pageName:" + tipMsg);
    }

    @Override
    public void init(InitParams params) {
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivate() {

    }

    @Override
    public void onActivateSilently() {

    }

    @Override
    public void attachView(IAssistantOrangeView view) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setStartPoi(RpcPoiBaseInfo start) {

    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo end) {

    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public boolean restoreFromBundle(Bundle bundle) {
        return false;
    }

    private static final String EMPTY_TAG = "EmptyOrangePresenter";
}
