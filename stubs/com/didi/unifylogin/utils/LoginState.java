// Stand-in for com.didi.unifylogin.utils.LoginState, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils;

/**
 * The pages of the login flow. Each page reports its state; the number goes to the page
 * listeners and the event log. A state names the page that shows it, or none where this build
 * has no such page.
 */
public enum LoginState {
    STATE_INPUT_PHONE(1, "InputPhoneFragment"),
    STATE_CODE(2, "VerifyCodeFragemnt"),
    STATE_ONE_KEY(3, "OneKeyLoginFragment"),
    STATE_ONE_KEY_HALF_SCREEN(4, "OneKeyHalfScreenFragment"),
    STATE_THIRD_ONE_KEY_BIND(5, "OneKeyBindFragment"),
    STATE_BIND_THIRD_PHONE(6, "ThirdPartyPhoneFragment"),
    STATE_RECOMMEND_THIRD(7, "RecommendThirdFragment"),
    STATE_LOGIN_PROBLEM(8, "LoginWithProblemFragment"),
    STATE_MULTI_IDENTITY(9, "MultiIdentityFragment"),
    STATE_IDENTITY_PHONE(10, "IdentityPhoneFragment"),
    STATE_CHECK_IDENTITY(11, null),
    STATE_PRE_CERTIFICATION(12, "PreCertificationFragment"),
    STATE_PRE_FACE(13, "PreFaceFragment"),
    STATE_SET_PWD(14, null),
    STATE_PRE_SET_PWD(15, "PreSetPwdFragment"),
    STATE_VERIFY_OLD_PWD(16, "ResetPwdFragment"),
    STATE_FORGET_CELL(17, "ForgetCellFragment"),
    STATE_NEW_PHONE(18, null),
    STATE_PRE_SET_CELL(19, "PreSetCellFragment"),
    STATE_CONFIRM_PHONE(20, "ConfirmPhoneFragment"),
    STATE_CONFIRM_SNATCH(21, "ConfirmSnatchCellFragment"),
    STATE_SETCELL_ERROR(22, "SetCellErrorFragment"),
    STATE_PRE_SET_EMAIL(23, "PreSetEmailFragment"),
    STATE_NEW_EMAIL(24, "InputNewEmailFragment"),
    STATE_EMAIL_ACTION(25, "EmailActionFragment"),
    STATE_NAME_ACTION(26, "NameActionFragment"),
    STATE_CONFIRM_QRC(27, "ConfirmQRCFragment"),
    STATE_THIRD_PARTY_SET(28, "ThirdPartySetFragement"),
    STATE_CANCEL(29, null);

    private static final String PAGE_PACKAGE = "com.didi.unifylogin.view.";

    private final int stateNum;
    private final String page;

    LoginState(int stateNum, String page) {
        this.stateNum = stateNum;
        this.page = page;
    }

    public int getStateNum() {
        return stateNum;
    }

    /**
     * The class name of the page that shows this state, or null.
     */
    public String getPageClassName() {
        return page == null ? null : PAGE_PACKAGE + page;
    }
}
