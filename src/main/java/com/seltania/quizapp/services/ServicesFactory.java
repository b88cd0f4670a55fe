/*
 * Runs HTTP GET or JSON POST requests on a shared thread pool and answers on the main thread
 * through Result, tagged with the instance's request code. getFile and post both build an address
 * with join and hand it to request. request writes a body only for a POST, then sorts the outcome:
 * a status other than 200 or an IOException goes to onFailure, a blank body to onEmptyResponse,
 * and any other body to onSuccess as the full text. One instance may run several requests, and
 * each gets its own answer.
 */
package com.seltania.quizapp.services;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.seltania.quizapp.BuildConfig;
import com.seltania.quizapp.helpers.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the quiz content server off the main thread and answers through Result on the main
 * thread. The Java system property "quiz.baseUrl", read at each request, replaces the built-in
 * server addresses.
 */
public class ServicesFactory {

    /**
     * Static and shared by every instance. A cached pool makes threads as needed and reuses idle
     * ones, so requests running at once do not wait on each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final int requestCode;
    private final Result callback;

    private ServicesFactory(int requestCode, Result callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public static ServicesFactory newInstance(int requestCode, Result callback) {
        return new ServicesFactory(requestCode, callback);
    }

    /**
     * Fetches the file at the content server's base address joined with url and file.
     */
    public void getFile(String url, String file) {
        // join runs on the caller's thread, so a null url or file throws here rather than reaching
        // onFailure. Example: base "b/", url "/set/", file "q.json" gives "b/set/q.json".
        request(join(System.getProperty("quiz.baseUrl", BuildConfig.BASE_URL), url, file), null);
    }

    /**
     * Posts body as JSON to the file under the server's post address.
     */
    public void post(String file, Object body) {
        // Gson turns even a null body into the text null, so this always sends a POST.
        request(join(System.getProperty("quiz.baseUrl", BuildConfig.POST_BASE_URL), file), new Gson().toJson(body));
    }

    private void request(final String address, final String body) {
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                // A null body leaves HttpURLConnection's default method, GET.
                if (body != null) {
                    connection.setRequestMethod("POST");
                    // Output must be enabled before getOutputStream.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // The stream is closed before the response code is read, so the whole body has
                    // been sent first.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Any other status, including 204, counts as a failure, and its body is not read.
                // getResponseCode can also throw, which lands in the catch below.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    answer(() -> callback.onFailure(requestCode, Constants.thereSeemsProblemWithInternet));
                    return;
                }
                String response;
                try (InputStream in = connection.getInputStream()) {
                    // The \A delimiter matches only at the start of input, so next() returns the
                    // whole stream as one token. An empty stream has no token and gives "".
                    Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                    response = scanner.hasNext() ? scanner.next() : "";
                }
                // A body of only whitespace counts as empty. onEmptyResponse carries no request
                // code.
                if (response.trim().isEmpty()) {
                    answer(() -> callback.onEmptyResponse(Constants.emptyResponseMessage));
                } else {
                    answer(() -> callback.onSuccess(requestCode, response));
                }
            } catch (IOException e) {
                // Also covers a malformed address, because MalformedURLException is an
                // IOException.
                answer(() -> callback.onFailure(requestCode, Constants.thereSeemsProblemWithInternet));
            }
        });
    }

    private static void answer(Runnable runnable) {
        // Posts to the main looper, so each callback runs on the main thread, in the order the
        // answers were posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Joins the parts of an address with one slash between each two.
     */
    private static String join(String... parts) {
        StringBuilder address = new StringBuilder();
        for (String part : parts) {
            // Strips every leading and trailing slash and skips parts left empty. Slashes inside a
            // part are kept, so a scheme's double slash stays. Example: "b/", "", "/q.json" gives
            // "b/q.json".
            String trimmed = part.replaceAll("^/+|/+$", "");
            if (!trimmed.isEmpty()) {
                address.append(address.length() == 0 ? "" : "/").append(trimmed);
            }
        }
        return address.toString();
    }
}
