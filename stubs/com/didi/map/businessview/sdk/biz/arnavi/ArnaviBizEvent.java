// Stand-in for the map SDK's AR navigation view event.
package com.didi.map.businessview.sdk.biz.arnavi;

public class ArnaviBizEvent {
}
