/*
 * Owns a fixed pool of DS_THREADNUM_CMD worker threads plus a looper thread that dispatches
 * incoming command messages to them. startMainThread starts the looper thread and blocks until run
 * has created the Looper and Handler; until then sendMsg returns false. Each message is checked
 * with checkData: a valid one is offered to the workers in index order until one accepts, with 500
 * ms sleeps between rounds, while an invalid one gets an immediate DS_ERROR_DATA response. quit
 * stops every worker and then the looper.
 */
package com.rennenex.sdk.dataservice;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.rennenex.sdk.dataservice.msg.MsgCmdNetdata;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.utils.MyLoger;

import java.lang.ref.WeakReference;

public class CmdNetdataMainThread extends Thread
{
	private final Object					mLock = new Object();
	private Looper							mLooper;
	private Service							mParent;
	private CmdNetdataMainThreadHandler		mMsgHandler;
	private CmdNetdataChildThread[]			childrenThread;

    public CmdNetdataMainThread(Service _parent)
    {
    	mParent = _parent;

    	// Workers are created, and start polling, at construction, before the looper thread
    	// exists.
    	childrenThread = new CmdNetdataChildThread[DsConstant.DS_THREADNUM_CMD];
    	for(int i=0;i<childrenThread.length;i++)
    		childrenThread[i] = new CmdNetdataChildThread(mParent,"T"+i);
    }

    public void startMainThread()
    {
    	if (mLooper==null)
    	{
	        setDaemon(true);
	        start();
	        // Waits in a loop so that spurious wakeups are absorbed; an interrupt is ignored and
	        // waiting continues until run sets mLooper.
	        synchronized (mLock)
	        {
	            while (mLooper==null)
	            {
	                try
	                {
	                    mLock.wait();
	                }
	                catch (InterruptedException ex)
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
     * Checks each worker's status separately, so the count can change while it is being taken.
     */
    public int getIdleThreadnum()
    {
    	int iRet = 0;
    	for(int i=0;i<childrenThread.length;i++)
    		if(childrenThread[i].isComplete()==true)
    			iRet++;
    	return iRet;
    }

    public void run()
    {
        try
        {
            // The Handler is created on this thread after prepare so it binds to this Looper;
            // notifyAll then releases startMainThread.
            synchronized (mLock)
            {
                Looper.prepare();
                mLooper = Looper.myLooper();
                mMsgHandler = new CmdNetdataMainThreadHandler(this);
                mLock.notifyAll();
            }
            Looper.loop();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }

	public void quit()
    {
		for(int i=0;i<childrenThread.length;i++)
			childrenThread[i].quit();
		
        // mLooper is dereferenced here, so startMainThread must have run first.
        mLooper.quit();
        interrupt();
    }
	
    public synchronized boolean sendMsg(Message _msg)
    {
    	boolean bRet = false;
    	if (mMsgHandler!=null)
    	{
    		bRet = mMsgHandler.sendMessage(_msg);
    	}
       	return bRet;
    }
    
    private synchronized boolean processGetData(MsgCmdNetdata _msgCmdNetdata)
    {
    	boolean bRet = false;
    	
    	for(int i=0;i<childrenThread.length;i++)
    	{
    		if(childrenThread[i].startGetData(_msgCmdNetdata)==true)
    		{
    			bRet = true;
    			break;
    		}
    	}
    	
    	return bRet;
    }
    
    private void OnMessageHandler(Message _msg)
    {
    	MsgCmdNetdata msgCmdNetdata = (MsgCmdNetdata)_msg.obj;
    	if(msgCmdNetdata.checkData()==true)
    	{
    		// Blocks the looper while all workers are busy, so later messages queue behind this
    		// one instead of being rejected.
    		while(processGetData(msgCmdNetdata)==false)
    		{
        		//没有空闲的线程等待500毫秒
        		MyLoger.w("SDK_DATASERVICE", "CmdNetdataService : CNS not idle thread : "+_msg.toString());
        		SystemClock.sleep(500);
    		}
    	}
    	else
    	{
    		MsgCmdNetdataResp msgCmdNetdataResp = new MsgCmdNetdataResp();
    		msgCmdNetdataResp.seqid = msgCmdNetdata.seqid;
    		msgCmdNetdataResp.userid = msgCmdNetdata.userid;
    		msgCmdNetdataResp.dataid = msgCmdNetdata.dataid;
    		msgCmdNetdataResp.cachegroup = msgCmdNetdata.cachegroup;
			msgCmdNetdataResp.cmdid = msgCmdNetdata.cmdid;
    		msgCmdNetdataResp.error = DsConstant.DS_ERROR_DATA;
    		msgCmdNetdataResp.errorcause = DsConstant.DS_MSG_ERROR_DATA;
    		msgCmdNetdataResp.bytedata = null;
    		msgCmdNetdataResp.readcache = false;
    		msgCmdNetdataResp.savecache = false;
    		msgCmdNetdataResp.completiontime = System.currentTimeMillis();
    		msgCmdNetdataResp.gettime = 0;
    		if(msgCmdNetdata.handler!=null)
    		{
    			Message m = Message.obtain();
    			m.what = DsConstant.DS_MSGTYPE_CMD_RESP;
    			m.obj = msgCmdNetdataResp;
    			msgCmdNetdata.handler.sendMessage(m);
    		}
   			MyLoger.e("SDK_DATASERVICE", "CmdNetdataService : CNS MsgCmdNetdata checkData error : "+msgCmdNetdataResp.toString());
    	}
    }

    static class CmdNetdataMainThreadHandler extends Handler
    {
        WeakReference<CmdNetdataMainThread> mMainThread;

        public CmdNetdataMainThreadHandler(CmdNetdataMainThread mainThread)
        {
        	mMainThread = new WeakReference<CmdNetdataMainThread>(mainThread);
        }

        public void handleMessage(Message msg)
        {
        	// Runs every message on the looper thread through the outer thread's dispatcher.
        	mMainThread.get().OnMessageHandler(msg);
        }
    }
}
