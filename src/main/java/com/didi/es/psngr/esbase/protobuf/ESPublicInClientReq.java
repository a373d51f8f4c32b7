/*
 * Holds an immutable Wire protobuf message with three strings: a required scene at tag 1, plus
 * optional content and timestamp. The nested Builder gathers the values, build() checks that the
 * scene is set, and the private constructor assigns them before calling setBuilder. equals and
 * hashCode cover all three fields, and the hash is cached after first use.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESPublicInClientReq
  extends Message
{
  /**
   * The constructors do not apply these defaults, so an unset field stays null.
   */
  public static final String DEFAULT_MSG_CONTENT = "";
  public static final String DEFAULT_MSG_SCENE = "";
  public static final String DEFAULT_MSG_TIMESTAMP = "";
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public final String msg_content;
  @ProtoField(label=Message.Label.REQUIRED, tag=1, type=Message.Datatype.STRING)
  public final String msg_scene;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public final String msg_timestamp;
  
  /**
   * Arguments are in tag order: scene, then content, then timestamp. All three are Strings, so a
   * swap compiles without error.
   */
  public ESPublicInClientReq(String msg_scene, String msg_content, String msg_timestamp)
  {
    this.msg_scene = msg_scene;
    this.msg_content = msg_content;
    this.msg_timestamp = msg_timestamp;
  }
  
  private ESPublicInClientReq(Builder builder)
  {
    this(builder.msg_scene, builder.msg_content, builder.msg_timestamp);
    setBuilder(builder);
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ESPublicInClientReq)) {
      return false;
    }
    ESPublicInClientReq req = (ESPublicInClientReq)other;
    return (equals(this.msg_scene, req.msg_scene)) && (equals(this.msg_content, req.msg_content)) && (equals(this.msg_timestamp, req.msg_timestamp));
  }
  
  @Override
  public int hashCode()
  {
    // computed once, then cached in the inherited hashCode field
    int result = this.hashCode;
    // A zero hash counts as uncached. With all three fields null, the result is (0 × 37 + 0) × 37
    // + 0 = 0, so it is recomputed on every call.
    if (result == 0)
    {
      result = this.msg_scene != null ? this.msg_scene.hashCode() : 0;
      result = result * 37 + (this.msg_content != null ? this.msg_content.hashCode() : 0);
      result = result * 37 + (this.msg_timestamp != null ? this.msg_timestamp.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public static final class Builder
    extends Message.Builder<ESPublicInClientReq>
  {
    public String msg_content;
    public String msg_scene;
    public String msg_timestamp;
    
    public Builder() {}
    
    /**
     * Copies an existing message's values for editing. A null message yields an empty builder.
     */
    public Builder(ESPublicInClientReq message)
    {
      super(message);
      if (message == null) {
        return;
      }
      this.msg_scene = message.msg_scene;
      this.msg_content = message.msg_content;
      this.msg_timestamp = message.msg_timestamp;
    }
    
    @Override
    public ESPublicInClientReq build()
    {
      // Fails while msg_scene, the only REQUIRED field, is still null.
      checkRequiredFields();
      return new ESPublicInClientReq(this);
    }
    
    public Builder msg_content(String msg_content)
    {
      this.msg_content = msg_content;
      return this;
    }
    
    public Builder msg_scene(String msg_scene)
    {
      this.msg_scene = msg_scene;
      return this;
    }
    
    public Builder msg_timestamp(String msg_timestamp)
    {
      this.msg_timestamp = msg_timestamp;
      return this;
    }
  }
}
