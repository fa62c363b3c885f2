/*
 * Reads quiz rows from two SQLite files in AppConstants.dbDir, a practice database and an error
 * database, which share the table name practice and its columns. The open methods must run before
 * any query or delete, since each leaves its database null when opening fails. queryQuestions
 * turns each matching row into a Question, passing the text columns through decodeText. decodeText
 * URL-decodes the text and then undoes the stored one-character shift.
 */
package com.privetia.englishprimary.practice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privetia.englishprimary.common.AppConstants;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class PracticeDbHelper {
    private SQLiteDatabase practiceDb = null;
    private SQLiteDatabase errorDb = null;
    private Context context = null;
    
    // Stored text has every character shifted up by one; this shifts it back.
    public static String reverseCharShift(String originStr) {
        // Subtracts one from each UTF-16 char, so 'b' becomes 'a'. The char cast wraps, so char
        // value 0 would become 65535. A null input throws on toCharArray.
        StringBuffer sb = new StringBuffer();
        char[] chars = originStr.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char ch = (char)(chars[i] - 1);
            sb.append(new Character(ch).toString());    
        }
        return sb.toString();
    }
    
    /**
     * Order matters: URL decoding runs first, so percent escapes are resolved before the shift,
     * and "%62" becomes "b" and then "a". If the charset were unsupported, it would only print a
     * stack trace and shift the still-encoded text.
     */
    public static String decodeText(String text) {
        try {
            text = URLDecoder.decode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return reverseCharShift(text);
    }
    
    public ArrayList loadPracticeQuestions(int term,int unit) {
        // The where clause is built by concatenating the two ints, with no selection arguments.
        String where = "term=" + term + " and unit=" + unit;

        return queryQuestions(practiceDb, where);
    }
    
    public ArrayList queryQuestions(SQLiteDatabase db,String where) {
        // The returned list is never null; it stays empty when the cursor is null or has no rows.
        ArrayList questions = new ArrayList();
        
        String[] columns = new String[] { "_id", "term",
                "unit", "question",
                "option1", "option2",
                "option3", "option4",
                "answer", "explain",
                "error"};

        // A DISTINCT query over the listed columns with no ordering, so rows come back in whatever
        // order SQLite returns them.
        Cursor c = db.query(true, "practice", columns, where, null,
                null, null, null, null);

        // moveToFirst runs only after the count check, and the do-while then reads each row once.
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            do {
                Question q = new Question();
                q.setId(c.getInt(c.getColumnIndex("_id")));
                q.setTerm(c.getInt(c.getColumnIndex("term")));
                q.setUnit(c.getInt(c.getColumnIndex("unit")));
                q.setQuestion(decodeText(c.getString(c
                        .getColumnIndex("question"))));

                q.setOption1(decodeText(c.getString(c
                        .getColumnIndex("option1"))));
                q.setOption2(decodeText(c.getString(c
                        .getColumnIndex("option2"))));
                q.setOption3(decodeText(c.getString(c
                        .getColumnIndex("option3"))));
                q.setOption4(decodeText(c.getString(c
                        .getColumnIndex("option4"))));

                // answer and error are read as plain ints and are not decoded.
                q.setAnswer(c.getInt(c.getColumnIndex("answer")));
                q.setExplain(decodeText(c.getString(c
                        .getColumnIndex("explain"))));
                q.setError(c.getInt(c.getColumnIndex("error")));

                questions.add(q);
            } while (c.moveToNext());

            // The cursor is closed on both the full branch and the empty branch, so it is released
            // either way.
            c.close();
        } else if (c != null) {
            c.close();
        }

        return questions;
    }
    
    /**
     * Opens the practice database read-write. If opening throws, the file is deleted if it exists
     * and practiceDb stays null, so a later loadPracticeQuestions throws inside queryQuestions.
     */
    public void openPracticeDb(Context context) {
        File f = new File(AppConstants.dbDir + "/"
                + "en_primary_practice07_t07.db");
        this.context = context;
        try {
            practiceDb = SQLiteDatabase.openDatabase(AppConstants.dbDir + "/"
                    + "en_primary_practice07_t07.db", null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            if(f.exists())
                f.delete();
        }
    }
    
    /**
     * Removes the row with this _id from the error database's practice table and returns true when
     * at least one row was deleted; it needs openErrorDb to have succeeded.
     */
    public boolean deleteQuestion(int id) {
        return errorDb.delete("practice", "_id=" + id, null) > 0;
    }
    
    
    /**
     * Same filter and row mapping as loadPracticeQuestions, but run against the error database.
     */
    public ArrayList loadErrorQuestions(int term,int unit) {
        String where = "term=" + term + " and unit=" + unit;

        return queryQuestions(errorDb, where);
    }
    
    /**
     * Unlike openPracticeDb, this ignores a failed open without touching the file and leaves
     * errorDb null.
     */
    public void openErrorDb(Context context) {
        File f = new File(AppConstants.dbDir + "/"
                + "word_error.db");
        this.context = context;
        try {
            errorDb = SQLiteDatabase.openDatabase(AppConstants.dbDir + "/"
                    + "word_error.db", null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
        }
    }
}
