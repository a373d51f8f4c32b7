/*
 * Pairs the lineup view interface, which receives queue data through showQueueInfo, with an
 * abstract presenter base. That base accepts either a plain Context or a ComponentContext and
 * passes it to IPresenter.
 */
package com.didi.es.comp.compLineup;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.car.model.WaitCarResponseQueueModel;

public interface LineupContract {

    interface LineupViewContract extends IView<LineupPresenter> {
        void showQueueInfo(WaitCarResponseQueueModel queueModel);
    }

    abstract class LineupPresenter extends IPresenter<LineupViewContract> {

        public LineupPresenter(Context context) {
            super(context);
        }

        public LineupPresenter(ComponentContext context) {
            super(context);
        }
    }

}
