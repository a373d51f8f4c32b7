package com.didi.es.biz.common.home.v3.home.homefragment.view;

import androidx.fragment.app.Fragment;

import com.didi.es.biz.common.home.v3.home.item.HomeCard;

import java.util.List;

/**
 * A tab page of the home screen that lists home cards.
 */
public abstract class HomeFragmentBase extends Fragment {

    /** Shows the cards in their order. */
    public abstract void showCards(List<HomeCard> cards);

    /** Redraws the card at position. */
    public abstract void updateCard(int position);
}
