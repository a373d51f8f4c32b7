/*
 * Shows a list of CardInfo entries as rows, each with a card type, an editable number field and an
 * expiry date, and writes user edits straight back into the cards list. All binding goes through
 * bindCard. It fills the row, sets colors and enabled state from the editable flag, and wires
 * listeners that open a type popup or an expiry picker, or delete the row. Choosing a type in the
 * popup clears the row's number and dates, then refills them from cardMap when a decryptKey is
 * present, and notifies the CardChangeListener. updateRequirements and validateCard apply per-type
 * rules to the first row of a given type.
 */
package com.didi.es.biz.contact.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.base.util.DateTimeUtil;
import com.didi.es.biz.contact.helper.CardTypePopup;
import com.didi.es.biz.contact.helper.CardTypeSelectListener;
import com.didi.es.biz.contact.timepicker.ContactDate;
import com.didi.es.biz.contact.timepicker.ContactTimePickerPopup;
import com.didi.es.car.model.CardInfo;
import com.didi.es.fw.ui.commonview.EsRequireTextView;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {

    /**
     * Backing list for the rows. The constructor keeps the caller's list itself, so adds, removals
     * and edits made here also show in the caller's list.
     */
    List<CardInfo> cards;
    /**
     * Passed to the CardInfo getters when showing stored numbers and dates. It must be non-empty
     * before cardMap values are copied in on a type change.
     */
    String decryptKey;
    FragmentManager fragmentManager;
    DeleteListener deleteListener;
    Context context;
    /**
     * Card types left out of the type popup choices when rows exist; null means no type is left
     * out.
     */
    private Set<Integer> requiredTypes;
    /**
     * Stored cards keyed by card type. They are read when a row is switched to a type, so that
     * type's saved number and expiry can be restored.
     */
    private Map<Integer, CardInfo> cardMap;
    /**
     * Decides text color, whether the number field is enabled, which listeners are set and whether
     * the type popup opens.
     */
    boolean editable = false;
    /**
     * Card type handed to CardTypePopup as the preselected one. It is shared by all rows and holds
     * the last type tapped or chosen.
     */
    private int selectedCardType;
    private CardChangeListener cardChangeListener;
    /**
     * Rejects any inserted text that is not made only of letters and digits. Typing "a1" passes,
     * while pasting "a-1" is dropped whole because returning "" discards the entire insert.
     */
    private InputFilter[] cardNoFilters = new InputFilter[]{
            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
                    // An empty String source is returned unchanged without running the pattern.
                    if (charSequence.equals("")) {
                        return charSequence;
                    }
                    String regEx = "[0-9a-zA-Z]+";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(charSequence.toString());
                    if (!m.matches()) {
                        return "";
                    }
                    return charSequence;
                }
            }
    };
    /**
     * Every card type that may be offered in the type popup.
     */
    List<CardInfo> allCardTypes;
    /**
     * Null cards or allCardTypes are replaced by empty lists, so later calls can use them without
     * null checks. The other arguments are stored as given.
     */
    public CardListAdapter(List<CardInfo> cards, Map<Integer, CardInfo> cardMap, Set<Integer> requiredTypes, String decryptKey,
                           boolean editable, List<CardInfo> allCardTypes, FragmentManager fragmentManager,
                           Context context, DeleteListener deleteListener) {
        if (cards == null) {
            this.cards = new ArrayList<>();
        } else {
            this.cards = cards;
        }
        this.cardMap = cardMap;
        this.requiredTypes = requiredTypes;
        if (allCardTypes == null) {
            this.allCardTypes = new ArrayList<>();
        } else {
            this.allCardTypes = allCardTypes;
        }
        this.editable = editable;
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.decryptKey = decryptKey;
        this.deleteListener = deleteListener;
    }

    /**
     * 根据证件规则调整model
     */
    public void updateRequirements(int cardType, boolean isInputCardNo, boolean isShowExpire) {
        for (int i = 0; i < cards.size(); i++) {
            CardInfo cardInfo = cards.get(i);
            if (cardInfo.getCardType() == cardType) {
                cardInfo.setCardNoRequired(isInputCardNo);
                cardInfo.setExpireDataRequired(isShowExpire);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 根据证件规则校验
     */
    public boolean validateCard(int cardType, boolean isInputCardNo, boolean isShowExpire) {
        for (int i = 0; i < cards.size(); i++) {
            CardInfo card = cards.get(i);
            if (card.getCardType() == cardType) {
                if (isInputCardNo && TextUtils.isEmpty(card.getOriginCardNo(""))) {
                    EsToastHelper.showToastRes(R.string.input_passenger_id_card_num_length_err_msg);
                    return false;
                } else if (isShowExpire && TextUtils.isEmpty(card.getOriginExpireDate(""))) {
                    EsToastHelper.showToastRes(R.string.input_passenger_certificate_date_empty_err_msg);
                    return false;
                }
                return true;
            }
        }
        return true;
    }

    public void setCardChangeListener(CardChangeListener cardChangeListener) {
        this.cardChangeListener = cardChangeListener;
    }

    @Override
    public CardListAdapter.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_passenger_card_edit_view, parent, false);
        return new CardViewHolder(view);
    }

    /**
     * 弹出证件有效期选择
     */
    private void showExpiryPicker(final int position, final CardViewHolder holder) {
        ContactTimePickerPopup comFormTimePicker = new ContactTimePickerPopup();
        comFormTimePicker.setTitle("选择证件有效期");
        Calendar maxCalendar = Calendar.getInstance(DateTimeUtil.getEastEightZone());
        ContactDate min = new ContactDate(maxCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.MONTH) + 1, maxCalendar.get(Calendar.DATE));
        ContactDate max = new ContactDate(maxCalendar.get(Calendar.YEAR) + 50, maxCalendar.get(Calendar.MONTH) + 1, maxCalendar.get(Calendar.DATE));
        comFormTimePicker.setStartDate(min);
        comFormTimePicker.setEndDate(max);

        comFormTimePicker.setDismissListener(new ContactTimePickerPopup.PickerDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        comFormTimePicker.setConfirmListener(new ContactTimePickerPopup.PickerConfirmListener() {
            @Override
            public void onConfirm(String year, String month, String day) {
                // The three parts are joined and must match the pattern formatDate parses. If they
                // don't, the result is "", and that empty value is stored in both expiry fields.
                String datetiem = formatDate(year + month + day);
                CardListAdapter.this.cards.get(position).setExpireDate(datetiem);
                CardListAdapter.this.cards.get(position).setOriginExpireDate(datetiem);
                holder.getValidityValue().setText(datetiem);
            }
        });
        comFormTimePicker.show(fragmentManager, "form_time_picker");
    }

    /**
     * Parses a yyyy年MM月dd日 string and reprints it as yyyy-MM-dd, so a four-digit year, two-digit
     * month and two-digit day come back joined by dashes. If parsing fails, the stack trace is
     * printed and "" is returned.
     */
    public String formatDate(String strData) {
        String value = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Date result = simpleDateFormat.parse(strData);
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            value = simpleDateFormat.format(result);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {
        bindCard(holder, position);
    }

    /**
     * Public so callers can rebind a row directly. The order of steps matters: the old watcher is
     * detached, text is set, and only then is a watcher bound to this position's card.
     */
    public void bindCard(final CardViewHolder holder, int position) {
        if (cards == null) return;
        final CardInfo cardInfo = cards.get(position);
        // The watcher lives in the EditText's tag so a recycled row reuses it. Detaching its card
        // before setText keeps the text set below from being written into the card this row showed
        // before.
        CardTextWatcher boundWatcher = (CardTextWatcher) holder.getCardNumberValue().getTag();
        if (boundWatcher != null) {
            boundWatcher.setCard(null);
        }
        if (cardInfo != null) {
            if (!TextUtils.isEmpty(cardInfo.getCardName())) {
                holder.getCardTypeValue().setText(cardInfo.getCardName());
            } else {
                holder.getCardTypeValue().setText("");
            }
            // When a secret number is present, the number shown is the one obtained with
            // decryptKey. Otherwise the plain card number is shown.
            if (!TextUtils.isEmpty(cardInfo.getSecretCardNo())) {
                holder.getCardNumberValue().setText(cardInfo.getOriginCardNo(decryptKey));
            } else {
                holder.getCardNumberValue().setText(cardInfo.getCardNo());
            }

            if (!TextUtils.isEmpty(cardInfo.getOriginExpireDate(decryptKey))) {
                holder.getValidityValue().setText(cardInfo.getOriginExpireDate(decryptKey));
            } else {
                holder.getValidityValue().setText("");
            }
            // Stores the card on the type view, so the click handler reads which card this row
            // currently holds.
            holder.getCardTypeValue().setTag(cardInfo);

            holder.applyRequirements(cardInfo);
        }
        // Editable rows get dark text, an enabled number field whose input type depends on the
        // card type, and expiry listeners. Read-only rows get grey text, a disabled number field
        // and no arrow listener.
        if (editable) {
            holder.getCardTypeValue().setTextColor(ResourceUtil.getColor(R.color.oc_color_333333));
            holder.getCardTypeName().setTextColor(ResourceUtil.getColor(R.color.oc_color_333333));
            holder.getCardNumberValue().setTextColor(ResourceUtil.getColor(R.color.oc_color_333333));
            holder.getCardNumberName().setTextColor(ResourceUtil.getColor(R.color.oc_color_333333));
            holder.getCardNumberValue().setEnabled(true);
            if (cardInfo != null) {
                holder.getCardNumberValue().setInputType(getInputType(cardInfo.getCardType()));
            }
            holder.getValidityName().setTextColor(ResourceUtil.getColor(R.color.oc_color_333333));
            holder.getValidityValue().setTextColor(ResourceUtil.getColor(R.color.oc_color_333333));

            holder.getValidityValue().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both expiry listeners check that their view is still clickable before
                    // opening the picker.
                    if (holder.getValidityValue().isClickable()) {
                        showExpiryPicker(position, holder);
                    }
                }
            });

            holder.getValidityArrow().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.getValidityArrow().isClickable()) {
                        showExpiryPicker(position, holder);
                    }
                }
            });
        } else {
            holder.getCardTypeValue().setTextColor(ResourceUtil.getColor(R.color.oc_color_999999));
            holder.getCardTypeName().setTextColor(ResourceUtil.getColor(R.color.oc_color_999999));
            holder.getCardNumberValue().setTextColor(ResourceUtil.getColor(R.color.oc_color_999999));
            holder.getCardNumberName().setTextColor(ResourceUtil.getColor(R.color.oc_color_999999));
            holder.getValidityName().setTextColor(ResourceUtil.getColor(R.color.oc_color_999999));
            holder.getValidityValue().setTextColor(ResourceUtil.getColor(R.color.oc_color_999999));
            holder.getCardNumberValue().setEnabled(false);
            holder.getValidityArrow().setOnClickListener(null);
        }

        // Runs after setText, so a new or reused watcher only sees later user edits. A new watcher
        // is registered once, then reused through setCard on later binds.
        if (editable) {
            CardTextWatcher watcher = (CardTextWatcher) holder.getCardNumberValue().getTag();
            if (watcher == null) {
                watcher = new CardTextWatcher(cards.get(position));
                holder.getCardNumberValue().setTag(watcher);
                holder.getCardNumberValue().addTextChangedListener(watcher);
            } else {
                watcher.setCard(cards.get(position));
            }
        }
        // Removes the row and notifies the adapter first, then calls deleteListener.
        holder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除item
                removeCard(position);
                deleteListener.onDelete();
            }
        });
        //点击证件类型 ，弹出证件类型选择弹框
        holder.getCardTypeValue().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!editable) {
                    EsToastHelper.showToastText("该信息不能编辑");
                    return;
                }
                // Read from the tag set during binding, so the handler works on the card currently
                // shown in this row.
                CardInfo currentCard = (CardInfo) view.getTag();
                // A type from allCardTypes is offered if no row uses it or the first row using it
                // has this row's own type, and it is not in requiredTypes. For example, with rows
                // of types 1 and 2, this row being 2, allCardTypes 1, 2 and 3, and requiredTypes
                // {3}: type 1 is hidden, type 2 is offered and type 3 is hidden.
                List<CardInfo> data = new ArrayList<>();
                if (cards.size() > 0) {
                    for (int i = 0; i < allCardTypes.size(); i++) {
                        boolean contains = false; //用于判断该证件类型是否已经添加过
                        for (CardInfo cardInfo : cards) {
                            if (cardInfo.getCardType() != allCardTypes.get(i).getCardType()) {
                                continue;
                            }
                            //当前选择的证件是否是之前添加过得
                            if (currentCard != null && currentCard.getCardType() == cardInfo.getCardType()) {
                                contains = false;
                            } else {
                                contains = true;
                            }
                            break;
                        }
                        if (!contains) { //列表中不存在该证件类型则添加到证件列表
                            if (requiredTypes == null || !requiredTypes.contains(allCardTypes.get(i).getCardType())) {
                                data.add(allCardTypes.get(i));
                            }
                        }
                    }
                } else {
                    // With no rows, every type is offered, required ones included, and data refers
                    // to allCardTypes itself.
                    data = allCardTypes;
                }
                // The popup preselects this row's type. A row without a card keeps the last
                // selected type.
                if (currentCard != null) {
                    selectedCardType = currentCard.getCardType();
                }

                CardTypePopup popup = new CardTypePopup(data, context, new CardTypeSelectListener() {
                    @Override
                    public void onCardTypeSelected(CardInfo cardinfo, int cardType) {
                        // Switching type first wipes the number, the secret number and both expiry
                        // values, so nothing from the old type remains.
                        CardListAdapter.this.cards.get(position).setCardName(cardinfo.getCardName());
                        CardListAdapter.this.cards.get(position).setCardNo("");
                        CardListAdapter.this.cards.get(position).setSecretCardNo("");
                        CardListAdapter.this.cards.get(position).setOriginCardNo("");
                        CardListAdapter.this.cards.get(position).setCardType(cardinfo.getCardType());
                        CardListAdapter.this.cards.get(position).setExpireDate("");
                        CardListAdapter.this.cards.get(position).setOriginExpireDate("");
                        // A stored card of the new type refills the origin number, number, secret
                        // number and origin expiry. This happens only when cardMap has entries and
                        // decryptKey is non-empty.
                        if (CardListAdapter.this.cardMap != null && !CardListAdapter.this.cardMap.isEmpty() && !TextUtils.isEmpty(decryptKey)) {
                            CardInfo card = CardListAdapter.this.cardMap.get(cardinfo.getCardType());
                            if (card != null) {
                                CardListAdapter.this.cards.get(position).setOriginCardNo(card.getOriginCardNo(decryptKey));
                                CardListAdapter.this.cards.get(position).setCardNo(card.getCardNo());
                                CardListAdapter.this.cards.get(position).setSecretCardNo(card.getSecretCardNo());
                                CardListAdapter.this.cards.get(position).setOriginExpireDate(card.getOriginExpireDate(decryptKey));
                            }
                        }
                        selectedCardType = cardType;
                        // Redraws only this row, then notifies cardChangeListener if one is set.
                        CardListAdapter.this.notifyItemChanged(position);  //更新被修改的item
                        if (cardChangeListener != null) {
                            cardChangeListener.onCardChanged();
                        }
                    }
                }, selectedCardType);
                popup.show(fragmentManager, "dialog");
            }
        });
    }

    /**
     * Returns the live list, so numbers, dates and types edited in the rows are visible to the
     * caller.
     */
    public List<CardInfo> getCards() {
        return cards;
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    /**
     * 增加证件item
     */
    public void addCard(CardInfo cardInfo) {
        cards.add(cardInfo);
        notifyDataSetChanged();
    }

    /**
     * 批量添加item
     */
    public void addCards(List<CardInfo> mCards) {
        // Null or empty input leaves the list and the views untouched.
        if (mCards != null && mCards.size() > 0) {
            cards.addAll(mCards);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除item
     *
     * @param position item 的索引位置
     */
    public void removeCard(int position) {
        // Position must be within the list, as List.remove(int) throws IndexOutOfBoundsException
        // otherwise.
        cards.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Looks up the eight row views once at creation, so binding doesn't search the layout again.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        private final TextView cardTypeValue;
        private final EsRequireTextView cardTypeName;
        private final EditText cardNumberValue;
        private final EsRequireTextView cardNumberName;
        private final ImageView deleteButton;
        private final EsRequireTextView validityName;
        private final TextView validityValue;
        private final ImageView validityArrow;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardTypeValue = itemView.findViewById(R.id.tv_card_type_value);
            cardNumberValue = itemView.findViewById(R.id.tv_card_number_value);
            cardTypeName = itemView.findViewById(R.id.card_type_name);
            cardNumberName = itemView.findViewById(R.id.tv_card_number_name);
            deleteButton = itemView.findViewById(R.id.delete_card_info);

            validityName = itemView.findViewById(R.id.tv_card_validity_date);
            validityValue = itemView.findViewById(R.id.tv_card_validity_date_value);
            validityArrow = itemView.findViewById(R.id.iv_validity_arrow);
        }

        /**
         * 根据证件规则显示必填标记
         */
        public void applyRequirements(CardInfo cardInfo) {
            if (cardInfo == null) return;
            if (cardInfo.isExpireDataRequired()) {
                validityName.showRequiredMark();
            } else {
                validityName.hideRequiredMark();
            }
            if (cardInfo.isCardNoRequired()) {
                cardNumberName.showRequiredMark();
            } else {
                cardNumberName.hideRequiredMark();
            }
        }

        public TextView getCardTypeValue() {
            return cardTypeValue;
        }

        public TextView getCardTypeName() {
            return cardTypeName;
        }

        public EditText getCardNumberValue() {
            return cardNumberValue;
        }

        public TextView getCardNumberName() {
            return cardNumberName;
        }

        public ImageView getDeleteButton() {
            return deleteButton;
        }

        public TextView getValidityName() {
            return validityName;
        }

        public TextView getValidityValue() {
            return validityValue;
        }

        public ImageView getValidityArrow() {
            return validityArrow;
        }
    }

    /**
     * 证件号格式化的处理
     */
    private int getInputType(int type) {
        switch (type) {
            case 1: {
                return InputType.TYPE_CLASS_TEXT;
            }
            default:
                return 192;
        }
    }


    /**
     * Copies each edit, trimmed, into both number fields of the card it holds. Edits are ignored
     * while no card is held, and bindCard relies on this while it sets text.
     */
    private static class CardTextWatcher implements TextWatcher {
        private CardInfo card;

        public CardTextWatcher(CardInfo card) {
            this.card = card;
        }

        public void setCard(CardInfo card) {
            this.card = card;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (card != null) {
                String value = editable.toString().trim();
                card.setOriginCardNo(value);
                card.setCardNo(value);
            }
        }
    }

    public interface DateSelectListener {
        void onDateSelected(String year, String month, String day);
    }

    /**
     * 证件类型选中监听事件
     */
    public interface CardChangeListener {
        void onCardChanged();
    }

    /**
     * 删除按钮的监听事件，删除完item会重新计算和渲染，
     * 然后才处理外部的其他逻辑
     */
    public interface DeleteListener {
        void onDelete();
    }
}
