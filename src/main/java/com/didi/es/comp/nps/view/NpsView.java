/*
 * Acts as a panel item for survey results: hasVisibleItems reads the survey result from OrderStore
 * and, preferring available comments over an available questionnaire, switches status and forwards
 * the model to contentView. After each forward, the panel delegate is told to show or hide this
 * item, depending on whether contentView exists. onFailed hides the item, and taps on the three
 * faces pass a double-click filter into onEmoticonClick, which does nothing here.
 */
package com.didi.es.comp.nps.view;

import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.nps.model.NpsCommentsModel;
import com.didi.es.comp.nps.model.NpsQuestionnaireModel;
import com.didi.es.comp.nps.model.NpsResultHolder;
import com.didi.es.comp.nps.presenter.NpsPresenterBase;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ClickUtil;

public class NpsView extends NpsBaseView implements View.OnClickListener, XPanelItem {
    /**
     * Null until setXPanelDelegate runs; until then show and hide requests are silently skipped.
     */
    private XPanelListener delegate;

    public NpsView(ComponentContext component) {
        super(component);
    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        //满意与不满意图标点击
        final int id = view.getId();
        if (id == R.id.imgLow || id == R.id.imgMiddle || id == R.id.imgHigh) {
            onEmoticonClick();
        }
    }

    /**
     * Empty here; being public and non-final, it can be overridden to react to a face tap.
     */
    public void onEmoticonClick() {
    }

    @Override
    public boolean hasVisibleItems() {
        // Comments are checked first, so when both models are available only the comments are
        // shown and the questionnaire is ignored.
        NpsResultHolder result = OrderStore.getInstance().getNpsModel();
        if (result != null && result.getCommentsModel() != null && result.getCommentsModel().isAvailable()) {
            showComments(result.getCommentsModel());
            return true;
        } else if (result != null && result.getQuestionnaireModel() != null && result.getQuestionnaireModel().isAvailable()) {
            setQuestionnaire(result.getQuestionnaireModel());
            return true;
        }
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPresenter(NpsPresenterBase presenter) {
    }

    @Override
    public void onFailed() {
        notifyEmpty();
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void showComments(NpsCommentsModel model) {
        switchStatus(NpsStatus.COMPLETED);
        // Without a content view nothing can be shown, so the panel item is hidden instead.
        if (contentView != null) {
            contentView.showComments(model);
            notifyLoaded();
        } else {
            notifyEmpty();
        }
    }

    @Override
    public void setQuestionnaire(NpsQuestionnaireModel questionnaire) {
        switchStatus(NpsStatus.WAIT);
        if (contentView != null) {
            contentView.setQuestionnaire(questionnaire);
            notifyLoaded();
        } else {
            notifyEmpty();
        }
    }

    /**
     * Asks the panel to show this item; no-op without a delegate.
     */
    public void notifyLoaded() {
        if (delegate != null) {
            delegate.show(this);
        }
    }

    public void notifyEmpty() {
        if (delegate != null) {
            delegate.hide(this);
        }
    }
}
