/*
 * Keeps one departure recommendation card, obtained from CardViewManager under the key
 * "departure_rec_type", and hosts it in a caller-supplied container. attachTo binds a lifecycle to
 * the manager and takes the returned view. show and hide then toggle that view, with show sliding
 * it in and marking it visible in the manager. release cancels the animation, drops the view and
 * the shared instance and removes the card from the manager, so attachTo must run again on a new
 * instance before show does anything.
 */
package com.sdk.address.address.confirm.departure;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.element.card.CardViewManager;
import com.didi.map.element.card.entity.CardLifecycle;
import com.didi.map.element.card.entity.CardViewEntity;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.sdk.address.animation.AnimationInterPolatorManager;

public class DepartureCard {
    /**
     * Created lazily by getInstance; release sets it back to null, so the next getInstance returns
     * a fresh card with no view.
     */
    private static DepartureCard instance;
    private View cardView;
    private ObjectAnimator animator;
    private DepartureCardListener listener;

    private DepartureCard() {}

    public static DepartureCard getInstance() {
        if (instance == null) {
            instance = new DepartureCard();
        }
        return instance;
    }

    /**
     * Binds only once: while cardView is set, later calls return at once, even with a different
     * container, until release clears it.
     */
    public void attachTo(ViewGroup container) {
        if (cardView != null) {
            return;
        }
        CardLifecycle lifecycle = new CardLifecycle() {
            @Override
            public void onShow() {
                if (cardView != null) {
                    cardView.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void onHide() {
                if (cardView != null) {
                    // Hiding through the lifecycle also clears the manager's visible flag for this
                    // key, which hide() alone does not do.
                    cardView.setVisibility(View.GONE);
                    CardViewManager.getInstance().setCardVisible("departure_rec_type", false);
                }
            }

            @Override
            public boolean isVisible() {
                return cardView != null && cardView.getVisibility() == View.VISIBLE;
            }
        };
        MapFlowInputConfig config = new MapFlowInputConfig(
            "departure_rec_type", lifecycle);

        CardViewEntity entity = CardViewManager.getInstance().bindConfig(config);
        // A null entity means the manager supplied no card, so cardView stays null and show, hide
        // and isVisible become no-ops or false.
        if (entity == null) {
            if (cardView != null) {
                cardView.setVisibility(View.GONE);
            }
            return;
        }
        cardView = entity.getView();
        placeInGroup(container);
    }

    private void placeInGroup(ViewGroup container) {
        if (cardView == null || container == null) {
            return;
        }
        // The container is emptied first and the card is detached from any previous parent,
        // because Android refuses to add a view that already has a parent.
        container.removeAllViews();
        ViewGroup parent = (ViewGroup) cardView.getParent();
        if (parent != null) {
            parent.removeView(cardView);
        }
        container.addView(cardView);
    }

    public boolean isVisible() {
        return cardView != null && cardView.getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (cardView == null) {
            return;
        }
        // The slide-in and the manager notification happen only on a change from hidden to
        // visible; calling show on a visible card just reasserts VISIBLE.
        if (cardView.getVisibility() != View.VISIBLE) {
            CardViewManager.getInstance().setCardVisible(
                "departure_rec_type", true);
            animateIn();
        }
        cardView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (cardView == null) {
            return;
        }
        cardView.setVisibility(View.GONE);
    }

    // Slides the card up from below its own height.
    private void animateIn() {
        if (cardView == null) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // The card starts offset by its current height, so a 300 px card begins 300 px lower and
        // rises to 0 over 200 ms; a card not yet laid out has height 0 and does not move.
        int height = cardView.getHeight();
        animator = ObjectAnimator.ofFloat(cardView, "translationY", height, 0);
        animator.setDuration(200L);
        animator.setInterpolator(AnimationInterPolatorManager.getInstance().getInterpolator());
        animator.start();
    }

    public void release() {
        if (cardView != null) {
            cardView.setVisibility(View.GONE);
        }
        if (animator != null) {
            animator.cancel();
        }
        instance = null;
        cardView = null;
        CardViewManager.getInstance().removeCard("departure_rec_type");
    }

    public void setListener(DepartureCardListener listener) {
        this.listener = listener;
    }

    public interface DepartureCardListener {
        void onDismiss();
    }
}
