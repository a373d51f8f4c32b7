// Stand-in for the map library's mark of a page whose life the map follows; the pages here implement none
// of its calls, so it declares none.
package com.didi.map.lib.lifecycle;

public interface MapLifecycleListener {
}
