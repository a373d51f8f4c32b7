// Stand-in for the foundation net library's name-value HTTP header.
package com.didichuxing.foundation.net.http;

public class SimpleHttpHeader implements HttpHeader {
    private final String name;
    private final String value;

    public SimpleHttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
