/*
 * Holds one cache row in public fields that mirror the table columns. It also checks whether a row
 * is usable given an expected version and the oldest acceptable cache time.
 */
package com.rennenex.sdk.cache;

public class DBdataCache {
    public long _id;
    public String userid;           //用户id
    public int type;                //类型
    public String dataid;           //数据id（比如广告，则为广告id）
    public int partid;              //分块id（主要用来分块存储）
    public String filename;         //原始文件名
    public long vernum;             //数据版本号
    public String cachefilename;    //缓冲文件名
    public long cachetime;          //缓存时间

    /**
     * True only for a stored row (_id > 0) with user, data id and cache file name set; a negative
     * argument switches its own check off. Example with vernum 3 and cachetime 1200: checkData(3,
     * 1000) is true, checkData(4, -1) is false on the version, and checkData(-1, 1500) is false
     * because 1500 > 1200.
     */
    public boolean checkData(long _cachevernum, long _cachevalidtime) {
        return _id > 0 &&
                userid != null &&
                dataid != null &&
                cachefilename != null &&
                (_cachevernum < 0 || _cachevernum == vernum) && //版本号检测
                (_cachevalidtime < 0 || _cachevalidtime <= cachetime); //时间有效性检测
    }

    @Override
    public String toString() {
        StringBuffer strBuff = new StringBuffer();

        strBuff.append("{DBdataCache} ");
        strBuff.append("| _id:").append(_id);
        strBuff.append("| userid:").append(userid);
        strBuff.append("| type:").append(type);
        strBuff.append("| dataid:").append(dataid);
        strBuff.append("| partid:").append(partid);
        strBuff.append("| filename:").append(filename);
        strBuff.append("| vernum:").append(vernum);
        strBuff.append("| cachefilename:").append(cachefilename);
        strBuff.append("| cachetime:").append(cachetime);

        return strBuff.toString();
    }
}
