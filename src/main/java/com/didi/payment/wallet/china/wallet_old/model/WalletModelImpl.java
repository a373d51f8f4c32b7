/*
 * Fetches wallet entries over RPC: getWalletInfo packs the caller's parameters together with
 * terminal, language, currency and city values into one request map. It sends that map through
 * WalletRpcService at baseUrl, passing the callback on unchanged.
 */
package com.didi.payment.wallet.china.wallet_old.model;

import android.content.Context;

import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.wallet.china.wallet_old.net.WalletRpcService;
import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class WalletModelImpl extends BaseModel implements WalletModel {
    private Context context;

     /**
      * Public and non-final, and read on every call, so a new value applies to later requests.
      */
     public static String baseUrl = "https://pay.example";


    public WalletModelImpl(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void getWalletInfo(HashMap<String, Object> params, ResultCallback<RpcWallet> callback) {
        Gson gson = new Gson();
        // The whole params map travels as one JSON string under walletParam; a map with a = 1 is
        // sent as the text {"a":1}, not as a separate field.
        String jsonString = gson.toJson(params);

        Map<String,Object> map = new HashMap<>();
        map.put("terminal_id",1);
        map.put("walletParam",jsonString);

        Map<String, Object> commonParams = PayCommonUtil.getCommonParams(context);
        Object currencyObject = commonParams.get("currency");
        Object langObject = commonParams.get("lang");
        // A missing lang or currency is sent as an empty string, while fcityid is put as is, even
        // when null.
        if (langObject==null){
            map.put("lang","");
        }else {
            map.put("lang",langObject);
        }
        if (currencyObject==null){
            map.put("currency", "");
        }else {
            map.put("currency",currencyObject);
        }
        map.put("fcityid",commonParams.get("trip_city_id"));

        WalletRpcService service = getService(WalletRpcService.class, baseUrl);

        service.queryAllEntries(map,callback);

    }
}
