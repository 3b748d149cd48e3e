/*
 * Reads and writes cache-record rows through a ContentResolver, mapping each row to and from a
 * DBdataCache. Each public method takes a cache type and turns it into a table URI with
 * getCacheContentUri. It then hands off to a private method of the same name, which builds the
 * selection and runs the query, delete, update or insert. Results share one code: -2 when the type
 * maps to no table, -1 for null inputs where they are checked, and otherwise a row id or a count.
 * setCacheInfo uses getCacheInfo to choose between update and insert, and it removes sibling parts
 * when part 1 is stored.
 */
package com.rennenex.sdk.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.rennenex.sdk.dataservice.DsConstant;

import java.util.ArrayList;

public class DBCacheOper {
    /**
     * Maps a DsConstant cache type to its table URI; any other type gives null, which each caller
     * below turns into -2.
     */
    static public Uri getCacheContentUri(int _cacheType) {
        Uri contentUri = null;

        switch (_cacheType) {
            case DsConstant.DS_CACHETYPE_IMG: {
                contentUri = DBCacheMetaData.ImgCacheMetaData.CONTENT_URI;
                break;
            }
            case DsConstant.DS_CACHETYPE_CMD: {
                contentUri = DBCacheMetaData.CmdCacheMetaData.CONTENT_URI;
                break;
            }
        }

        return contentUri;
    }

    /**
     * Fills _dbdataCache from the row matching user, data id and part, and returns that row's _id.
     * It returns 0 when no row matches, -1 on a null argument and -2 on an unknown type.
     */
    static public long getCacheInfo(ContentResolver _contentResolver, int _cacheType, String _userid, String _dataid, int _partid, DBdataCache _dbdataCache) {
        long ret = -2;
        Uri contentUri;

        contentUri = getCacheContentUri(_cacheType);
        if(contentUri!=null)
            ret = getCacheInfo(_contentResolver, contentUri, _userid, _dataid, _partid, _dbdataCache);

        return ret;
    }

    /**
     * Deletes this user's rows plus any rows stored with an empty userid; returns the deleted-row
     * count, or -2 for an unknown type.
     */
    static public int clartCache(ContentResolver _contentResolver, int _cacheType, String _userid) {
        int ret = -2;
        Uri contentUri;

        contentUri = getCacheContentUri(_cacheType);
        if(contentUri!=null)
            ret = clartCache(_contentResolver, contentUri, _userid);

        return ret;
    }

    /**
     * Deletes by row key; returns the deleted-row count or -2.
     */
    static public int deleteCache(ContentResolver _contentResolver, int _cacheType, long _id) {
        int ret = -2;
        Uri contentUri;

        contentUri = getCacheContentUri(_cacheType);
        if(contentUri!=null)
            ret = deleteCache(_contentResolver, contentUri, _id);

        return ret;
    }

    /**
     * Deletes the single record addressed by user, data id and part; returns the deleted-row count
     * or -2.
     */
    static public int deleteCache(ContentResolver _contentResolver, int _cacheType, String _userid, String _dataid, int _partid) {
        int ret = -2;
        Uri contentUri;

        contentUri = getCacheContentUri(_cacheType);
        if(contentUri!=null)
            ret = deleteCache(_contentResolver, contentUri, _userid, _dataid, _partid);

        return ret;
    }

    /**
     * Stores the record, updating or inserting as the private version decides, and returns its row
     * id, -1 or -2.
     */
    static public long setCacheInfo(ContentResolver _contentResolver, int _cacheType, DBdataCache _dbdataCache) {
        long ret = -2;
        Uri contentUri;

        contentUri = getCacheContentUri(_cacheType);
        if(contentUri!=null)
            ret = setCacheInfo(_contentResolver, contentUri, _dbdataCache);

        return ret;
    }

    /**
     * Replaces the list contents with every row of the table; returns the number of rows read, -1
     * or -2.
     */
    static public int getCacheList(ContentResolver _contentResolver, int _cacheType, ArrayList<DBdataCache> _listDBdataCache) {
        int ret = -2;
        Uri contentUri;

        contentUri = getCacheContentUri(_cacheType);
        if(contentUri!=null)
            ret = getCacheList(_contentResolver, contentUri, _listDBdataCache);

        return ret;
    }

    /*
    *************************** 以下为具体执行过程 ***************************
    */

    static private long getCacheInfo(ContentResolver _contentResolver, Uri _contentUri, String _userid, String _dataid, int _partid, DBdataCache _dbdataCache) {
        long ret = 0;
        Cursor cur;

        // A null argument gives -1 without any query, so callers can tell bad input (-1) from no
        // matching row (0).
        if(_userid!=null && _dataid!=null && _dbdataCache!=null && _contentResolver!=null) {
            String[] columns = {DBCacheMetaData.CacheMetaData._ID,
                    DBCacheMetaData.CacheMetaData.USERID,
                    DBCacheMetaData.CacheMetaData.TYPE,
                    DBCacheMetaData.CacheMetaData.DATAID,
                    DBCacheMetaData.CacheMetaData.PARTID,
                    DBCacheMetaData.CacheMetaData.FILENAME,
                    DBCacheMetaData.CacheMetaData.VERNUM,
                    DBCacheMetaData.CacheMetaData.CACHEFILENAME,
                    DBCacheMetaData.CacheMetaData.CACHETIME};
            String where = DBCacheMetaData.CacheMetaData.USERID + "=? AND " +
                    DBCacheMetaData.CacheMetaData.DATAID + "=? AND " +
                    DBCacheMetaData.CacheMetaData.PARTID + "=?";
            // Selection arguments are strings, so the part number is passed as decimal text, for
            // example 2 becomes "2".
            String whereArgs[] = {_userid, _dataid, Integer.toString(_partid)};

            cur = _contentResolver.query(_contentUri, columns, where, whereArgs, null);
            // Only the first matching row is read. Indices 0 to 8 follow the order of the columns
            // array above, so the two must change together.
            if (cur.moveToNext()) {
                _dbdataCache._id = cur.getLong(0);
                _dbdataCache.userid = cur.getString(1);
                _dbdataCache.type = cur.getInt(2);
                _dbdataCache.dataid = cur.getString(3);
                _dbdataCache.partid = cur.getInt(4);
                _dbdataCache.filename = cur.getString(5);
                _dbdataCache.vernum = cur.getLong(6);
                _dbdataCache.cachefilename = cur.getString(7);
                _dbdataCache.cachetime = cur.getLong(8);

                // An autoincrement key starts at 1, so a found row gives a positive result while
                // "not found" stays 0, which is what setCacheInfo tests with > 0.
                ret = _dbdataCache._id;
            }
            cur.close();
        } else
            ret = -1;

        return ret;
    }

    static private int clartCache(ContentResolver _contentResolver, Uri _contentUri, String _userid) {
        int ret = 0;

        // The second condition also removes rows whose userid is the empty string, whatever
        // _userid is.
        String where = DBCacheMetaData.CacheMetaData.USERID + "=?" + " OR " + DBCacheMetaData.CacheMetaData.USERID + "=''";
        ret = _contentResolver.delete(_contentUri, where, new String[]{_userid});

        return ret;
    }

    static private int deleteCache(ContentResolver _contentResolver, Uri _contentUri, String _userid, String _dataid, int _partid) {
        int ret = 0;

        String where = DBCacheMetaData.CacheMetaData.USERID + "=? AND " +
                DBCacheMetaData.CacheMetaData.DATAID + "=? AND " +
                DBCacheMetaData.CacheMetaData.PARTID + "=?";
        ret = _contentResolver.delete(_contentUri, where, new String[]{_userid, _dataid, Integer.toString(_partid)});

        return ret;
    }

    static private int deleteCache(ContentResolver _contentResolver, Uri _contentUri, long _id) {
        int ret = 0;

        String where = DBCacheMetaData.CacheMetaData._ID + "=?";
        // The key is matched as its decimal text, for example 42 becomes "42".
        ret = _contentResolver.delete(_contentUri, where, new String[]{Long.toString(_id)});

        return ret;
    }

    static private long setCacheInfo(ContentResolver _contentResolver, Uri _contentUri, DBdataCache _dbdataCache) {
        long ret = 0;

        if (_dbdataCache != null && _dbdataCache.userid != null && _dbdataCache.dataid != null && _contentResolver != null) {
            // Storing part 1 first deletes every other part of the same user and data id, so a
            // multi-part record rewritten from part 1 keeps no stale parts. Part 1 itself is then
            // updated or inserted below.
            if (_dbdataCache.partid == 1) {
                String where = DBCacheMetaData.CacheMetaData.USERID + "=? AND " +
                        DBCacheMetaData.CacheMetaData.DATAID + "=? AND " +
                        DBCacheMetaData.CacheMetaData.PARTID + "!=1";
                String whereArgs[] = {_dbdataCache.userid, _dbdataCache.dataid};

                _contentResolver.delete(_contentUri, where, whereArgs);
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(DBCacheMetaData.CacheMetaData.USERID, _dbdataCache.userid);
            contentValues.put(DBCacheMetaData.CacheMetaData.TYPE, _dbdataCache.type);
            contentValues.put(DBCacheMetaData.CacheMetaData.DATAID, _dbdataCache.dataid);
            contentValues.put(DBCacheMetaData.CacheMetaData.PARTID, _dbdataCache.partid);
            contentValues.put(DBCacheMetaData.CacheMetaData.FILENAME, _dbdataCache.filename);
            contentValues.put(DBCacheMetaData.CacheMetaData.VERNUM, _dbdataCache.vernum);
            contentValues.put(DBCacheMetaData.CacheMetaData.CACHEFILENAME, _dbdataCache.cachefilename);
            contentValues.put(DBCacheMetaData.CacheMetaData.CACHETIME, _dbdataCache.cachetime);

            // The lookup fills a scratch object so the caller's record isn't overwritten; a
            // positive result means a row with this user, data id and part already exists.
            DBdataCache tempDbdataCache = new DBdataCache();
            if (getCacheInfo(_contentResolver, _contentUri, _dbdataCache.userid, _dbdataCache.dataid, _dbdataCache.partid, tempDbdataCache) > 0) {
                String where = DBCacheMetaData.CacheMetaData._ID + "=?";
                // Updates that row by its key and returns its existing id, so ids stay the same
                // across rewrites.
                _contentResolver.update(_contentUri, contentValues, where, new String[]{Long.toString(tempDbdataCache._id)});
                ret = tempDbdataCache._id;
            } else {
                Uri retUri = _contentResolver.insert(_contentUri, contentValues);
                // The new id is path segment 1 of the returned URI, for example …/imgcache/42 has
                // segments "imgcache" and "42", giving 42. A null URI leaves the result at 0.
                if (retUri != null)
                    ret = Long.valueOf(retUri.getPathSegments().get(1));
            }
        } else
            ret = -1;

        return ret;
    }

    static private int getCacheList(ContentResolver _contentResolver, Uri _contentUri, ArrayList<DBdataCache> _listDBdataCache) {
        int ret = 0;
        Cursor cur;

        if (_listDBdataCache != null && _contentResolver != null) {
            // Cleared first, so on return the list holds only this table's rows even if the caller
            // reused it.
            _listDBdataCache.clear();

            String[] columns = {DBCacheMetaData.CacheMetaData._ID,
                    DBCacheMetaData.CacheMetaData.USERID,
                    DBCacheMetaData.CacheMetaData.TYPE,
                    DBCacheMetaData.CacheMetaData.DATAID,
                    DBCacheMetaData.CacheMetaData.PARTID,
                    DBCacheMetaData.CacheMetaData.FILENAME,
                    DBCacheMetaData.CacheMetaData.VERNUM,
                    DBCacheMetaData.CacheMetaData.CACHEFILENAME,
                    DBCacheMetaData.CacheMetaData.CACHETIME};

            // No selection and a null sort order: every row is read, in whatever order the
            // provider returns.
            cur = _contentResolver.query(_contentUri, columns, null, null, null);
            while (cur.moveToNext()) {
                DBdataCache item = new DBdataCache();

                item._id = cur.getLong(0);
                item.userid = cur.getString(1);
                item.type = cur.getInt(2);
                item.dataid = cur.getString(3);
                item.partid = cur.getInt(4);
                item.filename = cur.getString(5);
                item.vernum = cur.getLong(6);
                item.cachefilename = cur.getString(7);
                item.cachetime = cur.getLong(8);

                _listDBdataCache.add(item);
                // Counts the rows added, which equals the list size on return.
                ret++;
            }

            cur.close();
        } else
            ret = -1;

        return ret;
    }
}
