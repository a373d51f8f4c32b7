// Stand-in for the remote config (Apollo) SDK's fetch callback, short-named.
package com.didichuxing.apollo.sdk;

public interface i {
    void onSuccess(o result);
}
