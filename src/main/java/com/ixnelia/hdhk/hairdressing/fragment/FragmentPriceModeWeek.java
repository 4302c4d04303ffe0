/*
 * Runs a weekly price editor in which seven radio buttons and a seven-page ViewPager of
 * FragmentPriceWeekDay pages stay in step, each selecting the other. The adapter creates the day
 * pages on demand and caches them in fields so doEvent can reach them later. A week price query
 * result arrives through doEvent, is filed into mDatePriceMap by day flag, and then every day page
 * is refreshed. Save and disconnect results go to the seventh page. setItem must be called before
 * the pages are built, since a page receives mItem only when it is first created.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.DatePrice;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPriceModeWeekEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPriceModeWeekEvent;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.HashMap;
import java.util.List;

public class FragmentPriceModeWeek extends BaseFragment implements OnCheckedChangeListener {
	/**
	 * Inflated only once, so the same view tree and its child pages are reused each time the view
	 * is recreated.
	 */
	private View mView;

	private RadioButton rb_week_1;
	private RadioButton rb_week_2;
	private RadioButton rb_week_3;
	private RadioButton rb_week_4;
	private RadioButton rb_week_5;
	private RadioButton rb_week_6;
	private RadioButton rb_week_7;
	private ViewPager vp_week;
	
	private ServiceGroupItem mItem;
	private String mOpenTime;		//营业开始时间
	private String mCloseTime;		//营业结束时间
	/**
	 * Filled by WeekPageAdapter.getItem; doEvent calls these pages directly.
	 */
	private FragmentPriceWeekDay day1;
	private FragmentPriceWeekDay day2;
	private FragmentPriceWeekDay day3;
	private FragmentPriceWeekDay day4;
	private FragmentPriceWeekDay day5;
	private FragmentPriceWeekDay day6;
	private FragmentPriceWeekDay day7;
	
	/**
	 * Keys are page indexes 0 to 6, taken from day flags "1" to "7". Entries are overwritten but
	 * never cleared, so a day missing from a later response keeps its earlier price.
	 */
	private HashMap<Integer, DatePrice> mDatePriceMap = new HashMap<Integer, DatePrice>();

	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_mode_week, null);
			initUI();
		}
		return mView;
	}

	@Override
	public void onDestroyView() {
		// The cached view is detached from its old container so that the next onCreateView can
		// attach it to a new one, since a view cannot have two parents.
		ViewGroup vg = (ViewGroup) mView.getParent();
		vg.removeView(mView);
		super.onDestroyView();
	}

	private void initUI() {
		rb_week_1 = (RadioButton)mView.findViewById(R.id.rb_week_1);
		rb_week_1.setOnCheckedChangeListener(this);
		rb_week_2 = (RadioButton)mView.findViewById(R.id.rb_week_2);
		rb_week_2.setOnCheckedChangeListener(this);
		rb_week_3 = (RadioButton)mView.findViewById(R.id.rb_week_3);
		rb_week_3.setOnCheckedChangeListener(this);
		rb_week_4 = (RadioButton)mView.findViewById(R.id.rb_week_4);
		rb_week_4.setOnCheckedChangeListener(this);
		rb_week_5 = (RadioButton)mView.findViewById(R.id.rb_week_5);
		rb_week_5.setOnCheckedChangeListener(this);
		rb_week_6 = (RadioButton)mView.findViewById(R.id.rb_week_6);
		rb_week_6.setOnCheckedChangeListener(this);
		rb_week_7 = (RadioButton)mView.findViewById(R.id.rb_week_7);
		rb_week_7.setOnCheckedChangeListener(this);
		vp_week = (ViewPager)mView.findViewById(R.id.vp_week);
		// Selecting a page checks its radio button, and that button moves the pager to the page it
		// is already on, so the two listeners do not loop.
		vp_week.addOnPageChangeListener(pageListener);
		vp_week.setAdapter(new WeekPageAdapter());
		// With seven pages, a limit of 6 keeps every page alive once the pager has laid out, so
		// day1 to day7 all get created.
		vp_week.setOffscreenPageLimit(6);
	}
	
	private OnPageChangeListener pageListener = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Maps position to button in order, for example position 3 checks rb_week_4.
			switch (position) {
			case 0:
				rb_week_1.setChecked(true);
				break;
			case 1:
				rb_week_2.setChecked(true);
				break;
			case 2:
				rb_week_3.setChecked(true);
				break;
			case 3:
				rb_week_4.setChecked(true);
				break;
			case 4:
				rb_week_5.setChecked(true);
				break;
			case 5:
				rb_week_6.setChecked(true);
				break;
			case 6:
				rb_week_7.setChecked(true);
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};

	/**
	 * 单选按钮对应不同的页签
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also fires this callback, so only the newly checked button moves the
		// pager. Passing false skips the scroll animation.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_week_1:
				vp_week.setCurrentItem(0, false);
				break;
			case R.id.rb_week_2:
				vp_week.setCurrentItem(1, false);
				break;
			case R.id.rb_week_3:
				vp_week.setCurrentItem(2, false);
				break;
			case R.id.rb_week_4:
				vp_week.setCurrentItem(3, false);
				break;
			case R.id.rb_week_5:
				vp_week.setCurrentItem(4, false);
				break;
			case R.id.rb_week_6:
				vp_week.setCurrentItem(5, false);
				break;
			case R.id.rb_week_7:
				vp_week.setCurrentItem(6, false);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 周计价方式的页面适配器
	 */
	class WeekPageAdapter extends FragmentPagerAdapter {
		public WeekPageAdapter() {
			// Uses the child fragment manager so the day pages are nested inside this fragment.
			super(getChildFragmentManager());
		}
		
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks for a page only when it holds no fragment for that
			// position. Caching each page in a field lets the host call it directly.
			Fragment fragment;
			switch (position) {
			case 0:
				if (day1 == null) {
					day1 = new FragmentPriceWeekDay();
					// Index and item are set only at first creation, so a later setItem call does
					// not reach pages that already exist.
					day1.setIndex(position);
					day1.setItem(mItem);
				}
				fragment = day1;
				break;
			case 1:
				if (day2 == null) {
					day2 = new FragmentPriceWeekDay();
					day2.setIndex(position);
					day2.setItem(mItem);
				}
				fragment = day2;
				break;
			case 2:
				if (day3 == null) {
					day3 = new FragmentPriceWeekDay();
					day3.setIndex(position);
					day3.setItem(mItem);
				}
				fragment = day3;
				break;
			case 3:
				if (day4 == null) {
					day4 = new FragmentPriceWeekDay();
					day4.setIndex(position);
					day4.setItem(mItem);
				}
				fragment = day4;
				break;
			case 4:
				if (day5 == null) {
					day5 = new FragmentPriceWeekDay();
					day5.setIndex(position);
					day5.setItem(mItem);
				}
				fragment = day5;
				break;
			case 5:
				if (day6 == null) {
					day6 = new FragmentPriceWeekDay();
					day6.setIndex(position);
					day6.setItem(mItem);
				}
				fragment = day6;
				break;
			case 6:
				if (day7 == null) {
					day7 = new FragmentPriceWeekDay();
					day7.setIndex(position);
					day7.setItem(mItem);
				}
				fragment = day7;
				break;
			default:
				// Not reached while getCount returns 7.
				fragment = new FragmentPriceWeekDay();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 7;
		}
	}
	
	public void setItem(ServiceGroupItem item) {
		this.mItem = item;
	}
	
	public void setBusinessTime(String openTime, String closeTime) {
		this.mOpenTime = openTime;
		this.mCloseTime = closeTime;
	}
	
	public String[] getBusinessTime() {
		// Returns a new array with the open time first and the close time second. Either is null
		// until setBusinessTime has been called.
		String[] times = new String[] {this.mOpenTime, this.mCloseTime};
		return times;
	}

	public void doEvent(IEvent event) {
		if (event instanceof GetPriceModeWeekEvent) {
			//获取当前服务项目的计价方式的查询返回
			WaitingDialog.closeDialog(waitingDialog);
			// The waiting dialog has already been closed whatever state the response carries. Only
			// state "1" changes the map.
			GetPriceModeWeekEvent e = (GetPriceModeWeekEvent)event;
			if ("1".equals(e.getState())) {
				List<DatePrice> datePrices = e.getWeekCycle();
				if (datePrices != null && datePrices.size() > 0) {
					for (int i = 0; i < datePrices.size(); i++) {
						DatePrice datePrice = datePrices.get(i);
						
						// Converts a flag to a page index, for example flag "3" is stored under
						// key 2, the third page. Unknown flags are skipped, and if a flag repeats,
						// the last entry wins.
						if ("1".equals(datePrice.getDayFlag())) {
							mDatePriceMap.put(0, datePrices.get(i));
						} else if ("2".equals(datePrice.getDayFlag())) {
							mDatePriceMap.put(1, datePrices.get(i));
						} else if ("3".equals(datePrice.getDayFlag())) {
							mDatePriceMap.put(2, datePrices.get(i));
						} else if ("4".equals(datePrice.getDayFlag())) {
							mDatePriceMap.put(3, datePrices.get(i));
						} else if ("5".equals(datePrice.getDayFlag())) {
							mDatePriceMap.put(4, datePrices.get(i));
						} else if ("6".equals(datePrice.getDayFlag())) {
							mDatePriceMap.put(5, datePrices.get(i));
						} else if ("7".equals(datePrice.getDayFlag())) {
							mDatePriceMap.put(6, datePrices.get(i));
						}
					}
					//通知所有页签刷新状态
					day1.refreshData();
					day2.refreshData();
					day3.refreshData();
					day4.refreshData();
					day5.refreshData();
					day6.refreshData();
					day7.refreshData();
				}
			}
		} else if (event instanceof SetPriceModeWeekEvent) {
			//设置计价方式的事件返回交给第七个页签处理
			day7.doEvent(event);
			
		} else if (event instanceof DisconnectEvent) {
			//断开连接后通知第七个页签并关闭弹窗
			if (day7 != null) {
				// Guarded because the seventh page may not exist yet when the connection drops.
				day7.doEvent(event);
			}
			WaitingDialog.closeDialog(waitingDialog);
		}
	}
	
	/**
	 * Returns the live map rather than a copy, so changes made by callers are kept here.
	 */
	public HashMap<Integer, DatePrice> getDatePriceMap(){
		return mDatePriceMap;
	}
}
