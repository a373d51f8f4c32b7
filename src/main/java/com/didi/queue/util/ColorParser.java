/*
 * Parses color strings with Color.parseColor and offers two fallbacks, a given color int or a
 * color resource, used when the string is null, empty or fails to parse.
 */
package com.didi.queue.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

public class ColorParser {

  /**
   * Unknown names or malformed hex make Color.parseColor throw, and the two fallback methods catch
   * that.
   */
  public static int parseColor(String string) throws Exception {
    return Color.parseColor(string);
  }

  public static int parseColorOrDefault(String string, int defaultColor) {
    try {
      if (TextUtils.isEmpty(string)) {
        return defaultColor;
      }
      return parseColor(string);
    } catch (Exception e) {
      return defaultColor;
    }
  }

  public static int parseColorOrResource(String string, Context context, int res) {
    try {
      if (TextUtils.isEmpty(string)) {
        return ResourceUtils.getColorRes(context.getResources(), res);
      }
      return parseColor(string);
    } catch (Exception e) {
      return ResourceUtils.getColorRes(context.getResources(), res);
    }
  }

}
