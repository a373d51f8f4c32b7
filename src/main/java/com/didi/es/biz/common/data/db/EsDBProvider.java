/*
 * Serves four SQLite tables (history address, hot city, city, history flight) through a content
 * provider under AUTHORITY. Each request URI is matched to a UriType, whose ordinal is its matcher
 * code and which carries the table name and MIME type; a path ending in a number selects one row
 * by _id, a plain path uses the caller's selection. Query, insert, update, delete and the batch
 * methods all share one database handle from the synchronized getDatabase and return -1, null or 0
 * when it cannot be opened. Writes notify observers of the request URI, and query cursors are
 * registered for those notifications.
 */
package com.didi.es.biz.common.data.db;

import com.didi.es.biz.db.EsDBContent;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.psngr.esbase.log.AppLogger;

import java.util.ArrayList;

public final class EsDBProvider extends ContentProvider {

    static final boolean DEBUG = false;
    protected static final String DATABASE_NAME = "EsDBProvider.db";
    private static final String TAG = EsDBProvider.class.getSimpleName();

    public static final String AUTHORITY = "com.didi.biz.db.provider.EsDBProvider";

    /**
     * Passed to DatabaseHelper; raising it makes the next open run onUpgrade on an existing file.
     */
    public static final int DATABASE_VERSION = 2;

    /**
     * Filled by the UriType constructors, so it has to be assigned in the static block before
     * UriType is first initialized.
     */
    private static final UriMatcher URI_MATCHER;

    /**
     * Shared handle for all calls; guarded by getDatabase's lock and reopened when found closed.
     */
    private SQLiteDatabase database;

    /**
     * Each constant registers its own path with URI_MATCHER under its ordinal, and matchUriType
     * turns the code back into a constant by indexing the constants array, so codes and constants
     * stay in step whatever their order. The "/#" paths match one numeric segment after the table
     * name and use the same table as the plain path.
     */
    private static enum UriType {
        HISTORY_ADDRESS("historyAddress", "historyAddress", "vnd.android.cursor.dir/esdb-historyaddress"),
        HISTORY_ADDRESS_ID("historyAddress/#", "historyAddress", "vnd.android.cursor.item/esdb-historyaddress"),
        HOTCITY("hotcity", "hotcity", "vnd.android.cursor.dir/esdb-hotcity"),
        HOTCITY_ID("hotcity/#", "hotcity", "vnd.android.cursor.item/esdb-hotcity"),
        CITY("city", "city", "vnd.android.cursor.dir/esdb-city"),
        CITY_ID("city/#", "city", "vnd.android.cursor.item/esdb-city"),
        HISTORYFLIGHT("historyflight", "historyflight", "vnd.android.cursor.dir/esdb-historyflight"),
        HISTORYFLIGHT_ID("historyflight/#", "historyflight", "vnd.android.cursor.item/esdb-historyflight");

        UriType(String path, String tableName, String type) {
            mTableName = tableName;
            mType = type;
            URI_MATCHER.addURI(AUTHORITY, path, ordinal());
        }

        String getTableName() {
            return mTableName;
        }

        String getType() {
            return mType;
        }

        private final String mTableName;
        private final String mType;
    }

    static {
        Uri.parse("content://" + AUTHORITY + "/integrityCheck");
        // Created before the loop below: getEnumConstants forces UriType to initialize, and its
        // constructors call addURI on this matcher, which would fail if it were still null. The
        // loop has no body; the call to getEnumConstants is what registers the paths.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        //遍历添加匹配内容
        for (final UriType uriType : UriType.class.getEnumConstants()) {
            // The UriType's constructor will call URI_MATCHER.addURI for each enum
        }
    }

    private static UriType matchUriType(Uri uri) {
        int match = URI_MATCHER.match(uri);//返回枚举的序号
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return UriType.class.getEnumConstants()[match];
    }

    /**
     * Synchronized so concurrent provider threads open at most one helper and share one handle. If
     * opening throws, the error is printed and the field keeps its former value, which is null on
     * a first failure, so callers check for null.
     */
    public synchronized SQLiteDatabase getDatabase(Context context) {
        if (database == null || !database.isOpen()) {
            DatabaseHelper dbHelper = new DatabaseHelper(context, DATABASE_NAME);

            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (database != null) {
                database.setLockingEnabled(true);
            }
        }

        return database;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Matching first makes an unknown URI throw before any database work.
        UriType uriType = matchUriType(uri);
        SQLiteDatabase localDb = getDatabase(getContext());

        // -1 separates "no database" from a delete that matched zero rows.
        int count = -1;

        if (localDb == null) {
            return count;
        }

        switch (uriType) {
            case HISTORY_ADDRESS_ID://删除常用地址
            case HOTCITY_ID://删除热门城市
            case CITY_ID://删除城市
            case HISTORYFLIGHT_ID://删除航班历史记录
                // For "city/5" the segments are ["city", "5"], so id is "5"; it becomes the first
                // argument of "_id = ? AND (selection)".
                String id = uri.getPathSegments().get(1);
                count = localDb.delete(uriType.getTableName(), buildIdSelection(selection), buildIdArgs(id, selectionArgs));
                break;
            case HISTORY_ADDRESS:
            case HOTCITY:
            case CITY:
            case HISTORYFLIGHT:
                count = localDb.delete(uriType.getTableName(), selection, selectionArgs);
                break;

        }

        // Observers of the URI are told of a change even when no row was removed.
        if (getContext() != null) {
            ContentResolver cr = getContext().getContentResolver();
            if (cr != null) {
                cr.notifyChange(uri, null);
            }
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        return matchUriType(uri).getType();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        UriType uriType = matchUriType(uri);
        SQLiteDatabase localDb = getDatabase(getContext());

        if (localDb == null) {
            return null;
        }

        Uri result = null;
        long rowId = 0;
        switch (uriType) {
            case HISTORY_ADDRESS:
            case HOTCITY:
            case CITY:
            case HISTORYFLIGHT:
                rowId = localDb.insert(uriType.getTableName(), "foo", values);//values为空时以"foo"作为nullColumnHack
                // SQLiteDatabase.insert returns -1 on failure; then null is returned, but
                // observers are still notified below.
                if (rowId != -1) {
                    result = ContentUris.withAppendedId(uri, rowId);//追加uri和rowId
                }
                if (getContext() != null)
                    getContext().getContentResolver().notifyChange(uri, null);
                break;
            // Only table URIs are accepted here; a row URI such as city/5 is rejected.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return result;
    }

    /**
     * Runs every operation inside one transaction; each op's apply calls back into this provider's
     * insert, update or delete, which reuse the same database handle, and results is passed along
     * so later operations can refer to earlier results by index. If an operation throws,
     * endTransaction without success rolls back the uncommitted part and the exception reaches the
     * caller.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase localDb = getDatabase(getContext());
        if (localDb == null) {
            return null;
        }

        ContentProviderResult results[] = null;
        // Opens a transaction
        localDb.beginTransaction();
        try {
            final int numOperations = operations.size();
            results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                results[i] = operations.get(i).apply(this, results, i);
                // If another thread is waiting for the database, this commits the work done so far
                // and starts a new transaction, so a long batch is not all-or-nothing across such
                // a yield.
                localDb.yieldIfContendedSafely();
            }
            localDb.setTransactionSuccessful();
        } finally {
            localDb.endTransaction();
        }

        return results;
    }

    /**
     * Inserts all rows for a table URI with one compiled INSERT inside one transaction; row URIs
     * throw. Column order comes from each table's getInsertSql and bindValues pair. The returned
     * count is values.length only when every row ran; if an execute throws, the transaction rolls
     * back, nothing is notified and the exception propagates.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriType uriType = matchUriType(uri);//获取对应的Type

        Context context = getContext();
        SQLiteDatabase localDb = getDatabase(context);
        if (localDb == null) {
            return 0;
        }

        SQLiteStatement insertStatement = null;
        localDb.beginTransaction();

        int numInserted = 0;

        try {
            switch (uriType) {
                case HISTORY_ADDRESS: {
                    insertStatement = localDb.compileStatement(EsDBContent.HistoryAddress.getInsertSql());
                    for (ContentValues cv : values) {
                        EsDBContent.HistoryAddress.bindValues(insertStatement, cv);
                        insertStatement.execute();
                        // Cleared so any parameter the next row does not bind is NULL rather than
                        // the previous row's value.
                        insertStatement.clearBindings();
                    }
                    insertStatement.close();
                    // Marked successful only after the loop finishes, so a throw part-way rolls
                    // back every row of the call.
                    localDb.setTransactionSuccessful();

                    numInserted = values.length;
                    break;
                }

                case HOTCITY: {
                    insertStatement = localDb.compileStatement(EsDBContent.Hotcity.getInsertSql());
                    for (ContentValues cv : values) {
                        EsDBContent.Hotcity.bindValues(insertStatement, cv);
                        insertStatement.execute();
                        insertStatement.clearBindings();
                    }
                    insertStatement.close();
                    localDb.setTransactionSuccessful();

                    numInserted = values.length;
                    break;
                }

                case CITY: {
                    insertStatement = localDb.compileStatement(EsDBContent.City.getInsertSql());
                    for (ContentValues cv : values) {
                        EsDBContent.City.bindValues(insertStatement, cv);
                        insertStatement.execute();
                        insertStatement.clearBindings();
                    }
                    insertStatement.close();
                    localDb.setTransactionSuccessful();

                    numInserted = values.length;
                    break;
                }

                case HISTORYFLIGHT: {
                    insertStatement = localDb.compileStatement(EsDBContent.Historyflight.getInsertSql());
                    for (ContentValues cv : values) {
                        EsDBContent.Historyflight.bindValues(insertStatement, cv);
                        insertStatement.execute();
                        insertStatement.clearBindings();
                    }
                    insertStatement.close();
                    localDb.setTransactionSuccessful();

                    numInserted = values.length;
                    break;
                }

                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } finally {
            // Closes the statement on the exception path; the transaction ends here in every case
            // and commits only if it was marked successful.
            if (insertStatement != null) {
                insertStatement.close();
            }
            localDb.endTransaction();
        }

        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }

        return numInserted;
    }

    /**
     * Row URIs are limited to their _id as in delete; the returned cursor belongs to the caller,
     * who closes it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        UriType uriType = matchUriType(uri);
        SQLiteDatabase localDb = getDatabase(getContext());

        if (localDb == null) {
            return null;
        }

        Cursor result = null;

        switch (uriType) {
            case HISTORY_ADDRESS_ID:
            case HOTCITY_ID:
            case CITY_ID:
            case HISTORYFLIGHT_ID:
                String id = uri.getPathSegments().get(1);
                result = localDb.query(uriType.getTableName(), projection,
                        buildIdSelection(selection), buildIdArgs(id, selectionArgs),
                        null, null, sortOrder);
                break;
            case HISTORY_ADDRESS:
            case HOTCITY:
            case CITY:
            case HISTORYFLIGHT:
                result = localDb.query(uriType.getTableName(), projection,
                        selection, selectionArgs,
                        null, null, sortOrder);
                break;
        }
        // Registering the URI lets the cursor observe the notifyChange calls that insert, update,
        // delete and bulkInsert make for that URI.
        if (result != null && !isTemporary() && getContext() != null) {
            result.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return result;
    }

    /**
     * Example: selection "district = ?" gives "_id = ? AND (district = ?)"; the parentheses keep
     * an OR inside the caller's selection from escaping the _id test. A null selection gives just
     * "_id = ?".
     */
    private String buildIdSelection(String selection) {
        StringBuilder selectionBuilder = new StringBuilder(256);
        selectionBuilder.append("_id");
        selectionBuilder.append(" = ?");

        if (selection != null) {
            selectionBuilder.append(" AND (");
            selectionBuilder.append(selection);
            selectionBuilder.append(')');
        }

        return selectionBuilder.toString();
    }

    /**
     * Puts the row id first to match the leading ? of buildIdSelection: id "7" with args ["a",
     * "b"] gives ["7", "a", "b"].
     */
    private String[] buildIdArgs(String id, String[] selectionArgs) {
        if (selectionArgs == null) {
            return new String[]{id};
        } else {
            int num = selectionArgs.length;
            String[] result = new String[num + 1];
            result[0] = id;
            System.arraycopy(selectionArgs, 0, result, 1, num);
            return result;
        }
    }

    /**
     * Same routing as delete: row URIs are limited to their _id, -1 means no database, and
     * observers are notified whatever the count.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriType uriType = matchUriType(uri);
        SQLiteDatabase localDb = getDatabase(getContext());

        int count = -1;

        if (localDb == null) {
            return count;
        }

        switch (uriType) {
            case HISTORY_ADDRESS_ID:
            case HOTCITY_ID:
            case CITY_ID:
            case HISTORYFLIGHT_ID:
                String id = uri.getPathSegments().get(1);
                count = localDb.update(uriType.getTableName(), values,
                        buildIdSelection(selection), buildIdArgs(id, selectionArgs));
                break;
            case HISTORY_ADDRESS:
            case HOTCITY:
            case CITY:
            case HISTORYFLIGHT:
                count = localDb.update(uriType.getTableName(), values,
                        selection, selectionArgs);
                break;
        }

        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    /**
     * Creates the file through onCreate on first use, or moves an existing one from an older
     * DATABASE_VERSION through onUpgrade; both run inside getWritableDatabase.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context, String name) {
            super(context, name, null, DATABASE_VERSION);
        }

        /**
         * Creates all four tables on a new file; each table's schema comes from its EsDBContent
         * class.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d(TAG, "Creating EsDBProvider database");

            EsDBContent.HistoryAddress.createTable(db);
            EsDBContent.Hotcity.createTable(db);
            EsDBContent.City.createTable(db);
            EsDBContent.Historyflight.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppLogger.e("version=== db===db=" + db + ",oldVersion=" + oldVersion + ",newVersion=" + newVersion);
            // SQLiteOpenHelper calls onUpgrade only when the stored version is below
            // DATABASE_VERSION, so the newVersion test holds on every call; each table class
            // decides what to change from the two numbers.
            if ((oldVersion < 1) || (newVersion > oldVersion)) {
                try {
                    // Called before any table is changed, so it runs even if a table upgrade then
                    // fails.
                    AppPreferences.getInstance2().saveVersion(-1);
                    EsDBContent.HistoryAddress.onUpgrade(db, oldVersion, newVersion);
                    EsDBContent.Hotcity.onUpgrade(db, oldVersion, newVersion);
                    EsDBContent.City.onUpgrade(db, oldVersion, newVersion);
                    EsDBContent.Historyflight.onUpgrade(db, oldVersion, newVersion);
                } catch (Exception e) {
                    // Rethrown unchecked so getWritableDatabase fails and SQLiteOpenHelper's
                    // transaction around onUpgrade rolls back; getDatabase then catches and prints
                    // it.
                    throw new RuntimeException(e);
                }
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
        }
    }
}
