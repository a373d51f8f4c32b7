package com.didi.sdk.apollo;

/**
 * The data the app hands to the Apollo toggle module; ApolloIncubator loads the app's provider
 * of it, if any, with the other data sources.
 */
public interface ApolloDataGenerator {
}
