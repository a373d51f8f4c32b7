package com.didi.unifylogin.view.ability;

/**
 * The page where the user types the new email.
 */
public interface IInputEmailView extends ISetEmailView {
}
