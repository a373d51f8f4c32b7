/*
 * Declares the MVP contract for an address picker. The presenter receives user actions: locating,
 * searching, picking or clearing an address, map moves, and list refresh and paging. The view
 * shows the subtitle, keyword and hint, plus an address list with loading, empty and retry states.
 */
package com.didi.es.comp.compFormNormal;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.map.location.model.Address;

import java.util.List;

public interface NormalAddressContract {

    interface NormalAddressView extends IView<NormalAddressPresenter> {
        void setSubtitleText(String text);

        void hideSubtitle();

        void setKeywordText(String text);

        void setHintText(String text);

        void showAddressItem(Address id);

        void showAddressList(List<Address> addressList);

        void showAddressLoading();

        void hideAddressList();

        void showEmptyAddressList();

        void hideEmptyAddressList();

        void showRetry();

        void hideRetry();
    }

    /**
     * Concrete presenters must implement every callback below; this class adds only the two
     * context constructors.
     */
    abstract class NormalAddressPresenter extends IPresenter<NormalAddressView> {

        public NormalAddressPresenter(Context context) {
            super(context);
        }

        public NormalAddressPresenter(ComponentContext ctx) {
            super(ctx);
        }

        public abstract void onLocateClicked();

        public abstract void onSearchOpened();

        public abstract void onSelectIndex(int index);

        public abstract void onAddressPicked();

        public abstract void onAddressCleared();

        public abstract void onMapMoved();

        public abstract void onListRefresh();

        public abstract void onListLoadMore();

    }

}
