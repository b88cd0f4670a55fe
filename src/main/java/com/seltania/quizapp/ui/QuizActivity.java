/*
 * Runs one quiz category from start to results: it downloads the category's question file, parses
 * it into Quiz objects, and shows them in a ViewPager through QuizAdapter. Answers, hints,
 * bookmarks, reports and page changes come back from the adapter through the OptionsClickListener
 * callbacks. The activity keeps a per-category QuizProgress row in Room, a session QuizResult, and
 * a lives count in shared preferences. Time-bound categories also run a per-question countdown
 * that is paused, resumed and restarted as dialogs, ads and lifecycle events come and go. When
 * lives run out or the heart icon is tapped, a rewarded video or a banner/image fallback refills
 * lives up to a cap.
 */
package com.seltania.quizapp.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltania.quizapp.R;
import com.seltania.quizapp.adapters.QuizAdapter;
import com.seltania.quizapp.helpers.Constants;
import com.seltania.quizapp.helpers.CountDownTimer;
import com.seltania.quizapp.helpers.QuizApp;
import com.seltania.quizapp.helpers.RewardedAdHelper;
import com.seltania.quizapp.helpers.Toolbar;
import com.seltania.quizapp.interfaces.OptionItemListener;
import com.seltania.quizapp.interfaces.OptionsClickListener;
import com.seltania.quizapp.interfaces.RewardedAdListener;
import com.seltania.quizapp.models.FinalCategory;
import com.seltania.quizapp.models.Quiz;
import com.seltania.quizapp.models.QuizProgress;
import com.seltania.quizapp.models.QuizResult;
import com.seltania.quizapp.models.SavedQuestion;
import com.seltania.quizapp.models.room.QuizDao;
import com.seltania.quizapp.models.room.QuizDatabase;
import com.seltania.quizapp.services.Result;
import com.seltania.quizapp.services.ServicesFactory;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Both host and listener: ServicesFactory reports the question download through Result,
 * QuizAdapter calls back through OptionsClickListener, and RewardedAdHelper calls back through
 * RewardedAdListener.
 */
public class QuizActivity extends AppCompatActivity implements
        Result,
        OptionsClickListener,
        ViewPager.OnPageChangeListener,
        AdapterView.OnItemSelectedListener,
        View.OnClickListener,
        RewardedAdListener
{
    /**
     * Progress row for this category, keyed by category URL plus file name. initView replaces this
     * fresh instance with the stored row when one exists, and every answer or page change writes
     * it back through quizDao.
     */
    private QuizProgress quizProgress = new QuizProgress();
    private ViewPager quizVp;
    private TextView quizTimerTv, quizLivesTv;
    private ImageView pauseIv, livesIv, closeBannerRewardIv, bannerImageAdIv;
    /**
     * Minutes per question as a string, set by the timer picker dialog. startTimer parses it with
     * Integer.parseInt, so it must hold a whole number when the timer starts.
     */
    private String perQuestionTime;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private QuizAdapter adapter;
    private CountDownTimer countDownTimer;
    /**
     * Remaining milliseconds of the current question's countdown, refreshed on every tick.
     */
    private long mTimeLeftInMillis;
    private View no_internet_li;
    private List<Quiz> quizList;
    private FinalCategory finalCategory;
    /**
     * Toggled by the pause icon. While true, onPageSelected does not restart the timer for the new
     * page.
     */
    private boolean paused;
    private boolean hintShown;
    /**
     * Current lives, mirrored in shared preferences under "LIVES". Every reward path caps it at
     * Constants.defaultLives.
     */
    private int lives;
    private ShimmerFrameLayout loadingView;
    private OptionItemListener optionItem3Listener;
    private ConstraintLayout quizCl, adCl;
    private Toolbar.Builder toolbarBuilder;
    private QuizDao quizDao;
    /**
     * ViewPager indices of questions already answered, right or wrong. onChangedQuestion uses it
     * to lock the options when the user returns to one of them. Duplicates are harmless because it
     * is only scanned for membership.
     */
    private ArrayList<Integer> hasAnswered = new ArrayList<>();
    /**
     * Session counts handed to ResultsActivity. Unlike quizProgress, it is never persisted or
     * reset here.
     */
    private QuizResult quizResult = new QuizResult();
    private CardView quizTimerCv;
    private AdView adView;
    /**
     * False while the banner reward screen is counting down, so back presses are ignored until the
     * reward is granted.
     */
    private boolean enableback = true;
    /**
     * True after a banner reward has been granted and its ad screen is still shown. Back or the
     * close icon then returns to the quiz instead of asking to quit.
     */
    private boolean bannerRewardRunning=false;
    /**
     * When set, the next onResume grants capped lives and clears the flag.
     */
    private boolean browserAd=false;
    //admob
    private InterstitialAd mInterstitialAd;
    //google analytics
    private Tracker mTracker;
    /**
     * Wraps the rewarded video. isAdLoaded decides between showing the video and falling back to
     * the banner flow in showDialog.
     */
    private RewardedAdHelper rewardedAdHelper;

    /**
     * Builds the launch intent with the category as a parcelable extra under "dataPassKey", the
     * same key onCreate reads back.
     */
    public static Intent newInstance(Context context, FinalCategory finalCategory) {
        Intent intent = new Intent(context, QuizActivity.class);
        intent.putExtra("dataPassKey", finalCategory);
        return intent;
    }

    /**
     * The category must be read from the intent before initView, because initView uses its URL and
     * file to look up saved progress. The download starts last, with request code 3, so that the
     * views its callbacks touch already exist. The result arrives in onSuccess, onFailure or
     * onEmptyResponse.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        //initializing room database
        quizDao = QuizDatabase.getInstance(QuizActivity.this).quizDao();
        finalCategory = getIntent().getParcelableExtra("dataPassKey");
        rewardedAdHelper= RewardedAdHelper.newInstance(this,this);
        initView();

        // google analytics for current screen
        mTracker = ((QuizApp) getApplication()).getDefaultTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Final Category")
                .setAction(finalCategory.getName())
                .build());

        //load questions
        ServicesFactory.newInstance(3, this)
                .getFile(finalCategory.getUrl(),finalCategory.getFile());

    }

    /**
     * Binds the views and restores per-category state. Lives come from preferences, falling back
     * to Constants.defaultLives. Progress comes from Room by the URL+file key, or a new row is
     * created with that key. It also preloads an interstitial whose close callback opens the
     * results, so finishing the quiz with a loaded interstitial shows the results only after the
     * ad is dismissed.
     */
    private void initView() {

        adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getString(R.string.banner_ad_id));
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // do nothing
            }
        });
        adView = findViewById(R.id.adView);
        hintShown = false;

        no_internet_li = findViewById(R.id.no_internet_li);
        TextView retryTV = findViewById(R.id.retryTv);
        loadingView = findViewById(R.id.loadingView);
        quizVp = findViewById(R.id.quizVp);
        // Keeps up to ten pages on each side alive, so nearby question pages keep their state
        // while swiping.
        quizVp.setOffscreenPageLimit(10);
        quizTimerTv = findViewById(R.id.quizTimerTv);
        quizLivesTv = findViewById(R.id.quizLivesTv);
        pauseIv = findViewById(R.id.pauseIv);
        livesIv = findViewById(R.id.livesIv);
        closeBannerRewardIv =findViewById(R.id.closeBannerRewardIv);
        pauseIv.setBackgroundResource(R.drawable.ic_pause);
        quizTimerCv = findViewById(R.id.quizTimerCv);
        prefs = getSharedPreferences("QUIZ_PREFERENCES", MODE_PRIVATE);
        lives = prefs.getInt("LIVES", Constants.defaultLives);
        quizLivesTv.setText("" + lives);
        bannerImageAdIv = findViewById(R.id.bannerImageAdIv);
        //getting the quiz progress if any
        if (quizDao.getById(finalCategory.getUrl()+finalCategory.getFile()) == null) {
            quizProgress.setCatId(finalCategory.getUrl()+finalCategory.getFile());
        } else {
            quizProgress = quizDao.getById(finalCategory.getUrl()+finalCategory.getFile());
        }

        livesIv.setOnClickListener(this);
        closeBannerRewardIv.setOnClickListener(this);
        retryTV.setOnClickListener(this);
        bannerImageAdIv.setOnClickListener(this);
        quizCl = findViewById(R.id.quizCl);
        adCl = findViewById(R.id.adCl);

        //initializing mobileads and interstitial ad
        MobileAds.initialize(QuizActivity.this, getString(R.string.admob_app_id));
        mInterstitialAd = new InterstitialAd(QuizActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the interstitial is the only shown route to displayResults when the ad was
        // loaded at the end of the quiz.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                displayResults();
            }
        });

    }

    /**
     * Shown once after questions load for time-bound categories. The dialog cannot be cancelled,
     * so the only way out is the confirm button, which reveals the lives and timer widgets and
     * starts the first countdown.
     */
    private void setPerQuestionTime() {
        final Dialog dialog = new Dialog(QuizActivity.this);
        dialog.setContentView(R.layout.li_alert_quiz_timer);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TextView positiveBtn = dialog.findViewById(R.id.alertPositiveTimerQuizTv);
        dialog.show();

        NumberPicker numberPicker = dialog.findViewById(R.id.timerSp);
        numberPicker.setMinValue(0);
        numberPicker.setWrapSelectorWheel(true);
        final String []values= Constants.quizTimerArray;
        // The picker indexes Constants.quizTimerArray from 0 to length-1 and shows those strings
        // in place of the numbers.
        numberPicker.setMaxValue(values.length-1);
        numberPicker.setDisplayedValues(values);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Stores the displayed string, not the index. With an array whose element 2 is
                // "3", scrolling to 2 sets three minutes.
                perQuestionTime=values[newVal];
            }
        });

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the wheel was never moved, no value-change event fires and perQuestionTime is
                // still null, so "1" (one minute) is used.
                if (perQuestionTime==null){
                    perQuestionTime="1";
                }
                quizLivesTv.setVisibility(View.VISIBLE);
                livesIv.setVisibility(View.VISIBLE);
                if (finalCategory.isTimeBound()) {
                    quizTimerCv.setVisibility(View.VISIBLE);
                }
                QuizActivity.this.startTimer();
                dialog.dismiss();

            }
        });

    }

    /**
     * The shimmer animates only when a network is up. A paused countdown continues, and a pending
     * browserAd reward is granted on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isInternetAvailable()){
            loadingView.startShimmerAnimation();
        }

        if (countDownTimer != null && finalCategory.isTimeBound()) {
            countDownTimer.resume();
        }

        if (browserAd) {
            browserAd=false;
            editor= prefs.edit();
            // Caps the refill at the maximum. When lives plus the bonus would exceed defaultLives,
            // the expression reduces to defaultLives. For example, with a cap of 10 and a bonus of
            // 3, 9 lives become 10 while 5 become 8.
            if ((lives + Constants.addLives) > Constants.defaultLives) {
                lives = lives + (Constants.defaultLives - lives);
            } else {
                lives = lives + Constants.addLives;
            }
            quizLivesTv.setText(String.valueOf(lives));
            editor.putInt("LIVES",lives);
            editor.apply();
            if (countDownTimer != null && finalCategory.isTimeBound()) {
                countDownTimer.resume();
            }
            displayToast("Reward Added",getString(R.string.string_toasty_success));

        }
    }

    /**
     * Pauses the countdown so time spent outside the activity does not count against the question.
     * onResume resumes it.
     */
    @Override
    protected void onPause() {
        loadingView.stopShimmerAnimation();
        if (finalCategory.isTimeBound() && countDownTimer!=null) {
            countDownTimer.pause();
        }
        super.onPause();
    }

    /**
     * Shows the quiz dialog alert
     * @param message
     * @param title
     * @param positiveButtonResponse
     * @param negativeButtonResponse
     */
    private void showDialog(final String message, final String title, final String positiveButtonResponse, final String negativeButtonResponse){

        //creating the dialog
        final Dialog dialog = new Dialog(this);
        // One layout serves every dialog. The title string also decides what the positive and
        // negative buttons do, so the titles checked in the click handlers ("No Internet",
        // "Lives", "Refill Lives", "No Lives", "Paused", "Quit", the hint title) must match the
        // callers exactly.
        dialog.setContentView(R.layout.li_alertboxes);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        //setting the title of the dialog
        TextView titleTV = dialog.findViewById(R.id.alertTitleTv);
        titleTV.setText(title);

        //positive button assigning
        TextView positivebtn = dialog.findViewById(R.id.alertPositiveTv);
        //negative button assigning
        TextView negativebtn = dialog.findViewById(R.id.alertNegativeTv);

        positivebtn.setText(positiveButtonResponse);
        negativebtn.setText(negativeButtonResponse);

        //setting the message of the dialog
        TextView dialogMessage = dialog.findViewById(R.id.alertMessageTv);
        dialogMessage.setText(message);

        dialog.show();

        // The positive action is chosen by title. A lives-related title tries the rewarded video
        // first, then a loaded banner. "Paused" resumes, "Quit" finishes with RESULT_OK. The
        // dialog is dismissed at the end in every case.
        positivebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While still offline, a "No Internet" confirm reopens a fresh "No Internet"
                // dialog as a retry loop. The original dialog is still dismissed below.
                if (!isInternetAvailable() && title.equalsIgnoreCase("No Internet")) {
                     showDialog("Watch video ad to earn more lives?",
                            "No Internet",
                             getString(R.string.string_retry),
                            "Home");
                }

                else if (title.equals("Lives") || title.equalsIgnoreCase("Refill Lives") ||
                        title.equalsIgnoreCase("No Lives") || title.equalsIgnoreCase("No Internet")){
                    // This branch also receives "No Internet" dialogs, such as the one from
                    // onReportClicked, once connectivity has returned.
                    if (rewardedAdHelper.isAdLoaded()){
                        rewardedAdHelper.showAd();
                    }
                    else {
                        if (!isInternetAvailable()) {
                            showDialog("Watch video ad to earn more lives?",
                                    "No Internet",
                                    getString(R.string.string_retry),
                                    "Home");
                        } else {
                            // Fallback when no rewarded video is ready: a medium-rectangle banner
                            // is requested behind a non-cancellable progress dialog. Both the
                            // loaded and the failed outcome lead to a reward.
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                            final ProgressDialog pd = new ProgressDialog(QuizActivity.this);
                            pd.setMessage("Loading");
                            pd.show();
                            pd.setCancelable(false);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    pd.dismiss();
                                    super.onAdLoaded();
                                    // Swaps the quiz layout for the ad container and pauses the
                                    // question timer, so the user is not charged time while the ad
                                    // is on screen.
                                    quizCl.setVisibility(View.GONE);
                                    if (finalCategory.isTimeBound()) {
                                        if (countDownTimer != null) {
                                            countDownTimer.pause();
                                        }
                                    }
                                    adCl.setVisibility(View.VISIBLE);
                                    adView.setVisibility(View.VISIBLE);
                                    bannerImageAdIv.setVisibility(View.GONE);
                                    // Blocks back presses until the fixed viewing period ends.
                                    enableback = false;
                                    // One-shot timer that waits
                                    // Constants.rewardedVideoDurationMilliseconds before granting
                                    // lives. The ticks are ignored.
                                    new CountDownTimer(Constants.rewardedVideoDurationMilliseconds, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                        }

                                        @Override
                                        public void onFinish() {
                                            if ((lives + Constants.addLives) > Constants.defaultLives) {
                                                lives = lives + (Constants.defaultLives - lives);
                                            } else {
                                                lives = lives + Constants.addLives;
                                            }
                                            editor = prefs.edit();
                                            if (finalCategory.isTimeBound()) {
                                                if (countDownTimer != null) {
                                                    countDownTimer.resume();
                                                }
                                            }
                                            editor.putInt("LIVES", lives);
                                            editor.apply();
                                            // Marks the ad screen as finished but still visible.
                                            // onBackPressed and the close icon then return to the
                                            // quiz.
                                            bannerRewardRunning = true;
                                            enableback = true;
                                            quizLivesTv.setText(String.valueOf(lives));
                                            closeBannerRewardIv.setVisibility(View.VISIBLE);
                                            bannerImageAdIv.setVisibility(View.GONE);
                                            // Clears the current question's selected options in
                                            // the adapter after the reward.
                                            adapter.clearOptions();
                                            displayToast("Reward Added", getString(R.string.string_toasty_success));
                                        }
                                    }.start();
                                }

                                // On a load failure, the image ad takes the banner's place. The
                                // user still waits the same period and gets the same capped
                                // reward.
                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    pd.dismiss();
                                    quizCl.setVisibility(View.GONE);
                                    if (finalCategory.isTimeBound()) {
                                        if (countDownTimer != null) {
                                            countDownTimer.pause();
                                        }
                                    }
                                    adCl.setVisibility(View.VISIBLE);
                                    adView.setVisibility(View.GONE);
                                    bannerImageAdIv.setVisibility(View.VISIBLE);
                                    enableback = false;

                                    new CountDownTimer(Constants.rewardedVideoDurationMilliseconds, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                        }

                                        @Override
                                        public void onFinish() {
                                            if ((lives + Constants.addLives) > Constants.defaultLives) {
                                                lives = lives + (Constants.defaultLives - lives);
                                            } else {
                                                lives = lives + Constants.addLives;
                                            }
                                            editor = prefs.edit();

                                            if (finalCategory.isTimeBound()) {
                                                if (countDownTimer != null) {
                                                    countDownTimer.resume();
                                                }
                                            }
                                            editor.putInt("LIVES", lives);
                                            editor.apply();
                                            bannerRewardRunning = true;
                                            enableback = true;
                                            quizLivesTv.setText(String.valueOf(lives));
                                            closeBannerRewardIv.setVisibility(View.VISIBLE);

                                            adapter.clearOptions();
                                            displayToast("Reward Added", getString(R.string.string_toasty_success));
                                        }
                                    }.start();
                                }
                            });
                        }
                    }
                }

                // Assumes countDownTimer exists. The "Paused" dialog is opened only from the pause
                // icon, which is wired only for time-bound categories after the timer dialog.
                if (title.equals("Paused")){
                    countDownTimer.resume();
                    paused=false;
                    pauseIv.setBackgroundResource(0);
                    pauseIv.setBackgroundResource(R.drawable.ic_pause);
                }

                // Finishing with RESULT_OK and a "result" extra tells the launching activity that
                // the quiz ended by quitting.
                if (title.equals("Quit")){
                    if (countDownTimer != null && finalCategory.isTimeBound()) {
                        countDownTimer.cancel();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("result", "dummy");
                    setResult(RESULT_OK, intent);
                    finish();
                }

                if (title.equals(getString(R.string.string_hint))) {
                    dialog.dismiss();
                }

                dialog.dismiss();
            }
        });

        // When negativeButtonResponse is null, no listener is attached and the negative button
        // does nothing.
        if (negativeButtonResponse!=null){
            negativebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // onBackPressed paused the timer before asking "Quit", so declining resumes
                    // it.
                    if(title.equals("Quit") && countDownTimer!=null && finalCategory.isTimeBound()){
                        countDownTimer.resume();
                    }

                    // Any dialog whose negative label is "Home" leaves the quiz: it stops the
                    // countdown, opens MainActivity and finishes this activity.
                    if (negativeButtonResponse.equals("Home")){
                        if (countDownTimer != null && finalCategory.isTimeBound()) {
                            countDownTimer.cancel();
                        }
                        Intent intent=new Intent(QuizActivity.this,MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(0,R.anim.slide_out_right);
                        finish();
                    }
                    dialog.dismiss();
                }
            });
        }
    }

   /**
    * Online means an active network exists and reports itself connected. With no active network,
    * the null check returns false before isConnected is called.
    */
   public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected());
    }

    /**
     * Starts a fresh countdown of perQuestionTime minutes. For example, "2" gives 2 * 60000 =
     * 120000 ms. Each tick reformats the remaining time. When time runs out, it ends the quiz on
     * the last page or moves to the next page, and onPageSelected then starts a new countdown for
     * that page.
     */
    private void startTimer(){
        mTimeLeftInMillis = Integer.parseInt(perQuestionTime) * 60000;
        countDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;

                // Splits the remaining seconds into fields. For example, 3725 s is 1 h, 2 min, 5
                // s, shown as "1:02:05", while 125 s has no hours and shows as "02:05".
                int secStillRemaining = (int) (mTimeLeftInMillis / 1000);

                int hours = secStillRemaining / 3600;
                int minutes = (secStillRemaining % 3600) / 60;
                int seconds = secStillRemaining % 60;


                String timeFormatted;
                if (hours > 0) {
                    timeFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
                } else {
                    timeFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                }

                quizTimerTv.setText(timeFormatted);

            }

            @Override
            public void onFinish() {
                //load ad and go to resultActivity ;
                if ((quizVp.getCurrentItem() + 1) == adapter.getCount()) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        displayResults();
                    }
                    quizProgress.setProgress(adapter.getCount() + "/" + adapter.getCount());
                   quizDao.insertOrUpdate(quizProgress);
                }
                quizVp.setCurrentItem(quizVp.getCurrentItem() + 1);
                hintShown = false;
            }
        }.start();
    }

    /**
     * Copies the question count and the time-bound flag into the session result before starting
     * ResultsActivity. The right/wrong counts were already accumulated in onContinueClicked. This
     * activity is not finished here.
     */
    private void displayResults() {
        quizResult.setTotalQuestions(adapter.getCount());
        quizResult.setTimeBound(finalCategory.isTimeBound());
        startActivity(ResultsActivity.newInstance(this, quizResult));
        overridePendingTransition(0, R.anim.slide_out_left);
    }

    /**
     * Builds the full toolbar once questions exist. The bookmark button toggles a SavedQuestion in
     * Room, keyed by question text plus category URL and file, and swaps the icon between filled
     * and outline. The share button forwards to shareQuestion.
     */
    public void initToolbar() {
        optionItem3Listener = new OptionItemListener() {
            @Override
            public void onItemSelected(View v) {
                //google analytics for save Question
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Bookmark Question Icon Clicked")
                        .setAction(quizList.get(quizVp.getCurrentItem()).getQuestion())
                        .build());
                // The lookup key must match the one written below and the one checked in
                // onPageSelected and onSuccess, or the icon and the stored state drift apart.
                if (quizDao.findSavedQuestion(quizList.get(quizVp.getCurrentItem()).getQuestion()
                        + finalCategory.getUrl()+finalCategory.getFile()) == null) {
                    SavedQuestion savedQuestion = new SavedQuestion();
                    savedQuestion.setId(quizList.get(quizVp.getCurrentItem()).getQuestion()
                            + finalCategory.getUrl()+finalCategory.getFile());
                    savedQuestion.setCorrectAnswerIds(quizList.get(quizVp.getCurrentItem()).getCorrectAnswerIds());
                    savedQuestion.setHint(quizList.get(quizVp.getCurrentItem()).getHint());
                    // Drops the last six characters of the category URL before building the saved
                    // image address. A URL shorter than six characters makes substring throw.
                    String url=finalCategory.getUrl().substring(0,finalCategory.getUrl().length() - 6);
                    // Only non-empty relative image paths get an absolute address. Questions
                    // without an image store null.
                    if (quizList.get(quizVp.getCurrentItem()).getImageUrl()!=null
                            && !quizList.get(quizVp.getCurrentItem()).getImageUrl().isEmpty()) {
                        savedQuestion.setImageUrl("https://mcqs.quizhost.example/" + url
                                + quizList.get(quizVp.getCurrentItem()).getImageUrl());
                    } else {
                        savedQuestion.setImageUrl(null);
                    }
                    savedQuestion.setOptions(quizList.get(quizVp.getCurrentItem()).getOptions());
                    savedQuestion.setType(quizList.get(quizVp.getCurrentItem()).getType());
                    savedQuestion.setQuestion(quizList.get(quizVp.getCurrentItem()).getQuestion());
                    quizDao.addSavedQuestion(savedQuestion);

                    toolbarBuilder.setOptionMenu3Image(R.drawable.ic_save_filled, optionItem3Listener);
                    toolbarBuilder.build();
                } else {
                    quizDao.removeSavedQuestion(quizList.get(quizVp.getCurrentItem()).getQuestion()
                            + finalCategory.getUrl()+finalCategory.getFile());
                    toolbarBuilder.setOptionMenu3Image(R.drawable.ic_saved, optionItem3Listener);
                    toolbarBuilder.build();
                }
            }
        };

        toolbarBuilder = new Toolbar.Builder(this);
        toolbarBuilder.setTitle(finalCategory.getName());
        toolbarBuilder.showBackBtn(new OptionItemListener() {
            @Override
            public void onItemSelected(View view) {
                onBackPressed();
            }
        });

       // set image to save question icon
        toolbarBuilder.setOptionMenu3Image(R.drawable.ic_saved, optionItem3Listener);
        toolbarBuilder.setOptionMenu2Image(R.drawable.ic_share, new OptionItemListener() {
            @Override
            public void onItemSelected(View view) {
                shareQuestion(view);
            }
        });

        toolbarBuilder.build();
    }

    /**
     * Shares the current question as plain text: the question, then one numbered line per option.
     * For example, question Q with options A and B becomes "Q\n1. A\n2. B", followed by the app's
     * store link. The share is skipped when no app can handle ACTION_SEND.
     */
    public void shareQuestion(View view) {
        // Share question
        //google analytics for share question
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Share Question Icon Clicked")
                .setAction(quizList.get(quizVp.getCurrentItem()).getQuestion())
                .build());
        Quiz quiz = quizList.get(quizVp.getCurrentItem());
        if (quiz != null) {  //if the quiz is not null
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            StringBuilder optionsAppender = new StringBuilder(quiz.getQuestion());
            for (int i = 0; i < quiz.getOptions().size(); i++) {
                optionsAppender.append("\n").append(i + 1).append(". ").append(quiz.getOptions().get(i));
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    optionsAppender.toString() + " \n \n \nShared Via Quiz Application\n"
                            + Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(shareIntent);
            }
        }
    }

    /**
     * Maps a type string to a Toasty style by comparing it case-insensitively with four string
     * resources. A type matching none of them shows nothing.
     */
    private void displayToast(String message, String type){
        Toast toast;

        if (type.equalsIgnoreCase(getString(R.string.string_toasty_success))){
            toast=Toasty.success(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }

        else if (type.equalsIgnoreCase(getString(R.string.string_toasty_error))){
            toast=Toasty.error(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
        else if (type.equalsIgnoreCase(getString(R.string.string_toasty_warning))){
            toast=Toasty.warning(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }

        else if (type.equalsIgnoreCase(getString(R.string.string_toasty_info))){
            toast=Toasty.info(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }

    /**
     * Simple Toolbar
     */
    private void simpleToolbar(){
        //building toolbar options
        Toolbar.Builder toolbarBuilder= new Toolbar.Builder(QuizActivity.this);
        //setting title to toolbar
        toolbarBuilder.setTitle(finalCategory.getName());
        //setting back click button
        toolbarBuilder.showBackBtn(new OptionItemListener() {
            @Override
            public void onItemSelected(View view) {
                Intent intent= new Intent(QuizActivity.this,MainActivity.class);
                startActivity(intent);
                overridePendingTransition(0, R.anim.slide_out_right);
                // finishAffinity closes this activity and the ones below it in the task after
                // MainActivity is started, so back from Main does not return here.
                finishAffinity();
            }
        });

        //build toolbar with the given options
        toolbarBuilder.build();
    }

    /**
     * Cancels the countdown so no tick or finish runs against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (finalCategory.isTimeBound() && countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Handles a successful download. It parses the JSON array into quizList, attaches the adapter,
     * and rebuilds the toolbar. The list must be non-empty, because the bookmark check reads the
     * current page's question right away.
     */
    @Override
    public void onSuccess(int requestCode, String jsonResponse) {
        //stop the shimmer
        loadingView.stopShimmerAnimation();
        loadingView.setVisibility(View.GONE);
        //no internet layout gone
        no_internet_li.setVisibility(View.GONE);
        //now initializing toolbar with toolbar options
        initToolbar();
        //parsing the json
        Gson gson = new Gson();
        quizList = gson.fromJson(jsonResponse, new TypeToken<List<Quiz>>() {
        }.getType());
        //initialzing the quiz adapter
        adapter = new QuizAdapter(this, quizList, finalCategory.getUrl(),this);
        quizVp.setAdapter(adapter);

        //if the quiz was started before, starting over from the first question
        //and resetting the stored answer counts
        if (quizProgress != null ) {
            if (quizProgress.getProgress() != null ) {
                quizVp.setCurrentItem(0);
                quizProgress.setRightAnswers(0);
                quizProgress.setWrongAnswers(0);
                quizDao.insertOrUpdate(quizProgress);
                hintShown = false;
            }
        }
        // The page listener is attached only after the reset above, so setCurrentItem(0) does not
        // reach onPageSelected, which would cancel a countdown that does not exist yet.
        quizVp.addOnPageChangeListener(this);

        if (quizDao.findSavedQuestion(quizList.get(quizVp.getCurrentItem()).getQuestion() + finalCategory.getUrl()+finalCategory.getFile()) == null) {
            toolbarBuilder.setOptionMenu3Image(R.drawable.ic_saved);
            toolbarBuilder.build();
        } else {
            toolbarBuilder.setOptionMenu3Image(R.drawable.ic_save_filled);
            toolbarBuilder.build();
        }

        // Time-bound categories wait for the per-question time dialog before any countdown starts.
        // Others hide the timer card and only show lives.
        if (finalCategory.isTimeBound()) {
            setPerQuestionTime();
            pauseIv.setOnClickListener(this);
        }
        else {
            quizTimerCv.setVisibility(View.GONE);
            quizLivesTv.setVisibility(View.VISIBLE);
            livesIv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Download failed: shows the retry layout, whose retry button starts the request again in
     * onClick.
     */
    @Override
    public void onFailure(int requestCode, String error) {
        no_internet_li.setVisibility(View.VISIBLE);
        loadingView.stopShimmerAnimation();
        loadingView.setVisibility(View.GONE);
        //building simple toolbar
        simpleToolbar();
    }

    @Override
    public void onEmptyResponse(String message) {
        //stops loading when the response was empty
        loadingView.stopShimmerAnimation();
        loadingView.setVisibility(View.GONE);
        //setting simple toolbar
        simpleToolbar();
        //showing toast for displaying empty response
        displayToast(message,getString(R.string.string_toasty_error));
    }

    /**
     * This method gets triggered when user clicks on the continue button
     *
     * @param status
     */
    @Override
    public void onContinueClicked(int status) {  //if the status codes equals to 1
        hintShown = false;
        if (status==1){
            hasAnswered.add(quizVp.getCurrentItem());
            quizProgress.setRightAnswers(quizProgress.getRightAnswers() + 1);
            quizResult.setRightAnswers(quizResult.getRightAnswers() + 1);
        }
        else if (status==2){
            quizProgress.setWrongAnswers(quizProgress.getWrongAnswers() + 1);
            quizResult.setWrongAnswers(quizResult.getWrongAnswers() + 1);
            hasAnswered.add(quizVp.getCurrentItem());
        }
        quizDao.insertOrUpdate(quizProgress);

        if ((quizVp.getCurrentItem() + 1) == adapter.getCount()) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                displayResults();
            }
            quizProgress.setProgress(adapter.getCount() + "/" + adapter.getCount());
            quizDao.insertOrUpdate(quizProgress);
        }
        //sliding to the next question
        quizVp.setCurrentItem(quizVp.getCurrentItem() + 1);
    }

    /**
     * Called by the adapter to freeze the question clock. Untimed categories ignore it.
     */
    @Override
    public void stopTimer() {
        if (finalCategory.isTimeBound()){
            if (countDownTimer !=null){
                countDownTimer.pause();
            }
        }
    }

    /**
     * this methods gets called when user clicks on the hints button with ?
     *
     * @param hint
     */
    @Override
    public void onHintsClicked(final String hint) {
        //google analytics for hint Question
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Hint")
                .setAction(quizList.get(quizVp.getCurrentItem()).getQuestion())
                .build());
        //calling the showDialog method which shows a dialog box for the hint
        showDialog(hint, getString(R.string.string_hint), getString(R.string.string_ok), null);

    }

    /**
     * Reporting needs a connection. Offline, the "No Internet" dialog is shown. Online, the
     * question is passed to ReportQuestionActivity.
     */
    @Override
    public void onReportClicked(Quiz quiz) {
        //google analytics for questions to be reported
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Report Question")
                .setAction(quizList.get(quizVp.getCurrentItem()).getQuestion())
                .build());
       if (!isInternetAvailable()) {
            //showing dialog to user saying report when you are connected to internet
            showDialog("Please connect to internet to report.", "No Internet", getString(R.string.string_ok), getString(R.string.string_cancel));
        } else {
            //called when user have internet and report button is clicked
            startActivity(ReportQuestionActivity.newInstance(this, quiz));
        }
    }

    /**
     * Navigates one page forward or back on the adapter's request. Moving forward from the last
     * page ends the quiz as onContinueClicked does. Afterwards the options are locked if the new
     * page is listed in hasAnswered, and unlocked otherwise.
     */
    @Override
    public void onChangedQuestion(boolean nextQuestion) {
        //checking the user is moving as the next  question
        if (nextQuestion) {
            if ((quizVp.getCurrentItem() + 1) == adapter.getCount()) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    displayResults();
                }
                quizProgress.setProgress(adapter.getCount() + "/" + adapter.getCount());
                quizDao.insertOrUpdate(quizProgress);
            }
            //Tap to next question
            quizVp.setCurrentItem(quizVp.getCurrentItem() + 1);

        } else {
            //Tap to previous question
            quizVp.setCurrentItem(quizVp.getCurrentItem() - 1);
        }
        hintShown = false;

        boolean alreadyAnswered = false;
        for (int answeredQuestions : hasAnswered) {
            if (answeredQuestions == quizVp.getCurrentItem()) {
                adapter.interactableOptions = false;
                alreadyAnswered = true;
            }
        }
        if (!alreadyAnswered) {
            adapter.interactableOptions = true;
        }

    }

    @Override
    public boolean isTimeBound() {
        return finalCategory.isTimeBound();
    }

    @Override
    public void onImageClicked(String imageUrl) {
        startActivity(ImageDisplayActivity.newInstance(this, imageUrl));
    }

    /**
     * Only takes effect when reducelife is true. Positive lives drop by
     * Constants.reduceLivesOnWrongAnswer and are saved, and the refill dialog opens when the count
     * lands exactly on zero. With no lives left, the dialog opens without a further deduction.
     */
    @Override
    public void wrongAnswer(boolean reducelife) {
        if (reducelife){
            if(lives>0){
                lives=lives-Constants.reduceLivesOnWrongAnswer;
                editor= prefs.edit();
                editor.putInt("LIVES",lives);
                editor.apply();
                quizLivesTv.setText(String.valueOf(lives));
                if(lives==0){
                    showDialog("Watch video ad to earn more lives?",
                            "No Lives","Watch video","Home");
                }
            }
            else{
                showDialog("Watch video ad to earn more lives?",
                        "No Lives","Watch video","Home");
            }
        }
    }

    /**
     * Correct answers are stored as comma-separated ids, so "1,3" splits into 2 and the check
     * passes only when exactly 2 options are selected. An empty string still splits into one
     * element.
     */
    @Override
    public boolean checkNumberOfOptionsSelected(int selectedSize) {
        String[] ids=quizList.get(quizVp.getCurrentItem()).getCorrectAnswerIds().split(",");
        return ids.length==selectedSize;
    }


    /**
     * Takes the chosen item's text as the per-question time, the same field the number picker
     * sets.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        perQuestionTime = adapterView.getItemAtPosition(i).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Stores the page as "index/count" with a zero-based index, so the third page of 10 is "2/10".
     * Unless paused, it restarts the countdown so every question starts with the full time. It
     * also refreshes the bookmark icon for the new question.
     */
    @Override
    public void onPageSelected(int i) {
        String progress = i + "/" + adapter.getCount();
        quizProgress.setProgress(progress);
        quizDao.insertOrUpdate(quizProgress);
        if (finalCategory.isTimeBound() && !paused) {
            countDownTimer.cancel();
            startTimer();
        }
        if (quizDao.findSavedQuestion(quizList.get(quizVp.getCurrentItem()).getQuestion() + finalCategory.getUrl()+finalCategory.getFile()) == null) {
            toolbarBuilder.setOptionMenu3Image(R.drawable.ic_saved);
            toolbarBuilder.build();
        } else {
            toolbarBuilder.setOptionMenu3Image(R.drawable.ic_save_filled);
            toolbarBuilder.build();
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Back has three outcomes. While the ad countdown runs (enableback false), it is ignored.
     * After a granted banner reward, it closes the ad screen and resumes the timer. Otherwise it
     * pauses the timer and asks for quit confirmation.
     */
    @Override
    public void onBackPressed() {
        if (enableback & !bannerRewardRunning) {
            if (finalCategory.isTimeBound()) {
                if (countDownTimer != null) {
                    countDownTimer.pause();
                }
            }
            showDialog("Are you sure you want to quit?", "Quit",
                    getString(R.string.string_yes), getString(R.string.string_no));

        }

        else if (enableback & bannerRewardRunning){
            quizCl.setVisibility(View.VISIBLE);
            adCl.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            bannerImageAdIv.setVisibility(View.GONE);
            if (finalCategory.isTimeBound()) {
                if (countDownTimer != null) {
                    countDownTimer.resume();
                }
            }
            bannerRewardRunning=false;
            closeBannerRewardIv.setVisibility(View.GONE);
        }
    }

    /**
     * Rewarded-video callback: adds Constants.addLives capped at defaultLives, saves the count and
     * confirms with a toast.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        if ((lives + Constants.addLives) > Constants.defaultLives) {
            lives = lives + (Constants.defaultLives - lives);
        } else {
            lives = lives + Constants.addLives;
        }
        editor= prefs.edit();
        editor.putInt("LIVES",lives);
        editor.apply();
        quizLivesTv.setText(String.valueOf(lives));
        displayToast("Reward Added",getString(R.string.string_toasty_success));
    }

    /**
     * Closing the video early gives nothing. If the user is out of lives, the refill dialog opens
     * again, and its "Home" button leaves the quiz.
     */
    @Override
    public void onRewardCancelled() {
        if (lives<=0){
            showDialog("You are out of lives.","Refill Lives","Watch video","Home");
        }
    }

    /**
     * Click handling for the retry link, heart icon, pause icon, image ad and reward-screen close
     * icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.retryTv:
                v.startAnimation(new AlphaAnimation(1.0f,0.7f));
                // Repeats the category download, this time with request code 0. The outcome
                // arrives in the same Result callbacks as the first request.
                ServicesFactory.newInstance(0,this)
                        .getFile(finalCategory.getUrl(),finalCategory.getFile());
                break;
            case R.id.livesIv:
                //google analytics for questions Lives Icon
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Heart Icon Clicked")
                        .setAction(quizList.get(quizVp.getCurrentItem()).getQuestion())
                        .build());
                if (!isInternetAvailable()) {
                    displayToast("Please connect to internet to watch reward video ad.",getString(R.string.string_toasty_warning));
                    break;
                }
                // A full lives count gets an informational dialog. Otherwise the user is offered a
                // video, whose positive button goes through the "Lives" branch of showDialog.
                if (lives == Constants.defaultLives) {
                    showDialog("You still have all 300 lives left to play.","All Lives Available",getString(R.string.string_ok),null);
                }
                else{
                    showDialog("Watch video ad to earn more lives?","Lives",getString(R.string.string_yes),
                            getString(R.string.string_cancel));
                }

                break;

            case R.id.pauseIv:
                // XOR with true flips the flag, so successive taps alternate between pause and
                // resume.
                paused^=true;
                if (paused){ // when pause is clicked
                    countDownTimer.pause();
                    pauseIv.setBackgroundResource(R.drawable.ic_play);
                    showDialog("Please click Resume to continue.","Paused","Resume",null);
                }
                else{ //after clicking the resume
                    countDownTimer.resume();
                    pauseIv.setBackgroundResource(0);
                    pauseIv.setBackgroundResource(R.drawable.ic_pause);
                }
                // Redraws the question pages so the adapter can reflect the new pause state.
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.bannerImageAdIv:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://quizhost.example/"));
                startActivity(browserIntent);
                break;

            // Returns from a finished banner reward to the quiz layout and clears the
            // reward-screen flag, the same state reset that onBackPressed performs.
            case R.id.closeBannerRewardIv:
                quizCl.setVisibility(View.VISIBLE);
                adCl.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
                bannerRewardRunning = false;
                closeBannerRewardIv.setVisibility(View.GONE);
                bannerImageAdIv.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Inflates the activity menu resource. Returning true makes it displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menus,menu);
        return true;
    }

}
