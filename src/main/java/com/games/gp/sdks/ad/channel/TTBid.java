/*
 * Adapts the TTAdSdk advertising SDK to the bidding framework as a single shared BaseBid instance.
 * doInitSDK configures and starts the SDK, and its success callback creates the shared mTTAdNative
 * loader, so no load may run before init succeeds. loadAd routes each BiddingItem by PushType to a
 * format-specific loader, which reports through sendLoadResult and keeps the loaded ad object in
 * Redis under the item's appUnit. showAd routes the same item to a matching show method, which
 * reads that object back, so a load for a unit must finish before its show. Banner views and their
 * status live in BannerManager, and splash and feed ads are shown by starting separate activities
 * with the item passed in the intent.
 */
package com.games.gp.sdks.ad.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.newad.BannerManager;
import com.games.gp.sdks.newad.BaseBid;
import com.games.gp.sdks.newad.BiddingItem;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TTBid extends BaseBid {

    /**
     * Created eagerly when the class loads, so getInstance hands every caller the same adapter and
     * the same mTTAdNative.
     */
    private static TTBid Instance = new TTBid();

    public static TTBid getInstance() {
        return Instance;
    }

    @Override
    public void doInitSDK(String appid, String appKey, String GDPR) {
        Logger.i("doInitSDK 1111" + appid + "," + appKey);
        TTAdSdk.init(AdAPIV2.getActivity(), new TTAdConfig.Builder()
                .appId(appid)//appid
                .titleBarTheme(1)//落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false)
                .directDownloadNetworkType(4)//允许直接下载的网络状态
                .supportMultiProcess(false)   //是否支持多进程
                .build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // The native loader is assigned before sendInitResult(true), so code that reacts
                // to the init result can start loading at once and find mTTAdNative set.
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(AdAPIV2.getActivity());
                sendInitResult(true);
            }

            @Override
            public void fail(int code, String msg) {
                Logger.i("initfail " + code + "," + msg);
                sendInitResult(false);
            }
        });
    }

    @Override
    public boolean hasType(PushType type) {
        switch (type) {
            case AD:
            case Video:
            case OpenAD:
            case NativeTemplate:
            case InformationFlow:
            case Banner:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void loadAd(BiddingItem biddingItem) {
        switch (biddingItem.type) {
            case AD:
                loadScream(biddingItem);
                break;
            case Video:
                loadVideo(biddingItem);
                break;
            case OpenAD:
                loadOpenAd(biddingItem);
                break;
            case NativeTemplate:
                loadNativeTemplate(biddingItem);
                break;
            case InformationFlow:
                loadInformationFlow(biddingItem);
                break;
            case Banner:
                loadBanner(biddingItem);
                break;
        }
    }

    /**
     * Written only in the init success callback and shared by every loader below; a loader called
     * before that callback finds it null.
     */
    private TTAdNative mTTAdNative;

    /**
     * Loads a full-screen video for the unit id and, on success, caches it for showScream, whose
     * interaction listener is attached only at show time.
     */
    private void loadScream(final BiddingItem ad) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad.appUnit)
                .setSupportDeepLink(true)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {


            @Override
            public void onError(int code, String message) {
                sendLoadResult(false, code, message, ad);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Logger.i("onFullScreenVideoAdLoad  1111 ");
                // A null ad ends the callback with no load result sent at all.
                if (ttFullScreenVideoAd == null) {
                    return;
                }

                // The success is reported before the ad is stored, so anything that reads the
                // cache synchronously inside sendLoadResult would still see the old value for this
                // unit.
                sendLoadResult(true, 0, "", ad);
                Logger.i("onFullScreenVideoAdLoad ");
                Redis.setKey(ad.appUnit, ttFullScreenVideoAd);
            }

            @Override
            public void onFullScreenVideoCached() {
                Logger.i("onFullScreenVideoCached  1111 ");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
                Logger.i("onFullScreenVideoCached  2222 ");

            }
        });
    }

    /**
     * Requests one 320x50 express banner. Every failure path also marks the unit's banner status
     * false in BannerManager, so showBanner sees no usable banner.
     */
    private void loadBanner(final BiddingItem ad) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad.appUnit)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 50)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                sendLoadResult(false, code, message, ad);
                BannerManager.setBannerStatus(ad.appUnit, false);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    sendLoadResult(false, 0, "banner no fill", ad);
                    BannerManager.setBannerStatus(ad.appUnit, false);
                    return;
                }
                // Only the first ad is used; setAdCount(1) asks for a single one.
                TTNativeExpressAd mTTAd = ads.get(0);
                // A load success is reported here, and the render callbacks below report a second
                // result for the same item once rendering finishes or fails.
                sendLoadResult(true, 0, "", ad);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        sendLoadResult(false, code, msg, ad);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        sendLoadResult(true, 0, "", ad);
                        BannerManager.setBannerStatus(ad.appUnit, true);
                        BannerManager.setBannerView(ad.appUnit, view);
                    }
                });
                //dislike设置
                mTTAd.setDislikeCallback(TTBid.getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        //用户选择不喜欢原因后，移除广告展示
                        BannerManager.hideBanner();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
                // Rendering is asynchronous; the banner view becomes available only through
                // onRenderSuccess.
                mTTAd.render();
            }
        });
    }

    /**
     * Loads a rewarded video in portrait (1) or landscape (2) depending on Utils.islandspace, and
     * attaches all playback listeners now, at load time, so they capture this BiddingItem.
     */
    private void loadVideo(final BiddingItem ad) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad.appUnit)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("user123")//用户id
                .setOrientation(Utils.islandspace(AdAPIV2.getActivity()) ? 2 : 1)//设置横竖屏
                .setMediaExtra("media_extra") //用户透传的extra
                .build();
        // Shared by this load's playback callbacks so that at most one failed play result is sent.
        // getAndSet(true) returns the previous value: a video error sends false and sets the flag,
        // and a later skip then sees true and returns silently.
        final AtomicBoolean playErr = new AtomicBoolean(false);
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                sendLoadResult(false, code, message, ad);
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad1) {
                Logger.i("onRewardVideoAdLoad");
                // Reports success with code 1, whereas the full-screen and banner loaders report
                // 0.
                sendLoadResult(true, 1, "", ad);
                ad1.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logger.i("rewardVideoAd show");
                        sendDisplayEvent(ad);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.i("onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Logger.i("onAdClose");
                        sendCloseEvent(ad);
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.i("onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Logger.i("onVideoError");
                        // The first failure wins; later failures for the same load are dropped.
                        if (playErr.getAndSet(true)) {
                            return;
                        }
                        sendPlayResult(false, "onVideoError", ad);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Logger.i("onRewardVerify" + rewardVerify);
                        // A verified reward sends success without checking or setting playErr, so
                        // it is sent even after an earlier failure was reported.
                        if (rewardVerify) {
                            sendPlayResult(true, "", ad);
                        } else {
                            if (playErr.getAndSet(true)) {
                                return;
                            }
                            sendPlayResult(false, errorCode + "___" + errorMsg, ad);
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                        Logger.i("onRewardArrived" + b);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.i("onSkippedVideo");
                        if (playErr.getAndSet(true)) {
                            return;
                        }
                        sendPlayResult(false, "onSkippedVideo", ad);
                    }
                });
                //设置下载监听
                ad1.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {


                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {


                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }

                    @Override
                    public void onIdle() {

                    }
                });
                // Stored after both listeners are attached, so showVideo only needs to call
                // showRewardVideoAd.
                Redis.setKey(ad.appUnit, ad1);
            }

            @Override
            public void onRewardVideoCached() {
                Logger.i("onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Logger.i("onRewardVideoCached 1111");
            }
        });
    }

    /**
     * Splash ads are shown as soon as they render instead of waiting for showAd; the load result
     * comes from the render or load-fail callbacks.
     */
    private void loadOpenAd(final BiddingItem ad) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad.appUnit)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // 4000 is the load timeout handed to the SDK, in milliseconds. A load failure or the
        // render callbacks below send the load result.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad1) {
                if (ad1 == null) {
                    sendLoadResult(false, 0, "开屏广告ad为null", ad);
                    return;
                }
                sendLoadResult(true, 1, "", ad);
                Redis.setKey(ad.appUnit, ad1);
                showOpenAd(ad);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad1, CSJAdError error) {
                sendLoadResult(false, error.getCode(), error.getMsg(), ad);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad1) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                sendLoadResult(false, error.getCode(), error.getMsg(), ad);
            }
        }, 4000);
    }

    /**
     * Preloads one 450x300 express ad and caches it unrendered; rendering and display happen later
     * in showNativeTemplate.
     */
    private void loadNativeTemplate(final BiddingItem ad) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad.appUnit)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(450, 300)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.i("initNativeAd onError =" + message);
                sendLoadResult(false, code, message, ad);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is treated as no fill.
                if (ads == null || ads.size() == 0) {
                    sendLoadResult(false, 0, "native no fill", ad);
                    return;
                }
                sendLoadResult(true, 0, "", ad);
                Logger.i("onNativeExpressAdLoad ");
                TTNativeExpressAd mTTAd = ads.get(0);
                Redis.setKey(ad.appUnit, mTTAd);


            }
        });
    }

    /**
     * Loads one feed ad and caches it for the feed activity started by showInformationFlow.
     */
    private void loadInformationFlow(final BiddingItem ad) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad.appUnit)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        // 获取广告对象
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {


            @Override
            public void onError(int code, String msg) {
                sendLoadResult(false, code, msg, ad);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list == null || list.size() == 0) {
                    sendLoadResult(false, 0, "feed no fill", ad);
                    return;
                }
                TTFeedAd feedAd = list.get(0);
                // Storing before reporting means a show started from inside the success callback
                // can already read the cached feed ad.
                Redis.setKey(ad.appUnit, feedAd);
                sendLoadResult(true, 1, "", ad);
            }
        });
    }

    @Override
    public void showAd(BiddingItem ad) {
        switch (ad.type) {
            case AD:
                showScream(ad);
                break;
            case Video:
                showVideo(ad);
                break;
            case OpenAD:
                showOpenAd(ad);
                break;
            case NativeTemplate:
                showNativeTemplate(ad);
                break;
            case InformationFlow:
                showInformationFlow(ad);
                break;
            case Banner:
                showBanner(ad);
                break;
        }
    }

    private void showScream(final BiddingItem ad) {
        // The cast relies on this unit id having been loaded as a full-screen video; an object of
        // another type under the same key would throw ClassCastException.
        final TTFullScreenVideoAd mTTAd = (TTFullScreenVideoAd) Redis.getKey(ad.appUnit);
        if (mTTAd == null) {
            Logger.i("mTTAd is null");
            // A missing cache entry is reported as a failed play with the message "cache error".
            sendPlayResult(false, "cache error", ad);
            return;
        }
        mTTAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            // The listener is set before showFullScreenVideoAd so no show or close event is
            // missed.
            @Override
            public void onAdShow() {
                Logger.i("onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.i("onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                Logger.i("onAdClose");
                sendCloseEvent(ad);
            }

            @Override
            public void onVideoComplete() {
                Logger.i("onVideoComplete");
                sendPlayResult(true, "", ad);
            }

            @Override
            public void onSkippedVideo() {
                Logger.i("onSkippedVideo");
            }
        });
        mTTAd.showFullScreenVideoAd(getActivity());
    }

    private void showVideo(final BiddingItem ad) {
        // All playback reporting for the rewarded video comes from the listeners attached in
        // loadVideo.
        final TTRewardVideoAd mTTadvideo = (TTRewardVideoAd) Redis.getKey(ad.appUnit);

        if (mTTadvideo != null) {
            mTTadvideo.showRewardVideoAd(AdAPIV2.getActivity());
        } else {
            Logger.i("视频没有准备好");
            sendPlayResult(false, "cache error", ad);
        }
    }

    private void showOpenAd(final BiddingItem ad) {
        // A missing splash object returns quietly, with no play result sent.
        final CSJSplashAd mttsplashobj = (CSJSplashAd) Redis.getKey(ad.appUnit);
        if (mttsplashobj == null) {
            return;
        }
        // The splash is shown by a separate activity that receives the BiddingItem as an extra, so
        // BiddingItem must be a Serializable or Parcelable type for putExtra to accept it.
        Intent intent = new Intent(AdAPIV2.getActivity(), TTSplashActivity.class);
        // The revert value travels as its own string extra and is cleared on the item while the
        // item goes into the intent, then put back so a later show finds it. A null revert
        // before this line throws here.
        JSONObject revert = ad.revert;
        String temprevert = ad.revert.toString();
        ad.revert = null;
        intent.putExtra("revert", temprevert);
        intent.putExtra("ad_item", ad);
        AdAPIV2.getActivity().startActivity(intent);
        // Restoring revert after startActivity keeps the caller's item unchanged once the intent
        // has been built.
        ad.revert = revert;
    }

    /**
     * Renders the cached express ad on demand and shows it as an interaction ad once rendering
     * succeeds; the play result follows either onAdShow (success) or onRenderFail (failure).
     */
    private void showNativeTemplate(final BiddingItem ad) {
        final TTNativeExpressAd mTTAd = (TTNativeExpressAd) Redis.getKey(ad.appUnit);
        if (mTTAd == null) {
            Logger.i("mTTAd is null");
            sendPlayResult(false, "cache error", ad);
            return;
        }
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.i("onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.i("onAdShow");
                sendPlayResult(true, "", ad);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                sendPlayResult(false, msg, ad);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.i("onRenderSuccess width=" + width + ",height=" + height);
                // Display waits for onRenderSuccess, because the ad can be shown only after it has
                // rendered.
                mTTAd.showInteractionExpressAd(getActivity());
            }
        });
        mTTAd.render();
    }

    private void showInformationFlow(final BiddingItem ad) {
        // Unlike the other show paths, no cache lookup happens here; the feed activity is started
        // with the item however the load went.
        Intent intent = new Intent(AdAPIV2.getActivity(), TTNativeExpressActivity.class);
        // Same rule as the splash path: revert must be non-null, is sent as a string extra, and is
        // cleared on the caller's item while the item is attached.
        JSONObject revert = ad.revert;
        String temprevert = ad.revert.toString();
        ad.revert = null;
        intent.putExtra("revert", temprevert);
        intent.putExtra("ad_item", ad);
        AdAPIV2.getActivity().startActivity(intent);
        ad.revert = revert;
    }

    private ViewGroup container;
    private View mConfirmView;

    private void showBanner(final BiddingItem ad) {
        // Clears the current banner for ChannelType.toutiao before a new one is attached.
        resetBanner(ChannelType.toutiao);
        View bannerview = BannerManager.getBannerView(ad.appUnit);
        if (bannerview == null) {
            // If no rendered view exists yet, a fresh load is started and the lookup is tried once
            // more right away.
            loadBanner(ad);
            bannerview = BannerManager.getBannerView(ad.appUnit);
        }
        // loading is asynchronous, so the view may still be missing here
        if (bannerview != null && bannerview.getParent() == null) {
            // Attaching only a view with no parent avoids adding one view to two parents, which
            // Android rejects with IllegalStateException.
            BannerManager.addBannerView(bannerview, ad);
            bannerview.requestFocus();
        }
        // Runs whether or not a view was attached in this call.
        configBanner(ad);
    }
}
