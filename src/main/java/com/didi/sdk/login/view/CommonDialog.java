package com.didi.sdk.login.view;

/**
 * The login SDK's common dialog: how many buttons it shows and the listener of its buttons.
 */
public class CommonDialog {

    public enum ButtonType {
        ONE, TWO
    }

    public interface CommonDialogListener {
        void submitOnly();

        void submit();

        void cancel();

        void firstClick();

        void secondClick();

        void thirdClick();
    }
}
