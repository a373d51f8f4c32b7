/*
 * Lets the user pick a phone contact and returns its name and mobile number to the calling
 * activity. onCreate finds the views, attaches listeners and starts a background task that fetches
 * contacts through ContactHelper; the result reaches updateList on the UI thread. Each search edit
 * goes through filterContacts, which also ends in updateList. updateList stores the list in
 * allContacts or searchResults according to inSearchMode, then bindAdapter builds a fresh adapter.
 * Item clicks index whichever of the two lists matches the current mode.
 */
package com.didi.es.biz.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.contact.adapter.ContactListAdapter;
import com.didi.es.biz.contact.helper.ContactHelper;
import com.didi.es.biz.contact.models.ContactModel;
import com.didi.biz.contact.widget.IndexListView;
import com.didi.es.biz.contact.widget.ContactListItem;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactActivity extends BaseActivity {

    private ContactListAdapter adapter = null;


    private TextView cancelButton;
    private EditText searchInput;
    private ImageView searchIcon;

    private ContactLoadTask loadTask;
    /**
     * Full loaded list; it stays null if loading failed. searchResults holds the filtered list,
     * and clicks read from it while inSearchMode is true.
     */
    private List<ContactListItem> allContacts;
    private List<ContactListItem> searchResults;

    /**
     * Set by filterContacts from whether the search text is empty. It decides which list
     * updateList writes, whether sections and fast scroll apply, and which list a click reads.
     */
    private boolean inSearchMode;

    private View loadingView;

    /**
     * Fast scroll turns on only above this count, so 11 contacts enable it and 10 do not.
     */
    private static final int FAST_SCROLL_THRESHOLD = 10;

    private TextView emptyView;

    private IndexListView contactList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_layout);
        searchResults = new ArrayList<>();
        initRequestHelper();
        loadContacts();
    }

    private void initRequestHelper() {
        loadingView = findViewById(R.id.loadingLayout);
        emptyView = (TextView) findViewById(R.id.tvEmptyView);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        searchInput = (EditText) findViewById(R.id.etSearchInput);
        searchIcon = (ImageView) findViewById(R.id.searchIcon);
        contactList = (IndexListView) findViewById(R.id.contactListView);
        // Listeners are attached only after every view is found, since they use searchInput,
        // searchIcon and cancelButton.
        requestCurrentAddress();
    }

    private void requestCurrentAddress() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so whitespace-only input counts as empty: the clear icon
                // hides and the full list comes back.
                String text = searchInput.getText().toString().trim().toUpperCase();
                searchIcon.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                filterContacts(text);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CommonUtil2.showSoftInput2(ContactActivity.this, searchInput);
                } else {
                    CommonUtil2.hideSoftInput(ContactActivity.this, searchInput);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactActivity.this.closeActivity();
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with empty text, which leaves search mode
                // and shows the full list again.
                ContactActivity.this.searchInput.setText("");
            }
        });
    }

    /**
     * For example, the text LI keeps a contact named Alice because ALICE contains LI. It also
     * keeps any contact whose uppercased search key begins with LI.
     */
    private void filterContacts(String text) {

        inSearchMode = !TextUtils.isEmpty(text);

        if (inSearchMode) {

            try {

                List<ContactListItem> results = new ArrayList<>();

                // keep contacts whose name contains the text or whose search key starts with it
                if (allContacts != null) {
                    for (ContactListItem item : allContacts) {
                        ContactModel ci = (ContactModel) item;
                        if (ci.getName().toUpperCase(Locale.getDefault()).contains(text.toUpperCase(Locale.getDefault())) || ci.getSearchKey().toUpperCase(Locale.getDefault()).startsWith(text.toUpperCase(Locale.getDefault()))) {
                            results.add(ci);
                        }
                    }
                }

                updateList(results);
                return;

            } catch (Exception ex) {
                // fall back to the full list
            }
        }

        // Reached when the text is empty or after a failure above. After a failure inSearchMode is
        // still true, so the full list is stored as searchResults and shown with sections hidden.
        updateList(allContacts);
    }

    /**
     * The list is stored for the current mode before binding, so a later click reads the same list
     * the adapter shows.
     */
    private void updateList(List<ContactListItem> contactItems) {

        if (inSearchMode) {
            searchResults = contactItems;
        } else {
            allContacts = contactItems;
        }

        // This check uses the full list, not the filtered one. An empty search result still binds
        // an empty adapter, while having no loaded contacts stops here with the empty view and
        // nothing bound.
        if (allContacts == null || allContacts.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        bindAdapter(contactItems);
    }

    private void bindAdapter(List<ContactListItem> adapterItems) {

        if (adapterItems == null) {
            adapterItems = new ArrayList<>();
        }

        // A new adapter is built for every update instead of changing the old adapter's data.
        adapter = new ContactListAdapter(ContactActivity.this, R.layout.contact_list_item, adapterItems);

        onLocationReady();
    }


    private void onLocationReady() {
        // Section display on both the adapter and the index list follows inSearchMode.
        adapter.setSectionsHidden(inSearchMode);
        contactList.setInSearchMode(inSearchMode);
        contactList.setAdapter(adapter);
        contactList.setOnItemClickListener(itemClickListener);
        adapter.notifyDataSetChanged();

        // Fast scroll is set only outside search mode, so during a search it keeps its previous
        // setting.
        if (!inSearchMode && allContacts != null) {
            contactList.setFastScrollEnabled(allContacts.size() > FAST_SCROLL_THRESHOLD);
        }
    }

    private void loadContacts() {
        createLoadTask();
        // Contacts load off the UI thread, and the loading view stays visible until onPostExecute
        // runs.
        loadTask.execute("");
    }

    private void createLoadTask() {
        loadTask = new ContactLoadTask();
    }

    private class ContactLoadTask extends AsyncTask<String, Void, List<ContactListItem>> {

        @Override
        protected List<ContactListItem> doInBackground(String... params) {
            return fetchContacts(params);
        }

        @Override
        protected void onPostExecute(List<ContactListItem> contactItems) {
            onContactsLoaded(contactItems);
        }

        /**
         * Any exception becomes a null result. Because allContacts then stays null, updateList
         * shows the empty view.
         */
        protected List<ContactListItem> fetchContacts(String... params) {
            try {
                ContactHelper helper = ContactHelper.getInstance();
                return helper.getContacts(ContactActivity.this);
            } catch (Exception ex) {
                return null;
            }
        }

        /**
         * Runs on the UI thread, so it can hide the loading view and bind the list.
         */
        protected void onContactsLoaded(List<ContactListItem> contactItems) {
            hideLoading();
            updateList(contactItems);
        }
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ContactModel chosenContact;

            // position is an index into the list bound last, which updateList keeps in step with
            // inSearchMode.
            if (inSearchMode) {
                chosenContact = (ContactModel) searchResults.get(position);
            } else {
                chosenContact = (ContactModel) allContacts.get(position);
            }

            // The result carries the extras name and mobile with RESULT_OK, and the activity
            // closes right after.
            Intent data = new Intent();
            data.putExtra("name", chosenContact.getName());
            data.putExtra("mobile", CommonUtil2.stripNonDigitsAndCountryCode(chosenContact.getMobile()));
            setResult(Activity.RESULT_OK, data);

            closeActivity();
        }
    };

    private void closeActivity() {
        finish();
    }

    /**
     * A null activity is ignored. The caller gets the chosen contact in onActivityResult under
     * requestCode; if the user cancels, no result is set.
     */
    public static void start(Activity activity, int requestCode) {
        if (activity != null) {
            Intent it = new Intent(activity, ContactActivity.class);
            activity.startActivityForResult(it, requestCode);
        }
    }
}
