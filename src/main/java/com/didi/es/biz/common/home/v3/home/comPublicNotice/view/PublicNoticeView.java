/*
 * Renders one public-notice card as a screen-wide row and turns taps into navigation. The
 * ComponentContext constructor inflates the layout into this LinearLayout and installs the click
 * handler; the plain Context constructor does neither, leaving rootView null. showNotice paints
 * the background and text from the notice. A tap asks the presenter for the schema and, unless it
 * is empty or a fast double click, opens it through SchemeJumper on the current activity.
 */
package com.didi.es.biz.common.home.v3.home.comPublicNotice.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.SchemeJumper;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comPublicNotice.PublicNoticeContract;
import com.didi.es.biz.common.home.v3.home.comPublicNotice.model.PublicNoticeModelWrapper;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.sdk.util.SystemUtil;

public class PublicNoticeView extends LinearLayout implements PublicNoticeContract.View2 {

    /**
     * Assigned only by setPresenter and read on every tap.
     */
    private PublicNoticeContract.Presenter presenter;

    public PublicNoticeView(ComponentContext context) {
        super(context.context);
        initView(context.context);
    }

    public PublicNoticeView(Context context) {
        super(context);

    }

    @Override
    public void setPresenter(PublicNoticeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * inflate with a parent attaches the layout and returns that parent, so this holds this view
     * itself.
     */
    private View rootView;

    private void initView(Context context){
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_approval_public_notice,this);
        // RecyclerView layout params sized to the screen width with wrapped height, so the row
        // spans the screen inside a RecyclerView.
        rootView.setLayoutParams(new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.setOnClickListener(v -> {onNoticeClick(v);});
    }
    
    private void onNoticeClick(View v) {
        // An empty result, which includes the no-model case, makes the tap do nothing. The schema
        // is fetched again for the jump itself.
        if(!StringUtils2.isEmpty(presenter.getSchema())){//不为空时，跳转
            // The double-click check runs only when there is a schema to open.
            if(ClickUtil.isFastDoubleClick()){
                return;
            }
            // Navigation uses the activity that ActivityTracker reports as current, not this
            // view's context.
            SchemeJumper.jump(ActivityTracker.getInstance().getCurrentActivity(), presenter.getSchema(), null);
        }
    }

    @Override
    public void showNotice(HomeCard cardModel) {
        // Other card types and a null notice leave the view as it was.
        if(cardModel instanceof PublicNoticeModelWrapper){
            PublicNoticeModelWrapper modelWrapper = (PublicNoticeModelWrapper) cardModel;
            if(modelWrapper.notice != null){

                String backColor = modelWrapper.notice.backgroundColor;
                // An empty colour keeps the current background. Color.parseColor accepts forms
                // such as #RRGGBB or #AARRGGBB, so "#FF0000" gives opaque red.
                if(!StringUtils2.isEmpty(backColor)){
                    try {
                        int color = Color.parseColor(backColor);
                        //着色
                        rootView.findViewById(R.id.rela_container).setBackgroundColor(color);
                    } catch (IllegalArgumentException e) {
                        // A malformed value keeps the layout's own background.
                    }
                }

                // Text is set even when content is null, which TextView shows as empty.
                String slogan = modelWrapper.notice.content;
                TextView tvText = rootView.findViewById(R.id.text_content);
                tvText.setText(slogan);
            }


        }

    }

    @Override
    public View getView() {
        return this;
    }
}
