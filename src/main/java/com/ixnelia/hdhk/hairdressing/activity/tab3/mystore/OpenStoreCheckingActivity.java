/*
 * Shows a store-opening application, passed in as a Shop extra, together with its uploaded
 * pictures in three grids. onCreate reads the Shop and requests its pictures before initUI fills
 * the text fields and gives each of cardList, businessList and evmList its own CheckingPicAdapter.
 * onEvent sorts the returned StorePicture groups into those lists by type and refreshes the grids,
 * while a state other than "1" shows an error and closes the screen. Tapping a picture opens
 * StoreImageDetailsActivity with that grid's list and the tapped position.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.bean.StorePicture;
import com.ixnelia.hdhk.hairdressing.model.event.GetStorePicEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

//开店查看申请资料
public class OpenStoreCheckingActivity extends BaseActivity implements
		OnClickListener {
	private Actions mAction;
	private List<Images> cardList = new ArrayList<Images>();
	private List<Images> businessList = new ArrayList<Images>();
	private List<Images> evmList = new ArrayList<Images>();
	private CheckingPicAdapter cardAdapter;
	private CheckingPicAdapter businessAdapter;
	private CheckingPicAdapter evmAdapter;
	private Shop shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_store_checking);

		PushAgent.getInstance(this).onAppStart();

		mAction = Actions.getInstance();
		getDataFromPreActivity();
		initUI();
	}

	private void getDataFromPreActivity() {
		Intent intent = getIntent();
		// The picture request is sent here, before initUI, and its reply arrives later through
		// onEvent.
		shop = (Shop) intent.getSerializableExtra("shop");
		mAction.getStorePicture(shop.getID());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_open_store);

		TextView tv_store_name = (TextView) findViewById(R.id.tv_store_name);
		TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		TextView tv_addr = (TextView) findViewById(R.id.tv_addr);
		TextView tv_card_num = (TextView) findViewById(R.id.tv_card_num);

		// The address is joined from province, city, area and street with no separators.
		if (shop != null) {
			tv_store_name.setText(shop.getName());
			tv_phone.setText(shop.getAdmin());
			tv_time.setText(shop.getOpenTime() + "--" + shop.getCloseTime());
			tv_addr.setText(shop.getProvince() + shop.getCity()
					+ shop.getArea() + shop.getAddress());
			tv_card_num.setText(shop.getIDCard());
		}

		GridView gv_card = (GridView) findViewById(R.id.gv_card);
		// Each adapter wraps the same list object that onEvent fills, so the lists are cleared and
		// refilled in place, never replaced.
		cardAdapter = new CheckingPicAdapter(cardList);
		gv_card.setAdapter(cardAdapter);

		GridView gv_business = (GridView) findViewById(R.id.gv_business);
		businessAdapter = new CheckingPicAdapter(businessList);
		gv_business.setAdapter(businessAdapter);

		GridView gv_evm = (GridView) findViewById(R.id.gv_evm);
		evmAdapter = new CheckingPicAdapter(evmList);
		gv_evm.setAdapter(evmAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetStorePicEvent) {
			GetStorePicEvent getStorePicEventEvent = (GetStorePicEvent) event;
			if (getStorePicEventEvent.getState().equals("1")) {
				// All three lists are emptied first so that a repeated reply does not add pictures
				// twice.
				businessList.clear();
				cardList.clear();
				evmList.clear();

				List<StorePicture> pics = getStorePicEventEvent.getPics();
				if (pics != null) {
					for (int i = 0; i < pics.size(); i++) {
						StorePicture storePicture = pics.get(i);
						// Type "1" goes to businessList, "2" to cardList and "3" to evmList;
						// groups of any other type are skipped.
						if (storePicture.getType().equals("1")) {
							businessList.addAll(storePicture.getImg());
						} else if (storePicture.getType().equals("2")) {
							cardList.addAll(storePicture.getImg());
						} else if (storePicture.getType().equals("3")) {
							evmList.addAll(storePicture.getImg());
						}
					}
					// Each adapter already holds this same list, so changeData only triggers a
					// refresh.
					cardAdapter.changeData(cardList);
					businessAdapter.changeData(businessList);
					evmAdapter.changeData(evmList);
				} else {
					// With null pics the lists are already cleared, so the adapters are
					// notified of the empty lists.
					cardAdapter.notifyDataSetChanged();
					businessAdapter.notifyDataSetChanged();
					evmAdapter.notifyDataSetChanged();
					// This branch returns false, while the other handled cases of GetStorePicEvent
					// return true.
					return false;
				}
			} else {
				ToastUtils.showToast(R.string.get_data_error);
				finish();
			}
			return true;
		}
		return false;
	}

	class CheckingPicAdapter extends BaseAdapter {
		private List<Images> list;
		private BitmapUtils mBitmapUtils;

		public CheckingPicAdapter(List<Images> list) {
			this.list = list;
			mBitmapUtils = BitmapUtils.getInstance();
		}

		/**
		 * Points the adapter at the given list and redraws the grid.
		 */
		public void changeData(List<Images> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; BitmapUtils loads the picture from the item's
			// picSrc into it.
			View view = getLayoutInflater().inflate(
					R.layout.item_checking_pic, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv);

			mBitmapUtils.display(OpenStoreCheckingActivity.this, iv, list
					.get(position).getPicSrc());
			final int pos = position;

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OpenStoreCheckingActivity.this,
							StoreImageDetailsActivity.class);
					// The cast holds because every list given to these adapters is an ArrayList
					// made in this activity; the whole list goes along so the detail screen can
					// open on the tapped picture.
					intent.putExtra("list", (ArrayList<Images>) list);
					intent.putExtra("position", pos);
					startActivity(intent);
					overridePendingTransition(R.anim.default_anim_in,
							R.anim.default_anim_out);
				}
			});
			return view;
		}
	}
}
