/*
 * Describes one image fetch request. It holds caller identifiers including group and index, the
 * image URL, the handler, cache read and save options, and whether the fetched bytes are returned.
 * Like the command request, it is reset by init, validated with checkData, copied with valueOf and
 * logged with toString.
 */
package com.rennenex.sdk.dataservice.msg;

import android.os.Handler;

public class MsgImgNetdata {
	public long seqid;							// 命令序列id, 执行后告知调用者是哪一个命令执行完毕
	public String userid;						// 用户标记, 告知调用者是针对哪一个用户的命令执行完毕
	public long groupid;						// 分组id
	public int groupidx;						// 分组内部下标
	public String dataid;						// 数据唯一编号，调用者用来标记不同的数据
	public int partid;							// 数据内部部分编号
	public String cachegroup;					// 缓存分组名称
	public String dataurl;						// 该数据获取的url地址
	public Handler handler;						// 处理数据的handler
	public boolean readcache;					// 是否读取已经缓存的数据
	public long cachevalidver;					// 仅当 readcache为true时有效， 调用者期望数据的缓存版本号(缺省值 -1)
	public long cachevalidtime;					// 缓存数据的有效期限
	public boolean savecache;					// 发起通信成功后是否保存缓存数据
	public boolean retbytedata;					// 获取的图片数据是否返回
	public MsgImgNetdata() {
		this.init();
	}
	
	// 初始化数据
	public void init() {
		seqid = 0;
		userid = "";
		groupid = 0;
		groupidx = 0;
		dataid = "";
		// Unlike the command request, partid starts at 1 here, not 0.
		partid = 1;
		cachegroup = "";
		dataurl = "";
		handler = null;
		readcache = false;
		cachevalidver = -1;
		cachevalidtime = 0;
		savecache = false;
		// Bytes are returned by default, so a fresh request passes the retbytedata and savecache
		// rule in checkData.
		retbytedata = true;
	}

	// 检查数据的完整性
	public boolean checkData() {
		// Null strings fail and empty ones pass; cachegroup is needed only when a cache flag is
		// on. The last term rejects a request that neither returns nor saves the bytes:
		// retbytedata false with savecache false gives false. retbytedata false with savecache
		// true and a cachegroup set passes.
		if(userid == null ||
			dataid == null ||
			dataurl == null ||
			(readcache && cachegroup == null) ||
			(savecache && cachegroup == null) ||
			(!retbytedata && !savecache)) {
			return false;
		}
		
		return true;
	}
	
	// 从另外一个对象复制数据
	public void valueOf(MsgImgNetdata _from) {
		// A null source resets to the init values. Otherwise this is a shallow copy that shares
		// the handler reference.
		if(_from == null) {
			this.init();
		} else {
			this.seqid     = _from.seqid;
			this.userid    = _from.userid;
			this.groupid   = _from.groupid;
			this.groupidx  = _from.groupidx;
			this.dataid    = _from.dataid;
			this.partid    = _from.partid;
			this.cachegroup = _from.cachegroup;
			this.dataurl   = _from.dataurl;
			this.handler   = _from.handler;
			this.readcache = _from.readcache;
			this.cachevalidver = _from.cachevalidver;
			this.cachevalidtime = _from.cachevalidtime;
			this.savecache = _from.savecache;
			this.retbytedata = _from.retbytedata;
		}
	}

	@Override
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		
		strBuff.append("{MsgImgNetdata} ");
		strBuff.append("| seqid:").append(seqid);
		strBuff.append("| userid:").append(userid);
		strBuff.append("| groupid:").append(groupid);
		strBuff.append("| groupidx:").append(groupidx);
		strBuff.append("| dataid:").append(dataid);
		strBuff.append("| partid:").append(partid);
		strBuff.append("| cachegroup:").append(cachegroup);
		strBuff.append("| dataurl:").append(dataurl);
		strBuff.append("| handler:").append((handler != null)?handler.getClass().getName():"null");
		strBuff.append("| readcache:").append(readcache);
		strBuff.append("| cachevalidver:").append(cachevalidver);
		strBuff.append("| cachevalidtime:").append(cachevalidtime);
		strBuff.append("| savecache:").append(savecache);
		strBuff.append("| retbytedata:").append(retbytedata);
		
		return strBuff.toString();
	}
}
