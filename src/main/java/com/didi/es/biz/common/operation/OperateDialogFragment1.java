/*
 * Built on the androidx DialogFragment, it reads its promotion from the arguments in onCreateView
 * and closes itself when there is no first picture or the picture fails to load. ExposureReporter
 * loads the picture, reports the exposure at most once and calls onHidden on failure. Every
 * dismissal, whether from the close button, a tap or a failed load, reaches the listener's
 * onDismiss.
 */
package com.didi.es.biz.common.operation;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.didi.es.biz.common.operation.model.EElementPic;
import com.didi.es.biz.common.operation.model.EPromotionListModel;
import com.didi.es.psngr.es.biz.common.R;

import java.util.List;

/**
 * The order pages' promotion pop-up: the first picture of the promotion in the "EPromotionData"
 * argument and a close button. A tap on the picture goes to the listener when one is set (it may
 * share the promotion instead), else it opens the picture's link.
 */
public class OperateDialogFragment1 extends DialogFragment {

    public static final String DATA_KEY = "EPromotionData";

    public interface OperateDialogListener {
        void onDismiss();

        void onClick(View view);
    }

    private OperateDialogListener listener;

    public void setListener(OperateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // No title and a transparent window, so only the layout's picture and close button show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.operate_dialog_fragment, container, false);
        view.findViewById(R.id.operate_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        ImageView image = (ImageView) view.findViewById(R.id.operate_dialog_image);
        EPromotionListModel.EPromotionData data = getArguments() == null ? null
                : (EPromotionListModel.EPromotionData) getArguments().getParcelable(DATA_KEY);
        List<EElementPic> pics = data == null ? null : data.getPic();
        // A missing list, an empty one or a null first entry all close the pop-up. The view is
        // still returned because onCreateView must return one.
        if (pics == null || pics.isEmpty() || pics.get(0) == null) {
            dismissAllowingStateLoss();
            return view;
        }
        EElementPic pic = pics.get(0);
        // Both click paths read the picture back from this tag.
        image.setTag(pic);
        ExposureReporter.bindExposure(image, pic, true, new ExposureReporter.ExposureListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onHidden() {
                dismissAllowingStateLoss();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With a listener set, the click event is reported here and the listener
                    // decides what the tap does; the picture's link is not opened.
                    ExposureReporter.report(((EElementPic) v.getTag()).getClick());
                    listener.onClick(v);
                } else {
                    // Without a listener, the shared listener reports the click and opens the
                    // picture's link if it has one.
                    ExposureReporter.getClickListener().onClick(v);
                }
                // Both paths close the pop-up after handling the tap.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
