// Stand-in for the base SDK's dependency hook: supplies the app's business ids.
package com.didi.sdk.dependency;

public interface ConstantListener {
    String[] getBusinessIds();
}
