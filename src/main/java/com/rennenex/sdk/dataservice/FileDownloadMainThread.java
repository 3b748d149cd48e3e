/*
 * Runs a looper thread that receives download requests and hands each to one of a fixed pool of
 * FileDownloadChildThread workers. The constructor builds the workers, which start at once.
 * startMainThread calls initDownloadInfo, starts this thread and blocks until its looper and
 * handler exist, so sendMsg can deliver only after that call. Messages from sendMsg are handled
 * one at a time on this thread: the request is validated, its record must be in WAIT state and is
 * moved to READY, and then the first idle worker takes it. Requests that cannot be started get an
 * error response on their own handler.
 */
package com.rennenex.sdk.dataservice;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.rennenex.sdk.dataservice.msg.MsgFileDownload;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.download.DBDownloadOper;
import com.rennenex.sdk.download.DBdataDownload;
import com.rennenex.sdk.utils.MyLoger;

import java.lang.ref.WeakReference;

public class FileDownloadMainThread extends Thread {
	private final Object mLock = new Object();
	private FileDownloadChildThread[] childrenThread = null;
	private Service mParent = null;
	private Looper mLooper;
	/**
	 * Created on this thread inside run, so its messages are handled here; it is null until run
	 * has set it up.
	 */
	private FileDownloadMainThreadHandler mMsgHandler;

	public void startMainThread() {
		DBDownloadOper.initDownloadInfo(mParent.getContentResolver());

		// The looper is null only before the first start, so a second call does not start the
		// thread again.
		if (mLooper == null) {
			this.setDaemon(true);
			start();
			synchronized (mLock) {
				// Waits under mLock until run publishes the looper and notifies; the loop also
				// covers a wake-up before the looper is set.
				while (mLooper == null) {
					try {
						mLock.wait();
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	public FileDownloadMainThread(Service _parent) {
		mParent = _parent;
		// Each worker starts in its own constructor, so the pool is live before startMainThread is
		// called.
		childrenThread = new FileDownloadChildThread[DsConstant.DS_THREADNUM_FD];
		for (int i = 0; i < childrenThread.length; i++) {
			childrenThread[i] = new FileDownloadChildThread(mParent, "T" + i);
		}
	}

	public Looper getLooper() {
		return mLooper;
	}

	/**
	 * Counts workers in state 0; a worker that has been given a request but is not yet running
	 * counts as busy.
	 */
	public int getIdleThreadnum() {
		int iRet = 0;
		for (int i = 0; i < childrenThread.length; i++) {
			if (childrenThread[i].isComplete()) {
				iRet++;
			}
		}
		return iRet;
	}

	@Override
	public void run() {
		try {
			// The looper, the handler and the notify are all done under the lock startMainThread
			// waits on, so the waiter sees both fields set.
			synchronized (mLock) {
				Looper.prepare();
				mLooper = Looper.myLooper();
				mMsgHandler = new FileDownloadMainThreadHandler(this);
				mLock.notifyAll();
			}

			// Blocks here handling messages until quit stops the looper.
			Looper.loop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void quit() {
		for (int i = 0; i < childrenThread.length; i++) {
			childrenThread[i].quit();
		}

		mLooper.quit();
		interrupt();
	}

	/**
	 * Returns false while the handler does not exist yet, that is, before run has set it up.
	 */
	public synchronized boolean sendMsg(Message _msg) {
		boolean bRet = false;

		if (mMsgHandler != null) {
			bRet = mMsgHandler.sendMessage(_msg);
		}
		return bRet;
	}

	/**
	 * Offers the request to the workers in array order and the first idle one accepts; with T0
	 * busy and T1 idle, T1 takes it.
	 */
	private synchronized boolean processGetData(MsgFileDownload _msgFileDownload) {
		boolean bRet = false;
		for (int i = 0; i < childrenThread.length; i++) {
			if (childrenThread[i].startGetData(_msgFileDownload)) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	private void OnMessageHandler(Message _msg) {
		MsgFileDownload msgFileDownload = (MsgFileDownload) _msg.obj;

		if (msgFileDownload.checkData()) {
			DBdataDownload dbdataDownload = new DBdataDownload();
			DBDownloadOper.getDownloadInfo(mParent.getContentResolver(), msgFileDownload.userid, msgFileDownload.type, msgFileDownload.dataid, dbdataDownload);
			MyLoger.i("SDK_DATASERVICE", "getDownloadInfo : " + dbdataDownload.toString());

			// 修改状态为已启动
			if (dbdataDownload._id > 0 && dbdataDownload.status == DsConstant.DS_FD_STATUS_WAIT) {
				// The record must be marked READY before dispatch, because the worker downloads
				// only READY records.
				dbdataDownload.status = DsConstant.DS_FD_STATUS_READY;
				DBDownloadOper.setDownloadInfo(mParent.getContentResolver(), dbdataDownload);

				// Blocks this looper thread, retrying every 500 ms until a worker is free, so
				// later requests wait in the queue.
				while (!processGetData(msgFileDownload)) {
					MyLoger.i("SDK_DATASERVICE", "FileDownloadService : FNS not idle thread : " + _msg.toString());
					SystemClock.sleep(500);
				}
			}
			else {
				MsgFileDownloadResp msgFileDownloadResp = new MsgFileDownloadResp();
				msgFileDownloadResp.seqid = msgFileDownload.seqid;
				msgFileDownloadResp.groupid = msgFileDownload.groupid;
				msgFileDownloadResp.groupidx = msgFileDownload.groupidx;
				msgFileDownloadResp.userid = msgFileDownload.userid;
				msgFileDownloadResp.type = msgFileDownload.type;
				msgFileDownloadResp.dataid = msgFileDownload.dataid;

				// No record gives NORECORD; a record in any state other than WAIT gives NOOPER.
				if (dbdataDownload._id <= 0) {
					msgFileDownloadResp.error = DsConstant.DS_ERROR_NORECORD;
					msgFileDownloadResp.errorcause = "\u4e0b\u8f7d\u8bb0\u5f55\u4e0d\u5b58\u5728";
				}
				else {
					msgFileDownloadResp.error = DsConstant.DS_ERROR_NOOPER;
					msgFileDownloadResp.errorcause = "\u4e0b\u8f7d\u8bb0\u5f55\u4e0d\u5141\u8bb8\u64cd\u4f5c";
				}

				if (msgFileDownload.handler != null) {
					Message m = Message.obtain();
					m.what = DsConstant.DS_MSGTYPE_FD_RESP;
					m.obj = msgFileDownloadResp;
					msgFileDownload.handler.sendMessage(m);
				}

				MyLoger.e("SDK_DATASERVICE", "FileDownloadService : FNS MsgFileDownload checkData error : " + msgFileDownloadResp.toString());
			}
		}
		else {
			// A request that fails checkData gets an error response directly, without any record
			// being read.
			MsgFileDownloadResp msgFileDownloadResp = new MsgFileDownloadResp();
			msgFileDownloadResp.seqid = msgFileDownload.seqid;
			msgFileDownloadResp.groupid = msgFileDownload.groupid;
			msgFileDownloadResp.groupidx = msgFileDownload.groupidx;
			msgFileDownloadResp.userid = msgFileDownload.userid;
			msgFileDownloadResp.type = msgFileDownload.type;
			msgFileDownloadResp.dataid = msgFileDownload.dataid;
			msgFileDownloadResp.error = DsConstant.DS_ERROR_DATA;
			msgFileDownloadResp.errorcause = "\u6570\u636e\u683c\u5f0f\u9519\u8bef";

			if (msgFileDownload.handler != null) {
				Message m = Message.obtain();
				m.what = DsConstant.DS_MSGTYPE_FD_RESP;
				m.obj = msgFileDownloadResp;
				msgFileDownload.handler.sendMessage(m);
			}

			MyLoger.i("SDK_DATASERVICE", "FileDownloadService : FNS MsgFileDownload checkData error : " + msgFileDownloadResp.toString());
		}
	}

	static class FileDownloadMainThreadHandler extends Handler {
		WeakReference<FileDownloadMainThread> mMainThread;

		public FileDownloadMainThreadHandler(FileDownloadMainThread mainThread) {
			mMainThread = new WeakReference<FileDownloadMainThread>(mainThread);
		}

		@Override
		public void handleMessage(Message msg) {
			// The handler holds the main thread through a WeakReference and forwards each message
			// to OnMessageHandler on the looper thread.
			mMainThread.get().OnMessageHandler(msg);
		}
	}
}
