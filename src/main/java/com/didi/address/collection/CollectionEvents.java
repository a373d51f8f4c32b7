/*
 * Holds one process-wide MutableLiveData<Object> for collection events, created lazily by a nested
 * holder class and returned from getInstance.
 */
package com.didi.address.collection;

import androidx.lifecycle.MutableLiveData;

public class CollectionEvents extends MutableLiveData<Object> {

  private CollectionEvents() {

  }

  public static CollectionEvents getInstance() {
    return SingletonHolder2.INSTANCE;
  }


  private static class SingletonHolder2 {
    public static final CollectionEvents INSTANCE = new CollectionEvents();
  }
}
