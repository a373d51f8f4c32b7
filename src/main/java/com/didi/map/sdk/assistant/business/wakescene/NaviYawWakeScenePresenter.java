/*
 * Runs the navigation off-route (yaw) wake scene. On entry it reads the yaw type from the args
 * bundle, looks up a per-yaw-type text through a_2 and appends it to the scene voice prompt, then
 * plays that prompt. Next it plays a welcome sound from the app's assets and starts speech
 * recognition, unless the scene has quit or its view was removed. The entry is reported through
 * AssistantReporter whatever type the args are. The yaw type also chooses the confirm text and
 * fills event_name_sub_type in the pop-event fragment.
 */
package com.didi.map.sdk.assistant.business.wakescene;

import android.content.Context;

import com.didi.map.sdk.assistant.AssistantBridge;
import com.didi.map.sdk.assistant.log.Logger2;
import com.didi.map.sdk.assistant.business.AssistantManager;
import com.didi.map.sdk.assistant.business.AssistantReporter;
import com.didi.map.sdk.assistant.business.PlayCompleteListener;
import com.didi.map.sdk.assistant.business.VoicePlayItem;
import com.didi.map.sdk.assistant.business.WakeScenePresenter;
import com.didi.map.sdk.assistant.player.VoicePlayer;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.ui.AssistantView;
import com.didi.map.sdk.assistant.ui.AssistantViewState;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didichuxing.apollo.sdk.a_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航偏航场景
 */
public class NaviYawWakeScenePresenter extends WakeScenePresenter {
    /**
     * Confirm text used when a_2 has no value for the current yaw type.
     */
    public static final String YES_TEXT = "是的";
    private static final String TAG = "NaviYaw";

    /**
     * Stays 0 when the args are not NaviYawArgs or carry no bundle.
     */
    private int yawType = 0;

    private WakeSceneDispatcher.NaviYawArgs yawArgs;

    @Override
    public void onEnter(final Context context, String sessionId, final WakeScene wakeScene, WakeSceneDispatcher.WakeSceneArgs wakeSceneArgs, AssistantView view) {
        super.onEnter(context, sessionId, wakeScene, wakeSceneArgs, view);
        if (view != null) view.setSceneTip(null);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Read when the runnable runs, which may be after the scene prompt has finished
                // and the view has gone.
                final boolean isRemoved = view != null && view.isRemoved();

                log("play enterScene vaTtsText onPlayComplete isRemoved=" + isRemoved + " quit=" + quit);

                // Unlike the change-route scene, no guide is finished here. The chain just stops.
                if (isRemoved) return;
                if (quit) return;

                VoicePlayItem playItem = new VoicePlayItem(0, "", "navi/voiceassist_activation.m4a", "");
                playItem.setFromAssets(true);

                // Recognition starts only from the welcome sound's completion callback, in
                // onWelcomePlayed.
                VoicePlayer.getInstance().play(playItem, () -> onWelcomePlayed(context));
            }

            private void onWelcomePlayed(Context context) {
                // `quit` is checked again because the scene may be quit while the welcome sound is
                // playing.
                if (quit) {
                    log("play welcome done but return for isQuit");
                    return;
                }
                Logger2.getInstance().log(TAG, "playDone.playDone()");
                if (context != null) {
                    AssistantBridge.getInstance(context).startRecognition();
                }
            }
        };
        if (wakeSceneArgs instanceof WakeSceneDispatcher.NaviYawArgs) {
            yawArgs = (WakeSceneDispatcher.NaviYawArgs) wakeSceneArgs;
            // Bundle.getInt gives 0 when the "yawType" key is absent, so a bundle without the key
            // acts the same as having no bundle.
            yawType = yawArgs.bundle != null ? yawArgs.bundle.getInt("yawType") : 0;
            log("yaw:" + yawType);
            if (yawArgs.voiceItem != null) {
                // Stays "" when there is no bundle, so the prompt text is left unchanged.
                String a = "";
                if (yawArgs.bundle != null) {
                    // The key is built from the yaw type; for example yawType 2 looks up
                    // "yawType_2", with "" as the default.
                    a = (String) a_2.a("gray_map_navi_assistant_outway_text").d()
                            .a("yawType_" + yawType, (Object) "");
                }
                log("a:" + a);
                yawArgs.voiceItem.setText(yawArgs.voiceItem.getText() + a);
                VoicePlayer.getInstance().play(yawArgs.voiceItem, new PlayCompleteListener() {
                    @Override
                    public void onPlayComplete() {
                        runnable.run();
                    }
                });
            } else {
                // With no prompt, the chain goes straight to the welcome sound.
                runnable.run();
            }
        }
        // Runs for every entry, even when the args are not NaviYawArgs and nothing is played.
        AssistantReporter.reportYawEnter();
    }

    @Override
    public void onActionResult(ActionResult actionResult) {

    }

    @Override
    protected void onDialogAction(AssistantViewState state, int sourceType) {
        // Any dialog action confirms NAVI_YAW for "navi_page" with false, whatever the state or
        // source type.
        AssistantManager.getInstance().confirmWakeScene("navi_page", WakeScene.NAVI_YAW, false);
    }

    @Override
    public String buildPopEventInfo() {
        if (quit || wakeScene == null) {
            return null;
        }
        try {
            JSONObject popEvent = new JSONObject();
            popEvent.put("event_name", wakeScene.sceneNameForServer);
            // Stored as a string; for example yawType 1 becomes "1".
            popEvent.put("event_name_sub_type", yawType + "");

            return "\"pop_event_info\":" + popEvent.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getConfirmText() {
        // Looks up "yawType_text_" plus the yaw type. For example yawType 0 with no value
        // configured returns YES_TEXT.
        return (String) a_2.a("gray_map_navi_assistant_outway_text").d()
                .a("yawType_text_" + yawType, (Object) YES_TEXT);
    }

    @Override
    public void reset() {
        super.reset();
    }

}
