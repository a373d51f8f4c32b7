/*
 * Integer card variants; TYPE_DEFAULT is 0, the value an unset int field holds. The
 * source-retained IntDef checks callers only at build time.
 */
package com.didi.map.element.card.entity;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MapFlowCardType {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SECONDARY = 2;

    @IntDef({TYPE_DEFAULT,TYPE_SECONDARY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardType {}
}
