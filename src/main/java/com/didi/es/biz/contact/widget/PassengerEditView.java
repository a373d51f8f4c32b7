/*
 * A form view for entering one passenger: nickname, phone, English surname and given name,
 * birthday, and a list of cards. bind() loads a Passenger and moves all of its cards into the
 * editable list behind a CardListAdapter. The add-card click appends the first card type from the
 * templates that no card uses yet. Any change to the editable list recomputes the required card
 * types through a lazily built handler chain. submit() checks the masked phone and the cards, then
 * builds a new Passenger and hands it to the listener. editAdapter is created only in bind, so
 * bind must run before any card is added or changed.
 */
package com.didi.es.biz.contact.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.base.util.CommonUtil2;
import com.didi.es.base.util.DateTimeUtil;
import com.didi.es.biz.contact.adapter.CardListAdapter;
import com.didi.es.biz.contact.timepicker.ContactDate;
import com.didi.es.biz.contact.timepicker.ContactTimePickerPopup;
import com.didi.es.biz.contact.widget.required.ChainedRequiredHandler;
import com.didi.es.biz.contact.widget.required.DefaultRequiredHandler;
import com.didi.es.biz.contact.widget.required.NameRequiredHandler;
import com.didi.es.biz.contact.widget.required.RequiredHandler;
import com.didi.es.car.model.CardInfo;
import com.didi.es.car.model.Passenger;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.base.ui.widget.ClipCallback;
import com.didi.es.base.ui.widget.CustomEditText;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.util.PhoneUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 输入信息的view
 */

public class PassengerEditView extends RelativeLayout implements
        View.OnClickListener, PassengerInfoView {

    /**
     * Upper bound that the phone text watcher enforces by cutting the digits down to this many
     * characters.
     */
    public final static int PHONE_MAX_LENGTH = 11;

    public final static int NAME_MAX_LENGTH = 30;

    public final static int ID_NUMBER_MAX_LENGTH = 18;

    public final static int SHORT_FIELD_LENGTH = 15;

    /**
     * Receives the built Passenger in submit(), which calls it without a null check, so it must be
     * set before submit runs.
     */
    private PassengerEditListener editViewListener;

    private TextView addCardText;

    private RecyclerView contentShowList;

    private RecyclerView contentEditList;

    private RelativeLayout contactLayout;

    private CustomEditText surnameEdit;

    private CustomEditText givenNameEdit;

    private CustomEditText phoneEdit;

    private EditText nameEdit;

    private CardListAdapter showAdapter;

    private CardListAdapter editAdapter;

    /**
     * Backs the show list. bind moves its entries into addedCards and then clears it, so it is
     * empty after bind.
     */
    private List<CardInfo> registeredCards;

    /**
     * Backs the editable list. bind fills it with the passenger's cards, and add-card appends
     * blank or prefilled entries.
     */
    private List<CardInfo> addedCards;

    /**
     * Card templates. Their count caps how many cards may exist, and their order decides which
     * type is added next.
     */
    private List<CardInfo> availableCards;

    //用于预填数据
    private final Map<Integer, CardInfo> cardInfoMap = new HashMap<>();

    /**
     * Comes from the bound passenger. It is used to decrypt the birth date and is passed to both
     * adapters. While it is empty, add-card skips prefilling from cardInfoMap.
     */
    private String secretKey = "";

    /**
     * Copied unchanged into the submitted Passenger.
     */
    private String userId;

    /**
     * The unmasked phone given to setInputPhone. submit substitutes it when the field still shows
     * its masked form.
     */
    private String rawPhone = "";

    /**
     * Set in bind. showBirthDayPicker falls back to the host activity's support manager when it is
     * still null.
     */
    private FragmentManager fragmentManager;

    private TextView birthDayText;

    private RelativeLayout birthDayLayout;

    private RelativeLayout familyNameLayout;

    private RelativeLayout givenNameLayout;

    /**
     * Built once by getRequiredHandler and reused for both validation and the required-state
     * updates.
     */
    private RequiredHandler requiredHandler;

    public PassengerEditView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Used for the adapters and layout managers created in bind.
     */
    Context context;


    /**
     * Shared by the surname and given-name fields, so both accept only upper-case Latin letters
     * and spaces.
     */
    private InputFilter[] nameInputFilters = new InputFilter[] {
            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                           int dstart, int dend) {
                    // An empty source means a deletion. It is returned unchanged so that backspace
                    // still works.
                    if (source.equals("")) { // for backspace
                        return source;
                    }
                    // The whole inserted chunk is checked at once. Typing "li" inserts "LI", while
                    // "a1" or any non-Latin text inserts nothing.
                    if (source.toString().matches("[a-zA-Z ]+")) {
                        return source.toString().toUpperCase();
                    }
                    return "";
                }
            }
    };

    public PassengerEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PassengerEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Inflates with attachToRoot set to true, so the list views can be found through this view's
     * own findViewById.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.contact_passenger_edit_view,
                this, true);
        nameEdit = (EditText) view.findViewById(R.id.etPassengerName);
        phoneEdit = (CustomEditText) view.findViewById(R.id.etPassengerPhone);
        surnameEdit = (CustomEditText) view.findViewById(R.id.tv_english_family_value);
        surnameEdit.setFilters(nameInputFilters);
        givenNameEdit = (CustomEditText) view.findViewById(R.id.tv_english_name);
        givenNameEdit.setFilters(nameInputFilters);
        birthDayLayout = (RelativeLayout) view.findViewById(R.id.rt_birth_day);
        birthDayText = (TextView) view.findViewById(R.id.tv_birth_day);
        addCardText = (TextView) view.findViewById(R.id.tv_add_card_info);
        familyNameLayout = (RelativeLayout) view.findViewById(R.id.rl_family_name);
        givenNameLayout = (RelativeLayout) view.findViewById(R.id.rl_given_name);
        contentShowList = (RecyclerView) findViewById(R.id.content_show);
        contentEditList = (RecyclerView) findViewById(R.id.content_edit);
        // Gives the click handlers non-null lists even before bind runs.
        ensureLists();
        // Pasting into the phone field reports a tracking event with input_type 1. Cut and copy do
        // nothing.
        phoneEdit.setIClipCallback(new ClipCallback() {
            @Override
            public void onPaste(Object result) {
                Map<String, Object> params = new HashMap<>();
                params.put("input_type", 1);
                EventTracker.trackEvent("zeusapp_pasnger_pnum_ck", params);
            }

            @Override
            public void onCut(Object result) {
            }

            @Override
            public void onCopy(Object result) {
            }
        });

        phoneEdit.addTextChangedListener(phoneTextWatcher);
        // When the phone field gains focus while it shows a masked number, the field is emptied so
        // the user types a full number. submit then no longer takes the rawPhone path.
        phoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    //点击若是脱敏手机号clear掉
                    if (CommonUtil2.containsMask(phoneEdit.getText().toString())) {
                        phoneEdit.setText("");
                    }
                }
            }
        });
        contactLayout = (RelativeLayout) view.findViewById(R.id.contactLayout);
        contactLayout.setOnClickListener(this);
        addCardText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no templates the click returns early, without touching the add button.
                if (availableCards == null || availableCards.size() <= 0) {
                    return;
                }
                // Adds a card only while there are fewer cards than templates, which keeps each
                // template type used at most once.
                if (addedCards.size() + registeredCards.size() < availableCards.size()) {
                    CardInfo vacantCard = findAvailableCard(availableCards, addedCards, registeredCards);
                    if (vacantCard != null) {
                        CardInfo newCardInfo = new CardInfo();
                        newCardInfo.setCardType(vacantCard.getCardType());
                        newCardInfo.setCardNo("");
                        newCardInfo.setCardName(vacantCard.getCardName());
                        newCardInfo.setExpireDate("");
                        // cardInfoMap holds copies of the passenger's cards keyed by type, so
                        // adding a type the passenger already had restores its number, secret
                        // number and expiry date.
                        if (cardInfoMap != null && !cardInfoMap.isEmpty() && !TextUtils.isEmpty(secretKey)) {
                            CardInfo cardInfo = cardInfoMap.get(vacantCard.getCardType());
                            if (cardInfo != null) {
                                newCardInfo.setCardNo(cardInfo.getCardNo());
                                newCardInfo.setSecretCardNo(cardInfo.getSecretCardNo());
                                newCardInfo.setExpireDate(cardInfo.getExpireDate());
                            }
                        }
                        addedCards.add(newCardInfo);
                        editAdapter.notifyDataSetChanged();

                        refreshRequiredCards();
                    }
                }
                // Runs after the add, so the button is disabled as soon as the last free type has
                // been used.
                refreshAddButton();
            }
        });
        findViewById(R.id.iv_birth_arrow).setOnClickListener(this);
        findViewById(R.id.tv_birth_day).setOnClickListener(this);
    }

    /**
     * 构造一个空的claim card出来
     */
    public void addCard() {
        // Unlike the add-card click, this path does no count check, never prefills from
        // cardInfoMap, and leaves the add button state as it was.
        CardInfo vacantCard = findAvailableCard(availableCards, addedCards, registeredCards);
        if (vacantCard != null) {
            CardInfo newCardInfo = new CardInfo();
            newCardInfo.setCardType(vacantCard.getCardType());
            newCardInfo.setCardNo("");
            newCardInfo.setCardName(vacantCard.getCardName());
            newCardInfo.setExpireDate("");
            addedCards.add(newCardInfo);
            editAdapter.notifyDataSetChanged();

            refreshRequiredCards();
        }
    }

    /**
     * 找到其中一个可用的card type
     *
     * @return 若可用的都被全部加到list里，返回null
     */
    private CardInfo findAvailableCard(List<CardInfo> availableCard, List<CardInfo> addCards, List<CardInfo> registeredCards) {
        // Returns the first template whose type appears in neither list. Example: template types
        // [1, 2, 3], added [1], registered [3] returns the template for type 2. If every type is
        // used, the result is null.
        if (availableCard == null)
            return null;
        else if (addCards == null && registeredCards == null)
            return availableCard.get(0);
        else {
            for (int i = 0; i < availableCard.size(); i++) {
                boolean contained = false;
                if (addCards != null)
                    for (CardInfo cardInfo : addCards) {
                        if (availableCard.get(i).getCardType() == cardInfo.getCardType()) {
                            contained = true;
                            break;
                        }
                    }
                if (!contained && registeredCards != null) {
                    for (CardInfo cardInfo : registeredCards) {
                        if (availableCard.get(i).getCardType() == cardInfo.getCardType()) {
                            contained = true;
                            break;
                        }
                    }
                }
                if (!contained) {
                    return availableCard.get(i);
                }
            }
            return null;
        }
    }

    private void showBirthDayPicker() {
        final ContactTimePickerPopup popup = new ContactTimePickerPopup();
        popup.setTitle("选择出生日期");
        // The pickable range runs from 1900-01-01 to today in the east-eight zone.
        ContactDate contactDateStart = new ContactDate(1900, 1, 1);
        popup.setStartDate(contactDateStart);
        Calendar c = Calendar.getInstance(DateTimeUtil.getEastEightZone());
        // Calendar.MONTH is zero-based, so 1 is added to get a 1 to 12 month.
        ContactDate contactDateEnd = new ContactDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DATE));
        popup.setEndDate(contactDateEnd);

        popup.setOnCancelListener(new ContactTimePickerPopup.OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });

        popup.setOnDateSelectedListener(new ContactTimePickerPopup.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String year, String month, String day) {
                // The three strings are joined exactly as the popup supplies them, with no
                // separator added here.
                birthDayText.setText(year + month + day);
            }
        });
        // Uses the host activity's support FragmentManager only when bind has not supplied one.
        if (fragmentManager == null) {
            Context context = getContext();
            if (context instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                fragmentManager = fm;
            }
        }
        popup.show(fragmentManager, "form_time_picker");
    }

    /**
     * Collects the type of every card in the editable list into a set, so duplicate types
     * collapse. The handler chain then decides whether the required cards are complete, and its
     * answer is returned.
     */
    public boolean validateCards() {
        final Set<Integer> requiredCards = new HashSet<>();
        if (editAdapter != null) {
            for (CardInfo card : editAdapter.getCards()) {
                requiredCards.add(card.getCardType());
            }
        }
        boolean ret = getRequiredHandler().checkRequired(requiredCards, this, editAdapter);
        return ret;
    }

    public void submit() {
        String nameInput = getInputName().trim();
        String phoneInput = getInputPhone().trim();
        // 如果是脱敏手机号，需要比较用户输入的与本机的手机号是否一致
        if (CommonUtil2.containsMask(phoneInput)) {
            // A masked value is accepted only if it equals the mask of rawPhone. Otherwise a toast
            // is shown and nothing is submitted.
            if (!phoneInput.equals(CommonUtil2.maskPhoneNumber(rawPhone))) {
                EsToastHelper.show(R.string.oc_enter_correct_number);
                return;
            }
            phoneInput = rawPhone;
        }
        // A failed card check stops submit here, and the listener is not called.
        if (!validateCards()) {
            return;
        }

        Passenger passengerInfo = new Passenger();
        // An empty name falls back to "尾号" plus the phone's last four characters. "13800001234"
        // gives "尾号1234", and a phone of four characters or fewer, such as "123", gives "尾号123".
        passengerInfo.setNickname(
                TextUtils.isEmpty(nameInput) ? "尾号" + (phoneInput.length() > 4 ? phoneInput.substring(phoneInput.length() - 4) : phoneInput) : nameInput);
        passengerInfo.setPhone(phoneInput);
        passengerInfo.setUserId(this.userId);
        // Spaces are removed from the surname but kept in the given name, the same as the two
        // getters.
        if (!TextUtils.isEmpty(surnameEdit.getText())) {
            passengerInfo.setEnglishSurname(surnameEdit.getText().toString().replaceAll(" ", ""));
        }
        if (!TextUtils.isEmpty(givenNameEdit.getText())) {
            passengerInfo.setEnglishGiveName(givenNameEdit.getText().toString());
        }
        // The birthday is sent exactly as it is displayed, which is an empty string if none was
        // picked.
        passengerInfo.setBirthDate(birthDayText.getText().toString());
        // The listener receives the view's own list objects, not copies made here.
        editViewListener.onSubmit(passengerInfo, registeredCards, addedCards);
    }

    private void showToast(int res) {
        EsToastHelper.show(getResources().getString(res));
    }

    public void setETextCursor(final EditText clipEditText) {
        // Moves the cursor to the end of the field's current text.
        Selection.setSelection(clipEditText.getText(), clipEditText.length());
    }

    @Override
    public void setEditViewListener(PassengerEditListener listener) {
        this.editViewListener = listener;
    }

    @Override
    public void setIsRegister(boolean isRegister) {
        // Registered mode hides the card, English-name and birthday sections and leaves only the
        // name and phone fields.
        if (isRegister) {
            addCardText.setVisibility(View.GONE);
            familyNameLayout.setVisibility(View.GONE);
            givenNameLayout.setVisibility(View.GONE);
            birthDayLayout.setVisibility(View.GONE);
            contentEditList.setVisibility(View.GONE);
            contentShowList.setVisibility(View.GONE);
        } else {
            addCardText.setVisibility(View.VISIBLE);
            familyNameLayout.setVisibility(View.VISIBLE);
            givenNameLayout.setVisibility(View.VISIBLE);
            birthDayLayout.setVisibility(View.VISIBLE);
            contentEditList.setVisibility(View.VISIBLE);
            contentShowList.setVisibility(View.VISIBLE);
        }
    }

    private final TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself. That is the same text as s, because the watcher is attached
            // to this field.
            String textBefore = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(textBefore)) {
                return;
            }

            String textAfter;

            // Masked text is left as it is, so the masked display from setInputPhone survives. Any
            // other text is reduced by CommonUtil2 to a bare number.
            if (CommonUtil2.containsMask(textBefore)) {
                textAfter = textBefore;
            } else {
                textAfter = CommonUtil2.stripNonDigitsAndCountryCode(textBefore);
            }
            // Input longer than 11 characters keeps only its first 11.
            if (!TextUtils.isEmpty(textAfter) && textAfter.length() > PHONE_MAX_LENGTH) {
                textAfter = textAfter.substring(0, PHONE_MAX_LENGTH);
            }

            // setText starts this watcher again. The second pass finds the text unchanged and
            // stops, which prevents endless recursion.
            if (!textBefore.equals(textAfter)) {
                phoneEdit.setText(textAfter);
                // Puts the cursor at the end after the replacement.
                phoneEdit.setSelection(textAfter.length());
            }

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLabelName:
                final CommonDialog tipDialog = DialogHelper.showDialog(R.string.es_app_passenger_username_input_readme_title, R.string.es_app_passenger_username_input_readme_content, R.string.dialog_btn_i_know,
                        -1, true, null);
                if (tipDialog != null) {
                    tipDialog.setContentGravity(3);
                }
                break;
            case R.id.tv_birth_day:
            case R.id.iv_birth_arrow:
                // Opens the picker for clicks on either the birthday text or its arrow.
                showBirthDayPicker();
            default:
                break;
        }
    }

    /**
     * Order matters here: the lists are loaded first, then the add button is refreshed, then the
     * adapters are built, and the required state is computed last from the new editAdapter.
     */
    public void bind(Passenger passenger, List<CardInfo> availableCardTemplates,
                     FragmentManager fm) {
        // Stored before ensureLists, so a null template list becomes an empty one.
        this.availableCards = availableCardTemplates;
        ensureLists();
        if (passenger != null) {
            secretKey = passenger.getPersonalSecretKey();
            surnameEdit.setText(passenger.getEnglishSurname());
            givenNameEdit.setText(passenger.getEnglishGiveName());
            nameEdit.setText(passenger.getNickname());
            birthDayText.setText(PhoneUtils.decrypt(passenger.getBirthDate(), secretKey));

            String phone = passenger.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                // A null or empty phone leaves the field's current text in place.
                phoneEdit.setText(phone);
            }

            userId = passenger.getUserId();
            // Takes the passenger's card list, and ensureLists replaces a null result with an
            // empty list.
            registeredCards = passenger.getCardInfoList();
            ensureLists();
            if (registeredCards != null && !registeredCards.isEmpty()) {
                // Copies are stored keyed by card type. If two cards share a type, the later one
                // wins.
                for (CardInfo cardInfo : registeredCards) {
                    cardInfoMap.put(cardInfo.getCardType(), cardInfo.clone());
                }
            }
            // All of the passenger's cards become editable, and registeredCards is left empty.
            addedCards.addAll(registeredCards);
            registeredCards.clear();

            // When the passenger's phone matches the phone in CarPreferences, the name, phone and
            // contact picker are disabled. Otherwise they are enabled.
            String mobile = CarPreferences.getInstance3().getPhone();
            if (!TextUtils.isEmpty(mobile) && mobile.equals(passenger.getPhone())) {
                nameEdit.setEnabled(false);
                phoneEdit.setEnabled(false);
                contactLayout.setEnabled(false);
            } else {
                nameEdit.setEnabled(true);
                phoneEdit.setEnabled(true);
                contactLayout.setEnabled(true);
            }
        }
        refreshAddButton();

        // registeredCards is empty by this point, so this clears the added cards only when there
        // are no templates at all.
        if (registeredCards != null && registeredCards.size() >= availableCards.size()) {
            addedCards.clear();
        }

        // Built with no required-type set. A delete refreshes the add button and the required
        // state.
        this.showAdapter = new CardListAdapter(registeredCards, cardInfoMap, null, secretKey, false, availableCardTemplates, fm, context, new CardListAdapter.DeleteListener() {
            @Override
            public void onDelete() {
                refreshAddButton();
                refreshRequiredCards();
            }
        });
        contentShowList.setAdapter(showAdapter);
        contentShowList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // Built from registeredCards, which is empty here, so the edit adapter starts with an
        // empty set until refreshRequiredCards runs below.
        final Set<Integer> requiredCards = new HashSet<>();
        if (registeredCards != null && !registeredCards.isEmpty()) {
            for (CardInfo card : registeredCards) {
                requiredCards.add(card.getCardType());
            }
        }
        editAdapter = new CardListAdapter(addedCards, cardInfoMap, requiredCards, secretKey, true, availableCardTemplates, fm, context, new CardListAdapter.DeleteListener() {
            @Override
            public void onDelete() {
                refreshAddButton();
                refreshRequiredCards();
            }
        });
        // Any card change recomputes the required types from the edit list.
        editAdapter.setCardChangeListener(new CardListAdapter.CardChangeListener() {
            @Override
            public void onCardChanged() {
                refreshRequiredCards();
            }
        });
        contentEditList.setAdapter(editAdapter);
        contentEditList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        showAdapter.notifyDataSetChanged();
        editAdapter.notifyDataSetChanged();

        this.fragmentManager = fm;
        // Sets the first required state, once editAdapter exists.
        refreshRequiredCards();
    }

    @Override
    public String getInputName() {
        return nameEdit.getText().toString();
    }

    @Override
    public String getInputPhone() {
        return phoneEdit.getText().toString();
    }

    @Override
    public void setInputName(String name) {
        nameEdit.setText(name);
        setETextCursor(nameEdit);
    }

    @Override
    public String getBirthDay() {
        return birthDayText.getText().toString();
    }

    @Override
    public void setSurnameName(String surname) {
        surnameEdit.setText(surname);
    }


    @Override
    public String getSurnameName() {
        // Spaces are removed, which matches what submit stores.
        return surnameEdit.getText().toString().replaceAll(" ", "");
    }

    @Override
    public void setGivenName(String name) {
        givenNameEdit.setText(name);
    }


    @Override
    public String getGivenName() {
        return givenNameEdit.getText().toString();
    }

    @Override
    public void setBirthDay(String birthDay) {
        birthDayText.setText(birthDay);
    }

    @Override
    public void setInputPhone(String phone) {
        // Keeps the real number and shows only its masked form. The watcher leaves masked text
        // alone, and submit maps it back to this value.
        this.rawPhone = phone;
        phoneEdit.setText(CommonUtil2.maskPhoneNumber(phone));
    }

    private void refreshAddButton() {
        ensureLists();
        // Example: with 3 templates, 1 registered card and 2 added cards, the total of 3 disables
        // the button. With no templates it is always disabled.
        if (registeredCards.size() + addedCards.size() >= availableCards.size()) {
            addCardText.setEnabled(false);
        } else {
            addCardText.setEnabled(true);
        }
    }

    /**
     * Only null lists are replaced, so lists already in place keep their contents and identity.
     */
    private void ensureLists() {
        if (registeredCards == null) {
            registeredCards = new ArrayList<>();
        }
        if (addedCards == null) {
            addedCards = new ArrayList<>();
        }
        if (availableCards == null) {
            availableCards = new ArrayList<>();
        }
    }

    // Lazily builds the chain of required-field handlers.
    private RequiredHandler getRequiredHandler() {
        if (requiredHandler == null) {
            // The links run RequiredHandler, then ChainedRequiredHandler, then
            // NameRequiredHandler, then DefaultRequiredHandler. They are created once per view.
            requiredHandler = new RequiredHandler();
            ChainedRequiredHandler chainedNext = new ChainedRequiredHandler();
            requiredHandler.setNext(chainedNext);

            NameRequiredHandler nameNext = new NameRequiredHandler();
            chainedNext.setNext(nameNext);

            DefaultRequiredHandler last = new DefaultRequiredHandler();
            nameNext.setNext(last);
        }
        return requiredHandler;
    }

    private void refreshRequiredCards() {
        final Set<Integer> requiredCards = new HashSet<>();
        // Reads editAdapter without a null check, so this can only run after bind has created it.
        for (CardInfo card : editAdapter.getCards()) {
            requiredCards.add(card.getCardType());
        }
        getRequiredHandler().updateRequired(requiredCards, this, editAdapter);
    }

}
