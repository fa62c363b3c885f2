/*
 * Runs the playback screen for one lesson section. Three tabs each pair a raw text resource with
 * an audio file: the text appears as a list inside a ViewPager while a PlayerController plays the
 * audio. initViews reads the intent extras, applies theme and font preferences and wires the
 * views, then calls loadContent. loadContent builds the audio path, loads it and starts a worker
 * thread. The parse methods read the tab's raw resource, shift its characters, and rebuild
 * timeList with one start time per list item. currentTab chooses the audio prefix, the raw
 * resource and the parser, and the play/pause button's tag records whether playback is paused.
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
 * Acts as its own click listener, so one onClick switch handles the tabs, the bottom buttons and
 * the translation label; the handler, pager adapter, page listener, item listener and loader
 * runnable it creates are all given this activity.
 */
public class YiqiWysPlayerBooksActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Set by applyThemeColors to the night or day explain colour.
	 */
	int explainColor;//explain color
	private ViewPager viewPager;
	ArrayList<View> pageViews;
	/**
	 * Start time in milliseconds for each parsed list item; either parser clears and refills it,
	 * so index i matches item i of the list built in the same pass.
	 */
	ArrayList<Integer> timeList;
	ArrayList<String> lineList;
	/**
	 * Bracketed markers from tab-0 text, one entry per item ("" when a line has none); it is
	 * filled only while empty, so later parses keep the first set.
	 */
	ArrayList markerList;
	/**
	 * Reset to 0 each time loadContent runs.
	 */
	int playIndex;
	/**
	 * Tag stored on the play/pause button while playback is paused and the play icon shows;
	 * pauseTag marks the opposite state.
	 */
	public String playTag="play";
	public String pauseTag="pause";
	int currentTab;
	private ImageButton playPauseButton;
	private ImageButton setButton;
	private ImageButton explainButton;
	private ImageButton practiceButton;
	private TextView topbarTv;//show explain
	ListView listView;
	private String audioPath;
	private String contentName;
	private int lessonIndex;
	private int sectionIndex;
	PlayerController player;
	boolean passStarted=true;
	private YiqiWysPagerAdapter pagerAdapter;
	private YiqiWysPageChangeListener pageChangeListener;
	private TextView wordTab,unit1Tab,unit2Tab;
	private ImageView wordTabLine,unit1TabLine,unit2TabLine;
	private boolean nightMode;
	private int tabNormalColor;
	private int tabSelectColor;
	private int commonBgColor;
	private ImageView nightSeekbarIcon;
	private TextView translateTv;
	/**
	 * Loaded from preferences in initViews and flipped by clicks on the top-bar label.
	 */
	boolean translationVisible=true;
	/**
	 * Added to lessonIndex only when opening practice; the explain screen gets the plain
	 * lessonIndex.
	 */
	private int termAddValue;
	DictDatabase dictDatabase;
	MyPlaySeekbar seekBar;
	Typeface typeface;
	int textSize;
	int normalTextColor;
	int selectTextColor;
	boolean wasPlaying;
	long elapsedTime;
	boolean autoPlay;
	/**
	 * Indexed by currentTab to form the first letter of the audio file name.
	 */
	private String[] bookPrefixes={"a","b","c"};
	private TextView[] tabTextViews=new TextView[3];
	private ImageView[] tabLines=new ImageView[3];
	Drawable lineDrawable=null;
	/**
	 * True until the first loadAudio call, which is the only call that passes the looping
	 * preference to the player.
	 */
	private boolean firstLoad=true;//first load
	YiqiWysBookAdapter listAdapter;
	
	/**
	 * Passed to the PlayerController built in initViews.
	 */
	Handler handler=new YiqiWysPlayerBooksHandler(this);  
	
	@Override  
	protected void onCreate(Bundle savedInstanceState)  
	{  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_play_books_wys);
		Log.v("info", "play activity create");
		initViews();  
	}  
	
	public void onLoadFinished(){}
	
	/**
	 * The order below matters: the theme colours must exist before highlightTab, the player before
	 * loadContent, and listView must be assigned before loadContent and before any translation
	 * toggle.
	 */
	public void initViews(){//called when launch
		
		// Keeps the screen on while this window is in front, so it does not dim during playback.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Registers for call-state changes on the telephony service.
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
        telephonyManager.listen(callStateListener = new YiqiWysPhoneStateListener(this),
                 PhoneStateListener.LISTEN_CALL_STATE); 
		
		//open the database
        dictDatabase=new DictDatabase();
		dictDatabase.openDictDb(this);
		//get the passed arguments
		Bundle extras=getIntent().getExtras();
		// Assumes the launching intent carries extras; lessonIndex indexes the twelve-entry raw id
		// tables below, so it must stay within 0 to 11.
		lessonIndex=extras.getInt(AppConstants.termIndexKey);
		sectionIndex=extras.getInt(AppConstants.unitIndexKey);
		contentName=extras.getString(AppConstants.unitNameKey);
		termAddValue=extras.getInt("termAddValue");
		//get the reference to the components
		timeList = new ArrayList<Integer>();
		lineList = new ArrayList<String>();
		markerList=new ArrayList();
		wordTab=(TextView)findViewById(R.id.play_books_topmenu_tv01);
		unit1Tab=(TextView)findViewById(R.id.play_books_topmenu_tv02);
		unit2Tab=(TextView)findViewById(R.id.play_books_topmenu_tv03);
		wordTabLine=(ImageView)findViewById(R.id.play_books_topmenu_line01);
		unit1TabLine=(ImageView)findViewById(R.id.play_books_topmenu_line02);
		unit2TabLine=(ImageView)findViewById(R.id.play_books_topmenu_line03);
		tabLines[0]=wordTabLine;
		tabLines[1]=unit1TabLine;
		tabLines[2]=unit2TabLine;
		tabTextViews[0]=wordTab;
		tabTextViews[1]=unit1Tab;
		tabTextViews[2]=unit2Tab;
		String[] tabTexts={"word","unit1","unit2"};
		for(int i=0;i<tabTexts.length;i++){
			tabTextViews[i].setText(tabTexts[i]);
			tabTextViews[i].setOnClickListener(this);
		}
		currentTab=0;
		
		seekBar=(MyPlaySeekbar)findViewById(R.id.play_books_seekbar);
		listAdapter=new YiqiWysBookAdapter(this);
		playPauseButton = (ImageButton) findViewById(R.id.play_playorpause);
		setButton=(ImageButton)findViewById(R.id.play_set);
		explainButton=(ImageButton)findViewById(R.id.play_explain);
		practiceButton=(ImageButton)findViewById(R.id.play_practice);
		// Lessons 0 to 4 hide explain and practice, which also keeps openExplain away from the
		// zero entries in getGrammarRawId.
		if(lessonIndex<5){//hide explain and practice buttons for the lower books
			explainButton.setVisibility(View.GONE);
			practiceButton.setVisibility(View.GONE);
		}
		topbarTv=(TextView)findViewById(R.id.topbar_right_tv);
		// Same view id as topbarTv, so both fields point to one label and its clicks reach the
		// topbar_right_tv case in onClick.
		translateTv=(TextView)findViewById(R.id.topbar_right_tv);
		translateTv.setOnClickListener(this);//click here to show or hide translation
		translateTv.setVisibility(View.VISIBLE);
		translationVisible=AppPrefs.isShowExplain(hostContext);
		updateTranslateText();
		setupPlaceholder();
		// Must run before highlightTab, because it sets tabNormalColor and nightMode.
		applyThemeColors();
		
		// Created before loadContent, since loadAudio calls into the player.
		player = new PlayerController(this,handler);  
		
		//set the viewpager adapter
		firstLoad=true;
		highlightTab(0);
		
		LayoutInflater inflater = getLayoutInflater();  
		// One page per tab, all inflated from the same list layout.
		View pageView01 = inflater.inflate(R.layout.viewpager_lv, null);  
		View pageView02 = inflater.inflate(R.layout.viewpager_lv, null); 
		View pageView03 = inflater.inflate(R.layout.viewpager_lv, null); 
		
		pageViews = new ArrayList<View>();  
		pageViews.add(pageView01);  
		pageViews.add(pageView02);  
		pageViews.add(pageView03);  
		
		pagerAdapter = new YiqiWysPagerAdapter(this);  
		pageChangeListener=new YiqiWysPageChangeListener(this);
		// The first page is shown without starting playback.
		pageChangeListener.setAutoPlay(false);
		viewPager=(ViewPager)findViewById(R.id.play_viewpager);
		viewPager.setAdapter(pagerAdapter);  
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(pageChangeListener); 
		showPlayIcon();//set the playPause type
		setTopBar(contentName);
		
		bindClicks();
		
		applyFontSettings();
		// Tab 0's list; it is bound here because onClick reads its scroll position.
		listView=(ListView)(pageViews.get(0).findViewById(R.id.play_listview_item));//must assign listView property
		loadContent(false);
	}
	
	
	@Override
	protected void onDestroy(){
		if(player!=null){
			player.release();
		}
		super.onDestroy();
	}
	
	/**
	 * Does nothing when the tab is already selected. Otherwise it highlights the tab, updates
	 * currentTab and moves the pager.
	 */
	public void switchTab(int position,boolean autoPlay){
		if(currentTab!=position){
			highlightTab(position);
			currentTab=position;
			// Set before setCurrentItem so the page listener sees the flag when the page change
			// arrives.
			pageChangeListener.setAutoPlay(autoPlay);
			viewPager.setCurrentItem(currentTab);
		}
	}
	
	public void bindListView(ListView listView){
		listView.setAdapter(listAdapter);
		setItemClickListener(listView);
	}
	
	/**
	 * Builds the audio path from tab prefix, lesson and section, e.g. tab 1, lesson 3, section 0
	 * gives yiqiWysDir + "b3_0" + audioFileExt. The text is parsed on a worker thread; autoPlay is passed
	 * to it.
	 */
	public void loadContent(boolean autoPlay){
		audioPath=AppConstants.yiqiWysDir+bookPrefixes[currentTab]+lessonIndex+"_"+sectionIndex+AppConstants.audioFileExt;
		playIndex=0;
		// The audio loads on the calling thread before the text parse starts on the worker thread.
		loadAudio();
		new Thread(new YiqiWysLoadDataRunnable(this,autoPlay)).start();
	}
	
	public void setItemClickListener(ListView listView){
		listView.setOnItemClickListener(new YiqiWysItemClickListener(this));
	}

	//converts "mm:ss.xx" to milliseconds, shifted 400 ms earlier
	public int parseTimeToMillis(String timeStr){
		int colon=timeStr.indexOf(":");
		int dot=timeStr.indexOf(".");
		int minutes=Integer.valueOf(timeStr.substring(0, colon));
		int seconds=Integer.valueOf(timeStr.substring(colon+1,dot));
		int mill=Integer.valueOf(timeStr.substring(dot+1));
		// Example "01:23.45": 60000 + 23000 + 45*10 - 400 = 83050. The fraction counts as
		// hundredths. Both ':' and '.' must be present, or the substring calls throw.
		return 1000*minutes*60+seconds*1000+mill*10-400;
	}
	
	public void highlightTab(int position){
		for(int i=0;i<tabTextViews.length;i++){
			// Clears every tab first, so exactly one ends up marked.
			tabTextViews[i].setBackgroundColor(getResources().getColor(R.color.transparent));
			tabTextViews[i].setTextColor(tabNormalColor);
			tabLines[i].setVisibility(View.INVISIBLE);
		}
		// The selected colour comes from a fixed resource rather than tabSelectColor.
		tabTextViews[position].setTextColor(getResources().getColor(R.color.bottom_bar_text_color_select));
		tabLines[position].setVisibility(View.VISIBLE);
	}
	
	//shifts every character back by one
	public String decodeText(String text){
		StringBuffer sb=new StringBuffer();
		char[] chars=text.toCharArray();
		for (int i = 0; i < chars.length; i++) {   
            // Each char drops by one code unit, for example 'b' becomes 'a'.
            char ch = (char) (chars[i] - 1);    
            sb.append(ch + "");  
        } 
		return sb.toString();
	}
	
	/**
	 * Shows the pause icon first, so the button tag reads as playing once the player starts at
	 * position.
	 */
	public void playAt(int position){
		showPauseIcon();
		player.playAt(position);
	}
	public int getUnitBookRawId(){
		int[] aRawIds={
				R.raw.yiqi_wys_unitbook_a00_00,R.raw.yiqi_wys_unitbook_a01_00,
				R.raw.yiqi_wys_unitbook_a02_00,R.raw.yiqi_wys_unitbook_a03_00,
				R.raw.yiqi_wys_unitbook_a04_00,R.raw.yiqi_wys_unitbook_a05_00,
				R.raw.yiqi_wys_unitbook_a06_00,R.raw.yiqi_wys_unitbook_a07_00,
				R.raw.yiqi_wys_unitbook_a08_00,R.raw.yiqi_wys_unitbook_a09_00,
				R.raw.yiqi_wys_unitbook_a10_00,R.raw.yiqi_wys_unitbook_a11_00
		};
		int[] bRawIds={
				R.raw.yiqi_wys_unitbook_b00_00,R.raw.yiqi_wys_unitbook_b01_00,
				R.raw.yiqi_wys_unitbook_b02_00,R.raw.yiqi_wys_unitbook_b03_00,
				R.raw.yiqi_wys_unitbook_b04_00,R.raw.yiqi_wys_unitbook_b05_00,
				R.raw.yiqi_wys_unitbook_b06_00,R.raw.yiqi_wys_unitbook_b07_00,
				R.raw.yiqi_wys_unitbook_b08_00,R.raw.yiqi_wys_unitbook_b09_00,
				R.raw.yiqi_wys_unitbook_b10_00,R.raw.yiqi_wys_unitbook_b11_00
		};	
		int[] cRawIds={
				R.raw.yiqi_wys_unitbook_c00_00,R.raw.yiqi_wys_unitbook_c01_00,
				R.raw.yiqi_wys_unitbook_c02_00,R.raw.yiqi_wys_unitbook_c03_00,
				R.raw.yiqi_wys_unitbook_c04_00,R.raw.yiqi_wys_unitbook_c05_00,
				R.raw.yiqi_wys_unitbook_c06_00,R.raw.yiqi_wys_unitbook_c07_00,
				R.raw.yiqi_wys_unitbook_c08_00,R.raw.yiqi_wys_unitbook_c09_00,
				R.raw.yiqi_wys_unitbook_c10_00,R.raw.yiqi_wys_unitbook_c11_00,
		};
		// Stays -1 only if currentTab is outside 0 to 2.
		int unitId=-1;
		switch(currentTab){
		case 0:
			// Adding sectionIndex picks the resource sectionIndex places after the _00 one, so
			// this relies on each lesson's section resources having consecutive ids.
			unitId=aRawIds[lessonIndex]+sectionIndex;
			break;
		case 1:
			unitId=bRawIds[lessonIndex]+sectionIndex;
			break;
		case 2:
			unitId=cRawIds[lessonIndex]+sectionIndex;
			break;
		}	
		return unitId;
	}
	public void openPractice(){
		// Pauses playback and resets the icon before leaving for the other screen.
		stopPlayback();
		Bundle practiceArguments=new Bundle();
		// The practice term is offset by termAddValue; the unit passes through unchanged.
		practiceArguments.putInt(AppConstants.EXTRA_TERM, lessonIndex+termAddValue);
		practiceArguments.putInt(AppConstants.EXTRA_UNIT, sectionIndex);
		startActivityAndMaybeFinish(practiceArguments,PracticeActivity.class,false);		
	}
	public void openExplain(){
		stopPlayback();
		Bundle explainArguments=new Bundle();
		
		explainArguments.putInt(AppConstants.termIndexKey, lessonIndex);
		explainArguments.putInt(AppConstants.unitIndexKey, sectionIndex);
		explainArguments.putString(AppConstants.unitNameKey, contentName);
		// getGrammarRawId uses lessonIndex and sectionIndex the same way the unit-book lookup
		// does.
		explainArguments.putInt(AppConstants.explainRawIdKey, getGrammarRawId());
		
		startActivityAndMaybeFinish(explainArguments,ExplainTabActivity.class,false);
	}
	
	public void bindClicks(){
		
		playPauseButton.setOnClickListener(this);
		practiceButton.setOnClickListener(this);
		explainButton.setOnClickListener(this);
		setButton.setOnClickListener(this);
		topbarTv.setOnClickListener(this);
	}
	
	/**
	 * Icon and player change together, so the button tag always matches the player state that
	 * onClick and the settings dialog read.
	 */
	public void stopPlayback(){
		showPlayIcon();
    	player.pause();
		
	}
	
	public void startPlayback(){
		showPauseIcon();
        player.resume();	
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	public void onClick(View v){
		
		switch(v.getId()){
		case R.id.play_books_topmenu_tv01:
			switchTab(0,false);
			showControlChangeTip();
			break;
		case R.id.play_books_topmenu_tv02:
			switchTab(1,false);
			showControlChangeTip();
			break;
		case R.id.play_books_topmenu_tv03:
			switchTab(2,false);
			showControlChangeTip();
			break;
		case R.id.play_books_topmenu_tv04:
			switchTab(3,false);
			showControlChangeTip();
			break;
		case R.id.play_practice:
			openPractice();
			break;
		case R.id.play_explain:
			openExplain();
			break;
		case R.id.play_set:
			showPlaySettingDialog();
			break;
		case R.id.topbar_right_tv:
			// The new value is saved to preferences right away, so the next launch starts with it.
			translationVisible=!translationVisible;//toggle
			AppPrefs.setShowExplain(hostContext, translationVisible);
			updateTranslateText();
			//refresh listview
			int index=listView.getFirstVisiblePosition();
			listAdapter.notifyDataSetChanged();
			listView.setSelection(index);
			break;
		case R.id.play_playorpause:
			// The playTag tag means playback is paused, so this click resumes it.
			if(playPauseButton.getTag().toString().equals(playTag)){
				startPlayback();
			} else {
				stopPlayback();
			}
			break;
		}
		
	}
	
	public void loadAudio(){
		
		if(firstLoad){
			// A play style of 1 asks the player to loop; any other value does not.
			boolean looping=AppPrefs.getPlayStyle(hostContext)==1;
			player.load(audioPath, looping);
		} else {
			player.load(audioPath);
		}
		firstLoad=false;
	}
	
	
	public void showPlayIcon(){
		playPauseButton.setTag(playTag);
		playPauseButton.setImageResource(R.drawable.ic_play);
	}
	
	public void showPauseIcon(){
		playPauseButton.setTag(pauseTag);
		playPauseButton.setImageResource(R.drawable.ic_pause);
	}
	
	/**
	 * Styles 0 and 1 load fonts from assets; any other value leaves typeface null. The text size
	 * is read from preferences as well.
	 */
	public void applyFontSettings(){
		int fontStyle=AppPrefs.getTextFontStyle(hostContext);
		if(fontStyle==0){
			typeface=Typeface.createFromAsset(getAssets(), "font/segoeui.ttf");
		} else if(fontStyle==1){
			typeface=Typeface.createFromAsset(getAssets(), "font/genar.TTF");
		} else if(fontStyle==2){
			typeface=null;
		} else {
			typeface=null;
		}
		textSize=AppPrefs.getTextSize(hostContext);
	}
	
	/**
	 * Tab 0 has bracketed time and marker lines; the other tabs use the simpler time-tag format.
	 */
	public ArrayList getCurrentLines(){
		ArrayList lines;
		if(currentTab==0){
			lines=parseBracketLines();
		} else {
			lines=parseSimpleLines();
		}
		return lines;
	}
	
	/**
	 * Reads the tab's raw text as lines in pairs. An even line holds "[time]text" and may end with
	 * a second "[marker]". The odd line after it is joined to that text with "_____" to form one
	 * list item.
	 */
	public ArrayList parseBracketLines(){
		ArrayList listItems=new ArrayList();
		
		// Cleared so the times rebuilt below line up with the new items.
		if(timeList!=null && timeList.size()>0){
			timeList.clear();
		}
		BufferedReader reader=null;
		InputStreamReader isr = null;
		InputStream inputStream=getResources().openRawResource(getUnitBookRawId());
		if (inputStream != null) {  
			try {
				 isr = new InputStreamReader(inputStream, "utf-8");  
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			reader = new BufferedReader(isr);  
		}
		if(reader!=null){  
			String line="";
		    int lineIndex=0;
		    StringBuffer sb=new StringBuffer();
		    // Computed once before reading, so markers are added only on the first parse, when the
		    // list starts empty.
		    boolean hasMarkers=markerList.size()>0;
		    try {  
		    	while((line=reader.readLine())!=null){
		    		// Brackets are searched in the shifted text, not the raw bytes.
		    		line=decodeText(line);//decode here
		    		//a line may contain a second bracket marker
		    		if(lineIndex%2==0){
		    			Log.v("info",line);
		    			//first line
		    			int i=line.indexOf("[");//first idx
			    		int j=line.indexOf("]");//first idx
			    		int k=line.lastIndexOf("[");//second idx
			    		int l=line.lastIndexOf("]");//second idx
			    		// Equal first and last '[' positions mean only one bracket pair, so the
			    		// rest of the line is text and the item's marker is "".
			    		if(k==i){//equal first
			    			String time=line.substring(i+1,j);
			    			String textLine=line.substring(j+1);
			    			timeList.add(parseTimeToMillis(time));
			    			sb.append(textLine);
			    			if(!hasMarkers){
			    				markerList.add("");
			    			}	
			    		} else {//unequal
			    			String time=line.substring(i+1, j);
			    			String textLine=line.substring(j+1,k);
			    			timeList.add(parseTimeToMillis(time));
			    			sb.append(textLine);
			    			if(!hasMarkers){
			    				// Example "[00:05.10]Hello[x]": i=0, j=9, k=15, l=17, so the text
			    				// is "Hello", the marker is "[x]" and the time is 5100 - 400 =
			    				// 4700.
			    				String marker=line.substring(k, l+1);
				    			markerList.add(marker);			    				
			    			}			    			
			    		}
		    		}  else {
		    			//second line
		    			listItems.add(sb.append("_____").append(line).toString());
		    			sb=new StringBuffer();
		    		}
				lineIndex++;
			}
	// An odd line count leaves the last text unpaired, so it gets a single space as its second
	// half.
	if(lineIndex%2==1){
				
				listItems.add(sb.append("_____").append(" ").toString());
			}
	        } catch (IOException e) {  
	          e.printStackTrace();  
	        }  
	        try {  
	          // Closes the reader and then the InputStreamReader; any IOException from closing is
	          // only printed.
	          reader.close();
	          isr.close();
	        } catch (IOException e) {  
	          e.printStackTrace();  
	        }    
	    }  
		return listItems;
	}
	/**
	 * Same pairing as parseBracketLines, but each even line carries at most one time tag and no
	 * markers.
	 */
	public ArrayList parseSimpleLines(){
		ArrayList listItems=new ArrayList();
		if(timeList!=null && timeList.size()>0){
			timeList.clear();
		}
		BufferedReader reader=null;
		InputStreamReader isr=null;
		InputStream inputStream=getResources().openRawResource(getUnitBookRawId());
		if (inputStream != null) {  
			try {
				isr = new InputStreamReader(inputStream, "utf-8");  
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			reader = new BufferedReader(isr);  
		}
		if(reader!=null){  
			String line="";
		    int lineIndex=0;
		    StringBuffer sb=new StringBuffer();
		    try {  
		    	while((line=reader.readLine())!=null){
		    		line=decodeText(line);//decode here
		    		if(lineIndex%2==0){
		    			int i=line.indexOf("[");//first idx
			    		int j=line.indexOf("]");//first idx
			    		// A line without brackets keeps the whole text, and its time becomes 0 -
			    		// 400 = -400.
			    		String time="00:00.00";//default when the line has no time tag
			    		if(i!=-1 && j!=-1){
			    			time=line.substring(i+1,j);
			    			line=line.substring(j+1);
			    		}			    		
			    		timeList.add(parseTimeToMillis(time));
			    		sb.append(line);
		    		}  else {
		    			listItems.add(sb.append("_____").append(line).toString());
			    		sb=new StringBuffer();
		    		}
				lineIndex++;
			}
	        if(lineIndex%2==1){
				
				listItems.add(sb.append("_____").append(" ").toString());
			}
	        } catch (IOException e) {  
	          e.printStackTrace();  
	        }  
	        try {  
	          reader.close();
	          isr.close();
	        } catch (IOException e) {  
	          e.printStackTrace();  
	        }    
	    }  
		return listItems;
	}	
	
	private void setupPlaceholder(){
	}
		
	private void showControlChangeTip(){
		if(AppPrefs.isControlShowTip(this)){
			String prompt=getResources().getString(R.string.control_change_tip_click);
			showMessageDialog(prompt,"我知道了");
			AppPrefs.setControlShowTip(this, false);
		}
	}
	
	private void showPlaySettingDialog(){
		
	   // Captures the state before stopPlayback resets the tag, so wasPlaying records whether
	   // audio was running when the dialog opened.
	   if(playPauseButton.getTag().toString().equals(pauseTag)){
		   wasPlaying=true;
	   } else {
		   wasPlaying=false;
	   }
		
	   stopPlayback();
	   
    	View dialogView=this.getLayoutInflater().inflate(R.layout.dialog_playset_word, null);
    	final Dialog dialog=new Dialog(hostContext,R.style.commondialog);
    	
    	Button positiveButton=(Button)dialogView.findViewById(R.id.playdialog_ok);
		Button cancelButton=(Button)dialogView.findViewById(R.id.playdialog_cancel);
		View contentView=dialogView.findViewById(R.id.dialog_content_layout);
		View bottomView=dialogView.findViewById(R.id.playdialog_bottom);
		ImageView row_line=(ImageView)dialogView.findViewById(R.id.playdialog_row_line);
		
		// nightMode was set by applyThemeColors; each dialog part is restyled only if the layout
		// has it.
		if(nightMode){
			if(contentView!=null){
				contentView.setBackgroundResource(R.drawable.board_red_darkgrey_shape);
			}
			if(bottomView!=null){
				bottomView.setBackgroundColor(hostContext.getResources().getColor(R.color.btn_press_night));
			}
			if(positiveButton!=null){
				positiveButton.setBackgroundResource(R.drawable.btn_grey_black_selector);
			}
			if(cancelButton!=null){
				cancelButton.setBackgroundResource(R.drawable.btn_grey_black_selector);
			}
			if(row_line!=null){
				row_line.setBackgroundColor(hostContext.getResources().getColor(R.color.black));
			}
		}  else {
			if(contentView!=null){
				contentView.setBackgroundResource(R.drawable.board_red_white_shape);
			}
			if(bottomView!=null){
				bottomView.setBackgroundColor(hostContext.getResources().getColor(R.color.bottom_bar_bg_color));
			}
			if(positiveButton!=null){
				positiveButton.setBackgroundResource(R.drawable.btn_word_more_selector);
			}
			if(cancelButton!=null){
				cancelButton.setBackgroundResource(R.drawable.btn_word_more_selector);
			}
			if(row_line!=null){
				row_line.setBackgroundColor(hostContext.getResources().getColor(R.color.line_grey_color));
			}
		}
    	//font size
    	int currentFontSize=AppPrefs.getTextSize(this);
    	RadioButton defaultSizeRadio;
		// Sizes 14, 16 and 18 get their own buttons; any other size checks the fourth.
		if(currentFontSize==14){
    		defaultSizeRadio=(RadioButton)dialogView.findViewById(R.id.playdialog_size01);
				} else if(currentFontSize==16){
					defaultSizeRadio=(RadioButton)dialogView.findViewById(R.id.playdialog_size02);
				} else if(currentFontSize==18){
					defaultSizeRadio=(RadioButton)dialogView.findViewById(R.id.playdialog_size03);
				} else {
					defaultSizeRadio=(RadioButton)dialogView.findViewById(R.id.playdialog_size04);
				}
		defaultSizeRadio.setChecked(true);
    	
		//font style
		int currentStyleType=AppPrefs.getTextFontStyle(hostContext);
    	RadioButton defaultStyleRadio;
		// Styles 0 and 1 get their own buttons; any other value checks the third, which matches
		// applyFontSettings leaving typeface null.
		if(currentStyleType==0){
    			defaultStyleRadio=(RadioButton)dialogView.findViewById(R.id.playdialog_font01);
				} else if(currentStyleType==1){
					defaultStyleRadio=(RadioButton)dialogView.findViewById(R.id.playdialog_font02);
				} else {
					defaultStyleRadio=(RadioButton)dialogView.findViewById(R.id.playdialog_font03);
				}	
		defaultStyleRadio.setChecked(true);
		
    	//audio play type
    	
    	int currentPlayType=AppPrefs.getPlayStyle(hostContext);
    	RadioButton defaultPlayTypeRadio=null;
    	// Only play styles 0 and 1 have a button here.
    	if(currentPlayType==0){
    		defaultPlayTypeRadio=(RadioButton)dialogView.findViewById(R.id.playdialog_playstyle01);
    	} else if(currentPlayType==1){
    		defaultPlayTypeRadio=(RadioButton)dialogView.findViewById(R.id.playdialog_playstyle02);
    	}
    	defaultPlayTypeRadio.setChecked(true);
    	
    	//auto stop length
    	int currentTimeLength=AppPrefs.getPlayStopTime(hostContext);
    	RadioButton defaultTimeRadio=null;
    	// -1 selects the first button, and 10 and 20 the next two; any other length checks the
    	// fourth.
    	if(currentTimeLength==-1){
    		defaultTimeRadio=(RadioButton)dialogView.findViewById(R.id.playdialog_time01);
    	} else if(currentTimeLength==10){
    		defaultTimeRadio=(RadioButton)dialogView.findViewById(R.id.playdialog_time02);
    	} else if (currentTimeLength==20){
    		defaultTimeRadio=(RadioButton)dialogView.findViewById(R.id.playdialog_time03);
    	} else {
    		defaultTimeRadio=(RadioButton)dialogView.findViewById(R.id.playdialog_time04);
    	}
    	defaultTimeRadio.setChecked(true);
    	
    	// The confirm listener gets the dialog view and the dialog; cancel gets only the dialog.
    	positiveButton.setOnClickListener(new YiqiWysPlayDialogConfirmListener(this,dialogView,dialog));
    	cancelButton.setOnClickListener(new YiqiWysDialogDismissListener(this,dialog));
    	dialog.setContentView(dialogView);
    	dialog.show();
	}
	
    private void updateTranslateText(){
    	// The label follows translationVisible: true shows the first text, false the second.
    	if(translationVisible){
   		translateTv.setText(Html.fromHtml("<u>隐藏翻译</u>"));
   		
   	} else {
   		translateTv.setText(Html.fromHtml("<u>显示翻译</u>"));
   	}
    }
    
	/**
	 * Sets the colour and drawable fields for night or day mode and paints the content and bottom
	 * bars. Only night mode shows the extra seekbar icon.
	 */
	private void applyThemeColors(){
    	View contentLayout=findViewById(R.id.play_layout);
    	View bottombarLayout=findViewById(R.id.play_bottombar_layout);
    	nightMode=isNightMode();
		if(nightMode){
    		Bitmap lineBmp=BitmapFactory.decodeResource(getResources(), R.drawable.line_dark);
    		lineDrawable=new BitmapDrawable(lineBmp);
    		normalTextColor=getResources().getColor(R.color.dark_normal_text_color);
    		selectTextColor=getResources().getColor(R.color.dark_select_text_color);
    		contentLayout.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
    		
    		tabNormalColor=getResources().getColor(R.color.dark_normal_text_color);
    		tabSelectColor=getResources().getColor(R.color.dark_select_text_color);
    		commonBgColor=getResources().getColor(R.color.dark_bg_color);
    		
    		nightSeekbarIcon=(ImageView)findViewById(R.id.seekbar_night_iv);
			nightSeekbarIcon.setVisibility(View.VISIBLE);
			
			explainColor=getResources().getColor(R.color.explain_color_night);
			bottombarLayout.setBackgroundColor(getResources().getColor(R.color.dark_bottom_color));
    	} else {
    		Bitmap lineBmp=BitmapFactory.decodeResource(getResources(), R.drawable.bg_line);
    		lineDrawable=new BitmapDrawable(lineBmp);
    		normalTextColor=getResources().getColor(R.color.common_txt_color);
    		selectTextColor=getResources().getColor(R.color.textgreen);
    		contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
    		
    		tabNormalColor=getResources().getColor(R.color.common_txt_color);
    		tabSelectColor=getResources().getColor(R.color.black);
    		commonBgColor=getResources().getColor(R.color.commonbg_color);
    		
    		explainColor=getResources().getColor(R.color.explain_color_day);
    		bottombarLayout.setBackgroundColor(getResources().getColor(R.color.bottom_bar_bg_color));
    	}
    }
	
	private int getGrammarRawId(){
		
		// Lessons 0 to 4 map to 0, so a sectionIndex is added only for lessons 5 to 11, the
		// lessons whose explain button stays visible.
		int[] rawIds={
				0,0,0,0,0,R.raw.yiqi_wys_grammer05_00,R.raw.yiqi_wys_grammer06_00,
				R.raw.yiqi_wys_grammer07_00,R.raw.yiqi_wys_grammer08_00,R.raw.yiqi_wys_grammer09_00,
				R.raw.yiqi_wys_grammer10_00,R.raw.yiqi_wys_grammer11_00
		};
		return rawIds[lessonIndex]+sectionIndex;
	}
}
