/*
 * Reports the state of one file download to a caller. It echoes the request's sequence, group,
 * user, type and data id. It adds an error code and cause, the URL and file names, the save path
 * and name, progress as currsize against filesize, and a status with its time. Nothing is set by
 * the constructor, so strings start null and numbers start at zero.
 */
package com.rennenex.sdk.dataservice.msg;

public class MsgFileDownloadResp {
    public long seqid;							// 命令序列id, 执行后告知调用者是哪一个命令执行完毕
    public long groupid;						// 分组id
    public int groupidx;						// 分组内部下标
    public String userid;						// 用户标记, 告知调用者是针对哪一个用户的命令执行完毕
    public int type;							// 文件下载的类型
    public String dataid;						// 数据的id
    public int error;							// 错误码
    public String errorcause;					// 错误原因
    public String url;							// 下载文件地址
    public String filename;						// 文件名字
    public String showname;						// 文件显示名称
    public String savefilepath;					// 文件存放的路径
    public String savefilename;					// 文件存放的名称
    public long currsize;						// 当前已经下载的文件大小
    public long filesize;						// 最终下载的文件大小
    public int status;							// 下载状态
    public long statustime;						// 下载状态的发生时刻（毫秒）
    public long gettime;						// 获取发生的时刻
    /**
     * Leaves every field at its Java default, for example status 0, filesize 0 and url null, until
     * it is assigned.
     */
    public MsgFileDownloadResp() {
    }

    @Override
    public String toString() {
        // Logs every field as it stands, including the URL and save path; null strings print as
        // null.
        StringBuffer strBuff = new StringBuffer();

        strBuff.append("{MsgFileDownloadResp} ");
        strBuff.append("| seqid:").append(seqid);
        strBuff.append("| groupid:").append(groupid);
        strBuff.append("| groupidx:").append(groupidx);
        strBuff.append("| userid:").append(userid);
        strBuff.append("| type:").append(type);
        strBuff.append("| dataid:").append(dataid);
        strBuff.append("| error:").append(error);
        strBuff.append("| errorcause:").append(errorcause);
        strBuff.append("| url:").append(url);
        strBuff.append("| filename:").append(filename);
        strBuff.append("| showname:").append(showname);
        strBuff.append("| savefilepath:").append(savefilepath);
        strBuff.append("| savefilename:").append(savefilename);
        strBuff.append("| currsize:").append(currsize);
        strBuff.append("| filesize:").append(filesize);
        strBuff.append("| status:").append(status);
        strBuff.append("| statustime:").append(statustime);
        strBuff.append("| gettime:").append(gettime);

        return strBuff.toString();
    }
}
