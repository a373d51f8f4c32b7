// Stand-in for com.didi.unifylogin.base.model.FragmentMessenger, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.base.model;

import com.didi.unifylogin.base.net.LoginScene;

import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;

import java.io.Serializable;

/**
 * What one login page hands to the next: the scene, the cell and what the flow gathered on the
 * way. Each page works on its own copy.
 */
public class FragmentMessenger implements Serializable, Cloneable {

    /**
     * The scene of the flow that runs now; null before a flow has chosen one.
     */
    public static LoginScene nowScene;

    private LoginScene scene = LoginScene.SCENE_UNDEFINED;
    private String cell;
    private String newCell;
    private String encryptedCell;
    private String tempData;
    private String code;
    private int codeType;
    private String name;
    private String lastName;
    private String idNum;
    private String newEmail;
    private String hideEmail;
    private String channel;
    private boolean prefetchFromInputPhone;
    private String newCode;
    private int newCodeType;
    private String sessionId;
    private String webUrl;
    private int preFaceOtherWayType;
    private String recommendThirdType;
    private int userType;
    private String signupText;
    private PromptPageData promptPageData;
    private boolean needBind;
    private AuthInfo authInfo;

    /** The third-party account the flow logs in with, as its channel handed it over. */
    public static class AuthInfo implements Serializable {
        private String cell;

        public String getCell() {
            return cell;
        }
    }

    public LoginScene getScene() {
        return scene;
    }

    public FragmentMessenger setScene(LoginScene scene) {
        this.scene = scene;
        nowScene = scene;
        return this;
    }

    public int getSceneNum() {
        return scene == null ? LoginScene.SCENE_UNDEFINED.getSceneNum() : scene.getSceneNum();
    }

    public String getCell() {
        return cell;
    }

    public FragmentMessenger setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public String getCode() {
        return code;
    }

    public FragmentMessenger setCode(String code) {
        this.code = code;
        return this;
    }

    public int getCodeType() {
        return codeType;
    }

    public FragmentMessenger setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public String getName() {
        return name;
    }

    public FragmentMessenger setName(String name) {
        this.name = name;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public FragmentMessenger setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public String getIdNum() {
        return idNum;
    }

    public FragmentMessenger setIdNum(String idNum) {
        this.idNum = idNum;
        return this;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public FragmentMessenger setNewEmail(String newEmail) {
        this.newEmail = newEmail;
        return this;
    }

    /** The account's email as the server shows it (hidden in part). */
    public String getHideEmail() {
        return hideEmail;
    }

    public FragmentMessenger setHideEmail(String hideEmail) {
        this.hideEmail = hideEmail;
        return this;
    }

    public String getNewCell() {
        return newCell;
    }

    public FragmentMessenger setNewCell(String newCell) {
        this.newCell = newCell;
        return this;
    }

    public String getEncryptedCell() {
        return encryptedCell;
    }

    public FragmentMessenger setEncryptedCell(String encryptedCell) {
        this.encryptedCell = encryptedCell;
        return this;
    }

    /** The code sent to the new cell, and its type. */
    public String getNewCode() {
        return newCode;
    }

    public FragmentMessenger setNewCode(String newCode) {
        this.newCode = newCode;
        return this;
    }

    public int getNewCodeType() {
        return newCodeType;
    }

    public FragmentMessenger setNewCodeType(int newCodeType) {
        this.newCodeType = newCodeType;
        return this;
    }

    /** The face check's session, sent again with the next try. */
    public String getSessionId() {
        return sessionId;
    }

    public FragmentMessenger setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    /** The other way the pre-face page offers: 1 the SMS code, 2 the password, else none. */
    public int getPreFaceOtherWayType() {
        return preFaceOtherWayType;
    }

    public FragmentMessenger setPreFaceOtherWayType(int preFaceOtherWayType) {
        this.preFaceOtherWayType = preFaceOtherWayType;
        return this;
    }

    /** 1 for a cell that is not yet a user's; the page then shows its sign-up text. */
    public int getUserType() {
        return userType;
    }

    public String getSignupText() {
        return signupText;
    }

    /** The third-party login the server recommends for the cell. */
    public String getRecommendThirdType() {
        return recommendThirdType;
    }

    public FragmentMessenger setRecommendThirdType(String recommendThirdType) {
        this.recommendThirdType = recommendThirdType;
        return this;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public PromptPageData getPromptPageData() {
        return promptPageData;
    }

    public FragmentMessenger setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    public FragmentMessenger setPromptPageData(PromptPageData promptPageData) {
        this.promptPageData = promptPageData;
        return this;
    }

    public String getTempData() {
        return tempData;
    }

    public FragmentMessenger setTempData(String tempData) {
        this.tempData = tempData;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public FragmentMessenger setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * The one-key page was opened by the phone page once the carrier's number had come in.
     */
    public FragmentMessenger setPrefetchFromInputPhone(boolean prefetch) {
        prefetchFromInputPhone = prefetch;
        return this;
    }

    public FragmentMessenger cloneObj() {
        try {
            return (FragmentMessenger) clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /** The flow binds a cell to a third-party account. */
    public FragmentMessenger setNeedBind(boolean needBind) {
        this.needBind = needBind;
        return this;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }
}
