/*
 * Names the tables and columns of a content-provider cache store, with one column set shared by an
 * image table and a command table. CacheMetaData holds only the column names. Each table class
 * adds its table name, a content URI built from AUTHORITIES, its MIME types and its create
 * statement. The column names in each create statement must stay equal to the CacheMetaData
 * strings, because queries and filters elsewhere are built from those strings.
 */
package com.rennenex.sdk.cache;

import android.net.Uri;
import android.provider.BaseColumns;

public class DBCacheMetaData {

    /**
     * Authority part of every content URI below; content URIs only resolve to a provider
     * registered under this same authority.
     */
    static public final String AUTHORITIES="com.rennenex.torvonix.DBProvider";

    /**
     * Column names shared by both tables; _ID comes from BaseColumns and names the autoincrement
     * key column.
     */
    static public final class CacheMetaData implements BaseColumns {
        static public final String USERID = "userid";
        static public final String TYPE = "type";
        static public final String DATAID = "dataid";
        static public final String PARTID = "partid";
        static public final String FILENAME = "filename";
        static public final String VERNUM = "vernum";
        static public final String CACHEFILENAME = "cachefilename";
        static public final String CACHETIME = "cachetime";
    }

    static public final class ImgCacheMetaData implements BaseColumns {
        static public final String TABLE_NAME = "imgcache";
        static public final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITIES+"/"+TABLE_NAME);
        static public final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.gear."+TABLE_NAME;
        static public final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gear."+TABLE_NAME;
        /**
         * Orders by key descending, so with an autoincrement key the newest rows come first.
         */
        static public final String DEFAULT_SORT_ORDER = "_id DESC";
        static public final String SQL_CREATE_TABLE="CREATE TABLE " + TABLE_NAME + " ( " +
                "_id integer primary key autoincrement," +
                "userid text," +
                "type integer," +
                "dataid text," +
                "partid integer," +
                "filename text," +
                "vernum integer," +
                "cachefilename text," +
                "cachetime integer" +
                ")";
    }

    static public final class CmdCacheMetaData {
        static public final String TABLE_NAME = "cmdcache";
        static public final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITIES+"/"+TABLE_NAME);
        static public final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.gear."+TABLE_NAME;
        static public final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gear."+TABLE_NAME;
        static public final String DEFAULT_SORT_ORDER = "_id DESC";
        /**
         * Same column layout as imgcache, so one DBdataCache mapping and one CacheMetaData column
         * set serve rows from either table.
         */
        static public final String SQL_CREATE_TABLE="CREATE TABLE " + TABLE_NAME + " ( " +
                "_id integer primary key autoincrement," +
                "userid text," +
                "type integer," +
                "dataid text," +
                "partid integer," +
                "filename text," +
                "vernum integer," +
                "cachefilename text," +
                "cachetime integer" +
                ")";
    }
}
