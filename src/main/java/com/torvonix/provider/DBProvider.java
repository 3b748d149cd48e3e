/*
 * Exposes six SQLite tables (user, setting, cmdcache, imgcache, download, pushmsg) through an
 * Android content provider. Every entry point first runs the URI through the static matcher to get
 * a code, and the code picks the table. For an item URI, the numeric row id is taken from the
 * second path segment and joined to any caller condition with AND. Writes go to the helper's
 * writable database and then call notifyChange on a URI, and query registers the request URI on
 * the cursor it returns, so observers of a table reload after each insert, update or delete. The
 * helper is opened once in onCreate and shared by every later call.
 */
package com.torvonix.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.torvonix.provider.DBProviderMetaData.CmdCacheMetaData;
import com.torvonix.provider.DBProviderMetaData.DownloadMetaData;
import com.torvonix.provider.DBProviderMetaData.ImgCacheMetaData;
import com.torvonix.provider.DBProviderMetaData.PushmsgMetaData;
import com.torvonix.provider.DBProviderMetaData.SettingMetaData;
import com.torvonix.provider.DBProviderMetaData.UserMetaData;

/**
 * 
 * 
 * 数据存储提供者
 *
 */
public class DBProvider extends ContentProvider {
	/**
	 * Match codes come in pairs per table: the odd value stands for the whole table (the path is
	 * just the table name) and the next even value for one row (table name plus numeric id); every
	 * switch below depends on these codes being distinct.
	 */
	public static final int INCOMING_USER_COLLECTION = 1;
	public static final int INCOMING_USER_SINGLE = 2;

	public static final int INCOMING_SETTING_COLLECTION = 3;
	public static final int INCOMING_SETTING_SINGLE = 4;
	
	public static final int INCOMING_CMDCACHE_COLLECTION = 5;
	public static final int INCOMING_CMDCACHE_SINGLE = 6;
	
	public static final int INCOMING_IMGCACHE_COLLECTION = 7;
	public static final int INCOMING_IMGCACHE_SINGLE = 8;
	
	public static final int INCOMING_TRAVELHELP_COLLECTION = 9;
	public static final int INCOMING_TRAVELHELP_SINGLE = 10;
	
	public static final int INCOMING_FUELLOG_COLLECTION = 11;
	public static final int INCOMING_FUELLOG_SINGLE = 12;
	
	public static final int INCOMING_DOWNLOAD_COLLECTION = 13;
	public static final int INCOMING_DOWNLOAD_SINGLE = 14;
	
	public static final int INCOMING_PUSHMSG_COLLECTION = 15;
	public static final int INCOMING_PUSHMSG_SINGLE = 16;
	
	/**
	 * Shared by all instances and filled once in the static block; a path that was never
	 * registered matches NO_MATCH, which each method's default branch turns into an
	 * IllegalArgumentException.
	 */
	public static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Created and opened in onCreate, which the framework calls before any query or write; every
	 * CRUD method asks it for a database rather than keeping its own.
	 */
	private DBProviderHelper mDBHelper;

	static {
		// Each table gets two patterns: the bare table name for the collection and table/# for one
		// row; # matches only an all-digit segment, so user/12 yields INCOMING_USER_SINGLE while
		// user/abc matches nothing and is rejected.
		sUriMatcher.addURI(DBProviderMetaData.AUTHORITIES, UserMetaData.TABLE_NAME,
					INCOMING_USER_COLLECTION);
		sUriMatcher.addURI(DBProviderMetaData.AUTHORITIES, UserMetaData.TABLE_NAME + "/#",
					INCOMING_USER_SINGLE);
		
		sUriMatcher.addURI(DBProviderMetaData.AUTHORITIES,SettingMetaData.TABLE_NAME,
				INCOMING_SETTING_COLLECTION);
		sUriMatcher.addURI(DBProviderMetaData.AUTHORITIES,SettingMetaData.TABLE_NAME + "/#",
				INCOMING_SETTING_SINGLE);
		
		sUriMatcher.addURI(DBProviderMetaData.AUTHORITIES,CmdCacheMetaData.TABLE_NAME,
				INCOMING_CMDCACHE_COLLECTION);
		sUriMatcher.addURI(DBProviderMetaData.AUTHORITIES,CmdCacheMetaData.TABLE_NAME + "/#",
				INCOMING_CMDCACHE_SINGLE);
		
		sUriMatcher.addURI(DBProviderMetaData.AUTHORITIES,ImgCacheMetaData.TABLE_NAME,
				INCOMING_IMGCACHE_COLLECTION);
		sUriMatcher.addURI(DBProviderMetaData.AUTHORITIES,ImgCacheMetaData.TABLE_NAME + "/#",
				INCOMING_IMGCACHE_SINGLE);
		
		sUriMatcher.addURI(DBProviderMetaData.AUTHORITIES,DownloadMetaData.TABLE_NAME,
				INCOMING_DOWNLOAD_COLLECTION);
		sUriMatcher.addURI(DBProviderMetaData.AUTHORITIES,DownloadMetaData.TABLE_NAME + "/#",
				INCOMING_DOWNLOAD_SINGLE);
		
		sUriMatcher.addURI(DBProviderMetaData.AUTHORITIES,PushmsgMetaData.TABLE_NAME,
				INCOMING_PUSHMSG_COLLECTION);
		sUriMatcher.addURI(DBProviderMetaData.AUTHORITIES,PushmsgMetaData.TABLE_NAME + "/#",
				INCOMING_PUSHMSG_SINGLE);
	}

	@Override
	public boolean onCreate() {
		mDBHelper = new DBProviderHelper();
		// Opening here binds the database to the provider's context before any call arrives; the
		// null check that follows yields true whenever construction reached this point.
		mDBHelper.open(getContext());
		return (mDBHelper != null);
	}

	/**
	 * 根据指定的URI返回相应的MIME类型
	 * 
	 * @param uri
	 * @return String
	 */
	@Override
	public String getType(Uri uri) {
		String type = null;        
		
		// Collection codes map to the table's vnd.android.cursor.dir type and single-row codes to
		// vnd.android.cursor.item, so a caller can tell whether a URI names many rows or one; an
		// unknown URI throws instead of returning null.
		switch(sUriMatcher.match(uri))
		{
			case INCOMING_USER_COLLECTION:
				type = UserMetaData.CONTENT_TYPE;
				break;
			case INCOMING_USER_SINGLE:
				type = UserMetaData.CONTENT_ITEM_TYPE;
				break;
			
			case INCOMING_SETTING_COLLECTION:
				type = SettingMetaData.CONTENT_TYPE;
				break;
			case INCOMING_SETTING_SINGLE:
				type = SettingMetaData.CONTENT_ITEM_TYPE;
				break;
				
			case INCOMING_CMDCACHE_COLLECTION:
				type = CmdCacheMetaData.CONTENT_TYPE;
				break;
			case INCOMING_CMDCACHE_SINGLE:
				type = CmdCacheMetaData.CONTENT_ITEM_TYPE;
				break;
				
			case INCOMING_IMGCACHE_COLLECTION:
				type = ImgCacheMetaData.CONTENT_TYPE;
				break;
			case INCOMING_IMGCACHE_SINGLE:
				type = ImgCacheMetaData.CONTENT_ITEM_TYPE;
				break;
								
			case INCOMING_DOWNLOAD_COLLECTION:
				type = DownloadMetaData.CONTENT_TYPE;
				break;
			case INCOMING_DOWNLOAD_SINGLE:
				type = DownloadMetaData.CONTENT_ITEM_TYPE;
				break;
				
			case INCOMING_PUSHMSG_COLLECTION:
				type = PushmsgMetaData.CONTENT_TYPE;
				break;
			case INCOMING_PUSHMSG_SINGLE:
				type = PushmsgMetaData.CONTENT_ITEM_TYPE;
				break;
				
			default:
				throw new IllegalArgumentException("Unknow URI: " + uri);			
		}
		return type;
	}

	/**
	 * 把数据插入数据库的具体实现方法
	 * 
	 * @param uri
	 * @param initialValues
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		
		// rowID starts at -1 so that only a successful insert in the switch can pass the positive
		// check after it.
		long rowID = -1;
		String tableName = null;
		Uri retUri = null;
		String nullColumnHack = null;
		
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
				
		// Only collection URIs are accepted here; an item URI such as user/3 falls to the default
		// branch and throws, because the new row's id is assigned by the database.
		switch(sUriMatcher.match(uri))
		{
			case INCOMING_USER_COLLECTION:
				// SQLite cannot insert a row that names no columns, so when initialValues is empty
				// the insert sets loginid to NULL; the tables further down pass null instead, so
				// an empty value set makes their insert fail and throw.
				nullColumnHack = UserMetaData.LOGINID;
				tableName = UserMetaData.TABLE_NAME;
				rowID = db.insert(tableName, nullColumnHack, initialValues);
				break;
			case INCOMING_SETTING_COLLECTION:
				// Same empty-values handling as the user table, using the userid column.
				nullColumnHack = SettingMetaData.USERID;
				tableName = SettingMetaData.TABLE_NAME;
				rowID = db.insert(tableName, nullColumnHack, initialValues);
				break;
			
			case INCOMING_CMDCACHE_COLLECTION:
				nullColumnHack = null;
				tableName = CmdCacheMetaData.TABLE_NAME;
				rowID = db.insert(tableName, nullColumnHack, initialValues);
				break;
			case INCOMING_IMGCACHE_COLLECTION:
				nullColumnHack = null;
				tableName = ImgCacheMetaData.TABLE_NAME;
				rowID = db.insert(tableName, nullColumnHack, initialValues);
				break;
				
			case INCOMING_DOWNLOAD_COLLECTION:
				nullColumnHack = null;
				tableName = DownloadMetaData.TABLE_NAME;
				rowID = db.insert(tableName, nullColumnHack, initialValues);
				break;
			case INCOMING_PUSHMSG_COLLECTION:
				nullColumnHack = null;
				tableName = PushmsgMetaData.TABLE_NAME;
				rowID = db.insert(tableName, nullColumnHack, initialValues);
				break;
				
			default:
				throw new IllegalArgumentException("Unknow URI: " + uri);		
		}				
		// SQLiteDatabase.insert returns -1 on failure and AUTOINCREMENT ids start at 1, so any
		// positive id means success; for example, inserting into .../user and getting row 7 yields
		// .../user/7, which is returned and passed to notifyChange.
		if(rowID > 0){
		    retUri = ContentUris.withAppendedId(uri, rowID);
		    getContext().getContentResolver().notifyChange(retUri, null);
		}else
			throw new SQLException("Failed to insert row into " + uri);
		
		return retUri;
	}

	/**
	 * 数据库删除的具体实现方法
	 * 
	 * @param uri
	 * @param where
	 * @param whereArgs
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		// count keeps 0 only until the matched branch replaces it with the number of rows
		// SQLiteDatabase.delete reports.
		int count = 0;
		String tableName = null;
		String dataid = null;
		
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		
		// Collection URIs pass the caller's where and whereArgs through unchanged; a null where
		// removes every row of that table, and the removed-row count is returned.
		switch(sUriMatcher.match(uri))
		{
			case INCOMING_USER_COLLECTION:
				tableName = UserMetaData.TABLE_NAME;
				count = db.delete(tableName, where, whereArgs);
				break;
			case INCOMING_USER_SINGLE:
				// For .../user/5 the path segments are [user, 5], so index 1 is the row id, and
				// the # pattern guarantees it is digits. A caller where such as loginid=? becomes
				// _id=5 AND (loginid=?). The parentheses stop an OR inside the caller's clause
				// from escaping the id limit, and whereArgs still bind to the caller's
				// placeholders.
				dataid = uri.getPathSegments().get(1);
				tableName = UserMetaData.TABLE_NAME;
				count = db.delete(tableName, UserMetaData._ID + "=" + dataid
								+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			case INCOMING_SETTING_COLLECTION:
				tableName = SettingMetaData.TABLE_NAME;
				count = db.delete(tableName, where, whereArgs);
				break;
			case INCOMING_SETTING_SINGLE:
				dataid = uri.getPathSegments().get(1);
				tableName = SettingMetaData.TABLE_NAME;
				count = db.delete(tableName, SettingMetaData._ID + "=" + dataid
								+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			case INCOMING_CMDCACHE_COLLECTION:
				tableName = CmdCacheMetaData.TABLE_NAME;
				count = db.delete(tableName, where, whereArgs);
				break;
			case INCOMING_CMDCACHE_SINGLE:
				dataid = uri.getPathSegments().get(1);
				tableName = CmdCacheMetaData.TABLE_NAME;
				count = db.delete(tableName, CmdCacheMetaData._ID + "=" + dataid
								+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			case INCOMING_IMGCACHE_COLLECTION:
				tableName = ImgCacheMetaData.TABLE_NAME;
				count = db.delete(tableName, where, whereArgs);
				break;
			case INCOMING_IMGCACHE_SINGLE:
				dataid = uri.getPathSegments().get(1);
				tableName = ImgCacheMetaData.TABLE_NAME;
				count = db.delete(tableName, ImgCacheMetaData._ID + "=" + dataid
								+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			case INCOMING_DOWNLOAD_COLLECTION:
				tableName = DownloadMetaData.TABLE_NAME;
				count = db.delete(tableName, where, whereArgs);
				break;
			case INCOMING_DOWNLOAD_SINGLE:
				dataid = uri.getPathSegments().get(1);
				tableName = DownloadMetaData.TABLE_NAME;
				count = db.delete(tableName, DownloadMetaData._ID + "=" + dataid
								+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			case INCOMING_PUSHMSG_COLLECTION:
				tableName = PushmsgMetaData.TABLE_NAME;
				count = db.delete(tableName, where, whereArgs);
				break;
			case INCOMING_PUSHMSG_SINGLE:
				dataid = uri.getPathSegments().get(1);
				tableName = PushmsgMetaData.TABLE_NAME;
				count = db.delete(tableName, PushmsgMetaData._ID + "=" + dataid
								+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
			
			default:
				throw new IllegalArgumentException("Unknow URI: " + uri);
		}
		// Notification goes to the request URI even when count is 0, so observers may reload when
		// nothing changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * 数据库更新的具体实现方法
	 * 
	 * @param uri
	 * @param values
	 * @param where
	 * @param whereArgs
	 * @return int
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		int count = 0;
		String tableName = null;
		String dataid = null;
		
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		
		// Routing matches delete: collection URIs update whatever the caller's where selects,
		// while item URIs prefix _id=<segment> and AND the caller's clause in parentheses.
		switch(sUriMatcher.match(uri))
		{
			case INCOMING_USER_COLLECTION:
				tableName = UserMetaData.TABLE_NAME;
				count = db.update(tableName, values, where, whereArgs);
				break;
			case INCOMING_USER_SINGLE:
				dataid = uri.getPathSegments().get(1);
				tableName = UserMetaData.TABLE_NAME;
				count = db.update(tableName, values, UserMetaData._ID + "=" + dataid
								+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			case INCOMING_SETTING_COLLECTION:
				tableName = SettingMetaData.TABLE_NAME;
				count = db.update(tableName, values, where, whereArgs);
				break;
			case INCOMING_SETTING_SINGLE:
				dataid = uri.getPathSegments().get(1);
				tableName = SettingMetaData.TABLE_NAME;
				count = db.update(tableName, values, SettingMetaData._ID + "=" + dataid
								+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			case INCOMING_CMDCACHE_COLLECTION:
				tableName = CmdCacheMetaData.TABLE_NAME;
				count = db.update(tableName, values, where, whereArgs);
				break;
			case INCOMING_CMDCACHE_SINGLE:
				dataid = uri.getPathSegments().get(1);
				tableName = CmdCacheMetaData.TABLE_NAME;
				count = db.update(tableName, values, CmdCacheMetaData._ID + "=" + dataid
								+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
			case INCOMING_IMGCACHE_COLLECTION:
				tableName = ImgCacheMetaData.TABLE_NAME;
				count = db.update(tableName, values, where, whereArgs);
				break;
			case INCOMING_IMGCACHE_SINGLE:
				dataid = uri.getPathSegments().get(1);
				tableName = ImgCacheMetaData.TABLE_NAME;
				count = db.update(tableName, values, ImgCacheMetaData._ID + "=" + dataid
								+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			case INCOMING_DOWNLOAD_COLLECTION:
				tableName = DownloadMetaData.TABLE_NAME;
				count = db.update(tableName, values, where, whereArgs);
				break;
			case INCOMING_DOWNLOAD_SINGLE:
				dataid = uri.getPathSegments().get(1);
				tableName = DownloadMetaData.TABLE_NAME;
				count = db.update(tableName, values, DownloadMetaData._ID + "=" + dataid
						+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			case INCOMING_PUSHMSG_COLLECTION:
				tableName = PushmsgMetaData.TABLE_NAME;
				count = db.update(tableName, values, where, whereArgs);
				break;
			case INCOMING_PUSHMSG_SINGLE:
				// For example, .../pushmsg/9 with where readflag=0 updates row 9 only if that row
				// still has readflag 0, so the result is 0 or 1.
				dataid = uri.getPathSegments().get(1);
				tableName = PushmsgMetaData.TABLE_NAME;
				count = db.update(tableName, values, PushmsgMetaData._ID + "=" + dataid
						+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			default:
				throw new IllegalArgumentException("Unknow URI: " + uri);
		}
		// Fires after the update whatever the count, so cursors that query registered on the same
		// URI are told to reload.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * 用于查询指定条件的记录
	 * 
	 * @param uri
	 * @param projection
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 * @return Cursor
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cur = null;
		String dataid = null;
		// orderBy starts as the caller's order and is replaced by the table's _id DESC default
		// only when the caller passes null or an empty string.
		String orderBy = sortOrder;
		
		// The builder gathers the table and any fixed id limit per case; the database is fetched
		// only after the switch, so an unknown URI throws before one is opened.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();		
		SQLiteDatabase db = null;
		
		
		
		switch(sUriMatcher.match(uri))
		{
			case INCOMING_USER_COLLECTION:
				qb.setTables(UserMetaData.TABLE_NAME);
				if( TextUtils.isEmpty(sortOrder) ){
					orderBy = UserMetaData.DEFAULT_SORT_ORDER;
				}
				break;
			case INCOMING_USER_SINGLE:
				dataid = uri.getPathSegments().get(1);
				qb.setTables(UserMetaData.TABLE_NAME);
				// appendWhere keeps the id filter inside the builder, which joins it to the
				// caller's selection with AND at query time; for example, .../user/2 with
				// selection userid=? returns at most row 2.
				qb.appendWhere(UserMetaData._ID + "=" + dataid);
				if( TextUtils.isEmpty(sortOrder) ){
					orderBy = UserMetaData.DEFAULT_SORT_ORDER;
				}
				break;
				
			case INCOMING_SETTING_COLLECTION:
				qb.setTables(SettingMetaData.TABLE_NAME);
				if( TextUtils.isEmpty(sortOrder) ){
					orderBy = SettingMetaData.DEFAULT_SORT_ORDER;
				}
				break;
			case INCOMING_SETTING_SINGLE:
				dataid = uri.getPathSegments().get(1);
				qb.setTables(SettingMetaData.TABLE_NAME);
				qb.appendWhere(SettingMetaData._ID + "=" + dataid);
				if( TextUtils.isEmpty(sortOrder) ){
					orderBy = SettingMetaData.DEFAULT_SORT_ORDER;
				}
				break;
			
			case INCOMING_CMDCACHE_COLLECTION:
				qb.setTables(CmdCacheMetaData.TABLE_NAME);
				if( TextUtils.isEmpty(sortOrder) ){
					orderBy = CmdCacheMetaData.DEFAULT_SORT_ORDER;
				}
				break;
			case INCOMING_CMDCACHE_SINGLE:
				dataid = uri.getPathSegments().get(1);
				qb.setTables(CmdCacheMetaData.TABLE_NAME);
				qb.appendWhere(CmdCacheMetaData._ID + "=" + dataid);
				if( TextUtils.isEmpty(sortOrder) ){
					orderBy = CmdCacheMetaData.DEFAULT_SORT_ORDER;
				}
				break;
			
			case INCOMING_IMGCACHE_COLLECTION:
				qb.setTables(ImgCacheMetaData.TABLE_NAME);
				if( TextUtils.isEmpty(sortOrder) ){
					orderBy = ImgCacheMetaData.DEFAULT_SORT_ORDER;
				}
				break;
			case INCOMING_IMGCACHE_SINGLE:
				dataid = uri.getPathSegments().get(1);
				qb.setTables(ImgCacheMetaData.TABLE_NAME);
				qb.appendWhere(ImgCacheMetaData._ID + "=" + dataid);
				if( TextUtils.isEmpty(sortOrder) ){
					orderBy = ImgCacheMetaData.DEFAULT_SORT_ORDER;
				}
				break;
				
			case INCOMING_DOWNLOAD_COLLECTION:
				qb.setTables(DownloadMetaData.TABLE_NAME);
				if( TextUtils.isEmpty(sortOrder) ){
					orderBy = DownloadMetaData.DEFAULT_SORT_ORDER;
				}
				break;
			case INCOMING_DOWNLOAD_SINGLE:
				dataid = uri.getPathSegments().get(1);
				qb.setTables(DownloadMetaData.TABLE_NAME);
				qb.appendWhere(DownloadMetaData._ID + "=" + dataid);
				if( TextUtils.isEmpty(sortOrder) ){
					orderBy = DownloadMetaData.DEFAULT_SORT_ORDER;
				}
				break;
				
			case INCOMING_PUSHMSG_COLLECTION:
				qb.setTables(PushmsgMetaData.TABLE_NAME);
				if( TextUtils.isEmpty(sortOrder) ){
					orderBy = PushmsgMetaData.DEFAULT_SORT_ORDER;
				}
				break;
			case INCOMING_PUSHMSG_SINGLE:
				dataid = uri.getPathSegments().get(1);
				qb.setTables(PushmsgMetaData.TABLE_NAME);
				qb.appendWhere(PushmsgMetaData._ID + "=" + dataid);
				if( TextUtils.isEmpty(sortOrder) ){
					orderBy = PushmsgMetaData.DEFAULT_SORT_ORDER;
				}
				break;
			default:
				throw new IllegalArgumentException("Unknow URI: " + uri);
		}
		
		db = mDBHelper.getReadableDatabase();
		// No GROUP BY or HAVING is passed; a null projection returns every column of the table.
		cur = qb.query(db, projection, selection,
								 selectionArgs, null, null, orderBy);
		// Registering the request URI lets the cursor's observers receive the notifyChange calls
		// that insert, update and delete make on that URI.
		cur.setNotificationUri(getContext().getContentResolver(), uri);
		
		return cur;
	}
}
