/*
 * Holds a new-message notice for the driver as an immutable Wire protobuf message with three
 * string fields, of which mid and content are required. Callers fill the nested Builder through
 * chained setters and call build, which checks the required fields and then hands the builder to
 * the private constructor. The public constructor takes values directly and skips that check.
 * Equality compares all three fields, and the hash is computed once and cached in the inherited
 * hashCode field.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REQUIRED;

//司机端获取到新的消息通知请求
public final class GovDriverNewMessageReq extends Message {

  /**
   * Empty-string defaults for each field; no constructor here applies them, so an unset field
   * stays null.
   */
  public static final String DEFAULT_MID = "";
  public static final String DEFAULT_CONTENT = "";
  public static final String DEFAULT_IMGURL = "";

  /**
   * 消息ID，uuid
   */
  @ProtoField(tag = 1, type = STRING, label = REQUIRED)
  public final String mid;

  /**
   * 消息内容
   */
  @ProtoField(tag = 2, type = STRING, label = REQUIRED)
  public final String content;

  /**
   * 图片连接
   */
  @ProtoField(tag = 3, type = STRING)
  public final String imgurl;

  /**
   * Stores the values exactly as given; no required-field check runs, so a null mid or content is
   * accepted here.
   */
  public GovDriverNewMessageReq(String mid, String content, String imgurl) {
    this.mid = mid;
    this.content = content;
    this.imgurl = imgurl;
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {
      }
    }
  }

  private GovDriverNewMessageReq(Builder builder) {
    this(builder.mid, builder.content, builder.imgurl);
    setBuilder(builder);
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GovDriverNewMessageReq)) return false;
    GovDriverNewMessageReq o2 = (GovDriverNewMessageReq) o;
    return equals(mid, o2.mid)
        && equals(content, o2.content)
        && equals(imgurl, o2.imgurl);
  }

  /**
   * A cached value of 0 means the hash has not been computed yet; for example, mid "a" (hash 97)
   * with both other fields null gives 97*37*37 = 132793, which is kept for later calls.
   */
  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = mid != null ? mid.hashCode() : 0;
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (imgurl != null ? imgurl.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GovDriverNewMessageReq> {

    public String mid;
    public String content;
    public String imgurl;

    public Builder() {
      if (Boolean.FALSE) {
        try {
          System.out.println(Hack.class);
        } catch (Throwable e) {
        }
      }
    }

    public Builder(GovDriverNewMessageReq message) {
      super(message);
      if (message == null) return;
      this.mid = message.mid;
      this.content = message.content;
      this.imgurl = message.imgurl;
    }

    /**
     * 消息ID，uuid
     */
    public Builder mid(String mid) {
      this.mid = mid;
      return this;
    }

    /**
     * 消息内容
     */
    public Builder content(String content) {
      this.content = content;
      return this;
    }

    /**
     * 图片连接
     */
    public Builder imgurl(String imgurl) {
      this.imgurl = imgurl;
      return this;
    }

    /**
     * Fails if mid or content is null; imgurl may stay unset.
     */
    @Override public GovDriverNewMessageReq build() {
      checkRequiredFields();
      return new GovDriverNewMessageReq(this);
    }
  }
}
