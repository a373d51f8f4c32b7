/*
 * Shows the given certificate types in a full-width list at the bottom of the screen. Tapping a
 * type looks up its CardInfo, hands both to the listener and closes the popup. The list, context,
 * listener and preselected type live only in fields set by the constructor, so a copy the system
 * rebuilds through the no-argument constructor has none of them and closes at once.
 */
package com.didi.es.biz.contact.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.contact.adapter.CardTypeAdapter;
import com.didi.es.car.model.CardInfo;

import java.util.List;

/**
 * A bottom list of certificate types; the chosen one goes to the listener and the list closes.
 */
public class CardTypePopup extends DialogFragment {

    private final List<CardInfo> cardInfos;
    private final Context context;
    private final CardTypeSelectListener listener;
    private final int selectedType;

    public CardTypePopup() {
        // All fields end up null or 0 here, which sends onCreateDialog down its dismiss path.
        this(null, null, null, 0);
    }

    public CardTypePopup(List<CardInfo> cardInfos, Context context, CardTypeSelectListener listener, int selectedType) {
        this.cardInfos = cardInfos;
        this.context = context;
        this.listener = listener;
        this.selectedType = selectedType;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (cardInfos == null || context == null) {
            // Recreated by the system without its list; close instead of showing empty.
            dismissAllowingStateLoss();
            // A dialog must still be returned while dismissing, so the default one is handed back.
            return super.onCreateDialog(savedInstanceState);
        }
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new CardTypeAdapter(cardInfos, cardType -> {
            if (listener != null) {
                // The first CardInfo with the tapped type is reported; if none matches, the
                // listener is not called.
                for (CardInfo info : cardInfos) {
                    if (info.getCardType() == cardType) {
                        listener.onCardTypeSelected(info, cardType);
                        break;
                    }
                }
            }
            // Runs whether or not a match was found or a listener was set.
            dismissAllowingStateLoss();
        }, selectedType));
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The width fills the screen; the height follows the list's own height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
