// Stand-in for the common-interface library's base activity: a plain FragmentActivity.
package com.didi.commoninterfacelib.permission;

import androidx.fragment.app.FragmentActivity;

public class TheOneBaseActivity extends FragmentActivity {
}
