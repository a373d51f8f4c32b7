/*
 * Maps RecPoiLegacyEntity to the legacy history table. createTable and dropTable shape the schema,
 * the two bindValues methods write an entity into an insert or update statement, and readEntity
 * and readKey turn a cursor row back into an entity. Three places share the column order: the
 * Properties ordinals, the CREATE statement, and the bind and read positions. A new column must go
 * in at the same position in all three. Id is the row key: it is null on a new entity and set from
 * the insert's rowId afterwards.
 */
package com.sdk.poibase.data.storage.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.poibase.data.storage.RecPoiLegacyEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 旧版搜索历史表的读写。
 */
public class PoiBaseLibDataBaseEntityForRecDao extends AbstractDao<RecPoiLegacyEntity, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "POI_BASE_LIB_DATA_BASE_ENTITY_FOR_REC";

    /**
     * 表的各列，查询条件由它们构造
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is the cursor offset that readEntity uses, and the bind index is one higher. For
         * example POI_DATA has ordinal 9, so it is bound at 10 and read at offset + 9.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Poi_id = new Property(1, String.class, "poiId", false, "POI_ID");
        public static final Property Display_name = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
        public static final Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        public static final Property Business_id = new Property(4, String.class, "businessId", false, "BUSINESS_ID");
        /**
         * The int and long properties map to NOT NULL columns, which is why readEntity reads them
         * without an isNull check.
         */
        public static final Property City_id = new Property(5, int.class, "cityId", false, "CITY_ID");
        public static final Property AddressType = new Property(6, int.class, "addressType", false, "ADDRESS_TYPE");
        public static final Property SaveTime = new Property(7, long.class, "saveTime", false, "SAVE_TIME");
        public static final Property User_id = new Property(8, String.class, "userId", false, "USER_ID");
        public static final Property Poi_data = new Property(9, String.class, "poiData", false, "POI_DATA");
    }

    public PoiBaseLibDataBaseEntityForRecDao(DaoConfig config) {
        super(config);
    }

    public PoiBaseLibDataBaseEntityForRecDao(DaoConfig config, PoiBaseLibDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite never reuses the _id of a deleted row for a later insert.
        db.execSQL("CREATE TABLE " + constraint + "\"POI_BASE_LIB_DATA_BASE_ENTITY_FOR_REC\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"POI_ID\" TEXT," +
                "\"DISPLAY_NAME\" TEXT," +
                "\"ADDRESS\" TEXT," +
                "\"BUSINESS_ID\" TEXT," +
                "\"CITY_ID\" INTEGER NOT NULL," +
                "\"ADDRESS_TYPE\" INTEGER NOT NULL," +
                "\"SAVE_TIME\" INTEGER NOT NULL," +
                "\"USER_ID\" TEXT," +
                "\"POI_DATA\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POI_BASE_LIB_DATA_BASE_ENTITY_FOR_REC\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecPoiLegacyEntity entity) {
        // The statement is reused between entities and null fields skip their bind. Without
        // clearing, a slot skipped now would still hold the previous entity's value instead of
        // NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A new entity leaves the key unbound, so SQLite gets a NULL primary key and assigns
            // the next id itself.
            stmt.bindLong(1, id);
        }
        String poiId = entity.getPoiId();
        if (poiId != null) {
            stmt.bindString(2, poiId);
        }
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(5, businessId);
        }
        // The primitive fields are always bound, so an unset city, type or time is stored as 0,
        // never NULL.
        stmt.bindLong(6, entity.getCityId());
        stmt.bindLong(7, entity.getAddressType());
        stmt.bindLong(8, entity.getSaveTime());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
        String poiData = entity.getPoiData();
        if (poiData != null) {
            stmt.bindString(10, poiData);
        }
    }

    /**
     * Same binding for a raw SQLiteStatement. Any change to one bindValues method must be made to
     * the other as well.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecPoiLegacyEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String poiId = entity.getPoiId();
        if (poiId != null) {
            stmt.bindString(2, poiId);
        }
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(5, businessId);
        }
        stmt.bindLong(6, entity.getCityId());
        stmt.bindLong(7, entity.getAddressType());
        stmt.bindLong(8, entity.getSaveTime());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
        String poiData = entity.getPoiData();
        if (poiData != null) {
            stmt.bindString(10, poiData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the start of the row. A NULL _id yields a null key instead of 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public RecPoiLegacyEntity readEntity(Cursor cursor, int offset) {
        RecPoiLegacyEntity entity = new RecPoiLegacyEntity();
        // Fills a new instance through the three-argument overload, so the column mapping lives in
        // one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecPoiLegacyEntity entity, int offset) {
        // offset is where this table's columns begin in the cursor row. It is 0 for a plain query
        // and larger when other columns come first. With offset 0, POI_DATA is read from column 9.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPoiId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBusinessId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read without an isNull check because the column is NOT NULL. getInt would turn a NULL
        // into 0 anyway.
        entity.setCityId(cursor.getInt(offset + 5));
        entity.setAddressType(cursor.getInt(offset + 6));
        entity.setSaveTime(cursor.getLong(offset + 7));
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPoiData(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecPoiLegacyEntity entity, long rowId) {
        // Writes the rowId SQLite assigned back into the entity, so later updates and deletes
        // reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecPoiLegacyEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(RecPoiLegacyEntity entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true makes greenDAO call updateKeyAfterInsert after each insert, so the entity
        // receives its new id.
        return true;
    }
}
