/*
 * Runs one background download worker that takes one request at a time and writes the file
 * described by its download record to disk. A caller hands over work through startGetData, which
 * is accepted only while the worker is idle. The run loop polls for that hand-off, calls getData,
 * then marks itself idle again; mRunstatus, guarded by mLock, is the state both sides share.
 * getData reads the download record through the parent service's content resolver and fetches the
 * data either in byte ranges or in one piece. It writes the record back after each step and posts
 * progress and final results to the request's handler.
 */
package com.rennenex.sdk.dataservice;

import android.app.Service;
import android.os.Message;
import android.text.TextUtils;

import com.rennenex.sdk.dataservice.msg.MsgFileDownload;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.download.DBDownloadOper;
import com.rennenex.sdk.download.DBdataDownload;
import com.rennenex.sdk.utils.FileNameUtils;
import com.rennenex.sdk.utils.FileUtils;
import com.rennenex.sdk.utils.MyLoger;
import com.rennenex.sdk.utils.NetDataUtils;

import java.io.File;
import java.io.FileOutputStream;

public class FileDownloadChildThread extends Thread {
	private Service mParent = null;
	private final Object mLock = new Object();
	private String mThreadName = null;
	/**
	 * Set by quit and read both by the polling loop and by the chunk loop in getData, so a running
	 * download stops between chunks; volatile so the worker sees the change without taking mLock.
	 */
	private volatile boolean mStopEvent = false;
	/**
	 * After construction it changes only under mLock: 0 to 1 in startGetData, 1 to 2 in
	 * isWaitRunAndSetRunning, 2 to 0 in setComplete.
	 */
	private int mRunstatus = 0; // 0 = IDLE, 1 = WAIT RUN, 2 = RUNNING
	/**
	 * Counts jobs this worker has started; it is incremented only by the worker thread and appears
	 * in log tags.
	 */
	private int mRuntime = 0;
	/**
	 * Single reused request slot: startGetData overwrites it only in state 0, and the worker reads
	 * it only in state 2, so a new request cannot replace one that is mid-download.
	 */
	private MsgFileDownload mMsgFileDownload = null;

	public FileDownloadChildThread(Service _parent, String _ThreadName) {
		mParent = _parent;
		mStopEvent = false;
		mThreadName = _ThreadName;
		mRunstatus = 0;
		mRuntime = 0;
		mMsgFileDownload = new MsgFileDownload();
		this.setDaemon(true);

		// Because the thread starts here, it is already polling when the constructor returns, and
		// it stays idle until startGetData is called.
		start();
	}

	public String getThreadName() {
		return mThreadName;
	}

	public int getRuntime() {
		return mRuntime;
	}

	/**
	 * Builds the log prefix; for example, name T0 on its third job gives "FNT[T0](3) ".
	 */
	private String getThreadTagStr() {
		StringBuffer buf = new StringBuffer();
		buf.append("FNT[");
		buf.append(mThreadName);
		buf.append("]");
		buf.append("(");
		buf.append(mRuntime);
		buf.append(") ");
		return buf.toString();
	}

	@Override
	public void run() {
		try {
			// Polls for work: after a job it waits 30 ms before checking again, and while idle it
			// checks every 300 ms.
			while (!mStopEvent) {
				if (isWaitRunAndSetRunning()) {
					mRuntime += 1;
					getData();
					// Runs after getData returns, so the slot is released for the next request
					// whether the download succeeded or failed.
					setComplete();

					Thread.sleep(30);
				}
				else {
					Thread.sleep(300);
				}
			}
		} catch (InterruptedException e) {
			// quit interrupts the sleep, which lands here and ends the thread.
			e.printStackTrace();
		}
	}

	/**
	 * Returns false without touching the slot when the worker is not idle, so the caller can offer
	 * the request to another worker.
	 */
	public boolean startGetData(MsgFileDownload _msgFileDownload) {
		boolean bRet = true;
		synchronized (mLock) {
			if (mRunstatus == 0) {
				mRunstatus = 1;
				mMsgFileDownload.valueOf(_msgFileDownload);
			}
			else {
				bRet = false;
			}
		}
		return bRet;
	}

	/**
	 * True only in state 0; a request that is accepted but not yet picked up (state 1) counts as
	 * busy.
	 */
	public boolean isComplete() {
		synchronized (mLock) {
			return (mRunstatus == 0);
		}
	}

	public void quit() {
		mStopEvent = true;
		interrupt();
	}

	/**
	 * Claims a pending request under the lock, moving it from 1 to 2, so the run loop starts each
	 * accepted request once.
	 */
	private boolean isWaitRunAndSetRunning() {
		boolean bRet = true;
		synchronized (mLock) {
			if (mRunstatus == 1) {
				mRunstatus = 2;
			}
			else {
				bRet = false;
			}
		}
		return bRet;
	}

	private void setComplete() {
		synchronized (mLock) {
			mRunstatus = 0;
		}
	}

	/**
	 * Downloads the current request and returns the response error code; on every path it ends by
	 * posting the final response to the request's handler when one is set.
	 */
	private int getData() {
		MyLoger.i("SDK_DATASERVICE", "FileDownloadService : " + getThreadTagStr() + "getData : " + mMsgFileDownload.toString());

		long begintime = System.currentTimeMillis();
		MsgFileDownloadResp msgFileDownloadResp = new MsgFileDownloadResp();
		// Echoes the request identifiers so the receiver can match the response; error starts as
		// success and each failure branch overwrites it.
		msgFileDownloadResp.seqid = mMsgFileDownload.seqid;
		msgFileDownloadResp.groupid = mMsgFileDownload.groupid;
		msgFileDownloadResp.groupidx = mMsgFileDownload.groupidx;
		msgFileDownloadResp.userid = mMsgFileDownload.userid;
		msgFileDownloadResp.type = mMsgFileDownload.type;
		msgFileDownloadResp.dataid = mMsgFileDownload.dataid;
		msgFileDownloadResp.error = DsConstant.DS_SUCCESS;
		msgFileDownloadResp.errorcause = "";

		DBdataDownload dbdataDownload = new DBdataDownload();

		// 访问网络，获取网络数据
		try {
			DBDownloadOper.getDownloadInfo(mParent.getContentResolver(), mMsgFileDownload.userid, mMsgFileDownload.type,
					mMsgFileDownload.dataid, dbdataDownload);
			MyLoger.i("SDK_DATASERVICE", "getDownloadInfo : " + dbdataDownload.toString());
			// A record id above zero means getDownloadInfo found a row; only records in READY
			// state, which the main thread sets before dispatch, are downloaded.
			if (dbdataDownload._id > 0) {
				if (dbdataDownload.status == DsConstant.DS_FD_STATUS_READY) {
					if (!TextUtils.isEmpty(dbdataDownload.url) && !TextUtils.isEmpty(dbdataDownload.savefilepath)
							&& !TextUtils.isEmpty(dbdataDownload.savefilename)) {
						String savefile = FileNameUtils.combine(dbdataDownload.savefilepath, dbdataDownload.savefilename);

						File file = new File(savefile);
						// Resume support: an existing file's length becomes the resume offset;
						// otherwise progress and elapsed time restart at zero.
						if (file.exists() && !file.isDirectory()) {
							dbdataDownload.currsize = file.length();
						}
						else {
							dbdataDownload.currsize = 0;
							dbdataDownload.gettime = 0;
						}
						// If the size is unknown or the file already reaches it, the download
						// restarts from zero and the size is asked of the server again; for
						// example, a record with filesize 5000 and a 5000-byte file starts over
						// rather than finishing at once.
						if (dbdataDownload.filesize <= 0 || dbdataDownload.currsize >= dbdataDownload.filesize) {
							dbdataDownload.currsize = 0;
							dbdataDownload.gettime = 0;
							dbdataDownload.filesize = NetDataUtils.getFileDataSize(dbdataDownload.url);
						}

						dbdataDownload.status = DsConstant.DS_FD_STATUS_DOWNLAOD;
						dbdataDownload.statustime = System.currentTimeMillis();
						dbdataDownload.updatetime = System.currentTimeMillis();
						// The record is written as in progress before any data is fetched.
						DBDownloadOper.setDownloadInfo(mParent.getContentResolver(), dbdataDownload);

						if (dbdataDownload.filesize > 0) {
							// 分段加载
							long nFileDataMaxSize = 102399L;
							int nErrorNum = 0;
							long nBegin = 0;
							long nEnd = 0;
							// The loop ends on quit, on a completed file, or after DS_MAXFAILNUM
							// empty reads; the empty-read count is not reset after a good chunk.
							while (!mStopEvent && nErrorNum < DsConstant.DS_MAXFAILNUM) {
								nBegin = dbdataDownload.currsize;
								nEnd = dbdataDownload.currsize + nFileDataMaxSize;
								if (nEnd >= dbdataDownload.filesize) {
									nEnd = dbdataDownload.filesize - 1;
								}

								byte[] bytedata = NetDataUtils.getFileData(dbdataDownload.url, nBegin, nEnd);
								if (bytedata != null && bytedata.length > 0) {
									file = FileUtils.createFile(savefile);
									FileOutputStream fos;
									// The first chunk truncates any old file and later chunks
									// append, matching the resume offset taken from the file
									// length.
									if (dbdataDownload.currsize == 0) {
										fos = new FileOutputStream(file, false);
									}
									else {
										fos = new FileOutputStream(file, true);
									}

									try {
										fos.write(bytedata);
										fos.flush();
									}
									finally {
										fos.close();
									}
									fos = null;

									// Progress advances by what the server actually returned, so
									// after a short chunk the next range starts where this one
									// ended.
									dbdataDownload.currsize = nBegin + bytedata.length;
									if (dbdataDownload.currsize < dbdataDownload.filesize) {
										dbdataDownload.status = DsConstant.DS_FD_STATUS_DOWNLAOD;
									}
									else {
										dbdataDownload.status = DsConstant.DS_FD_STATUS_SUCCESS;
									}

									dbdataDownload.statustime = System.currentTimeMillis();
									// gettime accumulates elapsed time chunk by chunk; begintime
									// is reset after each chunk so the same time is not counted
									// twice.
									dbdataDownload.gettime = dbdataDownload.gettime + (System.currentTimeMillis() - begintime);
									dbdataDownload.updatetime = System.currentTimeMillis();
									DBDownloadOper.setDownloadInfo(mParent.getContentResolver(), dbdataDownload);

									msgFileDownloadResp.url = dbdataDownload.url;
									msgFileDownloadResp.filename = dbdataDownload.filename;
									msgFileDownloadResp.showname = dbdataDownload.showname;
									msgFileDownloadResp.savefilepath = dbdataDownload.savefilepath;
									msgFileDownloadResp.savefilename = dbdataDownload.savefilename;
									msgFileDownloadResp.currsize = dbdataDownload.currsize;
									msgFileDownloadResp.filesize = dbdataDownload.filesize;
									msgFileDownloadResp.status = dbdataDownload.status;
									msgFileDownloadResp.statustime = dbdataDownload.statustime;
									msgFileDownloadResp.gettime = dbdataDownload.gettime;

									begintime = System.currentTimeMillis();

									// The last chunk breaks before the progress post, so the
									// completed state reaches the handler only through the final
									// response after the try block.
									if (dbdataDownload.currsize >= dbdataDownload.filesize) {
										break;
									}

									// Progress posts reuse the same response object that is later
									// sent as the final result.
									if (mMsgFileDownload.handler != null) {
										Message m = Message.obtain();
										m.what = DsConstant.DS_MSGTYPE_FD_RESP;
										m.obj = msgFileDownloadResp;
										mMsgFileDownload.handler.sendMessage(m);
									}
								}
								else {
									nErrorNum++;
								}
							}

							// Reached when the loop stopped early, through quit or too many empty
							// reads; the record is marked failed.
							if (dbdataDownload.currsize < dbdataDownload.filesize) {
								dbdataDownload.status = DsConstant.DS_FD_STATUS_FAIL;

								dbdataDownload.statustime = System.currentTimeMillis();
								dbdataDownload.updatetime = System.currentTimeMillis();
								DBDownloadOper.setDownloadInfo(mParent.getContentResolver(), dbdataDownload);

								msgFileDownloadResp.error = DsConstant.DS_ERROR_READ;
								msgFileDownloadResp.errorcause = "\u7f51\u7edc\u5f02\u5e38,\u8bfb\u53d6\u6570\u636e\u5931\u8d25\uff01";
							}
						}
						else {
							// With no usable size, the whole body is fetched in one call, and its
							// length becomes both currsize and filesize.
							byte[] bytedata = NetDataUtils.getImage(dbdataDownload.url);
							if (bytedata != null && bytedata.length > 0) {
								file = FileUtils.createFile(savefile);
								FileOutputStream fos = new FileOutputStream(file, false);

								try {
									fos.write(bytedata);
									fos.flush();
								}
								finally {
									fos.close();
								}
								fos = null;

								dbdataDownload.currsize = bytedata.length;
								dbdataDownload.filesize = bytedata.length;
								dbdataDownload.status = DsConstant.DS_FD_STATUS_SUCCESS;
								dbdataDownload.statustime = System.currentTimeMillis();
								dbdataDownload.gettime = System.currentTimeMillis() - begintime;
								dbdataDownload.updatetime = System.currentTimeMillis();
								DBDownloadOper.setDownloadInfo(mParent.getContentResolver(), dbdataDownload);

								msgFileDownloadResp.url = dbdataDownload.url;
								msgFileDownloadResp.filename = dbdataDownload.filename;
								msgFileDownloadResp.showname = dbdataDownload.showname;
								msgFileDownloadResp.savefilepath = dbdataDownload.savefilepath;
								msgFileDownloadResp.savefilename = dbdataDownload.savefilename;
								msgFileDownloadResp.currsize = dbdataDownload.currsize;
								msgFileDownloadResp.filesize = dbdataDownload.filesize;
								msgFileDownloadResp.status = dbdataDownload.status;
								msgFileDownloadResp.statustime = dbdataDownload.statustime;
								msgFileDownloadResp.gettime = dbdataDownload.gettime;
							}
							else {
								dbdataDownload.status = DsConstant.DS_FD_STATUS_FAIL;

								dbdataDownload.statustime = System.currentTimeMillis();
								dbdataDownload.updatetime = System.currentTimeMillis();
								DBDownloadOper.setDownloadInfo(mParent.getContentResolver(), dbdataDownload);

								msgFileDownloadResp.error = DsConstant.DS_ERROR_READ;
								msgFileDownloadResp.errorcause = "\u7f51\u7edc\u5f02\u5e38,\u8bfb\u53d6\u6570\u636e\u5931\u8d25\uff01";
							}
						}
					}
					else {
						// A missing url, path or file name marks the record failed.
						dbdataDownload.status = DsConstant.DS_FD_STATUS_FAIL;

						dbdataDownload.statustime = System.currentTimeMillis();
						dbdataDownload.updatetime = System.currentTimeMillis();
						DBDownloadOper.setDownloadInfo(mParent.getContentResolver(), dbdataDownload);

						msgFileDownloadResp.error = DsConstant.DS_ERROR_DATA;
						msgFileDownloadResp.errorcause = "\u8bb0\u5f55\u6570\u636e\u4e0d\u6b63\u786e";
					}
				}
				else {
					// A record not in READY state is left unchanged and only reported.
					msgFileDownloadResp.error = DsConstant.DS_ERROR_NOOPER;
					msgFileDownloadResp.errorcause = "\u8bb0\u5f55\u72b6\u6001\u4e0d\u6b63\u786e";
				}
			}
			else {
				msgFileDownloadResp.error = DsConstant.DS_ERROR_NORECORD;
				msgFileDownloadResp.errorcause = "\u4e0b\u8f7d\u8bb0\u5f55\u4e0d\u5b58\u5728";
			}
		}
		catch (Exception e) {
			// Only a record that was actually loaded is marked failed; the exception message
			// becomes the error cause.
			if (dbdataDownload._id > 0) {
				dbdataDownload.status = DsConstant.DS_FD_STATUS_FAIL;

				dbdataDownload.statustime = System.currentTimeMillis();
				dbdataDownload.updatetime = System.currentTimeMillis();
				DBDownloadOper.setDownloadInfo(mParent.getContentResolver(), dbdataDownload);
			}

			msgFileDownloadResp.error = DsConstant.DS_ERROR_EXCEPTION;
			msgFileDownloadResp.errorcause = e.getMessage();

			e.printStackTrace();
		}
		// 访问网络，结束

		// 处理结果数据
		// 发送消息返回数据
		if (mMsgFileDownload.handler != null) {
			// The final response is posted on every path, success or failure.
			Message m = Message.obtain();
			m.what = DsConstant.DS_MSGTYPE_FD_RESP;
			m.obj = msgFileDownloadResp;
			mMsgFileDownload.handler.sendMessage(m);
		}

		if (msgFileDownloadResp.error == DsConstant.DS_SUCCESS) {
			MyLoger.i("SDK_DATASERVICE", "FileDownloadService : " + getThreadTagStr() + "getData end : " + msgFileDownloadResp.toString());
		}
		else {
			MyLoger.e("SDK_DATASERVICE", "FileDownloadService : " + getThreadTagStr() + "getData error : " + msgFileDownloadResp.toString());
		}

		return msgFileDownloadResp.error;
	}
}
