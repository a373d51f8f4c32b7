/*
 * Drives the jump-to-detail control from the start-page operation data. updateView styles the view
 * as a tappable button when data exists and hides it when there is none. On a tap,
 * onClickJumpEvent follows data, info, element and the first picture, and returns without a sign
 * at the first missing link. It then opens that picture's href in a web activity and publishes an
 * event.
 */
package com.didi.es.biz.common.startpage.jumptodetailpagecomp;

import android.app.Activity;
import android.content.Context;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.operate.BannerId;
import com.didi.es.biz.common.operation.model.EElementPic;
import com.didi.es.biz.common.operation.model.EMultiOperationsModel;
import com.didi.es.biz.common.startpage.backgroundcomp.OperationsRepository;
import com.didi.es.fw.fusion.EsFusionWebActivity;

import java.util.ArrayList;

public class JumpToDetailPresenter extends JumpToDetailContract.JumpToDetailBasePresenter {

    private final Activity activity;

    public JumpToDetailPresenter(Context context) {
        super(context);
        // The cast throws ClassCastException for a non-Activity context; the activity is needed
        // later to launch the web page.
        activity = (Activity) context;
    }

    @Override
    public void updateView() {
        EMultiOperationsModel.EMultiOperationsData dataInfo = OperationsRepository.getInstance().getOperationData(BannerId.START_ACTIVITY.getKey());
        if (null == dataInfo) {
            view.hide();
        } else {
            view.applyStyle();
        }
    }

    @Override
    public void onClickJumpEvent() {
        // The data is read again at tap time rather than taken from updateView, so a tap acts on
        // the current data.
        EMultiOperationsModel.EMultiOperationsData dataInfo = OperationsRepository.getInstance().getOperationData(BannerId.START_ACTIVITY.getKey());
        if (null == dataInfo) return;
        EMultiOperationsModel.EMultiOperationsInfo info = dataInfo.getKey();
        if (info == null) return;
        EMultiOperationsModel.EMultiOperationsEElement element = info.getElement();
        if (element == null) return;
        ArrayList<EElementPic> pic = element.getPic();
        if (pic == null || pic.size() < 1) return;
        // Only the first picture is consulted; any further entries are ignored.
        EElementPic picItem = pic.get(0);
        String href = null;
        if (picItem != null) {
            href = picItem.getHref();
        }
        // A null or empty href does nothing, and the event is published only after a launch.
        if (href != null && !href.equals("")) {
            EsFusionWebActivity.launch(this.activity, href, "");
            BaseEventPublisher.getPublisher().publish("event_jump_to_detail_page_h5");
        }
    }
}
