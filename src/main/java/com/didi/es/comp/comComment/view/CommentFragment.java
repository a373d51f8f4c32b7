/*
 * Shows a bottom-anchored, non-cancelable rating dialog that holds a star value and comment tags.
 * CommentDialogController keeps one static fragment: each show call dismisses the previous one,
 * creates a new one and passes star and tags as arguments. When the view is created, the fragment
 * reads those arguments, styles the dialog window and builds a CommentComponent whose presenter
 * receives the tags. The presenter then reports window-size states back through sizeListener, and
 * applyWindowSize turns each state into a pixel height for the dialog.
 */
package com.didi.es.comp.comComment.view;

import android.content.Context;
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
import com.didi.es.car.model.ECommentTagsModel;
import com.didi.es.car.model.EHasBannedModel;
import com.didi.es.comp.comComment.CommentComponent;
import com.didi.es.comp.comComment.presenter.CommentPresenterImpl;
import com.didi.es.comp.nps.model.DialogWindowSize;
import com.didi.es.comp.nps.view.INpsDialogView;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.DensityUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;

/**
 * 司乘评价弹框
 */
public class CommentFragment extends DialogFragment {

    public static final String COMMENT_TAGS_KEY = "comment_tags";
    public static final String STAR_KEY = "star";

    /**
     * Only fragment the controller knows about; show replaces it and dismissInstance clears it.
     */
    private static CommentFragment instance;
    private View commentView;

    private int star;
    private ECommentTagsModel commentTags;
    /**
     * Id of the last size state applied; -1 means none yet, and it lets applyWindowSize skip
     * repeated states.
     */
    private int windowSizeId = -1;
    private CommentComponent commentComponent;

    /**
     * 窗口大小变化监听
     */
    private final INpsDialogView.DialogSizeListener sizeListener = new INpsDialogView.DialogSizeListener() {
        // Passed to the presenter in createCommentView so the presenter can resize the dialog as
        // its content changes.
        @Override
        public void onSizeChanged(DialogWindowSize size) {
            applyWindowSize(size);
        }
    };


    /**
     * 显示控制类
     */
    public static class CommentDialogController {

        public static void show(FragmentManager fragmentManager, String tag, int star, ECommentTagsModel commentTags) {
            if (fragmentManager == null) {
                return;
            }
            FragmentTransaction ft;
            try {
                // Dismisses any dialog already showing, so at most one comment dialog is tracked.
                ensureInstance();
                ft = fragmentManager.beginTransaction();
                Bundle arguments = new Bundle();
                arguments.putInt(STAR_KEY, star);
                arguments.putParcelable(COMMENT_TAGS_KEY, commentTags);
                // Arguments are set before the transaction adds the fragment, so readArguments
                // finds them in onCreateView.
                instance.setArguments(arguments);
                ft.add(instance, tag);
                // Allows commit after state save; any failure in this block is printed instead of
                // thrown, so show never throws.
                ft.commitAllowingStateLoss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public static void dismissInstance() {
            if (instance != null) {
                try {
                    // Calls dismiss unless the host activity is finishing; a fragment with no
                    // activity still gets dismissed.
                    if (instance.getActivity() == null || !instance.getActivity().isFinishing()) {
                        instance.dismiss();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    // Clears the reference even when dismiss throws, so the next show always
                    // builds a new fragment.
                    instance = null;
                }
            }
        }

        private static void ensureInstance() {
            dismissInstance();
            if (instance == null) {
                instance = new CommentFragment();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.common_popup_anim_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a tags parcel or a dialog window there is nothing to show, so the dialog closes
        // right away and no view is returned.
        if (!readArguments() || getDialog() == null || getDialog().getWindow() == null) {
            dismiss();
            return null;
        }
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.transparent_image));
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The first pass has no state yet, so LOW is used; it matches no named case in
        // applyWindowSize and gets the default 90% height.
        applyWindowSize(windowSizeId == -1 ? DialogWindowSize.LOW : DialogWindowSize.from(windowSizeId));
        commentView = createCommentView();
        ((CommentView) commentView).setContext(getContext());
        return commentView;
    }

    private View createCommentView() {
        ComponentContext context = new ComponentContext();
        context.context = getContext();
        commentComponent = new CommentComponent();
        // The presenter and view come from the component, so the view must be built before the
        // presenter is configured below.
        commentComponent.init(context, null);
        CommentPresenterImpl presenter = (CommentPresenterImpl) commentComponent.getPresenter();
        presenter.setNpsDialogCallback(sizeListener);
        presenter.bindDialogListener();
        presenter.setTags(commentTags, star);
        return (CommentView) commentComponent.getView();
    }

    /**
     * 根据窗口大小，重设窗口大小、手机尺寸
     */
    private void applyWindowSize(DialogWindowSize size) {
        // A repeated state does nothing, so the presenter can report the same size many times
        // without relayout.
        if (windowSizeId == size.mId) {
            return;
        }

        windowSizeId = size.mId;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ActivityTracker.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        if (getActivity() == null || getActivity().getWindowManager() == null || getActivity().getWindowManager().getDefaultDisplay() == null) {
            return;
        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int windowHeight = 0;
        boolean isAirport = false;
        EHasBannedModel banned = OrderStore.getInstance().getHasBanned();
        if (banned != null) {
            EHasBannedModel.EHasBannedDataModel bannedDataModel = banned.getData();
            // An isShow of 1 adds 50dp to each fixed-height state below.
            if (bannedDataModel != null && bannedDataModel.getIsShow() == 1) {
                isAirport = true;
            }
        }
        switch (size) {
            case COMMENT_DIALOG_SOFT_INPUT_SHOW:
                // Example: with a 2000px activity display, the soft-input state gives 1800px so
                // the keyboard fits under the form.
                windowHeight = (int) (metrics.heightPixels * 0.9f);
                break;
            case COMMENT_DIALOG:
                // Example: the comment form is 492dp, or 542dp when the banned flag is shown.
                windowHeight = DensityUtils.dp2px(isAirport ? 542 : 492);
                break;
            case COMMENT_SUCC:
                windowHeight = DensityUtils.dp2px(isAirport ? 274 : 224);
                break;
            case COMMENT_SUCC_HAS_RECORD:
                windowHeight = DensityUtils.dp2px(isAirport ? 435 : 385);
                break;
            case COMMENT_FAIL:
                windowHeight = DensityUtils.dp2px(isAirport ? 332 : 282);
                break;
            default:
                windowHeight = (int) (metrics.heightPixels * 0.9f);
                break;
        }

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            // Full width at the computed height, kept at the bottom edge.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
        }
    }

    private boolean readArguments() {
        Bundle args = getArguments();
        if (null != args) {
            Parcelable parcelable = args.getParcelable(COMMENT_TAGS_KEY);
            // A missing star key yields 0; only the tags parcel decides success.
            star = args.getInt(STAR_KEY);
            if (parcelable != null) {
                commentTags = (ECommentTagsModel) parcelable;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeated here because the base onStart may reset cancelable state set earlier.
        setCancelable(false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            // Dims the activity behind the dialog to 70%; the flag is OR-ed so other window flags
            // stay.
            lp.dimAmount = 0.7f;
            lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            getDialog().getWindow().setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the one inside onCreateView and the controller's, goes through
        // the state-loss variant, which avoids the exception raised after the activity has saved
        // its state.
        super.dismissAllowingStateLoss();
    }
}
