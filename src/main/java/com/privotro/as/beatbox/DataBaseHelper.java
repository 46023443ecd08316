/*
 * Keeps beat templates as rows of one text column in a local SQLite table, and seeds eight
 * templates whenever the table is created. addTemplate first asks checkifexistsinsql, which scans
 * every row from getalldata, and inserts only text not already stored. deleteTemplate removes rows
 * by exact text. Raising the version passed to the constructor makes onUpgrade drop the table and
 * re-seed it, which discards saved templates.
 */
package com.privotro.as.beatbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = " BeatsBox ";
    /**
     * The padding spaces act as plain SQL whitespace when these names are concatenated into
     * statements.
     */
    public static final String TABLE_NAME = " Templates ";
    public static final String Col_template = " template ";

    public DataBaseHelper(Context context) {
        // Version 12; an installed database with a lower version goes through onUpgrade.
        super(context, DATABASE_NAME, null, 12);
        // Opening the database here makes onCreate or onUpgrade run as soon as the helper is
        // built.
        this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = " create table if not exists "+TABLE_NAME+" ( "+Col_template+" TEXT )";
        db.execSQL(query);

        // Seed templates use the '<', '-', '>' and '~' symbols that MainActivity.generateBeat
        // turns into sounds.
        db.insert(TABLE_NAME,null,contentValueSet("<-->-<~~>"));
        db.insert(TABLE_NAME,null,contentValueSet("-<--->~~~>"));
        db.insert(TABLE_NAME,null,contentValueSet("---<~~~>"));
        db.insert(TABLE_NAME,null,contentValueSet("<--<~~~-->"));
        db.insert(TABLE_NAME,null,contentValueSet("--<--->~~>"));
        db.insert(TABLE_NAME,null,contentValueSet("<--->---"));
        db.insert(TABLE_NAME,null,contentValueSet("<-->--<-->"));
        db.insert(TABLE_NAME,null,contentValueSet("-<--<--->"));


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String query = "drop table if exists "+TABLE_NAME+"";
        db.execSQL(query);
        onCreate(db);
    }

    public boolean addTemplate(String s){
        boolean added;
        // Returns false both for a duplicate and for a failed insert, which insert reports as -1.
        if (!checkifexistsinsql(s)){
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = contentValueSet(s);
            long index = db.insert(TABLE_NAME,null,cv);
             added = index !=-1;
        }
        else{
            added = false;
        }
        return added;
    }
    /**
     * The caller owns the returned cursor and must close it; null comes back if the query throws.
     */
    public Cursor getalldata(){
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "select * from "+TABLE_NAME+"";
        try{
            Cursor cursor = db.rawQuery(query,null);
            return cursor;
        }catch (Exception e){
            return null;
        }
    }

    public boolean checkifexistsinsql(String s){
        Cursor cursor = getalldata();
        // Linear scan over all rows; a row whose read throws is skipped, not treated as a match.
        while(cursor.moveToNext()) {
            try {
                if(cursor.getString(0) != null && cursor.getString(0).equals(s)) {
                    cursor.close();
                    return true;
                }
            }catch(Exception e){
                continue;
            }
        }
        cursor.close();
        return false;
    }
    public void deleteTemplate(String s){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row whose text equals s exactly; nothing happens if none matches.
        db.delete(TABLE_NAME,Col_template+" =?", new String[]{s});
    }

    private ContentValues contentValueSet(String s) {
        ContentValues cv = new ContentValues();
        cv.put(Col_template,s);
        return cv;
    }
}
