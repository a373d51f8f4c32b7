/*
 * One charge or deduction line for an order, bound from JSON: name and value text with their
 * colors, a link icon, and a flag that disables its tap.
 */
package com.didi.es.travel.core.order.response;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

public class EOrderDeduction extends BaseResult {

  /**
   * linkDisabled is a boxed Boolean, so it is null, not false, when its key is absent.
   */
  public String key;

  /**
   * 款项名称颜色
   */
  @SerializedName("name_color")
  public String nameColor;

  /**
   * 款项描述
   */
  public String value;

  /**
   * 款项描述文本颜色
   */
  @SerializedName("value_color")
  public String valueColor;

  /**
   * 款项名称
   */
  public String name;

  /**
   * 该款项的点击事件是否禁用
   */
  @SerializedName("link_disabled")
  public Boolean linkDisabled;

  /**
   * 款项名称icon
   */
  @SerializedName("link_icon")
  public String linkIcon;
}
