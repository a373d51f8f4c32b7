/*
 * The constructor builds a section table once: each run of equal index letters becomes one
 * section, with its letter in sections and its first row in sectionStarts. getView finds a row's
 * section through getSectionForPosition and shows the letter header only on that section's first
 * row, unless search mode is on. The SectionIndexer methods answer from the same two lists.
 * Nothing rebuilds the table after construction, so it describes the list as it was passed in.
 */
package com.didi.biz.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.didi.biz.contact.models.ContactInfo;
import com.didi.biz.contact.widget.ContactIndexItem;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts, each row with its name and phone, under a letter header where a new letter
 * starts; the letters are the list's sections. A search's results show no headers.
 */
public class ContactListAdapter extends ArrayAdapter<ContactIndexItem> implements SectionIndexer {

    private final int layout;
    private final List<ContactIndexItem> contacts;
    private final List<Character> sections = new ArrayList<>();
    private final List<Integer> sectionStarts = new ArrayList<>();
    private boolean searchMode;

    public ContactListAdapter(Context context, int layout, List<ContactIndexItem> contacts) {
        super(context, layout, contacts);
        this.layout = layout;
        this.contacts = contacts;
        for (int i = 0; i < contacts.size(); i++) {
            char letter = contacts.get(i).getIndexLetter();
            // A section starts wherever the letter differs from the previous row's. E.g. letters
            // A, A, B, C, C give sections [A, B, C] starting at [0, 2, 3]; a letter that comes
            // back after another letter opens a second section.
            if (sections.isEmpty() || sections.get(sections.size() - 1) != letter) {
                sections.add(letter);
                sectionStarts.add(i);
            }
        }
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        ContactIndexItem item = contacts.get(position);
        TextView section = (TextView) convertView.findViewById(R.id.tvSection);
        int index = getSectionForPosition(position);
        // In search mode no row gets a header; otherwise only the section's first row does.
        if (!searchMode && sectionStarts.get(index) == position) {
            section.setVisibility(View.VISIBLE);
            section.setText(String.valueOf(sections.get(index)));
        } else {
            section.setVisibility(View.GONE);
        }
        ContactInfo contact = (ContactInfo) item;
        ((TextView) convertView.findViewById(R.id.tvContactName)).setText(contact.getName());
        ((TextView) convertView.findViewById(R.id.tvContactPhone)).setText(contact.getPhone());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // With no sections the answer is 0. Otherwise an out-of-range index is clamped, e.g. 5
        // with three sections gives the last section's start and -1 gives the first section's.
        if (sectionStarts.isEmpty()) {
            return 0;
        }
        return sectionStarts.get(Math.max(0, Math.min(sectionIndex, sectionStarts.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        // Keeps the last section whose start is at or before the position; with starts [0, 2, 3],
        // position 2 gives 1 and position 4 gives 2. The early stop relies on sectionStarts being
        // ascending, as the constructor builds it.
        int section = 0;
        for (int i = 0; i < sectionStarts.size() && sectionStarts.get(i) <= position; i++) {
            section = i;
        }
        return section;
    }
}
