/*
 * A status-bearing RPC result holding a list of promotions. Each promotion carries ids, a position
 * mark, an HTML snippet, start and end strings, a share mark and a list of EElementPic pictures.
 * getSingleElementPic picks the first picture of the first promotion. generateDefaultData builds a
 * placeholder promotion that callers can use when nothing is returned. Parceling goes
 * outer-to-inner: the list model writes its base state and then a typed list of promotions, and
 * each promotion writes its base state, its fields and then its own typed picture list. Two read
 * paths exist at each level, the Parcel constructor and readFromParcel, and both must keep the
 * write order.
 */
package com.didi.es.biz.common.operation.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseObject;
import com.didi.es.psngr.esbase.http.rpc.base.model.RpcStatusResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销组合
 *
 */
public class EPromotionListModel extends RpcStatusResult {

	/**
	 * String keys naming promotion positions. Being static, they belong to the class and are not
	 * part of any instance's parcelled or serialized state.
	 */
	public static final transient String ES_APP_CALLCAR_GUIDE_BANNER = "es_app_callCar_guide_banner";//叫车引导页Banner
	public static final transient String ES_APP_CALLCAR_PROGRESS_BANNER = "es_app_callCar_progress_banner";//用车中Banner
	public static final transient String ES_APP_CALLCAR_PROGRESS_POPUP = "es_app_callCar_progress_popup";//用车流程浮层
	public static final transient String ES_APP_COMPLETE_POPUP = "es_app_complete_popup";//发起成功页浮层
	public static final transient String ES_APP_WORKBENCH_SAVEMONEY_BANNER = "es_app_workbench_savemoney_banner";

	private List<EPromotionData> data;

	public List<EPromotionData> getData() {
		return data;
	}

	public void setData(List<EPromotionData> data) {
		this.data = data;
	}

	/**
	 * Looks only at the first promotion. If that promotion has a null or empty picture list, it
	 * returns null even when later promotions have pictures. A null or empty data list also gives
	 * null.
	 */
	public EElementPic getSingleElementPic(){
		if (data!=null && !data.isEmpty() && data.get(0).getPic()!=null && !data.get(0).getPic().isEmpty()){
			return data.get(0).getPic().get(0);
		}else{
			return null;
		}
	}

	@Override
	public String toString() {
		return "EPromotionListModel{" +
				"data=" + data +
				'}';
	}

	/**
	 * The placeholder's systemType is DEFAULT_FLAG (-1) and its picture list holds one freshly
	 * constructed EElementPic. A list containing only this entry makes getSingleElementPic return
	 * that picture rather than null.
	 */
	public static EPromotionData generateDefaultData() {
		EPromotionData data = new EPromotionData();
		data.setSystemType(EPromotionData.DEFAULT_FLAG);

		List<EElementPic> list = new ArrayList<>();
		EElementPic elementPic = new EElementPic();
		list.add(elementPic);
		data.setPic(list);

		return data;
	}

	public EPromotionListModel() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The typed list carries no class names. Both readFromParcel and the Parcel constructor
		// rebuild it with EPromotionData.CREATOR and must run after the superclass read.
		dest.writeTypedList(this.data);
	}

	/**
	 * Refills an existing instance from a parcel. It reads the same sequence as the Parcel
	 * constructor, so changes to the layout must be applied to both.
	 */
	@Override
	public void readFromParcel(Parcel source) {
		super.readFromParcel(source);
		this.data = source.createTypedArrayList(EPromotionData.CREATOR);
	}

	protected EPromotionListModel(Parcel in) {
		super(in);
		this.data = in.createTypedArrayList(EPromotionData.CREATOR);
	}

	public static final Creator<EPromotionListModel> CREATOR = new Creator<EPromotionListModel>() {
		@Override
		public EPromotionListModel createFromParcel(Parcel source) {
			return new EPromotionListModel(source);
		}

		@Override
		public EPromotionListModel[] newArray(int size) {
			return new EPromotionListModel[size];
		}
	};

	@Override public int describeContents() { return 0; }

	public static final class EPromotionData extends RpcBaseObject {

		/**
		 * isShareMark compares against this value, 1. DEFAULT_FLAG (-1) is the systemType that
		 * generateDefaultData puts on its placeholder.
		 */
		public static final transient int SHARE_MARK_OK = 1;
		public static final transient int DEFAULT_FLAG = -1;

		/**
		 * A boxed Integer that may be null, which is why it is parcelled with writeValue and
		 * readValue rather than writeInt.
		 */
		private Integer systemType;
		private String promotionPositionMark;
		private String name;
		private String promotionId;
		private String promotionPositionId;
		private String templateId;
		private String creativeId;
		private String html;
		private String startTime;
		private String endTime;
		private List<EElementPic> pic;
		/**
		 * A primitive int that defaults to 0, so isShareMark reports false until it is set to
		 * exactly 1.
		 */
		private int shareMark;


		public int getShareMark() {
			return shareMark;
		}

		/**
		 * True only for the value 1. Zero, negative numbers and any other value all give false.
		 */
		public boolean isShareMark(){
			return shareMark == SHARE_MARK_OK;
		}

		public void setShareMark(int shareMark) {
			this.shareMark = shareMark;
		}


		public Integer getSystemType() {
			return systemType;
		}

		public void setSystemType(Integer systemType) {
			this.systemType = systemType;
		}

		public String getPromotionPositionMark() {
			return promotionPositionMark;
		}

		public void setPromotionPositionMark(String promotionPositionMark) {
			this.promotionPositionMark = promotionPositionMark;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPromotionId() {
			return promotionId;
		}

		public void setPromotionId(String promotionId) {
			this.promotionId = promotionId;
		}

		public String getPromotionPositionId() {
			return promotionPositionId;
		}

		public void setPromotionPositionId(String promotionPositionId) {
			this.promotionPositionId = promotionPositionId;
		}

		public String getTemplateId() {
			return templateId;
		}

		public void setTemplateId(String templateId) {
			this.templateId = templateId;
		}

		public String getCreativeId() {
			return creativeId;
		}

		public void setCreativeId(String creativeId) {
			this.creativeId = creativeId;
		}

		public String getHtml() {
			return html;
		}

		public void setHtml(String html) {
			this.html = html;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public List<EElementPic> getPic() {
			return pic;
		}

		public void setPic(List<EElementPic> pic) {
			this.pic = pic;
		}

		public EPromotionData() {
		}

		@Override
		public String toString() {
			return "EPromotionData{" +
					"systemType=" + systemType +
					", promotionPositionMark='" + promotionPositionMark + '\'' +
					", name='" + name + '\'' +
					", promotionId='" + promotionId + '\'' +
					", promotionPositionId='" + promotionPositionId + '\'' +
					", templateId='" + templateId + '\'' +
					", creativeId='" + creativeId + '\'' +
					", html='" + html + '\'' +
					", startTime='" + startTime + '\'' +
					", endTime='" + endTime +
					pic +
					'}';
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			// writeValue stores a type tag with the value, so a null systemType survives the round
			// trip. readValue then returns either an Integer or null, which the readers cast.
			dest.writeValue(this.systemType);
			dest.writeString(this.promotionPositionMark);
			dest.writeString(this.name);
			dest.writeString(this.promotionId);
			dest.writeString(this.promotionPositionId);
			dest.writeString(this.templateId);
			dest.writeString(this.creativeId);
			dest.writeString(this.html);
			dest.writeString(this.startTime);
			dest.writeString(this.endTime);
			// The picture list is written before shareMark, and both readers consume it in that
			// same position.
			dest.writeTypedList(this.pic);
			dest.writeInt(this.shareMark);
		}

		@Override
		public void readFromParcel(Parcel source) {
			super.readFromParcel(source);
			// Mirrors writeToParcel step for step, after super.readFromParcel has consumed the
			// base fields. The Parcel constructor repeats this exact sequence.
			this.systemType = (Integer) source.readValue(Integer.class.getClassLoader());
			this.promotionPositionMark = source.readString();
			this.name = source.readString();
			this.promotionId = source.readString();
			this.promotionPositionId = source.readString();
			this.templateId = source.readString();
			this.creativeId = source.readString();
			this.html = source.readString();
			this.startTime = source.readString();
			this.endTime = source.readString();
			this.pic = source.createTypedArrayList(EElementPic.CREATOR);
			this.shareMark = source.readInt();
		}

		protected EPromotionData(Parcel in) {
			super(in);
			this.systemType = (Integer) in.readValue(Integer.class.getClassLoader());
			this.promotionPositionMark = in.readString();
			this.name = in.readString();
			this.promotionId = in.readString();
			this.promotionPositionId = in.readString();
			this.templateId = in.readString();
			this.creativeId = in.readString();
			this.html = in.readString();
			this.startTime = in.readString();
			this.endTime = in.readString();
			// createTypedArrayList pairs with writeTypedList above and uses EElementPic.CREATOR to
			// rebuild each picture.
			this.pic = in.createTypedArrayList(EElementPic.CREATOR);
			this.shareMark = in.readInt();
		}

		public static final Creator<EPromotionData> CREATOR = new Creator<EPromotionData>() {
			@Override
			public EPromotionData createFromParcel(Parcel source) {
				return new EPromotionData(source);
			}

			@Override
			public EPromotionData[] newArray(int size) {
				return new EPromotionData[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}
	}
}
