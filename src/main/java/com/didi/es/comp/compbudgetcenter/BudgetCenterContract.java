/*
 * Defines how the budget center view and its presenter talk. The view shows a hint, a title, a
 * required flag, a member list and a checked member, and can be cleared. Presenters must implement
 * refresh and updateMember and may override onMemberClicked.
 */
package com.didi.es.comp.compbudgetcenter;

import com.didi.component.core.IPresenter;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IView;
import com.didi.es.biz.bugdetcenter.model.BudgetMemberModel;

import java.util.List;

public interface BudgetCenterContract {

    public interface View2 extends IView<Presenter> {
        void setHint(String title, String desc);

        void clear();

        void setIsMustText(Boolean isMustText);

        void setTitleText(String title);

        /**
         * The list and the justUpdate flag are handed on as given, and the implementation decides
         * how each is applied.
         */
        void setMembers(List<BudgetMemberModel> list, boolean justUpdate);

        void setMemberChecked(BudgetMemberModel checked, Boolean isTriggerEvent);
    }

    public abstract class Presenter extends IPresenter<View2> {

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }

        public abstract void refresh();

        public abstract void updateMember(int tab, BudgetMemberModel select);

        /**
         * Does nothing by default, so subclasses only override it when they need to react to a
         * member click.
         */
        public void onMemberClicked(BudgetMemberModel select) {
        }
    }

}
