/*
 * Keeps the user's new-word list in dbDir/newword.db, grouped by term and unit. openNewWordDb must
 * run before any other method; it creates the file with an empty newword table through
 * PracticeDbCopier when missing. insertWord skips a word already stored for the same term and
 * unit, queryWords returns one unit's rows, and deleteWord removes a row by _id.
 */
package com.privetia.englishprimary.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privetia.englishprimary.model.NewWordItem;

import java.io.File;
import java.util.ArrayList;

public class NewWordDatabase {
	private Context context = null;
	private SQLiteDatabase database = null;
	
	/**
	 * Returns 200 without inserting when containsWord finds the word already in this term and
	 * unit; otherwise returns SQLiteDatabase.insert's new row id, or -1 if the insert fails.
	 */
	public long insertWord(NewWordItem item){
		if(containsWord(item))
			return 200;
		ContentValues values = new ContentValues();
		values.put("term", item.getTerm());
		values.put("unit", item.getUnit());
		values.put("word", item.getWord());
		values.put("yinbiao", item.getYinbiao());
		values.put("explain", item.getExplain());
		values.put("havemore", item.getHavemore());
		return database.insert("newword", "_id", values);
	}
	
	/**
	 * Runs a distinct query for one term and unit; returns an empty list when the database is not
	 * open or no row matches.
	 */
	public ArrayList queryWords(int termIndex, int unitIndex){
		ArrayList<NewWordItem> list = new ArrayList<NewWordItem>();
		if (database != null) {
			String sql = "term=" + termIndex + " and " + "unit=" + unitIndex;
			Log.v("info", "sql:"+sql);
			Cursor cursor = database.query(true, "newword", new String[] {"_id", "term", "unit", "word",
					"yinbiao", "havemore", "explain"}, sql, null, null,
					null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				NewWordItem item;
				do {
					item = new NewWordItem();
					item.setId(cursor.getInt(cursor
							.getColumnIndex("_id")));
					item.setTerm(cursor.getInt(cursor
							.getColumnIndex("term")));
					item.setUnit(cursor.getInt(cursor
							.getColumnIndex("unit")));
					item.setWord(cursor.getString(cursor
							.getColumnIndex("word")));
					item.setYinbiao(cursor.getString(cursor
							.getColumnIndex("yinbiao")));
					item.setHavemore(cursor.getString(cursor
							.getColumnIndex("havemore")));
					item.setExplain(cursor.getString(cursor
							.getColumnIndex("explain")));
					list.add(item);
				} while (cursor.moveToNext());
				cursor.close();
				cursor = null;
			} else if (cursor != null) {
				cursor.close();
			}
		}	
		return list;
	}
	
	/**
	 * Unlike openDictDb, an existing file that fails to open is kept as is, and database stays
	 * null.
	 */
	public void openNewWordDb(Context context){
		File dbfile = new File(AppConstants.dbDir+ "/" +"newword.db");
		try{
			if(!dbfile.exists()){
				PracticeDbCopier.createNewWordDb(context);
				database = SQLiteDatabase.openDatabase(AppConstants.dbDir+ "/" + "newword.db", null, SQLiteDatabase.OPEN_READWRITE);
			}else {
				try{
					database = SQLiteDatabase.openDatabase(AppConstants.dbDir+ "/" + "newword.db", null, SQLiteDatabase.OPEN_READWRITE);
				}catch(Exception e1){}	
			}
		}catch(Exception e){
			dbfile.delete();
		}
	}
	
	/**
	 * True when at least one row with that _id was removed.
	 */
	public boolean deleteWord(int _id){
		int value = database.delete("newword", "_id=" + _id, null);
		return value > 0;
	}
	
	/**
	 * Matches term, unit and the exact word; the word is bound as a parameter, and String.valueOf
	 * turns a null word into the text "null".
	 */
	public boolean containsWord(NewWordItem item) {		
		if(item ==null) return false;
		boolean result = false;
		Cursor cursor = null;
		String sql = "";
		sql = "select word from newword where term=" + item.getTerm() + " and unit=" + item.getUnit()
				+ " and word=? limit 1";
		cursor = database.rawQuery(sql, new String[] {String.valueOf(item.getWord())});
		if(cursor.getCount() == 0) {
			cursor.close();
			cursor = null;
			return false;			
		}
		cursor.close();
		cursor = null;
		result = true;
		return result;
	}
	
	
}
