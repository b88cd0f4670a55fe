/*
 * Takes a Quiz from the intent, a report type from a spinner, and an email and feedback text, then
 * checks them. It shows a blocking progress dialog and posts a Report under "report_question". On
 * success the dialog is replaced by a thank-you dialog whose OK button finishes the screen. On a
 * failure or an empty reply the dialog is dismissed and an error toast is shown, leaving the form
 * ready to submit again.
 */
package com.seltania.quizapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.seltania.quizapp.R;
import com.seltania.quizapp.helpers.Constants;
import com.seltania.quizapp.helpers.Toolbar;
import com.seltania.quizapp.models.Quiz;
import com.seltania.quizapp.models.Report;
import com.seltania.quizapp.services.Result;
import com.seltania.quizapp.services.ServicesFactory;

import es.dmoral.toasty.Toasty;

/**
 * A form that reports a fault in a quiz question to the server.
 */
public class ReportQuestionActivity extends AppCompatActivity implements Result {

    /**
     * Read once in onCreate and placed unchanged in the Report, which is how the server learns
     * which question is meant.
     */
    private Quiz quiz;
    private Spinner reportTypeSp;
    private EditText emailEt, feedbackEt;
    /**
     * Set only when a post starts; the callbacks dismiss it, so they depend on sendReport having
     * shown it first.
     */
    private ProgressDialog progressDialog;

    /**
     * The Quiz travels as a Serializable extra, which matches the getSerializableExtra read in
     * onCreate.
     */
    public static Intent newInstance(Context context, Quiz quiz) {
        Intent intent = new Intent(context, ReportQuestionActivity.class);
        intent.putExtra(Constants.dataPassKey, quiz);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_question);
        quiz = (Quiz) getIntent().getSerializableExtra(Constants.dataPassKey);
        Toolbar.Builder builder = new Toolbar.Builder(this);
        builder.setTitle(Constants.reportQuestion);
        builder.showBackBtn(view -> onBackPressed());
        builder.build();
        reportTypeSp = findViewById(R.id.reportTypeSp);
        // The first entry is the prompt, not a report type.
        reportTypeSp.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{Constants.selectReportType, Constants.reportTypeWrongAnswer,
                        Constants.reportTypeWrongQuestion, Constants.reportTypeDuplicateQuestion,
                        Constants.reportTypeOther}));
        // The email and feedback fields are read and trimmed on each submit.
        emailEt = findViewById(R.id.emailEt);
        feedbackEt = findViewById(R.id.feedbackEt);
        findViewById(R.id.submitBtn).setOnClickListener(view -> sendReport());
    }

    /**
     * Connectivity is checked before any field, so an offline user sees only the internet message
     * even when the form is also incomplete.
     */
    private void sendReport() {
        String email = emailEt.getText().toString().trim();
        String feedback = feedbackEt.getText().toString().trim();
        if (!isInternetAvailable()) {
            Toasty.error(this, Constants.reportInternetErrorMessage, Toast.LENGTH_SHORT).show();
        } else if (reportTypeSp.getSelectedItemPosition() == 0) {
            Toasty.error(this, Constants.pleaseSelectReportType, Toast.LENGTH_SHORT).show();
        } else if (email.isEmpty()) {
            Toasty.error(this, Constants.emailAddressCannotBeEmpty, Toast.LENGTH_SHORT).show();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toasty.error(this, Constants.invalidEmailAddress, Toast.LENGTH_SHORT).show();
        } else if (feedback.isEmpty()) {
            Toasty.error(this, Constants.feedbackCannotBeEmpty, Toast.LENGTH_SHORT).show();
        } else {
            // Indeterminate and not cancelable, so the user cannot dismiss it or tap submit again
            // while the post is running.
            progressDialog = ProgressDialog.show(this, Constants.sending, Constants.pleaseWait, true, false);
            // The spinner's label text itself is sent as the report type, so the server receives
            // the chosen wording, such as the wrong-answer entry.
            ServicesFactory.newInstance(0, this).post("report_question", new Report(
                    reportTypeSp.getSelectedItem().toString(), email, feedback, quiz, Constants.appName));
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, so the null test must
     * come before isConnected.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onSuccess(int requestCode, String response) {
        // The progress dialog is dismissed before the thank-you dialog opens.
        progressDialog.dismiss();
        // Not cancelable, so OK is the only way out, and OK finishes the screen.
        new AlertDialog.Builder(this)
                .setTitle(Constants.thankyou)
                .setMessage(Constants.reportingSubmissionSuccessMessage)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.string_ok), (dialog, which) -> finish())
                .show();
    }

    @Override
    public void onFailure(int requestCode, String error) {
        // The screen stays open with its fields filled, so the user can submit again.
        progressDialog.dismiss();
        Toasty.error(this, Constants.failedToSendReport, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEmptyResponse(String message) {
        // An empty reply is handled as a failure with request code 0.
        onFailure(0, message);
    }
}
