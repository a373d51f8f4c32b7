package com.didi.sdk.map.walknavi.didiwalkline.entity;

import java.util.ArrayList;

/**
 * The walk line service's answer: the routes found.
 */
public class DidiWalkLineResult {
    private ArrayList<WalkLine> result;

    public ArrayList<WalkLine> getResult() {
        return result;
    }
}
