/*
 * Shows a single image that Glide loads from the URL string passed in the intent, reusing the
 * resource screen's layout and an ImageView in it.
 */
package com.seltania.quizapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.seltania.quizapp.R;
import com.seltania.quizapp.helpers.Constants;
import com.seltania.quizapp.helpers.Toolbar;

/**
 * Shows a question's image on the resource screen's layout.
 */
public class ImageDisplayActivity extends AppCompatActivity {

    /**
     * Builds the intent this screen expects; onCreate reads imageUrl back from the same key.
     */
    public static Intent newInstance(Context context, String imageUrl) {
        Intent intent = new Intent(context, ImageDisplayActivity.class);
        intent.putExtra(Constants.dataPassKey, imageUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources);
        Toolbar.Builder builder = new Toolbar.Builder(this);
        builder.setTitle(Constants.titlebarImageDisplay);
        builder.showBackBtn(view -> onBackPressed());
        builder.build();
        // Glide loads asynchronously and ties the request to this activity's lifecycle, so the
        // image appears after onCreate returns.
        Glide.with(this).load(getIntent().getStringExtra(Constants.dataPassKey))
                .into((ImageView) findViewById(R.id.imageDisplay));
    }
}
