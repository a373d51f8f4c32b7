/*
 * Reads a result code and message from a JSON object, with ResultCode mapping 1, -1 and 0 to OK,
 * ERROR and CANCEL.
 */
package com.didi.biz.web.models;

import org.json.JSONObject;

public class WebResult
{
	public ResultCode code;
	
	public String message;
	
	public void parse(JSONObject pObject)
	{
		if(pObject != null)
		{
			// A missing code defaults to -101, which matches no constant, so from returns null and
			// code becomes null.
			code = ResultCode.from(pObject.optInt("code", -101));
			message = pObject.optString("message", "");
		}
	}

	public static enum ResultCode
	{
		OK(1), ERROR(-1), CANCEL(0);

		public static ResultCode from(int pCode)
		{
			ResultCode[] codes = ResultCode.values();
			for (ResultCode code:codes)
			{
				if (pCode == code.mId)
				{
					return code;
				}
			}
			return null;
		}

		ResultCode(int pCode)
		{
			mId = pCode;
		}

		public final int mId;

		public int value()
		{
			return mId;
		}
	}
}
