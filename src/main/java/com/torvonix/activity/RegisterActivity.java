/*
 * Runs a three-step courier sign-up screen and, when started with intent flags of 1, a password
 * reset on the same first page. Step 0 collects phone, SMS code and password: the phone is checked
 * with the server before a code is requested, and the code is checked before step 1. At step 1 the
 * user picks personal or company, which fills step 2 with the matching form and photo slots.
 * Photos come from the camera or an album, are kept per slot in arrLocalImgFilePath, shown with
 * rounded corners and sent as Base64 in the register command. Server replies arrive through
 * procCmdResp, which hands each one to the handler whose command matches, while status, jobtype
 * and the is… flags carry state between these callbacks.
 */
package com.torvonix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.R;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.CmdA_GetSmscode;
import com.torvonix.cmd.CmdA_ResetPwd;
import com.torvonix.cmd.CmdC_Checkcourierphone;
import com.torvonix.cmd.CmdC_Checksmscode;
import com.torvonix.cmd.CmdS_Courierregisteredreq;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.req.metadata.CmdReqMetadataA_login;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.global.MsdadApplication;
import com.torvonix.global.MyCommanFunc;
import com.torvonix.ui.ClearEditText;
import com.torvonix.ui.MySelectOptionView;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.uiutils.DialogUtil;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.ImgUtils;
import com.rennenex.sdk.utils.MyLoger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Serves as its own click listener for the title bar, the step buttons and the photo slots; the
 * focus listener it also implements does nothing, and the code field gets its own listener
 * instead.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera result from an album result.
     */
    public static final int intFlagImgFromCamera = 8193;          // 请求拍照的Flag
    public static final int intFlagImgFromAlbum = 8194;           // 请求相册中图片的Flag
    /**
     * Extension for the camera file and the cache copy, and the type sent with every image in the
     * register command.
     */
    private static String svimg_ext = "jpg";               //图片后缀名
    /**
     * True while the 60-second resend countdown runs; set just before the task starts and cleared
     * by refreshSMSButton when the count reaches 0.
     */
    private boolean isLocked;
    private String rz_name;
    /**
     * 0 until a sex is chosen, then 1 for the first option and 2 for the second; sent as is in the
     * register command.
     */
    private int rz_sex = 0;
    /**
     * Base64 image strings built in setReqParams; img2_data holds slot 2 for a person but slot 1
     * for a company.
     */
    private String img0_data, img1_data, img2_data;
    private String imgseller0_data;
    /**
     * 0 for the personal form, 1 for the company form; set in setShowStatus3 and saved across
     * recreation because refreshUploadImageView uses it to pick the target ImageView.
     */
    private int jobtype;
    private String bank, bankCardNum;
    /**
     * Photo slot the user last tapped, 0 to 2; stored with each chosen file so that a later pick
     * for the same slot replaces the earlier one. It is boxed, so it is null before any tap.
     */
    private Integer intCurrentUploadImgIndex;
    /**
     * One command object per request kind, built in readUserdata and reused for every send; each
     * reply handler matches replies against its own object.
     */
    private CmdA_GetSmscode mCmdGetSmscode;
    private CmdS_Courierregisteredreq mCmdRegister;
    private CmdC_Checkcourierphone mCmdCheckcourierphone;
    private CmdC_Checksmscode mCmdChecksmscode;
    private CmdA_ResetPwd mCmdResetPwd;
    //第一步
    private int status = 0;

    //第一步，第一页
    private ImageView imgStatus;
    private ViewGroup layStatus1;
    private ClearEditText etSmsCode, etPwd, etPwdAgin, etRegisterNum;
    private TextView tvBtnGetSmsCode, tvPwdDesc, tvSeller, tvPersonal;
    /**
     * Read only by the resend guards; nothing in this class assigns it, so it stays 0.
     */
    private int getSmsCodeRespCode;            //发送验证码请求响应代码
    /**
     * lockTime is the number of seconds left in the countdown and is written by the background
     * task; FLAG holds the starting intent's flags, with 0 meaning registration.
     */
    private int lockTime, FLAG;
    private ShowRemainTimeAsyncTask task;
    private LinearLayout layImgStatus;
    /**
     * The Next button sets this true before it sends the code check, so a successful reply to that
     * request moves to step 1. A check fired by leaving the code field clears it first, so its
     * reply only records the result.
     */
    private boolean isSmsCodeRight = false;
    /**
     * True only after the server has accepted the phone; the Next button and doCheckSmsCode refuse
     * to go on without it.
     */
    private boolean isPhoneRight = false;

    //第一步，第二页
    private ViewGroup layStatus2;

    //第一步，第三页
    private ViewGroup layStatus3;
    private String[] arrOptions;//相机选项

    private ImageView imgBtnLeft, imgBtnRight;
    private TextView txtBtnLeft, txtBtnRight, navTitle;

    //第一步，第三页,个人
    private ImageView imgIDForworld, imgIDBack, imgUserPhoto;
    private RelativeLayout layIDForworld, layIDBack, layUserPhoto;
    private View personlStatus3;
    private ClearEditText etRegisterPersonlName, etRegisterPersonlIDNum, etRegisterPersonlBank, etRegisterPersonlBankCardNum;
    private TextView tvRegisterPersonlSex;
    private MySelectOptionView mySelectOptionView, sexSelectOptionView;
    //公司
    private View sellerStatus3;
    private RelativeLayout laySellerIDForworld;
    private RelativeLayout laySellerPhoto;
    private ImageView imgSellerIDForworld;
    private ImageView imgSellerPhoto;
    private ClearEditText etRegisterSellerName, etRegisterSellerNum, etRegisterSellerBank, etRegisterSellerBankCardNum;

    //选中要上传的图片后，将图片路径放入下列集合中，以便发送请求时拿出来
    private ArrayList<HashMap<String, Object>> arrLocalImgFilePath;
    private ArrayList<HashMap<String, Object>> arrUploadImg_data;
    private RelativeLayout navBtnLeft, navBtnRight;
    /**
     * Holds the camera output Uri chosen before the camera is launched, or the Uri an album
     * returned. It is kept across recreation so that a camera result can still find its file.
     */
    private Uri fileUri;
    /**
     * Blocks a second submit: cleared when the register request is built and set again when its
     * reply arrives.
     */
    private boolean isCanPost = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Only picker state is restored here; views and listeners are set up in loadData.
        if (savedInstanceState != null) {
            // A picker opened before the screen was recreated returns to the same slot and file.
            intCurrentUploadImgIndex = (Integer) savedInstanceState.getSerializable("intCurrentUploadImgIndex");
            fileUri = savedInstanceState.getParcelable("fileUri");
            jobtype = savedInstanceState.getInt("jobtype");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Slot, camera Uri and form type are the values that onActivityResult and
        // refreshUploadImageView need after the screen is recreated.
        outState.putSerializable("intCurrentUploadImgIndex", intCurrentUploadImgIndex);
        outState.putParcelable("fileUri", fileUri);
        outState.putInt("jobtype", jobtype);
    }

    @Override
    protected void onDestroy() {
        // The code countdown ends with the screen.
        if (task != null) {
            task.stop();
        }
        super.onDestroy();
    }

    @Override
    public void readUserdata() {
        //获取短信验证码
        this.mCmdGetSmscode = new CmdA_GetSmscode();
        // Every command gets the same sequence id range and a fresh CmdResp_Common to parse its
        // reply into.
        this.mCmdGetSmscode.setSeqidRange(65537, 131071);
        this.mCmdGetSmscode.setRespdataObj(new CmdResp_Common());
        //验证手机号码是否已被注册
        this.mCmdCheckcourierphone = new CmdC_Checkcourierphone();
        this.mCmdCheckcourierphone.setSeqidRange(65537, 131071);
        this.mCmdCheckcourierphone.setRespdataObj(new CmdResp_Common());

        this.mCmdChecksmscode = new CmdC_Checksmscode();
        this.mCmdChecksmscode.setSeqidRange(65537, 131071);
        this.mCmdChecksmscode.setRespdataObj(new CmdResp_Common());
        //用户注册
        this.mCmdRegister = new CmdS_Courierregisteredreq();
        this.mCmdRegister.setSeqidRange(65537, 131071);
        this.mCmdRegister.setRespdataObj(new CmdResp_Common());
        //重置密码
        this.mCmdResetPwd = new CmdA_ResetPwd();
        this.mCmdResetPwd.setSeqidRange(65537, 131071);
        this.mCmdResetPwd.setRespdataObj(new CmdResp_Common());
    }

    @Override
    public void createCmdList() {

    }

    @Override
    public void loadData() {
        // Order matters: FLAG must be read before initStatus1 chooses the register or reset texts,
        // and the title bar views must exist before initStatus1 sets their text.
        getOutOfBundle();
        initTitleBar();
        initStatus1();
        initStatus2();
        initStatus3();

    }

    private void getOutOfBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            // The whole flag word acts as the mode switch: 0 selects registration and 1 selects
            // the reset path in onClickNavRight, while initStatus1 shows the reset texts for any
            // non-zero value.
            FLAG = intent.getFlags();
        }
    }

    private void initTitleBar() {
        this.navTitle = (TextView) this.findViewById(R.id.navTitle);
        this.navBtnLeft = (RelativeLayout) this.findViewById(R.id.navBtnLeft);
        this.navBtnLeft.setOnClickListener(this);
        this.imgBtnLeft = (ImageView) this.findViewById(R.id.imgBtnLeft);
        this.txtBtnLeft = (TextView) this.findViewById(R.id.txtBtnLeft);
        this.navBtnRight = (RelativeLayout) this.findViewById(R.id.navBtnRight);
        this.navBtnRight.setOnClickListener(this);
        this.imgBtnRight = (ImageView) this.findViewById(R.id.imgBtnRight);
        // The right button shows text only; it is set per step to Next, Submit or blank.
        this.imgBtnRight.setVisibility(View.GONE);
        this.txtBtnRight = (TextView) this.findViewById(R.id.txtBtnRight);
        this.txtBtnRight.setVisibility(View.VISIBLE);
    }

    private void initStatus1() {
        this.imgStatus = (ImageView) this.findViewById(R.id.imgStatus);
        this.layImgStatus = (LinearLayout) this.findViewById(R.id.layImgStatus);
        this.layStatus1 = (ViewGroup) this.findViewById(R.id.layStatus1);
        this.etRegisterNum = (ClearEditText) this.findViewById(R.id.etRegisterNum);
        this.etSmsCode = (ClearEditText) this.findViewById(R.id.etSmsCode);
        this.etPwd = (ClearEditText) this.findViewById(R.id.etPwd);
        this.etPwdAgin = (ClearEditText) this.findViewById(R.id.etPwdAgin);
        this.tvBtnGetSmsCode = (TextView) this.findViewById(R.id.tvSendSmsCode);
        this.tvPwdDesc = (TextView) this.findViewById(R.id.tvPwdDesc);
        if (FLAG == 0) {
            navTitle.setText(R.string.register);
            txtBtnRight.setText("下一步");
        } else {
            navTitle.setText(R.string.resetpwd);
            txtBtnRight.setText("提交");
            tvPwdDesc.setText(R.string.resetpwd_desc);
            // Reset mode has a single page, so the step image row is hidden.
            layImgStatus.setVisibility(View.GONE);
            etRegisterNum.setHint("请输入已注册手机号码");
        }
        // The phone field's focus listener is the activity's empty onFocusChange, so leaving that
        // field triggers no check.
        this.tvBtnGetSmsCode.setOnClickListener(this);
        this.etRegisterNum.setOnFocusChangeListener(this);
        this.etSmsCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // In registration mode, leaving the code field re-checks the code with the server;
                // clearing isSmsCodeRight first keeps that reply from advancing the step.
                if (!hasFocus) {
                    isSmsCodeRight = false;
                    if (FLAG == 0) {
                        doCheckSmsCode();
                    }
                }
            }
        });
    }

    private void initStatus2() {
        this.layStatus2 = (ViewGroup) this.findViewById(R.id.layStatus2);
        this.tvPersonal = (TextView) this.findViewById(R.id.tvPersonal);
        this.tvSeller = (TextView) this.findViewById(R.id.tvSeller);
        this.tvPersonal.setOnClickListener(this);
        this.tvSeller.setOnClickListener(this);

    }

    private void initStatus3() {
        // Both forms are inflated once with no parent and swapped into layStatus3, so text typed
        // into either one survives leaving and re-entering step 2.
        this.personlStatus3 = LayoutInflater.from(this).inflate(R.layout.register_part_status3_personl, null);
        this.sellerStatus3 = LayoutInflater.from(this).inflate(R.layout.register_part_status3_seller, null);
        this.layStatus3 = (ViewGroup) this.findViewById(R.id.layStatus3);
        // The two option sheets are looked up on the activity layout, not inside the form parts.
        this.mySelectOptionView = (MySelectOptionView) this.findViewById(R.id.mySelectOptionView);
        this.sexSelectOptionView = (MySelectOptionView) this.findViewById(R.id.sexSelectOptionView);
        this.laySellerIDForworld = (RelativeLayout) sellerStatus3.findViewById(R.id.laySellerIDForworld);
        this.laySellerPhoto = (RelativeLayout) sellerStatus3.findViewById(R.id.laySellerPhoto);
        this.imgSellerIDForworld = (ImageView) sellerStatus3.findViewById(R.id.imgSellerIDForworld);
        this.imgSellerPhoto = (ImageView) sellerStatus3.findViewById(R.id.imgSellerPhoto);
        this.layIDForworld = (RelativeLayout) this.personlStatus3.findViewById(R.id.layIDForworld);
        this.layIDBack = (RelativeLayout) this.personlStatus3.findViewById(R.id.layIDBack);
        this.layUserPhoto = (RelativeLayout) this.personlStatus3.findViewById(R.id.layUserPhoto);
        this.imgIDForworld = (ImageView) this.personlStatus3.findViewById(R.id.imgIDForworld);
        this.imgIDBack = (ImageView) this.personlStatus3.findViewById(R.id.imgIDBack);
        this.imgUserPhoto = (ImageView) this.personlStatus3.findViewById(R.id.imgUserPhoto);
        this.etRegisterPersonlName = (ClearEditText) this.personlStatus3.findViewById(R.id.etRegisterPersonlName);
        this.tvRegisterPersonlSex = (TextView) this.personlStatus3.findViewById(R.id.tvRegisterPersonlSex);
        this.etRegisterPersonlIDNum = (ClearEditText) this.personlStatus3.findViewById(R.id.etRegisterPersonlIDNum);
        this.etRegisterPersonlBank = (ClearEditText) this.personlStatus3.findViewById(R.id.etRegisterPersonlBank);
        this.etRegisterPersonlBankCardNum = (ClearEditText) this.personlStatus3.findViewById(R.id.etRegisterPersonlBankCardNum);
        this.etRegisterSellerName = (ClearEditText) this.sellerStatus3.findViewById(R.id.etRegisterSellerName);
        this.etRegisterSellerNum = (ClearEditText) this.sellerStatus3.findViewById(R.id.etRegisterSellerNum);
        this.etRegisterSellerBank = (ClearEditText) this.sellerStatus3.findViewById(R.id.etRegisterSellerBank);
        this.etRegisterSellerBankCardNum = (ClearEditText) this.sellerStatus3.findViewById(R.id.etRegisterSellerBankCardNum);
        this.laySellerIDForworld.setOnClickListener(this);
        this.laySellerPhoto.setOnClickListener(this);
        this.layIDForworld.setOnClickListener(this);
        this.layIDBack.setOnClickListener(this);
        this.layUserPhoto.setOnClickListener(this);
        this.tvRegisterPersonlSex.setOnClickListener(this);
        // Option 0 of this array starts the camera and option 1 the album, as doOptionBtnPressed
        // dispatches them.
        this.arrOptions = getResources().getStringArray(R.array.arr_select_pic_resource);
        mySelectOptionView.initMySelectOptionView(arrOptions, "取消");
        mySelectOptionView.setOnMySelectOptionViewListener(new MySelectOptionView.MySelectOptionViewListener() {
            @Override
            public void onOptionBtnPressed(int btnIndex) {
                doOptionBtnPressed(btnIndex);
            }

            @Override
            public void onCancelBtnPressed() {
                mySelectOptionView.setVisibility(View.GONE);
            }
        });
        sexSelectOptionView.initMySelectOptionView(getResources().getStringArray(R.array.sex), "取消");
        sexSelectOptionView.setOnMySelectOptionViewListener(new MySelectOptionView.MySelectOptionViewListener() {

            @Override
            public void onCancelBtnPressed() {
                sexSelectOptionView.setVisibility(View.GONE);
            }

            @Override
            public void onOptionBtnPressed(int btnIndex) {
                sexSelectOptionView.setVisibility(View.GONE);
                // Only indices 0 and 1 set a value; any other index just hides the sheet.
                if (btnIndex == 0) {
                    tvRegisterPersonlSex.setText("男");
                    rz_sex = 1;
                }
                if (btnIndex == 1) {
                    tvRegisterPersonlSex.setText("女");
                    rz_sex = 2;
                }
            }
        });
        // Each entry maps intCurrentUploadImgIndex to the slot and localImgFilePath to the file;
        // checkInput counts the entries to tell whether every slot has a picture.
        this.arrLocalImgFilePath = new ArrayList<HashMap<String, Object>>();
        this.arrUploadImg_data = new ArrayList<HashMap<String, Object>>();
    }

    @Override
    public void onClick(View v) {
        if (v == this.navBtnLeft) {
            onClickNavLeft();
        } else if (v == this.navBtnRight) {
            onClickNavRight();
        } else if (v == tvPersonal) {
            setShowStatus3(0);
        } else if (v == tvSeller) {
            setShowStatus3(1);
        } else if (v == tvBtnGetSmsCode) {
            btnGetSmsCodePressed();
        } else if (v == layIDForworld) {
            layUploadPhotoPressed(0);
        } else if (v == layIDBack) {
            layUploadPhotoPressed(1);
        } else if (v == layUserPhoto) {
            layUploadPhotoPressed(2);
        } else if (v == laySellerIDForworld) {
            layUploadPhotoPressed(0);
        } else if (v == laySellerPhoto) {
            layUploadPhotoPressed(1);
        } else if (v == tvRegisterPersonlSex) {
            sexSelectOptionView.setVisibility(View.VISIBLE);
        }
        // Runs after every click, handled or not, so any tap closes the soft keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void layUploadPhotoPressed(int _indexFlag) {
        // The slot must be set before the picker opens, because the result callback reads it to
        // decide where the picture goes.
        this.intCurrentUploadImgIndex = _indexFlag;
        showSelectPicResource();
    }

    // 选择照片的来源
    private void showSelectPicResource() {
        mySelectOptionView.setVisibility(View.VISIBLE);
    }

    private void doOptionBtnPressed(int btnIndex) {
        mySelectOptionView.setVisibility(View.GONE);
        // Only the first two option buttons act; any other index just closes the sheet.
        if (btnIndex == 0) {
            getImageFromCamera();
        } else if (btnIndex == 1) {
            getImageFromAlbum();
        }

    }

    private void getImageFromCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Created before launch and kept in fileUri, because the camera writes to this file and
        // returns no path of its own.
        fileUri = MyCommanFunc.getOutputMediaFileUri(this, svimg_ext);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(openCameraIntent, intFlagImgFromCamera);
    }

    private void getImageFromAlbum() {
        Intent choosePictureIntent = new Intent(Intent.ACTION_PICK);
        choosePictureIntent.setType("image/*");
        startActivityForResult(choosePictureIntent, intFlagImgFromAlbum);
    }


    private boolean checkStatusFrist() {
        boolean isCheckOK = false;
        // The first check fails for fewer than 6 characters, which also covers empty; after that
        // both passwords must be non-empty and equal. Only the first failure is shown.
        if ((etSmsCode.length() == 0) || (etSmsCode.length() < 6)) {
            Toast.makeText(this, "验证码输入有误!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(etPwd.getText().toString())) {
            Toast.makeText(this, "请输入密码!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(etPwdAgin.getText().toString())) {
            Toast.makeText(this, "请再次输入密码!", Toast.LENGTH_LONG).show();
        } else if (!(etPwd.getText().toString()).equals(etPwdAgin.getText().toString())) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_LONG).show();
        } else {
            isCheckOK = true;
        }
        return isCheckOK;
    }

    private void setShowStatus3(int type) {
        // Jumps straight from step 1 to step 2; the part for type 0 (personal) or 1 (company)
        // replaces whatever layStatus3 held.
        status = 2;
        setStatus(2);
        this.layStatus3.removeAllViews();
        if (type == 0) {
            this.layStatus3.addView(this.personlStatus3);
        } else {
            this.layStatus3.addView(this.sellerStatus3);
        }
        this.layStatus3.setVisibility(View.VISIBLE);
        this.layStatus2.setVisibility(View.GONE);
        txtBtnRight.setText("提交");
        jobtype = type;
    }

    private void onClickNavLeft() {
        // At step 0, Back closes the screen. From step 1 it restores the phone page; from step 2
        // it returns to the type choice and drops the chosen photos, so a new form type starts
        // with an empty photo list. status then drops by one and the step image follows it.
        if (status == 0) {
            this.finish();
        } else if (status == 1) {
            layStatus2.setVisibility(View.GONE);
            layStatus1.setVisibility(View.VISIBLE);
            txtBtnLeft.setText("返回");
            imgBtnLeft.setVisibility(View.VISIBLE);
            txtBtnRight.setText("下一步");
        } else {
            txtBtnLeft.setText("上一步");
            txtBtnRight.setText("");
            layStatus3.setVisibility(View.GONE);
            layStatus2.setVisibility(View.VISIBLE);
            layStatus3.removeAllViews();
            arrLocalImgFilePath.clear();
            arrUploadImg_data.clear();
        }
        if (status > 0) {
            status--;
            setStatus(status);
        }
    }

    private void onClickNavRight() {
        // Reset mode submits right after the first-page checks, with no separate phone or code
        // check first. In registration mode, Next at step 0 validates locally and then asks the
        // server to check the code; the step changes only in that reply. At step 2, Submit is
        // refused while a register request is pending.
        if (FLAG == 1) {   //找回密码
            if (checkStatusFrist() && checkInputPhoneNum()) {
                procCmdResetPwd();
            }
        } else {//注册
            if (status == 0 && checkStatusFrist() && checkInputPhoneNum()) {
                if (!isPhoneRight) {
                    CommonUtils.commToast(this, "请输入正确的手机号", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(etSmsCode.getText())) {
                    CommonUtils.commToast(this, "请输入正确验证码", Toast.LENGTH_LONG);
                } else {
                    isSmsCodeRight = true;
                    procCmdChecksmscode();
                }
            } else if (status == 2 && checkInput() && isCanPost) {
                Toast.makeText(this, "正在提交请稍候", Toast.LENGTH_LONG).show();
                setReqParams();
            }
        }

    }

    private void checkSetStatus() {
        // Caps status at 2; it is only called from the code-check reply, so in practice it moves 0
        // to 1.
        if (status < 2) {
            status++;
            setStatus(status);
        }
    }

    private void setStatus(int type) {
        // Any value other than 0 or 1 shows the third step image.
        if (type == 0) {
            imgStatus.setImageResource(R.mipmap.pic_zcbz1);
        } else if (type == 1) {
            imgStatus.setImageResource(R.mipmap.pic_zcbz2);
        } else {
            imgStatus.setImageResource(R.mipmap.pic_zcbz3);
        }
    }

    /**
     * 获取短信验证码
     */
    private void btnGetSmsCodePressed() {
        // While locked, with getSmsCodeRespCode at 0, a tap only shows a toast saying the code was
        // already sent.
        if (checkInputPhoneNum()) {
            if (isLocked) {
                if (getSmsCodeRespCode == 0) {
                    Toast.makeText(this, "验证码已发送，请等待查收", Toast.LENGTH_SHORT).show();
                }
            } else {
                // In registration mode, doCheckPhone asks the server whether the number is free,
                // and only on success does checkPhoneSuccess start the countdown and send the
                // code. With FLAG 1, that check is skipped: the button is locked for 60 seconds
                // and the code is requested at once.
                if (FLAG == 0) {
                    doCheckPhone();
                } else {
                    if (checkInputPhoneNum()) {
                        if (FLAG == 1) {
                            if (isLocked) {
                                if (getSmsCodeRespCode == 0) {
                                }
                            } else {
                                MyCommanFunc.hideSoftKeyBoard(tvBtnGetSmsCode);
                                lockTime = 60;
                                isLocked = true;
                                task = new ShowRemainTimeAsyncTask();
                                task.execute(60);
                            }
                        }
                        procCmdGetSmscodeSend();
                    }
                }

            }
        }
    }

    private boolean checkInputPhoneNum() {
        boolean isCheckOK = false;
        if (this.etRegisterNum.getText().length() == 0) {
            DialogUtil.showDialog(this, "请输入您的手机号码！", false);
        } else {
            // Only the length is checked, which must be exactly 11 characters; empty and
            // wrong-length input each get their own dialog.
            if (this.etRegisterNum.getText().length() != 11) {
                DialogUtil.showDialog(this, "手机号码必须为11位！", false);
            } else {
                isCheckOK = true;
            }
        }
        return isCheckOK;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }


    //验证码不为空时向服务器校验
    private void doCheckSmsCode() {
        // An empty code is skipped silently, and a code is sent only once the phone has passed the
        // server check.
        if (!TextUtils.isEmpty(etSmsCode.getText())) {
            if (TextUtils.isEmpty(etRegisterNum.getText()) || !isPhoneRight) {
                CommonUtils.commToast(this, "请填写正确的手机号码", Toast.LENGTH_LONG);
            } else {
                procCmdChecksmscode();
            }
        }

    }


    //手机号为11位时向服务器校验是否可用
    private void doCheckPhone() {
        // Repeats the 11-character check with a toast, then asks the server; the reply decides
        // whether a code is sent.
        if (!TextUtils.isEmpty(etRegisterNum.getText())) {
            if (etRegisterNum.getText().toString().length() != 11) {
                CommonUtils.commToast(this, "请填写正确的手机号码", Toast.LENGTH_LONG);
            } else {
                procCmdCheckcourierphone();
            }
        }
    }

    /**
     * 获取短信验证码倒计时控制
     */
    private class ShowRemainTimeAsyncTask extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Set by stop() and read by the loop once per second; together with cancel(true) it ends
         * the loop, even though SystemClock.sleep ignores interrupts.
         */
        private boolean isStoped = false;

        public ShowRemainTimeAsyncTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            if (!isCancelled()) {
                isStoped = false;
                // Counts the shared lockTime down once a second and publishes each new value.
                // Starting from 60 it publishes 59, 58 … 0, so the last update arrives about 60
                // seconds after the start and unlocks the button.
                while (lockTime > 0 && !isStoped) {
                    try {
                        lockTime--;
                        publishProgress(lockTime);
                        SystemClock.sleep(1000);
                    } catch (Exception e) {
                        break;
                    }
                }
            } else {
                return null;
            }
            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Once stop() has run, no further updates reach the button.
            if (!isCancelled()) {
                refreshSMSButton(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }

        /**
         * Called from onDestroy; the loop may run one more iteration before it sees the flag.
         */
        protected void stop() {
            isStoped = true;
            cancel(true);
        }
    }

    /**
     * 刷新获取SMS的Button状态
     */
    private void refreshSMSButton(Integer remainTime) {
        // Any positive value keeps the gray resend label with the seconds left. At 0 the original
        // label and colour come back and isLocked is cleared, which allows a new code to be
        // requested.
        if (remainTime > 0) {
            this.tvBtnGetSmsCode.setText("重新获取(" + lockTime + ")");
            this.tvBtnGetSmsCode.setTextColor(getResources().getColor(R.color.gray_cc));
        } else {
            this.tvBtnGetSmsCode.setText("获取验证码");
            this.tvBtnGetSmsCode.setTextColor(getResources().getColor(R.color.black));
            isLocked = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than cancelled counts, even one without data, because the camera wrote
        // to fileUri.
        if (requestCode == intFlagImgFromCamera && resultCode != RESULT_CANCELED) {
            // 拍照页面返回
            String localImgFilePath = "";
            try {
                // If fileUri is null, the catch leaves the path empty and nothing is recorded or
                // shown.
                localImgFilePath = this.fileUri.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyLoger.v("intFlagImgFromCamera", "拍照页面返回 localImgFilePath =" + localImgFilePath);
            if (!TextUtils.isEmpty(localImgFilePath)) {
                refreshArrLocalImgFilePath(localImgFilePath);
                refreshUploadImageView(localImgFilePath);
            }
        } else if (requestCode == intFlagImgFromAlbum && resultCode != RESULT_CANCELED && data != null) {
            // 相册页面返回
            this.fileUri = data.getData();
            if (this.fileUri != null) {
                String localImgFilePath = MyCommanFunc.getOutFilePathFromUrl(this, this.fileUri);
                if (!TextUtils.isEmpty(localImgFilePath)) {
                    refreshArrLocalImgFilePath(localImgFilePath);
                    refreshUploadImageView(localImgFilePath);
                }
            }
        }
    }

    private void refreshArrLocalImgFilePath(String _localImgFilePath) {
        // Keeps one entry per slot: the first pick for a slot appends, and a later pick for the
        // same slot overwrites in place. For example, picks for slots 0, 2, 0 leave two entries,
        // slot 0 with the newer file and slot 2.
        HashMap<String, Object> newMap = makeLocalImgFilePathMap(_localImgFilePath);
        if (arrLocalImgFilePath == null || arrLocalImgFilePath.size() == 0) {
            arrLocalImgFilePath = new ArrayList<HashMap<String, Object>>();
            arrLocalImgFilePath.add(newMap);
        } else {
            int getIndex = getDataIndexInArrLocalImgFilePath();
            if (getIndex != -1) {
                arrLocalImgFilePath.set(getIndex, newMap);
            } else {
                arrLocalImgFilePath.add(newMap);
            }
        }
    }

    private HashMap<String, Object> makeLocalImgFilePathMap(String _localImgFilePath) {
        HashMap<String, Object> newMap = new HashMap<String, Object>();
        newMap.put("intCurrentUploadImgIndex", intCurrentUploadImgIndex);
        newMap.put("localImgFilePath", _localImgFilePath);
        return newMap;
    }

    /**
     * Scans the whole list and returns the last match, or -1 when the list is empty or no slot
     * matches.
     */
    private int getDataIndexInArrLocalImgFilePath() {
        int retIndex = -1;
        if (arrLocalImgFilePath != null && arrLocalImgFilePath.size() > 0) {
            for (int i = 0; i < arrLocalImgFilePath.size(); i++) {
                HashMap<String, Object> getMap = arrLocalImgFilePath.get(i);
                Integer getInt = (Integer) getMap.get("intCurrentUploadImgIndex");
                if (getInt == intCurrentUploadImgIndex) {
                    retIndex = i;
                }
            }
        }
        return retIndex;
    }

    private void refreshUploadImageView(String _localImgFilePath) {
        if (!TextUtils.isEmpty(_localImgFilePath)) {
            // In company mode slot 2 has no view, so nothing is drawn for it.
            switch (intCurrentUploadImgIndex) {
                case 0:
                    if (jobtype == 0) {
                        showPicture(this.imgIDForworld, _localImgFilePath);
                    } else {
                        showPicture(this.imgSellerIDForworld, _localImgFilePath);
                    }
                    break;
                case 1:
                    if (jobtype == 0) {
                        showPicture(this.imgIDBack, _localImgFilePath);
                    } else {
                        showPicture(this.imgSellerPhoto, _localImgFilePath);
                    }
                    break;
                case 2:
                    if (jobtype == 0) {
                        showPicture(this.imgUserPhoto, _localImgFilePath);
                    }
                    break;
            }
        }
    }

    /**
     * Decodes the file scaled to the view's height, stretches it to the view's exact size, then
     * rounds the corners with a 10-pixel radius. The view's current width and height are the
     * target, so a view not yet laid out gets the picture once it is.
     */
    private void showPicture(final ImageView _imageView, final String _localImgFilePath) {
        _imageView.setVisibility(View.VISIBLE);
        if (_imageView.getWidth() == 0) {
            // Not laid out: the screen was recreated while the picker was open and is back on the
            // first step. The picture is drawn once its part is shown again.
            _imageView.post(new Runnable() {
                @Override
                public void run() {
                    if (_imageView.getWidth() > 0) {
                        showPicture(_imageView, _localImgFilePath);
                    }
                }
            });
            return;
        }
        // The height-only decode followed by the stretch below gives a bitmap exactly the view's
        // size, so the rounded corners land on the view's corners.
        Bitmap bm = ImgUtils.cut2zoomFileOnlyHeight(_localImgFilePath, 1, _imageView.getWidth(), _imageView.getHeight(), 0);
        bm = zoomImg(bm, _imageView.getWidth(), _imageView.getHeight());
        bm = getBitmap(bm, 10, _imageView);
        _imageView.setImageBitmap(bm);
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept: fitting 400x300 into 200x200
     * uses factors 0.5 and about 0.667 and yields 200x200.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * Draws an opaque rounded rectangle of radius reaid, then draws bm with SRC_IN so only the
     * pixels inside the rectangle keep the picture and the four corners stay transparent. The view
     * is used only for logging.
     */
    private Bitmap getBitmap(Bitmap bm, float reaid, ImageView _imageView) {
        int w = bm.getWidth();
        int h = bm.getHeight();

        Bitmap output = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);  //画布
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect iRect = new Rect(0, 0, w, h);
        MyLoger.v("canves", (_imageView.getWidth() / 2 + ">>>>>>>>>" + _imageView.getHeight() / 2));
        MyLoger.v("canves", w + ">>>>>" + h);
        RectF rectF = new RectF(iRect);

        paint.setAntiAlias(true);   //消除锯齿
        canvas.drawARGB(0, 0, 0, 0);// 透明色填充
        paint.setColor(0xff424242);  //填充色
        canvas.drawRoundRect(rectF, reaid, reaid, paint);   //画圆角
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bm, iRect, iRect, paint); // 画图片

        return output;
    }

    /****************************************** 网络请求响应 ****************************************/
    /**
     * 验证手机号码是否可用
     */
    private void procCmdCheckcourierphone() {
        // Sends the typed number; the reply is handled in procCmdCheckcourierphoneResp.
        mCmdCheckcourierphone.setCmdRequestParam(this.etRegisterNum.getText().toString());
        getDataServiceInvocation().procCmdSend(mCmdCheckcourierphone, false, -1, -1, false, false);
    }

    private boolean procCmdCheckcourierphoneResp(final MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean isProcRespOK = false;
        // Returns true whenever the reply belongs to this command, whatever its respcode, so
        // procCmdResp stops looking further.
        if (this.mCmdCheckcourierphone.checkMsgCmdResp(_msgCmdNetdataResp)) {
            getDataServiceInvocation().procCmdParserResponse(mCmdCheckcourierphone, _cmdRespCommon, _jbCmdRespData);
            // Success sets isPhoneRight and may start the countdown and the code request. On
            // failure with no error already shown, respcodes -3 and -24 both give the same
            // already-registered dialog, shown only while the screen is not finishing; any other
            // code uses the shared error dialog.
            if (this.mCmdCheckcourierphone.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                checkPhoneSuccess();
            } else if (!_isHasShowError) {
                isPhoneRight = false;
                MyLoger.v("respcode>>>>>>>>>", "" + mCmdCheckcourierphone.getRespdataObj().respcode);
                if (this.mCmdCheckcourierphone.getRespdataObj().respcode == -3) {
                    AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
                            .setMessage("该手机号已被注册")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else if (mCmdCheckcourierphone.getRespdataObj().respcode == -24) {
                    AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
                            .setMessage("该手机号已被注册")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else {
                    CmdUtils.showErrorDialog(this, mCmdCheckcourierphone);
                }
            }
            isProcRespOK = true;
        }

        return isProcRespOK;
    }

    private void checkPhoneSuccess() {
        isPhoneRight = true;
        // If a countdown is already running nothing more happens, so repeated availability checks
        // do not send a second code.
        if (isLocked) {
            if (getSmsCodeRespCode == 0) {
            }
        } else {
            MyCommanFunc.hideSoftKeyBoard(tvBtnGetSmsCode);
            lockTime = 60;
            isLocked = true;
            task = new ShowRemainTimeAsyncTask();
            task.execute(60);
            procCmdGetSmscodeSend();
        }
    }

    private void afterCheckPhone() {
        if ((!isSmsCodeRight) && !TextUtils.isEmpty(etSmsCode.getText())) {
            procCmdChecksmscode();
        }
    }

    /**
     * 验证短信验证码
     */
    private void procCmdChecksmscode() {
        // Sends number and code together; whether the step then advances depends on isSmsCodeRight
        // when the reply arrives.
        mCmdChecksmscode.setCmdRequestParam(this.etRegisterNum.getText().toString(), this.etSmsCode.getText().toString());
        getDataServiceInvocation().procCmdSend(mCmdChecksmscode, false, -1, -1, false, false);
    }

    private boolean procCmdChecksmscodeResp(final MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean isProcRespOK = false;
        if (this.mCmdChecksmscode.checkMsgCmdResp(_msgCmdNetdataResp)) {
            getDataServiceInvocation().procCmdParserResponse(mCmdChecksmscode, _cmdRespCommon, _jbCmdRespData);
            if (this.mCmdChecksmscode.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                // Advances to step 1 only when the Next button started this check; either way, a
                // success marks the code as correct.
                if (isSmsCodeRight && FLAG == 0) {
                    MyLoger.v("isSmsCodeRight>>>>>>>>>>", "" + isSmsCodeRight);
                    layStatus2.setVisibility(View.VISIBLE);
                    layStatus1.setVisibility(View.GONE);
                    txtBtnLeft.setText("上一步");
                    imgBtnLeft.setVisibility(View.GONE);
                    txtBtnRight.setText("");
                    checkSetStatus();
                }
                isSmsCodeRight = true;
            } else if (!_isHasShowError) {
                isSmsCodeRight = false;
                CmdUtils.showErrorDialog(this, mCmdChecksmscode);
            }
            isProcRespOK = true;
        }
        return isProcRespOK;
    }


    private void procCmdGetSmscodeSend() {
        mCmdGetSmscode.setCmdRequestParam(this.etRegisterNum.getText().toString(), 0);
        getDataServiceInvocation().procCmdSend(mCmdGetSmscode, false, -1, -1, false, false);
    }

    private boolean procCmdGetSmscodeResp(final MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean isProcRespOK = false;
        if (this.mCmdGetSmscode.checkMsgCmdResp(_msgCmdNetdataResp)) {
            getDataServiceInvocation().procCmdParserResponse(mCmdGetSmscode, _cmdRespCommon, _jbCmdRespData);
            // A failed request does not stop the countdown, so the button stays locked until it
            // runs out.
            if (this.mCmdGetSmscode.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                Toast.makeText(this, "获取短信验证码成功！", Toast.LENGTH_SHORT).show();
            } else if (!_isHasShowError) {
                CmdUtils.showErrorDialog(this, mCmdGetSmscode);
            }
            isProcRespOK = true;
        }
        return isProcRespOK;
    }

    private boolean checkInput() {
        boolean isOK = false;
        // Personal needs name, sex, ID number, bank, card number and three photo entries; company
        // needs name, licence number, bank, account and two photo entries. The first missing item
        // is shown in a toast and false is returned.
        if (jobtype == 0) {
            if (TextUtils.isEmpty(etRegisterPersonlName.getText())) {
                Toast.makeText(this, "请输入名称", Toast.LENGTH_LONG).show();
                return isOK;
            } else if (TextUtils.isEmpty(tvRegisterPersonlSex.getText())) {
                Toast.makeText(this, "请选择性别", Toast.LENGTH_LONG).show();
                return isOK;
            } else if (TextUtils.isEmpty(etRegisterPersonlIDNum.getText())) {
                Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
                return isOK;
            } else if (TextUtils.isEmpty(etRegisterPersonlBank.getText())) {
                Toast.makeText(this, "请输入个人开户银行名称", Toast.LENGTH_LONG).show();
                return isOK;
            } else if (TextUtils.isEmpty(etRegisterPersonlBankCardNum.getText())) {
                Toast.makeText(this, "请输入银行卡账号名称", Toast.LENGTH_LONG).show();
                return isOK;
            } else if (arrLocalImgFilePath.size() < 3) {
                Toast.makeText(this, "请补充完整照片资料", Toast.LENGTH_LONG).show();
                return isOK;
            }
        } else {
            if (TextUtils.isEmpty(etRegisterSellerName.getText())) {
                Toast.makeText(this, "请输入公司全称", Toast.LENGTH_LONG).show();
                return isOK;
            } else if (TextUtils.isEmpty(etRegisterSellerNum.getText())) {
                Toast.makeText(this, "请输入工商执照号", Toast.LENGTH_LONG).show();
                return isOK;
            } else if (TextUtils.isEmpty(etRegisterSellerBank.getText())) {
                Toast.makeText(this, "请输入企业开户银行名称", Toast.LENGTH_LONG).show();
                return isOK;
            } else if (TextUtils.isEmpty(etRegisterSellerBankCardNum.getText())) {
                Toast.makeText(this, "请企业对公银行账号", Toast.LENGTH_LONG).show();
                return isOK;
            } else if (arrLocalImgFilePath.size() < 2) {
                Toast.makeText(this, "请补充完整照片资料", Toast.LENGTH_LONG).show();
                return isOK;
            }
        }
        isOK = true;
        return isOK;
    }

    private void setReqParams() {
        // Cleared before the images are encoded, so a second tap of Submit is refused until
        // procCmdRegisterResp sets it back.
        isCanPost = false;
        if (jobtype == 0) {
            rz_name = etRegisterPersonlName.getText().toString();
        } else {
            rz_name = etRegisterSellerName.getText().toString();
        }
        if (jobtype == 0) {
            // Personal slots 0, 1 and 2 fill img0, img1 and img2; company slot 0 fills
            // imgseller0_data and slot 1 fills img2_data. Fields belonging to the other type keep
            // whatever they held, which is null if they were never set.
            img0_data = getOutImgBase64(0);
            img1_data = getOutImgBase64(1);
            img2_data = getOutImgBase64(2);
            bank = etRegisterPersonlBank.getText().toString();
            bankCardNum = etRegisterPersonlBankCardNum.getText().toString();
        } else {
            imgseller0_data = getOutImgBase64(0);
            img2_data = getOutImgBase64(1);
            bank = etRegisterSellerBank.getText().toString();
            bankCardNum = etRegisterSellerBankCardNum.getText().toString();
        }
        procCmdRegister();
    }

    private void procCmdRegister() {
        MyLoger.v("mobile", this.etRegisterNum.getText().toString());
        // Sends fields from both forms in one call; the ID number and the licence number are read
        // from their views whatever jobtype is, so the one not in use goes as typed or empty.
        mCmdRegister.setCmdRequestParam(this.etRegisterNum.getText().toString(), etSmsCode.getText().toString(), "4401",
                jobtype, img2_data, svimg_ext, rz_name, etRegisterPersonlIDNum.getText().toString(), img0_data,
                svimg_ext, img1_data, svimg_ext, "", bank, bankCardNum, rz_sex, imgseller0_data, svimg_ext,
                etRegisterSellerNum.getText().toString(), etPwd.getText().toString());
        getDataServiceInvocation().procCmdSend(mCmdRegister, false, -1, -1, false, true);
    }

    private boolean procCmdRegisterResp(final MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean isProcRespOK = false;
        if (this.mCmdRegister.checkMsgCmdResp(_msgCmdNetdataResp)) {
            // Re-enables Submit for any reply to this command, success or failure; success also
            // closes the screen.
            isCanPost = true;
            getDataServiceInvocation().procCmdParserResponse(mCmdRegister, _cmdRespCommon, _jbCmdRespData);
            if (this.mCmdRegister.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                Toast.makeText(this, "注册成功,请耐心等候审核", Toast.LENGTH_LONG).show();
                this.finish();
            } else if (!_isHasShowError) {
                CmdUtils.showErrorDialog(this, mCmdRegister);
            }
            isProcRespOK = true;
        }
        return isProcRespOK;
    }

    private void procCmdResetPwd() {
        // Sends number, new password and code in one request; in reset mode no separate code check
        // comes before it.
        mCmdResetPwd.setCmdRequestParam(1, this.etRegisterNum.getText().toString(), this.etPwd.getText().toString(), this.etSmsCode.getText().toString());
        getDataServiceInvocation().procCmdSend(mCmdResetPwd, false, -1, -1, false, true);
    }

    private boolean procCmdResetPwdResp(final MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean isProcRespOK = false;
        if (this.mCmdResetPwd.checkMsgCmdResp(_msgCmdNetdataResp)) {
            getDataServiceInvocation().procCmdParserResponse(mCmdResetPwd, _cmdRespCommon, _jbCmdRespData);
            if (this.mCmdResetPwd.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
                this.finish();
            } else if (!_isHasShowError) {
                CmdUtils.showErrorDialog(this, mCmdResetPwd);
            }
            isProcRespOK = true;
        }
        return isProcRespOK;
    }

    public void doLogin() {
        // Builds a login from the typed number and password, with the device IMEI as client token;
        // the result arrives in onProcAuthCallback.
        CmdReqMetadataA_login logindata = new CmdReqMetadataA_login();
        logindata.logintype = 0;
        logindata.loginid = this.etRegisterNum.getText().toString();
        logindata.loginpw = this.etPwd.getText().toString();
        logindata.clienttoken = MsdadApplication.getInstance().getDeviceIMEI();
        getDataServiceInvocation().procAuth(false, true, logindata, false);
    }

    /**
     * Returns the Base64 of the picture stored for slot _index, or null when no entry has that
     * slot. Because of the size guard, slot 2 needs at least three entries. The picture of that
     * slot is compressed into a copy in the cache folder; the chosen file itself is left as it is.
     */
    private String getOutImgBase64(int _index) {
        String retString = null;
        if (arrLocalImgFilePath != null && arrLocalImgFilePath.size() > _index) {
            for (int i = 0; i < arrLocalImgFilePath.size(); i++) {
                HashMap<String, Object> newMap = arrLocalImgFilePath.get(i);
                int getImgIndex = (Integer) newMap.get("intCurrentUploadImgIndex");
                String getImgFilePath = (String) newMap.get("localImgFilePath");
                MyLoger.v("getImgFilePath", getImgFilePath);
                if (getImgIndex == _index) {
                    // Every matching slot reuses the same cache file, so each call overwrites the
                    // previous copy, and the Base64 is read from it right away. If compression
                    // fails, the original file is encoded instead.
                    String compImgFilePath = new File(getCacheDir(), "upload." + svimg_ext).getPath();
                    if (ImgUtils.compFile2File(getImgFilePath, 2, 55, compImgFilePath)) {
                        getImgFilePath = compImgFilePath;
                    }
                    retString = MyCommanFunc.getOutImageBase64FromFilePath(getImgFilePath);
                }
            }
        }
        return retString;
    }

    @Override
    public boolean procCmdResp(final MsgCmdNetdataResp _msgCmdNetdataResp, final CmdResp_Common _cmdRespCommon, final JSONObject _jbCmdRespData,
                               final boolean _isHasShowError) {
        // Each handler returns true only for a reply that belongs to its own command, so || stops
        // at the first one that claims it; false means the reply was for none of the five.
        return (this.procCmdGetSmscodeResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || this.procCmdRegisterResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || this.procCmdResetPwdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || this.procCmdChecksmscodeResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || this.procCmdCheckcourierphoneResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError));
    }

    @Override
    public boolean procImageResp(final MsgImgNetdataResp _msgImgNetdataResp, final boolean _isHasShowError) {
        // No image or file replies are handled on this screen; returning false leaves them
        // unclaimed.
        return false;
    }

    @Override
    public boolean procFileResp(final MsgFileDownloadResp _msgFileDownloadResp, final boolean _isHasShowError) {
        return false;
    }

    @Override
    public void onProcAuthCallback(int _procSteps,
                                   int _errorCode, String _errorCause,
                                   boolean _isProcLogin, int _loginErrorCode, String _loginErrorCause) {
        // A login error is used only when the auth step itself succeeded, in which case its code
        // and cause are reported instead; for example, codes 0 and 5 become 5.
        if (_errorCode == 0 && _loginErrorCode != 0) {
            _errorCode = _loginErrorCode;
            _errorCause = _loginErrorCause;
        }
        if (_errorCode == 0) {
            Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
            // On success the main screen opens and this screen closes; any error goes to the
            // shared error dialog.
            gotoMainActivity();
            this.finish();
        } else {
            CmdUtils.showErrorDialog(this, "", _errorCode, _errorCause);
        }
    }

}
