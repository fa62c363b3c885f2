/*
 * Places the app's SQLite files in AppConstants.dbDir, which must be set before any call.
 * copyDictDb copies the dictionary from a raw resource on every call, copyPracticeDb copies the
 * practice database only when its file is missing, and createNewWordDb creates the new-word
 * database with SQL. Each method is static synchronized, so two threads cannot run them at once.
 */
package com.privetia.englishprimary.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.privetia.englishprimary.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PracticeDbCopier {
	/**
	 * Copies the bundled dictionary out to dbDir/dict_more.db, replacing any file there.
	 */
	public static synchronized void copyDictDb(Context context){
		// mkdirs also creates missing parents of dbDir; without the directory the FileOutputStream
		// would fail.
		new File(AppConstants.dbDir).mkdirs();
		InputStream stream = context.getResources().openRawResource(R.raw.dict_more);
		OutputStream os = null;
		try {
			os = new FileOutputStream(AppConstants.dbDir + "/" + "dict_more.db");
			byte[] buffer = new byte[1024];
			int length;
			while ((length = stream.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			os.close();
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates dbDir/newword.db with its empty newword table.
	 */
	public static synchronized void createNewWordDb(Context context){
		new File(AppConstants.dbDir).mkdirs();
		// openOrCreateDatabase creates the file when missing, and IF NOT EXISTS keeps an existing
		// table and its rows.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(AppConstants.dbDir + "/" + "newword.db", null);
		db.execSQL("CREATE TABLE IF NOT EXISTS newword(_id INTEGER PRIMARY KEY AUTOINCREMENT, term INT, unit INT, word TEXT, yinbiao TEXT, explain TEXT, havemore TEXT)");
		db.close();
	}
		 
	
	
	/**
	 * Returns early when the file already exists. A missing dbDir is created with mkdir, which
	 * makes only the last level, so its parent must already exist.
	 */
	public static synchronized void copyPracticeDb(Context context){
		String  dbfilepath = AppConstants.dbDir+ "/" +"en_primary_practice07_t07.db";
	    File filesDir = new File(AppConstants.dbDir);
	    if(!filesDir.exists()){    	
	    	filesDir.mkdir();
	    }else{
	    	File file = new File(dbfilepath);
	    	if(file.exists()){
	    		return;
	    	}
	    }
	    InputStream stream = context.getResources().openRawResource(R.raw.en_primary_practice07_t07); 
        OutputStream os = null;
        try {
             os = new FileOutputStream(dbfilepath);
             byte[] buffer = new byte[1024];
             int length;
              while ((length = stream.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
              }
         } catch (FileNotFoundException e) {
              e.printStackTrace();
         } catch (IOException e) {
              e.printStackTrace();
              // A copy cut short is not kept, or the next call would take it for the whole file.
              new File(dbfilepath).delete();
         }
         finally
         {
           try
           {
              // Both streams are closed here whether the copy finished or failed; os is still null
              // when the output file could not be opened.
              if (os != null) {
                 os.flush();
                 os.close();
                 os = null;
              }
           }
           catch (IOException e)
           {
           }
           try
           {
              stream.close();
              stream = null;
           }
           catch (IOException e)
           {
          	 
           }
         }
         return;  
	}
	 
	
}
