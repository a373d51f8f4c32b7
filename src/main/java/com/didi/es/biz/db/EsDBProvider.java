/*
 * A ContentProvider that serves four SQLite tables under one authority: historyAddress, hotcity,
 * city and historyflight. Each request first resolves its Uri to a UriType constant through the
 * shared UriMatcher, and that constant supplies the table name and MIME type. Every operation goes
 * through one lazily opened database handle that openDatabase caches and reopens when needed. Item
 * Uris of the form "table/#" are limited to one row by adding "_id = ?" to the caller's selection
 * and the id to its arguments. Writes notify the resolver on the request Uri, and queries register
 * that Uri on the cursor, so observers re-query after changes.
 */
package com.didi.es.biz.db;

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
import android.support.annotation.NonNull;
import android.util.Log;

import com.didi.es.base.util.LogUtils;
import com.didi.es.biz.config.ConfigManager;

import java.util.ArrayList;

/**
 * 提供DB内容
 */
public final class EsDBProvider extends ContentProvider {
    /**
     * Log tag used by DatabaseHelper when it creates the tables.
     */
    private static final String TAG = "EsDBProvider";
    /*package*/static final boolean DEBUG = false;

    // 标示了内容提供者的URI
    public static final String AUTHORITY = "com.didi.biz.db.provider.EsDBProvider";
    /**
     * Handed to SQLiteOpenHelper; raising it makes the helper call onUpgrade with the stored and
     * the new version on the next open.
     */
    public static final int SCHEMA_VERSION = 2;
    protected static final String DATABASE_NAME = "EsDBProvider.db";

    /**
     * Cached handle shared by every CRUD method; only openDatabase assigns it, under the
     * provider's monitor, and it stays null until an open succeeds.
     */
    private SQLiteDatabase database;
    /**
     * Filled by the UriType constructors with each constant's ordinal as its match code, which
     * getUriType uses to index back into the enum; its initializer runs before the static block
     * that loads UriType.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        Uri.parse("content://" + AUTHORITY + "/integrityCheck");
        // Loads UriType so that its constants register their paths with URI_MATCHER
        UriType.values();
    }

    /**
     * Each constant pairs a path pattern with a table and a MIME type: "dir" types address the
     * whole table and "item" types, whose "#" matches only a numeric segment, address one row; the
     * ordinal is the match code.
     */
    enum UriType {
        HISTORY_ADDRESS("historyAddress", "historyAddress",
                "vnd.android.cursor.dir/esdb-historyaddress"),
        HISTORY_ADDRESS_ID("historyAddress/#", "historyAddress",
                "vnd.android.cursor.item/esdb-historyaddress"),
        HOTCITY("hotcity", "hotcity",
                "vnd.android.cursor.dir/esdb-hotcity"),
        HOTCITY_ID("hotcity/#", "hotcity",
                "vnd.android.cursor.item/esdb-hotcity"),
        CITY("city", "city",
               "vnd.android.cursor.dir/esdb-city"),
        CITY_ID("city/#", "city",
                "vnd.android.cursor.item/esdb-city"),
        HISTORYFLIGHT("historyflight", "historyflight",
                 "vnd.android.cursor.dir/esdb-historyflight"),
        HISTORYFLIGHT_ID("historyflight/#", "historyflight",
                  "vnd.android.cursor.item/esdb-historyflight");
        /**
         * Runs once per constant when the enum class initializes, so every pattern is registered
         * before the first match.
         */
        UriType(String uri, String tableName, String type) {
            mTableName = tableName;
            mType = type;
            URI_MATCHER.addURI(AUTHORITY, uri, ordinal());
        }

        String getTableName() {
            return mTableName;
        }

        String getType() {
            return mType;
        }

        private String mTableName;
        private String mType;
    }

    /**
     * Returns the UriType corresponding to the given Uri.
     *
     * @param uri  the Uri
     * @return the UriType corresponding to the Uri
     */
    private static UriType getUriType(Uri uri) {
        // UriMatcher returns NO_MATCH (-1) for unregistered paths, so unknown Uris fail here
        // before any database work.
        int match = URI_MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return UriType.class.getEnumConstants()[match];
    }

    /**
     * Synchronized so that concurrent first calls don't build two helpers. If opening throws, the
     * trace is printed and the field keeps its old value, so a first failure returns null and each
     * caller returns its failure value (-1, null or 0).
     */
    public synchronized SQLiteDatabase openDatabase(Context context) {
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
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // Resolving the Uri before opening the database means that an unknown Uri throws
        // IllegalArgumentException without touching the file.
        UriType uriType = getUriType(uri);
        SQLiteDatabase database = openDatabase(getContext());
        if (database == null) {
            return -1;
        }
        int count = -1;
        switch (uriType) {
            case HISTORY_ADDRESS:
            case HOTCITY:
            case CITY:
            case HISTORYFLIGHT:
                count = database.delete(uriType.getTableName(),
                        selection, selectionArgs);
                break;
            case HISTORY_ADDRESS_ID:
            case HOTCITY_ID:
            case CITY_ID:
            case HISTORYFLIGHT_ID:
                String id = uri.getPathSegments().get(1);
                // Example: selection "name = ?" with args ["x"] becomes "_id = ? AND (name = ?)"
                // with ["7", "x"].
                count = database.delete(uriType.getTableName(), buildIdSelection(selection),
                        prependIdArg(id, selectionArgs));
                break;
        }
        // The change is announced even when no row was deleted.
        if (getContext() != null) {
            ContentResolver resolver = getContext().getContentResolver();
            if (resolver != null) {
                resolver.notifyChange(uri, null);
            }
        }
        return count;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return getUriType(uri).getType();
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        UriType uriType = getUriType(uri);
        // SQLiteDatabase.insert returns -1 on failure; uriResult then stays null, while observers
        // are still notified.
        long rowID = -1;
        Uri uriResult = null;
        SQLiteDatabase database = openDatabase(getContext());
        if (database == null) {
            return null;
        }

        switch (uriType) {
            case HISTORY_ADDRESS:
            case HOTCITY:
            case CITY:
            case HISTORYFLIGHT:
                // "foo" is passed as the nullColumnHack, which SQLite uses only when values is
                // empty, so that a row can still be inserted.
                rowID = database.insert(uriType.getTableName(), "foo", values);
                if (rowID != -1) {
                    uriResult = ContentUris.withAppendedId(uri, rowID);
                }
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            // Item Uris land here, so inserts need a table Uri.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return uriResult;
    }

    @Override
    @NonNull
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Each operation calls back into this provider's insert, update or delete, which reuse
        // this same cached database, so they run inside the transaction begun below.
        SQLiteDatabase database = openDatabase(getContext());
        if (database == null) {
            return null;
        }
        database.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                // Passing the results array and the index lets an operation read back-references
                // to earlier results.
                results[i] = operations.get(i).apply(this, results, i);
                // If another thread is waiting, this may commit the work so far and start a new
                // transaction, so under contention the batch is applied in committed pieces.
                database.yieldIfContendedSafely();
            }
            // Reached only if no operation threw; otherwise endTransaction in the finally block
            // rolls everything back and the exception propagates.
            database.setTransactionSuccessful();
            return results;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        final UriType uriType = getUriType(uri);
        int rows = 0;
        Context context = getContext();
        final SQLiteDatabase database = openDatabase(context);
        if (database == null) {
            return 0;
        }
        // One compiled insert per call is reused for every row, with bindings cleared between rows
        // so that no value carries over into the next row.
        SQLiteStatement stmt = null;
        database.beginTransaction();
        try {
            switch (uriType) {
                // rows is set to values.length only after every execute succeeded; an exception
                // skips setTransactionSuccessful, so the whole bulk insert is rolled back.
                case HISTORY_ADDRESS: {
                    stmt = database.compileStatement(EsDBContent.HistoryAddress.getInsertSql());
                    for (final ContentValues cv : values) {
                        EsDBContent.HistoryAddress.bindValues(stmt, cv);
                        stmt.execute();
                        stmt.clearBindings();
                    }
                    stmt.close();
                    database.setTransactionSuccessful();
                    rows = values.length;
                }
                break;
                case HOTCITY:{
                    stmt = database.compileStatement(EsDBContent.Hotcity.getInsertSql());
                    for (final ContentValues cv : values) {
                        EsDBContent.Hotcity.bindValues(stmt, cv);
                        stmt.execute();
                        stmt.clearBindings();
                    }
                    stmt.close();
                    database.setTransactionSuccessful();
                    rows = values.length;
                }
                break;
                case CITY:{
                    stmt = database.compileStatement(EsDBContent.City.getInsertSql());
                    for (final ContentValues cv : values) {
                        EsDBContent.City.bindValues(stmt, cv);
                        stmt.execute();
                        stmt.clearBindings();
                    }
                    stmt.close();
                    database.setTransactionSuccessful();
                    rows = values.length;
                }
                break;
                case HISTORYFLIGHT:{
                    stmt = database.compileStatement(EsDBContent.Historyflight.getInsertSql());
                    for (final ContentValues cv : values) {
                        EsDBContent.Historyflight.bindValues(stmt, cv);
                        stmt.execute();
                        stmt.clearBindings();
                    }
                    stmt.close();
                    database.setTransactionSuccessful();
                    rows = values.length;
                }
                break;

                // Item Uris are rejected, and the finally block still ends the transaction without
                // committing.
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } finally {
            // On the exception path this closes the statement and ends the transaction, which
            // commits only when setTransactionSuccessful was reached.
            if (stmt != null) {
                stmt.close();
            }
            database.endTransaction();
        }
        // Notification happens after endTransaction, so observers that re-query see committed
        // rows.
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }


    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        UriType uriType = getUriType(uri);
        Cursor result = null;
        SQLiteDatabase database = openDatabase(getContext());
        if (database == null) {
            return null;
        }
        switch (uriType) {
            case HISTORY_ADDRESS:
            case HOTCITY:
            case CITY:
            case HISTORYFLIGHT:
                result = database.query(uriType.getTableName(), projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case HISTORY_ADDRESS_ID:
            case HOTCITY_ID:
            case CITY_ID:
            case HISTORYFLIGHT_ID:
                String id = uri.getPathSegments().get(1);
                result = database.query(uriType.getTableName(), projection, buildIdSelection(selection),
                        prependIdArg(id, selectionArgs), null, null, sortOrder);
                break;
        }
        // Registering the request Uri ties the cursor to the notifyChange calls made by delete,
        // insert, bulkInsert and update.
        if (result != null && !isTemporary() && getContext() != null) {
            result.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return result;
    }

    /**
     * Puts the id placeholder first so that it binds to the id prependIdArg puts at index 0, and
     * it wraps the caller's selection in parentheses so that an OR inside it cannot escape the
     * AND; a null selection gives just "_id = ?".
     */
    private String buildIdSelection(String selection) {
        StringBuilder res = new StringBuilder(256);
        res.append("_id");
        res.append(" = ?");
        if (selection != null) {
            res.append(" AND (");
            res.append(selection);
            res.append(')');
        }
        return res.toString();
    }

    /**
     * Must be used together with buildIdSelection so that arguments and placeholders line up; null
     * arguments give a one-element array, and otherwise e.g. ["a","b"] with id "3" gives
     * ["3","a","b"].
     */
    private String[] prependIdArg(String id, String[] wereArgs) {
        if (wereArgs == null) {
            return new String[]{id};
        }
        int length = wereArgs.length;
        String[] res = new String[length + 1];
        res[0] = id;
        System.arraycopy(wereArgs, 0, res, 1, length);
        return res;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriType uriType = getUriType(uri);
        SQLiteDatabase database = openDatabase(getContext());
        if (database == null) {
            return -1;
        }
        // Stays -1 only if no case matches; every UriType constant is handled below.
        int result = -1;
        switch (uriType) {
            case HISTORY_ADDRESS:
            case HOTCITY:
            case CITY:
            case HISTORYFLIGHT:
                result = database.update(uriType.getTableName(), values, selection, selectionArgs);
                break;
            case HISTORY_ADDRESS_ID:
            case HOTCITY_ID:
            case CITY_ID:
            case HISTORYFLIGHT_ID:
                String id = uri.getPathSegments().get(1);
                result = database.update(uriType.getTableName(), values, buildIdSelection(selection),
                        prependIdArg(id, selectionArgs));
                break;
        }
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    /**
     * Returns true without opening anything; the file is opened on the first request through
     * openDatabase.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /*
     * This class helps open, create, and upgrade the database file.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * A null factory means the default cursor factory is used; SCHEMA_VERSION decides whether
         * onCreate or onUpgrade runs.
         */
        DatabaseHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d(TAG, "Creating EsDBProvider database");
            EsDBContent.HistoryAddress.createTable(db);
            EsDBContent.Hotcity.createTable(db);
            EsDBContent.City.createTable(db);
            EsDBContent.Historyflight.createTable(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils.e("version=== db===db="+db+",oldVersion="+oldVersion+",newVersion="+newVersion);
            // The cache version is reset before the per-table upgrades. Exceptions are rethrown,
            // so the helper does not record SCHEMA_VERSION after a failed table upgrade.
            if (oldVersion < 1 || newVersion > oldVersion) {
                try {
                    ConfigManager.getInstance().setCacheVersion(-1);
                    // Each table class receives both versions and decides its own migration; they
                    // run in the same order as creation in onCreate.
                    EsDBContent.HistoryAddress.onUpgrade(db, oldVersion, newVersion);
                    EsDBContent.Hotcity.onUpgrade(db, oldVersion, newVersion);
                    EsDBContent.City.onUpgrade(db, oldVersion, newVersion);
                    EsDBContent.Historyflight.onUpgrade(db, oldVersion, newVersion);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
