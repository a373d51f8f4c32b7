/*
 * RouteMsg is a two-field Wire protobuf message that pairs an integer type with a message string.
 * Both fields are required, so build() only succeeds once both are set on the Builder. The private
 * constructor copies them through the public constructor. equals compares the pair, and hashCode
 * caches its result.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RouteMsg extends Message {

   public static final Integer DEFAULT_TYPE = 0;
   public static final String DEFAULT_MSGSTR = "";

   /**
    * type and msgStr are both REQUIRED, so checkRequiredFields covers both of them.
    */
   @ProtoField(
      tag = 1,
      type = Datatype.INT32,
      label = Label.REQUIRED
   )
   public final Integer type;

   @ProtoField(
      tag = 2,
      type = Datatype.STRING,
      label = Label.REQUIRED
   )
   public final String msgStr;


   public RouteMsg(Integer type, String msgStr) {
      this.type = type;
      this.msgStr = msgStr;
   }

   /**
    * The fields are copied before the builder is passed to the base class.
    */
   private RouteMsg(RouteMsg.Builder builder) {
      this(builder.type, builder.msgStr);
      this.setBuilder(builder);
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof RouteMsg)) {
         return false;
      } else {
         RouteMsg o = (RouteMsg)other;
         return !this.equals(this.type, o.type)?false:this.equals(this.msgStr, o.msgStr);
      }
   }

   /**
    * For example, a type of 2 with a null msgStr hashes to 2 * 37 + 0 = 74; a result of 0 is never
    * cached and is recomputed on each call.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.type != null?this.type.hashCode():0;
         result = result * 37 + (this.msgStr != null?this.msgStr.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<RouteMsg> {

      public Integer type;
      public String msgStr;


      public Builder() {}

      public Builder(RouteMsg message) {
         super(message);
         if(message != null) {
            this.type = message.type;
            this.msgStr = message.msgStr;
         }

      }

      public RouteMsg.Builder type(Integer type) {
         this.type = type;
         return this;
      }

      public RouteMsg.Builder msgStr(String msgStr) {
         this.msgStr = msgStr;
         return this;
      }

      /**
       * Required fields are checked before construction, so a builder missing type or msgStr
       * cannot produce a RouteMsg.
       */
      public RouteMsg build() {
         this.checkRequiredFields();
         return new RouteMsg(this);
      }

   }
}
