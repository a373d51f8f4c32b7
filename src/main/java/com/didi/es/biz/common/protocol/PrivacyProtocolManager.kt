/*
 * Shows and records the user's consent to privacy agreements, one dialog per scene, and keeps each
 * scene's accepted document id in memory and in a local protocol database. Callers either show a
 * scene's agreement directly, which reads the cached entry and calls the server only when none is
 * cached, or show the bundled platform notice built from string resources. For the platform scene,
 * the fetched platform, concur and data_foreign entries are chained: each later dialog opens only
 * after the earlier one is signed or skipped. The open dialog is shared state held weakly in a
 * singleton and dismissed before any new one is shown. Signing and revoking both update
 * SceneType's docId and the database.
 */
package com.didi.es.biz.common.protocol

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.didi.es.biz.common.data.AppPreferences as BizComPreferences
import com.didi.es.biz.common.helper.LawFlagHelper
import com.didi.es.biz.common.pay.PayStyleHelper
import com.didi.es.biz.common.home.v3.user.room.ProtocolDatabase
import com.didi.es.biz.common.home.v3.user.room.table.Protocol
import com.didi.es.biz.common.login.LoginManager
import com.didi.es.biz.common.protocol.activity.SimpleWebForVisitorActivity
import com.didi.es.biz.common.startpage.StartActivity
import com.didi.es.fw.ui.dialog.DialogHelper
import com.didi.es.fw.ui.toast.EsToastHelper
import com.didi.es.psngr.es.biz.common.R
import com.didi.es.psngr.esbase.activity.EsActivityManager
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult
import com.didi.es.psngr.esbase.util.AppInfoUtil
import com.didi.es.psngr.esbase.util.ResourceUtil
import com.didi.es.psngr.esbase.util.StringUtils2
import java.lang.ref.WeakReference

object PrivacyProtocolManager {
    const val PLATFORM_DOC_ID: Int = 50040834
    const val APP_GLOBAL_DOC_ID: Int = 50034266

    /**
     * Held weakly so this process-wide object does not keep the dialog, and through it its
     * Activity, reachable after the screen is gone.
     */
    private var currentDialog: WeakReference<PrivacyProtocolDialog>? = null
    private val protocolApi = PrivacyProtocolService()

    /**
     * Builds the platform dialog from bundled string resources rather than server data. Accepting
     * here records consent only in local preferences; no sign request is sent.
     */
    fun showAppPrivacyProtocolLocal(activity: Activity) {
        val elment = Protocol()
        elment.sceneName = SceneType.PLATFORM.sceneName
        elment.docId = SceneType.PLATFORM.docId
        elment.title = activity.getString(R.string.law_notice_title_new)
        elment.content = activity.getString(R.string.law_notice_content)
        elment.agreeBtnText = activity.getString(R.string.agree)
        elment.disagreeBtnText = activity.getString(R.string.disagree)
        // Written in braces as given; the dialog's handling of this marker is not part of this
        // object.
        elment.linkText = "{服务协议及个人信息处理规则}"
        elment.linkUrl = getAppLinkUrl()
        dismissPrivacyDialog()
        val dialog = PrivacyProtocolDialog(activity, elment)
        dialog.onLinkClicked {
            try {
                BizComPreferences.getInstance().saveAgreedLegalProvisions(true)
                LawFlagHelper.getInstance().setFlag(true)
                BizComPreferences.getInstance().saveOmegaLaw("es_lawcomm_acceptbtn_ck")
                PayStyleHelper.init(activity.application)
                // The three launch extras are copied onto the new StartActivity intent so that a
                // restart after consent keeps the original launch context.
                val launchSource = activity.intent.getStringExtra("launch_source")
                val env = activity.intent.getStringExtra("env")
                val clearOrder = activity.intent.getStringExtra("clear_order")
                val intent = Intent(activity, StartActivity::class.java)
                intent.putExtra("launch_source", launchSource)
                intent.putExtra("env", env)
                intent.putExtra("clear_order", clearOrder)
                activity.startActivity(intent)
                dialog.dismiss()
                // Runs after startActivity, so the next screen is already requested when this one
                // closes.
                activity.finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        dialog.onLeftClicked {
            try {
                // Rejecting stores false and still closes this activity, leaving the user on the
                // reject-reconfirm web page.
                BizComPreferences.getInstance().saveAgreedLegalProvisions(false)
                BizComPreferences.getInstance().saveOmegaLaw("es_lawcomm_refusebtn_ck")
                SimpleWebForVisitorActivity.start(
                    activity, StringUtils2.getString(
                        R.string.reject_reconfirm_link_url_v2
                    ), StringUtils2.getString(R.string.law_notice_title), 100
                )
                dialog.dismiss()
                activity.finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        dialog.show()
        currentDialog = WeakReference(dialog)
    }

    /**
     * First step of the chain started by fetchProtocol for the platform scene. It falls through to
     * the concur step when there is no platform entry, no live activity, the entry is already
     * signed (status "1"), or its docId equals the one recorded as accepted.
     */
    private fun showAppPrivacyProtocol(
        activity: Activity,
        platformElement: Protocol?,
        concurElement: Protocol?,
        foreignElement: Protocol?
    ) {
        if (platformElement == null || !EsActivityManager.getInstance()
                .isActivityAlive() || TextUtils.equals(
                "1", platformElement.status
            ) || TextUtils.equals(SceneType.PLATFORM.docId, platformElement.docId)
        ) {
            showConcurPrivacyProtocol(activity, concurElement, foreignElement)
            return
        }

        dismissPrivacyDialog()
        // Uses the manager's current activity rather than the parameter, so the dialog attaches to
        // whatever screen is on top when the fetch finishes.
        val currentActivity = EsActivityManager.getInstance().currentActivity
        val dialog = PrivacyProtocolDialog(currentActivity, platformElement)
        // Rejecting the platform agreement opens the reject page and ends the chain; the concur
        // and foreign steps are not shown.
        dialog.onLeftClicked {
            openRejectPage(currentActivity)
            dialog.dismiss()
        }

        dialog.onLinkClicked {
            // The chain moves on only after the server confirms; on failure the dialog stays open
            // and acceptProtocol shows a toast.
            acceptProtocol(platformElement) {
                if (it) {
                    dialog.dismiss()
                    showConcurPrivacyProtocol(currentActivity, concurElement, foreignElement)
                }
            }
        }
        dialog.show()
        currentDialog = WeakReference(dialog)
    }

    /**
     * Second step: it has the same skip rules as the platform step, and each skip passes control
     * to the foreign step, so a missing concur entry does not block data_foreign.
     */
    private fun showConcurPrivacyProtocol(
        activity: Activity, element: Protocol?, foreignElement: Protocol?
    ) {
        if (element == null || !EsActivityManager.getInstance()
                .isActivityAlive()
        ) {
            showForeignPrivacyProtocol(activity, foreignElement)
            return
        }
        if (TextUtils.equals("1", element.status)) {
            showForeignPrivacyProtocol(activity, foreignElement)
            return
        }
        if (TextUtils.equals(SceneType.CONCUR.docId, element.docId)) {
            showForeignPrivacyProtocol(activity, foreignElement)
            return
        }
        dismissPrivacyDialog()
        val dialog = PrivacyProtocolDialog(activity, element)
        // Rejecting here logs the user out and leaves the dialog to that flow; the foreign step is
        // never reached.
        dialog.onLeftClicked {
            LoginManager.logout(true)
        }

        dialog.onLinkClicked {
            acceptProtocol(element) {
                if (it) {
                    dialog.dismiss()
                    showForeignPrivacyProtocol(activity, foreignElement)
                }
            }
        }
        dialog.show()
        currentDialog = WeakReference(dialog)
    }

    /**
     * Last step of the chain. It returns silently in every skip case because nothing follows it.
     */
    private fun showForeignPrivacyProtocol(activity: Activity, element: Protocol?) {
        if (element == null || !EsActivityManager.getInstance()
                .isActivityAlive()
        ) {
            return
        }
        if (TextUtils.equals("1", element.status)) {
            return
        }
        if (TextUtils.equals(SceneType.DATA_FOREIGN.docId, element.docId)) {
            return
        }
        dismissPrivacyDialog()
        val dialog = PrivacyProtocolDialog(activity, element)
        dialog.onLeftClicked {
            LoginManager.logout(true)
        }

        dialog.onLinkClicked {
            acceptProtocol(element) {
                if (it) {
                    dialog.dismiss()
                }
            }
        }
        dialog.show()
        currentDialog = WeakReference(dialog)
    }

    private fun openRejectPage(activity: Activity) {
        SimpleWebForVisitorActivity.start(
            activity, StringUtils2.getString(
                R.string.reject_reconfirm_link_url_v2
            ), StringUtils2.getString(R.string.law_notice_title), 100
        )
    }

    /**
     * Shows one scene's agreement and reports through callBack whether the user may go on. true
     * means signed, already signed or skipped; false means rejected or signing failed.
     */
    fun showPrivacyProtocol(
        activity: Activity,
        sceneType: SceneType,
        callBack: ((Boolean) -> Unit)? = null,
        element: Protocol? = null
    ) {
        // With no live activity the check is treated as passed, so callers are not blocked.
        if (!EsActivityManager.getInstance().isActivityAlive()) {
            callBack?.invoke(true)
            return
        }
        // A passed-in element, as from fetchProtocol, is used as is; otherwise the cached entry is
        // read, and a cache miss starts a fetch that re-enters this method.
        val element = element ?: ProtocolDatabase.getInstance().findProtocol(
            sceneType.sceneName
        )
        if (element == null) {
            fetchProtocol(activity, sceneType, callBack)
            return
        }
        if (TextUtils.equals("1", element.status)) {
            callBack?.invoke(true)
            return
        }
        // Example: TRAVEL.docId was set to "D7" by an earlier sign, and the cached entry has docId
        // "D7" with status "0". The docIds match, so the dialog is skipped.
        if (TextUtils.equals(sceneType.docId, element.docId)) {
            callBack?.invoke(true)
            return
        }
        dismissPrivacyDialog()
        val dialog = PrivacyProtocolDialog(activity, element)
        dialog.onLinkClicked {
            acceptProtocol(element) { agree ->
                if (agree) {
                    dialog.dismiss()
                    callBack?.invoke(true)
                } else {
                    // For the travel scene, a failed sign or a rejection also closes the calling
                    // activity.
                    if (sceneType == SceneType.TRAVEL) {
                        activity.finish()
                    }
                    callBack?.invoke(false)
                }
            }
        }
        dialog.onLeftClicked {
            callBack?.invoke(false)
            if (sceneType == SceneType.TRAVEL) {
                activity.finish()
            }
        }
        dialog.show()
        currentDialog = WeakReference(dialog)
    }

    /**
     * Clearing the reference afterwards means a second call is a no-op.
     */
    fun dismissPrivacyDialog() {
        currentDialog?.get()?.dismiss()
        currentDialog = null
    }

    /**
     * Fetches all agreements and then either starts the platform chain or shows the requested
     * scene. The work is done in onFinish, where a null model is handled like an empty list. The
     * loading indicator is dismissed on every exit path.
     */
    fun fetchProtocol(
        activity: Activity,
        sceneType: SceneType,
        callBack: ((Boolean) -> Unit)? = null
    ) {
        protocolApi.fetchProtocols(object : HttpCallback2<PrivacyProtocolModel>() {
            override fun onSuccess(model: PrivacyProtocolModel?) {
            }

            override fun onFinish(model: PrivacyProtocolModel?) {
                super.onFinish(model)
                val list = model?.data
                if (list.isNullOrEmpty()) {
                    if (SceneType.PLATFORM != sceneType) {
                        EsToastHelper.show("系统繁忙，请稍后重试")
                    }
                    DialogHelper.dismissLoading()
                    return
                }
                // Latest protocol per scene name
                val elements = HashMap<String?, Protocol>()
                // Every returned element, not only the one kept per scene, is written to SceneType
                // and the database, so the cache reflects the full server list.
                for (element in list) {
                    elements[element.sceneName] = element
                    saveProtocolStatus(element)
                    ProtocolDatabase.saveProtocol(element)
                }
                var show = false
                // The platform request ignores callBack, and it never shows the busy toast when
                // the list lacks entries.
                if (sceneType.sceneName == SceneType.PLATFORM.sceneName) {
                    showAppPrivacyProtocol(
                        activity,
                        elements[SceneType.PLATFORM.sceneName],
                        elements[SceneType.CONCUR.sceneName],
                        elements[SceneType.DATA_FOREIGN.sceneName]
                    )
                } else {
                    val sceneElement = elements[sceneType.sceneName]
                    if (sceneElement != null) {
                        showPrivacyProtocol(activity, sceneType, callBack, sceneElement)
                        show = true
                    }
                }
                // A non-platform request whose scene is absent from a non-empty list is reported
                // with the same busy toast as an empty response.
                if (SceneType.PLATFORM != sceneType && !show) {
                    EsToastHelper.show("系统繁忙，请稍后重试")
                }
                DialogHelper.dismissLoading()
            }
        })
    }


    /**
     * Passes the caller only the entries whose status is "1". The list is empty, never null, when
     * the response has no data.
     */
    fun fetchProtocolList(callBack: ((ArrayList<Protocol>) -> Unit)) {
        protocolApi.fetchProtocols(object : HttpCallback2<PrivacyProtocolModel>() {
            override fun onSuccess(model: PrivacyProtocolModel?) {
                val elements = model?.data
                val blockProtocols = ArrayList<Protocol>()
                if (elements.isNullOrEmpty()) {
                    callBack.invoke(blockProtocols)
                    return
                }
                for (ele in elements) {
                    if (TextUtils.equals("1", ele.status) && TextUtils.equals(
                            "1", ele.status
                        )
                    ) {
                        blockProtocols.add(ele)
                    }
                }
                callBack.invoke(blockProtocols)
            }
        }, true)
    }

    /**
     * Sends the sign request and then updates local state. With an empty docId it returns without
     * ever invoking callBack, which leaves any waiting dialog open.
     */
    private fun acceptProtocol(element: Protocol, callBack: ((Boolean) -> Unit)?) {
        if (TextUtils.isEmpty(element.docId)) {
            return
        }
        protocolApi.signProtocol(element, object : HttpCallback2<BaseResult>() {
            override fun onSuccess(model: BaseResult?) {
            }

            override fun onFinish(model: BaseResult?) {
                super.onFinish(model)
                if (model != null && model.isSuccess) {
                    // callBack runs before the status is set to "1" and persisted, so code inside
                    // it still sees the old status on element.
                    callBack?.invoke(true)
                    element.status = "1"
                    saveProtocolStatus(element)
                    ProtocolDatabase.updateProtocol(element)
                } else {
                    callBack?.invoke(false)
                    EsToastHelper.show("系统繁忙，请稍后重试")
                }
            }

        })
    }

    /**
     * Revokes a non-platform agreement; the platform scene and entries without a docId are ignored
     * and callBack is not called.
     */
    fun withdrawProtocol(element: Protocol, callBack: ((Boolean) -> Unit)?) {
        if (TextUtils.equals(SceneType.PLATFORM.sceneName, element.sceneName)) {
            return
        }
        if (TextUtils.isEmpty(element.docId)) {
            return
        }
        protocolApi.revokeProtocol(element, object : HttpCallback2<BaseResult>() {
            override fun onSuccess(model: BaseResult?) {
            }

            override fun onFinish(model: BaseResult?) {
                super.onFinish(model)
                if (model != null && model.isSuccess) {
                    // Unlike acceptProtocol, the revoked status "0" is saved and persisted before
                    // callBack runs.
                    element.status = "0"
                    saveProtocolStatus(element)
                    ProtocolDatabase.updateProtocol(element)
                    callBack?.invoke(true)
                } else {
                    EsToastHelper.show("系统繁忙，请稍后重试")
                    callBack?.invoke(false)
                }
            }
        })
    }

    // Keeps the accepted docId on the matching scene, or clears it when not accepted
    private fun saveProtocolStatus(element: Protocol) {
        // Example: a concur element with status "1" and docId "D7" sets CONCUR.docId to "D7"; with
        // status "0" it sets it to "". APP_GLOBAL and SCENE_RECONFIRM have no branch and are never
        // changed here.
        val status = if (TextUtils.equals("1", element.status)) element.docId else ""
        if (element.sceneName == SceneType.PLATFORM.sceneName) {
            SceneType.PLATFORM.docId = status
        } else if (element.sceneName == SceneType.TRAVEL.sceneName) {
            SceneType.TRAVEL.docId = status
        } else if (element.sceneName == SceneType.DRIVER.sceneName) {
            SceneType.DRIVER.docId = status
        } else if (element.sceneName == SceneType.FEE_CONTROL.sceneName) {
            SceneType.FEE_CONTROL.docId = status
        } else if (element.sceneName == SceneType.CONCUR.sceneName) {
            SceneType.CONCUR.docId = status
        } else if (element.sceneName == SceneType.DATA_FOREIGN.sceneName) {
            SceneType.DATA_FOREIGN.docId = status
        }
    }

    fun getPlatformDocId(): String {
        // Returns "" when the platform docId is null or empty.
        return if (!TextUtils.isEmpty(SceneType.PLATFORM.docId)) SceneType.PLATFORM.docId!! else ""
    }

    fun getPrivacyLinkUrl(): String {
        // Prefers the link from the cached platform entry and uses the built-in address only when
        // none is stored.
        val element = ProtocolDatabase.getInstance().findProtocol(SceneType.PLATFORM.sceneName)
        if (element != null && !TextUtils.isEmpty(element.linkUrl)) {
            return element.linkUrl
        }
        return "https://page.example/driver-activity-biz/policy-agreement/index.html?mode=2&bc_appid=APP_ID_PLACEHOLDER&bc_scene=app&lang=zh-CN"
    }

    fun getAppLinkUrl(): String {
        val element =
            ProtocolDatabase.getInstance().findProtocol(SceneType.APP_GLOBAL.sceneName)
        if (element != null && !TextUtils.isEmpty(element.linkUrl)) {
            return element.linkUrl
        }
        // Falls back to the bundled link resource with the running app version appended as the
        // appversion parameter.
        return ResourceUtil.getString(R.string.law_notice_link_url) +
                "&appversion=" + AppInfoUtil.getAppVersion(EsActivityManager.getInstance().application)
    }

    /**
     * Built only from resources; no cached entry is consulted.
     */
    fun getLoginLinkUrl(): String {
        return ResourceUtil.getString(R.string.login_law_notice_link_url) +
                "&appversion=" + AppInfoUtil.getAppVersion(EsActivityManager.getInstance().application)
    }

    /**
     * docId is mutable and shared across the whole process. PLATFORM and APP_GLOBAL start from the
     * constants above and the rest start empty, and saveProtocolStatus overwrites them with the
     * accepted id or "".
     */
    enum class SceneType(val sceneName: String, var docId: String? = null) {
        PLATFORM("platform", PLATFORM_DOC_ID.toString()),
        APP_GLOBAL("app_global", APP_GLOBAL_DOC_ID.toString()),
        TRAVEL("business_travel", ""),
        DRIVER("substitute_driver", ""),
        FEE_CONTROL("fee_control", ""),
        CONCUR("concur", ""),
        DATA_FOREIGN("data_foreign", ""),
        SCENE_RECONFIRM("scene_reconfirm", "")
    }

}
