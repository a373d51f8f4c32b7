// Stands in for the data SDK's source of data the app hands to SDKs (CityDataGenerator).
package com.didi.sdk.data;

public interface CityDataGenerator {
}
