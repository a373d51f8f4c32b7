/*
 * Turns the server's list of action codes into an ordered list of liveness actions and walks that
 * list with a cursor. Each action holds its detector type, a prompt text resolved from resources
 * and a voice resource. mapType builds the list and resets the cursor; initDetection,
 * nextDetection and hasMoreDetection then step through it, returning null past the end.
 */
package com.didi.sdk.dface.core;

import android.content.Context;

import com.didi.sdk.dface.R;
import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions that the server asked for, in order, and which of them runs now.
 */
public class DFacePlusController {

    private final Context mContext;
    private final List<DOneDetection> mDetections = new ArrayList<>();
    /**
     * Index of the action in progress; it may go past the list's end, where the current action
     * reads as null.
     */
    private int mCurrentIndex;

    public DFacePlusController(Context context) {
        mContext = context;
    }

    /** Codes: 1 blink, 2 open the mouth, 3 shake the head, 4 nod; others are skipped. */
    public void mapType(List<Integer> actions) {
        // Each call replaces the earlier list, and a null list leaves none; for example, codes [1,
        // 7, null, 3] give blink, then head shake.
        mDetections.clear();
        mCurrentIndex = 0;
        if (actions == null) {
            return;
        }
        for (Integer action : actions) {
            if (action == null) {
                continue;
            }
            switch (action) {
                case 1:
                    add(Detector.DetectionType.BLINK, R.string.dface_action_blink, R.raw.liveness_blink);
                    break;
                case 2:
                    add(Detector.DetectionType.MOUTH, R.string.dface_action_mouth, R.raw.liveness_mouth);
                    break;
                case 3:
                    add(Detector.DetectionType.POS_YAW, R.string.dface_action_yaw, R.raw.liveness_yaw);
                    break;
                case 4:
                    add(Detector.DetectionType.POS_PITCH, R.string.dface_action_pitch, R.raw.liveness_pitch);
                    break;
                default:
                    break;
            }
        }
    }

    private void add(Detector.DetectionType type, int description, int voice) {
        mDetections.add(new DOneDetection(type, mContext.getString(description), voice));
    }

    /** The first action, or null when there is none. */
    public DOneDetection initDetection() {
        mCurrentIndex = 0;
        return current();
    }

    public DOneDetection nextDetection() {
        mCurrentIndex++;
        return current();
    }

    private DOneDetection current() {
        return mCurrentIndex < mDetections.size() ? mDetections.get(mCurrentIndex) : null;
    }

    public boolean hasMoreDetection() {
        // True while an action follows the current one: with two actions, index 0 gives true and
        // index 1 gives false.
        return mCurrentIndex + 1 < mDetections.size();
    }

    public int getCurrentDetectionIndex() {
        return mCurrentIndex;
    }

    /**
     * Not bounded: an index at or past the end makes the current action null, and a negative index
     * must not be set.
     */
    public void setCurrentDetectionIndex(int index) {
        mCurrentIndex = index;
    }
}
