/*
 * Integer codes for the call-recording state passed to SafetyGuardView.refreshWithLocalStatus,
 * plus matching codes for the shield state. Both annotations have source retention, so they only
 * let lint check arguments and do nothing at runtime.
 */
package com.didi.sdk.safetyguard.api;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SafetyGuardViewStatus {
    /**
     * RecordStatus does not include 0, so lint flags this value as an argument to
     * refreshWithLocalStatus.
     */
    public static final int RECORD_INVALID_VALUE = 0;
    // 停止通话录音
    public static final int RECORD_STATUS_STOP = 1;
    // 通话录音中
    public static final int RECORD_STATUS_RECORDING = 2;
    // 关闭录音: 无录音权限
    public static final int RECORD_STATUS_CLOSED_NO_PERMISSION = 3;
    // 关闭录音: 系统版本低
    public static final int RECORD_STATUS_CLOSED_LOW_VERSION = 4;
    // 关闭录音: 录音异常
    public static final int RECORD_STATUS_CLOSED_EXCEPTION = 5;
    // 录音异常: 手机端电话录音被占用，回滚到通话开启前的录音状态，并toast提示
    public static final int RECORD_STATUS_EXCEPTION_DUE2_TEL = 6;
    // 录音异常: 手机端收发消息/voip占用录音，回滚到通话开启前的录音状态，并toast提示
    public static final int RECORD_STATUS_EXCEPTION_DUE2_NETWORK = 7;

    @IntDef({RECORD_STATUS_STOP, RECORD_STATUS_RECORDING, RECORD_STATUS_CLOSED_NO_PERMISSION
            , RECORD_STATUS_CLOSED_LOW_VERSION, RECORD_STATUS_CLOSED_EXCEPTION
            , RECORD_STATUS_EXCEPTION_DUE2_TEL, RECORD_STATUS_EXCEPTION_DUE2_NETWORK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordStatus{}

    /**
     * The shield codes reuse the record numbers 1 to 7 for the same situations; for example
     * RECORD_STATUS_RECORDING and SHIELD_STATUS_RECORD_START are both 2. Here 0 means the plain
     * safety center state rather than an invalid value.
     */
    public static final int SHIELD_STATUS_SAFETY_CENTER = 0;
    // 通话录音已关闭: 无录音权限
    public static final int SHIELD_STATUS_RECORD_FAILED_NO_PERMISSION = 3;
    // 通话录音已关闭: 系统版本低
    public static final int SHIELD_STATUS_RECORD_FAILED_LOW_VERSION = 4;
    // 通话录音已关闭: 录音异常
    public static final int SHIELD_STATUS_RECORD_FAILED_EXCEPTION = 5;
    // 通话录音异常: 手机端电话录音被占用,回滚到通话开启前的录音状态,并toast提示
    public static final int SHIELD_STATUS_RECORD_FAILED_TEL = 6;
    // 通话录音异常: 手机端收发消息/voip占用录音,回滚到通话开启前的录音状态,并toast提示
    public static final int SHIELD_STATUS_RECORD_FAILED_NETWORK = 7;
    // 通话已开始录音
    public static final int SHIELD_STATUS_RECORD_START = 2;
    // 通话已停止录音
    public static final int SHIELD_STATUS_RECORD_STOP = 1;

    /**
     * Unlike RecordStatus, this set includes 0.
     */
    @IntDef({SHIELD_STATUS_RECORD_FAILED_NO_PERMISSION, SHIELD_STATUS_RECORD_FAILED_LOW_VERSION, SHIELD_STATUS_RECORD_FAILED_EXCEPTION
            , SHIELD_STATUS_RECORD_FAILED_TEL, SHIELD_STATUS_RECORD_FAILED_NETWORK, SHIELD_STATUS_RECORD_START
            , SHIELD_STATUS_RECORD_STOP, SHIELD_STATUS_SAFETY_CENTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShieldStatus {
    }
}
