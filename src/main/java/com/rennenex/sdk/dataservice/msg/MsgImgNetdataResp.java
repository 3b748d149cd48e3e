/*
 * Carries the result of one image fetch back to a caller. It holds the request's identifiers and
 * URL, an error code and cause, the image bytes, completion and fetch times, the cache version,
 * file name and time, and the retbytedata flag. The empty constructor leaves every field at its
 * Java default: null for strings and bytedata, zero for numbers and false for flags.
 */
package com.rennenex.sdk.dataservice.msg;

public class MsgImgNetdataResp {
    public long seqid;							// 命令序列id, 执行后告知调用者是哪一个命令执行完毕
    public String userid;						// 用户标记, 告知调用者是针对哪一个用户的命令执行完毕
    public long groupid;						// 分组id
    public int groupidx;						// 分组内部下标
    public String dataid;						// 数据唯一编号，调用者用来标记不同的数据
    public int partid;							// 数据内部部分编号
    public String cachegroup;					// 数据缓存组名称
    public String dataurl;						// 该数据获取的url地址
    public int error;							// 错误代码
    public String errorcause;					// 错误原因
    public byte[] bytedata;						// 获取的数据
    public long completiontime;					// 完成时刻
    public long gettime;						// 获取数据时刻
    public boolean readcache;					// 是否读取已经缓存的数据
    public boolean savecache;					// 发起通信成功后是否保存缓存数据
    public long cachevernum;					// 数据缓存的版本号
    public String cachefilename;				// 数据缓存的文件名称
    public long cachetime;						// 数据缓存的时刻
    public boolean retbytedata;					// 获取的图片数据是否返回
    public MsgImgNetdataResp() {
    }

    /**
     * Builds a single pipe-separated line in field order; null strings such as an unset errorcause
     * print as null.
     */
    public String toString() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("{MsgImgNetdataResp} ");
        strBuff.append("| seqid:").append(seqid);
        strBuff.append("| userid:").append(userid);
        strBuff.append("| groupid:").append(groupid);
        strBuff.append("| groupidx:").append(groupidx);
        strBuff.append("| dataid:").append(dataid);
        strBuff.append("| partid:").append(partid);
        strBuff.append("| cachegroup:").append(cachegroup);
        strBuff.append("| dataurl:").append(dataurl);
        strBuff.append("| error:").append(error);
        strBuff.append("| errorcause:").append(errorcause);
        // Logs only the array length, not the bytes: null prints as null and an empty array as 0.
        strBuff.append("| bytedata:");
        if(bytedata != null) {
            strBuff.append(bytedata.length);
        } else {
            strBuff.append("null");
        }
        strBuff.append("| completiontime:").append(completiontime);
        strBuff.append("| gettime:").append(gettime);
        strBuff.append("| readcache:").append(readcache);
        strBuff.append("| savecache:").append(savecache);
        strBuff.append("| cachevernum:").append(cachevernum);
        strBuff.append("| cachefilename:").append(cachefilename);
        strBuff.append("| cachetime:").append(cachetime);
        strBuff.append("| retbytedata:").append(retbytedata);

        return strBuff.toString();
    }
}
