/*
 * A LinearLayout that shows an adapter's items as plain children rather than recycling rows as a
 * ListView does. setAdapter registers changedIF with the adapter and then rebuilds the children.
 * Each later changed() call clears all children and adds getView(i) again for every index. Touch
 * handling stops the parent from intercepting gestures, and hands them back only on a long
 * downward drag while the view is not scrolled.
 */
package com.torvonix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.rennenex.sdk.utils.MyLoger;

public class MyLinearLayoutForListView extends LinearLayout {
	private LinearLayoutBaseAdapter adapter;
	private OnItemClickListener onItemClickListener;
	public MyLinearLayoutForListView(Context context) {
		super(context);
	}
	public MyLinearLayoutForListView(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The adapter must not be null, because the notifier is attached to it before anything else.
	 * Children from any earlier adapter are dropped before the new ones are bound.
	 */
	public void setAdapter(LinearLayoutBaseAdapter _adapter){
		adapter  = _adapter;
		adapter.setNotifyDataSetChangedIF(changedIF);
		removeAllViews();
		bindView();
	}
	
	public void setOnItemClickListener(OnItemClickListener _onItemClickListener){
		onItemClickListener = _onItemClickListener;
	}
	public MNotifyDataSetChangedIF changedIF = new MNotifyDataSetChangedIF() {
		@Override
		public void changed() {
			removeAllViews();
			bindView();
		}
	};
	
	/**
	 * Views are added in adapter order, so each child's index equals its item position. With no
	 * adapter, or a count of 0, the layout stays empty.
	 */
	private void bindView(){
		if(adapter != null){
			for(int i =0 ;i< adapter.getCount();i++ ){
				final View v = adapter.getView(i);
				adapter.getItem(i);
				addView(v);
			}
		}
	}
	
	
	public interface OnItemClickListener{
		void onItemClicked(View clickedView,Object obj,int index);
	}


	public interface MNotifyDataSetChangedIF {
        void changed();
    }


    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);

	}
	 	float lastDownY;
	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        super.onTouchEvent(event);
	        boolean handled = true;
	        boolean isTop = true;
	        int action = event.getAction();
	        switch (action) {
	        
	        case MotionEvent.ACTION_DOWN:
	        	// Remembered so that each later MOVE can measure the drag distance from the point
	        	// where the finger went down.
	        	lastDownY = event.getY();
	        	parentRequestDisallowInterceptTouchEvent(true);
	            break;
	 
	        case MotionEvent.ACTION_UP:
	        	parentRequestDisallowInterceptTouchEvent(true);
	        	handled = false;
	            break;
	 
	        case MotionEvent.ACTION_MOVE:
	        	MyLoger.v("event.getY()", ">>>>>>"+event.getY());
	        	MyLoger.v("lastDownY", ">>>>>>"+lastDownY);
	        	MyLoger.v("getScrollY", ">>>>>>"+this.getScrollY());
	        	// Example: a press at y=200 and a move to y=1250 give 1050, which is more than
	        	// 1000. With getScrollY() at 0 the parent may then intercept, and this view gives
	        	// up the event. A shorter drag or an upward drag keeps blocking the parent.
	        	isTop = event.getY() - lastDownY > 1000 && getScrollY()==0;
	        	MyLoger.v("isTop", isTop+"");
	            if (isTop) {
	                parentRequestDisallowInterceptTouchEvent(false);//将父组件执行分发
	                return false;
	            } else {
	                parentRequestDisallowInterceptTouchEvent(true);
	            }
	            break;
	 
	        default:
	        	handled = false;
	            break;
	        }
	        return handled;
	    }
	    /**
	     * getParent() returns null while the view is detached, so the request is skipped then.
	     */
	    private void parentRequestDisallowInterceptTouchEvent(boolean disable){
	    	ViewParent vp = getParent();
            if(vp!= null){
                vp.requestDisallowInterceptTouchEvent(disable);
            }
	    }
	    
}
