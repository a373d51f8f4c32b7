// Stand-in for com.didi.sdk.safety.bridge.ContactBridgeModule, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.safety.bridge;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;

/** The safety module's web bridge ("SafetyModule"), exported to the pages of the safety centre. */
public class ContactBridgeModule extends BaseHybridModule {

    public ContactBridgeModule(HybridableContainer container) {
        super(container);
    }
}
