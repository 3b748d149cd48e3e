/*
 * Builds the courier registration request from twenty caller-supplied values. setCmdRequestParam
 * copies them into public fields. The AbsCmd overrides then supply the command name, a data id, a
 * partid of 0 and the JSON body. toRequestString sends each field under a key equal to its field
 * name, next to the fixed cmd and clientid. makeDataid ignores every field.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

// 骑士注册
public class CmdS_Courierregisteredreq extends AbsCmd<CmdResp_Common> {
	/**
	 * Holds the same constant that getCmd returns. toRequestString sends this field while getCmd
	 * reads the constant directly, so the two agree only because both name
	 * CMD_COURIERRREGISTEREDREQ.
	 */
	public final String cmd = Cmd_Constant.CMD_COURIERRREGISTEREDREQ;
	public final String clientid = "MSL_ANDROID_1";
	public String mobile;
	public String smscode;
	public String cityid;
	/**
	 * Sent as a JSON number; it stays 0 if setCmdRequestParam is never called, and rz_sex behaves
	 * the same way.
	 */
	public int jobtype;
	/**
	 * Each *_data field travels with its *_ext partner as two separate JSON keys, and
	 * toRequestString sends both strings exactly as given.
	 */
	public String photo_data;
	public String photo_ext;
	public String rz_name;
	public String rz_idcard;
	public String rz_idcard_img1_data;
	public String rz_idcard_img1_ext;
	public String rz_idcard_img2_data;
	public String rz_idcard_img2_ext;
	public String rz_idcard_vdate;
	public String rz_bank_khname;
	public String rz_bank_account;
	public int rz_sex;
	public String rz_license_img_data;
	public String rz_license_img_ext;
	public String rz_license_number;
	/**
	 * Put into the JSON as passed; nothing in this class transforms it.
	 */
	public String loginpasswd;

	/**
	 * Stores every argument without checking it. A null string stays null, and org.json's put
	 * removes the key for a null value, so that field is left out of the request rather than sent
	 * as null.
	 */
	public void setCmdRequestParam(String mobile, String smscode, String cityid, int jobtype, String photo_data, String photo_ext, String rz_name, String rz_idcard, String rz_idcard_img1_data, String rz_idcard_img1_ext, String rz_idcard_img2_data, String rz_idcard_img2_ext, String rz_idcard_vdate, String rz_bank_khname, String rz_bank_account, int rz_sex, String rz_license_img_data, String rz_license_img_ext, String rz_license_number, String loginpasswd) {
		this.mobile = mobile;
		this.smscode = smscode;
		this.cityid = cityid;
		this.jobtype = jobtype;
		this.photo_data = photo_data;
		this.photo_ext = photo_ext;
		this.rz_name = rz_name;
		this.rz_idcard = rz_idcard;
		this.rz_idcard_img1_data = rz_idcard_img1_data;
		this.rz_idcard_img1_ext = rz_idcard_img1_ext;
		this.rz_idcard_img2_data = rz_idcard_img2_data;
		this.rz_idcard_img2_ext = rz_idcard_img2_ext;
		this.rz_idcard_vdate = rz_idcard_vdate;
		this.rz_bank_khname = rz_bank_khname;
		this.rz_bank_account = rz_bank_account;
		this.rz_sex = rz_sex;
		this.rz_license_img_data = rz_license_img_data;
		this.rz_license_img_ext = rz_license_img_ext;
		this.rz_license_number = rz_license_number;
		this.loginpasswd = loginpasswd;
	}

	@Override
	public String getCmd() {
		return Cmd_Constant.CMD_COURIERRREGISTEREDREQ;
	}

	@Override
	public String makeDataid() {
        // Only the command name goes into the hash, so two registrations with different mobiles
        // get identical data ids.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(Cmd_Constant.CMD_COURIERRREGISTEREDREQ);
        return MD5.toMD5(strBuff.toString());
	}

	@Override
	public int getPartid() {
		return 0;
	}

	@Override
	public String toRequestString() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("cmd", cmd);
            jsonObj.put("clientid", clientid);
            jsonObj.put("mobile", mobile);
            jsonObj.put("rz_idcard_img1_data",rz_idcard_img1_data);
            jsonObj.put("smscode",smscode);
            jsonObj.put("cityid",cityid);
            jsonObj.put("jobtype",jobtype);
            jsonObj.put("photo_data",photo_data);
            jsonObj.put("photo_ext",photo_ext);
            jsonObj.put("rz_name",rz_name);
            jsonObj.put("rz_idcard",rz_idcard);
            jsonObj.put("rz_sex",rz_sex);
            jsonObj.put("rz_idcard_img1_ext",rz_idcard_img1_ext);
            jsonObj.put("rz_idcard_img2_data",rz_idcard_img2_data);
            jsonObj.put("rz_idcard_img2_ext",rz_idcard_img2_ext);
            jsonObj.put("rz_idcard_vdate",rz_idcard_vdate);
            jsonObj.put("rz_bank_khname",rz_bank_khname);
            jsonObj.put("rz_bank_account",rz_bank_account);
            jsonObj.put("rz_license_img_data",rz_license_img_data);
			jsonObj.put("rz_license_img_ext",rz_license_img_ext);
			jsonObj.put("rz_license_number",rz_license_number);
			jsonObj.put("loginpasswd",loginpasswd);
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the keys already added are still
            // serialized, so the caller receives partial JSON instead of an exception.
            e.printStackTrace();
        }
        return jsonObj.toString();
	}
}
