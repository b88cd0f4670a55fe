/*
 * Tells a screen whether a rewarded video ended with its reward or was closed without it.
 */
package com.seltania.quizapp.interfaces;

import com.google.android.gms.ads.reward.RewardItem;

public interface RewardedAdListener {
    void onRewarded(RewardItem rewardItem);

    void onRewardCancelled();
}
