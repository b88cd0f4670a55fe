/*
 * Builds one swipeable quiz page per question: instantiateItem inflates the page, fills the
 * question, image, up to four options, a counter and hints, and wires every click to the
 * OptionsClickListener supplied by the host. A single clickedOptions list holds the zero-based
 * indices the user has picked, and it is shared by every page; inflating any page clears it.
 * Option taps go through onButtonClicked and then changeBackground. The check button first runs
 * onCheckClicked and changeTicks and switches to its continue label. A second press reports
 * getAnswerType's result via onContinueClicked and resets the selection.
 */
package com.seltania.quizapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.seltania.quizapp.R;
import com.seltania.quizapp.interfaces.OptionsClickListener;
import com.seltania.quizapp.models.Quiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuizAdapter extends PagerAdapter {

    /**
     * Zero-based option indices currently selected (0 is the first option), kept sorted only after
     * getAnswerType runs; read by every click handler on every page.
     */
    private List<Integer> clickedOptions = new ArrayList<>();
    private List<Quiz> quizList;
    private Context context;
    /**
     * Public switch the host can turn off to make all option cards ignore taps, independent of the
     * per-question check state.
     */
    public boolean interactableOptions = true;
    /**
     * False between pressing check and pressing continue, so the revealed answer cannot be
     * changed; set back to true whenever a page is inflated.
     */
    private boolean interact;

    private OptionsClickListener optionsClickCallback;
    /**
     * Quiz address whose last six characters are cut off to form the prefix for relative image
     * paths; it must be at least six characters long or substring throws.
     */
    private String url;

    public QuizAdapter(Context context, List<Quiz> quizList, String url, OptionsClickListener optionsClickListener) {
        this.quizList = quizList;
        this.context = context;
        this.url = url;
        this.optionsClickCallback = optionsClickListener;
    }

    @Override
    public int getCount() {
        // A null list is treated as an empty quiz.
        return quizList == null ? 0 : quizList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // PagerAdapter's default answers POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild pages already created.
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.li_quiz, container, false);
        clickedOptions.clear();
        interact = true;
        ImageView questionIv = view.findViewById(R.id.questionIv);
        TextView questionTv = view.findViewById(R.id.questionTv);
        TextView option1Tv = view.findViewById(R.id.option1TextTv);
        TextView option2Tv = view.findViewById(R.id.option2TextTv);
        TextView option3Tv = view.findViewById(R.id.option3TextTv);
        TextView option4Tv = view.findViewById(R.id.option4TextTv);
        TextView questionNumberTv = view.findViewById(R.id.questionNumberTv);
        Button checkAndContinueBtn = view.findViewById(R.id.checkAndContinueBtn);
        ImageView nextFb = view.findViewById(R.id.nextFab);
        ImageView prevFb = view.findViewById(R.id.prevFab);
        ConstraintLayout option1Cl = view.findViewById(R.id.option1Cl);
        ConstraintLayout option2Cl = view.findViewById(R.id.option2Cl);
        ConstraintLayout option3Cl = view.findViewById(R.id.option3Cl);
        ConstraintLayout option4Cl = view.findViewById(R.id.option4Cl);
        CardView option1Cv = view.findViewById(R.id.option1Cv);
        CardView option2Cv = view.findViewById(R.id.option2Cv);
        CardView option3Cv = view.findViewById(R.id.option3Cv);
        CardView option4Cv = view.findViewById(R.id.option4Cv);
        ImageView tick1Iv = view.findViewById(R.id.tick1Iv);
        ImageView tick2Iv = view.findViewById(R.id.tick2Iv);
        ImageView tick3Iv = view.findViewById(R.id.tick3Iv);
        ImageView tick4Iv = view.findViewById(R.id.tick4Iv);
        ImageView hintsIv = view.findViewById(R.id.hintIv);
        TextView hintsTv = view.findViewById(R.id.hintTv);
        ImageView reportIv = view.findViewById(R.id.reportIv);
        TextView reportTv = view.findViewById(R.id.reportTv);

        // Counter such as "3/10"; the span covers only the characters after the slash, so the
        // total is drawn in a fixed accent colour and the current number keeps the default colour.
        String text = (position + 1) + "/" + getCount();
        SpannableString spannableStr = new SpannableString(text);
        spannableStr.setSpan(new ForegroundColorSpan(Color.rgb(53, 232, 187)), text.lastIndexOf("/")+1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        questionNumberTv.setText(spannableStr);

        Quiz quiz = quizList.get(position);

        if (quiz.getHint().isEmpty()){
            hintsIv.setVisibility(View.GONE);
            hintsTv.setVisibility(View.GONE);
        }

        // Timed quizzes hide manual navigation, leaving the host to move between questions.
        if (optionsClickCallback.isTimeBound()){
            nextFb.setVisibility(View.GONE);
            prevFb.setVisibility(View.GONE);
        }

        nextFb.setOnClickListener(v -> {
            // Navigation only happens while nothing is selected, so a picked but unchecked answer
            // blocks leaving the page.
            if (clickedOptions.isEmpty()) optionsClickCallback.onChangedQuestion(true);
        });

        prevFb.setOnClickListener(v -> {
            if (clickedOptions.isEmpty()) optionsClickCallback.onChangedQuestion(false);
        });

        // drops the last six characters of the quiz url to get the image path prefix
        String transformedUrl = url.substring(0, url.length() - 6);

        String imageUrl = "";

        if (quiz.getImageUrl().isEmpty()) questionIv.setVisibility(View.GONE);

        // Any path starting with "http" is used as is; anything else is appended to a fixed host
        // plus the trimmed quiz url.
        if (quiz.getImageUrl().startsWith("http")){
            imageUrl = quiz.getImageUrl();
        }
        else {
            imageUrl = "https://content.example/"+transformedUrl+quiz.getImageUrl();
        }
        Glide.with(questionIv.getContext()).load(imageUrl).into(questionIv);

        // Lambdas need an effectively final value, and imageUrl is assigned twice above.
        String finalImageUrl = imageUrl;
        questionIv.setOnClickListener(v -> {
            optionsClickCallback.onImageClicked(finalImageUrl);
        });

        questionTv.setText(Html.fromHtml(quiz.getQuestion()));
        // The question text is HTML, and this lets links inside it respond to taps.
        questionTv.setMovementMethod(LinkMovementMethod.getInstance());

        option1Tv.setText(Html.fromHtml(quiz.getOptions().get(0).trim()));
        option2Tv.setText(Html.fromHtml(quiz.getOptions().get(1).trim()));

        // Options three and four appear only when the list has at least three, or at least four,
        // entries. The first two are read unconditionally.
        if (quiz.getOptions() != null) {
            if (quiz.getOptions().size() >= 3) {
                option3Tv.setText(Html.fromHtml(quiz.getOptions().get(2).trim()));
                option3Cl.setVisibility(View.VISIBLE);
            } else option3Cl.setVisibility(View.GONE);

            if (quiz.getOptions().size() >= 4) {
                option4Tv.setText(Html.fromHtml(quiz.getOptions().get(3).trim()));
                option4Cl.setVisibility(View.VISIBLE);
            } else option4Cl.setVisibility(View.GONE);
        }

        hintsIv.setOnClickListener(v -> {
            optionsClickCallback.onHintsClicked(quiz.getHint());
        });

        hintsTv.setOnClickListener(v -> {
            optionsClickCallback.onHintsClicked(quiz.getHint());
        });

        reportIv.setOnClickListener(v -> {
            // The quiz is looked up by position when the tap happens, so the host receives
            // whatever entry the list holds at that time.
            optionsClickCallback.onReportClicked(quizList.get(position));
        });

        reportTv.setOnClickListener(v -> {
            optionsClickCallback.onReportClicked(quizList.get(position));
        });

        String check = context.getString(R.string.string_check);

        checkAndContinueBtn.setText(check);

        if (clickedOptions.isEmpty()) checkAndContinueBtn.setBackgroundResource(R.drawable.disabled_button);
        else if (checkAndContinueBtn.getText().equals(context.getString(R.string.string_check))) {
            checkAndContinueBtn.setBackgroundResource(R.drawable.rounded_button);
            notifyDataSetChanged();
        }

        checkAndContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue is handled first and empties clickedOptions, so the block below then
                // sees an empty list and greys the button again in the same tap.
                if (checkAndContinueBtn.getText().equals(context.getString(R.string.string_continue))) {
                    optionsClickCallback.onContinueClicked(getAnswerType(quiz.getCorrectAnswerIds()));
                    clickedOptions.clear();
                    interact = true;
                    checkAndContinueBtn.setText(context.getString(R.string.string_check));
                }
                if (!clickedOptions.isEmpty()) {
                    // For multi-answer questions the host decides, from the number picked, whether
                    // checking is allowed; if it refuses, nothing is revealed and the button stays
                    // grey.
                    if (quiz.getType().equalsIgnoreCase("multi")) {
                        if (optionsClickCallback.checkNumberOfOptionsSelected(clickedOptions.size())) {
                            checkAndContinueBtn.setBackgroundResource(R.drawable.rounded_button);
                            onCheckClicked(quiz.getCorrectAnswerIds(), option1Cl, option2Cl, option3Cl, option4Cl);
                            changeTicks(quiz.getCorrectAnswerIds(), tick1Iv, tick2Iv, tick3Iv, tick4Iv);
                            checkAndContinueBtn.setText(context.getString(R.string.string_continue));
                            optionsClickCallback.stopTimer();
                            interact = false;
                        }
                        else {
                            checkAndContinueBtn.setBackgroundResource(R.drawable.disabled_button);
                        }
                    }
                    // Single-answer questions are checked as soon as any one option is selected.
                    if (quiz.getType().equalsIgnoreCase("single")) {
                        checkAndContinueBtn.setBackgroundResource(R.drawable.rounded_button);
                        optionsClickCallback.stopTimer();
                        onCheckClicked(quiz.getCorrectAnswerIds(), option1Cl, option2Cl, option3Cl, option4Cl);
                        changeTicks(quiz.getCorrectAnswerIds(), tick1Iv, tick2Iv, tick3Iv, tick4Iv);
                        checkAndContinueBtn.setText(context.getString(R.string.string_continue));
                        interact = false;
                    }
                }
                else {
                    checkAndContinueBtn.setBackgroundResource(R.drawable.disabled_button);
                }
            }
        });

        option1Cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-short-circuit & evaluates both flags, giving the same result as && for these
                // booleans.
                if (interact & interactableOptions) {
                    onButtonClicked(quiz, 0);
                    // Repaints all four cards so that deselected options lose the highlight as
                    // well.
                    changeBackground(option1Cl, option2Cl, option3Cl, option4Cl);
                    if (quiz.getType().equalsIgnoreCase("multi")) {
                        if (optionsClickCallback.checkNumberOfOptionsSelected(clickedOptions.size())) checkAndContinueBtn.setBackgroundResource(R.drawable.rounded_button);
                        else checkAndContinueBtn.setBackgroundResource(R.drawable.disabled_button);
                    }
                    else if (quiz.getType().equalsIgnoreCase("single")) {
                        checkAndContinueBtn.setBackgroundResource(R.drawable.rounded_button);
                    }
                    else checkAndContinueBtn.setBackgroundResource(R.drawable.disabled_button);
                }
            }
        });

        option2Cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interact & interactableOptions) {
                    onButtonClicked(quiz, 1);
                    changeBackground(option1Cl, option2Cl, option3Cl, option4Cl);
                    if (quiz.getType().equalsIgnoreCase("multi")) {
                        if (optionsClickCallback.checkNumberOfOptionsSelected(clickedOptions.size())) checkAndContinueBtn.setBackgroundResource(R.drawable.rounded_button);
                        else checkAndContinueBtn.setBackgroundResource(R.drawable.disabled_button);
                    }
                    else if (quiz.getType().equalsIgnoreCase("single")) {
                        checkAndContinueBtn.setBackgroundResource(R.drawable.rounded_button);
                    }
                    else checkAndContinueBtn.setBackgroundResource(R.drawable.disabled_button);
                }
            }
        });

        option3Cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interact & interactableOptions) {
                    onButtonClicked(quiz, 2);
                    changeBackground(option1Cl, option2Cl, option3Cl, option4Cl);
                    if (quiz.getType().equalsIgnoreCase("multi")) {
                        if (optionsClickCallback.checkNumberOfOptionsSelected(clickedOptions.size())) checkAndContinueBtn.setBackgroundResource(R.drawable.rounded_button);
                        else checkAndContinueBtn.setBackgroundResource(R.drawable.disabled_button);
                    }
                    else if (quiz.getType().equalsIgnoreCase("single")) {
                        checkAndContinueBtn.setBackgroundResource(R.drawable.rounded_button);
                    }
                    else checkAndContinueBtn.setBackgroundResource(R.drawable.disabled_button);
                }
            }
        });

        option4Cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interact & interactableOptions) {
                    onButtonClicked(quiz, 3);
                    changeBackground(option1Cl, option2Cl, option3Cl, option4Cl);
                    if (quiz.getType().equalsIgnoreCase("multi")) {
                        if (optionsClickCallback.checkNumberOfOptionsSelected(clickedOptions.size())) checkAndContinueBtn.setBackgroundResource(R.drawable.rounded_button);
                        else checkAndContinueBtn.setBackgroundResource(R.drawable.disabled_button);
                    }
                    else if (quiz.getType().equalsIgnoreCase("single")) {
                        checkAndContinueBtn.setBackgroundResource(R.drawable.rounded_button);
                    }
                    else checkAndContinueBtn.setBackgroundResource(R.drawable.disabled_button);
                }
            }
        });

        container.addView(view);
        return view;
    }

    /**
     * Single type replaces the selection with the tapped option. Any other type toggles it, and a
     * new pick is only added while fewer options are chosen than there are correct ids; for
     * example, with correct ids "1,3" a third distinct pick is ignored. Because option is an
     * Integer, remove takes the overload that removes by value, not by index.
     */
    private void onButtonClicked(Quiz quiz, Integer option) {
            if (quiz.getType().equalsIgnoreCase("single")) {
                clickedOptions.clear();
                clickedOptions.add(option);
            } else {
                if (clickedOptions.contains(option)) {
                    clickedOptions.remove(option);
                }
                else {
                    String correctAnswerIds = quiz.getCorrectAnswerIds();
                    String[] ids = correctAnswerIds.split(",");
                    if (clickedOptions.size() != ids.length) {
                        clickedOptions.add(option);
                    }
                }
            }
    }

    /**
     * The array position i is compared with the stored zero-based indices, so the layouts must be
     * passed in option order.
     */
    private void changeBackground(ConstraintLayout... options) {
        for (Integer i = 0; i < options.length; i++) {
            ConstraintLayout option = options[i];
            if (clickedOptions.contains(i)) {
                option.setBackground(ContextCompat.getDrawable(context, R.drawable.clicked_option_border));
            } else {
                option.setBackground(ContextCompat.getDrawable(context, R.drawable.normal_option_border));
            }
        }
    }

    /**
     * Correct ids are one-based and comma separated with no spaces, so "2,4" ticks the second and
     * fourth images; a space or non-number makes parseInt throw. Only the first wrong choice found
     * gets a cross, and wrongAnswer(true) is reported at most once per check.
     */
    private void changeTicks(String correctAnswer, ImageView...ticks) {
        String[] correctAnswerIds = correctAnswer.split(",");
        for (String correctAnswerId : correctAnswerIds) {
            int index = Integer.parseInt(correctAnswerId) - 1;
            ticks[index].setImageResource(R.drawable.ic_tick);
        }
        boolean wrongAnswer = false;
        for (Integer choice : clickedOptions) {
            boolean isCorrectChoice = false;
            for (String correctAnswerId : correctAnswerIds) {
                // The right side is an int, so the Integer choice is unboxed and compared by
                // value.
                if (choice == Integer.parseInt(correctAnswerId) - 1) {
                    isCorrectChoice = true;
                    break;
                }
            }
            if (!isCorrectChoice) {
                if (!wrongAnswer) {
                    ticks[choice].setImageResource(R.drawable.ic_cross);
                    optionsClickCallback.wrongAnswer(true);
                    wrongAnswer = true;
                }
            }
        }
    }

    /**
     * Correct options get the right border first, then wrong choices are overwritten with the
     * wrong border, so a correct pick keeps the right one. Ids follow the same one-based format as
     * changeTicks.
     */
    private void onCheckClicked(String correctAnswer, ConstraintLayout...options) {
        String[] correctAnswerIds = correctAnswer.split(",");
        for (String correctAnswerId : correctAnswerIds) {
            int index = Integer.parseInt(correctAnswerId) - 1;
            options[index].setBackground(ContextCompat.getDrawable(context, R.drawable.right_option_border));
        }
        for (Integer choice : clickedOptions) {
            boolean isCorrectChoice = false;
            for (String correctAnswerId : correctAnswerIds) {
                if (choice == Integer.parseInt(correctAnswerId) - 1) {
                    isCorrectChoice = true;
                    break;
                }
            }
            if (!isCorrectChoice) {
                options[choice].setBackground(ContextCompat.getDrawable(context, R.drawable.wrong_option_border));
            }
        }
    }

    /**
     * Returns 0 when nothing is selected, otherwise 1 or 2. The selection is sorted and rewritten
     * one-based with trailing commas, then matched as a substring; for example, picks [2, 0]
     * become "1,3," which contains "1,3" and gives 1, while against "2" it gives 2.
     */
    private int getAnswerType(String correctAnswer) {
        if (clickedOptions.size() == 0) return 0;
        Collections.sort(clickedOptions);
        StringBuilder allIds = new StringBuilder();
        for (Integer choice : clickedOptions) {
            allIds.append(choice+1);
            allIds.append(",");
        }
        return !allIds.toString().contains(correctAnswer) ? 2 : 1;
    }

    /**
     * Lets the host drop the current selection, for example when it moves pages itself.
     */
    public void clearOptions() {
        if (clickedOptions != null) {
            if (clickedOptions.isEmpty()) return;
            clickedOptions.clear();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pairs with the addView in instantiateItem, since the key is the view.
        container.removeView((View) object);
    }
}
