/*
 * Plays a textbook unit's audio while showing its timed text in four swipeable tabs. onCreate
 * calls initViews, which reads the unit and part indices from the intent and builds the tab
 * headers, the ViewPager pages and the PlayerController, then calls loadContent. loadContent
 * builds an audio path from the current tab, unit and part, loads that audio and starts a
 * PlayerDataLoader thread. getLines reads the tab's raw text resource as alternating
 * timed-original and translation lines, filling the shared timeStamps and tags lists and returning
 * "original_____translation" entries. The play button's tag holds the play/pause state that
 * onClick and the settings dialog both read.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.app.Service;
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
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.DictDatabase;
import com.privetia.englishprimary.common.MyPlaySeekbar;
import com.privetia.englishprimary.common.AppPrefs;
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
 * Handles every click itself: initViews and bindClickListeners register this activity on the tab
 * headers, the bottom-bar buttons and the top-bar text, and onClick tells them apart by view id.
 */
public class PlayerBooksActivity extends BaseActivity implements View.OnClickListener{

	
	int explainColor;//说明的颜色
	
	MyPlaySeekbar seekBar;//进度条
	private int unit;//第几课 
	private int part;//课后的第几部分
	
	private ImageButton playPauseButton;//播放或者暂停的按钮
	private ImageButton setButton;//播放器的设置按钮
	private ImageButton explainButton;
	private ImageButton practiceButton;
	private TextView topbarRightText;
	private ImageView tabLine01,tabLine02,tabLine03,tabLine04;//四个tab下的分隔线
	private TextView tabWordText,tabTextText,tabSongText,tabExpressText;//四个tab的文字
	private TextView translateToggle;//翻译显示开关
	ListView listView;
	
	
	private ImageView nightSeekbarView;
	public String playTag = "play";//播放按钮的标识
	public String pauseTag = "pause";//暂停按钮的标识
	
	DictDatabase dictDatabase;
	
	ArrayList<String> sentences;
	ArrayList<String> tags;//每一行的标签
	ArrayList timeStamps;//每一行的播放时间（毫秒）
	
	private String audioPath;//音频文件的地址
	private boolean nightMode;//是否是夜间模式
	/**
	 * True only until the first startPlayback call; initViews sets it to true again before its
	 * loadContent call.
	 */
	private boolean firstLoad = true;
	boolean playing;//打开设置对话框时是否处于播放状态
	PlayerController playbackController;
	Typeface typeface;
	Drawable lineDrawable = null;//白天或者晚上显示的线
	int normalTextColor;//非选中状态下文字的颜色
	private int tabNormalColor;//tab未选中状态下的文字颜色
	int selectTextColor;//选中状态下文字的颜色   夜间和日间会用到
	private int tabSelectColor;//tab选中状态下文字的颜色
	private int backgroundColor;//这个页面的背景颜色
	boolean translationVisible = true;//翻译开关的状态
	boolean passStarted = true;
	/**
	 * Indexed by currentTab; the chosen code becomes part of the audio file name built in
	 * loadContent.
	 */
	private String bookCodes[] = {"2014a","2014b","2014c","2014d"};//每一页的内容

	int textSize;//字号
	private ViewPager viewPage;//滑动中央页面内容的页面
	
	ArrayList pageViews;//中央页面滑动的视图
	private PlayerPagerAdapter pagerAdapter;//滑动页面的适配器
	private PlayerPageChangeListener pageChangeListener;//页面滑动切换事件监听
	
	int currentTab;//当前的tab
	
	private TextView[] tabTexts = new TextView[4];//四个tab的 textView
	private ImageView[] tabLines = new ImageView[4];//四个Tab在text下的线的图片

	long elapsedTime;
	
	PlayerBooksAdapter listAdapter;//ListView 的适配器
	/**
	 * Reset to 0 each time loadContent starts a new file.
	 */
	int lineIndex;
	boolean autoPlay;

	/**
	 * Handed to the PlayerController built in initViews.
	 */
	Handler handler = new PlayerHandler(this);
	
	/**
	 * 显示修改播放风格的tips
	 */
	private void showTipIfNeeded() {
		// The preference is cleared right after the dialog is shown, so the tip appears once at
		// most until something sets it again.
		if(AppPrefs.isControlShowTip(this)){
			showMessageDialog(getResources().getString(R.string.control_change_tip_click), "我知道了");
			AppPrefs.setControlShowTip(this,false);
		}
	}
	
	
	private void showSettingsDialog(){
		// The state must be read before stopPlayback, because stopPlayback always resets the tag
		// to playTag; read afterwards, playing would always be false.
		if (playPauseButton.getTag().toString().equals(pauseTag))
			playing = true;
		else {
			playing = false;
		}
        stopPlayback();
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_playset_word, null);

		Dialog playdialog = new Dialog(hostContext,R.style.commondialog);

        Button okButton   = (Button) dialogView.findViewById(R.id.playdialog_ok);
        Button cancelButton = (Button) dialogView.findViewById(R.id.playdialog_cancel);
        View dialogContentArea = dialogView.findViewById(R.id.dialog_content_layout);
        View dialogBottomArea = dialogView.findViewById(R.id.playdialog_bottom);
        ImageView dialogRowLine = (ImageView) dialogView.findViewById(R.id.playdialog_row_line);
        
        // Each view is null-checked before it is styled, so the dialog layout may leave any of
        // these views out.
        if(nightMode){//夜间
        	if(dialogContentArea!=null){
        		dialogContentArea.setBackgroundResource(R.drawable.board_red_darkgrey_shape);
        	}
        	if(dialogBottomArea!=null)
        		dialogBottomArea.setBackgroundColor(hostContext.getResources().getColor(R.color.btn_press_night));
        	if(okButton!=null)
        		okButton.setBackgroundResource(R.drawable.btn_grey_black_selector);
        	if(cancelButton!=null)
        		cancelButton.setBackgroundResource(R.drawable.btn_grey_black_selector);
        	if(dialogRowLine!=null)
        		dialogRowLine.setBackgroundColor(hostContext.getResources().getColor(R.color.black));
        }else{//白天
        	if(dialogContentArea!=null){
        		dialogContentArea.setBackgroundResource(R.drawable.board_red_white_shape);
        	}
        	if(dialogBottomArea!=null)
        		dialogBottomArea.setBackgroundColor(hostContext.getResources().getColor(R.color.bottom_bar_bg_color));
        	if(okButton!=null)
        		okButton.setBackgroundResource(R.drawable.btn_word_more_selector);
        	if(cancelButton!=null)
        		cancelButton.setBackgroundResource(R.drawable.btn_word_more_selector);
        	if(dialogRowLine!=null)
        		dialogRowLine.setBackgroundColor(hostContext.getResources().getColor(R.color.line_grey_color));
        	
        }

       RadioButton rd1,rd2,rd3,rd4;
       
		//初始化一下控件的状态
		//字号
		int fontSize = AppPrefs.getTextSize(this);
		// 14, 16 and 18 map to the first three size buttons; any other stored size checks the
		// fourth.
		if(fontSize == 14){
			 rd1 = (RadioButton) dialogView.findViewById(R.id.playdialog_size01);
			 rd1.setChecked(true);			
		}else if(fontSize == 16){
			 rd2 = (RadioButton) dialogView.findViewById(R.id.playdialog_size02);
			 rd2.setChecked(true);						
		}else if(fontSize == 18){
			 rd3 = (RadioButton) dialogView.findViewById(R.id.playdialog_size03);
			 rd3.setChecked(true);						
		}else{
			 rd4 = (RadioButton) dialogView.findViewById(R.id.playdialog_size04);
			 rd4.setChecked(true);			
		}	
		//字体
		int fontStyle = AppPrefs.getTextFontStyle(hostContext);
		// 0 and 1 map to the first two font buttons; any other value checks the third, which
		// matches loadTypeface using no asset font for those values.
		if(fontStyle == 0){
			rd1 = (RadioButton) dialogView.findViewById(R.id.playdialog_font01);
			rd1.setChecked(true);															
		}else if(fontStyle == 1){
			rd2 = (RadioButton) dialogView.findViewById(R.id.playdialog_font02);
			rd2.setChecked(true);																		
		}else{
			rd3 = (RadioButton) dialogView.findViewById(R.id.playdialog_font03);
			rd3.setChecked(true);																		
		}				
				
		//播放风格
		int playStyle = AppPrefs.getPlayStyle(hostContext);
		rd1 = null;
		if(playStyle == 0){
			rd1 = (RadioButton) dialogView.findViewById(R.id.playdialog_playstyle01);
		}else if(playStyle == 1){
			rd1 = (RadioButton) dialogView.findViewById(R.id.playdialog_playstyle02);		
		}
		rd1.setChecked(true);																	
		//停顿时间
		int stopTime = AppPrefs.getPlayStopTime(hostContext);
		// -1 checks the first pause-time button, 10 and 20 the next two, and any other value the
		// fourth.
		if(stopTime == -1){
			rd1 = (RadioButton) dialogView.findViewById(R.id.playdialog_time01);									
			rd1.setChecked(true);
		}else if(stopTime == 10){							
			rd2 = (RadioButton) dialogView.findViewById(R.id.playdialog_time02);				
			rd2.setChecked(true);
		}else if(stopTime == 20){							
			rd3 = (RadioButton) dialogView.findViewById(R.id.playdialog_time03);			
			rd3.setChecked(true);
		}else{
			rd4 = (RadioButton) dialogView.findViewById(R.id.playdialog_time04);						
			rd4.setChecked(true);
		}	
			
         // The OK listener gets the dialog view and the dialog, so it can read the checked buttons
         // and close the dialog.
         okButton.setOnClickListener(new FontSettingsClickListener(this,dialogView,playdialog));
         
        cancelButton.setOnClickListener(new PlayDialogCloseListener(this,playdialog));
        
		playdialog.setContentView(dialogView);
		playdialog.show();
	}
	
	private void initSettings() {
	}


	private void updateTranslateText() {
		if (translationVisible) {
			translateToggle.setText(Html.fromHtml("<u>隐藏翻译</u>"));
		} else {
			translateToggle.setText(Html.fromHtml("<u>显示翻译</u>"));
		}
	}


	private void applyDayNightTheme() {
		// Every color and line drawable picked here is later read by highlightTab and the list
		// adapter, so this must run before either of them.
		nightMode = isNightMode();
		View playlayout = findViewById(R.id.play_layout);
		View play_bottombar_layout = findViewById(R.id.play_bottombar_layout);	

		if(nightMode){
			
			BitmapDrawable bd;
			Bitmap bm;
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.line_dark);
			bd = new BitmapDrawable(bm);
			lineDrawable = bd;

			normalTextColor = getResources().getColor(R.color.dark_normal_text_color);
			selectTextColor = getResources().getColor(R.color.dark_select_text_color);
			playlayout.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
			tabNormalColor = getResources().getColor(R.color.dark_normal_text_color);
			tabSelectColor = getResources().getColor(R.color.dark_select_text_color);
			backgroundColor = getResources().getColor(R.color.dark_bg_color);
			// Only the night branch touches the seekbar overlay image; the day branch leaves its
			// visibility as the layout sets it.
			nightSeekbarView = (ImageView) findViewById(R.id.seekbar_night_iv);
			nightSeekbarView.setVisibility(View.VISIBLE);
			explainColor = getResources().getColor(R.color.explain_color_night);
			play_bottombar_layout.setBackgroundColor(getResources().getColor(R.color.dark_bottom_color));
			
		}else{
			BitmapDrawable bd;
			Bitmap bm;
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.bg_line);
			bd = new BitmapDrawable(bm);		
			lineDrawable = bd;
			
			normalTextColor = getResources().getColor(R.color.common_txt_color);
			selectTextColor = getResources().getColor(R.color.textgreen);
			playlayout.setBackgroundColor(getResources().getColor(R.color.white));
			tabNormalColor = getResources().getColor(R.color.common_txt_color);
			tabSelectColor = getResources().getColor(R.color.black);
			backgroundColor = getResources().getColor(R.color.commonbg_color);
			explainColor = getResources().getColor(R.color.explain_color_day);
			play_bottombar_layout.setBackgroundColor(getResources().getColor(R.color.bottom_bar_bg_color));
		}
	}


	
    /**
     * 得到语法内容的id
     * @return int
     */
    private int getGrammarRawId() {
        // One base id per unit, indexed by unit; adding part to it assumes the part files of a
        // unit get ids that follow the _00 one in order.
        int[] unitGrammarIds = {
                R.raw.rjb_grammer00_00,
                R.raw.rjb_grammer01_00,
                R.raw.rjb_grammer02_00,
                R.raw.rjb_grammer03_00,
                R.raw.rjb_grammer04_00,
                R.raw.rjb_grammer05_00,
                R.raw.rjb_grammer06_00,
                R.raw.rjb_grammer07_00
        };
        // For example, unit 2 and part 1 give the id of rjb_grammer02_00 plus one. A unit outside
        // 0..7 throws ArrayIndexOutOfBoundsException.
        return unitGrammarIds[unit] + part;
    }


	public void switchTab(int i, boolean autoPlay) {
		// Clicking the tab that is already shown does nothing, so the page is not reloaded.
		if (currentTab != i) {
			highlightTab(i);
			currentTab = i;
			// The flag is handed to the listener before the page change is triggered, so the
			// listener has it when setCurrentItem fires the change.
			pageChangeListener.setAutoPlay(autoPlay);//是否在切换后继续播放
			viewPage.setCurrentItem(currentTab);//切换视图
		}
	}

	public void setListAdapter(ListView listView){
		listView.setAdapter(listAdapter);
		setItemClickListener(listView);
	}

	public void loadContent(boolean autoPlay) {
		 // For example, tab 1, unit 3 and part 1 give AppConstants.rjbDir + "2014b3_1" +
		 // AppConstants.audioFileExt.
		 audioPath = AppConstants.rjbDir + bookCodes[currentTab] + unit + "_" + part +
                 AppConstants.audioFileExt;
		lineIndex = 0;
        // The audio loads on the calling thread; only the text reading goes to the background
        // thread below.
        startPlayback();

		//在新线程中读取文本
		new Thread(new PlayerDataLoader(this, autoPlay)).start();
		
	}

	public void setItemClickListener(ListView listView) {
		listView.setOnItemClickListener(new PlayerItemClickListener(this));
	}

	/**
	 * 转换时间格式
	 * @param time
	 * @return ms
	 */
	public int parseTimeToMillis(String time) {

		// 时间都如下：00:00.00
		int indexOfFirstColon = time.indexOf(":");
		// Expects the form mm:ss.cc, where the part after the dot is in hundredths of a second;
		// input without ':' or '.' makes substring throw, and non-digit parts make Integer.valueOf
		// throw.
		int indexOfSecondDot = time.indexOf(".");
		int minute = Integer.valueOf(time.substring(0, indexOfFirstColon));
		int second = Integer.valueOf(time.substring(indexOfFirstColon + 1,
				indexOfSecondDot));
		int msec = Integer.valueOf(time.substring(indexOfSecondDot + 1));
		// For example, "01:02.50" gives 60000 + 2000 + 500 - 400 = 62100 ms; "00:00.00" gives
		// -400.
		return 60 * 1000 * minute + second * 1000 + msec * 10-400;
	}

	/**
	 * 高亮某个tab显示  设置选中状态下文字的颜色和背景颜色
	 * @param tabNum
	 */
	public void highlightTab(int tabNum) {
		// Resets all four tabs first, so exactly one tab ends up highlighted. tabTexts and
		// tabLines must be filled and tabNormalColor set, which initViews does before it first
		// calls this.
		for (int i = 0; i < tabTexts.length; i++) {
			tabTexts[i].setBackgroundColor(getResources().getColor(R.color.transparent));
			tabTexts[i].setTextColor(tabNormalColor);
			tabLines[i].setVisibility(View.INVISIBLE);
		}

		// The selected color comes from a fixed resource, not from tabSelectColor, so it is the
		// same in day and night mode.
		tabTexts[tabNum].setTextColor(getResources().getColor(R.color.bottom_bar_text_color_select));
		
		tabLines[tabNum].setVisibility(View.VISIBLE);//设置可见

	}

	public String decodeText(String text) {
		StringBuffer txt = new StringBuffer();
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Lowers each char code by one, so 'b' becomes 'a'; this has to run before any bracket
			// search in the readers.
			char c = (char) (chars[i] - 1);
			txt.append(c + "");
		}
		return txt.toString();
	}

	public void playAt(int position) {
		// The icon is switched before playback starts, so the button's tag already says pauseTag
		// while the controller seeks.
		showPauseIcon();
		playbackController.playAt(position);
	}

	/**
	 * 加载资源，并设置listAdapter
	 * */
	public void initViews() {
		// 设为常亮状态
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, 
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 监听电话状态
        TelephonyManager tpm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        // Call state changes are passed to PlayerPhoneStateListener for the rest of the activity's life.
        tpm.listen(callStateListener = new PlayerPhoneStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
		dictDatabase = new DictDatabase();
		//打开数据库
		dictDatabase.openDictDb(this);
		
		// The intent must carry these extras; with none, getExtras returns null and the next line
		// throws.
		Bundle extras = getIntent().getExtras();
		// 设置第几课
        unit = extras.getInt(AppConstants.termIndexKey);
		// 设置课后的第几个文件
        part = extras.getInt(AppConstants.unitIndexKey);
        bookTitle = extras.getString(AppConstants.unitNameKey);
		timeStamps = new ArrayList<Integer>();
        sentences = new ArrayList<String>();
        tags = new ArrayList<String>();
		// 分页按钮

		tabWordText = (TextView) findViewById(R.id.play_books_topmenu_tv01);
		tabTextText = (TextView) findViewById(R.id.play_books_topmenu_tv02);
		tabSongText = (TextView) findViewById(R.id.play_books_topmenu_tv03);
		tabExpressText = (TextView) findViewById(R.id.play_books_topmenu_tv04);
		
		//tab下的线
		tabLine01 = (ImageView) findViewById(R.id.play_books_topmenu_line01);
		tabLine02 = (ImageView) findViewById(R.id.play_books_topmenu_line02);
		tabLine03 = (ImageView) findViewById(R.id.play_books_topmenu_line03);
		tabLine04 = (ImageView) findViewById(R.id.play_books_topmenu_line04);
		
		tabLines[0] =tabLine01;
		tabLines[1] =tabLine02;
		tabLines[2] =tabLine03;
		tabLines[3] =tabLine04;
		
		tabTexts[0] = tabWordText;
		tabTexts[1] = tabTextText;
		tabTexts[2] = tabSongText;
		tabTexts[3] = tabExpressText;
		
		String titles[]={"单词","课文","歌曲","表达"};
		// Units 0 to 3 label the last three tabs as text A, B and C instead of text, song and
		// expression; the tab count stays four either way.
		if (unit < 4) {
			titles = new String[] { "单词", "课文A", "课文B", "课文C" };
		}
		int len = titles.length;
		for (int i = 0; i < len; i++) {
			tabTexts[i].setText(titles[i]);
			tabTexts[i].setOnClickListener(this);
		}
		currentTab = 0;
		seekBar = (MyPlaySeekbar) findViewById(R.id.play_books_seekbar);//播放的进度条

		listAdapter = new PlayerBooksAdapter(this);
		playPauseButton = (ImageButton) findViewById(R.id.play_playorpause);
		setButton = (ImageButton) findViewById(R.id.play_set);
		explainButton = (ImageButton) findViewById(R.id.play_explain);
		practiceButton = (ImageButton) findViewById(R.id.play_practice);
		topbarRightText = (TextView) findViewById(R.id.topbar_right_tv);
		
		translateToggle = (TextView) findViewById(R.id.topbar_right_tv);
		translateToggle.setOnClickListener(this);
		translateToggle.setVisibility(View.VISIBLE);
		translationVisible = AppPrefs.isShowExplain(hostContext);
		updateTranslateText();
		
		// applyDayNightTheme must run before highlightTab(0), because highlightTab reads
		// tabNormalColor, which the theme sets.
		initSettings();
	    applyDayNightTheme();
	    // The controller must exist before loadContent, since startPlayback calls its load method.
	    playbackController=new PlayerController(this,handler);//播放控制器
	    firstLoad = true;
	    highlightTab(0);
	    
	    LayoutInflater mLi = getLayoutInflater();  
	    View viewlist01 = mLi.inflate(R.layout.viewpager_lv, null);  
	    View viewlist02 = mLi.inflate(R.layout.viewpager_lv, null);  
	    View viewlist03 = mLi.inflate(R.layout.viewpager_lv, null);  
	    View viewlist04 = mLi.inflate(R.layout.viewpager_lv, null);  
	    pageViews = new ArrayList<View>();
	    pageViews.add(viewlist01);
	    pageViews.add(viewlist02);
	    pageViews.add(viewlist03);
	    pageViews.add(viewlist04);
	    
	    pagerAdapter = new PlayerPagerAdapter(this);
	    pageChangeListener = new PlayerPageChangeListener(this);
	    // The first page shown does not auto-play; only later switchTab calls pass their own flag.
	    pageChangeListener.setAutoPlay(false);
	    viewPage = (ViewPager) this.findViewById(R.id.play_viewpager);
	    viewPage.setAdapter(pagerAdapter);
	    viewPage.setCurrentItem(0);
	    viewPage.setOnPageChangeListener(pageChangeListener);
	    
	    showPlayIcon();
	    setTopBar(bookTitle);
	    bindClickListeners();
	    loadTypeface();
	    // Only page 0's ListView is captured here; the translation toggle in onClick uses this
	    // field to keep the scroll position.
	    listView = (ListView) ((View) pageViews.get(0)).findViewById(R.id.play_listview_item);//取得第一页的ListView
	    // Called last because it needs currentTab, unit, part, the controller and the adapter, all
	    // set above.
	    loadContent(false);
	}
	/**
	 * 标题
	 * */
    private String bookTitle;
	/**
	 * 得到当前tab对应的文本资源ID
	 * @return rawResourceId
	 */
	public int getRawResourceId() {
		int[] raw_unitbook2014_a = {
				R.raw.unitbook2014_a00_00,//单词
				R.raw.unitbook2014_a01_00,
				R.raw.unitbook2014_a02_00,
				R.raw.unitbook2014_a03_00,
				R.raw.unitbook2014_a04_00,
				R.raw.unitbook2014_a05_00,
				R.raw.unitbook2014_a06_00,
				R.raw.unitbook2014_a07_00,
		};
		int[] raw_unitbook2014_b = {
				R.raw.unitbook2014_b00_00,
				R.raw.unitbook2014_b01_00,
				R.raw.unitbook2014_b02_00,
				R.raw.unitbook2014_b03_00,
				R.raw.unitbook2014_b04_00,
				R.raw.unitbook2014_b05_00,
				R.raw.unitbook2014_b06_00,
				R.raw.unitbook2014_b07_00,
		};
		int[] raw_unitbook2014_c = {
				R.raw.unitbook2014_c00_00,
				R.raw.unitbook2014_c01_00,
				R.raw.unitbook2014_c02_00,
				R.raw.unitbook2014_c03_00,
				R.raw.unitbook2014_c04_00,
				R.raw.unitbook2014_c05_00,
				R.raw.unitbook2014_c06_00,
				R.raw.unitbook2014_c07_00,
		};

		int[] raw_unitbook2014_d = {
				R.raw.unitbook2014_d00_00,
				R.raw.unitbook2014_d01_00,
				R.raw.unitbook2014_d02_00,
				R.raw.unitbook2014_d03_00,
				R.raw.unitbook2014_d04_00,
				R.raw.unitbook2014_d05_00,
				R.raw.unitbook2014_d06_00,
				R.raw.unitbook2014_d07_00,
		};
		// Stays -1 only if currentTab is outside 0..3; every tab set through the shown code is in
		// that range.
		int rawResourceId = -1;
		switch (currentTab) {
		case 0:
			// For example, tab 0, unit 2 and part 1 give the id of unitbook2014_a02_00 plus one;
			// tab picks the array, unit the base id, part the offset.
			rawResourceId = raw_unitbook2014_a[unit] + part;
			break;
		case 1:
			rawResourceId = raw_unitbook2014_b[unit] + part;
			break;
		case 2:
			rawResourceId = raw_unitbook2014_c[unit] + part;
			break;
		case 3:
			rawResourceId = raw_unitbook2014_d[unit] + part;
			break;
		}
		return rawResourceId;
	}


	public void openPractice() {
		// Pausing first keeps the audio from playing behind the next activity.
		stopPlayback();
        Bundle extras = new Bundle();//科目和课程
        extras.putInt(AppConstants.EXTRA_TERM, unit);
        extras.putInt(AppConstants.EXTRA_UNIT, part);
        startActivityAndMaybeFinish(extras, PracticeActivity.class, false);
	}


	public void openExplain() {
		stopPlayback();
        Bundle extras = new Bundle();
        extras.putInt(AppConstants.termIndexKey, unit);
        extras.putInt(AppConstants.unitIndexKey, part);
        extras.putString(AppConstants.unitNameKey, bookTitle);
        // The grammar file is found by the same unit plus part offset rule as the text files.
        extras.putInt(AppConstants.explainRawIdKey, getGrammarRawId());
        startActivityAndMaybeFinish(extras, ExplainTabActivity.class, false);
	}


	public void bindClickListeners() {
        playPauseButton.setOnClickListener(this);
        practiceButton.setOnClickListener(this);
        explainButton.setOnClickListener(this);
        setButton.setOnClickListener(this);
        topbarRightText.setOnClickListener(this);
	}
    
	public void onLoadFinished(){
		
	}

	/**
	 * 停止播放 播放按钮图标切换
	 */
	public void stopPlayback(){
        showPlayIcon();
        // Uses pause rather than a full stop, so resumePlayback can carry on from the same spot.
        playbackController.pause();
    }

	/**
	 * 继续播放 改变停止按钮的图标
	 */
	public void resumePlayback(){
		showPauseIcon();
		playbackController.resume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {//播放的点击事件
            case R.id.play_set:
                showSettingsDialog();     
                break;
            case R.id.play_practice:
                openPractice();
                break;
            case R.id.play_explain:
                openExplain();
                break;
            case R.id.play_books_topmenu_tv01:
                switchTab(0, false);
                showTipIfNeeded();
                break;
            case R.id.play_books_topmenu_tv02:
                switchTab(1, false);
                showTipIfNeeded();
                break;
            case R.id.play_books_topmenu_tv03:
                switchTab(2, false);
                showTipIfNeeded();
                break;
            case R.id.play_books_topmenu_tv04:
                switchTab(3, false);
                showTipIfNeeded();
                break;
            case R.id.play_playorpause:// 播放
                // playTag on the button means playback is paused and the play icon is showing, so
                // a click resumes; otherwise it pauses.
                if(playPauseButton.getTag().toString().equals(playTag))
                    resumePlayback();
                else{
                    stopPlayback();
                }
                break;
            case R.id.topbar_right_tv:// 翻译开关
            	// The new state is saved at once, so initViews reads it back the next time the
            	// screen opens.
            	translationVisible = !translationVisible;
            	AppPrefs.setShowExplain(hostContext,translationVisible);
                updateTranslateText();
                // The row is saved before the data refresh and restored after it, so the list does
                // not jump when translations are shown or hidden.
                int firstVisibleRow = listView.getFirstVisiblePosition();
                listAdapter.notifyDataSetChanged();
                listView.setSelection(firstVisibleRow);
                break;
            default:
                break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_books);

		Log.v("info", "play activity create");
		initViews();
	}

	      
	
	@Override
	protected void onDestroy() {
			// Skips release when the controller was never built.
			if(playbackController!=null)
				playbackController.release();
            super.onDestroy();
	}


	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 加载音频
	 */
	public void startPlayback() {
        if (firstLoad) {
            // Only the first load after initViews passes the play-style flag, where style 1 means
            // looping. Later loads use the one-argument load.
            boolean looping = AppPrefs.getPlayStyle(hostContext) == 1;
            playbackController.load(audioPath, looping);
		}
        else {
			playbackController.load(audioPath);
		}
        // Cleared after either branch, so only the first load ever passes the looping flag.
        firstLoad = false;
	}


	public void showPlayIcon() {
        // The tag, not the icon, is what onClick and showSettingsDialog read as the play state.
        playPauseButton.setTag(playTag);
        playPauseButton.setImageResource(R.drawable.ic_play);
	}


	public void showPauseIcon() {
        playPauseButton.setTag(pauseTag);
        playPauseButton.setImageResource(R.drawable.ic_pause);
	}


	public void loadTypeface() {
		// 字体
		int fontStyle = AppPrefs.getTextFontStyle(hostContext);
		// Style 0 and 1 load bundled asset fonts; every other value leaves typeface null, so the
		// text keeps its default face.
		if(fontStyle == 0){
			typeface = Typeface.createFromAsset(getAssets(), "font/segoeui.ttf");
		}else if(fontStyle == 1){
			typeface = Typeface.createFromAsset(getAssets(), "font/genar.TTF");
		}else if(fontStyle == 2){
			typeface = null;
		}else{
			typeface = null;
		}
		// The size is read along with the font, so both pick up a change made in the settings
		// dialog.
		textSize = AppPrefs.getTextSize(hostContext);
	}
	
	/**
	 * 取得歌词每一行的文字
	 * */
	public ArrayList getLines()
	{
		// The first tab uses the reader that also collects tags at the end of a line; the other
		// three use the plain reader.
		return currentTab==0 ?readLyricsBlocks():readLyricsLines();
	}
	
	/**
	 * 读取单词的歌词
	 * 
	 * @return
	 */
	public ArrayList readLyricsBlocks() {
		ArrayList result = new ArrayList();
		// Timestamps are rebuilt on every read so they stay in step with the returned entries for
		// the current tab.
		if (timeStamps != null)
			timeStamps.clear();
		InputStream is = getResources().openRawResource(getRawResourceId());//会取得当前文本的id
        BufferedReader br = null;
		InputStreamReader inputStreamReader = null;
		if (is != null) {
			try { 
				inputStreamReader = new InputStreamReader(is, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

            br = new BufferedReader(inputStreamReader);

			String lineText = null;
			int i = 0;
			String lyricLine = "";
			// tags is filled only on the first read after initViews, so later reads leave the tags
			// of the earlier read in place.
			boolean lyricsContainTag = tags.size() > 0;// 如果前面解析过一次后，tags就有值了
			try {
				StringBuffer sb = new StringBuffer();// 歌词或原文
                while ((lineText = br.readLine()) != null) {
					lineText = decodeText(lineText);// 解密

					// 双数行是时间和原文，单数行是对应的翻译，依次循环
                    if ((i % 2) == 0) {
						
						int firstIndexOfSquareBracket = lineText.indexOf("[");
						int secondIndexOfSquareBracket = lineText.indexOf("]");
						int lastIndexOfFirstSquareBracket = lineText
								.lastIndexOf("[");
						int sencondIndexOfSquareBracket = lineText
								.lastIndexOf("]");

						
						 // With a single '[' the line is just a timestamp and the text. For
						 // example, "[00:01.00]apple" gives time 00:01.00 and text "apple".
						 if (lastIndexOfFirstSquareBracket ==
						 firstIndexOfSquareBracket) { // 只有时间戳，没有标签
						 String time = lineText.substring(firstIndexOfSquareBracket
						 + 1, secondIndexOfSquareBracket);// 取这一行的时间戳
						 lyricLine = lineText.substring(secondIndexOfSquareBracket
						 + 1);// 取得对应的原文
						 timeStamps.add(parseTimeToMillis(time));// 记录每一行时间

						 sb.append(lyricLine);// 记录原文
						 if (!lyricsContainTag) {// 如果还没有解析过标签，则添加空的tag
						 String tag = "";
						 tags.add(tag);
						 }
						 } else { // 行尾带有标签
						 // For example, "[00:01.00]apple[n]" gives time 00:01.00, text "apple" and
						 // tag "[n]", counted from the last '[' through the last ']'.
						 String time = lineText
						 .substring(firstIndexOfSquareBracket + 1,
						 secondIndexOfSquareBracket);// 取这一行的时间戳
						 String text = lineText.substring(
						 secondIndexOfSquareBracket + 1,
						 lastIndexOfFirstSquareBracket);// 取得对应的原文
						 timeStamps.add(parseTimeToMillis(time));// 记录每一行时间

						 sb.append(text);// 记录原文
						 if (!lyricsContainTag) {// 如果还没有解析过标签，则记录标签
						 String tag = lineText.substring(
						 lastIndexOfFirstSquareBracket,
						 sencondIndexOfSquareBracket + 1);
						 tags.add(tag);
						 }
						 }
					} else {// 这部分是翻译，和前面的原文一起存入结果
						
						// The original and its translation become one entry joined by five
						// underscores, and the buffer is then replaced for the next pair.
						result.add(sb.append("_____").append(lineText).toString());// 记录
						sb = new StringBuffer();// 清空StringBuffer
					}
					i++;
				}
				// An odd line count leaves the last original without a translation, so it is
				// stored with a single space after the separator.
				if (i%2 == 1){// 行数为奇数时，添加结束的标志
					result.add(sb.append("_____").append(" ").toString());
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			} 
		
			// Closing the buffered reader also closes the stream reader and raw stream under it;
			// the second close then runs on a reader that is already closed.
			try {
				br.close();
				inputStreamReader.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;//每一项为"原文_____翻译"
	}

	/**
	 * 读取课文的歌词
	 * 
	 * @return
	 */
	public ArrayList readLyricsLines() {
		ArrayList result = new ArrayList();
		// The same reset as in readLyricsBlocks: one timestamp per returned entry, rebuilt on each
		// read.
		if (timeStamps != null)
			timeStamps.clear();
		InputStream is = getResources().openRawResource(getRawResourceId());
				
		BufferedReader br = null;
		InputStreamReader inputStreamReader = null;
		if (is != null) {
			try {
				inputStreamReader = new InputStreamReader(is, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			br = new BufferedReader(inputStreamReader);
			

			String lineText = null;
			int i = 0;
			String lyricLine = "";
			try {
				StringBuffer sb = new StringBuffer();// 歌词或原文
				while ((lineText = br.readLine()) != null) {
					lineText = decodeText(lineText);// 解密

					// 双数行是时间和原文，单数行是对应的翻译，依次循环
					if ((i % 2) == 0) {
						
						int firstIndexOfSquareBracket = lineText.indexOf("[");
						int secondIndexOfSquareBracket = lineText.indexOf("]");

						// Lines with no brackets are kept as plain text instead of being rejected.
						if (firstIndexOfSquareBracket != -1
								&& secondIndexOfSquareBracket != -1) {							
							String time = lineText
									.substring(firstIndexOfSquareBracket + 1,
											secondIndexOfSquareBracket);// 取这一行的时间戳
							lyricLine = lineText
									.substring(secondIndexOfSquareBracket + 1);// 取得对应的原文
							
							timeStamps.add(parseTimeToMillis(time));// 记录每一行时间

							sb.append(lyricLine);// 记录原文
							
						}
						else 
						{
							// 没有时间信息时使用00:00.00
							timeStamps.add(parseTimeToMillis("00:00.00"));// 记录每一行时间
							// The whole line is kept as the original, and its timestamp is -400,
							// the value "00:00.00" parses to.
							sb.append(lineText);// 记录原文
						}
					} else {// 这部分是翻译，和前面的原文一起存入结果
						// Entries use the same five-underscore join as readLyricsBlocks, so both
						// readers feed the same list adapter.
						result.add(sb.append("_____").append(lineText)
								.toString());// 记录
						sb = new StringBuffer();// 清空StringBuffer
					}
					
					i++;
				}
				// The same odd-count rule as in readLyricsBlocks: a trailing original gets a
				// single space as its translation.
				if (i%2 == 1)// 行数为奇数时，添加结束的标志
				   result.add(sb.append("_____").append(" ").toString());
				
			} catch (IOException e) {
				e.printStackTrace();
			} 
			try {
				br.close();
				inputStreamReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// An empty resource gives an empty list and no timestamps; the tags list is never touched
		// here.
		return result;
		
	}
}
