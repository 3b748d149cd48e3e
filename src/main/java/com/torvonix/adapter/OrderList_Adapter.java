/*
 * Binds a list of order records to list rows, reusing each inflated row through a holder stored in
 * its tag. The svgobacktype passed to the constructor picks one panel for every row: the
 * return-trip panel when it is 1, the regular order panel otherwise. On the regular panel the
 * status text comes from a string array indexed by the order status, and can then be overwritten
 * by a return-delivery label and, unless orderstatus is 1, by an after-sales label. A click on
 * either panel passes the row position to the listener set through
 * setOnMyListAdapter_OrderListListener.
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

/**
 * 定制订单列表适配器对象
 */
public class OrderList_Adapter extends BaseAdapter {
	Context								context;
	List<CmdRespMetadata_orderinfo>		orderList;
	/**
	 * Row mode, fixed at construction: 1 shows only the return-trip panel, any other value the
	 * regular panel.
	 */
	int			svgobacktype;
	/**
	 * Can be changed later through setMyOrderstatus; the new value is read the next time getView
	 * binds a row.
	 */
	int				orderstatus = 0;			//为1时不显示售后服务状态
	OrderList_AdapterListener			myListener;

	/**
	 * Leaves orderstatus at 0, so after-sales labels are applied to regular rows.
	 */
	public OrderList_Adapter(Context context, List<CmdRespMetadata_orderinfo> orderList, int _svgoback) {
		this.context = context;
		this.orderList = orderList;
		svgobacktype = _svgoback;
	}
	
	public OrderList_Adapter(Context context, List<CmdRespMetadata_orderinfo> orderList, int _svgoback,int _orderstatus) {
		this.context = context;
		this.orderList = orderList;
		svgobacktype = _svgoback;
		orderstatus = _orderstatus ;
	}
	
	public void setMyOrderstatus(int orderstatus){
		this.orderstatus = orderstatus ;
	}

	/**
	 * The listener is called from the click handlers without a null check, so it has to be set
	 * before any row is clicked.
	 */
	public void setOnMyListAdapter_OrderListListener(OrderList_AdapterListener _listener) {
		myListener = _listener;
	}

	@Override
	public int getCount() {
		// A null or empty list reports 0 rows, so getView is not asked for any position.
		return (orderList!=null && orderList.size()>0)?orderList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return (orderList!=null && orderList.size()>0)?orderList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when items are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		
		viewHolder holder;
		// Inflation and the findViewById lookups run only for a new row view; recycled views get
		// their holder back from the tag.
		if (convertView == null) {
			holder = new viewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity_orderlist, null);
			holder.tvOrderId = (TextView) convertView.findViewById(R.id.tvOrderId);
			holder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tvOrderStatus);
			holder.tvSendAddr = (TextView) convertView.findViewById(R.id.tvSendAddr);
			holder.tvArriveAddr = (TextView) convertView.findViewById(R.id.tvArriveAddr);
			holder.tvWay = (TextView) convertView.findViewById(R.id.tvWay);
			holder.layOrder = (LinearLayout) convertView.findViewById(R.id.layOrder);

			holder.tvBackOrderId = (TextView) convertView.findViewById(R.id.tvBackOrderId);
			holder.tvBackOrderStatus = (TextView) convertView.findViewById(R.id.tvBackOrderStatus);
			holder.tvBackSendAddr = (TextView) convertView.findViewById(R.id.tvBackSendAddr);
			holder.tvBackTime = (TextView) convertView.findViewById(R.id.tvBackTime);
			holder.layBackOrder = (LinearLayout) convertView.findViewById(R.id.layBackOrder);

			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// For a null entry the row view is returned without rebinding any of its fields.
		if(orderList==null || orderList.size()<=0 || orderList.get(index)==null)
			return convertView;
		
		CmdRespMetadata_orderinfo orderinfo = orderList.get(index);
		
		if(svgobacktype==1){//仅返程单
			holder.layOrder.setVisibility(View.GONE);
			holder.layBackOrder.setVisibility(View.VISIBLE);
			
			holder.tvBackOrderId.setText(String.valueOf(orderinfo.orderid));
			
			// Statuses 4 and above count as finished and are shown gray as completed; lower
			// statuses are shown orange as still in transit.
			if(orderinfo.orderstatus>=4){
				holder.tvBackOrderStatus.setTextColor(convertView.getResources().getColor(R.color.gray_88));
				holder.tvBackOrderStatus.setText("返回配送完成");
			}else{
				holder.tvBackOrderStatus.setText("返回配送途中");
				holder.tvBackOrderStatus.setTextColor(convertView.getResources().getColor(R.color.orange_dark_bg));
			}
			holder.tvBackSendAddr.setText(orderinfo.myaddr);
			holder.tvBackTime.setText(orderinfo.orderstatustime);			
			// A new listener is attached on every bind so that a recycled row reports its current
			// index, not the one it was first created for.
			holder.layBackOrder.setOnClickListener(new onClickBackOrderItem(index));
		}else{//非返程单
			holder.layBackOrder.setVisibility(View.GONE);
			holder.layOrder.setOnClickListener(new onClickOrderItem(index));

			holder.tvOrderId.setText(String.valueOf(orderinfo.orderid));
			if(orderinfo.orderstatus>=4){
				holder.tvOrderStatus.setTextColor(convertView.getResources().getColor(R.color.gray_88));
			}else{
				holder.tvOrderStatus.setTextColor(convertView.getResources().getColor(R.color.orange_dark_bg));
			}
			// The status value indexes the orderstatus_list array directly, so it must fall inside
			// that array; a status of 4, for example, selects the fifth entry. The text colour set
			// just above is kept.
			holder.tvOrderStatus.setText(convertView.getResources().getStringArray(R.array.orderstatus_list)[orderinfo.orderstatus]);
			
			// Overrides the label for an order with a return leg (ordersvgoback 1) that is
			// finished and has service type 0.
			if(orderinfo.ordersvgoback==1 && orderinfo.orderstatus>=4 && orderinfo.ordersvtype==0){//已经完成返回配送
				holder.tvOrderStatus.setText("返回配送完成");
			}
			// Runs last, so an after-sales label replaces any text set above; setServicStatus
			// leaves the text as it is for service types other than 1 to 3.
			if(!(orderstatus==1)){//显示服务中状态
				setServicStatus(orderinfo.orderstatus,orderinfo.ordersvtype,orderinfo.ordersvcheckflag,holder.tvOrderStatus);
			}
			
			holder.tvArriveAddr.setText(orderinfo.recvaddr);
			holder.tvSendAddr.setText(orderinfo.myaddr);
			// The route text is written only when the order's own svgobacktype is 0. Otherwise
			// tvWay is cleared.
			if(orderinfo.svgobacktype==0){
				if(orderinfo.servicetype==0)
					holder.tvWay.setText("拼线配送");
				else
					holder.tvWay.setText("专线配送");
			}else{
				holder.tvWay.setText("");
			}
		}

		return convertView;
	}
	
	/**设置售后服务类型
	 * @param orderstatus	订单状态
	 * @param ordersvtype 服务类型 1:中止配送 2:丢失 3:保险
	 * @param ordersvcheckflag	状态 0:审核中 1:成功
	 * @param tvOrderStatus	显示状态的控件
	 */
	private void setServicStatus(int orderstatus , int ordersvtype, int ordersvcheckflag,
			TextView tvOrderStatus) {
		// A check flag of 0 (under review) keeps the colour chosen in getView; a flag of 1 also
		// turns the text gray. Any other flag leaves the text and colour unchanged.
		switch (ordersvtype) {
			case 1://中止配送
				if(ordersvcheckflag==0){
					tvOrderStatus.setText("中止配送审核中");
				}else if(ordersvcheckflag==1){
					tvOrderStatus.setText("中止配送");
					tvOrderStatus.setTextColor(context.getResources().getColor(R.color.gray_88));
				}
				break;
				
			case 2://丢失
				if(ordersvcheckflag==0){
					tvOrderStatus.setText("丢件审核中");
				}else if(ordersvcheckflag==1){
					tvOrderStatus.setText("配送丢失");
					tvOrderStatus.setTextColor(context.getResources().getColor(R.color.gray_88));
				}
				break;
				
			case 3://保险
				if(ordersvcheckflag==0){
					tvOrderStatus.setText("保险审核中");
				}else if(ordersvcheckflag==1){
					tvOrderStatus.setText("保险生效");
					tvOrderStatus.setTextColor(context.getResources().getColor(R.color.gray_88));
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Holds both panels' views so one inflated row can show either mode.
	 */
	static class viewHolder {
		TextView	tvOrderId;
		TextView	tvOrderStatus;
		TextView	tvSendAddr;
		TextView	tvArriveAddr;
		TextView	tvWay;
		LinearLayout	layOrder;
		
		TextView	tvBackOrderId;
		TextView	tvBackOrderStatus;
		TextView	tvBackSendAddr;
		TextView	tvBackTime;
		LinearLayout	layBackOrder;
	}
	
	/**
	 * Captures the row index when the row is bound and reports it on click.
	 */
	class onClickOrderItem implements View.OnClickListener{
		int		position;
		public onClickOrderItem(int pos){
			position = pos;
		}
		
		@Override
		public void onClick(View v) {
			myListener.onOrderRowClick(position);
		}
	}
	class onClickBackOrderItem implements View.OnClickListener{
		int		position;
		public onClickBackOrderItem(int pos){
			position = pos;
		}
		
		@Override
		public void onClick(View v) {
			myListener.onBackOrderRowClick(position);
		}
	}
	
	/**
	 * Receives row clicks from the regular panel and from the return-trip panel, each with the row
	 * position.
	 */
	public interface OrderList_AdapterListener{
		public abstract void onOrderRowClick(int position);
		public abstract void onBackOrderRowClick(int position) ;
	}
}
