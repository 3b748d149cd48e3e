/*
 * Fills message-center rows from stored push messages: each row gets a read or unread label, the
 * push time, the message text, and an arrow when the message has a u value. Rows are recycled
 * through a view holder, so every bind resets the label text, background and color as well as the
 * arrow visibility.
 */
package com.torvonix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.R;
import com.torvonix.dbdata.DBdataPushmsg;

import java.util.List;

public class MessageActivity_Adapter extends BaseAdapter {
	private Context context;
	private List<DBdataPushmsg> pushmsginfoList;

	/**
	 * Leaves context and list null; getCount then returns 0, so no row is ever built.
	 */
	public MessageActivity_Adapter() {
	}

	public MessageActivity_Adapter(Context _context,
			List<DBdataPushmsg> pushmsginfoList) {
		context = _context;
		this.pushmsginfoList = pushmsginfoList;
	}

	@Override
	public int getCount() {

		// A null list counts as empty; an empty list also gives 0.
		return pushmsginfoList != null ? pushmsginfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Reads the list directly, so it must only be called for positions below getCount.
		return pushmsginfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		viewHolder holder;
		if (v == null) {
			holder = new viewHolder();
			v = LayoutInflater.from(context).inflate(
					R.layout.adapter_messagecenter_list, null);
			holder.isRead = (TextView) v.findViewById(R.id.isRead);
			holder.tvTime = (TextView) v.findViewById(R.id.tvTime);
			holder.tvContent = (TextView) v.findViewById(R.id.tvContent);
			holder.imgJT = (ImageView) v.findViewById(R.id.imgJT);
			v.setTag(holder);
		} else {
			holder = (viewHolder) v.getTag();
		}
		if (pushmsginfoList != null && pushmsginfoList.size() > 0) {
			DBdataPushmsg info = pushmsginfoList.get(position);
			// readflag 0 gives 未读 (unread) on a blue background with white text; any other value,
			// not just 1, gives 已读 (read) on white with gray text.
			if (info.readflag == 0) {
				holder.isRead.setText("未读");
				holder.isRead.setBackgroundResource(R.drawable.bg_my_btn_blue_dark);
				holder.isRead.setTextColor(v.getResources().getColor(
						R.color.white));
			} else {
				holder.isRead.setText("已读");
				holder.isRead.setBackgroundResource(R.drawable.bg_my_btn_white_dark);
				holder.isRead.setTextColor(v.getResources().getColor(
						R.color.gray_aa));
			}
			// pushtime and msgtext are shown as stored, with no formatting.
			holder.tvTime.setText(info.pushtime);
			holder.tvContent.setText(info.msgtext);

			// Arrow only for messages that carry a "u" value
			if (!TextUtils.isEmpty(info.u)) {
				holder.imgJT.setVisibility(View.VISIBLE);
			} else {
				holder.imgJT.setVisibility(View.GONE);
			}

		}
		return v;
	}

	private static class viewHolder {
		TextView isRead;
		TextView tvTime;
		TextView tvContent;
		ImageView imgJT;
	}

}
