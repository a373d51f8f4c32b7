package com.didi.es.comp.compLineupV2.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lineup models' base: each fills its fields from a JSON object in parse, and a list parser
 * clones a parsed prototype for every item.
 */
public class BaseObject implements Cloneable {

    /** Parses the JSON text; text that is no JSON object leaves the fields as they are. */
    public void parse(String json) {
        try {
            parse(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void parse(JSONObject jsonObject) {
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
