// Stands in for the data SDK's source of the signed-in user's data.
package com.didi.sdk.data;

public interface UserDataGenerator {

    String getToken();
}
