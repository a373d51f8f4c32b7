package com.didi.es.biz.carnote;

import android.content.Intent;

import com.didi.es.fw.fusion.EsFusionWebActivity;

import org.json.JSONObject;

/**
 * The web page where the passenger writes a note for the driver; the note that the page submits
 * goes back to the opener as the result ("remark").
 */
public class NoteFusionActivity extends EsFusionWebActivity {

    public void submitRemark(JSONObject remark) {
        setResult(RESULT_OK, new Intent().putExtra("remark", remark.toString()));
        finish();
    }
}
