/*
 * Caches categories, parent categories and items in a local SQLite database and maps rows to and
 * from the Categories and Items models. Writes go through saveCategories and saveItems using
 * replace. Reads walk a cursor row by row into new model objects, and every list reader returns
 * null rather than an empty list when its query finds no rows. The category readers open a
 * readable connection into the shared db field. getItems, getAllItems and getNews query through
 * that field without opening it, so a category reader must run on the same instance first. A
 * version bump or a call to cleanData drops and recreates all three tables, discarding every
 * cached row.
 */
package gr.brivetia.thessaloniki.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import gr.brivetia.thessaloniki.Models.Categories;
import gr.brivetia.thessaloniki.Models.Items;

import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate when the database file has no schema
 * yet and onUpgrade when the stored version is lower than the one this helper was built with.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

		// Logcat tag
		private static final String LOG = "DatabaseHelper";

		// Database Version
		private static int DATABASE_VERSION = 11;

		/**
		 * Reports the current static value, which can differ from the version an existing helper
		 * was built with if setDatabaseVersion ran after that helper was constructed.
		 */
		public static int getDatabaseVersion() {
			return DATABASE_VERSION;
		}

		/**
		 * Affects only helpers constructed after this call, because the constructor reads the
		 * value once. A number higher than the stored one makes the framework run onUpgrade, which
		 * wipes all cached rows. A lower one goes to SQLiteOpenHelper's default onDowngrade, which
		 * throws.
		 */
		public static void setDatabaseVersion(int databaseVersion) {
			DATABASE_VERSION = databaseVersion;
		}

		// Database Name
		private static final String DATABASE_NAME = "PocketWarpDB";

		// Table Names
		private static final String TABLE_ITEMS = "Items";
		private static final String TABLE_CATEGORIES = "Categories";
		/**
		 * ParentCategories has the same columns as Categories except that parent is INTEGER there,
		 * so rows from both tables map onto the same Categories model.
		 */
		private static final String TABLE_PARENTCATEGORIES = "ParentCategories";

		// Common column names
		private static final String KEY_ID = "id";
		/**
		 * Both category tables use these names, which lets saveCategories write either table from
		 * one set of values.
		 */
		private static final String KEY_NAME = "name";
		private static final String KEY_TYPE = "type";
		private static final String KEY_LINK = "link";
		private static final String KEY_IMAGE = "image";
		private static final String KEY_EXTERNAL_ID = "external_id";
		private static final String KEY_FEATURES = "features";
		private static final String KEY_LEFT_SIBLING = "left_sibling";
		private static final String KEY_RIGHT_SIBLING = "right_sibling";
		private static final String KEY_LANGUAGE = "language";
		private static final String KEY_PARENT = "parent";
		private static final String KEY_ORDERING = "ordering";
		
		
		// Items Table - column names
		private static final String KEY_INTRO_TEXT = "intro_text";
		/**
		 * Every Items column is TEXT and none is a key. Ordering is stored as text but read back
		 * with getInt.
		 */
		private static final String KEY_FULL_TEXT = "full_text";
		private static final String KEY_MODIFIED = "modified";
		private static final String KEY_AUTHOR = "author";
		private static final String KEY_EXTRA_CATEGORIES = "extra_categories";
		private static final String KEY_PURE_TEXT = "pure_text";
		private static final String KEY_CAT_ID = "cat_id";
		private static final String KEY_EXTRA_FIELDS = "extra_fields";
		private static final String KEY_CREATED = "created";
		private static final String KEY_MEDIA = "media";
		private static final String KEY_STATUS = "status";

	    // Table Create Statements
		// Items table create statement
		private static final String CREATE_TABLE_ITEMS = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_ITEMS + "("
				+ KEY_ID + " TEXT,"
				+ KEY_NAME + " TEXT,"
				+ KEY_INTRO_TEXT + " TEXT,"
				+ KEY_LINK + " TEXT,"
				+ KEY_FULL_TEXT + " TEXT,"
				+ KEY_AUTHOR + " TEXT,"
				+ KEY_CREATED + " TEXT,"
				+ KEY_MODIFIED + " TEXT,"
				+ KEY_MEDIA + " TEXT,"
				+ KEY_EXTERNAL_ID + " TEXT,"
			    + KEY_EXTRA_FIELDS + " TEXT,"
				+ KEY_EXTRA_CATEGORIES + " TEXT,"
				+ KEY_STATUS + " TEXT,"
				+ KEY_PURE_TEXT + " TEXT,"
				+ KEY_CAT_ID + " TEXT,"
				+ KEY_ORDERING + " TEXT)";
		
		// Categories table create statement
		private static final String CREATE_TABLE_CATEGORIES = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_CATEGORIES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
				+ KEY_NAME + " TEXT," 
				+ KEY_TYPE + " TEXT,"
				+ KEY_LINK + " TEXT,"
				+ KEY_IMAGE + " TEXT,"
				+ KEY_EXTERNAL_ID + " TEXT," 
				+ KEY_STATUS + " TEXT NULL,"
				+ KEY_FEATURES + " TEXT,"
				+ KEY_LEFT_SIBLING + " TEXT,"
				+ KEY_RIGHT_SIBLING + " TEXT,"
				+ KEY_LANGUAGE + " TEXT,"
				+ KEY_PARENT + " TEXT,"
				+ KEY_ORDERING + " TEXT)";
	
		// Parent Categories table create statement
		private static final String CREATE_TABLE_PARENTCATEGORIES = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_PARENTCATEGORIES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
				+ KEY_NAME + " TEXT,"
				+ KEY_TYPE + " TEXT,"
				+ KEY_LINK + " TEXT,"
				+ KEY_IMAGE + " TEXT,"
				+ KEY_EXTERNAL_ID + " TEXT NULL,"
				+ KEY_FEATURES + " TEXT,"
				+ KEY_STATUS + " TEXT,"
				+ KEY_LEFT_SIBLING + " TEXT,"
				+ KEY_RIGHT_SIBLING + " TEXT,"
				+ KEY_LANGUAGE + " TEXT,"
				+ KEY_PARENT + " INTEGER,"
				+ KEY_ORDERING + " TEXT)";

		/**
		 * Nothing is opened here. The file is created or upgraded on the first getWritableDatabase
		 * or getReadableDatabase call, using DATABASE_VERSION as it stood when this constructor
		 * ran.
		 */
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// creating required tables
			Log.i("create", "creating tables...");
			// None of the three tables references another, so the order of these statements
			// carries no constraint.
			db.execSQL(CREATE_TABLE_CATEGORIES);
			db.execSQL(CREATE_TABLE_PARENTCATEGORIES);
			db.execSQL(CREATE_TABLE_ITEMS);
		}
		/**
		 * This connection is shared by the readers. Only the three category readers assign it, and
		 * the item readers query through it without opening one, so it stays null until a category
		 * reader has run. onUpgrade's parameter of the same name hides it.
		 */
		SQLiteDatabase db;
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// on upgrade drop older tables
			Log.i("dropring", "droping tables...");
			// Drops instead of migrating, so after any upgrade all three tables start empty.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARENTCATEGORIES);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
			// create table
			onCreate(db);
		}
		
		
		/**
		 * Writes one category into whichever table the caller names, which only works for the two
		 * category tables since only they have these columns. id is the INTEGER PRIMARY KEY in
		 * both, so replace removes any row with the same id before inserting. Saving id 5 twice
		 * leaves one row that holds the second values.
		 */
		public void saveCategories(Categories cat, String table)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			
			  // Status is never put, so it stays NULL in the stored row even though both category
			  // tables have a status column.
			  ContentValues values = new ContentValues();
			  values.put(KEY_ID, cat.getId());
			  values.put(KEY_NAME, cat.getName());
			  values.put(KEY_TYPE, cat.getType());
			  values.put(KEY_LINK, cat.getLink());
			  values.put(KEY_IMAGE, cat.getImage());
			  values.put(KEY_EXTERNAL_ID, cat.getExternal_id());
			  values.put(KEY_FEATURES, cat.getFeatures());
			  values.put(KEY_LEFT_SIBLING, cat.getLeft_sibling());
			  values.put(KEY_RIGHT_SIBLING, cat.getRight_sibling());
			  values.put(KEY_LANGUAGE, cat.getLanguage());
			  values.put(KEY_PARENT, cat.getParent());
			  values.put(KEY_ORDERING, cat.getOrdering());
			  
			   // Inserting Row
			  db.replace(table, null, values);
		}
		
		
		/**
		 * Items has no primary key or unique column, so replace never finds a conflict and acts as
		 * a plain insert. Saving the same item twice stores two rows, and getItems and getAllItems
		 * then return both.
		 */
		public void saveItems(Items items)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			
			  ContentValues values = new ContentValues();
			  values.put(KEY_ID, items.getId());
			  Log.e("name", items.getName());
			  values.put(KEY_NAME, items.getName());
			  values.put(KEY_INTRO_TEXT, items.getIntro_text());
			  values.put(KEY_LINK, items.getLink());
			  values.put(KEY_FULL_TEXT, items.getFull_text());
			  values.put(KEY_EXTERNAL_ID, items.getExternal_id());
			 
			  values.put(KEY_AUTHOR, items.getAuthor());
			  values.put(KEY_CREATED, items.getCreated());
			  values.put(KEY_MODIFIED, items.getModified());
			  values.put(KEY_MEDIA, items.getMedia());
			  values.put(KEY_EXTRA_FIELDS, items.getExtra_fields());
			  values.put(KEY_EXTRA_CATEGORIES, items.getExtra_categories());
			  values.put(KEY_STATUS, items.getStatus());
			  values.put(KEY_PURE_TEXT, items.getPure_text());
			  values.put(KEY_CAT_ID, items.getCat_id());
			  values.put(KEY_ORDERING, items.getOrdering());
			   // Inserting Row
			  try{
			   // An exception thrown from replace is caught and dropped here, so saveItems returns
			   // normally whether or not the row was stored.
			   db.replace(TABLE_ITEMS, null, values);
			  }
			   catch(Exception e)
			  {
				   
			  }
			
		}
		
		/**
		 * Works on the connection the caller passes rather than opening its own. It empties all
		 * three tables, drops them and rebuilds them through onCreate, so afterwards the schema
		 * matches the create statements and no rows remain.
		 */
		public void cleanData(SQLiteDatabase db)
		{

			// drop older tables
			Log.i("dropring", "droping tables...");
			db.delete(TABLE_CATEGORIES, null, null);
			db.delete(TABLE_PARENTCATEGORIES, null, null);
			db.delete(TABLE_ITEMS, null, null);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARENTCATEGORIES);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
			// create table
			onCreate(db);
		}
		/**
		 * Removes only items whose primary cat_id equals catid. Items tied to catid solely through
		 * extra_categories stay in the table, even though getItems would return them for that
		 * category.
		 */
		public void cleanNews(String catid)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			Log.i("deleting", "cleaning news...");
			// String.valueOf turns a null catid into the text "null", so the delete then targets
			// rows whose cat_id is that literal text.
			db.delete(TABLE_ITEMS,  KEY_CAT_ID + "=?", new String[]{String.valueOf(catid)});
		}
		
		/**
		 * Reads every parent category and, as a side effect, sets the shared db field to a
		 * readable connection that getItems, getAllItems and getNews then reuse. Returns null, not
		 * an empty list, when the table has no rows.
		 */
		public ArrayList<Categories> GetParentCategories()
		{
			ArrayList<Categories> parent_categories = new ArrayList<Categories>();
			String selectQuery = "SELECT  * FROM " + TABLE_PARENTCATEGORIES;
			Log.e(LOG, selectQuery);
			db = this.getReadableDatabase();
			Cursor res = db.rawQuery(selectQuery, null);
			if(res.getCount() > 0)
			{
			 // Once getCount is positive, moveToFirst succeeds, so the do-while visits each row
			 // exactly once.
			 if (res.moveToFirst()) 
			 {
					
			        do {
			        	
			        	 Categories  ct = new Categories();
			        	 
			        	 ct.setId(res.getString(res.getColumnIndex(KEY_ID)));
			        	 ct.setName(res.getString(res.getColumnIndex(KEY_NAME)));
			        	 ct.setType(res.getString(res.getColumnIndex(KEY_TYPE)));
			        	 ct.setLink(res.getString(res.getColumnIndex(KEY_LINK)));
			        	 ct.setImage(res.getString(res.getColumnIndex(KEY_IMAGE)));
			        	 ct.setExternal_id(res.getString(res.getColumnIndex(KEY_EXTERNAL_ID)));
			        	 ct.setFeatures(res.getString(res.getColumnIndex(KEY_FEATURES)));
			        	 ct.setLeft_sibling(res.getString(res.getColumnIndex(KEY_LEFT_SIBLING)));
			        	 ct.setRight_sibling(res.getString(res.getColumnIndex(KEY_RIGHT_SIBLING)));
			        	 ct.setLanguage(res.getString(res.getColumnIndex(KEY_LANGUAGE)));
			        	 ct.setParent(res.getString(res.getColumnIndex(KEY_PARENT)));
			        	 // Ordering is stored as TEXT but read with getInt, so a stored "7" comes
			        	 // back as 7.
			        	 ct.setOrdering(res.getInt(res.getColumnIndex(KEY_ORDERING)));
			        	 parent_categories.add(ct);
			             }
			            
			             while (res.moveToNext());
			        }
			       
				}
			
			else
			{
				parent_categories = null;
			}
			res.close();
			return parent_categories;
		}
		
		/**
		 * Returns the categories whose parent column equals catid. The comparison is on text, so
		 * "5" matches "5" but not "05". Returns null when no category has that parent. Also sets
		 * the shared db field.
		 */
		public ArrayList<Categories> getCategory(String catid)
		{
			ArrayList<Categories> categories = new ArrayList<Categories>();
			String selectQuery = "SELECT  * FROM " + TABLE_CATEGORIES + " WHERE " + KEY_PARENT + "=?";
			Log.e(LOG, selectQuery);
			db = this.getReadableDatabase();
			Cursor res = db.rawQuery(selectQuery, new String[]{String.valueOf(catid)});
			if(res.getCount() > 0)
			{
			 if (res.moveToFirst()) 
			 {
					
			        do {
			        	
			        	 Categories  ct = new Categories();
			        	 
			        	 ct.setId(res.getString(res.getColumnIndex(KEY_ID)));
			        	 ct.setName(res.getString(res.getColumnIndex(KEY_NAME)));
			        	 ct.setType(res.getString(res.getColumnIndex(KEY_TYPE)));
			        	 ct.setLink(res.getString(res.getColumnIndex(KEY_LINK)));
			        	 ct.setImage(res.getString(res.getColumnIndex(KEY_IMAGE)));
			        	 ct.setExternal_id(res.getString(res.getColumnIndex(KEY_EXTERNAL_ID)));
			        	 ct.setFeatures(res.getString(res.getColumnIndex(KEY_FEATURES)));
			        	 ct.setLeft_sibling(res.getString(res.getColumnIndex(KEY_LEFT_SIBLING)));
			        	 ct.setRight_sibling(res.getString(res.getColumnIndex(KEY_RIGHT_SIBLING)));
			        	 ct.setLanguage(res.getString(res.getColumnIndex(KEY_LANGUAGE)));
			        	 ct.setParent(res.getString(res.getColumnIndex(KEY_PARENT)));
			        	 ct.setOrdering(res.getInt(res.getColumnIndex(KEY_ORDERING)));
			        	 categories.add(ct);
			             }
			            
			             while (res.moveToNext());
			        }
			       
				}
			
			else
			{
				categories = null;
			}
			res.close();
			return categories;
		}
		
		
		/**
		 * Lists every row of Categories regardless of parent, in whatever order SQLite returns
		 * them, since the query has no ORDER BY. The ordering value is loaded into each model but
		 * not applied here.
		 */
		public ArrayList<Categories> getAllCategory()
		{
			ArrayList<Categories> categories = new ArrayList<Categories>();
			String selectQuery = "SELECT  * FROM " + TABLE_CATEGORIES ;
			Log.e(LOG, selectQuery);
			db = this.getReadableDatabase();
			Cursor res = db.rawQuery(selectQuery, null);
			if(res.getCount() > 0)
			{
			 if (res.moveToFirst()) 
			 {
					
			        do {
			        	
			        	 Categories  ct = new Categories();
			        	 
			        	 ct.setId(res.getString(res.getColumnIndex(KEY_ID)));
			        	 ct.setName(res.getString(res.getColumnIndex(KEY_NAME)));
			        	 ct.setType(res.getString(res.getColumnIndex(KEY_TYPE)));
			        	 ct.setLink(res.getString(res.getColumnIndex(KEY_LINK)));
			        	 ct.setImage(res.getString(res.getColumnIndex(KEY_IMAGE)));
			        	 ct.setExternal_id(res.getString(res.getColumnIndex(KEY_EXTERNAL_ID)));
			        	 ct.setFeatures(res.getString(res.getColumnIndex(KEY_FEATURES)));
			        	 ct.setLeft_sibling(res.getString(res.getColumnIndex(KEY_LEFT_SIBLING)));
			        	 ct.setRight_sibling(res.getString(res.getColumnIndex(KEY_RIGHT_SIBLING)));
			        	 ct.setLanguage(res.getString(res.getColumnIndex(KEY_LANGUAGE)));
			        	 ct.setParent(res.getString(res.getColumnIndex(KEY_PARENT)));
			        	 ct.setOrdering(res.getInt(res.getColumnIndex(KEY_ORDERING)));
			        	 categories.add(ct);
			             }
			            
			             while (res.moveToNext());
			        }
			       
				}
			
			else
			{
				categories = null;
			}
			res.close();
			return categories;
		}
		
		
		/**
		 * Requires db to already hold a connection from one of the category readers. The SQL is a
		 * coarse filter and the loop below is the precise one. For example, with catid "3", a row
		 * with cat_id "7" and extra_categories ["13","30"] passes LIKE, but its tokens 13 and 30
		 * are not 3 and its cat_id is 7, so the loop skips it.
		 */
		public ArrayList<Items> getItems(String catid)
		{
			ArrayList<Items> items = new ArrayList<Items>();
			
			
			String selectQuery = "SELECT  * FROM " + TABLE_ITEMS + " WHERE " + KEY_CAT_ID + "=? OR " + KEY_EXTRA_CATEGORIES + " LIKE ?";
			Log.e(LOG, selectQuery);
			// LIKE treats % and _ inside catid as wildcards and compares ASCII letters without
			// regard to case. This can only widen the set of rows handed to the loop, never narrow
			// it.
			Cursor res = db.rawQuery(selectQuery, new String[]{String.valueOf(catid), "%" + catid + "%"});
			
			if(res.getCount() > 0)
			{
			 if (res.moveToFirst()) 
			 {
					
			        do {
			        	
			        	 Items  ct = new Items();
			        	 ct.setId(res.getString(res.getColumnIndex(KEY_ID)));
			        	 ct.setName(res.getString(res.getColumnIndex(KEY_NAME)));
			        	 ct.setIntro_text(res.getString(res.getColumnIndex(KEY_INTRO_TEXT)));
			        	 ct.setLink(res.getString(res.getColumnIndex(KEY_LINK)));
			        	 ct.setFull_text(res.getString(res.getColumnIndex(KEY_FULL_TEXT)));
			        	 ct.setExternal_id(res.getString(res.getColumnIndex(KEY_EXTERNAL_ID)));
			        	 ct.setAuthor(res.getString(res.getColumnIndex(KEY_AUTHOR)));
			        	 ct.setCreated(res.getString(res.getColumnIndex(KEY_CREATED)));
			        	 ct.setModified(res.getString(res.getColumnIndex(KEY_MODIFIED)));
			        	 ct.setMedia(res.getString(res.getColumnIndex(KEY_MEDIA)));
			        	 ct.setExtra_fields(res.getString(res.getColumnIndex(KEY_EXTRA_FIELDS)));
			        	 ct.setExtra_categories(res.getString(res.getColumnIndex(KEY_EXTRA_CATEGORIES)));
			        	 ct.setOrdering(res.getInt(res.getColumnIndex(KEY_ORDERING)));
			        	 ct.setStatus(res.getString(res.getColumnIndex(KEY_STATUS)));
			        	 ct.setPure_text(res.getString(res.getColumnIndex(KEY_PURE_TEXT)));
			        	 ct.setCat_id(res.getString(res.getColumnIndex(KEY_CAT_ID)));
			        	 
						
			        	 // Example: extra_categories ["12","3"] splits on commas into ["12" and
			        	 // "3"]. The two strips below turn those into 12 and 3. Spaces are kept,
			        	 // so a list written with ", " yields tokens like " 3" that never equal 3.
			        	 // A null extra_categories reads as no extra category.
			        	 String[] catids = (ct.getExtra_categories() == null ? "" : ct.getExtra_categories()).split(",");
			        	 // Because a null extra_categories falls back to an empty string, the
			        	 // split yields one empty token. The loop therefore still runs once, and
			        	 // the cat_id test can add an item that has no extra categories.
			        	 for (int i = 0; i < catids.length; i++) 
			        	 {
			        	 catids[i] = catids[i].replaceAll( "[\\[\\]\\(\\)]", "");
			        	 catids[i] = catids[i].replace("\"", "");
			        	 Log.e("name in", ct.getName());
			        	 Log.e("extraCateogies[i]", catids[i]);
			        	 Log.e("catid[i]", catid);
			        	 // A "0" token also accepts the item, but only among rows the query
			        	 // already returned. The cat_id test does not depend on the token, so when
			        	 // it holds the item is added on the first pass.
			        	 if(catids[i].equals(catid) || catids[i].equals("0") || catid.equals(ct.getCat_id()))
			        	 {
			        		 items.add(ct);
				        	 Log.e("name out", ct.getName());
				        	 // each item is added only once
				        	 break;
			        	 }
			        	 }
			        	
						
			             }
			            
			             while (res.moveToNext());
			        }
			       
				} 
			else
			{
				// Null only when the query returned no rows. If rows came back but none passed the
				// token check, the result is an empty list instead.
				items = null;
			}
			res.close();
			return items;
		}
		
		/**
		 * Returns every stored item unfiltered, including duplicate rows left by saveItems. It
		 * queries through the shared db field, so a category reader must have run first. Returns
		 * null when the table is empty.
		 */
		public ArrayList<Items> getAllItems()
		{
			ArrayList<Items> items = new ArrayList<Items>();
			
			
			String selectQuery = "SELECT  * FROM " + TABLE_ITEMS ;
			Log.e(LOG, selectQuery);
			Cursor res = db.rawQuery(selectQuery, null);
			
			if(res.getCount() > 0)
			{
			 if (res.moveToFirst()) 
			 {
					
			        do {
			        	
			        	 Items  ct = new Items();
			        	 ct.setId(res.getString(res.getColumnIndex(KEY_ID)));
			        	 ct.setName(res.getString(res.getColumnIndex(KEY_NAME)));
			        	 ct.setIntro_text(res.getString(res.getColumnIndex(KEY_INTRO_TEXT)));
			        	 ct.setLink(res.getString(res.getColumnIndex(KEY_LINK)));
			        	 ct.setFull_text(res.getString(res.getColumnIndex(KEY_FULL_TEXT)));
			        	 ct.setExternal_id(res.getString(res.getColumnIndex(KEY_EXTERNAL_ID)));
			        	 ct.setAuthor(res.getString(res.getColumnIndex(KEY_AUTHOR)));
			        	 ct.setCreated(res.getString(res.getColumnIndex(KEY_CREATED)));
			        	 ct.setModified(res.getString(res.getColumnIndex(KEY_MODIFIED)));
			        	 ct.setMedia(res.getString(res.getColumnIndex(KEY_MEDIA)));
			        	 ct.setExtra_fields(res.getString(res.getColumnIndex(KEY_EXTRA_FIELDS)));
			        	 ct.setExtra_categories(res.getString(res.getColumnIndex(KEY_EXTRA_CATEGORIES)));
			        	 ct.setOrdering(res.getInt(res.getColumnIndex(KEY_ORDERING)));
			        	 ct.setStatus(res.getString(res.getColumnIndex(KEY_STATUS)));
			        	 ct.setPure_text(res.getString(res.getColumnIndex(KEY_PURE_TEXT)));
			        	 ct.setCat_id(res.getString(res.getColumnIndex(KEY_CAT_ID)));
			        	 items.add(ct);
			        	
						
			             }
			            
			             while (res.moveToNext());
			        }
			       
				} 
			else
			{
				items = null;
			}
			res.close();
			return items;
		}
		
		
		/**
		 * Matches the argument against the name column, not id, so callers must pass the item's
		 * name. Each matching row writes into the same Items object, so when two rows share a name
		 * the last one read wins. extra_categories is not loaded here and keeps whatever a new
		 * Items holds.
		 */
		public Items getNews(String id)
		{
			Items  ct = new Items();
			String selectQuery = "SELECT  * FROM " + TABLE_ITEMS + " WHERE " + KEY_NAME + "=?";
			Log.e(LOG, selectQuery);
			Cursor res = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
			
			if(res.getCount() > 0)
			{
			 if (res.moveToFirst()) 
			 {
					
			        do {
			        	
			        	 
			        	 ct.setId(res.getString(res.getColumnIndex(KEY_ID)));
			        	 ct.setName(res.getString(res.getColumnIndex(KEY_NAME)));
			        	 ct.setIntro_text(res.getString(res.getColumnIndex(KEY_INTRO_TEXT)));
			        	 ct.setLink(res.getString(res.getColumnIndex(KEY_LINK)));
			        	 ct.setFull_text(res.getString(res.getColumnIndex(KEY_FULL_TEXT)));
			        	 ct.setExternal_id(res.getString(res.getColumnIndex(KEY_EXTERNAL_ID)));
			        	 ct.setAuthor(res.getString(res.getColumnIndex(KEY_AUTHOR)));
			        	 ct.setCreated(res.getString(res.getColumnIndex(KEY_CREATED)));
			        	 ct.setModified(res.getString(res.getColumnIndex(KEY_MODIFIED)));
			        	 ct.setMedia(res.getString(res.getColumnIndex(KEY_MEDIA)));
			        	 ct.setExtra_fields(res.getString(res.getColumnIndex(KEY_EXTRA_FIELDS)));
			        	 ct.setOrdering(res.getInt(res.getColumnIndex(KEY_ORDERING)));
			        	 ct.setStatus(res.getString(res.getColumnIndex(KEY_STATUS)));
			        	 ct.setPure_text(res.getString(res.getColumnIndex(KEY_PURE_TEXT)));
			        	 ct.setCat_id(res.getString(res.getColumnIndex(KEY_CAT_ID)));
			        	
			        	
			             }
			            
			             while (res.moveToNext());
			        }
			       
				} 
			else
			{
				// Null when no stored item has that name.
				ct = null;
			}
			res.close();
			return ct;
		}
		
		
		
	}
