/*
 * Sends share data as a text message through SmsSender, and handles only the platform name of
 * SharePlatform.SYSTEM_MESSAGE. The body is the prepared smsMessage when it is non-empty, and
 * otherwise title, content and url joined together. The recipient comes from the recipient list or
 * from the phone field.
 */
package com.didi.onekeyshare.channel;

import android.content.Context;
import android.text.TextUtils;

import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.util.SmsSender;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(ShareHandler.class)
public class SmsShareHandler implements ShareHandler {

    @Override
    public void share(Context context, OneKeyShareInfo data, ShareCallbacks.ShareListener2 callback) {
        // A non-empty smsMessage is used on its own, and title, content and url are then ignored.
        if(!TextUtil.isEmpty(data.smsMessage)){
            SmsSender.send(context,getRecipient(data),data.smsMessage);
        }else {
            StringBuilder content = buildContent(data);
            SmsSender.send(context,getRecipient(data),content.toString());
        }
    }

    private StringBuilder buildContent(OneKeyShareInfo data) {
        // Parts are joined with no separator, so title "A", an empty content and url "C" give
        // "AC". If all three are empty the body is empty.
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(data.title)) {
            body.append(data.title);
        }
        if (!TextUtils.isEmpty(data.content)) {
            body.append(data.content);
        }
        if (!TextUtils.isEmpty(data.url)) {
            body.append(data.url);
        }
        return body;
    }


    private String getRecipient(OneKeyShareInfo data){
        String address = "";
        if (!TextUtils.isEmpty(data.phone)) {
            address = data.phone;
        }
        // The first entry of recipients overrides phone, so phone "1" with recipients ["2","3"]
        // gives "2". With neither set, the address stays the empty string.
        if(data.recipients != null && data.recipients.size() > 0){
            address =  data.recipients.get(0);
        }
        return address;
    }

    @Override
    public boolean supports(String platform) {
        return SharePlatform.SYSTEM_MESSAGE.platformName().equals(platform);
    }

}
