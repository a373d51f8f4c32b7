/*
 * Builds the remark block: a flow layout of selectable reason tags, a show-all control, two
 * required markers and a free-text note field. Tag selections go to the presenter. Every edit of
 * the note is clipped to the current length limit, saved trimmed into BudgetSession, and reported
 * to tracking once typing pauses. Height is a round trip: the flow layout reports its two-line
 * height to the presenter, which publishes it, and the event returns into setFlowLayoutHeight.
 */
package com.didi.es.comp.compremark.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.bugdetcenter.flowlayout.FlowLayout;
import com.didi.es.biz.bugdetcenter.flowlayout.TagAdapter;
import com.didi.es.biz.bugdetcenter.flowlayout.TagFlowLayout;
import com.didi.es.biz.bugdetcenter.model.RemarkMemberModel;
import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.comp.compremark.RemarkContract;
import com.didi.es.data.BudgetSession;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.List;
import java.util.Set;

/**
 * 预定页的备注View
 */

public class RemarkView extends LinearLayout implements RemarkContract.RemarkViewContract {

    private EditText noteEditText;
    private TextView reasonMustTag;
    private TextView remarkMustTag;
    private BudgetSession remarkStore;
    private RemarkContract.RemarkBasePresenter presenter;
    private ComponentContext component;
    private TagFlowLayout memberList;
    private RelativeLayout showAllLayout;
    /**
     * Becomes true on the first setFlowLayoutHeight call and is never reset here, so only the
     * first reported height is applied.
     */
    public boolean heightApplied = false;
    private Handler handler;
    /**
     * Limit used until setRemarkMembers supplies the configured one.
     */
    private int maxNoteLength = 30;
    private TagAdapter<RemarkMemberModel> memberAdapter;

    /**
     * Serves both as the single-select cap and as the message code for delayed note reports.
     */
    private static final int FLAG_ONE = 1;

    /**
     * Skips initViews, so every child view field stays null.
     */
    public RemarkView(Context context) {
        super(context);
    }

    public RemarkView(ComponentContext componentContext) {
        super(componentContext.context);
        this.component = componentContext;
        initViews(componentContext.context);
    }

    @Override
    public void setPresenter(RemarkContract.RemarkBasePresenter presenter) {
        this.presenter = presenter;
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        // Inflates into this layout itself, so the ids below are found among its own children.
        LayoutInflater.from(context).inflate(R.layout.componet_remark_layout, this);

        memberList = findViewById(R.id.remark_member_list);
        reasonMustTag = findViewById(R.id.is_must);
        remarkMustTag = findViewById(R.id.is_remark_must);
        showAllLayout = findViewById(R.id.show_all);
        noteEditText = findViewById(R.id.reason);

        showAllLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("es_isremark_all_ck");
                // Expands the list to wrap all tags and removes the control, undoing the clipped
                // height set by setFlowLayoutHeight.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) memberList.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                memberList.setLayoutParams(layoutParams);
                showAllLayout.setVisibility(View.GONE);
            }
        });

        memberList.set2LineHeighListener(new FlowLayout.TwoLineHeightListener() {
            @Override
            public void onHeightMeasured(int height) {
                presenter.onRemarkHeightChanged(height);
            }
        });

        noteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text rather than s. After a truncating setText, the
                // value stored below therefore matches what is shown.
                Editable editable = noteEditText.getText();
                int len = editable.length();

                // Clips over-long input. With a limit of 30 and a paste reaching 35 characters,
                // only the first 30 stay, the cursor goes to the old selection end capped at 30,
                // and a toast states the limit. The setText call fires this watcher again, but the
                // text is then within the limit, so it is not clipped twice.
                if (len > maxNoteLength) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String text = editable.toString();
                    String newStr = text.substring(0, maxNoteLength);
                    noteEditText.setText(newStr);
                    editable = noteEditText.getText();

                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }

                    Selection.setSelection(editable, selEndIndex);
                    EsToastHelper.showToast(ResourceUtil.getString(R.string.remark_reason_toast_limit_size, maxNoteLength));
                }

                if (remarkStore == null) {
                    remarkStore = BudgetSession.getInstance();
                }

                // The session keeps the trimmed note, while the delayed report below gets the
                // untrimmed text.
                if (editable != null) {
                    //保存用户输入的备注
                    remarkStore.setRemarkNote(editable.toString().trim());
                } else {
                    remarkStore.setRemarkNote("");
                }

                scheduleNoteReport(noteEditText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Bound to the main looper, so delayed reports are handled on the UI thread. Only FLAG_ONE
        // messages are tracked.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String desc = (String) msg.obj;
                if (msg.what == FLAG_ONE) {
                    EventTracker.trackEventWithParam("es_use_reason_done", "note_desc", desc);
                }
            }
        };
    }

    // 输入停止1.5秒后再上报备注内容
    private void scheduleNoteReport(String desc) {
        // Dropping the pending message debounces reports. Edits at 0 s and 1 s produce a single
        // report at 2.5 s carrying the later text.
        handler.removeMessages(FLAG_ONE);
        Message message = Message.obtain();
        message.obj = desc;
        message.what = FLAG_ONE;
        handler.sendMessageDelayed(message, 1500);
    }

    @Override
    public void setFlowLayoutHeight(Integer height) {
        // Only the first call takes effect. It shows the show-all control and fixes the list to
        // the given height, hiding the remaining tags until the list is expanded.
        if (!heightApplied) {
            showAllLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) memberList.getLayoutParams();
            layoutParams.height = height;
            memberList.setLayoutParams(layoutParams);
            heightApplied = true;
        }
    }

    @Override
    public String getRemarkNote() {
        // Returns the raw, untrimmed field text, or an empty string if the field was never
        // created.
        if (noteEditText != null) {
            return noteEditText.getText().toString();
        } else {
            return "";
        }
    }

    @Override
    public void setRemarkNote(String remark) {
        // Null or empty input leaves whatever the field already holds.
        if (remark != null && remark.length() > 0) {
            noteEditText.setText(remark);
        }
    }

    @Override
    public void setRemarkHint(String hint) {
        if (!StringUtils2.isEmpty(hint)) {
            noteEditText.setHint(hint);
        }
    }

    @Override
    public void setRemarkMembers(final List<RemarkMemberModel> remarkList, boolean multi, int maxNoteLength) {
        // Single choice caps selection at one. In multi mode no cap is set here, so whatever the
        // flow layout already had stays.
        if (!multi) {
            memberList.setMaxSelectCount(FLAG_ONE);
        }

        memberList.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                presenter.onSelectionChanged(selectPosSet);
            }
        });

        memberAdapter = new TagAdapter<RemarkMemberModel>(remarkList) {
            @Override
            public View getView(FlowLayout parent, int position, RemarkMemberModel remarkMemberModel) {
                TextView tv = (TextView) LayoutInflater.from(component.context).
                        inflate(R.layout.budget_center_remark_item, memberList, false);
                tv.setText(remarkMemberModel.getUse_reason());

                // A non-zero isSelected only marks the tag view with an empty-string tag.
                // isSelected below always returns false, so the adapter preselects nothing.
                if (remarkMemberModel.getIsSelected() != 0) {
                    tv.setTag("");
                }

                return tv;
            }

            @Override
            public boolean isSelected(int position, RemarkMemberModel o) {
                return false;
            }
        };
        // Stored before any note is written, so the watcher clips later text to this limit. The
        // hint is reset to the limit message, which a later setRemarkHint can replace.
        this.maxNoteLength = maxNoteLength;
        SpannableString ss = new SpannableString(ResourceUtil.getString(R.string.remark_reason_limit_size, maxNoteLength));
        noteEditText.setHint(ss);
        memberList.setAdapter(memberAdapter);
        memberList.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                EventTracker.trackEvent("es_isremark_ck");
                // The hint is swapped on tap only when DNLHelper is enabled and the member has a
                // non-empty hint.
                if (DNLHelper.getInstance().isEnabled() && remarkList.get(position) != null && !StringUtils2.isEmpty(remarkList.get(position).getHint())) {
                    RemarkView.this.setRemarkHint(remarkList.get(position).getHint());
                }
                TraceLogger.log("RemarkPresenter",
                        "remarkClick", ";selectedRemarkName:" + remarkList.get(position).getUse_reason()
                                + ";isRequiredNote:" + remarkList.get(position).getDetail());
                return true;
            }
        });
    }

    @Override
    public void setIsMustText(Boolean mustReason) {
        // A required note shows an empty marker; otherwise the marker reads the optional-fill
        // string.
        if (mustReason) {
            remarkMustTag.setText("");
        } else {
            remarkMustTag.setText(R.string.reimbursement_optional_fill);
        }
    }

    @Override
    public void setReasonIsMustText(Boolean mustRemark) {
        // Same rule for the reason marker, driven by whether a detail "0" member was chosen.
        if (mustRemark) {
            reasonMustTag.setText("");
        } else {
            reasonMustTag.setText(R.string.reimbursement_optional_fill);
        }
    }

    @Override
    public View getView() {
        return this;
    }

}
