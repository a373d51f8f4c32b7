package com.didi.es.biz.contact.widget;

import com.didi.biz.contact.widget.ContactIndexItem;

/**
 * A row of the contact picker's indexed list: filed by its sort key like the other contact list's
 * rows.
 */
public abstract class ContactListItem extends ContactIndexItem {
}
