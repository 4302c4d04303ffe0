/*
 * Intro pager built in code rather than from layouts: page i is a TextView coloured COLORS[i] and
 * showing PAGES[i], and getCount returns PAGES.length. The start button is switched on only when
 * the last page is selected. The start button and skip share one click handler, which opens
 * LoadingDataActivity and closes this screen.
 */
package com.ixnelia.hdhk.hairdressing.activity.others;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.hdhk.R;

/**
 * 引导界面：每个版本只显示一次（WelcomeActivity 以版本号记录）。
 * 几页介绍，最后一页的“立即体验”或右上角“跳过”进入 LoadingDataActivity，
 * 它走与欢迎界面相同的网络、token 检查和登录流程。
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	private static final String[] PAGES = {
			"发型推荐\n\n明星发型、时尚资讯，每天更新",
			"预约发型师\n\n附近店铺与发型师，在线预约、在线支付",
			"美圈\n\n分享你的新发型，关注喜欢的人",
	};
	/**
	 * One colour per entry of PAGES; instantiateItem indexes both arrays with the same position,
	 * so a shorter COLORS throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] COLORS = {0xFFFF6A8E, 0xFFFF8A65, 0xFF7E57C2};

	private TextView tv_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_start.setOnClickListener(this);
		findViewById(R.id.tv_skip).setOnClickListener(this);

		ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		vp_guide.setAdapter(new GuideAdapter());
		// ViewPager does not call onPageSelected for the first page at start, so until a swipe
		// tv_start keeps the visibility the layout gives it.
		vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 只在最后一页显示“立即体验”
				tv_start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Start and skip are not told apart: both lead to the same screen.
		startActivity(new Intent(this, LoadingDataActivity.class));
		// Finished so that back from the next screen does not return to the guide.
		finish();
	}

	class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(GuideActivity.this);
			page.setBackgroundColor(COLORS[position]);
			page.setGravity(Gravity.CENTER);
			page.setTextColor(Color.WHITE);
			// The single-argument setTextSize takes the value in sp.
			page.setTextSize(20);
			page.setText(PAGES[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the TextView returned by instantiateItem, which is why
			// isViewFromObject can compare by identity.
			container.removeView((View) object);
		}
	}
}
