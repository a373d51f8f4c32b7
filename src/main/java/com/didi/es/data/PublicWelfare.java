package com.didi.es.data;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The wording of the public-welfare edition: while its toggle is on, the cards named in its
 * config show their texts with the config's words replaced, e.g. "公司" by "单位" on the pay card.
 * The config is a JSON object of card names, each an object of words and their replacements.
 */
public class PublicWelfare {

    static final String TOGGLE = "es_public_welfare";

    private static final PublicWelfare INSTANCE = new PublicWelfare();

    private final Map<String, Map<String, String>> replacements = new HashMap<>();

    public static PublicWelfare getInstance() {
        return INSTANCE;
    }

    /** Reads the toggle and its config; with the toggle off no text is changed. */
    public void load() {
        l toggle = com.didichuxing.apollo.sdk.a_2.a(TOGGLE);
        String config = "";
        if (toggle != null && toggle.c()) {
            j params = toggle.d();
            if (params != null) {
                config = params.a("config", "");
            }
        }
        setConfig(config);
    }

    synchronized void setConfig(String config) {
        replacements.clear();
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject cards = new JSONObject(config);
            for (Iterator<String> names = cards.keys(); names.hasNext(); ) {
                String card = names.next();
                JSONObject words = cards.optJSONObject(card);
                if (words == null) {
                    continue;
                }
                Map<String, String> map = new LinkedHashMap<>();
                for (Iterator<String> keys = words.keys(); keys.hasNext(); ) {
                    String word = keys.next();
                    map.put(word, words.optString(word));
                }
                replacements.put(card, map);
            }
        } catch (Exception e) {
            replacements.clear();
        }
    }

    /** The text as the card shows it; null stays null. */
    synchronized String replace(String card, String text) {
        Map<String, String> words = replacements.get(card);
        if (text == null || words == null) {
            return text;
        }
        String result = text;
        for (Map.Entry<String, String> entry : words.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                result = result.replace(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public static String getText(String card, String text) {
        return INSTANCE.replace(card, text);
    }

    public static String getString(String card, String text) {
        return INSTANCE.replace(card, text);
    }

    public static String getConfigText(String card, String text) {
        return INSTANCE.replace(card, text);
    }

    public static String resolveText(String card, String text) {
        return INSTANCE.replace(card, text);
    }

    public static String wrapText(String card, String text) {
        return INSTANCE.replace(card, text);
    }
}
