package com.sdk.address.address.view;

/**
 * 设置家或公司的页面（param.addressType 3 家，4 公司）：地址编辑页，选中的地点交回调用方。
 */
public class CommonAddressActivity extends AddressActivity {
}
