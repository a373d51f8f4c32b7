/*
 * Keeps an in-memory list of Rule objects and a loaded flag in a lazily created singleton. The
 * singleton is built on ServiceConfigHolder with the application from ActivityTracker under the
 * name rule_store. The list and the flag are set independently, and clearRules resets both.
 */
package com.didi.es.data;

import android.content.Context;

import com.didi.es.biz.ordercreator.creator.bean.Rule;
import com.didi.es.fw.mvp.ServiceConfigHolder;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.util.List;

public class RuleStore extends ServiceConfigHolder {

    private static final String STORE_NAME = "rule_store";

    private List<Rule> rules;
    private boolean rulesLoaded;

    private RuleStore(Context context, String name) {
        super(context, name);
    }

    public static RuleStore getInstance() {
        return RuleStoreHolder.INSTANCE;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public boolean hasRules() {
        // A null list and an empty list both count as having no rules.
        return rules != null && !rules.isEmpty();
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public boolean isRulesLoaded() {
        return rulesLoaded;
    }

    public void setRulesLoaded(boolean loaded) {
        this.rulesLoaded = loaded;
    }

    public final void clearRules() {
        this.rules = null;
        this.rulesLoaded = false;
    }

    private static final class RuleStoreHolder {
        /**
         * Created on the first getInstance call, so ActivityTracker must already hold the
         * application by then.
         */
        private static final RuleStore INSTANCE = new RuleStore(ActivityTracker.getInstance().getApplication(), STORE_NAME);
    }
}
