/*
 * Shows contacts in an ArrayAdapter. At construction it sorts the given list in place with
 * ContactComparator and builds a ContactSectionIndexer over it. Each row shows a section header
 * only where the indexer marks a section start, plus a name and phone for ContactModel items.
 * setSectionsHidden hides every header.
 */
package com.didi.es.biz.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.biz.contact.models.ContactComparator;
import com.didi.es.biz.contact.models.ContactModel;
import com.didi.es.biz.contact.widget.ContactListItem;
import com.didi.es.biz.contact.widget.ContactSectionIndexer;
import com.didi.es.psngr.R;

import java.util.Collections;
import java.util.List;

public class ContactListAdapter extends ArrayAdapter<ContactListItem> {
    private final int layoutResId;
    private boolean sectionsHidden = false;
    private ContactSectionIndexer indexer = null;

    public ContactListAdapter(Context context, int contactsListLayout, List<ContactListItem> contactsList) {
        super(context, contactsListLayout, contactsList);
        layoutResId = contactsListLayout;
        // The list is sorted before the indexer is built, so the section starts match the order
        // the adapter shows.
        Collections.sort(contactsList, new ContactComparator());
        setIndexer(new ContactSectionIndexer(contactsList));
    }

    /**
     * The hidden flag wins. Otherwise the title comes from the item's sort key and shows only at a
     * position the indexer marks as a section start.
     */
    public void bindSection(View layout, ContactListItem contactListItem, int position) {
        TextView sectionTitle = (TextView) layout.findViewById(R.id.tvSection);
        if (sectionsHidden) {
            sectionTitle.setVisibility(View.GONE);
        } else if (indexer.isSectionStart(position)) {
            sectionTitle.setText(indexer.getSectionTitle(contactListItem.getSortKey()));
            sectionTitle.setVisibility(View.VISIBLE);
        } else {
            sectionTitle.setVisibility(View.GONE);
        }
    }

    public void bindContactInfo(View layout, ContactListItem contact) {
        View infoContainer = layout.findViewById(R.id.infoContainer);
        TextView tvTop = (TextView) infoContainer.findViewById(R.id.tvContactName);
        TextView tvBottom = (TextView) infoContainer.findViewById(R.id.tvContactPhone);

        // Items that are not ContactModel keep whatever text the recycled row held. Any exception
        // while setting text is printed and the row is left as it is.
        try {
            if (contact instanceof ContactModel) {
                tvTop.setText(((ContactModel) contact).getName());
                tvBottom.setText(((ContactModel) contact).getPhone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactListItem currentItem = getItem(position);
        LinearLayout currentView;
        // New rows wrap the inflated layout in a LinearLayout, so a reused convertView can be cast
        // back to LinearLayout.
        if (convertView == null) {
            currentView = new LinearLayout(getContext());
            LayoutInflater layoutFactory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutFactory.inflate(layoutResId, currentView, true);
        } else {
            currentView = (LinearLayout) convertView;
        }

        bindSection(currentView, currentItem, position);
        bindContactInfo(currentView, currentItem);
        return currentView;
    }

    /**
     * Takes effect when rows are next built through getView; nothing is redrawn here.
     */
    public void setSectionsHidden(boolean sectionsHidden) {
        this.sectionsHidden = sectionsHidden;
    }

    public ContactSectionIndexer getIndexer() {
        return indexer;
    }

    public void setIndexer(ContactSectionIndexer indexer) {
        this.indexer = indexer;
    }
}
