/*
 * Binds money bill records into rows whose sign, color, arrow and description depend on each
 * record's flag. Flag 0 shows a negative amount with a forward arrow, flag 1 a positive amount,
 * and any other value a positive settlement with its service fee on an extra line. Every amount
 * passes through CommonUtils.MoneyFenToYuan before display, and each branch sets every visibility
 * and color it uses because rows are recycled.
 */
package com.torvonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.R;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_moneybillinfo;
import com.rennenex.sdk.utils.CommonUtils;

import java.util.List;

public class ManagerMoney_list_Adapter extends BaseAdapter {
	Context context;
	List<CmdRespMetadata_moneybillinfo> moneybillinfolist;
	OrderList_AdapterListener myListener;

	public ManagerMoney_list_Adapter(Context _context,
			List<CmdRespMetadata_moneybillinfo> moneybillinfolist) {
		super();
		this.context = _context;
		this.moneybillinfolist = moneybillinfolist;
	}

	public void setOnMyListAdapter_OrderListListener(
			OrderList_AdapterListener _listener) {
		myListener = _listener;
	}

	@Override
	public int getCount() {
		// Zero for both a null list and an empty one.
		return moneybillinfolist != null && moneybillinfolist.size() > 0 ? moneybillinfolist
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Unlike the other adapters here, an empty or null list makes getItem return null rather
		// than the position.
		return moneybillinfolist != null && moneybillinfolist.size() > 0 ? moneybillinfolist
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		viewHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise its holder comes
		// back from the tag.
		if (v == null) {
			holder = new viewHolder();

			v = LayoutInflater.from(context).inflate(
					R.layout.adapter_managermoney_list, null);

			holder.tvMoneyDesc = (TextView) v.findViewById(R.id.tvMoneyDesc);
			holder.tvTime = (TextView) v.findViewById(R.id.tvTime);
			holder.tvMoney = (TextView) v.findViewById(R.id.tvMoney);
			holder.tvServiceMoney = (TextView) v
					.findViewById(R.id.tvServiceMoney);
			holder.imgForword = (ImageView) v.findViewById(R.id.imgForword);
			v.setTag(holder);
		} else {
			holder = (viewHolder) v.getTag();
		}
		if (moneybillinfolist != null && moneybillinfolist.size() > 0) {
			CmdRespMetadata_moneybillinfo info = moneybillinfolist.get(position);
			// Flag 0: orange amount with a leading minus, arrow shown, fee line hidden, described
			// as account cash withdrawn to a bank card.
			if (info.flag == 0) {
				holder.tvServiceMoney.setVisibility(View.GONE);
				holder.imgForword.setVisibility(View.VISIBLE);
				holder.tvMoney.setTextColor(v.getResources().getColor(
						R.color.orange_dark_bg_ab));
				holder.tvMoney.setText("-"
						+ CommonUtils.MoneyFenToYuan(info.opmoney, 0, 2, true));
				holder.tvMoneyDesc.setText("账户现金提现到银行卡");
			} else if (info.flag == 1) {
				holder.tvServiceMoney.setVisibility(View.GONE);
				holder.imgForword.setVisibility(View.GONE);
				holder.tvMoney.setTextColor(v.getResources().getColor(
						R.color.green));
				holder.tvMoney.setText("+"
						+ CommonUtils.MoneyFenToYuan(info.opmoney, 0, 2, true));
				holder.tvMoneyDesc.setText("账户现金提现到银行卡");
			} else {
				holder.tvServiceMoney.setVisibility(View.VISIBLE);
				holder.imgForword.setVisibility(View.GONE);
				holder.tvMoney.setTextColor(v.getResources().getColor(
						R.color.green));
				holder.tvMoney.setText("+"
						+ CommonUtils.MoneyFenToYuan(info.opmoney, 0, 2, true));
				holder.tvMoneyDesc.setText("资金结算转入账户现金");
				holder.tvServiceMoney.setText("结算服务费:"
						+ CommonUtils.MoneyFenToYuan(info.sub_money, 0, 2, true)
						+ " 元");
			}
			// createtime is shown as stored, with no formatting.
			holder.tvTime.setText(info.createtime);
		}
		return v;
	}

	static class viewHolder {
		TextView tvTime;
		TextView tvMoneyDesc;
		TextView tvMoney;
		TextView tvServiceMoney;
		ImageView imgForword;
	}

	/**
	 * Row click callbacks by index; getView attaches no click handlers of its own.
	 */
	public interface OrderList_AdapterListener {
		public void onOrderRowClick(int index);

		public void onBackOrderRowClick(int index);
	}
}
