/*
 * Keeps one lazily created, process-wide instance that records once, at creation, whether external
 * storage is mounted and where its root is. It also caches the app's internal files directory when
 * asked. Every stored path passes through FileNameUtils.convPathFormat, so each ends with '/'.
 */
package com.rennenex.sdk.utils;

import android.content.Context;
import android.os.Environment;

public class FileEnv {

	//To Singleton
    // ******************************************************************************************
    // Private Member
    // ******************************************************************************************
    private static FileEnv s_instance = null;

    // ******************************************************************************************
    // Members
    // ******************************************************************************************
    private boolean mHasSD;
    private String mSDPath;
    private String mPGPath;
    
    // ******************************************************************************************
    // Public Methods
    // ******************************************************************************************
    public static synchronized FileEnv getInstance()
    {
        // getInstance is synchronized so concurrent first calls build only one instance. Storage
        // state is read in the constructor and never refreshed, so later mounts or unmounts are
        // not reflected.
        if(s_instance == null) 
        	s_instance = new FileEnv();
        return s_instance;
    }
    
    // ******************************************************************************************
    // Constructor
    // ******************************************************************************************
    private FileEnv() 
    {
    	mHasSD = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    	mSDPath = FileNameUtils.convPathFormat(Environment.getExternalStorageDirectory().getPath());
    }

    public boolean hasSD() { return mHasSD; }
    public String getSDPath() { return mSDPath; }
    /**
     * Returns null until getPGPath(Context) has run at least once, after which it returns the
     * cached files-directory path.
     */
    public String getPGPath() { return mPGPath; }
    
    public String getPGPath(Context aContext)
    {
    	mPGPath = FileNameUtils.convPathFormat(aContext.getFilesDir().getAbsolutePath());
    	return mPGPath;
    }
}
