/*
 * Lists card types as rows, showing a check mark on the row whose type equals selectedType.
 * Tapping a row reports its type to a CardTypeClickListener. The shown click handler only calls
 * the listener and doesn't move the check mark. addCard and removeCard change the list passed in,
 * because the adapter keeps that list itself.
 */
package com.didi.es.biz.contact.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.contact.helper.CardTypeClickListener;
import com.didi.es.car.model.CardInfo;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;

public class CardTypeAdapter extends RecyclerView.Adapter<CardTypeAdapter.CardTypeViewHolder> {

    /**
     * A null list becomes an empty one; otherwise the caller's list is used directly.
     */
    List<CardInfo> cards;
    private CardTypeClickListener selectListener;

    public CardTypeAdapter(List<CardInfo> cardInfos, CardTypeClickListener listener, int selectedType) {
        if (cardInfos == null) {
            this.cards = new ArrayList<>();
        } else {
            this.cards = cardInfos;
        }
        this.selectListener = listener;
        this.selectedType = selectedType;
    }

    /**
     * Field initializers run before the constructor body, so the value passed to the constructor
     * replaces this 0 even though the declaration comes later.
     */
    int selectedType = 0;

    @Override
    public CardTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardtype_item, parent, false);
        return new CardTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardTypeViewHolder holder, final int position) {
        bindCardType(holder, position);
    }

    /**
     * A null entry or blank name shows empty text, and a null entry never shows the check mark.
     * Taps on a null entry are ignored, as is any tap while no listener is set.
     */
    public void bindCardType(final CardTypeViewHolder holder, int position) {
        final CardInfo cardInfo = cards.get(position);
        if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getCardName())) {
            holder.getTypeName().setText(cardInfo.getCardName());
        } else {
            holder.getTypeName().setText("");
        }
        if (cardInfo != null && cardInfo.getCardType() == selectedType) {
            holder.getCheckIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getCheckIcon().setVisibility(View.GONE);
        }
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectListener != null && cardInfo != null) {
                    selectListener.onCardTypeClick(cardInfo.getCardType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    /**
     * 增加item
     */
    public void addCard(CardInfo cardInfo) {
        cards.add(cardInfo);
        notifyDataSetChanged();
    }

    /**
     * Position must be within the list, as List.remove(int) throws IndexOutOfBoundsException
     * otherwise.
     */
    public void removeCard(int position) {
        cards.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setSelectListener(CardTypeClickListener listener) {
        this.selectListener = listener;
    }

    /**
     * Looks up the row views once, so binding reuses them.
     */
    public static class CardTypeViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout itemLayout;
        private final TextView typeName;
        private final ImageView checkIcon;

        public CardTypeViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ly_item);
            typeName = itemView.findViewById(R.id.type_name);
            checkIcon = itemView.findViewById(R.id.card_check);

        }

        public TextView getTypeName() {
            return typeName;
        }

        public ImageView getCheckIcon() {
            return checkIcon;
        }

        public LinearLayout getItemLayout() {
            return itemLayout;
        }
    }
}
