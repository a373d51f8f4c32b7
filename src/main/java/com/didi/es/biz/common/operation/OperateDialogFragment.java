/*
 * Builds the pop-up in onCreateView from its arguments, on the framework DialogFragment, and
 * closes itself when no first picture can be found or the picture fails to load. ExposureReporter
 * loads the picture, reports its exposure at most once for the binding and calls onHidden on
 * failure. The view's tag carries the picture for the click path. Every dismissal, whatever its
 * cause, reaches the DismissListener.
 */
package com.didi.es.biz.common.operation;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.operation.model.EElementPic;
import com.didi.es.biz.common.operation.model.EMultiOperationsModel;
import com.didi.es.psngr.es.biz.common.R;

import java.util.ArrayList;

/**
 * The home page's operation pop-up: the first picture of the operation in the "EMultiOperationsData"
 * argument, which opens its link when tapped, and a close button. A creative once shown is
 * recorded for the signed-in phone, so the home page shows it only once.
 */
public class OperateDialogFragment extends DialogFragment {

    public static final String DATA_KEY = "EMultiOperationsData";

    public interface DismissListener {
        void onDismiss();
    }

    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.operate_dialog_fragment, container, false);
        view.findViewById(R.id.operate_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        ImageView image = (ImageView) view.findViewById(R.id.operate_dialog_image);
        EMultiOperationsModel.EMultiOperationsData data = getArguments() == null ? null
                : (EMultiOperationsModel.EMultiOperationsData) getArguments().getParcelable(DATA_KEY);
        final EElementPic pic = firstPic(data);
        if (pic == null) {
            // onCreateView must still return a view, so the empty layout is returned while the
            // dismissal goes ahead.
            dismissAllowingStateLoss();
            return view;
        }
        AppPreferences prefs = AppPreferences.getInstance2();
        // Stored before the picture loads, so the creative counts as shown even when loading fails
        // and the pop-up closes at once. data is non-null here because firstPic found a picture in
        // it.
        prefs.saveUpgradeShown(true, prefs.getPhone(), data.getCreativeId());
        // The shared click listener reads the picture back from this tag; without it a tap would
        // do nothing.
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
                ExposureReporter.getClickListener().onClick(v);
                // Closes only after the shared listener has reported the click and opened the
                // link.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    private static EElementPic firstPic(EMultiOperationsModel.EMultiOperationsData data) {
        // Returns null as soon as any level is missing: data, its key, the key's element, or a
        // null or empty picture list. Otherwise it returns the first picture.
        if (data == null || data.getKey() == null || data.getKey().getElement() == null) {
            return null;
        }
        ArrayList<EElementPic> pics = data.getKey().getElement().getPic();
        return pics == null || pics.isEmpty() ? null : pics.get(0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
