/*
 * Shows the user's hair history as a two-column staggered grid that is paged by time. Every load
 * goes through Actions.getHairHistroy and comes back as a GetHairHistroyEvent in onEvent, which
 * merges the page into mList: key "1" puts the items at the front, and any other key appends them.
 * The first page is requested from onCreate, or from either button of the tip dialog while the tip
 * is still enabled. Pulling up requests the page after the last item's time, and a successful post
 * in AddHistroyActivity requests one item relative to the first. The publish limits received with
 * each page are passed on to AddHistroyActivity.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.others;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.HairHistroyRecyclerAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Histroys;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairHistroyEvent;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: HairHistroyActivity
 * @Description:发型史
 */
public class HairHistroyActivity extends BaseActivity implements View.OnClickListener {

	private SpringView spv_refresh;
	private RecyclerView recyclerView;
	private HairHistroyRecyclerAdapter mRecyclerAdapter;//发型史适配器
	private ArrayList<Histroys> mList = new ArrayList<>();
	/**
	 * The page size is sent as a string; "10" asks for ten entries per load.
	 */
	private final String REFRESH_COUNT = "10";//每页获取发型史的数量
	private final int REQUEST_CODE = 1;//请求码:添加发型史
	/**
	 * Must equal the code AddHistroyActivity sets on success (1), which differs from RESULT_OK.
	 */
	private final int RESULT_CODE_SUCCESS = 1;//响应码:添加成功
	private ImageView iv_tip;
	/**
	 * Filled by each successful GetHairHistroyEvent; until the first page arrives they are still
	 * unset when handed to AddHistroyActivity.
	 */
	private String mLimitDays, mLimitTimes;//可发布限额

	private Actions mAction; // Actions的实例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hair_histroy);

		PushAgent.getInstance(this).onAppStart();
		mAction = Actions.getInstance(); // 获取Actions实例
		initUI();
		// "isTip" is only written by the dialog's positive button, with the checkbox state, so
		// once the box is ticked and confirmed the dialog is skipped and the first page loads
		// directly.
		if (SPUtils.getBoolean(this, "isTip", false)) {
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			mAction.getHairHistroy("0", "0", REFRESH_COUNT, "1");//获取发型史
		} else {
			createMyDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void createMyDialog() {
		final AlertDialog builder = new AlertDialog(this).builder();
		builder.setTitle(R.string.dialog_title_histroy_tip).setMsg(R.string.dialog_comment_histroy_tip).setCheckBox(R.string.no_show)
				.setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores the checkbox state; an unchecked box keeps the dialog appearing
						// on later visits.
						SPUtils.put(HairHistroyActivity.this, "isTip", builder.isCBTipChecked());
						waitingDialog = WaitingDialog.showDialog(HairHistroyActivity.this, R.string.loading);
						mAction.getHairHistroy("0", "0", REFRESH_COUNT, "1");//获取发型史
					}
				}).setNegativeButton(R.string.btn_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel loads the same first page but leaves the preference unchanged.
				waitingDialog = WaitingDialog.showDialog(HairHistroyActivity.this, R.string.loading);
				mAction.getHairHistroy("0", "0", REFRESH_COUNT, "1");//获取发型史
			}
		}).show();
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_hair_histroy);

		ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setImageResource(R.drawable.iv_right_add);
		iv_right.setOnClickListener(this);
		iv_tip = (ImageView) findViewById(R.id.iv_tip);

		spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
		spv_refresh.setType(SpringView.Type.FOLLOW);
		spv_refresh.setFooter(new DefaultFooter(this));
		spv_refresh.setListener(mRefreshListener);

		recyclerView = (RecyclerView) findViewById(R.id.lv_waterfall);
		// Two vertical columns let items of different heights pack as a waterfall.
		StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		mRecyclerAdapter = new HairHistroyRecyclerAdapter(this);
		recyclerView.setAdapter(mRecyclerAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left://返回
				finish();
				break;
			case R.id.iv_right://添加发型史
				Intent intent = new Intent(this, AddHistroyActivity.class);
				intent.putExtra("limitDays", mLimitDays);
				intent.putExtra("limitTimes", mLimitTimes);
				startActivityForResult(intent, REQUEST_CODE);
				break;
		}

	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetHairHistroyEvent) {//获取发型史回调
			WaitingDialog.closeDialog(waitingDialog);
			// Ends the footer animation whether the page came from the first load, from load more
			// or from the reload after posting.
			spv_refresh.onFinishFreshAndLoad();
			GetHairHistroyEvent mEvent = (GetHairHistroyEvent) event;
			if (mEvent.getState().equals("1")) {//成功
				mLimitDays = mEvent.getLimitDays();
				mLimitTimes = mEvent.getLimitTimes();

				List<Histroys> mListTemp = mEvent.getHistory();
				if (mListTemp != null) {
					// Key "1" results go to the front: after a post with 10 items loaded, for
					// example, the new entry is inserted at index 0 ahead of the other 10.
					if (mEvent.getKey().equals("1")) {
						mList.addAll(0, mListTemp);
					} else {
						mList.addAll(mListTemp);
					}
					mRecyclerAdapter.changeData(mList);//更新发型史数据
				} else {//没有数据
					// An empty page shows a toast only on load more; an empty first page just
					// leads to the tip image below.
					if (mEvent.getKey().equals("2")) {//加载更多
						ToastUtils.show(this, R.string.message_no_data);
					}
				}
				// The tip image becomes visible only when nothing at all has been loaded.
				if (mList.size() == 0) {
					iv_tip.setVisibility(View.VISIBLE);
				} else {
					iv_tip.setVisibility(View.GONE);
				}
			} else {
				ToastUtils.showToast(R.string.get_data_error);
			}

		} else if (event instanceof DisconnectEvent) {//断网异常
			WaitingDialog.closeDialog(waitingDialog);
			spv_refresh.onFinishFreshAndLoad();
		}
		// False is returned for every event, including the ones handled above.
		return false;
	}

	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
		// Pull-down does nothing; newer entries arrive only through the reload after posting.
		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadmore() {
			List<Histroys> historysList = mList;
			// With no items there is no time to continue from, so the footer is simply closed.
			if (historysList.isEmpty()) {//没有可续接的数据
				spv_refresh.onFinishFreshAndLoad();
				return;
			}
			// Continues after the last loaded item: with 10 items it passes item 9's time and asks
			// for 10 more under key "2", which onEvent appends.
			mAction.getHairHistroy("0", historysList.get(historysList.size() - 1).getTime(), REFRESH_COUNT, "2");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code rather than the request code, so any returning activity with
		// code 1 triggers this reload.
		switch (resultCode) {
			case RESULT_CODE_SUCCESS://发布发型史成功
				waitingDialog = WaitingDialog.showDialog(HairHistroyActivity.this, R.string.loading);
				if (mList.size() > 0) {
					// Asks for one entry relative to the first loaded item's time under key "1",
					// so only the new entry is added at the front; with an empty list the request
					// starts from "0" instead.
					mAction.getHairHistroy("1", mList.get(0).getTime(), "1", "1");
				} else {
					mAction.getHairHistroy("0", "0", "1", "1");
				}
				break;
		}
	}

}
