/*
 * Plain holder grouping a context, card identifier, title and data provider.
 */
package com.didi.map.element.card;

import android.content.Context;

public class CardInfo2 {
    public Context context;
    public String cardId;
    public String cardTitle;
    public CardDataProvider callback;
}
