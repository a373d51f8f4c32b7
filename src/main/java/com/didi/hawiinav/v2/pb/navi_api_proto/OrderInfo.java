/*
 * Wire protobuf message describing a ride order: ids, phone numbers, stage, business type,
 * destination names, city, creation time, travel id and a destination point. Instances are
 * immutable and usually come from the nested Builder, whose build() runs Wire's required-field
 * check and then hands its values to the private constructor. equals and hashCode cover all
 * thirteen fields, and the hash is cached in the hashCode field inherited from Message.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.didi.hawiinav.v2.pb.order_route_api_proto.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class OrderInfo extends Message
{
	public static final String DEFAULT_DRIVERPHONENUM = "";
	public static final String DEFAULT_ORDERID = "";
	public static final String DEFAULT_PICKUPDSTNAME = "";
	public static final String DEFAULT_PSGPHONENUM = "";
	public static final String DEFAULT_TRAVELID = "";
	public static final String DEFAULT_TRIPDSTNAME = "";
	public static final Long DEFAULT_DRIVERID = 0L;
	/**
	 * The later defaults are chained to earlier constants, so every numeric default resolves to
	 * zero: 0L for the Long fields and 0 for the Integer fields.
	 */
	public static final Long DEFAULT_PASSENGERID = DEFAULT_DRIVERID;
	public static final Integer DEFAULT_ORDERSTAGE = 0;
	public static final Integer DEFAULT_BIZTYPE = DEFAULT_ORDERSTAGE;
	public static final Integer DEFAULT_CITYCODE = DEFAULT_BIZTYPE;
	public static final Long DEFAULT_CREATETIME = DEFAULT_PASSENGERID;

	@ProtoField(tag=1, type= Message.Datatype.STRING)
	public final String orderId;
	/**
	 * This is a REQUIRED field, like bizType at tag 7, so checkRequiredFields in build() rejects a
	 * builder where it is still null.
	 */
	@ProtoField(label= Message.Label.REQUIRED, tag=2, type= Message.Datatype.UINT64)
	public final Long driverId;
	@ProtoField(tag=3, type= Message.Datatype.UINT64)
	public final Long passengerId;
	@ProtoField(tag=4, type= Message.Datatype.STRING)
	public final String driverPhoneNum;
	@ProtoField(tag=5, type= Message.Datatype.STRING)
	public final String psgPhoneNum;
	@ProtoField(tag=6, type= Message.Datatype.INT32)
	public final Integer orderStage;
	@ProtoField(label= Message.Label.REQUIRED, tag=7, type= Message.Datatype.INT32)
	public final Integer bizType;
	@ProtoField(tag=8, type= Message.Datatype.STRING)
	public final String pickUpDstName;
	@ProtoField(tag=9, type= Message.Datatype.STRING)
	public final String tripDstName;
	@ProtoField(tag=10, type= Message.Datatype.INT32)
	public final Integer cityCode;
	@ProtoField(tag=11, type= Message.Datatype.UINT64)
	public final Long createTime;
	@ProtoField(tag=12, type= Message.Datatype.STRING)
	public final String travelId;

	/**
	 * Unlike the scalar fields, the annotation has no type attribute because this field holds a
	 * nested message.
	 */
	@ProtoField(tag=13)
	public final DoublePoint orderDst;

	/**
	 * This constructor skips the required-field check, so a caller can create an instance with a
	 * null driverId or bizType. It also does not call setBuilder.
	 */
	public OrderInfo(String orderId, Long driverId,  Long passengerId, String driverPhoneNum, String psgPhoneNum,Integer orderStage, 
					   Integer bizType, String pickUpDstName, String tripDstName, Integer cityCode, Long createTime, 
					   String travelId, DoublePoint orderDst)
	  {
	    this.orderId = orderId;
	    this.driverId = driverId;
	    this.passengerId = passengerId;
	    this.driverPhoneNum = driverPhoneNum;
	    this.psgPhoneNum = psgPhoneNum;
	    this.orderStage = orderStage;
	    this.bizType = bizType;
	    this.pickUpDstName = pickUpDstName;
	    this.tripDstName = tripDstName;
	    this.cityCode = cityCode;
	    this.createTime = createTime;
	    this.travelId = travelId;
	    this.orderDst = orderDst;
	  }

	  /**
	   * Only Builder.build() reaches this constructor, after the required fields have been
	   * checked.
	   */
	  private OrderInfo(Builder builder)
	  {
	    this(builder.orderId, builder.driverId, builder.passengerId, 
	    		builder.driverPhoneNum, builder.psgPhoneNum, builder.orderStage, 
	    		builder.bizType, builder.pickUpDstName, builder.tripDstName,
	    		builder.cityCode, builder.createTime, builder.travelId, builder.orderDst);

	    // Copies the builder's unknown-field data into the message, which the public constructor
	    // cannot do.
	    setBuilder(builder);
	  }

	  public boolean equals(Object paramObject)
	  {
	    if (paramObject == this)
	      return true;
	    if (!(paramObject instanceof OrderInfo))
	      return false;
	    OrderInfo localOrderInfo = (OrderInfo)paramObject;

	    // Uses Message's two-argument equals helper, so two null fields count as equal. The checks
	    // stop at the first field that differs, and fields are compared in tag order.
	    return equals(this.orderId, localOrderInfo.orderId) && equals(this.driverId, localOrderInfo.driverId) && equals(this.passengerId, localOrderInfo.passengerId)
	    		&& equals(this.driverPhoneNum, localOrderInfo.driverPhoneNum) && equals(this.psgPhoneNum, localOrderInfo.psgPhoneNum) && equals(this.orderStage, localOrderInfo.orderStage)
	    		&& equals(this.bizType, localOrderInfo.bizType) && equals(this.pickUpDstName, localOrderInfo.pickUpDstName) && equals(this.tripDstName, localOrderInfo.tripDstName)
	    		&& equals(this.cityCode, localOrderInfo.cityCode) && equals(this.createTime, localOrderInfo.createTime) && equals(this.travelId, localOrderInfo.travelId)
	    		&& equals(this.orderDst, localOrderInfo.orderDst);
	  }

	  public int hashCode()
	  {
	    // A cached value of 0 means the hash has not been computed yet. If all fields hash to 0,
	    // the loop runs again on every call but returns the same result.
	    int result = this.hashCode;
	    if (result == 0)
	    {
	      // Cached lazily; each field folded in with multiplier 37, null counts as 0
	      result = this.orderId != null ? this.orderId.hashCode() : 0;
	      // For example, with orderId null and driverId 5L, the running value is 0 after orderId,
	      // then 0*37+5 = 5, and the next step starts from 5*37 = 185.
	      result = result * 37 + (this.driverId != null ? this.driverId.hashCode() : 0);
	      result = result * 37 + (this.passengerId != null ? this.passengerId.hashCode() : 0);
	      result = result * 37 + (this.driverPhoneNum != null ? this.driverPhoneNum.hashCode() : 0);
	      result = result * 37 + (this.psgPhoneNum != null ? this.psgPhoneNum.hashCode() : 0);
	      result = result * 37 + (this.orderStage != null ? this.orderStage.hashCode() : 0);
	      result = result * 37 + (this.bizType != null ? this.bizType.hashCode() : 0);
	      result = result * 37 + (this.pickUpDstName != null ? this.pickUpDstName.hashCode() : 0);
	      result = result * 37 + (this.tripDstName != null ? this.tripDstName.hashCode() : 0);
	      result = result * 37 + (this.cityCode != null ? this.cityCode.hashCode() : 0);
	      result = result * 37 + (this.createTime != null ? this.createTime.hashCode() : 0);
	      result = result * 37 + (this.travelId != null ? this.travelId.hashCode() : 0);
	      result = result * 37 + (this.orderDst != null ? this.orderDst.hashCode() : 0);
	      // Caching is safe because every field is final, so the hash never changes after
	      // construction.
	      this.hashCode = result;
	    }
	    return result;
	  }

	/**
	 * A mutable builder whose fields are public, so they can be set directly or through the
	 * chained setters that each return this.
	 */
	public static final class Builder extends Message.Builder<OrderInfo>
	  {
		public String orderId;
		public Long driverId;
		public Long passengerId;
		public String driverPhoneNum;
		public String psgPhoneNum;
		public Integer orderStage;
		public Integer bizType;
		public String pickUpDstName;
		public String tripDstName;
		public Integer cityCode;
		public Long createTime;
		public String travelId;
		public DoublePoint orderDst;

	    public Builder()
	    {
	    }

	    /**
	     * super(request) copies the message's unknown fields. A null request yields an empty
	     * builder whose fields all stay null.
	     */
	    public Builder(OrderInfo request)
	    {
	      super(request);
	      if (request == null) {
	        return;
	      }

	      // Copies references only, so the same DoublePoint instance is shared with the source
	      // message.
	      orderId = request.orderId; 
		  driverId = request.driverId;
		  passengerId = request.passengerId;
		  driverPhoneNum = request.driverPhoneNum;
		  psgPhoneNum = request.psgPhoneNum;
		  orderStage = request.orderStage;
		  bizType = request.bizType;
		  pickUpDstName = request.pickUpDstName;
		  tripDstName = request.tripDstName;
		  cityCode = request.cityCode;
		  createTime = request.createTime;
		  travelId = request.travelId;
		  orderDst = request.orderDst;
	    }

	    /**
	     * The setters do no validation. Passing null clears a value, and for driverId or bizType
	     * that makes a later build() fail.
	     */
	    public Builder orderId(String orderId)
	    {
	      this.orderId = orderId;
	      return this;
	    }

	    public Builder driverId(Long driverId)
	    {
	      this.driverId = driverId;
	      return this;
	    }

	    public Builder passengerId(Long passengerId)
	    {
	      this.passengerId = passengerId;
	      return this;
	    }

	    public Builder driverPhoneNum(String driverPhoneNum)
	    {
	      this.driverPhoneNum = driverPhoneNum;
	      return this;
	    }

	    public Builder psgPhoneNum(String psgPhoneNum)
	    {
	      this.psgPhoneNum = psgPhoneNum;
	      return this;
	    }

	    public Builder orderStage(Integer orderStage)
	    {
	      this.orderStage = orderStage;
	      return this;
	    }

	    public Builder bizType(Integer bizType)
	    {
	      this.bizType = bizType;
	      return this;
	    }
	    
	    public Builder pickUpDstName(String pickUpDstName)
	    {
	      this.pickUpDstName = pickUpDstName;
	      return this;
	    }

	    public Builder tripDstName(String tripDstName)
	    {
	      this.tripDstName = tripDstName;
	      return this;
	    }

	    public Builder cityCode(Integer cityCode)
	    {
	      this.cityCode = cityCode;
	      return this;
	    }

	    public Builder createTime(Long createTime)
	    {
	      this.createTime = createTime;
	      return this;
	    }

	    public Builder travelId(String travelId)
	    {
	      this.travelId = travelId;
	      return this;
	    }

	    public Builder orderDst(DoublePoint orderDst)
	    {
	      this.orderDst = orderDst;
	      return this;
	    }

	    public OrderInfo build()
	    {
	      // Must come before construction so that an instance with a missing driverId or bizType
	      // is never created through the builder.
	      checkRequiredFields();
	      return new OrderInfo(this);
	    }
	  }
}
