/*
 * Keeps four SQLite tables on the device: a MOIStore index table plus separate tables for news
 * items, documents and reports, all created and versioned by the nested MOIHelper. Callers write a
 * detail row with one of the insertDataToTable methods and a matching index row with
 * insertDataStore, whose type and relate_id point back at the detail row's _id. The delete methods
 * follow that link to remove both rows at once. The read methods turn cursor rows into ItemNews,
 * ItemDoc, ItemMyReport or ItemStore objects, or into text. Every method gets its database from
 * the one shared moiHelper, so a close in one method affects the next caller until
 * getWritableDatabase reopens it.
 */
package com.obvinor.mapp.moiproject.SQLiteMoi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvinor.mapp.moiproject.adapter.ItemDoc;
import com.obvinor.mapp.moiproject.adapter.ItemMyReport;
import com.obvinor.mapp.moiproject.adapter.ItemNews;
import com.obvinor.mapp.moiproject.adapter.ItemStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Adapter that each caller builds with a Context; every instance opens its own MOIHelper on the
 * same named database file.
 */
public class MoiDatabaseAdapter {
    /**
     * Opens, creates and upgrades the database; every method in this class gets its SQLiteDatabase
     * from it.
     */
    MOIHelper moiHelper;

    /**
     * Timestamp text fixed once in the constructor; insertDataStore writes this same value for
     * every index row added through one adapter instance, however long that instance lives.
     */
    String datetime;
    Date today;
    SimpleDateFormat formatter;


    public MoiDatabaseAdapter(Context context){
        moiHelper = new MOIHelper(context);

        // current datetime

        today = Calendar.getInstance().getTime();
        // The "H" pattern does not pad the hour, so 9 o'clock gives "9:05:07" while 14 o'clock
        // gives "14:05:07".
        formatter = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
        datetime = formatter.format(today);
    }

    /**
     * Adds one MOIStore index row. The caller passes the detail row's _id as relateId and a type
     * code; the delete methods below use "1" for news, "2" for documents and "3" for reports.
     * Returns the new autoincrement _id, -1 when SQLite rejects the insert, or 0 when an exception
     * is caught before insert returns.
     */
    public long insertDataStore(String title,String type,String relateId)

    {   long id = 0;
        try {
            SQLiteDatabase db = moiHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();

            contentValues.put(MOIHelper.MOI_title, title);
            contentValues.put(MOIHelper.MOI_type, type);
            contentValues.put(MOIHelper.MOI_RelationshipId, relateId);
            contentValues.put(MOIHelper.MOI_time, datetime);
            // SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing.
            id = db.insert(MOIHelper.TABLE_NAME, null, contentValues);

            // Closes the helper's shared database; a later getWritableDatabase call opens it
            // again.
            db.close();
        }catch (Exception e){
            // Any failure is only printed, so the caller sees it only through the returned 0 or
            // -1.
            e.printStackTrace();
        }



        return id;
    }

    /**
     * Stores one news item under the caller's own id. Unlike insertDataStore, it neither catches
     * exceptions nor closes the database, and it writes no MOIStore row, so a matching
     * insertDataStore call is needed for the item to appear in getDataStore.
     */
    public long insertDataToTableNews(String id, String photoPath, String filePath, String videoLink,
                                      String title, String postDate, String publishedDate, String originalNumber,
                                      String notification, String headline, String banner, String summary, String source)
    {
        SQLiteDatabase db = moiHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(MOIHelper.NEWS_ID,id);
        contentValues.put(MOIHelper.NEWS_PHOTOPATH, photoPath);
        contentValues.put(MOIHelper.NEWS_FILEPATH, filePath);
        contentValues.put(MOIHelper.NEWS_VIDEOLINK, videoLink);
        contentValues.put(MOIHelper.NEWS_TITLE, title);
        contentValues.put(MOIHelper.NEWS_POST_DATE, postDate);
        contentValues.put(MOIHelper.NEWS_PUBLISHED_DATE, publishedDate);
        contentValues.put(MOIHelper.NEWS_ORIGINAL_NUMBER, originalNumber);
        contentValues.put(MOIHelper.NEWS_NOTIFICATION, notification);
        contentValues.put(MOIHelper.NEWS_HEADLINE, headline);
        contentValues.put(MOIHelper.NEWS_BANNER, banner);
        contentValues.put(MOIHelper.NEWS_SUMMARY, summary);
        contentValues.put(MOIHelper.NEWS_SOURCE, source);


        // The news _id column is a PRIMARY KEY that is not INTEGER, so SQLite keeps the given
        // string as it is, and a second insert with the same id breaks the key, which insert
        // reports as -1.
        long rowId = db.insert(MOIHelper.NEWS_TABLE_NAME, null , contentValues);

        return rowId;
    }

    /**
     * Stores one document under the caller's docId, the same way insertDataToTableNews stores a
     * news item; docType and typeDoc go to two separate columns, doc_type and type_doc.
     */
    public long insertDataToTableDoc(String docId, String title, String postDate, String publishedDate,
                                     String originalNumber, String summary, String source, String docType,
                                     String photoPath, String filePath, String typeDoc)
    {
        SQLiteDatabase db = moiHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MOIHelper.DOC_ID, docId);
        contentValues.put(MOIHelper.DOC_TITLE, title);
        contentValues.put(MOIHelper.DOC_POST_DATE, postDate);
        contentValues.put(MOIHelper.DOC_PUBLISHED_DATE, publishedDate);
        contentValues.put(MOIHelper.DOC_ORIGINAL_NUMBER, originalNumber);
        contentValues.put(MOIHelper.DOC_SUMMARY, summary);
        contentValues.put(MOIHelper.DOC_SOURCE, source);
        contentValues.put(MOIHelper.DOC_TYPE, docType);
        contentValues.put(MOIHelper.DOC_PHOTOPATH, photoPath);
        contentValues.put(MOIHelper.DOC_FILEPATH, filePath);
        contentValues.put(MOIHelper.TYPE_DOC, typeDoc);

        // Returns the SQLite rowid of the new row, or -1 if the row could not be inserted, for
        // example on a repeated docId.
        long id = db.insert(MOIHelper.DOC_TABLE_NAME, null , contentValues);

        return id;

    }

    /**
     * Stores one report under the caller's id. The datetime parameter hides the field of the same
     * name, so the report keeps the caller's time and not the adapter's constructor timestamp.
     */
    public long insertDataToTableReport(String id, String name, String phone, String datetime,
                                        String title, String description, String location, String path,
                                        String type)
    {
        SQLiteDatabase db = moiHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(MOIHelper.REPORT_ID, id);
        contentValues.put(MOIHelper.REPORT_TITLE,title);
        contentValues.put(MOIHelper.REPORT_NAME, name);
        contentValues.put(MOIHelper.REPORT_PHONE,phone);
        contentValues.put(MOIHelper.REPORT_DATETIME,datetime);
        contentValues.put(MOIHelper.REPORT_DESCRIPTION,description);
        contentValues.put(MOIHelper.REPORT_LOCATION,location);
        contentValues.put(MOIHelper.REPORT_PATH, path);
        contentValues.put(MOIHelper.REPORT_TYPE, type);

        // As with the other detail tables, a repeated report id makes insert return -1.
        long Id = db.insert(MOIHelper.REPORT_TABLE_NAME,null,contentValues);

        return Id;

    }

    /**
     * Defines the database name, version, table names, column names and schema SQL. The adapter
     * reads the private constants directly, which Java permits because MOIHelper is nested in
     * MoiDatabaseAdapter.
     */
    public static class MOIHelper extends SQLiteOpenHelper
    {
        private static final String DATABASE_NAME = "MOIDatabase";
        /**
         * Opening a database stored under a lower version runs onUpgrade, which drops and rebuilds
         * every table, so raising this number clears all stored data.
         */
        private static final int DATABASE_VERSION = 9;
        private static final String TABLE_NAME = "MOIStore";
        private static final String NEWS_TABLE_NAME = "MOI_NEWS_DATABASE";
        private static final String DOC_TABLE_NAME = "MOI_DOC_DATABASE";
        private static final String REPORT_TABLE_NAME = "MOI_REPORT_DATABASE";

        /**
         * Several constants in different tables share the same text, such as "_id" and "title";
         * each is only meaningful together with the table it is used on.
         */
        private static final String MOI_ID = "_id";
        private static final String MOI_title = "title";
        private static final String MOI_type = "type";
        private static final String MOI_time = "time";
        private static final String MOI_RelationshipId = "relate_id";

        /**
         * Only this table has an INTEGER PRIMARY KEY AUTOINCREMENT key, so its _id values are
         * generated by SQLite and are not reused after deletes.
         */
        private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NULL, type TEXT NULL, time TEXT NULL, relate_id TEXT NULL);";
        private static final String DROP_TABLE = "DROP TABLE IF EXISTS "+TABLE_NAME;

        //---table news
        private static final String NEWS_ID = "_id";
        private static final String NEWS_PHOTOPATH = "photopath";
        private static final String NEWS_FILEPATH = "filepath";
        private static final String NEWS_VIDEOLINK = "videolink";
        private static final String NEWS_TITLE = "title";
        private static final String NEWS_POST_DATE = "post_date";
        private static final String NEWS_PUBLISHED_DATE = "published_date";
        private static final String NEWS_ORIGINAL_NUMBER = "original_number";
        private static final String NEWS_NOTIFICATION = "notification";
        private static final String NEWS_HEADLINE = "headline";
        private static final String NEWS_BANNER = "banner";
        private static final String NEWS_SUMMARY = "summary";
        private static final String NEWS_SOURCE = "source";

        /**
         * The detail tables declare _id without a type, so the key holds whatever value the caller
         * passes, here the item's own id as text.
         */
        private static final String CREATE_TABLE_NEWS = "CREATE TABLE IF NOT EXISTS "+NEWS_TABLE_NAME+" (_id PRIMARY KEY, title TEXT NULL, photopath TEXT NULL, filepath TEXT NULL, videolink TEXT NULL, post_date TEXT NULL, published_date TEXT NULL, original_number TEXT NULL, notification TEXT NULL, headline TEXT NULL, banner TEXT NULL, summary TEXT NULL, source TEXT NULL);";
        private static final String DROP_TABLE_NEWS = "DROP TABLE IF EXISTS "+NEWS_TABLE_NAME;

        //--table Doc
        private static final String DOC_ID = "_id";
        private static final String DOC_TITLE = "title";
        private static final String DOC_POST_DATE = "post_date";
        private static final String DOC_PUBLISHED_DATE = "published_date";
        private static final String DOC_ORIGINAL_NUMBER = "original_number";
        private static final String DOC_SUMMARY = "summary";
        private static final String DOC_SOURCE = "source";
        private static final String DOC_TYPE = "doc_type";
        private static final String DOC_PHOTOPATH = "photopath";
        private static final String DOC_FILEPATH = "filepath";
        private static final String TYPE_DOC = "type_doc";

        /**
         * Column order in the CREATE statement does not have to match the put order in
         * insertDataToTableDoc, because ContentValues inserts by column name.
         */
        private static final String CREATE_TABLE_DOC = "CREATE TABLE IF NOT EXISTS "+DOC_TABLE_NAME+" (_id PRIMARY KEY, title TEXT NULL, post_date TEXT NULL, published_date TEXT NULL, original_number TEXT NULL, summary TEXT NULL, source TEXT NULL, doc_type TEXT NULL, photopath TEXT NULL, type_doc TEXT NULL, filepath TEXT NULL);";
        private static final String DROP_TABLE_DOC = "DROP TABLE IF EXISTS "+DOC_TABLE_NAME;

        //----- Report
        private static final String REPORT_ID ="_id";
        private static final String REPORT_TITLE = "title";
        private static final String REPORT_NAME = "name";
        private static final String REPORT_PHONE = "phone";
        private static final String REPORT_DATETIME = "datetime";
        private static final String REPORT_DESCRIPTION = "description";
        private static final String REPORT_LOCATION = "location";
        private static final String REPORT_PATH = "path";
        private static final String REPORT_TYPE = "type";

        /**
         * Report rows are keyed the same way as news and document rows, by an _id the caller
         * supplies.
         */
        private static final String CREATE_TABLE_REPORT = "CREATE TABLE IF NOT EXISTS "+REPORT_TABLE_NAME+" (_id PRIMARY KEY, name TEXT NULL, phone TEXT NULL, datetime TEXT NULL, title TEXT NULL, description TEXT NULL, location TEXT NULL, path TEXT NULL, type TEXT NULL);";
        private static final String DROP_TABLE_REPORT = "DROP TABLE IF EXISTS "+REPORT_TABLE_NAME;

        private Context context;

        public MOIHelper(Context context) {
            // Passing null as the cursor factory makes SQLite use its default cursors.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        /**
         * Called by SQLiteOpenHelper only when the database file does not exist yet; IF NOT EXISTS
         * also lets onUpgrade run it again after its drops.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(CREATE_TABLE);
                db.execSQL(CREATE_TABLE_DOC);
                db.execSQL(CREATE_TABLE_NEWS);
                db.execSQL(CREATE_TABLE_REPORT);
            }catch (SQLException sq){
                sq.printStackTrace();
            }

        }

        /**
         * Does not migrate data: on any version change every table is dropped and built again
         * empty, whatever the old and new versions are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                // If one statement throws, the ones after it, including onCreate, are skipped, and
                // the exception is only printed.
                db.execSQL(DROP_TABLE);
                db.execSQL(DROP_TABLE_DOC);
                db.execSQL(DROP_TABLE_NEWS);
                db.execSQL(DROP_TABLE_REPORT);

                onCreate(db);
            }catch (SQLException sq){
                sq.printStackTrace();
            }

        }
    }

    /**
     * Removes a news item by its id: first the MOIStore rows of type "1" that point at it, then
     * the news row. The returned count covers only the MOIStore rows, so it is 0 when no index row
     * existed even if a news row was deleted.
     */
    public int deleteNews(String id){

        SQLiteDatabase db = moiHelper.getWritableDatabase();

        // Both conditions are bound as parameters, so the id is never placed in the SQL text
        // itself.
        String where = MoiDatabaseAdapter.MOIHelper.MOI_type+"=? AND "+ MoiDatabaseAdapter.MOIHelper.MOI_RelationshipId+"=?";
        // Type code "1" selects index rows that refer to news, as opposed to "2" for documents and
        // "3" for reports.
        String linkType = "1";
        int count = db.delete(MoiDatabaseAdapter.MOIHelper.TABLE_NAME,where,new String[]{linkType,id});

        // Its own row count is not returned; it is left out of the result.
        db.delete(MoiDatabaseAdapter.MOIHelper.NEWS_TABLE_NAME, MoiDatabaseAdapter.MOIHelper.NEWS_ID+"=?",new String[]{id});

        return count;

    }

    /**
     * Same two-step delete as deleteNews, using type code "2" and the document table; the result
     * again counts only the MOIStore rows.
     */
    public int deleteLawDoc(String id){

        SQLiteDatabase db = moiHelper.getWritableDatabase();

        String where = MoiDatabaseAdapter.MOIHelper.MOI_type+"=? AND "+ MoiDatabaseAdapter.MOIHelper.MOI_RelationshipId+"=?";
        String linkType = "2";
        int count = db.delete(MoiDatabaseAdapter.MOIHelper.TABLE_NAME,where,new String[]{linkType,id});

        db.delete(MoiDatabaseAdapter.MOIHelper.DOC_TABLE_NAME, MoiDatabaseAdapter.MOIHelper.DOC_ID+"=?",new String[]{id});

        return count;

    }

    /**
     * Same two-step delete as deleteNews, using type code "3" and the report table; the result
     * counts only the MOIStore rows.
     */
    public int deleteReport(String id){

        SQLiteDatabase db = moiHelper.getWritableDatabase();

        String where = MoiDatabaseAdapter.MOIHelper.MOI_type+"=? AND "+ MoiDatabaseAdapter.MOIHelper.MOI_RelationshipId+"=?";
        String linkType = "3";
        int count = db.delete(MoiDatabaseAdapter.MOIHelper.TABLE_NAME,where,new String[]{linkType,id});

        db.delete(MoiDatabaseAdapter.MOIHelper.REPORT_TABLE_NAME, MoiDatabaseAdapter.MOIHelper.REPORT_ID+"=?",new String[]{id});

        return count;

    }

    /**
     * Removes the one MOIStore row with this _id, as insertDataStore returned it.
     */
    public int deleteStore(long id){
        // The long key is turned into text for the bound argument; the result is 1 if the row
        // existed and 0 otherwise.
        SQLiteDatabase db = moiHelper.getWritableDatabase();
        return db.delete(MoiDatabaseAdapter.MOIHelper.TABLE_NAME, MoiDatabaseAdapter.MOIHelper.MOI_ID+"=?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns true if at least one news row has this id, which lets a caller check before
     * insertDataToTableNews and so avoid the -1 from a repeated key.
     */
    public boolean CheckIsDataAlreadyInDBNews(String id) {
        SQLiteDatabase db = moiHelper.getWritableDatabase();
        String Query = "_id = ?";
        // A null column list returns every column, although only the row count is read here.
        Cursor cursor = db.query(MoiDatabaseAdapter.MOIHelper.NEWS_TABLE_NAME,null ,Query , new String[]{String.valueOf(id)}, null, null, null);
        // The cursor is closed on both return paths, but the database stays open.
        if (cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();

        return true;
    }

    /**
     * Same check as CheckIsDataAlreadyInDBNews, on the document table.
     */
    public boolean CheckIsDataAlreadyInDBLawDoc(String id) {
        SQLiteDatabase db = moiHelper.getWritableDatabase();
        String Query = "_id = ?";
        Cursor cursor = db.query(MoiDatabaseAdapter.MOIHelper.DOC_TABLE_NAME,null ,Query , new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();

        return true;
    }

    /**
     * Same check as CheckIsDataAlreadyInDBNews, on the report table.
     */
    public boolean CheckIsDataAlreadyInDBReport(String id) {
        SQLiteDatabase db = moiHelper.getWritableDatabase();
        String Query = "_id = ?";
        Cursor cursor = db.query(MoiDatabaseAdapter.MOIHelper.REPORT_TABLE_NAME,null ,Query , new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();

        return true;
    }

    /**
     * Returns a readable text dump of the news row with this id, one "name = value" line per
     * column, or an empty string when no row matches. A null column value prints as "null".
     */
    public String getData(String id){
        SQLiteDatabase db = moiHelper.getWritableDatabase();
        String [] colums = {MOIHelper.NEWS_ID, MOIHelper.NEWS_PHOTOPATH, MOIHelper.NEWS_FILEPATH, MOIHelper.NEWS_VIDEOLINK,
                        MOIHelper.NEWS_TITLE, MOIHelper.NEWS_POST_DATE, MOIHelper.NEWS_PUBLISHED_DATE, MOIHelper.NEWS_ORIGINAL_NUMBER,
                        MOIHelper.NEWS_NOTIFICATION, MOIHelper.NEWS_HEADLINE, MOIHelper.NEWS_BANNER, MOIHelper.NEWS_SUMMARY, MOIHelper.NEWS_SOURCE};
        String Query = "_id = ?";
        Cursor cursor = db.query(MoiDatabaseAdapter.MOIHelper.NEWS_TABLE_NAME,colums ,Query , new String[]{String.valueOf(id)}, null, null, null);
        // Every matching row is appended, so the result would list each one in turn; with _id as
        // primary key there is at most one row.
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()){
            int idx = cursor.getColumnIndex(MOIHelper.NEWS_ID);
            String news_id = cursor.getString(idx);

            idx = cursor.getColumnIndex(MOIHelper.NEWS_PHOTOPATH);
            String news_photopath = cursor.getString(idx);

            idx = cursor.getColumnIndex(MOIHelper.NEWS_FILEPATH);
            String news_fileapath = cursor.getString(idx);

            idx = cursor.getColumnIndex(MOIHelper.NEWS_VIDEOLINK);
            String news_videolink = cursor.getString(idx);

            idx = cursor.getColumnIndex(MOIHelper.NEWS_TITLE);
            String news_title = cursor.getString(idx);

            idx = cursor.getColumnIndex(MOIHelper.NEWS_POST_DATE);
            String news_postdate = cursor.getString(idx);

            idx = cursor.getColumnIndex(MOIHelper.NEWS_PUBLISHED_DATE);
            String news_pubishedDate = cursor.getString(idx);

            idx = cursor.getColumnIndex(MOIHelper.NEWS_ORIGINAL_NUMBER);
            String news_originalnumber = cursor.getString(idx);

            idx = cursor.getColumnIndex(MOIHelper.NEWS_NOTIFICATION);
            String news_nottification = cursor.getString(idx);

            idx = cursor.getColumnIndex(MOIHelper.NEWS_HEADLINE);
            String news_headline = cursor.getString(idx);

            idx = cursor.getColumnIndex(MOIHelper.NEWS_BANNER);
            String news_banner = cursor.getString(idx);

            idx = cursor.getColumnIndex(MOIHelper.NEWS_SUMMARY);
            String news_summary = cursor.getString(idx);

            idx = cursor.getColumnIndex(MOIHelper.NEWS_SOURCE);
            String news_source = cursor.getString(idx);

            // The labels "pubishedDate" and "nottification" are written exactly as spelled here,
            // so any code that parses this text must match those spellings.
            buffer.append("id = "+news_id+"\n"+ "photopath = "+news_photopath+"\nfilepath = "+news_fileapath+"\nvideolink = "+news_videolink+"\ntitle"+
                          " = "+news_title+"\npost_date = "+news_postdate+"\npubishedDate = "+news_pubishedDate+"\noriginal_number = "+news_originalnumber+"\n"+"nottification = "+news_nottification+"\nheadline"+
                          " = "+news_headline+"\nbanner = "+news_banner+"\nsummary = " +news_summary+"\nsource = "+news_source+"\n");
        }
        cursor.close();
        // Closes the shared database after reading; the next call reopens it.
        db.close();

        return buffer.toString();
    }

    /**
     * Lists every MOIStore index row as an ItemStore, giving callers the type and relate_id needed
     * for SelectedNewsWhere, SelectedDocWhere or SelectedReportWhere. It returns an empty list
     * when the table is empty.
     */
    public ArrayList<ItemStore> getDataStore(){
        ArrayList<ItemStore> itemStores = new ArrayList<>();
        SQLiteDatabase db = moiHelper.getWritableDatabase();
        String [] colums = {MOIHelper.MOI_ID, MOIHelper.MOI_title, MOIHelper.MOI_type, MOIHelper.MOI_time, MOIHelper.MOI_RelationshipId};
        // No selection and no ORDER BY, so every row is returned in the order SQLite chooses.
        Cursor cursor = db.query(MoiDatabaseAdapter.MOIHelper.TABLE_NAME,colums ,null , null, null, null, null);
        while (cursor.moveToNext()){
            int idx = cursor.getColumnIndex(MOIHelper.MOI_title);
            String title = cursor.getString(idx);
            idx = cursor.getColumnIndex(MOIHelper.MOI_type);
            String type = cursor.getString(idx);
            idx = cursor.getColumnIndex(MOIHelper.MOI_RelationshipId);
            String realtionshipId = cursor.getString(idx);
            idx = cursor.getColumnIndex(MOIHelper.MOI_time);
            String time = cursor.getString(idx);

            // The autoincrement _id is queried but not copied into the ItemStore, so deleteStore
            // cannot be called with an item from this list.
            ItemStore itemStore = new ItemStore();
            itemStore.title = title;
            itemStore.type = type;
            itemStore.relationShipId = realtionshipId;
            itemStore.time = time;
            itemStores.add(itemStore);

        }
        cursor.close();
        db.close();

        return itemStores;
    }

    /**
     * Loads the news row with this id into a new ItemNews. When no row matches, the object comes
     * back with no setter called, keeping whatever defaults ItemNews has, so callers cannot tell a
     * missing row from an empty one; CheckIsDataAlreadyInDBNews answers that.
     */
    public ItemNews SelectedNewsWhere(String id){
        ItemNews itemNews = new ItemNews();
        SQLiteDatabase db = moiHelper.getWritableDatabase();
        String [] colums = {MOIHelper.NEWS_ID, MOIHelper.NEWS_PHOTOPATH, MOIHelper.NEWS_FILEPATH, MOIHelper.NEWS_VIDEOLINK,
                MOIHelper.NEWS_TITLE, MOIHelper.NEWS_POST_DATE, MOIHelper.NEWS_PUBLISHED_DATE, MOIHelper.NEWS_ORIGINAL_NUMBER,
                MOIHelper.NEWS_NOTIFICATION, MOIHelper.NEWS_HEADLINE, MOIHelper.NEWS_BANNER, MOIHelper.NEWS_SUMMARY, MOIHelper.NEWS_SOURCE};
        String Query = "_id = ?";
        Cursor cursor = db.query(MoiDatabaseAdapter.MOIHelper.NEWS_TABLE_NAME,colums ,Query , new String[]{String.valueOf(id)}, null, null, null);
        // If several rows matched, each would overwrite the setters in turn and the last one would
        // win.
        while (cursor.moveToNext()){
            itemNews.setId(cursor.getString(cursor.getColumnIndex(MOIHelper.NEWS_ID)));
            itemNews.setPhotopath(cursor.getString(cursor.getColumnIndex(MOIHelper.NEWS_PHOTOPATH)));
            itemNews.setFilepath(cursor.getString(cursor.getColumnIndex(MOIHelper.NEWS_FILEPATH)));
            itemNews.setVideolink(cursor.getString(cursor.getColumnIndex(MOIHelper.NEWS_VIDEOLINK)));
            itemNews.setTitle(cursor.getString(cursor.getColumnIndex(MOIHelper.NEWS_TITLE)));
            itemNews.setPost_date(cursor.getString(cursor.getColumnIndex(MOIHelper.NEWS_POST_DATE)));
            itemNews.setPublished_date(cursor.getString(cursor.getColumnIndex(MOIHelper.NEWS_PUBLISHED_DATE)));
            itemNews.setOriginal_number(cursor.getString(cursor.getColumnIndex(MOIHelper.NEWS_ORIGINAL_NUMBER)));
            itemNews.setNotification(cursor.getString(cursor.getColumnIndex(MOIHelper.NEWS_NOTIFICATION)));
            itemNews.setHeadline(cursor.getString(cursor.getColumnIndex(MOIHelper.NEWS_HEADLINE)));
            itemNews.setBanner(cursor.getString(cursor.getColumnIndex(MOIHelper.NEWS_BANNER)));
            itemNews.setSummery(cursor.getString(cursor.getColumnIndex(MOIHelper.NEWS_SUMMARY)));
            itemNews.setSource(cursor.getString(cursor.getColumnIndex(MOIHelper.NEWS_SOURCE)));
        }
        cursor.close();
        db.close();
        // The object is returned after the database is closed; it holds plain strings and no
        // cursor.
        return itemNews;
    }

    /**
     * Loads one document row into a new ItemDoc, the same way SelectedNewsWhere loads a news item;
     * when nothing matches, the object is returned without any setter called.
     */
    public ItemDoc SelectedDocWhere(String doc_id){
        ItemDoc itemDoc = new ItemDoc();
        SQLiteDatabase db = moiHelper.getWritableDatabase();
        String [] colums = {MOIHelper.DOC_ID, MOIHelper.DOC_TITLE, MOIHelper.DOC_POST_DATE, MOIHelper.DOC_PUBLISHED_DATE,
                MOIHelper.DOC_ORIGINAL_NUMBER, MOIHelper.DOC_SUMMARY, MOIHelper.DOC_SOURCE, MOIHelper.DOC_TYPE,
                MOIHelper.DOC_PHOTOPATH, MOIHelper.DOC_FILEPATH, MOIHelper.TYPE_DOC};
        String Query = "_id = ?";
        Cursor cursor = db.query(MoiDatabaseAdapter.MOIHelper.DOC_TABLE_NAME,colums, Query, new String[]{String.valueOf(doc_id)}, null, null, null);

        while (cursor.moveToNext()){
            itemDoc.setDoc_id(cursor.getString(cursor.getColumnIndex(MOIHelper.DOC_ID)));
            itemDoc.setTitle(cursor.getString(cursor.getColumnIndex(MOIHelper.DOC_TITLE)));
            itemDoc.setPost_date(cursor.getString(cursor.getColumnIndex(MOIHelper.DOC_POST_DATE)));
            itemDoc.setPublished_date(cursor.getString(cursor.getColumnIndex(MOIHelper.DOC_PUBLISHED_DATE)));
            itemDoc.setOriginal_number(cursor.getString(cursor.getColumnIndex(MOIHelper.DOC_ORIGINAL_NUMBER)));
            itemDoc.setSummary(cursor.getString(cursor.getColumnIndex(MOIHelper.DOC_SUMMARY)));
            itemDoc.setSource(cursor.getString(cursor.getColumnIndex(MOIHelper.DOC_SOURCE)));
            itemDoc.setDoc_type(cursor.getString(cursor.getColumnIndex(MOIHelper.DOC_TYPE)));
            itemDoc.setPhoto_path(cursor.getString(cursor.getColumnIndex(MOIHelper.DOC_PHOTOPATH)));
            itemDoc.setFilepath(cursor.getString(cursor.getColumnIndex(MOIHelper.DOC_FILEPATH)));
            itemDoc.setType_doc(cursor.getString(cursor.getColumnIndex(MOIHelper.TYPE_DOC)));
        }
        cursor.close();
        db.close();
        return itemDoc;
    }

    /**
     * Loads one report row into a new ItemMyReport in the same way; the datetime column goes to
     * setTime and the path column to setImagePath.
     */
    public ItemMyReport SelectedReportWhere(String id){
        ItemMyReport itemMyReport = new ItemMyReport();
        SQLiteDatabase db = moiHelper.getWritableDatabase();
        String [] colums = {MOIHelper.REPORT_ID, MOIHelper.REPORT_NAME, MOIHelper.REPORT_PHONE, MOIHelper.REPORT_DATETIME,
                MOIHelper.REPORT_TITLE, MOIHelper.REPORT_DESCRIPTION, MOIHelper.REPORT_LOCATION, MOIHelper.REPORT_PATH, MOIHelper.REPORT_TYPE};
        String Query = "_id = ?";
        Cursor cursor = db.query(MoiDatabaseAdapter.MOIHelper.REPORT_TABLE_NAME, colums, Query, new String[]{String.valueOf(id)}, null, null, null);

        while (cursor.moveToNext()){
            itemMyReport.setId(cursor.getString(cursor.getColumnIndex(MOIHelper.REPORT_ID)));
            itemMyReport.setName(cursor.getString(cursor.getColumnIndex(MOIHelper.REPORT_NAME)));
            itemMyReport.setPhone(cursor.getString(cursor.getColumnIndex(MOIHelper.REPORT_PHONE)));
            itemMyReport.setTime(cursor.getString(cursor.getColumnIndex(MOIHelper.REPORT_DATETIME)));
            itemMyReport.setTitle(cursor.getString(cursor.getColumnIndex(MOIHelper.REPORT_TITLE)));
            itemMyReport.setDesc(cursor.getString(cursor.getColumnIndex(MOIHelper.REPORT_DESCRIPTION)));
            itemMyReport.setLocation(cursor.getString(cursor.getColumnIndex(MOIHelper.REPORT_LOCATION)));
            itemMyReport.setImagePath(cursor.getString(cursor.getColumnIndex(MOIHelper.REPORT_PATH)));
            itemMyReport.setType(cursor.getString(cursor.getColumnIndex(MOIHelper.REPORT_TYPE)));
        }
        cursor.close();
        db.close();
        return itemMyReport;
    }

    /**
     * Finds MOIStore rows whose title is exactly the given text and returns one line per row as
     * "_id title type relate_id", or an empty string when none match.
     */
    public String SelectedWhere(String title){
        SQLiteDatabase db = moiHelper.getWritableDatabase();
        String [] colums = {MOIHelper.MOI_ID, MOIHelper.MOI_type, MOIHelper.MOI_RelationshipId};
        String Query = "title = ?";
        Cursor cursor = db.query(MoiDatabaseAdapter.MOIHelper.TABLE_NAME,colums , Query , new String[]{String.valueOf(title)}, null, null, null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()){
            // Reads _id as an int, which holds as long as the autoincrement keys stay within int
            // range.
            int cid = cursor.getInt(cursor.getColumnIndex(MOIHelper.MOI_ID));
            int idx = cursor.getColumnIndex(MOIHelper.MOI_type);
            String type = cursor.getString(idx);
            String relationshipId = cursor.getString(cursor.getColumnIndex(MOIHelper.MOI_RelationshipId));

            // The title printed is the argument, which equals the stored value because the match
            // is exact equality.
            buffer.append(cid+" "+title+" "+type+" "+relationshipId+"\n");
        }
        cursor.close();
        db.close();
        return buffer.toString();
    }

}
