package com.didi.es.biz.common.home.v3.home.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.psngr.es.biz.common.R;

/**
 * The new home page's guide, shown once: the home page starts it through {@link #launcher} and
 * hears the result when the user has read it.
 */
public class V3GuideActivity extends Activity {

    private static final String GUIDE_FLAG = "v3_home_guide";

    public static final Launcher launcher = new Launcher();

    /** Opens the guide for a result unless the user has confirmed it already. */
    public static class Launcher {
        public void start(Activity activity, int requestCode) {
            if (AppPreferences.getInstance2().isFlagEnabled(GUIDE_FLAG)) {
                activity.startActivityForResult(new Intent(activity, V3GuideActivity.class), requestCode);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_guide);
        findViewById(R.id.v3_guide_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.getInstance2().saveIntValue(GUIDE_FLAG, 0);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
