/*
 * Keeps a process-wide table from each service type to the provider classes that implement it, and
 * from each provider class to a Callable that builds a fresh instance of it. The static
 * initializer fills both tables when the class loads, through the private three-argument register,
 * and gives each entry a Callable that calls the provider's no-argument constructor with new. The
 * public register adds pairs at run time with a reflective Callable instead. Looking up and
 * building are separate steps: get returns the ordered provider classes for a service, and
 * newProvider turns one of those classes into a new object. Every method synchronizes on the
 * class, and both maps keep insertion order.
 */
package com.didichuxing.foundation.spi;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Used only through its static members: it is abstract and its sole constructor is private, so no
 * code outside it can create an instance.
 */
public abstract class ServiceRegistry {

    /**
     * Maps each service type to its providers. The LinkedHashMap keeps service keys in
     * first-registration order, and each LinkedHashSet value keeps providers in the order they
     * were added, so what get returns follows the sequence of register calls. A service that was
     * never registered has no key here at all, rather than an empty set.
     */
    private static final Map<Class<?>, Set<Class<?>>> sServices;

    /**
     * Maps each provider class to the Callable that builds it. The key is the provider alone, not
     * the service-provider pair, so a provider listed under two services has a single entry,
     * whichever was written last.
     */
    private static final Map<Class<?>, Callable<?>> sInstantiators;

    static {
        // Both maps are assigned before the first register call. register reads sServices at once,
        // so if these assignments moved below the calls, class initialization would fail with a
        // NullPointerException.
        sServices = new LinkedHashMap<>();
        sInstantiators = new LinkedHashMap<>();
        // Each entry passes the service type, the provider class and an anonymous Callable that
        // constructs the provider with new, so no reflective lookup happens for these classes. The
        // bound P extends S makes the compiler reject a provider that is not a subtype of its
        // service. These calls run during class initialization, which the JVM does once under its
        // own lock, so the table is complete before any other thread can reach get or newProvider.
        register(com.didi.aoe.core.AoeCoreService.class ,com.didi.aoe.bankocr.BankOcrService.class , new java.util.concurrent.Callable<com.didi.aoe.bankocr.BankOcrService>(){
            public com.didi.aoe.bankocr.BankOcrService call() throws Exception {
                return new com.didi.aoe.bankocr.BankOcrService();
            }
        });
        // Fully qualified names are used throughout, so the file needs no imports for these types,
        // and classes with the same simple name in different packages never clash.
        register(com.didi.beatles.im.api.url.IMBaseUrlAdmin.class ,com.didi.beatles.im.api.url.IMApiUrlChina.class , new java.util.concurrent.Callable<com.didi.beatles.im.api.url.IMApiUrlChina>(){
            public com.didi.beatles.im.api.url.IMApiUrlChina call() throws Exception {
                return new com.didi.beatles.im.api.url.IMApiUrlChina();
            }
        });
        // A service with a single provider, like this one, ends up with a one-element set. get
        // returns that set and never null.
        register(com.didi.beatles.im.protocol.host.IMHostService.class ,com.didi.beatles.im.plugin.IMHostServiceImpl.class , new java.util.concurrent.Callable<com.didi.beatles.im.plugin.IMHostServiceImpl>(){
            public com.didi.beatles.im.plugin.IMHostServiceImpl call() throws Exception {
                return new com.didi.beatles.im.plugin.IMHostServiceImpl();
            }
        });
        // The first IMPluginService call creates the service's set. The next call finds that set
        // and appends to it, so get returns both classes, with this one first.
        register(com.didi.beatles.im.protocol.plugin.IMPluginService.class ,com.didi.beatles.im.plugin.robot.IMRobotPluginService.class , new java.util.concurrent.Callable<com.didi.beatles.im.plugin.robot.IMRobotPluginService>(){
            public com.didi.beatles.im.plugin.robot.IMRobotPluginService call() throws Exception {
                return new com.didi.beatles.im.plugin.robot.IMRobotPluginService();
            }
        });
        register(com.didi.beatles.im.protocol.plugin.IMPluginService.class ,com.didi.beatles.im.plugin.street.IMGetStreetPluginService.class , new java.util.concurrent.Callable<com.didi.beatles.im.plugin.street.IMGetStreetPluginService>(){
            public com.didi.beatles.im.plugin.street.IMGetStreetPluginService call() throws Exception {
                return new com.didi.beatles.im.plugin.street.IMGetStreetPluginService();
            }
        });
        // The Callable's type argument is the provider class itself, so call is declared to return
        // the concrete type. That concrete type also fixes P for the generic check against the
        // service type.
        register(com.didi.beatles.im.utils.imageloader.IBtsImageLoader.class ,com.didi.beatles.im.glide4.BtsImageLoaderGlideModule.class , new java.util.concurrent.Callable<com.didi.beatles.im.glide4.BtsImageLoaderGlideModule>(){
            public com.didi.beatles.im.glide4.BtsImageLoaderGlideModule call() throws Exception {
                return new com.didi.beatles.im.glide4.BtsImageLoaderGlideModule();
            }
        });
        register(com.didi.beatles.im.utils.view.IMCmViewUtil.class ,com.didi.beatles.im.utils.IMViewUtilImpl.class , new java.util.concurrent.Callable<com.didi.beatles.im.utils.IMViewUtilImpl>(){
            public com.didi.beatles.im.utils.IMViewUtilImpl call() throws Exception {
                return new com.didi.beatles.im.utils.IMViewUtilImpl();
            }
        });
        // MapProvider gets two providers. Their order in the returned set is the order of these
        // two calls, so swapping them changes the order every caller of get iterates in.
        register(com.didi.common.map.MapProvider.class ,com.didi.common.map.adapter.didiadapter.DidiMapProvider.class , new java.util.concurrent.Callable<com.didi.common.map.adapter.didiadapter.DidiMapProvider>(){
            public com.didi.common.map.adapter.didiadapter.DidiMapProvider call() throws Exception {
                return new com.didi.common.map.adapter.didiadapter.DidiMapProvider();
            }
        });
        register(com.didi.common.map.MapProvider.class ,com.didi.common.map.adapter.emptymapadapter.EmptyMapProvider.class , new java.util.concurrent.Callable<com.didi.common.map.adapter.emptymapadapter.EmptyMapProvider>(){
            public com.didi.common.map.adapter.emptymapadapter.EmptyMapProvider call() throws Exception {
                return new com.didi.common.map.adapter.emptymapadapter.EmptyMapProvider();
            }
        });
        // Any subtype of the service type can be listed, whatever its package. The same provider
        // class can also appear under several services, as LogUploadHandler does further down.
        register(com.didi.commoninterfacelib.CommonInterfaceService.class ,com.didi.sdk.safetyguard.business.SgEmergencyContactChangeListener.class , new java.util.concurrent.Callable<com.didi.sdk.safetyguard.business.SgEmergencyContactChangeListener>(){
            public com.didi.sdk.safetyguard.business.SgEmergencyContactChangeListener call() throws Exception {
                return new com.didi.sdk.safetyguard.business.SgEmergencyContactChangeListener();
            }
        });
        // Thirteen consecutive registrations share AbsPlatformWebPageProxy. Three of these classes
        // are named WebActivityIntent and two are named BankPayIntent, but each sits in a
        // different package. They are therefore distinct Class objects and all stay in the set.
        // The LinkedHashSet would ignore only a repeat of the exact same class.
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class ,com.didi.unifiedPay.component.activity.CouponsListWebActivityIntent.class , new java.util.concurrent.Callable<com.didi.unifiedPay.component.activity.CouponsListWebActivityIntent>(){
            public com.didi.unifiedPay.component.activity.CouponsListWebActivityIntent call() throws Exception {
                return new com.didi.unifiedPay.component.activity.CouponsListWebActivityIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class ,com.didi.unifiedPay.component.activity.RearEnterprisePayIntent.class , new java.util.concurrent.Callable<com.didi.unifiedPay.component.activity.RearEnterprisePayIntent>(){
            public com.didi.unifiedPay.component.activity.RearEnterprisePayIntent call() throws Exception {
                return new com.didi.unifiedPay.component.activity.RearEnterprisePayIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class ,com.didi.unifiedPay.component.activity.WebActivityIntent.class , new java.util.concurrent.Callable<com.didi.unifiedPay.component.activity.WebActivityIntent>(){
            public com.didi.unifiedPay.component.activity.WebActivityIntent call() throws Exception {
                return new com.didi.unifiedPay.component.activity.WebActivityIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class ,com.didi.unifiedPay.sdk.bankPay.BankPayIntent.class , new java.util.concurrent.Callable<com.didi.unifiedPay.sdk.bankPay.BankPayIntent>(){
            public com.didi.unifiedPay.sdk.bankPay.BankPayIntent call() throws Exception {
                return new com.didi.unifiedPay.sdk.bankPay.BankPayIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class ,com.didi.payment.wallet.china.web.WalletWebActivityIntent.class , new java.util.concurrent.Callable<com.didi.payment.wallet.china.web.WalletWebActivityIntent>(){
            public com.didi.payment.wallet.china.web.WalletWebActivityIntent call() throws Exception {
                return new com.didi.payment.wallet.china.web.WalletWebActivityIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class ,com.didi.pay.web.CMBWebIntent.class , new java.util.concurrent.Callable<com.didi.pay.web.CMBWebIntent>(){
            public com.didi.pay.web.CMBWebIntent call() throws Exception {
                return new com.didi.pay.web.CMBWebIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class ,com.didi.pay.web.CouponWebIntent.class , new java.util.concurrent.Callable<com.didi.pay.web.CouponWebIntent>(){
            public com.didi.pay.web.CouponWebIntent call() throws Exception {
                return new com.didi.pay.web.CouponWebIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class ,com.didi.pay.web.EnterpriseWebIntent.class , new java.util.concurrent.Callable<com.didi.pay.web.EnterpriseWebIntent>(){
            public com.didi.pay.web.EnterpriseWebIntent call() throws Exception {
                return new com.didi.pay.web.EnterpriseWebIntent();
            }
        });
        // The fully qualified name in both the class literal and the Callable is what selects this
        // particular WebActivityIntent over the two others registered under the same service.
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class ,com.didi.pay.web.WebActivityIntent.class , new java.util.concurrent.Callable<com.didi.pay.web.WebActivityIntent>(){
            public com.didi.pay.web.WebActivityIntent call() throws Exception {
                return new com.didi.pay.web.WebActivityIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class ,com.didi.universal.pay.biz.hybird.UniversalCouponsIntent.class , new java.util.concurrent.Callable<com.didi.universal.pay.biz.hybird.UniversalCouponsIntent>(){
            public com.didi.universal.pay.biz.hybird.UniversalCouponsIntent call() throws Exception {
                return new com.didi.universal.pay.biz.hybird.UniversalCouponsIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class ,com.didi.universal.pay.biz.hybird.UniversalEnterprisePayIntent.class , new java.util.concurrent.Callable<com.didi.universal.pay.biz.hybird.UniversalEnterprisePayIntent>(){
            public com.didi.universal.pay.biz.hybird.UniversalEnterprisePayIntent call() throws Exception {
                return new com.didi.universal.pay.biz.hybird.UniversalEnterprisePayIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class ,com.didi.universal.pay.sdk.method.bankPay.BankPayIntent.class , new java.util.concurrent.Callable<com.didi.universal.pay.sdk.method.bankPay.BankPayIntent>(){
            public com.didi.universal.pay.sdk.method.bankPay.BankPayIntent call() throws Exception {
                return new com.didi.universal.pay.sdk.method.bankPay.BankPayIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class ,com.didi.universal.pay.sdk.web.WebActivityIntent.class , new java.util.concurrent.Callable<com.didi.universal.pay.sdk.web.WebActivityIntent>(){
            public com.didi.universal.pay.sdk.web.WebActivityIntent call() throws Exception {
                return new com.didi.universal.pay.sdk.web.WebActivityIntent();
            }
        });
        // WebProxyProvider collects three providers in this order. The set created by the first
        // call is found and extended by the second and third.
        register(com.didi.commoninterfacelib.web.WebProxyProvider.class ,com.didi.es.biz.hybrid.HybridWebProxy.class , new java.util.concurrent.Callable<com.didi.es.biz.hybrid.HybridWebProxy>(){
            public com.didi.es.biz.hybrid.HybridWebProxy call() throws Exception {
                return new com.didi.es.biz.hybrid.HybridWebProxy();
            }
        });
        register(com.didi.commoninterfacelib.web.WebProxyProvider.class ,com.didi.payment.wallet.china.web.EmptyWebInfoProvider.class , new java.util.concurrent.Callable<com.didi.payment.wallet.china.web.EmptyWebInfoProvider>(){
            public com.didi.payment.wallet.china.web.EmptyWebInfoProvider call() throws Exception {
                return new com.didi.payment.wallet.china.web.EmptyWebInfoProvider();
            }
        });
        register(com.didi.commoninterfacelib.web.WebProxyProvider.class ,com.didi.universal.pay.sdk.web.UniversalWebProxy.class , new java.util.concurrent.Callable<com.didi.universal.pay.sdk.web.UniversalWebProxy>(){
            public com.didi.universal.pay.sdk.web.UniversalWebProxy call() throws Exception {
                return new com.didi.universal.pay.sdk.web.UniversalWebProxy();
            }
        });
        // Each Callable's call method declares throws Exception, as Callable requires. Any
        // exception from a provider's constructor therefore passes straight out of newProvider to
        // its caller.
        register(com.didi.didipay.pay.IDidiPayInitService.class ,com.didi.es.biz.common.pay.didipay.DidiPayInitServiceImpl.class , new java.util.concurrent.Callable<com.didi.es.biz.common.pay.didipay.DidiPayInitServiceImpl>(){
            public com.didi.es.biz.common.pay.didipay.DidiPayInitServiceImpl call() throws Exception {
                return new com.didi.es.biz.common.pay.didipay.DidiPayInitServiceImpl();
            }
        });
        // Service type and provider live in the same package here. The registry ties them together
        // only through this call and does not depend on their location.
        register(com.didi.didipay.pay.service.DidiPayService.class ,com.didi.didipay.pay.service.DidiPayServiceImpl.class , new java.util.concurrent.Callable<com.didi.didipay.pay.service.DidiPayServiceImpl>(){
            public com.didi.didipay.pay.service.DidiPayServiceImpl call() throws Exception {
                return new com.didi.didipay.pay.service.DidiPayServiceImpl();
            }
        });
        register(com.didi.es.biz.common.home.v3.schedule.recycler.RecyclerScheduler.class ,com.didi.es.impl.RecyclerSchedulerImpl.class , new java.util.concurrent.Callable<com.didi.es.impl.RecyclerSchedulerImpl>(){
            public com.didi.es.impl.RecyclerSchedulerImpl call() throws Exception {
                return new com.didi.es.impl.RecyclerSchedulerImpl();
            }
        });
        register(com.didi.es.biz.common.hybird.HybridService.class ,com.didi.es.biz.hybrid.HybridServiceImpl.class , new java.util.concurrent.Callable<com.didi.es.biz.hybrid.HybridServiceImpl>(){
            public com.didi.es.biz.hybrid.HybridServiceImpl call() throws Exception {
                return new com.didi.es.biz.hybrid.HybridServiceImpl();
            }
        });
        // AppModule gets three providers. get(AppModule.class) yields them in the order of these
        // calls, so a new call added between them takes that position in the set.
        register(com.didi.es.biz.common.module.AppModule.class ,com.didi.es.dimina.DiminaInitProvider.class , new java.util.concurrent.Callable<com.didi.es.dimina.DiminaInitProvider>(){
            public com.didi.es.dimina.DiminaInitProvider call() throws Exception {
                return new com.didi.es.dimina.DiminaInitProvider();
            }
        });
        register(com.didi.es.biz.common.module.AppModule.class ,com.didi.es.car.CarApplicationDelegate.class , new java.util.concurrent.Callable<com.didi.es.car.CarApplicationDelegate>(){
            public com.didi.es.car.CarApplicationDelegate call() throws Exception {
                return new com.didi.es.car.CarApplicationDelegate();
            }
        });
        register(com.didi.es.biz.common.module.AppModule.class ,com.didi.es.EsApplicationDelegate.class , new java.util.concurrent.Callable<com.didi.es.EsApplicationDelegate>(){
            public com.didi.es.EsApplicationDelegate call() throws Exception {
                return new com.didi.es.EsApplicationDelegate();
            }
        });
        // DebugListener holds two providers. Each newProvider call runs the Callable again and
        // returns a new object; nothing in the registry caches instances.
        register(com.didi.es.fw.debug.DebugListener.class ,com.didi.es.biz.net.api.ApiConstants.class , new java.util.concurrent.Callable<com.didi.es.biz.net.api.ApiConstants>(){
            public com.didi.es.biz.net.api.ApiConstants call() throws Exception {
                return new com.didi.es.biz.net.api.ApiConstants();
            }
        });
        register(com.didi.es.fw.debug.DebugListener.class ,com.didi.es.biz.common.WebUrls.class , new java.util.concurrent.Callable<com.didi.es.biz.common.WebUrls>(){
            public com.didi.es.biz.common.WebUrls call() throws Exception {
                return new com.didi.es.biz.common.WebUrls();
            }
        });
        register(com.didi.es.psngr.esbase.http.biz.rpchttp.interceptor.BizInterceptorProvider.class ,com.didi.es.biz.net.BizInterceptor.class , new java.util.concurrent.Callable<com.didi.es.biz.net.BizInterceptor>(){
            public com.didi.es.biz.net.BizInterceptor call() throws Exception {
                return new com.didi.es.biz.net.BizInterceptor();
            }
        });
        // The service and provider sit in unrelated package trees. Only the subtype relation
        // checked by the generic bound links them.
        register(com.didi.face.api.FaceVerifyService.class ,com.didichuxing.diface.adapter.FaceVerifyProvider.class , new java.util.concurrent.Callable<com.didichuxing.diface.adapter.FaceVerifyProvider>(){
            public com.didichuxing.diface.adapter.FaceVerifyProvider call() throws Exception {
                return new com.didichuxing.diface.adapter.FaceVerifyProvider();
            }
        });
        register(com.didi.map.sdk.assistant.orangeproxy.OrangeProxyService.class ,com.didi.map.sdk.assistant.orange.OrangePresenterProvider.class , new java.util.concurrent.Callable<com.didi.map.sdk.assistant.orange.OrangePresenterProvider>(){
            public com.didi.map.sdk.assistant.orange.OrangePresenterProvider call() throws Exception {
                return new com.didi.map.sdk.assistant.orange.OrangePresenterProvider();
            }
        });
        register(com.didi.nav.driving.glidewrapper.api.GlideWrapper.class ,com.didi.nav.driving.glide4x.adapter.Glide4xWrapper.class , new java.util.concurrent.Callable<com.didi.nav.driving.glide4x.adapter.Glide4xWrapper>(){
            public com.didi.nav.driving.glide4x.adapter.Glide4xWrapper call() throws Exception {
                return new com.didi.nav.driving.glide4x.adapter.Glide4xWrapper();
            }
        });
        // Five ShareHandler providers follow. The first call creates the set; each of the next
        // four finds it through sServices.get and appends. get(ShareHandler.class) therefore
        // yields five classes in exactly this order.
        register(com.didi.onekeyshare.channel.ShareHandler.class ,com.didi.onekeyshare.channel.WeChatAppKeys.class , new java.util.concurrent.Callable<com.didi.onekeyshare.channel.WeChatAppKeys>(){
            public com.didi.onekeyshare.channel.WeChatAppKeys call() throws Exception {
                return new com.didi.onekeyshare.channel.WeChatAppKeys();
            }
        });
        register(com.didi.onekeyshare.channel.ShareHandler.class ,com.didi.share.dingding.DingDingShareHandler.class , new java.util.concurrent.Callable<com.didi.share.dingding.DingDingShareHandler>(){
            public com.didi.share.dingding.DingDingShareHandler call() throws Exception {
                return new com.didi.share.dingding.DingDingShareHandler();
            }
        });
        register(com.didi.onekeyshare.channel.ShareHandler.class ,com.didi.onekeyshare.channel.CopyLinkShareHandler.class , new java.util.concurrent.Callable<com.didi.onekeyshare.channel.CopyLinkShareHandler>(){
            public com.didi.onekeyshare.channel.CopyLinkShareHandler call() throws Exception {
                return new com.didi.onekeyshare.channel.CopyLinkShareHandler();
            }
        });
        register(com.didi.onekeyshare.channel.ShareHandler.class ,com.didi.onekeyshare.channel.ImageShareHandler.class , new java.util.concurrent.Callable<com.didi.onekeyshare.channel.ImageShareHandler>(){
            public com.didi.onekeyshare.channel.ImageShareHandler call() throws Exception {
                return new com.didi.onekeyshare.channel.ImageShareHandler();
            }
        });
        register(com.didi.onekeyshare.channel.ShareHandler.class ,com.didi.onekeyshare.channel.SmsShareHandler.class , new java.util.concurrent.Callable<com.didi.onekeyshare.channel.SmsShareHandler>(){
            public com.didi.onekeyshare.channel.SmsShareHandler call() throws Exception {
                return new com.didi.onekeyshare.channel.SmsShareHandler();
            }
        });
        register(com.didi.sdk.audiorecorder.AudioRecordContext.class ,com.didi.sdk.safety.onealarm.record.AudioRecordContextImpl.class , new java.util.concurrent.Callable<com.didi.sdk.safety.onealarm.record.AudioRecordContextImpl>(){
            public com.didi.sdk.safety.onealarm.record.AudioRecordContextImpl call() throws Exception {
                return new com.didi.sdk.safety.onealarm.record.AudioRecordContextImpl();
            }
        });
        register(com.didi.sdk.component.protocol.IPushComponent.class ,com.didi.sdk.push.dpush.DiDiPushComponent.class , new java.util.concurrent.Callable<com.didi.sdk.push.dpush.DiDiPushComponent>(){
            public com.didi.sdk.push.dpush.DiDiPushComponent call() throws Exception {
                return new com.didi.sdk.push.dpush.DiDiPushComponent();
            }
        });
        // Two adapters share IShareViewAdapter and are returned in this order.
        register(com.didi.sdk.component.share.IShareViewAdapter.class ,com.didi.onekeyshare.channel.WeChatMomentsItemAdapter.class , new java.util.concurrent.Callable<com.didi.onekeyshare.channel.WeChatMomentsItemAdapter>(){
            public com.didi.onekeyshare.channel.WeChatMomentsItemAdapter call() throws Exception {
                return new com.didi.onekeyshare.channel.WeChatMomentsItemAdapter();
            }
        });
        register(com.didi.sdk.component.share.IShareViewAdapter.class ,com.didi.onekeyshare.channel.WeChatFriendsItemAdapter.class , new java.util.concurrent.Callable<com.didi.onekeyshare.channel.WeChatFriendsItemAdapter>(){
            public com.didi.onekeyshare.channel.WeChatFriendsItemAdapter call() throws Exception {
                return new com.didi.onekeyshare.channel.WeChatFriendsItemAdapter();
            }
        });
        // Incubator gets two providers, the first of them listed first in its set.
        register(com.didi.sdk.data.Incubator.class ,com.didi.sdk.omega.OmegaIncubator.class , new java.util.concurrent.Callable<com.didi.sdk.omega.OmegaIncubator>(){
            public com.didi.sdk.omega.OmegaIncubator call() throws Exception {
                return new com.didi.sdk.omega.OmegaIncubator();
            }
        });
        register(com.didi.sdk.data.Incubator.class ,com.didi.sdk.apollo.ApolloIncubator.class , new java.util.concurrent.Callable<com.didi.sdk.apollo.ApolloIncubator>(){
            public com.didi.sdk.apollo.ApolloIncubator call() throws Exception {
                return new com.didi.sdk.apollo.ApolloIncubator();
            }
        });
        register(com.didi.sdk.push.ISetting.class ,com.didi.sdk.push.PushCommonAdapterSetting.class , new java.util.concurrent.Callable<com.didi.sdk.push.PushCommonAdapterSetting>(){
            public com.didi.sdk.push.PushCommonAdapterSetting call() throws Exception {
                return new com.didi.sdk.push.PushCommonAdapterSetting();
            }
        });
        // A trace of the merge in the private register: the first PushConnectionListener call
        // finds no set, so it creates one holding PushInitedListener. The next two calls find that
        // set and append PushAuxiliaryController, then PushReConnectionHandler, leaving three
        // entries in that order.
        register(com.didi.sdk.push.PushConnectionListener.class ,com.didi.sdk.push.PushInitedListener.class , new java.util.concurrent.Callable<com.didi.sdk.push.PushInitedListener>(){
            public com.didi.sdk.push.PushInitedListener call() throws Exception {
                return new com.didi.sdk.push.PushInitedListener();
            }
        });
        register(com.didi.sdk.push.PushConnectionListener.class ,com.didi.sdk.push.PushAuxiliaryController.class , new java.util.concurrent.Callable<com.didi.sdk.push.PushAuxiliaryController>(){
            public com.didi.sdk.push.PushAuxiliaryController call() throws Exception {
                return new com.didi.sdk.push.PushAuxiliaryController();
            }
        });
        register(com.didi.sdk.push.PushConnectionListener.class ,com.didi.sdk.push.PushReConnectionHandler.class , new java.util.concurrent.Callable<com.didi.sdk.push.PushReConnectionHandler>(){
            public com.didi.sdk.push.PushReConnectionHandler call() throws Exception {
                return new com.didi.sdk.push.PushReConnectionHandler();
            }
        });
        // LogEventListener gets three providers, with LogUploadHandler added last.
        register(com.didi.sdk.push.log.LogEventListener.class ,com.didi.sdk.push.ui.LogEventStateHandler.class , new java.util.concurrent.Callable<com.didi.sdk.push.ui.LogEventStateHandler>(){
            public com.didi.sdk.push.ui.LogEventStateHandler call() throws Exception {
                return new com.didi.sdk.push.ui.LogEventStateHandler();
            }
        });
        register(com.didi.sdk.push.log.LogEventListener.class ,com.didi.sdk.push.LogEventHandler.class , new java.util.concurrent.Callable<com.didi.sdk.push.LogEventHandler>(){
            public com.didi.sdk.push.LogEventHandler call() throws Exception {
                return new com.didi.sdk.push.LogEventHandler();
            }
        });
        register(com.didi.sdk.push.log.LogEventListener.class ,com.didi.sdk.push.LogUploadHandler.class , new java.util.concurrent.Callable<com.didi.sdk.push.LogUploadHandler>(){
            public com.didi.sdk.push.LogUploadHandler call() throws Exception {
                return new com.didi.sdk.push.LogUploadHandler();
            }
        });
        // LogUploadHandler is registered a second time, now under LogupBindListener. It goes into
        // a new set for that service and stays in the LogEventListener set as well. Its
        // sInstantiators entry is overwritten with this Callable. Both Callables call the same
        // constructor, so newProvider(LogUploadHandler.class) behaves the same whichever was
        // written last.
        register(com.didi.sdk.push.proxy.LogupBindListener.class ,com.didi.sdk.push.LogUploadHandler.class , new java.util.concurrent.Callable<com.didi.sdk.push.LogUploadHandler>(){
            public com.didi.sdk.push.LogUploadHandler call() throws Exception {
                return new com.didi.sdk.push.LogUploadHandler();
            }
        });
        register(com.didi.sdk.safety.NumProtectionGenerator.class ,com.didi.es.impl.NumProtectionGeneratorImpl.class , new java.util.concurrent.Callable<com.didi.es.impl.NumProtectionGeneratorImpl>(){
            public com.didi.es.impl.NumProtectionGeneratorImpl call() throws Exception {
                return new com.didi.es.impl.NumProtectionGeneratorImpl();
            }
        });
        register(com.didi.sdk.safety.SafetyDataGenerator.class ,com.didi.es.biz.common.safeguard.SafetyDataGeneratorImpl.class , new java.util.concurrent.Callable<com.didi.es.biz.common.safeguard.SafetyDataGeneratorImpl>(){
            public com.didi.es.biz.common.safeguard.SafetyDataGeneratorImpl call() throws Exception {
                return new com.didi.es.biz.common.safeguard.SafetyDataGeneratorImpl();
            }
        });
        // Five login service types follow, each with exactly one provider under its own key. get
        // on any of them returns a one-element set.
        register(com.didi.unifylogin.api.LoginActions.class ,com.didi.unifylogin.api.LoginActionsImpl.class , new java.util.concurrent.Callable<com.didi.unifylogin.api.LoginActionsImpl>(){
            public com.didi.unifylogin.api.LoginActionsImpl call() throws Exception {
                return new com.didi.unifylogin.api.LoginActionsImpl();
            }
        });
        register(com.didi.unifylogin.api.LoginSwitches.class ,com.didi.unifylogin.api.LoginSwitchesImpl.class , new java.util.concurrent.Callable<com.didi.unifylogin.api.LoginSwitchesImpl>(){
            public com.didi.unifylogin.api.LoginSwitchesImpl call() throws Exception {
                return new com.didi.unifylogin.api.LoginSwitchesImpl();
            }
        });
        register(com.didi.unifylogin.api.LoginStarter.class ,com.didi.unifylogin.api.LoginStarterImpl.class , new java.util.concurrent.Callable<com.didi.unifylogin.api.LoginStarterImpl>(){
            public com.didi.unifylogin.api.LoginStarterImpl call() throws Exception {
                return new com.didi.unifylogin.api.LoginStarterImpl();
            }
        });
        register(com.didi.unifylogin.api.LoginListenerRegistry.class ,com.didi.unifylogin.api.LoginListenerRegistryImpl.class , new java.util.concurrent.Callable<com.didi.unifylogin.api.LoginListenerRegistryImpl>(){
            public com.didi.unifylogin.api.LoginListenerRegistryImpl call() throws Exception {
                return new com.didi.unifylogin.api.LoginListenerRegistryImpl();
            }
        });
        register(com.didi.unifylogin.api.UserInfoProvider.class ,com.didi.unifylogin.api.LoginStoreApiImpl.class , new java.util.concurrent.Callable<com.didi.unifylogin.api.LoginStoreApiImpl>(){
            public com.didi.unifylogin.api.LoginStoreApiImpl call() throws Exception {
                return new com.didi.unifylogin.api.LoginStoreApiImpl();
            }
        });
        // RpcClientFactory has a single provider.
        register(com.didichuxing.foundation.rpc.RpcClientFactory.class ,com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory.class , new java.util.concurrent.Callable<com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory>(){
            public com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory call() throws Exception {
                return new com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory();
            }
        });
        // Eight RpcInterceptor providers follow, from AuthInterceptor through SignInterceptor.
        // Code that iterates get(RpcInterceptor.class) sees them in exactly this order, so
        // reordering these calls reorders that iteration.
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class ,com.didi.security.wireless.adapter.AuthInterceptor.class , new java.util.concurrent.Callable<com.didi.security.wireless.adapter.AuthInterceptor>(){
            public com.didi.security.wireless.adapter.AuthInterceptor call() throws Exception {
                return new com.didi.security.wireless.adapter.AuthInterceptor();
            }
        });
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class ,com.didi.es.biz.common.home.network.HkInterceptor.class , new java.util.concurrent.Callable<com.didi.es.biz.common.home.network.HkInterceptor>(){
            public com.didi.es.biz.common.home.network.HkInterceptor call() throws Exception {
                return new com.didi.es.biz.common.home.network.HkInterceptor();
            }
        });
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class ,com.didi.es.psngr.esbase.network.BackgroundInterceptor.class , new java.util.concurrent.Callable<com.didi.es.psngr.esbase.network.BackgroundInterceptor>(){
            public com.didi.es.psngr.esbase.network.BackgroundInterceptor call() throws Exception {
                return new com.didi.es.psngr.esbase.network.BackgroundInterceptor();
            }
        });
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class ,com.didi.es.psngr.esbase.http.biz.rpchttp.interceptor.HeadInterceptor.class , new java.util.concurrent.Callable<com.didi.es.psngr.esbase.http.biz.rpchttp.interceptor.HeadInterceptor>(){
            public com.didi.es.psngr.esbase.http.biz.rpchttp.interceptor.HeadInterceptor call() throws Exception {
                return new com.didi.es.psngr.esbase.http.biz.rpchttp.interceptor.HeadInterceptor();
            }
        });
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class ,com.didi.es.psngr.esbase.http.biz.rpchttp.interceptor.LogInterceptor.class , new java.util.concurrent.Callable<com.didi.es.psngr.esbase.http.biz.rpchttp.interceptor.LogInterceptor>(){
            public com.didi.es.psngr.esbase.http.biz.rpchttp.interceptor.LogInterceptor call() throws Exception {
                return new com.didi.es.psngr.esbase.http.biz.rpchttp.interceptor.LogInterceptor();
            }
        });
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class ,com.didi.unifylogin.base.net.LoginNetInterceptor.class , new java.util.concurrent.Callable<com.didi.unifylogin.base.net.LoginNetInterceptor>(){
            public com.didi.unifylogin.base.net.LoginNetInterceptor call() throws Exception {
                return new com.didi.unifylogin.base.net.LoginNetInterceptor();
            }
        });
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class ,com.didichuxing.security.challenge.DiChallengeInterceptor.class , new java.util.concurrent.Callable<com.didichuxing.security.challenge.DiChallengeInterceptor>(){
            public com.didichuxing.security.challenge.DiChallengeInterceptor call() throws Exception {
                return new com.didichuxing.security.challenge.DiChallengeInterceptor();
            }
        });
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class ,com.didi.security.wireless.adapter.SignInterceptor.class , new java.util.concurrent.Callable<com.didi.security.wireless.adapter.SignInterceptor>(){
            public com.didi.security.wireless.adapter.SignInterceptor call() throws Exception {
                return new com.didi.security.wireless.adapter.SignInterceptor();
            }
        });
        // Converter gets two providers, with HttpClientConverter first.
        register(com.didichuxing.foundation.util.Converter.class ,com.didichuxing.foundation.net.rpc.http.HttpClientConverter.class , new java.util.concurrent.Callable<com.didichuxing.foundation.net.rpc.http.HttpClientConverter>(){
            public com.didichuxing.foundation.net.rpc.http.HttpClientConverter call() throws Exception {
                return new com.didichuxing.foundation.net.rpc.http.HttpClientConverter();
            }
        });
        register(com.didichuxing.foundation.util.Converter.class ,com.didichuxing.foundation.net.rpc.http.InterceptorConverter.class , new java.util.concurrent.Callable<com.didichuxing.foundation.net.rpc.http.InterceptorConverter>(){
            public com.didichuxing.foundation.net.rpc.http.InterceptorConverter call() throws Exception {
                return new com.didichuxing.foundation.net.rpc.http.InterceptorConverter();
            }
        });
        register(com.didichuxing.swarm.toolkit.OmegaService.class ,com.didi.sdk.app.swarm.OmegaServiceImpl.class , new java.util.concurrent.Callable<com.didi.sdk.app.swarm.OmegaServiceImpl>(){
            public com.didi.sdk.app.swarm.OmegaServiceImpl call() throws Exception {
                return new com.didi.sdk.app.swarm.OmegaServiceImpl();
            }
        });
        // The final entry. Because the static block runs top to bottom, this service is the last
        // key in sServices order.
        register(com.didiglobal.domainservice.IDomainService.class ,com.didiglobal.domainservice.DomainServiceImpl.class , new java.util.concurrent.Callable<com.didiglobal.domainservice.DomainServiceImpl>(){
            public com.didiglobal.domainservice.DomainServiceImpl call() throws Exception {
                return new com.didiglobal.domainservice.DomainServiceImpl();
            }
        });
    }

    /**
     * This is the only constructor, and it is private, so together with abstract it keeps the
     * class from being instantiated elsewhere.
     */
    private ServiceRegistry() {
    }

    /**
     * The public way to add a pair after class initialization. Both arguments are checked for null
     * first, so a bad call fails with IllegalArgumentException before either map is touched. The
     * provider needs an accessible no-argument constructor, because the Callable built here
     * creates it reflectively. That requirement is checked only when newProvider runs, not at
     * registration.
     */
    public static synchronized <S, P extends S> void register(Class<S> service, final Class<P> provider) {
        if (service == null) {
            throw new IllegalArgumentException("service class is null");
        }
        if (provider == null) {
            throw new IllegalArgumentException("provider class is null");
        }
        // The anonymous Callable captures provider, which is why the parameter is final. Each time
        // the Callable runs, it builds a new object.
        register(service, provider, new Callable<P>() {
            @Override
            public P call() throws Exception {
                // Class.newInstance runs the no-argument constructor and rethrows whatever that
                // constructor throws, even checked exceptions. A missing or inaccessible
                // constructor shows up as InstantiationException or IllegalAccessException in the
                // caller of newProvider.
                return provider.newInstance();
            }
        });
    }

    /**
     * Shared by the static table and the public overload. It does no null checks of its own: the
     * static entries pass class literals, which are never null, and the public overload checks
     * before calling. Registering the same provider under the same service again keeps its
     * original place in the set but replaces its Callable.
     */
    private static synchronized <S, P extends S> void register(Class<S> service, Class<P> provider,
            Callable<P> instantiator) {
        Set<Class<?>> providers = sServices.get(service);
        // First provider for this service: start a new insertion-ordered set.
        if (providers == null) {
            providers = new LinkedHashSet<>();
        }
        // For a provider already in the set, add does nothing and its position is unchanged.
        providers.add(provider);
        // The put matters only when the set was just created. For an existing set it stores the
        // same object again, and since re-putting an existing LinkedHashMap key keeps its first
        // position, the service order stays as it was.
        sServices.put(service, providers);
        // Overwrites any earlier Callable for this provider, whichever service that earlier call
        // used.
        sInstantiators.put(provider, instantiator);
    }

    /**
     * Returns a read-only view of the live set, not a copy, so a provider registered later under
     * the same service also shows through a view obtained earlier. Adding or removing through the
     * view throws UnsupportedOperationException. For a service that was never registered, it
     * returns the shared immutable empty set, so callers can iterate without a null check.
     */
    public static synchronized <S> Set<Class<? extends S>> get(Class<S> service) {
        // The raw cast is needed because the map stores Set<Class<?>>. Every class under this key
        // got there through a register call whose bound P extends S tied it to this service type.
        @SuppressWarnings("unchecked")
        final Set<Class<? extends S>> providers = (Set) sServices.get(service);
        return providers == null ? Collections.<Class<? extends S>>emptySet()
                : Collections.unmodifiableSet(providers);
    }

    /**
     * Package-private, so only code in this package can build providers. The argument should be a
     * class taken from a set returned by get. For a class with no Callable, the map lookup yields
     * null and the call throws NullPointerException. Each call returns a new object. The
     * constructor runs while the class lock is held, so a slow constructor delays every other
     * register, get and newProvider call in the meantime.
     */
    static synchronized <S> S newProvider(Class<? extends S> provider) throws Exception {
        // The unchecked cast matches how entries were stored: the Callable for a provider class
        // returns an instance of that class, which is an S whenever the class came from get(S).
        @SuppressWarnings("unchecked")
        final Callable<S> instantiator = (Callable<S>) sInstantiators.get(provider);
        return instantiator.call();
    }
}
