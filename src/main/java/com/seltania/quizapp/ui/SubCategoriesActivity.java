/*
 * Shows the child entries of one category passed in the launching intent. onCreate reads that
 * Category, builds the toolbar, banner ad and views, logs an analytics event and asks a service
 * for the category's file. The service answers through the Result callbacks. Each callback hides
 * the shimmer placeholder; a success fills the RecyclerView with parsed SubCategory rows, and a
 * failure shows a retry layout whose button repeats the same request. A row tap opens a screen
 * chosen by the row's onClick code, and a shared flag blocks repeat launches until this activity
 * resumes.
 */
package com.seltania.quizapp.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.app.AppCompatActivity;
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
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltania.quizapp.R;
import com.seltania.quizapp.adapters.SubCategoriesAdapter;
import com.seltania.quizapp.helpers.QuizApp;
import com.seltania.quizapp.helpers.Toolbar;
import com.seltania.quizapp.interfaces.OptionItemListener;
import com.seltania.quizapp.interfaces.SubCategoryClickListener;
import com.seltania.quizapp.models.Category;
import com.seltania.quizapp.models.SubCategory;
import com.seltania.quizapp.services.Result;
import com.seltania.quizapp.services.ServicesFactory;

import java.util.List;

public class SubCategoriesActivity extends AppCompatActivity implements Result, SubCategoryClickListener, View.OnClickListener {

    private Category category;
    private ShimmerFrameLayout loadingView;
    private RecyclerView subCategoriesRv;
    private View no_internet_li;
    private Tracker mTracker;
    private AdView adView;

    /**
     * The extra key must match the one read in onCreate, and the Category travels as a Parcelable,
     * so the new screen gets its own unparcelled instance.
     */
    public static Intent newInstance(Context context, Category category) {
        Intent intent = new Intent(context, SubCategoriesActivity.class);
        intent.putExtra("dataPassKey", category);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categories);
        // This read must come before initView, because initToolbar uses category.getName().
        // Without the extra, category is null and both the toolbar and the analytics event throw.
        category = getIntent().getParcelableExtra("dataPassKey");
        initView();
        mTracker = ((QuizApp)getApplication()).getDefaultTracker();
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Category").setAction(category.getName()).build());
        // Request type 0 is passed here and comes back as requestType in onSuccess or onFailure.
        ServicesFactory.newInstance(0, this)
                .getFile(category.getUrl(), category.getFile());
    }

    private void initView() {
        initToolbar();
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_id));

        // Google Mobile Ads Initialization
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner is made visible only once an ad has loaded, so a failed ad load never turns
        // it on.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        loadingView = findViewById(R.id.loadingView);
        subCategoriesRv = findViewById(R.id.subCategoriesRv);
        no_internet_li = findViewById(R.id.no_internet_li);
        findViewById(R.id.retryTv).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shimmer runs only while a network is connected. Offline, the placeholder stays static
        // until a failure callback hides it.
        if (isInternetAvailable()) {
            loadingView.startShimmerAnimation();
        }

    }

    @Override
    protected void onPause() {
        loadingView.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * Returns false when there is no active network at all, not only when the active one is
     * disconnected.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onSuccess(int requestType, String dataJSONArray) {
        // Whichever callback fires, the placeholder is stopped and hidden, so the screen never
        // keeps spinning after a reply.
        loadingView.stopShimmerAnimation();
        loadingView.setVisibility(View.GONE);

        no_internet_li.setVisibility(View.GONE);

        List<SubCategory> subCategoryList;
        if (requestType == 0) {
            // Gson parses the whole body as a JSON array of SubCategory. The adapter gets this
            // activity as its listener, so row taps reach onSubCategoryClicked.
            subCategoryList = new Gson().fromJson(dataJSONArray, new TypeToken<List<SubCategory>>() {
            }.getType());
            subCategoriesRv.setAdapter(new SubCategoriesAdapter(this, subCategoryList));
            // A RecyclerView draws nothing without a layout manager, so one is set on every
            // success.
            subCategoriesRv.setLayoutManager(new LinearLayoutManager(this));
        } else if (requestType == 1) {
            subCategoryList = new Gson().fromJson(dataJSONArray, new TypeToken<List<SubCategory>>() {
            }.getType());
            subCategoriesRv.setAdapter(new SubCategoriesAdapter(this, subCategoryList));
            subCategoriesRv.setLayoutManager(new LinearLayoutManager(this));
        }

    }

    @Override
    public void onFailure(int requestType, String error) {
        // Any error shows the retry layout, not only a lost connection.
        no_internet_li.setVisibility(View.VISIBLE);
        loadingView.stopShimmerAnimation();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onEmptyResponse(String error) {
        // An empty reply leaves the list empty and the retry layout in whatever state it already
        // had.
        loadingView.stopShimmerAnimation();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSubCategoryClicked(SubCategory subCategory) {
        // The flag guards against a second click starting another screen. onPostResume clears it
        // when this activity returns.
        if (!isclicked) {
            isclicked = true;
            // "sc" opens another SubCategoriesActivity built from the row, so screens nest one
            // level per tap. "fc" opens the final-category screen. The three resource codes join
            // url and file by plain concatenation: url "a/" and file "b.pdf" give "a/b.pdf". Any
            // other code opens nothing.
            switch (subCategory.getOnClick()) {
                case "sc":
                    startActivity(SubCategoriesActivity.newInstance(this, new Category(subCategory)));
                    break;
                case "fc":
                    startActivity(FinalCategoryActivity.newInstance(this, subCategory));
                    break;
                case "pdfs":
                case "html":
                case "image":
                    startActivity(ResourcesActivity.newInstance(this, (subCategory.getUrl() + subCategory.getFile()), subCategory.getName()));
                    break;
                default:
                    // Nothing was opened, so no resume will clear the flag.
                    isclicked = false;
            }
        }

    }

    public void initToolbar() {
        Toolbar.Builder builder = new Toolbar.Builder(this);
        builder.setTitle(category.getName());
        // The toolbar's back button behaves like the system back key.
        builder.showBackBtn(new OptionItemListener() {
            @Override
            public void onItemSelected(View option) {
                onBackPressed();
            }
        });
        builder.build();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // This also runs on first start, when the flag is already false; on return from a launched
        // screen, it re-enables row taps.
        isclicked = false;
    }

    private boolean isclicked = false;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retryTv) {
            // The alpha animation is only tap feedback. The retry layout stays visible until
            // onSuccess hides it, and the shimmer is not restarted.
            v.startAnimation(new AlphaAnimation(1f, .7f));
            ServicesFactory.newInstance(0, this)
                    .getFile(category.getUrl(), category.getFile());
        }
    }

}
