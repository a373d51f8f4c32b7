/*
 * Builds the title bar as a presenter and a view in one file. When added, the presenter copies the
 * host activity's title into the view. The view's back button calls into the presenter, which goes
 * back. The view reaches only the presenter that setPresenter handed it.
 */
package com.didi.es.comp.navbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.psngr.R;

/**
 * The page's title bar: the host activity's title and a back button that goes back to the page
 * before (or closes the activity on the first page).
 */
public class NavBarComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return new NavBarPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup container) {
        return new NavBarView(context, container);
    }

    public static class NavBarPresenter extends IPresenter<NavBarView> {

        public NavBarPresenter(ComponentContext context) {
            super(context);
        }

        @Override
        protected void onAdd(android.os.Bundle arguments) {
            // Without an activity there is no title to copy, so the title keeps whatever the
            // layout gives it.
            if (getActivity() != null) {
                view.setTitle(getActivity().getTitle());
            }
        }

        public void onBackClick() {
            goBack();
        }
    }

    public static class NavBarView implements IView<NavBarPresenter> {
        private final View root;
        private final TextView title;
        /**
         * Set by setPresenter; it is null until then.
         */
        private NavBarPresenter presenter;

        NavBarView(ComponentContext context, ViewGroup container) {
            // Inflated against the container with attachToRoot false. The root takes the
            // container's layout params but is not added here; getView hands it over.
            root = LayoutInflater.from(context.context).inflate(R.layout.comp_nav_bar, container, false);
            title = root.findViewById(R.id.comp_nav_bar_title);
            root.findViewById(R.id.comp_nav_bar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the presenter given by setPresenter, which must be bound before
                    // the first tap, since the click has no other way to reach a presenter.
                    presenter.onBackClick();
                }
            });
        }

        public void setTitle(CharSequence text) {
            title.setText(text);
        }

        @Override
        public View getView() {
            return root;
        }

        @Override
        public void setPresenter(NavBarPresenter presenter) {
            this.presenter = presenter;
        }
    }
}
