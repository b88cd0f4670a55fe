/*
 * Builds the quiz home screen: it downloads a home JSON file through ServicesFactory, parses it
 * with Gson into sections (or categories, depending on the request code echoed back) and shows it
 * in a RecyclerView, with a side drawer for navigation, sharing and analytics events. Opening a
 * final category is gated by a "LIVES" count kept in shared preferences. At zero lives a dialog
 * offers a rewarded video; when no rewarded ad is loaded, a banner (or a clickable image if the
 * banner fails) is shown for a countdown that then adds lives. The flags isclicked, adRunning,
 * enableBack and bannerRewardRunning, plus the stored finalCategory, tie these paths together
 * across dialogs, ad callbacks, back presses and clicks.
 */
package com.seltania.quizapp.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltania.quizapp.R;
import com.seltania.quizapp.adapters.CategoriesAdapter;
import com.seltania.quizapp.adapters.SectionsAdapter;
import com.seltania.quizapp.helpers.CategoriesItemViewDecorator;
import com.seltania.quizapp.helpers.Constants;
import com.seltania.quizapp.helpers.CountDownTimer;
import com.seltania.quizapp.helpers.QuizApp;
import com.seltania.quizapp.helpers.RewardedAdHelper;
import com.seltania.quizapp.helpers.SectionsItemViewDecorator;
import com.seltania.quizapp.interfaces.CategoryClickListener;
import com.seltania.quizapp.interfaces.RewardedAdListener;
import com.seltania.quizapp.models.Category;
import com.seltania.quizapp.models.FinalCategory;
import com.seltania.quizapp.models.Section;
import com.seltania.quizapp.models.SubCategory;
import com.seltania.quizapp.services.Result;
import com.seltania.quizapp.services.ServicesFactory;

import es.dmoral.toasty.Toasty;

import java.util.List;

/**
 * Acts as its own network callback (Result), adapter tap listener (CategoryClickListener),
 * rewarded-ad listener and click handler for the close, retry and image-ad views registered in
 * initView.
 */
public class MainActivity extends AppCompatActivity implements Result, CategoryClickListener, RewardedAdListener, View.OnClickListener {

    private ImageView closeBannerRewardIv, browserAdIv;
    private ConstraintLayout adCl;
    /**
     * Request codes handed to ServicesFactory and echoed back to onSuccess to pick the parse type;
     * this class only ever sends fileWithSectionsRC.
     */
    private int fileWithoutSectionsRC = 1;
    private int fileWithSectionsRC = 2;
    /**
     * Base path passed to getFile together with the home file name, both at startup and on retry.
     */
    private String url = "/english_grammar";
    private RewardedAdHelper rewardedAdHelper;
    private View no_internet_li;
    private AdView adView;
    private RecyclerView categoriesRv;
    private DrawerLayout drawer;
    private ShimmerFrameLayout loadingView;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Blocks a second launch from repeated taps. It is set when a screen or the No Lives dialog
     * opens, and cleared in onResume, onPostResume, on dialog cancel, on offline OK, on reward
     * cancel and when the banner countdown ends.
     */
    private boolean isclicked = false;
    /**
     * Lets onSuccess fill the list only once; later successes still hide the loading and offline
     * views but keep the existing adapter.
     */
    private boolean categoriesLoaded = false;
    private Tracker mTracker;
    /**
     * enableBack is false only during the banner countdown, and onBackPressed does nothing then;
     * bannerRewardRunning is true from the end of the countdown until the banner is closed;
     * adRunning stops a second ad from starting while one is in progress.
     */
    private boolean enableBack = true, bannerRewardRunning = false, adRunning = false;
    /**
     * Last final category tapped, replayed after a reward or after the banner is closed, so the
     * user lands in the quiz without tapping again.
     */
    private FinalCategory finalCategory;

    // shows a centered Toasty toast of the given type
    private void displayToast(String message, String type) {
        // The type is matched case-insensitively against four string resources; a type matching
        // none of them shows no toast at all.
        if (type.equalsIgnoreCase(getString(R.string.string_toasty_success))) {
            Toast toast = Toasty.success(MainActivity.this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (type.equalsIgnoreCase(getString(R.string.string_toasty_error))) {
            Toast toast = Toasty.error(MainActivity.this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (type.equalsIgnoreCase(getString(R.string.string_toasty_warning))) {
            Toast toast = Toasty.warning(MainActivity.this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (type.equalsIgnoreCase(getString(R.string.string_toasty_info))) {
            Toast toast = Toasty.info(MainActivity.this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Shows a non-cancelable custom alert. Only a non-null cancelText makes the cancel button
     * visible and wires it. The OK button either just dismisses or, for the No Lives and No
     * Internet titles, starts the reward flow.
     */
    private void showDialog(final String title, final String message, String positiveText, String cancelText) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.li_alertboxes);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        TextView alertTitleTv = dialog.findViewById(R.id.alertTitleTv);
        TextView okBtn = dialog.findViewById(R.id.alertPositiveTv);
        TextView cancelBtn = dialog.findViewById(R.id.alertNegativeTv);
        okBtn.setText(positiveText);
        cancelBtn.setText(cancelText);
        alertTitleTv.setText(title);
        TextView alertMessageTv = dialog.findViewById(R.id.alertMessageTv);
        alertMessageTv.setText(message);
        dialog.show();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-question message shares the No Internet title, so this check keeps its
                // OK button from starting an ad; it only dismisses.
                if (!message.equalsIgnoreCase("Please connect to internet before submitting a new question.")) {
                    if (title.equalsIgnoreCase("No Lives") ||
                            title.equalsIgnoreCase("No Internet")) {
                        // Still offline: the flags are reset so the same category tap can bring
                        // the dialog back later.
                        if (!isInternetAvailable()) {
                            displayToast("Please connect to internet to watch reward video ad.", getString(R.string.string_toasty_error));
                            adRunning = false;
                            isclicked = false;
                        } else if (rewardedAdHelper.isAdLoaded() && !adRunning) {
                            rewardedAdHelper.showAd();
                            adRunning = true;
                        } else if (!rewardedAdHelper.isAdLoaded() && !adRunning) {
                            // no rewarded ad available: show a banner for 15 seconds instead
                            final Dialog progress = new Dialog(MainActivity.this);
                            // A non-cancelable progress dialog covers the banner load; both ad
                            // callbacks below dismiss it.
                            progress.setContentView(R.layout.li_progress_dialog);
                            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            progress.setContentView(R.layout.li_progress_dialog);
                            progress.setCancelable(false);
                            TextView alertMessage = progress.findViewById(R.id.progressAlertMessageTv);
                            TextView alertTitle = progress.findViewById(R.id.progressAlertTitleTv);
                            alertMessage.setText("Please Wait");
                            alertTitle.setText("Loading");
                            progress.show();
                            // adRunning is set before the request, so pressing OK again in a new
                            // dialog cannot start a second banner load while this one runs.
                            adRunning = true;
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    progress.dismiss();
                                    adCl.setVisibility(View.VISIBLE);
                                    adView.setVisibility(View.VISIBLE);
                                    adCl.setOnClickListener(MainActivity.this);
                                    // Disables back so the banner cannot be skipped while the
                                    // countdown runs; onBackPressed ignores presses until onFinish
                                    // restores it.
                                    enableBack = false;
                                    // onTick is empty, so no remaining time is shown; all of the
                                    // reward work happens in onFinish.
                                    new CountDownTimer(Constants.rewardedVideoDurationMilliseconds, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                        }

                                        @Override
                                        public void onFinish() {
                                            // Showing the close icon and setting
                                            // bannerRewardRunning lets the close tap or the next
                                            // back press hide the banner and replay finalCategory.
                                            closeBannerRewardIv.setVisibility(View.VISIBLE);
                                            bannerRewardRunning = true;
                                            adRunning = false;
                                            editor = prefs.edit();
                                            // Adds Constants.addLives to the stored count; a
                                            // stored 0 becomes exactly Constants.addLives. The key
                                            // always exists after initView, so the getInt fallback
                                            // is not used in practice.
                                            editor.putInt("LIVES", prefs.getInt("LIVES", Constants.addLives) + Constants.addLives);
                                            editor.apply();
                                            // Clearing isclicked here is what lets the later
                                            // replay through onFinalCategoryClicked reach its
                                            // quiz-launch branch.
                                            isclicked = false;
                                            enableBack = true;
                                            displayToast("Reward Added", getString(R.string.string_toasty_success));
                                        }
                                    }.start();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {

                                    super.onAdFailedToLoad(errorCode);
                                    progress.dismiss();
                                    adCl.setVisibility(View.VISIBLE);
                                    adView.setVisibility(View.GONE);
                                    browserAdIv.setVisibility(View.VISIBLE);
                                    adCl.setOnClickListener(MainActivity.this);
                                    enableBack = false;
                                    new CountDownTimer(Constants.rewardedVideoDurationMilliseconds, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                        }

                                        @Override
                                        public void onFinish() {
                                            closeBannerRewardIv.setVisibility(View.VISIBLE);
                                            bannerRewardRunning = true;
                                            adRunning = false;
                                            editor = prefs.edit();
                                            editor.putInt("LIVES", prefs.getInt("LIVES", Constants.addLives) + Constants.addLives);
                                            editor.apply();
                                            isclicked = false;
                                            enableBack = true;
                                            displayToast("Reward Added", getString(R.string.string_toasty_success));
                                        }
                                    }.start();
                                }
                            });
                        }
                    }
                }
                // Runs after every OK path, including the ad ones; the progress dialog is a
                // separate window and is dismissed by the ad callbacks.
                dialog.dismiss();
            }
        });

        if (cancelText != null) {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling clears isclicked so the category can be tapped again; lives are
                    // unchanged.
                    isclicked = false;
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the result is false rather than an exception.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return (connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a launched screen re-enables taps; onPostResume clears the flag again.
        isclicked = false;
        // The shimmer starts only when online; offline, the placeholder is not animated.
        if (isInternetAvailable()) {
            loadingView.startShimmerAnimation();
        }
    }

    @Override
    protected void onPause() {
        if (isInternetAvailable()) {
            // Stops the shimmer under the same online test that onResume used to start it.
            loadingView.stopShimmerAnimation();
        }
        super.onPause();
    }

    /**
     * Must run before any callback arrives: it assigns the views, preferences, ad helper and
     * tracker that every other method uses, then starts the home file download.
     */
    private void initView() {
        mTracker = ((QuizApp) getApplication()).getDefaultTracker();
        prefs = getSharedPreferences("QUIZ_PREFERENCES", MODE_PRIVATE);
        ImageView drawerBtn = findViewById(R.id.drawerBtn);
        categoriesRv = findViewById(R.id.categoryRv);
        loadingView = findViewById(R.id.loadingView);
        no_internet_li = findViewById(R.id.no_internet_li);
        TextView retryTv = findViewById(R.id.retryTv);
        drawer = findViewById(R.id.drawer);
        adCl = findViewById(R.id.adCl);
        closeBannerRewardIv = findViewById(R.id.closeBannerRewardIv);
        closeBannerRewardIv.setOnClickListener(this);
        retryTv.setOnClickListener(this);
        browserAdIv = findViewById(R.id.bannerImageAdIv);
        browserAdIv.setOnClickListener(this);
        // The activity is passed as both context and listener, so rewarded-ad results come back to
        // onRewarded and onRewardCancelled.
        rewardedAdHelper = RewardedAdHelper.newInstance(this, this);

        actionBarDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawer,
                R.string.string_open,
                R.string.string_close);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        actionBarDrawerToggle.syncState();
        // Writes LIVES back with its current value, or Constants.defaultLives on first launch, so
        // the key exists from here on.
        editor = prefs.edit();
        editor.putInt("LIVES", prefs.getInt("LIVES", Constants.defaultLives));
        editor.apply();

        // The response arrives in onSuccess or onFailure tagged with fileWithSectionsRC, which
        // selects the sections list layout.
        ServicesFactory.newInstance(fileWithSectionsRC, this).getFile(url, "app_with_sections_home.json");

        drawerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        // here is Ads code

        adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getString(R.string.banner_ad_id));
        // Initializes the mobile ads library; the completion callback is empty, so nothing waits
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The layout's ad view replaces the one built above; this is the instance that loadAd, the
        // visibility changes and onBackPressed act on.
        adView = findViewById(R.id.adView);
        NavigationView navigationView = findViewById(R.id.navogattionDrawer);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Stats, add-question and saved-questions finish this screen after starting
                // theirs, so it leaves the back stack; help, rate, share and contact keep it open.
                switch (menuItem.getItemId()) {
                    case R.id.stats: {
                        Intent intent = new Intent(MainActivity.this, StatsActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    }
                    case R.id.addNewQuestion: {
                        if (!isInternetAvailable()) {
                            // Offline, a single-button dialog is shown; the message check in
                            // showDialog makes its OK only dismiss.
                            showDialog("No Internet", "Please connect to internet before submitting a new question.", getString(R.string.string_ok), null);
                        } else {
                            Intent intent2 = new Intent(MainActivity.this, AddNewQuestionActivity.class);
                            startActivity(intent2);
                            finish();
                        }
                        break;
                    }
                    case R.id.savedQuestion: {
                        Intent intent = new Intent(MainActivity.this, SavedQuestionsActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    }
                    case R.id.help: {
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Left Panel").setAction("Help").build());
                        startActivity(ResourcesActivity.newInstance(MainActivity.this,
                                "common_for_all_mcq_apps/english-grammar-help.html", ""));
                        break;
                    }
                    case R.id.rateApp: {
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Left Panel").setAction("Rate Application").build());
                        // If no app can open the store link, the exception is swallowed and the
                        // tap does nothing.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.englishmcqs")));
                        } catch (ActivityNotFoundException e) {
                        }
                        break;
                    }
                    case R.id.shareApp: {
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Left Panel").setAction("Share Application").build());
                        try {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Quiz Application");
                            sendIntent.putExtra(Intent.EXTRA_TEXT,
                                    "\nHi, I found this quiz app very useful, you must try it out too.\n\n"
                                            + "https://play.google.com/store/apps/details?id=" + "com.example.englishmcqs" +
                                            "\n\n");
                            startActivity(Intent.createChooser(sendIntent, "Choose one"));
                        } catch (Exception e) {
                        }

                        break;
                    }
                    case R.id.contactus: {
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Left Panel").setAction("Contact Us").build());
                        // The email intent is sent through a chooser only if some activity
                        // resolves it; otherwise, or if launching still fails, a warning toast is
                        // shown.
                        Intent intent = new Intent(Intent.ACTION_SEND).setType("message/rfc822")
                                .putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@quizmaker.example"})
                                .putExtra(Intent.EXTRA_SUBJECT, "Feedback")
                                .putExtra(Intent.EXTRA_TEXT, getString(R.string.string_contact_us_text) + "\n \n");
                        try {
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(Intent.createChooser(intent, "Send mail..."));
                            } else {
                                displayToast("There are no email clients installed", getString(R.string.string_toasty_warning));
                            }
                        } catch (ActivityNotFoundException e) {
                            displayToast("There are no email clients installed", getString(R.string.string_toasty_warning));
                        }
                    }
                }
                // Returning true marks every item as handled, even when the action failed
                // silently.
                return true;
            }
        });
    }

    @Override
    public void onSuccess(int requestCode, String response) {
        // Loading and offline views are hidden on every success, before the categoriesLoaded
        // check, so a retry success clears the error view too.
        loadingView.stopShimmerAnimation();
        loadingView.setVisibility(View.GONE);
        no_internet_li.setVisibility(View.GONE);
        if (!categoriesLoaded) {
            // Code 1 parses a flat category list into a two-column grid; the decoration is added
            // only when none exists, so repeated setups do not stack spacing.
            if (requestCode == fileWithoutSectionsRC) {
                List<Category> categories = new Gson().fromJson(response, new TypeToken<List<Category>>() {
                }.getType());
                CategoriesAdapter adapter = new CategoriesAdapter(this, categories);
                categoriesRv.setAdapter(adapter);
                categoriesRv.setLayoutManager(new GridLayoutManager(this, 2));
                if (categoriesRv.getItemDecorationCount() == 0){
                    categoriesRv.addItemDecoration(new CategoriesItemViewDecorator(Constants.getDecoratorSpacing(this)));
                }
            } else if (requestCode == fileWithSectionsRC) {
                // Code 2 parses sections into a vertical list whose adapter reports taps back
                // through this activity.
                List<Section> sections = new Gson().fromJson(response, new TypeToken<List<Section>>() {
                }.getType());
                SectionsAdapter adapter = new SectionsAdapter(sections, this, this);
                categoriesRv.setAdapter(adapter);
                categoriesRv.setLayoutManager(new LinearLayoutManager(this));
                categoriesRv.addItemDecoration(new SectionsItemViewDecorator());
                editor = prefs.edit();
                // Stores the list's toString text under CATEGORIES, not the original JSON.
                editor.putString("CATEGORIES", String.valueOf(sections));
                editor.apply();
            }
            // Set for any request code, so even an unrecognized code stops later responses from
            // filling the list.
            categoriesLoaded = true;
        }
    }

    @Override
    public void onFailure(int requestCode, String error) {
        // Shows the no-internet view and hides the loader; categoriesLoaded stays false, so a
        // later retry success can still fill the list.
        no_internet_li.setVisibility(View.VISIBLE);
        loadingView.stopShimmerAnimation();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onEmptyResponse(String response) {
        // An empty response only hides the loader; the list stays unfilled and no error view
        // appears.
        loadingView.stopShimmerAnimation();
        loadingView.setVisibility(View.GONE);
    }

    // Clicking on hamburger icon of Action Bar to open Options menu
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Toggle drawer
        if (actionBarDrawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        // Items the drawer toggle does not consume fall back to the default handling.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCategoryClicked(Category category) {
        // The guard drops taps that arrive before the launched screen has paused and resumed this
        // one.
        if (!isclicked) {
            startActivity(SubCategoriesActivity.newInstance(MainActivity.this, category));
            isclicked = true;
        }
    }

    @Override
    public void onSubCategoryClicked(SubCategory category) {
        if (!isclicked) {
            startActivity(FinalCategoryActivity.newInstance(MainActivity.this, category));
            isclicked = true;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        isclicked = false;
    }

    @Override
    public void onFinalCategoryClicked(FinalCategory finalCategory) {
        if (finalCategory != null) {
            this.finalCategory = finalCategory;
        }
        if (!isInternetAvailable() && prefs.getInt("LIVES", Constants.defaultLives) == 0 && !isclicked) {
            showDialog("No Internet", "Please connect to internet to watch reward video ad.", getString(R.string.string_retry), getString(R.string.string_cancel));
        } else if (prefs.getInt("LIVES", Constants.defaultLives) == 0 && !isclicked) {
            showDialog("No Lives", "Watch video to get 15 lives.", "Watch video", getString(R.string.string_cancel));
            // Held true while the No Lives dialog and any ad run; it is reset by cancel, the
            // banner countdown or resume.
            isclicked = true;
        } else if (!isclicked) {
            startActivity(QuizActivity.newInstance(MainActivity.this, finalCategory));
            isclicked = true;
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        editor = prefs.edit();
        editor.putInt("LIVES", prefs.getInt("LIVES", Constants.addLives) + Constants.addLives);
        editor.apply();
        displayToast("Reward Added", getString(R.string.string_toasty_success));
        if (finalCategory != null) {
            onFinalCategoryClicked(finalCategory);
        }
    }

    @Override
    public void onRewardCancelled() {
        // Clears both flags so the same or another category can start a new ad attempt.
        isclicked = false;
        adRunning = false;
    }

    @Override
    public void onBackPressed() {
        // During the countdown enableBack is false and both branches fail, so back is ignored.
        // After it ends, the first press hides the banner and replays the category, and the next
        // press leaves normally.
        if (enableBack & !bannerRewardRunning) {
            super.onBackPressed();
        } else if (enableBack & bannerRewardRunning) {
            adCl.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            browserAdIv.setVisibility(View.GONE);
            bannerRewardRunning = false;
            closeBannerRewardIv.setVisibility(View.GONE);
            if (finalCategory != null) {
                // Trace: with 0 lives, a tap opens No Lives; OK shows the banner, the countdown
                // sets LIVES to addLives and clears isclicked, and this replay takes the quiz
                // branch.
                onFinalCategoryClicked(finalCategory);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Closing the banner by hand also replays the stored category, and clears
        // bannerRewardRunning so the next back press leaves the screen.
        if (view.getId() == R.id.closeBannerRewardIv) {
            adCl.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            browserAdIv.setVisibility(View.GONE);
            bannerRewardRunning = false;
            closeBannerRewardIv.setVisibility(View.GONE);
            if (finalCategory != null) {
                onFinalCategoryClicked(finalCategory);
            }
        } else if (view.getId() == R.id.retryTv) {
            // Briefly fades the retry label as tap feedback, then repeats the startup request;
            // since a failure leaves categoriesLoaded false, a success fills the list.
            view.startAnimation(new AlphaAnimation(1f, 0.7f));
            ServicesFactory.newInstance(fileWithSectionsRC, this).getFile(url, "app_with_sections_home.json");
        } else if (view.getId() == R.id.bannerImageAdIv) {
            // The image shown when the banner fails opens a fixed web page in whatever app handles
            // the view intent.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://quizmaker.example/"));
            startActivity(intent);
        }
    }
}
