/*
 * Runs a lesson player screen with three tabs, each pairing an audio track with a list of two-line
 * text entries that highlight and play in sync with the audio. Tab choice, lesson index and part
 * index together pick both the audio path and a raw text resource, whose lines are decoded, split
 * into entries and matched with millisecond start times. initView wires everything once: theme
 * colours, tab views, the pager and its listener, the PlayerController, and then a first
 * loadLesson that loads audio and starts a background list load. The play/pause button's tag
 * string is the shared record of whether audio is playing, and every path that starts or stops
 * playback updates it through showPlayIcon or showPauseIcon. Settings, explanation and practice
 * screens are reached from the bottom bar, and each pauses playback before opening.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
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
 * Acts as its own click listener for the bottom buttons, the tab titles and the top-right toggle,
 * so onClick dispatches on the view id.
 */
public class WysPlayerBooksActivity extends BaseActivity implements View.OnClickListener{
	  private boolean isNightMode;
	  private int tabBackgroundColor;
	  private int tabTextColor;
	  private int selectedTabTextColor;
	 
	  /**
	   * Text colours picked by applyThemeColors for day or night mode; they are only set there, so
	   * they are valid only after that call.
	   */
	  int selectTextColor;

	  int normalTextColor;

	
	  
	  int explainColor;

	
	 

	    /**
	     * Set by applyFontSettings from saved preferences; a null typeface stands for the platform
	     * default.
	     */
	    Typeface typeface;
	    int textSize;
	    
	    private ViewPager viewPager;

	    /**
	     * Records whether audio was playing when the settings dialog opened, since the dialog
	     * pauses playback before it shows.
	     */
	    boolean wasPlaying;
	 
	    /**
	     * Playback cursor, reset to 0 whenever a new lesson part is loaded.
	     */
	    int currentPosition;
	    /**
	     * Indexed by tabIndex to build the audio file name, so tab 0 uses "a", tab 1 "b" and tab 2
	     * "c".
	     */
	    private String[] unitPrefixes= {"a","b","c"};
	    private TextView wordTab;
	    private TextView unit1Tab;
	    private TextView unit2Tab;
	    /**
	     * Index-aligned with the tabs: slot i holds the title and underline of tab i, filled in
	     * initView and used by highlightTab.
	     */
	    private TextView[] tabTextViews=new TextView[3];
	    private ImageView[] tabLineViews=new ImageView[3];
	    private ImageView wordTabLine;
	    private ImageView unit1TabLine;
	    private ImageView unit2TabLine;
	    private TextView topRightText;

	    private ImageButton playPauseButton;
	    private ImageButton setButton;
	    private ImageButton explainButton;
		private ImageButton practiceButton;
	    private WysPagerAdapter pagerAdapter;
	    private WysPageChangeListener pageChangeListener;

	    PlayerController playerController;
	    private TextView translateToggle;
	    
	    // the three pager views
	    ArrayList pageViews;
	    /**
	     * Initialised to true and not changed anywhere in this class.
	     */
	    boolean passStarted=true;


	  /**
	   * Read from the launch extras and added to lessonIndex only when the practice screen is
	   * opened.
	   */
	  private int termOffset;

	// shared database handle
	DictDatabase dictDatabase;
	// bottom playback bar
	MyPlaySeekbar seekBar;

	// drawable background
	Drawable lineDrawable=null;

	/**
	 * These strings are stored as the play/pause button's tag, and onClick and showSettingsDialog
	 * compare the tag against them to learn the current playback state.
	 */
	public String playLabel="play";
	public String pauseLabel="pause";
	
	// lesson identifiers
	private int lessonIndex;
	private int partIndex;
	private String bookTitle;
	private String audioPath;

	ListView listView;
	WysListAdapter listAdapter;

	/**
	 * Entries built by the loaders, each holding a first and second text line joined by "_____".
	 */
	ArrayList lineList;
	/**
	 * Index-aligned with the entries of the first tab: each slot holds a bracketed tag or an empty
	 * string.
	 */
	ArrayList tags;
	/**
	 * Start time in milliseconds for each entry, in file order; cleared and rebuilt on every load.
	 */
	ArrayList<Integer> timestamps;
	/**
	 * Whether the list shows the second line of each entry; saved to preferences whenever the
	 * top-right toggle flips it.
	 */
	boolean translationVisible=true;
	
	/**
	 * True until the first startPlayback call, which alone applies the saved looping preference.
	 */
	private boolean isFirstLoad=true;
	
	  boolean autoPlay;
	  long elapsedTime;
	  /**
	   * Index of the selected tab, from 0 to 2; it picks the audio prefix, the raw text table and
	   * the loader.
	   */
	  int tabIndex;
	/**
	 * Messages from the PlayerController are delivered to this handler, which is passed to the
	 * controller in initView.
	 */
	Handler playHandler=new WysPlayerHandler(this);
	  
	  /**
	   * Shows a one-time hint when a tab title is tapped, then clears the preference so it never
	   * shows again.
	   */
	  private void showControlChangeTip() {
	        if (AppPrefs.isControlShowTip(this)) {
	            showMessageDialog(getResources().getString(R.string.control_change_tip_click), "我知道了");
	            AppPrefs.setControlShowTip(this, false);
	        }
	       
	    }
	 
	  // settings dialog: font size/playback order...
	  private void showSettingsDialog() {
	        // wasPlaying is true when the button showed the pause icon, i.e. audio was playing
	        // before the dialog stopped it.
	        if (playPauseButton.getTag().toString().equals(pauseLabel)) {
	            wasPlaying=true;
	        } else {
	            wasPlaying=false;
	        }
	        stopAndShowPlay();
	      
	        
	        
	        View playLayout = getLayoutInflater().inflate(
	                R.layout.dialog_playset_word, null);

	        // Inflates the whole dialog and colours its panels and buttons for night or day mode,
	        // skipping any view the layout lacks.
	        final Dialog dialog = new Dialog(hostContext, R.style.commondialog);
	        Button okBtn = (Button) playLayout.findViewById(R.id.playdialog_ok);
	        Button cancelBtn = (Button) playLayout
	                .findViewById(R.id.playdialog_cancel);
	        View contentView=playLayout.findViewById(R.id.dialog_content_layout);
	        View bottomView=playLayout.findViewById(R.id.playdialog_bottom);
	        ImageView playdialog_row_line=(ImageView)playLayout.findViewById(R.id.playdialog_row_line);
	       
	        if(isNightMode){
	        	if(contentView!=null){
	        		contentView.setBackgroundResource(R.drawable.board_red_darkgrey_shape);
	        	}
	        	if(bottomView!=null){
	        		bottomView.setBackgroundColor(hostContext.getResources().getColor(R.color.btn_press_night));
	        	}
	        	if(okBtn!=null){
	        		okBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
	        	}
	        	if(cancelBtn!=null){
	        		cancelBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
	        	}
	        	if(playdialog_row_line!=null){
	        		playdialog_row_line.setBackgroundColor(hostContext.getResources().getColor(R.color.black));
	        	}
	        }else{
	        	if(contentView!=null){
	        		contentView.setBackgroundResource(R.drawable.board_red_white_shape);
	        	}
	        	if(bottomView!=null){
	        		bottomView.setBackgroundColor(hostContext.getResources().getColor(R.color.bottom_bar_bg_color));
	        	}
	        	
	        	if(okBtn!=null){
	        		okBtn.setBackgroundResource(R.drawable.btn_word_more_selector);
	        	}
	        	
	        	if(cancelBtn!=null){
	        		cancelBtn.setBackgroundResource(R.drawable.btn_word_more_selector);
	        	}
	        	if(playdialog_row_line!=null){
	        		playdialog_row_line.setBackgroundColor(hostContext.getResources().getColor(R.color.line_grey_color));
	        	}
	        	
	        }
	 
	        // check the radio buttons matching the saved settings
	        int fontSize = AppPrefs.getTextSize(this);
	        RadioButton rbTemp=null;
	        if(fontSize==14){
	        	 rbTemp=(RadioButton)playLayout.findViewById(R.id.playdialog_size01);
	        }else if(fontSize==16){
	        	rbTemp=(RadioButton)playLayout.findViewById(R.id.playdialog_size02);
	        }else if(fontSize==18){
	        	rbTemp=(RadioButton)playLayout.findViewById(R.id.playdialog_size03);
	        }else{
	        	rbTemp=(RadioButton)playLayout.findViewById(R.id.playdialog_size04);
	        }
	        rbTemp.setChecked(true);
	     
	      // Font style 0 and 1 select the first two buttons and any other value the third,
	      // matching applyFontSettings, which treats every value other than 0 or 1 as the default
	      // typeface.
	      int fontStyle=AppPrefs.getTextFontStyle(hostContext);
	      if(fontStyle==0){
	    	   rbTemp=(RadioButton)playLayout.findViewById(R.id.playdialog_font01);
	      }else if(fontStyle==1){
	    	   rbTemp=(RadioButton)playLayout.findViewById(R.id.playdialog_font02);
	      }else{
	    	   rbTemp=(RadioButton)playLayout.findViewById(R.id.playdialog_font03);
	      }
	      rbTemp.setChecked(true);

	        // playback mode
	        int playStyle = AppPrefs.getPlayStyle(hostContext);
	       if(playStyle==0){
	    	   rbTemp=(RadioButton)playLayout.findViewById(R.id.playdialog_playstyle01);
	       }else if(playStyle==1){
	    	   rbTemp=(RadioButton)playLayout.findViewById(R.id.playdialog_playstyle02);
	       }else{
	    	   rbTemp=null;
	       }
	       rbTemp.setChecked(true);
	      
	     
	        // Stop time -1, 10 and 20 select the first three buttons; any other saved value
	        // selects the fourth.
	        int stopTime=AppPrefs.getPlayStopTime(hostContext);
	       if(stopTime==-1)
	       {
	    	 
	    	   rbTemp=(RadioButton)playLayout.findViewById(R.id.playdialog_time01);
	       }else if(stopTime==10)
	       {
	    	   rbTemp=(RadioButton)playLayout.findViewById(R.id.playdialog_time02);
	       }
	       else if(stopTime==20)
	       {
	    	   rbTemp=(RadioButton)playLayout.findViewById(R.id.playdialog_time03);
	       }
	       	else
	       	{
	    	   rbTemp=(RadioButton)playLayout.findViewById(R.id.playdialog_time04);
	       }
	       	rbTemp.setChecked(true);
	        
	        // register save handler in dialog
	        okBtn.setOnClickListener(new WysPlayDialogListener(this,playLayout,dialog));
	        // cancel dialog
	        cancelBtn.setOnClickListener(new WysCancelDialogListener(this, dialog));
	        // and show the settings dialog
	        dialog.setContentView(playLayout);
	        dialog.show();
	    
	      
	    }

	private void setupDefaults() { }

    /**
     * Shows one of two underlined labels, so the text always names the action the next tap will
     * take.
     */
    private void updateTranslateToggle() {
        if (translationVisible) {
            translateToggle.setText(Html.fromHtml("<u>隐藏翻译</u>"));
        } else {
            translateToggle.setText(Html.fromHtml("<u>显示翻译</u>"));
        }
    }

    /**
     * Must run before highlightTab, which reads tabTextColor set here, and before any list
     * rendering that uses the text colours or lineDrawable.
     */
    private void applyThemeColors() {
        isNightMode = isNightMode();
        View rootLayout = findViewById(R.id.play_layout);
        View bottomBar = findViewById(R.id.play_bottombar_layout);

        if (isNightMode) {
            // Both branches decode a line bitmap into lineDrawable; only the night branch also
            // reveals the night icon on the seek bar.
            Bitmap lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.line_dark);
            lineDrawable = new BitmapDrawable(lineBitmap);

            normalTextColor = getResources().getColor(R.color.dark_normal_text_color);
            selectTextColor = getResources().getColor(R.color.dark_select_text_color);

            rootLayout.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));

            tabTextColor = getResources().getColor(R.color.dark_normal_text_color);
            selectedTabTextColor = getResources().getColor(R.color.dark_select_text_color);
            tabBackgroundColor = getResources().getColor(R.color.dark_bg_color);

            nightIcon = (ImageView) findViewById(R.id.seekbar_night_iv);
            nightIcon.setVisibility(View.VISIBLE);

            explainColor = getResources().getColor(R.color.explain_color_night);

            bottomBar.setBackgroundColor(getResources().getColor(R.color.dark_bottom_color));
        } else {
            Bitmap lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_line);
            lineDrawable = new BitmapDrawable(lineBitmap);

            normalTextColor = getResources().getColor(R.color.common_txt_color);
            selectTextColor = getResources().getColor(R.color.textgreen);

            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

            tabTextColor = getResources().getColor(R.color.common_txt_color);
            selectedTabTextColor = getResources().getColor(R.color.black);
            tabBackgroundColor = getResources().getColor(R.color.commonbg_color);

            explainColor = getResources().getColor(R.color.explain_color_day);

            bottomBar.setBackgroundColor(getResources().getColor(R.color.bottom_bar_bg_color));
        }
    }

	private ImageView nightIcon;

	/**
	 * Looks up the part-0 grammar resource for the lesson and adds partIndex, so lessonIndex must
	 * be 0 to 7. For example, lesson 2, part 1 gives the id of wys_grammer02_00 plus 1, which
	 * depends on each lesson's parts having ids that follow on from its _00 entry.
	 */
	private int getGrammarRawResource() {
		int[] grammarResources = {
				R.raw.wys_grammer00_00,
				R.raw.wys_grammer01_00,
				R.raw.wys_grammer02_00,
				R.raw.wys_grammer03_00,
				R.raw.wys_grammer04_00,
				R.raw.wys_grammer05_00,
				R.raw.wys_grammer06_00,
				R.raw.wys_grammer07_00
		};

		return grammarResources[lessonIndex] + partIndex;
	}
	
	/**
	 * Does nothing when the tab is already selected. Otherwise it highlights the new tab, stores
	 * its index, and sets the listener's auto-play flag before moving the pager, so the flag is
	 * already set when the pager reports the page change.
	 */
	public void selectTab(int newPosition,boolean autoPlay) {
	  if(tabIndex!=newPosition)
	  {
		  highlightTab(newPosition);

      tabIndex=newPosition;
      pageChangeListener.setAutoPlay(autoPlay);
      // switch paged views
      viewPager.setCurrentItem(tabIndex);
	  }
  }
	//bindListView
	public void bindListView(ListView lv) {
		lv.setAdapter(listAdapter);
		bindItemClick(lv);
	}
  
	/**
	 * Every part of the lesson must be set before this call: tabIndex, lessonIndex and partIndex
	 * build the path, and the player controller must already exist.
	 */
	public void loadLesson(boolean autoPlay)
	{
		// set audio file to play: lessonIndex is the unit, partIndex is the text section
		this.audioPath=AppConstants.wysDir+unitPrefixes[tabIndex]+lessonIndex+"_"+partIndex+AppConstants.audioFileExt;
		// reset cursor
		currentPosition=0;
		startPlayback();
		// load lessons into a new thread
		Thread loadThread=new Thread(new WysLoadListTask(this,autoPlay));
		loadThread.start();
	}
	
	//监听listview点击
	public void bindItemClick(ListView lv) {
		lv.setOnItemClickListener(new WysItemClickListener(this));
		
	}
	
	/*
	   converts a string in "mm:ss.xx" format to an int in milliseconds, 400 ms early
	 */
	public int parseTimeToMillis(String timeStr){
		int minuteIndex=timeStr.indexOf(":");
		int secondEnd=timeStr.indexOf(".");
		int minutes=Integer.valueOf(timeStr.substring(0,minuteIndex));
		int seconds=Integer.valueOf(timeStr.substring(minuteIndex+1,secondEnd));
		int hundredths=Integer.valueOf(timeStr.substring(secondEnd+1));
		
		return minutes *60 * 1000 + seconds * 1000 + hundredths*10-400;
	}
    //切换播放区间
    public void highlightTab(int page) {
        for (int i = 0; i < tabTextViews.length; i++) {
        	tabTextViews[i].setBackgroundColor(getResources().getColor(R.color.transparent));
            tabTextViews[i].setTextColor(tabTextColor);
            tabLineViews[i].setVisibility(View.INVISIBLE);
        }
        tabTextViews[page].setTextColor(getResources().getColor(R.color.bottom_bar_text_color_select));
        tabLineViews[page].setVisibility(View.VISIBLE);
    }
	/*
	  convenience decryption method: just decrements every character by 1 to produce plaintext
	 */
	public String decodeText(String ciphertext){
		StringBuffer sb=new StringBuffer();
		char[] chars=ciphertext.toCharArray();
	
		char tempCh;
		for(int i=0;i<chars.length;i++)
		{
			tempCh=(char)(chars[i]-1);
			sb.append(tempCh+"");
		}
		return sb.toString();
	}
	
	/**
	 * Sets the pause icon first so the button tag already reads as playing when the controller
	 * jumps to the entry at index.
	 */
	public void playAt(int index) {
		  showPauseIcon();
		  playerController .playAt(index);
		 
	  }
 // initialize the player screen
	public void initView() {
		// Keeps the screen on while this activity is shown, and registers a call-state listener so
		// phone calls can affect playback.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(callStateListener = new WysPhoneStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
		dictDatabase=new DictDatabase();
		dictDatabase.openDictDb(this);
		
		
		// fetch passed-in parameters
	    Bundle bundle=this.getIntent().getExtras();
	    lessonIndex=bundle.getInt(AppConstants.termIndexKey);
	    
	    partIndex=bundle.getInt(AppConstants.unitIndexKey);
	    bookTitle=bundle.getString(AppConstants.unitNameKey);
	    this.termOffset= bundle.getInt("termAddValue");
	    timestamps=new ArrayList<Integer>();
	    lineList=new ArrayList();
	    this.tags=new ArrayList();
	   
	    this.wordTab=(TextView)this.findViewById(R.id.play_books_topmenu_tv01);
	    this.unit1Tab=(TextView)this.findViewById(R.id.play_books_topmenu_tv02);
	    this.unit2Tab=(TextView)this.findViewById(R.id.play_books_topmenu_tv03);
	    this.wordTabLine=(ImageView)this.findViewById(R.id.play_books_topmenu_line01);
	    this.unit1TabLine=(ImageView)this.findViewById(R.id.play_books_topmenu_line02);
	    this.unit2TabLine=(ImageView)this.findViewById(R.id.play_books_topmenu_line03);
	   
	    // The underline array and the title array are filled in the same tab order, which
	    // highlightTab relies on.
	    this.tabLineViews[0]=this.wordTabLine;
	    this.tabLineViews[1]=this.unit1TabLine;
	    this.tabLineViews[2]=this.unit2TabLine;
	    tabTextViews[0]=wordTab;
	    tabTextViews[1]=unit1Tab;
	    tabTextViews[2]=unit2Tab;
	    // Each title also gets this activity as its click listener, which routes taps to selectTab
	    // through onClick.
	    String [] titles={"word","unit1","unit2",};
	    for(int i=0;i<titles.length;i++){
	    	tabTextViews[i].setText(titles[i]);
	    	tabTextViews[i].setOnClickListener(this);
	    }
	    tabIndex=0;
	  
	    
	    seekBar=(MyPlaySeekbar)this.findViewById(R.id.play_books_seekbar);
	    listAdapter=new WysListAdapter(this);
	    
	    //布局中按钮的监听设置
	    playPauseButton=(ImageButton)this.findViewById(R.id.play_playorpause);
	    setButton=(ImageButton)this.findViewById(R.id.play_set);
	    explainButton=(ImageButton)this.findViewById(R.id.play_explain);
	    practiceButton=(ImageButton)this.findViewById(R.id.play_practice);
	   
	    topRightText=(TextView)this.findViewById(R.id.topbar_right_tv);
	    // The same view is looked up as both topRightText and translateToggle, and its saved state
	    // comes from the show-explain preference.
	    translateToggle=(TextView)this.findViewById(R.id.topbar_right_tv);
        translateToggle.setOnClickListener(this);
        translateToggle.setVisibility(View.VISIBLE);
        translationVisible = AppPrefs.isShowExplain(hostContext);
        updateTranslateToggle();
	    
	    
	    setupDefaults();
	    
	    applyThemeColors();

	   
	    // The controller has to exist before loadLesson runs below, because startPlayback calls
	    // its load method.
	    playerController =new PlayerController(this,playHandler);
	    isFirstLoad=true;
       // highlight the first tab
	    highlightTab(0);
	    LayoutInflater inflater=getLayoutInflater();
	    // Three identical list pages are inflated, one per tab, and stored in pageViews before the
	    // pager adapter is created from this activity.
	    View view1=inflater.inflate(R.layout.viewpager_lv, null);
	    View view2=inflater.inflate(R.layout.viewpager_lv, null);
	    View view3=inflater.inflate(R.layout.viewpager_lv, null);
	    pageViews=new ArrayList();
	    pageViews.add(view1);
	    pageViews.add(view2);
	    pageViews.add(view3);
	    pagerAdapter=new WysPagerAdapter(this);
	    // page-change listener
	    pageChangeListener=new WysPageChangeListener(this);
	    // Starts with auto-play off so the first page shown does not begin playback by itself.
	    pageChangeListener.setAutoPlay(false);
	    // initialize the paged views
	    viewPager=(ViewPager)this.findViewById(R.id.play_viewpager);
	    viewPager.setAdapter(pagerAdapter);
	    viewPager.setCurrentItem(0);
	    // and its page-change listener
	    viewPager.setOnPageChangeListener(pageChangeListener);
	    
	   
	     // play button shows "play"
	    
		  showPlayIcon();
		  setTopBar(this.bookTitle);
		  // register click listeners
		  setClickListeners();
		  // apply font settings: typeface and text size
		  applyFontSettings();
		  
		  // view pager settings
		  View firstPage=(View)pageViews.get(0);
		  // get the ListView inside the page for loading
		   listView=(ListView)firstPage.findViewById(R.id.play_listview_item);
		  // resets the playback cursor and loads the lines
		   loadLesson(false);
	}
	/**
	 * Picks the table a, b or c by tabIndex, then adds partIndex to that lesson's _00 id, as
	 * getGrammarRawResource does. A tabIndex outside 0 to 2 leaves the result at -1.
	 */
	public int getUnitBookRawResource() {
		int a[]={
			    R.raw.wys_unitbook_a00_00,
				R.raw.wys_unitbook_a01_00,
				R.raw.wys_unitbook_a02_00,
				R.raw.wys_unitbook_a03_00,
				R.raw.wys_unitbook_a04_00,
				R.raw.wys_unitbook_a05_00,
				R.raw.wys_unitbook_a06_00,
				R.raw.wys_unitbook_a07_00
				
			};
		int b[]={
			     R.raw.wys_unitbook_b00_00,
				R.raw.wys_unitbook_b01_00,
				R.raw.wys_unitbook_b02_00,
				R.raw.wys_unitbook_b03_00,
				R.raw.wys_unitbook_b04_00,
				R.raw.wys_unitbook_b05_00,
				R.raw.wys_unitbook_b06_00,
				R.raw.wys_unitbook_b07_00
				
			};
		
		int c[]={
			    R.raw.wys_unitbook_c00_00,
				R.raw.wys_unitbook_c01_00,
				R.raw.wys_unitbook_c02_00,
				R.raw.wys_unitbook_c03_00,
				R.raw.wys_unitbook_c04_00,
				R.raw.wys_unitbook_c05_00,
				R.raw.wys_unitbook_c06_00,
				R.raw.wys_unitbook_c07_00
				
			};
		
		int resourceId=-1;
		switch(tabIndex){
		
	  case 0:{
			resourceId=a[this.lessonIndex]+partIndex;
			break;
		}
      case 1:{
    	  resourceId=b[this.lessonIndex]+partIndex;
			break;
		}
      case 2:
      {
    	  resourceId=c[this.lessonIndex]+partIndex;
      }
		}
		return resourceId;
	}
	
	/**
	 * Releases the player controller, if it was created, before the base class tears down the
	 * activity.
	 */
	@Override
	protected  void onDestroy(){
		if(this.playerController !=null){
			playerController .release();
		}
		super.onDestroy();
	}
	
	/**
	 * The practice screen gets the lesson index shifted by termOffset, while the explanation
	 * screen gets it unshifted.
	 */
	public void openPractice() {
		  
		  Bundle bundle=new Bundle();
		  bundle.putInt(AppConstants.EXTRA_TERM, this.lessonIndex+this.termOffset);
		  bundle.putInt(AppConstants.EXTRA_UNIT, this.partIndex);
		  stopAndShowPlay();
		 
		 this.startActivityAndMaybeFinish(bundle, PracticeActivity.class, false);
		
	}
 
	/**
	 * Sets the play icon first so the button tag reads as stopped by the time the controller
	 * pauses.
	 */
	public void stopAndShowPlay() {
		  showPlayIcon();
		  playerController .pause();
		 
	  }

	  
	  /**
	   * Passes the grammar resource id for the current lesson and part, along with the indices and
	   * title it was launched with.
	   */
	  public void openExplain() {
		 
		  Bundle bundle=new Bundle();
		  bundle.putInt(AppConstants.termIndexKey, this.lessonIndex);
		  bundle.putInt(AppConstants.unitIndexKey, this.partIndex);
		  bundle.putString(AppConstants.unitNameKey,this.bookTitle);
		  bundle.putInt(AppConstants.explainRawIdKey, this.getGrammarRawResource());
		  stopAndShowPlay();
		 this.startActivityAndMaybeFinish(bundle, ExplainTabActivity.class, false);
		  
	}
	  //設置組件按鈕的點擊監聽
	public void setClickListeners() {		 
		playPauseButton.setOnClickListener(this);
		practiceButton.setOnClickListener(this);
		explainButton.setOnClickListener(this);
		setButton.setOnClickListener(this);
		 topRightText.setOnClickListener(this);
	}
	
	//点击监听
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.play_set:{
			showSettingsDialog();
			break;
		}
		case R.id.play_practice:{
			openPractice();
			break;
		}
		case R.id.play_explain:{
			openExplain();
			break;
		}
		case R.id.play_books_topmenu_tv01:{
			selectTab(0,false);
			showControlChangeTip();
			break;	
		}
		case R.id.play_books_topmenu_tv02:{
			selectTab(1,false);
			showControlChangeTip();
			break;
		}
		case R.id.play_books_topmenu_tv03:{
			selectTab(2,false);
			showControlChangeTip();
			break;
		}
		case R.id.play_books_topmenu_tv04:{
			selectTab(3,false);
			showControlChangeTip();

            break;
		}

		// Saves the new state, refreshes the label, rebuilds the list rows so the second lines
		// appear or vanish, then scrolls back to the first visible row so the reader keeps their
		// place.
		case R.id.topbar_right_tv:{
             translationVisible= !translationVisible;
            AppPrefs.setShowExplain(hostContext,translationVisible);
             updateTranslateToggle();
            int first=listView.getFirstVisiblePosition();
            listAdapter.notifyDataSetChanged();
            listView.setSelection(first);
             break;
		}
		case R.id.play_playorpause:{
			// The button tag, not the controller, decides the action: the play label means resume,
			// anything else means pause.
			String state=playPauseButton.getTag().toString();
			if(state.equals(playLabel)){
				resumePlayback();
				
			}
			else
			{
				
				stopAndShowPlay();
			}
			
			
		}
		
	}
	}

	@Override
  public void onPause(){
	  super.onPause();
  }
   
  @Override
  protected void onResume(){
	  super.onResume();
	 
	  
  }
  

  /**
   * Sets the layout before initView, because initView looks up every view by id.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
  	super.onCreate(savedInstanceState);
  	 setContentView(R.layout.activity_play_books_wys);
  	 Log.v("info", "play activity create");
  	// application-level initialization
  	initView();

  }
	/**
	 * Passes the current audioPath to the controller, then clears isFirstLoad so only the first
	 * call reads the play style preference.
	 */
	public void startPlayback() {
		if(isFirstLoad){
				// Only the first load follows the play style preference, where 1 means
				// looping. Later loads, such as tab switches, call load without that flag.
				boolean looping=AppPrefs.getPlayStyle(hostContext)==1;
				playerController.load(audioPath,looping);
			
		}
		else
		{
			playerController.load(audioPath);
		}
		isFirstLoad=false;
	}
	  /* resume playback and show the pause icon */
	  public void resumePlayback() {
		  showPauseIcon();
		  playerController .resume();
	}
	  /* show play button */
	  public void showPlayIcon() {
		this.playPauseButton.setTag(playLabel);
		  this.playPauseButton.setImageResource(R.drawable.ic_play);
	}
	  /* show pause button */
	  public void showPauseIcon() {
		   playPauseButton.setTag(pauseLabel);
			  playPauseButton.setImageResource(R.drawable.ic_pause);
		
	}
	 /*根据设置读取文本的字体和大小*/
	  public void applyFontSettings(){
		  int typeIndex = AppPrefs.getTextFontStyle(hostContext);
		  if (typeIndex == 0) {
		        typeface = Typeface.createFromAsset(getAssets(), "font/segoeui.ttf");
		    } else if (typeIndex == 1) {
		        typeface = Typeface.createFromAsset(getAssets(),"font/genar.TTF");
		    } else if (typeIndex == 2) {
		        typeface = null;
		    } else {
		        typeface = null;
		    }
		  textSize = AppPrefs.getTextSize(hostContext);

		  
	  }
	 /* load the text lines of the current tab */
	public ArrayList getCurrentLines() {
		// switch to the correct loader based on the selected tab
	      if(tabIndex==0)
          {
      	  return this.readLinesWithTags();
          }
	      else
	      {
	    	return this.readLinesPlain();
	      }
		
	}
	/*
	   loader for the first tab: like readLinesPlain, but also collects the bracketed tags
	 */
	public ArrayList readLinesWithTags() {
		// li is the English line list
	    ArrayList li=new ArrayList();
	    if(this.timestamps!=null){
	    	timestamps.clear();
	    }
	    InputStream is=this.getResources().openRawResource(this.getUnitBookRawResource());
	    if(is!=null){
	    	BufferedReader br = null;
			InputStreamReader reader=null;
			try {
				// If the encoding is refused, reader stays null and the BufferedReader below is
				// built on null.
				reader=new InputStreamReader(is,"utf-8");
			} catch (UnsupportedEncodingException e1) {
				
				e1.printStackTrace();
			}
			br=new BufferedReader(reader);
			
			String tempStr;
			int lineCounter=0;
			boolean hasTags=false;
			// The tag list is filled only while it is empty, so reloading the same tab
			// does not append a second copy; timestamps, by contrast, are rebuilt on every load.
			if(tags.size()>0){
				hasTags=true;
			}
		    
			StringBuffer sb=new StringBuffer();
			int start=-1;
			int end=-1;
			int lastStart=-1;
			int lastEnd=-1;
			try
			{
				while((tempStr=br.readLine())!=null){
				//just decrements every character by 1 to produce plaintext
				String plainText=decodeText(tempStr);
				String audioTime="00:00.00";
				// Even lines start an entry: they add a timestamp and put the first text into sb,
				// which the next odd line finishes.
				if(lineCounter%2==0){
					start=plainText.indexOf("[");
					end=plainText.indexOf("]");
					lastStart=plainText.lastIndexOf("[");
					lastEnd=plainText.lastIndexOf("]");
					// When the first and last '[' are the same, the line holds only the time
					// bracket; otherwise the last bracket pair is the tag.
					if(lastStart==start){
						// line has no tag
						audioTime=plainText.substring(start+1,end);
						String content=plainText.substring(end+1);
						this.timestamps.add(parseTimeToMillis(audioTime));
						sb.append(content);
						if(!hasTags){
							// An empty string keeps tags index-aligned with the
							// entries.
							this.tags.add("");
						}
						
					}
					else
					{
						audioTime=plainText.substring(start+1,end);
						// The first text runs from just after the time bracket up to the start of
						// the last bracket.
						String content=plainText.substring(end+1, lastStart);
						this.timestamps.add(parseTimeToMillis(audioTime));
						sb.append(content);
						
						// line has a bracketed tag after the text
						if(!hasTags){
							// The tag is kept with its brackets, from lastStart through
							// lastEnd.
							String tag=plainText.substring(lastStart, lastEnd+1);
							tags.add(tag);
						}
						
					}
					
				}
				else
				{
					// Joins the pending first text and this line with "_____", then starts a new
					// buffer for the next entry.
					li.add(sb.append("_____").append(plainText).toString());
					sb=new StringBuffer();
					
				}
				
				lineCounter++;
			}
				// An odd count means the last time line has no partner; the entry is still added,
				// with a single space as its second text, so entries and timestamps stay the same
				// length.
				if(lineCounter%2==1)
			    {
				    li.add(sb.append("_____").append(" ").toString());
			    }
			    	
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			// close input stream after reading
			try {
				// Closing the BufferedReader also closes the reader and the raw stream beneath it.
				br.close();
				reader.close();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			
		}
 
		
		return li;
	}
	/*
	   loader for the other tabs
	 */
	public ArrayList readLinesPlain() {
	    ArrayList li=new ArrayList();
	    if(this.timestamps!=null){
	    	timestamps.clear();
	    }
	    
	    InputStream is=this.getResources().openRawResource(this.getUnitBookRawResource());
	    if(is!=null){
	    	BufferedReader br = null;
			InputStreamReader reader=null;
			
			try {
				reader=new InputStreamReader(is,"utf-8");
			} catch (UnsupportedEncodingException e1) {
				
				e1.printStackTrace();
			}
			br=new BufferedReader(reader);
		
			String tempStr;
		    
			StringBuffer sb=new StringBuffer();
			int lineCounter=0;
			int start=-1;
			int end=-1;
			try {
				// read the whole file
				while((tempStr=br.readLine())!=null){
					// each character is shifted by 1
					String plainText=decodeText(tempStr);
					// parse the timestamp
					String audioTime="00:00.00";
					// even line numbers are timestamp lines
					if(lineCounter%2==0){
						// timestamp located between "[" and "]"
						 start=plainText.indexOf("[");
						 end=plainText.indexOf("]");
						 // A time line without both brackets keeps the default time, which parses
						 // to -400, and its whole text becomes the first text.
						 if(start!=-1&&end!=-1){
							 // extract the timestamp from the line
							 audioTime=plainText.substring(start+1,end);
							 plainText=plainText.substring(end+1);
							 
						 }
						 // load timestamps into the timestamps array
						this.timestamps.add(parseTimeToMillis(audioTime));
						sb.append(plainText);
						
					}
					 // odd lines complete the entry
					else
					{
						li.add(sb.append("_____").append(plainText).toString());
						sb=new StringBuffer();
						
					}
					lineCounter++;
				}
					if(lineCounter%2==1)
				   {
					     // the last entry has no second line
					    li.add(sb.append("_____").append(" ").toString());
				   }
						
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			// close the reader streams
			try {
				br.close();
				reader.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	    
		return li;
	}
	/**
	 * Has an empty body, so calling it has no effect.
	 */
	public void onLoadFinished() {
		
		
	}	
}
