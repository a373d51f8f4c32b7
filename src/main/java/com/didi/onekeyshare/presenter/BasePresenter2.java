/*
 * Empty marker interface that share presenters such as SharePresenter extend.
 */
package com.didi.onekeyshare.presenter;

public interface BasePresenter2 {
}
