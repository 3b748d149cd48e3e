/*
 * Runs a daemon worker that serves one command request at a time, from the local cache or over the
 * network, and posts the result to the request's Handler. A caller hands work in through
 * startGetData, which moves a shared status from 0 (idle) to 1 (queued). The run loop polls,
 * claims the job by moving 1 to 2 under the same lock, calls getData, then returns the status to
 * 0. isComplete reports whether the slot is back at 0. getData wraps the command in REQ tags,
 * pulls the TYPE and DATA sections from the reply, decrypts or Base64-decodes the payload, and may
 * store it in the file cache.
 */
package com.rennenex.sdk.dataservice;

import android.app.Service;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.rennenex.sdk.cache.DBCacheOper;
import com.rennenex.sdk.cache.DBdataCache;
import com.rennenex.sdk.cache.FileCache;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdata;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.utils.AESCrypto;
import com.rennenex.sdk.utils.MyLoger;
import com.rennenex.sdk.utils.NetDataUtils;

import java.io.UnsupportedEncodingException;

public class CmdNetdataChildThread extends Thread
{
	/**
	 * Guards mRunstatus so the handoff between startGetData, the run loop and isComplete happens
	 * atomically.
	 */
	private final Object		mLock = new Object();
	private Service				mParent;
    private String				mThreadName;
	/**
	 * Volatile so a quit() from another thread is seen by the run loop without taking the lock.
	 */
	private volatile boolean	mStopEvent = false;
	/**
	 * Status: 0 idle, 1 request copied and waiting, 2 being processed; it moves 0 to 1 in
	 * startGetData, 1 to 2 in isWaitRunAndSetRunning and back to 0 in setComplete.
	 */
	private int					mRunstatus = 0;
    /**
     * Incremented once per claimed request and shown in the log prefix.
     */
    private int					mRuntime = 0;
    /**
     * Filled by valueOf in startGetData only while the status is 0, and read by getData only after
     * the status reaches 2, so it is not refilled during a request.
     */
    private MsgCmdNetdata		mMsgCmdNetdata;

    public CmdNetdataChildThread(Service _parent,String _ThreadName)
    {
    	mParent = _parent;
    	mStopEvent = false;
    	mThreadName = _ThreadName;
    	mRunstatus = 0;
    	mRuntime = 0;
    	mMsgCmdNetdata = new MsgCmdNetdata();
    	
        // The thread begins polling as soon as it is constructed, so every field it reads is
        // assigned above.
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
	 * Builds a log prefix such as "CNT[T2](7) " for thread T2 on its seventh request.
	 */
	private String getThreadTagStr()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("CNT[");
		buf.append(mThreadName);
		buf.append("](");
		buf.append(mRuntime);
		buf.append(") ");
		return buf.toString();
	}

    public void run()
    {
        try
        {
            // quit sets the stop flag and interrupts; an interrupt during either sleep throws
            // InterruptedException, which also leaves the loop.
            while (mStopEvent == false)
            {
                // Claims a queued request; when there is none, the thread sleeps 300 ms, so new
                // work can wait up to about that long before it starts.
                if (isWaitRunAndSetRunning() == true)
                {
                	mRuntime++;
                	
                	getData();
                	
                	// The status returns to 0 only after getData has posted its response, so
                	// isComplete being true means any handler message for the last request was
                	// already sent.
                	setComplete();
                	
                	Thread.sleep(30);
                }
                else
                	Thread.sleep(300);
            }// end while
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns false while busy (status 1 or 2) so the caller can offer the request to another
     * worker; on success the request is copied under the lock before the run loop can see status
     * 1.
     */
    public boolean startGetData(MsgCmdNetdata _msgCmdNetdata)
    {
        boolean bRet = true;
        synchronized (mLock)
        {
            if (mRunstatus == 0)
            {
            	mRunstatus = 1;
            	mMsgCmdNetdata.valueOf(_msgCmdNetdata);
            }
            else
                bRet = false;
        }
        return bRet;
    }

	public boolean isComplete()
	{
	    synchronized (mLock)
	    {
	        if (mRunstatus == 0)
	            return true;
	        else
	            return false;
	    }
	}

	public void quit()
    {
    	mStopEvent = true;
        interrupt();
    }

    /**
     * Promotes a queued request to running; returns false when idle or already running.
     */
    private boolean isWaitRunAndSetRunning()
    {
        boolean bRet = true;
        synchronized (mLock)
        {
            if (mRunstatus == 1)
                mRunstatus = 2;
            else
                bRet = false;
        }
        return bRet;
    }

    private void setComplete()
    {
        synchronized (mLock)
        {
        	mRunstatus = 0;
        }
    }

    /**
     * Returns the same error code that is stored in the response; the response always carries the
     * request's identifying fields, and -1 or empty cache fields mean no cache information.
     */
    private int getData()
    {
    	long startTime = System.currentTimeMillis();
    	int iRet = DsConstant.DS_SUCCESS;
    	MsgCmdNetdataResp msgCmdNetdataResp = new MsgCmdNetdataResp();
    	
    	msgCmdNetdataResp.seqid = mMsgCmdNetdata.seqid;
    	msgCmdNetdataResp.userid = mMsgCmdNetdata.userid;
    	msgCmdNetdataResp.dataid = mMsgCmdNetdata.dataid;
    	msgCmdNetdataResp.partid = mMsgCmdNetdata.partid;
    	msgCmdNetdataResp.cachegroup = mMsgCmdNetdata.cachegroup;
		msgCmdNetdataResp.cmdid = mMsgCmdNetdata.cmdid;
    	msgCmdNetdataResp.error = DsConstant.DS_SUCCESS;
    	msgCmdNetdataResp.errorcause = "";
    	msgCmdNetdataResp.bytedata = null;
		msgCmdNetdataResp.readcache = false;
    	msgCmdNetdataResp.savecache = false;
		msgCmdNetdataResp.cachevernum = -1;
    	msgCmdNetdataResp.cachefilename = "";
		msgCmdNetdataResp.cachetime = -1;
    	
  		DBdataCache dbdataCache = new DBdataCache();
  		// The delay command does no I/O: partid is used as a number of milliseconds to sleep, and
  		// a success response is still posted, e.g. partid 2000 delays the reply by about two
  		// seconds.
  		if(TextUtils.isEmpty(mMsgCmdNetdata.cmdid)==false&&mMsgCmdNetdata.cmdid.equalsIgnoreCase(DsConstant.MYCMD_ON_TIME))
  		{
			//延时动作
			if(mMsgCmdNetdata.partid>0)
				SystemClock.sleep(mMsgCmdNetdata.partid);
  		}
  		else
  		{
	  		try
	  		{
	  			if(mMsgCmdNetdata.readcache==true)
	  			{
	  				//本地数据缓存处理
	  				DBCacheOper.getCacheInfo(mParent.getContentResolver(), DsConstant.DS_CACHETYPE_CMD, mMsgCmdNetdata.userid, mMsgCmdNetdata.dataid, mMsgCmdNetdata.partid, dbdataCache);
	  				MyLoger.i("SDK_DATASERVICE", "getCacheInfo : "+dbdataCache.toString());
	  				
	  				boolean useCache = true;
	  				// The cache is used only when checkData accepts the requested version and
	  				// validity time; otherwise bytedata stays null and the request goes to the
	  				// network.
	  				if(dbdataCache.checkData(mMsgCmdNetdata.cachevalidver,mMsgCmdNetdata.cachevalidtime)==false)
	  					useCache = false;
	  				
	  				if(useCache==true)
	  				{
	  					msgCmdNetdataResp.bytedata = FileCache.getInstance().getCache(mMsgCmdNetdata.cachegroup, dbdataCache.cachefilename);
	  					// A missing cache file also leaves bytedata null and falls through to the
	  					// network below.
	  					if(msgCmdNetdataResp.bytedata!=null)
	  					{
		  					if(mMsgCmdNetdata.cachecrypto==true)
		  					{
								//本地数据缓存解密
		  						String ecodeStr = new String(msgCmdNetdataResp.bytedata);
		  						ecodeStr = AESCrypto.decrypt(mMsgCmdNetdata.cachesecretkey, ecodeStr);
		  						msgCmdNetdataResp.bytedata = ecodeStr.getBytes();
		  					}
		  					//整理缓存数据信息
							msgCmdNetdataResp.cachevernum = dbdataCache.vernum;
		  					msgCmdNetdataResp.cachefilename = dbdataCache.cachefilename;
			  				msgCmdNetdataResp.cachetime = dbdataCache.cachetime;
			  				msgCmdNetdataResp.readcache = true;
			  				MyLoger.i("SDK_DATASERVICE", "use_cache : "+dbdataCache.toString());
	  					}
	  				}
	  			}
	  			// Reached when cache reading was off, the record was rejected, or the file was
	  			// missing.
	  			if(msgCmdNetdataResp.bytedata==null)
	  			{
		  			String ecodeStr = "";
		  			if(mMsgCmdNetdata.cmdcrypto==true)
		  				ecodeStr = AESCrypto.encrypt(mMsgCmdNetdata.cmdsecretkey, mMsgCmdNetdata.cmddata);
		  			else
		  				ecodeStr = mMsgCmdNetdata.cmddata;
	      		
		  			MyLoger.i("SDK_DATASERVICE", mMsgCmdNetdata.cmdurl);
		      		// The request body is the command data, AES-encrypted with cmdsecretkey when
		      		// cmdcrypto is set, wrapped as <REQ>...</REQ>.
		      		byte[] data = NetDataUtils.getCmd(mMsgCmdNetdata.cmdurl, "<REQ>"+ecodeStr+"</REQ>");
		      		String typestr = getRespType(data);
		  			
		      		msgCmdNetdataResp.bytedata = getRespData(data);
		      		// A TYPE section and a non-empty DATA section are both required; anything else
		      		// is reported as a read error.
		      		if((typestr!=null)&&(msgCmdNetdataResp.bytedata!=null)&&(msgCmdNetdataResp.bytedata.length>0))
		      		{
		      			// TYPE selects the key: "0" uses defsecretkey; "1" uses cmdsecretkey and
		      			// is accepted only when the request itself was encrypted; "2" leaves the
		      			// key empty; any other value is a data error.
		      			String skey = "";
		      			if(typestr.equalsIgnoreCase("0")==true)
		      				skey = mMsgCmdNetdata.defsecretkey;
		      			else if(typestr.equalsIgnoreCase("1")==true)
		      			{
		      				if(mMsgCmdNetdata.cmdcrypto==true)
		      					skey = mMsgCmdNetdata.cmdsecretkey;
		      				else
		    	      		{
		    	      			msgCmdNetdataResp.error = DsConstant.DS_ERROR_DATA;
		    	      			msgCmdNetdataResp.errorcause = "数据加密格式错误!";
		    	      		}
		      			}
		      			else if(typestr.equalsIgnoreCase("2")==false)
		 	      		{
		      				//格式错误
		 	      			msgCmdNetdataResp.error = DsConstant.DS_ERROR_DATA;
		 	      			msgCmdNetdataResp.errorcause = "数据加密格式错误!";
		 	      		}
		      			if(msgCmdNetdataResp.error==DsConstant.DS_SUCCESS)
		      			{
		      				ecodeStr = new String(msgCmdNetdataResp.bytedata);
			      			// An empty key, from TYPE "2" or an empty configured key, means the
			      			// payload is Base64-decoded instead of AES-decrypted.
			      			if(TextUtils.isEmpty(skey)==false)
			      				msgCmdNetdataResp.bytedata = AESCrypto.decrypt(skey, ecodeStr).getBytes();
			      			else
			      				msgCmdNetdataResp.bytedata = Base64.decode(ecodeStr, Base64.DEFAULT);
	      		
				      		// Only network data that decoded without error is saved; a cache hit
				      		// never reaches this point.
				      		if(mMsgCmdNetdata.savecache==true)
				      		{
		      					//设置数据缓存信息
		      					dbdataCache.type = DsConstant.DS_CACHETYPE_CMD;
		      					dbdataCache._id = 0;
		      					dbdataCache.userid = mMsgCmdNetdata.userid;
		      					dbdataCache.dataid = mMsgCmdNetdata.dataid;
		      					dbdataCache.partid = mMsgCmdNetdata.partid;
		      					dbdataCache.filename = "";
		      					dbdataCache.vernum = -1;
		      					// The cache file name joins dataid and partid with an underscore,
		      					// e.g. dataid "news" and partid 3 give "news_3".
		      					dbdataCache.cachefilename = mMsgCmdNetdata.dataid+"_"+dbdataCache.partid;
		      					dbdataCache.cachetime = System.currentTimeMillis();
		      					MyLoger.i("SDK_DATASERVICE", "setCacheInfo : "+dbdataCache.toString());
		      					// The database record is written before the file; with cachecrypto
		      					// set, the file holds AES text, which the cache branch above
		      					// decrypts with cachesecretkey.
		      					DBCacheOper.setCacheInfo(mParent.getContentResolver(), DsConstant.DS_CACHETYPE_CMD, dbdataCache);
		      					
		      					if(mMsgCmdNetdata.cachecrypto==true)
		      					{
		      						//cache文件加密处理
		      						ecodeStr = new String(msgCmdNetdataResp.bytedata);
		      						ecodeStr = AESCrypto.encrypt(mMsgCmdNetdata.cachesecretkey, ecodeStr);
		      						FileCache.getInstance().setCache(mMsgCmdNetdata.cachegroup, dbdataCache.cachefilename, ecodeStr.getBytes());
		      					}
		      					else
		      					{
		      						//cache文件写入
		      						FileCache.getInstance().setCache(mMsgCmdNetdata.cachegroup, dbdataCache.cachefilename, msgCmdNetdataResp.bytedata);
		      					}
		      					//整理缓存数据信息
		      					msgCmdNetdataResp.cachevernum = dbdataCache.vernum;
		      					msgCmdNetdataResp.cachefilename = dbdataCache.cachefilename;
		      					msgCmdNetdataResp.cachetime = dbdataCache.cachetime;
		      					msgCmdNetdataResp.savecache = true;
		      				}
		      			}
		      		}
		      		else
		      		{
		      			//异常
		      			msgCmdNetdataResp.error = DsConstant.DS_ERROR_READ;
		      			msgCmdNetdataResp.errorcause = DsConstant.DS_MSG_ERROR_READ;
		      		}
	  			}
	      		iRet = msgCmdNetdataResp.error;
	  		}
	  		catch(Exception e)
	  		{
	  			//异常
	  			msgCmdNetdataResp.error = DsConstant.DS_ERROR_EXCEPTION;
	  			// Any exception from cache, crypto or network becomes DS_ERROR_EXCEPTION carrying
	  			// its message, and the response is still posted below.
	  			msgCmdNetdataResp.errorcause = e.getMessage();
	  			iRet = msgCmdNetdataResp.error;
	  			e.printStackTrace();
	  		}
  		}
  		msgCmdNetdataResp.completiontime = System.currentTimeMillis();
  		// gettime covers the whole request in milliseconds, including any delay sleep, cache
  		// access and network time.
  		msgCmdNetdataResp.gettime = msgCmdNetdataResp.completiontime - startTime;
  		// With no handler the response is only logged.
  		if(mMsgCmdNetdata.handler!=null)
  		{
  			Message m = Message.obtain();
  			m.what = DsConstant.DS_MSGTYPE_CMD_RESP;
  			m.obj = msgCmdNetdataResp;
  			mMsgCmdNetdata.handler.sendMessage(m);
  		}
  		if(msgCmdNetdataResp.error==DsConstant.DS_SUCCESS)
  			MyLoger.i("SDK_DATASERVICE", "CmdNetdataService : "+this.getThreadTagStr()+"getData end : "+msgCmdNetdataResp.toString());
  		else
  			MyLoger.e("SDK_DATASERVICE", "CmdNetdataService : "+this.getThreadTagStr()+"getData error : "+msgCmdNetdataResp.toString());
  		return iRet;
    }
    
    /**
     * Returns the text between the last <TYPE> and the last </TYPE> of the UTF-8 reply, or null
     * when the data is null or a tag is missing or out of order; e.g. "<TYPE>1</TYPE>" gives "1",
     * since +6 skips the six characters of "<TYPE>".
     */
    public String getRespType(byte[] aRespData)
    {
    	int idxBegin = -1;
    	String str = null;
    	if(aRespData!=null)
    	{
    		String recsdata = null;
			try
			{
				recsdata = new String(aRespData, "utf-8");
			}
			catch(UnsupportedEncodingException e)
			{
				return str;
			}
			if(TextUtils.isEmpty(recsdata)==false)
			{
		    	idxBegin = recsdata.lastIndexOf("<TYPE>");
		    	if(idxBegin>=0)
		    	{
		    		int idxEnd = recsdata.lastIndexOf("</TYPE>");
		    		if((idxEnd>=0)&&(idxBegin<=idxEnd))
		    			str = recsdata.substring(idxBegin+6, idxEnd);
		    	}
			}
    	}
    	return str;
    }
    
    /**
     * Same extraction for the last <DATA> section; "<DATA>" is also six characters, and the text
     * is turned back into bytes with the platform default charset.
     */
    public byte[] getRespData(byte[] aRespData)
    {
    	int idxBegin = -1;
    	byte[] bs = null;
    	if(aRespData!=null)
    	{
    		String recsdata = null;
			try
			{
				recsdata = new String(aRespData, "utf-8");
			}
			catch(UnsupportedEncodingException e)
			{
				return bs;
			}
			if(TextUtils.isEmpty(recsdata)==false)
			{
		    	idxBegin = recsdata.lastIndexOf("<DATA>");
		    	if(idxBegin>=0)
		    	{
		    		int idxEnd = recsdata.lastIndexOf("</DATA>");
		    		if((idxEnd>=0)&&(idxBegin<=idxEnd))
		    			bs = recsdata.substring(idxBegin+6, idxEnd).getBytes();
		    	}
			}
    	}
    	return bs;
    }
}
