/*
 * Shows a three-page swipeable intro in a ViewPager, each page an ImageView held in mViewList, and
 * registers itself with the application's activity list. Only the last page reacts to taps,
 * sending the user to login through GlobalUtils, and the back key is swallowed.
 */
package com.torvonix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvonix.R;
import com.torvonix.global.GlobalUtils;
import com.torvonix.global.MsdadApplication;

import java.util.ArrayList;

public class GuideActivity extends Activity {

	private ViewPager mViewPager;
	private ArrayList<ImageView> mViewList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide);
		MsdadApplication.getInstance().addActivity(this);

		pictrueArray();
		init();
	}

	/**
	 * The list must be filled before init sets the adapter, because getCount reads its size.
	 */
	private void pictrueArray() {
		mViewList = new ArrayList<ImageView>();
		
		ImageView firstView = new ImageView(getApplicationContext());
		firstView.setImageResource(R.mipmap.ic_launcher);
		mViewList.add(firstView);

		ImageView secondView = new ImageView(getApplicationContext());
		secondView.setImageResource(R.mipmap.ic_launcher);
		mViewList.add(secondView);
		
		ImageView lastView = new ImageView(getApplicationContext());
		lastView.setImageResource(R.mipmap.ic_launcher);
		mViewList.add(lastView);
		lastView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoLoginActivity();
			}
		});
		
	}

	private void init() {

		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		mViewPager.setAdapter(new GuidePagerAdapter());

	}

	/**
	 * Left empty so back does nothing; the only way forward is tapping the last page.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Reuses the same three ImageView instances. destroyItem must detach a page before
	 * instantiateItem adds it again, since a view that still has a parent cannot be added to
	 * another.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(mViewList.get(position));

			return mViewList.get(position);
		}
	}
	
	public void gotoLoginActivity() {
		GlobalUtils.gotoLoginActivity(GuideActivity.this,
				GuideActivity.this,false);
	}

}
