/*
 * Shows one way-point row and keeps its WayPointDataPair in step with what the user picks. bind
 * loads a pair and fills in the city and address text. setCity and setAddress then write into that
 * same pair object, so anyone holding the pair, such as the header's list, sees the changes. The
 * muted flag lets code set the address text without the watcher treating it as typing. The city
 * field and the address field swap visibility to switch between city entry and address entry.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.sdk.address.R
import com.sdk.address.waypointV6.listener.WayPointTextListener
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.city.RpcCity

/**
 * 途经点页的一行：城市和地址输入。点城市切到城市输入，选了城市或地址后回到地址输入；
 * 两个输入框的文字变化都交给 WayPointTextListener，并带上这一行。
 */
class WayPointCityAndAddressContainerV6 : FrameLayout {

    /**
     * Only bind replaces this pair; the other setters change it in place.
     */
    var dataPair: WayPointDataPair = WayPointDataPair()
        private set

    /**
     * Read from the pair on each access, so it follows whatever bind loaded; type 2 marks the
     * destination row.
     */
    val addressType: Int
        get() = dataPair.addressType

    var textListener: WayPointTextListener? = null

    private lateinit var lineLayout: WayPointCityAndAddressLinerLayoutV6
    private lateinit var cityView: TextView
    private lateinit var cityInput: EditText
    private lateinit var addressInput: EditText

    /** 程序写入地址时不通知监听器 */
    private var muted = false

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.way_point_city_and_address_item_v6, this)
        lineLayout = findViewById(R.id.way_point_item_line_v6)
        cityView = findViewById(R.id.way_point_item_city_v6)
        cityInput = findViewById(R.id.way_point_item_city_input_v6)
        addressInput = findViewById(R.id.way_point_item_address_input_v6)
        // The city watcher is never muted; the header acts on it only while the row is in city
        // input mode.
        cityInput.addTextChangedListener(object : SimpleWatcher() {
            override fun afterTextChanged(s: Editable) {
                textListener?.onTextChanged(s, this@WayPointCityAndAddressContainerV6)
            }
        })
        addressInput.addTextChangedListener(object : SimpleWatcher() {
            override fun afterTextChanged(s: Editable) {
                // muted is set around the programmatic writes in bind and setAddress, so loading a
                // pair neither clears its place nor starts a search.
                if (muted) {
                    return
                }
                // When the text becomes empty, the listener is first told to drop the place and
                // then still receives the empty text as a change.
                if (s.isEmpty()) {
                    textListener?.onClear(this@WayPointCityAndAddressContainerV6)
                }
                textListener?.onAfterTextChanged(s, this@WayPointCityAndAddressContainerV6)
            }
        })
    }

    /** 显示这一项：城市取它自己的，没有时取地点所在城市或 defaultCity。 */
    fun bind(pair: WayPointDataPair, defaultCity: RpcCity?, drawLine: Boolean) {
        dataPair = pair
        lineLayout.setAddressType(pair.addressType)
        lineLayout.setDrawLine(drawLine)
        // Type 2 rows get the destination hint; all other rows get the way-point hint.
        addressInput.setHint(if (pair.addressType == 2) R.string.way_point_end_hint_v6 else R.string.way_point_address_hint_v6)
        val poiInfo = pair.rpcPoi?.base_info
        // The city comes from the pair's own city, else from one built from the place's city id,
        // name and coordinates, else from defaultCity; setCity then saves a built or default city
        // into the pair.
        val city = pair.rpcCity ?: if (poiInfo != null) RpcCity().apply {
            cityId = poiInfo.city_id
            name = poiInfo.city_name
            lat = poiInfo.lat
            lng = poiInfo.lng
        } else defaultCity
        // If no source gives a city, the city label keeps its previous text and the pair's city
        // stays null.
        if (city != null) {
            setCity(city, true)
        }
        // Muted because an empty name would otherwise fire onClear and null the pair's place, and
        // any name would start a search.
        muted = true
        addressInput.setText(poiInfo?.displayname ?: "")
        muted = false
    }

    fun getSearchCityEditTextErasable(): EditText = cityInput

    fun getSearchAddressEditTextErasable(): EditText = addressInput

    fun getCityView(): TextView = cityView

    fun isCityInput(): Boolean = cityInput.visibility == View.VISIBLE

    /**
     * False when no place is set, or when the model's own check finds its base info empty.
     */
    fun hasAddress(): Boolean = dataPair.rpcPoi?.isBaseInforNotEmpty == true

    /** 写入地址框；selectAll 为 true 时光标放到末尾。 */
    fun setAddressText(text: String?, selectAll: Boolean) {
        // Not muted, so this write reaches the listener like typing: empty text clears the pair's
        // place, and any text starts a search if this is the current row.
        addressInput.setText(text ?: "")
        if (selectAll) {
            addressInput.setSelection(addressInput.text.length)
        }
    }

    /** 按地址框当前的文字重新搜索。 */
    fun startSearch() {
        // Bypasses muted and sends the current text straight to the listener, even if the text has
        // not changed.
        textListener?.onAfterTextChanged(addressInput.text, this)
    }

    fun focusAddressInput() {
        addressInput.requestFocus()
    }

    /** 记下这一项的城市；showName 为 true 时城市名显示出来。 */
    fun setCity(city: RpcCity, showName: Boolean) {
        // The city is always stored; when showName is false, only the label keeps its old text.
        dataPair.rpcCity = city
        if (showName) {
            cityView.text = city.name
        }
    }

    fun switchToCityInput() {
        addressInput.visibility = View.GONE
        cityInput.visibility = View.VISIBLE
        // The focus moves to the city field, so the address field loses it.
        cityInput.requestFocus()
    }

    fun switchToAddressInput() {
        // Hiding the city field before clearing it means the watcher event for the empty text
        // arrives after isCityInput has become false, so the header does not filter cities with an
        // empty query.
        cityInput.visibility = View.GONE
        cityInput.setText("")
        addressInput.visibility = View.VISIBLE
        addressInput.requestFocus()
    }

    /** 选中地址：address 为最终地点，search 为用户选中的原始地点。 */
    fun setAddress(address: RpcPoi?, operation: String?, search: RpcPoi?) {
        // Keeps both the chosen place and the original search result; setting isEditing to false
        // marks the row as done.
        dataPair.rpcPoi = address
        dataPair.originRpcPoi = search
        dataPair.isEditing = false
        // Muted for the same reason as in bind: the new name must not look like typing and restart
        // a search.
        muted = true
        addressInput.setText(address?.base_info?.displayname ?: "")
        muted = false
    }

    fun setAddressSourceType(sourceType: Int) {
        dataPair.sourceType = sourceType
    }

    private abstract class SimpleWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
}
