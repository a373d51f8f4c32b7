// Stand-in for the remote config (Apollo) SDK's hook that adds the app's parameters to a request.
package com.didichuxing.apollo.sdk.request;

public interface RequestParamsHandler {
    void handleRequestParams(ApolloRequestParams params);
}
