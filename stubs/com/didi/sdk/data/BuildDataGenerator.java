// Stands in for the data SDK's source of the build's (device's) make.
package com.didi.sdk.data;

public interface BuildDataGenerator {

    String getBrand();

    String getModel();

    String getOS();
}
