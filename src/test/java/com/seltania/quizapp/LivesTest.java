/*
 * Drives the lives flow through the home and quiz screens, writing and reading the count directly
 * in the QUIZ_PREFERENCES shared preferences under LIVES. Rewards are delivered by calling the
 * screen's own rewarded ad helper, fetched by reflection. The banner fallback is triggered through
 * the AdView's listener and timed by idling the paused main looper. A last test checks the
 * drawer's rate, share and contact entries by the intents they start.
 */
package com.seltania.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.material.navigation.NavigationView;
import com.seltania.quizapp.helpers.RewardedAdHelper;
import com.seltania.quizapp.models.FinalCategory;
import com.seltania.quizapp.ui.MainActivity;
import com.seltania.quizapp.ui.QuizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LivesTest extends ContentServerTest {

    /**
     * Passed to onRewarded; the tests judge a reward by the stored count afterwards, 150 from 0
     * and 300 from 200, not by this item's amount of 1.
     */
    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public String getType() {
            return "lives";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    };

    private static void setLives(int lives) {
        // commit() writes synchronously, so the value is in place before the next screen is built
        // and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("QUIZ_PREFERENCES", Context.MODE_PRIVATE)
                .edit().putInt("LIVES", lives).commit();
    }

    private static int lives() {
        // -1 marks a missing key, so an assert fails plainly if nothing was ever stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("QUIZ_PREFERENCES", Context.MODE_PRIVATE)
                .getInt("LIVES", -1);
    }

    private static String dialogTitle() {
        // Only the most recent dialog is read; an earlier one still open is not seen.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitleTv)).getText().toString();
    }

    /** The rewarded ad helper a screen made, which the ad network calls back. */
    private static RewardedAdHelper rewardedAdHelper(Activity activity) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field must be declared
        // directly on the screen's class; one inherited from a superclass throws
        // NoSuchFieldException.
        Field field = activity.getClass().getDeclaredField("rewardedAdHelper");
        field.setAccessible(true);
        return (RewardedAdHelper) field.get(activity);
    }

    /** Opens home with no lives and taps the quick quiz. */
    private ActivityController<MainActivity> tapQuizWithNoLives() throws Exception {
        setLives(0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Home list item 1 is the Practice section; tapping its first category with 0 lives shows
        // a dialog instead of starting the quiz.
        itemAt(itemAt(homeList(controller.get()), 1).findViewById(R.id.sectionCategoriesRv), 0).performClick();
        return controller;
    }

    @Test
    public void noLivesAsksForAVideoAndTheRewardOpensTheQuiz() throws Exception {
        ActivityController<MainActivity> controller = tapQuizWithNoLives();
        assertEquals("No Lives", dialogTitle());
        // No quiz may have started while lives are 0.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());

        controller.pause().resume();
        // The reward both stores 150 lives and starts the quiz that was tapped, so the pending
        // quiz is kept across the dialog.
        rewardedAdHelper(controller.get()).onRewarded(REWARD);
        assertEquals(150, lives());
        assertEquals(QuizActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerFallbackGivesLivesAfterFifteenSecondsAndCloseReplaysTheQuiz() throws Exception {
        ActivityController<MainActivity> controller = tapQuizWithNoLives();
        MainActivity activity = controller.get();
        // The positive action of the no-lives dialog starts the ad attempt; the banner's failure
        // then switches to the image banner.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertPositiveTv).performClick();
        AdView adView = activity.findViewById(R.id.adView);
        // The listener is called directly with a load error code, so the fallback runs without any
        // network.
        adView.getAdListener().onAdFailedToLoad(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerImageAdIv).getVisibility());
        // The paused main looper runs delayed tasks only when idled; 14 seconds are still short of
        // the reward, which lands by 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(0, lives());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(150, lives());
        // Closing the banner after the reward starts the quiz that was tapped with no lives.
        activity.findViewById(R.id.closeBannerRewardIv).performClick();
        assertEquals(QuizActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back from the quiz, then back again leaves home instead of replaying the quiz.
        controller.pause().resume();
        // After returning, back finishes home and starts nothing, so the pending quiz is cleared
        // once replayed.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void quizOffersLivesBelowTheCapAndARewardStopsAtIt() throws Exception {
        // 200 is below the cap, so the lives icon offers a video; one reward raises the count to
        // 300 in storage and in the quiz's lives label.
        setLives(200);
        FinalCategory quickQuiz = new FinalCategory("3", "Quick Quiz", "mcqs", "quick_quiz.json", "english_grammar/quizzes/mcqs/");
        QuizActivity quiz = startQuiz(quickQuiz);
        quiz.findViewById(R.id.livesIv).performClick();
        assertEquals("Lives", dialogTitle());

        rewardedAdHelper(quiz).onRewarded(REWARD);
        assertEquals(300, lives());
        assertEquals("300", ((TextView) quiz.findViewById(R.id.quizLivesTv)).getText().toString());
        quiz.findViewById(R.id.livesIv).performClick();
        // At 300 the same icon shows the full-lives dialog instead of an offer.
        assertEquals("All Lives Available", dialogTitle());
    }

    @Test
    public void drawerLinksStartTheirIntents() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.navogattionDrawer);
        // Rate app starts an intent whose data is the store listing for the package id shown.
        drawer.getMenu().performIdentifierAction(R.id.rateApp, 0);
        assertEquals("http://play.google.com/store/apps/details?id=com.example.englishmcqs",
                shadowOf(activity).getNextStartedActivity().getDataString());

        drawer.getMenu().performIdentifierAction(R.id.shareApp, 0);
        // Share starts a chooser; the share text sits in the intent wrapped under EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("you must try it out too"));

        drawer.getMenu().performIdentifierAction(R.id.contactus, 0);
        // With no activity for message/rfc822 sends, contact only shows a toast.
        assertEquals("There are no email clients installed", ShadowToast.getTextOfLatestToast());
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "Compose";
        // Once one resolver for that type is registered, contact starts a chooser whose inner
        // intent carries the feedback address first in EXTRA_EMAIL.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mail);
        drawer.getMenu().performIdentifierAction(R.id.contactus, 0);
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@quizmaker.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
