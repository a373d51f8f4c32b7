/*
 * Turns the outcome of an executed assistant action into a usage report, an ActionResultEvent and,
 * when there is text, spoken feedback. execute maps the executor's exeStatus to a report status
 * and picks the matching text from the ActionResult. playAndFinish and finishWithPlayType both
 * lead into onActionResult, which reports, posts the event and starts playback. When playback
 * completes, the listener either posts a PlayCompleteEvent for a result that is still current or
 * posts FinishEvent and winds the assistant down. Paths that play nothing must finish the session
 * themselves, because no playback callback will do it for them.
 */
package com.didi.map.sdk.assistant.orange;

import android.text.TextUtils;

import com.didi.map.sdk.assistant.event.ActionResultEvent;
import com.didi.map.sdk.assistant.event.FinishEvent;
import com.didi.map.sdk.assistant.event.PlayCompleteEvent;
import com.didi.map.sdk.assistant.log.Logger2;
import com.didi.map.sdk.assistant.business.AssistantManager;
import com.didi.map.sdk.assistant.business.AssistantReporter;
import com.didi.map.sdk.assistant.business.PlayCompleteListener;
import com.didi.map.sdk.assistant.business.VoicePlayItem;
import com.didi.map.sdk.assistant.player.VoicePlayer;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.ui.AssistantView;
import com.maprepo.settinguserinfo.UserInfoManager;

import org.greenrobot.eventbus.EventBus;

public class OrangeActionExecutor {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_SKIP = 1;
    public static final String NETWORK_CHECK_TIP = "请检查网络设置";
    public static final String EXEC_FAILED_TIP = "抱歉，执行失败，请重试";

    private static final String LOG_PREFIX = "OrangeActionExecutor_";

    /**
     * A null exec result is handled as a failure (report status 2, fail text), and
     * result.executResult is left unchanged in that case.
     */
    public static void execute(ActionExecResult actionExecutResult, ActionResult result, String taskId) {
        logDebug("actionExecutResult = " + actionExecutResult);
        if (actionExecutResult == null) {
            playAndFinish(result, taskId, 2, result.actionFailTts);
            return;
        }
        // Stored before reporting so that subscribers to ActionResultEvent can read the execution
        // outcome from the result.
        result.executResult = actionExecutResult;

        // exeStatus: 0 success, 1 skip, 2 fail, 3 close without playing
        switch (actionExecutResult.exeStatus) {
            // The report status is not exeStatus: 1 reports 3 with the skip text, 0 reports 1 with
            // the success text, 2 reports 2 with the fail text, and 3 reports 2 and speaks
            // nothing. Any other exeStatus matches no case, so nothing is reported or finished.
            case 1:
                playAndFinish(result, taskId, 3, result.actionSkipTts);
                break;
            case 0:
                playAndFinish(result, taskId, 1, result.actionSuccTts);
                break;
            case 2:
                playAndFinish(result, taskId, 2, result.actionFailTts);
                break;
            case 3:
                closeAction(result, taskId, 2);
                break;
        }
    }

    /**
     * Reports the result without playing any text and resets the assistant status.
     */
    private static void closeAction(ActionResult result, String taskId, int status) {
        // Null text and -1 for playType and closeType mean onActionResult reports and posts the
        // event but starts no playback. The finish steps that follow therefore have to run here.
        onActionResult(result, taskId, status, null, -1, -1);

        EventBus.getDefault().post(new FinishEvent());
        AssistantManager.getInstance().setStatus(3);
    }

    /**
     * Always uses playType 0, which takes the normal playback path. With empty text no completion
     * callback will ever fire, so FinishEvent and status 3 are posted directly.
     */
    public static void playAndFinish(ActionResult result, String taskId, int status, String playContent) {
        if (TextUtils.isEmpty(playContent)) {
            logDebug("Error!!!,playcontent is null !! it is not a normal step");
            finishWithPlayType(result, taskId, status, null, 0);
            EventBus.getDefault().post(new FinishEvent());
            AssistantManager.getInstance().setStatus(3);
        } else {
            logDebug("playcontent =" + playContent);
            finishWithPlayType(result, taskId, status, playContent, 0);
        }
    }

    public static void finishWithPlayType(ActionResult result, String taskId, int status,
                                          String playContent, int playType) {
        // closeType is fixed at 3 and is handed on to AssistantManager.onPlayFinished when
        // playback ends.
        onActionResult(result, taskId, status, playContent, playType, 3);
    }

    /**
     * Returns without reporting if the result is null. Otherwise it reports first, then posts
     * ActionResultEvent, then plays. playType 1 selects the network-error path with its tip; every
     * other value plays normally. Empty text plays nothing.
     */
    public static void onActionResult(final ActionResult aiActionResult, String taskId, int status,
                                      String playContent, int playType, int closeType) {
        if (aiActionResult == null) {
            logDebug("onActionResult return for result is null , playcontent=" + playContent +
                    " playType=" + playType + " closeType=" + closeType);
            return;
        }
        // 主叫埋点
        AssistantReporter.report(aiActionResult, UserInfoManager.getInstance().getUserInfo().getUserId(), taskId,
                aiActionResult.action, String.valueOf(status));

        EventBus.getDefault().post(new ActionResultEvent(aiActionResult, status));

        if (!TextUtils.isEmpty(playContent)) {
            if (playType != 1) {
                // No view is passed, so onPlayFinished later receives a null view.
                playText(aiActionResult, playContent, null, closeType);
            } else {
                playTextNetException(playContent);
            }
        }
    }

    /**
     * play voice for orange
     */
    private static void playText(final ActionResult result, String text, final AssistantView view,
                                 final int closeType) {
        logDebug("playText: " + text);
        // Records the spoken text on the manager before playback starts.
        AssistantManager.getInstance().setCurrentText(text);
        VoicePlayItem voicePlayItem = new VoicePlayItem(0, text, "", "");

        VoicePlayer.getInstance().play(voicePlayItem, new PlayCompleteListener() {
            @Override
            public void onPlayComplete() {
                // Runs when playback ends. If the manager still treats this result as current,
                // subscribers get it through PlayCompleteEvent and decide what happens next.
                // Otherwise the session is finished with the closeType captured at play time.
                if (AssistantManager.getInstance().isCurrentResult(result)) {
                    PlayCompleteEvent playCompleteEvent = new PlayCompleteEvent();
                    playCompleteEvent.result = result;
                    EventBus.getDefault().post(playCompleteEvent);
                } else {
                    logDebug("playText onPlayComplete");
                    EventBus.getDefault().post(new FinishEvent());
                    AssistantManager.getInstance().onPlayFinished(view, closeType);
                }
            }
        });
    }

    private static void playTextNetException(String text) {
        logDebug("playTextNetException: " + text);
        // The tip is shown before speaking starts, not after it.
        AssistantManager.getInstance().showTip("请检查网络设置");
        VoicePlayItem voicePlayItem = new VoicePlayItem(0, text, "", "");

        VoicePlayer.getInstance().play(voicePlayItem, new PlayCompleteListener() {
            @Override
            public void onPlayComplete() {
                logDebug("playText onPlayComplete");
                EventBus.getDefault().post(new FinishEvent());
                // This path resets the status only; it does not call onPlayFinished, so closeType
                // plays no part here.
                AssistantManager.getInstance().setStatus(3);
            }
        });
    }

    /**
     * All messages are logged under the "VoiceManager" tag with the class prefix, not under a tag
     * of this class.
     */
    private static void logDebug(String msg) {
        Logger2.getInstance().log("VoiceManager", LOG_PREFIX + msg);
    }
}
