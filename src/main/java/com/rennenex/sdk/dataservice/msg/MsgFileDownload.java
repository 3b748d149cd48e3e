/*
 * Describes one file download request: sequence id, group id and index within the group, the
 * caller's handler, user, download type and data id. It follows the same pattern as the other
 * request messages here: init to reset, checkData to validate, valueOf to copy and toString for
 * logging.
 */
package com.rennenex.sdk.dataservice.msg;

import android.os.Handler;

public class MsgFileDownload {
	public long seqid;							// 命令序列id, 执行后告知调用者是哪一个命令执行完毕
	public long groupid;						// 分组id
	public int groupidx;						// 分组内部下标
	public Handler handler;						// 处理数据的handler
	public String userid;						// 用户标记, 告知调用者是针对哪一个用户的命令执行完毕
	public int type;							// 文件下载的类型
	public String dataid;						// 数据的id
	
	public MsgFileDownload() {
		this.init();
	}

	// 初始化数据
	public void init() {
		seqid = 0;
		groupid = 0;
		groupidx = 0;
		handler = null;
		userid = "";
		type = 0;
		dataid = "";
	}

	// 检查数据的完整性
	public boolean checkData() {
		// Only userid and dataid are checked, and only for null. The empty strings from init pass,
		// and handler may stay null.
		if(userid == null ||
			dataid == null) {
			return false;
		}
		
		return true;
	}
	
	// 从另外一个对象复制数据
	public void valueOf(MsgFileDownload _from) {
		// A null source resets to the init values. Otherwise the handler reference is shared with
		// the source, not duplicated.
		if(_from == null) {
			this.init();
		} else {
			this.seqid = _from.seqid;
			this.groupid    = _from.groupid;
			this.groupidx   = _from.groupidx;
			this.handler    = _from.handler;
			this.userid     = _from.userid;
            this.type       = _from.type;
			this.dataid     = _from.dataid;
		}
	}

	@Override
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		
		strBuff.append("{MsgFileDownload} ");
		strBuff.append("| seqid:").append(seqid);
		strBuff.append("| groupid:").append(groupid);
		strBuff.append("| groupidx:").append(groupidx);
		strBuff.append("| handler:").append((handler != null)?handler.getClass().getName():"null");
		strBuff.append("| userid:").append(userid);
		strBuff.append("| type:").append(type);
		strBuff.append("| dataid:").append(dataid);
		
		return strBuff.toString();
	}
}
