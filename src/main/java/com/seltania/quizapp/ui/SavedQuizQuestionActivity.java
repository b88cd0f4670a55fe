/*
 * Replays one saved quiz question that arrives as a Parcelable extra, lets the user answer it,
 * then marks right and wrong options. For a question of type "single", one tap reveals the result.
 * For any other type, taps toggle options until the number picked equals the number of correct
 * answers, and then the result is shown. clickedOptions holds 0-based option positions, while the
 * correct answers come as a comma-separated string of 1-based IDs, so onCheckClicked and
 * changeTicks subtract one before indexing the four option views. Once the result is shown,
 * optionSelected blocks further taps.
 */
package com.seltania.quizapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.seltania.quizapp.R;
import com.seltania.quizapp.helpers.Toolbar;
import com.seltania.quizapp.interfaces.OptionItemListener;
import com.seltania.quizapp.models.SavedQuestion;

import java.util.ArrayList;
import java.util.List;

public class SavedQuizQuestionActivity extends AppCompatActivity implements View.OnClickListener {

    private ConstraintLayout option1Cl;
    private ConstraintLayout option2Cl;
    private ConstraintLayout option3Cl;
    private ConstraintLayout option4Cl;

    /**
     * Set once the answer is revealed. The card listeners check it so the marked state cannot
     * change.
     */
    private boolean optionSelected;

    /**
     * The 0-based positions of the picked options, in tap order. It is cleared for a single answer
     * and toggled for multiple answers.
     */
    private List<Integer> clickedOptions = new ArrayList<>();

    private SavedQuestion savedQuestion;
    private AdView adView;

    private ImageView tick1Iv, tick2Iv, tick3Iv, tick4Iv;

    /**
     * To create an intent
     *
     * @param context   is the context from which activity is called
     * @param savedQuestion is the the question model
     * @return created intent
     */
    public static Intent newInstance(Context context, SavedQuestion savedQuestion) {
        Intent intent = new Intent(context, SavedQuizQuestionActivity.class);
        intent.putExtra("dataPassKey", savedQuestion);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_quiz_question);
        // The whole question comes from the extra set in newInstance.
        savedQuestion = getIntent().getParcelableExtra("dataPassKey");
        initView();
    }

    private void initView() {
        initToolbar();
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
        // Starts each setup in the unanswered state so the cards accept taps.
        optionSelected = false;
        option1Cl = findViewById(R.id.option1Cl);
        option2Cl = findViewById(R.id.option2Cl);
        option3Cl = findViewById(R.id.option3Cl);
        option4Cl = findViewById(R.id.option4Cl);

        TextView questionTv = findViewById(R.id.questionTv);
        TextView option1TextTv = findViewById(R.id.option1TextTv);
        TextView option2TextTv = findViewById(R.id.option2TextTv);
        TextView option3TextTv = findViewById(R.id.option3TextTv);
        TextView option4TextTv = findViewById(R.id.option4TextTv);

        CardView option1Cv = findViewById(R.id.option1Cv);
        CardView option2Cv = findViewById(R.id.option2Cv);
        CardView option3Cv = findViewById(R.id.option3Cv);
        CardView option4Cv = findViewById(R.id.option4Cv);

        ImageView questionIv = findViewById(R.id.questionIv);

        tick1Iv = findViewById(R.id.tick1Iv);
        tick2Iv = findViewById(R.id.tick2Iv);
        tick3Iv = findViewById(R.id.tick3Iv);
        tick4Iv = findViewById(R.id.tick4Iv);

        // With no image URL, the image view is hidden.
        if (savedQuestion.getImageUrl() == null) {
            questionIv.setVisibility(View.GONE);
        }
        Glide.with(questionIv.getContext()).load(savedQuestion.getImageUrl()).into(questionIv);
        questionTv.setText(savedQuestion.getQuestion());
        option1TextTv.setText(savedQuestion.getOptions().get(0));
        option2TextTv.setText(savedQuestion.getOptions().get(1));

        // Options 3 and 4 appear only when the list has that many entries. For example, a list of
        // three shows the third option and hides the fourth. Options 1 and 2 are always filled.
        if (savedQuestion.getOptions() != null) {
            if (savedQuestion.getOptions().size() >= 3) {
                option3TextTv.setText(savedQuestion.getOptions().get(2));
                option3Cl.setVisibility(View.VISIBLE);
            } else {
                option3Cl.setVisibility(View.GONE);
            }

            if (savedQuestion.getOptions().size() >= 4) {
                option4TextTv.setText(savedQuestion.getOptions().get(3));
                option4Cl.setVisibility(View.VISIBLE);
            } else {
                option4Cl.setVisibility(View.GONE);
            }
        }

        //Events
        option1Cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each card passes its own 0-based position, and taps after the reveal are
                // ignored.
                if (!optionSelected) {
                    onButtonClicked(savedQuestion.getType(), 0);
                }
            }
        });
        option2Cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!optionSelected) {
                    onButtonClicked(savedQuestion.getType(), 1);
                }
            }
        });
        option3Cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!optionSelected) {
                    onButtonClicked(savedQuestion.getType(), 2);
                }
            }
        });
        option4Cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!optionSelected) {
                    onButtonClicked(savedQuestion.getType(), 3);
                }
            }
        });



    }

    /**
     * Example for a multiple-answer question with correct IDs "2,4": tapping option 2 and then
     * option 1 gives [1, 0]. The count matches the two correct IDs, so the result is shown, with
     * options 2 and 4 marked right and option 1 marked wrong. Tapping an option a second time
     * before the count is reached removes it.
     */
    private void onButtonClicked(String type, Integer optionIndex) {



        // Clearing first keeps the list at exactly one element for a single answer.
        if (type.equalsIgnoreCase("single")) {
            clickedOptions.clear();
            clickedOptions.add(optionIndex);
            optionSelected = true;
            onCheckClicked(savedQuestion.getCorrectAnswerIds(), option1Cl, option2Cl, option3Cl, option4Cl);
            changeTicks(savedQuestion.getCorrectAnswerIds(), tick1Iv, tick2Iv, tick3Iv, tick4Iv);
        } else {
            String[] correctIds = savedQuestion.getCorrectAnswerIds().split(",");
            if (clickedOptions.contains(optionIndex)) {
                // optionIndex is an Integer, so this calls remove(Object). It drops the matching
                // value, not the element at that position.
                clickedOptions.remove(optionIndex);
            } else {
                clickedOptions.add(optionIndex);
            }
            // Picked options get the clicked border and the others the normal one.
            changeBackground(option1Cl, option2Cl, option3Cl, option4Cl);


            // Only the number of picks is checked, not which ones, so the result is shown as soon
            // as enough options are chosen, right or wrong.
            if (clickedOptions.size() == correctIds.length) {
                optionSelected = true;
                onCheckClicked(savedQuestion.getCorrectAnswerIds(), option1Cl, option2Cl, option3Cl, option4Cl);
                changeTicks(savedQuestion.getCorrectAnswerIds(), tick1Iv, tick2Iv, tick3Iv, tick4Iv);
            }
        }
    }

    /**
     * Argument position i is option i+1. The loop index is a boxed Integer, so contains compares
     * it by value with the stored positions.
     */
    private void changeBackground(ConstraintLayout... constraintLayouts) {

        for (Integer i = 0; i < constraintLayouts.length; i++) {
            ConstraintLayout current = constraintLayouts[i];
            if (clickedOptions.contains(i)) {
                current.setBackground(ContextCompat.getDrawable(this, R.drawable.clicked_option_border));
            } else {
                current.setBackground(ContextCompat.getDrawable(this, R.drawable.normal_option_border));
            }
        }

    }

    /***
     * @param correctAns correct answers ids
     * @param constraintLayouts composite view that contains the  option text and the tick icon
     */
    private void onCheckClicked(String correctAns, ConstraintLayout... constraintLayouts) {
        // correctAns lists 1-based IDs separated by commas. Every correct option gets the right
        // border first, and then any picked option that is not correct gets the wrong border in
        // place of its earlier one.
        String[] correctIds = correctAns.split(",");
        for (String id : correctIds) {
            constraintLayouts[Integer.parseInt(id) - 1].setBackground(ContextCompat.getDrawable(this, R.drawable.right_option_border));
        }
        for (Integer i : clickedOptions) {
            boolean matched = false;
            for (String id : correctIds) {
                // Integer i is unboxed here, so this compares numbers, not references.
                if (i == Integer.parseInt(id) - 1) {
                    matched = true;
                    break;
                }
            }

            if (!matched) {
                constraintLayouts[i].setBackground(ContextCompat.getDrawable(this, R.drawable.wrong_option_border));
            }
        }

    }

    /**
     * Uses the same matching as onCheckClicked, putting a tick on each correct option and a cross
     * on each wrong pick. Unpicked wrong options keep their image.
     */
    private void changeTicks(String correctAns, ImageView... iv) {
        String[] correctIds = correctAns.split(",");
        for (String id : correctIds) {
            iv[Integer.parseInt(id) - 1].setImageResource(R.drawable.ic_tick);
        }
        for (Integer i : clickedOptions) {
            boolean matched = false;
            for (String id : correctIds) {
                if (i == Integer.parseInt(id) - 1) {
                    matched = true;
                    break;
                }
            }

            if (!matched) {
                iv[i].setImageResource(R.drawable.ic_cross);
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The title is the fixed saved-questions string, and the back button routes through
     * onBackPressed.
     */
    public void initToolbar() {
        Toolbar.Builder builder = new Toolbar.Builder(this);
        builder.setTitle(getString(R.string.string_saved_questions));
        builder.setDisplayHomeAsUpEnabled(true);
        builder.showBackBtn(new OptionItemListener() {
            @Override
            public void onItemSelected(View view) {
                onBackPressed();
            }
        });
        builder.build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both the system back key and the toolbar back button end here, returning RESULT_OK with a
     * fixed "result" extra to the caller.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        intent.putExtra("result", "dummy");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Inflates the shared menu. Returning true makes it shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menus, menu);
        return true;
    }

    /**
     * Option taps are handled by the anonymous listeners in initView, so this does nothing.
     */
    @Override
    public void onClick(View view) {

    }
}
