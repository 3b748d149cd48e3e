/*
 * Supplies MyServiceFragment pages to a ViewPager and lets the whole set be swapped at once.
 * setFragments removes the old fragments from the FragmentManager and runs that removal
 * immediately, then stores the new list and notifies the pager.
 */
package com.torvonix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.torvonix.fragment.MyServiceFragment;

import java.util.ArrayList;

public class MyFragmentAdapter extends FragmentStatePagerAdapter {

	private FragmentManager fm;

	private ArrayList<MyServiceFragment> arrMainFragment;

	public MyFragmentAdapter(FragmentManager fm,
			ArrayList<MyServiceFragment> _arrMainFragment) {
		super(fm);
		this.fm = fm;
		this.arrMainFragment = _arrMainFragment;
	}

	public void setFragments(ArrayList<MyServiceFragment> fragments) {
		if (this.arrMainFragment != null) {
			FragmentTransaction ft = fm.beginTransaction();
			for (Fragment f : this.arrMainFragment) {
				ft.remove(f);
			}
			ft.commit();
			// Runs the committed removal at once, so the old fragments are gone before the pager
			// asks for the new pages.
			fm.executePendingTransactions();
		}
		this.arrMainFragment = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return arrMainFragment.get(position);
	}

	@Override
	public int getCount() {
		// The list must be non-null here, since its size is read directly.
		return arrMainFragment.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// This older View-based overload only delegates to the superclass.
		return super.instantiateItem(container, position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged
		// instead of keeping stale fragments.
		return POSITION_NONE;
	}

}
