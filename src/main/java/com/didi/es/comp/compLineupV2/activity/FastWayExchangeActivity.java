/*
 * Shows a web page for choosing what to exchange and hands the choice back to the caller as an
 * activity result. The type extra is read once in onCreate. confirmExchange or cancelExchange sets
 * the shared resultIntent and then ends in onBackPressed, as do the title-bar back button and the
 * back key. onBackPressed fills in a not-confirmed default only when no intent was set, returns
 * RESULT_OK and finishes.
 */
package com.didi.es.comp.compLineupV2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.didi.es.fw.fusion.EsFusionWebActivity;

/**
 * 快车道兑换页面
 */
public class FastWayExchangeActivity extends EsFusionWebActivity {
    private Intent resultIntent;
    private int exchangeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds -1 when the caller passed no type extra; confirmExchange sends it back unchanged.
        exchangeType = getIntent().getIntExtra("type", -1);
        if(getTitleBarRef() != null){
            getTitleBarRef().setBackDrawableListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 确认互换
     * @param data 选中的权益id
     */
    public void confirmExchange(String data){
        resultIntent = new Intent();
        resultIntent.putExtra("isConfirmExchange", 1);
        resultIntent.putExtra("type", exchangeType);
        resultIntent.putExtra("select_priv_ids", data);
        onBackPressed();
    }

    /**
     * 不带确认结果返回
     */
    public void cancelExchange() {
        // This intent has no extras, so unlike a plain back press the result carries no
        // isConfirmExchange flag at all.
        resultIntent = new Intent();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if(resultIntent == null){
            resultIntent = new Intent();
            resultIntent.putExtra("isConfirmExchange", 0);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, which closes the page; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
