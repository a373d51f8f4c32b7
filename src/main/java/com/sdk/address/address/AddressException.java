/*
 * A checked exception that holds only a message, so callers must catch or declare it.
 */
package com.sdk.address.address;

/**
 * 打开地址页失败：参数不全或不合法。
 */
public class AddressException extends Exception {

    public AddressException(String message) {
        super(message);
    }
}
