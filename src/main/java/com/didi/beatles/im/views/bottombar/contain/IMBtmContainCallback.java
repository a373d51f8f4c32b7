/*
 * Combines the four panel callbacks, so one object can be handed to the message, emoji, function
 * and custom panels' setCallback methods.
 */
package com.didi.beatles.im.views.bottombar.contain;

public abstract class IMBtmContainCallback implements IMBtmContainMsg.Callback,
                                                  IMBtmContainEmoji.Callback,
                                                  IMBtmContainFunc.Callback,
                                                  IMBtmContainCustom.Callback {
}
