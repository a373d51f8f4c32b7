// Stand-in for the foundation net library's HTTP header.
package com.didichuxing.foundation.net.http;

public interface HttpHeader {
    String getName();

    String getValue();
}
