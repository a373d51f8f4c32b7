package com.didi.es.comm.appupdate.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.biz.net.model.RequestParams;
import com.didi.es.comm.appupdate.download.DownloadParam;
import com.didi.es.comm.appupdate.service.DownloadService;
import com.didi.es.comm.appupdate.task.UpdateTask;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.model.EAppUpdateModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.esbase.http.HttpConfig;
import com.didi.es.psngr.R;
import com.didi.es.service.HttpClient;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.ResourceUtils;

/**
 * The app's update: asks the server ("eCheckVersion", with the installed version) whether a
 * newer version is out, offers it in a dialog and downloads it with {@link DownloadService}.
 * The last answer is kept, so that the about page can tell whether there is a new version.
 */
public class UpdateVersion {

    public interface UpdateListener {
        void onUpgrade();
    }

    private static Context appContext;
    private static EAppUpdateModel latest;
    private static UpdateVersion instance;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized UpdateVersion getInstance(Context context) {
        if (appContext == null) {
            init(context);
        }
        if (instance == null) {
            instance = new UpdateVersion();
        }
        return instance;
    }

    public boolean hasNewVersion() {
        return latest != null && latest.isUpdate();
    }

    /** The version being offered, or "" before an answer with an update came. */
    public static String getVersionName() {
        return latest == null || latest.getVersion() == null ? "" : latest.getVersion();
    }

    /**
     * Asks the server for an update. showProgress shows a loading toast; the listener (when
     * given) hears of the user's choice to update, else the download starts at once; auto checks
     * show each offered version once a run; tellIfLatest says so when there is no update.
     */
    public static UpdateTask check(final Activity activity, boolean showProgress, final UpdateListener listener,
                                   final boolean auto, final boolean tellIfLatest) {
        init(activity);
        final UpdateTask task = new UpdateTask();
        if (showProgress) {
            ToastHelper.showShortInfo(ResourceUtils.getString(R.string.common_loading_msg));
        }
        RequestParams params = new RequestParams();
        params.setMethod("eCheckVersion");
        params.put("version", ClickUtils.getVersionName(activity));
        HttpClient.getInstance().send(params, EAppUpdateModel.class, new ResponseListener<EAppUpdateModel>() {
            @Override
            public void onSuccess(EAppUpdateModel response) {
                boolean seen = latest != null && response.getVersion() != null
                        && response.getVersion().equals(latest.getVersion());
                latest = response;
                if (task.isDismissed() || activity.isFinishing()) {
                    return;
                }
                if (!response.isUpdate()) {
                    if (tellIfLatest) {
                        ToastHelper.showShortInfo(ResourceUtils.getString(R.string.update_is_latest));
                    }
                    return;
                }
                if (auto && seen && response.getIsForce() != 1) {
                    return;
                }
                task.setDialog(showDialog(activity, response, listener));
            }
        });
        return task;
    }

    public static UpdateTask checkUpdate(Activity activity, boolean showProgress, UpdateListener listener,
                                         boolean auto, boolean tellIfLatest) {
        return check(activity, showProgress, listener, auto, tellIfLatest);
    }

    private static CommonDialog showDialog(final Activity activity, final EAppUpdateModel model, final UpdateListener listener) {
        CommonDialog dialog = new CommonDialog(activity);
        String ignore = model.getIsForce() == 1 ? null
                : (model.getIgnoreBtn() == null ? ResourceUtils.getString(R.string.update_ignore) : model.getIgnoreBtn());
        String update = model.getUpdateBtn() == null ? ResourceUtils.getString(R.string.update_now) : model.getUpdateBtn();
        dialog.setContent(CommonDialog.IconType.INFO.resId(), model.getUpdateTitle(), model.getUpdateMsg(), ignore, update);
        dialog.setListener(new CommonDialog.ClickListener() {
            @Override
            public void onSecondButtonClick() {
                if (listener != null) {
                    listener.onUpgrade();
                } else {
                    startUpgrade(activity);
                }
            }
        });
        dialog.setCancelable(model.getIsForce() != 1);
        dialog.show();
        return dialog;
    }

    /** Downloads the offered version into the app's files folder. */
    public static void startUpgrade(Context context) {
        if (latest == null || !latest.isUpdate()) {
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("start_task");
        intent.putExtra("down_param", new DownloadParam(HttpConfig.resolveUrl(latest.getUpdateUrl()), ClickUtils.getRootPath() + "apk"));
        context.startService(intent);
    }

    public static void release() {
        instance = null;
    }
}
