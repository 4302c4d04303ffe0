/*
 * Lists a shop's discount offers and lets the owner create one when none exists, edit one by
 * tapping it, or delete one after confirming. onCreate reads the Shop passed as the "shop" extra
 * and requests its offers; each reply arrives in onEvent, which updates mList and the adapter.
 * Successful create or update replies fetch the list again, while a successful delete clears it
 * locally. addFavor and onItemClick both read mList, so it has to match what the adapter shows.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.StoreFavorAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteFavorEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetFavorEvent;
import com.ixnelia.hdhk.hairdressing.model.event.PostFavorEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateFavorEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

/** 
 * 优惠活动
 */
public class StoreFavorActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private Actions mAction;
	private StoreFavorAdapter mAdapter;
	/**
	 * Shared with the adapter through changeData; its size decides whether a new offer may be
	 * created.
	 */
	List<Favor> mList = new ArrayList<Favor>();

	private Shop shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_favor);

		// The Shop comes serialized from the calling screen, and its ID drives every offer request
		// here.
		shop = (Shop) getIntent().getSerializableExtra("shop");

		initUI();

		mAction = Actions.getInstance();
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mAction.getFavor(shop.getID());
	}
	
	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_favor_activity);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		tv_right.setText("新建");
		
		ListView lv_favor = (ListView) findViewById(R.id.lv_favor);
		mAdapter = new StoreFavorAdapter(this);
		lv_favor.setAdapter(mAdapter);
		lv_favor.setOnItemClickListener(this);
		
	}
	/**
	 * 删除优惠活动
	 * @param favorID
	 */
	public void deleteFavor(final String favorID) {
		// The request is sent only from the positive button, and a waiting dialog is opened for
		// it.
		new AlertDialog(this).builder().setTitle("提示").setMsg("确定删除该优惠活动？")
		.setNegativeButton(R.string.btn_cancel, null)
		.setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				waitingDialog = WaitingDialog.showDialog(StoreFavorActivity.this, R.string.loading);
				mAction.deleteFavor(favorID);
			}
		}).show();
	}

	@Override
	public boolean onEvent(IEvent ievent) {
		if(ievent instanceof GetFavorEvent){
			WaitingDialog.closeDialog(waitingDialog);
			GetFavorEvent event = (GetFavorEvent) ievent;
			if(event.getState().equals("1")){
				List<Favor> shopOff = event.getShopOff();
				// Only a non-empty result replaces the list; an empty or null one keeps the
				// current rows.
				if(shopOff != null && shopOff.size() > 0){
					//shopOff是favor的集合
					mList.clear();
					mList.addAll(shopOff);
					mAdapter.changeData(mList);
				}
			}else{
				ToastUtils.showToast(R.string.get_favor_error);
			}
			return true;
		}else if(ievent instanceof DeleteFavorEvent){
			WaitingDialog.closeDialog(waitingDialog);
			DeleteFavorEvent event = (DeleteFavorEvent) ievent;
			if("1".equals(event.getState())){
				ToastUtils.showToast(R.string.message_delete_success);
				// The whole list is cleared instead of removing one entry, which fits the
				// one-offer limit that addFavor keeps.
				mList.clear();
				mAdapter.changeData(mList);
			}else{
				ToastUtils.showToast(R.string.message_delete_failed);
			}
		}else if(ievent instanceof DisconnectEvent){
			// A dropped connection only closes the waiting dialog.
			WaitingDialog.closeDialog(waitingDialog);
		}else if(ievent instanceof PostFavorEvent){
			PostFavorEvent event = (PostFavorEvent) ievent;
			if(event.getState().equals("1")){
				// A new waiting dialog covers the re-fetch, and the GetFavorEvent branch closes
				// it.
				waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
				mAction.getFavor(shop.getID());
			}
		}else if(ievent instanceof UpdateFavorEvent){
			WaitingDialog.closeDialog(waitingDialog);
			UpdateFavorEvent event = (UpdateFavorEvent) ievent;
			
			if(event.getState().equals("1")){
				waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
				mAction.getFavor(shop.getID());
			}
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.tv_right:
			//这里要限制一个优惠只有一个
			addFavor();
			break;
		}
	}
	/**
	 * 添加优惠活动
	 */
	private void addFavor() {
		// Creating is allowed only when no offer is loaded; otherwise a toast blocks it.
		if(mList.size() > 0){
			ToastUtils.showToast("只能有一个优惠活动");
		}else{
			Intent intentFavor = new Intent(this, PostFavourableActivity.class);
			intentFavor.putExtra("shop", shop);
			startActivity(intentFavor);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//跳转到发布优惠的activity
		Intent intentFavor = new Intent(this,PostFavourableActivity.class);
		// The tapped offer is sent along with the shop, whereas addFavor sends only the shop.
		intentFavor.putExtra("shop", shop);
		intentFavor.putExtra("favor", mList.get(position));
		startActivity(intentFavor);
	}
}
