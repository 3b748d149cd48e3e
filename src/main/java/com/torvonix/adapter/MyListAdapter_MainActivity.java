/*
 * Shows order rows with the order id, a status label, sender and receiver addresses, and a service
 * way. Status and way are looked up in string arrays by the order's numeric fields;
 * setServicStatus may then replace the status text and color from the order's service type and
 * check flag. The top divider line is hidden only on the first row.
 */
package com.torvonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.R;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderinfo;

import java.util.List;

public class MyListAdapter_MainActivity extends BaseAdapter {
	List<CmdRespMetadata_orderinfo> orderList;
	Context context;
	MyListAdapter_MainActivityListener myListener;

	public MyListAdapter_MainActivity(Context context, List<? extends Object> list) {
		super();
		this.context = context;
		// Unchecked cast: the list is not inspected here, and an element that is not an orderinfo
		// throws ClassCastException only when a row reads it.
		orderList = (List<CmdRespMetadata_orderinfo>) list;
	}

	@Override
	public int getCount() {
		return orderList != null && orderList.size() > 0 ? orderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// On a null or empty list this returns the boxed position instead of an order.
		return orderList != null && orderList.size() > 0 ? orderList.get(position)
				: position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		viewHolder holder;
		if (converView == null) {
			holder = new viewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.adapter_mainactivity_orderlist, null);
			holder.tvOrderId = (TextView) converView
					.findViewById(R.id.tvOrderId);
			holder.tvOrderStatus = (TextView) converView
					.findViewById(R.id.tvOrderStatus);
			holder.tvSendAddr = (TextView) converView
					.findViewById(R.id.tvSendAddr);
			holder.tvArriveAddr = (TextView) converView
					.findViewById(R.id.tvArriveAddr);
			holder.tvWay = (TextView) converView.findViewById(R.id.tvWay);

			holder.layItem = (LinearLayout) converView.findViewById(R.id.layItem);
			holder.line = converView.findViewById(R.id.line);
			holder.topLine = converView.findViewById(R.id.topLine);
			converView.setTag(holder);
		} else {
			holder = (viewHolder) converView.getTag();
		}

		if (orderList != null && orderList.size() > 0) {

			holder.tvOrderId.setText(String.valueOf(orderList.get(position).orderid));

			// orderstatus is used directly as an index into the orderstatus array, so it must be
			// between 0 and the array length minus one.
			holder.tvOrderStatus.setText(converView.getResources().getStringArray(
					R.array.orderstatus)[orderList.get(position).orderstatus]);
			// The orange color is set again on each bind, so a gray set by setServicStatus for an
			// earlier order does not stay on a recycled row.
			holder.tvOrderStatus.setTextColor(converView.getResources().getColor(R.color.orange_dark_bg));
			holder.tvSendAddr.setText(String.valueOf(orderList.get(position).myaddr));
			holder.tvArriveAddr.setText(String.valueOf(orderList.get(position).recvaddr));
			// servicetype is likewise a direct index into the way array and needs the same range.
			holder.tvWay.setText(converView.getResources().getStringArray(
					R.array.way)[orderList.get(position).servicetype]);

			// Runs after the default status text is set, so any text it writes replaces that text.
			setServicStatus(orderList.get(position).orderstatus,
					orderList.get(position).ordersvtype,orderList.get(position).ordersvcheckflag,holder.tvOrderStatus);

		}
		
		// The top line is set in both branches, since a recycled view may come from row 0 or from
		// any other row.
		if(position==0){
			holder.topLine.setVisibility(View.GONE);
		}else{
			holder.topLine.setVisibility(View.VISIBLE);
		}

		return converView;
	}

	/**
	 * Only service types 1, 2 and 3 change anything: check flag 0 gives an under-review label in
	 * the current color, flag 1 a final label in gray. Example: type 2 with flag 1 shows 配送丢失
	 * (lost in delivery) in gray, while type 2 with flag 5 keeps the text from the orderstatus
	 * array.
	 */
	private void setServicStatus(int status, int servicType,int ordersvcheckflag, TextView textView) {
		switch (servicType) {
		case 1:
			if(ordersvcheckflag==0){
				textView.setText("中止配送审核中");
			}else if (ordersvcheckflag==1) {
				textView.setText("中止配送");
				textView.setTextColor(context.getResources().getColor(R.color.gray_aa));
			}
			break;
		case 2:
			if(ordersvcheckflag==0){
				textView.setText("丢件审核中");
			}else if (ordersvcheckflag==1) {
				textView.setText("配送丢失");
				textView.setTextColor(context.getResources().getColor(R.color.gray_aa));
			}
			break;

		case 3:
			if(ordersvcheckflag==0){
				textView.setText("保险审核中");
			}else if (ordersvcheckflag==1) {
				textView.setText("保险生效");
				textView.setTextColor(context.getResources().getColor(R.color.gray_aa));
			}
			break;
		case 0:

			break;	
		default:

			break;
		}
	}

	/**
	 * Holds a row index and passes it to myListener on click, so
	 * setOnMyListAdapter_MainActivityListener must be called before any click reaches it.
	 */
	class MyBtnFunctionClickListener implements View.OnClickListener {
		private int position;

		MyBtnFunctionClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			myListener.onClickItem(position);
		}

	}

	static class viewHolder {
		TextView tvOrderId;
		TextView tvOrderStatus;
		TextView tvSendAddr;
		TextView tvArriveAddr;
		TextView tvWay;
		LinearLayout layItem;
		View line;
		View topLine;
	}

	public interface MyListAdapter_MainActivityListener {
		public void onClickItem(int index);
	}

	/**
	 * Replaces any listener set before; passing null clears it.
	 */
	public void setOnMyListAdapter_MainActivityListener(
			MyListAdapter_MainActivityListener _listener) {
		myListener = _listener;
	}

}
