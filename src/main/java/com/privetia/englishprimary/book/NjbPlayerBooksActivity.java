/*
 * Runs the lesson player screen: a four-tab pager of sentence lists with synchronized audio for
 * one book and lesson, plus a play/pause button, a settings dialog, a translation toggle and links
 * to explanation and practice. initViews reads the book, lesson and title from the intent extras,
 * applies theme colors, builds the pager and then calls loadContent for tab 0. Each tab change
 * calls loadContent again, which rebuilds the audio path from the tab letter, reloads the audio
 * through PlayerController and reads the matching raw text on a background LoadWordsTask. The raw
 * text is shifted by decodeText and split into timed sentence pairs by readLinesWithTags or
 * readLinesPlain. The play/pause button's tag ("play" or "pause") holds the playback state that
 * the click handler and settings dialog read back.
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

public class NjbPlayerBooksActivity extends BaseActivity implements View.OnClickListener {

	private ImageView nightSeekbarIcon;

	/**
	 * 播放页面,传递数据
	 */
	private int bookIndex;	//书本
	private String bookTitle;	//单元名
	private int lessonIndex;	//课程id
	/**
	 * Added to bookIndex only when opening practice, so the practice screen receives a shifted
	 * term number.
	 */
	private int termAddValue;
	/**
	 * seekbar
	 */
	MyPlaySeekbar seekBar;
	long elapsedTime;
	boolean passStarted=true;
	/**
	 * Given to PlayerController in initViews, so playback events come back through this handler
	 * bound to the activity.
	 */
	Handler handler=new PlayHandler(this);
	/**
	 * Set in showPlaySetDialog from the button tag just before playback is paused for the dialog.
	 */
	boolean playing;	//是否是播放
	boolean autoPlay;	//加载后是否播放
	/** 
	 * page相关
	 */
	private ViewPager viewPager;
	private PlayPagerAdapter pagerAdapter;
	ArrayList<View> pageViews;
    //listview
	ListView listView;
	NjbPlayerAdapter listAdapter;
	//page滑动事件 
	private PlayPageChangeListener pageChangeListener;
	/** 播放相关按钮  
	 * playPauseButton:播放暂停按钮
	 * setButton:播放设置按钮
	 */
	private ImageButton playPauseButton,setButton,explainButton,practiceButton;//explainButton:讲解按钮  practiceButton:练习按钮
	/**
	 * The button tag is "play" while the play icon shows (paused) and "pause" while the pause icon
	 * shows (playing).
	 */
	public String playTag="play";
	public String pauseTag="pause";
	/**
	 * 播放相关和listview
	 */
	int currentTab;
	/**
	 * One letter per tab, in tab order; loadContent puts it at the front of the audio file name.
	 */
	private String[] sectionKeys={"a","b","c","d"};
	private TextView topRightTv,tabText1,tabText2,tabText3,tabText4;
    private TextView[] tabTexts=new TextView[4];
    private ImageView tabLine1,tabLine2,tabLine3,tabLine4;
    private ImageView[] tabLines=new ImageView[4];
	/**
	 * One entry per sentence pair, in milliseconds; cleared and refilled by each text read.
	 */
	ArrayList<Integer> timeStamps;		//audio 时间数组
	ArrayList lines;			//audio 每一句数组
	/**
	 * Word tags parallel to the sentence pairs of tab 0; filled only on a read that starts with
	 * this list empty.
	 */
	ArrayList tags;			//tag数组

	private String audioPath;
	PlayerController playerController;
	DictDatabase dictDatabase;

	/**
	 * True until the first playAudio call, which then takes the two-argument load that sets
	 * looping.
	 */
	private boolean firstLoad=true;

	int lineIndex;

	/**
	 * view相关
	 */
	Typeface typeface;
	int textSize;
	int normalTextColor,selectTextColor;
	int explainColor;
	private int menuNormalColor,menuSelectColor,menuBgColor;
	Drawable lineDrawable=null;
	/**
	 * 夜间和日间
	 */
	private boolean nightMode;
	private TextView translateToggle;
	boolean translationVisible = true;
	/**
	 * Must run before highlightTab, because highlightTab paints unselected tabs with
	 * menuNormalColor set here. Night mode also shows the night seekbar icon, which day mode
	 * leaves as the layout defines it.
	 */
	private void applyThemeColors() {
		nightMode = isNightMode();
		View playLayout = findViewById(R.id.play_layout);
		View bottomBarLayout = findViewById(R.id.play_bottombar_layout);
		if (nightMode) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.line_dark);
			lineDrawable = new BitmapDrawable(bitmap);
			normalTextColor=getResources().getColor(R.color.dark_normal_text_color);
			selectTextColor=getResources().getColor(R.color.dark_select_text_color);
			playLayout.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
			menuNormalColor=getResources().getColor(R.color.dark_normal_text_color);
			menuSelectColor=getResources().getColor(R.color.dark_select_text_color);
			menuBgColor=getResources().getColor(R.color.dark_bg_color);
			nightSeekbarIcon=(ImageView)findViewById(R.id.seekbar_night_iv);
			nightSeekbarIcon.setVisibility(View.VISIBLE);
			explainColor=getResources().getColor(R.color.explain_color_night);
			bottomBarLayout.setBackgroundColor(getResources().getColor(R.color.dark_bottom_color));

		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_line);
			lineDrawable = new BitmapDrawable(bitmap);
			normalTextColor=getResources().getColor(R.color.common_txt_color);
			selectTextColor=getResources().getColor(R.color.textgreen);
			playLayout.setBackgroundColor(getResources().getColor(R.color.white));
			menuNormalColor=getResources().getColor(R.color.common_txt_color);
			menuSelectColor=getResources().getColor(R.color.black);
			menuBgColor=getResources().getColor(R.color.commonbg_color);
			explainColor=getResources().getColor(R.color.explain_color_day);
			bottomBarLayout.setBackgroundColor(getResources().getColor(R.color.bottom_bar_bg_color));

		}
	}

    /**
     * 语法id辅助转换
     */
    private int getGrammarResId() {
        int[] bases = {
            R.raw.njb_grammer00_00,
            R.raw.njb_grammer01_00,
            R.raw.njb_grammer02_00,
            R.raw.njb_grammer03_00,
            R.raw.njb_grammer04_00,
            R.raw.njb_grammer05_00,
            R.raw.njb_grammer06_00,
            R.raw.njb_grammer07_00,
        };
        // Adds lessonIndex to the book's base id, so it depends on each book's lesson resources
        // having ids that follow njb_grammerNN_00 in order, and on bookIndex being 0 to 7; for
        // example book 2, lesson 3 gives the id of njb_grammer02_00 plus 3.
        return bases[bookIndex] + lessonIndex;
    }

	public void switchTab(int pageIndex,boolean needAutoPlay) {
		// Selecting the tab already shown does nothing, so the audio is not reloaded.
		if(currentTab!=pageIndex){
	    	highlightTab(pageIndex);
	        currentTab=pageIndex;
	        //change pagechange autoplay
	        pageChangeListener.setAutoPlay(needAutoPlay);
	        viewPager.setCurrentItem(currentTab);
		}
	}

	 public void setupListView(ListView listView){
	    listView.setAdapter(listAdapter);
	    setItemClickListener(listView);
	 }

	public void loadContent(boolean autoPlay){
	   // currentTab must be 0 to 3, since it indexes the four section letters.
	   String sectionKey=sectionKeys[currentTab];
	   // Built from the tab letter, book and lesson, e.g. tab 1, book 2, lesson 5 gives njbDir +
	   // "b2_5" + audioFileExt.
	   audioPath=AppConstants.njbDir+sectionKey+bookIndex+"_"+lessonIndex+AppConstants.audioFileExt;
	   //view content
	   lineIndex = 0;
	   //play audio
	   playAudio();
	   //load words
		new Thread(new LoadWordsTask(this, autoPlay)).start();

	}

	 /**
	  * list item clicked
	  */
	 public void setItemClickListener(ListView listView){
	    listView.setOnItemClickListener(new ItemClickListener(this));
	 }

	 //语音指定句播放
	 public void playFrom(int position){
		 //set playing
		showPauseIcon();
		// The icon is switched first so the button tag reads "pause", and a later tap on the
		// button then pauses.
		playerController.playAt(position);
	 }

	 /**
	  * Expects "m:ss.xx" with a colon and a dot; the part after the dot counts hundredths and 400
	  * ms is taken off the total. For example "01:23.45" gives 60000 + 23000 + 450 - 400 = 83050.
	  */
	 public int parseTimeToMs(String timeStr){
		 int minColonIndex=timeStr.indexOf(":");
		 int dotIndex=timeStr.indexOf(".");
		 int minutes=Integer.valueOf(timeStr.substring(0,minColonIndex));
		 int seconds=Integer.valueOf(timeStr.substring(minColonIndex+1,dotIndex));
		 int  fMilliSeconds=Integer.valueOf(timeStr.substring(dotIndex+1));
		 return minutes*60*1000+seconds*1000+fMilliSeconds*10-400;
	}

	public void highlightTab(int pageIndex){
    	// Resets all four tabs before marking the chosen one, so exactly one underline is visible.
    	for(int i=0;i<tabTexts.length;i++){
    		tabTexts[i].setBackgroundColor(getResources().getColor(R.color.transparent));
    		tabTexts[i].setTextColor(menuNormalColor);
    		tabLines[i].setVisibility(View.INVISIBLE);
    	}
        //选中时颜色
    	tabTexts[pageIndex].setTextColor(getResources().getColor(R.color.bottom_bar_text_color_select));
    	tabLines[pageIndex].setVisibility(View.VISIBLE);
	}

    /**
     * Lowers each character's code by one and returns the rebuilt string; the readers apply it to
     * every raw line before parsing.
     */
    public String decodeText(String source){
       	StringBuffer encodeBuffer=new StringBuffer();
    	char[] charArray=source.toCharArray();
    	int sysRes=0;
    	for(int i=0;i<charArray.length;i++){

    	    sysRes=charArray[i];
    		sysRes=sysRes-1;
    	    char c=(char)sysRes; 	//每个字符的码值减一
    		encodeBuffer.append(c+"");	//将每一个码值转换为字符再拼接
    	}
       	return encodeBuffer.toString();
    }
	public void initViews() {
		//播放页面屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        // Keeps a field reference to the call-state listener registered with the telephony
        // service.
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
        mgr.listen(callStateListener = new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);  
		dictDatabase=new DictDatabase();
		dictDatabase.openDictDb(this);
		// 获取传递的bundle:包括书id,标题
		Bundle extras = getIntent().getExtras();
		// Expects the launching intent to carry extras with the term index, unit index, unit name
		// and termAddValue.
		bookIndex=extras.getInt(AppConstants.termIndexKey);
		lessonIndex=extras.getInt(AppConstants.unitIndexKey);
		bookTitle=extras.getString(AppConstants.unitNameKey);
		termAddValue = extras.getInt("termAddValue");
		timeStamps=new ArrayList<Integer>();
		lines=new ArrayList();
		tags=new ArrayList();
		
		tabText1=(TextView)findViewById(R.id.play_books_topmenu_tv01);
		tabText2=(TextView)findViewById(R.id.play_books_topmenu_tv02);
		tabText3=(TextView)findViewById(R.id.play_books_topmenu_tv03);
		tabText4=(TextView)findViewById(R.id.play_books_topmenu_tv04);
		tabLine1=(ImageView)findViewById(R.id.play_books_topmenu_line01);
		tabLine2=(ImageView)findViewById(R.id.play_books_topmenu_line02);
		tabLine3=(ImageView)findViewById(R.id.play_books_topmenu_line03);
		tabLine4=(ImageView)findViewById(R.id.play_books_topmenu_line04);
		tabLines[0]=tabLine1;
		tabLines[1]=tabLine2;
		tabLines[2]=tabLine3;
		tabLines[3]=tabLine4;
		tabTexts[0]=tabText1;
		tabTexts[1]=tabText2;
		tabTexts[2]=tabText3;
		tabTexts[3]=tabText4;
		String tabTitles[];
		// Books 0 to 3 label the third tab "Cartoon"; later books label it "Sound".
		if(bookIndex<4){
			tabTitles=new String[]{"Word","Story","Cartoon","Other"};
		}else{
			tabTitles=new String[]{"Word","Story","Sound","Other"};
		}
		for(int i=0;i<tabTitles.length;i++){
			tabTexts[i].setText(tabTitles[i]);
			tabTexts[i].setOnClickListener(this);
		}
         //highlighth first tab
        currentTab=0;
		//获取播放进度条
		seekBar=(MyPlaySeekbar)findViewById(R.id.play_books_seekbar);
		// 设置listview适配器
		listAdapter=new NjbPlayerAdapter(this);
		// 获取按钮
		playPauseButton=(ImageButton)findViewById(R.id.play_playorpause);
		setButton=(ImageButton)findViewById(R.id.play_set);
		explainButton=(ImageButton)findViewById(R.id.play_explain);
		practiceButton=(ImageButton)findViewById(R.id.play_practice);
		topRightTv=(TextView)findViewById(R.id.topbar_right_tv);
		translateToggle = (TextView) findViewById(R.id.topbar_right_tv);
		translateToggle.setOnClickListener(this);
		translateToggle.setVisibility(View.VISIBLE);
		// The toggle starts from the saved preference, and updateTranslateToggle shows the
		// matching underlined label.
		translationVisible = AppPrefs.isShowExplain(hostContext);
		updateTranslateToggle();
		setupPlaceholder();
		//应用颜色
		applyThemeColors();
		playerController = new PlayerController(this, handler);
		// Makes the first playAudio call pass the play style to the controller's load.
		firstLoad=true;
	    //add view pager
		highlightTab(0);
		LayoutInflater mInflater=getLayoutInflater();
		View v01=mInflater.inflate(R.layout.viewpager_lv, null);
		View v02=mInflater.inflate(R.layout.viewpager_lv, null);
		View v03=mInflater.inflate(R.layout.viewpager_lv, null);
		View v04=mInflater.inflate(R.layout.viewpager_lv, null);
		pageViews=new ArrayList<View>();
		pageViews.add(v01);
		pageViews.add(v02);
		pageViews.add(v03);
		pageViews.add(v04);
		//adapter 
		pagerAdapter=new PlayPagerAdapter(this);
		pageChangeListener=new PlayPageChangeListener(this);
		// Auto-play is off for the first page, and loadContent(false) below also keeps the first
		// load from starting playback.
		pageChangeListener.setAutoPlay(false);
		viewPager=(ViewPager)findViewById(R.id.play_viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(pageChangeListener);
		//更新播放按钮状态
		showPlayIcon();
		//show top
		setTopBar(bookTitle);
		bindClickListeners();
        applyFont();
	   	// Only the first page's list is looked up here, since tab 0 is loaded first.
	   	listView=(ListView)pageViews.get(0).findViewById(R.id.play_listview_item);
		loadContent(false);
	}

	/**
	 * 获取当前tab对应的文本id
	 */
    public int getUnitBookRawId() {
        int[] bases = {
            R.raw.njb_unitbook_a00_00, R.raw.njb_unitbook_a01_00, R.raw.njb_unitbook_a02_00,R.raw.njb_unitbook_a03_00,R.raw.njb_unitbook_a04_00, R.raw.njb_unitbook_a05_00, R.raw.njb_unitbook_a06_00,R.raw.njb_unitbook_a07_00,
        };
        int[] bResIds = {
        	R.raw.njb_unitbook_b00_00, R.raw.njb_unitbook_b01_00, R.raw.njb_unitbook_b02_00,R.raw.njb_unitbook_b03_00,R.raw.njb_unitbook_b04_00, R.raw.njb_unitbook_b05_00, R.raw.njb_unitbook_b06_00,R.raw.njb_unitbook_b07_00,
        		};

        int[] cResIds = {
        	R.raw.njb_unitbook_c00_00, R.raw.njb_unitbook_c01_00, R.raw.njb_unitbook_c02_00,R.raw.njb_unitbook_c03_00,R.raw.njb_unitbook_c04_00, R.raw.njb_unitbook_c05_00, R.raw.njb_unitbook_c06_00,R.raw.njb_unitbook_c07_00,
        		};

        int[] dResIds = {
        	R.raw.njb_unitbook_d00_00, R.raw.njb_unitbook_d01_00, R.raw.njb_unitbook_d02_00,R.raw.njb_unitbook_d03_00,R.raw.njb_unitbook_d04_00, R.raw.njb_unitbook_d05_00, R.raw.njb_unitbook_d06_00,R.raw.njb_unitbook_d07_00,
        };

        // Stays -1 when currentTab is outside 0 to 3.
        int resId=-1;
        switch (currentTab) {
            case 0:
                // Each table gives the book's base id and lessonIndex is added to it; for example
                // tab 1, book 2, lesson 5 gives the id of njb_unitbook_b02_00 plus 5.
                resId= bases[bookIndex] + lessonIndex;
                break;
            case 1:
                resId= bResIds[bookIndex] + lessonIndex;
                break;
            case 2:
                resId= cResIds[bookIndex] + lessonIndex;
                break;
            case 3:
                resId= dResIds[bookIndex] + lessonIndex;
                break;
            default:
                break;
        }
		return resId;
    }
	/**
	 * 按钮跳转到每日练习
	 */
    public void openPractice() {
    	// Pauses audio and resets the icon before leaving, so playback does not keep running
    	// behind the practice screen.
    	stopPlayback();
    	//bundle
		Bundle bundle=new Bundle();
		// The term sent to practice is bookIndex plus termAddValue; for example book 2 with
		// termAddValue 8 sends 10.
		bundle.putInt(AppConstants.EXTRA_TERM, bookIndex+termAddValue);
		bundle.putInt(AppConstants.EXTRA_UNIT, lessonIndex);
		startActivityAndMaybeFinish(bundle, PracticeActivity.class, false);
    }

	private void setupPlaceholder() {
	}

	/**
	 * 按钮跳转到讲解
	 */
    public void openExplain() {
    	// Pauses before opening the explanation, as openPractice does.
    	stopPlayback();
    	//bundle
		Bundle bundle=new Bundle();
       bundle.putInt(AppConstants.termIndexKey, bookIndex);
	bundle.putInt(AppConstants.unitIndexKey, lessonIndex);
		bundle.putString(AppConstants.unitNameKey, bookTitle);
					//传递句法相关
		bundle.putInt(AppConstants.explainRawIdKey, getGrammarResId());

			startActivityAndMaybeFinish(bundle, ExplainTabActivity.class, false);
    }
	/**
	 * 设置点击事件
	 */
	public void bindClickListeners() {
		playPauseButton.setOnClickListener(this);
		practiceButton.setOnClickListener(this);
		explainButton.setOnClickListener(this);
		setButton.setOnClickListener(this);
		topRightTv.setOnClickListener(this);
	}

	public void onLoadFinished() {
	}

	private void updateTranslateToggle() {
	// Text shows the action the next tap will perform: hide when translations are shown, show when
	// they are hidden.
	if (translationVisible) {
		translateToggle.setText(Html.fromHtml("<u>隐藏翻译</u>"));
	} else {
		translateToggle.setText(Html.fromHtml("<u>显示翻译</u>"));
	}
}
    /**
     * The icon and tag change together with the controller call, so the button tag matches the
     * player state.
     */
    public void stopPlayback(){
		showPlayIcon();
    	playerController.pause();
    }
    public void startPlayback(){
		showPauseIcon();
    	playerController.resume();
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.play_books_topmenu_tv01:
				// Tapping a tab never auto-plays the new page.
				switchTab(0,false);
				showControlTipOnce();
				break;
			case R.id.play_books_topmenu_tv02:
				switchTab(1,false);
				showControlTipOnce();
				break;
			case R.id.play_books_topmenu_tv03:
				switchTab(2,false);
				showControlTipOnce();
				break;
			case R.id.play_books_topmenu_tv04:
				switchTab(3,false);
				showControlTipOnce();
				break;
			case R.id.play_playorpause:
				 // A "play" tag means audio is paused, so the tap resumes; any other tag pauses.
				 if(playPauseButton.getTag().toString().equals(playTag)){
					 startPlayback();
				 }else{
					 stopPlayback();
				 }
				break;
			case R.id.play_set:
				showPlaySetDialog();
				break;
			case R.id.play_practice:
				openPractice();
				break;
			case R.id.play_explain:
				openExplain();
				break;
			case R.id.topbar_right_tv:
				// Saves the new choice, then redraws the list and returns to the first visible row
				// so the scroll position stays put while rows change height.
				translationVisible = !translationVisible;
				AppPrefs.setShowExplain(hostContext, translationVisible);
				updateTranslateToggle();
				int firstVisibleItem = listView.getFirstVisiblePosition();
				listAdapter.notifyDataSetChanged();
				listView.setSelection(firstVisibleItem);
				break;
		}
	}
	private void showControlTipOnce() {
		// Shows the hint only while the preference flag is set and then clears it, so it appears
		// once per install.
		if (AppPrefs.isControlShowTip(this)) {
			showMessageDialog(getResources().getString(R.string.control_change_tip_click),
					"我知道了");
			AppPrefs.setControlShowTip(this, false);
		}
	}
	private void showPlaySetDialog() {
        // Notes whether audio was playing before stopPlayback switches the tag to "play".
        if(playPauseButton.getTag().toString().equals(pauseTag)){
        	playing=true;
        }else{
        	playing=false;
        }
        stopPlayback();
	     LayoutInflater inflater=getLayoutInflater();  
	     View dialogView=inflater.inflate(R.layout.dialog_playset_word, null);
         final Dialog settingsDialog=new Dialog(hostContext,R.style.commondialog);  
     	 Button cancelButton=(Button)dialogView.findViewById(R.id.playdialog_cancel);
	     Button okButton=(Button)dialogView.findViewById(R.id.playdialog_ok);
	     View dialogContentLayout=dialogView.findViewById(R.id.dialog_content_layout);
	     View playDialogBottomLayout=dialogView.findViewById(R.id.playdialog_bottom);
	     ImageView playDialogRowLine=(ImageView)dialogView.findViewById(R.id.playdialog_row_line);

	     if(nightMode){
	    	 // Each view is checked for null before styling, so the dialog layout can leave out
	    	 // any of these parts.
	    	 if(dialogContentLayout!=null){
		    	 dialogContentLayout.setBackgroundResource(R.drawable.board_red_darkgrey_shape);
	    	 }
	    	 if(playDialogBottomLayout!=null){
		    	 playDialogBottomLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.btn_press_night));	
	    	 }
	    	 if(okButton!=null){
		    	 okButton.setBackgroundResource(R.drawable.btn_grey_black_selector);	
	    	 }
	    	 if(cancelButton!=null){
		    	 cancelButton.setBackgroundResource(R.drawable.btn_grey_black_selector);	
	    	 }
	    	 if(playDialogRowLine!=null){
	    		 playDialogRowLine.setBackgroundColor(hostContext.getResources().getColor(R.color.black));	

	    	 }
	     }else{
	    	 if(dialogContentLayout!=null){
		    	 dialogContentLayout.setBackgroundResource(R.drawable.board_red_white_shape);
	    	 }
	     	if(playDialogBottomLayout!=null){
	     		playDialogBottomLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.bottom_bar_bg_color));	
	     	}
	     	if(okButton!=null){
	     		okButton.setBackgroundResource(R.drawable.btn_word_more_selector);
	     	}
	     	if(cancelButton!=null){
	        	 cancelButton.setBackgroundResource(R.drawable.btn_word_more_selector);
	     	}
	     	if(playDialogRowLine!=null){
	     		 playDialogRowLine.setBackgroundColor(hostContext.getResources().getColor(R.color.line_grey_color));		
	     	}
 	
	     }
         RadioButton setRb=null;
         int fontSize=AppPrefs.getTextSize(this);
         int id=R.id.playdialog_size02;
         // Saved sizes 14, 16 and 18 map to the first three size buttons; any other value selects
         // the fourth.
         if(fontSize==14){
        	 id=R.id.playdialog_size01;
        	 setRb=(RadioButton)dialogView.findViewById(id);
         }else if(fontSize==16){
        	 id=R.id.playdialog_size02;
        	 setRb=(RadioButton)dialogView.findViewById(id);
         }else if(fontSize==18){
        	 id=R.id.playdialog_size03;
        	 setRb=(RadioButton)dialogView.findViewById(id);
         }else{
        	 id=R.id.playdialog_size04;
        	 setRb=(RadioButton)dialogView.findViewById(id);
         }
         setRb.setChecked(true);
         int textFontStyle=AppPrefs.getTextFontStyle(hostContext);
         // Font style 0 and 1 pick the first two buttons; any other value picks the third.
         if(textFontStyle==0){
	         id=R.id.playdialog_font01;
	         setRb=(RadioButton)dialogView.findViewById(id);
         }else if(textFontStyle==1){
	         id=R.id.playdialog_font02;
	         setRb=(RadioButton)dialogView.findViewById(id);
         }else{
	         id=R.id.playdialog_font03;
	         setRb=(RadioButton)dialogView.findViewById(id);
         }
         setRb.setChecked(true);
         //set playstyle
         setRb=null;
         int playStyle=AppPrefs.getPlayStyle(hostContext);
         // Only play styles 0 and 1 are matched to a button here.
         if(playStyle==0){
        	 id=R.id.playdialog_playstyle01;
        	 setRb=(RadioButton)dialogView.findViewById(id);
         }else if(playStyle==1){
        	 id=R.id.playdialog_playstyle02;
        	 setRb=(RadioButton)dialogView.findViewById(id);
         }
         setRb.setChecked(true);
         //set time
         int stopTime=AppPrefs.getPlayStopTime(hostContext);
         // A stop time of -1 selects the first option; 10 and 20 select the next two; any other
         // value selects the last.
         if(stopTime==-1){
        	 id=R.id.playdialog_time01;
        	 setRb=(RadioButton)dialogView.findViewById(id);
         }else if(stopTime==10){
        	 id=R.id.playdialog_time02;
        	 setRb=(RadioButton)dialogView.findViewById(id);
         }else if(stopTime==20){
        	 id=R.id.playdialog_time03;
        	 setRb=(RadioButton)dialogView.findViewById(id);
         }else{
        	 id=R.id.playdialog_time04;
        	 setRb=(RadioButton)dialogView.findViewById(id);
         }
         setRb.setChecked(true);
         //ok button
         okButton.setOnClickListener(new PlayDialogOkListener(this, dialogView, settingsDialog));
         //cancel button
         cancelButton.setOnClickListener(new DialogCloseListener(this, settingsDialog));
	     settingsDialog.setContentView(dialogView);
         settingsDialog.show();    
	}
	
	/***
	 *  Android activity生命周期方法
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_books);
		Log.v("info", "play activity create");
		// All setup, including the first content load, runs from here.
		initViews();
	}
	
	


	@Override
	protected void onDestroy() {
		  // Releases the player on exit; the null check covers a destroy that comes before
		  // initViews made the controller.
		  if (playerController != null) {
			  playerController.release();
		  }
		super.onDestroy();
	}


	//by page change auto play
	public void playAudio(){
	   // The first load loops only when the play style is 1. Later tab changes use the
	   // one-argument load instead.
	   if(firstLoad){
		   boolean looping=true;
		   if(AppPrefs.getPlayStyle(hostContext)!=1){
			   looping=false;
		   }
		   playerController.load(audioPath, looping);
	   }else{
		   playerController.load(audioPath);
	   }
	   // Cleared after every call, so only the very first load sets looping.
	   firstLoad=false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	//play icon
	public void showPlayIcon(){
        // The tag, not the image, is what onClick and showPlaySetDialog compare against.
        playPauseButton.setTag(playTag);
        playPauseButton.setImageResource(R.drawable.ic_play);
	}

	public void showPauseIcon(){
        playPauseButton.setTag(pauseTag);
        playPauseButton.setImageResource(R.drawable.ic_pause);
	}

	public void applyFont() {
		int fontStyle=AppPrefs.getTextFontStyle(hostContext);
		// Style 0 and 1 load TTF files from assets; any other style leaves typeface null. The
		// saved text size is read in every case.
		if(fontStyle==0){
			   String ttfFilePath="font/segoeui.ttf";  
			   typeface = Typeface.createFromAsset(getAssets(), ttfFilePath);   
		}else if(fontStyle==1){
			   String ttfFilePath="font/genar.TTF";  
			   typeface = Typeface.createFromAsset(getAssets(), ttfFilePath);   		
		}else if(fontStyle==2){
			   typeface = null;  
		}else{
			   typeface = null;
		}
		textSize=AppPrefs.getTextSize(hostContext);
	}

  public ArrayList getLines(){
	  // Only tab 0 reads word tags; the other tabs use the plain reader.
	  if(currentTab==0){
		return readLinesWithTags();
	  }else{
		return readLinesPlain();
	  }
  }

  /**
   * Reads the current tab's raw text as line pairs: an even line "[time]text" or "[time]text[tag]"
   * and the odd line after it form one entry "text_____nextline", with one timestamp for each
   * entry. For example the even line "[00:01.50]hello[n]" gives a time of 1000 + 500 - 400 = 1100
   * ms, the text "hello" and the tag "[n]".
   */
  public ArrayList readLinesWithTags(){
        ArrayList lines=new ArrayList();
        String line=null;
        if(this.timeStamps!=null){
        	timeStamps.clear();
        }
        InputStream is=this.getResources().openRawResource(getUnitBookRawId());
        BufferedReader reader=null;
        InputStreamReader inputReader=null;
        if(is!=null){
            try {
				inputReader = new InputStreamReader( is,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}//字节转字符
        	reader=new BufferedReader(inputReader);
        	// Tags are collected only when the list starts empty, so later reads of tab 0 do not
        	// add duplicates.
        	int size=tags.size();
        	boolean hasTag=false;
        	if(size>0){
        		hasTag=true; 
        	}
        	try{
        		line=null;
        		StringBuffer buffer= new StringBuffer();
        		int count=0;
        		while((line=reader.readLine())!=null){
        			//decode encodetxt
        			line=decodeText(line);
        			int start= line.indexOf("[");
        			int end=line.indexOf("]");
        			int start2=line.lastIndexOf("[");
        			int end2=line.lastIndexOf("]");
        			if(count%2==0){
        				// With a single bracket pair, everything after it is text and the tag
        				// stored is empty.
        				if(start2==start){
        					String time=line.substring(start+1,end);
        					String chinese=line.substring(end+1);
        					int intTime=parseTimeToMs(time);
        					timeStamps.add(intTime);
        					buffer.append(chinese);
        					//set tag
        					if(!hasTag){
        						String wordTag="";
        						tags.add(wordTag);
        					}
        				}else{
        					String time=line.substring(start+1,end);
        					String english=line.substring(end+1,start2);
        					int intTime=parseTimeToMs(time);
        					timeStamps.add(intTime);
        					buffer.append(english);
        					//set tag
        					if(!hasTag){
        						// The tag keeps its brackets: it runs from the last "[" to the
        						// last "]".
        						String wordTag=line.substring(start2,end2+1);
        						tags.add(wordTag);
        					}
        				}
        			}else{
	        	    	// Odd lines are taken whole, with no time parsing, and joined after the
	        	    	// separator.
	        	    	buffer.append("_____");	
	        	    	buffer.append(line);
	        	    	lines.add(buffer.toString());
	        	    	buffer=new StringBuffer();
        			}
        			count++;
        		}
        	    // An odd count means the last even line had no partner, so it is closed with a
        	    // single space as its second half.
        	    if(count%2==1){
        	    	buffer.append("_____");	
        	    	buffer.append(" ");
        	    	lines.add(buffer.toString());
        	    }
        	}catch(IOException e){
        		e.printStackTrace();
        	}
        	try {
				// The buffered reader is closed first, and the input stream reader after it.
				reader.close();
	        	inputReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
     return lines;
 }

  /**
   * Like readLinesWithTags, but it collects no tags and accepts even lines without brackets.
   */
  public ArrayList readLinesPlain(){
        ArrayList lines=new ArrayList();
        String line=null;
        if(this.timeStamps!=null){
        	timeStamps.clear();
        }
        InputStream is=this.getResources().openRawResource(getUnitBookRawId());
        BufferedReader reader=null;
        InputStreamReader inputReader=null;
        if(is!=null){
            try {
				inputReader = new InputStreamReader( is,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}//字节转字符
        	reader=new BufferedReader(inputReader);
        	try{
        		line=null;
        		StringBuffer buffer= new StringBuffer();
        		int count=0;
        		while((line=reader.readLine())!=null){
        			//decode encodetxt
        			line=decodeText(line);
        			String time="00:00.00";
        			int start= line.indexOf("[");
        			int end=line.indexOf("]");
        			if(count%2==0){
    				// A line without brackets keeps all its text and gets time "00:00.00", which
    				// parseTimeToMs turns into 0 - 400 = -400 ms.
    				if(start==-1||end==-1){
    					time="00:00.00";
    					buffer.append(line);
    					timeStamps.add(parseTimeToMs(time));
    				}else{
    					time=line.substring(start+1,end);
	        				// Everything after the first "]" is text, so any later bracketed part
	        				// stays in the sentence.
	        				String lineContent=line.substring(end+1);
	        				timeStamps.add(parseTimeToMs(time));
	        				buffer.append(lineContent);
    				}
        			}else{
	        	    	buffer.append("_____");	
	        	    	buffer.append(line);
	        	    	lines.add(buffer.toString());
	        	    	buffer=new StringBuffer();
        			}
        			count++;
        		}
        	    // As in readLinesWithTags, an unpaired last line is added with a space as its
        	    // second half.
        	    if(count%2==1){
        	    	buffer.append("_____");	
        	    	buffer.append(" ");
        	    	lines.add(buffer.toString());
        	    }
        	}catch(IOException e){
        		e.printStackTrace();
        	}
        	try {
				reader.close();
	        	inputReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
     return lines;
 }
}
