/*
 * Switches a host LinearLayout between its normal content view and an inflated loading, empty or
 * error panel, or shows the prompt as a dialog instead. show() picks the prompt text and images
 * from the prompt type and closes any earlier ProgressDialog. It then acts on the display type and
 * records the new state through showUI(); dismiss() returns to NONE. A Handler on the constructing
 * thread runs the frame animation, in which each GOTOLOADING message posts the next one 150 ms
 * later until STOPLOADING clears them. Subclasses supply the refresh and cancel actions that the
 * panel's buttons and the dialogs call.
 */
package com.torvonix.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.R;

public abstract class MyProgressView {
	
	public static final int MESSAGECENTER=3;
	// 详细标题类型
	public final static int NORMALNAME = 0;
	public final static int ORDERLIST = 1;
	public final static int USERADDRESS = 2;
	public final static int USERCRAD = 4;
	// 设置显示进度命令
	public final static int GOTOLOADING = 9252;
	public final static int GOTOLOADINGBUTTON = 8995;
	// 设置隐藏进度命令
	public final static int STOPLOADING = 9509;
	/**
	 * VIEW, PROGRESS and NONE are the display modes passed as _showType and held in mCurrShowType.
	 */
	public final static int VIEW = 1;
	private int imgCount = 0;
	/**
	 * Twenty frames; setLoading wraps its index back to 0 at 20, which matches this length.
	 */
	private int[] imgArr = {R.mipmap.ld_order_1, R.mipmap.ld_order_2,
			R.mipmap.ld_order_3, R.mipmap.ld_order_4, R.mipmap.ld_order_5,
			R.mipmap.ld_order_6, R.mipmap.ld_order_7, R.mipmap.ld_order_8,
			R.mipmap.ld_order_9, R.mipmap.ld_order_10, R.mipmap.ld_order_6,
			R.mipmap.ld_order_7, R.mipmap.ld_order_8, R.mipmap.ld_order_9,
			R.mipmap.ld_order_10, R.mipmap.ld_order_2, R.mipmap.ld_order_3,
			R.mipmap.ld_order_4, R.mipmap.ld_order_5, R.mipmap.ld_order_6 };
	public final static int VIEWS = 1350;
	public final static int PROGRESS = 2;
	public final static int NONE = 0;
    public static final int CLICK_REFRESH = 5;
    public static final int CLICK_RETRY = 6;
    public static final int REFRESHING = 4;
    public static final int LOADING = 3;

    /**
     * new Handler() binds to the Looper of the thread that runs the constructor. This object must
     * therefore be created on a thread that has a Looper, and every message is handled there.
     */
    private Handler mHandler = new Handler() {// 在主线程中绑定Handler
		@Override
		public void handleMessage(Message msg) {
			setLoading(msg);
		}
	};
	private Context mContext;
	private ProgressDialog mProgressDialog;
	private View mProgressView;
	private View mChildView;
	private LinearLayout mParentLayout;
	/**
	 * The mode that is currently on screen. Only showUI changes it, and only when it handles the
	 * requested mode.
	 */
	private int mCurrShowType;
    private RelativeLayout mProgressViewClickRefresh; // 点击刷新按钮
	private ImageView mProgressViewClickCancel; // 点击取消按钮
	private int mCurrPromptType;
	/**
	 * Copied from the last successful show(). The panel's cancel button fires only while this is
	 * true.
	 */
	private boolean mCurrIsCancelable;
	private TextView mProgressViewPrompt;
	private TextView mProgressViewPromptss;
	private ImageView imgRefresh;
	private ImageView imgCanRefresh;
	private ImageView progressBlock;
	private ImageView progressBlock2;
	private ImageView progressBarWait;

	public abstract void onClickCancel();
    public abstract void onClickRefresh();
	
	/**
	 * _childView is expected to be a child of _parentLayout, because showUI swaps it in and out
	 * with the panel.
	 */
	public MyProgressView(Context _context, LinearLayout _parentLayout, View _childView) {
	      mContext = _context;
	        mParentLayout = _parentLayout;
	        mChildView = _childView;
	        mCurrShowType = NONE;
	        
	        // Inflated with no root, so the XML root's layout_ attributes are not applied; the
	        // MATCH_PARENT params set below take their place.
	        mProgressView = View.inflate(_context, R.layout._my_loading_view, null); 
	        LinearLayout.LayoutParams pmRefreshView = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			pmRefreshView.gravity = Gravity.CENTER;
	         mProgressView.setLayoutParams(pmRefreshView);
			 mProgressViewClickRefresh = (RelativeLayout) mProgressView.findViewById(R.id.layRefresh);
			mProgressViewClickRefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Refresh fires only while the panel itself is in the layout.
					if (mCurrShowType == VIEW) {
						onClickRefresh();
					}
				}
			});
	        mProgressViewClickCancel = (ImageView) mProgressView.findViewById(R.id.layCancel);
	       mProgressViewClickCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mCurrShowType == VIEW && mCurrIsCancelable) {
							onClickCancel();
						}
					}
				});
            progressBlock = (ImageView) mProgressView.findViewById(R.id.progressBlock);
			progressBlock2 = (ImageView) mProgressView.findViewById(R.id.progressBlock);
            mProgressViewPrompt = (TextView) mProgressView.findViewById(R.id.textViewPrompt);
			mProgressViewPromptss = (TextView) mProgressView.findViewById(R.id.textViewPromptss);
			progressBarWait = (ImageView) mProgressView.findViewById(R.id.progressBarWait);
			imgRefresh = (ImageView) mProgressView.findViewById(R.id.imgRefresh);
			imgCanRefresh = (ImageView) mProgressView.findViewById(R.id.imgCanRefresh);
			// Starts hidden. Only a CLICK_RETRY prompt makes it visible, and the next
			// CLICK_REFRESH prompt hides it again.
			imgCanRefresh.setVisibility(View.GONE);
	    }
	
	/**
	 * Returns true only when the prompt type and display type match a handled case. For example,
	 * LOADING with NONE, or an unknown prompt type, records nothing and returns false. The panel
	 * labels are set only for CLICK_REFRESH and CLICK_RETRY; LOADING and REFRESHING text is used
	 * only as the PROGRESS dialog's message.
	 */
	public boolean show(int _showType, int _promptType, int _nameType, boolean _isCancelable) {
        boolean ret = false;
        String strPrompt = "";
        String strPromptss = "";
        switch (_promptType) {
        case LOADING:
			strPrompt = "数据载入中，请稍候……";

			break;
        case REFRESHING:
            strPrompt = "正在刷新数据……";
            break;
        case CLICK_REFRESH:
            // _nameType picks the empty-state wording. An unlisted value leaves both labels empty
            // and keeps the current imgRefresh image.
            switch (_nameType) {
			case MyProgressView.NORMALNAME:
				strPrompt = "请点击刷新数据!";
				imgRefresh.setImageResource(R.mipmap.pic_wsj);
				break;
			case MyProgressView.ORDERLIST:
				strPrompt = "暂无相关订单信息";
				strPromptss = "服务就在你周边";
				imgRefresh.setImageResource(R.mipmap.pic_wsj);
				break;
			case MyProgressView.USERADDRESS:
				strPrompt = "尚未设置常用地址";
				strPromptss = "设置常用地址便于服务";
				imgRefresh.setImageResource(R.mipmap.pic_wsj);
				break;
			case MESSAGECENTER:
				strPrompt = "消息中心空空的";
				strPromptss = "最新活动和优惠都会有通知噢";
				imgRefresh.setImageResource(R.mipmap.pic_wsj);
				break;
			case MyProgressView.USERCRAD:
				strPrompt = "你还没有收件人名片";
				strPromptss = "";
				imgRefresh.setImageResource(R.mipmap.pic_wsj);
			}
			imgCanRefresh.setVisibility(View.GONE);
			mProgressViewPrompt.setText(strPrompt);
			mProgressViewPromptss.setText(strPromptss);
			break;
        case CLICK_RETRY:
            strPrompt = "网络异常,请检测网络是否正确;";
            strPromptss = "数据异常,请重新加载!";
            // A later CLICK_REFRESH prompt hides imgCanRefresh again.
            imgCanRefresh.setVisibility(View.VISIBLE);
			mProgressViewPrompt.setText(strPrompt);
			mProgressViewPromptss.setText(strPromptss);
            imgRefresh.setImageResource(R.mipmap.pic_jzsb);
            break;
        }
        // 下面的逻辑不能修改顺序
        if (mProgressDialog != null) {
        	// Closing and clearing the earlier dialog here means the PROGRESS branch below always
        	// builds a new one, and showUI never shows again a dialog from an earlier call.
        	mProgressDialog.dismiss();
        	mProgressDialog = null;
        }
        switch (_promptType) {
        case LOADING:
        case REFRESHING:
    		switch (_showType) {
			case VIEW:
				// Removing any queued GOTOLOADING first keeps a single animation chain running.
				// Otherwise each repeated show() would start its own 150 ms loop, and the frames
				// would advance faster.
				mHandler.removeMessages(GOTOLOADING);
				mHandler.sendEmptyMessage(GOTOLOADING);
				mProgressViewClickRefresh.setVisibility(View.GONE);
				ret = true;
				break;
			case PROGRESS:
		            // 显示进度
		            if (mProgressDialog != null) {
		                mProgressDialog.dismiss();
		            }
		            // The dialog is only built here. showUI(PROGRESS) at the end calls show() on
		            // it, whether or not PROGRESS was already the current mode.
		            mProgressDialog = new ProgressDialog(mContext);
		            mProgressDialog.setMessage(strPrompt);
		            mProgressDialog.setCancelable(_isCancelable); // 本进度是否可以点击取消
		            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		                @Override
		                public void onCancel(DialogInterface arg0) {
		                    onClickCancel();
		                }
		            });
		            ret = true;
		            break;
			case VIEWS:
				// setLoading acts only on the GOTOLOADING and STOPLOADING codes.
				mHandler.removeMessages(GOTOLOADINGBUTTON);
				mHandler.sendEmptyMessage(GOTOLOADINGBUTTON);
				ret = true;

			}
			break;
		case CLICK_REFRESH:
		case CLICK_RETRY:
			switch (_showType) {
			case VIEW:
				mProgressViewClickRefresh.setVisibility(View.VISIBLE);
				// STOPLOADING hides progressBlock and removes queued frames, so the empty or error
				// panel shows no animation.
				mHandler.sendEmptyMessage(STOPLOADING);
				ret = true;
				break;
			case PROGRESS:
				// This alert is not kept in mProgressDialog and cannot be cancelled by tapping
				// outside. 确定 calls onClickRefresh, and 取消 only closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setMessage(strPrompt).setCancelable(false);
	            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							onClickRefresh();
						}
					});
	            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface arg0, int arg1) {
	                }
	            });
	            builder.create().show();
				ret = true;
				break;
			}
			break;
        }
        if (ret) {
            // The prompt type and cancelable flag are recorded only on success, so a rejected call
            // leaves the previous state in place.
            mCurrPromptType = _promptType;
            mCurrIsCancelable = _isCancelable;
            showUI(_showType);
        }
        return ret;
	}
	
	
	/**
	 * Closes any ProgressDialog and stops the frame animation. If the panel was in the layout,
	 * showUI(NONE) puts the child view back.
	 */
	public void dismiss() {
        if (mProgressDialog != null) {
        	mProgressDialog.dismiss();
            mProgressDialog = null;
        }	
        mHandler.sendEmptyMessage(STOPLOADING);
        showUI(NONE);
	}
	

	/**
	 * With the same mode, only PROGRESS does anything, by showing the dialog again. With a
	 * different mode, VIEW is first undone by restoring mChildView, and then the new mode is
	 * applied. addView appends, so a restored child that was at index 0 of three children comes
	 * back at index 2.
	 */
	private boolean showUI(int _showType) {
        boolean ret = false;
        if (_showType == mCurrShowType) {
            if ((_showType == PROGRESS) && (mProgressDialog != null)) {
                mProgressDialog.show();
            }
            ret = true;
        }
        else {
			switch (mCurrShowType) {
			case VIEW:
	            mParentLayout.removeView(mProgressView);
	            mParentLayout.addView(mChildView);
				break;
			}
			switch (_showType) {
            case NONE:
                ret = true;
                break;
            case VIEW:
                mParentLayout.removeView(mChildView);
                mParentLayout.addView(mProgressView);
                ret = true;
                break;
            case PROGRESS:
                if (mProgressDialog != null) {
                    mProgressDialog.show();
                }
                ret = true;
                break;
            // Types not listed here, such as VIEWS, leave ret false, so mCurrShowType keeps its
            // old value.
            default:
                break;
            }
        }
        if (ret) {
            mCurrShowType = _showType;
        }
        return ret;
	}
	
	
	public int getCurrShowType() {
        return mCurrShowType;
	}
	
	
	public int getCurrPromptType() {
        return mCurrPromptType;
	}

	/**
	 * 播放或停止加载动画
	 *
	 * @param msg
	 */

	private void setLoading(Message msg) {
		// Each GOTOLOADING shows the next frame and posts itself again after 150 ms. After 20
		// frames the index wraps, so one full pass takes 20 × 150 = 3000 ms.
		if (msg.what == GOTOLOADING) {
			progressBlock.setVisibility(View.VISIBLE);
			progressBlock.setImageResource(imgArr[imgCount]);
			imgCount++;
			if (imgCount >= 20) {
				imgCount = 0;
			}
			mHandler.sendEmptyMessageDelayed(GOTOLOADING, 150);
		} else if (msg.what == STOPLOADING) {
			// Removing pending frames ends the loop. Resetting the index makes the next start
			// begin at the first image.
			progressBlock.setVisibility(View.GONE);
			mHandler.removeMessages(GOTOLOADING);
			imgCount = 0;
		}
	}



}
