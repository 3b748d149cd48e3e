/*
 * Shows a web page named in the launching Intent inside a WebView, with a title bar and a bottom
 * bar of back, forward, refresh and share buttons. loadData reads the extras, builds the views
 * and, only when a URL is present, may add the user's uid and sid to it, configures the WebView
 * and loads it. The WebViewClient and the button handlers call refreshBottomBtns so the back and
 * forward icons follow the page history. MyWebChromeClient drives the progress bar and swaps a
 * full-screen custom view into video_fullView, and the Back key checks xCustomView before anything
 * else. The lifecycle methods pass pause, resume and destroy on to the WebView.
 */
package com.torvonix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.R;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.ui.MyShareSdkFunc;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.MyLoger;

import org.json.JSONObject;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class MyWebView extends BaseActivity implements View.OnClickListener,
		ViewTreeObserver.OnScrollChangedListener
{
	private WebView myWebView;
	/**
	 * Raw "url" extra; sharing always uses this value, while the page actually loaded is newUrl.
	 */
	private String getUrl;
	private String getTitle;
	private String getTitleImg;
	private String newUrl;
	/**
	 * Defaults to true when the "shareable" extra is absent; it picks the share icon and gates
	 * imgBottomSharePressed.
	 */
	private boolean isShareAble;
	
	private TextView navTitle;
	private RelativeLayout navBtnLeft;
	private ProgressBar progressbar;

	private ImageView imgBottomBack;
	private ImageView imgBottomForward;
	private ImageView imgBottomRefresh;
	private ImageView imgBottomShare;
	
	private Handler mHandler = new Handler();
	// 定义视图
	private FrameLayout video_fullView; // 全屏时视频加载view
	/**
	 * Non-null exactly while a full-screen custom view is shown; inCustomView, onKeyDown and
	 * onHideCustomView all test it.
	 */
	private View xCustomView;
	/**
	 * Kept so onHideCustomView can tell the WebView that its custom view has been removed.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private MyWebChromeClient xwebchromeclient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_web_view);
	}
	
	@Override
	public void readUserdata()
	{
	
	}
	
	@Override
	public void createCmdList()
	{
	
	}
	
	@Override
	public void loadData()
	{
		// Extras must be read first, because initPageElements uses getTitle and isShareAble and
		// initMyWebView needs the views it finds.
		getOutMyBundle();
		initPageElements();
		
		// With no URL the WebView gets no settings or clients and stays empty; only a toast is
		// shown.
		if( TextUtils.isEmpty(getUrl) == false )
		{
			doWithTheUrl();
			initMyWebView();
			myWebView.loadUrl(newUrl);
		}
		else
		{
			Toast.makeText(MyWebView.this, "暂时无法取得网页地址", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * newUrl starts as getUrl, and uid and sid are appended only when the data service and its
	 * servicerule exist and the URL already has a '?'. For example, page?a=1 becomes
	 * page?a=1&uid=U&sid=S, while page with no '?' loads unchanged.
	 */
	private void doWithTheUrl()
	{
		newUrl = getUrl;
		if( null != super.getDataServiceInvocation() && null != super.getDataServiceInvocation().getCfgInfo().servicerule )
		{
			if( -1 != getUrl.lastIndexOf("?") )
			{
				newUrl = getUrl + "&uid=" + super.getDataServiceInvocation().getUserBaseInfo().uid + "&sid=" + super.getDataServiceInvocation().getUserBaseInfo().sid;
			}
			else
			{
				newUrl = getUrl;
			}	
		}
	}
	
	private void initPageElements()
	{
		video_fullView = (FrameLayout) this.findViewById(R.id.video_fullView);

		navBtnLeft = (RelativeLayout) this.findViewById(R.id.navBtnLeft);
		navBtnLeft.setOnClickListener(this);
		RelativeLayout navBtnRight = (RelativeLayout) this.findViewById(R.id.navBtnRight);	
		navBtnRight.setVisibility(View.INVISIBLE);
		TextView txtBtnLeft = (TextView) this.findViewById(R.id.txtBtnLeft);
		txtBtnLeft.setVisibility(View.VISIBLE);	
		
		navTitle = (TextView) this.findViewById(R.id.navTitle);
	
		if ( !TextUtils.isEmpty(getTitle))
		{
			navTitle.setText(getTitle);
		}
		else
		{
			navTitle.setText("详情");
		}

		myWebView = (WebView) this.findViewById(R.id.myWebView);
		// The bar is built in code, full width and 4 pixels high, and added as a child of the
		// WebView so it sits over the top of the page; onProgressChanged shows and hides it.
		progressbar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				4));
		Drawable drawable = getResources().getDrawable(
				R.drawable.progress_bar_states);
		progressbar.setProgressDrawable(drawable);
		myWebView.addView(progressbar);
		
		imgBottomBack = (ImageView) this.findViewById(R.id.imgBottomBack);
		imgBottomForward = (ImageView) this.findViewById(R.id.imgBottomForward);
		imgBottomRefresh = (ImageView) this.findViewById(R.id.imgBottomRefresh);
		imgBottomShare = (ImageView) this.findViewById(R.id.imgBottomShare);
		// Only the icon reflects shareability; the click listener is set either way and the
		// handler checks isShareAble again.
		if( isShareAble )
		{
			imgBottomShare.setImageResource(R.mipmap.web_view_bottom_fx);	 
		}
		else
		{
			imgBottomShare.setImageResource(R.mipmap.web_view_bottom_fx_no);
		}
	

		imgBottomBack.setOnClickListener(this);
		imgBottomForward.setOnClickListener(this);
		imgBottomRefresh.setOnClickListener(this);
		imgBottomShare.setOnClickListener(this);
	}
	
	private void getOutMyBundle()
	{
		Intent myIntent = this.getIntent();
		if( null != myIntent )
		{
			getUrl = myIntent.getStringExtra("url");
			getTitle = myIntent.getStringExtra("title");
			getTitleImg = myIntent.getStringExtra("titleimg");
			// All string extras may come back null; later code guards getUrl and getTitle with
			// TextUtils.isEmpty.
			isShareAble = myIntent.getBooleanExtra("shareable", true);
			MyLoger.v("MyWebView", "getUrl = " + getUrl);
		}
		else
		{
			Toast.makeText(MyWebView.this, "无法打开网页", Toast.LENGTH_SHORT).show();
		}

	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initMyWebView()
	{
	
		// A colour of 0 is fully transparent.
		myWebView.setBackgroundColor(0); // 设置背景色
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setBuiltInZoomControls(false); // 不显示缩放按钮
		webSettings.setJavaScriptEnabled(true); // 支持js
		webSettings.setSupportZoom(true); //支持缩放
		webSettings.setPluginState(WebSettings.PluginState.ON); //支持插件
		webSettings.setAllowFileAccess(true); // 设置允许访问文件数据

		webSettings.setDomStorageEnabled(true); //支持本地存储
		webSettings.setSupportMultipleWindows(true); //支持多窗口
		webSettings.setUseWideViewPort(true); //自动适配屏幕
		webSettings.setLoadWithOverviewMode(true); //自动适配内容
	
		xwebchromeclient = new MyWebChromeClient();
		myWebView.setWebChromeClient(xwebchromeclient);
		
		// A blank document is loaded before the clients are attached; loadData loads newUrl right
		// after this method returns.
		myWebView.loadData("", "text/html", "UTF-8");
		
		myWebView.setWebViewClient(new WebViewClient()
		{
			// Every link is loaded in this same WebView, and returning true keeps the navigation
			// from leaving the activity.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// The icons are refreshed on both start and finish, because canGoBack and
				// canGoForward change as the history entry commits.
				refreshBottomBtns();
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				refreshBottomBtns();
			}
		});
	}

	@Override
	public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp,
			CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData,
			boolean _isHasShowError)
	{
		// No commands are created in createCmdList, so no network response is ever handled here.
		return false;
	}
	
	@Override
	public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp,
			boolean _isHasShowError)
	{
		return false;
	}

	@Override
	public boolean procFileResp(MsgFileDownloadResp _msgFileDownloadResp,
			boolean _isHasShowError)
	{
		return false;
	}
	
	    @Override  
	    public void onProcAuthCallback(int _procSteps, int _errorCode,  
	            String _errorCause, boolean _isProcLogin, int _loginErrorCode,  
	            String _loginErrorCause) {  
	  
	    }  
	  
	public boolean inCustomView()
	{
		return (xCustomView != null);
	}

	public void hideCustomView()
	{
		// Delegates to the chrome client, which does nothing when no custom view is shown, then
		// forces portrait again.
		xwebchromeclient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	final class MyWebChromeClient extends WebChromeClient
	{
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			myWebView.setVisibility(View.INVISIBLE);

			// A second custom view is refused at once through its own callback; the WebView has
			// already been hidden above while the first view stays.
			if( xCustomView != null )
			{
				callback.onCustomViewHidden();
				return;
			}
		
			video_fullView.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			video_fullView.setVisibility(View.VISIBLE);
			
		}

		@Override
		public void onHideCustomView()
		{
			// Returning early lets Back and repeated hide calls do nothing when no view is shown.
			if( xCustomView == null )
				return;
		
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
			xCustomView.setVisibility(View.GONE);
	
			video_fullView.removeView(xCustomView);
			xCustomView = null;
			
			video_fullView.setVisibility(View.GONE);
			// The callback is told only after the view is detached and the container hidden, then
			// the page is shown again.
			xCustomViewCallback.onCustomViewHidden();
			myWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result)
		{
			// Returning false leaves alerts to the WebView's default dialog.
			return false;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// At 100 the bar hides; any later lower value shows it again, so each new navigation
			// brings the bar back.
			if( newProgress == 100 )
			{
				progressbar.setVisibility(View.GONE);
			}
			else
			{
				if( progressbar.getVisibility() == View.GONE )
					progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back never walks the page history; only the bottom back button does. Outside a custom
		// view it blanks the page and finishes without setting a result.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			if( inCustomView() )
			{
				hideCustomView();
				return true;
			}
			else
			{
				myWebView.loadUrl("about:blank");
				finish();
			}
		}

		return false;
	}

	@Override
	public void onClick(View view)
	{
		if( view == navBtnLeft)
		{
			gobacktoPrePage();
		}
		else if( view == imgBottomBack )
		{
			imgBottomBackPressed();
		}
		else if( view == imgBottomForward )
		{	
			imgBottomForwardPressed();
		}
		else if( view == imgBottomRefresh )
		{
			imgBottomRefreshPressed();
		}
		else if( view == imgBottomShare )
		{
			imgBottomSharePressed();
		}
	}
	
	private void gobacktoPrePage()
	{

		Intent i = this.getIntent();
		if( null != i )
		{
			// Result code 1 carries the launching Intent itself back as data; only the title-bar
			// button sets it.
			this.setResult(1,i);
		}
		finish();

	}
	
	private void imgBottomBackPressed()
	{
		// The icons are refreshed at once here, and again by onPageStarted and onPageFinished when
		// the navigation runs.
		if( myWebView.canGoBack() )
		{
			myWebView.goBack();
		}
		
		refreshBottomBtns();
	}
	
	private void imgBottomForwardPressed()
	{

		if( myWebView.canGoForward() )
		{
			myWebView.goForward();
		}
		
		refreshBottomBtns();
	}
	
	private void imgBottomRefreshPressed()
	{
		myWebView.reload();
	}
	
	private void imgBottomSharePressed()
	{
		// Shares getUrl rather than newUrl, so uid and sid never reach WeChat friends. The title
		// is the app name, and the text is the page title or else the app name.
		if( isShareAble )
		{
		
		 String shareTitle = null;
         String shareContent = null;
         
         shareTitle = getResources().getString(R.string.app_name);
		 shareContent = getResources().getString(R.string.app_name);       
		 
		 if( !TextUtils.isEmpty(getTitle) )
		 {
		 	shareContent = getTitle;
		 }

		 // The SDK is initialised on every press, before the share parameters are built.
		 ShareSDK.initSDK(getApplicationContext());
		 Platform.ShareParams shareParams = new Platform.ShareParams();
		 shareParams.setTitle(shareTitle);
		 shareParams.setTitleUrl(getUrl);
		 shareParams.setText(shareContent);
		 shareParams.setShareType(Platform.SHARE_WEBPAGE);
		 shareParams.setImagePath(MyShareSdkFunc.getShareSdkDefaultShareImagePath(getApplicationContext()));
		 shareParams.setUrl(getUrl);
		 ShareSDK.getPlatform(Wechat.NAME).share(shareParams);
		}
	}
	
    @Override
    public void onScrollChanged() {
            
    } 
    
    /**
     * Only the icons change between the enabled and the _no images; the buttons stay clickable and
     * their handlers check the history again.
     */
    private void refreshBottomBtns()
    {
    	if( myWebView.canGoBack() )
		{
			imgBottomBack.setImageResource( R.mipmap.web_view_bottom_fh);
		}
		else
		{
			imgBottomBack.setImageResource (R.mipmap.web_view_bottom_fh_no);
		}
		
		if( myWebView.canGoForward() )
		{
			imgBottomForward.setImageResource(R.mipmap.web_view_bottom_qj);
		}
		else
		{
			imgBottomForward.setImageResource(R.mipmap.web_view_bottom_qj_no);
		}
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// The full-screen views are removed, the page is blanked and loading stopped, and the
		// clients are detached so no callback reaches this finished activity before destroy.
		video_fullView.removeAllViews();
		myWebView.loadUrl("about:blank");
		myWebView.stopLoading();
		myWebView.setWebChromeClient(null);
		myWebView.setWebViewClient(null);
		myWebView.destroy();
		myWebView = null;
	}
	
	@Override  
	protected void onPause() {  
		myWebView.onPause();  
		// pauseTimers is global and pauses JavaScript timers for every WebView in the process, not
		// just this one.
		myWebView.pauseTimers();  
		super.onPause();   
	}  
	
	@Override
	protected void onResume() {
		super.onResume();
		// the first resume comes before loadData has found the view
		if( myWebView != null )
		{
			myWebView.onResume();
			myWebView.resumeTimers();
		}
	}
	
}
