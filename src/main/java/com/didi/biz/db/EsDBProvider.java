/*
 * Exposes a local SQLite database of four tables (history addresses, hot cities, cities and
 * history flights) through the content provider interface, so callers read and write it by URI
 * instead of touching the database directly. Every entry point first maps the URI to a UriType,
 * which supplies the table name and MIME type and tells whether the last path segment is a row id.
 * It then gets the one shared database from the synchronized getDatabase(), which opens the file
 * lazily and reopens it if it was closed. Writes notify the URI's observers afterwards, and query
 * cursors are registered to hear those notifications. When the database cannot be opened, each
 * call returns a failure value rather than throwing.
 */
package com.didi.biz.db;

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
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.util.Log;

import com.didi.biz.config.ConfigManager;
import com.didi.es.util.Logger;

import java.util.ArrayList;

public final class EsDBProvider extends ContentProvider {
    private static final String tag = EsDBProvider.class.getSimpleName();

    /**
     * Each constant binds one URI path to a table and a MIME type, and its ordinal doubles as the
     * UriMatcher code, so getUriType can index the constants by match result; reordering constants
     * is safe only because the codes are assigned from the ordinals themselves. A "/#" path
     * matches only when the last segment is numeric, and those constants mean a single row of the
     * same table as their plain form.
     */
    private enum UriType {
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
         * Runs once per constant during enum initialization, so it relies on the outer uriMatcher
         * already being assigned when that happens; the path is used only for this registration
         * and is not kept.
         */
        UriType(final String path,
                final String tableName,
                final String type) {
            mTableName = tableName;
            mType = type;
            uriMatcher.addURI("com.didi.biz.db.provider.EsDBProvider", path, ordinal());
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

    private static final UriMatcher uriMatcher;

    static {
        Uri.parse("content://com.didi.biz.db.provider.EsDBProvider/integrityCheck");
        // Must be assigned before the UriType.values() call below, because that call runs the enum
        // constructors, which add to this matcher and would fail on a null field.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Initialize the enum so its constructors register every path with the matcher
        UriType.values();
    }

    private static UriType getUriType(final Uri uri) {
        final int uriTypeInt = uriMatcher.match(uri);
        if (uriTypeInt >= 0) {
            return UriType.class.getEnumConstants()[uriTypeInt];
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Creates the four tables on a fresh database file and upgrades them when the stored schema
     * version is below DB_VERSION. It is only ever built inside getDatabase().
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        private static final int DB_VERSION = 2;

        DatabaseHelper(final Context context, final String name) {
            super(context, name, null, DB_VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            Log.d(tag, "Creating EsDBProvider database");
            EsDBContent.HistoryAddress.createTable(db);
            EsDBContent.Hotcity.createTable(db);
            EsDBContent.City.createTable(db);
            EsDBContent.Historyflight.createTable(db);
        }


        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            Logger.log("version=== db===db=" + db + ",oldVersion=" + oldVersion + ",newVersion=" + newVersion);
            // The stored config version is set to -1 before any table changes. An exception from
            // one table's upgrade propagates, so the upgrade is rolled back and the database does
            // not open at the new version.
            if (oldVersion < 1 || newVersion > oldVersion) {
                try {
                    ConfigManager.getInstance().setDbVersion(-1);
                    // Tables are upgraded in the same order onCreate creates them, each given both
                    // versions so it can decide which steps apply.
                    EsDBContent.HistoryAddress.upgradeTable(db, oldVersion, newVersion);
                    EsDBContent.Hotcity.upgradeTable(db, oldVersion, newVersion);
                    EsDBContent.City.upgradeTable(db, oldVersion, newVersion);
                    EsDBContent.Historyflight.upgradeTable(db, oldVersion, newVersion);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

            }
        }

        @Override
        public void onOpen(final SQLiteDatabase db) {
        }

    }

    private SQLiteDatabase database;

    /**
     * Synchronized so concurrent provider calls share one connection and only one thread opens or
     * reopens it. A new helper is built whenever the field is null or closed, using the context
     * passed in. If opening throws, the stack trace is printed and the method can return null,
     * which every caller checks before use.
     */
    public synchronized SQLiteDatabase getDatabase(final Context context) {
        if (database == null || !database.isOpen()) {
            DatabaseHelper dbHelper = new DatabaseHelper(context, "EsDBProvider" + ".db");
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


    /**
     * Returns the number of deleted rows, or -1 when the database is unavailable. Collection URIs
     * pass selection through unchanged, and item URIs add the id constraint to it.
     */
    @Override
    public int delete(@NonNull final Uri uri, final String selection, final String[] selectionArgs) {
        final UriType uriType = getUriType(uri);
        final Context context = getContext();
        final SQLiteDatabase localDatabase = getDatabase(context);
        int count = -1;
        if (localDatabase == null) {
            return count;
        } else {
            switch (uriType) {
                case CITY:
                    count = localDatabase.delete(
                            uriType.getTableName(),
                            selection,
                            selectionArgs);
                    break;

                case CITY_ID:
                    String _id1 = uri.getPathSegments().get(1);

                    count = localDatabase.delete(
                            uriType.getTableName(),
                            buildIdSelection(selection),
                            buildIdSelectionArgs(_id1, selectionArgs));

                    break;
                case HOTCITY:
                    count = localDatabase.delete(
                            uriType.getTableName(),
                            selection,
                            selectionArgs);
                    break;

                case HOTCITY_ID:
                    String _id2 = uri.getPathSegments().get(1);

                    count = localDatabase.delete(
                            uriType.getTableName(),
                            buildIdSelection(selection),
                            buildIdSelectionArgs(_id2, selectionArgs));

                    break;
                case HISTORY_ADDRESS:
                    count = localDatabase.delete(
                            uriType.getTableName(),
                            selection,
                            selectionArgs);
                    break;

                case HISTORY_ADDRESS_ID:
                    String _id3 = uri.getPathSegments().get(1);

                    count = localDatabase.delete(
                            uriType.getTableName(),
                            buildIdSelection(selection),
                            buildIdSelectionArgs(_id3, selectionArgs));

                    break;
                case HISTORYFLIGHT:
                    count = localDatabase.delete(
                            uriType.getTableName(),
                            selection,
                            selectionArgs);
                    break;

                case HISTORYFLIGHT_ID:
                    String _id5 = uri.getPathSegments().get(1);

                    count = localDatabase.delete(
                            uriType.getTableName(),
                            buildIdSelection(selection),
                            buildIdSelectionArgs(_id5, selectionArgs));

                    break;

                default:
                    break;
            }

            // Observers are notified even when zero rows were deleted, and the context and
            // resolver are checked because either may be null outside a normal provider lifecycle.
            if (context != null) {
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    contentResolver.notifyChange(uri, null);
                }
            }
            return count;
        }
    }

    @Override
    public String getType(@NonNull final Uri uri) {
        return getUriType(uri).getType();
    }

    @Override
    public Uri insert(@NonNull final Uri uri, final ContentValues values) {
        final UriType uriType = getUriType(uri);
        final Context context = getContext();
        final SQLiteDatabase localDatabase = getDatabase(context);
        Uri returnUri = null;

        if (localDatabase == null) {
            return null;
        }

        switch (uriType) {

            case CITY:
                long id = localDatabase.insert(uriType.getTableName(), "foo", values);
                // SQLiteDatabase.insert returns the new row id or -1 on failure, so an id of 12 on
                // ".../city" yields ".../city/12". The change is still notified when the insert
                // failed.
                returnUri = ((id == -1) ? null : ContentUris.withAppendedId(uri, id));
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return returnUri;

            case HOTCITY:
                id = localDatabase.insert(uriType.getTableName(), "foo", values);
                returnUri = ((id == -1) ? null : ContentUris.withAppendedId(uri, id));
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return returnUri;

            case HISTORY_ADDRESS:
                id = localDatabase.insert(uriType.getTableName(), "foo", values);
                returnUri = ((id == -1) ? null : ContentUris.withAppendedId(uri, id));
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return returnUri;
            case HISTORYFLIGHT:
                id = localDatabase.insert(uriType.getTableName(), "foo", values);
                returnUri = ((id == -1) ? null : ContentUris.withAppendedId(uri, id));
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return returnUri;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

    }

    /**
     * Runs every operation inside one transaction so the batch commits together, and returns null
     * instead of throwing when the database is unavailable. An exception from any operation skips
     * setTransactionSuccessful, so the finally block rolls back whatever was not already
     * committed.
     */
    @Override
    @NonNull
    public ContentProviderResult [] applyBatch(@NonNull final ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        final SQLiteDatabase localDatabase = getDatabase(getContext());

        ContentProviderResult[] result = null;

        if (localDatabase == null) {
            return result;
        }

        localDatabase.beginTransaction();
        try {
            final int numOperations = operations.size();
            result = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                // The partly filled result array is passed in so a later operation can use
                // back-references to ids produced by earlier ones in the same batch.
                result[i] = operations.get(i).apply(this, result, i);
                // If another thread is waiting for the database, this commits the work so far and
                // starts a new transaction, so operations before a yield stay committed even if a
                // later one fails.
                localDatabase.yieldIfContendedSafely();
            }

            localDatabase.setTransactionSuccessful();
        } finally {
            localDatabase.endTransaction();
        }

        return result;
    }

    /**
     * Compiles the table's insert SQL once and reruns it for each row inside a single transaction,
     * which avoids building a statement per row. Item URIs are rejected with
     * IllegalArgumentException, and the transaction then ends without being marked successful.
     */
    @Override
    public int bulkInsert(@NonNull final Uri uri, @NonNull final ContentValues[] values) {
        final UriType uriType = getUriType(uri);
        final Context context = getContext();
        final SQLiteDatabase localDatabase = getDatabase(context);
        int count = 0;

        if (localDatabase == null) {
            return 0;
        }
        localDatabase.beginTransaction();
        try {
            switch (uriType) {
                case HISTORY_ADDRESS: {
                    final SQLiteStatement statement =
                            localDatabase.compileStatement(EsDBContent.HistoryAddress.getInsertSql());

                    for(final ContentValues contentValues : values) {
                        EsDBContent.HistoryAddress.bindValues(statement, contentValues);
                        statement.execute();
                        // Bindings are cleared between rows so a value bound for one row cannot
                        // carry into the next if bindValues leaves a parameter unbound.
                        statement.clearBindings();
                    }
                    statement.close();
                    // Marked successful only after every row has executed; an exception from
                    // execute skips this, so endTransaction in the finally block rolls back all
                    // rows of the call.
                    localDatabase.setTransactionSuccessful();
                    // The count is the number of rows supplied, not one read back from SQLite:
                    // three ContentValues give 3, and an empty array gives 0 and commits nothing.
                    count = values.length;
                    break;
                }
                case HOTCITY: {
                    final SQLiteStatement statement =
                            localDatabase.compileStatement(EsDBContent.Hotcity.getInsertSql());

                    for(final ContentValues contentValues : values) {
                        EsDBContent.Hotcity.bindValues(statement, contentValues);
                        statement.execute();
                        statement.clearBindings();
                    }
                    statement.close();
                    localDatabase.setTransactionSuccessful();
                    count = values.length;
                    break;
                }

                case CITY: {
                    final SQLiteStatement statement =
                            localDatabase.compileStatement(EsDBContent.City.getInsertSql());

                    for(final ContentValues contentValues : values) {
                        EsDBContent.City.bindValues(statement, contentValues);
                        statement.execute();
                        statement.clearBindings();
                    }
                    statement.close();
                    localDatabase.setTransactionSuccessful();
                    count = values.length;
                    break;
                }
                case HISTORYFLIGHT: {
                    final SQLiteStatement statement =
                            localDatabase.compileStatement(EsDBContent.Historyflight.getInsertSql());

                    for(final ContentValues contentValues : values) {
                        EsDBContent.Historyflight.bindValues(statement, contentValues);
                        statement.execute();
                        statement.clearBindings();
                    }
                    statement.close();
                    localDatabase.setTransactionSuccessful();
                    count = values.length;
                    break;
                }

                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } finally {
            localDatabase.endTransaction();
        }
        // Observers are notified only after the transaction has ended and the method did not
        // throw.
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public Cursor query(@NonNull final Uri uri,
            final String[] projection,
            final String selection,
            final String[] selectionArgs,
            final String sortOrder) {
        final UriType uriType = getUriType(uri);

        final SQLiteDatabase localDatabase = getDatabase(getContext());

        if (localDatabase == null) {
            return null;
        }

        Cursor cursor = null;
        switch (uriType) {

            case CITY:
                cursor = localDatabase.query(
                        uriType.getTableName(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case CITY_ID:
                String _id2 = uri.getPathSegments().get(1);

                cursor = localDatabase.query(
                        uriType.getTableName(),
                        projection,
                        buildIdSelection(selection),
                        buildIdSelectionArgs(_id2, selectionArgs),
                        null,
                        null,
                        sortOrder);

                break;
            case HOTCITY:
                cursor = localDatabase.query(
                        uriType.getTableName(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case HOTCITY_ID:
                String _id3 = uri.getPathSegments().get(1);

                cursor = localDatabase.query(
                        uriType.getTableName(),
                        projection,
                        buildIdSelection(selection),
                        buildIdSelectionArgs(_id3, selectionArgs),
                        null,
                        null,
                        sortOrder);

                break;
            case HISTORY_ADDRESS:
                cursor = localDatabase.query(
                        uriType.getTableName(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case HISTORY_ADDRESS_ID:
                String _id4 = uri.getPathSegments().get(1);

                cursor = localDatabase.query(
                        uriType.getTableName(),
                        projection,
                        buildIdSelection(selection),
                        buildIdSelectionArgs(_id4, selectionArgs),
                        null,
                        null,
                        sortOrder);

                break;
            case HISTORYFLIGHT:
                cursor = localDatabase.query(
                        uriType.getTableName(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case HISTORYFLIGHT_ID:
                String _id5 = uri.getPathSegments().get(1);

                cursor = localDatabase.query(
                        uriType.getTableName(),
                        projection,
                        buildIdSelection(selection),
                        buildIdSelectionArgs(_id5, selectionArgs),
                        null,
                        null,
                        sortOrder);

                break;
            default:
                break;
        }

        // Registering the notification URI lets the notifyChange calls in insert, update, delete
        // and bulkInsert refresh this cursor. It is skipped for a temporary provider instance or
        // when there is no context.
        if (cursor != null && !isTemporary() && getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // The database is opened lazily in getDatabase()
        return true;
    }

    /**
     * Puts the id test first and wraps the caller's selection in parentheses so an OR inside it
     * cannot bypass the id: "name = ? OR x = 1" becomes "_id = ? AND (name = ? OR x = 1)". A null
     * selection gives just "_id = ?".
     */
    private String buildIdSelection(final String selection) {
        final StringBuilder sb = new StringBuilder(256);

        sb.append(BaseColumns._ID);
        sb.append(" = ?");
        if (selection != null) {
            sb.append(" AND (");
            sb.append(selection);
            sb.append(')');
        }

        return sb.toString();
    }
    /**
     * Puts the id first to match the first placeholder from buildIdSelection, then the caller's
     * arguments in order: id "5" with ["Paris"] gives ["5", "Paris"], and a null array gives
     * ["5"]. A new array is built, so the caller's array is never changed.
     */
    private String [] buildIdSelectionArgs(final String id, final String[] selectionArgs) {
        final String [] newSelectionArgs;

        if (selectionArgs == null) {
            newSelectionArgs = new String[] { id };
        } else {
            int numArgs = selectionArgs.length;
            newSelectionArgs = new String[numArgs+1];
            newSelectionArgs[0] = id;
            System.arraycopy(selectionArgs, 0, newSelectionArgs, 1, numArgs);
        }

        return newSelectionArgs;
    }

    @Override
    public int update(@NonNull final Uri uri,
            final ContentValues values,
            final String selection,
            final String[] selectionArgs) {
        final UriType uriType = getUriType(uri);
        final Context context = getContext();

        final SQLiteDatabase localDatabase = getDatabase(context);

        int count = -1;
        if (localDatabase == null) {
            return count;
        } else {

            switch (uriType) {

                case CITY:
                    count = localDatabase.update(
                            uriType.getTableName(),
                            values,
                            selection,
                            selectionArgs);
                    break;

                case CITY_ID:
                    String _id1 = uri.getPathSegments().get(1);

                    count = localDatabase.update(
                            uriType.getTableName(),
                            values,
                            buildIdSelection(selection),
                            buildIdSelectionArgs(_id1, selectionArgs));

                    break;
                case HOTCITY:
                    count = localDatabase.update(
                            uriType.getTableName(),
                            values,
                            selection,
                            selectionArgs);
                    break;

                case HOTCITY_ID:
                    String _id2 = uri.getPathSegments().get(1);

                    count = localDatabase.update(
                            uriType.getTableName(),
                            values,
                            buildIdSelection(selection),
                            buildIdSelectionArgs(_id2, selectionArgs));

                    break;
                case HISTORY_ADDRESS:
                    count = localDatabase.update(
                            uriType.getTableName(),
                            values,
                            selection,
                            selectionArgs);
                    break;

                case HISTORY_ADDRESS_ID:
                    String _id3 = uri.getPathSegments().get(1);

                    count = localDatabase.update(
                            uriType.getTableName(),
                            values,
                            buildIdSelection(selection),
                            buildIdSelectionArgs(_id3, selectionArgs));

                    break;
                case HISTORYFLIGHT:
                    count = localDatabase.update(
                            uriType.getTableName(),
                            values,
                            selection,
                            selectionArgs);
                    break;

                case HISTORYFLIGHT_ID:
                    String _id4 = uri.getPathSegments().get(1);

                    count = localDatabase.update(
                            uriType.getTableName(),
                            values,
                            buildIdSelection(selection),
                            buildIdSelectionArgs(_id4, selectionArgs));

                    break;
                default:
                    break;
            }

            // As in delete, the URI is notified whatever the count, including when no row matched.
            if (getContext() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return count;
        }

    }

}
