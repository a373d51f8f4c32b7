package com.didi.biz.addr;

import com.didi.es.model.Address;

import java.util.Comparator;

/** The order of the favorite addresses: home, company, then the other favorites, each by name. */
public class AddressComparator implements Comparator<Address> {

    @Override
    public int compare(Address lhs, Address rhs) {
        if (lhs.getTag() != rhs.getTag()) {
            return lhs.getTag() - rhs.getTag();
        }
        return String.valueOf(lhs.getDisplayname()).compareTo(String.valueOf(rhs.getDisplayname()));
    }
}
