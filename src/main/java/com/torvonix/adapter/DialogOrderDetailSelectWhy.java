/*
 * Backs a single-choice list of plain strings: each row shows one string and a check image that is
 * visible only at selectPositon. A tap on a row's laySelect calls the listener and then
 * changeType, which shows the image whose tag matches the tapped position and hides every other
 * tracked image. resetImageList must run before the first getView, since checkImageList starts
 * null.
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
import com.rennenex.sdk.utils.MyLoger;

import java.util.ArrayList;
import java.util.List;

public class DialogOrderDetailSelectWhy extends BaseAdapter {
	private Context context;
	private List<String> stringList;
	public onItemClickwhyListener listener;
	private List<ImageView> checkImageList;
	private String wpid;
	/**
	 * The initializer 0 is replaced by -1 in the constructor, so no row starts selected.
	 */
	private int selectPositon = 0;
	/**
	 * tvWhy and laySelect are reassigned on every getView, so after binding they refer to the last
	 * bound row only.
	 */
	LinearLayout laySelect;
	TextView tvWhy;

	public DialogOrderDetailSelectWhy(Context _context, List<String> _stringList) {
		context = _context;
		stringList = _stringList;
		selectPositon = -1;
	}

	// 设置默认选中
	public void setSelect(int positon) {
		selectPositon = positon;
	}

	public void setList(List<String> info) {
		if (stringList != null)
			stringList.clear();
		stringList = info;
		notifyDataSetChanged();
	}

	public void setOnItemClickwhyListener(onItemClickwhyListener listener) {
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
		return stringList != null && stringList.size() > 0 ? stringList.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return stringList != null && stringList.size() > 0 ? stringList
				.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A recycled row is reused, and each row's ImageView is held in checkImageList once.
		if (v == null)
			v = LayoutInflater.from(context).inflate(
					R.layout.adapter_dialog_orderdetail_stop, null);
		// No view holder is used here; the child views are looked up again on each bind.
		tvWhy = (TextView) v.findViewById(R.id.tvWhy);
		ImageView imgSelect = (ImageView) v.findViewById(R.id.imgSelect);
		laySelect = (LinearLayout) v.findViewById(R.id.laySelect);
		// stringList is read without a null check; getCount returns 0 for a null list, so getView
		// is only reached for positions below a real size.
		tvWhy.setText(stringList.get(position));
		if (selectPositon == position) {
			imgSelect.setVisibility(View.VISIBLE);
		} else {
			imgSelect.setVisibility(View.GONE);
		}

		// A new click handler holding this position replaces the one from the row's previous use.
		laySelect.setOnClickListener(new onClickItem(position));
		imgSelect.setTag(position);
		MyLoger.v("position", "=" + position);
		if (!checkImageList.contains(imgSelect))
			checkImageList.add(imgSelect);
		return v;
	}

	class onClickItem implements View.OnClickListener {
		private int position;

		public onClickItem(int positon) {
			position = positon;
		}

		@Override
		public void onClick(View v) {
			listener.onClickItem(position);
			changeType(position);
		}
	}

	static class viewHolder {
		TextView tvWhy;

		ImageView imgSelect;
		LinearLayout laySelect;
	}

	public interface onItemClickwhyListener {
		public void onClickItem(int position);
	}

	public void changeType(int position) {
		selectPositon = position;
		// Logs the number of tracked images before they are toggled.
		MyLoger.v("size", "=" + checkImageList.size());
		for (ImageView iv : checkImageList) {
			// Example: tapping position 4 turns the tag Integer 4 into "4", which matches "4", so
			// only that image becomes visible.
			if (String.valueOf(iv.getTag()).equals(String.valueOf(position))) {
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}
		}

	}

}
