// Stands in for the data SDK's source of data the app hands to SDKs (CitySelectDataGenerator).
package com.didi.sdk.data;

public interface CitySelectDataGenerator {
}
