/*
 * Shows one piece of study material fetched from an address built from an intent extra, and picks
 * one of three paths by the file name. PDFs are downloaded once through the system download
 * manager and then handed to an outside viewer. HTML pages load in an embedded WebView, and
 * anything else is treated as an image and drawn with Glide. initView holds all the branching and
 * runs again after a matching download finishes and on each retry tap, so it must stay safe to
 * repeat. A download ID field links the enqueue in downloadpdf to the broadcast receiver, and
 * values kept through Persister record which PDFs and images were already fetched.
 */
package com.seltania.quizapp.ui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.HitBuilders;
import com.seltania.quizapp.R;
import com.seltania.quizapp.helpers.Persister;
import com.seltania.quizapp.helpers.QuizApp;
import com.seltania.quizapp.helpers.Toolbar;
import com.seltania.quizapp.interfaces.OptionItemListener;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class ResourcesActivity extends AppCompatActivity implements View.OnClickListener {

    private String url;

    private ImageView imageDisplay;
    private ProgressBar loadingView;

    /**
     * Set by downloadpdf from DownloadManager.enqueue, and 0 until a download is queued. The
     * receiver compares each completion broadcast against it, so completions of other downloads
     * are ignored.
     */
    private long downloadID;
    private View no_internet_li;
    private AdView adView;
    private QuizApp application;
    private String title;

    /**
     * Registered in onCreate and removed in onDestroy. On a matching completion it reruns
     * initView, which now finds the stored path for the file and opens the PDF instead of
     * downloading it again.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // -1 is the fallback when the broadcast carries no ID, so such a broadcast matches
            // only if downloadID were also -1.
            if (downloadID == id) {
                displayToast("Download Completed.",getString(R.string.string_toasty_success));
                initView();
            }
        }
    };

    /**
     * data is the path that is appended to the base address. data2 is the title shown in the
     * toolbar and sent as the analytics action.
     */
    public static Intent newInstance(Context context, String data,String data2) {
        Intent intent = new Intent(context, ResourcesActivity.class);
        intent.putExtra("dataPassKey", data);
        intent.putExtra("dataPassKey2", data2);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources);

        // Both extras must be read before initView, which uses url for the address and title for
        // the toolbar and analytics.
        url = this.getIntent().getStringExtra("dataPassKey");
         title = this.getIntent().getStringExtra("dataPassKey2");

        application = (QuizApp) getApplication();
        initView();
        // A download queued by the initView call above finishes asynchronously, so the receiver is
        // registered here before its completion broadcast can be delivered.
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(onDownloadComplete);
    }

    /**
     * Looks up the views and starts the ad and content loads. It is called from onCreate, from the
     * download receiver and from the retry tap, so each branch sets view visibility itself rather
     * than relying on the layout's starting state.
     */
    private void initView() {
        loadingView = findViewById(R.id.loadingView);
        imageDisplay = findViewById(R.id.imageDisplay);
        no_internet_li = findViewById(R.id.no_internet_li);
        TextView retryTv = findViewById(R.id.retryTv);
        retryTv.setOnClickListener(ResourcesActivity.this);

        final WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        initToolbar(title);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_id));

        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                    }
                });

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);

            }
        });

        // For example, url "notes/ch1.pdf" gives the file name "ch1.pdf", the text after the last
        // slash. That name is both the key for the stored download path and the name of the saved
        // file.
        final String urlToLoad = "https://quiz-content.example/"+url;
        String urlFileName = urlToLoad.substring(urlToLoad.lastIndexOf("/") + 1);


        // A PDF with a stored path opens at once with no network. Without a stored path it
        // downloads only when connected; otherwise the no-internet panel with its retry link is
        // shown.
        if (urlToLoad.endsWith(".pdf")){
            setAnalytics("PDF");
            // A non-null result is used as the directory that holds the file; downloadpdf stores
            // it.
            String path = Persister.with(this).getPersistedWithoutBaseUrl(urlFileName);
            if (path != null) {
                no_internet_li.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);

                openPdf(path,urlFileName);
            } else {
                if (isNetworkConnected()) {
                    no_internet_li.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);

                    downloadpdf(urlFileName,urlToLoad);

                } else {
                    no_internet_li.setVisibility(View.VISIBLE);
                }

            }
        }  else if(urlFileName.endsWith(".html")) {
            setAnalytics("HTML");

            webView.setVisibility(View.VISIBLE);
            no_internet_li.setVisibility(View.GONE);
            // The spinner stays visible until onPageFinished hides it.
            loadingView.setVisibility(View.VISIBLE);

            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webView.loadUrl(urlToLoad);
            // Replaces the plain client set earlier, so page-finish and error events reach the
            // handlers below.
            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    loadingView.setVisibility(View.GONE);
                    // Runs each time a page finishes, setting cache options on a separate WebView.
                    saveHtmlPage();
                }
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    try {
                        view.stopLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    view.clearView();
                    no_internet_li.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);

                    // These three codes match WebViewClient's host-lookup, timeout and
                    // file-not-found error constants. Each case writes its own message into the
                    // failing view.
                    if (errorCode == -2 || errorCode == -8) {
                        //user offline
                        view.loadData("There seems to be a problem with your Internet connection. Please try again.", "text/html", "UTF-8");
                    }
                    if (errorCode == -14) {
                        //file not found
                        view.loadData("Page cannot be found on server", "text/html", "UTF-8");
                    }

                }
            });
        } else {
            setAnalytics("Image");
            // The toast is built first so that both Glide callbacks can cancel it once loading
            // ends.
            final Toast toasty =Toasty.info(this, "Downloading has started..." ,Toast.LENGTH_LONG);
            toasty.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);

            // A stored 1 means this exact URL loaded once before, so the "Downloading" toast is
            // skipped. Any other value shows it.
            int persistedValue = Persister.with(this).getPersistedIntValue(urlToLoad);

            if (persistedValue != 1) {
                toasty.show();
            } else {
                toasty.cancel();
            }

            Glide.with(this).load(urlToLoad).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    toasty.cancel();
                    // Returning false lets Glide go on with its default handling of the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Marks the URL as loaded. The key is the full address, not the file name used
                    // by the PDF path.
                    Persister.with(ResourcesActivity.this).persist(urlToLoad, 1);
                    toasty.cancel();
                    return false;
                }
            }).into(imageDisplay);
        }
    }


    /**
     * Builds the file from the stored directory plus the name and shares it through the app's
     * FileProvider, with a read grant so the outside viewer can open it. Any failure, such as no
     * app that handles PDFs, ends in an error toast.
     */
    private void openPdf(String path, String fileName) {
        try {
            File file = new File(path + "/" + fileName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            displayToast("Failed to display.",getString(R.string.string_toasty_error));
        }
    }

    /**
     * Queues the download only when write permission is held. On API 23 and above without the
     * grant, permission is requested and nothing is queued in this call.
     */
    private void downloadpdf(String fileName, String url) {
        if (isStoragePermissionGranted()){
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(fileName);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // The Downloads path is stored before the enqueue, so the next initView for this name
            // takes the branch that opens the file.
            Persister.with(this).persist(fileName,Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            downloadID = manager.enqueue(request);
            final Toast toasty =Toasty.info(this, "Downloading has started..." ,Toast.LENGTH_LONG);
            toasty.show();
        }
    }

    /**
     * Sets cache options on a new WebView that is not attached to the layout. When offline it
     * prefers cached content over the network.
     */
    private void saveHtmlPage() {
        WebView webviews = new WebView(this);
        webviews.getSettings().setAppCacheMaxSize(1024 * 1024 * 40);
        webviews.getSettings().setAppCachePath(this.getCacheDir().getAbsolutePath());
        webviews.getSettings().setAllowFileAccess(true);
        webviews.getSettings().setAppCacheEnabled(true);
        webviews.getSettings().setJavaScriptEnabled(true);
        webviews.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        if (!isNetworkConnected()) {
            webviews.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    /**
     * Below API 23 the manifest grant is enough, so it returns true. On newer versions a missing
     * grant starts a request with code 1 and returns false at once, before the user answers.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network gives null, which counts as offline.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * The back button goes through onBackPressed, so it behaves like the system back key.
     */
    private void initToolbar(String title) {
        Toolbar.Builder builder = new Toolbar.Builder(this);
        builder.setTitle(title);

        builder.setDisplayHomeAsUpEnabled(true);
        builder.showBackBtn(new OptionItemListener() {
            @Override
            public void onItemSelected(View view) {
                onBackPressed();
            }
        });
        builder.build();
    }

    /**
     * Picks the Toasty style by comparing type, ignoring case, with four type strings from
     * resources. A type that matches none shows nothing, and every matched toast is short and
     * centred.
     */
    private void displayToast(String message,String type) {
        if(type.equalsIgnoreCase(getString(R.string.string_toasty_success))) {
            final Toast toasty = Toasty.success(this, message,Toast.LENGTH_SHORT);
            toasty.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toasty.show();
        }else if(type.equalsIgnoreCase(getString(R.string.string_toasty_error))){
            final Toast toasty = Toasty.error(this, message,Toast.LENGTH_SHORT);
            toasty.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toasty.show();
        }else if(type.equalsIgnoreCase(getString(R.string.string_toasty_warning))){
            final Toast toasty = Toasty.warning(this, message,Toast.LENGTH_SHORT);
            toasty.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toasty.show();
        }else if(type.equalsIgnoreCase(getString(R.string.string_toasty_info))){
            final Toast toasty = Toasty.info(this, message,Toast.LENGTH_SHORT);
            toasty.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toasty.show();
        }

    }

    /**
     * Only the retry link is wired to this listener. It dims the link briefly and reruns the whole
     * initView flow.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.retryTv) {
            view.startAnimation(new AlphaAnimation(1.0f, 0.7f));
            initView();
        }
    }
    /**
     * The category is the content kind passed in (PDF, HTML or Image), and the action is the
     * screen title from the intent.
     */
    private void setAnalytics(String title){

            application.getDefaultTracker().send(new HitBuilders.EventBuilder()
                    .setCategory(title)
                    .setAction(this.title)
                    .build());
    }

}
