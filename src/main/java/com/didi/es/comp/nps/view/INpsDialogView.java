/*
 * Defines a dialog view that receives questionnaire data, can be dismissed, and reports dismiss,
 * submit and size choices through a registered click listener, with a separate listener type for
 * size changes. EmoticonLevel tags three levels with ids 0 to 2.
 */
package com.didi.es.comp.nps.view;

import com.didi.component.core.IView;
import com.didi.es.comp.nps.model.DialogWindowSize;
import com.didi.es.comp.nps.model.NpsPostModel;
import com.didi.es.comp.nps.model.NpsQuestionnaireModel;

public interface INpsDialogView extends IView {
    /**
     * dialog size状态
     */
    interface DialogSizeListener {
        /**
         * 窗口大小变化的回调
         */
        void onSizeChanged(DialogWindowSize size);
    }

    void setDialogClickListener(DialogClickListener clickListener);

    /**
     * 弹出框点击事件回调接口
     */

    interface DialogClickListener {
        void onDismiss();

        void onSubmit(NpsPostModel npsPostModel);

        void onSizeSelected(DialogWindowSize size);
    }

    enum EmoticonLevel {
        ZERO(0),
        ONE(1),
        TWO(2);

        public final int mId;

        EmoticonLevel(int id) {
            mId = id;
        }

        /**
         * Ids outside 0 to 2 fall back to ZERO.
         */
        public static EmoticonLevel from(int id) {
            EmoticonLevel ret = EmoticonLevel.ZERO;
            EmoticonLevel[] orders = values();
            for (EmoticonLevel order : orders) {
                if (id == order.mId) {
                    ret = order;
                    break;
                }
            }
            return ret;
        }

        /**
         * Returns the same integer id that from accepts, so from(level.value()) gives back level.
         */
        public int value() {
            return mId;
        }
    }

    void setData(NpsQuestionnaireModel model);


    void dismiss();


}
