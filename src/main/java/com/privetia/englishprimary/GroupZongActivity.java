/*
 * Shows a grid of six speaking-practice parts. A tapped part opens UnitSpeakActivity with a Bundle
 * from createSpeakBundle, and a delete request shows a confirmation dialog, while deleteSpeakFiles
 * removes the audio files of a part. The grid position is used as gradeId and indexes speakTitles,
 * unitCounts and the value table, each of which has six entries.
 */
package com.privetia.englishprimary;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.MyGridView;
import com.privetia.englishprimary.zong.UnitSpeakActivity;

import java.io.File;

public class GroupZongActivity extends BaseActivity {

	private MyGridView gridView;
	
	String speakTitles[] = new String[]{"口语1","口语2","口语3","口语4","口语5","口语6"};
	Handler handler = new GroupMainHandler(this);
	/**
	 * Five units per part; this bounds the deletion loop and matches the five values in each row
	 * of the table in createSpeakBundle.
	 */
	int unitCounts[] = new int[]{5,5,5,5,5,5};

	private Bundle createSpeakBundle(int gradeId) {
		// One row of five values per part, passed under fileSizeArrayKey; gradeId must stay below
		// 6.
		int counts[][] = {
				{2549955, 3082047, 2775969, 2728431, 3105399}, //口语1
				{3327660, 2972376, 3127917, 2991141,3120828}, //口语2
				{3288462, 3722559, 2574141, 3002817, 3073290}, //口语3
				{3263442, 3462768, 2737188, 2949024, 2974878}, //口语4
				{ 3460683, 2841021, 2655873, 3349344, 2861871 }, //口语5
				{ 3230082, 4016961, 4059912, 3619143, 4007370 }, //口语6
		};
		Bundle bundle = new Bundle();
		bundle.putInt(AppConstants.termIndexKey, gradeId);
		bundle.putInt("termAddValue", 1300);
		bundle.putString(AppConstants.termNameKey, speakTitles[gradeId]);
		bundle.putString(AppConstants.urlDirKey, "/speak/term");
		bundle.putIntArray(AppConstants.termCountArrayKey, getResources().getIntArray(R.array.termCountArray_speak));
		// Reads the id termType_700 + gradeId, which relies on six consecutive string-array ids.
		bundle.putStringArray(AppConstants.unitNameArrayKey, getResources().getStringArray(R.array.termType_700 + gradeId));
		bundle.putIntArray(AppConstants.fileSizeArrayKey, counts[gradeId]);
		return bundle;
	}

	/**
	 * Removes names like speakDir + "b4_0" + fileSuffix (prefix b, part 4, unit 0). Missing
	 * files are skipped, and the result is always 0.
	 */
	final long deleteSpeakFiles(int gradeId){
		String prefixs[] = new String[]{"a","b"};
		for(int i=0;i<unitCounts[gradeId];i++){
			for(int j=0;j<prefixs.length;j++){
				String fileName = AppConstants.speakDir+prefixs[j]+gradeId+"_"+i+AppConstants.audioFileExt;
				File file = new File(fileName);
				if(file.exists()){
					file.delete();
				}
			}
		}
		return 0;
	}
	
	public void openSpeakUnit(int gradeId, String title){
		startActivityWithExtras(createSpeakBundle(gradeId), UnitSpeakActivity.class);
	}
	
	/**
	 * Asks whether to delete all courseware of this part, and warns that it must be downloaded
	 * again before later use.
	 */
	public void confirmDeleteSpeak(final int position){
		ZongConfirmDeleteDialog deleteConfirmDialog = new ZongConfirmDeleteDialog(this, hostContext, position);
		deleteConfirmDialog.showDialog("警告！！！", "确定要删除该部分所有课件吗？ 【注】删除后，以后再次使用时，需要重新下载。", "确定删除", "取消", true);
	}
	
	public void initView() {
		gridView = (MyGridView)findViewById(R.id.group_exam_gridview01);
		
		gridView.setAdapter(new GroupZongAdapter(this));
		// Columns widen to fill the width of the grid.
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_speak);
		initView();
	}	
	
	@Override
	public void onResume(){
		super.onResume();
		updateNightImage();
	}
	
}
