/*
 * Defines the operation panel's view and presenter pair. The view holds and edits a list of
 * OperationItem entries and reports clicks. The presenter type is itself the click listener, so it
 * can be passed straight to setOnItemClickListener.
 */
package com.didi.es.comp.compOperationPanel;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compOperationPanel.model.OperationItem;

import java.util.List;

public interface OperationPanelContract {

    interface OperationPanelView extends IView<AbstractPresenter> {

        interface ItemClickListener {

            void onItemClicked(OperationItem item, boolean isOpen);

        }

        void setOnItemClickListener(ItemClickListener listener);

        void addItem(OperationItem item);

        void setItems(List<OperationItem> items);

        void removeItemAt(int index);

        void setItemAt(int position, OperationItem item);

        void refresh();

        void hide();
    }

    /**
     * Either constructor may be used, depending on whether a plain Context or a full
     * ComponentContext is at hand.
     */
    abstract class AbstractPresenter extends IPresenter<OperationPanelView>
            implements OperationPanelView.ItemClickListener {

        public AbstractPresenter(Context context) {
            super(context);
        }

        public AbstractPresenter(ComponentContext host) {
            super(host);
        }

    }

}
