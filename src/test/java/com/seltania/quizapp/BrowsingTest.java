/*
 * Walks the category browser against the content server that the base class starts for each test.
 * Taps lead from the home list through sub-category lists and final categories to a quiz. Further
 * tests cover retry after a failed load, the html, pdf and image resource rows, and the drawer's
 * help item. Each helper returns the intent a tap started rather than following it, and the next
 * step launches that intent itself, so one intent can be replayed to tap a different row.
 */
package com.seltania.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltania.quizapp.models.FinalCategory;
import com.seltania.quizapp.ui.FinalCategoryActivity;
import com.seltania.quizapp.ui.MainActivity;
import com.seltania.quizapp.ui.QuizActivity;
import com.seltania.quizapp.ui.ResourcesActivity;
import com.seltania.quizapp.ui.SubCategoriesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The base class restarts the server and clears the database singleton before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest extends ContentServerTest {

    /** Opens the home screen and taps the category at position of the first section. */
    private Intent tapHomeCategory(int position) throws Exception {
        // setup drives the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // itemAt lays the list out first, because otherwise a row has no view holder to click.
        itemAt(itemAt(homeList(activity), 0).findViewById(R.id.sectionCategoriesRv), position).performClick();
        // getNextStartedActivity only records and removes the intent; nothing is launched.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the list screen of intent, waits for its rows and taps the one at position. */
    private Intent tapListRow(Intent intent, int position) throws Exception {
        // Loading the class named in the intent lets one helper open either SubCategoriesActivity
        // or FinalCategoryActivity. asSubclass throws if the intent targets any other class.
        SubCategoriesActivity activity = (SubCategoriesActivity) Robolectric
                .buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(SubCategoriesActivity.class), intent)
                .setup().get();
        RecyclerView subCategoriesRv = activity.findViewById(R.id.subCategoriesRv);
        // The adapter is set only after the content arrives, so waitUntil keeps pumping the main
        // looper until then.
        waitUntil(() -> subCategoriesRv.getAdapter() != null);
        itemAt(subCategoriesRv, position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void subCategoriesOpenNestedListsAndFinalCategoriesStartTheQuiz() throws Exception {
        // Positions refer to the order of rows in the served content.
        Intent tenses = tapHomeCategory(0);
        assertEquals(SubCategoriesActivity.class.getName(), tenses.getComponent().getClassName());

        // Each tapListRow call builds a fresh activity, so the same tenses intent is reused below
        // for row 0.
        Intent past = tapListRow(tenses, 1);
        assertEquals(SubCategoriesActivity.class.getName(), past.getComponent().getClassName());
        Intent simplePast = tapListRow(past, 0);
        assertEquals(FinalCategoryActivity.class.getName(), simplePast.getComponent().getClassName());

        // Row 0 of tenses is a final category, while row 1 opened another nested list.
        Intent present = tapListRow(tenses, 0);
        assertEquals(FinalCategoryActivity.class.getName(), present.getComponent().getClassName());
        Intent quiz = tapListRow(present, 1);
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        // The FinalCategory is carried as a Parcelable extra, so its file and time flag survive
        // the tap.
        FinalCategory finalCategory = quiz.getParcelableExtra("dataPassKey");
        assertEquals("present_timed.json", finalCategory.getFile());
        assertTrue(finalCategory.isTimeBound());
    }

    @Test
    public void homeFinalCategoryListsQuizzes() throws Exception {
        // Row 1 of the home section goes straight to a final-category list.
        Intent partsOfSpeech = tapHomeCategory(1);
        assertEquals(FinalCategoryActivity.class.getName(), partsOfSpeech.getComponent().getClassName());
        FinalCategory nouns = tapListRow(partsOfSpeech, 0).getParcelableExtra("dataPassKey");
        assertEquals("english_grammar/parts_of_speech/mcqs/", nouns.getUrl());
    }

    @Test
    public void subCategoryRetryLoadsAgain() throws Exception {
        // The server is stopped before the activity starts, so the first load fails and shows the
        // retry view.
        server.stop();
        Intent intent = SubCategoriesActivity.newInstance(RuntimeEnvironment.getApplication(),
                new com.seltania.quizapp.models.Category("1", "Tenses", "sc", "tenses.json", "english_grammar/tenses/"));
        SubCategoriesActivity activity = Robolectric.buildActivity(SubCategoriesActivity.class, intent).setup().get();
        View noInternet = activity.findViewById(R.id.no_internet_li);
        waitUntil(() -> noInternet.getVisibility() == View.VISIBLE);
        // The server is restarted before the retry tap, so the second load can succeed.
        startServer();
        activity.findViewById(R.id.retryTv).performClick();
        RecyclerView subCategoriesRv = activity.findViewById(R.id.subCategoriesRv);
        waitUntil(() -> subCategoriesRv.getAdapter() != null);
        // The tenses list holds five rows: positions 0 to 4 cover the two lists and the html, pdf
        // and image rows used elsewhere.
        assertEquals(5, subCategoriesRv.getAdapter().getItemCount());
    }

    @Test
    public void htmlRowLoadsThePageInTheWebView() throws Exception {
        // The extra holds only the relative path; the assertion below shows ResourcesActivity
        // joining it to its base address.
        Intent html = tapListRow(tapHomeCategory(0), 2);
        assertEquals("english_grammar/tenses/tenses.html", html.getStringExtra("dataPassKey"));
        ResourcesActivity activity = Robolectric.buildActivity(ResourcesActivity.class, html).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://quiz-content.example/english_grammar/tenses/tenses.html", shadowOf(webView).getLastLoadedUrl());
        // The loading view is still showing right after the page load is requested.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingView).getVisibility());
    }

    @Test
    public void imageRowShowsTheDownloadToastUntilLoaded() throws Exception {
        Intent image = tapListRow(tapHomeCategory(0), 4);
        Robolectric.buildActivity(ResourcesActivity.class, image).setup();
        // The toast is already shown when setup returns, before any image data arrives.
        assertEquals("Downloading has started...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdfRowDownloadsAndOpensTheFileWhenItsDownloadCompletes() throws Exception {
        // Row 3 of tenses is the pdf resource.
        Intent pdf = tapListRow(tapHomeCategory(0), 3);
        // The permission is granted before the activity starts, so it can queue the download at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // On a device the public Download folder lies in external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        ResourcesActivity activity = Robolectric.buildActivity(ResourcesActivity.class, pdf).setup().get();
        DownloadManager manager = (DownloadManager) activity.getSystemService(DownloadManager.class);
        // getRequest(0) is the first request queued with the shadow DownloadManager.
        assertEquals("https://quiz-content.example/english_grammar/tenses/tenses_chart.pdf",
                shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());

        // The broadcast carries id 0, the id the completion handling must match for the queued
        // pdf.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // The viewer is started from the receiver and may be posted, so the test waits for it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().toString().endsWith("tenses_chart.pdf"));
    }

    @Test
    public void drawerHelpOpensTheHelpPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.google.android.material.navigation.NavigationView drawer = activity.findViewById(R.id.navogattionDrawer);
        // performIdentifierAction fires the drawer's item handler the same way a tap does.
        drawer.getMenu().performIdentifierAction(R.id.help, 0);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals("common_for_all_mcq_apps/english-grammar-help.html", help.getStringExtra("dataPassKey"));
    }
}
