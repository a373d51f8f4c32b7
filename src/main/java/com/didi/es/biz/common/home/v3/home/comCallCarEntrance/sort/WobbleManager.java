/*
 * Runs a wobble animation on the cells of one RecyclerView, and persists and applies a user-chosen
 * institution order. A lazily created singleton keeps the running animators, a static map from
 * view to animator and a weak reference to the grid. startWobble, stopWobble and reset are
 * expected in that order, and reset swaps in a fresh instance so the next startWobble binds to a
 * new grid. The order is stored in AppPreferences as a comma-joined id string keyed by the user's
 * phone. saveInstitutionIds writes it, and sortInstitutions reads it, putting unsaved institutions
 * first and saved ones after them in saved order.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.sort;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.model.CallcarEntranceModelWrapper;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WobbleManager {

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile WobbleManager instance;
    /**
     * Static, so it outlives an instance swap. reset clears it.
     */
    private static final HashMap<View, ObjectAnimator> animatorMap = new HashMap<>();
    /**
     * Animators started since the last stopWobble or reset. stopWobble cancels each one.
     */
    private final List<ObjectAnimator> animators = new LinkedList<>();
    /**
     * Weak, so holding the singleton does not keep a dismissed grid alive.
     */
    private WeakReference<RecyclerView> recyclerViewRef;
    public WeakReference<Context> contextRef;

    private WobbleManager() {

    }

    public static WobbleManager getInstance() {
        if (instance == null) {
            synchronized (WobbleManager.class) {
                if (instance == null) {
                    instance = new WobbleManager();
                }
            }
        }
        return instance;
    }

    public HashMap<View, ObjectAnimator> getAnimatorMap() {
        return animatorMap;
    }

    public void startWobble(RecyclerView recyclerView) {
        // Only the first grid passed in is kept. Later calls with another grid keep animating the
        // first one until reset replaces the instance.
        if (recyclerViewRef == null) {
            recyclerViewRef = new WeakReference<>(recyclerView);
        }
        for (int i = 0; i < recyclerViewRef.get().getChildCount(); i++) {
            // Each cell must be a ViewGroup. The wobble target is its last direct child tagged
            // animation_content, or the cell itself when no child is tagged.
            ViewGroup viewGroup = (ViewGroup) recyclerViewRef.get().getChildAt(i);
            View childView = viewGroup;
            for (int j = 0; j < viewGroup.getChildCount(); j++) {
                // This is a reference comparison. It matches only a tag stored as Boolean.TRUE,
                // which is what autoboxing a true literal yields.
                if (viewGroup.getChildAt(j).getTag(R.id.animation_content) == Boolean.TRUE) {
                    childView = viewGroup.getChildAt(j);
                }
            }

            // The wobble tag stops a second call from stacking another animator on a cell that is
            // already wobbling.
            if (childView != null && Boolean.TRUE != childView.getTag(R.id.dgv_wobble_tag)) {
                // Alternating by child position makes neighbouring cells swing in opposite
                // directions.
                if (i % 2 == 0) {
                    startWobbleClockwise(childView);
                } else {
                    startWobbleCounterClockwise(childView);
                }
                childView.setTag(R.id.dgv_wobble_tag, true);
            }
        }
    }

    public void stopWobble(boolean resetRotation) {
        for (final Animator animator : animators) {
            // Cancelling also ends each animator, which fires the listener that turns its hardware
            // layer off.
            animator.cancel();
        }
        animators.clear();

        // When the grid is gone, only the animators are stopped. Tags and rotation are left as
        // they are.
        if (recyclerViewRef == null || recyclerViewRef.get() == null) {
            return;
        }
        for (int i = 0; i < recyclerViewRef.get().getChildCount(); i++) {

            ViewGroup viewGroup = (ViewGroup) recyclerViewRef.get().getChildAt(i);
            View v = viewGroup;
            for (int j = 0; j < viewGroup.getChildCount(); j++) {
                if (viewGroup.getChildAt(j).getTag(R.id.animation_content) == Boolean.TRUE) {
                    v = viewGroup.getChildAt(j);
                }
            }
            // Reset rotation
            if (resetRotation) {
                v.setRotation(0f);
            }

            // No more wobble
            v.setTag(R.id.dgv_wobble_tag, false);

        }
    }

    /**
     * Tell a view to start wobbling clockwise.
     *
     * @param view The view to wobble
     */
    private void startWobbleClockwise(View view) {
        ObjectAnimator animator = createWobbleAnimator(view);

        // Swings between -8 and +8 degrees. With REVERSE repeats, the view rocks back and forth.
        animator.setFloatValues(-8, 8);
        animator.start();

        animators.add(animator);
    }

    /**
     * Tell a view to start wobbling counter-clockwise.
     *
     * @param view The view to wobble
     */
    private void startWobbleCounterClockwise(View view) {
        ObjectAnimator animator = createWobbleAnimator(view);

        animator.setFloatValues(8, -8);
        animator.start();

        animators.add(animator);
    }

    /**
     * Create a wobble animator, the direction doesn't matter (it will be set later.)
     *
     * @param view The view to wobble
     * @return ObjectAnimator An infinitely repeating object animator
     */
    private ObjectAnimator createWobbleAnimator(final View view) {

        // enable hardware layer
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        ObjectAnimator animator = new ObjectAnimator();
        // Each 16-degree sweep takes 180 ms, so a full back-and-forth cycle takes 360 ms. It
        // repeats until cancelled.
        animator.setDuration(180);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setPropertyName("rotation");

        animator.setTarget(view);

        // A view that is animated again replaces its older entry in the map.
        animatorMap.put(view, animator);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // disable hardware layer
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });

        return animator;
    }

    public static boolean isPreLollipop() {
        // API level 21 and above count as Lollipop or later.
        return Build.VERSION.SDK_INT < 21;
    }

    public void reset() {
        animatorMap.clear();
        animators.clear();
        // Later getInstance calls return this new, empty instance, which has no grid reference.
        // Code still holding the old instance keeps that instance's weak reference.
        instance = new WobbleManager();
    }

    public void saveInstitutionIds(List<InstitutionModel> mChannelItems) {
        // Example: entries A, null, one with an empty id, then B, give A,B, with a trailing comma.
        // A null list, or one with no usable ids, still overwrites the stored order with no ids.
        StringBuilder builder = new StringBuilder();
        if (mChannelItems != null) {
            for (int i = 0; i < mChannelItems.size(); i++) {
                if (mChannelItems.get(i) != null
                        && !StringUtils2.isEmpty(mChannelItems.get(i).getInstitutionId())) {
                    builder.append(mChannelItems.get(i).getInstitutionId());
                    builder.append(",");
                }
            }
        }

        // The order is stored per phone number read from AppPreferences.
        AppPreferences.getInstance2().saveInstitutionList(AppPreferences.getInstance2().getPhone(), builder.toString());
    }

    public void sortInstitutions(CallcarEntranceModelWrapper model) {
        String orderStr = AppPreferences.getInstance2().getInstitutionList(AppPreferences.getInstance2().getPhone());
        // String.split drops the trailing empty piece left by the saved format, so A,B, yields A
        // and B.
        String[] order = orderStr.split(",");
        List<InstitutionModel> numList = new ArrayList<>();
        List<InstitutionModel> numList2 = new ArrayList<>();
        if (model != null && model.getCallcarEntranceModel() != null && model.getCallcarEntranceModel().getInstitutionList() != null) {
            //未设置顺序的机构放在前面
            for (int i = 0; i < model.getCallcarEntranceModel().getInstitutionList().size(); i++) {
                // A null entry gets no id, so it never matches a saved id and stays in the front
                // group.
                String courseIds = model.getCallcarEntranceModel().getInstitutionList().get(i) != null ?
                        model.getCallcarEntranceModel().getInstitutionList().get(i).getInstitutionId() : "";
                boolean isSets = false;
                for (int j = 0; j < order.length; j++) {
                    String index = order[j];
                    if (!StringUtils2.isEmpty(index) && index.equals(courseIds)) {
                        isSets = true;
                    }
                }
                if (!isSets) {
                    numList.add(model.getCallcarEntranceModel().getInstitutionList().get(i));
                }
            }
            //设置顺序的机构按保存的顺序放在未设置顺序机构的后面
            for (String index : order) {
                // Looping over the saved ids on the outside fixes the output order to the saved
                // order. A saved id that is no longer in the list adds nothing.
                for (int i = 0; i < model.getCallcarEntranceModel().getInstitutionList().size(); i++) {
                    String courseIds = model.getCallcarEntranceModel().getInstitutionList().get(i) != null
                            ? model.getCallcarEntranceModel().getInstitutionList().get(i).getInstitutionId() : "";
                    if (!StringUtils2.isEmpty(index) && index.equals(courseIds)) {
                        numList2.add(model.getCallcarEntranceModel().getInstitutionList().get(i));
                    }
                }
            }
            // Example: list A,B,C,D with saved C,A, becomes B,D,C,A, with the unsaved entries
            // first in their original order.
            numList.addAll(numList2);
            // Re-saving stores the merged order, so ids no longer in the list drop out of
            // preferences.
            saveInstitutionIds(numList);
            // Replaces the model's list with a new list object. A wrapper's height and tracking
            // from construction are not recomputed.
            model.getCallcarEntranceModel().setInstitutionList(numList);
        }

    }

    public static void vibrate2(long milliseconds) {
        // Vibrates only on API 24 and above. On lower levels the call does nothing.
        if (android.os.Build.VERSION.SDK_INT > 23) {
            final Vibrator vib = (Vibrator) ActivityTracker.getInstance().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(milliseconds);
        }

    }

}
