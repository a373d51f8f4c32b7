// Stand-in for com.didi.payment.wallet.china.manager.BalanceVisibilityManager, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers, per device, the wallet's one-time choices such as whether the sign list prompt was shown. */
public class BalanceVisibilityManager {

    private static final String PREFS = "wallet_balance_visibility";
    private static final String KEY_PROMPT_SHOWN = "prompt_shown";
    private static final BalanceVisibilityManager INSTANCE = new BalanceVisibilityManager();

    public static BalanceVisibilityManager getInstance() {
        return INSTANCE;
    }

    public boolean isPromptShown(Context context) {
        return prefs(context).getBoolean(KEY_PROMPT_SHOWN, false);
    }

    public void setPromptShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean(KEY_PROMPT_SHOWN, shown).apply();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
