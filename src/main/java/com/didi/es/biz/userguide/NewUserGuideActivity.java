/*
 * Shows a new-user guide that greets the user by nickname and lists the user's car-use scenes in
 * up to three groups, each with a button that opens a matching detail page. start sorts the given
 * scenes into those groups and passes each group's text as an Intent extra. onCreate reads the
 * extras back and adds one item per non-empty group, in the order grouped scenes, travel,
 * approval. The back key is disabled, so the screen closes through finish, which plays the same
 * fade used on opening.
 */
package com.didi.es.biz.userguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.base.util.ResUtils;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.biz.activitymgr.BaseActivity;
import com.didi.es.biz.config.ConfigManager;
import com.didi.biz.net.api.ApiUrls;
import com.didi.es.car.model.SceneModel;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.travel.travellist.TravelListActivity;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.fw.fusion.FusionWebUtil;
import com.didi.es.psngr.R;

import java.util.List;

/**
 * 新手引导
 */
public class NewUserGuideActivity extends BaseActivity {

    /**
     * Set in fetchCurrentAddress before any item is added; addGuideItem relies on both fields.
     */
    private LayoutInflater inflater;

    private LinearLayout guideContainer;

    /**
     * 启动新手指南
     *
     * @param models   该用户所拥有的用车场景
     */
    public static void start(Activity activity, List<SceneModel> models) {
        // Null or empty input starts nothing. Input with no matching scene ids still starts the
        // screen, which then shows only the greeting.
        if (models == null || models.isEmpty()) {
            return;
        }
        
        Intent i = new Intent(activity, NewUserGuideActivity.class);
        StringBuilder scenNames = new StringBuilder();
        String travelSceneName = null;
        String approvalSceneName = null;
        for (int j = 0; j < models.size(); j++) {
            SceneModel model = models.get(j);
            // Scenes with other ids are skipped. Example: a commute scene named A, an overtime
            // scene named B and a travel scene named T give the group text "A、B" and the travel
            // text T, so two items appear.
            switch (model.getEnumSceneId()) {
                case COMMUTE:
                case PICKUP_OR_SEND:
                case OVERTIME:
                case PROJECT:
                case REPLACE:
                    if (scenNames.length() > 0) {
                        scenNames.append("、");
                    }
                    scenNames.append(model.getSceneName());
                    break;
                case TRAVEL:
                    // If several travel scenes are given, the last one's name wins; the same holds
                    // for BUSINESS.
                    travelSceneName = model.getSceneName();
                    break;
                case BUSINESS:
                    approvalSceneName = model.getSceneName();
                    break;
            }
        }
        // An extra is added only when its text is non-empty; getStringExtra then yields null for a
        // missing one, and that item is skipped.
        if (scenNames.length() > 0) {
            i.putExtra("sceneGroup1Str", scenNames.toString());
        }
        if (!TextUtils.isEmpty(travelSceneName)) {
            i.putExtra("travelStr", travelSceneName);
        }
        if (!TextUtils.isEmpty(approvalSceneName)) {
            i.putExtra("approvalStr", approvalSceneName);
        }
        activity.startActivity(i);
        // The transition is applied right after startActivity so that it covers the guide's
        // opening.
        activity.overridePendingTransition(com.sdk.address.R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_guide_layout);
        fetchCurrentAddress();
    }

    private void fetchCurrentAddress() {
        inflater = LayoutInflater.from(this);
        guideContainer = (LinearLayout) findViewById(R.id.newUserGuideMainLayout);
        Intent i = getIntent();
        String sceneGroup1Str = i.getStringExtra("sceneGroup1Str");
        String travelStr = i.getStringExtra("travelStr");
        String approvalStr = i.getStringExtra("approvalStr");
        TextView helloUserTV = (TextView) findViewById(R.id.helloUserTV);
        // Needs the user info in ConfigManager to be loaded; the nickname fills the greeting
        // template.
        helloUserTV.setText(ResUtils.getString(R.string.hello_user_text, ConfigManager.getInstance().getUserInfo().getNickname()));
        if (!TextUtils.isEmpty(sceneGroup1Str)) {
            addGuideItem(sceneGroup1Str, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewModel webViewModel = new WebViewModel();
                    // Appends the current session token and an isEsApp=1 flag as query parameters
                    // to the scene intro page address.
                    webViewModel.url = ApiUrls.SCENE_INTRO_URL + "?token=" + ConfigManager.getInstance().getToken() + "&isEsApp=1";
                    Intent i = new Intent(NewUserGuideActivity.this, WebActivity.class);
                    i.putExtra("data_model", webViewModel);
                    startActivity(i);
                }
            });
        }
        if(!TextUtils.isEmpty(travelStr)){
            addGuideItem(travelStr, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the travel list for the built-in TRAVEL scene id and name, not the
                    // name passed in through the Intent.
                    TravelListActivity.start(NewUserGuideActivity.this, new SceneModel(SceneId.TRAVEL.getScenId(), SceneId.TRAVEL.getSceneName()));
                }
            });
        }
        if(!TextUtils.isEmpty(approvalStr)){
            addGuideItem(approvalStr, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FusionWebUtil.startWebPage(NewUserGuideActivity.this, "", ApiUrls.APPROVAL_URL);
                }
            });
        }
    }

    private void addGuideItem(String scenNames, View.OnClickListener onClickListener) {
        // Inflated with attachToRoot false so the container's layout params apply, then added
        // explicitly at the end, which keeps the items in call order.
        View guideItemView = inflater.inflate(R.layout.activity_new_user_guide_item_layout, guideContainer, false);
        TextView sceneNamesTV = (TextView) guideItemView.findViewById(R.id.sceneNamesTV);
        sceneNamesTV.setText(scenNames);
        guideItemView.findViewById(R.id.viewDetailBtn).setOnClickListener(onClickListener);
        guideContainer.addView(guideItemView);
    }

    @Override
    public void finish() {
        // Overridden so that every close, including closeMe, plays the fade transition.
        super.finish();
        overridePendingTransition(com.sdk.address.R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Its single View parameter matches the signature Android requires for android:onClick
     * handlers declared in layouts.
     */
    public void closeMe(View view){
        finish();
    }

    @Override
    public void onBackPressed() {
        //禁用了物理返回键
    }

}
