/*
 * Shows an AMap map centred on a destination passed as lat and lng extras, with its address in a
 * bottom panel; tapping the panel hands the coordinates to the installed Amap app. getOutOfBundle
 * reads the extras and sets up the map only when both coordinates are present, and the low bits of
 * the Intent flags choose the title and icon. The activity is also its own LocationSource:
 * activate starts location updates, onLocationChanged passes good fixes to the map, and deactivate
 * stops them on every pause. The activity lifecycle callbacks are passed on to the MapView.
 */
package com.torvonix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.torvonix.R;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.MyLoger;

import java.net.URISyntaxException;

public class NavigationActivity extends Activity implements View.OnClickListener,LocationSource.OnLocationChangedListener,LocationSource, AMapLocationListener {



	// 其他变量
	private TextView txtBtnLeft;
	private TextView navTitle;

	
	// 导航上控件
	private RelativeLayout navBtnLeft ;
	private RelativeLayout navBtnRight;
	private ImageView imgBtnRight;	
	private TextView txtBtnRight;

	private ImageView imgAddr;
	private TextView tvAddr;
	private TextView tvRoom;
    private RelativeLayout layNavi;
	
	
    private AMapLocation getAMapLocation = null;
	private LocationManagerProxy mAMapLocationManager;  
    private OnLocationChangedListener mListener;

    /**
	 * 用于显示地图
	 */
	private AMap aMap;
	private MapView mapView;
	/**
	 * -2 marks a coordinate missing from the extras.
	 */
	private double goLat,goLng;
	private double myLat,myLng;
	private String Addr,room;
	private int FLAG = 0 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);

		//透明状态栏
 	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
       
		mapView = (MapView) findViewById(R.id.mapView);
		// The MapView must get the saved state before init asks it for the map.
		mapView.onCreate(savedInstanceState);

	
		// getOutOfBundle runs first because initTitleBar and initUI read FLAG and Addr.
		init();
	}

	/**
	 * 初始化控制
	 */
	  private void init() {
		  
		  getOutOfBundle();		
		  initTitleBar();
		  initUI();
	  		  
	  }
	  
	  private void getOutOfBundle(){
	
		  Intent myIntent = this.getIntent(); 
		  if(myIntent != null ){			
			  // A value of exactly -2 in either coordinate is treated as absent.
			  goLat = myIntent.getDoubleExtra("lat", -2);
			  goLng = myIntent.getDoubleExtra("lng", -2);
			  Addr = myIntent.getStringExtra("addr");
			  room = "";
			  FLAG = myIntent.getFlags() & 3; // the address choice (0..2); the system may add its launch flags above it
		  }
		  
		  if (aMap == null) {
			    aMap = mapView.getMap();
	      }
		  
		 
		  // Both coordinates are needed; otherwise the map keeps its default view with no marker
		  // and no location layer.
		  if(goLat != -2 && goLng != -2)
		  {	  			  
			  //初始化地图状态，指定地图中心点						   
			  LatLng latLng = new LatLng(goLat, goLng);
		      aMap.getUiSettings().setMyLocationButtonEnabled(false);//去掉地图上默认定位按钮
		      aMap.getUiSettings().setZoomControlsEnabled(false);//去掉高德logo下的“+-”
			  // Enabling my-location makes the map call activate on this source.
			  aMap.setLocationSource(this);
			  aMap.setMyLocationEnabled(true);
			  // The camera is moved twice, first to centre on the target, then to zoom level 14.
			  CameraUpdate updatePosition = CameraUpdateFactory.changeLatLng(latLng);
			  aMap.moveCamera(updatePosition);		
			  aMap.moveCamera(CameraUpdateFactory.zoomTo(14));		
			
			  // The marker can be dragged, but goLat and goLng keep the extras' values, so
			  // navigation still uses the original point.
			  aMap.addMarker(new MarkerOptions()
					   .position(latLng)
					   .title("目的地址")
					   .icon(BitmapDescriptorFactory.fromResource(R.mipmap.pic_map_zhb))
					   .draggable(true));
		  } 		
	  }

	private void initUI()
	{
		  
		imgAddr = (ImageView) this.findViewById(R.id.imgAddr);
		tvAddr = (TextView) this.findViewById(R.id.tvAddr);
		tvRoom = (TextView) this.findViewById(R.id.tvRoom);
		layNavi =  (RelativeLayout) this.findViewById(R.id.layNavi);

		// FLAG 1 swaps in the other address icon; 0 and 2 keep the layout's default.
		if(FLAG == 1)
			imgAddr.setImageResource(R.mipmap.icon_list_jjdz);

		tvAddr.setText(Addr);
		tvRoom.setText(room);
		tvRoom.setVisibility(View.GONE);
		
	    //绑定按钮事件
		layNavi.setOnClickListener(this);

	}
	/**
	 * 初始化标题栏
	 */
	  private void initTitleBar()
	  {
		  navTitle = (TextView) this.findViewById(R.id.navTitle);						   
		  // This text is always replaced by the FLAG-based title below.
		  navTitle.setText(R.string.main);
		  
		  navBtnLeft = (RelativeLayout) this.findViewById(R.id.navBtnLeft);
		  navBtnLeft.setOnClickListener(this);
	  
		  navBtnRight = (RelativeLayout) this.findViewById(R.id.navBtnRight);	
		  navBtnRight.setVisibility(View.GONE);
		  imgBtnRight = (ImageView) this.findViewById(R.id.imgBtnRight);
		  imgBtnRight.setImageResource(R.mipmap.button_title_xj);		
		  
		  txtBtnRight = (TextView) this.findViewById(R.id.txtBtnRight);
		  txtBtnRight.setVisibility(View.GONE);
		  
		  //标题
		  if(FLAG == 0 || FLAG == 2)		 
			  navTitle.setText("收件地址");
		  else
			  navTitle.setText("寄件地址");
	  }
	  
	@Override
	public void onClick(View view)
	{
		
			if( view == navBtnLeft )
			{
				finish();			
			}
			else if( view == layNavi )
			{
				gotoNav();
			}
	}
	
	private void gotoNav()
	{
			// When the Amap app is absent, only a toast is shown and nothing is launched.
			if( isInstallByread("com.autonavi.minimap") )//判断是否安装高德地图
			{
					openGaoDeMap();
			}
			else
			{
				CommonUtils.commToast(NavigationActivity.this, "检测到手机没有安装高德地图", 1);
			}
	}
	
	private void openGaoDeMap()
	{

			try
			{
				// The coordinates go straight into the URI, so missing ones are sent as lat=-2.0
				// and lon=-2.0; Intent.getIntent parses the string and throws URISyntaxException
				// if it is malformed.
				Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=&poiname=&lat=" + goLat +"&lon="
				+ goLng + "&dev=0");
				startActivity(intent);
					
			}catch(URISyntaxException e)
			{
				CommonUtils.commToast(NavigationActivity.this, "出错了!!!", 1);
				e.printStackTrace();
			}
	}
	
	private boolean isInstallByread(String packageName)              //是否安装程序
	{
		try
		{
			// getPackageInfo throws NameNotFoundException when the package is not installed, which
			// becomes false.
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}catch(PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Location updates stop whenever the activity pauses.
		deactivate();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {
		
	}

	@Override
	public void onProviderEnabled(String s) {
		
	}

	@Override
	public void onProviderDisabled(String s) {
		
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		 // The listener is replaced on each call, but the manager and its location request are
		 // created only once until deactivate clears them.
		 mListener = onLocationChangedListener;      
		 if (mAMapLocationManager == null) {          
		  //参数1.type location sdk支持的类型           
		  //参数2.minTime 连续定位时间间隔           
		  //参数3.minDistance 位置变化距离 
 		  //参数4.定位回调接口           
		  mAMapLocationManager = LocationManagerProxy.getInstance(this);          
		  mAMapLocationManager.requestLocationData("lbs", -1, 10, this);      
		  
		 }  
	}
	@Override  
	 public void deactivate() {      
		 // With the listener cleared, any late fix is dropped by the null check in
		 // onLocationChanged.
		 mListener = null;      
		
	     if (mAMapLocationManager != null) {          
			    mAMapLocationManager.removeUpdates(this); 
			    mAMapLocationManager.destroy();      
			}
	     mAMapLocationManager = null;
	 }
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		  // A fix is passed on only while a listener is set and its error code is 0; myLat and
		  // myLng keep the last good fix.
		  if (mListener != null && aMapLocation != null) {          
		  if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {              
				myLat = aMapLocation.getLatitude();
				myLng = aMapLocation.getLongitude(); 
				mListener.onLocationChanged(aMapLocation);
				MyLoger.v("onLocationChanged", "success!!!");
				
		   }      
	}

	}
}
