// Stand-in for the base SDK's dependency holder: keeps the listener that supplies the business ids.
package com.didi.sdk.dependency;

public class ConstantHolder {
    private static final ConstantHolder INSTANCE = new ConstantHolder();
    private volatile ConstantListener constantListener;

    public static ConstantHolder getInstance() {
        return INSTANCE;
    }

    public ConstantListener getConstantListener() {
        return constantListener;
    }

    public void setConstantListener(ConstantListener listener) {
        constantListener = listener;
    }
}
