/*
 * Shows a loading indicator in the view state's voice view parent when loading starts and hides it
 * when loading stops or fails. A null state is ignored, and onViewReady does nothing.
 */
package com.didi.map.sdk.assistant.orange;

import com.didi.map.sdk.assistant.ui.AssistantView;
import com.didi.map.sdk.assistant.ui.AssistantViewState;
import com.didi.map.sdk.assistant.ui.loading.LoadingHelper;

public class OrangeLoadingListener implements AssistantView.ViewListener {
    @Override
    public void onViewReady(AssistantViewState assistantViewState) {

    }

    @Override
    public void onLoadingStart(AssistantViewState assistantViewState) {
        if (assistantViewState != null) {
            LoadingHelper.show(assistantViewState.getVoiceViewParent());
        }
    }

    @Override
    public void onLoadingStop(AssistantViewState assistantViewState) {
        if (assistantViewState != null) {
            LoadingHelper.hide(assistantViewState.getVoiceViewParent());
        }
    }

    @Override
    public void onLoadingFailed(AssistantViewState assistantViewState, int code) {
        // A failure hides the indicator just as a normal stop does; the code value is ignored.
        if (assistantViewState != null) {
            LoadingHelper.hide(assistantViewState.getVoiceViewParent());
        }
    }

}
