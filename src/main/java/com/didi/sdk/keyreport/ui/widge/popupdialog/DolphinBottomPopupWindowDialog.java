/*
 * Shows a bottom-docked dialog with details of a map report event, and the showType passed to
 * showDialog picks the content. Type 0 fetches detail over the network, type 1 uses a
 * caller-supplied vote detail, type 2 shows a jam card decoded from protobuf bytes, type 3 shows a
 * driving-risk card with a picture, and type 4 uses a parsed EventDetail. The constructor inflates
 * the content view and sizes the pictures, and showDialog must then run to set the layouts, build
 * a FullScreenDialog, size its window and fill in the content. Network results go through
 * handleGetVoteDetailSuccess, which either fills EventWindowContainerV2 and resizes the dialog or
 * falls back to a retry state. Closing by dismiss(boolean) unregisters the lifecycle observer,
 * releases the container and notifies the listener.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.didi.common.map.util.CollectionUtils;
import com.didi.nav.driving.glidewrapper.GlideWrapper;
import com.didi.nav.driving.glidewrapper.RequestListener;
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException;
import com.didi.nav.driving.glidewrapper.transformation.CenterCropTransformation;
import com.didi.nav.driving.glidewrapper.transformation.ImageTransformation;
import com.didi.nav.driving.glidewrapper.transformation.RoundRectTransformation;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.pb.ExtendEvent;
import com.didi.sdk.keyreport.pb.RisEventDetail;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.OmegaUtil;
import com.didi.sdk.keyreport.tools.RpcServiceBubbleReport;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.tools.RpcServiceHistoryItem;
import com.didi.sdk.keyreport.ui.widge.EventWindowContainerV2;
import com.didi.sdk.keyreport.ui.widge.LoadingView;
import com.didi.sdk.keyreport.ui.widge.NewEventDetailActivity;
import com.didi.sdk.keyreport.ui.widge.SimpleEventDetailActivity;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.keyreport.unity.fromserver.BubbleEventRequest;
import com.didi.sdk.keyreport.unity.fromserver.BubbleEventResult;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteLabel;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteLabelItem;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.AddressLog;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 海豚弹框
 */
public class DolphinBottomPopupWindowDialog implements LifecycleObserver , IBottomPopupWindowDialog{
    /**
     * Log tag passed to AddressLog by the methods of this class.
     */
    private final static String TAG = "ONE_KEY_REPORT_BAMAI_DolphinBPWD";
    private static final int VOTE_TYPE_UP = 0;// 点赞
    private static final int VOTE_TYPE_DOWN = 1;// 点踩
    private static final String OP_TYPE_UP_VOTE = "upvote"; // 上传类型:点赞
    private static final String OP_TYPE_DOWN_VOTE = "downvote"; // 上传类型:点踩
    private static final int VOTE_ERRNO_SUCCESS = 0;    // 成功
    private static final int VOTE_ERRNO_UNKNOWN = 1;    // 未知错误
    private static final int VOTE_ERRNO_LOST_REQUIRED_PARAMS = 2;   // 缺少必要参数
    private static final int VOTE_ERRNO_UNAVAILABLE_EVENT_ID = 3;   // 无效事件ID
    private static final int VOTE_ERRNO_VOTE_REPEATED = 4;// 重复投票
    /**
     * Main event detail view; it also owns the auto-close countdown whose finish dismisses the
     * dialog.
     */
    private EventWindowContainerV2 mEventDetailViewContainer;
    private RpcServiceEventVote eventVoteService;
    private RpcServiceBubbleReport bubbleReportService;
    private RpcServiceHistoryItem historyItemService;
    private ImageView mDolphinLoadingInfoContainerClose;//海豚事件详情close按钮
    private LoadingView mDialogLoadingView;
    private View mParent;
    private View mBottomViewContainer;  //弹框容器
    private IBottomPopupWindowDialog.FullScreenDialog mDialog;
    private Activity mContext;
    private View mContentView;  //弹框内容布局
    private volatile boolean isEventVoteClicked = false;
    private EventVoteParams mEventVoteParams;
    private RealTimeInfo mRealTimeInfo;
    private FixInfo mFixInfo;
    /**
     * Last vote detail received, either from the network callback or from extendData in showType
     * 1.
     */
    private EventVoteDetail mDetailResult;
    private volatile int mCurrentVoteType = VOTE_TYPE_UP;
    private IBottomPopupWindowDialog.OnEventVoteViewChangedListener mListener;
    private IBottomPopupWindowDialog.OnUpdateSpeedListener updateSpeedListener;
    /**
     * Read once in the constructor. It picks the landscape or portrait layout and later sets the
     * window gravity, width and x offset, so a rotation after construction does not change them.
     */
    private boolean isLandscape = false;

    private long lastClickTime = 0;
    /**
     * Background of the dialog container, cast in the constructor. The layout's background must be
     * a GradientDrawable or the cast throws. Types 2 and 3 recolour it in showDialog.
     */
    GradientDrawable mBackgroundGradDrawable = null;

    //0、1.事件，2.拥堵，3.驾驶相关风险事件，4.事件，有大图，5.事件
    private int showType;
    private long clickBtnTime;

    //拥堵控件展示
    private View mReportBottomJamLayout;//拥堵控件布局
    private TextView mReportBottomJamTitle;//标题
    private TextView mReportBottomJamContent;//副标题

    //驾驶风险
    private View mReportBottomRiskLayout;//驾驶风险布局
    private ImageView mReportBottomRiskIcon;//驾驶风险icon
    private ImageView mReportBottomRiskPicview;//风险图片
    private ImageView mReportBottomRiskClose;//风险关闭
    private TextView mReportBottomRiskTitle;//风险标题
    private TextView mReportBottomRiskBrief;//风险详情
    /**
     * Picture and card sizes in pixels, computed once in the constructor from the screen width and
     * used for the risk and big-picture layouts and for the window height.
     */
    private int riskPicWidth;
    private int riskPicHeight;
    private int bigPicHeight;
    private int riskEventHeight;
    private int bigPicEventHeight;

    /**
     * True only for showType 3; it suppresses the window show and close analytics calls.
     */
    private boolean isRiskIcon;
    /**
     * Time in milliseconds at which the current detail arrived, set both for network results and
     * for showType 1.
     */
    private long receiveDetailTime;
    private int downNum;
    private int upNum;
    /**
     * Builds the content view and its listeners but shows nothing; showDialog must follow. params
     * and fixInfo are dereferenced here, so neither may be null.
     */
    public DolphinBottomPopupWindowDialog(Activity context, View parent, FixInfo fixInfo,
                                          RealTimeInfo realTimeInfo, EventVoteParams params) {
        mContext = context;
        mParent = parent;
        mFixInfo = fixInfo;
        mRealTimeInfo = realTimeInfo;
        mEventVoteParams = params;
        mListener = params.listener;
        AddressLog.info(TAG, "params of BottomPopupWindowDialog : eventVoteParams: %s, realTimeInfo: %s,fixInfo:%s",
                params.toString(), CommonUtil.convertRealTimeParams(realTimeInfo),fixInfo.toString());
        // The RPC services are created per dialog. Each fetch below checks for null before using
        // them.
        eventVoteService = NetworkParameter.getRpcService1(context, RpcServiceEventVote.class, "https://poi.map.example");
        bubbleReportService =  NetworkParameter.getRpcBubbleService(context, RpcServiceBubbleReport.class, "https://dolphin-map.example");

        // ORIENTATION_LANDSCAPE selects the landscape layout; any other value, including
        // undefined, uses the portrait layout.
        isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mContentView = View.inflate(mContext,isLandscape ? R.layout.dolphin_report_v_bottom_landscape_popup_window :
                R.layout.dolphin_report_v_bottom_popup_window, null);
        mBottomViewContainer = mContentView.findViewById(R.id.bottom_p_w_root_bottom);
        mBackgroundGradDrawable = (GradientDrawable) mBottomViewContainer.getBackground();

        mEventDetailViewContainer = mContentView.findViewById(R.id.rl_bottom_popup_window_content_container);
        // When the container's countdown runs out, the dialog closes the same way as a user close,
        // and a timeout analytics event is sent.
        mEventDetailViewContainer.setOnCountDownFinishListener(() -> {
            dismiss("timer count down");
            sendOmega("map_report_timeoverclose_ck");
        });


        mDolphinLoadingInfoContainerClose = mContentView.findViewById(R.id.dolphin_loading_info_container_close);
        mDolphinLoadingInfoContainerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss("refresh click");
            }
        });
        mDialogLoadingView = mContentView.findViewById(R.id.loading_dialog);
        // Retry on the failed-load view restarts the countdown and fetches again.
        mDialogLoadingView.setRetry(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClickRetryBtnClk();
            }
        });
        // Picture width is the screen width less 40dp of side space. For example, a 1080px screen
        // at density 3 gives 1080 - 120 = 960px.
        riskPicWidth = CommonUtil.getScreenWidthWithoutCathe(mContext) - DimenUtil.dip2px(mContext, 40);
        // Keeps a 146:335 aspect for risk pictures and 188:335 for big pictures. With width 960
        // this gives 960*146/335 = 418.4, truncated to 418, and 960*188/335 = 538.7, truncated to
        // 538.
        riskPicHeight =(int)(riskPicWidth*146.0f/335.0f);
        bigPicHeight =(int)(riskPicWidth*188.0f/335.0f);
        // Card heights add the fixed text area to the picture: 93.5dp for risk cards and 113.5dp
        // for big-picture cards. At density 3 that is about 280px + 418px for a risk card.
        riskEventHeight =DimenUtil.dip2px(mContext, 87-6+12.5f)+riskPicHeight;
        bigPicEventHeight =DimenUtil.dip2px(mContext, 107-6+12.5f)+bigPicHeight;
    }
    /**
     * Inflates the jam card from its ViewStub on first use only. A ViewStub leaves the hierarchy
     * once inflated, so the null check on the layout field is what prevents a second lookup of a
     * missing stub.
     */
    private void inflateJamLayout(){
        if(mReportBottomJamLayout==null) {
            ViewStub stub = mContentView.findViewById(R.id.vs_reprot_bottom_jam_layout);
            stub.inflate();
            mReportBottomJamLayout = mContentView.findViewById(R.id.reprot_bottom_jam_layout);
            mReportBottomJamTitle = mContentView.findViewById(R.id.reprot_bottom_jam_title);
            // Fake bold makes the paint draw bold glyphs without a bold typeface.
            mReportBottomJamTitle.getPaint().setFakeBoldText(true);
            mReportBottomJamContent = mContentView.findViewById(R.id.reprot_bottom_jam_content);
        }
    }
    /**
     * Inflates the risk card once, like the jam card, and caches its views in the fields.
     */
    private void inflateRiskLayout(){
        if(mReportBottomRiskLayout==null) {
            ViewStub stub = mContentView.findViewById(R.id.vs_reprot_bottom_risk_layout);
            stub.inflate();
            mReportBottomRiskLayout = mContentView.findViewById(R.id.reprot_bottom_risk_layout);
            mReportBottomRiskIcon = mContentView.findViewById(R.id.reprot_bottom_risk_icon);
            mReportBottomRiskClose = mContentView.findViewById(R.id.reprot_bottom_risk_close);
            mReportBottomRiskTitle = mContentView.findViewById(R.id.reprot_bottom_risk_title);
            mReportBottomRiskTitle.getPaint().setFakeBoldText(true);
            mReportBottomRiskBrief = mContentView.findViewById(R.id.reprot_bottom_risk_brief);
            mReportBottomRiskPicview = mContentView.findViewById(R.id.reprot_bottom_risk_picview);
            // The picture height is forced to riskPicHeight so the card matches riskEventHeight,
            // which showDialog uses as the window height. The cast assumes the picture sits in a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) mReportBottomRiskPicview.getLayoutParams();
            layoutParams.height=riskPicHeight;
            mReportBottomRiskPicview.setLayoutParams(layoutParams);
            // The risk card's own close button goes through the normal dismiss path.
            mReportBottomRiskClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss("risk click");
                }
            });

        }
    }

    /**
     * Used only for the non-anomaly types, because types 2 and 3 get a fixed background colour
     * instead.
     */
    private void handleViewForDayNightMode() {
        if (mFixInfo.isNightMode()) {
            mDolphinLoadingInfoContainerClose.setImageResource(R.drawable.dolphin_event_report_close_night);
        } else {
            mDolphinLoadingInfoContainerClose.setImageResource(R.drawable.dolphin_event_report_close);
        }
        mEventDetailViewContainer.setDayNightMode(mFixInfo.isNightMode());
    }

    /**
     * Restarts the 8-unit countdown only when the caller asked for auto close; otherwise it does
     * nothing.
     */
    @Override
    public void resetCountDownTime() {
        if (mEventVoteParams != null && mEventVoteParams.isAutoClose) {
            mEventDetailViewContainer.restartCountDown(8);
        }
    }

    /**
     * The countdown restarts here whether or not auto close is set, and then a new fetch starts.
     */
    private void handleClickRetryBtnClk() {
        mEventDetailViewContainer.restartCountDown(8);
        getEventDetail();
    }


    /**
     * Handles the event detail response. Before the shared success handling it records the picture
     * URLs, a media status and the video URL in omageAttrs, which later analytics calls and the
     * detail page read.
     */
    private RpcService.Callback<EventVoteDetail> callback = new RpcService.Callback<EventVoteDetail>() {
        @Override
        public void onSuccess(final EventVoteDetail result) {
            AddressLog.info(TAG, "DolphinBottomPopup get EventVoteDetail success, %s", result == null ? "result == null" : result);
            mDetailResult = result;
            receiveDetailTime = System.currentTimeMillis();
            if(result!=null){
                // The URL list is joined with commas, for example ["a","b"] gives "a,b". If the
                // list is empty or null, the single url field is used.
                String picUrls=listToString(result.url_list);
                if(TextUtils.isEmpty(picUrls)) {
                    picUrls=result.url;
                }
                mEventVoteParams.omageAttrs.put("pic_urls", picUrls);//图片地址
                // A video wins over pictures. A thumbnail alone still counts as having a picture.
                if(!TextUtils.isEmpty(result.video_url)) {
                    mEventVoteParams.omageAttrs.put("pic_status", "2");//有视频是2 有图片是1 没有图片是0
                }else{
                    if(TextUtils.isEmpty(picUrls) && TextUtils.isEmpty(result.thumbnail)) {
                        mEventVoteParams.omageAttrs.put("pic_status", "0");//有视频是2 有图片是1 没有图片是0
                    }else {
                        mEventVoteParams.omageAttrs.put("pic_status", "1");//有视频是2 有图片是1 没有图片是0
                    }
                }

                mEventVoteParams.omageAttrs.put("video_urls", result.video_url);//视频地址
            }

            handleGetVoteDetailSuccess(result);
        }

        @Override
        public void onFailure(IOException e) {
            HttpOmega.trackMapHttpResException("/mapapi/eventquery", e);
            AddressLog.info(TAG, "DolphinBottomPopup get EventVoteDetail onFailure, e:" + e.getMessage());
            handleGetVoteDetailFailed();
        }
    };

    /**
     * Shows the dot loading view and hides the detail container until a result arrives.
     * Road-condition events use the bubble service; all others use the vote service.
     */
    private void getEventDetail() {
        showDotLoadingView();
        mEventDetailViewContainer.setVisibility(View.GONE);
        if(!mEventVoteParams.isRoadCondition) {
            final HashMap<String, Object> eventDetailParameter = NetworkParameter.getEventDetailParameter(mFixInfo, mEventVoteParams.eventId,
                    mEventDetailViewContainer.getContext());
            // When animateShow is set, the same request is posted 400 ms later on the container
            // view's queue instead of being sent at once.
            if (mEventVoteParams.animateShow) {
                mBottomViewContainer.postDelayed(() -> {
                    if (eventVoteService != null) {
                        eventVoteService.fetchEventVoteDetail(eventDetailParameter, callback);
                    }
                }, 400L);
            } else {
                if (eventVoteService != null) {
                    eventVoteService.fetchEventVoteDetail(eventDetailParameter, callback);
                }
            }
        }else{//拥堵详情走 bubble 接口
            if(bubbleReportService!=null){
                // An empty event id or user id becomes 0. Any other string must parse as a long,
                // or Long.parseLong throws NumberFormatException.
                BubbleEventRequest request = new BubbleEventRequest();
                request.interpretationId=TextUtils.isEmpty(mEventVoteParams.eventId)? 0:Long.parseLong(mEventVoteParams.eventId);
                request.userId= TextUtils.isEmpty(mFixInfo.getUserid())? 0:Long.parseLong(mFixInfo.getUserid());
                // The server timestamp is in whole seconds.
                request.timeStampSec=System.currentTimeMillis()/1000;
                request.token=mFixInfo.getToken();
                request.appVersion=mFixInfo.getAppver();
                bubbleReportService.fetchBubbleDetail(request, new RpcService.Callback<BubbleEventResult>() {
                    @Override
                    public void onSuccess(final BubbleEventResult result) {
                        // The jam result is converted to the vote detail shape so both paths share
                        // handleGetVoteDetailSuccess. A failure goes straight to the retry state.
                        handleGetVoteDetailSuccess(revertEventVoteDetail(result));
                    }

                    @Override
                    public void onFailure(IOException e) {
                        handleGetVoteDetailFailed();
                    }
                });
            }
        }
    }

    /**
     * 转换详情数据
     */
    private EventVoteDetail revertEventVoteDetail(BubbleEventResult result){
       // Maps a jam bubble result onto an EventVoteDetail. A null result or a missing jamDetail
       // gives an empty detail, with no fields set by this method.
       EventVoteDetail detail=new EventVoteDetail();
       if(result==null || result.jamDetail==null){
           return detail;
       }
       String lable = "";
       // Jams under 1000 m are labelled in metres, for example 850 gives "拥堵850米".
       if(result.jamDetail.jamLength<1000){
           lable = "拥堵"+result.jamDetail.jamLength+"米";
       }else{
           // Longer jams are cut to hundreds of metres, then shown with one decimal only when
           // needed. For example 2350 gives 23, which prints "2.3公里", and 3000 gives 30, which
           // prints "3公里".
           int jamLength=result.jamDetail.jamLength/100;
           if(jamLength%10>0){
               lable="拥堵"+jamLength/10f+"公里";
           }else{
               lable="拥堵"+jamLength/10+"公里";
           }
       }
       // imgInterval is in seconds and is turned into an "updated ago" text. 0 or less gives an
       // empty string, 1 to 59 seconds gives "1分钟", and 3725 s gives 62 minutes, which prints
       // "1小时2分钟". 99 hours or more is capped at "99小时".
       int time=result.jamDetail.imgInterval/60;
       String newBrief="";
       if(result.jamDetail.imgInterval<=0) {
           newBrief="";
       }else if(time<=0){
           newBrief="1分钟";
       }else{
           int hour=time/60;
           int minute=time%60;
           newBrief= hour> 0 ? hour+"小时" :"";
           if(minute>0){
               newBrief +=(minute+"分钟");
           }
           if(hour >= 99){
               newBrief = "99小时";
           }
       }
       detail.reportTitle="拥堵";
       detail.location=result.jamDetail.roadName;
       detail.reporterBrief= result.jamDetail.imgSource;
       detail.new_last_update_brief= newBrief +"#之前更新";
       detail.reportButtonDescription="上报更新";
       // The report type comes from the request params, not from the bubble result.
       detail.reportType=mEventVoteParams.type +"";
       detail.upNum=0;
       detail.downNum=0;
       // A single label item carries the jam length text built above.
       detail.lable= new EventVoteLabel();
       detail.lable.list= new ArrayList<>();
       EventVoteLabelItem item= new EventVoteLabelItem();
       item.text=lable;
       detail.lable.list.add(item);
       // The video cover image goes in url and the jam image is the only entry of url_list, so the
       // callback's picture rules see both.
       detail.url=result.jamDetail.jamVideoImgURL;
       detail.url_list= new ArrayList<>();
       detail.url_list.add(result.jamDetail.jamImgUrl);
       detail.video_url=result.jamDetail.jamVideoURL;
       // time_desc keeps the raw interval in seconds as text.
       detail.time_desc=result.jamDetail.imgInterval+"";
       return detail;
    }
    /**
     * The dot loader stops on every result. A null detail or any errno other than 0 is tracked as
     * a failed response and handled like a network failure.
     */
    private void handleGetVoteDetailSuccess(EventVoteDetail result) {
        hideDotLoadingView();
        if (result == null || result.errno != VOTE_ERRNO_SUCCESS) {
            HttpOmega.trackMapHttpResRetFail("/mapapi/eventquery");
            handleGetVoteDetailFailed();
        } else {
            showEventContainerDetail(EventDetail.parseFromEventVoteDetail(result));
        }
    }

    /**
     * Registers the container's action listener, which captures this result, then fills the
     * container and resizes the dialog to the height the container reports. mDialog must already
     * exist, which showDialog ensures before any path reaches here.
     */
    private void showEventContainerDetail(final EventDetail result) {
        mEventDetailViewContainer.setVisibility(View.VISIBLE);
        mEventDetailViewContainer.setOnEventWindowActionListener(new EventWindowContainerV2.OnEventWindowActionListener() {
            @Override
            public void onTitleCloseBtnClick(View view) {
                dismiss("close button click");
            }


            @Override
            public boolean onReportDescClick(View view) {
                // Despite its name, hasPic is true when the event has no media. In that case the
                // click is not handled and false is returned. For showType 4 the single url field
                // is not considered.
                boolean hasPic = showType == 4 ? CollectionUtils.isEmpty(result.picUrlList) && TextUtils.isEmpty(result.videoUrl) : CollectionUtils.isEmpty(result.picUrlList) && TextUtils.isEmpty(result.url) && TextUtils.isEmpty(result.videoUrl);
                // The activity's requested and current orientation travel with the detail so the
                // detail page can use them.
                result.requestOrientation = mContext.getRequestedOrientation();
                result.curOrientation = mContext.getResources().getConfiguration().orientation;
                if (hasPic) {
                    return false;
                }
                Context appContext = mContext.getApplicationContext();
                // isSupportUserEXP selects the simpler detail activity. The extras carry the
                // event, the analytics attributes and the auto-show and auto-close settings.
                final Intent intent = new Intent(appContext, mEventVoteParams.isSupportUserEXP ? SimpleEventDetailActivity.class : NewEventDetailActivity.class);
                intent.putExtra("fixInfo", mFixInfo);
                intent.putExtra("eventId", mEventVoteParams.eventId);
                intent.putExtra("EventDetail", result);
                intent.putExtra("autoShow", mEventVoteParams.isAutoShow);
                intent.putExtra("autoclose_time", mEventVoteParams.window_detail_autoclose_time);
                intent.putExtra("omageAttrs", mEventVoteParams.omageAttrs);
                // isFullNav is true only when navi_status in omageAttrs is exactly "3".
                intent.putExtra("isFullNav", "3".equals(mEventVoteParams.omageAttrs.get("navi_status")));
                if (updateSpeedListener != null) {
                    intent.putExtra("speed", updateSpeedListener.onSpeedChange());
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                OmegaUtil.map_report_window_pic_ck(mEventVoteParams.omageAttrs);
                // The dialog closes only when the caller asked for it. The listener is told about
                // the detail page either way.
                if (mEventVoteParams.autoDismissWhenGotoEventDetailPage) {
                    dismiss("autoDismissWhenGotoEventDetailPage");
                }
                if (mListener != null) {
                    mListener.onShowEventDetail(mEventVoteParams.eventId);
                }
                return true;
            }

            @Override
            public void onReportDescPicShow() {
                OmegaUtil.map_report_window_pic_sw(mEventVoteParams.omageAttrs);
            }


            @Override
            public void onAvoidEventClick() {
                AddressLog.info(TAG, "click try avoid button, event id = " + mEventVoteParams.eventId);
                OmegaUtil.map_report_event_avoidance_ck(mEventVoteParams.omageAttrs);
                if (mListener != null) {
                    // The event title comes from the container, with "事故" used if the container is
                    // null. The dialog always closes after an avoid click.
                    mListener.onAvoidEventClick(mEventVoteParams.eventId, mEventVoteParams.eventIconIndex, mEventDetailViewContainer != null ? mEventDetailViewContainer.getEventTitle() : "事故");
                }
                dismiss("click avoid event button");
            }
        });


        // setVoteDetailData returns the visible content height in pixels. That height replaces the
        // height set in showDialog and is passed to the listener.
        int visibleViewHeight = mEventDetailViewContainer.setVoteDetailData(
                mFixInfo,
                result,
                mEventVoteParams.eventId,
                mEventVoteParams.omageAttrs,
                mEventVoteParams.isAutoShow,
                true,
                mEventVoteParams.isShowAvoidButton);
        mDialog.resetHeight(visibleViewHeight);
        if (mListener != null) {
            mListener.onLayoutHeightChanged(mEventVoteParams.eventId, visibleViewHeight);
        }

    }


    /**
     * Clamps a count for display: -3 gives "0", 42 gives "42" and 150 gives "99+".
     */
    private String checkNum(int num) {
        if (num < 0) {
            return String.valueOf(0);
        } else if (num > 99) {
            return "99+";
        } else {
            return String.valueOf(num);
        }
    }


    /**
     * Shows the load-failed state with retry and makes the close button visible, which is the only
     * place in this class that shows it. With auto close on, the countdown restarts so a failed
     * dialog still closes by itself.
     */
    private void handleGetVoteDetailFailed() {
        mEventDetailViewContainer.setVisibility(View.GONE);
        mDialogLoadingView.showLoadFailed(1);
        mDolphinLoadingInfoContainerClose.setVisibility(View.VISIBLE);
        if(mEventVoteParams != null && mEventVoteParams.isAutoClose) {
            mEventDetailViewContainer.restartCountDown(8);
        }
    }

    /**
     * The toast offset is half the container height less 25dp. It is computed on the calling
     * thread, and the toast is posted to the UI thread.
     */
    private void showErrorToast(final String msg) {
        final int height = mBottomViewContainer.getHeight() / 2 - DimenUtil.dip2px(mContext.getApplicationContext(), 25);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UglyToast.showLongError(mContext.getApplicationContext(), msg, height, true);
            }
        });

    }

    /**
     * Unlike the error toast, this one is shown directly on the calling thread.
     */
    private void showCompleteToast(final String msg) {
        final int height = mBottomViewContainer.getHeight() / 2 - DimenUtil.dip2px(mContext.getApplicationContext(), 25);
        UglyToast.showLongCompleteMessage(mContext.getApplicationContext(), msg, height, true);
    }

    /**
     * Pause and resume reach the container only while the dialog is showing. The observer is added
     * in showDialog and removed in dismiss(boolean).
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if(mEventDetailViewContainer != null && isEventVoteBottomViewOpen()) {
            mEventDetailViewContainer.onPause();
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (mEventDetailViewContainer != null && isEventVoteBottomViewOpen()) {
           mEventDetailViewContainer.onResume();
        }
    }

    /**
     * Logs the reason, then always closes with callListener set to true.
     */
    public void dismiss(String reason) {
        AddressLog.info("ONE_KEY_REPORT_BAMAI", "close dialog by " + reason);
        dismiss(true);
    }

    /**
     * Clears the shared static show flag, unregisters from the activity lifecycle and releases the
     * container before touching the window.
     */
    @Override
    public void dismiss(boolean callListener) {
        EventDetailLSDialog.sEventDialogShow = false;
        if (mContext instanceof ComponentActivity) {
            ((ComponentActivity) mContext).getLifecycle().removeObserver(this);
        }
        if(mEventDetailViewContainer != null){
            mEventDetailViewContainer.setOnEventWindowActionListener(null);
            mEventDetailViewContainer.releaseCache();
            mEventDetailViewContainer.release();
        }

        // The window is closed, and the close analytics sent (never for risk cards), only if it is
        // showing and the activity is still valid. onHideAll is sent whenever it was showing, even
        // if the activity is no longer valid.
        if (mDialog != null && mDialog.isShowing()) {
            if(!CommonUtil.invalidActivity(mContext)) {
                if (mDialog != null) {
                    mDialog.dismiss();
                     if(!isRiskIcon){
                         OmegaUtil.map_report_window_close_ck(mEventVoteParams.omageAttrs);
                     }
                }
            }
            if (mListener != null) {
                mListener.onHideAll(mDialog.getEventId());
            }
        }
    }

    /**
     * False until showDialog has built a dialog, and false after it is closed.
     */
    @Override
    public boolean isEventVoteBottomViewOpen() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    @Override
    public boolean isAutoShow() {
        return mEventVoteParams != null && mEventVoteParams.isAutoShow;
    }

    /**
     * Returns the event info only while the dialog is on screen; otherwise null.
     */
    @Override
    public IBottomPopupWindowDialog.EventInfo getEventVoteBottomViewEventInfo() {
        if (mDialog != null && mDialog.isShowing()) {
            return mDialog.eventInfo;
        }
        return null;
    }

    /**
     * Configures and shows the dialog for one event. The steps run in order: replace the params,
     * set the background, close any dialog already showing, switch layout visibility, build and
     * show a new dialog, size its window, then fill the content for the given showType.
     */
    @Override
    public void showDialog(EventVoteParams eventVoteParams, boolean isFullScreen, boolean isTouchOutside,int showType,ExtendData extendData) {
        // A null params object leaves everything as it was, including any dialog already showing.
        if (eventVoteParams == null) {
            AddressLog.error("DolphinBottomPopupWindowDialog", "showDialog, but mEventVoteParams is null!");
            return;
        }
        this.mEventVoteParams = eventVoteParams;
        if(extendData != null){
            updateSpeedListener = extendData.updateSpeedListener;
        }
        this.showType=showType;
        // Types 2 and 3 are the anomaly types; only type 3 counts as a risk card.
        isRiskIcon=showType==3;

        if (mContext instanceof ComponentActivity) {
            ((ComponentActivity) mContext).getLifecycle().addObserver(this);
        }

        boolean isAnomalyShowType = showType==2 || showType==3;

        if (isAnomalyShowType) {	// 驾驶相关风险事件和拥堵弹框使用固定背景色
            mBackgroundGradDrawable.setColor(mContext.getResources().getColor(R.color.driver_key_report_road_bg));
        } else {
            handleViewForDayNightMode();
        }

        // A dialog already on screen is replaced. onHideOld is sent through the listener still
        // held from the previous params, because mListener is only swapped below.
        if (mDialog != null && mDialog.isShowing()) {
            if(!CommonUtil.invalidActivity(mContext)) {
                mDialog.dismiss();
                if (mEventDetailViewContainer != null) {
                    mEventDetailViewContainer.releaseCache();
                    mEventDetailViewContainer.release();
                }
            }
            if (mListener != null) {
                mListener.onHideOld(mDialog.eventInfo);
            }
        }

        mListener = eventVoteParams.listener;

        // The close button stays hidden until a load fails.
        mDolphinLoadingInfoContainerClose.setVisibility(View.GONE);

        // 按展示类型切换各布局的可见性，未知类型不展示
        switch (showType) {
            case 0:
            case 1:
                if(mEventDetailViewContainer != null) {
                    mEventDetailViewContainer.setVisibility(View.GONE);
                }
                if(mDialogLoadingView!=null) mDialogLoadingView.setVisibility(View.VISIBLE);

                if(mReportBottomJamLayout!=null)mReportBottomJamLayout.setVisibility(View.GONE);
                if(mReportBottomRiskLayout!=null)mReportBottomRiskLayout.setVisibility(View.GONE);
                break;
            case 2:
                if(mEventDetailViewContainer != null) {
                    mEventDetailViewContainer.setVisibility(View.GONE);
                }
                if(mDialogLoadingView!=null) mDialogLoadingView.setVisibility(View.GONE);

                if(mReportBottomJamLayout!=null)mReportBottomJamLayout.setVisibility(View.VISIBLE);
                if(mReportBottomRiskLayout!=null)mReportBottomRiskLayout.setVisibility(View.GONE);
                break;
            case 3:
                if(mEventDetailViewContainer != null) {
                    mEventDetailViewContainer.setVisibility(View.GONE);
                }
                if(mDialogLoadingView!=null) mDialogLoadingView.setVisibility(View.GONE);

                if(mReportBottomJamLayout!=null)mReportBottomJamLayout.setVisibility(View.GONE);
                if(mReportBottomRiskLayout!=null)mReportBottomRiskLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 5:
                if(mEventDetailViewContainer != null) {
                    mEventDetailViewContainer.setVisibility(View.VISIBLE);
                }
                if(mDialogLoadingView!=null) mDialogLoadingView.setVisibility(View.GONE);

                if(mReportBottomJamLayout!=null)mReportBottomJamLayout.setVisibility(View.GONE);
                if(mReportBottomRiskLayout!=null)mReportBottomRiskLayout.setVisibility(View.GONE);
                break;
            // An unknown type returns here, after any old dialog was already closed, so no new
            // dialog appears.
            default:
                return;
        }

        // A new dialog is built on every call. Its EventInfo carries the event and sub id and
        // whether the type is an anomaly type.
        mDialog = new IBottomPopupWindowDialog.FullScreenDialog(mContext, R.style.report_bottom_popup_dialog,
                new EventInfo(mEventVoteParams.eventId, mEventVoteParams.subId, isAnomalyShowType),
                isFullScreen, isTouchOutside);

        // The content view is reused across dialogs. A view can have only one parent, so it is
        // detached from the old dialog before being set again.
        if (mContentView.getParent() != null) {
            ((ViewGroup) (mContentView.getParent())).removeView(mContentView);
        }
        mDialog.setContentView(mContentView);

        // Default window height is 164dp, used for types 0, 1 and 5. Type 2 uses 123.5dp, type 3
        // riskEventHeight and type 4 bigPicEventHeight. showEventContainerDetail may later replace
        // this height.
        int height = DimenUtil.dip2px(mContext, 155+8f+1);
        if(showType==2){
            height= DimenUtil.dip2px(mContext, 116+7.5f);
        }else if(showType==3){
            height=riskEventHeight;
        }else if(showType==4){
            height=bigPicEventHeight;
        }

        // With background dim on, the dialog can always be cancelled by back or an outside touch.
        // Otherwise isCloseTouchOutside controls both.
        if (mEventVoteParams.backgroundDimEnable) {
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setCancelable(true);
        } else {
            mDialog.setCanceledOnTouchOutside(mEventVoteParams.isCloseTouchOutside);
            mDialog.setCancelable(mEventVoteParams.isCloseTouchOutside);
        }
        // A cancel from back or an outside touch does not go through dismiss(). It releases the
        // container, notifies onHideAll and sends its own analytics event.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {


            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mEventDetailViewContainer.releaseCache();
                mEventDetailViewContainer.release();
                if (mListener != null) {
                    mListener.onHideAll(mDialog.getEventId());
                }
                sendOmega("map_report_iconshade_ck");
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });
        // The dialog is shown before its window attributes are set, so the window exists when
        // getWindow is called.
        mDialog.show();
         if(!isRiskIcon){
             OmegaUtil.map_report_window_sw(mEventVoteParams.omageAttrs);
         }
        Window window = mDialog.getWindow();
        if (window != null) {
            // Landscape anchors the dialog bottom-left, with width from fixInfo plus 20dp and an x
            // offset. Portrait spans the full screen width at the bottom.
            window.setGravity(isLandscape ? Gravity.LEFT | Gravity.BOTTOM : Gravity.BOTTOM);
            int dialogWidth = 0;
            Integer dialogLeftMargin = 0;
            if (mFixInfo != null) {
                dialogWidth = mFixInfo.getLandscapeDialogWidth() + DimenUtil.dip2px(mContext, 20);
                dialogLeftMargin = mFixInfo.getLandscapeDialogLeftMargin();
            }
            final int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = isLandscape ? dialogWidth : screenWidth;
            lp.x = isLandscape ? dialogLeftMargin : 0;
            // When outside touches should not close the dialog, the flags are replaced so the
            // window does not take focus and watches outside touches, leaving touches outside it
            // to the window behind.
            if (!mEventVoteParams.isCloseTouchOutside) {
                lp.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            if (mEventVoteParams.animateShow) {
                window.setWindowAnimations(R.style.report_dialog_animation_from_bottom);
            }

            lp.height = height;
            // Dim amount 0.5 applies only with background dim on, and the dim flag is added or
            // cleared after setAttributes.
            if(eventVoteParams.backgroundDimEnable) {
                lp.dimAmount = 0.5f;
            }else{
                lp.dimAmount = 0f;
            }
            window.setAttributes(lp);
            if(eventVoteParams.backgroundDimEnable) {
                lp.flags = 0;
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }

        // The auto-close settings reach the container only after the window is shown.
        mEventDetailViewContainer.setAutoCloseParam(mEventVoteParams.isAutoClose, mEventVoteParams.window_autoclose_time, mEventVoteParams.window_video_autoclose_time);
        if (mListener != null) {
            // The listener gets the initial height. Types that fill the container later report the
            // final height through onLayoutHeightChanged.
            mListener.onShowNew(mDialog.getEventId(), height);
        }

        // Fills the content per type. Type 5 sets nothing here, and the shown container keeps
        // whatever it already holds.
        switch (showType) {
            case 0:
                // The thumbnail is preloaded while the detail request is in flight.
                getEventDetail();
                if(!TextUtils.isEmpty(mEventVoteParams.thumbnail)){
                    mEventDetailViewContainer.preloadThumbnail(mEventVoteParams.thumbnail,mEventVoteParams.isNightMode);
                }
                break;
            case 1:
                // Types 1 and 4 need extendData. Without it the new dialog closes right away.
                if (extendData == null) {
                    dismiss("SHOW_TYPE_EVENT_DATA, extendData ,is null");
                    return;
                }
                mDetailResult = extendData.eventVoteDetail;
                receiveDetailTime = System.currentTimeMillis();
                handleGetVoteDetailSuccess(mDetailResult);
                break;
            case 2:
                if (extendData != null) {
                    try {
                        // The jam card takes its text from protobuf bytes. Any failure here,
                        // including a parse error, closes the dialog. A null extendData leaves the
                        // card as it is.
                        if(mReportBottomJamLayout==null)inflateJamLayout();
                        ExtendEvent event = new Wire().parseFrom(extendData.data,ExtendEvent.class);
                        mReportBottomJamTitle.setText(event.title);
                        mReportBottomJamContent.setText(event.content);
                        AddressLog.info(TAG, "showDialog:SHOW_TYPE_SDK_DATA:" + event);
                    } catch (Exception e) {
                        dismiss("SHOW_TYPE_SDK_DATA with exception "+e.getMessage());
                    }
                }
                break;
            case 3:
                // The risk card is inflated before the null checks, so its views exist even when
                // the dialog closes right away.
                if(mReportBottomRiskLayout==null) inflateRiskLayout();
                if (extendData == null) {
                    AddressLog.info(TAG, "showDialog:SHOW_TYPE_SDK_DATA_RISK_EVENT: but extendData is null");
                    dismiss("extendData is null");
                    return;
                }
                RisEventDetail detail = extendData.risEventDetail;
                if(detail == null){
                    AddressLog.info(TAG, "showDialog:SHOW_TYPE_SDK_DATA_RISK_EVENT: but risEventDetail is null");
                    dismiss("risEventDetail is null");
                    return;
                }
                // The icon is chosen by risk type. A null or empty picture list loads null into
                // the picture view.
                mReportBottomRiskIcon.setImageResource(CommonUtil.getRiskDrawableId(detail.rise_type));
                mReportBottomRiskTitle.setText(detail.rise_title);
                mReportBottomRiskBrief.setText(detail.rise_brief);
                // The image listener only records whether the picture loaded, yes or no, for the
                // trip. Returning false lets the image library handle the result as usual.
                GlideWrapper.with(mContext.getApplicationContext())
                        .load(CollectionUtils.isEmpty(detail.rise_pic_url) ? null : detail.rise_pic_url.get(0))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideWrapperException e, Object model, boolean isFirstResource) {
                                OmegaUtil.pub_map_selfdriving_riskcard_sw(mEventVoteParams.omageAttrs.get("tripid"),"no");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, boolean isFirstResource) {
                                OmegaUtil.pub_map_selfdriving_riskcard_sw(mEventVoteParams.omageAttrs.get("tripid"),"yes");
                                return false;
                            }
                        })
                        .transform(new ImageTransformation[]{
                                new CenterCropTransformation(),
                                new RoundRectTransformation(4)
                        })
                        .override(riskPicWidth, riskPicHeight)
                        .into(mReportBottomRiskPicview);
                AddressLog.info(TAG, "showDialog:SHOW_TYPE_SDK_DATA_RISK_EVENT:" + detail);
                break;
            case 4:
                if (extendData == null) {
                    dismiss("SHOW_TYPE_EVENT_DATA, extendData is null");
                    return;
                }
                showEventContainerDetail(extendData.eventDetail);
                break;
            default:
                break;
        }

    }

    /**
     * The close button is hidden both while loading and after loading, so only a failed load shows
     * it.
     */
    private void showDotLoadingView(){
        mDialogLoadingView.showLoading();
        mDolphinLoadingInfoContainerClose.setVisibility(View.GONE);
    }
    private void hideDotLoadingView(){
        mDialogLoadingView.stopLoading();
        mDolphinLoadingInfoContainerClose.setVisibility(View.GONE);
    }


    /**
     * Sends a bare analytics event with no attributes.
     */
    private void sendOmega(String eventName) {
        OmegaSDK.trackEvent(eventName);
    }

    /**
     * 将list转换为String字符串类型
     */
    public static String listToString(List<String> list){
        // Joins the elements with commas, so ["a","b","c"] gives "a,b,c". Null or empty input
        // gives "", and a null element is appended as the text "null".
        if (list != null && list.size()>0) {
            StringBuilder builder=new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i));
                if(i<list.size()-1){
                    builder.append(",");
                }
            }
            return builder.toString();
        }
        return "";
    }

}
