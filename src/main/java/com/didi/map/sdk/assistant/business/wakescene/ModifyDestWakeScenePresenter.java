/*
 * Tracks the modify-destination wake scene across dialog rounds. It keeps the latest candidate
 * POIs parsed from replace-single and replace-multiple action results, and a session round
 * counter. The round is 1 on entry and goes up by one on a local error with code 4002. After a
 * navi_end_replace_ignore action it becomes one past the round that action reports, and reset sets
 * it to 0. On entry the candidates are seeded from the manager's last action result, so a result
 * that arrived before entry is still used. buildPopEventInfo serializes the scene and the
 * candidates into a fragment.
 */
package com.didi.map.sdk.assistant.business.wakescene;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.action.ActionBeanParser;
import com.didi.map.sdk.assistant.action.bean.CandidatePoi;
import com.didi.map.sdk.assistant.action.bean.SessionRound;
import com.didi.map.sdk.assistant.business.AssistantManager;
import com.didi.map.sdk.assistant.business.WakeScenePresenter;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.action.LocalErrorActionResult;
import com.didi.map.sdk.assistant.ui.AssistantView;
import com.didi.map.sdk.assistant.ui.AssistantViewState;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 变更目的地场景唤醒交互Presenter
 */

public class ModifyDestWakeScenePresenter extends WakeScenePresenter {
    private static final String TAG = "ChangeDestWakeScene";
    /**
     * Used only to turn candidatePoi.poiDataList into JSON in buildPopEventInfo.
     */
    private Gson gson = new Gson();
    /**
     * Replaced only by replace-single or replace-multiple results. Any other action leaves the
     * previous candidates in place.
     */
    private CandidatePoi candidatePoi;
    private int sessionRound;

    @Override
    public void onEnter(Context context, String sessionId, WakeScene wakeScene, WakeSceneDispatcher.WakeSceneArgs wakeSceneArgs, AssistantView view) {
        super.onEnter(context, sessionId, wakeScene, wakeSceneArgs, view);
        ActionResult actionResult = AssistantManager.getInstance().getLastActionResult();
        updateCandidatePoi(actionResult);
        // Set after super.onEnter, so this scene starts at round 1 whatever the base class does.
        sessionRound = 1;
    }

    @Override
    protected void onDialogAction(AssistantViewState state, int sourceType) {

    }

    @Override
    public void onActionResult(ActionResult actionResult) {
        if (actionResult == null) {
            return;
        }
        // Local errors never change the candidates. Only code 4002 advances the round, and any
        // other code leaves all state unchanged.
        if (actionResult instanceof LocalErrorActionResult) {
            LocalErrorActionResult localErrorActionResult = (LocalErrorActionResult) actionResult;
            if (localErrorActionResult.errorCode == 4002) {
                ++sessionRound;
            }
            return;
        }
        // Candidates are updated before the ignore check. A replace result therefore refreshes
        // them even though it does not touch the round.
        updateCandidatePoi(actionResult);
        if (TextUtils.equals("navi_end_replace_ignore", actionResult.action)) {
            // Example: if the action property reports sessionRound 2, the next round becomes 3. If
            // parsing gives null, the round is left as it was.
            SessionRound objectBean = ActionBeanParser.parse(actionResult.action_Property, SessionRound.class);
            if (objectBean != null)
                sessionRound = objectBean.sessionRound + 1;
        }
    }

    private void updateCandidatePoi(ActionResult actionResult){
        if (TextUtils.equals("navi_end_replace_multiple", actionResult.action)
                || TextUtils.equals("navi_end_replace_single", actionResult.action)) {
            // If parsing gives null, candidatePoi becomes null, and buildPopEventInfo then leaves
            // out the candidate_poi part.
            candidatePoi = ActionBeanParser.parse(actionResult.action_Property, CandidatePoi.class);
        }
    }

    @Override
    public int getSessionRound() {
        return sessionRound;
    }


    @Override
    public String buildPopEventInfo() {
        if (quit || wakeScene == null) {
            return null;
        }
        try {
            StringBuilder popDetail = new StringBuilder();
            JSONObject popEvent = new JSONObject();
            popEvent.put("event_name", wakeScene.sceneNameForServer);
            // 2 is the default for MODIFY_DEST_SINGLE and for any other scene. Only
            // MODIFY_DEST_MULTI gives 3.
            int optType = 2;
            if (wakeScene == WakeScene.MODIFY_DEST_MULTI) {
                optType = 3;
            } else if (wakeScene == WakeScene.MODIFY_DEST_SINGLE) {
                optType = 2;
            }
            popEvent.put("opt_type", optType);

            popDetail.append("\"pop_event_info\"");
            popDetail.append(":");
            popDetail.append(popEvent.toString());
            // Example output for a multi scene with candidates:
            // "pop_event_info":{"event_name":...,"opt_type":3},"candidate_poi":[...].
            if (candidatePoi != null && candidatePoi.poiDataList != null) {
                popDetail.append(",").append("\"candidate_poi\"").append(":").append(gson.toJson(candidatePoi.poiDataList));
            }
            return popDetail.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Sets the round back to 0. The next onEnter sets it to 1 again.
        sessionRound = 0;
    }

}
