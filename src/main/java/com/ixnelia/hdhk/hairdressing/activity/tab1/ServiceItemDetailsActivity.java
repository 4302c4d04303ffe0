/*
 * Shows one service item with its price, quota, duration and up to two pictures, and lets the user
 * either book it or go on to choose a hairdresser. The shop, hairdresser, offer and item arrive as
 * serializable extras. The item's own data is drawn at once, and a details request refreshes the
 * pictures when GetServiceItemDetailsEvent returns. The FLAG extra decides whether the button
 * opens time selection or hairdresser choice, and both paths check the shop and hairdresser before
 * leaving.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.GetServiceItemDetailsEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.List;

/**
 * 服务项目详情页面
 */
public class ServiceItemDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra key for the entry mode; when the extra is missing, the mode defaults to
	 * FLAG_CHOOSE_HD.
	 */
	public static final String FLAG = "flag";
	public static final int FLAG_CHOOSE_HD = 2; // 选择设计师入口
	public static final int FLAG_APPOINT = 3; // 预约入口

	private String mGroupName;
	private int mFlag;
	/**
	 * Read from the "from" extra and forwarded to ChooseHDActivity. When true, both navigation
	 * methods stop with a toast.
	 */
	private boolean mFrom; // 为 true 时不能预约
	/**
	 * When true the appointment button is hidden, so neither navigation path can start.
	 */
	private boolean mHide;
	private Shop mShop;
	private HairDresser mHairdresser;
	private Favor mFavor;
	private ServiceGroupItem mItem;

	private ImageView iv_1;
	private ImageView iv_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_item_details);
		Intent intent = getIntent();
		mGroupName = intent.getStringExtra("groupname");
		mFlag = intent.getIntExtra(FLAG, FLAG_CHOOSE_HD);
		mFrom = intent.getBooleanExtra("from", false);
		mHide = intent.getBooleanExtra("hide", false);
		mItem = (ServiceGroupItem) intent.getSerializableExtra("item");
		mFavor = (Favor) intent.getSerializableExtra("favor");
		mShop = (Shop) intent.getSerializableExtra("shop");
		mHairdresser = (HairDresser) intent.getSerializableExtra("hairdresser");
		initUI();
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_service_item_details);
		TextView tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		LinearLayout layout_item = (LinearLayout) findViewById(R.id.layout_item);
		TextView tv_details = (TextView) findViewById(R.id.tv_details);
		tv_details.setHint("店家未对该项目做详细说明");
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		// Without an item only the title, the back button and the detail hint are set up. No
		// request is sent and nothing is added to layout_item.
		if (mItem == null) {
			return;
		}

		// The dialog is closed when the details reply arrives in onEvent.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		Actions.getInstance().getServiceItemDetails(mItem.getID());
		tv_group_name.setText(mGroupName);
		String details = mItem.getDescr();
		if (!TextUtils.isEmpty(details)) {
			// Two full-width spaces indent the first line. An empty description stays empty, so
			// the hint shows instead.
			details = "　　" + details;
		}
		tv_details.setText(details);

		String offCost = mItem.getOffCost(); // 如果是特惠，则显示特惠布局
		String limit = mItem.getLimit();
		View item;
		// An empty offCost selects the normal layout; any value selects the activity layout, which
		// shows that price.
		if (TextUtils.isEmpty(offCost)) { // 普通项目
			item = getLayoutInflater().inflate(R.layout.item_elv_child_normal, null);
			TextView tv_price_now = (TextView) item.findViewById(R.id.tv_price_now);
			String nowCost = mItem.getNowCost();
			String modelType = mItem.getModelType();
			String minCost = mItem.getMinCost();
			String maxCost = mItem.getMaxCost();
			// A missing or "0" modelType shows nowCost; any other value shows a range, for example
			// minCost 80 and maxCost 120 give "￥80-120".
			if (TextUtils.isEmpty(modelType) || "0".equals(modelType)) { // 固定价格，或者弹性价格里的服务
				tv_price_now.setText("￥" + nowCost);
			} else {
				tv_price_now.setText("￥" + minCost + "-" + maxCost);
			}
		} else { // 活动项目
			item = getLayoutInflater().inflate(R.layout.item_elv_child_activity, null);
			TextView tv_price_activity = (TextView) item.findViewById(R.id.tv_price_activity);
			tv_price_activity.setText("￥" + mItem.getOffCost());
			TextView tv_limit = (TextView) item.findViewById(R.id.tv_limit);
			TextView tv_left = (TextView) item.findViewById(R.id.tv_left);
			// An empty limit leaves both quota texts unset. "-1" means unlimited and hides the
			// remaining count. Otherwise a limit of 5 shows "名额5个", and an empty left falls back
			// to the limit, giving "剩余5个".
			if (!TextUtils.isEmpty(limit)) {
				if ("-1".equals(limit)) { // 名额不限
					tv_limit.setText("名额不限");
					tv_left.setVisibility(View.GONE);
				} else { // 名额有限制
					tv_limit.setText("名额" + limit + "个");
					String left = mItem.getLeft();
					if (TextUtils.isEmpty(left)) {
						left = limit;
					}
					tv_left.setText("剩余" + left + "个");
				}
			}
		}
		layout_item.addView(item);
		// These views are looked up in whichever layout was inflated, so both item layouts need to
		// provide them.
		TextView tv_child = (TextView) item.findViewById(R.id.tv_child);
		tv_child.setText(mItem.getItemName());
		TextView tv_appointment = (TextView) item.findViewById(R.id.tv_appointment);
		tv_appointment.setOnClickListener(this);
		if (mHide) { // 隐藏预约按钮
			tv_appointment.setVisibility(View.GONE);
		} else {
			tv_appointment.setVisibility(View.VISIBLE);
			// The colour is set only when both shop and hairdresser are known. The disabled colour
			// leaves the button clickable; the navigation methods apply the same checks again.
			if (mShop != null && mHairdresser != null) {
				if ("0".equals(mShop.getOpenFlag()) || "0".equals(mHairdresser.getWorkFlag())) {
					int unableColor = getResources().getColor(R.color.appointment_unable_color);
					tv_appointment.setBackgroundColor(unableColor);
				} else {
					int ableColor = getResources().getColor(R.color.appointment_able_color);
					tv_appointment.setBackgroundColor(ableColor);
				}
			}
		}
		// In choose-hairdresser mode the label is replaced; in other modes it keeps the layout's
		// text.
		if (mFlag == FLAG_CHOOSE_HD) {
			tv_appointment.setText("选设计师");
		}
		TextView tv_price_old = (TextView) item.findViewById(R.id.tv_price_old);
		String oldPrice = mItem.getPrimeCost();
		tv_price_old.setText("￥" + oldPrice);
		TextView tv_time = (TextView) item.findViewById(R.id.tv_time);
		tv_time.setText(TimeUtil.getContinueTime(mItem.getTimeConsume()));
		item.findViewById(R.id.layout_desc).setVisibility(View.GONE);
		
		List<Images> li = mItem.getImg();
		// Only the first two images are shown and later ones are skipped. The same loop runs again
		// with fresh data in onEvent.
		if (li != null && li.size() > 0) {
			for (int j = 0; j < li.size(); j++) {
				Images images = li.get(j);
				if (j == 0) {
					iv_1.setVisibility(View.VISIBLE);
					BitmapUtils.getInstance().display(this, iv_1, images.getPicBig());
				} else if (j == 1) {
					iv_2.setVisibility(View.VISIBLE);
					BitmapUtils.getInstance().display(this, iv_2, images.getPicBig());
				}
			}
		}
	}
	
	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetServiceItemDetailsEvent) { // 根据具体项目的id获取项目详情
			WaitingDialog.closeDialog(waitingDialog);
			GetServiceItemDetailsEvent e = (GetServiceItemDetailsEvent) event;
			// On success the pictures of the first returned item redraw the two image views; no
			// other field of the reply is used.
			if ("1".equals(e.getState())) {
				List<ServiceGroupItem> items = e.getItems();
				ServiceGroupItem item = items.get(0);
				List<Images> li = item.getImg();
				if (li != null && li.size() > 0) {
					for (int j = 0; j < li.size(); j++) {
						Images images = li.get(j);
						if (j == 0) {
							iv_1.setVisibility(View.VISIBLE);
							BitmapUtils.getInstance().display(this, iv_1, images.getPicBig());
						} else if (j == 1) {
							iv_2.setVisibility(View.VISIBLE);
							BitmapUtils.getInstance().display(this, iv_2, images.getPicBig());
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_left: {
				finish();
				break;
			}
			case R.id.tv_appointment: { // 预约或者选择发型师
				// Any flag other than FLAG_APPOINT or FLAG_CHOOSE_HD leaves the button with no
				// effect.
				if (mFlag == FLAG_APPOINT) {
					goAppointment();
				} else if (mFlag == FLAG_CHOOSE_HD) {
					goChooseHD();
				}
				break;
			}
			default:
				break;
		}
	}

	private void goChooseHD() {
		if (mFrom) { // 不能在自己的店铺预约
			ToastUtils.showToast("不能进自己的店铺预约");
			return;
		}
		// A null shop returns silently here, while a null hairdresser is allowed through.
		if (mShop == null) {
			return;
		}
		if ("0".equals(mShop.getOpenFlag())) {
			ToastUtils.showToast("店铺处于非营业状态，请选择别的店铺！");
			return;
		}
		if (mHairdresser != null && "0".equals(mHairdresser.getWorkFlag())) {
			ToastUtils.showToast("设计师设置了不接单！");
			return;
		}
		Intent intent = new Intent(this, ChooseHDActivity.class);
		intent.putExtra("favor", mFavor);
		intent.putExtra("shop", mShop);
		intent.putExtra("showappointmentbtn", true);
		intent.putExtra("from", mFrom);
		intent.putExtra("serviceitem", mItem);
		startActivity(intent);
	}
	
	private void goAppointment() {
		if (mFrom) { // 不能在自己的店铺预约
			ToastUtils.showToast("不能进自己的店铺预约");
			return;
		}
		if (mShop != null && "0".equals(mShop.getOpenFlag())) {
			ToastUtils.showToast("店铺处于非营业状态，请选择别的店铺！");
			return;
		}
		if (mHairdresser != null && "0".equals(mHairdresser.getWorkFlag())) {
			ToastUtils.showToast("设计师设置了不接单！");
			return;
		}
		// The open-shop check above lets a null shop pass, and it is then stopped silently here.
		if (mItem == null || mShop == null) {
			return;
		}
		Intent intent = new Intent(this, SelectTimeOfAppointActivity.class);
		// A non-empty limit marks a special-offer item, and only then is the offer passed on.
		if (!TextUtils.isEmpty(mItem.getLimit())) { // 特惠项目
			intent.putExtra("favor", mFavor);
		}
		intent.putExtra("shop", mShop);
		intent.putExtra("hairdresser", mHairdresser);
		intent.putExtra("serviceitem", mItem);
		startActivity(intent);
	}
}
