/*
 * Renders the whole guidance card: header texts from the wrapper, then one
 * AdminNewGuidanceItemView row per step inside itemContainer. Rows are pooled in itemViews. Each
 * bind empties the container and refills it with detached rows from the pool, creating new rows
 * only when none is free. The presenter reference passed to setPresenter is only stored.
 */
package com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.AdminNewGuidanceContract;
import com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.model.AdminNewGuidanceModelWrapper;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class AdminNewGuidanceView extends LinearLayout implements AdminNewGuidanceContract.View2 {

    private View rootView;
    private AdminNewGuidanceContract.Presenter presenter;
    /**
     * Pool of every row ever created. It only grows, and a row is free when its content view has
     * no parent.
     */
    List<AdminNewGuidanceItemView> itemViews = new ArrayList<>();

    private TextView titleText;
    private TextView guidanceTitleText;
    public LinearLayout itemContainer;
    /**
     * Size of the most recent non-empty item list; it also bounds the pool scan in getItemView.
     */
    public int itemCount;

    public AdminNewGuidanceView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout; the plain Context constructor leaves the view
     * fields null.
     */
    public AdminNewGuidanceView(ComponentContext componentContext) {
        super(componentContext.context);
        initViews(componentContext.context);
    }

    @Override
    public void setPresenter(AdminNewGuidanceContract.Presenter presenter){
        this.presenter = presenter;
    }

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout and returns this view, so rootView
        // is this LinearLayout. Its layout params span the screen width for the RecyclerView.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_admin_new_guidance, this);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        titleText = rootView.findViewById(R.id.text_title);
        guidanceTitleText = rootView.findViewById(R.id.text_admin_guidance_title);
        itemContainer = rootView.findViewById(R.id.line_admin_new_guidance);
    }

    @Override
    public void bindModel(HomeCard homeCard){
        if (homeCard instanceof AdminNewGuidanceModelWrapper){
            AdminNewGuidanceModelWrapper modelWrapper = (AdminNewGuidanceModelWrapper) homeCard;
            // A blank module name or title hides its text view instead of leaving stale text.
            if (!TextUtil.isEmpty(modelWrapper.getModuleName())){
                titleText.setVisibility(VISIBLE);
                titleText.setText(modelWrapper.getModuleName());
            }else {
                titleText.setVisibility(GONE);
            }
            if (!TextUtil.isEmpty(modelWrapper.getTitle())){
                guidanceTitleText.setVisibility(VISIBLE);
                guidanceTitleText.setText(modelWrapper.getTitle());
            }else {
                guidanceTitleText.setVisibility(GONE);
            }
            // Removing the old rows clears their parents, so getItemView can hand them out again;
            // an empty or null list leaves no rows.
            itemContainer.removeAllViews();
            if (modelWrapper.getItemList() != null && modelWrapper.getItemList().size() > 0){
                itemCount = modelWrapper.getItemList().size();
                for (int i = 0; i < itemCount; i++){
                    // All three getItemView calls in one pass return the same row, because that
                    // row stays detached until addView runs at the end of the pass.
                    if (getItemView() != null){
                        getItemView().bind(modelWrapper.getItemList().get(i), i == itemCount-1);
                        View itemView = getItemView().getContentView();
                        itemContainer.addView(itemView);
                    }
                }
            }
        }
    }

    // Reuses an item view whose content is not attached yet, otherwise creates a new one
    public AdminNewGuidanceItemView getItemView(){
        // Example: after three rows were bound, a rebind with two items finds rows 0 and 1
        // detached and reuses them. A rebind with four items reuses rows 0 to 2, finds nothing
        // free on the fourth pass and creates row 3. Pool entries at index itemCount or above are
        // never scanned.
        for (int i = 0; i < itemCount; i++){
            if (i < itemViews.size()
                    && itemViews.get(i) != null
                    && itemViews.get(i).getContentView() != null
                    && itemViews.get(i).getContentView().getParent() == null){
                return itemViews.get(i);
            }
        }
        AdminNewGuidanceItemView itemView = new AdminNewGuidanceItemView(rootView.getContext());
        itemViews.add(itemView);
        return itemView;
    }

    private int dpToPx(int dp) {
        Resources r = rootView.getContext().getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    @Override
    public View getView() {
        return this;
    }
}
