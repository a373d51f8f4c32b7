/*
 * Lets the user pick a phone contact and returns its name and formatted mobile number to the
 * caller through setResult. Contacts load on a background AsyncTask from ContactDataManager; when
 * loading finishes, the loading view is hidden and the full list is shown. Each change to the
 * search text filters the stored full list and builds a new adapter. inSearchMode decides which
 * list showContacts stores and which list a tap reads from, so the shown rows and the indexed rows
 * stay the same.
 */
package com.didi.biz.contact.activity;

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

import com.didi.biz.contact.adapter.ContactListAdapter;
import com.didi.biz.contact.manager.ContactDataManager;
import com.didi.biz.contact.models.ContactInfo;
import com.didi.biz.contact.widget.ContactIndexItem;
import com.didi.biz.contact.widget.IndexListView;
import com.didi.es.main.BaseActivity;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Contact选择界面
 */
public class ContactActivity extends BaseActivity {
	private View              loadingView;
	private TextView          emptyView;
	private TextView          cancelButton;
	private EditText          searchInput;
	private ImageView         searchIconView;
	private IndexListView contactListView;
	private ContactListAdapter adapter     = null;
	private LoadContactsTask   loadTask;
	/** 是否处于search模式*/
	private boolean            inSearchMode;

	/**
	 * Full list from the loader; showContacts replaces it only when it runs outside search mode.
	 */
	private List<ContactIndexItem> allContacts;
	/** search模式下，筛选后的数据列表 */
	private List<ContactIndexItem> searchResults;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_layout);

		// Starts empty; each filter result replaces it.
		searchResults = new ArrayList<ContactIndexItem>();

		initViews();
		loadContacts();
	}

	private void initViews() {
		loadingView = findViewById(R.id.loadingLayout);
		emptyView = (TextView) findViewById(R.id.tvEmptyView);
		cancelButton = (TextView) findViewById(R.id.btnCancel);
		searchInput = (EditText) findViewById(R.id.etSearchInput);
		searchIconView = (ImageView) findViewById(R.id.searchIcon);
		contactListView = (IndexListView) findViewById(R.id.contactListView);

		bindListeners();
	}

	private void bindListeners() {
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The keyword is trimmed and upper-cased before matching. The clear icon is shown
				// only while the keyword is non-empty.
				String keyword = searchInput.getText().toString().trim().toUpperCase();
				searchIconView.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
				filterContacts(keyword);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == true) {
					ClickUtils.showSoftInput(ContactActivity.this, searchInput);
				} else {
					ClickUtils.hideSoftInput(ContactActivity.this, searchInput);
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		searchIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty keyword, which ends search
				// mode and shows the full list again.
				searchInput.setText("");
			}
		});
	}

	private void filterContacts(String keyword) {
		// An empty keyword ends search mode and falls through to show allContacts.
		inSearchMode = !TextUtils.isEmpty(keyword);
		try {
			if (inSearchMode) {
				List<ContactIndexItem> filterContacts = new ArrayList<ContactIndexItem>();
				if (allContacts != null) {
					for (ContactIndexItem indexItem : allContacts) {
						// The cast assumes every item is a ContactInfo.
						ContactInfo contact = (ContactInfo) indexItem;
						// The name must contain the keyword ignoring case, while the sort
						// key matches by prefix ignoring case, e.g. "ZH" matches "zhang san".
						if (contact.getName().toUpperCase().contains(keyword) ||
								contact.getSortKey().toUpperCase(Locale.getDefault()).startsWith(keyword.toUpperCase(Locale.getDefault()))) {
							filterContacts.add(contact);
						}
					}
				}

				showContacts(filterContacts);
				return;
			}
		} catch (Exception e) {
		}
		showContacts(allContacts);
	}

	private void showContacts(List<ContactIndexItem> contacts) {
		// Storing by mode keeps itemClickListener reading the same list the adapter shows.
		if (inSearchMode) {
			searchResults = contacts;
		} else {
			allContacts = contacts;
		}
		// The empty view depends on allContacts, not on the list passed in, so a search with no
		// matches builds an adapter over an empty list instead.
		if (allContacts == null || allContacts.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			setupAdapter(contacts);
		}
	}

	private void setupAdapter(List<ContactIndexItem> contacts) {
		// A null list is replaced with an empty one, so the adapter always gets a list.
		if (contacts == null) {
			contacts = new ArrayList<ContactIndexItem>();
		}
		adapter = new ContactListAdapter(this, R.layout.contact_list_item, contacts);
		refreshAdapter();
	}

	private void refreshAdapter() {
		adapter.setSearchMode(inSearchMode);
		contactListView.setInSearchMode(inSearchMode);
		contactListView.setAdapter(adapter);
		contactListView.setOnItemClickListener(itemClickListener);
		adapter.notifyDataSetChanged();

		// Fast scroll is changed only in normal mode and is on for more than 10 contacts, e.g. 11
		// turns it on and 10 turns it off; search mode keeps the previous setting.
		if (inSearchMode == false && allContacts != null) {
			contactListView.setFastScrollEnabled(allContacts.size() > 10);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ContactInfo resultContact;
			if (inSearchMode) {
				// position indexes whichever list showContacts stored for the current mode.
				resultContact = (ContactInfo) searchResults.get(position);
			} else {
				resultContact =(ContactInfo) allContacts.get(position);
			}
			Intent intent = new Intent();
			intent.putExtra("name", resultContact.getName());
			// The phone number is passed through ClickUtils.formatMobile before it is returned to
			// the caller.
			intent.putExtra("mobile", ClickUtils.formatMobile(resultContact.getPhone()));
			setResult(RESULT_OK, intent);

			closeActivity();
		}
	};

	private void loadContacts() {
		createLoadTask();
		// The argument reaches queryContacts, which does not use it.
		loadTask.execute("");
	}

	private void createLoadTask() {
		loadTask = new LoadContactsTask();
	}

	private class LoadContactsTask extends AsyncTask<String, Void, List<ContactIndexItem>> {
		@Override
		protected List<ContactIndexItem>  doInBackground(String... params) {
			return queryContacts(params);
		}

		@Override
		protected void onPostExecute(List<ContactIndexItem>  contacts) {
			// onPostExecute runs on the UI thread, so it can change the views directly.
			onContactsLoaded(contacts);
		}

		protected List<ContactIndexItem>  queryContacts(String... params) {
			List<ContactIndexItem>  _contacts = null;
			try {
				ContactDataManager  pickerContactsManager = ContactDataManager.getInstance();
				// Any exception leaves the result null, which showContacts treats as no contacts
				// and shows the empty view.
				_contacts = pickerContactsManager.loadContacts(ContactActivity.this);
			} catch(Exception e) {
			}
			return _contacts;
		}

		protected void onContactsLoaded(List<ContactIndexItem>  contacts) {
			hideLoading();
			showContacts(contacts);
		}
	}

	private void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	private void closeActivity() {
		finish();
	}

	/**
	 * 启动这个Activity
	 * @param activity startActivityForResult的发起端
	 * @param requestCode startActivityForResult时使用的请求码
	 */
	public static void start(Activity activity, int requestCode) {
		// A null activity starts nothing.
		if (activity == null) {
			return ;
		}
		Intent contactIntent = new Intent(activity, ContactActivity.class);
		activity.startActivityForResult(contactIntent, requestCode);
	}
}
