/*
 * Lets the user change their photo, phone number, bank name and bank number and submit them with
 * CmdA_UpdateInfo. Tapping the photo area sets the image number and opens a source picker. Camera
 * or album results come back in onActivityResult, which stores the file path keyed by that number
 * in arrLocalImgFilePath and shows a round-cornered preview. Submitting encodes image 0 as Base64
 * and sends the command; the reply passes through procCmdResp to procCmdUpdateInfoResp, which
 * closes the screen on success. An existing photo URL from the intent is shown from the image
 * cache or fetched, arriving in procImageResp.
 */
package com.torvonix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.R;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.CmdA_UpdateInfo;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.global.MyCommanFunc;
import com.torvonix.ui.ClearEditText;
import com.torvonix.ui.MySelectOptionView;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.ImgUtils;
import com.rennenex.sdk.utils.MyLoger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UpdateUserInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Built in createCmdList with the range 65537 to 131071 and a CmdResp_Common holder; it is
	 * reused for every submit.
	 */
	public CmdA_UpdateInfo mCmdUpdateInfo;
	
    private RelativeLayout navBtnLeft,navBtnRight;
    private ImageView imgBtnRight,imgBtnLeft;
    private TextView navTitle,txtBtnLeft,txtBtnRight;

    private String photo_data;
    private RelativeLayout layPhoto;
    private ImageView imgUserPhoto;
    private ClearEditText etPhone;
    private ClearEditText etBankName;
    private ClearEditText etBankNum;
    private MySelectOptionView mySelectOptionView;
    
    private String[] arrOptions;
	/**
	 * Used both as the extension of the camera output file and as the image type sent with the
	 * request.
	 */
	private static String svimg_ext="jpg";

	/**
	 * Each entry is a map with the keys "intCurrentUploadImgIndex" and "localImgFilePath";
	 * refreshArrLocalImgFilePath keeps at most one entry per number by replacing an existing one.
	 */
	private ArrayList<HashMap<String, Object>> arrLocalImgFilePath,arrUploadImg_data;//待上传图片的本地路径列表
	/**
	 * Must be set before an image result arrives, because refreshUploadImageView unboxes it in a
	 * switch. It is set when the photo area is tapped and kept across a recreation of the screen.
	 */
	private Integer intCurrentUploadImgIndex;	// 记录上传图片的编号,从0开始
	
	/**
	 * Request codes that tell camera and album results apart in onActivityResult.
	 */
	public static final int intFlagImgFromCamera=8193;
	public static final int intFlagImgFromAlbum=8194;
	private Uri fileUri;
	private String photoUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_userinfo);
		if(savedInstanceState!=null) {
			// A picker opened before the screen was recreated returns to the same number and file.
			intCurrentUploadImgIndex=(Integer) savedInstanceState.getSerializable("intCurrentUploadImgIndex");
			fileUri=savedInstanceState.getParcelable("fileUri");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The number and camera target file must survive recreation, because the picker may return
		// to a new instance of this screen.
		outState.putSerializable("intCurrentUploadImgIndex", intCurrentUploadImgIndex);
		outState.putParcelable("fileUri", fileUri);
	}
	
	@Override
	public void readUserdata() {
	}
	
	@Override
	public void createCmdList() {
		super.createCmdList();
		
		mCmdUpdateInfo=new CmdA_UpdateInfo();
		mCmdUpdateInfo.setSeqidRange(65537, 131071);
		mCmdUpdateInfo.setRespdataObj(new CmdResp_Common());
	}
	
	@Override
	public void loadData() {
		//初始化传递过来的数据
		getOutBundle();
		
		//初始化自定义Title
		initTitleBar();
		
		initUI();
	}
	
	
	private void getOutBundle() {
		Intent intent=getIntent();
		if(intent!=null) {
			photoUrl=intent.getStringExtra("photo");
		}
	}
	
    private void initUI() {
    	layPhoto=(RelativeLayout) findViewById(R.id.layPhoto);
    	imgUserPhoto=(ImageView) findViewById(R.id.imgUserPhoto);
    	getPhoto();
    	etPhone=(ClearEditText) findViewById(R.id.etPhone);
    	etBankName=(ClearEditText) findViewById(R.id.etBankName);
    	etBankNum=(ClearEditText) findViewById(R.id.etBankNum);
    	
		layPhoto.setOnClickListener(this);
		
		//初始化多选View
		mySelectOptionView=(MySelectOptionView) findViewById(R.id.mySelectOptionView);
		mySelectOptionView.initMySelectOptionView(getResources().getStringArray(R.array.arr_select_pic_resource), "取消");
		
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
		
		// The path lists start empty on every load, so only images picked on this instance are
		// submitted.
		arrLocalImgFilePath=new ArrayList<HashMap<String,Object>>();
		arrUploadImg_data=new ArrayList<HashMap<String,Object>>();
    }
    
    /**
     * 设置头像
     */
    private void getPhoto() {
    	if (!TextUtils.isEmpty(photoUrl)) {
			// Cache lookup with key 0; on a miss the loader is asked for the file, and the result
			// is cached and shown in procImageResp.
			Drawable drawable = getDataServiceInvocation().getImgCacheManage().getImageCache(photoUrl, 0);
			if (drawable!=null) {
				setPhotoDrawable(drawable);
			} else {
				getDataServiceInvocation().procImgLoaderSend(0,0,photoUrl,0,true,-1,-1,true,false);
			}
		}
    }
    
    
    @Override
	public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp, boolean _isHasShowError) {
		// The decoded drawable is stored in the cache under the reply's URL before the null check;
		// returning false reports the reply as not handled here.
		Drawable drawable=ImgUtils.File2Drawable(_msgImgNetdataResp.cachefilename, 0);
		getDataServiceInvocation().getImgCacheManage().putImageCache(_msgImgNetdataResp.dataurl, 0, drawable);
		if (drawable!=null) {
			setPhotoDrawable(drawable);
		}
		return false;
	}

    
	private void initTitleBar() {
		navTitle=(TextView) findViewById(R.id.navTitle);
		navTitle.setText("更新信息");
		
		navBtnLeft=(RelativeLayout) findViewById(R.id.navBtnLeft);
		navBtnLeft.setOnClickListener(this);
		
		navBtnRight=(RelativeLayout) findViewById(R.id.navBtnRight);
		navBtnRight.setOnClickListener(this);
		imgBtnRight=(ImageView) findViewById(R.id.imgBtnRight);
		imgBtnRight.setVisibility(View.GONE);
		txtBtnRight=(TextView) findViewById(R.id.txtBtnRight);
		txtBtnRight.setVisibility(View.VISIBLE);
		txtBtnRight.setText("提交");
	}
	
	@Override
	public void onClick(View view) {
		if (view==navBtnLeft) {
			finish();
		} else if (view==navBtnRight) {
			doUpdate();
		} else if (view==layPhoto) {
			layUploadPhotoPressed(0);
		} 
	}
    
	private void doUpdate() {
		photo_data = getOutImgBase64(0);
		
		// A non-empty phone number shorter than 11 characters is rejected; otherwise the request
		// is sent only if at least one of photo, phone, bank name or bank number is present, and
		// nothing happens when all are empty.
		if (!TextUtils.isEmpty(etPhone.getText()) && etPhone.length()<11) {
			CommonUtils.commToast(this, "请输入正确的电话号码", 1);
		} else if(photo_data!=null||!TextUtils.isEmpty(etPhone.getText())||!TextUtils.isEmpty(etBankName.getText())||!TextUtils.isEmpty(etBankNum.getText())) {
			procCmdUpdateInfo();
		}
		
	}
	
    private void layUploadPhotoPressed(int _indexFlag) {
		intCurrentUploadImgIndex=_indexFlag;
		showSelectPicResource();
	}
    
	private void showSelectPicResource() {
		mySelectOptionView.setVisibility(View.VISIBLE);
	}
	
	/** 选择某个图片来源 */
	private void doOptionBtnPressed(int btnIndex) {
		mySelectOptionView.setVisibility(View.GONE);
		if (btnIndex==0) {
			getImageFromCamera();
		} else if (btnIndex==1) {
			getImageFromAlbum();
		}
	}
	
	/** 打开摄像头获取图片 */
	private void getImageFromCamera() {
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		fileUri=MyCommanFunc.getOutputMediaFileUri(this,svimg_ext);//保存的路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(intent, intFlagImgFromCamera);
	}
	
	/** 从相册获取图片 */
	private void getImageFromAlbum() {
		Intent intent=new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");//直接相册,如果要限制上传到服务器的图片类型时可以直接写如:image/jpeg 、 image/png等的类型
		startActivityForResult(intent, intFlagImgFromAlbum);
	}
	
	/** 获取BASE64格式的图片字符串 */
	private String getOutImgBase64(int _index) {
		String retString=null;
		// Returns null when fewer than _index + 1 images exist. Otherwise it encodes the entry at
		// position _index if its stored number equals _index. For example, a single camera photo
		// with number 0 sits at position 0 and is encoded for index 0.
		if (arrLocalImgFilePath==null || arrLocalImgFilePath.size()<=_index) {
			return retString;
		}
		
		// 获取图片文件列表
		for (int i=0;i<arrLocalImgFilePath.size();i++) {
			HashMap<String, Object> newMap=arrLocalImgFilePath.get(_index);
			int getImgIndex=(Integer)newMap.get("intCurrentUploadImgIndex");		// 文件编号
			String getImgFilePath=(String)newMap.get("localImgFilePath");	// 文件地址
			if(getImgIndex==_index){
				retString=MyCommanFunc.getOutImageBase64FromFilePath(getImgFilePath);
				
			}
		}
		
		return retString;
	}
	
	private void procCmdUpdateInfo() {
		// Empty text fields are sent as empty strings; photo_data may be null when no image was
		// picked.
		mCmdUpdateInfo.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid,photo_data,svimg_ext,etBankName.getText().toString(),etBankNum.getText().toString(),etPhone.getText().toString());
		getDataServiceInvocation().procCmdSend(mCmdUpdateInfo,false,-1,-1,false,true);
    }
	
	
	
	private boolean procCmdUpdateInfoResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isOutOrHideHttpLoadingBarAlready) {
    	boolean isProced=false;
    	// A false result tells the caller this reply belongs to another command.
    	if (!mCmdUpdateInfo.checkMsgCmdResp(_msgCmdNetdataResp)) {
    		return isProced;
    	}
    	
		isProced=true;
    	getDataServiceInvocation().procCmdParserResponse(mCmdUpdateInfo, _cmdRespCommon, _jbCmdRespData);
		//处理返回代码
		if (mCmdUpdateInfo.getRespdataObj().respcode==Cmd_Constant.CMD_SUCCESS) {//命令执行成功
			Toast.makeText(UpdateUserInfoActivity.this, "提交成功,请耐心等候审核", Toast.LENGTH_LONG).show();
			finish();
		} else {
			// The error dialog is skipped when the loading bar has already dealt with the error.
			if (!_isOutOrHideHttpLoadingBarAlready) CmdUtils.showErrorDialog(this, mCmdUpdateInfo);
		}
		return isProced;
	}
    
    @Override
    public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
    	// The base class sees every reply first; the result returned is only this screen's own
    	// handling.
    	super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
    	return procCmdUpdateInfoResp(_msgCmdNetdataResp,_cmdRespCommon,_jbCmdRespData,_isHasShowError);
    }

	@Override
	public boolean procFileResp(MsgFileDownloadResp _msgFileDownloadResp, boolean _isHasShowError) {
		return false;
	}

	@Override
	public void onProcAuthCallback(int _procSteps, int _errorCode, String _errorCause,
			boolean _isProcLogin, int _loginErrorCode, String _loginErrorCause) {
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than cancel counts. The path comes from fileUri, chosen before launch
		// or restored after recreation; if fileUri is null, the exception is caught, the path
		// stays empty and nothing is stored.
		if(requestCode==intFlagImgFromCamera && resultCode!=RESULT_CANCELED) {
			//从相机进入
			String localImgFilePath="";
			try {
				localImgFilePath=fileUri.getPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
			MyLoger.v("intFlagImgFromCamera", "拍照页面返回 localImgFilePath ="+localImgFilePath);
			if(! TextUtils.isEmpty(localImgFilePath)){
				//把图片转换成文件绝对路径保存到内存
				refreshArrLocalImgFilePath(localImgFilePath);
				//刷新各自ImageView
				refreshUploadImageView(localImgFilePath);
			}
		} else if (requestCode==intFlagImgFromAlbum && resultCode !=RESULT_CANCELED && null!=data) {
			//从相册进入
			fileUri=data.getData();
			if (fileUri!=null) {
				String localImgFilePath=MyCommanFunc.getOutFilePathFromUrl(this, fileUri);
				if(! TextUtils.isEmpty(localImgFilePath)){
					//把图片转换成文件绝对路径保存到内存
					refreshArrLocalImgFilePath(localImgFilePath);
					//刷新各自ImageView
					refreshUploadImageView(localImgFilePath);
				}
			}
		}
	}
	
	/** 刷新上传图片集合  */
	private void refreshArrLocalImgFilePath(String _localImgFilePath) {
		// Replaces the entry with the current number, or appends one when none matches.
		HashMap<String, Object> newMap=makeLocalImgFilePathMap(_localImgFilePath);
		if(arrLocalImgFilePath==null || arrLocalImgFilePath.size()==0) {//找不到图片的情况下,新建一个空的集合
			arrLocalImgFilePath=new ArrayList<HashMap<String,Object>>();
			arrLocalImgFilePath.add(newMap);
		} else {// 添加或者替换某个图片
			int getIndex=getDataIndexInArrLocalImgFilePath();// 获取图片集合的下标
			if (getIndex!=-1) {
				arrLocalImgFilePath.set(getIndex, newMap);
			} else {
				arrLocalImgFilePath.add(newMap);
			}
		}
	}
	
	/** 图片集合需要封装一个MAP */
	private HashMap<String, Object> makeLocalImgFilePathMap(String _localImgFilePath) {
		HashMap<String, Object> newMap=new HashMap<String, Object>();
		newMap.put("intCurrentUploadImgIndex", intCurrentUploadImgIndex);	// 这个编号用来区分/标记是哪个图片
		newMap.put("localImgFilePath", _localImgFilePath);					// 本地图片路径
		return newMap;
	}
	
	/** 获取图片集合的下标 */
	private int getDataIndexInArrLocalImgFilePath() {
		int retIndex=-1;
		if (arrLocalImgFilePath==null || arrLocalImgFilePath.size()<=0) {
			return retIndex;
		}
		
		for (int i=0;i<arrLocalImgFilePath.size();i++) {
			HashMap<String, Object> newMap=arrLocalImgFilePath.get(i);
			Integer getInt=(Integer) newMap.get("intCurrentUploadImgIndex");
			if (getInt==intCurrentUploadImgIndex) {
				retIndex=i;
			}
		}
		return retIndex;
	}
	
	/** 刷新不同图片的ImageView */
	private void refreshUploadImageView(String _localImgFilePath) {
		if (TextUtils.isEmpty(_localImgFilePath)) {
			return;
		}
		// Only number 0 has a preview view; other numbers are stored but not shown.
		switch (intCurrentUploadImgIndex) {
		case 0:
			showPicture(imgUserPhoto,_localImgFilePath);
			break;

		default:
			break;
		}
	}
		
	/** 显示图片 */
	private void showPicture(ImageView _imageView,String _localImgFilePath) {
		_imageView.setVisibility(View.VISIBLE);
		//裁剪最优比例的图片
		Bitmap bm=ImgUtils.cut2zoomFileOnlyHeight(_localImgFilePath,1,_imageView.getWidth(),_imageView.getHeight(),0);
		//图片缩放成ImageView的宽高
		bm=zoomImg(bm, _imageView.getWidth(), _imageView.getHeight());
		//设置为圆角
		_imageView.setImageBitmap(getBitmap(bm,10,_imageView));
	}
	
	/** 把头像缩放到ImageView的宽高并设置为圆角 */
	private void setPhotoDrawable(Drawable drawable) {
		// Assumes the drawable is a BitmapDrawable, as produced by the cache or
		// ImgUtils.File2Drawable.
		BitmapDrawable bd=(BitmapDrawable) drawable;
		Bitmap bm=bd.getBitmap();
		bm=zoomImg(bm, imgUserPhoto.getWidth(), imgUserPhoto.getHeight());
		imgUserPhoto.setImageBitmap(getBitmap(bm,10,imgUserPhoto));
	}
	
	/**
     * 图片缩放
     * @param bm 要缩放的图片
     * @param newWidth 新宽度
     * @param newHeight 新高度
     * @return 新Bitmap对象
     */
    public static Bitmap zoomImg(Bitmap bm,int newWidth,int newHeight){
		// 获得图片的宽与高
		int width=bm.getWidth();
		int height=bm.getHeight();
		// 计算缩放比例
		float scaleWidth=((float)newWidth)/width;
		float scaleHeight=((float)newHeight)/height;
		// 取得想要缩放的矩阵参数
		Matrix matrix=new Matrix();
		matrix.postScale(scaleWidth,scaleHeight);
		// 得到新的图片
		Bitmap newbm=Bitmap.createBitmap(bm,0,0,width,height,matrix,true);
		return newbm;
    }
    
    /**
     * 把图片裁成圆角
     * @param bm 上个方法返回来的图片
     * @param reaid 圆角半径
     * @param _imageView 仅用于输出日志
     * @return 圆角图片
     */
    private Bitmap getBitmap(Bitmap bm, float reaid, ImageView _imageView){
       int w = bm.getWidth();
       int h = bm.getHeight();
       
       Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
       Canvas canvas = new Canvas(output);
       Paint paint = new Paint();
       Rect iRect = new Rect(0, 0, w, h);
       
       MyLoger.v("canves", _imageView.getWidth()/2+">>>>>>>>>"+_imageView.getHeight()/2);
       MyLoger.v("canves", w+">>>>>"+h);
      
       RectF rectF = new RectF(iRect);
       paint.setAntiAlias(true);
       //先画好一个圆角矩形
       canvas.drawARGB(0, 0, 0, 0);
       paint.setColor(0xff424242);
       canvas.drawRoundRect(rectF, reaid, reaid, paint);
       paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
       //绘制图片(rect的区域截取图片)
       canvas.drawBitmap(bm, iRect, iRect, paint);
       return output;
   }

}
