// Stand-in for the skin SDK's base activity: a plain FragmentActivity, as no skin is ever applied.
package com.didi.skin.manager.base;

import androidx.fragment.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
