/*
 * Backs a list of wptypeinfo entries in which at most one row shows its check image. getView binds
 * each entry's name and note, shows imgSelect only on the row at selectPositon, and records each
 * bound ImageView in checkImageList. A tap on a row's laySelect notifies the listener, then
 * changeType moves selectPositon and shows or hides every recorded image by comparing its position
 * tag. resetImageList must run before the first getView, because checkImageList starts null and
 * getView adds to it directly.
 */
package com.torvonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.R;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_wptypeinfo;

import java.util.ArrayList;
import java.util.List;

public class DialogOrderDetailSelectGood extends BaseAdapter {
	private Context context;
	private List<CmdRespMetadata_wptypeinfo> WPList;
	public onThisItemClickListener listener;
	private List<ImageView> checkImageList;
	private String wpid;
	/**
	 * Index of the row whose check image is shown; the constructor sets -1, which matches no
	 * position, so no row starts selected.
	 */
	private int selectPositon;

	public DialogOrderDetailSelectGood(Context _context,
			List<CmdRespMetadata_wptypeinfo> _WPList) {
		context = _context;
		WPList = _WPList;
		selectPositon = -1;
	}

	// 设置默认选中
	public void setSelect(int positon) {
		// Only stores the index; rows already on screen keep their state until the next getView or
		// changeType call.
		selectPositon = positon;
	}

	public void setList(List<CmdRespMetadata_wptypeinfo> info) {
		// The list object held before is cleared, not just dropped, so any other code still
		// holding that list sees it emptied.
		if (WPList != null)
			WPList.clear();
		WPList = info;
		notifyDataSetChanged();
	}

	public void setOnThisItemClickListener(onThisItemClickListener listener) {
		this.listener = listener;
	}

	public void resetImageList() {
		if (checkImageList != null) {
			checkImageList.clear();
		} else {
			checkImageList = new ArrayList<ImageView>();
		}

	}

	@Override
	public int getCount() {
		return WPList != null && WPList.size() > 0 ? WPList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// On a null or empty list this returns the position itself as a boxed Integer instead of
		// an entry.
		return WPList != null && WPList.size() > 0 ? WPList.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int positon, View v, ViewGroup parent) {
		viewHolder holder;
		if (v == null) {
			holder = new viewHolder();
			v = LayoutInflater.from(context).inflate(
					R.layout.adapter_dialog_selectgoodtype, null);
			holder.tvGoodName = (TextView) v.findViewById(R.id.tvGoodName);
			holder.tvTypeDesc = (TextView) v.findViewById(R.id.tvTypeDesc);
			holder.tvTypeMoney = (TextView) v.findViewById(R.id.tvTypeMoney);
			holder.imgSelect = (ImageView) v.findViewById(R.id.imgSelect);
			holder.laySelect = (LinearLayout) v.findViewById(R.id.laySelect);
			v.setTag(holder);
		} else {
			holder = (viewHolder) v.getTag();
		}
		if (WPList != null && WPList.size() > 0) {
			CmdRespMetadata_wptypeinfo item = WPList.get(positon);
			holder.tvGoodName.setText(item.wptypename);
			holder.tvTypeDesc.setText(item.wptypenote);

			// Visibility is set on every bind, since a recycled row still carries the state of the
			// position it showed before.
			if (selectPositon == positon) {
				holder.imgSelect.setVisibility(View.VISIBLE);
			} else {
				holder.imgSelect.setVisibility(View.GONE);
			}

			holder.laySelect.setOnClickListener(new onClickItem(positon));
			// The tag is overwritten with the new position on each bind, so changeType matches
			// images by the row they show now.
			holder.imgSelect.setTag(positon);
			checkImageList.add(holder.imgSelect);
		}
		return v;
	}

	class onClickItem implements View.OnClickListener {
		private int position;

		public onClickItem(int positon) {
			position = positon;
		}

		@Override
		public void onClick(View v) {
			// The listener is called without a null check, so setOnThisItemClickListener must come
			// before any tap; it is told before the check images change.
			listener.onClickItem(position);
			changeType(position);
		}
	}

	static class viewHolder {
		TextView tvGoodName;
		TextView tvTypeDesc;
		TextView tvTypeMoney;
		ImageView imgSelect;
		LinearLayout laySelect;
	}

	public interface onThisItemClickListener {
		public void onClickItem(int position);
	}

	public void changeType(int position) {
		selectPositon = position;
		for (ImageView iv : checkImageList) {
			// Tags and position are compared as strings: after a tap on position 2, the image
			// tagged Integer 2 gives "2", equals "2" and is shown, while all others are hidden.
			if (String.valueOf(iv.getTag()).equals(String.valueOf(position))) {
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}
		}

	}

}
