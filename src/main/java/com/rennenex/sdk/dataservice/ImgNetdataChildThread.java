/*
 * Runs image-fetch requests one at a time on its own daemon thread, which the constructor starts.
 * A caller hands over work with startGetData, which copies the request only while the thread is
 * idle. run polls that state. When a request is waiting, run marks it running, calls getData, then
 * sets the thread back to idle. getData reads the original image (part 1) from the file cache, or
 * downloads and caches it, and for part 0 also builds and caches a JPEG thumbnail from that cached
 * original. It then posts a MsgImgNetdataResp to the request's handler.
 */
package com.rennenex.sdk.dataservice;

import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;

import com.rennenex.sdk.cache.DBCacheOper;
import com.rennenex.sdk.cache.DBdataCache;
import com.rennenex.sdk.cache.FileCache;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdata;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.FileUtils;
import com.rennenex.sdk.utils.ImgUtils;
import com.rennenex.sdk.utils.MyLoger;
import com.rennenex.sdk.utils.NetDataUtils;

// **************************************************
// 图片文件下载服务 - 工作线程
// **************************************************
public class ImgNetdataChildThread extends Thread
{
	/**
	 * Service whose ContentResolver getData uses for the cache-info reads and writes.
	 */
	private Service mParent = null;
	private final Object mLock = new Object();
	
	/**
	 * Volatile so that quit, called from another thread, is seen by the polling loop in run
	 * without taking mLock.
	 */
	private volatile boolean mStopEvent = false;
	private String mThreadName = "";
	/**
	 * State moves 0→1 in startGetData, 1→2 in isWaitRunAndSetRunning and 2→0 in setComplete, each
	 * under mLock. The request copy is written only at 0, so getData reads it without locking.
	 */
	private int mRunstatus = 0; // 0:空闲 1:等待运行 2:运行中
	
	/**
	 * A single instance reused for every request. startGetData overwrites it with valueOf rather
	 * than keeping the caller's object.
	 */
	private MsgImgNetdata mMsgImgNetdata = null;
    
	/**
	 * Counts the requests this thread has begun. It is only shown in log tags.
	 */
	private int mRuntime = 0;
	
	
	public ImgNetdataChildThread(	Service _parent
								,	String _ThreadName)
	{
		mParent = _parent;
		
		mStopEvent = false;
		mThreadName = _ThreadName;
		mRunstatus = 0; // 0:空闲 1:等待运行 2:运行中
		mRuntime = 0;
		
		
		// Created before start() so that the worker loop never sees a null request holder.
		mMsgImgNetdata = new MsgImgNetdata();
		
        setDaemon(true);
        start();
	}
	
	
	public String getThreadName()
	{
		return mThreadName;
	}
	
	public int getRuntime()
	{
		return mRuntime;
	}
	
	/**
	 * Builds the log prefix, e.g. name "T2" after 5 requests gives "INT[T2](5) ".
	 */
	private String getThreadTagStr()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("INT[");
		buf.append(mThreadName);
		buf.append("]");
		
		buf.append("(");
		buf.append(mRuntime);
		buf.append(") ");
		
		return buf.toString();
	}
	
	@Override  
    public void run()
	{
    	try
    	{
			// Loops until quit sets mStopEvent. An interrupt during either sleep also ends the
			// thread through the catch below.
			while(!mStopEvent)
			{
				// Claims the waiting request atomically. This keeps the state at 2 while getData
				// runs, so startGetData refuses new work until setComplete.
				if(isWaitRunAndSetRunning())
					{
					mRuntime ++;
					getData();
					setComplete();
					// A short pause after a job. The 300 ms pause below is the idle polling
					// interval, so a new request waits up to about 300 ms before it starts.
					Thread.sleep(30);
					}
				else
					{
					Thread.sleep(300);
					} //else
				}//while
    	}//try
		catch(InterruptedException e)
		{ 
			e.printStackTrace(); 
		}
	}
	
	
	// ********************************************************************************
	// 队列控制
	// ********************************************************************************
	public boolean startGetData(MsgImgNetdata _msgImgNetdata)
	{
		// Returns false when the thread is waiting or running; the caller then tries another
		// thread. The request is copied inside the lock so that the worker cannot claim a
		// half-copied request.
		boolean bRet = true;
		synchronized(mLock) 
		{
			if(mRunstatus == 0)
				{
				mRunstatus = 1;
				
				mMsgImgNetdata.valueOf(_msgImgNetdata);
				}
			else
				{
				bRet = false;
				}//else
		}
		
		return bRet;
	}
	
	/**
	 * True only in state 0. A request that has been accepted but not yet started already counts as
	 * busy.
	 */
	public boolean isComplete()
	{
		synchronized(mLock) 
		{
			return (mRunstatus==0);
		}
	}
	
	public void quit()
	{
		mStopEvent = true;
		// The interrupt wakes a thread sleeping in run, so it stops at once instead of after the
		// next poll.
		interrupt();
	}
	
	
	// ********************************************************************************
	// 内部函数
	// ********************************************************************************
	private boolean isWaitRunAndSetRunning()
	{
		// Returns true only when the state was 1, and moves it to 2 in the same locked step.
		boolean bRet = true;
		synchronized(mLock) 
		{
			if(mRunstatus == 1)
				{
				mRunstatus = 2;
				}
			else
				{
				bRet = false;
				}//else
		}
		
		return bRet;
	}
	
	private void setComplete()
	{
		synchronized(mLock) 
		{
			mRunstatus = 0; // 0:空闲 1:等待运行 2:运行中
		}
	}
	
	
	// ********************************************************************************
	// 处理数据
	// ********************************************************************************
	private int getData()
	{
		// Always builds and sends a response, including on validation failure or exception. It
		// returns the response's error code, which run ignores.
		MyLoger.i("SDK_DATASERVICE", "ImgNetdataService : " + getThreadTagStr() +  "getData : " + mMsgImgNetdata.toString());
		
		long startTime = System.currentTimeMillis();
		
    	///////////////////////////////////
    	DBdataCache dbdataCache_org = new DBdataCache();

		// Identity fields are copied from the request so that the receiver can match the response.
		// Cache and byte fields start as "not read, not saved", and only successful branches below
		// fill them.
		MsgImgNetdataResp msgImgNetdataResp = new MsgImgNetdataResp();
		msgImgNetdataResp.seqid = mMsgImgNetdata.seqid;
		msgImgNetdataResp.userid = mMsgImgNetdata.userid;
		msgImgNetdataResp.groupid = mMsgImgNetdata.groupid;
		msgImgNetdataResp.groupidx = mMsgImgNetdata.groupidx;
		msgImgNetdataResp.dataid = mMsgImgNetdata.dataid;
		msgImgNetdataResp.partid = mMsgImgNetdata.partid;
		msgImgNetdataResp.cachegroup = mMsgImgNetdata.cachegroup;
		msgImgNetdataResp.dataurl = mMsgImgNetdata.dataurl;
		msgImgNetdataResp.error = DsConstant.DS_SUCCESS;
		msgImgNetdataResp.errorcause = "";
		msgImgNetdataResp.bytedata = null;
		msgImgNetdataResp.readcache = false;
		msgImgNetdataResp.savecache = false;
		msgImgNetdataResp.cachevernum = -1;
		msgImgNetdataResp.cachefilename = "";
		msgImgNetdataResp.cachetime = -1;
		msgImgNetdataResp.retbytedata = mMsgImgNetdata.retbytedata;
    	try{
    		boolean readcache_org = false;
    		byte[] bytedata_org = null;
    		
    		///////////////////////////////////
    		if( (mMsgImgNetdata.partid > 1 || mMsgImgNetdata.partid < 0) || 
    			(mMsgImgNetdata.partid == 0 && (!mMsgImgNetdata.readcache || !mMsgImgNetdata.savecache)) )
    			{
    			// 参数错误，缩略图需要同时设置保存缓存和读取缓存
    			msgImgNetdataResp.error = DsConstant.DS_ERROR_DATA;
    			// Only part 1 (the original) or part 0 (the thumbnail) is accepted. Part 0 must
    			// both read and save the cache, because the thumbnail is decoded from the cached
    			// original file.
    			msgImgNetdataResp.errorcause = "NetDataUtils.getImage() partid and readcache,savecache fail!";
    			}
    		else
    			{
    			// 读取原档
        		if(mMsgImgNetdata.readcache)
        			{
        			// Looks up the cache record for the original, always part 1, whatever part was
        			// asked for.
        			DBCacheOper.getCacheInfo(mParent.getContentResolver(), DsConstant.DS_CACHETYPE_IMG, mMsgImgNetdata.userid, mMsgImgNetdata.dataid, 1, dbdataCache_org);
        			MyLoger.i("SDK_DATASERVICE", "getCacheInfo org: " + dbdataCache_org.toString());
        			// The cache counts as a hit only if checkData accepts the record for the
        			// requested version and age and the file cache resolves a non-null path for
        			// its file name.
        			if(dbdataCache_org.checkData(mMsgImgNetdata.cachevalidver, mMsgImgNetdata.cachevalidtime))
        				{
        				String cachefilename_org = FileCache.getInstance().getCacheFileName(mMsgImgNetdata.cachegroup, dbdataCache_org.cachefilename);
        				if(cachefilename_org!=null)
        					{
        					readcache_org = true;
        					}//if
        				}//if
        			}//if
        		///////////////////////////////////
        		if(!readcache_org)
        			{
        			// 缓存读取失败，则从网络上下载
        			bytedata_org = NetDataUtils.getImage(mMsgImgNetdata.dataurl);
        			// A null or empty download becomes DS_ERROR_READ, and nothing is cached.
        			if(bytedata_org!=null && bytedata_org.length>0)
        				{
        				if(mMsgImgNetdata.savecache)
        					{
        					dbdataCache_org.type = DsConstant.DS_CACHETYPE_IMG;
        					dbdataCache_org._id = 0;
        					dbdataCache_org.userid = mMsgImgNetdata.userid;
        					dbdataCache_org.dataid = mMsgImgNetdata.dataid;
        					dbdataCache_org.partid = 1;
        					dbdataCache_org.filename = "";
        					// The original's version number is stored as its byte length. For
        					// example, a 20480-byte download is recorded with vernum 20480.
        					dbdataCache_org.vernum = bytedata_org.length;
        					// The cache file key is dataid_partid, e.g. data id 123 gives "123_1".
        					// The thumbnail later uses "123_0".
        					dbdataCache_org.cachefilename = dbdataCache_org.dataid + "_" + dbdataCache_org.partid;
        					dbdataCache_org.cachetime = System.currentTimeMillis();
        					
        					MyLoger.i("SDK_DATASERVICE", "setCacheInfo org: " + dbdataCache_org.toString());
        					DBCacheOper.setCacheInfo(mParent.getContentResolver(), DsConstant.DS_CACHETYPE_IMG, dbdataCache_org);
        					FileCache.getInstance().setCache(mMsgImgNetdata.cachegroup, dbdataCache_org.cachefilename, bytedata_org);
        					}//if
        				}//if
        			else
        				{
            			msgImgNetdataResp.error = DsConstant.DS_ERROR_READ;
            			msgImgNetdataResp.errorcause = "网络异常,读取数据失败！";
            			}//else
        			}//if
        		//////////////////////////////////////////////////////////////////////
        		// 读取原档失败不需要进行数据拼装
        		//////////////////////////////////////////////////////////////////////
        		if(msgImgNetdataResp.error == DsConstant.DS_SUCCESS)
        			{
            		if(mMsgImgNetdata.partid == 1)
            			{
            			///////////////////////////////////
            			// 原始档
            			msgImgNetdataResp.readcache = readcache_org;
            			if(mMsgImgNetdata.retbytedata)
            				{
            				// bytedata_org is null only on a cache hit, so the bytes are then read
            				// back from the cached file.
            				if(bytedata_org==null)
            					{
            					// 读取缓存档
            					bytedata_org = FileCache.getInstance().getCache(mMsgImgNetdata.cachegroup, dbdataCache_org.cachefilename);
            					}//if
            				msgImgNetdataResp.bytedata = bytedata_org;
            				}//if
            			
            			// Cache details are reported only when saving was requested. On a cache
            			// hit without savecache, the response leaves them at their defaults even
            			// though the bytes came from the cache.
            			if(mMsgImgNetdata.savecache)
            				{
            				msgImgNetdataResp.cachevernum = dbdataCache_org.vernum;
            				msgImgNetdataResp.cachefilename = FileCache.getInstance().getCacheFileName(mMsgImgNetdata.cachegroup, dbdataCache_org.cachefilename);
            				msgImgNetdataResp.cachetime = dbdataCache_org.cachetime;
            				msgImgNetdataResp.savecache = true;
            				}//if
            			}//if
            		else if(mMsgImgNetdata.partid == 0)
            			{
            			///////////////////////////////////
            			// 缩略图
        				DBdataCache dbdataCache = new DBdataCache();
            			boolean readcache = false;
                		if(mMsgImgNetdata.readcache)
                			{
                			// The same validity check as for the original, but for the part 0
                			// thumbnail record. A hit skips all decoding below.
                			DBCacheOper.getCacheInfo(mParent.getContentResolver(), DsConstant.DS_CACHETYPE_IMG, mMsgImgNetdata.userid, mMsgImgNetdata.dataid, mMsgImgNetdata.partid, dbdataCache);
                			MyLoger.i("SDK_DATASERVICE", "getCacheInfo: " + dbdataCache.toString());
                			if(dbdataCache.checkData(mMsgImgNetdata.cachevalidver, mMsgImgNetdata.cachevalidtime))
                				{
                				String cachefilename = FileCache.getInstance().getCacheFileName(mMsgImgNetdata.cachegroup, dbdataCache.cachefilename);
                				if(cachefilename!=null)
                					{
                					readcache = true;
                					msgImgNetdataResp.readcache = true;
                					}//if
                				}//if
                			}//if
                		
            			if(!readcache)
            				{
							dbdataCache.type = DsConstant.DS_CACHETYPE_IMG;
							dbdataCache._id = 0;
							dbdataCache.userid = mMsgImgNetdata.userid;
							dbdataCache.dataid = mMsgImgNetdata.dataid;
							dbdataCache.partid = mMsgImgNetdata.partid;
							dbdataCache.filename = "";
	    					dbdataCache.cachefilename = dbdataCache.dataid + "_" + dbdataCache.partid;
							
    						// The original file is read from the path built from dbdataCache_org.
    						// Either a valid cache hit or the download above, since savecache is
    						// required for part 0, has set that name.
    						String cachefilename_org = FileCache.getInstance().getCacheFileName(mMsgImgNetdata.cachegroup, dbdataCache_org.cachefilename);
    						String cachefilename = FileCache.getInstance().makeCacheFileName(mMsgImgNetdata.cachegroup, dbdataCache.cachefilename);
            				
		        			BitmapFactory.Options opts = new BitmapFactory.Options();
		        			
		                    // 先检查一下图片的大小，如果太大会OOM
		        			opts.inJustDecodeBounds = true;
		    				// This first pass only fills outWidth and outHeight, so a very large
		    				// original is never fully decoded.
		    				BitmapFactory.decodeFile(cachefilename_org, opts);
		    				
		                    opts.inJustDecodeBounds = false;
	                    	Bitmap newbmp = null;
		                    if (opts.outWidth > 600)
	                    	{
		                    	// The integer sample size shrinks wide images. For example, width
		                    	// 1500 gives 1500/600 + 1 = 3, so the decode is about 500 wide.
		                    	// Width 600 or less decodes at full size.
		                    	opts.inSampleSize = opts.outWidth/600 + 1;
	                    	}
		                    else
		                    {
		                    	opts.inSampleSize = 1;
		                    }//else
		    				Bitmap bmp = BitmapFactory.decodeFile(cachefilename_org, opts);
	    					
	    					// Images taller than 3:4 (width/height below 0.75) are cropped from
	    					// the top-left to a 3:4 region before saving.
	    					if((double)bmp.getWidth()/(double)bmp.getHeight() < 0.75)
	    					{
	    						// 保存缩略图
	    						int widthdist = bmp.getWidth();
	    						// For example, a decoded 500×1000 bitmap gives a ratio of 0.5, so
	    						// the crop is 500 wide and floor(500/0.75) = 666 high.
	    						int heightdist = (int)Math.floor(bmp.getWidth()/0.75);
	    						if(opts.outWidth > 480)
	    	                    	{
	    							int width = 480;
	    							int height = 640;
	    							
	    							Matrix matrix = new Matrix();
	    							// The crop is scaled to exactly 480×640. For 500×666 that is
	    							// 0.96 by about 0.961.
	    							float scaleWidth = ((float)width / widthdist);
	    							float scaleHeight = ((float)height / heightdist);
	    							matrix.postScale(scaleWidth, scaleHeight);
	    							newbmp = Bitmap.createBitmap(bmp, 0, 0, widthdist, heightdist, matrix, true);
	    	                    	}
	    	                    else
	    	                    	{
	    							// At 480 wide or less, the crop is kept at its own size with
	    							// no scaling.
	    							newbmp = Bitmap.createBitmap(bmp, 0, 0, widthdist, heightdist);
	    	                    	}//else
	    						byte[] imgdata = ImgUtils.Bitmap2Bytes(newbmp, Bitmap.CompressFormat.JPEG, 70);
	    						FileUtils.writeFile(cachefilename, imgdata);
	    					}
	    					else
	    					{
		                    	if(opts.outWidth > 480)
		                    	{
		                    		// 缩略图数据
		                    		newbmp = ImgUtils.zoomBitmap(bmp, 480);
		                    		byte[] imgdata = ImgUtils.Bitmap2Bytes(newbmp, Bitmap.CompressFormat.JPEG, 70);
	    							FileUtils.writeFile(cachefilename, imgdata);
		                    	}//if
		                    	else
		                    	{
		                    		byte[] imgdata = ImgUtils.Bitmap2Bytes(bmp, Bitmap.CompressFormat.JPEG, 70);
	    							FileUtils.writeFile(cachefilename, imgdata);
		                    	}//else
	    					}//else
	    					//删除中间数据
							if(newbmp!=null && !newbmp.isRecycled())
								{
								newbmp.recycle();
								}//if
							// Both bitmaps are recycled before the cache record is written, to
							// free their pixel memory on this worker thread.
							if(bmp!=null && !bmp.isRecycled())
								{
								bmp.recycle();
								}//if
							
							// The thumbnail's version is always 0, unlike the original, whose
							// version is its byte length.
							dbdataCache.vernum = 0;
							dbdataCache.cachetime = System.currentTimeMillis();
            				MyLoger.i("SDK_DATASERVICE", "setCacheInfo : " + dbdataCache.toString());
	    					DBCacheOper.setCacheInfo(mParent.getContentResolver(), DsConstant.DS_CACHETYPE_IMG, dbdataCache);
            				}//if
            			if(msgImgNetdataResp.error == DsConstant.DS_SUCCESS)
            				{
            				if(mMsgImgNetdata.retbytedata)
            					{
            					// The thumbnail bytes are read back from the file just written or
            					// found, never from the bitmaps in memory.
            					msgImgNetdataResp.bytedata = FileCache.getInstance().getCache(mMsgImgNetdata.cachegroup, dbdataCache.cachefilename);
            					}//if
            				
            				msgImgNetdataResp.cachevernum = dbdataCache.vernum;
            				msgImgNetdataResp.cachefilename = FileCache.getInstance().getCacheFileName(mMsgImgNetdata.cachegroup, dbdataCache.cachefilename);
            				msgImgNetdataResp.cachetime = dbdataCache.cachetime;
            				msgImgNetdataResp.savecache = true;
            				}//if
            			}//if
            		else
            			{
            			// Not reachable after the partid check above; any value other than 0 or 1
            			// has already become DS_ERROR_DATA.
            			msgImgNetdataResp.error = DsConstant.DS_ERROR_DATA;
            			msgImgNetdataResp.errorcause = "NetDataUtils.getImage() partid fail!";
            			}//else
        			}//if
    			//////////////////////////////////////////////////////////////////////
    			}//else
    		}
		catch (Exception e)
		{
			// Any exception inside the try, including a failed decode, file write or cache call,
			// becomes DS_ERROR_EXCEPTION with the exception's message.
			msgImgNetdataResp.error = DsConstant.DS_ERROR_EXCEPTION;
			msgImgNetdataResp.errorcause = e.getMessage();
			e.printStackTrace();
		}//catch
    	msgImgNetdataResp.completiontime = System.currentTimeMillis();
    	msgImgNetdataResp.gettime = msgImgNetdataResp.completiontime - startTime;
    	
    	// Bytes are dropped when the caller did not ask for them, even if a branch above filled
    	// them.
    	if(!msgImgNetdataResp.retbytedata)
    		{
    		msgImgNetdataResp.bytedata = null;
    		}//if
    	
		//////////////////////////////////////////////////////////////////////
		if(mMsgImgNetdata.handler!=null)
			{
			// The response is sent only if the request carried a handler; otherwise the result is
			// only logged.
			Message m = Message.obtain();
			m.what = DsConstant.DS_MSGTYPE_IMG_RESP;
			m.obj = msgImgNetdataResp;
			mMsgImgNetdata.handler.sendMessage(m); 
            }//if
		if(msgImgNetdataResp.error==DsConstant.DS_SUCCESS)
			{
			MyLoger.i("SDK_DATASERVICE", "ImgNetdataService : " + getThreadTagStr() +  "getData end : " + msgImgNetdataResp.toString());
			}
		else
			{
			MyLoger.e("SDK_DATASERVICE", "ImgNetdataService : " + getThreadTagStr() +  "getData error : " + msgImgNetdataResp.toString());
			}
		
		
		return msgImgNetdataResp.error; 
	}
}
