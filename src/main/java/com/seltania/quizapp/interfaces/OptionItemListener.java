/*
 * Click callback for the toolbar icons. Toolbar.Builder passes it the tapped view.
 */
package com.seltania.quizapp.interfaces;

import android.view.View;

public interface OptionItemListener {
    void onItemSelected(View view);
}
