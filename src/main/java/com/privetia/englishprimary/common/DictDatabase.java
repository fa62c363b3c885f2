package com.privetia.englishprimary.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privetia.englishprimary.model.DictEntry;

import java.io.File;

public class DictDatabase {
	private Context context = null;
    private SQLiteDatabase database = null;
	
	/*
	 * Returns whether the dictionary contains the word.
	 */
	public boolean hasWord(String word) {
		boolean result = false;
		Cursor result2 = null;
		String sql = "";
		try {
			if(word.length() == 0) return false;
			sql = "select english from worddict where english='" + CommonUtils.encodeValue(word)
					+ "' limit 1";
			result2 = database.rawQuery(sql, null);
			if(result2.getCount() == 0) {
				result2.close();
				result2 = null;
				return false;
				
			}
			result2.close();
			result2 = null;
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Always returns an entry. The placeholder Chinese text remains when no row matches, and only
	 * the first matching row is read.
	 */
	public DictEntry queryWord(String word){
		DictEntry item = new DictEntry();
		item.setWord(word);
		String descript = "暂无该单词的其他释义";
		item.setChinese(descript);
		Cursor result2 = null;
		String sql = "";
		sql = "select * from worddict where english='" + CommonUtils.encodeValue(word)
				+ "'";
		
		result2 = database.rawQuery(sql, null);
		if (result2 != null && result2.getCount() != 0) {
			result2.moveToFirst();	
			item.setChinese(result2.getString(result2.getColumnIndex("chinese")));	
			item.setUseMethod(result2.getString(result2.getColumnIndex("use_method")));	
			item.setExample(result2.getString(result2.getColumnIndex("example")));
			result2.close();
			result2 = null;
		} else if (result2 != null) {
			result2.close();
		}
		return item;
	}
	
	/**
	 * Opens dict_more.db read-write. If opening an existing file fails, the file is deleted and
	 * the open is retried once. If the outer attempt fails, the file is deleted and database stays
	 * null.
	 */
	public void openDictDb(Context context){
    	File dbfile = new File(AppConstants.dbDir+ "/" +"dict_more.db");
		try{
			if(!dbfile.exists()){
				PracticeDbCopier.initPracticeDb(context);
				database = SQLiteDatabase.openDatabase(AppConstants.dbDir+ "/" + "dict_more.db", null, SQLiteDatabase.OPEN_READWRITE);
			}else {
				try{
					database = SQLiteDatabase.openDatabase(AppConstants.dbDir+ "/" + "dict_more.db", null, SQLiteDatabase.OPEN_READWRITE);
					hasWord("test");
				}catch(Exception e1){
					dbfile.delete();
					PracticeDbCopier.initPracticeDb(context);
					
					database = SQLiteDatabase.openDatabase(AppConstants.dbDir+ "/" + "dict_more.db", null, SQLiteDatabase.OPEN_READWRITE);
				}
			}
		}catch(Exception e){
			dbfile.delete();
		}	
	}
	
}
