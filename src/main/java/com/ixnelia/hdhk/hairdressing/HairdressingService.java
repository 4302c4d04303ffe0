/*
 * Runs a bound Android service that sits between the app's screens and a socket server. Screens
 * send requests through a Messenger; the service wraps each one in a MsgPacket on a send queue,
 * and a background thread drains that queue over the UserClient connection. Bytes arriving through
 * the MINA handler are collected in a receive buffer and split into whole packets, and parse turns
 * each header and JSON body into a typed event chosen by message type. Each decoded event first
 * goes to UserClient through updatePublicData and is then posted to the client's reply Messenger,
 * with the message type as Message.what. While the client is not logged in, a token login packet
 * is placed ahead of the request; the service also forwards one-shot location fixes and warns when
 * the network is lost.
 */
package com.ixnelia.hdhk.hairdressing;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonSyntaxException;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCollectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCollectOfHsRecommendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCommentOfHsRecommendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicPraiseEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicReportEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddHDTaskEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddHDTaskForSelfEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddHDTaskOnceEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddHairDresserCollectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddHairDresserEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddHairHistroyEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddHdCertificationEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddHeadEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddPictureCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddReportEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddServiceGroupEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddServiceGroupItemEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddShareHolderEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddStoreCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyForRefundFirstEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyForRefundSecondEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyHairdresserEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyPowerEvent;
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderLimitTimeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderNoPaidEvent;
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderPaidByHDEvent;
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderPaidEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ComfirmOrderEvent;
import com.ixnelia.hdhk.hairdressing.model.event.CopyStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DealApplyForRefundFirstEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DealApplyForRefundSecondEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteFavorEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteHDTaskEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteHairDresserEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteServiceGroupEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteServiceGroupItemEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteShareHolderEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteStoreCheckSuccessEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteStoreCheckedFailedEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteStoreLogoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.EditHDDescEvent;
import com.ixnelia.hdhk.hairdressing.model.event.EnterOfHDStatisticsResultEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetADListInAppointmentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetADListInHomeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetADStoreListInAppointEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetADStoreListInHomeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetAddressBookEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetAllServiceGroupEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetApplyPowerDetailsEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetApplyPowerUploadPicAddressEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetAppointDetailsEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetArticleCollectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetArticleCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetArticleEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetAttentionOthersEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetAttentionSelfEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetBookCustomerInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetBookCustomerServiceHistroyEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetBusizyTimeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetBusizyTimeInAppointEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetCollectionArticleOfHsRecommendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetCollectionDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetConsumptionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetConsumptionOfMonthEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetConsumptionTimeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDatePriceAppointmentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDatePriceEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicCollectionPersonEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicDetailChangedDataEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicHistroyDetailsEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicHistroyOthersEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicHistroyOthersEventV2;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicHistroySelfEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicHistroySelfEventV2;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicHomeOtherEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicHomeSelfEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicPraisePersonEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicTransCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicUploadAddressEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetFansOthersEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetFansSelfEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetFavorEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetFestivalUploadAddressEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetFirstMessageEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetGuiderActivityStoreListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDDirItemEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDFestivalInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDFestivalRankEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDFestivalRegisterEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDInfoByStoreIdEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDInfoByUserIdEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairDesignEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairDresserCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairDresserListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairDresserListInStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairDresserListOfServiceItemEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairHistroyEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairStyleRecommendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHdCertificationEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetIDCardPicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetItemPeriodCostEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetJudgementEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetJudgementNumEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetLocationEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetMainHDListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetMessageNumNoReadEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetMostBeautifulHairstyleInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetMostBeautifulHairstyleRankEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetNewsListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOpenCityListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderBreakInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderDetailsByIDEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfHDEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfHDInStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderNumsEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderNumsOfHDEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderResultEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPartnerInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPayParameterEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPersonHairStyleEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPersonInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPictureCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPriceModeDayEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPriceModeWeekEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetRecommendUserEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetSearchActivityStoreListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetSearchDynamicFriendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetSearchHairstyleResultEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetServiceGroupItemListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetServiceGroupListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetServiceGroupListOfHDEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetServiceItemDetailsEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetShareHolderEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreAllServiceItemEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreDetailsByIDEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreListAccordingProvinceEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreListInAppointEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreListInMyStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStorePicByIdEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStorePicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreTimeManagerEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreUploadPictureEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUploadHairHistroyAddressEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUploadHeadEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUploadJudgementAdressEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUserInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetWXUnionPayEvent;
import com.ixnelia.hdhk.hairdressing.model.event.HDExitStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.KeepLiveEvent;
import com.ixnelia.hdhk.hairdressing.model.event.LoginCheckCodeV2Event;
import com.ixnelia.hdhk.hairdressing.model.event.LoginThirdPartEvent;
import com.ixnelia.hdhk.hairdressing.model.event.LoginTokenEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyIntegralChangeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyLoginDenyEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyNewsNumChangeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyRoleChangeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyShopApplyEvent;
import com.ixnelia.hdhk.hairdressing.model.event.OpenCloseStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.PostFavorEvent;
import com.ixnelia.hdhk.hairdressing.model.event.PostJudgementEvent;
import com.ixnelia.hdhk.hairdressing.model.event.RecommendUserEvent;
import com.ixnelia.hdhk.hairdressing.model.event.RegisterMostBeautifulHairstyleEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SearchFestivalUserEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SearchHairdresserEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SearchMostBeautifulHairstyleUserEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetAcceptOrderEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetArticlePraiseEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetArticlePraiseOfHsRecommendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetAttentionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetBookCustomerRemarkEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetBookMemberEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetBusizyTimeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetCommentPraiseEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetContactEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetDatePriceEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetDynamicCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetKeepLiveTimeOutEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetMessageReadedEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPersonInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPriceModeDayEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPriceModeWeekEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetRegularPriceEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetRestDayEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetStoreBusinessTimeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.StoreStatisticsResultEvent;
import com.ixnelia.hdhk.hairdressing.model.event.TransDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpLoadStoreDetailsEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpLoadStoreLogoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateFavorEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateHairDresserEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateServiceGroupEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateServiceGroupItemEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateStoreInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateStoreNoPassEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UploadStorePicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.VoteForHDEvent;
import com.ixnelia.hdhk.hairdressing.model.message.MsgPacket;
import com.ixnelia.hdhk.hairdressing.model.message.RecBufferQueue;
import com.ixnelia.hdhk.hairdressing.model.message.SendBufferQueue;
import com.ixnelia.hdhk.hairdressing.model.message.UserClient;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.NetworkUtil;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.umeng.message.PushAgent;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * On the lifecycle: onCreate builds the connection, the two queues and the send thread, and onBind
 * hands out one Messenger over mHandler. onUnbind drops the reply Messenger and disconnects, and
 * onDestroy stops the thread, tears down location and unregisters the receiver. The handler, the
 * MINA callbacks and the send thread all share mUserClient and mSendMsgQueue.
 */
public class HairdressingService extends Service {

    /**
     * Created in onCreate. Every method except the 20004 handler case uses it without a null
     * check, so nothing here may run before onCreate.
     */
    private UserClient mUserClient = null;
    /**
     * Kept in a field so onDestroy can unregister the same instance that registerReceiver was
     * given.
     */
    private NetWorkChangeReceiver netWorkChangeReceiver;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the service, so client
     * requests are handled one at a time on that thread. The SuppressLint only silences the
     * warning about an inner Handler holding the service.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CommonUtils.LogI("HairdressingService", "mHandler-handleMessage: " + msg.toString());
            // Codes 20001 to 20004 and -16384 are the only ones acted on; any other what value is
            // logged and ignored.
            switch (msg.what) {
                case 20001: {
                    // Stores the messenger that every later event goes to. Until a client sends
                    // 20001, sendEventToClient drops events without error, and a later 20001
                    // replaces the earlier messenger, so only one client receives events at a
                    // time.
                    mClientMessenger = msg.replyTo;
                }
                break;
                case 20002:
                    // arg1 is truncated to a short, so 70000 becomes 4464, and obj must be a
                    // String or the cast throws. Nothing is sent here: the request is only queued,
                    // possibly behind a login packet, and the send thread does the network work.
                    processSendRequest((short) msg.arg1, (String) msg.obj);
                    break;
                case 20003:
                    // The queue is cleared first because the send thread only connects while the
                    // queue holds packets. Leftover requests would otherwise trigger a reconnect
                    // right after this disconnect.
                    mSendMsgQueue.clear();
                    disconnect();
                    break;

                case 20004:
                    // Connects without queueing anything; otherwise the send thread opens a
                    // connection only once a packet is waiting.
                    if (mUserClient != null)
                        mUserClient.connect();
                    break;

                case -16384:
                    // Uses the same code that the location listener later posts its result under,
                    // so the client can pair the fix with this request through Message.what.
                    startLocation();
                    break;
            }
        }
    };
    /**
     * 高德地图定位客户端类
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * 高德地图定位参数配置类
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * 高德地图定位监听类
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        // Runs each time the location client reports a fix; with the options set in initLocation
        // that is a single callback per startLocation.
        @Override
        public void onLocationChanged(AMapLocation aLocation) {

            // The AMapLocation is wrapped as it comes, without any check of its content, and
            // forwarded under -16384.
            GetLocationEvent event = new GetLocationEvent(aLocation);
            sendEventToClient((short) -16384, event);
        }
    };

    @Override
    public void onCreate() {
        // Setup order matters here: the receiver, the connection and both queues must exist before
        // the send thread starts, because its first loop pass reads the queue and the client.
        super.onCreate();

        // onDestroy unregisters this receiver unconditionally, so registering it here on every
        // create keeps that call valid.
        registNetWorkChangeReceiver();

        // init installs TimeClientHandler, which routes session errors, closes, idle timeouts and
        // inbound data back into this service.
        mUserClient = new UserClient(UserClient.IP, UserClient.PORT);
        mUserClient.init(new TimeClientHandler());

        // The fields start null, so the first onCreate always builds both queues; the receive
        // buffer is sized with 1024 * 1024, that is 1,048,576.
        if (mRecMsgQueue == null) {
            mRecMsgQueue = new RecBufferQueue(1024 * 1024);
        }

        if (mSendMsgQueue == null) {
            mSendMsgQueue = new SendBufferQueue<MsgPacket>();
        }

        // A Thread object can be started only once, which matches the single onCreate call per
        // service instance; stopThread ends it through the running flag.
        mMsgSendThread.start();
    }

    /**
     * 注册网络连接变化广播
     */
    private void registNetWorkChangeReceiver() {
        // The receiver fires on each CONNECTIVITY_ACTION broadcast, that is on every change of the
        // device's network connection.
        netWorkChangeReceiver = new NetWorkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkChangeReceiver, intentFilter);
    }

    /**
     * 网络连接变化广播接受者
     */
    class NetWorkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the loss case reacts, with a log line and a toast showing the network_enable
            // string. Regaining the network does not reconnect; the send thread connects again
            // when the next packet is queued.
            if (!NetworkUtil.isNetworkAvailable()) {
                CommonUtils.LogE(getClass().getSimpleName(), "Network is enabled");
                ToastUtils.show(HairdressingService.this, R.string.network_enable);
            }
        }

    }

    /**
     * These callbacks are where session failures and inbound server data enter the service. Error,
     * close and reader idle all end the same way, by dropping queued requests and disconnecting.
     */
    private class TimeClientHandler extends IoHandlerAdapter {
        public TimeClientHandler() {
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause)
                throws Exception {
            // Any exception on the session drops every pending request and disconnects; disconnect
            // then tells the client through a DisconnectEvent.
            cause.printStackTrace();
            CommonUtils.LogI(getClass().getSimpleName(), "exceptionCaught");
            mSendMsgQueue.clear();
            disconnect();
        }

        @Override
        public void sessionCreated(IoSession session) {
            CommonUtils.LogI(getClass().getSimpleName(), "sessionCreated");
        }

        @Override
        public void sessionOpened(IoSession session) {
            CommonUtils.LogI(getClass().getSimpleName(), "sessionOpened");
        }

        @Override
        public void sessionClosed(IoSession session) {
            CommonUtils.LogI(getClass().getSimpleName(), "sessionClosed");
            // A close from either side is treated like an error: pending requests are discarded so
            // the send thread does not reconnect just to deliver them.
            mSendMsgQueue.clear();
            disconnect();
        }

        @Override
        public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
            CommonUtils.LogI(getClass().getSimpleName(), "sessionIdle");
            // Only READER_IDLE leads to a disconnect, meaning nothing has been read for the
            // session's configured idle time; writer and both-idle events are only logged.
            if (status == IdleStatus.READER_IDLE) {
                mSendMsgQueue.clear();
                disconnect();
            }
        }

        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {
            CommonUtils.LogI(getClass().getSimpleName(), "messageReceived: " + message.toString());
            // The session must deliver MsgPacket objects; any other message type throws a
            // ClassCastException here.
            MsgPacket mp = (MsgPacket) message;
            byte[] data = mp.array();
            // The bytes are appended rather than parsed directly, because one received MsgPacket
            // may hold part of a packet or several packets back to back.
            mRecMsgQueue.put(data, data.length);

            // 逐个取出完整报文并解析
            while (true) {
                // pop hands back one whole packet or null. Looping until null drains every
                // complete packet now, instead of leaving some until the next read arrives.
                byte[] packet = mRecMsgQueue.pop();
                if (packet == null) {
                    break;
                }

                // The returned event is not needed here, since parse already updates UserClient
                // and posts the event to the client itself.
                parse(packet);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding receives the same Messenger, so requests from all bound clients land in
        // the one mHandler.
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing the reply messenger before disconnect means the DisconnectEvent that disconnect
        // may send is dropped instead of going to a client that has unbound.
        mClientMessenger = null;
        //断开连接
        disconnect();
        // Returning true asks the system to call onRebind rather than onBind when a client binds
        // again to this still-running service.
        return true;
    }

    @Override
    public void onDestroy() {

        // Only clears the running flag; the send thread leaves its loop at the next check, after
        // finishing any send already in progress.
        stopThread();
        // The location client exists only if a location was ever requested. It is stopped,
        // detached from the listener and destroyed in that order, then nulled so that a later
        // request would build a new one.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        // This matches the registration made in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(netWorkChangeReceiver);
        super.onDestroy();
    }

    /**
     * Field initializers run in textual order, so mHandler above is already set when this
     * Messenger wraps it; moving this line above mHandler would hand the Messenger a null Handler.
     */
    private Messenger mMessenger = new Messenger(mHandler);
    /**
     * Set only by handler code 20001 and cleared on unbind; while it is null, every event is
     * dropped.
     */
    private Messenger mClientMessenger = null;
    /**
     * Reassembles inbound bytes into packets; created in onCreate and filled only by
     * messageReceived.
     */
    private RecBufferQueue mRecMsgQueue = null;
    /**
     * Shared by the handler thread, which pushes and clears, the MINA callbacks, which clear, and
     * the send thread, which pops.
     */
    private SendBufferQueue<MsgPacket> mSendMsgQueue = null;
    /**
     * Volatile so that the false written by stopThread on the main thread is seen by the send
     * thread's loop test.
     */
    private volatile boolean mbThreadRunning = false;

    private Thread mMsgSendThread = new Thread(new Runnable() {

        @Override
        public void run() {
            mbThreadRunning = true;
            while (mbThreadRunning) {
                // With an empty queue the loop does nothing, so an idle service neither connects
                // nor reports disconnects.
                if (mSendMsgQueue.size() > 0) {
                    // A connect is started only when neither connected nor already connecting, so
                    // repeated passes do not stack up connection attempts.
                    if (!mUserClient.isConnected() && !mUserClient.isStateConnecting()) {
                        CommonUtils.LogI("HairdressingService", "mMsgSendThread.run-connect");
                        mUserClient.connect();
                    }

                    // At most one packet is popped per pass. While UserClient reports logging-in,
                    // the queue is held back; since the login packet sits at the head, it is
                    // popped ahead of any request queued behind it.
                    if (mUserClient.isConnected()) {
                        if (!mUserClient.isStateLoggingIn()) {
                            MsgPacket mp = mSendMsgQueue.pop();
                            mUserClient.sendRequest(mp);
                        }
                    } else {
                        // Reaching here means a connect attempt ended without a connection. All
                        // queued requests are dropped, and the client is told with the same 20003
                        // code and DisconnectEvent that disconnect uses.
                        if (!mUserClient.isStateConnecting()) {
                            mSendMsgQueue.clear();
                            DisconnectEvent event = new DisconnectEvent();
                            sendEventToClient((short) 20003, event);
                        }
                    }
                }
                try {
                    // A sleep of zero adds no delay between passes; the loop re-checks the queue
                    // at once.
                    Thread.sleep(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    /**
     * Acts only if any connection state is active, so calling it when idle sends no
     * DisconnectEvent. It is called from handler code 20003, onUnbind and the session callbacks,
     * all of which clear the queue first except onUnbind.
     */
    private void disconnect() {
        if (mUserClient.isStateConnected() || mUserClient.isStateConnecting() || mUserClient.isStateLoggingIn() ||
                mUserClient.isStateLoggedIn() || mUserClient.isConnected()) {
            mUserClient.disconnect();
            DisconnectEvent event = new DisconnectEvent();
            sendEventToClient((short) 20003, event);
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // The client and its listener are built once and then reused by every later location
        // request.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(mLocationListener);
        }

        // Options are rebuilt and location restarted on each request, so each -16384 from a client
        // starts a new one-shot fix.
        initLocation();
    }

    /**
     * 定位参数设置
     */
    private void initLocation() {
        // A fresh option object per request; the previous one is simply replaced in the field.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // Once mode asks for a single fix, which is why one request normally produces one
        // onLocationChanged call.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        // Mock locations are accepted, so a location faked on the device is forwarded like a real
        // fix.
        mLocationOption.setMockEnable(true);
        // 1 * 60 * 60 * 1000 = 3,600,000 milliseconds, one hour between fixes in continuous mode.
        mLocationOption.setInterval(1 * 60 * 60 * 1000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    public void stopThread() {
        // Only flips the flag; it neither interrupts nor joins the thread, so the send thread may
        // finish its current pass after this returns.
        mbThreadRunning = false;
    }

    /**
     * Scans the send queue by index from 0 up to the size read on entry and returns true at the
     * first packet of the given type. Null entries are skipped. processSendRequest uses this to
     * avoid queueing a second login packet.
     */
    private boolean isSendMsgQueueContainMsg(short usMsgType) {
        int size = mSendMsgQueue.size();

        for (int i = 0; i < size; i++) {
            MsgPacket mp = mSendMsgQueue.get(i);

            if (mp != null && mp.getMsgType() == usMsgType) {
                return true;
            }
        }

        return false;
    }

    /**
     * A login packet is first put at the head of the queue only when UserClient is neither logging
     * in nor logged in, the request is not itself one of types 18, 273 or 274, and none of those
     * three types is already queued. Example: logged out with an empty queue, a type 290 request
     * gives [18, 290]; a type 291 request that follows finds 18 queued, giving [18, 290, 291].
     */
    private void processSendRequest(short usMsgType, String sBody) {
        //处理获取Token
        if ((!mUserClient.isStateLoggingIn() && !mUserClient.isStateLoggedIn())
                && (usMsgType != 273)
                && (usMsgType != 18)
                && (usMsgType != 274)
                && (!isSendMsgQueueContainMsg((short) 273))
                && (!isSendMsgQueueContainMsg((short) 18))
                && (!isSendMsgQueueContainMsg((short) 274))
                ) {
            //首先获取Token
            MsgPacket mp = new MsgPacket(usMsgType);
            // The packet is built with the caller's type and then retyped to 18, the type that
            // parse decodes as LoginTokenEvent.
            mp.usMsgType = 18;

            // Each part starts empty; if a lookup below throws, setBody and pushToTop are skipped,
            // so no partly built login packet is queued.
            String token = "";
            String devToken = "";
            String version = "";
            String sTokenInfo = "";
            try {
                // The device's registration ID from the push agent is sent as DevToken next to the
                // stored session token.
                devToken = PushAgent.getInstance(this).getRegistrationId();
                // Reads the session token saved under the "token" preference key, falling back to
                // the given default when none is stored.
                token = SPUtils.getString(this, "token", "");
                version = CommonUtils.getVision(this);
                token = "\"Token\":\"" + token + "\",";
                devToken = "\"DevToken\":\"" + devToken + "\",";
                version = "\"Version\":\"" + version + "\"";
                // Builds a body shaped like
                // {"Token":"<token>","DevToken":"<id>","Version":"<version>"} by joining the three
                // fragments; only the last fragment has no trailing comma.
                sTokenInfo = "{" + token + devToken + version + "}";

                mp.setBody(sTokenInfo);

                // 放到待发送消息队列队首
                mSendMsgQueue.pushToTop(mp);
                CommonUtils.LogI("HairdressingService", "processSendRequest-login, mp=" + mp);
            } catch (PackageManager.NameNotFoundException e) {
                // If a lookup throws, the request below is still queued, but with no login packet
                // ahead of it.
                e.printStackTrace();
            }
        }

        // Every call queues the caller's request at the tail, behind any login packet placed at
        // the head above.
        MsgPacket mp = new MsgPacket(usMsgType);
        mp.usMsgType = usMsgType;
        mp.setBody(sBody);
        mSendMsgQueue.push(mp);
        CommonUtils.LogI("HairdressingService", "processSendRequest-mp=" + mp);
    }

    /**
     * Decodes one whole packet and returns the event, or null when the packet is shorter than a
     * header, the type is not listed or the body does not parse. Any non-null result is also
     * applied to UserClient and posted to the client.
     */
    private IEvent parse(byte[] data) {
        IEvent ie = null;

        // Eight bytes is the smallest packet that can hold the header of version, encoding, byte
        // order, type and body length.
        if (data == null || data.length < 8) {
            return ie;
        }

        // The bytes are copied into a buffer in the device's native byte order, so the two-byte
        // header fields are read in that order. The position is then reset to 0 so that reading
        // starts at the first header byte.
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
        buffer.order(ByteOrder.nativeOrder());
        buffer.put(data);
        ((Buffer) buffer).position(0);

        // 报文头: 2字节版本, 1字节编码, 1字节字节序, 2字节消息类型, 2字节消息体长度
        byte[] version = new byte[2];
        buffer.get(version);
        byte cEncode = buffer.get();
        byte cEndian = buffer.get();
        // A signed short; every case label below is positive and under 32768, so each fits.
        short ucMsgType = buffer.getShort();
        short usBodyLen = buffer.getShort();
        String sJson = null;
        int ucBodyLen = usBodyLen;
        // Maps a negative short back to its unsigned value, 32768 plus the low 15 bits. For
        // example -1 gives 32767 + 32767 + 1 = 65535, and -32768 gives 32767 + 0 + 1 = 32768.
        if (ucBodyLen < 0) {
            // 长度按无符号数处理
            ucBodyLen = (32767 + (ucBodyLen & 32767) + 1);
        }
        // A zero length leaves sJson null; jsonParse then returns null for every JSON case, so
        // only type 20 still yields an event from an empty body.
        if (ucBodyLen > 0) {
            byte[] body = new byte[ucBodyLen];
            // If fewer bytes remain than the declared length, get throws BufferUnderflowException,
            // which propagates out of messageReceived.
            buffer.get(body);
            // Decodes with the platform's default charset.
            sJson = new String(body);
        }

        // Maps the header type to an event class. Several types share a class, so a client must
        // tell them apart by Message.what, which carries this type, not by the event's class.
        switch (ucMsgType) {
            case 18: {
                // The reply to the login packet that processSendRequest queues under type 18.
                ie = jsonParse(ucBodyLen, sJson, LoginTokenEvent.class);
            }
            break;

            case 20: {
                // Built without reading the body, so this event is forwarded even when the packet
                // has no body.
                ie = new KeepLiveEvent();
            }
            break;

            case 21: {
                ie = jsonParse(ucBodyLen, sJson, SetKeepLiveTimeOutEvent.class);
            }
            break;

            case 32: {
                ie = jsonParse(ucBodyLen, sJson, GetHairDesignEvent.class);
            }
            break;

            case 34: {
                ie = jsonParse(ucBodyLen, sJson, GetPersonHairStyleEvent.class);
            }
            break;

            case 48: {
                ie = jsonParse(ucBodyLen, sJson, AddArticleCommentEvent.class);
            }
            break;

            case 50:
            // Types 50 and 25114 both decode to the same class.
            case 25114: {
                ie = jsonParse(ucBodyLen, sJson, GetArticleCommentEvent.class);
            }
            break;

            case 52: {
                ie = jsonParse(ucBodyLen, sJson, AddReportEvent.class);
            }
            break;

            case 54:
            case 25118: {
                // Types 54 and 25118 share this class.
                ie = jsonParse(ucBodyLen, sJson, SetCommentPraiseEvent.class);
            }
            break;

            case 55: {
                ie = jsonParse(ucBodyLen, sJson, GetUploadHairHistroyAddressEvent.class);
            }
            break;

            case 56: {
                ie = jsonParse(ucBodyLen, sJson, AddHairHistroyEvent.class);
            }
            break;

            case 64: {
                ie = jsonParse(ucBodyLen, sJson, GetHairHistroyEvent.class);
            }
            break;

            case 273: {
                // Types 273 and 274 are, with 18, the types that processSendRequest treats as
                // login traffic and never puts behind an extra login packet.
                ie = jsonParse(ucBodyLen, sJson, LoginCheckCodeV2Event.class);
            }
            break;

            case 274: {
                ie = jsonParse(ucBodyLen, sJson, LoginThirdPartEvent.class);
            }
            break;

            case 282: {
                ie = jsonParse(ucBodyLen, sJson, SetPersonInfoEvent.class);
            }
            break;

            case 283: {
                ie = jsonParse(ucBodyLen, sJson, SetContactEvent.class);
            }
            break;

            case 284: {
                ie = jsonParse(ucBodyLen, sJson, GetPersonInfoEvent.class);
            }
            break;

            case 286: {
                ie = jsonParse(ucBodyLen, sJson, GetUploadHeadEvent.class);
            }
            break;

            case 287: {
                ie = jsonParse(ucBodyLen, sJson, AddHeadEvent.class);
            }
            break;

            case 293: {
                ie = jsonParse(ucBodyLen, sJson, GetArticleEvent.class);
            }
            break;

            case 295: {
                ie = jsonParse(ucBodyLen, sJson, SetArticlePraiseEvent.class);
            }
            break;

            case 320: {
                ie = jsonParse(ucBodyLen, sJson, GetStoreUploadPictureEvent.class);
            }
            break;

            case 322: {
                ie = jsonParse(ucBodyLen, sJson, AddStoreEvent.class);
            }
            break;

            case 323: {
                ie = jsonParse(ucBodyLen, sJson, CopyStoreEvent.class);
            }
            break;

            case 324: {
                ie = jsonParse(ucBodyLen, sJson, DeleteStoreCheckedFailedEvent.class);
            }
            break;

            case 325: {
                ie = jsonParse(ucBodyLen, sJson, DeleteStoreCheckSuccessEvent.class);
            }
            break;

            case 326: {
                ie = jsonParse(ucBodyLen, sJson, UpdateStoreNoPassEvent.class);
            }
            break;

            case 327: {
                ie = jsonParse(ucBodyLen, sJson, UpLoadStoreDetailsEvent.class);
            }
            break;

            case 328: {
                ie = jsonParse(ucBodyLen, sJson, UpdateStoreEvent.class);
            }
            break;

            case 329: {
                ie = jsonParse(ucBodyLen, sJson, UpLoadStoreLogoEvent.class);
            }
            break;

            case 330: {
                ie = jsonParse(ucBodyLen, sJson, UploadStorePicEvent.class);
            }
            break;

            case 331: {
                ie = jsonParse(ucBodyLen, sJson, DeleteStoreLogoEvent.class);
            }
            break;

            case 332: {
                ie = jsonParse(ucBodyLen, sJson, UpdateStoreInfoEvent.class);
            }
            break;

            case 334:
            // Types 334 and 339 share this class.
            case 339: {
                ie = jsonParse(ucBodyLen, sJson, GetStoreListInMyStoreEvent.class);
            }
            break;

            case 335: {
                ie = jsonParse(ucBodyLen, sJson, GetStorePicEvent.class);
            }
            break;

            case 336: {
                ie = jsonParse(ucBodyLen, sJson, PostFavorEvent.class);
            }
            break;

            case 337: {
                ie = jsonParse(ucBodyLen, sJson, GetIDCardPicEvent.class);
            }
            break;

            case 338: {
                ie = jsonParse(ucBodyLen, sJson, UpdateFavorEvent.class);
            }
            break;

            case 340: {
                ie = jsonParse(ucBodyLen, sJson, DeleteFavorEvent.class);
            }
            break;

            case 342: {
                ie = jsonParse(ucBodyLen, sJson, GetFavorEvent.class);
            }
            break;

            case 343: {
                ie = jsonParse(ucBodyLen, sJson, OpenCloseStoreEvent.class);
            }
            break;

            case 344: {
                ie = jsonParse(ucBodyLen, sJson, AddShareHolderEvent.class);
            }
            break;

            case 346: {
                ie = jsonParse(ucBodyLen, sJson, DeleteShareHolderEvent.class);
            }
            break;

            case 348: {
                ie = jsonParse(ucBodyLen, sJson, GetShareHolderEvent.class);
            }
            break;

            case 352:
            // Types 352 and 543 share this class.
            case 543: {
                ie = jsonParse(ucBodyLen, sJson, AddServiceGroupEvent.class);
            }
            break;

            case 354: {
                ie = jsonParse(ucBodyLen, sJson, UpdateServiceGroupEvent.class);
            }
            break;

            case 356: {
                ie = jsonParse(ucBodyLen, sJson, DeleteServiceGroupEvent.class);
            }
            break;

            case 358: {
                // The same class is also used by types 367, 641 and 776 further down, four types
                // in all.
                ie = jsonParse(ucBodyLen, sJson, GetServiceGroupListEvent.class);
            }
            break;

            case 360: {
                ie = jsonParse(ucBodyLen, sJson, AddServiceGroupItemEvent.class);
            }
            break;

            case 362: {
                ie = jsonParse(ucBodyLen, sJson, UpdateServiceGroupItemEvent.class);
            }
            break;

            case 364: {
                ie = jsonParse(ucBodyLen, sJson, DeleteServiceGroupItemEvent.class);
            }
            break;

            case 365: {
                ie = jsonParse(ucBodyLen, sJson, GetServiceItemDetailsEvent.class);
            }
            break;

            case 366: {
                ie = jsonParse(ucBodyLen, sJson, GetServiceGroupItemListEvent.class);
            }
            break;

            case 367:
            case 641: {
                ie = jsonParse(ucBodyLen, sJson, GetServiceGroupListEvent.class);
            }
            break;

            case 368: {
                ie = jsonParse(ucBodyLen, sJson, AddHairDresserEvent.class);
            }
            break;

            case 370: {
                ie = jsonParse(ucBodyLen, sJson, UpdateHairDresserEvent.class);
            }
            break;

            case 372: {
                ie = jsonParse(ucBodyLen, sJson, DeleteHairDresserEvent.class);
            }
            break;

            case 374: {
                ie = jsonParse(ucBodyLen, sJson, GetHairDresserListEvent.class);
            }
            break;

            case 375: {
                ie = jsonParse(ucBodyLen, sJson, GetHairDresserListInStoreEvent.class);
            }
            break;

            case 384: {
                ie = jsonParse(ucBodyLen, sJson, AddHDTaskEvent.class);
            }
            break;

            case 385: {
                ie = jsonParse(ucBodyLen, sJson, AddHDTaskOnceEvent.class);
            }
            break;

            case 389: {
                ie = jsonParse(ucBodyLen, sJson, GetHDDirItemEvent.class);
            }
            break;

            case 390: {
                ie = jsonParse(ucBodyLen, sJson, GetAppointDetailsEvent.class);
            }
            break;

            // This class also serves type 598 below, five types in all.
            case 391:
            case 403:
            case 413:
            case 534: {
                ie = jsonParse(ucBodyLen, sJson, GetJudgementEvent.class);
            }
            break;

            case 392: {
                ie = jsonParse(ucBodyLen, sJson, DeleteHDTaskEvent.class);
            }
            break;

            case 393: {
                ie = jsonParse(ucBodyLen, sJson, GetOrderListOfHDInStoreEvent.class);
            }
            break;

            case 400: {
                ie = jsonParse(ucBodyLen, sJson, AddStoreCollectionEvent.class);
            }
            break;

            case 401: {
                ie = jsonParse(ucBodyLen, sJson, GetOrderListOfStoreEvent.class);
            }
            break;

            case 402: {
                ie = jsonParse(ucBodyLen, sJson, GetStoreCollectionEvent.class);
            }
            break;

            case 404: {
                ie = jsonParse(ucBodyLen, sJson, AddArticleCollectEvent.class);
            }
            break;

            // This class also serves type 596 below, five types in all.
            case 405:
            case 407:
            case 411:
            case 536: {
                ie = jsonParse(ucBodyLen, sJson, GetJudgementNumEvent.class);
            }
            break;

            case 406: {
                ie = jsonParse(ucBodyLen, sJson, GetArticleCollectEvent.class);
            }
            break;

            case 408:
            case 25090: {
                ie = jsonParse(ucBodyLen, sJson, AddPictureCollectionEvent.class);
            }
            break;

            // Three types share this class.
            case 409:
            case 537:
            case 572: {
                ie = jsonParse(ucBodyLen, sJson, GetApplyPowerDetailsEvent.class);
            }
            break;

            case 410:
            case 25092: {
                ie = jsonParse(ucBodyLen, sJson, GetPictureCollectionEvent.class);
            }
            break;

            case 412:
            case 415: {
                ie = jsonParse(ucBodyLen, sJson, AddHairDresserCollectEvent.class);
            }
            break;

            case 414: {
                ie = jsonParse(ucBodyLen, sJson, GetHairDresserCollectionEvent.class);
            }
            break;

            // Types 512 and 513 share this class.
            case 512:
            case 513: {
                ie = jsonParse(ucBodyLen, sJson, GetHDInfoEvent.class);
            }
            break;

            case 514:
            // Type 25440 shares this class with 514.
            case 25440: {
                ie = jsonParse(ucBodyLen, sJson, SetBusizyTimeEvent.class);
            }
            break;

            case 516: {
                ie = jsonParse(ucBodyLen, sJson, GetBusizyTimeEvent.class);
            }
            break;

            case 517: {
                ie = jsonParse(ucBodyLen, sJson, GetAllServiceGroupEvent.class);
            }
            break;

            case 519: {
                ie = jsonParse(ucBodyLen, sJson, GetServiceGroupListOfHDEvent.class);
            }
            break;

            case 521: {
                ie = jsonParse(ucBodyLen, sJson, AddHDTaskForSelfEvent.class);
            }
            break;

            case 522: {
                ie = jsonParse(ucBodyLen, sJson, HDExitStoreEvent.class);
            }
            break;

            case 523: {
                ie = jsonParse(ucBodyLen, sJson, EditHDDescEvent.class);
            }
            break;

            case 524: {
                ie = jsonParse(ucBodyLen, sJson, GetOrderNumsOfHDEvent.class);
            }
            break;

            case 526: {
                ie = jsonParse(ucBodyLen, sJson, GetOrderListOfHDEvent.class);
            }
            break;

            case 527:
            // Types 527 and 553 share this class.
            case 553: {
                ie = jsonParse(ucBodyLen, sJson, CancelOrderLimitTimeEvent.class);
            }
            break;

            case 528: {
                ie = jsonParse(ucBodyLen, sJson, CancelOrderPaidByHDEvent.class);
            }
            break;

            case 530: {
                ie = jsonParse(ucBodyLen, sJson, DealApplyForRefundFirstEvent.class);
            }
            break;

            case 532: {
                ie = jsonParse(ucBodyLen, sJson, DealApplyForRefundSecondEvent.class);
            }
            break;

            case 538: {
                ie = jsonParse(ucBodyLen, sJson, ApplyHairdresserEvent.class);
            }
            break;

            case 540: {
                ie = jsonParse(ucBodyLen, sJson, AddHdCertificationEvent.class);
            }
            break;

            case 542: {
                ie = jsonParse(ucBodyLen, sJson, GetHdCertificationEvent.class);
            }
            break;

            case 544: {
                ie = jsonParse(ucBodyLen, sJson, GetOrderNumsEvent.class);
            }
            break;

            // Four types, one of them 546 and three in the 24583 to 24591 range, decode to the
            // same list class.
            case 546:
            case 24583:
            case 24586:
            case 24591: {
                ie = jsonParse(ucBodyLen, sJson, GetOrderListEvent.class);
            }
            break;

            case 547: {
                ie = jsonParse(ucBodyLen, sJson, GetOrderDetailsByIDEvent.class);
            }
            break;

            case 550: {
                ie = jsonParse(ucBodyLen, sJson, CancelOrderNoPaidEvent.class);
            }
            break;

            case 560: {
                ie = jsonParse(ucBodyLen, sJson, CancelOrderPaidEvent.class);
            }
            break;

            case 562: {
                ie = jsonParse(ucBodyLen, sJson, ComfirmOrderEvent.class);
            }
            break;

            case 563:
            // Types 563 and 569 share this class.
            case 569: {
                ie = jsonParse(ucBodyLen, sJson, GetOrderBreakInfoEvent.class);
            }
            break;
            // These two cases have no braces, unlike most; they behave the same as the braced
            // cases.
            case 564:
                ie = jsonParse(ucBodyLen, sJson, ApplyForRefundFirstEvent.class);
                break;
            case 566:
                ie = jsonParse(ucBodyLen, sJson, ApplyForRefundSecondEvent.class);
                break;
            case 568: {
                ie = jsonParse(ucBodyLen, sJson, GetApplyPowerUploadPicAddressEvent.class);
            }
            break;

            case 570: {
                ie = jsonParse(ucBodyLen, sJson, ApplyPowerEvent.class);
            }
            break;

            case 592: {
                ie = jsonParse(ucBodyLen, sJson, GetUploadJudgementAdressEvent.class);
            }
            break;
            case 594: {
                ie = jsonParse(ucBodyLen, sJson, PostJudgementEvent.class);
            }
            break;

            case 596: {
                ie = jsonParse(ucBodyLen, sJson, GetJudgementNumEvent.class);
            }
            break;

            case 598: {
                ie = jsonParse(ucBodyLen, sJson, GetJudgementEvent.class);
            }
            break;
            case 608: {
                ie = jsonParse(ucBodyLen, sJson, GetADListInHomeEvent.class);
            }
            break;

            case 609: {
                ie = jsonParse(ucBodyLen, sJson, GetADStoreListInHomeEvent.class);
            }
            break;

            case 610: {
                ie = jsonParse(ucBodyLen, sJson, GetMainHDListEvent.class);
            }
            break;

            case 611:
            // Types 611 and 771 share this class.
            case 771: {
                ie = jsonParse(ucBodyLen, sJson, GetSearchActivityStoreListEvent.class);
            }
            break;

            case 612: {
                ie = jsonParse(ucBodyLen, sJson, GetHDInfoByStoreIdEvent.class);
            }
            break;

            case 613: {
                ie = jsonParse(ucBodyLen, sJson, GetHDInfoByUserIdEvent.class);
            }
            break;

            case 616: {
                ie = jsonParse(ucBodyLen, sJson, SearchHairdresserEvent.class);
            }
            break;

            case 640:
            // Each of the next three cases pairs a type in the 640s with one in the 25420s.
            case 25424: {
                ie = jsonParse(ucBodyLen, sJson, SetRestDayEvent.class);
            }
            break;

            case 642:
            case 25426: {
                ie = jsonParse(ucBodyLen, sJson, GetStoreTimeManagerEvent.class);
            }
            break;

            case 644:
            case 25428: {
                ie = jsonParse(ucBodyLen, sJson, SetStoreBusinessTimeEvent.class);
            }
            break;

            case 646: {
                ie = jsonParse(ucBodyLen, sJson, SetAcceptOrderEvent.class);
            }
            break;

            case 670: {
                ie = jsonParse(ucBodyLen, sJson, RecommendUserEvent.class);
            }
            break;

            case 768: {
                ie = jsonParse(ucBodyLen, sJson, GetADListInAppointmentEvent.class);
            }
            break;

            case 769: {
                ie = jsonParse(ucBodyLen, sJson, GetADStoreListInAppointEvent.class);
            }
            break;

            case 770: {
                ie = jsonParse(ucBodyLen, sJson, GetStoreListInAppointEvent.class);
            }
            break;

            case 772: {
                ie = jsonParse(ucBodyLen, sJson, GetStoreListAccordingProvinceEvent.class);
            }
            break;

            case 774: {
                ie = jsonParse(ucBodyLen, sJson, GetStoreDetailsByIDEvent.class);
            }
            break;

            case 775: {
                ie = jsonParse(ucBodyLen, sJson, GetStorePicByIdEvent.class);
            }
            break;

            case 776: {
                ie = jsonParse(ucBodyLen, sJson, GetServiceGroupListEvent.class);
            }
            break;

            case 777:
            // Types 777 and 782 share this class.
            case 782: {
                ie = jsonParse(ucBodyLen, sJson, GetStoreAllServiceItemEvent.class);
            }
            break;

            case 778: {
                ie = jsonParse(ucBodyLen, sJson, GetOrderResultEvent.class);
            }
            break;

            case 779: {
                ie = jsonParse(ucBodyLen, sJson, GetWXUnionPayEvent.class);
            }
            break;

            case 780: {
                ie = jsonParse(ucBodyLen, sJson, GetBusizyTimeInAppointEvent.class);
            }
            break;

            case 784: {
                ie = jsonParse(ucBodyLen, sJson, GetHairDresserListOfServiceItemEvent.class);
            }
            break;

            // The types from 1024 to 1040 decode to separate classes, each used by one type.
            case 1024:
                ie = jsonParse(ucBodyLen, sJson, GetMessageNumNoReadEvent.class);
                break;

            case 1027:
                ie = jsonParse(ucBodyLen, sJson, GetFirstMessageEvent.class);
                break;

            case 1028:
                ie = jsonParse(ucBodyLen, sJson, GetNewsListEvent.class);
                break;

            case 1030: {
                ie = jsonParse(ucBodyLen, sJson, GetGuiderActivityStoreListEvent.class);
            }
            break;

            case 1040:
                ie = jsonParse(ucBodyLen, sJson, SetMessageReadedEvent.class);
                break;

            case 24576: {
                ie = jsonParse(ucBodyLen, sJson, GetPayParameterEvent.class);
            }
            break;

            case 24578: {
                ie = jsonParse(ucBodyLen, sJson, GetOpenCityListEvent.class);
            }
            break;

            // Four types in the 24580s share this statistics class.
            case 24580:
            case 24581:
            case 24585:
            case 24588: {
                ie = jsonParse(ucBodyLen, sJson, StoreStatisticsResultEvent.class);
            }
            break;

            case 24582:
            // Types 24582 and 24584 share this class.
            case 24584: {
                ie = jsonParse(ucBodyLen, sJson, EnterOfHDStatisticsResultEvent.class);
            }
            break;

            // Types from 24832 to 24868 map one to one onto their classes.
            case 24832: {
                ie = jsonParse(ucBodyLen, sJson, GetDynamicHomeSelfEvent.class);
            }
            break;

            case 24833: {
                ie = jsonParse(ucBodyLen, sJson, GetSearchDynamicFriendEvent.class);
            }
            break;

            case 24834: {
                ie = jsonParse(ucBodyLen, sJson, GetDynamicHomeOtherEvent.class);
            }
            break;

            case 24836: {
                ie = jsonParse(ucBodyLen, sJson, GetDynamicUploadAddressEvent.class);
            }
            break;

            case 24837: {
                ie = jsonParse(ucBodyLen, sJson, GetDynamicTransCommentEvent.class);
            }
            break;

            case 24838: {
                ie = jsonParse(ucBodyLen, sJson, AddDynamicEvent.class);
            }
            break;

            case 24839: {
                ie = jsonParse(ucBodyLen, sJson, DeleteDynamicEvent.class);
            }
            break;

            case 24840: {
                ie = jsonParse(ucBodyLen, sJson, GetDynamicEvent.class);
            }
            break;

            case 24841: {
                ie = jsonParse(ucBodyLen, sJson, TransDynamicEvent.class);
            }
            break;

            case 24842: {
                ie = jsonParse(ucBodyLen, sJson, AddDynamicPraiseEvent.class);
            }
            break;

            case 24843: {
                ie = jsonParse(ucBodyLen, sJson, GetDynamicPraisePersonEvent.class);
            }
            break;

            case 24844: {
                ie = jsonParse(ucBodyLen, sJson, SetDynamicCollectionEvent.class);
            }
            break;

            case 24846: {
                ie = jsonParse(ucBodyLen, sJson, GetCollectionDynamicEvent.class);
            }
            break;

            case 24847: {
                ie = jsonParse(ucBodyLen, sJson, GetDynamicCollectionPersonEvent.class);
            }
            break;

            case 24848: {
                ie = jsonParse(ucBodyLen, sJson, AddDynamicCommentEvent.class);
            }
            break;

            case 24850: {
                ie = jsonParse(ucBodyLen, sJson, GetDynamicCommentEvent.class);
            }
            break;

            case 24852: {
                ie = jsonParse(ucBodyLen, sJson, SetAttentionEvent.class);
            }
            break;

            case 24854: {
                ie = jsonParse(ucBodyLen, sJson, GetAttentionSelfEvent.class);
            }
            break;

            case 24856: {
                ie = jsonParse(ucBodyLen, sJson, GetAttentionOthersEvent.class);
            }
            break;

            case 24858: {
                ie = jsonParse(ucBodyLen, sJson, GetFansSelfEvent.class);
            }
            break;

            case 24860: {
                ie = jsonParse(ucBodyLen, sJson, GetFansOthersEvent.class);
            }
            break;

            case 24862: {
                ie = jsonParse(ucBodyLen, sJson, GetDynamicHistroySelfEvent.class);
            }
            break;

            // The V2 classes here and at 24865 have their own type codes, one above the earlier
            // class in each pair.
            case 24863: {
                ie = jsonParse(ucBodyLen, sJson, GetDynamicHistroySelfEventV2.class);
            }
            break;

            case 24864: {
                ie = jsonParse(ucBodyLen, sJson, GetDynamicHistroyOthersEvent.class);
            }
            break;

            case 24865: {
                ie = jsonParse(ucBodyLen, sJson, GetDynamicHistroyOthersEventV2.class);
            }
            break;

            case 24866:
                ie = jsonParse(ucBodyLen, sJson, GetDynamicHistroyDetailsEvent.class);
                break;

            case 24867:
                ie = jsonParse(ucBodyLen, sJson, GetDynamicDetailChangedDataEvent.class);
                break;

            case 24868: {
                ie = jsonParse(ucBodyLen, sJson, AddDynamicReportEvent.class);
            }
            break;

            case 25088:
            // Types 25088 and 25089 share this class.
            case 25089: {
                ie = jsonParse(ucBodyLen, sJson, GetSearchHairstyleResultEvent.class);
            }
            break;

            case 25104: {
                ie = jsonParse(ucBodyLen, sJson, GetHairStyleRecommendEvent.class);
            }
            break;

            case 25106: {
                ie = jsonParse(ucBodyLen, sJson, SetArticlePraiseOfHsRecommendEvent.class);
            }
            break;

            case 25108: {
                ie = jsonParse(ucBodyLen, sJson, AddArticleCollectOfHsRecommendEvent.class);
            }
            break;

            case 25110: {
                ie = jsonParse(ucBodyLen, sJson, GetCollectionArticleOfHsRecommendEvent.class);
            }
            break;

            case 25112: {
                ie = jsonParse(ucBodyLen, sJson, AddArticleCommentOfHsRecommendEvent.class);
            }
            break;

            case 25344: {
                ie = jsonParse(ucBodyLen, sJson, GetHDFestivalInfoEvent.class);
            }
            break;

            case 25346: {
                ie = jsonParse(ucBodyLen, sJson, GetHDFestivalRegisterEvent.class);
            }
            break;

            case 25348:
            // Types 25348 and 25366 share this class.
            case 25366: {
                ie = jsonParse(ucBodyLen, sJson, VoteForHDEvent.class);
            }
            break;

            case 25350: {
                ie = jsonParse(ucBodyLen, sJson, SearchFestivalUserEvent.class);
            }
            break;

            case 25352: {
                ie = jsonParse(ucBodyLen, sJson, GetHDFestivalRankEvent.class);
            }
            break;

            case 25360: {
                ie = jsonParse(ucBodyLen, sJson, GetFestivalUploadAddressEvent.class);
            }
            break;

            case 25362: {
                ie = jsonParse(ucBodyLen, sJson, GetMostBeautifulHairstyleInfoEvent.class);
            }
            break;

            case 25364: {
                ie = jsonParse(ucBodyLen, sJson, RegisterMostBeautifulHairstyleEvent.class);
            }
            break;

            case 25368: {
                ie = jsonParse(ucBodyLen, sJson, SearchMostBeautifulHairstyleUserEvent.class);
            }
            break;

            case 25376: {
                ie = jsonParse(ucBodyLen, sJson, GetMostBeautifulHairstyleRankEvent.class);
            }
            break;

            // Types from 25392 to 25408 map one to one onto their classes.
            case 25392: {
                ie = jsonParse(ucBodyLen, sJson, GetItemPeriodCostEvent.class);
            }
            break;

            case 25394: {
                ie = jsonParse(ucBodyLen, sJson, GetPriceModeWeekEvent.class);
            }
            break;

            case 25396: {
                ie = jsonParse(ucBodyLen, sJson, SetPriceModeWeekEvent.class);
            }
            break;

            case 25398: {
                ie = jsonParse(ucBodyLen, sJson, GetPriceModeDayEvent.class);
            }
            break;

            case 25400: {
                ie = jsonParse(ucBodyLen, sJson, SetPriceModeDayEvent.class);
            }
            break;

            case 25402: {
                ie = jsonParse(ucBodyLen, sJson, SetRegularPriceEvent.class);
            }
            break;

            case 25404: {
                ie = jsonParse(ucBodyLen, sJson, GetDatePriceEvent.class);
            }
            break;

            case 25406: {
                ie = jsonParse(ucBodyLen, sJson, SetDatePriceEvent.class);
            }
            break;

            case 25408: {
                ie = jsonParse(ucBodyLen, sJson, GetDatePriceAppointmentEvent.class);
            }
            break;

            // Types from 25600 to 25634 map one to one onto their classes.
            case 25600: {
                ie = jsonParse(ucBodyLen, sJson, GetAddressBookEvent.class);
            }
            break;

            case 25602: {
                ie = jsonParse(ucBodyLen, sJson, SetBookMemberEvent.class);
            }
            break;

            case 25604: {
                ie = jsonParse(ucBodyLen, sJson, GetBookCustomerInfoEvent.class);
            }
            break;

            case 25606: {
                ie = jsonParse(ucBodyLen, sJson, SetBookCustomerRemarkEvent.class);
            }
            break;

            case 25608: {
                ie = jsonParse(ucBodyLen, sJson, GetBookCustomerServiceHistroyEvent.class);
            }
            break;

            case 25616: {
                ie = jsonParse(ucBodyLen, sJson, GetRecommendUserEvent.class);
            }
            break;

            case 25618: {
                ie = jsonParse(ucBodyLen, sJson, GetConsumptionEvent.class);
            }
            break;

            case 25620: {
                ie = jsonParse(ucBodyLen, sJson, GetConsumptionOfMonthEvent.class);
            }
            break;

            case 25622: {
                ie = jsonParse(ucBodyLen, sJson, GetConsumptionTimeEvent.class);
            }
            break;

            case 25632: {
                ie = jsonParse(ucBodyLen, sJson, GetPartnerInfoEvent.class);
            }
            break;

            case 25634: {
                ie = jsonParse(ucBodyLen, sJson, GetUserInfoEvent.class);
            }
            break;

            // Types from 28672 to 28680 in steps of two map onto classes whose names start with
            // Notify; as with every JSON case, a body that fails to parse is dropped.
            case 28672:
                ie = jsonParse(ucBodyLen, sJson, NotifyLoginDenyEvent.class);
                break;

            case 28674:
                ie = jsonParse(ucBodyLen, sJson, NotifyRoleChangeEvent.class);
                break;

            case 28676:
                ie = jsonParse(ucBodyLen, sJson, NotifyShopApplyEvent.class);
                break;

            case 28678:
                ie = jsonParse(ucBodyLen, sJson, NotifyNewsNumChangeEvent.class);
                break;

            case 28680:
                ie = jsonParse(ucBodyLen, sJson, NotifyIntegralChangeEvent.class);
                break;

            // An unlisted type leaves ie null, so the packet is consumed without updating
            // UserClient or notifying the client.
            default:
                break;
        }

        // 更新服务器公共数据
        if (ie != null) {
            // UserClient is updated before the client is sent the event, so anything the client
            // reads back from UserClient already reflects this event.
            updatePublicData(ie);
            // Passes the header type as Message.what; for classes shared by several types, this is
            // the only way the client can tell them apart.
            sendEventToClient(ucMsgType, ie);
        }

        // messageReceived ignores this return value.
        return ie;
    }

    /**
     * Runs on whichever thread called parse, before the event is posted to the client.
     */
    private void updatePublicData(IEvent ie) {
        mUserClient.updateEventData(ie);
    }

    /**
     * Returns true even when no client messenger is set and the event is silently dropped. It
     * returns false only when send throws RemoteException, for example because the client process
     * has died.
     */
    private boolean sendEventToClient(short usMsgType, IEvent ie) {
        Message msg = new Message();
        // The short widens to int with its sign kept, so the location code arrives as -16384.
        msg.what = usMsgType;
        msg.obj = ie;

        try {
            CommonUtils.LogI("HairdressingService", "sendEventToClient-usMsgType=" + usMsgType);
            if (mClientMessenger != null)
                mClientMessenger.send(msg);

            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns null for a zero length, a null or empty string, or a JsonSyntaxException, which is
     * caught and printed. Any other exception from JsonParse.getResult propagates to the caller.
     * The raw body is logged before any check, including when it is null.
     */
    private <T> T jsonParse(int ucBodyLen, String sJson, Class<T> cls) {
        T t = null;
        CommonUtils.LogI(getClass().getSimpleName(), "Json str: " + sJson);
        if (ucBodyLen != 0 && sJson != null && sJson.length() > 0) {
            try {
                t = JsonParse.getResult(sJson, cls);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return t;
    }

}
