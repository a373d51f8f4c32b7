// Stand-in for the QQ wallet open SDK (a billing service, not rebuilt): QQ's answer to a payment.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
}
