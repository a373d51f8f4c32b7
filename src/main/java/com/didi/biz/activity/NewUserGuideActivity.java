/*
 * Shows a one-time guide that greets the user by nickname and lists up to three groups of the
 * user's scenes, each with a button that opens that group's detail. The static start method sorts
 * the given SceneModel list into three strings and passes them as Intent extras. When the activity
 * is created, it reads those extras back and adds one inflated row per non-empty string. The back
 * key is ignored, so the user leaves only through closeMe, which fades out like every other
 * finish.
 */
package com.didi.biz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.biz.web.WebPageLauncher;
import com.didi.biz.config.FeatureConfig.ConfigUtils;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.api.ApiUrls;
import com.didi.biz.order.SceneId;
import com.didi.biz.web.activity.WebActivity;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.util.ResourceUtils;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.SceneModel;
import com.didi.es.psngr.R;

import java.util.List;

/**
 * 新用户引导页
 */
public class NewUserGuideActivity extends BaseActivity {

    private LayoutInflater inflater;

    private LinearLayout guideContainer;

    /**
     * An empty or null list returns without launching anything. PROJECT, REPLACE, OVERTIME,
     * COMMUTE and PICKUP_OR_SEND names are joined with "、", so PROJECT "A" then COMMUTE "B" gives
     * "A、B". For BUSINESS or TRAVEL, a later scene of the same id overwrites an earlier one. Scene
     * ids outside these cases are ignored.
     */
    public static void start(Activity activity, List<SceneModel> sceneModels) {
        if (sceneModels == null || sceneModels.isEmpty()) {
            return;
        }

        Intent intent = new Intent(activity, NewUserGuideActivity.class);
        StringBuilder sb = new StringBuilder();
        String approvalStr = null;
        String travelStr = null;

        for (SceneModel sceneModel : sceneModels) {
            switch (sceneModel.getEnumSceneId()) {
                case PROJECT:
                case REPLACE:
                case OVERTIME:
                case COMMUTE:
                case PICKUP_OR_SEND:
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append(sceneModel.getSceneName());
                    break;
                case BUSINESS:
                    approvalStr = sceneModel.getSceneName();
                    break;
                case TRAVEL:
                    travelStr = sceneModel.getSceneName();
                    break;
            }
        }

        // Each extra is put only when non-empty, and the receiving side skips a row when its extra
        // is missing. A list holding only ignored scene ids therefore opens a page with the
        // greeting and no rows.
        if (sb.length() > 0) {
            intent.putExtra("sceneGroup1Str", sb.toString());
        }
        if (!TextUtils.isEmpty(travelStr)) {
            intent.putExtra("travelStr", travelStr);
        }
        if (!TextUtils.isEmpty(approvalStr)) {
            intent.putExtra("approvalStr", approvalStr);
        }

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_guide_layout);

        requestReverseGeo();
    }

    private void requestReverseGeo() {
        // These two fields must be set before any addGuideItem call, because addGuideItem inflates
        // into guideContainer.
        inflater = LayoutInflater.from(this);
        guideContainer = (LinearLayout) findViewById(R.id.newUserGuideMainLayout);

        Intent intent = getIntent();

        String sceneGroup1Str = intent.getStringExtra("sceneGroup1Str");
        String travelStr = intent.getStringExtra("travelStr");
        String approvalStr = intent.getStringExtra("approvalStr");

        TextView helloTV = (TextView) findViewById(R.id.helloUserTV);
        helloTV.setText(ResourceUtils.getFormattedString(R.string.hello_user_text, ConfigUtils.getInstance().getNickname()));

        if (!TextUtils.isEmpty(sceneGroup1Str)) {
            addGuideItem(sceneGroup1Str, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    WebViewModel webViewModel = new WebViewModel();
                    // The current token is read at click time, not at creation, and is appended as
                    // a query parameter together with isEsApp=1.
                    webViewModel.url = ApiUrls.sceneGuideUrl + "?token=" + ConfigManager.getInstance().getToken() + "&isEsApp=1";
                    Intent intent = new Intent(NewUserGuideActivity.this, WebActivity.class);
                    intent.putExtra("data_model", webViewModel);
                    startActivity(intent);
                }
            });
        }

        if (!TextUtils.isEmpty(travelStr)) {
            addGuideItem(travelStr, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TravelListActivity.start(NewUserGuideActivity.this, new SceneModel(SceneId.TRAVEL.getScenId(), SceneId.TRAVEL.getSceneName()));
                }
            });
        }

        if (!TextUtils.isEmpty(approvalStr)) {
            addGuideItem(approvalStr, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebPageLauncher.open(NewUserGuideActivity.this, "", ApiUrls.approvalUrl);
                }
            });
        }
    }

    private void addGuideItem(String sceneNamesString, View.OnClickListener listener) {
        // Inflating with attachToRoot false still applies the container's layout params. The row
        // is then attached explicitly by addView below.
        View viewGroup = inflater.inflate(R.layout.activity_new_user_guide_item_layout, guideContainer, false);

        TextView sceneNamesTV = (TextView) viewGroup.findViewById(R.id.sceneNamesTV);
        sceneNamesTV.setText(sceneNamesString);

        viewGroup.findViewById(R.id.viewDetailBtn).setOnClickListener(listener);

        guideContainer.addView(viewGroup);
    }


    @Override
    public void onBackPressed() {
        // 引导页屏蔽返回键
    }

    /**
     * The fade transition is applied on every finish path, including closeMe.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void closeMe(View view) {
        finish();
    }

}
