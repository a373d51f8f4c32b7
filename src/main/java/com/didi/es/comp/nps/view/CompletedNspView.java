/*
 * Displays a completed comment: the chosen emoticon's text with a matching icon above it, its
 * labels in a grid, and the written comment when there is one. showComments is the entry point; it
 * fills the views, sets a LabelAdapter over the label list, resizes the grid so every row shows,
 * and hides the whole view when given null. showComments, hideContent and showContent use the
 * views found in bindViews, so it must have run first. The presenter, questionnaire and click
 * hooks are left empty here.
 */
package com.didi.es.comp.nps.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.nps.presenter.NpsPresenterBase;
import com.didi.es.comp.nps.model.NpsCommentsModel;
import com.didi.es.comp.nps.model.NpsQuestionnaireModel;
import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CompletedNspView extends BaseView implements View.OnClickListener, NpsContentView {
    private TextView titleView;
    private TextView summaryView;
    private TextView emoticonView;
    private GridView labelGrid;

    protected ComponentContext component;

    public CompletedNspView(ComponentContext componentContext) {
        super(componentContext.context);
        this.component = componentContext;
    }

    /**
     * Starts empty so the adapter reports zero items; showComments replaces it with the model's
     * own list, not a copy.
     */
    private List<NpsQuestionnaireModel.NpsEmoticonLabel> labels = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.nps_comments_display_view;
    }

    @Override
    public void bindViews() {
        titleView = (TextView) findViewById(R.id.tvCmTitle);
        emoticonView = (TextView) findViewById(R.id.tvEmoticon);
        labelGrid = (GridView) findViewById(R.id.gvNpsTags);
        summaryView = (TextView) findViewById(R.id.tvSummry);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setPresenter(NpsPresenterBase npsPresenterBase) {

    }

    @Override
    public void setQuestionnaire(NpsQuestionnaireModel questionnaire) {

    }

    @Override
    public void showComments(NpsCommentsModel commentsModel) {
        if (commentsModel != null) {
            // Only the model is null-checked, so its data must be non-null here.
            emoticonView.setText(commentsModel.data.getFacialInfo());

            Drawable leftDrawable = getResources().getDrawable(getEmoticonDrawable(commentsModel.data.getFacialStatus()));
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // minimum width and height first.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            // The second slot is the top one, so the icon sits above the emoticon text.
            emoticonView.setCompoundDrawables(null, leftDrawable, null, null);
            if (commentsModel.data.getLabelInfos() != null && !commentsModel.data.getLabelInfos().isEmpty()) {
                labels = commentsModel.data.getLabelInfos();
                // A single label gets one column; otherwise the grid keeps the column count it
                // already has.
                if (labels.size() == 1) {
                    labelGrid.setNumColumns(1);
                }
                LabelAdapter labelAdapter = new LabelAdapter();
                labelGrid.setAdapter(labelAdapter);
                // Runs after setAdapter because it measures items through the grid's adapter.
                adjustGridHeight();
            }

            if (!TextUtils.isEmpty(commentsModel.data.getComment())) {
                summaryView.setVisibility(VISIBLE);
                summaryView.setBackgroundResource(R.drawable.nps_edit_text_round_bg);
                summaryView.setText(commentsModel.data.getComment());
            } else {
                summaryView.setVisibility(GONE);
            }
            setVisibility(VISIBLE);
            // showContent leaves summaryView alone, so the visibility chosen above stays.
            showContent();
        } else {
            this.setVisibility(View.GONE);
            hideContent();
        }
    }

    @Override
    public void onFailed() {
        this.setVisibility(GONE);
    }

    /**
     * Reads the outer labels field on each call, so it reflects whatever list showComments last
     * assigned.
     */
    public class LabelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item is inflated on every call; convertView is not reused.
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            View viewLabelItem = mInflater.inflate(R.layout.nps_emoticon_labels_item, null);
            TextView tvLabel = (TextView) viewLabelItem.findViewById(R.id.tvLabelText);
            NpsQuestionnaireModel.NpsEmoticonLabel label = labels.get(position);
            tvLabel.setTextColor(getContext().getResources().getColor(R.color.common_blue_btn_trigger_normal));
            tvLabel.setBackgroundResource(R.drawable.nps_emoticon_label_textview_selected_bg);

            tvLabel.setText(label.getValue());
            setLabelWidth(tvLabel);
            return viewLabelItem;
        }

        private void setLabelWidth(TextView tvLable) {
            if (getCount() == 1) {
                // The cast requires the label's parent in the item layout to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvLable.getLayoutParams();
                params.width = DensityUtils.dp2px(142.0F);
                tvLable.setLayoutParams(params);
            }
        }
    }


    /**
     * Separate from the model package's DialogWindowSize, with only its first three ids; from
     * returns LOW for any id other than 0, 1 or 2.
     */
    public enum DialogWindowSize {

        //窗口大小、评论页面
        LOW(0),
        MIDDLE(1),
        HIGH(2);


        public final int mId;

        private DialogWindowSize(int id) {
            mId = id;
        }

        public static CompletedNspView.DialogWindowSize from(int id) {
            CompletedNspView.DialogWindowSize ret = CompletedNspView.DialogWindowSize.LOW;
            CompletedNspView.DialogWindowSize[] orders = values();
            for (CompletedNspView.DialogWindowSize order : orders) {
                if (id == order.mId) {
                    ret = order;
                    break;
                }
            }
            return ret;
        }
    }


    /**
     * Sizes the grid for two columns: rows are count / 2, plus one for an odd count, each as tall
     * as the first item, with 10dp between rows. With 5 labels, 40px items and 10dp as 30px, 2
     * rows give 80, the odd count makes 3 rows and 120, and two gaps add 60, so 180. One label
     * gives one row and no gap.
     */
    public void adjustGridHeight() {
        if (labelGrid == null) {
            return;
        }

        ListAdapter adapter = labelGrid.getAdapter();
        if (adapter == null) {
            return;
        }

        int itemHeight = 0;
        int itemCount = adapter.getCount();
        if (itemCount < 1) {
            return;
        }
        // measure(0, 0) passes UNSPECIFIED specs, so the item reports its natural height; every
        // row is taken to match the first.
        View listItem = adapter.getView(0, null, labelGrid);
        listItem.measure(0, 0);
        itemHeight = listItem.getMeasuredHeight();

        int space = DensityUtils.dp2px(10.0F);
        int grideRows = itemCount / 2;
        int gridHeight = itemHeight * grideRows;
        if (itemCount % 2 != 0) {
            grideRows++;
            gridHeight += itemHeight;
        }
        gridHeight += space * (grideRows - 1);
        ViewGroup.LayoutParams layoutParams = labelGrid.getLayoutParams();
        layoutParams.height = gridHeight;
        labelGrid.setLayoutParams(layoutParams);
    }

    /**
     * Hides all three content views; the root view's visibility is set separately by the caller.
     */
    public void hideContent() {
        summaryView.setVisibility(GONE);
        labelGrid.setVisibility(GONE);
        emoticonView.setVisibility(GONE);
    }

    public void showContent() {
        labelGrid.setVisibility(VISIBLE);
        emoticonView.setVisibility(VISIBLE);
    }

    //根据表情状态选择图标
    private int getEmoticonDrawable(int emotic){
        // Status 1 picks emoji2, 2 picks emoji3, and any other value, including 0 or negatives,
        // falls back to emoji1.
        int emoticonResId = R.drawable.nps_emoji1_16;
        if (emotic == 1) {
            emoticonResId = R.drawable.nps_emoji2_16;
        } else if (emotic == 2) {
            emoticonResId = R.drawable.nps_emoji3_16;
        }
        return emoticonResId;
    }
}
