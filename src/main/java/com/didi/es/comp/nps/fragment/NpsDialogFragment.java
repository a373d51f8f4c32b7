/*
 * Shows the NPS questionnaire as a bottom-anchored, non-cancelable dialog whose height can change
 * while it is open. NpsDialogLauncher keeps one static fragment: show() dismisses any previous
 * one, stores the questionnaire and a size id in the arguments, and adds the fragment. In
 * onCreateView the fragment reads those arguments, sizes its window and builds an
 * NpsDialogComponent whose presenter gets the questionnaire and a size listener. When the
 * presenter reports a new size, sizeListener routes it back to applyWindowSize, which resizes the
 * window.
 */
package com.didi.es.comp.nps.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.nps.NpsDialogComponent;
import com.didi.es.comp.nps.presenter.NpsDialogPresenter;
import com.didi.es.comp.nps.model.DialogWindowSize;
import com.didi.es.comp.nps.model.NpsQuestionnaireModel;
import com.didi.es.comp.nps.view.INpsDialogView;
import com.didi.es.comp.nps.view.NpsDialogView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.DensityUtils;

/**
 * Description：nps问卷dialog样式
 */
public class NpsDialogFragment extends DialogFragment {

    /**
     * Single fragment shared by the launcher; it is replaced on every show and cleared by
     * dismissInstance.
     */
    private static NpsDialogFragment instance;

    public static final String ARG_MODEL = "model";
    private static final String ARG_WINDOW_SIZE = "windowSize";
    private NpsQuestionnaireModel questionnaire;

    private NpsDialogComponent component;
    private View rootView;

    /**
     * Id of the size currently applied to the window; -1 means none yet, so the first
     * applyWindowSize call always resizes.
     */
    private int windowSizeId = -1;

    public static class NpsDialogLauncher {
        /**
         * Does nothing when fm is null; any error during the transaction is printed and swallowed,
         * so the dialog simply does not appear. commitAllowingStateLoss lets this run after the
         * activity has saved its state.
         */
        public static void show(FragmentManager fm, String tag, int windowSizeId, NpsQuestionnaireModel questionnaire) {
            if (fm != null) {
                try {
                    ensureInstance();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle arg = new Bundle();
                    arg.putParcelable(ARG_MODEL, questionnaire);
                    arg.putInt(ARG_WINDOW_SIZE, windowSizeId);
                    instance.setArguments(arg);
                    ft.add(instance, tag);
                    ft.commitAllowingStateLoss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        public static void dismissInstance() {
            if (instance != null) {
                try {
                    // Only dismisses when the host activity exists and is not finishing; the field
                    // is cleared either way, unless dismiss throws IllegalStateException, in which
                    // case the old instance is kept.
                    if (instance.getActivity() != null && !instance.getActivity().isFinishing()) {
                        instance.dismiss();
                    }
                    instance = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

        private static void ensureInstance() {
            // Because dismissInstance normally nulls the field, each show gets a new fragment; the
            // old one is reused only when its dismissal threw.
            dismissInstance();
            if (instance == null) {
                instance = new NpsDialogFragment();
            }
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.common_popup_anim_style);
    }

    /**
     * 初始化布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!hasModelArgument() || getDialog() == null || getDialog().getWindow() == null) {
            // no  data model or dialog, can't show the dialog
            dismiss();
        }

        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // Outside touches and the back key are both blocked, so the dialog closes only through its
        // own controls.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.transparent_image));
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so content can stay above the
        // keyboard.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        int windowSize = windowSizeId == -1 && getArguments() != null
                ? getArguments().getInt(ARG_WINDOW_SIZE, -1) : windowSizeId;
        // On a fresh fragment the size passed to show() is used, or LOW when none was given.
        applyWindowSize(windowSize == -1 ? DialogWindowSize.LOW : DialogWindowSize.from(windowSize));
        rootView = createDialogView();
        return rootView;
    }

    /**
     * create the DialogView.
     */
    private View createDialogView() {
        ComponentContext context = new ComponentContext();
        context.context = getContext();

        component = new NpsDialogComponent();

        // The view and presenter exist only after init, so the presenter calls below must follow
        // it; bindDialogListener needs the view to wire the clicks, and setQuestionnaire pushes
        // the data to that view.
        component.init(context, null);

        ((NpsDialogPresenter)component.getPresenter()).setDialogListener(sizeListener);
        ((NpsDialogPresenter)component.getPresenter()).bindDialogListener();
        ((NpsDialogPresenter)component.getPresenter()).setQuestionnaire(questionnaire);
        return (NpsDialogView)component.getView();
    }

    /**
     * Apply the dialog window size.
     */
    private void applyWindowSize(DialogWindowSize size) {
        // Skips resizing when the requested size is already applied.
        if (windowSizeId == size.mId) {
            return;
        }
        windowSizeId = size.mId;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // MIDDLE is a fixed 416dp; HIGH and any other size take 90% of screen height, e.g. 1800px
        // on a 2000px-high display.
        int height = 0;
        switch (size) {
            case MIDDLE:
                height = DensityUtils.dp2px(416.0F);
                break;

            case HIGH:
                height = (int) (dm.heightPixels * 0.9f);
                break;

            default:
                height = (int) (dm.heightPixels * 0.9f);
                break;
        }
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * check the argument. (Now is NpsQuestionnaireModel)
     */
    private boolean hasModelArgument() {
        // Besides checking, this caches the parcelable model in questionnaire, which
        // createDialogView later hands to the presenter.
        if (getArguments() != null) {
            Parcelable model = getArguments().getParcelable(ARG_MODEL);
            if (model != null) {
                questionnaire = (NpsQuestionnaireModel)model;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applies the non-cancelable state and a 0.7 dim behind the window each time the dialog
        // starts.
        setCancelable(false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            // 背景半透明
            lp.dimAmount = 0.7f;
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            getDialog().getWindow().setAttributes(lp);
        }
    }


    /**
     * dialog change size listener.
     */
    private final INpsDialogView.DialogSizeListener sizeListener = new INpsDialogView.DialogSizeListener() {
        // Receives the sizes forwarded by NpsDialogPresenter's onSizeSelected.
        @Override
        public void onSizeChanged(DialogWindowSize size) {
            applyWindowSize(size);
        }
    };


    /**
     * rewrite the dismiss method.
     */
    @Override
    public void dismiss() {
        // Dismisses with state loss allowed, so closing after the activity saved its state does
        // not throw; the early dismiss in onCreateView also goes through here.
        super.dismissAllowingStateLoss();
    }
}
