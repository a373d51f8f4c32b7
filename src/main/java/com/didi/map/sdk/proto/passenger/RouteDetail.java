/*
 * RouteDetail is a Wire protobuf message describing one route: an id, a required label, ETA and
 * distance values, road names, traffic, encoded route points, origin/destination points, unique
 * routes, a route card string, interpretations and tag info. Callers fill the public fields of the
 * nested Builder, either from scratch or seeded from an existing RouteDetail, and call build().
 * build() checks required fields and then runs the private constructor, which passes each builder
 * field to the public constructor. Instances are immutable after construction. equals and a cached
 * hashCode compare all fourteen fields.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RouteDetail extends Message {

   /**
    * These DEFAULT_ constants are never assigned by the constructors, so an unset field stays null
    * and callers must fall back to the matching constant themselves.
    */
   public static final Long DEFAULT_ROUTEID = 0L;
   public static final String DEFAULT_ROUTELABEL = "";
   public static final List<RoadNameItem> DEFAULT_ROADNAME = Collections.emptyList();
   /**
    * ETA and distance share -1 as their fallback rather than 0.
    */
   public static final Integer DEFAULT_ETA = -1;
   public static final String DEFAULT_ETASTR = "";
   public static final Integer DEFAULT_DISTANCE = -1;
   public static final List<TrafficItem> DEFAULT_TRAFFIC = Collections.emptyList();
   public static final List<OdPoint> DEFAULT_ODPOINTS = Collections.emptyList();
   public static final List<UniqueRoute> DEFAULT_UNIQUEROUTES = Collections.emptyList();
   public static final String DEFAULT_ROUTECARD = "";
   public static final List<Interpretation> DEFAULT_INTERPRETATION = Collections.emptyList();
   public static final List<DiffTagInfo> DEFAULT_DIFFTAGINFOLIST = Collections.emptyList();

   @ProtoField(
      tag = 1,
      type = Datatype.INT64
   )
   public final Long routeId;

   /**
    * routeLabel is the only REQUIRED field, so it is the only one build() insists on.
    */
   @ProtoField(
      tag = 2,
      type = Datatype.STRING,
      label = Label.REQUIRED
   )
   public final String routeLabel;

   /**
    * Repeated fields name their element class in messageType, because Java erases the List element
    * type.
    */
   @ProtoField(
      tag = 3,
      messageType = RoadNameItem.class,
      label = Label.REPEATED
   )
   public final List<RoadNameItem> roadName;

   @ProtoField(
      tag = 4,
      type = Datatype.INT32
   )
   public final Integer eta;

   @ProtoField(
      tag = 5,
      type = Datatype.STRING
   )
   public final String etaStr;

   @ProtoField(
      tag = 6,
      type = Datatype.INT32
   )
   public final Integer distance;

   /**
    * The annotation gives no datatype here or on routePoints, so Wire's default applies and the
    * field is read as the nested message type of its Java field.
    */
   @ProtoField(
      tag = 7
   )
   public final RouteFeature rf;

   @ProtoField(
      tag = 8,
      messageType = TrafficItem.class,
      label = Label.REPEATED
   )
   public final List<TrafficItem> traffic;

   @ProtoField(
      tag = 9
   )
   public final DiffGeoPoints routePoints;

   @ProtoField(
      tag = 10,
      messageType = OdPoint.class,
      label = Label.REPEATED
   )
   public final List<OdPoint> odPoints;

   @ProtoField(
      tag = 11,
      messageType = UniqueRoute.class,
      label = Label.REPEATED
   )
   public final List<UniqueRoute> uniqueRoutes;

   @ProtoField(
      tag = 12,
      type = Datatype.STRING
   )
   public final String routeCard;

   @ProtoField(
      tag = 13,
      messageType = Interpretation.class,
      label = Label.REPEATED
   )
   public final List<Interpretation> interpretation;

   @ProtoField(
      tag = 14,
      messageType = DiffTagInfo.class,
      label = Label.REPEATED
   )
   public final List<DiffTagInfo> diffTagInfoList;


   /**
    * Scalar and message-typed arguments are stored as given, while every list passes through
    * immutableCopyOf before it is stored.
    */
   public RouteDetail(Long routeId, String routeLabel, List<RoadNameItem> roadName, Integer eta, String etaStr, Integer distance, RouteFeature rf, List<TrafficItem> traffic, DiffGeoPoints routePoints, List<OdPoint> odPoints, List<UniqueRoute> uniqueRoutes, String routeCard, List<Interpretation> interpretation, List<DiffTagInfo> diffTagInfoList) {
      this.routeId = routeId;
      this.routeLabel = routeLabel;
      this.roadName = immutableCopyOf(roadName);
      this.eta = eta;
      this.etaStr = etaStr;
      this.distance = distance;
      this.rf = rf;
      this.traffic = immutableCopyOf(traffic);
      this.routePoints = routePoints;
      this.odPoints = immutableCopyOf(odPoints);
      this.uniqueRoutes = immutableCopyOf(uniqueRoutes);
      this.routeCard = routeCard;
      this.interpretation = immutableCopyOf(interpretation);
      this.diffTagInfoList = immutableCopyOf(diffTagInfoList);
   }

   /**
    * The builder's fields are copied through the public constructor first; only then is the
    * builder handed to the Wire base class.
    */
   private RouteDetail(RouteDetail.Builder builder) {
      this(builder.routeId, builder.routeLabel, builder.roadName, builder.eta, builder.etaStr, builder.distance, builder.rf, builder.traffic, builder.routePoints, builder.odPoints, builder.uniqueRoutes, builder.routeCard, builder.interpretation, builder.diffTagInfoList);
      this.setBuilder(builder);
   }

   /**
    * Fields are compared in declaration order through the base class's null-tolerant
    * equals(Object, Object) helper, and the first mismatch ends the chain with false.
    */
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof RouteDetail)) {
         return false;
      } else {
         RouteDetail o = (RouteDetail)other;
         return !this.equals(this.routeId, o.routeId)?false:(!this.equals(this.routeLabel, o.routeLabel)?false:(!this.equals(this.roadName, o.roadName)?false:(!this.equals(this.eta, o.eta)?false:(!this.equals(this.etaStr, o.etaStr)?false:(!this.equals(this.distance, o.distance)?false:(!this.equals(this.rf, o.rf)?false:(!this.equals(this.traffic, o.traffic)?false:(!this.equals(this.routePoints, o.routePoints)?false:(!this.equals(this.odPoints, o.odPoints)?false:(!this.equals(this.uniqueRoutes, o.uniqueRoutes)?false:(!this.equals(this.routeCard, o.routeCard)?false:(!this.equals(this.interpretation, o.interpretation)?false:this.equals(this.diffTagInfoList, o.diffTagInfoList)))))))))))));
      }
   }

   /**
    * The result is cached in the inherited hashCode field, where 0 means "not yet computed", so a
    * message whose hash really works out to 0 is rehashed on every call.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         // Each step multiplies the running hash by 37 and adds the next field, so a routeId of 5
         // followed by a null routeLabel gives 5 * 37 + 0 = 185.
         result = this.routeId != null?this.routeId.hashCode():0;
         result = result * 37 + (this.routeLabel != null?this.routeLabel.hashCode():0);
         // A null list adds 1 where a null scalar adds 0, so a missing list and a missing scalar
         // at the same position change the hash differently.
         result = result * 37 + (this.roadName != null?this.roadName.hashCode():1);
         result = result * 37 + (this.eta != null?this.eta.hashCode():0);
         result = result * 37 + (this.etaStr != null?this.etaStr.hashCode():0);
         result = result * 37 + (this.distance != null?this.distance.hashCode():0);
         result = result * 37 + (this.rf != null?this.rf.hashCode():0);
         result = result * 37 + (this.traffic != null?this.traffic.hashCode():1);
         result = result * 37 + (this.routePoints != null?this.routePoints.hashCode():0);
         result = result * 37 + (this.odPoints != null?this.odPoints.hashCode():1);
         result = result * 37 + (this.uniqueRoutes != null?this.uniqueRoutes.hashCode():1);
         result = result * 37 + (this.routeCard != null?this.routeCard.hashCode():0);
         result = result * 37 + (this.interpretation != null?this.interpretation.hashCode():1);
         result = result * 37 + (this.diffTagInfoList != null?this.diffTagInfoList.hashCode():1);
         this.hashCode = result;
      }

      return result;
   }

   /**
    * The builder is mutable and exposes public fields, so it can be filled either by direct
    * assignment or through the chained setters that return this.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<RouteDetail> {

      public Long routeId;
      public String routeLabel;
      public List<RoadNameItem> roadName;
      public Integer eta;
      public String etaStr;
      public Integer distance;
      public RouteFeature rf;
      public List<TrafficItem> traffic;
      public DiffGeoPoints routePoints;
      public List<OdPoint> odPoints;
      public List<UniqueRoute> uniqueRoutes;
      public String routeCard;
      public List<Interpretation> interpretation;
      public List<DiffTagInfo> diffTagInfoList;


      public Builder() {}

      /**
       * Lists are passed through copyOf, while the message-typed fields rf and routePoints are
       * assigned directly, so they refer to the same objects as the source message.
       */
      public Builder(RouteDetail message) {
         super(message);
         if(message != null) {
            this.routeId = message.routeId;
            this.routeLabel = message.routeLabel;
            this.roadName = RouteDetail.copyOf(message.roadName);
            this.eta = message.eta;
            this.etaStr = message.etaStr;
            this.distance = message.distance;
            this.rf = message.rf;
            this.traffic = RouteDetail.copyOf(message.traffic);
            this.routePoints = message.routePoints;
            this.odPoints = RouteDetail.copyOf(message.odPoints);
            this.uniqueRoutes = RouteDetail.copyOf(message.uniqueRoutes);
            this.routeCard = message.routeCard;
            this.interpretation = RouteDetail.copyOf(message.interpretation);
            this.diffTagInfoList = RouteDetail.copyOf(message.diffTagInfoList);
         }

      }

      public RouteDetail.Builder routeId(Long routeId) {
         this.routeId = routeId;
         return this;
      }

      public RouteDetail.Builder routeLabel(String routeLabel) {
         this.routeLabel = routeLabel;
         return this;
      }

      /**
       * List setters go through checkForNulls, which rejects a list that contains null elements.
       */
      public RouteDetail.Builder roadName(List<RoadNameItem> roadName) {
         this.roadName = checkForNulls(roadName);
         return this;
      }

      public RouteDetail.Builder eta(Integer eta) {
         this.eta = eta;
         return this;
      }

      public RouteDetail.Builder etaStr(String etaStr) {
         this.etaStr = etaStr;
         return this;
      }

      public RouteDetail.Builder distance(Integer distance) {
         this.distance = distance;
         return this;
      }

      public RouteDetail.Builder rf(RouteFeature rf) {
         this.rf = rf;
         return this;
      }

      public RouteDetail.Builder traffic(List<TrafficItem> traffic) {
         this.traffic = checkForNulls(traffic);
         return this;
      }

      public RouteDetail.Builder routePoints(DiffGeoPoints routePoints) {
         this.routePoints = routePoints;
         return this;
      }

      public RouteDetail.Builder odPoints(List<OdPoint> odPoints) {
         this.odPoints = checkForNulls(odPoints);
         return this;
      }

      public RouteDetail.Builder uniqueRoutes(List<UniqueRoute> uniqueRoutes) {
         this.uniqueRoutes = checkForNulls(uniqueRoutes);
         return this;
      }

      public RouteDetail.Builder routeCard(String routeCard) {
         this.routeCard = routeCard;
         return this;
      }

      public RouteDetail.Builder interpretation(List<Interpretation> interpretation) {
         this.interpretation = checkForNulls(interpretation);
         return this;
      }

      public RouteDetail.Builder diffTagInfoList(List<DiffTagInfo> diffTagInfoList) {
         this.diffTagInfoList = checkForNulls(diffTagInfoList);
         return this;
      }

      /**
       * checkRequiredFields runs first, so a builder with routeLabel unset never reaches the
       * constructor.
       */
      public RouteDetail build() {
         this.checkRequiredFields();
         return new RouteDetail(this);
      }

   }
}
