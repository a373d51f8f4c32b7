/*
 * Holds the schema of four SQLite tables, each in its own final nested class with a private
 * constructor. Each class has a table name, a content URI under one shared base, cursor MIME
 * strings, a Columns enum giving every column's name and SQL type, and a default projection. Every
 * class turns its Columns into SQL text: createTable builds the CREATE TABLE statement,
 * getInsertSql builds a positional INSERT, and bindValues copies one ContentValues row into that
 * INSERT's placeholders. A caller prepares getInsertSql, then calls bindValues and executes once
 * per row, so the column order in both must stay aligned.
 */
package com.didi.es.biz.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.didi.es.base.util.LogUtils;
import com.didi.es.biz.common.data.db.TableColumn;
import com.didi.hotpatch.Hack;

/**
 * 数据库内容类<br>
 * 1. 存储数据库表名称,表字段名称<br>
 * 2. 生成数据库建表sql以及辅助的一些sql
 */
public abstract class EsDBContent {

    // 接口地址, 用于表示数据
    public static final Uri CONTENT_URI;

    static {
        // 创建响应的uri
        CONTENT_URI = Uri.parse("content://com.didi.biz.db.provider.EsDBProvider");
    }

    /**
     * 不允许被 new
     */
    private EsDBContent() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e1) {}
        }
    }

    /**
     * 防止被外部继承
     */
    public static final class HistoryAddress extends EsDBContent {

        // 表名
        public static final String TABLE_NAME = "historyAddress";

        /**
         * MIME types in the Android cursor convention: the item form describes one row and the dir
         * form a set of rows. Unlike the other tables, these are literal strings, so renaming
         * TABLE_NAME does not change them.
         */
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/esdb-historyaddress";
        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/esdb-historyaddress";

        /**
         * HistoryAddress declares no field named CONTENT_URI, so HistoryAddress.CONTENT_URI
         * resolves to the inherited base URI. This table's own URI is this field, the base plus
         * "/historyAddress". Reading EsDBContent.CONTENT_URI here initializes the outer class
         * first, so the base is already set when it is concatenated.
         */
        public static final Uri CONTENT_URI3 = Uri.parse(EsDBContent.CONTENT_URI + "/" + TABLE_NAME);

        /**
         * Each constant pairs the SQL column name with its declared SQLite type. createTable,
         * getInsertSql, bindValues and DEFAULT_PROJECTION all take names from here, so a rename
         * reaches all four. Adding a constant still means editing each of them by hand.
         */
        public enum Columns implements TableColumn {
            _ID("_id", "integer"),
            DISPLAY_NAME("display_name", "text"),
            ADDRESS("address", "text"),
            CITY_NAME("city_name", "integer"),
            CITY_ID("city_id", "integer"),
            LAT("lat", "real"),
            LNG("lng", "real"),
            SOURCE("source", "integer"),
            TAG("tag", "integer"),
            BUSINESS_TYPE("business_type", "integer"),
            FROMTO("fromto", "integer"),
            TIMESTAMP("timestamp", "integer");
            private final String mName;

            private final String mType;

            Columns(String n, String t) {
                this.mName = n;
                this.mType = t;
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {}
                }
            }

            /**
             * Returns the declaration position, from 0 for _ID up to 11 for TIMESTAMP.
             * DEFAULT_PROJECTION lists the columns in the same order, so this equals the column
             * index in a cursor queried with that projection. Reordering the constants changes
             * every index.
             */
            @Override
            public int getIndex() {
                return ordinal();
            }

            @Override
            public String getName() {
                return this.mName;
            }

            @Override
            public String getType() {
                return this.mType;
            }
        }

        /**
         * Tag passed to LogUtils.log by onUpgrade when this table is dropped.
         */
        private static final String LOG_TAG = "EsDBContent$HistoryAddress";

        public static final String[] DEFAULT_PROJECTION = new String[] {
                HistoryAddress.Columns._ID.getName(),
                HistoryAddress.Columns.DISPLAY_NAME.getName(),
                HistoryAddress.Columns.ADDRESS.getName(),
                HistoryAddress.Columns.CITY_NAME.getName(),
                HistoryAddress.Columns.CITY_ID.getName(),
                HistoryAddress.Columns.LAT.getName(),
                HistoryAddress.Columns.LNG.getName(),
                HistoryAddress.Columns.SOURCE.getName(),
                HistoryAddress.Columns.TAG.getName(),
                HistoryAddress.Columns.BUSINESS_TYPE.getName(),
                HistoryAddress.Columns.FROMTO.getName(),
                HistoryAddress.Columns.TIMESTAMP.getName()
        };

        /**
         * 创建表语句
         * @param db
         */
        public static void createTable(SQLiteDatabase db) {
            // With the enum as declared, this yields CREATE TABLE historyAddress (_id integer,
            // display_name text, ..., timestamp integer, PRIMARY KEY (_id)). There is no IF NOT
            // EXISTS, so calling this while the table exists throws; that is why onUpgrade drops
            // the table first.
            db.execSQL("CREATE TABLE " + TABLE_NAME
                    + " (" + Columns._ID.getName() + " " + Columns._ID.getType()
                    + ", " + Columns.DISPLAY_NAME.getName() + " " + Columns.DISPLAY_NAME.getType()
                    + ", " + Columns.ADDRESS.getName() + " " + Columns.ADDRESS.getType()
                    + ", " + Columns.CITY_NAME.getName() + " " + Columns.CITY_NAME.getType()
                    + ", " + Columns.CITY_ID.getName() + " " + Columns.CITY_ID.getType()
                    + ", " + Columns.LAT.getName() + " " + Columns.LAT.getType()
                    + ", " + Columns.LNG.getName() + " " + Columns.LNG.getType()
                    + ", " + Columns.SOURCE.getName() + " " + Columns.SOURCE.getType()
                    + ", " + Columns.TAG.getName() + " " + Columns.TAG.getType()
                    + ", " + Columns.BUSINESS_TYPE.getName() + " " + Columns.BUSINESS_TYPE.getType()
                    + ", " + Columns.FROMTO.getName() + " " + Columns.FROMTO.getType()
                    + ", " + Columns.TIMESTAMP.getName() + " " + Columns.TIMESTAMP.getType()
                    + ", PRIMARY KEY (" + Columns._ID.getName() + "));");
        }

        /**
         * Returns early only when oldVersion is at least 1 and not below newVersion. Worked cases:
         * 2 to 3 drops and recreates the table; 3 to 3 and 3 to 2 return; 0 to 0 fails the first
         * test, because 0 is below 1, and still recreates.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils.e("db===oldVersion=" + oldVersion + ",newVersion=" + newVersion + ",table_name=" + TABLE_NAME);
            // 旧版本不低于1且不低于新版本(版本未变或降级)时，不做任何数据变更
            if (oldVersion >= 1 && oldVersion >= newVersion) {
                return;
            }
            // 其他的数据变更，都用默认形式处理，先删除，然后 重新创建
            LogUtils.log(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
            // IF EXISTS lets this succeed even when the table was never created. Every row is
            // discarded and nothing is copied into the new table.
            final String sql = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
            db.execSQL(sql);
            createTable(db);
        }

        private HistoryAddress() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {}
            }
        }

        /**
         * Lists twelve columns in enum order with twelve ? placeholders. bindValues fills them by
         * 1-based position, so placeholder n takes the column whose ordinal is n-1. This plain
         * INSERT has no conflict clause, so a row whose _id already exists violates the primary
         * key and the insert fails.
         */
        public static String getInsertSql() {
            return "INSERT INTO " + HistoryAddress.TABLE_NAME
                    + " ( " + Columns._ID.getName()
                    + ", " + Columns.DISPLAY_NAME.getName()
                    + ", " + Columns.ADDRESS.getName()
                    + ", " + Columns.CITY_NAME.getName()
                    + ", " + Columns.CITY_ID.getName()
                    + ", " + Columns.LAT.getName()
                    + ", " + Columns.LNG.getName()
                    + ", " + Columns.SOURCE.getName()
                    + ", " + Columns.TAG.getName()
                    + ", " + Columns.BUSINESS_TYPE.getName()
                    + ", " + Columns.FROMTO.getName()
                    + ", " + Columns.TIMESTAMP.getName()
                    + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Binds one row into a statement prepared from getInsertSql. The numeric columns unbox
         * ContentValues getters, which return null when a key is absent or cannot be converted. So
         * every numeric column, _id included, must be present, or a NullPointerException is
         * thrown.
         */
        public static void bindValues(SQLiteStatement stmt, ContentValues values) {
            stmt.bindLong(1, values.getAsLong(Columns._ID.getName()));
            String string = values.getAsString(Columns.DISPLAY_NAME.getName());
            // A missing or null text value is stored as an empty string, so rows written through
            // this method never hold NULL in the text columns.
            stmt.bindString(2, string == null ? "" : string);
            string = values.getAsString(Columns.ADDRESS.getName());
            stmt.bindString(3, string == null ? "" : string);
            string = values.getAsString(Columns.CITY_NAME.getName());
            stmt.bindString(4, string == null ? "" : string);
            stmt.bindLong(5, values.getAsLong(Columns.CITY_ID.getName()));
            // Both coordinates are bound as doubles and must be present; a missing one unboxes
            // null and throws.
            stmt.bindDouble(6, values.getAsDouble(Columns.LAT.getName()));
            stmt.bindDouble(7, values.getAsDouble(Columns.LNG.getName()));
            stmt.bindLong(8, values.getAsLong(Columns.SOURCE.getName()));
            stmt.bindLong(9, values.getAsLong(Columns.TAG.getName()));
            stmt.bindLong(10, values.getAsLong(Columns.BUSINESS_TYPE.getName()));
            stmt.bindLong(11, values.getAsLong(Columns.FROMTO.getName()));
            stmt.bindLong(12, values.getAsLong(Columns.TIMESTAMP.getName()));
        }

    }

    /**
     * 防止被外部继承
     */
    public static final class City extends EsDBContent {

        // 表名
        public static final String TABLE_NAME = "city";

        /**
         * Built from TABLE_NAME, so these read vnd.android.cursor.item/esdb-city and
         * vnd.android.cursor.dir/esdb-city.
         */
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/esdb-" + TABLE_NAME;
        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/esdb-" + TABLE_NAME;

        /**
         * This is the table URI, the base plus "/city". CONTENT_URI below copies it by simple
         * name, so this field must stay declared first; Java rejects a forward reference in that
         * initializer. The copy hides the base CONTENT_URI, so City.CONTENT_URI names this table.
         */
        public static final Uri CONTENT_URI2 = Uri.parse(EsDBContent.CONTENT_URI + "/" + TABLE_NAME);
        /** The table's address under the name its readers use. */
        public static final Uri CONTENT_URI = CONTENT_URI2;

        /**
         * ID maps to the _id column. Ordinals run from 0 for ID to 6 for OPEN_CAR_TYPE, the same
         * order as DEFAULT_PROJECTION, getInsertSql and bindValues.
         */
        public enum Columns implements TableColumn {
            ID("_id", "integer"),
            CITY_ID("city_id", "integer"),
            CITY_NAME("city_name", "text"),
            CITY_TAG("city_tag", "text"),
            CITY_GROUP("city_group", "text"),
            DISTRICT("district", "text"),
            OPEN_CAR_TYPE("open_car_type", "integer");

            private final String mName;

            private final String mType;

            Columns(String n, String t) {
                this.mName = n;
                this.mType = t;
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {}
                }
            }

            /**
             * The ordinal matches the column's position in DEFAULT_PROJECTION and equals its bind
             * position minus one; for example, CITY_NAME is 2 here and placeholder 3.
             */
            @Override
            public int getIndex() {
                return ordinal();
            }

            @Override
            public String getName() {
                return this.mName;
            }

            @Override
            public String getType() {
                return this.mType;
            }
        }

        private static final String LOG_TAG = "EsDBContent$City";

        public static final String[] DEFAULT_PROJECTION = new String[] {
                Columns.ID.getName(),
                Columns.CITY_ID.getName(),
                Columns.CITY_NAME.getName(),
                Columns.CITY_TAG.getName(),
                Columns.CITY_GROUP.getName(),
                Columns.DISTRICT.getName(),
                Columns.OPEN_CAR_TYPE.getName()
        };

        /**
         * 创建表语句
         * @param db
         */
        public static void createTable(SQLiteDatabase db) {
            // Example output: CREATE TABLE city (_id integer, city_id integer, city_name text,
            // city_tag text, city_group text, district text, open_car_type integer, PRIMARY KEY
            // (_id)).
            db.execSQL("CREATE TABLE " + TABLE_NAME
                    + " (" + Columns.ID.getName() + " " + Columns.ID.getType()
                    + ", " + Columns.CITY_ID.getName() + " " + Columns.CITY_ID.getType()
                    + ", " + Columns.CITY_NAME.getName() + " " + Columns.CITY_NAME.getType()
                    + ", " + Columns.CITY_TAG.getName() + " " + Columns.CITY_TAG.getType()
                    + ", " + Columns.CITY_GROUP.getName() + " " + Columns.CITY_GROUP.getType()
                    + ", " + Columns.DISTRICT.getName() + " " + Columns.DISTRICT.getType()
                    + ", " + Columns.OPEN_CAR_TYPE.getName() + " " + Columns.OPEN_CAR_TYPE.getType()
                    + ", PRIMARY KEY (" + Columns.ID.getName() + "));");
        }

        /**
         * Uses the same rule as the other tables. Only a pair with oldVersion of at least 1 and
         * not below newVersion keeps the city rows; every other pair clears them.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils.e("db===oldVersion=" + oldVersion + ",newVersion=" + newVersion + ",table_name=" + TABLE_NAME);
            // 旧版本不低于1且不低于新版本(版本未变或降级)时，不做任何数据变更
            if (oldVersion >= 1 && oldVersion >= newVersion) {
                return;
            }
            // 其他的数据变更，都用默认形式处理，先删除，然后 重新创建
            LogUtils.log(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
            final String sql = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
            // The drop must come before createTable, whose CREATE TABLE has no IF NOT EXISTS and
            // would fail on an existing table.
            db.execSQL(sql);
            createTable(db);
        }

        private City() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {}
            }
        }

        /**
         * Lists seven columns and seven placeholders, in the exact order bindValues binds them.
         */
        public static String getInsertSql() {
            return "INSERT INTO " + City.TABLE_NAME
                    + " ( " + Columns.ID.getName()
                    + ", " + Columns.CITY_ID.getName()
                    + ", " + Columns.CITY_NAME.getName()
                    + ", " + Columns.CITY_TAG.getName()
                    + ", " + Columns.CITY_GROUP.getName()
                    + ", " + Columns.DISTRICT.getName()
                    + ", " + Columns.OPEN_CAR_TYPE.getName()
                    + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Positions 1, 2 and 7 are numeric and must be present in values. Positions 3 to 6 are
         * text and fall back to an empty string when absent or null.
         */
        public static void bindValues(SQLiteStatement stmt, ContentValues values) {
            // The _id comes from the caller rather than being generated here, so each row's value
            // must be unique within the table.
            stmt.bindLong(1, values.getAsLong(Columns.ID.getName()));
            stmt.bindLong(2, values.getAsLong(Columns.CITY_ID.getName()));
            String string = values.getAsString(Columns.CITY_NAME.getName());
            stmt.bindString(3, string == null ? "" : string);
            string = values.getAsString(Columns.CITY_TAG.getName());
            stmt.bindString(4, string == null ? "" : string);
            string = values.getAsString(Columns.CITY_GROUP.getName());
            stmt.bindString(5, string == null ? "" : string);
            string = values.getAsString(Columns.DISTRICT.getName());
            stmt.bindString(6, string == null ? "" : string);
            stmt.bindLong(7, values.getAsLong(Columns.OPEN_CAR_TYPE.getName()));
        }

    }

    /**
     * 防止被外部继承
     */
    public static final class Historyflight extends EsDBContent {

        // 表名
        public static final String TABLE_NAME = "historyflight";

        /**
         * Derived from TABLE_NAME like City's, which gives the suffix esdb-historyflight.
         */
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/esdb-" + TABLE_NAME;
        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/esdb-" + TABLE_NAME;

        /**
         * The base URI plus "/historyflight". Readers use the CONTENT_URI alias below, which hides
         * the base CONTENT_URI within this class.
         */
        public static final Uri CONTENT_URI4 = Uri.parse(EsDBContent.CONTENT_URI + "/" + TABLE_NAME);
        /** The table's address under the name its readers use. */
        public static final Uri CONTENT_URI = CONTENT_URI4;

        /**
         * Four columns: an integer key and three text fields. The ordinals 0 to 3 returned by
         * getIndex match DEFAULT_PROJECTION's order.
         */
        public enum Columns implements TableColumn {
            ID("_id", "integer"),
            FLIGHT_NAME("flight_name", "text"),
            DEPARTURE("departure", "text"),
            ARRIVAL("arrival", "text");

            private final String mName;

            private final String mType;

            Columns(String n, String t) {
                this.mName = n;
                this.mType = t;
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {}
                }
            }

            @Override
            public int getIndex() {
                return ordinal();
            }

            @Override
            public String getName() {
                return this.mName;
            }

            @Override
            public String getType() {
                return this.mType;
            }
        }

        private static final String LOG_TAG = "EsDBContent$Historyflight";

        public static final String[] DEFAULT_PROJECTION = new String[] {
                Columns.ID.getName(),
                Columns.FLIGHT_NAME.getName(),
                Columns.DEPARTURE.getName(),
                Columns.ARRIVAL.getName()
        };

        /**
         * 创建表语句
         * @param db
         */
        public static void createTable(SQLiteDatabase db) {
            // Produces CREATE TABLE historyflight (_id integer, flight_name text, departure text,
            // arrival text, PRIMARY KEY (_id)).
            db.execSQL("CREATE TABLE " + TABLE_NAME
                    + " (" + Columns.ID.getName() + " " + Columns.ID.getType()
                    + ", " + Columns.FLIGHT_NAME.getName() + " " + Columns.FLIGHT_NAME.getType()
                    + ", " + Columns.DEPARTURE.getName() + " " + Columns.DEPARTURE.getType()
                    + ", " + Columns.ARRIVAL.getName() + " " + Columns.ARRIVAL.getType()
                    + ", PRIMARY KEY (" + Columns.ID.getName() + "));");
        }

        /**
         * Drops and recreates unless oldVersion is at least 1 and not below newVersion. For
         * example, going from 1 to 2 loses every saved flight, while going from 2 to 1 keeps them.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils.e("db===oldVersion=" + oldVersion + ",newVersion=" + newVersion + ",table_name=" + TABLE_NAME);
            // 旧版本不低于1且不低于新版本(版本未变或降级)时，不做任何数据变更
            if (oldVersion >= 1 && oldVersion >= newVersion) {
                return;
            }
            // 其他的数据变更，都用默认形式处理，先删除，然后 重新创建
            LogUtils.log(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
            final String sql = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
            db.execSQL(sql);
            createTable(db);
        }

        private Historyflight() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {}
            }
        }

        /**
         * Uses four placeholders: placeholder 1 takes _id, and placeholders 2 to 4 take the three
         * text columns in the order bindValues fills them.
         */
        public static String getInsertSql() {
            return "INSERT INTO " + Historyflight.TABLE_NAME
                    + " ( " + Columns.ID.getName()
                    + ", " + Columns.FLIGHT_NAME.getName()
                    + ", " + Columns.DEPARTURE.getName()
                    + ", " + Columns.ARRIVAL.getName()
                    + " ) VALUES (?, ?, ?, ?)";
        }

        /**
         * Only _id is numeric and required. Flight name, departure and arrival default to an empty
         * string when they are missing.
         */
        public static void bindValues(SQLiteStatement stmt, ContentValues values) {
            stmt.bindLong(1, values.getAsLong(Columns.ID.getName()));
            String string = values.getAsString(Columns.FLIGHT_NAME.getName());
            stmt.bindString(2, string == null ? "" : string);
            string = values.getAsString(Columns.DEPARTURE.getName());
            stmt.bindString(3, string == null ? "" : string);
            string = values.getAsString(Columns.ARRIVAL.getName());
            stmt.bindString(4, string == null ? "" : string);
        }

    }

    /**
     * 防止被外部继承
     */
    public static final class Hotcity extends EsDBContent {

        // 表名
        public static final String TABLE_NAME = "hotcity";

        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/esdb-" + TABLE_NAME;
        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/esdb-" + TABLE_NAME;

        /**
         * The base URI plus "/hotcity", republished below as CONTENT_URI.
         */
        public static final Uri CONTENT_URI5 = Uri.parse(EsDBContent.CONTENT_URI + "/" + TABLE_NAME);
        /** The table's address under the name its readers use. */
        public static final Uri CONTENT_URI = CONTENT_URI5;

        /**
         * Unlike City, this enum has no CITY_GROUP, so ordinals differ between the two tables:
         * DISTRICT is 4 here but 5 in City. Code that reads both tables cannot share indexes.
         */
        public enum Columns implements TableColumn {
            ID("_id", "integer"),
            CITY_ID("city_id", "integer"),
            CITY_NAME("city_name", "text"),
            CITY_TAG("city_tag", "text"),
            DISTRICT("district", "text"),
            OPEN_CAR_TYPE("open_car_type", "integer");

            private final String mName;

            private final String mType;

            Columns(String n, String t) {
                this.mName = n;
                this.mType = t;
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {}
                }
            }

            @Override
            public int getIndex() {
                return ordinal();
            }

            @Override
            public String getName() {
                return this.mName;
            }

            @Override
            public String getType() {
                return this.mType;
            }
        }

        private static final String LOG_TAG = "EsDBContent$Hotcity";

        /**
         * Lists ID through DISTRICT in ordinal order, so getIndex for those five columns matches
         * cursor indexes 0 to 4.
         */
        public static final String[] DEFAULT_PROJECTION = new String[] {
                Columns.ID.getName(),
                Columns.CITY_ID.getName(),
                Columns.CITY_NAME.getName(),
                Columns.CITY_TAG.getName(),
                Columns.DISTRICT.getName()
        };

        /**
         * 创建表语句
         * @param db
         */
        public static void createTable(SQLiteDatabase db) {
            // Creates six columns, _id, city_id, city_name, city_tag, district and open_car_type,
            // with _id as the key.
            db.execSQL("CREATE TABLE " + TABLE_NAME
                    + " (" + Columns.ID.getName() + " " + Columns.ID.getType()
                    + ", " + Columns.CITY_ID.getName() + " " + Columns.CITY_ID.getType()
                    + ", " + Columns.CITY_NAME.getName() + " " + Columns.CITY_NAME.getType()
                    + ", " + Columns.CITY_TAG.getName() + " " + Columns.CITY_TAG.getType()
                    + ", " + Columns.DISTRICT.getName() + " " + Columns.DISTRICT.getType()
                    + ", " + Columns.OPEN_CAR_TYPE.getName() + " " + Columns.OPEN_CAR_TYPE.getType()
                    + ", PRIMARY KEY (" + Columns.ID.getName() + "));");
        }

        /**
         * Keeps the rows only when oldVersion is at least 1 and not below newVersion. Otherwise
         * the hot city rows are dropped and the empty table is rebuilt.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils.e("db===oldVersion=" + oldVersion + ",newVersion=" + newVersion + ",table_name=" + TABLE_NAME);
            // 旧版本不低于1且不低于新版本(版本未变或降级)时，不做任何数据变更
            if (oldVersion >= 1 && oldVersion >= newVersion) {
                return;
            }
            // 其他的数据变更，都用默认形式处理，先删除，然后 重新创建
            LogUtils.log(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
            final String sql = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
            db.execSQL(sql);
            createTable(db);
        }

        private Hotcity() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {}
            }
        }

        /**
         * Lists five columns, ID through DISTRICT, with five placeholders in the order bindValues
         * fills them.
         */
        public static String getInsertSql() {
            return "INSERT INTO " + Hotcity.TABLE_NAME
                    + " ( " + Columns.ID.getName()
                    + ", " + Columns.CITY_ID.getName()
                    + ", " + Columns.CITY_NAME.getName()
                    + ", " + Columns.CITY_TAG.getName()
                    + ", " + Columns.DISTRICT.getName()
                    + " ) VALUES (?, ?, ?, ?, ?)";
        }

        /**
         * Binds _id and city_id as longs, which must be present in values. The three text columns
         * follow at positions 3 to 5, each with the empty-string fallback.
         */
        public static void bindValues(SQLiteStatement stmt, ContentValues values) {
            stmt.bindLong(1, values.getAsLong(Columns.ID.getName()));
            stmt.bindLong(2, values.getAsLong(Columns.CITY_ID.getName()));
            String string = values.getAsString(Columns.CITY_NAME.getName());
            stmt.bindString(3, string == null ? "" : string);
            string = values.getAsString(Columns.CITY_TAG.getName());
            stmt.bindString(4, string == null ? "" : string);
            string = values.getAsString(Columns.DISTRICT.getName());
            stmt.bindString(5, string == null ? "" : string);
        }

    }
}
