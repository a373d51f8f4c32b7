/*
 * Builds a fallback user-center view that fills itself on construction: it inflates its layout
 * into itself, loads a skinned header image, fills a settings row, shows the app version and wires
 * a legal-provisions link. The host supplies the refresh action through the refresh property, and
 * that action is what the refresh button runs. Settings and legal taps both go through JumpRouter
 * with scheme jump targets.
 */
package com.didi.es.biz.common.home.v3.user.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.es.biz.common.home.v3.JumpRouter
import com.didi.es.biz.common.home.v3.JumpTarget
import com.didi.es.biz.common.model.ItemRelativeLayoutBean
import com.didi.es.biz.common.protocol.PrivacyProtocolManager
import com.didi.es.psngr.es.biz.common.R
import com.didi.es.psngr.esbase.activity.EsActivityManager
import com.didi.es.psngr.esbase.util.ResourceUtil
import com.didi.skin.manager.core.SkinManager
import com.didichuxing.security.safecollector.AppInfoCollector
import com.kproduce.roundcorners.RoundButton

class UserEmptyLayout @JvmOverloads constructor(
                                              context: Context?, attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0
                                          ) : RelativeLayout(context, attrs, defStyleAttr){

    private val titleView: TextView
    private val headerImage: ImageView
    private val refreshButton: RoundButton

    /**
     * The initial empty lambda sets the backing field directly, so the button has no click handler
     * until refresh is first assigned. The listener reads the property when clicked, so it always
     * runs the latest assigned action.
     */
    var refresh: () -> Unit = {}
        set(value) {
            field = value
            refreshButton.setOnClickListener {
                refresh.invoke()
            }
        }

    init {
        // Inflating with this as root attaches the layout's children to this RelativeLayout and
        // returns it, so the lookups below search the inflated tree.
        val view = LayoutInflater.from(context).inflate(R.layout.module_user_empty_layout, this)
        titleView = view.findViewById(R.id.module_user_empty_layout_title)
        headerImage = view.findViewById(R.id.module_user_empty_layout_header_image)
        refreshButton = view.findViewById(R.id.module_user_empty_layout_refresh_button)

        // If loading the skinned drawable fails, the error is only printed, the image keeps
        // whatever the layout gave it, and construction continues.
        try {
            headerImage.setImageDrawable(
                SkinManager.getInstance().getDrawable(R.drawable.userinfo_background_v3))
        } catch (e:Exception){
            e.printStackTrace()
        }

        setupData()

        val setting: ItemRelativeLayout = view.findViewById(R.id.module_user_empty_layout_setting)
        // The bean drives the settings row: a local icon with a remote image alternative, a scheme
        // target that JumpRouter handles on tap, and an event id with an entrance attribute for
        // that tap.
        ItemRelativeLayoutBean().apply {
            leftImageResource = R.drawable.module_user_icon_setting
            leftText = "设置"
            leftImageUrl = "https://images.example/static/starimg/img/OVGdlMWMu11618919693284.png"
            clickObj = JumpTarget("scheme", mapOf("scheme" to "esapp://native?target=SettingActivity"))
            clickListener = JumpRouter
            eventId = "es_esapp_mycenter_list_entrance_ck"
            eventAttr = mutableMapOf("entrance_id" to "setting_menu")
            setting.setItemRelativeLayoutBean(this)
        }

        (view.findViewById(R.id.user_provider_footer_version) as TextView).text =
            "V" + AppInfoCollector.getVersionName(EsActivityManager.getInstance().application.applicationContext)
        (view.findViewById(R.id.user_provider_footer_title) as TextView).apply {
            text = ResourceUtil.getString(R.string.legal_provisions)
            // The link is read once when the layout is built
            val url = PrivacyProtocolManager.getPrivacyLinkUrl()
            // Each tap routes to the web activity, with the captured url interpolated as-is into
            // the scheme string.
            setOnClickListener {
                JumpRouter.routeJump(JumpTarget("scheme", mapOf("scheme" to "esapp://native?target=EsFusionWebActivity&url=$url")))
            }
        }
    }

    fun setupData(){

    }
    fun setupStyle(){

    }
    fun setupListeners(){

    }

}
