/*
 * Builds a vertical list with one SafetyCheckButton per emergency contact and forwards taps to two
 * listeners set from outside. setUpView rebuilds every row from scratch. showCheckBox and
 * hideCheckBox switch checkbox visibility on the existing rows and remember it in mShowCheckBox,
 * so later rebuilds keep it. This class sets a row's checked state only while building it; the
 * click listener receives the wanted state and must apply it itself.
 */
package com.didi.sdk.safety.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.sdk.safety.alarm.EmergencyContacter;

import java.util.List;

/**
 * 紧急联系人列表：每人一行 SafetyCheckButton。点一行把该联系人和想要的勾选状态交给点击监听，
 * 长按交给长按监听（编辑、删除）。
 */
public class SafetyDContacterView extends LinearLayout {

    public interface EmergencyContactChanged {
        void contactChanged(SafetyCheckButton button, EmergencyContacter contacter, boolean isChecked);
    }

    public interface ContactLongClickListener {
        void onLongClick(SafetyCheckButton button, EmergencyContacter contacter);
    }

    private EmergencyContactChanged mClickListener;
    private ContactLongClickListener mLongClickListener;
    /**
     * Defaults to false, so rows built before any showCheckBox call hide their checkbox.
     */
    private boolean mShowCheckBox;

    public SafetyDContacterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(EmergencyContactChanged listener) {
        mClickListener = listener;
    }

    public void setOnItemLongClickListener(ContactLongClickListener listener) {
        mLongClickListener = listener;
    }

    /** 按列表重建各行；showCheck 为 true 时勾选框显示各人是否自动分享。 */
    public void setUpView(List<EmergencyContacter> contacters, boolean showCheck) {
        // Clearing first makes repeated calls replace the rows instead of appending to them; a
        // null list therefore leaves the view empty.
        removeAllViews();
        if (contacters == null) {
            return;
        }
        for (final EmergencyContacter contacter : contacters) {
            final SafetyCheckButton button = new SafetyCheckButton(getContext());
            // Country code and number are joined with no separator between them.
            button.setContact(contacter.name, contacter.countryCode + contacter.phone);
            // With showCheck false every row starts unchecked, whatever isAuto says.
            button.setChecked(showCheck && contacter.isAuto);
            button.setCheckBoxVisible(mShowCheckBox);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        // Passes the opposite of the current state, which is the state the tap
                        // asks for; changing the row's state is left to the listener.
                        mClickListener.contactChanged(button, contacter, !button.isChecked());
                    }
                }
            });
            button.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongClickListener != null) {
                        mLongClickListener.onLongClick(button, contacter);
                    }
                    // Returning true consumes the long press even when no listener is set, so the
                    // click does not also fire.
                    return true;
                }
            });
            addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void showCheckBox() {
        setCheckBoxVisible(true);
    }

    public void hideCheckBox() {
        setCheckBoxVisible(false);
    }

    private void setCheckBoxVisible(boolean visible) {
        // Storing the flag before the loop lets rows created by a later setUpView pick up the same
        // visibility.
        mShowCheckBox = visible;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SafetyCheckButton) {
                ((SafetyCheckButton) getChildAt(i)).setCheckBoxVisible(visible);
            }
        }
    }
}
