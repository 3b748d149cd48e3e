/*
 * Dispatches image requests to a fixed pool of ImgNetdataChildThread workers from its own Looper
 * thread. startMainThread must be called, and returns, before sendMsg can queue anything. Each
 * queued message is checked: a valid request goes to the first idle worker, waiting 500 ms between
 * retries, while an invalid one is answered at once with a DS_ERROR_DATA response.
 */
package com.rennenex.sdk.dataservice;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.rennenex.sdk.dataservice.msg.MsgImgNetdata;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.MyLoger;

import java.lang.ref.WeakReference;

public class ImgNetdataMainThread extends Thread 
{
	private final Object mLock = new Object();
	private Service mParent = null;
	private ImgNetdataMainThreadHandler mMsgHandler;
	private Looper mLooper;
	
	/**
	 * The workers are created and started in the constructor, before the looper exists, so they
	 * idle-poll until work arrives.
	 */
	private ImgNetdataChildThread[] childrenThread = null;
	
	public ImgNetdataMainThread(Service _parent)
	{
		mParent = _parent;
		
		
		///////////////////////////////////////////////
		// 创建5个子线程
		childrenThread = new ImgNetdataChildThread[DsConstant.DS_THREADNUM_IMG];
		for(int g=0; g<childrenThread.length; g++)
			{
			childrenThread[g] = new ImgNetdataChildThread(mParent, "T" + g);
			}//for g
	}
	
	public void startMainThread()
	{
		// Blocks the caller until run has created the Looper and handler. Calling it again after
		// startup does nothing.
		if(mLooper == null)
		{
	        setDaemon(true);
	        start();
			synchronized(mLock) 
			{
				while(mLooper == null)
					{
					try
					{
						mLock.wait();
					} catch(InterruptedException ex)
					{
					}
				}
			}
		}
	}
	
	public Looper getLooper()
	{
		return mLooper;
	}

	/**
	 * Counts workers in state 0. A worker that has accepted a request but not yet started counts
	 * as busy.
	 */
	public int getIdleThreadnum()
	{
		int iRet = 0;
		for(int g=0; g<childrenThread.length; g++)
			{
			if(childrenThread[g].isComplete())
				{
				iRet ++;
				}//if
			}//for g
		
		return iRet;
	}
	
	@Override
    public void run()
	{
		try
    	{
			// The lock makes mLooper and mMsgHandler visible to the thread waiting in
			// startMainThread before notifyAll wakes it.
			synchronized(mLock) 
			{
				Looper.prepare();
				mLooper = Looper.myLooper();
				mMsgHandler = new ImgNetdataMainThreadHandler(this);
				
				mLock.notifyAll();
			}

			// Blocks here, handling messages until quit stops the Looper.
			Looper.loop();  //start loop.
    	}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops every worker first, then ends the message loop.
	 */
	public void quit() 
	{
		for(int g=0; g<childrenThread.length; g++)
			childrenThread[g].quit();
		
		mLooper.quit();
		interrupt();
	}
	
	public synchronized boolean sendMsg(Message _msg)
	{
		boolean bRet = false;
		if(mMsgHandler!=null)
			{
			bRet = mMsgHandler.sendMessage(_msg);
			}//if
		
		return bRet;
	}
	
	/**
	 * Tries workers in array order and stops at the first that accepts, so lower-numbered workers
	 * are preferred.
	 */
	private synchronized boolean processGetData(MsgImgNetdata _msgImgNetdata)
	{
		boolean bRet = false;
		
		for(int g=0; g<childrenThread.length; g++)
			if(childrenThread[g].startGetData(_msgImgNetdata))
			{
			bRet = true;
			break;
			}//if
		
		return bRet;
	}
	
    /**
     * Holds the dispatcher only through a WeakReference, so the handler itself does not keep it
     * alive.
     */
    static class ImgNetdataMainThreadHandler extends Handler
    {
    		WeakReference<ImgNetdataMainThread> mMainThread;
            public ImgNetdataMainThreadHandler(ImgNetdataMainThread mainThread) {
            	mMainThread = new WeakReference<ImgNetdataMainThread>(mainThread);
            }

            @Override
            public void handleMessage(Message msg)
            {
            	mMainThread.get().OnMessageHandler(msg);
            }
    }
    
	private void OnMessageHandler(Message _msg)
	{
		MsgImgNetdata msgImgNetdata = (MsgImgNetdata)_msg.obj;
		// Waiting for a free worker runs on the looper thread, so later messages stay queued until
		// this request is placed.
		if(msgImgNetdata.checkData())
			{
			// 等待空闲的子线程
			while(!processGetData(msgImgNetdata))
				{
				MyLoger.w("SDK_DATASERVICE", "ImgNetdataService : INS not idle thread : " + _msg.toString());
				SystemClock.sleep(500);
				}
			}
		else
			{
			MsgImgNetdataResp msgImgNetdataResp = new MsgImgNetdataResp();
			
			msgImgNetdataResp.seqid = msgImgNetdata.seqid;
			msgImgNetdataResp.userid = msgImgNetdata.userid;
			msgImgNetdataResp.groupid = msgImgNetdata.groupid;
			msgImgNetdataResp.groupidx = msgImgNetdata.groupidx;
			msgImgNetdataResp.dataid = msgImgNetdata.dataid;
			msgImgNetdataResp.cachegroup = msgImgNetdata.cachegroup;
			msgImgNetdataResp.dataurl = msgImgNetdata.dataurl;
			msgImgNetdataResp.error = DsConstant.DS_ERROR_DATA;
			msgImgNetdataResp.errorcause = "数据格式错误！";
			msgImgNetdataResp.bytedata = null;
			msgImgNetdataResp.readcache = false;
			msgImgNetdataResp.savecache = false;
			msgImgNetdataResp.completiontime = System.currentTimeMillis();
			msgImgNetdataResp.gettime = 0;
			msgImgNetdataResp.retbytedata = msgImgNetdata.retbytedata;
			
			//////////////////////////////////////////////////////////////////////
			if(msgImgNetdata.handler!=null)
				{
				Message m = Message.obtain();
				m.what = DsConstant.DS_MSGTYPE_IMG_RESP;
				m.obj = msgImgNetdataResp;
				msgImgNetdata.handler.sendMessage(m); 
				}//if
        	MyLoger.e("SDK_DATASERVICE", "ImgNetdataService : INS MsgImgNetdata checkData error : " + msgImgNetdataResp.toString());
			}//else
	}
}
