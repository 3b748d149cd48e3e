/*
 * Supplies the provider's database settings to AbstractDBHelper by overriding its hooks. The name,
 * tag and version are read from DBProviderMetaData. Two parallel arrays hold one CREATE and one
 * DROP statement for each of the six tables, so a new table has to be added to both.
 */
package com.torvonix.provider;

import com.torvonix.provider.DBProviderMetaData.CmdCacheMetaData;
import com.torvonix.provider.DBProviderMetaData.DownloadMetaData;
import com.torvonix.provider.DBProviderMetaData.ImgCacheMetaData;
import com.torvonix.provider.DBProviderMetaData.PushmsgMetaData;
import com.torvonix.provider.DBProviderMetaData.SettingMetaData;
import com.torvonix.provider.DBProviderMetaData.UserMetaData;
import com.rennenex.sdk.utils.AbstractDBHelper;

public class DBProviderHelper extends AbstractDBHelper {
	
	@Override
	protected String getTag() {
		return DBProviderMetaData.DATABASE_TAG;
	}
	
	@Override
	protected String getDatabaseName() {
		return DBProviderMetaData.DATABASE_NAME;
	}
	
	@Override
	protected int getDatabaseVersion() {
		return DBProviderMetaData.DATABASE_VERSION;
	}
	
	@Override
	protected String[] createDBTables() {
		// Entries follow the order of the metadata classes; no statement refers to another table,
		// so each stands on its own.
		String SQL[] = {
				UserMetaData.SQL_CREATE_TABLE,
				SettingMetaData.SQL_CREATE_TABLE,
				CmdCacheMetaData.SQL_CREATE_TABLE,
				ImgCacheMetaData.SQL_CREATE_TABLE,
				DownloadMetaData.SQL_CREATE_TABLE,
				PushmsgMetaData.SQL_CREATE_TABLE
				};
		return SQL;
	}

	@Override
	protected String[] dropDBTables() {
		// IF EXISTS lets each drop succeed even when its table was never created.
		String SQL[] = {
				"DROP TABLE IF EXISTS "+UserMetaData.TABLE_NAME,
				"DROP TABLE IF EXISTS "+SettingMetaData.TABLE_NAME,
				"DROP TABLE IF EXISTS "+CmdCacheMetaData.TABLE_NAME,
				"DROP TABLE IF EXISTS "+ImgCacheMetaData.TABLE_NAME,
				"DROP TABLE IF EXISTS "+DownloadMetaData.TABLE_NAME,
				"DROP TABLE IF EXISTS "+PushmsgMetaData.TABLE_NAME
				};
		return SQL;
	}
}
