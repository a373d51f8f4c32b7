/*
 * Chooses the start-page greeting text and color from the start-page operation data. It falls back
 * to the text and color of the current time slot from StartActivityBackgroundView.DefaultTime.
 * Without operation data, it shows the slot default only when skinning is off or
 * StartActivity.initRequestHelper() returns false, and otherwise leaves the view untouched. With
 * data, it reads text and color from the element and uses each one only when it is non-empty.
 */
package com.didi.es.biz.common.startpage.hellocomp;

import android.content.Context;
import android.graphics.Color;

import com.didi.es.biz.operate.BannerId;
import com.didi.es.biz.common.operation.model.EMultiOperationsModel;
import com.didi.es.biz.common.startpage.StartActivity;
import com.didi.es.biz.common.startpage.backgroundcomp.OperationsRepository;
import com.didi.es.biz.common.startpage.backgroundcomp.OperationsSource;
import com.didi.es.biz.common.startpage.backgroundcomp.StartActivityBackgroundView;
import com.didi.es.psngr.esbase.log.EsLog;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.skin.manager.core.SkinManager;

public class HelloPresenter extends HelloContract.HelloBasePresenter {

    private OperationsSource backgroundProvider = OperationsRepository.getInstance();

    public HelloPresenter(Context context) {
        super(context);
    }

    @Override
    public void showHelloText() {
        StartActivityBackgroundView.DefaultTime defaultTime = StartActivityBackgroundView.DefaultTime.getCurTime();
        // The field is not final, so it is filled again here if it has become null.
        if (null == backgroundProvider) {
            backgroundProvider = OperationsRepository.getInstance();
        }
        String loginMsg = "isLogin showHelloText...";
        EsLog.log(loginMsg);

        EMultiOperationsModel.EMultiOperationsData dataInfo = backgroundProvider.getOperationData(BannerId.START_ACTIVITY.getKey());

        if (null == dataInfo) {
            if (!SkinManager.getInstance().isSkinEnabled() || !StartActivity.initRequestHelper()) {
                // view is used here and below with no null check, so it must be attached before
                // showHelloText is called.
                view.setHelloText(defaultTime.getDefaultTxt(), defaultTime.getTxtColor());
            }
            return;
        }
        // A missing info or element leaves both text and color null, which leads to the slot's
        // default text in the slot's color.
        EMultiOperationsModel.EMultiOperationsInfo info = dataInfo.getKey();
        String text = null;
        String color = null;
        if (info != null) {
            com.didi.es.biz.common.operation.model.EMultiOperationsModel.EMultiOperationsEElement element = info.getElement();
            if (element != null) {
                text = element.getText();
                color = element.getColor();
            }
        }
        // Stays the time-slot color when the color is empty or fails to parse, and that color is
        // still applied, including to the default text.
        int bcolor = defaultTime.getTxtColor();
        if (!StringUtils2.isEmpty(color)) {
            try {
                // For example, "#FF0000" parses to opaque red and the name "red" is accepted too,
                // while a malformed value such as "#12" throws and is caught.
                bcolor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Text and color are chosen independently, so operation text can appear in the slot color,
        // or slot text in the operation color.
        if (!StringUtils2.isEmpty(text)) {
            view.setHelloText(text, bcolor);
        } else {
            view.setHelloText(defaultTime.getDefaultTxt(), bcolor);
        }
    }
}
