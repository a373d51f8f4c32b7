package com.didi.unifylogin.view.ability;

/**
 * The page that recommends one third-party login: its main button names the login, and the
 * login's channel is the page's.
 */
public interface RecommendThirdView extends ILoginPhoneView {

    void setNextButtonText(String nextText);

    void setChannel(String channel);

    @Override
    default void setRecommendThirdText(String text) {
        setNextButtonText(text);
    }

    @Override
    default void setRecommendThirdType(String type) {
        setChannel(type);
    }
}
