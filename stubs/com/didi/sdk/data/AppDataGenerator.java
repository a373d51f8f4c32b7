// Stands in for the data SDK's source of the app's version and channel.
package com.didi.sdk.data;

public interface AppDataGenerator {

    int getVersionCode();

    String getVersion();

    String getChannelID();

    String getLang();
}
