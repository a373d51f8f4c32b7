/*
 * Defines the schema and insert plumbing for four SQLite tables (history addresses, cities, hot
 * cities and flight history), each in a nested class that pairs a Columns enum with SQL built from
 * that enum. Each nested class builds its CREATE TABLE and parameterized INSERT text from its
 * enum's names and types, and fills a compiled insert statement from ContentValues by placeholder
 * position. Each also drops and recreates its table whenever the stored version is below the new
 * one. The content URIs and PROJECTION arrays are fixed in static initializers from the shared
 * CONTENT_URI base. A caller compiles the text from getInsertSql before handing that statement to
 * bindValues of the same class, since the bind indexes follow that SQL's column order.
 */
package com.didi.biz.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.didi.es.util.Logger;

/**
 * Works only as a namespace: the private constructor below means only classes nested in this file
 * can extend it, and each of those also has a private constructor, so no instance of any of them
 * is ever created.
 */
public abstract class EsDBContent {

    private EsDBContent() {
    }

    public static final Uri CONTENT_URI = Uri.parse("content://com.didi.biz.db.provider.EsDBProvider");

    /**
     * Schema and insert helpers for the historyAddress table, twelve columns keyed by _id.
     */
    public static final class HistoryAddress extends EsDBContent {

        private static final String TAG = HistoryAddress.class.getSimpleName();

        /**
         * Built in the static block at the end of this class, after PROJECTION's column enum is
         * available.
         */
        public static final Uri CONTENT_URI3;

        /**
         * Column names in the same order as the Columns enum, so a cursor index from this
         * projection equals Columns.getIndex() for each entry.
         */
        public static final String[] PROJECTION;

        private HistoryAddress() {
        }

        /**
         * Emits each column as "name type" from the enum and adds a table-level primary key on
         * _id, so inserting a second row with an existing _id fails with a constraint error.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE historyAddress (" +
                    Columns._ID.getName() + " " + Columns._ID.getType() + ", " +
                    Columns.DISPLAY_NAME.getName() + " " + Columns.DISPLAY_NAME.getType() + ", " +
                    Columns.ADDRESS.getName() + " " + Columns.ADDRESS.getType() + ", " +
                    Columns.CITY_NAME.getName() + " " + Columns.CITY_NAME.getType() + ", " +
                    Columns.CITY_ID.getName() + " " + Columns.CITY_ID.getType() + ", " +
                    Columns.LAT.getName() + " " + Columns.LAT.getType() + ", " +
                    Columns.LNG.getName() + " " + Columns.LNG.getType() + ", " +
                    Columns.SOURCE.getName() + " " + Columns.SOURCE.getType() + ", " +
                    Columns.TAG.getName() + " " + Columns.TAG.getType() + ", " +
                    Columns.BUSINESS_TYPE.getName() + " " + Columns.BUSINESS_TYPE.getType() + ", " +
                    Columns.FROMTO.getName() + " " + Columns.FROMTO.getType() + ", " +
                    Columns.TIMESTAMP.getName() + " " + Columns.TIMESTAMP.getType() +
                    ", PRIMARY KEY (" + Columns._ID.getName() + ")" +
                    ");");
        }

        /**
         * Called per table with the database versions; the only migration done is a full drop and
         * recreate, so existing rows are discarded rather than converted.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.debug("db===oldVersion="+oldVersion+",newVersion="+newVersion+",table_name="+"historyAddress");
            // Example: oldVersion 2 and newVersion 3 drops and rebuilds; 3 and 3 leaves the table
            // alone; oldVersion 0 always rebuilds, even when newVersion is also 0.
            if (oldVersion < 1 || oldVersion < newVersion) {
                Logger.warn(TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                // IF EXISTS keeps the drop from failing when the table was never created, so
                // createTable then runs on a clean slate.
                db.execSQL("DROP TABLE IF EXISTS historyAddress;");
                createTable(db);
            }
        }

        /**
         * Lists the twelve columns in enum order; the placeholder count in the VALUES clause must
         * stay equal to that list, or compiling the statement fails.
         */
        static String getInsertSql() {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("INSERT INTO historyAddress ( ");
            sBuilder.append(Columns._ID.getName()).append(", ");
            sBuilder.append(Columns.DISPLAY_NAME.getName()).append(", ");
            sBuilder.append(Columns.ADDRESS.getName()).append(", ");
            sBuilder.append(Columns.CITY_NAME.getName()).append(", ");
            sBuilder.append(Columns.CITY_ID.getName()).append(", ");
            sBuilder.append(Columns.LAT.getName()).append(", ");
            sBuilder.append(Columns.LNG.getName()).append(", ");
            sBuilder.append(Columns.SOURCE.getName()).append(", ");
            sBuilder.append(Columns.TAG.getName()).append(", ");
            sBuilder.append(Columns.BUSINESS_TYPE.getName()).append(", ");
            sBuilder.append(Columns.FROMTO.getName()).append(", ");
            sBuilder.append(Columns.TIMESTAMP.getName());
            // Twelve placeholders, matched one to one with bind indexes 1 to 12 in bindValues.
            sBuilder.append(" ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            return sBuilder.toString();
        }

        /**
         * Indexes are 1-based and follow getInsertSql's column order. Every numeric key read with
         * getAsLong or getAsDouble must be present and convertible, because a null result is
         * unboxed for bindLong or bindDouble and throws NullPointerException.
         */
        static void bindValues(SQLiteStatement insertStatement, ContentValues values) {

            // _id comes from the caller rather than being generated here, so the caller decides
            // row identity.
            insertStatement.bindLong(1, values.getAsLong(Columns._ID.getName()));

            String displayName = values.getAsString(Columns.DISPLAY_NAME.getName());
            // bindString rejects null, so missing text values are stored as empty strings and
            // these columns never receive NULL through this path.
            insertStatement.bindString(2, displayName == null?"":displayName);

            String address = values.getAsString(Columns.ADDRESS.getName());
            insertStatement.bindString(3, address == null?"":address);

            // city_name is declared integer in this table, but a name is text, so it is bound as
            // text like in the city and hotcity tables.
            String cityName = values.getAsString(Columns.CITY_NAME.getName());
            insertStatement.bindString(4, cityName == null?"":cityName);
            insertStatement.bindLong(5, values.getAsLong(Columns.CITY_ID.getName()));
            // Latitude and longitude are bound as doubles to match the real column type.
            insertStatement.bindDouble(6, values.getAsDouble(Columns.LAT.getName()));
            insertStatement.bindDouble(7, values.getAsDouble(Columns.LNG.getName()));
            insertStatement.bindLong(8, values.getAsLong(Columns.SOURCE.getName()));
            insertStatement.bindLong(9, values.getAsLong(Columns.TAG.getName()));
            insertStatement.bindLong(10, values.getAsLong(Columns.BUSINESS_TYPE.getName()));
            insertStatement.bindLong(11, values.getAsLong(Columns.FROMTO.getName()));
            insertStatement.bindLong(12, values.getAsLong(Columns.TIMESTAMP.getName()));
        }

        /**
         * Declaration order matters: getIndex returns the ordinal, and PROJECTION and the insert
         * SQL list the constants in this same order.
         */
        public enum Columns {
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

            Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            /**
             * Returns the position of this column in PROJECTION; reordering the constants changes
             * every index a cursor reader relies on.
             */
            public int getIndex() {
                return ordinal();
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }
        }

        static {
            // Concatenation uses the base Uri's string form, then parses the result as a new Uri
            // for this table.
            CONTENT_URI3 = Uri.parse(CONTENT_URI + "/historyAddress");
            PROJECTION = new String[]{
                    Columns._ID.getName(), Columns.DISPLAY_NAME.getName(), Columns.ADDRESS.getName(),
                    Columns.CITY_NAME.getName(), Columns.CITY_ID.getName(), Columns.LAT.getName(),
                    Columns.LNG.getName(), Columns.SOURCE.getName(), Columns.TAG.getName(), Columns.BUSINESS_TYPE.getName(),
                    Columns.FROMTO.getName(), Columns.TIMESTAMP.getName()
            };
        }
    }


    /**
     * Schema and insert helpers for the city table, seven columns keyed by _id.
     */
    public static final class City extends EsDBContent {

        private static final String TAG = City.class.getSimpleName();

        /**
         * Points at the city path under the shared provider authority, set in the static block
         * below.
         */
        public static final Uri CONTENT_URI2;

        public static final String[] PROJECTION;

        private City() {
        }

        /**
         * Same construction as the history table: column definitions from the enum plus a primary
         * key on the _id column named by ID.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE city (" +
                    Columns.ID.getName() + " " + Columns.ID.getType() + ", " +
                    Columns.CITY_ID.getName() + " " + Columns.CITY_ID.getType() + ", " +
                    Columns.CITY_NAME.getName() + " " + Columns.CITY_NAME.getType() + ", " +
                    Columns.CITY_TAG.getName() + " " + Columns.CITY_TAG.getType() + ", " +
                    Columns.CITY_GROUP.getName() + " " + Columns.CITY_GROUP.getType() + ", " +
                    Columns.DISTRICT.getName() + " " + Columns.DISTRICT.getType() + ", " +
                    Columns.OPEN_CAR_TYPE.getName() + " " + Columns.OPEN_CAR_TYPE.getType() +
                    ", PRIMARY KEY (" + Columns.ID.getName() + ")" +
                    ");");
        }

        /**
         * Rebuilds the city table under the same version rule as the other tables, discarding all
         * stored cities.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.debug("db===oldVersion="+oldVersion+",newVersion="+newVersion+",table_name="+"city");
            if (oldVersion < 1 || oldVersion < newVersion) {
                Logger.warn(TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS city;");
                createTable(db);
            }
        }

        /**
         * Seven columns in enum order, matching the seven placeholders and bind indexes 1 to 7.
         */
        static String getInsertSql() {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("INSERT INTO city ( ");
            sBuilder.append(Columns.ID.getName()).append(", ");
            sBuilder.append(Columns.CITY_ID.getName()).append(", ");
            sBuilder.append(Columns.CITY_NAME.getName()).append(", ");
            sBuilder.append(Columns.CITY_TAG.getName()).append(", ");
            sBuilder.append(Columns.CITY_GROUP.getName()).append(", ");
            sBuilder.append(Columns.DISTRICT.getName()).append(", ");
            sBuilder.append(Columns.OPEN_CAR_TYPE.getName());
            sBuilder.append(" ) VALUES (?, ?, ?, ?, ?, ?, ?)");
            return sBuilder.toString();
        }

        /**
         * Both long bindings and open_car_type require a non-null convertible value; the four text
         * fields fall back to empty strings.
         */
        static void bindValues(SQLiteStatement insertStatement, ContentValues values) {

            insertStatement.bindLong(1, values.getAsLong(Columns.ID.getName()));
            insertStatement.bindLong(2, values.getAsLong(Columns.CITY_ID.getName()));

            String cityName = values.getAsString(Columns.CITY_NAME.getName());
            insertStatement.bindString(3, cityName == null?"":cityName);
            String city_tag = values.getAsString(Columns.CITY_TAG.getName());
            insertStatement.bindString(4, city_tag == null?"":city_tag);
            String group = values.getAsString(Columns.CITY_GROUP.getName());
            insertStatement.bindString(5, group == null?"":group);
            String district = values.getAsString(Columns.DISTRICT.getName());
            insertStatement.bindString(6, district == null?"":district);
            // open_car_type is read last because it is the seventh placeholder in getInsertSql.
            insertStatement.bindLong(7, values.getAsLong(Columns.OPEN_CAR_TYPE.getName()));
        }

        /**
         * Constant order matches PROJECTION and the insert column list, so getIndex gives the
         * cursor column for each.
         */
        public enum Columns {
            ID("_id", "integer"),

            CITY_ID("city_id", "integer"),

            CITY_NAME("city_name", "text"),

            CITY_TAG("city_tag", "text"),

            CITY_GROUP("city_group", "text"),

            DISTRICT("district", "text"),

            OPEN_CAR_TYPE("open_car_type", "integer");

            private final String mName;
            private final String mType;

            Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            public int getIndex() {
                return ordinal();
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }
        }

        static {
            // Built after the enum exists, giving the city path appended to the provider
            // authority.
            CONTENT_URI2 = Uri.parse(CONTENT_URI + "/city");
            PROJECTION = new String[]{
                    Columns.ID.getName(), Columns.CITY_ID.getName(), Columns.CITY_NAME.getName(),
                    Columns.CITY_TAG.getName(), Columns.CITY_GROUP.getName(), Columns.DISTRICT.getName(),
                    Columns.OPEN_CAR_TYPE.getName()
            };
        }
    }

    /**
     * Schema and insert helpers for the hotcity table; it shares the city layout without the group
     * column.
     */
    public static final class Hotcity extends EsDBContent {

        private static final String TAG = Hotcity.class.getSimpleName();

        public static final Uri CONTENT_URI5;

        public static final String[] PROJECTION;

        private Hotcity() {
        }

        /**
         * Creates six columns, including open_car_type, with a primary key on _id.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE hotcity (" +
                    Columns.ID.getName() + " " + Columns.ID.getType() + ", " +
                    Columns.CITY_ID.getName() + " " + Columns.CITY_ID.getType() + ", " +
                    Columns.CITY_NAME.getName() + " " + Columns.CITY_NAME.getType() + ", " +
                    Columns.CITY_TAG.getName() + " " + Columns.CITY_TAG.getType() + ", " +
                    Columns.DISTRICT.getName() + " " + Columns.DISTRICT.getType() + ", " +
                    Columns.OPEN_CAR_TYPE.getName() + " " + Columns.OPEN_CAR_TYPE.getType() +
                    ", PRIMARY KEY (" + Columns.ID.getName() + ")" +
                    ");");
        }

        /**
         * Drops and recreates hotcity under the same version comparison used by the other tables.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.debug("db===oldVersion="+oldVersion+",newVersion="+newVersion+",table_name="+"hotcity");
            if (oldVersion < 1 || oldVersion < newVersion) {
                Logger.warn(TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS hotcity;");
                createTable(db);
            }
        }

        /**
         * The column list stops at district, so the insert names five of the six created columns
         * and open_car_type takes SQLite's default of NULL on inserted rows.
         */
        static String getInsertSql() {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("INSERT INTO hotcity ( ");
            sBuilder.append(Columns.ID.getName()).append(", ");
            sBuilder.append(Columns.CITY_ID.getName()).append(", ");
            sBuilder.append(Columns.CITY_NAME.getName()).append(", ");
            sBuilder.append(Columns.CITY_TAG.getName()).append(", ");
            sBuilder.append(Columns.DISTRICT.getName());
            // Five placeholders, matching bind indexes 1 to 5 in bindValues.
            sBuilder.append(" ) VALUES (?, ?, ?, ?, ?)");
            return sBuilder.toString();
        }

        /**
         * Binds exactly the five inserted columns; an open_car_type entry in values is never read
         * here.
         */
        static void bindValues(SQLiteStatement insertStatement, ContentValues values) {

            // _id and city_id must be present in values, since their Long results are unboxed.
            insertStatement.bindLong(1, values.getAsLong(Columns.ID.getName()));
            insertStatement.bindLong(2, values.getAsLong(Columns.CITY_ID.getName()));

            String cityName = values.getAsString(Columns.CITY_NAME.getName());
            insertStatement.bindString(3, cityName == null?"":cityName);
            String city_tag = values.getAsString(Columns.CITY_TAG.getName());
            insertStatement.bindString(4, city_tag == null?"":city_tag);
            String district = values.getAsString(Columns.DISTRICT.getName());
            insertStatement.bindString(5, district == null?"":district);
        }

        /**
         * Six constants; the first five share ordinals with the five PROJECTION entries, while
         * OPEN_CAR_TYPE is only used when creating the table.
         */
        public enum Columns {
            ID("_id", "integer"),

            CITY_ID("city_id", "integer"),

            CITY_NAME("city_name", "text"),

            CITY_TAG("city_tag", "text"),

            DISTRICT("district", "text"),

            OPEN_CAR_TYPE("open_car_type", "integer");

            private final String mName;
            private final String mType;

            Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            /**
             * For ID through DISTRICT this ordinal is the matching cursor column when querying
             * with PROJECTION.
             */
            public int getIndex() {
                return ordinal();
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }
        }

        static {
            CONTENT_URI5 = Uri.parse(CONTENT_URI + "/hotcity");
            // Lists five columns, leaving open_car_type out of the default projection.
            PROJECTION = new String[]{
                    Columns.ID.getName(), Columns.CITY_ID.getName(), Columns.CITY_NAME.getName(),
                    Columns.CITY_TAG.getName(), Columns.DISTRICT.getName()
            };
        }
    }

    /**
     * Schema and insert helpers for the historyflight table: an id plus three text columns.
     */
    public static final class Historyflight extends EsDBContent {

        private static final String TAG = Historyflight.class.getSimpleName();

        public static final Uri CONTENT_URI4;

        public static final String[] PROJECTION;

        private Historyflight() {
        }

        /**
         * Four columns with a primary key on _id, built from the enum like the other tables.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE historyflight (" +
                    Columns.ID.getName() + " " + Columns.ID.getType() + ", " +
                    Columns.FLIGHT_NAME.getName() + " " + Columns.FLIGHT_NAME.getType() + ", " +
                    Columns.DEPARTURE.getName() + " " + Columns.DEPARTURE.getType() + ", " +
                    Columns.ARRIVAL.getName() + " " + Columns.ARRIVAL.getType() +
                    ", PRIMARY KEY (" + Columns.ID.getName() + ")" +
                    ");");
        }

        /**
         * Same drop-and-recreate rule, so stored flight history is cleared on any version
         * increase.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.debug("db===oldVersion="+oldVersion+",newVersion="+newVersion+",table_name="+"historyflight");
            if (oldVersion < 1 || oldVersion < newVersion) {
                Logger.warn(TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS historyflight;");
                createTable(db);
            }
        }

        /**
         * Four column names in enum order, matched to four placeholders.
         */
        static String getInsertSql() {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("INSERT INTO historyflight ( ");
            sBuilder.append(Columns.ID.getName()).append(", ");
            sBuilder.append(Columns.FLIGHT_NAME.getName()).append(", ");
            sBuilder.append(Columns.DEPARTURE.getName()).append(", ");
            sBuilder.append(Columns.ARRIVAL.getName());
            sBuilder.append(" ) VALUES (?, ?, ?, ?)");
            return sBuilder.toString();
        }

        /**
         * Only _id needs a value in values; the three text fields default to empty strings when
         * absent.
         */
        static void bindValues(SQLiteStatement insertStatement, ContentValues values) {

            // Missing _id throws NullPointerException on unboxing before anything else is bound.
            insertStatement.bindLong(1, values.getAsLong(Columns.ID.getName()));

            String flightName = values.getAsString(Columns.FLIGHT_NAME.getName());
            insertStatement.bindString(2, flightName == null?"":flightName);
            String departure = values.getAsString(Columns.DEPARTURE.getName());
            insertStatement.bindString(3, departure == null?"":departure);
            String arrival = values.getAsString(Columns.ARRIVAL.getName());
            insertStatement.bindString(4, arrival == null?"":arrival);
        }

        /**
         * Order here fixes the insert column order, the PROJECTION order and every getIndex
         * result.
         */
        public enum Columns {
            ID("_id", "integer"),

            FLIGHT_NAME("flight_name", "text"),

            DEPARTURE("departure", "text"),

            ARRIVAL("arrival", "text");

            private final String mName;
            private final String mType;

            Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            /**
             * ID gives 0 and ARRIVAL gives 3, the same positions they hold in PROJECTION.
             */
            public int getIndex() {
                return ordinal();
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }
        }

        static {
            // Appends the historyflight path to the shared base URI once, when the class is
            // initialized.
            CONTENT_URI4 = Uri.parse(CONTENT_URI + "/historyflight");
            PROJECTION = new String[]{
                    Columns.ID.getName(), Columns.FLIGHT_NAME.getName(), Columns.DEPARTURE.getName(),
                    Columns.ARRIVAL.getName()
            };
        }
    }


}
