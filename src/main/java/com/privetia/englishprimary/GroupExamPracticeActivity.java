/*
 * Screen of five grids of exam practice topics (words, listening, parts of speech, sentence types,
 * situations), each built in initGridViews from its title array and given grid index 0 to 4.
 * openExamItem takes a grid index and an item position, asks the matching builder for a Bundle of
 * resource ids, titles and keys, and starts either UnitListenAndExamWordActivity or
 * ExamExplainUnitActivity with it through the base class. Every bundle carries its own
 * termAddValue offset per section, and the builders pick resources by adding the position to the
 * first resource id of a series.
 */
package com.privetia.englishprimary;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.MyGridView;
import com.privetia.englishprimary.exam.ExamExplainUnitActivity;
import com.privetia.englishprimary.exam.UnitListenAndExamWordActivity;

public class GroupExamPracticeActivity extends BaseActivity {
	
	private MyGridView wordGridView;
	private MyGridView listenGridView;
	private MyGridView grammarGridView;
	private MyGridView sentenceGridView;
	private MyGridView situationGridView;
	
	
	/**
	 * The first three word titles go to the word-exam builder and the last three to the vocabulary
	 * builder, which shifts their positions down by 3.
	 */
	String[] wordTitles = { "单词1", "单词2", "单词3",
			"近义词", "反义词", "缩略词" };
	String[] listenTitles = { "听力1", "听力2", "听力3", "听力4","听力5" };
	String[] partOfSpeechTitles = { "名词", "冠词", "代词", "形容词",
			"副词", "数词", "介词", "动词", "连词", "叹词" };
	String[] sentenceTitles = { "陈述句", "疑问句", "祈使句", "感叹句",
			"There be句型" };
	String[] situationTitles = { "情景1", "情景2" };

	/**
	 * Valid positions are 0 to 2, matching the three count arrays and three raw ids; the arrays
	 * hold 10, 13 and 13 entries.
	 */
	private Bundle buildWordBundle(int position){
		
		int[] termCounts00 = { 
				1831563,984671,808710,
				3223678,3301419,1987773,
				2827872,1361361,2238273,
				1249797};
		int[] termCounts01 = { 
				2417124,2947825,4049148,
				763153,3532968,3239979,
				3739440,3717706,4250604,
				4292400,4454149,795335,
				1556021};
		int[] termCounts02 = { 
				609537,720628,1019409,
				402919,528725,616496,
				4124428,2770658,2593024,
				608972,866854,1685636,
				1309470};
		
		int[][] termCountValues = {
				termCounts00,
				termCounts01,
				termCounts02 };
		
		int[]	termRawValues={
				R.raw.x_exam_unit_word00_00,
				R.raw.x_exam_unit_word01_00,
				R.raw.x_exam_unit_word02_00};
		
		Bundle bundle = new Bundle();
		bundle.putInt(AppConstants.termIndexKey, position);
		bundle.putInt("termAddValue", 100);
		bundle.putString(AppConstants.termNameKey, wordTitles[position]);
		bundle.putString(AppConstants.storePathDirKey, AppConstants.examWordDir);
		bundle.putString(AppConstants.urlDirKey, "/examword/term");
		bundle.putIntArray(AppConstants.termCountArrayKey, getResources().getIntArray(
					R.array.termCountArray_examword));
		// Adding position to the first array's id assumes termImages_examword_array00 and the
		// arrays after it have consecutive resource ids.
		bundle.putStringArray(AppConstants.unitNameArrayKey,
					getResources().getStringArray(
							R.array.termImages_examword_array00 + position));
		bundle.putIntArray(AppConstants.fileSizeArrayKey, termCountValues[position]);
		bundle.putInt(AppConstants.textFirstRawIdKey, termRawValues[position]);
		// -1 marks that word exams have no second raw resource, while listening bundles pass a
		// question file here.
		bundle.putInt(AppConstants.otherFirstRawIdKey, -1);
		return bundle;
		
	}
	
	/**
	 * Valid positions are 0 to 4; the fourth count array holds 5 entries and the others 10, and
	 * each raw text file is paired with a raw question file under otherFirstRawIdKey.
	 */
	private Bundle buildListenBundle(int position){
		
		int[] termCounts00 = { 
				1170735,1439901,1528926,
				1460381,1345442,1416077,
				1356727,1377207,1608756,
				1464143};
		
		int[] termCounts01 = { 
				1534778,1368848,1559019,
				1701543,1582843,1867891,
				1291107,1380551,1552750,
				1559019};
		
		int[] termCounts02 = { 
				1570722,1421929,1582843,
				1374699,1344606,1403956,
				1356727,1505521,1364668,
				1362578};
		
		int[] termCounts03 = { 
				1594964,1374699,1336247,
				1725367,1475532};
		
		int[] termCounts04 = { 
				2426703,2391594,2397027,
				2973811,2302151,2961690,
				2688763,2349380,2224828,
				2284178};
		
		int[][] termCountValues = {termCounts00,
				termCounts01,
				termCounts02,
				termCounts03,
				termCounts04
		};
		
		int[]	termRawValues={
				R.raw.unit_le_text00_00,
				R.raw.unit_le_text01_00,
				R.raw.unit_le_text02_00,
				R.raw.unit_le_text03_00,
				R.raw.unit_le_text04_00
				};
		
		int[]	termPicValues={
				R.raw.unit_le_qu00_00,
				R.raw.unit_le_qu01_00,
				R.raw.unit_le_qu02_00,
				R.raw.unit_le_qu03_00,
				R.raw.unit_le_qu04_00
				};

		Bundle bundle = new Bundle();
		bundle.putInt(AppConstants.termIndexKey, position);
		bundle.putInt("termAddValue", 200);
		bundle.putString(AppConstants.termNameKey, listenTitles[position]);
		bundle.putString(AppConstants.storePathDirKey, AppConstants.listenDir);
		bundle.putString(AppConstants.urlDirKey, "/listen/term");
		bundle.putIntArray(AppConstants.termCountArrayKey, getResources().getIntArray(
				R.array.termCountArray_listen));
		bundle.putStringArray(
				AppConstants.unitNameArrayKey,
				getResources()
						.getStringArray(
								R.array.termImages_listen_array00
										+ position));
		bundle.putIntArray(AppConstants.fileSizeArrayKey, termCountValues[position]);
		bundle.putInt(AppConstants.textFirstRawIdKey, termRawValues[position]);
		bundle.putInt(AppConstants.otherFirstRawIdKey, termPicValues[position]);
		
		return bundle;
		
	}
	
	/**
	 * Takes the word-grid position 3 to 5 and maps it to 0 to 2 for the index, raw file and name
	 * array, while the title still uses the unshifted position; for example, item 4 gives
	 * termIndex 1, cihui01_00 and termImages_vocabulary_array00 + 1, titled with wordTitles[4].
	 */
	private Bundle buildVocabBundle(int position){
		
		
		int[] termRawValues={
				R.raw.cihui00_00,
				R.raw.cihui01_00,
				R.raw.cihui02_00
				};
		
		Bundle bundle = new Bundle();
		bundle.putInt(AppConstants.termIndexKey, position-3);
		bundle.putInt("termAddValue", 1000);
		bundle.putString(AppConstants.termNameKey, wordTitles[position]);
		bundle.putStringArray(AppConstants.unitNameArrayKey,
				getResources()
				.getStringArray(
						R.array.termImages_vocabulary_array00+position-3));
		
		bundle.putInt(AppConstants.textFirstRawIdKey, termRawValues[position-3]);
		
		return bundle;
	
		
	}
	
	
/**
 * Positions 0 to 9 line up with the ten partOfSpeechTitles and the ten yufa raw files; the name
 * array is found by adding the position to termImages_part_of_speech_array00.
 */
private Bundle buildGrammarBundle(int position){
		
		
		int[] termRawValues={
				R.raw.yufa00_00,
				R.raw.yufa01_00,
				R.raw.yufa02_00,
				R.raw.yufa03_00,
				R.raw.yufa04_00,
				R.raw.yufa05_00,
				R.raw.yufa06_00,
				R.raw.yufa07_00,
				R.raw.yufa08_00,
				R.raw.yufa09_00
		};
		
		Bundle bundle = new Bundle();
		bundle.putInt(AppConstants.termIndexKey, position);
		bundle.putInt("termAddValue", 1100);
		bundle.putString(AppConstants.termNameKey, partOfSpeechTitles[position]);
		bundle.putStringArray(AppConstants.unitNameArrayKey,
				getResources()
				.getStringArray(
						R.array.termImages_part_of_speech_array00+position));
		bundle.putInt(AppConstants.textFirstRawIdKey, termRawValues[position]);
		
		return bundle;
	
		
	}

	
	/**
	 * Positions 0 to 4 line up with sentenceTitles and the five juzi raw files.
	 */
	private Bundle buildSentenceBundle(int position){
		
		int[] termRawValues={
				R.raw.juzi00_00,
				R.raw.juzi01_00,
				R.raw.juzi02_00,
				R.raw.juzi03_00,
				R.raw.juzi04_00
		};
		
		Bundle bundle = new Bundle();
		bundle.putInt(AppConstants.termIndexKey, position);
		bundle.putInt("termAddValue", 1200);
		bundle.putString(AppConstants.termNameKey, sentenceTitles[position]);
		bundle.putStringArray(AppConstants.unitNameArrayKey,
				getResources()
				.getStringArray(
						R.array.termImages_sentence_type_array00+position));
		bundle.putInt(AppConstants.textFirstRawIdKey, termRawValues[position]);
		
		return bundle;
	}
	
	/**
	 * Positions 0 and 1 line up with situationTitles and the two qingjing raw files.
	 */
	private Bundle buildSituationBundle(int position){
		
		int[] termRawValues={
				R.raw.qingjing00_00,
				R.raw.qingjing01_00
		};
		
		Bundle bundle = new Bundle();
				
		bundle.putInt(AppConstants.termIndexKey, position);
		// Its own offset, 1400: 1200 is the sentence bundle's and 1300 the speaking section's.
		bundle.putInt("termAddValue", 1400);
		bundle.putString(AppConstants.termNameKey, situationTitles[position]);
		bundle.putStringArray(AppConstants.unitNameArrayKey,
				getResources()
				.getStringArray(
						R.array.termImages_situation_array00+position));
		bundle.putInt(AppConstants.textFirstRawIdKey, termRawValues[position]);
		
		return bundle;
	}
	
	// 点击gridview事件
	public void openExamItem(int gridIndex, int gridIndexItem, String title) {
		// 跳转到单词复习说明页面
		Bundle bundle = null;
		// gridIndex is the index each grid's adapter receives in initGridViews; word items below 3
		// open the word exam screen, while later word items and the grammar, sentence and
		// situation grids open the explanation screen, and indexes above 4 start nothing.
		if (gridIndex == 0) {
			if (gridIndexItem < 3) {
				bundle = buildWordBundle(gridIndexItem);
				startActivityWithExtras(bundle, UnitListenAndExamWordActivity.class);
			} else {
				bundle = buildVocabBundle(gridIndexItem);
				startActivityWithExtras(bundle, ExamExplainUnitActivity.class);
			}
			// 跳转到听力说明页面
		} else if (gridIndex == 1) {
			bundle = buildListenBundle(gridIndexItem);
			startActivityWithExtras(bundle, UnitListenAndExamWordActivity.class);
			
		} else if (gridIndex == 2) {
			bundle=buildGrammarBundle(gridIndexItem);
			
			startActivityWithExtras(bundle, ExamExplainUnitActivity.class);
		} else if (gridIndex == 3) {
			bundle=buildSentenceBundle(gridIndexItem);
			startActivityWithExtras(bundle, ExamExplainUnitActivity.class);
		} else if (gridIndex == 4) {
			bundle=buildSituationBundle(gridIndexItem);
			startActivityWithExtras(bundle, ExamExplainUnitActivity.class);
		}
	}

	/**
	 * Each grid gets a transparent selector and column-stretching layout; the adapter index 0 to 4
	 * must stay in step with the branches of openExamItem.
	 */
	public void initGridViews() {
		
		wordGridView = (MyGridView) findViewById(R.id.group_exam_gridview01);
		wordGridView.setAdapter(new ExamGridAdapter(this,
				wordTitles,0));
		wordGridView.setStretchMode(MyGridView.STRETCH_COLUMN_WIDTH);
		wordGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		listenGridView = (MyGridView) findViewById(R.id.group_exam_gridview02);
		listenGridView.setAdapter(new ExamGridAdapter(this,
				listenTitles,1));
		listenGridView.setStretchMode(MyGridView.STRETCH_COLUMN_WIDTH);
		listenGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		grammarGridView = (MyGridView) findViewById(R.id.group_exam_gridview03);
		grammarGridView.setAdapter(new ExamGridAdapter(this,
				partOfSpeechTitles,2));
		grammarGridView.setStretchMode(MyGridView.STRETCH_COLUMN_WIDTH);
		grammarGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		
		sentenceGridView = (MyGridView) findViewById(R.id.group_exam_gridview04);
		sentenceGridView.setAdapter(new ExamGridAdapter(this,
				sentenceTitles,3));
		sentenceGridView.setStretchMode(MyGridView.STRETCH_COLUMN_WIDTH);
		sentenceGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		situationGridView = (MyGridView) findViewById(R.id.group_exam_gridview05);
		situationGridView.setAdapter(new ExamGridAdapter(this,
				situationTitles,4));
		situationGridView.setStretchMode(MyGridView.STRETCH_COLUMN_WIDTH);
		situationGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_exam_gridmutil);
		initGridViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rechecked on each resume so a night-mode change made on another screen shows when
		// returning here.
		updateNightImage();
	}

}
