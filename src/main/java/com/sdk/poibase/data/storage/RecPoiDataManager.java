/*
 * Keeps a per-user local history of recommended POIs in a greenDAO database, reads it back for
 * suggestion lists, and reconciles its rows with the server through a batch update request.
 * getInstance returns one shared manager, and init must run first: it opens an unencrypted or an
 * encrypted database, builds the DAO session and queues a one-off copy of legacy-table rows into
 * the new table. Until that succeeds, most other public methods return early or pass their input
 * straight back. Writes, deletes and merges run as transactions on greenDAO async sessions, and
 * merged lists reach RecPoiCallback on the main thread. A status column of 0, 1 or 2 ties
 * everything together: reads show 0 and 1, uploads send 0 and 2, and a successful upload turns 0
 * into 1 and drops 2.
 */
package com.sdk.poibase.data.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.security.wireless.adapter.h;
import com.google.gson.Gson;
import com.sdk.poibase.AddressLog;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiHttpClient;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiTextUtil;
import com.sdk.poibase.report.ErrorReporter;
import com.sdk.poibase.history.HistorySupport;
import com.sdk.poibase.ParamConverter;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDaoMaster;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDaoSession;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecDao;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecNewDao;
import com.sdk.poibase.homecompany.HomeCompanyPoiUtil;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * rec相关数据存储 处理类
 */
public class RecPoiDataManager {

    /**
     * Car-hailing history holds only end points: queryRecPois and insertRecPoi reject address type
     * 1 for this business, and the legacy migration copies only its type-2 rows.
     */
    public static final String BUSINESS_CAR_HAILING = "car_hailing";
    public static final String BUSINESS_DOLPHIN = "dolphin";

    // 地址类型：1 起点，2 终点，5 按终点处理
    private static final int ADDRESS_TYPE_START = 1;
    private static final int ADDRESS_TYPE_END = 2;
    /**
     * queryRecPois, insertRecPoi and composeRecList fold this value into type 2 before any query;
     * deleteRecPoi does not fold it and matches the address type exactly as passed.
     */
    private static final int ADDRESS_TYPE_CORRECTION = 5;

    private static final String LOG_TAG = "PoiBaseLibDataManger";
    /**
     * Replaced on every createDataBase attempt, including the fallback retry, so it always refers
     * to the helper of the last file opened.
     */
    private PoiBaseLibDaoMaster.PoiBaseLibOpenHelper openHelper;
    /**
     * DAO for the legacy table: only backupLegacyRecords reads it, and that migration empties it.
     * It is also half of the repeat-init guard in init.
     */
    private PoiBaseLibDataBaseEntityForRecDao recDao;
    /**
     * DAO for the current history table that every query, insert, delete and upload here uses;
     * null until setupDatabase succeeds.
     */
    private PoiBaseLibDataBaseEntityForRecNewDao newRecDao;

    /**
     * Bound to the main looper so notifyCallback can both tell whether it is on the main thread
     * and post results there.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used for preferences, the HistorySupport sync switch and the HTTP client; doSyncPoiList does
     * nothing while it is null.
     */
    private Context context;
    /**
     * Passed to h.e to obtain the database key on the first encrypted attempt; on the fallback
     * attempt this string itself is passed as the key.
     */
    private static final String KEY_SECRET_ALIAS = "REC_DB_KEY_VALUE";
    private PoiBaseLibDaoSession daoSession;
    /**
     * Encrypted file opened on the normal path, before any encryption failure has been recorded.
     */
    private static final String ENCRYPTED_DB_NAME = "poi_base_lib_task_data_encrypt.db";
    /**
     * Opened instead of the normal encrypted file once KEY_ENCRYPT_ERROR_FLAG is set, so the two
     * files never share data.
     */
    private static final String DEFAULT_ENCRYPTED_DB_NAME = "poi_base_lib_task_data_encrypt_default.db";//加密的默认数据
    /**
     * Unencrypted file, used when the uid is empty or KEY_NO_ENCRYPT_DB_FLAG is already set.
     */
    private static final String DEFAULT_DB_NAME = "poi_base_lib_task_data_default.db";
    /**
     * Language written onto every row migrated from the legacy table.
     */
    private static final String DEFAULT_LANGUAGE = "zh-CN";
    /**
     * Set only at the end of a successful setupDatabase; once true, init returns early even if a
     * different uid is passed.
     */
    private boolean initialized;
    /**
     * Preference key recording that the unencrypted file has been used; once true, later inits
     * stay on it whatever uid they get.
     */
    public static final String KEY_NO_ENCRYPT_DB_FLAG = "KEY_USED_NO_ENCRYPT_DATABASE";
    /**
     * Preference key recording that the normal encrypted file failed to open; once true, later
     * inits go straight to the default encrypted file.
     */
    public static final String KEY_ENCRYPT_ERROR_FLAG = "KEY_DATABASE_ENCRYPT_ERROR";

    private RecPoiDataManager() {
    }

    /**
     * Lazy holder: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization runs that construction only once.
     */
    private static class InstanceHolder {
        static RecPoiDataManager INSTANCE = new RecPoiDataManager();
    }

    public static RecPoiDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * rec 历史数据入口
     */
    public void init(Context context) {
        // An empty uid leads createDataBase to choose the unencrypted file, and that choice is
        // then persisted.
        init(context, "");
    }

    public void init(Context context, String uid) {
        // A prior init that set context and got the legacy DAO returns here. After a failed open
        // recDao stays null, so a later call tries again.
        if (this.context != null && recDao != null) {
            // 避免重复初始化
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger init repeat return");
            return;
        }
        try {
            // A null argument leaves any stored context in place.
            if (context != null) {
                this.context = context;
            }
            // 已经初始化全局数据了 下面就不处理
            if (initialized) {
                return;
            }
            // The flags live in a private preferences file named after this class, the same file
            // createDataBase writes to.
            SharedPreferences shared = context.getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
            boolean isUsedNoEncrypt = shared.getBoolean(KEY_NO_ENCRYPT_DB_FLAG, false);
            boolean isEncryptError = shared.getBoolean(KEY_ENCRYPT_ERROR_FLAG, false);
            createDataBase(uid, isUsedNoEncrypt, isEncryptError);
        } catch (Exception e) {
            ErrorReporter.report(e.getMessage());
            e.printStackTrace();
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger init exception1: " + e.getMessage());
        }
    }

    /**
     * 创建数据库
     */
    private void createDataBase(String uid, boolean isUsedNoEncrypt, boolean isEncryptError) {
        AddressLog.log(LOG_TAG, "createDataBase isEncryptError：" + isEncryptError);
        try {
            // Once this branch has run, the flag written below keeps the device on the unencrypted
            // file for every later init.
            if (isUsedNoEncrypt || PoiTextUtil.isEmpty(uid)) { //已经走过非加密库了 继续使用非加密库
                AddressLog.log(LOG_TAG, "PoiBaseLibDataManger use no encrypt database");
                openHelper = new PoiBaseLibDaoMaster.PoiBaseLibOpenHelper(context, DEFAULT_DB_NAME, null);
                Database db = openHelper.getReadableDb();
                setupDatabase(db);
                // Written only after setupDatabase returns; if setup throws, the catch retries
                // with isUsedNoEncrypt unchanged and so lands on this branch again.
                context.getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE).edit().putBoolean(KEY_NO_ENCRYPT_DB_FLAG, true).apply();
            } else {
                // The fallback file is separate, so nothing stored in the normal encrypted file is
                // read after a failure.
                openHelper = new PoiBaseLibDaoMaster.PoiBaseLibOpenHelper(context, isEncryptError ? DEFAULT_ENCRYPTED_DB_NAME : ENCRYPTED_DB_NAME, null);
                String key = KEY_SECRET_ALIAS;
                // Only the first attempt asks h.e for the key; if that call throws, the alias
                // string is kept and the open below goes ahead with it.
                if (!isEncryptError) {
                    try {
                        key = h.e(KEY_SECRET_ALIAS);
                    } catch (Exception e) {
                        ErrorReporter.report(e.getMessage());
                        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger init getSecretKey exception: " + e.getMessage());
                    }
                }
                // Any exception from opening this file or from setupDatabase reaches the catch
                // below.
                Database db = openHelper.getEncryptedReadableDb(key);
                setupDatabase(db);
            }
        } catch (Exception e) {
            ErrorReporter.report("isEncryptError：" + isEncryptError + "_" + e.getMessage());
            e.printStackTrace();
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger init createDataBase exception: " + e.getMessage());
            // Retries at most once: the recursive call passes isEncryptError true, so a second
            // failure only reports and leaves the DAOs null and initialized false.
            if (!isEncryptError) {
                // 解密失败 使用加密默认库重新创建
                AddressLog.log(LOG_TAG, "解密失败，重建数据库");
                // Persisted before the retry so every later init also skips the normal encrypted
                // file.
                context.getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE).edit().putBoolean(KEY_ENCRYPT_ERROR_FLAG, true).apply();
                createDataBase(uid, isUsedNoEncrypt, true);
            }
        }
    }

    /**
     * 设置数据库
     */
    private void setupDatabase(Database db) {
        // Creates the new history table if it is missing (second argument true); the legacy table
        // is not created here.
        PoiBaseLibDataBaseEntityForRecNewDao.createTable(db, true);
        PoiBaseLibDaoMaster daoMaster = new PoiBaseLibDaoMaster(db);
        // This one session backs both DAOs and every async session started later in this class.
        daoSession = daoMaster.newSession();
        recDao = daoSession.getPoiBaseLibDataBaseEntityForRecDao();
        newRecDao = daoSession.getPoiBaseLibDataBaseEntityForRecNewDao();
        // Only queues the migration, so initialized becomes true before any legacy row has been
        // copied.
        backupLegacyRecords();
        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger init Success");
        initialized = true;
    }

    /**
     * 备份旧的数据库数据到新数据库
     */
    private void backupLegacyRecords() {
        if (daoSession == null || recDao == null) {
            return;
        }
        try {
            // Reads every legacy row only to collect the distinct user ids; each copy below is
            // queried again per user.
            List<RecPoiLegacyEntity> recList = recDao.queryBuilder().list();
            if (CollectionUtil.isEmpty(recList)) {
                AddressLog.log(LOG_TAG, "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec recList is empty return");
                return;
            }
            final Set<String> uids = new HashSet<>();
            for (RecPoiLegacyEntity entity : recList) {
                uids.add(entity.getUserId());
            }
            // The copy and the final delete run as one transaction on greenDAO's async worker;
            // this method returns before it finishes, and the try here does not see exceptions
            // thrown inside it.
            AsyncSession session = daoSession.startAsyncSession();
            session.runInTx(new Runnable() {
                @Override
                public void run() {
                    // For each user at most 300 rows are copied: the newest 100 car-hailing end
                    // points, 100 dolphin start points and 100 dolphin end points, each ordered by
                    // save time.
                    for (String uid : uids) {
                        //终点的打车100条
                        List<RecPoiLegacyEntity> startCarList = recDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(uid), PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(BUSINESS_CAR_HAILING), PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(ADDRESS_TYPE_END)).orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime).limit(100).list();
                        List<RecPoiEntity> endCarList = convertToNewEntities(startCarList);
                        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec endCarList: " + endCarList.size());
                        newRecDao.insertInTx(endCarList);

                        //起点的dolphin 100条
                        List<RecPoiLegacyEntity> startDolphinList = recDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(uid), PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(BUSINESS_DOLPHIN), PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(ADDRESS_TYPE_START)).orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime).limit(100).list();
                        List<RecPoiEntity> startDolphinEntity = convertToNewEntities(startDolphinList);
                        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec startDolphinList: " + startDolphinEntity.size());
                        newRecDao.insertInTx(startDolphinEntity);
                        //终点的dolphin 100条
                        List<RecPoiLegacyEntity> endDolphinList = recDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(uid), PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(BUSINESS_DOLPHIN), PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(ADDRESS_TYPE_END)).orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime).limit(100).list();
                        List<RecPoiEntity> endDolphinEntity = convertToNewEntities(endDolphinList);
                        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec endDolphinList: " + endDolphinList.size());
                        newRecDao.insertInTx(endDolphinEntity);
                    }
                    // 批量查询删除
                    DeleteQuery<RecPoiLegacyEntity> deleteQuery = recDao.queryBuilder().buildDelete();
                    deleteQuery.executeDeleteWithoutDetachingEntities();
                }
            });
        } catch (Exception e) {
            // Catches only failures of the first read or of queuing the transaction.
            e.printStackTrace();
        }
    }

    /**
     * 转换不同版本的数据
     */
    private List<RecPoiEntity> convertToNewEntities(List<RecPoiLegacyEntity> recList) {
        // 旧版本数据库兼容
        List<RecPoiEntity> endDolphinEntity = new ArrayList<>();
        // Returns an empty, modifiable list for null or empty input, so the caller can pass it
        // straight to insertInTx.
        if (CollectionUtil.isEmpty(recList)) {
            return endDolphinEntity;
        }
        if (!CollectionUtil.isEmpty(recList)) {
            for (RecPoiLegacyEntity entity : recList) {
                RecPoiEntity newEntity = new RecPoiEntity();
                newEntity.setPoiId(entity.getPoiId());
                newEntity.setDisplayName(entity.getDisplayName());
                newEntity.setAddress(entity.getAddress());
                newEntity.setBusinessId(entity.getBusinessId());
                // The new row keeps the legacy primary key.
                newEntity.setId(entity.getId());
                newEntity.setCityId(entity.getCityId());
                newEntity.setAddressType(entity.getAddressType());
                newEntity.setSaveTime(entity.getSaveTime());
                newEntity.setUserId(entity.getUserId());
                // The rec id is filled with the POI id; composeDolphinRecList locates its anchor
                // row by matching this field.
                newEntity.setRecId(entity.getPoiId());
                newEntity.setLanguage(DEFAULT_LANGUAGE);
                // 根据同步开关设置状态
                if (HistorySupport.isSyncEnabled(context)) {
                    newEntity.setStatus(1);
                } else {
                    newEntity.setStatus(0);
                }

                // 设置rpcpoi json 串 和设置extend_info.poi_left_icon 字段
                RpcPoi rpcPoi = HomeCompanyPoiUtil.parseRpcPoi(context, entity.getPoiData());
                if (rpcPoi != null && rpcPoi.base_info != null) {
                    if (rpcPoi.extend_info != null){
                        // Dolphin rows get one left icon and every other business another, set
                        // only when extend_info is present.
                        rpcPoi.extend_info.poi_left_icon = BUSINESS_DOLPHIN.equals(entity.getBusinessId())
                                ? "https://images.example/static/img/QDKEyf7FwI1627973501749.png"
                                : "https://images.example/static/img/3mMOPK40ju1611284582857.png";
                    }
                    // The RpcPoi, now carrying the icon, is serialized with a new Gson for each
                    // row.
                    newEntity.setPoiJson(new Gson().toJson(rpcPoi));
                }

                endDolphinEntity.add(newEntity);
            }
        }
        return endDolphinEntity;
    }

    /**
     * 查询rec历史接口
     */
    public ArrayList<RpcPoi> queryRecPois(int cityId, int addressType, String userId, String businessId) {
        // Returns null, not an empty list, for every rejected input and also when no row matches.
        if (TextUtils.isEmpty(businessId)) {
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger insertSingBasePoiForRec businessId isEmpty return");
            return null;
        }
        if (BUSINESS_CAR_HAILING.equals(businessId) && addressType == ADDRESS_TYPE_START) {
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger insertSingBasePoiForRec carHailing address start return");
            return null;
        }
        if (addressType == ADDRESS_TYPE_CORRECTION) {
            addressType = ADDRESS_TYPE_END;
        }
        // After folding, only types 1 and 2 pass; for example type 3 returns null.
        if (addressType != ADDRESS_TYPE_START && addressType != ADDRESS_TYPE_END) {
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger insertSingBasePoiForRec addressType not valid addressType: " + addressType);
            return null;
        }
        // Null before init or after a failed database open.
        if (daoSession == null || newRecDao == null) {
            return null;
        }
        ArrayList<RpcPoi> recList = null;
        try {
            QueryBuilder<RecPoiEntity> queryBuilder = newRecDao.queryBuilder();
            // Filters on business, type, user and city, leaves out status 2 rows, and keeps the 15
            // most recently saved.
            queryBuilder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType),
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.City_id.eq(cityId),
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0))
                            .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                            .limit(15);
            List<RecPoiEntity> recEntityList = queryBuilder.list();
            if (!CollectionUtil.isEmpty(recEntityList)) {
                // RecPoiConverter turns the stored rows back into RpcPoi objects.
                recList = RecPoiConverter.toRpcPoiList(recEntityList);
            }
        } catch (Exception e) {
            // A failed query is logged and the method falls through to return null.
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger insertSingBasePoiForRec exception e:" + e.getMessage());
        }
        return recList;
    }

    /**
     * 插入单条的rec数据
     */
    public void insertRecPoi(RpcPoi rpcPoi, int cityId, int addressType, String userId, String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger insertSingBasePoiForRec businessId isEmpty return");
            return;
        }
        // A POI without base_info is rejected before it reaches the converter.
        if (rpcPoi == null || rpcPoi.base_info == null) {
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger insertSingBasePoiForRec rpcPoi == null return");
            return;
        }
        if (BUSINESS_CAR_HAILING.equals(businessId) && addressType == ADDRESS_TYPE_START) {
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger insertSingBasePoiForRec carHailing address start return");
            return;
        }
        if (addressType == ADDRESS_TYPE_CORRECTION) {
            addressType = ADDRESS_TYPE_END;
        }
        if (addressType != ADDRESS_TYPE_START && addressType != ADDRESS_TYPE_END) {
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger insertSingBasePoiForRec addressType not valid addressType: " + addressType);
            return;
        }
        // The switch is read on the caller's thread, before the async work, and handed to
        // toRecPoiEntity with the other fields.
        final boolean syncStatus = HistorySupport.isSyncEnabled(context);
        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger insertSingBasePoiForRec"
                + " cityId: " + cityId + " addressType: " + addressType + " userId: " + userId + " syncStatus: " + syncStatus);
        // Only the result of prepareRpcPoi is used from here on; the async block never touches the
        // argument again.
        final RpcPoi converted = RecPoiConverter.prepareRpcPoi(rpcPoi, businessId);

        // Without an open database the insert is dropped silently.
        if (daoSession != null && newRecDao != null) {
            AsyncSession asyncSession = daoSession.startAsyncSession();
            final int finalAddressType = addressType;
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    // A null base_info after conversion falls back to an empty poi_id for the
                    // duplicate delete.
                    String poiId = converted.base_info != null ? converted.base_info.poi_id : "";
                    // 清理相同poiId的数据
                    deleteRepeatRecPoi(businessId, finalAddressType, userId, poiId);
                    // 清理超出条数限制的历史数据
                    trimOverflowRecs(businessId, finalAddressType, userId);
                    // 插入新数据
                    RecPoiEntity recPoiEntity = RecPoiConverter.toRecPoiEntity(converted, userId, finalAddressType, businessId, syncStatus);
                    // A null entity from the converter skips the insert.
                    if (newRecDao != null && recPoiEntity != null) {
                        Long result;
                        try {
                            // An insert failure is only logged; the two deletes above have already
                            // run in the same transaction and stay in effect.
                            result = newRecDao.insert(recPoiEntity);
                            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger insertSingBasePoiForRec result: " + result);
                        } catch (Exception e) {
                            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger insertSingBasePoiForRec exception: " + e.getMessage());
                        }
                    }

                }
            });
        }
    }

    /**
     * 合并打车联想POI列表中已经存在的Poi 根据poi_id进行区分
     *
     * @param recPoiList 打车联想POi列表
     * @param cityId     城市id
     * @param userId     用户id
     * @param callback   合并后在主线程回调
     */
    public void composeRecList(final ArrayList<RpcPoi> recPoiList, final int cityId, int addressType, final String userId, final RecPoiCallback callback) {
        // Without a callback no result could be delivered, so nothing runs.
        if (callback == null) {
            return;
        }
        // Start points come back unchanged with no database read, matching car hailing storing no
        // start history.
        if (addressType == ADDRESS_TYPE_START) {
            notifyCallback(callback, recPoiList);
            return;
        }
        if (addressType == ADDRESS_TYPE_CORRECTION) {
            addressType = ADDRESS_TYPE_END;
        }
        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger composeForRecListWithLocal cityId: " + cityId + " addressType: " + addressType + " userId: " + userId);
        if (daoSession != null && newRecDao != null) {
            AsyncSession asyncSession = daoSession.startAsyncSession();
            final int finalAddressType = addressType;
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RpcPoi> localList = new ArrayList<>();
                    try {
                        //打车的本地数据15条
                        QueryBuilder<RecPoiEntity> queryBuilder = newRecDao.queryBuilder();
                        // Always reads car-hailing rows whatever the caller: up to 15 of the
                        // newest status 0 or 1 rows for this city, type and user.
                        queryBuilder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(BUSINESS_CAR_HAILING),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.City_id.eq(cityId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalAddressType),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0))
                                .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                                .limit(15);
                        List<RecPoiEntity> recEntityList = queryBuilder.list();
                        ArrayList<RpcPoi> endCarList = RecPoiConverter.toRpcPoiList(recEntityList);
                        localList.addAll(endCarList);
                    } catch (Exception e) {
                        // A failed query leaves localList empty, so the suggestions are returned
                        // as they came.
                        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger composeWithGetRecPoiList exception: " + e.getMessage());
                    }

                    // 联想没有数据直接返回本地数据
                    if (CollectionUtil.isEmpty(recPoiList)) {
                        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger composeWithGetRecPoiList recPoiList empty return local");
                        notifyCallback(callback, localList);
                        return;
                    }
                    // db没有数据直接返回
                    if (CollectionUtil.isEmpty(localList)) {
                        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger composeWithGetRecPoiList local empty return recPoi");
                        notifyCallback(callback, recPoiList);
                        return;
                    }
                    //合并数据
                    ArrayList<RpcPoi> resultList = new ArrayList<>();
                    resultList.addAll(localList);
                    for (int i = 0; i < recPoiList.size(); i++) {
                        boolean poiContainsHistory = false;
                        for (int j = 0; j < localList.size(); j++) {
                            if (recPoiList.get(i).isBaseInforNotEmpty() && localList.get(j).isBaseInforNotEmpty()) {
                                if (!TextUtils.isEmpty(recPoiList.get(i).base_info.poi_id) && recPoiList.get(i).base_info.poi_id.equals(localList.get(j).base_info.poi_id)) {
                                    poiContainsHistory = true;
                                    break;
                                }
                            }
                        }
                        if (!poiContainsHistory) {
                            resultList.add(recPoiList.get(i));
                        }
                    }
                    AddressLog.log(LOG_TAG, "PoiBaseLibDataManger composeWithGetRecPoiList resultList: " + resultList.size());

                    notifyCallback(callback, resultList);
                }
            });
        } else {
            // Not initialized: the suggestions pass through untouched.
            notifyCallback(callback, recPoiList);
        }
    }

    /**
     * 合并dolphin已经存在的Poi 根据poi_id进行区分 通用联想
     *
     * @param recPoiList dolphin联想POi列表
     * @param userId     用户id
     * @param callback   合并后在主线程回调
     */
    public void composeDolphinRecList(final ArrayList<RpcPoi> recPoiList, final String userId, final String recId, final int recCount, final RecPoiCallback callback) {
        if (callback == null) {
            return;
        }
        // A count of zero or less asks for no local rows, so the suggestions pass through without
        // a database read.
        if (recCount <= 0) {
            notifyCallback(callback, recPoiList);
            return;
        }
        AddressLog.log(LOG_TAG, "composeForDolphinRecListWithLocal addressType:" + "end" + " " + " userId: " + userId + " recId: " + recId + " recCount: " + recCount);
        if (daoSession != null && newRecDao != null) {
            AsyncSession asyncSession = daoSession.startAsyncSession();
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RpcPoi> localList = new ArrayList<>();
                    try {
                        //终点dolphin
                        QueryBuilder<RecPoiEntity> queryBuilder;
                        // With a recId, local rows are taken after the row whose rec id matches,
                        // within the newest 100 dolphin end points of this user; other businesses
                        // and start points are never read here.
                        if (!TextUtils.isEmpty(recId)) {//有recId
                            queryBuilder = newRecDao.queryBuilder();
                            queryBuilder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(BUSINESS_DOLPHIN), PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(ADDRESS_TYPE_END), PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId), PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0)).orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime).limit(100);
                            List<RecPoiEntity> recEntityList = queryBuilder.list();


                            List<RecPoiEntity> limitRecEntityList = new ArrayList<>();

                            for (int i = 0; i < recEntityList.size(); i++) {
                                if (recId.equals(recEntityList.get(i).getRecId())) {
                                    // Takes the matching row plus up to recCount minus one rows
                                    // after it; for example recCount 3 and a match at index 4 of
                                    // 10 rows give indices 4 to 6.
                                    int endIndex = Math.min(recCount + i, recEntityList.size());
                                    limitRecEntityList = recEntityList.subList(i, endIndex);
                                    break;
                                }
                            }
                            // 去掉第一条，即recId对应的数据
                            if (limitRecEntityList.size() > 0) {
                                localList.addAll(RecPoiConverter.toRpcPoiList(limitRecEntityList.subList(1, limitRecEntityList.size())));
                            } else {
                                localList.addAll(RecPoiConverter.toRpcPoiList(limitRecEntityList));
                            }

                        } else {//无recId
                            queryBuilder = newRecDao.queryBuilder();
                            // Without a recId the newest recCount rows are used as they are.
                            queryBuilder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(BUSINESS_DOLPHIN), PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(ADDRESS_TYPE_END), PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId), PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0)).orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime).limit(recCount);
                            List<RecPoiEntity> recEntityList = queryBuilder.list();

                            localList.addAll(RecPoiConverter.toRpcPoiList(recEntityList));
                        }

                    } catch (Exception e) {
                        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger composeForDolphinRecListWithLocal exception: " + e.getMessage());
                    }

                    // 联想没有数据直接返回本地数据
                    if (CollectionUtil.isEmpty(recPoiList)) {
                        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger composeForDolphinRecListWithLocal recPoiList empty return local");
                        notifyCallback(callback, localList);
                        return;
                    }
                    // db没有数据直接返回
                    if (CollectionUtil.isEmpty(localList)) {
                        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger composeForDolphinRecListWithLocal local empty return recPoi");
                        notifyCallback(callback, recPoiList);
                        return;
                    }
                    //合并数据
                    ArrayList<RpcPoi> resultList = new ArrayList<>();
                    resultList.addAll(localList);
                    for (int i = 0; i < recPoiList.size(); i++) {
                        boolean poiContainsHistory = false;
                        for (int j = 0; j < localList.size(); j++) {
                            if (recPoiList.get(i).isBaseInforNotEmpty() && localList.get(j).isBaseInforNotEmpty()) {
                                if (!TextUtils.isEmpty(recPoiList.get(i).base_info.poi_id) && recPoiList.get(i).base_info.poi_id.equals(localList.get(j).base_info.poi_id)) {
                                    poiContainsHistory = true;
                                    break;
                                }
                            }
                        }
                        if (!poiContainsHistory) {
                            resultList.add(recPoiList.get(i));
                        }
                    }
                    AddressLog.log(LOG_TAG, "PoiBaseLibDataManger composeForDolphinRecListWithLocal resultList: " + resultList.size());

                    notifyCallback(callback, resultList);
                }

            });
        } else {
            // Not initialized: the suggestions pass through untouched.
            notifyCallback(callback, recPoiList);
        }

    }

    /**
     * 删除单条的rec数据
     *
     * @param poiBaseInfo poi 信息
     * @param userId      用户id
     */
    public void deleteRecPoi(final RpcPoiBaseInfo poiBaseInfo, final String userId, final int addressType, final String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger deletePoiListForRecByKey businessId is empty return");
            return;
        }
        // A delete needs a poi_id; without one the call does nothing.
        if (poiBaseInfo == null || TextUtils.isEmpty(poiBaseInfo.poi_id)) {
            return;
        }
        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger deletePoiListForRecByKey deletePoiList--" + poiBaseInfo.poi_id);
        try {
            if (daoSession == null || newRecDao == null) {
                return;
            }
            AsyncSession session = daoSession.startAsyncSession();
            session.runInTx(new Runnable() {
                @Override
                public void run() {
                    // The switch is read when the transaction runs; with sync on, matching rows
                    // are removed outright.
                    if (HistorySupport.isSyncEnabled(context)) {
                        DeleteQuery<RecPoiEntity> deleteQuery = newRecDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(poiBaseInfo.poi_id),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)).buildDelete();
                        deleteQuery.executeDeleteWithoutDetachingEntities();
                    } else {
                        // With sync off, status 1 rows are marked 2, which hides them from reads
                        // and leaves them for doSyncPoiList to upload and then delete; status 0
                        // rows are deleted at once.
                        List<RecPoiEntity> dataList = newRecDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(poiBaseInfo.poi_id),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)).list();
                        for (RecPoiEntity data : dataList) {
                            if (data.getStatus() == 1) {
                                data.setStatus(2);
                                newRecDao.update(data);
                            } else {
                                newRecDao.delete(data);
                            }
                        }
                    }

                }
            });
        } catch (Exception e) {
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger deletePoiListForRecByKey deletePoiList-fail -e.getMessage()" + e.getMessage());
        }
    }

    /**
     * 删除数据根据businessId
     *
     * @param userId     用户id
     * @param businessId businessId
     */
    public void deleteRecPoisByBusiness(final String userId, final String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger deletePoiListForRecByBusinessId businessId is empty");
            return;
        }
        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger deletePoiListForRecByBusinessId deletePoiList: " + businessId);
        try {
            if (daoSession == null || newRecDao == null) {
                return;
            }
            AsyncSession session = daoSession.startAsyncSession();
            session.runInTx(new Runnable() {
                @Override
                public void run() {
                    // Removes every row of this business for the user in one statement, whatever
                    // its status, address type or city, with no status 2 marking even when sync is
                    // off.
                    DeleteQuery<RecPoiEntity> deleteQuery = newRecDao.queryBuilder()
                            .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)).buildDelete();
                    deleteQuery.executeDeleteWithoutDetachingEntities();
                }
            });
        } catch (Exception e) {
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger deletePoiListForRecByBusinessId exception: " + e.getMessage());
        }
    }

    /**
     * 用户在联想修改权限时同步搜索历史权限修改
     */
    public void syncRecPoiFromAddress(AddressParam addressParam, boolean searchSwitch) {
        PoiSelectParam poiSelectParam = ParamConverter.toPoiSelectParam(addressParam);
        checkBatchUpdateSync(poiSelectParam, searchSwitch);
    }

    /**
     * Uploads only when the search switch is on and the user still has rows at status 0 or 2.
     */
    public void checkBatchUpdateSync(final PoiSelectParam poiSelectParam, final boolean searchSwitch) {
        if (!searchSwitch || poiSelectParam == null) {
            return;
        }
        if (daoSession == null || newRecDao == null) {
            return;
        }
        AsyncSession session = daoSession.startAsyncSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                // Prefers getUid and falls back to the userId field when that is empty.
                String userId = poiSelectParam.getUid();
                if (TextUtils.isEmpty(userId)) {
                    userId = poiSelectParam.userId;
                }
                QueryBuilder<RecPoiEntity> builder = newRecDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(2, 0), PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId));
                // Counts instead of loading rows; the rows themselves are read again inside
                // doSyncPoiList.
                long result = builder.buildCount().count();
                if (result > 0) {
                    AddressLog.log(LOG_TAG, "PoiBaseLibDataManger checkBatchUpdateRecInfoSync result: " + result);
                    // Passes requestBySearch false, so the outcome never changes the sync switch,
                    // and no listener is told; this call runs on the async worker thread.
                    doSyncPoiList(poiSelectParam, true, null, false);
                }
            }
        });
    }

    /**
     * 搜索框调用batch上传
     */
    public void syncPoiList(final PoiSelectParam poiSelectParam, final boolean searchSwitch, final ModelCallback<HttpResultBase> resultListener) {
        // Marked as a search-box request, so the result of the upload updates the sync switch.
        doSyncPoiList(poiSelectParam, searchSwitch, resultListener, true);
    }

    private void doSyncPoiList(PoiSelectParam poiSelectParam, final boolean searchSwitch, final ModelCallback<HttpResultBase> resultListener, final boolean requestBySearch) {
        if (context == null) {
            return;
        }
        final BatchUpdateParam batchUpdateParam = ParamConverter.toBatchUpdateParam(poiSelectParam);
        // Every upload from this class is tagged with the search-history scene.
        batchUpdateParam.requestScene = "search_history";
        // Without a user id nothing is sent.
        if (TextUtils.isEmpty(batchUpdateParam.userId)) {
            return;
        }
        if (searchSwitch) {
            batchUpdateParam.searchSwitch = 1;
            if (newRecDao != null) {
                // With the switch on, every status 0 and status 2 row of the user is attached;
                // status 1 rows are not sent. Without newRecDao the request still goes out with
                // poi_info unset.
                List<RecPoiEntity> dataList = newRecDao.queryBuilder().where(
                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchUpdateParam.userId),
                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(0, 2)).list();
                batchUpdateParam.poi_info = RecPoiConverter.toPoiInfo(dataList);
            }
        } else {
            // With the switch off only the flag is sent, with no POI list.
            batchUpdateParam.searchSwitch = 0;
        }
        AddressLog.log(LOG_TAG, "PoiBaseLibDataManger syncPoiListForRec batchUpdateParam: " + batchUpdateParam + " syncSwitch: " + searchSwitch);
        PoiHttpClient.getInstance(context).batchUpdate(batchUpdateParam, new ModelCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                handleResult(result);
            }

            public void handleResult(HttpResultBase result) {
                // errno 0 is the only success case; any other value is treated like a failed
                // request.
                if (result.errno == 0) {
                    if (searchSwitch) {
                        if (newRecDao == null) {
                            return;
                        }
                        // Status 0 rows become 1 and status 2 rows are deleted, each in its own
                        // transaction; the rows are read again at response time, so rows changed
                        // after the upload are included too.
                        List<RecPoiEntity> updateList = newRecDao.queryBuilder().where(
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchUpdateParam.userId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.eq(0)).list();
                        for (RecPoiEntity entity : updateList) {
                            entity.setStatus(1);
                        }
                        newRecDao.updateInTx(updateList);
                        List<RecPoiEntity> deleteList = newRecDao.queryBuilder().where(
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchUpdateParam.userId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.eq(2)).list();
                        newRecDao.deleteInTx(deleteList);
                        // Leaves the switch on, but only for search-box requests.
                        updateSwitch(requestBySearch, true);
                    } else {
                        updateSwitch(requestBySearch, false);
                    }
                } else {
                    // A rejected request undoes the switch state the caller asked for.
                    updateSwitchReverse(requestBySearch, searchSwitch);
                }
                // The listener gets onSuccess for any response that arrives, including one with a
                // non-zero errno.
                if (resultListener != null) {
                    resultListener.onSuccess(result);
                }
            }

            @Override
            public void onFail(IOException e) {
                // A transport failure also undoes the requested switch state before the listener
                // is told.
                updateSwitchReverse(requestBySearch, searchSwitch);
                if (resultListener != null) {
                    resultListener.onFail(e);
                }
            }
        });

    }

    /**
     * Applies the requested switch state, but only for search-box calls; background checks leave
     * HistorySupport unchanged.
     */
    private void updateSwitch(boolean requestBySearch, boolean open) {
        if (!requestBySearch) {
            return;
        }
        if (open) {
            HistorySupport.setSyncEnabled(context, true);
        } else {
            HistorySupport.setSyncEnabled(context, false);
        }
    }

    /**
     * Sets the switch to the opposite of the requested state after a failure, so a failed request
     * to turn it on turns it off; background calls are ignored.
     */
    private void updateSwitchReverse(boolean requestBySearch, boolean open) {
        if (!requestBySearch) {
            return;
        }
        if (open) {
            HistorySupport.setSyncEnabled(context, false);
        } else {
            HistorySupport.setSyncEnabled(context, true);
        }
    }
    /******************Utils***************************************************/
    /**
     * 删除rec数据根据poiid
     */
    private void deleteRepeatRecPoi(String businessId, int addressType, String userId, String poiId) {
        if (newRecDao == null) {
            return;
        }
        try {
            QueryBuilder<RecPoiEntity> queryBuilder = newRecDao.queryBuilder();
            // Deletes every row with this poi_id for the business, type and user in one statement,
            // whatever its status.
            queryBuilder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType),
                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(poiId)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger insertSingBasePoiForRec repeat exception: " + e.getMessage());
        }
    }

    /**
     * 删除超出限制的数据
     */
    private void trimOverflowRecs(String businessId, int addressType, String userId) {
        if (newRecDao == null) {
            return;
        }
        try {
            QueryBuilder<RecPoiEntity> queryBuilder = newRecDao.queryBuilder();
            // Skips the 99 newest visible rows and deletes up to 100 after them; for example, with
            // 120 rows at status 0 or 1, the 21 rows from the 100th onward in save-time order are
            // deleted, leaving 99. Status 2 rows are neither counted nor removed.
            queryBuilder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType),
                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0))
                    .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime).offset(99)
                    .limit(100);
            List<RecPoiEntity> overDataList = queryBuilder.list();
            if (!CollectionUtil.isEmpty(overDataList)) {
                AddressLog.log(LOG_TAG, "PoiBaseLibDataManger insertSingBasePoiForRec overData size: " + overDataList.size());
                newRecDao.deleteInTx(overDataList);
            }
        } catch (Exception e) {
            AddressLog.log(LOG_TAG, "PoiBaseLibDataManger insertSingBasePoiForRec overData exception: " + e.getMessage());
        }
    }

    /**
     * 回调函数，如果已经在主线程中调用，则不需要大费周章的切换到主线程去
     */
    private void notifyCallback(final RecPoiCallback callback, final ArrayList<RpcPoi> list) {
        if (callback == null) {
            return;
        }
        // Checks the current thread against the main looper's thread instead of always posting, so
        // main-thread callers get the result synchronously.
        boolean inMainThread = (Thread.currentThread() == mainHandler.getLooper().getThread());
        if (inMainThread) {
            callback.onResult(list);
        } else {
            // From any other thread, including greenDAO's async worker, the result is posted to
            // the main looper.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(list);
                }
            });
        }
    }

    /**
     * 拉取本地特有的Poi信息回调，联想合并数据用的
     */
    public interface RecPoiCallback {
        /**
         * Called on the main thread with the merged list; this may be the caller's own suggestion
         * list handed back, and is null when that input was null.
         */
        void onResult(ArrayList<RpcPoi> list);
    }
}
