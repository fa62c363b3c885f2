/*
 * Runs a lesson player screen with four tabs. Each tab has its own audio file and its own raw text
 * resource, both picked from the book and lesson indexes passed in the intent. initViews() reads
 * the extras, labels the tabs, applies the day or night palette, builds the PlayerController and a
 * four-page ViewPager, and finishes with loadPlayback(false) for tab 0. Tab clicks go through
 * switchTab(), which moves the highlight and the pager. getCurrentLines() reads the current tab's
 * text: it shifts every character down by one, strips the timestamps into timeList and pairs lines
 * into display rows. The play/pause button's tag holds the play state, which onClick, the settings
 * dialog and the practice and explanation launchers read or reset.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.DictDatabase;
import com.privetia.englishprimary.common.MyPlaySeekbar;
import com.privetia.englishprimary.explain.ExplainTabActivity;
import com.privetia.englishprimary.practice.PracticeActivity;
import com.privetia.englishprimary.second.PlayerController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 课本播放界面，包含4个标签页
 */

public class JtbPlayerBooksActivity extends BaseActivity implements
        View.OnClickListener {


    //开始和暂停按钮
    private ImageButton playPauseButton;
    //练习按钮
    private ImageButton practiceButton;
    //查看讲解按钮
    private ImageButton explainButton;

    /**
     * Opens the playback settings dialog through onClick.
     */
    private ImageButton setButton;

    /**
     * Set from the play/pause tag just before showPlaySettingsDialog pauses playback, so the state
     * at the moment the dialog opened survives resetPlayState().
     */
    boolean wasPlaying;

    /**
     * Refers to the same topbar_right_tv view as translateToggle, since initViews looks both up by
     * that id.
     */
    private TextView rightTopText;

    private String audioPath;

    //播放控制组件
    PlayerController playerController;
    /**
     * Set back to 0 by every loadPlayback call.
     */
    int currentIndex;
    MyPlaySeekbar seekbar;
    /**
     * Cached by applyThemeColors and read again when styling the settings dialog.
     */
    private boolean nightMode;

    /**
     * Theme-dependent text colours, reassigned on each applyThemeColors call.
     */
    int normalTextColor;
    int selectTextColor;

    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private TextView tab4Text;

    private ImageView tab1Line;
    private ImageView tab2Line;
    private ImageView tab3Line;
    private ImageView tab4Line;

    /**
     * Set per theme in applyThemeColors; highlightTab paints unselected tabs with tabNormalColor,
     * so the theme must be applied before the first highlight.
     */
    private int tabNormalColor;
    private int tabSelectColor;

    /**
     * Both come from the intent extras and index the raw resource tables. bookIndex selects one of
     * eight entries (0..7), and lessonIndex is added to that entry's id.
     */
    private int bookIndex;
    private int lessonIndex;
    long elapsedTime;
    private String bookName;
    private int backgroundColor;

    /**
     * One letter per tab, in tab order. It becomes the first character of the audio file name and
     * matches the a/b/c/d tables in getBookRawResource.
     */
    private String[] fileKeys = {"a", "b", "c", "d"};
    /**
     * Parallel arrays: entry i holds tab i's label and its underline. initViews fills all four
     * before highlightTab walks them.
     */
    private TextView[] tabList = new TextView[4];
    private ImageView[] lineList = new ImageView[4];

    /**
     * Line drawable decoded for the current theme in applyThemeColors.
     */
    Drawable lineBitmap = null;

    ListView listView;
    /**
     * Handed to PlayerController in initViews.
     */
    Handler handler = new JtbPlayerHandler(this);
    /**
     * Index of the visible tab, 0..3. It chooses the audio letter, the raw text resource and
     * whether lines are read with explanations.
     */
    int tabIndex;

    JtbBookAdapter listAdapter;

    /**
     * Start times in milliseconds, one per even text line. Both readers clear the list and refill
     * it on every read.
     */
    ArrayList timeList;
    ArrayList<String> itemList;
    /**
     * Filled only while empty, so it keeps the entries from the first read with explanations;
     * later reads leave it unchanged.
     */
    ArrayList explainList;
    /**
     * True until the first playCurrent call, so only that first load applies the play-style
     * preference.
     */
    private boolean isFirst = true;

    private ImageView nightSeekbarIcon;
    private TextView translateToggle;
    /**
     * The initial true is replaced by the stored preference in initViews, and onClick toggles it.
     */
    boolean translationVisible = true;
    Typeface typeface;
    /**
     * Text size preference loaded by loadTypeface.
     */
    int textSize;
    /**
     * The four list pages shown by the ViewPager, one per tab; page 0's list becomes listView.
     */
    ArrayList<View> pageViews;
    private ViewPager viewPager;
    private JtbPagerAdapter pagerAdapter;
    private JtbPageChangeListener pageChangeListener;
    /**
     * Read from the intent and added to bookIndex only when launching practice; Bundle.getInt
     * gives 0 if the extra is absent.
     */
    private int termAddValue;
    boolean passStarted = true;
    /**
     * Values stored as the play/pause button tag. playTag means the button shows the play icon, so
     * playback is not running; pauseTag means it is running.
     */
    public String playTag = "play";
    public String pauseTag = "pause";
    int explainColor;
    boolean autoPlay;

    /**
     * Opened in initViews right after the phone listener is registered.
     */
    DictDatabase dictDatabase;

    /**
     * Has no body; initViews calls it just before applyThemeColors.
     */
    private void initPlaceholder() {

    }


    /**
     * 首次切换tab时显示操作提示
     */
    private void showControlTip() {
        // The preference is cleared right after the dialog is shown, so the tip appears on the
        // first tab click only.
        if (AppPrefs.isControlShowTip(this)) {
            showMessageDialog(getResources().getString(R.string.control_change_tip_click), "我知道了");
            AppPrefs.setControlShowTip(this, false);
        }
    }


    /**
     * 更新隐藏翻译按钮文字
     */
    private void updateTranslateLabel() {
        // The label offers the opposite of the current state: "hide translation" while
        // translations are visible. Html.fromHtml renders the underline.
        if (translationVisible) {
            translateToggle.setText(Html.fromHtml("<u>隐藏翻译</u>"));
        } else {
            translateToggle.setText(Html.fromHtml("<u>显示翻译</u>"));
        }

    }

    /**
     * 重置颜色
     */
    private void applyThemeColors() {
        // Reads the night flag again on every call, so calling this again re-applies colours for
        // the current mode.
        nightMode = isNightMode();
        View bg = findViewById(R.id.play_layout);
        View bottom = findViewById(R.id.play_bottombar_layout);

        if (nightMode) {
            // Decodes the dark line image in night mode and the normal one otherwise.
            Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.line_dark);
            BitmapDrawable bd = new BitmapDrawable(tempBitmap);
            lineBitmap = bd;

            normalTextColor = getResources().getColor(R.color.dark_normal_text_color);
            selectTextColor = getResources().getColor(R.color.dark_select_text_color);
            bg.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
            tabNormalColor = getResources().getColor(R.color.dark_normal_text_color);
            tabSelectColor = getResources().getColor(R.color.dark_select_text_color);
            backgroundColor = getResources().getColor(R.color.dark_bg_color);
            // The night seekbar icon is looked up and shown only in this branch; the day branch
            // leaves its visibility as the layout set it.
            nightSeekbarIcon = (ImageView) findViewById(R.id.seekbar_night_iv);
            nightSeekbarIcon.setVisibility(View.VISIBLE);
            explainColor = getResources().getColor(R.color.explain_color_night);
            bottom.setBackgroundColor(getResources().getColor(R.color.dark_bottom_color));
        } else {
            Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_line);
            BitmapDrawable bd = new BitmapDrawable(tempBitmap);
            lineBitmap = bd;

            normalTextColor = getResources().getColor(R.color.common_txt_color);
            selectTextColor = getResources().getColor(R.color.textgreen);
            bg.setBackgroundColor(getResources().getColor(R.color.white));

            tabNormalColor = getResources().getColor(R.color.common_txt_color);
            tabSelectColor = getResources().getColor(R.color.black);
            backgroundColor = getResources().getColor(R.color.commonbg_color);
            explainColor = getResources().getColor(R.color.explain_color_day);
            bottom.setBackgroundColor(getResources().getColor(R.color.bottom_bar_bg_color));
        }
    }

    /**
     * 获取单元语法讲解的原始文件id
     */
    private int getGrammarRawId() {
        // Eight grammar files, one per book. Adding lessonIndex to the book's _00 id assumes that
        // book's lesson ids follow consecutively; for example, book 3, lesson 2 yields
        // jtb_grammer03_00's id + 2.
        int[] resourceArray = {R.raw.jtb_grammer00_00, R.raw.jtb_grammer01_00, R.raw.jtb_grammer02_00, R.raw.jtb_grammer03_00, R.raw.jtb_grammer04_00, R.raw.jtb_grammer05_00, R.raw.jtb_grammer06_00, R.raw.jtb_grammer07_00};
        return resourceArray[bookIndex] + lessonIndex;
    }


    /**
     * 点击tab标签导致更新UI
     *
     * @param tabIndex
     */
    public void switchTab(int tabIndex, boolean autoPlay) {
        // Clicking the tab already shown does nothing, so the pager is not reset and autoPlay is
        // not changed.
        if (this.tabIndex != tabIndex) {

            highlightTab(tabIndex);
            this.tabIndex = tabIndex;
            // The listener gets the autoPlay flag before the pager moves, so the flag is already
            // in place when the page change is reported.
            pageChangeListener.setAutoPlay(autoPlay);
            viewPager.setCurrentItem(this.tabIndex);

        }

    }

    /**
     * 适配listView
     *
     * @param listView
     */

    public void bindListView(ListView listView) {
        // Every page list shares the single listAdapter, and the item click listener is attached
        // at the same time.
        listView.setAdapter(listAdapter);
        setItemClickListener(listView);

    }

    /**
     * 设置播放路径并读取lines的值
     */
    public void loadPlayback(boolean autoPlay) {
        // Builds the path from jtbDir + tab letter + bookIndex + "_" + lessonIndex + suffix. For
        // example, tab 1, book 2, lesson 3 gives jtbDir + "b2_3" + suffix.
        this.audioPath = AppConstants.jtbDir + fileKeys[tabIndex]
                + bookIndex + "_" + lessonIndex + AppConstants.audioFileExt;
        //重置游标
        currentIndex = 0;
        //每次切换时 设置其播放路径
        playCurrent();
        //读取列表数据
        new Thread(new JtbLoadListTask(this, autoPlay)).start();

    }


    /**
     * 设置list中item点击监听
     *
     * @param listView
     */
    public void setItemClickListener(ListView listView) {
        // A new listener instance is created for each list passed in.
        listView.setOnItemClickListener(new JtbItemClickListener(this));

    }


    /**
     * 将时间转换为毫秒
     *
     * @param time
     */
    public int parseTimeToMillis(String time) {
        // Expects "m:ss.cc" with a colon before the seconds and a dot before the hundredths. A
        // missing separator makes substring throw, and non-digits make Integer.valueOf throw.
        int minuteIndex = time.indexOf(":");
        int secondIndex = time.indexOf(".");
        int minute = 0;
        int second = 0;
        int minuteTomillis = 0;
        int millis = 0;
        minute = Integer.valueOf(time.substring(0, minuteIndex));
        second = Integer.valueOf(time.substring(minuteIndex + 1, secondIndex));
        millis = Integer.valueOf(time.substring(secondIndex + 1));
        // The field after the dot is hundredths, so it is scaled to milliseconds: "45" becomes
        // 450.
        millis *= 10;

        // Worked example: "01:23.45" gives 60000 + 23000 + 450 - 400 = 83050 ms. "00:00.00" gives
        // -400.
        minuteTomillis = minute * 60 * 1000;
        //提前400毫秒
        return minuteTomillis + second * 1000 + millis - 400;

    }


    /**
     * 点击tab 更换样式
     *
     * @param tabIndex
     */
    public void highlightTab(int tabIndex) {
        // Clears every tab first so that only the chosen one ends up highlighted, whatever was
        // selected before.
        for (int i = 0; i < tabList.length; i++) {
            tabList[i].setBackgroundColor(getResources().getColor(R.color.transparent));
            tabList[i].setTextColor(tabNormalColor);
            lineList[i].setVisibility(View.INVISIBLE);

        }
        // The selected tab uses the bottom_bar_text_color_select resource and shows its underline;
        // tabIndex must be 0..3.
        tabList[tabIndex].setTextColor(getResources().getColor(R.color.bottom_bar_text_color_select));
        lineList[tabIndex].setVisibility(View.VISIBLE);

    }

    /**
     * 字符串解密算法 -1
     *
     * @param result
     */
    public String decodeText(String result) {

        // Subtracts 1 from every char code: 'b' becomes 'a' and '[' becomes 'Z'. The output has
        // the same length as the input, and an empty string returns an empty string.
        StringBuffer sb = new StringBuffer();
        char[] temp = result.toCharArray();
        for (int i = 0; i < temp.length; i++) {
            //是每个字母向前偏移1位
            char temp2 = (char) (temp[i] - 1);
            sb.append(temp2 + "");
        }
        return sb.toString();
    }

    /**
     * 从指定时间开始播放
     *
     * @param time
     */
    public void startPlayingAt(int time) {
        // The pause icon is shown before the jump, so the button tag reads as playing while playAt
        // runs.
        showPauseIcon();
        this.playerController.playAt(time);
    }

    /**
     * 初始化组件和变量
     */
    public void initViews() {
        // Keeps the screen on while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 监听电话
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is also stored in callStateListener, and it receives call-state changes
        // only.
        telephonyManager.listen(callStateListener = new JtbPhoneStateListener(this),
                PhoneStateListener.LISTEN_CALL_STATE);

        // The dictionary database is opened on every create of this screen.
        dictDatabase = new DictDatabase();
        this.dictDatabase.openDictDb(this);

        //获取构造包裹对象
        Bundle bundle = this.getIntent().getExtras();
        // These extras select the book, lesson and title; getInt returns 0 for a missing key.
        this.bookIndex = bundle.getInt(AppConstants.termIndexKey);
        this.lessonIndex = bundle.getInt(AppConstants.unitIndexKey);
        this.bookName = bundle.getString(AppConstants.unitNameKey);
        this.termAddValue = bundle.getInt("termAddValue");

        // Fresh lists for each create; the readers fill timeList and explainList.
        this.timeList = new ArrayList();
        this.itemList = new ArrayList<String>();
        this.explainList = new ArrayList();

        //tablayout的初始化

        tab1Text = (TextView) findViewById(R.id.play_books_topmenu_tv01);
        tab2Text = (TextView) findViewById(R.id.play_books_topmenu_tv02);
        tab3Text = (TextView) findViewById(R.id.play_books_topmenu_tv03);
        tab4Text = (TextView) findViewById(R.id.play_books_topmenu_tv04);

        tab1Line = (ImageView) findViewById(R.id.play_books_topmenu_line01);
        tab2Line = (ImageView) findViewById(R.id.play_books_topmenu_line02);
        tab3Line = (ImageView) findViewById(R.id.play_books_topmenu_line03);
        tab4Line = (ImageView) findViewById(R.id.play_books_topmenu_line04);

        lineList[0] = tab1Line;
        lineList[1] = tab2Line;
        lineList[2] = tab3Line;
        lineList[3] = tab4Line;

        tabList[0] = tab1Text;
        tabList[1] = tab2Text;
        tabList[2] = tab3Text;
        tabList[3] = tab4Text;


        //根据每个单元部分默认内容来确定tab文字 默认内容都是6个lesson
        String[] tabArray = null;
        // Each lesson index covers six textbook lessons. For example, lessonIndex 2 gives
        // firstLesson 13 and tabs "lesson13-14", "lesson15-16", "lesson17-18".
        int firstLesson = lessonIndex * 6 + 1;


        // Book index 7 uses the numbered lesson labels for lessonIndex 0..2 and fixed task labels
        // for 3..5. Every branch names the first tab "word".
        if (this.bookIndex == 7) {   //第8单元内容特殊处理
            if (lessonIndex < 3) {
                tabArray = new String[4];
                tabArray[0] = "word";
                tabArray[1] = "lesson" + firstLesson + "-" + (firstLesson + 1);
                tabArray[2] = "lesson" + (firstLesson + 2) + "-" + (firstLesson + 3);
                tabArray[3] = "lesson" + (firstLesson + 4) + "-" + (firstLesson + 5);
            } else if (lessonIndex == 3) {
                // Task labels for book 7, lessonIndex 3.
                String[] myarray = {"word", "task1/3", "task6/7", "task8/11"};
                tabArray = myarray;
            } else if (lessonIndex == 4) {
                // Task labels for book 7, lessonIndex 4.
                String[] myarray = {"word", "task1/4/5", "task7/8", "task10-11"};
                tabArray = myarray;
            } else if (lessonIndex == 5) {
                // Task labels for book 7, lessonIndex 5.
                String[] myarray = {"word", "task1/5", "task6/7", "task10"};
                tabArray = myarray;
            }

        } else {
            // Every book other than index 7 uses the six-lesson pattern computed from firstLesson.
            tabArray = new String[4];
            tabArray[0] = "word";
            tabArray[1] = "lesson" + firstLesson + "-" + (firstLesson + 1);
            tabArray[2] = "lesson" + (firstLesson + 2) + "-" + (firstLesson + 3);
            tabArray[3] = "lesson" + (firstLesson + 4) + "-" + (firstLesson + 5);
        }


        //初始化tab内容和点击监听
        for (int i = 0; i < tabArray.length; i++) {
            // Each label gets this activity as its click listener, and onClick tells the tabs
            // apart by view id.
            tabList[i].setText(tabArray[i]);
            tabList[i].setOnClickListener(this);
        }
        //默认进入A标签
        tabIndex = 0;
        // The adapter and buttons are created before applyThemeColors, highlightTab and
        // loadPlayback use them.
        seekbar = (MyPlaySeekbar) findViewById(R.id.play_books_seekbar);
        this.listAdapter = new JtbBookAdapter(this);
        playPauseButton = (ImageButton) this.findViewById(R.id.play_playorpause);
        this.setButton = (ImageButton) this.findViewById(R.id.play_set);
        this.explainButton = (ImageButton) this.findViewById(R.id.play_explain);
        this.practiceButton = (ImageButton) this.findViewById(R.id.play_practice);
        this.rightTopText = (TextView) this.findViewById(R.id.topbar_right_tv);

        // Uses the same view id as rightTopText, so both fields point to one view.
        this.translateToggle = (TextView) this.findViewById(R.id.topbar_right_tv);
        this.translateToggle.setOnClickListener(this);
        this.translateToggle.setVisibility(View.VISIBLE);

        // The translation state comes from preferences, and the label is refreshed to match before
        // the lists are drawn.
        this.translationVisible = AppPrefs.isShowExplain(hostContext);
        updateTranslateLabel();

        initPlaceholder();
        // Must run before highlightTab(0), because that call reads tabNormalColor, which only this
        // call sets.
        applyThemeColors();
        //播放初始化控制类
        playerController = new PlayerController(this, handler);
        // Set again so the first loadPlayback call applies the play-style preference.
        isFirst = true;
        highlightTab(0);
        //ListView页面的初始化
        LayoutInflater inflater = getLayoutInflater();
        // All four pages come from the same layout, each holding a list with id
        // play_listview_item.
        View view1 = inflater.inflate(R.layout.viewpager_lv, null);
        View view12 = inflater.inflate(R.layout.viewpager_lv, null);
        View view13 = inflater.inflate(R.layout.viewpager_lv, null);
        View view14 = inflater.inflate(R.layout.viewpager_lv, null);
        this.pageViews = new ArrayList<View>();
        this.pageViews.add(view1);
        this.pageViews.add(view12);
        this.pageViews.add(view13);
        this.pageViews.add(view14);
        this.pagerAdapter = new JtbPagerAdapter(this);
        this.pageChangeListener = new JtbPageChangeListener(this);
        // Auto-play starts off, so the first page selection does not start audio by itself.
        this.pageChangeListener.setAutoPlay(false);
        this.viewPager = (ViewPager) findViewById(R.id.play_viewpager);
        this.viewPager.setAdapter(pagerAdapter);
        //设置其显示位置为第1个
        this.viewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so that initial positioning is not
        // reported to it.
        this.viewPager.setOnPageChangeListener(this.pageChangeListener);

        //设置初始状态为播放
        showPlayIcon();
        //设置顶栏文字
        setTopBar(this.bookName);
        //事件监听绑定
        bindClickListeners();
        //加载字体
        loadTypeface();

        // Only page 0's list is stored here; the translation toggle in onClick reads and restores
        // its scroll position.
        this.listView = (ListView) this.pageViews.get(0).findViewById(R.id.play_listview_item);
        // Runs last, once the controller, tabIndex 0 and isFirst are all set up.
        loadPlayback(false);
    }


    //获取当前tab对应的原始单元文件id
    public int getBookRawResource() {

        // Each table holds the _00 resource of books 0..7 for one tab letter, and the lesson is
        // added as an offset.
        int[] a = {R.raw.jtb_unitbook_a00_00, R.raw.jtb_unitbook_a01_00, R.raw.jtb_unitbook_a02_00,
                R.raw.jtb_unitbook_a03_00, R.raw.jtb_unitbook_a04_00, R.raw.jtb_unitbook_a05_00,
                R.raw.jtb_unitbook_a06_00, R.raw.jtb_unitbook_a07_00};

        int[] b = {R.raw.jtb_unitbook_b00_00, R.raw.jtb_unitbook_b01_00, R.raw.jtb_unitbook_b02_00,
                R.raw.jtb_unitbook_b03_00, R.raw.jtb_unitbook_b04_00, R.raw.jtb_unitbook_b05_00,
                R.raw.jtb_unitbook_b06_00, R.raw.jtb_unitbook_b07_00};

        int[] c = {R.raw.jtb_unitbook_c00_00, R.raw.jtb_unitbook_c01_00, R.raw.jtb_unitbook_c02_00,
                R.raw.jtb_unitbook_c03_00, R.raw.jtb_unitbook_c04_00, R.raw.jtb_unitbook_c05_00,
                R.raw.jtb_unitbook_c06_00, R.raw.jtb_unitbook_c07_00};

        int[] d = {R.raw.jtb_unitbook_d00_00, R.raw.jtb_unitbook_d01_00, R.raw.jtb_unitbook_d02_00,
                R.raw.jtb_unitbook_d03_00, R.raw.jtb_unitbook_d04_00, R.raw.jtb_unitbook_d05_00,
                R.raw.jtb_unitbook_d06_00, R.raw.jtb_unitbook_d07_00};

        // Stays -1 if tabIndex falls outside 0..3.
        int resourceId = -1;

        switch (tabIndex) {
            case 0:
                // Example: tab 0, book 2, lesson 3 yields jtb_unitbook_a02_00's id + 3.
                resourceId = a[bookIndex] + lessonIndex;
                break;
            case 1:
                resourceId = b[bookIndex] + lessonIndex;
                break;
            case 2:
                resourceId = c[bookIndex] + lessonIndex;
                break;
            case 3:
                resourceId = d[bookIndex] + lessonIndex;
                break;
        }
        return resourceId;
    }


    //打开播放设置弹框
    private void showPlaySettingsDialog() {
        // The pause tag means the button showed the pause icon, so playback was running. That fact
        // is stored in wasPlaying before playback is stopped.
        if (playPauseButton.getTag().toString().equals(pauseTag)) {
            // The pause tag shows that audio was playing when the dialog was requested.
            wasPlaying = true;
        } else {
            wasPlaying = false;
        }
        // Playback is paused and the icon is set to play before the dialog opens.
        resetPlayState();

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_playset_word, null);
        // The dialog uses the commondialog style, and its content view is attached just before
        // show().
        Dialog settingsDialog = new Dialog(hostContext, R.style.commondialog);
        Button confirmButton = (Button) view.findViewById(R.id.playdialog_ok);
        Button cancelButton = (Button) view.findViewById(R.id.playdialog_cancel);
        View contentLayout = view.findViewById(R.id.dialog_content_layout);
        View bottomArea = view.findViewById(R.id.playdialog_bottom);
        ImageView segmentLine = (ImageView) view
                .findViewById(R.id.playdialog_row_line);

        // Colours the dialog to match the cached theme. Each view is checked for null, so a layout
        // without that element is skipped.
        if (nightMode) {
            if (contentLayout != null) {
                contentLayout.setBackgroundResource(R.drawable.board_red_darkgrey_shape);
            }
            if (bottomArea != null) {
                bottomArea.setBackgroundColor(hostContext.getResources()
                        .getColor(R.color.btn_press_night));
            }

            if (confirmButton != null) {
                confirmButton.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }
            if (cancelButton != null) {
                cancelButton.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }
            if (segmentLine != null) {
                segmentLine.setBackgroundColor(hostContext.getResources().getColor(
                        R.color.black));
            }

        } else {
            if (contentLayout != null) {
                contentLayout.setBackgroundResource(R.drawable.board_red_white_shape);
            }
            if (bottomArea != null) {
                bottomArea.setBackgroundColor(hostContext.getResources().getColor(
                        R.color.bottom_bar_bg_color));
            }

            if (confirmButton != null) {
                confirmButton.setBackgroundResource(R.drawable.btn_word_more_selector);
            }
            if (cancelButton != null) {
                cancelButton.setBackgroundResource(R.drawable.btn_word_more_selector);
            }
            if (segmentLine != null) {
                segmentLine.setBackgroundColor(hostContext.getResources().getColor(
                        R.color.line_grey_color));
            }
        }

        RadioButton size01 = (RadioButton) view.findViewById(R.id.playdialog_size01);
        RadioButton size02 = (RadioButton) view.findViewById(R.id.playdialog_size02);
        RadioButton size03 = (RadioButton) view.findViewById(R.id.playdialog_size03);
        RadioButton size04 = (RadioButton) view.findViewById(R.id.playdialog_size04);

        RadioButton font01 = (RadioButton) view.findViewById(R.id.playdialog_font01);
        RadioButton font02 = (RadioButton) view.findViewById(R.id.playdialog_font02);
        RadioButton font03 = (RadioButton) view.findViewById(R.id.playdialog_font03);

        RadioButton playStyle01 = (RadioButton) view.findViewById(R.id.playdialog_playstyle01);
        RadioButton playStyle02 = (RadioButton) view.findViewById(R.id.playdialog_playstyle02);

        RadioButton playTime01 = (RadioButton) view.findViewById(R.id.playdialog_time01);
        RadioButton playTime02 = (RadioButton) view.findViewById(R.id.playdialog_time02);
        RadioButton playTime03 = (RadioButton) view.findViewById(R.id.playdialog_time03);
        RadioButton playTime04 = (RadioButton) view.findViewById(R.id.playdialog_time04);

        RadioButton sizeRb = null;
        // Maps the stored size to a radio button: 14, 16 and 18 select the first three, and any
        // other value selects the fourth.
        int size = AppPrefs.getTextSize(this);
        if (size == 14) {
            sizeRb = size01;
        } else if (size == 16) {
            sizeRb = size02;
        } else if (size == 18) {
            sizeRb = size03;
        } else {
            sizeRb = size04;
        }
        sizeRb.setChecked(true);

        RadioButton fontRb = null;
        // Font style 0 and 1 select the first two buttons, and any other value selects the third.
        int fontStyle = AppPrefs.getTextFontStyle(hostContext);
        if (fontStyle == 0) {
            fontRb = font01;
        } else if (fontStyle == 1) {
            fontRb = font02;
        } else {
            fontRb = font03;
        }
        fontRb.setChecked(true);

        RadioButton playStyleRb = null;
        // Play style 0 and 1 select the two play-style buttons.
        int playstyle = AppPrefs.getPlayStyle(hostContext);
        if (playstyle == 0) {
            playStyleRb = playStyle01;
        } else if (playstyle == 1) {
            playStyleRb = playStyle02;
        }
        playStyleRb.setChecked(true);

        RadioButton playTimeRb = null;
        // A stop time of -1 selects the first option, 10 and 20 the next two, and any other value
        // the fourth.
        int playTime = AppPrefs.getPlayStopTime(hostContext);
        if (playTime == -1) {
            playTimeRb = playTime01;
        } else if (playTime == 10) {
            playTimeRb = playTime02;
        } else if (playTime == 20) {
            playTimeRb = playTime03;
        } else {
            playTimeRb = playTime04;
        }
        playTimeRb.setChecked(true);

        // The confirm listener gets the inflated view, so it can read the chosen radio buttons,
        // and the dialog, so it can close it.
        confirmButton.setOnClickListener(new JtbPlayDialogConfirmListener(this, view, settingsDialog));
        // Cancel only gets the dialog to dismiss.
        cancelButton.setOnClickListener(new JtbDialogDismissListener(this, settingsDialog));

        settingsDialog.setContentView(view);
        settingsDialog.show();
    }


    /**
     * 切换ListView的字体样式
     */
    public void loadTypeface() {

        // Style 0 and 1 load bundled fonts from assets; any other value leaves typeface null,
        // meaning the default font.
        int style = AppPrefs.getTextFontStyle(hostContext);
        if (style == 0) {
            typeface = Typeface.createFromAsset(this.getAssets(),
                    "font/segoeui.ttf");
        } else if (style == 1) {
            typeface = Typeface.createFromAsset(this.getAssets(),
                    "font/genar.TTF");
        } else if (style == 2) {
            typeface = null;
        } else {
            typeface = null;
        }

        // The text size is reloaded alongside the font, so one call refreshes both display
        // preferences.
        textSize = AppPrefs.getTextSize(hostContext);
    }


    /**
     * 读取当前lsin串
     */
    public ArrayList getCurrentLines() {
        ArrayList currentLines;
        // Tab 0 text carries an optional bracketed explanation, so it uses the reader with
        // explanations; the other tabs are read without.
        if (this.tabIndex == 0) {
            currentLines = readLinesWithExplain();
        } else {
            currentLines = readLinesPlain();
        }
        return currentLines;
    }

    /**
     * 读取带中文解释的lsin串
     */
    public ArrayList readLinesWithExplain() {
        ArrayList currentLines = new ArrayList();
        String str = null;
        // timeList is cleared so its entries line up with the rows returned by this read.
        if (this.timeList != null) {
            this.timeList.clear();
        }
        //读取对应位置的书
        InputStream in = this.getResources().openRawResource(
                this.getBookRawResource());
        InputStreamReader inputReader = null;
        if (in != null) {
            try {
                // If UTF-8 were unsupported, inputReader would stay null when it reaches the
                // BufferedReader.
                inputReader = new InputStreamReader(in, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            BufferedReader bufReader = new BufferedReader(inputReader);

            String line = "";
            //解释列表已有内容时不再重复添加
            int size = explainList.size();
            // When explanations already exist, this read only rebuilds times and rows.
            boolean hasExplain = false;
            if (size > 0) {
                hasExplain = true;
            }

            try {
                int index = 0;
                StringBuffer strBuffer = new StringBuffer();
                // Lines come in pairs. An even line holds "[time]text" with an optional trailing
                // "[explanation]", and the following odd line completes the row.
                while ((line = bufReader.readLine()) != null) {
                    String explainStr = "";
                    // Each raw line is shifted by decodeText before its brackets are searched.
                    str = decodeText(line);
                    if (index % 2 == 0) {
                        // The first '[' and first ']' enclose the time; the last '[' tells whether
                        // a second bracket group exists.
                        int timeSuffixIndex = str.indexOf("[");
                        int TimeEndIndex = str.indexOf("]");

                        int endTimeIndex = str.lastIndexOf("]");
                        int lastTimeSuffixIndex = str.lastIndexOf("[");


                        Log.v("info", str);
                        //只有一组方括号 即只有时间
                        if (lastTimeSuffixIndex == timeSuffixIndex) {
                            //时间
                            String time = str.substring(timeSuffixIndex + 1, TimeEndIndex);
                            //截取的字符串
                            String s = str.substring(TimeEndIndex + 1);
                            //添加时间
                            timeList.add(parseTimeToMillis(time));

                            // Only the text between the time and the end of the line is kept for
                            // display.
                            strBuffer.append(s);
                            if (!hasExplain) {
                                // An empty explanation is still added, so explainList stays
                                // index-aligned with the rows.
                                explainList.add("");
                            }
                        } else {
                            //中文解释在后部
                            String time = str.substring(timeSuffixIndex + 1,
                                    TimeEndIndex);
                            //截取的字符串
                            String s = str.substring(TimeEndIndex + 1, lastTimeSuffixIndex);
                            //添加时间
                            timeList.add(parseTimeToMillis(time));

                            // Example: a decoded line "[00:01.50]Hello[hi]" adds time 1100, keeps
                            // "Hello", and stores "[hi]" with its brackets as the explanation.
                            strBuffer.append(s);

                            if (!hasExplain) {
                                //中文解释
                                explainStr = str.substring(lastTimeSuffixIndex, endTimeIndex + 1);
                                explainList.add(explainStr);
                            }

                        }

                    } else {
                        // Joins the pair with "_____". With the example above and an odd line
                        // "Bye", the row becomes "Hello[hi]" minus the explanation part:
                        // "Hello_____Bye". The buffer then starts fresh for the next pair.
                        strBuffer.append("_____").append(str);
                        currentLines.add(strBuffer.toString());
                        strBuffer = new StringBuffer();
                    }
                    // Counts every line read, so index parity tracks which member of a pair is
                    // next.
                    index++;

                }
                //如果是奇数行 最后需添加
                if (index % 2 == 1) {
                    // A final unpaired even line still becomes a row, with a single space after
                    // the separator.
                    strBuffer.append("_____").append(" ");
                    currentLines.add(strBuffer.toString());
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Closes the reader that wraps the raw resource stream.
            try {
                bufReader.close();
                inputReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return currentLines;
    }


    /**
     * 读取单词 不带讲解的lsin串
     */
    public ArrayList readLinesPlain() {

        // Works like readLinesWithExplain but keeps no explanations and tolerates even lines
        // without brackets.
        ArrayList currentLines = new ArrayList();
        String str = null;
        // timeList is cleared so its entries line up with the rows returned by this read.
        if (this.timeList != null) {
            this.timeList.clear();
        }
        //读取对应位置的书
        InputStream in = this.getResources().openRawResource(
                this.getBookRawResource());
        InputStreamReader inputReader = null;
        if (in != null) {
            try {
                inputReader = new InputStreamReader(in, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";


            try {
                int index = 0;
                StringBuffer strBuffer = new StringBuffer();

                while ((line = bufReader.readLine()) != null) {
                    str = decodeText(line);
                    if (index % 2 == 0) {
                        int timeSuffixIndex = str.indexOf("[");
                        int TimeEndIndex = str.indexOf("]");

                        // Used when the line lacks brackets. It parses to -400 and leaves the
                        // whole line as the text.
                        String time = "00:00.00";
                        // Both brackets must be present; otherwise the line keeps its full text.
                        if (timeSuffixIndex != -1 && TimeEndIndex != -1) {
                            //时间
                            time = str.substring(timeSuffixIndex + 1, TimeEndIndex);
                            //截取的字符串
                            str = str.substring(TimeEndIndex + 1);
                        }
                        //添加时间
                        timeList.add(parseTimeToMillis(time));

                        // The text after the time starts the row for this pair.
                        strBuffer.append(str);

                    } else {
                        // Joins the pair with "_____" and starts a fresh buffer.
                        strBuffer.append("_____").append(str);
                        currentLines.add(strBuffer.toString());
                        strBuffer = new StringBuffer();
                    }
                    index++;

                }
                //如果是奇数行 最后需添加
                if (index % 2 == 1) {
                    // A trailing unpaired even line becomes a row ending in "_____ ".
                    strBuffer.append("_____").append(" ");
                    currentLines.add(strBuffer.toString());
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // Closes the reader that wraps the raw resource stream.
                bufReader.close();
                inputReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return currentLines;
    }

    /**
     * Every button and the top-right label route to onClick, which tells them apart by view id.
     */
    public void bindClickListeners() {
        playPauseButton.setOnClickListener(this);
        practiceButton.setOnClickListener(this);
        explainButton.setOnClickListener(this);
        setButton.setOnClickListener(this);
        rightTopText.setOnClickListener(this);
    }

    /**
     * Playback is paused first. The practice screen gets bookIndex + termAddValue as the term: for
     * example, book 2 with an offset of 0 passes 2.
     */
    public void openPractice() {
        resetPlayState();
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.EXTRA_TERM, this.bookIndex + this.termAddValue);
        bundle.putInt(AppConstants.EXTRA_UNIT, this.lessonIndex);
        startActivityAndMaybeFinish(bundle, PracticeActivity.class, false);
    }

    /**
     * Playback is paused first. The explanation screen gets the unadjusted bookIndex, the lesson,
     * the title and the grammar resource id from getGrammarRawId.
     */
    public void openExplain() {
        resetPlayState();
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.termIndexKey, this.bookIndex);
        bundle.putInt(AppConstants.unitIndexKey, this.lessonIndex);
        bundle.putString(AppConstants.unitNameKey, this.bookName);
        bundle.putInt(AppConstants.explainRawIdKey, getGrammarRawId());
        startActivityAndMaybeFinish(bundle, ExplainTabActivity.class, false);
    }

    /**
     * Has no body.
     */
    public void onLoadFinished() {

    }

    /**
     * Shows the play icon and pauses, keeping the button tag in line with the controller.
     */
    public void resetPlayState() {
        showPlayIcon();
        playerController.pause();
    }

    /**
     * Shows the pause icon and resumes from the controller's current position.
     */
    public void startPlayback() {
        showPauseIcon();
        playerController.resume();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id, so each view listened to must have a case here or it falls to
        // default.
        switch (view.getId()) {
            //点击设置按钮 出现弹层
            case R.id.play_set:
                this.showPlaySettingsDialog();
                break;

            //点击练习按钮 进入练习部分
            case R.id.play_practice:
                openPractice();
                break;

            //点击查看按钮 进入讲解查看
            case R.id.play_explain:
                openExplain();
                break;

            // Tab clicks never auto-play, and the one-time tip follows the switch.
            case R.id.play_books_topmenu_tv01:
                switchTab(0, false);
                showControlTip();
                break;

            case R.id.play_books_topmenu_tv02:
                switchTab(1, false);
                showControlTip();
                break;

            case R.id.play_books_topmenu_tv03:
                switchTab(2, false);
                showControlTip();
                break;

            case R.id.play_books_topmenu_tv04:
                switchTab(3, false);
                showControlTip();
                break;

            //播放和暂停按钮变换
            case R.id.play_playorpause:
                // The play tag means playback is stopped, so this click resumes it; otherwise it
                // pauses.
                if (playPauseButton.getTag().toString().equals(playTag)) {
                    startPlayback();
                } else {
                    resetPlayState();
                }
                break;

            //查看隐藏翻译内容
            case R.id.topbar_right_tv:
                // The flipped state is saved to preferences before the label changes.
                translationVisible = !translationVisible;
                AppPrefs.setShowExplain(hostContext, translationVisible);
                updateTranslateLabel();
                //每次设置之后 防止因数据集增多 当前显示的itemlist 改变
                int firstVisibleRow = listView.getFirstVisiblePosition();
                listAdapter.notifyDataSetChanged();
                listView.setSelection(firstVisibleRow);

                break;

            default:
                break;

        }

    }

    // 教程播放
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because initViews finds its views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_books);

        Log.v("info", "play activity create");
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The controller is released only if initViews got far enough to create it.
        if (playerController != null) {
            playerController.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only defers to the base class; playback is not paused here.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only defers to the base class.
        super.onResume();
    }


    /**
     * 开始播放
     */
    public void playCurrent() {
        // Only the first load after initViews() honours the play-style preference (1 means
        // looping). Later tab switches load the file through load(audioPath).
        if (isFirst) {
            boolean looping = AppPrefs.getPlayStyle(hostContext) == 1;
            playerController.load(audioPath, looping);
        } else {
            playerController.load(audioPath);
        }
        // Cleared after the first load, so later loads use the one-argument form.
        isFirst = false;
    }

    // 显示播放图标
    public void showPlayIcon() {
        // The tag and icon change together, because the tag is the only play state that other
        // methods read.
        this.playPauseButton.setTag(playTag);
        this.playPauseButton.setImageResource(R.drawable.ic_play);

    }

    // 显示暂停图标

    public void showPauseIcon() {
        // Setting the pause tag marks playback as running for onClick and the settings dialog.
        this.playPauseButton.setTag(pauseTag);
        this.playPauseButton.setImageResource(R.drawable.ic_pause);
    }
}
