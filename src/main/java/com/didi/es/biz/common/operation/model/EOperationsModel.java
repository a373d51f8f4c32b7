/*
 * Holds the server's operation data: a wrapper whose list of positions each carry an id and a list
 * of OperationActionInfo items. getOpListByOpId looks up one position's action list by id.
 * getAllOperImages flattens every action's image URL into one list. For parceling, the model
 * writes the superclass state and then the wrapper as a nested parcelable, and the wrapper writes
 * only its position list as a typed list.
 */
package com.didi.es.biz.common.operation.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.biz.operate.BannerId;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class EOperationsModel extends BaseResult {


	public static final String POS_MAIN_ACTIVITY_DIALOG = BannerId.HOME_POPUP_BANNER.getKey();
	public static final String POS_HOME_ACTIVITY_MESSAGE = BannerId.HOME_ACTIVITY_MESSAGE.getKey();

	private OperationAndShareInfoData data;

	/**
	 * The wrapper's parcel form is only the typed list of positions. writeTypedList and
	 * createTypedArrayList with OperationPosInfo.CREATOR must stay paired.
	 */
	public static class OperationAndShareInfoData implements Parcelable {

		private List<OperationPosInfo> operPosArr;
		private Integer type; //运营系统类型

		public List<OperationPosInfo> getOperPosArr() {
			return operPosArr;
		}

		public OperationAndShareInfoData() {
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeTypedList(operPosArr);
		}

		protected OperationAndShareInfoData(Parcel in) {
			this.operPosArr = in.createTypedArrayList(OperationPosInfo.CREATOR);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<OperationAndShareInfoData> CREATOR = new Creator<OperationAndShareInfoData>() {
			@Override
			public OperationAndShareInfoData createFromParcel(Parcel source) {
				return new OperationAndShareInfoData(source);
			}

			@Override
			public OperationAndShareInfoData[] newArray(int size) {
				return new OperationAndShareInfoData[size];
			}
		};

		@Override
		public String toString() {
			return "OperationAndShareInfoData{" +
					"operPosArr=" + operPosArr +
					'}';
		}
	}

	public void merge(EOperationsModel operationsModel) {

	}

	public EOperationsModel() {
	}

	/**
	 * Walks the positions in list order and returns the action list of the first one whose
	 * operationer id equals operId. It returns null when operId is null, when data or its list is
	 * null or empty, or when nothing matches.
	 */
	public List<OperationActionInfo> getOpListByOpId(String operId) {

		if (null == operId) {
			return null;
		}

		if (null != data) {

			List<OperationPosInfo> operPosInfoList = data.getOperPosArr();

			if (null != operPosInfoList && !operPosInfoList.isEmpty()) {

				for (OperationPosInfo operationPosInfo : operPosInfoList) {
					
					// The first match wins, so later positions sharing the same id are never
					// reached.
					if (operationPosInfo.getOperationerId().equals(operId)) {
						return operationPosInfo.getOperInfoArr();
					}
				}
			}
		}

		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "EOperationsModel{" +
				"data=" + data +
				'}';
	}

	public OperationAndShareInfoData getData() {
		return data;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// writeParcelable tags the wrapper with its class, so a null data field round-trips as
		// null through readParcelable.
		dest.writeParcelable(this.data, flags);
	}

	protected EOperationsModel(Parcel in) {
		super(in);
		this.data = in.readParcelable(OperationAndShareInfoData.class.getClassLoader());
	}

	public static final Creator<EOperationsModel> CREATOR = new Creator<EOperationsModel>() {
		@Override
		public EOperationsModel createFromParcel(Parcel source) {
			return new EOperationsModel(source);
		}

		@Override
		public EOperationsModel[] newArray(int size) {
			return new EOperationsModel[size];
		}
	};


	/**
	 * 取出所有运营的图片
	 *
	 * @return 包含所有图片url的list
	 */
	public List<String> getAllOperImages() {

		// The result is never null. With no data, or no positions, it is an empty list.
		List<String> imgeUrls = new ArrayList<>();

		if (null != data && null != data.operPosArr) {

			for (final OperationPosInfo oper : data.operPosArr) {

				final List<OperationActionInfo> infoArr = oper.getOperInfoArr();

				if (null != infoArr && !infoArr.isEmpty()) {

					for (final OperationActionInfo info : infoArr) {

						// getUrlImg may complete a URL that has no scheme and stores the result in
						// the item. Both calls therefore return the same completed string, and
						// only non-empty URLs are collected.
						if (!TextUtils.isEmpty(info.getUrlImg())) {
							imgeUrls.add(info.getUrlImg());
						}

					}
				}
			}
		}

		return imgeUrls;
	}

}
