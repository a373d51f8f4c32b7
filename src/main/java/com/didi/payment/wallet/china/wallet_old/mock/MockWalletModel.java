/*
 * WalletModel that answers getWalletInfo without any network call, building a fixed RpcWallet in
 * memory and passing it straight to the callback. The response has errno 0, three item groups and
 * an ad image, so it follows the success path of code that checks errno.
 */
package com.didi.payment.wallet.china.wallet_old.mock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.payment.wallet.china.wallet_old.entity.WalletAdInfo;
import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet_old.entity.WalletItemInfo;
import com.didi.payment.wallet.china.wallet_old.model.WalletModel;
import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class MockWalletModel extends BaseModel implements WalletModel {
    private Handler handler = new Handler(Looper.getMainLooper());

    public MockWalletModel(Context context) {
        super(context);
    }

    @Override
    public void getWalletInfo(HashMap<String, Object> params, final ResultCallback<RpcWallet> callback) {
        final RpcWallet wallet = new RpcWallet();
        wallet.errno = 0;
        wallet.data = new WalletInfo();
        // infos is a list of groups; the three groups added below hold two, one and one items.
        wallet.data.infos = new ArrayList<>();
        ArrayList<WalletItemInfo> list = new ArrayList<>();
        list.add(new WalletItemInfo(1, "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg",
                "qq", true, "<font color='#ff0000'>this is me汉字特别长常常长常常长常常长常常长常常长常常</font>", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        list.add(new WalletItemInfo(1, "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg",
                "qq", true, "haha", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        wallet.data.infos.add(list);
        ArrayList<WalletItemInfo> list2 = new ArrayList<>();
        list2.add(new WalletItemInfo(2, "http://img2.imgtn.bdimg.com/it/u=3406809894,3161426658&fm=21&gp=0.jpg",
                "qq2", false, "fsfsdfsdfsdf", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        wallet.data.infos.add(list2);
        ArrayList<WalletItemInfo> list3 = new ArrayList<>();
        list3.add(new WalletItemInfo(5, "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg",
                "qq6", false, "剩下就是19dp", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        wallet.data.infos.add(list3);
        // Only the ad image is set; other ad fields keep whatever WalletAdInfo's constructor gives
        // them.
        wallet.data.adInfo = new WalletAdInfo();
        wallet.data.adInfo.image = "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg";

        callback.onSuccess(wallet);
    }

}
