/*
 * Lets the user repost a feed entry (a Dynamic passed in the intent) into one of five circles,
 * optionally with one attached picture. onCreate shows a preview of the entry. When it is itself a
 * repost, the preview shows its first Trans item and the comment box is prefilled with the chained
 * text. doPost gathers the request parameters into fields, then either calls transDynamic at once
 * or first asks for an upload address. onEvent takes that address, starts UploadImgTask, and
 * resultListener sends transDynamic with the stored fields. TransDynamicEvent closes the waiting
 * dialog and finishes the screen on state "1".
 */
package com.ixnelia.hdhk.hairdressing.activity.tab2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ChooseImagesContainsOnlineAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Trans;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicUploadAddressEvent;
import com.ixnelia.hdhk.hairdressing.model.event.TransDynamicEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.UploadImgTask.UploadResultListener;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class TransDynamicActivity extends BaseActivity implements OnClickListener {
	private Actions mActions;
	private EditText et_comment;
	private ImageView iv_trans_pic;
	private TextView tv_trans_nickname;
	private TextView tv_trans_content;
	private CheckBox cb_comment;
	/**
	 * Index of the checked row in the circle list, 0 to 4, or -1 when none is checked; the row
	 * checkboxes write it, and doPost and getCircle read it.
	 */
	private int chooseCircle=-1;
	private ChooseImagesContainsOnlineAdapter mAdapter;
	/**
	 * Images to upload; doPost replaces it with the adapter's selection, and onEvent hands it to
	 * UploadImgTask.
	 */
	private List<Images> mList=new ArrayList<Images>();
	/**
	 * These request parameters are stored by doPost so resultListener can reuse them once the
	 * asynchronous upload finishes.
	 */
	private String mCircle;
	private String mComment;
	private String mDyid;
	private String mTransDyid;
	private String mIsComment;
	private String mUrl;
	private BitmapUtils bitmapUtils;
	private Dynamic mDynamic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_dynamic);
		mActions = Actions.getInstance();
		bitmapUtils = BitmapUtils.getInstance();
		mDynamic=(Dynamic) getIntent().getSerializableExtra("dynamic");
		initUI();
		if(mDynamic!=null){
			// Flag "1" marks an entry that is itself a repost, so the preview shows the first
			// Trans item it wraps instead of the wrapper.
			if("1".equals(mDynamic.getFlag())){
				List<Trans> trans=mDynamic.getTrans();
				if(trans!=null&&trans.size()>0){
					setTransContent(trans.get(0));
				}
			}else{
				setTransContent(mDynamic);
			}
		}
	}
	
	private void setTransContent(Dynamic dynamic){
		List<Images> pic=dynamic.getPic();
		List<Images> img=dynamic.getImg();
		// The preview uses the first pic image if there is one, else the first img image, else a
		// placeholder drawable.
		if(pic!=null&&pic.size()>0){
			bitmapUtils.display(this, iv_trans_pic, pic.get(0).getPicNor());
		}else if(img!=null&&img.size()>0){
			bitmapUtils.display(this, iv_trans_pic, img.get(0).getPicNor());
		}else{
			iv_trans_pic.setImageResource(R.drawable.waterfall_item_bg);
		}
		String nickName=dynamic.getNickName();
		if(TextUtils.isEmpty(nickName)){
			nickName="暂未设置昵称";
		}
		tv_trans_nickname.setText(nickName);
		tv_trans_content.setText(dynamic.getContent());
	}
	
	private void setTransContent(Trans trans){
		List<Images> pic=trans.getPic();
		List<Images> img=trans.getImg();
		if(pic!=null&&pic.size()>0){
			bitmapUtils.display(this, iv_trans_pic, pic.get(0).getPicNor());
		}else if(img!=null&&img.size()>0){
			bitmapUtils.display(this, iv_trans_pic, img.get(0).getPicNor());
		}else{
			iv_trans_pic.setImageResource(R.drawable.waterfall_item_bg);
		}
		String nickName=trans.getNickName();
		if(TextUtils.isEmpty(nickName)){
			nickName="暂未设置昵称";
		}
		// The comment box is prefilled from the reposting entry; text already starting with "//"
		// is kept, otherwise it is prefixed, e.g. nickname A and content "nice" give "//A：nice".
		String content=mDynamic.getContent();
		if(content.startsWith("//")){
			et_comment.setText(content);
		}else{
			et_comment.setText("//"+mDynamic.getNickName()+"："+content);
		}
		
		tv_trans_nickname.setText(nickName);
		tv_trans_content.setText(trans.getContent());
	}
	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText(R.string.post);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_trans_dynamic);
		et_comment=(EditText) findViewById(R.id.et_comment);
		iv_trans_pic=(ImageView) findViewById(R.id.iv_trans_pic);
		tv_trans_nickname=(TextView) findViewById(R.id.tv_trans_nickname);
		tv_trans_content=(TextView) findViewById(R.id.tv_trans_content);
		cb_comment=(CheckBox) findViewById(R.id.cb_comment);
		ListView lv_circle=(ListView) findViewById(R.id.lv_circle);
		CircleAdapter circleAdapter=new CircleAdapter();
		lv_circle.setAdapter(circleAdapter);
		GridView gv_pic=(GridView) findViewById(R.id.gv_pic);
		mAdapter=new ChooseImagesContainsOnlineAdapter(TransDynamicActivity.this);
		// The grid shows three columns and allows at most one picture to be selected.
		mAdapter.setMaxColumn(3);
		mAdapter.setMaxCount(1);
		gv_pic.setAdapter(mAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded so the adapter can receive the images the user picked.
		mAdapter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		mAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	public boolean onEvent(IEvent mEvent) {
		// Only the upload-address branch returns true; a handled TransDynamicEvent still returns
		// false.
		if(mEvent instanceof TransDynamicEvent){
			WaitingDialog.closeDialog(waitingDialog);
			if("1".equals(((TransDynamicEvent)mEvent).getState())){
				ToastUtils.showToast("转发成功");
				finish();
			}else{
				ToastUtils.showToast("转发失败，请重试");
			}
		}else if(mEvent instanceof GetDynamicUploadAddressEvent){
			GetDynamicUploadAddressEvent event=(GetDynamicUploadAddressEvent) mEvent;
			if("1".equals(event.getState())){
				mUrl=event.getUrl();
				String fileName=event.getFileName();
				// The upload uses the server-supplied address and file name, with "_trans_" passed
				// as the task argument.
				UploadImgTask uploadImgTask=new UploadImgTask(this, mUrl, fileName, mList);
				uploadImgTask.setUploadResultListener(resultListener);
				uploadImgTask.execute("_trans_");
			}else{
				// No upload will follow on this path, so the dialog opened in doPost is closed
				// here.
				WaitingDialog.closeDialog(waitingDialog);
				ToastUtils.showToast(R.string.message_get_url_error);
			}
			return true;
		}
		return false;
	}
	
	private UploadResultListener resultListener=new UploadResultListener() {
		
		@Override
		public void onResult(List<Images> list) {
			// The uploaded image list goes with the parameters captured in doPost; the dialog
			// stays open until TransDynamicEvent arrives.
			mActions.transDynamic(mCircle, mComment, mUrl, mDyid, mTransDyid, mIsComment,list);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			doPost();
			break;
		}
	}

	private void doPost() {
		// Posting is refused until a circle row is checked.
		if(chooseCircle==-1){
			ToastUtils.showToast("请选择一个圈子转发");
		}else{
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			mComment=et_comment.getText().toString().trim();
			if(TextUtils.isEmpty(mComment)){
				mComment="转发动态 ";
			}
			mDyid=mDynamic.getDyID();
			mTransDyid="";
			// For a repost of a repost, the first Trans id is sent as dyid and the wrapper's id as
			// the trans id; e.g. wrapper W holding trans O gives mDyid=O and mTransDyid=W,
			// otherwise mTransDyid stays empty.
			if("1".equals(mDynamic.getFlag())){
				List<Trans> mList=mDynamic.getTrans();
				if(mList!=null&&mList.size()>0){
					mTransDyid=mDyid;
					mDyid=mList.get(0).getDyID();
				}
			}
			mIsComment="0";
			if(cb_comment.isChecked()){
				mIsComment="1";
			}
			mCircle=getCircle();
			mList=mAdapter.getSelectImage();
			// With a selected image, the request goes through the address event, then the upload,
			// then resultListener; without one it is sent directly with an empty url and a null
			// list.
			if(mList.size()>0){
				mActions.getDynamicUploadAddress();
			}else{
				mActions.transDynamic(mCircle, mComment, "", mDyid, mTransDyid, mIsComment,null);
			}
		}
		
	}
	
	/**
	 * Maps a row index to a power of two as text: 0→"1", 1→"2", 2→"4", 3→"8", 4→"16"; any other
	 * index gives "-1".
	 */
	private String getCircle(){
		String temp="-1";
		switch (chooseCircle) {
		case 0:
			temp="1";
			break;
		case 1:
			temp="2";
			break;
		case 2:
			temp="4";
			break;
		case 3:
			temp="8";
			break;
		case 4:
			temp="16";
			break;
		}
		return temp;
	}

	class CircleAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Five fixed rows, matching the cases in getCircle and the switch in getView.
			return 5;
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
			// A new row is inflated on every call; convertView is not reused.
			View view=getLayoutInflater().inflate(R.layout.item_choose_circle, null);
			ImageView iv_item_left=(ImageView) view.findViewById(R.id.iv_item_left);
			TextView tv_item_text=(TextView) view.findViewById(R.id.tv_item_text);
			final int pos=position;
			final CheckBox cb_item=(CheckBox) view.findViewById(R.id.cb_item);
			cb_item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Keeps a single selection: checking a row stores its index and unchecking
					// clears it, then the redraw makes every other row's box match chooseCircle.
					if(cb_item.isChecked()){
						chooseCircle=pos;
					}else{
						chooseCircle=-1;
					}
					notifyDataSetChanged();
				}
			});
			if(chooseCircle==position){
				 cb_item.setChecked(true);
			}else{
				cb_item.setChecked(false);
			}
			switch (position) {
			case 0:
				iv_item_left.setImageResource(R.drawable.beautiful_ring_iv_friends_circle);
				tv_item_text.setText("朋友圈");
				break;
			case 1:
				iv_item_left.setImageResource(R.drawable.dynamic_iv_fashion_circle);
				tv_item_text.setText("潮流造型圈");
				break;
			case 2:
				iv_item_left.setImageResource(R.drawable.dynamic_iv_hot_dye_circle);
				tv_item_text.setText("时尚烫染圈");
				break;
			case 3:
				iv_item_left.setImageResource(R.drawable.dynamic_iv_makehair_circle);
				tv_item_text.setText("编发盘发圈");
				break;
			case 4:
				iv_item_left.setImageResource(R.drawable.dynamic_iv_nursing_circle);
				tv_item_text.setText("秀发护理圈");
				break;
			}
			return view;
		}
	}
}
