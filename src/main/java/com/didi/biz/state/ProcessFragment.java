/*
 * Fragment type that ProcessActivity's getCurrentFragment returns; its onCreateView only calls the
 * Fragment default and adds no view of its own.
 */
package com.didi.biz.state;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 行程Fragment
 */
public class ProcessFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
