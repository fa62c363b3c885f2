/*
 * Shows the multiple-choice questions for one term and unit as a list of inflated items, and
 * reveals the answer as soon as an option is checked. onCreate reads the term and unit extras,
 * applies the theme, opens both databases and calls loadData. loadData runs LoadQuestionsTask on a
 * worker thread, and the task posts the list to PracticeHandler. On the main thread,
 * PracticeHandler stores the list in questions and calls showQuestions. Each item's option
 * listeners call showAnswer with the item's index, which doubles as its child position in
 * contentLayout. So items must be added once, in list order, to an empty layout.
 */
package com.privetia.englishprimary.practice;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;

import java.util.ArrayList;

public class PracticeActivity extends BaseActivity {
    /**
     * Term and unit come from the launching extras; LoadQuestionsTask queries with them and
     * OpenErrorListener passes them on.
     */
    int term;
    int unit;
    /**
     * Background for each item's divider, chosen by applyTheme. It stays 0 until applyTheme runs,
     * so applyTheme must come before addQuestionView.
     */
    int lineDrawable = 0;

    /**
     * Created in onCreate and read by LoadQuestionsTask from the worker thread.
     */
    PracticeDbHelper dbHelper;

    private LinearLayout contentLayout;
    /**
     * Raw list of Question objects set by PracticeHandler; it stays null until a load succeeds.
     */
    ArrayList questions;
    private TextView rightButton;

    private boolean nightMode;
    private int textColor;
    private View contentView;
    /**
     * Picks the divider, text color and background from isNightMode. It must run after
     * setContentView, because it looks up content_layout.
     */
    private void applyTheme(){
        nightMode = isNightMode();
        contentView = findViewById(R.id.content_layout);

        if (nightMode) {
            lineDrawable = R.drawable.line_dark;
            textColor = getResources().getColor(R.color.dark_normal_text_color);
            contentView.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
        } else {
            lineDrawable = R.drawable.bg_line;
            textColor = getResources().getColor(R.color.common_txt_color);
            contentView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
  
    /**
     * The field initializer runs while the activity is constructed on the main thread, so this
     * Handler is bound to the main looper and handleMessage may touch views.
     */
    Handler handler = new PracticeHandler(this);

    /**
     * Recolors one option of an item, green when right is true and red otherwise, and resets the
     * option's text from the question. option must be 0–3, because any other value leaves rb null
     * and the calls on it throw.
     */
    public void styleOption(View item,Question q,int option,boolean right) {
        RadioButton rb = null;
        switch(option) {
        case 0:
            rb = (RadioButton) item.findViewById(R.id.item_practice_rb01);
            break;
        case 1:
            rb = (RadioButton) item.findViewById(R.id.item_practice_rb02);
            break;
        case 2:
            rb = (RadioButton) item.findViewById(R.id.item_practice_rb03);
            break;
        case 3:
            rb = (RadioButton) item.findViewById(R.id.item_practice_rb04);
            break;
        }
        String optionText = getOptionText(q, option);
        if (right) {
            rb.setTextColor(getResources().getColor(R.color.textgreen));
            rb.setText("" + optionText + "");
        } else {
            rb.setTextColor(getResources().getColor(R.color.red));
            rb.setText("" + optionText + "");
        }
    }

    public void addQuestionView(Question q, final int index) {
        // Inflated with no parent, so layout attributes on the item's root are ignored and addView
        // gives it default layout params.
        View item = getLayoutInflater().inflate(R.layout.item_practice, null);
        TextView questionTv = (TextView) item
                .findViewById(R.id.item_practice_question);
        RadioButton rb01 = (RadioButton) item
                .findViewById(R.id.item_practice_rb01);
        RadioButton rb02 = (RadioButton) item
                .findViewById(R.id.item_practice_rb02);
        RadioButton rb03 = (RadioButton) item
                .findViewById(R.id.item_practice_rb03);
        RadioButton rb04 = (RadioButton) item
                .findViewById(R.id.item_practice_rb04);
        ImageView lineIv = (ImageView) item
                .findViewById(R.id.item_practice_line);
        
        // Theme colors go on first; showAnswer later overrides the colors of individual options.
        questionTv.setTextColor(textColor);
        rb01.setTextColor(textColor);
        rb02.setTextColor(textColor);
        rb03.setTextColor(textColor);
        rb04.setTextColor(textColor);
        lineIv.setBackgroundResource(lineDrawable);

        questionTv.setText(q.getQuestion());
        rb01.setText(q.getOption1());
        rb02.setText(q.getOption2());
        rb03.setText(q.getOption3());
        // Options 3 and 4 are hidden when their text is null or empty, so a two-choice question
        // shows only two buttons.
        if(TextUtils.isEmpty(q.getOption3())) {
            rb03.setVisibility(View.GONE);
        } else {
            rb03.setVisibility(View.VISIBLE);
            rb03.setText(q.getOption3());
        }
        
        if(TextUtils.isEmpty(q.getOption4())) {
            rb04.setVisibility(View.GONE);
        } else {
            rb04.setVisibility(View.VISIBLE);
            rb04.setText(q.getOption4());
        }
        
        // Each listener fixes its own option number, 0 to 3, and captures this item's index.
        rb01.setOnCheckedChangeListener(new FirstOptionListener(this, q, index));
        rb02.setOnCheckedChangeListener(new SecondOptionListener(this, q, index));
        rb03.setOnCheckedChangeListener(new ThirdOptionListener(this, q, index));
        rb04.setOnCheckedChangeListener(new FourthOptionListener(this, q, index));

        // Appending keeps the child position equal to index, as long as showQuestions adds items
        // in order.
        contentLayout.addView(item);
    }

    /**
     * Called from an option listener once an option is checked. It finds the item by index, shows
     * the result line, and compares option with the question's answer, both counted from 0. For
     * example, with answer 2 and option 0 the result text turns red with the label for option 2,
     * option 2 turns green and option 0 turns red. Earlier coloring is not reset, so a later pick
     * adds to it.
     */
    public void showAnswer(Question q, int index,int option) {
        View item = contentLayout.getChildAt(index);
        TextView result = (TextView) item
                .findViewById(R.id.item_practice_answer_result_tv);
        result.setVisibility(View.VISIBLE);
        if(option == q.getAnswer()) {
            result.setText("");
            styleOption(item, q, option, true);
        } else {
            result.setTextColor(getResources().getColor(R.color.red));
            result.setText("" + getOptionLabel(q.getAnswer()));
            styleOption(item, q, q.getAnswer(), true);
            styleOption(item, q, option, false);
        }

        TextView explain = (TextView) item
                .findViewById(R.id.item_practice_explain_tv);
        String explainText = q.getExplain();
        // A null explanation or one shorter than two characters is replaced rather than shown; the
        // view is made visible either way.
        if(explainText!=null&&explainText.length()>=2) 
            explain.setText("" + explainText);
        else 
            explain.setText("");
        explain.setVisibility(View.VISIBLE);

    }
    
    /**
     * Maps 0–3 to option1–option4; any other value returns null.
     */
    public String getOptionText(Question q,int option) {
        String text = null;
        
        switch(option) {
        case 0:
            text = q.getOption1();
            break;
        case 1:
            text = q.getOption2();
            break;
        case 2:
            text = q.getOption3();
            break;
        case 3:
            text = q.getOption4();
            break;
        }
        
        return text;
    }
    
    /**
     * Returns the entry for an option index from a fresh four-entry array, so a value outside 0–3
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getOptionLabel(int option) {
        String[] str = new String[4];
        str[0] = "";
        str[1] = "";
        str[2] = "";
        str[3] = "";
        
        return str[option];
    }

    public void loadData() {
        // PracticeHandler hides the progress indicator again when the task reports success.
        showProgress("");

        // Each call starts a new thread; a second load would append another full set of items
        // after the first.
        new Thread(new LoadQuestionsTask(this)).start();
    }

    /**
     * Needs questions to be non-null; PracticeHandler calls this only after storing a non-null
     * list.
     */
    public void showQuestions() {
        for (int i = 0; i < questions.size(); i++) {
            Question q = (Question) questions.get(i);
            addQuestionView(q, i);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        // PracticeHandler passes hostContext to AppPrefs.
        hostContext = this;
        
        // The launching intent must carry extras, or getInt on a null Bundle throws; a missing key
        // reads as 0.
        Bundle extras = getIntent().getExtras();
        term = extras.getInt(AppConstants.EXTRA_TERM);
        unit = extras.getInt(AppConstants.EXTRA_UNIT);

        contentLayout = (LinearLayout) findViewById(R.id.activity_practice_content_layout);
        rightButton = (TextView) findViewById(R.id.topbar_right_tv);
        // The button is hidden here but keeps its listener, which opens the error screen for this
        // term and unit.
        rightButton.setVisibility(View.GONE);
        rightButton.setText(Html.fromHtml(""));
        rightButton.setOnClickListener(new OpenErrorListener(this));
        
        applyTheme();
      
        dbHelper = new PracticeDbHelper();
        
        // Both open methods catch their own failures, so loadData still runs. A failed practice
        // open shows up later as message 1 from LoadQuestionsTask.
        try {
            dbHelper.openPracticeDb(this);
            dbHelper.openErrorDb(this);
            loadData();
        } catch (Exception e) {
            
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
