/*
 * Keeps one in-memory auto-share state, a list of default contacts plus settings, and mirrors it
 * to SharedPreferences and a remote RPC service. init loads the encrypted local copy first and
 * then asks the server. A usable server reply replaces the state and is saved locally again; an
 * unusable reply reloads the local copy instead. add and delete change mShareState only in memory,
 * while deleteOrEditContact pushes the change to the server and undoes it in memory if the push
 * fails. Every preference key has the uid from the injected SafetyDataGenerator appended, so
 * stored data of different users is kept apart.
 */
package com.didi.sdk.safety.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.safety.SafetyDataGenerator;
import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.didi.sdk.safety.share.AutoShareTravelReponse;
import com.didi.sdk.safety.share.AutoShareTravelState;
import com.didi.sdk.safety.share.SyncAutoShareTravelService;
import com.didi.sdk.safety.util.DesEncryptUtils;
import com.didi.sdk.signkylib.SignKeyUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;
import java.util.Iterator;

/**
 * 一键分享行程管理类
 */
public class AutoShareTravelManager {

    public static final int MAX_EMERGENCY_CONTACTER = 5;
    private static final String SHAREPERFERENCE_DB = "emergency_contacter_db";

    /**
     * One preference file holds the encrypted state, the used flag and the removed-tag flag, each
     * under its key below plus the uid.
     */
    private static final String SHARE_PREFERENCE_DB_TAG = "auto_share_travel_db_new";
    private static final String AUTO_SHARE_SAVE_TAG = "auto_share_data";

    private static final String HAS_OPEN_AUTO_SHARE_BEFORE = "has_used_autoshare_before";

    private static final String CONTACTER_KEY = "contacter";
    private static final String CONTACTER_REMOVE_FLAG = "contacter_remove";

    /**
     * SYNC_TO_SERVER is also passed as the type argument of syncAutoShareTravel.
     */
    private static final int SYNC_TO_SERVER = 0;
    private static final int SYNC_FROM_SERVER = 1;
    /**
     * errno value that marks a server reply as successful.
     */
    private static final int SYNC_SUCESS = 0;

    private final static String DEFAULT_START_TIME = "00:00";
    private final static String DEFAULT_END_TIME = "24:00";

    /**
     * Result codes returned by add.
     */
    public static class ADDSTATE {
        public static final int SUCESS = 0;
        public static final int EXIST_CONTACTER = 1;
        public static final int INVAILD_CONTACTER = 2;
        public static final int UNKONW_FAILD = 3;
    }

    /**
     * Loaded from preferences by syncFromLocal and set to true by setUsedState.
     */
    public boolean mOpenAutoShareBefore = false;


    private Context mContext;
    /**
     * The first context given to getInstance is kept here and used for all later preference and
     * RPC work.
     */
    private static AutoShareTravelManager mInstance = null;

    /**
     * 自动分享状态
     */
    private AutoShareTravelState mShareState;

    /**
     * 是否需要展示已删除标签
     */
    private boolean mShowRemovedTag;

    private Logger logger = LoggerFactory.getLogger("SafetyFrame");

    //由serviceloader注入
    private SafetyDataGenerator safetyDataGenerator = ServiceLoader.load(SafetyDataGenerator.class).get();

    private AutoShareTravelManager(Context context) {
        mContext = context;
    }

    /**
     * Creates the instance lazily; later calls ignore their context argument.
     */
    public static AutoShareTravelManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AutoShareTravelManager(context);
        }
        return mInstance;
    }

    /**
     * 初始化
     */
    public void init() {
        logger.info("init AutoShareTravelManager begin........");
        // The local load comes first so callers have a state while the server request is still
        // running.
        syncFromLocal();
        syncFromServer();
    }

    /**
     * 获取自动分享状态
     */
    public AutoShareTravelState getAutoShareState() {
        // Creates an empty state so callers never get null; it stays empty until a sync or local
        // load fills it.
        if (mShareState == null) {
            mShareState = new AutoShareTravelState();
        }
        return mShareState;
    }

    /**
     * 是否使用过
     */
    public boolean hasUsedAutoShareBefore() {
        return mOpenAutoShareBefore;
    }

    /**
     * 从服务器同步
     */
    public void syncFromServer() {
        syncFromServer(null);
    }

    /**
     * The caller's callback gets the raw response on an accepted reply, onFailure(null) on a
     * rejected reply, and the IOException on a transport failure.
     */
    public void syncFromServer(final RpcService.Callback callback) {
        doSync(SYNC_FROM_SERVER, new RpcService.Callback<AutoShareTravelReponse>() {
            @Override
            public void onSuccess(AutoShareTravelReponse autoShareTravelReponse) {
                if (autoShareTravelReponse.result == null || autoShareTravelReponse.result.mDefaultContacter == null) {
                    logger.debug("sync data success, reponse size = 0,data = " + autoShareTravelReponse);
                } else {
                    logger.debug("sync data success,data = " + autoShareTravelReponse.result);
                }
                // A reply is accepted only when errno equals SYNC_SUCESS (0) and result is
                // present; for example, errno 0 with a null result takes the local reload branch.
                if (autoShareTravelReponse != null && autoShareTravelReponse.errno == SYNC_SUCESS && autoShareTravelReponse.result != null) {
                    mShareState = autoShareTravelReponse.result;
                    doSaveLocal();
                    if (callback != null) {
                        callback.onSuccess(autoShareTravelReponse);
                    }
                } else {
                    syncFromLocal();
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // On a transport failure the current state is left as it is, unlike the
                // rejected-reply branch above.
                logger.debug("sync data fail, e = " + e.getMessage());
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * 同步到服务器
     */
    public void syncToServer(final RpcService.Callback callback) {
        // Pushes the current mShareState. Success needs errno 0 and errPhone other than 1, and
        // only then is the state saved locally; errno 0 with errPhone 1 goes to onFailure(null)
        // and nothing is saved.
        doSync(SYNC_TO_SERVER, new RpcService.Callback<AutoShareTravelReponse>() {
            @Override
            public void onSuccess(AutoShareTravelReponse autoShareTravelReponse) {
                logger.debug("syncToServer success,value = " + autoShareTravelReponse);

                if (autoShareTravelReponse != null && autoShareTravelReponse.errno == SYNC_SUCESS && autoShareTravelReponse.errPhone != 1) {
                    doSaveLocal();
                    if (callback != null) {
                        callback.onSuccess(autoShareTravelReponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                logger.debug("syncToServer fail,exception = " + e.getMessage());
                if (callback != null) {
                    callback.onFailure(e);
                }

            }
        });
    }

    /**
     * 标记已经使用过自动分享功能
     */
    public void setUsedState() {
        // The in-memory flag is set at once, and apply writes the stored copy asynchronously.
        mOpenAutoShareBefore = true;
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_DB_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(HAS_OPEN_AUTO_SHARE_BEFORE + safetyDataGenerator.getUid(), true);
        logger.debug("put to cache key = " + HAS_OPEN_AUTO_SHARE_BEFORE + safetyDataGenerator.getUid() + "," + "value = " + true);

        editor.apply();
    }

    /**
     * 是否需要显示已删除标签
     */
    public boolean needShowRemovedTag() {
        // One-shot read: a true result also clears the flag in memory and in preferences, so the
        // next call returns false.
        boolean result = this.mShowRemovedTag;
        if (mShowRemovedTag) {
            doSaveRemoveFlag(false);
        }
        return result;
    }

    /**
     * 是否显示已删除标签
     */
    private void doSaveRemoveFlag(boolean needShow) {
        // Without a context nothing changes, not even the in-memory flag.
        if (mContext == null) {
            return;
        }
        mShowRemovedTag = needShow;
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_DB_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CONTACTER_REMOVE_FLAG + safetyDataGenerator.getUid(), needShow);
        editor.apply();
    }

    private void doSync(int type, RpcService.Callback<AutoShareTravelReponse> callback) {
        // A new factory and service proxy are built on each sync.
        RpcServiceFactory factory = new RpcServiceFactory(mContext);
        SyncAutoShareTravelService service = factory.newRpcService(SyncAutoShareTravelService.class, "https://common.example");
        String token = safetyDataGenerator.getToken();
        String appid = safetyDataGenerator == null ? "" : safetyDataGenerator.getAppId();
        // A null or empty token fails the callback at once with an IOException, and no request is
        // sent.
        if (token == null || token.isEmpty()) {
            callback.onFailure(new IOException("token is empty"));
            return;
        }
        switch (type) {
            case SYNC_FROM_SERVER:
                service.getShareTravel(token, appid, callback);
                break;
            case SYNC_TO_SERVER:
                // With a null state the push sends nothing and the callback is never called.
                if (mShareState != null) {
                    service.syncAutoShareTravel(token, mShareState.toJsonString(), type, appid, callback);
                }
                break;
        }

    }

    /**
     * 从本地获取自动分享记录，由autoshareTravelManaer 进行管理
     */
    private void syncFromLocal() {
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_DB_TAG, Context.MODE_PRIVATE);
        // The stored value is decoded with the phone sign key, the same key doSaveLocal uses to
        // encode it, so the two must change together.
        String autoshareSetting = preferences.getString(AUTO_SHARE_SAVE_TAG + safetyDataGenerator.getUid(), "");
        AutoShareTravelState state = AutoShareTravelState.fromJsonString(DesEncryptUtils.decode(SignKeyUtil.getInstance().getPhoneSignKey(), autoshareSetting));
        // mShareState is replaced only when parsing returns an object; otherwise the current state
        // stays.
        if (state != null) {
            mShareState = state;
        }

        // Reads the used flag for the current uid, false when it is absent.
        mOpenAutoShareBefore = mContext.getSharedPreferences(SHARE_PREFERENCE_DB_TAG, Context.MODE_PRIVATE).getBoolean(HAS_OPEN_AUTO_SHARE_BEFORE + safetyDataGenerator.getUid(), false);
    }

    /**
     * 本地保存自动分享设置数据
     */
    public void doSaveLocal() {
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_DB_TAG, Context.MODE_PRIVATE);
        // Nothing is written while the state is null.
        if (mShareState != null) {
            SharedPreferences.Editor editor = preferences.edit();
            logger.debug("save cache key = " + AUTO_SHARE_SAVE_TAG + safetyDataGenerator.getUid() + "," + "value = " + mShareState.toJsonString());
            editor.putString(AUTO_SHARE_SAVE_TAG + safetyDataGenerator.getUid(), DesEncryptUtils.encode(SignKeyUtil.getInstance().getPhoneSignKey(), mShareState.toJsonString()));
            editor.apply();
        }
    }



    //填充初始化默认联系人
    private void fillDefaultShareState(Context context) {
        // With a null context no reload happens, and the state the caller set stays.
        if (context == null) {
            return;
        }
        syncFromLocal();
    }

    /**
     * 添加联系人
     */
    public int add(EmergencyContacter t) {
        // Checks run in this order: missing input or list gives UNKONW_FAILD, an equal contact
        // already present gives EXIST_CONTACTER, and an empty phone gives INVAILD_CONTACTER. So a
        // duplicate with an empty phone returns EXIST_CONTACTER. A successful add changes memory
        // only.
        if (t == null || mShareState == null || mShareState.mDefaultContacter == null) {
            return ADDSTATE.UNKONW_FAILD;
        }

        //不允许添加重复联系人
        if (mShareState.mDefaultContacter.contains(t)) {
            return ADDSTATE.EXIST_CONTACTER;
        }

        // 号码为空不合法
        if (t.phone == null || t.phone.length() == 0) {
            return ADDSTATE.INVAILD_CONTACTER;
        }

        mShareState.mDefaultContacter.add(t);
        return ADDSTATE.SUCESS;
    }

    /**
     * 删除或编辑联系人
     */
    public void deleteOrEditContact(EmergencyContacter oldContacter, final EmergencyContacter t, final RpcService.Callback callback) {
        logger.debug("deleteOrEditContact,old = " + oldContacter + ",new = " + t);
        if (oldContacter == null) {
            return;
        }
        // Swaps in the list entry with the same cid so the edit or removal hits the stored object;
        // if no cid matches, the passed object is used as it is.
        for(EmergencyContacter contacterTmp : mShareState.mDefaultContacter) {
            if (contacterTmp.cid == oldContacter.cid) {
                oldContacter = contacterTmp;
                break;
            }
        }

        //使用cid 对比
        final EmergencyContacter tmpContacter = oldContacter;
        // Snapshot of the old field values, filled by cloneNew before they are overwritten, so
        // onFailure can restore them.
        final EmergencyContacter revertData = new EmergencyContacter();
        // A null t means delete; otherwise the four editable fields are copied from t while cid
        // stays, so the rollback loop can still find the entry by cid.
        if (t == null) {
            if (mShareState.mDefaultContacter != null) {
                boolean result = mShareState.mDefaultContacter.remove(oldContacter);
                logger.debug("removed = " + result);
            } else {
                logger.debug("removed failed , list is null ");
            }
        } else {
            oldContacter.cloneNew(revertData);
            oldContacter.countryCode = t.countryCode;
            oldContacter.isAuto = t.isAuto;
            oldContacter.name = t.name;
            oldContacter.phone = t.phone;
        }

        // The change is already applied in memory before the push; the callback below undoes it
        // only if the push fails.
        syncToServer(new RpcService.Callback() {
            @Override
            public void onSuccess(Object o) {
                if (callback != null) {
                    callback.onSuccess(o);
                }
            }

            @Override
            public void onFailure(IOException e) {
                //修改失败后需要重置本地状态
                if (t == null) {
                    // Puts the removed contact back into the list.
                    mShareState.mDefaultContacter.add(tmpContacter);
                } else {
                    // Restores the snapshot on every entry whose cid matches the edited one.
                    for (EmergencyContacter tmpConter : mShareState.mDefaultContacter) {
                        if (tmpConter.cid == tmpContacter.cid) {
                            tmpConter.countryCode = revertData.countryCode;
                            tmpConter.isAuto = revertData.isAuto;
                            tmpConter.name = revertData.name;
                            tmpConter.phone = revertData.phone;
                        }
                    }
                }
                if (callback != null) {
                    callback.onFailure(e);
                }

            }
        });

    }

    /**
     * Starts from an empty state and then reloads the current uid's stored entry, which replaces
     * the empty state if it parses.
     */
    public void reset() {
        mShareState = new AutoShareTravelState();
        fillDefaultShareState(mContext);
    }

    /**
     * 清理数据
     */
    public void clearData() {
        // getAutoShareState makes sure a state exists before its size is read.
        logger.info("clear AutoShareTravelManager data,before  data = "+getAutoShareState().mDefaultContacter.size());
        reset();
        logger.info("clear AutoShareTravelManager data,after  data = "+getAutoShareState().mDefaultContacter.size());
    }


    /**
     * 删除联系人
     */
    public void delete(EmergencyContacter obj) {
        if (obj == null) {
            return;
        }
        // Removes by equality in memory only; nothing is saved or synced.
        mShareState.mDefaultContacter.remove(obj);
    }

}
