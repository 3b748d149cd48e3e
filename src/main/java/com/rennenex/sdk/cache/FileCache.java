/*
 * Keeps byte data in files under a cache root directory, one file per group name and key, and
 * deletes files by key, by group or all at once. A single lazily created instance holds the root
 * path and a flag saying whether caching is on. setEnvVer recomputes both from FileEnv whenever
 * the SD requirement or the subdirectory name changes. Every path comes from makeCacheFileName;
 * when caching is off, each operation returns null or false without touching the disk.
 */
package com.rennenex.sdk.cache;

import com.rennenex.sdk.utils.FileEnv;
import com.rennenex.sdk.utils.FileNameUtils;
import com.rennenex.sdk.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache
{
	private static FileCache s_instance;

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public synchronized static FileCache getInstance()
	{
		if (s_instance == null)
			s_instance = new FileCache();
		return s_instance;
	}

	// 文件缓冲的基准目录
	private String mCacheRootDirName;
	// 是否启用文件缓冲（本功能要求有SD卡）
	private boolean mUseCache;

	// 是否强制要求使用SD卡
	private boolean mForceUseSD = true;
	// 文件缓冲的子目录名
	private String	mCacheDirName = "rennenex/cache";

	private FileCache()
	{
		this.setEnvVer();
	}

	/**
	 * With the SD requirement, caching is on only if FileEnv reports an SD card, though the root
	 * is still built from the SD path. Without it, caching is always on and the root falls back to
	 * getPGPath when there is no SD card.
	 */
	private void setEnvVer()
	{
		if (mForceUseSD)
		{
			mUseCache = FileEnv.getInstance().hasSD();
			mCacheRootDirName = FileNameUtils.combine(FileEnv.getInstance()
					.getSDPath(), mCacheDirName);
		} else
		{
			mUseCache = true;
			if (FileEnv.getInstance().hasSD())
				mCacheRootDirName = FileNameUtils.combine(FileEnv.getInstance()
						.getSDPath(), mCacheDirName);
			else
				mCacheRootDirName = FileNameUtils.combine(FileEnv.getInstance()
						.getPGPath(), mCacheDirName);
		}
	}

	/**
	 * 是否强制要求使用SD卡
	 */
	public boolean isForceUseSD()
	{
		return mForceUseSD;
	}

	/**
	 * Both setters call setEnvVer at once, so the flag and root path are never left computed from
	 * old settings.
	 */
	public void setForceUseSD(boolean aForceUseSD)
	{
		mForceUseSD = aForceUseSD;
		setEnvVer();
	}

	/**
	 * 获取文件缓冲的子目录名
	 */
	public String getCacheDirName()
	{
		return mCacheDirName;
	}

	/**
	 * 获取文件缓冲的基准目录
	 */
	public String getCacheRootDirName()
	{
		return mCacheRootDirName;
	}

	/**
	 * 设置文件缓冲的子目录名
	 */
	public void setCacheDirName(String aCacheDirName)
	{
		mCacheDirName = aCacheDirName;
		setEnvVer();
	}

	/**
	 * 生成缓冲文件名
	 * 
	 * @param aGroupName
	 *            组名
	 * @param aKeyName
	 *            键名
	 */
	public String makeCacheFileName(String aGroupName, String aKeyName)
	{
		// Joins root, group and key plus ".che" with FileNameUtils.combine, for example group
		// "img" and key "a1" give root, "img", "a1.che". The file need not exist yet.
		if (!mUseCache)
			return null;

		String cacheDirName = FileNameUtils.combine(mCacheRootDirName,
				aGroupName);
		return FileNameUtils.combine(cacheDirName, aKeyName + ".che");
	}

	/**
	 * 获取缓冲文件名,如果本文件存在，则返回相应的文件名，否则返回null
	 * 
	 * @param aGroupName
	 *            组名
	 * @param aKeyName
	 *            键名
	 */
	public String getCacheFileName(String aGroupName, String aKeyName)
	{
		String cacheFileName = makeCacheFileName(aGroupName, aKeyName);
		if (cacheFileName == null)
			return null;

		File cacheFile = new File(cacheFileName);
		// A directory at that path counts as no cache.
		if (!cacheFile.exists() || cacheFile.isDirectory())
			return null;

		return cacheFileName;
	}

	/**
	 * 获取缓冲，如果无则返回null
	 * 
	 * @param aGroupName
	 *            组名
	 * @param aKeyName
	 *            键名
	 */
	public byte[] getCache(String aGroupName, String aKeyName)
	{
		String cacheFileName = getCacheFileName(aGroupName, aKeyName);
		if (cacheFileName == null)
			return null;

		byte[] fileData = null;
		try
		{
			File cacheFile = new File(cacheFileName);
			FileInputStream fis = new FileInputStream(cacheFile);
			// The buffer is sized from available() and filled by one read call. An empty file
			// yields null, the same as a missing one, and exceptions are printed, not thrown.
			int nByteCount = fis.available();
			if (nByteCount > 0)
			{
				fileData = new byte[nByteCount];
				fis.read(fileData);
			}
			fis.close();
			fis = null;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return fileData;
	}

	/**
	 * 缓冲文件数据
	 * 
	 * @param aGroupName
	 *            组名
	 * @param aKeyName
	 *            键名
	 * @param aData
	 *            数据
	 */
	public boolean setCache(String aGroupName, String aKeyName, byte[] aData)
	{
		boolean result = false;
		String cacheFileName = makeCacheFileName(aGroupName, aKeyName);
		if (cacheFileName != null)
		{
			try
			{
				File cacheFile = FileUtils.createFile(cacheFileName);
				// With null data nothing is written, yet the result is still true once createFile
				// returns. Non-null data replaces any earlier content because append is false.
				if (aData != null)
				{
					try (FileOutputStream fos = new FileOutputStream(cacheFile,
							false))
					{
						fos.write(aData);
						fos.flush();
					}
				}
				result = true;
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 删除一个缓冲文件,请注意，本函数会将文件真实删除
	 * 
	 * @param aGroupName
	 *            组名
	 * @param aKeyName
	 *            键名
	 */
	public boolean clearCache(String aGroupName, String aKeyName)
	{
		String cacheFileName = makeCacheFileName(aGroupName, aKeyName);
		if (cacheFileName == null)
			return false;

		// Returns true once a path can be built, whatever deleteFile does.
		FileUtils.deleteFile(cacheFileName);
		return true;
	}

	/**
	 * 删除一个分组下的所有缓冲
	 * 
	 * @param aGroupName
	 *            组名
	 */
	public boolean clearCache(String aGroupName)
	{
		if (!mUseCache)
			return false;

		String cacheDirName = FileNameUtils.combine(mCacheRootDirName,
				aGroupName);
		// Removes the whole group directory under the root; the result is false only when caching
		// is off.
		FileUtils.deleteDir(cacheDirName);
		return true;
	}

	/**
	 * 清除全部缓冲
	 */
	public boolean clearCache()
	{
		if (!mUseCache)
			return false;

		FileUtils.deleteDir(mCacheRootDirName);
		return true;
	}
}
