// Stand-in for the common-interface library's base fragment: a plain Fragment.
package com.didi.commoninterfacelib.permission;

import androidx.fragment.app.Fragment;

public class TheOneBaseFragment extends Fragment {
}
