// Stands in for the data SDK's source of data the app hands to SDKs (LocationDataGenerator2).
package com.didi.sdk.data;

public interface LocationDataGenerator2 {
}
