/*
 * Shows an order's note as one tappable row. initViews binds the text view, and setNote or
 * updateNote store a name and description in a Note object and pick the text to show. A tap opens
 * NoteWebActivity from the host fragment with the current note. Callers set isMust and fromFlag,
 * which decide the placeholder text and whether validateNote demands a note name. updateNote
 * writes to noteTextView, so initViews must run before setNote, updateNote or setIsMust.
 */
package com.didi.biz.ui.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.biz.activity.NoteWebActivity;
import com.didi.biz.order.creator.FragmentBooking;
import com.didi.es.analytics.Analytics;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.psngr.R;

public class NoteSelectItemView extends com.didi.es.main.ui.view.BaseView {

    private TextView                        noteTextView;
    private Fragment                        fromFragment;
    /**
     * Created once in each constructor and then changed in place, so the object returned by
     * getNote reflects every later updateNote.
     */
    private final EOrderInfoModel.Note      note;
    private boolean                         isMust;

    private String                          orderId;
    private int                             fromFlag;

    /**
     * Each constructor sets the same defaults: a note is required, there is no order id, and
     * fromFlag is 1, which selects the required/optional placeholders.
     */
    public NoteSelectItemView(Context context) {
        super(context);
        note = new EOrderInfoModel.Note();
        isMust = true;
        orderId = "";
        fromFlag = 1;
    }

    public NoteSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        note = new EOrderInfoModel.Note();
        isMust = true;
        orderId = "";
        fromFlag = 1;
    }

    public NoteSelectItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        note = new EOrderInfoModel.Note();
        isMust = true;
        orderId = "";
        fromFlag = 1;
    }

    public void setIsMust(boolean isMust) {
        Logger.log("note is must=" + isMust);
        this.isMust = isMust;
        // Re-renders with the stored note so the placeholder switches between the required and
        // optional text.
        updateNote(note.getNoteName(), note.getNoteDesc());
    }

    public void setFromFragment(Fragment fromFragment) {
        this.fromFragment = fromFragment;
    }

    public void setFromFlag(int fromFlag) {
        this.fromFlag = fromFlag;
    }

    public String getNoteDesc() {
        return note.getNoteDesc();
    }

    public EOrderInfoModel.Note getNote() {
        return note;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setNote(final Intent intent) {
        // A null intent clears the note and shows a placeholder; a missing extra reaches
        // updateNote as null.
        if (intent == null) {
            updateNote("", "");
        } else {
            updateNote(intent.getStringExtra("noteName"),
                    intent.getStringExtra("noteDesc"));
        }
    }

    public void updateNote(String noteName, String noteDesc) {
        note.setNoteName(noteName);
        note.setNoteDesc(noteDesc);
        // The placeholder appears only when both fields are empty: fromFlag 1 picks the required
        // or optional text by isMust, and any other flag uses the generic text.
        if (StringUtils.isEmpty(note.getNoteName()) && StringUtils.isEmpty(note.getNoteDesc())) {
            if (fromFlag == 1) {
                if (isMust) {
                    noteTextView.setText(R.string.use_car_note_must);
                } else {
                    noteTextView.setText(R.string.use_car_note_option);
                }
            } else {
                noteTextView.setText(R.string.use_car_note);
            }
        } else {
            // The description follows after two spaces only when non-empty, e.g. name "Trip" and
            // desc "Visit" give "Trip  Visit", while name "Trip" alone gives "Trip".
            noteTextView.setText(note.getNoteName() +(StringUtils.isEmpty(noteDesc) ? "" : "  " + noteDesc));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.note_select_item_view;
    }

    @Override
    public void initViews() {
        noteTextView = (TextView) findViewById(R.id.noteTV);
    }

    public boolean validateNote(boolean isGotoInputPage) {
        // Returns false only when a note is required and the name is empty; a description alone
        // does not pass. With isGotoInputPage set, it also opens the note page with an empty order
        // id.
        if (isMust && (note == null || StringUtils.isEmpty(note.getNoteName()))) {
            if (isMust) {
                if (isGotoInputPage) {
                    NoteWebActivity.startMe(fromFragment, note.getNoteName(), note.getNoteDesc(),
                            fromFlag, "", fromFlag);
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // A fast repeat tap skips the page launch, but super.performClick still runs so other
        // click listeners fire.
        if (!ClickUtils.isFastDoubleClick()) {
            if (fromFragment != null && fromFragment instanceof FragmentBooking) {
                Analytics.trackEvent("zeusapp_x_reser_remark1_ck");
            }
            if (fromFragment != null) {
                NoteWebActivity.startMe(fromFragment, note.getNoteName(), note.getNoteDesc(),
                        fromFlag, orderId, fromFlag);
            }
        }
        return super.performClick();
    }

    public void initInflater() {
        // Restyles the row for an alternative layout: transparent rounded background, fixed height
        // from a dimension, wrap-content width, and no right arrow. The cast assumes noteLayout
        // sits in a RelativeLayout.
        RelativeLayout noteLayout = (RelativeLayout) findViewById(R.id.noteLayout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noteLayout
                .getLayoutParams();
        noteLayout.setBackgroundResource(R.drawable.common_btn_round_cornor_transparent_bg);
        params.height = getResources().getDimensionPixelSize(R.dimen.order_finish_layout_note_height);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        findViewById(R.id.rightArrowIV).setVisibility(GONE);
    }
}
