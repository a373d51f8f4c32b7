/*
 * Drives the change-route wake scene. On entry it clears the scene tip and, if the args carry a
 * voice prompt, plays that prompt with the scene's contents appended. It then ends the guide,
 * plays a welcome sound from the app's assets and starts speech recognition. After each
 * asynchronous playback it checks `quit` and whether the view was removed, so a scene that was
 * left part-way stops its chain. The guide is finished at most once, through finishScene, whether
 * that is reached from the playback chain or from a dialog action.
 */
package com.didi.map.sdk.assistant.business.wakescene;

import android.content.Context;

import com.didi.map.sdk.assistant.AssistantBridge;
import com.didi.map.sdk.assistant.log.Logger2;
import com.didi.map.sdk.assistant.business.PlayCompleteListener;
import com.didi.map.sdk.assistant.business.VoicePlayItem;
import com.didi.map.sdk.assistant.business.WakeScenePresenter;
import com.didi.map.sdk.assistant.player.VoicePlayer;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.ui.AssistantView;
import com.didi.map.sdk.assistant.ui.AssistantViewState;
import com.didi.map.sdk.assistant.ui.WakeScene;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换路线页场景唤醒交互Presenter
 */

public class ChangeRouteWakeScenePresenter extends WakeScenePresenter {
    private static final String TAG = "ChangeRouteScenePresenter";
    /**
     * Set the first time finishScene reaches a non-null view. This class never clears it, so later
     * finishScene calls do nothing.
     */
    private boolean welcomePlayed;

    @Override
    public void onEnter(final Context context, String sessionId, final WakeScene wakeScene, WakeSceneDispatcher.WakeSceneArgs wakeSceneArgs, AssistantView view) {
        super.onEnter(context, sessionId, wakeScene, wakeSceneArgs, view);
        // The scene tip is cleared before any audio starts, so no tip is shown while this scene
        // plays.
        if (view != null) view.setSceneTip(null);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Read when the runnable runs rather than at entry, because the runnable may run
                // only after the scene prompt has finished, and by then the view may have been
                // removed.
                final boolean isRemoved = view != null && view.isRemoved();

                log("play enterScene vaTtsText onPlayComplete isRemoved=" + isRemoved + " quit=" + quit);

                // finishScene comes before the removed/quit checks, so the guide is still ended
                // when the chain stops here.
                finishScene();
                if (isRemoved) return;
                if (quit) {
                    return;
                }
                VoicePlayItem playItem = new VoicePlayItem(0, "", "navi/voiceassist_activation.m4a", "");
                playItem.setFromAssets(true);

                // The welcome sound plays only after the scene prompt, if there was one, has
                // completed.
                VoicePlayer.getInstance().play(playItem, new PlayCompleteListener() {
                    @Override
                    public void onPlayComplete() {
                        // `quit` is checked again here because the scene may be quit while the
                        // welcome sound is playing.
                        if (quit) {
                            log("play welcome done but return for isQuit");
                            return;
                        }
                        Logger2.getInstance().log(TAG, "playDone.playDone()");
                        // Recognition needs a context. With a null context the chain ends silently
                        // after the welcome sound.
                        if (context != null) {
                            AssistantBridge.getInstance(context).startRecognition();
                        }
                    }
                });
            }
        };
        // If the args are not ChangeRouteArgs, including null, nothing is played, the guide is not
        // finished here and recognition is not started.
        if (wakeSceneArgs instanceof WakeSceneDispatcher.ChangeRouteArgs) {
            WakeSceneDispatcher.ChangeRouteArgs args = (WakeSceneDispatcher.ChangeRouteArgs) wakeSceneArgs;
            if (args.voiceItem != null) {
                //先播放场景语音，结束后再播放欢迎音
                args.voiceItem.setText(args.voiceItem.getText() + wakeScene.getWakeSceneContents());
                // setText works on the caller's VoicePlayItem object itself, so the appended scene
                // contents stay on that item after this call.
                VoicePlayer.getInstance().play(args.voiceItem, new PlayCompleteListener() {
                    @Override
                    public void onPlayComplete() {
                        runnable.run();
                    }
                });
            } else {
                // With no prompt, the chain goes straight to finishing the guide and playing the
                // welcome sound.
                runnable.run();
            }
        }
    }

    @Override
    protected void onDialogAction(AssistantViewState state, int sourceType) {
        // Any dialog action ends the guide, but only if finishScene has not already done so.
        finishScene();
    }

    private void finishScene() {
        if (view != null && !welcomePlayed) {
            welcomePlayed = true;
            view.finishGuide();
        }
    }

    @Override
    public void onActionResult(ActionResult actionResult) {
    }

    @Override
    public String buildPopEventInfo() {
        // Gives no pop-event fragment once the scene has quit or when there is no scene.
        if (quit || wakeScene == null) {
            return null;
        }
        try {
            JSONObject popEvent = new JSONObject();
            popEvent.put("event_name", wakeScene.sceneNameForServer);
            popEvent.put("opt_type", 1);
            // Returns a bare key/value fragment, not a complete JSON object. For example:
            // "pop_event_info":{"event_name":<sceneNameForServer>,"opt_type":1}.
            return "\"pop_event_info\":" + popEvent.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

}
