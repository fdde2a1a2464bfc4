/*
 * Shows a swipeable first-run guide of three pages: two full-screen images, then an inflated page
 * whose image opens the login screen and closes the guide. onCreate must call initData before
 * initView, because the pager adapter reads the views list that initData fills for its page count
 * and its pages.
 */
package com.gy.peichebaocar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.peichebaocar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次安装时的引导页，最后一页进入登录
 */
public class FristNavigationActivity extends BaseActivity {
	private ViewPager viewPager;
	private List<View> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fristnavigation);
		initData();
		initView();
	}

	@Override
	protected void initData() {
		views = new ArrayList<View>();
		// Each drawable becomes a bare ImageView stretched with FIT_XY, and array order is swipe
		// order.
		for (int image : new int[] { R.drawable.ic_1, R.drawable.ic_2 }) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(image);
			views.add(imageView);
		}
		View lastPage = LayoutInflater.from(this).inflate(R.layout.lay1, null);
		lastPage.findViewById(R.id.imageView_FristNavigationActivity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling finish after starting LoginActivity drops the guide from the back stack,
				// so Back from login does not return here.
				startActivity(new Intent(FristNavigationActivity.this, LoginActivity.class));
				finish();
			}
		});
		views.add(lastPage);
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager_FristNavigationActivity);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			// The adapter hands out the same prebuilt views, so isViewFromObject is an identity
			// check and destroyItem only detaches a page, which stays in the list for reuse.
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewGroup) container).addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewGroup) container).removeView((View) object);
			}
		});
	}
}
