/*
 * Lets the user pick one term of the English course book for the book version saved in
 * preferences, and then open that term or delete its downloaded audio. initView reads that version
 * into mode and picks either the eight-entry or the twelve-entry title list for the grid. The grid
 * position then serves as gradeId everywhere. openUnitBook builds a Bundle for the active version
 * and starts UnitBookActivity with it, while confirmDeleteBook shows a warning dialog and
 * deleteCachedFiles removes the per-unit audio files of one term. Both paths depend on mode and on
 * gradeId staying within the tables of the active version.
 */
package com.privetia.englishprimary;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.privetia.englishprimary.book.UnitBookActivity;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;

import java.io.File;

public class GroupMainActivity extends BaseActivity{
	private GridView gridView;
	/**
	 * Eight names, from the first term of grade three to the second term of grade six, used as
	 * titles for versions 0 to 2 and 5.
	 */
	private String upperGradeNames[] = {"三年级上", "三年级下",
            "四年级上", "四年级下", "五年级上","五年级下", "六年级上", "六年级下"};
	/**
	 * Twelve names, two terms for each of grades one to six, used for versions 3 and 4, whose
	 * tables have twelve rows.
	 */
	private String fullGradeNames[] = {"一年级上",
            "一年级下", "二年级上", "二年级下","三年级上", "三年级下", "四年级上", "四年级下",
            "五年级上", "五年级下", "六年级上", "六年级下"};

	/**
	 * Set by initView to one of the two name arrays; every bundle builder takes titles[gradeId] as
	 * the term name.
	 */
	String titles[];
	/**
	 * Book version read from AppPrefs, handled as 0 to 5 by the branches here; it chooses the
	 * bundle builder, the deletion directory and the title list.
	 */
	int mode;
	Handler handler = new GroupMainHandler(this);
	
	/**
	 * Per-term unit counts used only when deleting version 0 files; the last term has 4 units,
	 * matching the four values in the last row of the table in createRjbBundle.
	 */
	int unitCounts[] = new int[]{6,6,6,6,6,6,6,4};
	/**
	 * Loop bounds for deleting version 1 files, ten per term, like the rows of the table in
	 * createWysBundle.
	 */
	int exerciseCounts[] = new int[]{10,10,10,10,10,10,10,10};
	/**
	 * Loop bounds for deleting version 2 files, eight per term, like the rows of the table in
	 * createNjbBundle.
	 */
	int lessonCounts[] = new int[]{8,8,8,8,8,8,8,8};
	
	// Deletes the downloaded course files of one book for the current book version
	final long deleteCachedFiles(int gradeId){
		// Modes 0 to 5 have downloads removed here; for any other mode nothing is deleted. 0 is
		// always returned.
		if(mode==0){
			// For gradeId 7 the loops visit 4 units times 4 prefixes, which is 16 names such as
			// rjbDir + "2014a7_0" + audioFileExt.
			String prefixs[] = new String[]{"2014a","2014b","2014c","2014d"};
			for(int i=0;i<unitCounts[gradeId];i++){
				for(int j=0;j<prefixs.length;j++){
					String fileName = AppConstants.rjbDir+prefixs[j]+gradeId+"_"+i+AppConstants.audioFileExt;
					File file = new File(fileName);
					// Files that were never downloaded do not exist and are skipped.
					if(file.exists()){
						file.delete();
					}
				}
			}
			
			return 0;
		}
		if(mode==1){
			String prefixs[] = new String[]{"a","b","c"};
			// For gradeId 2 this visits 10 exercises times 3 prefixes, which is 30 names from
			// wysDir + "a2_0" to wysDir + "c2_9", each with audioFileExt.
			for(int i=0;i<exerciseCounts[gradeId];i++){
				for(int j=0;j<prefixs.length;j++){
					String fileName = AppConstants.wysDir+prefixs[j]+gradeId+"_"+i+AppConstants.audioFileExt;
					File file = new File(fileName);
					if(file.exists()){
						file.delete();
					}
				}
			}
		}else if(mode==2){
			String prefixs[] = new String[]{"a","b","c","d"};
			// Eight lessons times four prefixes gives 32 names per term, for example njbDir +
			// "d5_7" + audioFileExt when gradeId is 5.
			for(int i=0;i<lessonCounts[gradeId];i++){
				for(int j=0;j<prefixs.length;j++){
					String fileName = AppConstants.njbDir+prefixs[j]+gradeId+"_"+i+AppConstants.audioFileExt;
					File file = new File(fileName);
					if(file.exists()){
						file.delete();
					}
				}
			}
		}else if(mode>=3 && mode<=5){
			// Modes 3 to 5 save under yiqiRjbDir, yiqiWysDir and jtbDir with these keys, as UnitBookActivity
			// does; their unit counts come from the arrays that cover all of their grades.
			String dirs[] = new String[]{AppConstants.yiqiRjbDir, AppConstants.yiqiWysDir, AppConstants.jtbDir};
			// Row mode-3 of dirs, prefixs and the resource id list must describe the same version;
			// mode 4, for example, picks yiqiWysDir, prefixes a to c and termCountArray_yiqi_wys.
			String prefixs[][] = new String[][]{{"a","b","c","d","e"}, {"a","b","c"}, {"a","b","c","d"}};
			int counts[] = getResources().getIntArray(new int[]{R.array.termCountArray_yiqi_rjb, R.array.termCountArray_yiqi_wys, R.array.termCountArray_jtb}[mode-3]);
			// counts[gradeId] bounds the unit loop, so the resource array needs an entry for every
			// term the grid can show for this version.
			for(int i=0;i<counts[gradeId];i++){
				for(int j=0;j<prefixs[mode-3].length;j++){
					File file = new File(dirs[mode-3]+prefixs[mode-3][j]+gradeId+"_"+i+AppConstants.audioFileExt);
					if(file.exists()){
						file.delete();
					}
				}
			}
		}
		return 0;
	}

	 private Bundle createRjbBundle(int gradeId) {
		 // One row per term and one value per unit; row gradeId is handed over unchanged under
		 // fileSizeArrayKey.
		 int counts[][] = {
				 {2519761, 3330184, 3955869, 3937896, 4010621, 4318657},//三年级上
				 {6264916, 6357703, 10045358, 5998048, 6522170, 7294768},//三年级下
				 {12361655, 14888010, 16007666, 14460486, 11978958, 12271321},//四年级上
				 {6073920, 6467428, 6280809, 5711340, 5018781, 5096104},//四年级下
				 {5832829, 5801482, 4996284, 5774733, 5262941, 4931082},//五年级上
				 {17449922, 16229063, 19530941, 17750435, 18351043, 17512616},//五年级下
				 {5548408, 6772820, 6674390, 6216934, 6084650, 6961528},//六年级上
				 {18144571, 16644932, 19071604, 16715567,},//六年级下
		 };
	    Bundle bundle = new Bundle();
	    bundle.putInt(AppConstants.termIndexKey, gradeId);
	    bundle.putInt("termAddValue", 0);
	    // The term name is taken from titles, so initView must have run before any bundle is
	    // built.
	    bundle.putString(AppConstants.termNameKey, titles[gradeId]);
	    bundle.putString(AppConstants.urlDirKey, "/rjb/rjb_term");
	    bundle.putIntArray(AppConstants.termCountArrayKey, getResources().getIntArray(R.array.termCountArray_rjb));
	    // Relies on the string-array ids from termType_0 onward being consecutive, one per term in
	    // grade order; gradeId 3 reads the id termType_0 + 3.
	    bundle.putStringArray(AppConstants.unitNameArrayKey, getResources().getStringArray(R.array.termType_0 + gradeId));
	    bundle.putIntArray(AppConstants.fileSizeArrayKey, counts[gradeId]);
	    return bundle;
	  }
	 
	 private Bundle createWysBundle(int gradeId) {
		 // Ten values per term, matching exerciseCounts, indexed by gradeId 0 to 7.
		 int counts[][] = {
				 {2291506, 2114681, 2280759, 2057796, 2281581, 2020099, 2081660, 2456316, 2098024, 1821398},
				 {8809326, 8600347, 8291891, 9714626, 9500212, 10671752, 10006361, 11099742, 11305796, 11037885},
				 {10060245, 9134922, 10187430, 9233751, 9603213, 10393845, 11320836, 8979798, 9598626, 8609502},
				 {2250917, 2407861, 2586539, 2498350, 2375887, 2246738, 2837732, 3196133, 2949746, 2858631},
				 {6983201, 6113243, 6129319, 5754764, 6753313, 5479719, 6533623, 7113845, 6248759, 6186611},
				 {7789888, 4990175, 6249905, 7323641, 6205183, 6858452, 6950404, 6236112, 7155624, 6897742},
				 {5393759, 6190808, 7084822, 6917638, 6755053, 5172660, 5188544, 5918716, 5773265, 4800675},
				 {5451602, 4503639, 5073636, 4399017, 5134208, 5660837, 6100528, 5792911, 6104292, 5668360},
		 };
	    Bundle bundle = new Bundle();
	    bundle.putInt(AppConstants.termIndexKey, gradeId);
	    bundle.putInt("termAddValue", 300);
	    bundle.putString(AppConstants.termNameKey, titles[gradeId]);
	    bundle.putString(AppConstants.urlDirKey, "/wys/term");
	    bundle.putIntArray(AppConstants.termCountArrayKey, getResources().getIntArray(R.array.termCountArray_wys));
	    // Version 1 unit names start at termType_200 and are offset by gradeId in the same way.
	    bundle.putStringArray(AppConstants.unitNameArrayKey, getResources().getStringArray(R.array.termType_200 + gradeId));
	    bundle.putIntArray(AppConstants.fileSizeArrayKey, counts[gradeId]);
	    return bundle;
	  }

	 private Bundle createNjbBundle(int gradeId) {
		 // Eight values per term, matching lessonCounts.
		 int counts[][] = {
				 {3208398, 2381904, 2676306, 3581196, 2875632, 3290547, 3066618, 4001532},
				 {4522365, 4627032, 3582447, 5104080, 4351812, 4464402, 5719989, 3820554},
				 {2986734, 4425326, 3413919, 5060682, 5147532, 4240724, 4618922, 3308759},
				 {4320810, 5070253, 4813437, 3858846, 4846446, 4107453, 3439734, 4146796},
				 {3941228, 4883212, 4023146, 5898688, 3722146, 5176513, 4708804, 5443864},
				 {3958125, 4296030, 4454108, 4867935, 5261592, 4265027, 4923806, 4523532},
				 {4404118, 5920790, 4406953, 5135444, 5349356, 5275686, 4496668, 4572518},
				 {4265364, 6082248, 4054160, 3960157, 4449692, 4113840, 4074070, 5250546},
		 };
	    Bundle bundle = new Bundle();
	    bundle.putInt(AppConstants.termIndexKey, gradeId);
	    bundle.putInt("termAddValue", 400);
	    bundle.putString(AppConstants.termNameKey, titles[gradeId]);
	    bundle.putString(AppConstants.urlDirKey, "/njb/term");
	    bundle.putIntArray(AppConstants.termCountArrayKey, getResources().getIntArray(R.array.termCountArray_njb));
	    bundle.putStringArray(AppConstants.unitNameArrayKey, getResources().getStringArray(R.array.termType_100+gradeId));
	    bundle.putIntArray(AppConstants.fileSizeArrayKey, counts[gradeId]);
	    return bundle;
	  }

	 private Bundle createYiqiRjbBundle(int gradeId) {
	    // Twelve rows, one for each entry of fullGradeNames, because version 3 starts at grade
	    // one.
	    int counts[][] = {
	    		{10917792, 8015172, 11429973, 10497359, 9804532, 9696992},//一年级上
	    		{8224044, 5509913, 5165692, 9100167, 5075383, 4812857},//一年级下
	    		{1700556, 1913340, 1994226, 1788930, 2331463, 3367329},//二年级上
	    		{2052102, 3864094, 2088840, 2170428, 2043522, 2056782},//二年级下
	    		{1959048, 3621023, 2318550, 2872272, 2725442, 2403960},//三年级上
	    		{1815778, 1909362, 1872780, 3951361, 2151474, 2017938},//三年级下
	    		{2403024, 3013842, 2973048, 2366598, 2598492, 3004560},//四年级上
	    		{2456532, 2191098, 1972619, 1789335, 1765608, 2030574},//四年级下
	    		{8961165, 2723916, 2563158, 2560428, 2168244, 3279848},//五年级上
	    		{2583714, 2513628, 2598056, 2404201, 2309955, 2280835},//五年级下
	    		{9890907, 3113760, 2744430, 2975466, 3327168, 3519672},//六年级上
	    		{2511496, 1922027, 1910504, 2254712, 2446612, 2210365},//六年级下 
	    };
	    
	    Bundle bundle = new Bundle();
	    bundle.putInt(AppConstants.termIndexKey, gradeId);
	    bundle.putInt("termAddValue", 500);
	    bundle.putString(AppConstants.termNameKey, titles[gradeId]);
	    bundle.putString(AppConstants.urlDirKey, "/yiqi_rjb/term");
	    bundle.putIntArray(AppConstants.termCountArrayKey, getResources().getIntArray(R.array.termCountArray_yiqi_rjb));
	    bundle.putStringArray(AppConstants.unitNameArrayKey, getResources().getStringArray(R.array.termType_300 + gradeId));
	    bundle.putIntArray(AppConstants.fileSizeArrayKey, counts[gradeId]);
	    return bundle;
	  }
	
	private Bundle createJtbBundle(int gradeId) {

	    // Eight rows, matching upperGradeNames, which is the title list used for version 5.
	    int counts[][] = {
	    		{1376593, 1206551, 1449630, 1209708, 1607424, 1238091},
	    		{6486018, 5632419, 5579460, 6837549, 7231197, 6044832},
	    		{1311423, 1369323, 1219821, 1421482, 1316190, 1590113},
	    		{1928538, 1849068, 1702038, 1880947, 2053318, 2301390},
	    		{3273909, 1758198, 1764204, 1990872, 1725672, 1782690},
	    		{2007720, 2113566, 2172456, 2234232, 2033694, 7616088},
	    		{2385552, 1927770, 2400684, 2160054, 2883686, 2443740},
	    		{3339570, 3313362, 3249558, 1714830, 2617758, 1291134},
	    };
	    Bundle bundle = new Bundle();
	    bundle.putInt(AppConstants.termIndexKey, gradeId);
	    bundle.putInt("termAddValue", 700);
	    bundle.putString(AppConstants.termNameKey, titles[gradeId]);
	    bundle.putString(AppConstants.urlDirKey, "/jtb/term");
	    bundle.putIntArray(AppConstants.termCountArrayKey, getResources().getIntArray(R.array.termCountArray_jtb));
	    bundle.putStringArray(AppConstants.unitNameArrayKey, getResources().getStringArray(R.array.termType_400 + gradeId));
	    bundle.putIntArray(AppConstants.fileSizeArrayKey, counts[gradeId]);

	    return bundle;
	  }

	 private Bundle createYiqiWysBundle(int gradeId) {
		 // Twelve rows of ten values, matching fullGradeNames, which is the title list used for
		 // version 4.
		 int counts[][] = {
		 			{1804602, 1862784, 1906476, 1933464, 1773318, 1815996, 1853748, 3622320, 1262820, 1785888},//一年级上 
		 			{1907412, 2603412, 2103348, 1822002, 2327442, 2901033, 2052102, 2450370, 1989546, 1625442},//一年级下 
		 			{6358002, 10213333, 10237134, 8377731, 9263837, 8114575, 9058401, 8712368, 9839147, 9269006},//二年级上 
		 			{1737840, 1701336, 1794234, 1941420, 1845168, 1659528, 1866306, 2986094, 1935648, 2043210},//二年级下 
		 			{1913562, 1724946, 1765842, 2051244, 1684332, 1384206, 1765296, 1915524, 1624272, 2243595},//三年级上 
		 			{623072, 805774, 631954, 837225, 745743, 915644, 703217, 696947, 646060, 728451},//三年级下 
		 			{2341482, 3655670, 1589328, 2608179, 2473302, 2360372, 1909284, 2663238, 1897350, 1991886},//四年级上 
		 			{642508, 784979, 816013, 683938, 656300, 704941, 641202, 665599, 857704, 762566},//四年级下 
		 			{2855748, 521656, 1492055, 692289, 1327067, 798032, 698871, 653836, 598247, 624109},//五年级上 
		 			{3815429, 4712791, 4332224, 4731674, 5000082, 4775364, 5529296, 4120722, 4694517, 4566880},//五年级下 
		 			{762140, 702371, 611779, 1095407, 712036, 601329, 652583, 618361, 770029, 581790},//六年级上
		 			{853002, 720980, 708336, 901381, 694335, 956081, 835292, 796944, 1001674, 788741},//六年级下 
	 	};
	    Bundle bundle = new Bundle();
	    bundle.putInt(AppConstants.termIndexKey, gradeId);
	    bundle.putInt("termAddValue", 600);
	    bundle.putString(AppConstants.termNameKey, titles[gradeId]);
	    bundle.putString(AppConstants.urlDirKey, "/yiqi_wys/term");
	    bundle.putIntArray(AppConstants.termCountArrayKey, getResources().getIntArray(R.array.termCountArray_yiqi_wys));
	    // Reads termType_500 + gradeId, so version 4 needs twelve consecutive string-array ids.
	    bundle.putStringArray(AppConstants.unitNameArrayKey, getResources().getStringArray(R.array.termType_500 + gradeId));
	    bundle.putIntArray(AppConstants.fileSizeArrayKey, counts[gradeId]);
	    return bundle;
	  }
	
	/**
	 * The grid position is used directly as gradeId, so it must stay below the row count of the
	 * active version's table. Any mode outside 0 to 5 opens nothing.
	 */
	public void openUnitBook(int gradeId){
		// Each branch starts UnitBookActivity with its own builder; mode 4 maps to yiqi_wys and
		// mode 5 to jtb, the same order as the mode-3 indexing in deleteCachedFiles.
		if(mode==0){
			startActivityWithExtras(createRjbBundle(gradeId), UnitBookActivity.class);
		}else if(mode==1){
			startActivityWithExtras(createWysBundle(gradeId), UnitBookActivity.class);
		}else if(mode==2){
			startActivityWithExtras(createNjbBundle(gradeId), UnitBookActivity.class);
		}else if(mode==3){
			startActivityWithExtras(createYiqiRjbBundle(gradeId), UnitBookActivity.class);
		}else if(mode==4){
			startActivityWithExtras(createYiqiWysBundle(gradeId), UnitBookActivity.class);
		}else if(mode==5){
			startActivityWithExtras(createJtbBundle(gradeId), UnitBookActivity.class);
		}
	}
	
	/**
	 * Shows a warning asking whether to delete all courseware of this book, and noting that it
	 * must be downloaded again before later use; the position is handed to DeleteConfirmDialog
	 * together with hostContext.
	 */
	public void confirmDeleteBook(final int position){
		DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(this, hostContext, position);
		deleteConfirmDialog.showDialog("警告！！！", "确定要删除该册教材的所有课件吗？ 【注】删除后，以后再次使用该课本时，需要重新下载。", "确定删除", "取消", true);
	}
	
	public void initView() {
		gridView  = (GridView)findViewById(R.id.main_grid_view);
		// mode is read here; onResume does not read it again.
		mode = AppPrefs.getBookVersion(this);
        // Versions 0 to 2 and 5 get eight titles, while 3 and 4 get twelve; this has to match the
        // row counts of the builders' tables.
        if(mode<3){ titles = upperGradeNames; }
        else if(mode==3){ titles = fullGradeNames; }
        else if(mode==4){ titles = fullGradeNames; }
        else if(mode==5){ titles = upperGradeNames;}
        
		// The adapter receives this activity only after mode and titles have been set.
		gridView.setAdapter(new GroupMainAdapter(this));
		// A transparent selector hides the default pressed highlight of the grid.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_main_new);
		initView();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs every time the activity returns to the foreground, not only when it is created.
		updateNightImage();
	}

}
