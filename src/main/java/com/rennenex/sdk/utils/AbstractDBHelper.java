/*
 * Wraps SQLiteOpenHelper so a subclass supplies only a database name, a version number, and arrays
 * of SQL statements that create and drop its tables. open builds the inner helper, but
 * SQLiteOpenHelper does not open the file until getWritableDatabase or getReadableDatabase is
 * first called. At that point it runs onCreate for a new file, or onUpgrade when the stored
 * version is lower. close releases the helper and resets the field, after which both getters
 * return null.
 */
package com.rennenex.sdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class AbstractDBHelper
{

// ******************************************************************************************
// Almost Private
// ******************************************************************************************

	private class CreateDBHelper extends SQLiteOpenHelper
	{
		public CreateDBHelper(Context ctx, String name)
		{
			// getDatabaseVersion is read from the subclass here and must return 1 or more, because
			// SQLiteOpenHelper rejects lower versions.
			super(ctx, name, null, getDatabaseVersion());
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			executeBatch(createDBTables(), db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			MyLoger.v("SDK_UTILS", getTag() + " : " + "Upgrading database '" + getDatabaseName() + "' from version " + oldVersion + " to " + newVersion);
			// Upgrading discards every existing table and row through the drop statements, then
			// rebuilds an empty schema through onCreate; no data is migrated.
			executeBatch(dropDBTables(), db);
			onCreate(db);
		}
		
		private void executeBatch(String[] sqls, SQLiteDatabase db)
		{
			if(sqls != null)
			{
				// All statements share one transaction. If any statement throws, the error is logged
				// and thrown on, setTransactionSuccessful is skipped, and endTransaction rolls back
				// the whole batch, so the database is not opened without its tables.
				db.beginTransaction();
				try
				{
					int len = sqls.length;
					for(int i = 0; i < len; ++i)
					{
						db.execSQL(sqls[i]);
					}
					db.setTransactionSuccessful();
				}
				catch(Exception e)
				{
					MyLoger.e("SDK_UTILS", getTag() + " : " + e.getMessage());
					throw e;
				}
				finally
				{
					db.endTransaction();
				}
			}
		}
	}
	
	/**
	 * Null until open is called and again after close; isopen only reports whether this field is
	 * set, not whether a database file is open.
	 */
	protected CreateDBHelper mDbHelper;
	
	// ******************************************************************************************
	// Protected Method
	// ******************************************************************************************
	
	protected abstract int getDatabaseVersion();

	protected abstract String getDatabaseName();
	
	protected abstract String[] createDBTables();
	
	protected abstract String[] dropDBTables();
	
	protected abstract String getTag();

	// ******************************************************************************************
	// Public Method
	// ******************************************************************************************
		
	public AbstractDBHelper()
	{
		mDbHelper = null;
	}
	
	public void open(Context ctx)
	{
		MyLoger.v("SDK_UTILS", getTag() + " : " + "Open database '" + getDatabaseName() + "'");
		mDbHelper = new CreateDBHelper(ctx, getDatabaseName());
	}

	public boolean isopen()
	{
		return mDbHelper != null;
	}
	
	public void close()
	{
		if(mDbHelper != null)
		{
			MyLoger.v("SDK_UTILS", getTag() + " : " + "Close database '" + getDatabaseName() + "'");
			mDbHelper.close();
			mDbHelper = null;
		}
	}
	
	public SQLiteDatabase getWritableDatabase()
	{
		return mDbHelper != null ? mDbHelper.getWritableDatabase() : null;
	}
	
	public SQLiteDatabase getReadableDatabase()
	{
		return mDbHelper != null ? mDbHelper.getReadableDatabase() : null;
	}
	
}
