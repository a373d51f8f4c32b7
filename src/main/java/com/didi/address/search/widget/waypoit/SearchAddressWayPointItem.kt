/*
 * Runs one input row of a route address list (start, end or way point) and passes what the user
 * types to a shared SearchAddressViewModel. The constructors inflate the layout and wire the key,
 * clear and editor listeners. bindViewModel must run before any input event reaches the row. bind
 * then fills the text, reattaches the text watcher, styles the row by type and attaches the focus
 * listener. The fields editing, wayPointInfo, addressType and indexOfContainer hold the row's
 * state and are sent with every view model call.
 */
package com.didi.address.search.widget.waypoit

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.didi.address.R
import com.didi.address.search.viewmodel.SearchAddressViewModel
import com.didi.address.util.ClickGuard
import com.didi.address.widget.EditTextErasable
import com.sdk.poibase.model.RpcPoiBaseInfo
import kotlinx.android.synthetic.main.address_search_way_point_item.view.*

class SearchAddressWayPointItem : FrameLayout {

    companion object {
        const val TAG = "SearchAddressWayPointItem"
    }

    // The listeners are kept as fields so that detachListeners removes the same watcher instance
    // bind added; addTextChangedListener stacks, so repeated bind calls would otherwise report
    // each change several times.
    private val textWatcher: TextWatcher = InputTextWatcher()
    private val keyListener: OnKeyListener = KeyListener()
    private val focusChangeListener: OnFocusChangeListener = FocusListener()
    private val editorActionListener: TextView.OnEditorActionListener = EditorActionListener()

    // The container supplies this listener; an icon click passes this row and indexOfContainer to
    // it.
    private var deleteListener: SearchAddressWayPointContainer.OnDeleteListener? = null

    // This must be set through bindViewModel before any focus, search, typing, delete key or clear
    // event arrives, because FocusListener and EditorActionListener read it with no null check.
    private lateinit var mViewModel: SearchAddressViewModel

    // This is sent to the view model and the delete listener; only setWayPointHint changes it, and
    // only for positive indexes.
    var indexOfContainer: Int = 1
    // It stays 0 until bind runs with isDecorView and a positive type; bind's cases treat 1 as
    // start, 2 as end and 5 as way point.
    var addressType: Int = 0
    var wayPointInfo: RpcPoiBaseInfo? = null
    // True means the text does not yet match a resolved point; setData, the text watcher and the
    // delete key set it.
    var editing: Boolean = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.address_search_way_point_item, this)
        // The click only has an effect while the icon is enabled, and bind disables it for start
        // and end rows.
        icon_way_point_search.setOnClickListener { deleteListener?.onWayPointDelete(this, indexOfContainer) }
        input_way_point.setOnKeyListener(keyListener)
        input_way_point.setClearListener(object : EditTextErasable.ClearClickListener {
            override fun onClearClick() {
                mViewModel?.setWayPointByName(input_way_point.text?.trim()?.toString())
            }
        })
        input_way_point.setHideClearIcon(true)
        input_way_point.setOnEditorActionListener(editorActionListener)
    }

    fun bindViewModel(fragment: Fragment) {
        mViewModel = ViewModelProviders.of(fragment).get(SearchAddressViewModel::class.java)
    }

    // Only bind calls this, after detaching the watcher, so the setText calls here never reach the
    // view model.
    private fun setData(info: RpcPoiBaseInfo?) {
        wayPointInfo = info
        if (info == null) {
            editing = true
            input_way_point.setText("")
        } else {
            if (info.displayname.isNullOrEmpty()) {
                input_way_point.setText("")
            } else {
                input_way_point.setText(info.displayname)
            }
            // The point counts as resolved only when both coordinates are non-zero. For example,
            // lat 30.5 and lng 104.0 or lat -33.9 and lng -70.6 give false, while lat 0 or lng 0
            // leaves the item editing.
            editing = !((info.lat > 0 || info.lat < 0) && (info.lng > 0 || info.lng < 0))
        }
    }

    // Detaching first keeps setData's text change away from the watcher and the focus listener.
    // Types other than 1, 2 and 5, or rows that are not decor views, keep their earlier hint and
    // icon.
    fun bind(info: RpcPoiBaseInfo?, type: Int, wayPointIndex: Int = 0, isDecorView: Boolean = false) {
        detachListeners()
        setData(info)
        setClearIconVisible(false)
        input_way_point.addTextChangedListener(textWatcher)
        if (isDecorView && type > 0) {
            addressType = type
            when (type) {
                // start
                1 -> {
                    input_way_point.hint = resources.getString(R.string.address_search_start)
                    icon_way_point_search.isEnabled = false
                    icon_way_point_search.setImageResource(R.drawable.address_search_start)
                    // Only the start row hides the connecting line.
                    way_point_line.visibility = View.GONE
                }
                // end
                2 -> {
                    input_way_point.hint = resources.getString(R.string.address_search_end)
                    icon_way_point_search.isEnabled = false
                    icon_way_point_search.setImageResource(R.drawable.poi_one_address_search_end)
                }
                // way point
                5 -> {
                    setWayPointHint(wayPointIndex)
                    icon_way_point_search.isEnabled = true
                    icon_way_point_search.setImageResource(R.drawable.address_search_way_point_delete_icon)
                }
                else -> {}
            }
        }
        // The focus listener is attached in a posted runnable, so focus changes that happen during
        // this bind do not reset the search input.
        post { input_way_point.onFocusChangeListener = focusChangeListener }
    }

    // With a wayPointList of size 2 and index 2, the hint is the way-point string plus "2". With
    // size 1, or an empty or null list, it is the string alone. An index of 0 or less changes
    // nothing.
    fun setWayPointHint(wayPointIndex: Int) {
        if (wayPointIndex > 0) {
            indexOfContainer = wayPointIndex
            // the index is only shown when there is more than one way point
            input_way_point.hint = resources.getString(R.string.address_search_way_point) + if (mViewModel?.wayPointList.isNullOrEmpty()) "" else if (mViewModel?.wayPointList!!.size > 1) wayPointIndex else ""
        }
    }

    fun setOnDeleteListener(listener: SearchAddressWayPointContainer.OnDeleteListener) {
        deleteListener = listener
    }

    fun showKeyboard() {
        // Posting lets the focus request from requestInputFocus settle before the soft keyboard is
        // toggled.
        post { ClickGuard.toggleSoftInput(context, input_way_point) }
    }

    fun requestInputFocus() {
        input_way_point?.run {
            isFocusable = true
            isFocusableInTouchMode = true
            isCursorVisible = true
            requestFocus()
        }
    }

    private fun detachListeners() {
        input_way_point?.run {
            onFocusChangeListener = null
            removeTextChangedListener(textWatcher)
        }
    }

    fun setClearIconVisible(isVisible: Boolean) {
        input_way_point.setClearIconVisible(isVisible)
    }

    fun focusAndShowKeyboard() {
        requestInputFocus()
        showKeyboard()
    }

    // The cursor goes to the end. If the watcher is attached, this setText marks the row editing
    // and sends the query to the view model.
    fun setQuery(query: String) {
        input_way_point.setText(query)
        input_way_point.setSelection(query.length)
    }

    // A null wayPointInfo gives false: its poi_id check passes, but its null displayname never
    // equals the my-location string.
    fun isMyLocation(): Boolean {
        return ((wayPointInfo?.poi_id.isNullOrBlank())
                && wayPointInfo?.displayname == resources.getString(R.string.address_my_location))
    }

    private inner class InputTextWatcher : TextWatcher {
        var beforeLength = 0
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            beforeLength = s.length
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            val text = s.toString()
            // Every text change, setQuery included, sets editing before reporting, so
            // setSearchInput always receives true here.
            editing = true
            mViewModel?.run {
                setSearchInput(text, addressType, indexOfContainer, editing)
                setWayPointByName(input_way_point.text?.trim()?.toString())
            }
        }
    }

    private inner class KeyListener : OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returning false lets the edit text still handle the delete, so the trimmed text sent
            // here is read before that handling.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                editing = true
                mViewModel?.setWayPointByName(input_way_point.text?.trim()?.toString())
            }
            return false
        }
    }

    private inner class FocusListener : OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            // Gaining focus sends an empty query with editing true, while losing focus does
            // nothing.
            if (hasFocus) mViewModel.setSearchInput("", addressType, indexOfContainer, true)
        }
    }

    private inner class EditorActionListener : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // A search action starts the search, toggles the keyboard and records the typed text
            // with the "search" action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mViewModel.scheduleSearch(input_way_point.text?.toString())
                context?.let { ClickGuard.toggleSoftInput(it, v) }
                val input = input_way_point.text
                if (input != null) {
                    mViewModel.sendRecAction(input.toString(), "search")
                }
            }
            // Returning true for every action id also consumes non-search actions, which have no
            // other effect.
            return true
        }
    }
}
