// Stands in for the data SDK's source of the system's state.
package com.didi.sdk.data;

public interface SystemDataGenerator {

    String getNetWorkType();
}
