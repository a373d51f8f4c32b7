/*
 * Shows the questionnaire title and three emoticon captions, and turns a tap on a face into a
 * dialog launch. The tap stores the chosen level in questionnaire.defEmotic, the field
 * NpsDialogView.setData reads to preselect an emoticon, then passes the questionnaire to the
 * dialog launcher. init() must run before setQuestionnaire, and setQuestionnaire must have stored
 * a model before any tap, since onClick writes into it unchecked. The comments, failure and
 * panel-delegate calls do nothing, and the item reports no visible items and a null view.
 */
package com.didi.es.comp.nps.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.nps.fragment.NpsDialogFragment;
import com.didi.es.comp.nps.model.NpsCommentsModel;
import com.didi.es.comp.nps.model.NpsQuestionnaireModel;
import com.didi.es.comp.nps.view.INpsDialogView.EmoticonLevel;
import com.didi.es.comp.nps.presenter.NpsPresenterBase;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ClickUtil;

import java.util.List;

//视图与数据相关联
public class WaitNpsView extends BaseView implements View.OnClickListener, NpsContentView, XPanelItem {

    private ImageView lowImage;
    private ImageView middleImage;
    private ImageView highImage;

    private TextView titleView;
    private TextView lowView;
    private TextView middleView;
    private TextView highView;

    /**
     * Kept for its activity, whose fragment manager hosts the dialog.
     */
    protected ComponentContext component;
    /**
     * Stays null until setQuestionnaire receives a model with non-null data.
     */
    private NpsQuestionnaireModel questionnaire;

    public WaitNpsView(ComponentContext component) {
        super(component.context);
        this.component = component;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nps_wait_nps_view;
    }

    /**
     * After the double-click filter, the tapped face sets defEmotic and the dialog opens. Only the
     * three faces register this listener, so one of the branches always matches.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.imgLow) {//不满意
            questionnaire.defEmotic = EmoticonLevel.ZERO;
        } else if (id == R.id.imgMiddle) {//一般
            questionnaire.defEmotic = EmoticonLevel.ONE;
        } else if (id == R.id.imgHigh) {//满意
            questionnaire.defEmotic = EmoticonLevel.TWO;
        }
        openNpsDialog();
    }

    @Override
    public void init() {
        lowView = (TextView) findViewById(R.id.tvLow);
        titleView = (TextView) findViewById(R.id.tvTitle);
        middleView = (TextView) findViewById(R.id.tvMiddle);
        highView = (TextView) findViewById(R.id.tvHigh);
        lowImage = (ImageView) findViewById(R.id.imgLow);
        middleImage = (ImageView) findViewById(R.id.imgMiddle);
        highImage = (ImageView) findViewById(R.id.imgHigh);

        // Only the faces are clickable; captions and title are display-only.
        lowImage.setOnClickListener(this);
        middleImage.setOnClickListener(this);
        highImage.setOnClickListener(this);
    }

    @Override
    public void showComments(NpsCommentsModel model) {
        //不需要此逻辑
    }

    @Override
    public void onFailed() {
        //不需要此逻辑
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {

    }

    /**
     * A null model or data returns early, leaving questionnaire unchanged, so an earlier model
     * stays in use for taps.
     */
    @Override
    public void setQuestionnaire(NpsQuestionnaireModel model) {
        if (model == null || model.data == null) {
            return;
        }
        questionnaire = model;
        titleView.setText(questionnaire.data.getTitle());
        List<NpsQuestionnaireModel.NpsEmoticon> emoticons = questionnaire.data.getNpsSurveyExtraList();

        if (emoticons != null && emoticons.size() > 0) {
            // Each entry's facial status picks the caption it fills; a later entry with the same
            // level overwrites an earlier one, and unmatched levels are skipped.
            for (NpsQuestionnaireModel.NpsEmoticon emoticon : emoticons) {
                EmoticonLevel level = EmoticonLevel.from(emoticon.getFacialStatus());
                switch (level) {
                    case ZERO:
                        lowView.setText(emoticon.getFacialInfo());
                        break;
                    case ONE:
                        middleView.setText(emoticon.getFacialInfo());
                        break;
                    case TWO:
                        highView.setText(emoticon.getFacialInfo());
                        break;
                    default:
                        break;
                }
            }

        }
    }

    @Override
    public boolean hasVisibleItems() {
        return false;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setPresenter(NpsPresenterBase presenter) {

    }

    /**
     * getSupportFragmentManager requires a FragmentActivity, so component.getActivity() must
     * return one when a face is tapped; the tag and request code are passed through unchanged.
     */
    public void openNpsDialog() {
        NpsDialogFragment.NpsDialogLauncher.show(component.getActivity().getSupportFragmentManager(), "npsdialog", 101, questionnaire);
    }
}
