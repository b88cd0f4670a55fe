/*
 * Builder that collects a toolbar's title, back button and two option icons, then writes them into
 * views that the activity's layout already contains. The setters only store values; no view is
 * touched until build(). Calling build() again re-applies the whole stored state. For example,
 * swapping the third icon with setOptionMenu3Image(image) keeps the listener set earlier.
 */
package com.seltania.quizapp.helpers;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltania.quizapp.R;
import com.seltania.quizapp.interfaces.OptionItemListener;

/**
 * Fills the toolbar (li_toolbar) that a screen's layout includes: title, back button and two
 * option icons. Each build() applies everything set so far.
 */
public class Toolbar {

    /**
     * build() looks the views up by id in this activity, so it has to run after the activity's
     * content view is set. Before that the lookups return null.
     */
    public static class Builder {
        private final Activity activity;
        private String title;
        private boolean showBack;
        private OptionItemListener backListener;
        private int optionMenu2Image;
        private OptionItemListener optionMenu2Listener;
        private int optionMenu3Image;
        private OptionItemListener optionMenu3Listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void showBackBtn(OptionItemListener listener) {
            backListener = listener;
            // Visibility and listener are stored separately, so a later
            // setDisplayHomeAsUpEnabled(false) hides the button but keeps this listener.
            showBack = true;
        }

        public void setDisplayHomeAsUpEnabled(boolean enabled) {
            showBack = enabled;
        }

        public void setOptionMenu2Image(int image, OptionItemListener listener) {
            optionMenu2Image = image;
            optionMenu2Listener = listener;
        }

        public void setOptionMenu3Image(int image, OptionItemListener listener) {
            optionMenu3Image = image;
            optionMenu3Listener = listener;
        }

        /**
         * Changes the icon and keeps the listener given before.
         */
        public void setOptionMenu3Image(int image) {
            optionMenu3Image = image;
        }

        public void build() {
            ((TextView) activity.findViewById(R.id.toolbarTitleTv)).setText(title);
            ImageView backIv = activity.findViewById(R.id.toolbarBackIv);
            backIv.setVisibility(showBack ? View.VISIBLE : View.GONE);
            // A null listener clears any click handler set by an earlier build instead of leaving
            // it in place.
            backIv.setOnClickListener(backListener == null ? null : backListener::onItemSelected);
            showOption(R.id.optionMenu2Iv, optionMenu2Image, optionMenu2Listener);
            showOption(R.id.optionMenu3Iv, optionMenu3Image, optionMenu3Listener);
        }

        private void showOption(int id, int image, OptionItemListener listener) {
            ImageView optionIv = activity.findViewById(id);
            // An image id of 0 hides the icon. 0 is also the field's default, so an option whose
            // setter was never called stays GONE.
            optionIv.setVisibility(image == 0 ? View.GONE : View.VISIBLE);
            optionIv.setImageResource(image);
            optionIv.setOnClickListener(listener == null ? null : listener::onItemSelected);
        }
    }
}
