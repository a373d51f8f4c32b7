package com.didi.es.biz.common.home.v3.user.room

import androidx.room.Room
import com.didi.es.biz.common.home.v3.user.room.table.Protocol
import com.didi.es.psngr.esbase.activity.ActivityTracker

/**
 * The privacy protocols stored per scene in the user database, so a protocol fetched once is
 * shown and linked without another request.
 */
class ProtocolDatabase private constructor(private val database: UserDatabase?) {

    /** The stored protocol of the scene; null if none was stored. */
    fun findProtocol(sceneName: String?): Protocol? {
        return database?.protocolDao()?.findBySceneName(sceneName)
    }

    companion object {
        private const val DATABASE_NAME = "es_user.db"

        private val store: ProtocolDatabase by lazy {
            ProtocolDatabase(ActivityTracker.getInstance().application?.let {
                Room.databaseBuilder(it, UserDatabase::class.java, DATABASE_NAME)
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build()
            })
        }

        @JvmStatic
        fun getInstance(): ProtocolDatabase = store

        /** Stores the protocol as the one of its scene, replacing the one stored before. */
        @JvmStatic
        fun saveProtocol(protocol: Protocol) {
            val dao = store.database?.protocolDao() ?: return
            if (store.findProtocol(protocol.sceneName) != null) {
                dao.update(protocol)
            } else {
                dao.insert(protocol)
            }
        }

        @JvmStatic
        fun updateProtocol(protocol: Protocol) {
            store.database?.protocolDao()?.update(protocol)
        }
    }
}
