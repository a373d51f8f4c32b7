package com.didi.es.fw.permission.room

import androidx.room.Room
import com.didi.es.psngr.esbase.activity.ActivityTracker

/**
 * Remembers when each runtime permission was last asked for, so a page can leave a user who was
 * asked before in peace.
 */
object PermissionRecordStore {

    private const val DATABASE_NAME = "es_permission_record.db"

    private val database: AppDatabase? by lazy {
        ActivityTracker.getInstance().application?.let {
            Room.databaseBuilder(it, AppDatabase::class.java, DATABASE_NAME).allowMainThreadQueries().build()
        }
    }

    /** When the permission was last asked for, in milliseconds as text; null if never. */
    fun getRecord(permission: String?): String? {
        if (permission == null) {
            return null
        }
        return database?.configDao()?.findByKey(permission)?.value
    }

    fun record(permission: String, timeMillis: Long) {
        database?.configDao()?.replace(permission, timeMillis.toString())
    }
}
