/*
 * Shows the rating card at the end of a trip and switches it between two modes on
 * showCommentResult. While unrated, the stars take taps and each tap sends that score to the
 * presenter's submitRating. Once rated, the card shows the given score, blocks the stars and opens
 * the comment dialog through the presenter when tapped.
 */
package com.didi.es.comp.comCommentCard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.car.model.ECommentedModel;
import com.didi.es.comp.comComment.view.StarView;
import com.didi.es.comp.comCommentCard.CommentCardContract;
import com.didi.es.psngr.R;

/**
 * The trip-end card that asks for a rating. Before the order is rated, tapping a star starts the
 * rating with that score; once rated, it shows the stars given and opens the details on tap.
 */
public class CommentCardView extends LinearLayout implements CommentCardContract.CommentCardView2 {

    private final TextView titleView;
    private final StarView starView;
    private CommentCardContract.CommentCardPresenterBase presenter;
    private boolean commented;

    public CommentCardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.comment_card_layout, this);
        titleView = findViewById(R.id.tv_comment_card_title);
        starView = findViewById(R.id.comment_card_star);
        starView.setOnLevelChangeListener(level -> presenter.submitRating(level));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While rated, the card takes every touch itself, so the stars never see it and a tap
        // reaches the card's own click listener.
        return commented || super.onInterceptTouchEvent(ev);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPresenter(CommentCardContract.CommentCardPresenterBase presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOldComment() {
        setVisibility(VISIBLE);
    }

    @Override
    public void showCommentResult(ECommentedModel model) {
        ECommentedModel.ECommentedDataModel data = model == null ? null : model.getData();
        // Only an isCommented value of 1 counts as rated. A null model or null data leaves the
        // card unrated with no lit stars.
        commented = data != null && data.getIsCommented() == 1;
        starView.setTouchEnable(!commented);
        starView.setLevel(commented ? data.getScore() : 0);
        titleView.setText(commented ? R.string.comment_card_commented : R.string.comment_card_uncommented);
        setOnClickListener(commented ? v -> presenter.showCommentDialog() : null);
    }

    @Override
    public void hideCommentCard() {
        setVisibility(GONE);
    }
}
