/*
 * Holds one network data request. It carries the identifiers a caller uses to match the answer,
 * the URL, command id and parameters sent to the server, and the cache read and save switches and
 * keys. A new object starts from init(). Callers then fill the fields, may copy another request
 * with valueOf, and can test the required fields with checkData before use. toString builds a
 * one-line log form that hides the key values.
 */
package com.rennenex.sdk.dataservice.msg;

import android.os.Handler;
import android.text.TextUtils;

public class MsgCmdNetdata {
    public int seqid;							// 命令序列id, 执行后告知调用者是哪一个命令执行完毕
    public String userid;						// 用户标记, 告知调用者是针对哪一个用户的命令执行完毕
    public String dataid;						// 数据唯一编号，调用者用来标记不同的数据
    public int partid;							// 数据内部部分编号
    public String cachegroup;					// 数据缓存组名称
    public String cmdurl;						// 该数据获取的url地址
    public String cmdid;						// 同服务端通讯的命令id
    public String cmddata;						// 同服务端通讯的命令参数
    public Handler handler;						// 处理数据的handler
    public boolean readcache;					// 是否读取已经缓存的数据
    public long cachevalidver;					// 仅当 readcache为true时有效， 调用者期望数据的缓存版本号(缺省值 -1)
    public long cachevalidtime;					// 缓存数据的有效期限
    public boolean savecache;					// 发起通信成功后是否保存缓存数据
    public String defsecretkey;                 // 缺省密钥
    public boolean cmdcrypto;                   // cmddata的数据是否需要加密
    public String cmdsecretkey;                 // cmddata的密钥值
    public boolean cachecrypto;                 // 缓存的内容是否需要加密
    public String cachesecretkey;               // 缓存的密钥值
    /**
     * Runs init so the string fields start as empty strings rather than null; handler still starts
     * null.
     */
    public MsgCmdNetdata() {
        this.init();
    }

    // 检查数据的完整性
    public boolean checkData() {
        // Only null fails, so the empty strings set by init pass. cachegroup is needed only when
        // readcache or savecache is on: readcache true with cachegroup null returns false, while
        // both flags false let a null cachegroup pass. The handler and the three secret keys are
        // not checked.
        if(userid == null ||
            dataid == null ||
            cmdurl == null ||
            cmdid == null ||
            cmddata == null ||
            (readcache && cachegroup == null) ||
            (savecache && cachegroup == null)) {
            return false;
        }

        return true;
    }

    // 初始化数据
    public void init() {
        // Resets every field, so calling it on a reused object also clears the keys, the crypto
        // flags and the handler.
        seqid = 0;
        userid = "";
        dataid = "";
        partid = 0;
        cachegroup = "";
        cmdurl = "";
        cmdid = "";
        cmddata = "";
        handler = null;
        readcache = false;
        cachevalidver = -1;
        cachevalidtime = 0;
        savecache = false;
        defsecretkey = "";
        cmdcrypto = false;
        cmdsecretkey = "";
        cachecrypto = false;
        cachesecretkey = "";
    }

    // 从另外一个对象复制数据
    public void valueOf(MsgCmdNetdata _from) {
        // A null source resets this object to the init values instead of throwing.
        if(_from == null) {
            this.init();
        } else {
            // Copies field by field; strings and the handler are shared references, so both
            // objects point at the same Handler.
            this.seqid = _from.seqid;
            this.userid = _from.userid;
            this.dataid = _from.dataid;
            this.partid = _from.partid;
            this.cachegroup = _from.cachegroup;
            this.cmdurl = _from.cmdurl;
            this.cmdid = _from.cmdid;
            this.cmddata = _from.cmddata;
            this.handler = _from.handler;
            this.readcache = _from.readcache;
            this.cachevalidver = _from.cachevalidver;
            this.cachevalidtime = _from.cachevalidtime;
            this.savecache = _from.savecache;
            this.defsecretkey = _from.defsecretkey;
            this.cmdcrypto = _from.cmdcrypto;
            this.cmdsecretkey = _from.cmdsecretkey;
            this.cachecrypto = _from.cachecrypto;
            this.cachesecretkey = _from.cachesecretkey;
        }
    }

    public String toString() {
        StringBuffer strBuff = new StringBuffer();

        strBuff.append("{MsgCmdNetdata} ");
        strBuff.append("| seqid:").append(seqid);
        strBuff.append("| userid:").append(userid);
        strBuff.append("| dataid:").append(dataid);
        strBuff.append("| partid:").append(partid);
        strBuff.append("| cachegroup:").append(cachegroup);
        strBuff.append("| cmdurl:").append(cmdurl);
        strBuff.append("| cmdid:").append(cmdid);
        strBuff.append("| cmddata:").append(cmddata);
        // Logs the handler's class name rather than the object, with a guard for null.
        if(handler != null) {
            strBuff.append("| handler:").append(handler.getClass().getName());
        } else {
            strBuff.append("| handler:").append("null");
        }
        strBuff.append("| readcache:").append(readcache);
        // The label is cachevernum although the value is cachevalidver, so search logs by this
        // label.
        strBuff.append("| cachevernum:").append(cachevalidver);
        strBuff.append("| cachevalidtime:").append(cachevalidtime);
        strBuff.append("| savecache:").append(savecache);
        // Key values never reach the log. A non-empty key prints as ***, while a null or empty key
        // prints nothing, so a log only shows whether a key is set.
        strBuff.append("| defsecretkey:").append(TextUtils.isEmpty(defsecretkey) ? "" : "***");
        strBuff.append("| cmdcrypto:").append(cmdcrypto);
        strBuff.append("| cmdsecretkey:").append(TextUtils.isEmpty(cmdsecretkey) ? "" : "***");
        strBuff.append("| cachecrypto:").append(cachecrypto);
        strBuff.append("| cachesecretkey:").append(TextUtils.isEmpty(cachesecretkey) ? "" : "***");

        return strBuff.toString();
    }
}
