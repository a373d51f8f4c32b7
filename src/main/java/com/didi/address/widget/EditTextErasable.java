/*
 * Search-style text field that shows a clear icon as its right compound drawable while it has
 * focus and holds text, erases its text when that icon is tapped, closes the soft keyboard on the
 * search action and can play a horizontal shake. initView registers the view as its own focus,
 * text and editor-action listener, so focus changes and edits drive setClearIconVisible.
 * onTouchEvent reads the icon's visible flag to decide whether a tap can land on it. When
 * hideClearIcon is set, setClearIconVisible only clears that flag and leaves the compound
 * drawables as they are.
 */
package com.didi.address.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.didi.address.R;

/**
 * 带清除按钮的EditText控件
 */
public class EditTextErasable extends AppCompatEditText implements TextWatcher,
        View.OnFocusChangeListener, TextView.OnEditorActionListener {
    /**
     * Loaded and sized once in initView; onTouchEvent checks its visible flag, not whether it is
     * currently attached as a drawable.
     */
    private Drawable clearIcon; // 删除按钮的引用
    /**
     * Read on each later setClearIconVisible call, so setting it does not detach an icon that is
     * already showing.
     */
    private boolean hideClearIcon;
    public boolean getHideClearIcon() {
        return hideClearIcon;
    }
    public void setHideClearIcon(boolean hide) {
        hideClearIcon = hide;
    }
    
    public EditTextErasable(Context context) {
        this(context, null);
    }

    public EditTextErasable(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * Every constructor ends here; the two-argument form passes the platform editTextStyle
     * attribute so the field keeps normal EditText styling.
     */
    public EditTextErasable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Optional; told about an icon tap just before the text is cleared.
     */
    private ClearClickListener clearListener = null;

    public interface ClearClickListener {
        void onClearClick();
    }

    public void setClearListener(ClearClickListener listener) {
        this.clearListener = listener;
    }

    /**
     * 获取清除按钮距离右侧的间距
     *
     * @return 清除按钮距离右侧的间距
     */
    private int getDeletePaddingRight() {
        // 13 dp in pixels using the system display density, e.g. 13 * 2.0 = 26 px on a density-2
        // screen.
        return Math.round(13
                * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 初始化界面：获取删除按钮的Drawable并设置其大小；设置删除按钮的padding；设置默认清除按钮不可见；并设置必要的事件监听器
     */
    private void initView() {
        // Added on top of whatever right padding the style already set, so text stops short of the
        // icon.
        int paddingRight = getDeletePaddingRight();

        // 初始化EditText content区域的padding
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight()
                + paddingRight, getPaddingBottom());

        // 获取右侧删除按钮的Drawable并设置其大小
        clearIcon = getResources().getDrawable(R.drawable.address_search_delete_icon);
        // setCompoundDrawables draws with the drawable's current bounds, so they must be set
        // before the icon is attached.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());

        // 设置输入法动作为搜索，这样输入法会显示搜索按钮
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // 默认清除按钮不可见
        setClearIconVisible(false);
        // 设置输入框焦点改变事件监听
        setOnFocusChangeListener(this);
        // 设置输入框输入变化事件监听
        addTextChangedListener(this);
        // Routes the keyboard's search key to onEditorAction.
        setOnEditorActionListener(this);
    }

    /**
     * 判断用户点击是否在清除按钮区域内
     *
     * @param event
     *            MotionEvent
     * @return true:是；false：否
     */
    private boolean isInClearIconArea(MotionEvent event) {
        int endPadding = getDeletePaddingRight();
        int rightIconLength = clearIcon.getIntrinsicWidth();

        return getRight() - (endPadding + rightIconLength * 3) < event.getX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        boolean flag = false;
        // A release counts as an icon tap when the icon is showing and x is right of width minus
        // right padding minus icon width, e.g. 600 - 60 - 40 gives x > 500; the right padding
        // already includes the gap added in initView.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()
                && event.getAction() == MotionEvent.ACTION_UP) {
            if (clearListener != null) {
                clearListener.onClearClick();
            }
            // While focused, this triggers onTextChanged, which hides the icon because the length
            // is now zero.
            setText("");
            flag = true;
        }
        // Other touches get normal EditText handling; if that throws IllegalArgumentException or
        // IndexOutOfBoundsException, the cursor moves to the end of the text and the event is
        // reported as consumed.
        try {
            if (!flag) {
                //调用父类方法让2个逻辑类共同生效
                return super.onTouchEvent(event);
            }
        }catch(IllegalArgumentException e){
            Selection.setSelection(getText(), getText().length());
            return true;
        }catch(IndexOutOfBoundsException e){
            Selection.setSelection(getText(), getText().length());
            return true;
        }
        // Icon taps end here as consumed, so the base view never sees that release.
        return true;
    }

    /**
     * 当输入框焦点发生变化的时候，判断里面字符串长度设置清除按钮是否显示
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the icon only when there is text; losing focus always hides it.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is handled: the keyboard is hidden and true returned; any other
        // action returns false so default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }

    /**
     * 设置清除按钮的显示与隐藏
     *
     * @param visible
     *            true：显示；false：隐藏
     */
    public void setClearIconVisible(boolean visible) {
        if (getHideClearIcon()) {
            clearIcon.setVisible(false, false);
            return;
        }
        // The left, top and bottom drawables are kept; only the right slot switches between the
        // icon and null.
        Drawable right = visible ? clearIcon : null;
        clearIcon.setVisible(visible, false);
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 已经获得焦点
        if (hasFocus()) {
            // Changes made while unfocused, such as setText from code, leave the icon as it is.
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置晃动动画
     */
    public void shake() {
        Animation shakeAnimation = createShakeAnimation(5);
        setAnimation(shakeAnimation);
    }

    /**
     * 晃动动画
     *
     * @param counts
     *            1秒钟晃动多少下
     */
    public static Animation createShakeAnimation(int counts) {
        // Goes from 0 to 10 px; CycleInterpolator turns that into a sine swing between -10 and +10
        // px, repeated counts times within the 1000 ms, so shake's 5 gives five swings.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
