package com.didi.biz.contact.widget;

/**
 * A row of the indexed contact list: its sort key (the name's spelling) files it under the
 * key's first letter, or under "#" when that is no letter.
 */
public abstract class ContactIndexItem {

    public abstract String getSortKey();

    /** The upper-case letter the row is filed under, or '#'. */
    public char getIndexLetter() {
        String key = getSortKey();
        char first = key == null || key.isEmpty() ? '#' : Character.toUpperCase(key.charAt(0));
        return first >= 'A' && first <= 'Z' ? first : '#';
    }
}
