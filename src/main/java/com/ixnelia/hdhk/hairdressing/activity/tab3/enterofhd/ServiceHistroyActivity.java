/*
 * Shows one user's service history or appointment history in a paged list, chosen by the title id
 * passed in the intent. onCreate sends the first request through the Actions singleton. Each reply
 * arrives in onEvent, is appended to mHistroys and is passed to the adapter. Loading more sends
 * the time of the last entry held as the cursor, and a pull refresh does nothing.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ServiceHistroyAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.BookCustomerServiceHistroy;
import com.ixnelia.hdhk.hairdressing.model.event.GetBookCustomerServiceHistroyEvent;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetBookCustomerServiceHistroy;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class ServiceHistroyActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Page size for each request.
	 */
	private final String REQUEST_COUNT = "20";
	private Actions mAction;
	/**
	 * Title string resource id. It also decides which history type is requested, and it defaults
	 * to the service history title when the extra is missing.
	 */
	private int							mTitleId;
	private String mUserid;
	private ServiceHistroyAdapter mServiceHistroyAdapter;
	private List<BookCustomerServiceHistroy> mHistroys=new ArrayList<BookCustomerServiceHistroy>();
	private ListView lv_service;
	private SpringView spv_refresh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_histroy);
		mUserid = getIntent().getStringExtra("userid");
		// Read before initUI because initUI sets the title from it.
		mTitleId = getIntent().getIntExtra("titleid", R.string.title_service_histroy);
		initUI();
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mAction = Actions.getInstance();
		// Only the service and appointment titles lead to a request. The type constant is passed
		// both as the type and as the last argument.
		if(mTitleId==R.string.title_service_histroy){
			mAction.getBookCustomerServiceHistroy(mUserid,GetBookCustomerServiceHistroy.TYPE_SERVICE, "0", REQUEST_COUNT, GetBookCustomerServiceHistroy.TYPE_SERVICE);
		}else if(mTitleId==R.string.title_appointment_histroy){
			mAction.getBookCustomerServiceHistroy(mUserid,GetBookCustomerServiceHistroy.TYPE_APPOINT, "0", REQUEST_COUNT, GetBookCustomerServiceHistroy.TYPE_APPOINT);
		}
	}
	
	private void initUI()
	{
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(mTitleId);
		
		spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
		spv_refresh.setFooter(new DefaultFooter(this));
		spv_refresh.setType(SpringView.Type.FOLLOW);
		spv_refresh.setListener(mRefreshListener);
		
	    lv_service = (ListView) findViewById(R.id.lv_service);
		mServiceHistroyAdapter = new ServiceHistroyAdapter(this);
		lv_service.setAdapter(mServiceHistroyAdapter);
		// The empty view has to be added to the list's parent so it is in the layout. setEmptyView
		// then shows it in place of the list while the adapter is empty.
		View view = getLayoutInflater().inflate(R.layout.item_empty_view, null);
        ViewGroup parent = (ViewGroup) lv_service.getParent();
        parent.addView(view);
        lv_service.setEmptyView(view);
	}
	
	@Override
	public boolean onEvent(IEvent event) {
		boolean isHandle=false;
		
		if(event instanceof GetBookCustomerServiceHistroyEvent){
			GetBookCustomerServiceHistroyEvent e = (GetBookCustomerServiceHistroyEvent) event;
			WaitingDialog.closeDialog(waitingDialog);
			// Closed on every reply of this kind, successful or not.
			spv_refresh.onFinishFreshAndLoad();
			if("1".equals(e.getState())){
				List<BookCustomerServiceHistroy> histroys = e.getOrder();
				if(histroys!=null&&histroys.size()>0){
					// Pages are only appended and nothing clears mHistroys, so each reply is
					// treated as the page after the last one held.
					mHistroys.addAll(histroys);
					mServiceHistroyAdapter.changeData(mHistroys);
				}else{
					ToastUtils.showToast(R.string.message_no_data);
				}
			}
			isHandle = true;
		}
		
		return isHandle;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_left :
				finish();
				break;
			default :
				break;
		}
		
	}
	
	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
		
		@Override
		public void onRefresh() {
			
		}
		
		@Override
		public void onLoadmore() {
			// The cursor is the last held entry's time, or "0" as in the first request when
			// nothing is held yet.
			String time="0";
			if (mHistroys.size()>0) {
				BookCustomerServiceHistroy histroy = mHistroys.get(mHistroys.size()-1);
				time = histroy.getTime();
			}
			if(mTitleId==R.string.title_service_histroy){
				mAction.getBookCustomerServiceHistroy(mUserid,GetBookCustomerServiceHistroy.TYPE_SERVICE, time, REQUEST_COUNT, GetBookCustomerServiceHistroy.TYPE_SERVICE);
			}else if(mTitleId==R.string.title_appointment_histroy){
				mAction.getBookCustomerServiceHistroy(mUserid,GetBookCustomerServiceHistroy.TYPE_APPOINT, time, REQUEST_COUNT, GetBookCustomerServiceHistroy.TYPE_APPOINT);
			}
		}
	};


}
