/*
 * Empty helper class in the track presenter package, with no members.
 */
package com.didi.es.comp.track.presenter;

public class TrackPresenterHelper {
}
