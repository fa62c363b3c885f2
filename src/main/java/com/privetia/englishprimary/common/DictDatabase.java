/*
 * Looks words up in a bundled English–Chinese dictionary kept as SQLite at dbDir/dict_more.db.
 * openDictDb must run first: it copies the database out of the app's raw resources when absent,
 * and deletes and re-copies an existing copy that fails to open. hasWord and queryWord query the
 * worddict table with the word passed through CommonUtils.encodeValue, so the english column holds
 * words in that shifted, URL-encoded form.
 */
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
		Cursor cursor = null;
		String sql = "";
		try {
			// An empty word gives false without querying; a null word throws inside the try and
			// also gives false.
			if(word.length() == 0) return false;
			sql = "select english from worddict where english='" + CommonUtils.encodeValue(word)
					+ "' limit 1";
			cursor = database.rawQuery(sql, null);
			if(cursor.getCount() == 0) {
				cursor.close();
				cursor = null;
				return false;
				
			}
			cursor.close();
			cursor = null;
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Always returns an entry with the word set; when no row matches, chinese keeps the
	 * placeholder text and use method and example stay unset. Only the first matching row is read.
	 */
	public DictEntry queryWord(String word){
		DictEntry item = new DictEntry();
		item.setWord(word);
		String descript = "暂无该单词的其他释义";
		item.setChinese(descript);
		Cursor cursor = null;
		String sql = "";
		sql = "select * from worddict where english='" + CommonUtils.encodeValue(word)
				+ "'";
		
		cursor = database.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();	
			item.setChinese(cursor.getString(cursor.getColumnIndex("chinese")));	
			item.setUseMethod(cursor.getString(cursor.getColumnIndex("use_method")));	
			item.setExample(cursor.getString(cursor.getColumnIndex("example")));
			cursor.close();
			cursor = null;
		} else if (cursor != null) {
			cursor.close();
		}
		return item;
	}
	
	public void openDictDb(Context context){
    	File dbfile = new File(AppConstants.dbDir+ "/" +"dict_more.db");
		try{
			if(!dbfile.exists()){
				PracticeDbCopier.copyDictDb(context);
				database = SQLiteDatabase.openDatabase(AppConstants.dbDir+ "/" + "dict_more.db", null, SQLiteDatabase.OPEN_READWRITE);
			}else {
				try{
					database = SQLiteDatabase.openDatabase(AppConstants.dbDir+ "/" + "dict_more.db", null, SQLiteDatabase.OPEN_READWRITE);
					// Opening a corrupt file throws above, which sends control to the
					// delete-and-recopy branch.
					hasWord("test");
				}catch(Exception e1){
					dbfile.delete();
					PracticeDbCopier.copyDictDb(context);
					
					database = SQLiteDatabase.openDatabase(AppConstants.dbDir+ "/" + "dict_more.db", null, SQLiteDatabase.OPEN_READWRITE);
				}
			}
		}catch(Exception e){
			// If even the fresh copy cannot be opened, the file is removed so the next call copies
			// again; database stays null.
			dbfile.delete();
		}	
	}
	
}
