/*
 * Row of the Protocol table and, through the Gson names, one entry of the protocol list, with
 * every column named the same as its JSON key. The String fields with "" defaults are non-null
 * columns, and the nullable ones may hold NULL. The three @Ignore fields are read from JSON but
 * never stored, so a Protocol loaded from the table has them null.
 */
package com.didi.es.biz.common.home.v3.user.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * One privacy protocol of a scene as the protocol list returns it; the Protocol table keeps the
 * latest of each scene. status "1" means the user has signed it.
 */
@Entity(tableName = "Protocol")
class Protocol {
    /**
     * Primary key, so saving a second Protocol with the same scene name gives a row with the same
     * key; Room needs this key non-null, which the "" default keeps.
     */
    @PrimaryKey
    @ColumnInfo(name = "scene_name")
    @SerializedName("scene_name")
    var sceneName: String = ""

    @ColumnInfo(name = "doc_id")
    @SerializedName("doc_id")
    var docId: String? = null

    @ColumnInfo(name = "status")
    @SerializedName("status")
    var status: String? = null

    @ColumnInfo(name = "title")
    @SerializedName("title")
    var title: String = ""

    @ColumnInfo(name = "content")
    @SerializedName("content")
    var content: String = ""

    @ColumnInfo(name = "link_text")
    @SerializedName("link_text")
    var linkText: String = ""

    @ColumnInfo(name = "link_url")
    @SerializedName("link_url")
    var linkUrl: String = ""

    @ColumnInfo(name = "detail_url")
    @SerializedName("detail_url")
    var detailUrl: String = ""

    @ColumnInfo(name = "agree_btn_text")
    @SerializedName("agree_btn_text")
    var agreeBtnText: String = ""

    @ColumnInfo(name = "disagree_btn_text")
    @SerializedName("disagree_btn_text")
    var disagreeBtnText: String = ""

    @ColumnInfo(name = "biz_id")
    @SerializedName("biz_id")
    var bizId: String? = null

    @ColumnInfo(name = "lang")
    @SerializedName("lang")
    var lang: String? = null

    @ColumnInfo(name = "content_summary")
    @SerializedName("content_summary")
    var contentSummary: String? = null

    @ColumnInfo(name = "content_update")
    @SerializedName("content_update")
    var contentUpdate: String? = null

    /** "1" opens detailUrl, "0" asks before withdrawing; not stored. */
    @Ignore
    @SerializedName("jump_module")
    var jumpModule: String? = null

    /**
     * Like jumpModule, this field and the next are kept only for as long as the parsed object
     * lives.
     */
    @Ignore
    @SerializedName("reminder_title")
    var reminderTitle: String? = null

    @Ignore
    @SerializedName("reminder_content")
    var reminderContent: String? = null
}
