/*
 * Turns a raw push payload into an explicit Intent for the entry activity that EntryInfoProvider
 * finds. The payload travels as the push_data extra, beside a push_type extra and the dispatcher's
 * passenger URI as the Intent's data.
 */
package com.didi.es.push.gt.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.es.push.EntryInfo;
import com.didi.es.push.EntryInfoProvider;
import com.didi.es.push.SchemeDispatcher;
import com.didi.es.push.model.PushType;
import com.didi.es.push.util.PushLogger;

/**
 * 个推透传消息交给应用入口页, 与 SchemeDispatcher 带同样的参数
 */
public final class GtPushRouter {

    private static final GtPushRouter INSTANCE = new GtPushRouter();

    private GtPushRouter() {
    }

    public static GtPushRouter getInstance() {
        return INSTANCE;
    }

    public void dispatch(Context context, String pushData) {
        EntryInfo entryInfo = EntryInfoProvider.getInstance().getEntryInfo();
        // Without an entry activity there is nothing to start, so the payload is logged and
        // dropped.
        if (entryInfo == null) {
            PushLogger.log("GtPushRouter", "dispatch", "no entry activity");
            return;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(SchemeDispatcher.PASSENGER_URI));
        intent.putExtra("push_data", pushData);
        intent.putExtra("push_type", PushType.GEITUI.getName());
        intent.setClassName(entryInfo.getAppPackageName(), entryInfo.getEntryActivityName());
        // NEW_TASK lets a non-activity context start the page; SINGLE_TOP reuses an entry page
        // already on top, which then receives the Intent through onNewIntent rather than as a new
        // instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
