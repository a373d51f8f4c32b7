/*
 * Maps entity classes to SQLite tables by reflection: columns() collects the @Id and @Column
 * fields, and that one map drives the CREATE statement, the values written by saveOrUpdate and the
 * fields filled by findAll. create() keeps one instance per database name, and every read or write
 * first runs createTableIfNotExist, so tables appear on first use rather than in onCreate.
 * Integer-typed ids become autoincrement keys, and saveOrUpdate writes the new row id back into
 * the entity. Reflection and SQL errors reach callers as DbException.
 */
package com.didi.es.psngr.esbase.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.didi.es.psngr.esbase.lidroid.xutils.db.annotation.Column;
import com.didi.es.psngr.esbase.lidroid.xutils.db.annotation.Id;
import com.didi.es.psngr.esbase.lidroid.xutils.db.annotation.Table;
import com.didi.es.psngr.esbase.lidroid.xutils.db.sqlite.Selector;
import com.didi.es.psngr.esbase.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体与表的映射: 表名取自 {@link Table}, 列取自带 {@link Id} 或 {@link Column} 的字段
 */
public class DbUtils {

    /**
     * Keyed by database name only: a later create with the same name gets the first instance, and
     * its version and listener are ignored.
     */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * getWritableDatabase opens the database at once, running onUpgrade before this constructor
     * returns when version is above the stored one.
     */
    private DbUtils(Context context, String dbName, int version, final DbUpgradeListener listener) {
        database = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    // The listener gets a wrapper of the database being upgraded, because the
                    // outer database field is only assigned after getWritableDatabase returns.
                    listener.onUpgrade(new DbUtils(db), oldVersion, newVersion);
                }
            }
        }.getWritableDatabase();
    }

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
        DbUtils db = INSTANCES.get(dbName);
        if (db == null) {
            db = new DbUtils(context, dbName, version, listener);
            INSTANCES.put(dbName, db);
        }
        return db;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        // Example: a long field under @Id column "id" and a String field under @Column "name" give
        // "CREATE TABLE IF NOT EXISTS T (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)".
        // Columns follow getDeclaredFields order.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(entityType)).append(" (");
        boolean first = true;
        for (Map.Entry<String, Field> e : columns(entityType).entrySet()) {
            sql.append(first ? "" : ", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
            if (e.getValue().isAnnotationPresent(Id.class)) {
                sql.append(autoIncrement(e.getValue()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            first = false;
        }
        execNonQuery(sql.append(')').toString());
    }

    public void dropTable(Class<?> entityType) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS " + tableName(entityType));
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        ContentValues values = toValues(entity);
        try {
            // CONFLICT_REPLACE makes a row whose primary key already exists take the place of the
            // old row. insertWithOnConflict returns -1 on failure, so rowId >= 0 keeps that out of
            // the entity.
            long rowId = database.insertWithOnConflict(tableName(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            Field id = idField(entity.getClass());
            if (id != null && autoIncrement(id) && rowId >= 0) {
                setValue(entity, id, rowId);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * All saves share one transaction: a DbException from any entity skips
     * setTransactionSuccessful, so endTransaction rolls back every earlier save in the list. A
     * null list does nothing.
     */
    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void delete(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        // idField throws IllegalArgumentException for a class without @Id, before the table is
        // created, and that exception is not wrapped in DbException.
        Field id = idField(type);
        createTableIfNotExist(type);
        try {
            // The id is matched as text, by its String.valueOf form.
            database.delete(tableName(type), columnName(id) + " = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        Selector selector = Selector.from(entityType).where(columnName(idField(entityType)), "=", idValue);
        List<T> list = findAll(selector);
        // Gives the first matching row, or null when none matches.
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        createTableIfNotExist(type);
        List<T> result = new ArrayList<>();
        Map<String, Field> columns = columns(type);
        // A null column list reads every column. Each row needs a no-argument constructor. A
        // column missing from the table or holding NULL leaves that field at its default value.
        try (Cursor cursor = database.query(tableName(type), null, selector.getWhere(), selector.getArgs(), null, null, null)) {
            while (cursor.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                for (Map.Entry<String, Field> e : columns.entrySet()) {
                    int index = cursor.getColumnIndex(e.getKey());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setValue(entity, e.getValue(), readValue(cursor, index, e.getValue().getType()));
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    public long count(Selector selector) throws DbException {
        createTableIfNotExist(selector.getEntityType());
        String where = selector.getWhere();
        // A null where counts every row of the table. Example: the where "a = ?" gives "SELECT
        // COUNT(*) FROM T WHERE a = ?".
        String sql = "SELECT COUNT(*) FROM " + tableName(selector.getEntityType()) + (where == null ? "" : " WHERE " + where);
        try (Cursor cursor = database.rawQuery(sql, selector.getArgs())) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        // Without @Table the class name is used with dots replaced, so com.example.Foo gives the
        // table com_example_Foo.
        return table != null ? table.name() : type.getName().replace('.', '_');
    }

    private static Map<String, Field> columns(Class<?> type) {
        Map<String, Field> columns = new LinkedHashMap<>();
        for (Field field : type.getDeclaredFields()) {
            // Static fields and fields with neither annotation are skipped. When a field carries
            // both annotations, the @Id column name wins. Two fields with the same column name
            // keep the later field, at the earlier one's place in the map.
            if (Modifier.isStatic(field.getModifiers()) || columnName(field) == null) {
                continue;
            }
            field.setAccessible(true);
            columns.put(columnName(field), field);
        }
        return columns;
    }

    private static String columnName(Field field) {
        if (field.isAnnotationPresent(Id.class)) {
            return field.getAnnotation(Id.class).column();
        }
        return field.isAnnotationPresent(Column.class) ? field.getAnnotation(Column.class).column() : null;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type).values()) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no @Id");
    }

    /**
     * The id is treated as autoincrement exactly when it is an int or long, boxed or not;
     * createTableIfNotExist, toValues and saveOrUpdate all rely on this test.
     */
    private static boolean autoIncrement(Field id) {
        Class<?> t = id.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        // Booleans share INTEGER with whole numbers because toValues stores them as 1 or 0. Any
        // type not listed here becomes TEXT.
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        return t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL" : "TEXT";
    }

    private static ContentValues toValues(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns(entity.getClass()).entrySet()) {
                Field f = e.getValue();
                Object v = f.get(entity);
                // A null value is left out, as is an autoincrement id of 0, so SQLite assigns a
                // new row id. A non-zero id is written, so REPLACE updates that row.
                if (v == null || (f.isAnnotationPresent(Id.class) && autoIncrement(f) && ((Number) v).longValue() == 0)) {
                    continue;
                }
                // Float and Double go in as double, other numbers as long, booleans as 1 or 0, and
                // anything else as its toString text.
                if (v instanceof Double || v instanceof Float) {
                    values.put(e.getKey(), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(e.getKey(), ((Number) v).longValue());
                } else if (v instanceof Boolean) {
                    values.put(e.getKey(), (Boolean) v ? 1 : 0);
                } else {
                    values.put(e.getKey(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    private static Object readValue(Cursor cursor, int index, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        } else if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        // Any field type not matched above is read back as the column's text.
        return cursor.getString(index);
    }

    private static void setValue(Object entity, Field field, Object value) throws DbException {
        try {
            Class<?> t = field.getType();
            // Row ids arrive as Long, and Field.set will not narrow a Long into an int field, so
            // the value is converted to int first.
            if (value instanceof Long && (t == int.class || t == Integer.class)) {
                value = ((Long) value).intValue();
            }
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }
}
