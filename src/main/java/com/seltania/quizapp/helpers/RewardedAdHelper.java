/*
 * Wraps the Mobile Ads rewarded video. Making an instance registers it as the ad's listener and
 * starts the first load. showAd plays the loaded video, and each close requests a new one. The
 * rewarded flag links an onRewarded callback to the close that follows it. This is how the screen
 * learns whether the user closed the video without earning the reward.
 */
package com.seltania.quizapp.helpers;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.seltania.quizapp.R;
import com.seltania.quizapp.interfaces.RewardedAdListener;

/**
 * Keeps a rewarded video loaded and passes its reward, or its closing without one, on to the
 * screen.
 */
public class RewardedAdHelper implements RewardedVideoAdListener {

    private final Context context;
    private final RewardedAdListener listener;
    private final RewardedVideoAd rewardedVideoAd;
    private boolean rewarded;

    private RewardedAdHelper(Context context, RewardedAdListener listener) {
        this.context = context;
        this.listener = listener;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        // Loading starts at construction, so isAdLoaded can be false just after newInstance, until
        // the SDK finishes the load.
        loadAd();
    }

    public static RewardedAdHelper newInstance(Context context, RewardedAdListener listener) {
        return new RewardedAdHelper(context, listener);
    }

    private void loadAd() {
        rewardedVideoAd.loadAd(context.getString(R.string.rewarded_ad_id), new AdRequest.Builder().build());
    }

    /**
     * showAd does not check this itself, so callers use it to tell whether a video is ready.
     */
    public boolean isAdLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    public void showAd() {
        rewardedVideoAd.show();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Set before the close callback arrives, so onRewardedVideoAdClosed knows not to report a
        // cancellation.
        rewarded = true;
        listener.onRewarded(rewardItem);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A close with no onRewarded before it means the video was given up before its reward.
        if (!rewarded) {
            listener.onRewardCancelled();
        }
        // Cleared so the next viewing starts unrewarded. Then a new ad is requested for the
        // following showAd.
        rewarded = false;
        loadAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
