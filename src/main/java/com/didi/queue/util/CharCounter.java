/*
 * Counts how often one character appears in a string by tallying every character into a map and
 * then reading the target's tally.
 */
package com.didi.queue.util;

import java.util.HashMap;
import java.util.Map;

public class CharCounter {

  public static int countChar(String str, char c) {
    Map<Character, Integer> map = new HashMap<Character, Integer>();
    char[] values = str.toCharArray();
    for (char ch : values) {
      // 如果map中包含某个键值对,则获取对应的value,然后将它+1,然后放入到map中
      if (map.containsKey(ch)) {
        Integer value = map.get(ch);
        map.put(ch, value + 1);
      } else {
        map.put(ch, 1);
      }
    }
    Integer count = map.get(c);
    // A character that never occurs, or an empty string, gives 0.
    return count == null ? 0 : count;
  }
}
