/*
 * Builds fake paged list data for demos. Page p holds 10 items with ids from p*10 to p*10+9, and
 * each item's details text has 0 to 2 extra lines so rows differ in height. isEarlyPage marks
 * pages 0 through 3 as having data, which lets a caller simulate running out of pages.
 */
package com.didi.es.biz.preapproval.recycler;

import java.util.ArrayList;
import java.util.List;

public class SampleDataFactory {
  private static final int PAGE_SIZE = 10;
  private static final int EARLY_PAGE_LIMIT = 4;

  public static List<SampleItem> createPage(int page) {
    // For example, page 2 gives offset 20 and end 30, so items 20 to 29 are created.
    int offset = page * PAGE_SIZE;
    int end = offset + PAGE_SIZE;
    List<SampleItem> items = new ArrayList<>();
    for (int i = offset; i < end; i++) {
      items.add(createItem(i));
    }
    return items;
  }

  private static SampleItem createItem(int i) {
    return new SampleItem(String.valueOf(i), "Item " + i, createDetails(i));
  }

  private static String createDetails(int i) {
    StringBuilder builder = new StringBuilder();
    builder.append("Details about Item: ").append(i);
    // The number of extra lines is i % 3. Item 5 gets 2 extra lines, and item 6 gets none.
    for (int j = 0; j < i % 3; j++) {
      builder.append("\nMore details information here.");
    }
    return builder.toString();
  }

  /**
   * 判断请求的Page是否还有数据，用来模拟数据添加完毕的情况
   */
  public static boolean isEarlyPage(int page) {
    // This returns true for pages 0 to 3 and false from page 4 on. createPage itself still builds
    // items for any page.
    return page < EARLY_PAGE_LIMIT
            ;
  }

  /**
   * This is an immutable value object. toString returns the title, so list adapters that render
   * items through toString show the title.
   */
  public static class SampleItem {
    public final String itemId;
    public final String title;
    public final String details;

    public SampleItem(String id, String title, String details) {
      this.itemId = id;
      this.title = title;
      this.details = details;
    }

    @Override
    public String toString() {
      return title;
    }
  }

}
