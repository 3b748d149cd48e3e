/*
 * Binds after-sales request records to list rows, reusing each inflated row through a holder
 * stored in its tag. Each row shows the order id, the from and to addresses and the goods type
 * name. It also shows a status text looked up in one of three string arrays, picked by the request
 * type and indexed by the check flag.
 */
package com.torvonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvonix.R;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderreqinfo;

import java.util.List;

/**
 * 订单售后申请列表适配器对象
 */
public class OrderReqList_Adapter extends BaseAdapter {
	Context								context;
	List<CmdRespMetadata_orderreqinfo>		orderreqinfolist;
	OrderList_AdapterListener			myListener;

	public OrderReqList_Adapter(Context context,List<CmdRespMetadata_orderreqinfo> _reqlist) {
		this.context = context;
		this.orderreqinfolist = _reqlist ;
	}

	public void setOnMyListAdapter_OrderListListener(OrderList_AdapterListener _listener) {
		myListener = _listener;
	}

	@Override
	public int getCount() {
		// A null or empty list reports 0 rows.
		return (orderreqinfolist!=null && orderreqinfolist.size()>0)?orderreqinfolist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return (orderreqinfolist!=null && orderreqinfolist.size()>0)?orderreqinfolist.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		
		viewHolder holder;
		// Inflation and the view lookups run only for a new row view; recycled views get their
		// holder back from the tag.
		if (convertView == null) {
			holder = new viewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity_lostandsafe, null);
			holder.tvOrderid = (TextView) convertView.findViewById(R.id.tvOrderid);
			holder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tvOrderStatus);
			holder.tvFrom = (TextView) convertView.findViewById(R.id.tvFrom);
			holder.tvTo = (TextView) convertView.findViewById(R.id.tvTo);
			holder.tvGoodType = (TextView) convertView.findViewById(R.id.tvGoodType);
			holder.line =  convertView.findViewById(R.id.tvGoodType);

			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// With no data the row view is returned without binding.
		if(orderreqinfolist==null || orderreqinfolist.size()<=0 )
			return convertView;
		
		CmdRespMetadata_orderreqinfo orderinfo = orderreqinfolist.get(index);
		holder.tvOrderid.setText(String.valueOf(orderinfo.orderid));
		holder.tvFrom.setText(orderinfo.myaddr);
		holder.tvTo.setText(orderinfo.recvaddr);
		holder.tvGoodType.setText(orderinfo.wptypename);
		
		// A check flag of 0 is shown orange; every other flag is shown gray.
		if(orderinfo.checkflag!=0){
			holder.tvOrderStatus.setTextColor(convertView.getResources().getColor(R.color.gray_88));
		}else{
			holder.tvOrderStatus.setTextColor(convertView.getResources().getColor(R.color.orange_dark_bg));
		}
		
		// Type 1 reads the onway array, type 2 the lost array, and any other type the safecheck
		// array. The check flag is used as the index, so it must fall inside the chosen array; a
		// flag of 1 selects the second entry.
		if(orderinfo.reqordersvtype==1)
			holder.tvOrderStatus.setText(convertView.getResources().getStringArray(R.array.onway)[orderinfo.checkflag]);
		else if(orderinfo.reqordersvtype==2)
			holder.tvOrderStatus.setText(convertView.getResources().getStringArray(R.array.lost)[orderinfo.checkflag]);
		else
			holder.tvOrderStatus.setText(convertView.getResources().getStringArray(R.array.safecheck)[orderinfo.checkflag]);
		

		return convertView;
	}
	
	static class viewHolder {
		TextView	tvOrderid;
		TextView	tvOrderStatus;
		TextView	tvFrom;
		TextView	tvTo;
		TextView	tvGoodType;

		View		line;
	}
	/**
	 * Declared separately from the interface of the same name in OrderList_Adapter, so a listener
	 * written for one adapter does not implement the other.
	 */
	public interface OrderList_AdapterListener{
		public abstract void onOrderRowClick(int position);
		public abstract void onBackOrderRowClick(int position) ;
	}
}
