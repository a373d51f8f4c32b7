// Stand-in for the voice assistant SDK's invisible permission fragment: the windowless fragment
// whose permission results the assistant's permission bridge is handed.
package com.didi.map.sdk.assistant.ui;

import androidx.fragment.app.Fragment;

public class InvisiblePermissionFragment extends Fragment {
}
