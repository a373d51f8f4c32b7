package com.didi.unifylogin.presenter.ability;

/**
 * The face-login guide: its action is the face check, its choices the other ways to log in.
 */
public interface IFaceLoginGuidePresenter extends PreFacePresenter {

    void handleAction();

    void handleChoice(int choice);

    @Override
    default void onNextClick() {
        handleAction();
    }

    @Override
    default void onOtherWayClick(int type) {
        handleChoice(type);
    }
}
