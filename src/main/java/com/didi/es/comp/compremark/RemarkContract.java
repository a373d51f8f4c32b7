/*
 * Declares what the remark view must offer its presenter: members, note text, hints, required
 * markers and flow-layout height. Also provides a presenter base whose callbacks from the view do
 * nothing by default.
 */
package com.didi.es.comp.compremark;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.bugdetcenter.model.RemarkMemberModel;

import java.util.List;
import java.util.Set;

/**
 * 备注组件的View与Presenter约定
 */
public interface RemarkContract {
    interface RemarkViewContract extends IView<RemarkBasePresenter> {

        void setRemarkMembers(List<RemarkMemberModel> members, boolean multi, int maxNoteLength);

        String getRemarkNote();

        void setRemarkNote(String remark);

        void setFlowLayoutHeight(Integer height);

        void setIsMustText(Boolean mustReason);

        void setReasonIsMustText(Boolean mustRemark);

        void setRemarkHint(String hint);
    }

    abstract class RemarkBasePresenter extends IPresenter<RemarkViewContract> {

        /**
         * Keeps its own reference to the same context that is handed to the IPresenter
         * constructor.
         */
        protected ComponentContext component;

        public RemarkBasePresenter(ComponentContext component) {
            super(component);
            this.component = component;
        }

        /**
         * These three hooks are empty here. A presenter that does not override them ignores
         * selection, height and default-remark requests.
         */
        public void onSelectionChanged(Set<Integer> selectedPositions) {

        }

        public void onRemarkHeightChanged(int height) {

        }

        public void applyDefaultRemark() {

        }
    }
}
