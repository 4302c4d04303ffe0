/*
 * Runs the signed-in user's friend-circle screen. A header shows the user's profile and counts,
 * and below it is a pull-to-refresh, paged list of posts (Dynamic). Loading is chained: onCreate
 * asks for the profile, and the profile reply in onEvent requests the first page of posts, whose
 * reply closes the waiting dialog. onEvent is one dispatcher for results posted by Actions. Each
 * branch finds the affected item in mList by post id or user id, changes it in place, and hands
 * the list back to the adapter through changeDate. The refresh listener picks key "1" to replace
 * the list or "2" to append, and the reply's key says which one to apply.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.others.PersonSettingActivity;
import com.ixnelia.hdhk.hairdressing.adapter.FriendCircleAdapter;
import com.ixnelia.hdhk.hairdressing.bean.News;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicPraiseEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddHeadEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicDetailChangedDataEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicHomeSelfEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyNewsNumChangeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetAttentionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetDynamicCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPersonInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.TransDynamicEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class FriendsCircleActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private TextView tv_news_num,tv_nickname,tv_desc,tv_dynamic_num;
	private TextView tv_attention_num,tv_fans_num;
	private ImageView iv_head,iv_sex;
	private Actions mAction;
	private View v_header;
	private SpringView spv_refresh;
	private ListView lv_circle;
	/**
	 * Page size, sent as a string to getDynamicList. Each refresh or load-more asks the backend
	 * for up to eight posts.
	 */
	private final String REQUEST_COUNT = "8";
	private FriendCircleAdapter mAdapter;
	/**
	 * List shared with mAdapter. Every event branch changes this list and then calls changeDate.
	 * Because the profile header takes ListView position 0, post i appears at position i+1.
	 */
	private List<Dynamic> mList = new ArrayList<Dynamic>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_circle);
		initUI();
		mAction = Actions.getInstance();
		// waitingDialog is not declared in this class, so it comes from BaseActivity. It stays
		// open through both the profile request and the first list request, and only
		// GetDynamicEvent or DisconnectEvent closes it.
		waitingDialog = WaitingDialog.showDialog(this,R.string.loading);
		// Only the profile is requested here. The first page of posts is requested from the
		// GetDynamicHomeSelfEvent branch of onEvent.
		mAction.getDynamicHomeSelf();
	}
	
	private void initUI(){
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setOnClickListener(this);
		ImageView iv_right_2 = (ImageView) findViewById(R.id.iv_right_2);
		iv_right_2.setImageResource(R.drawable.iv_right_add);
		iv_right_2.setVisibility(View.VISIBLE);
		iv_right_2.setOnClickListener(this);
		tv_news_num = (TextView) findViewById(R.id.tv_news_num);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_friend_circle);
		tv_title.setOnClickListener(this);
		// The header is inflated with no parent so it can be attached with addHeaderView below. It
		// stays INVISIBLE until a successful profile reply fills in its texts.
		v_header = getLayoutInflater().inflate(R.layout.layout_header_friend_circle, null);
		v_header.setVisibility(View.INVISIBLE);
		iv_head = (ImageView) v_header.findViewById(R.id.iv_head);
		iv_sex = (ImageView) v_header.findViewById(R.id.iv_sex);
		tv_nickname = (TextView) v_header.findViewById(R.id.tv_nickname);
		tv_desc = (TextView) v_header.findViewById(R.id.tv_desc);
		tv_dynamic_num = (TextView) v_header.findViewById(R.id.tv_dynamic_num);
		tv_attention_num = (TextView) v_header.findViewById(R.id.tv_attention_num);
		tv_fans_num = (TextView) v_header.findViewById(R.id.tv_fans_num);
		v_header.findViewById(R.id.layout_dynamic).setOnClickListener(this);
		v_header.findViewById(R.id.layout_attention).setOnClickListener(this);
		v_header.findViewById(R.id.layout_fans).setOnClickListener(this);
		iv_head.setOnClickListener(this);
		spv_refresh =(SpringView)findViewById(R.id.spv_refresh);
		spv_refresh.setHeader(new DefaultHeader(this));
		spv_refresh.setFooter(new DefaultFooter(this));
		spv_refresh.setType(SpringView.Type.FOLLOW);
		spv_refresh.setListener(mRefreshListener);
		lv_circle =(ListView)findViewById(R.id.lv_circle);
		// The header is added before setAdapter, because older platform versions reject
		// addHeaderView once an adapter is set.
		lv_circle.addHeaderView(v_header);
		lv_circle.setOnItemClickListener(this);
		mAdapter  = new FriendCircleAdapter(this,mList);
		lv_circle.setAdapter(mAdapter);
	}
	
	@Override
	public boolean onEvent(IEvent event) {
		// Updates one category of the unread counts in the News singleton and then redraws the
		// badge. Types "0" to "3" select the category. Any other type changes no count, but the
		// badge is still refreshed from getNewsNum.
		if(event instanceof NotifyNewsNumChangeEvent){
			NotifyNewsNumChangeEvent nnnce = (NotifyNewsNumChangeEvent)event;			
			String type = nnnce.getType();
			int num = Integer.parseInt(nnnce.getNum());
			News news = News.getInstance();
			if ("0".equals(type)) {
				news.setNoticeNum(num);
			} else if ("1".equals(type)) {
				news.setAppointmentNum(num);
			}else if ("2".equals(type)) {
				news.setTradeNum(num);
			}else if ("3".equals(type)) {
				news.setActivityNum(num);
			}
			int newsNum = News.getInstance().getNewsNum();
			if(newsNum>0){
				tv_news_num.setVisibility(View.VISIBLE);
				tv_news_num.setText(newsNum+"");
			}else{
				tv_news_num.setVisibility(View.GONE);
			}
		}else if(event instanceof GetDynamicHomeSelfEvent){ 			//获取个人中心内容
			// The first page is requested before the state is checked, so posts load even when the
			// profile fails. The arguments are a "0" time cursor for the newest page and key "1",
			// which asks for a replace rather than an append.
			mAction.getDynamicList("1","0","0",REQUEST_COUNT,"1");
			GetDynamicHomeSelfEvent gdhse = (GetDynamicHomeSelfEvent)event;
			String state = gdhse.getState();
			if("1".equals(state)){			//success
				String attentionNum = gdhse.getAttentionNum();
				String dynamicNum = gdhse.getDynamicNum();
				String fanNum = gdhse.getFanNum();
				String descr = gdhse.getDescr();
				String nickname = gdhse.getNickName();
				List<Images> imgList = gdhse.getImg();
				
				tv_attention_num.setText(attentionNum);
				tv_dynamic_num.setText(dynamicNum);
				tv_fans_num.setText(fanNum);
				tv_desc.setText(descr);
				tv_nickname.setText(nickname);
				// Only the first image in the reply is used as the avatar. With no images the
				// header keeps its current picture.
				if(imgList!=null && imgList.size()>0)BitmapUtils.getInstance().display(this,iv_head, imgList.get(0).getPicNor());
				// Sex "2" shows the female icon and "1" the male icon. Any other value, including
				// null, hides the icon.
				if ("2".equals(gdhse.getSex())) {
					iv_sex.setImageResource(R.drawable.sex_female_big);
					iv_sex.setVisibility(View.VISIBLE);
				} else if ("1".equals(gdhse.getSex())) {
					iv_sex.setImageResource(R.drawable.sex_male_big);
					iv_sex.setVisibility(View.VISIBLE);
				} else {
					iv_sex.setVisibility(View.GONE);
				}
				v_header.setVisibility(View.VISIBLE);
			}else{				//failed
				ToastUtils.showToast(R.string.message_dynamic_gethome_failed);
			}
			// Only this branch and the list branch report the event as handled. Every other branch
			// falls through to return false.
			return true;
		}else if(event instanceof GetDynamicEvent){					//获取动态列表
			// The dialog and the refresh spinner are stopped before the state is checked, so a
			// failed reply does not leave them running.
			WaitingDialog.closeDialog(waitingDialog);
			/* 停止刷新、加载  */
			spv_refresh.onFinishFreshAndLoad();
			GetDynamicEvent gde = (GetDynamicEvent)event;
			String state = gde.getState();
			if("1".equals(state)){	//success
				//refresh ui
				String key = gde.getKey();
				List<Dynamic> listDynamic= gde.getDynamic();
				// The key echoes the last argument given to getDynamicList. With "1", a null or
				// empty reply leaves the list empty. With "2", posts are appended. For example, 8
				// posts followed by a reply of 3 gives 11, while an empty reply shows a toast and
				// keeps the 8.
				if("1".equals(key)){	//下拉刷新
					mList.clear();
					if(listDynamic != null)mList.addAll(listDynamic);
					mAdapter.changeDate(mList);
				}else if("2".equals(key)){				//加载刷新
					if(listDynamic!=null && listDynamic.size()>0){
						mList.addAll(listDynamic);
						mAdapter.changeDate(mList);
					}else{
						ToastUtils.showToast(R.string.message_no_data);
					}
				}
			}
			return true;
		}else if(event instanceof AddDynamicPraiseEvent){ 		//点赞的返回
			AddDynamicPraiseEvent adpe = (AddDynamicPraiseEvent)event;
			String state = adpe.getState();
			String dyID;
			// The praise count comes from the server, but the praised flag is flipped locally. So
			// a post whose flag was "1" becomes "0" and shows the cancel toast. Only the first
			// post with the matching dyID is updated.
			if("1".equals(state)){
				dyID = adpe.getDyID();
				String praise_num = adpe.getPraiseNum();
				Dynamic tempDy;
				for(int i=0;i<mList.size();i++){
					tempDy = mList.get(i);
					if(dyID.equals(tempDy.getDyID())){
						tempDy.setPraiseNum(praise_num);
						if("1".equals(tempDy.getIsPraise())){
							tempDy.setIsPraise("0");
							ToastUtils.showToast(R.string.message_praise_cancle);
						}else {
							tempDy.setIsPraise("1");
							ToastUtils.showToast(R.string.message_praise_ok);
						}
						mList.set(i, tempDy);
						mAdapter.changeDate(mList);
						break;
					}
				}
			}else{			//failed
				ToastUtils.showToast(R.string.action_failed);
			}
		}else if(event instanceof SetDynamicCollectionEvent){  //收藏后返回
			SetDynamicCollectionEvent sdce = (SetDynamicCollectionEvent)event;
			String state = sdce.getState();
			// Same pattern as praise: the server sends the collect count, the local collect flag
			// is flipped, and only the first match is changed.
			if("1".equals(state)){
				String dyID = sdce.getDyID();
				String collectNum = sdce.getCollectNum();
				Dynamic tempDy;
				for(int i=0;i<mList.size();i++){
					tempDy = mList.get(i);
					if(dyID.equals(tempDy.getDyID())){
						tempDy.setCollectNum(collectNum);
						if("1".equals(tempDy.getIsCollect())){
							tempDy.setIsCollect("0");
							ToastUtils.showToast(R.string.collection_cancle);
						}else{
							tempDy.setIsCollect("1");
							ToastUtils.showToast(R.string.collection_success);
						}
						mList.set(i, tempDy);
						mAdapter.changeDate(mList);
						break;
					}
				}
			}else{
				ToastUtils.showToast(R.string.action_failed);
			}
		}else if(event instanceof SetAttentionEvent){ //关注对方的返回
			SetAttentionEvent sae = (SetAttentionEvent) event;
			String state = sae.getState();
			if ("1".equals(state)) {
				String attentionNum = sae.getAttentionNum();
				tv_attention_num.setText(attentionNum);
				// The reply's key holds the user id of the followed person, and the header's
				// following count is taken straight from the reply.
				String userID = sae.getKey();
				Dynamic tempDy;
				// This loop has no break, because one user can have several posts in the list. For
				// example, three posts by that user all flip their attention flag together, and
				// each one shows the toast.
				for(int i=0;i<mList.size();i++){
					tempDy = mList.get(i);
					if(tempDy.getUserID().equals(userID)){
						if("1".equals(tempDy.getIsAttention())){
							tempDy.setIsAttention("0");
							ToastUtils.showToast(R.string.message_attention_no);
						}else{
							tempDy.setIsAttention("1");
							ToastUtils.showToast(R.string.message_attention_ok);
						}
					}
				}
				mAdapter.changeDate(mList);
			} else if ("-1".equals(state)) {
				ToastUtils.showToast(R.string.action_failed);
			} else if ("-2".equals(state)) {
				ToastUtils.showToast("未设置关注");
			}else if ("-3".equals(state)) {
				ToastUtils.showToast(R.string.message_action_repeat);
			}	
		}else if(event instanceof DeleteDynamicEvent){
			DeleteDynamicEvent dde = (DeleteDynamicEvent)event;
			String state = dde.getState();
			if ("1".equals(state)) {
				// The key is the deleted post's dyID. The loop stops right after remove, so the
				// index shift caused by the removal never affects a later iteration.
				String key = dde.getKey();
				Dynamic tempDy;
				for(int i=0;i<mList.size();i++){
					tempDy = mList.get(i);
					if(tempDy.getDyID().equals(key)){
						mList.remove(i);
						mAdapter.changeDate(mList);
						break;
					}
				}
			}
		}else if(event instanceof AddDynamicCommentEvent){		//添加评论成功的返回
			AddDynamicCommentEvent adce = (AddDynamicCommentEvent)event;
			String state = adce.getState();
			if ("1".equals(state)) {
				// Only the comment count is replaced, and only on the first post with that dyID.
				String commentNum = adce.getCommentNum();
				String dyID = adce.getDyID();
				Dynamic tempDy;
				for(int i=0;i<mList.size();i++){
					tempDy = mList.get(i);
					if(tempDy.getDyID().equals(dyID)){
						tempDy.setCommentNum(commentNum);
						mList.set(i, tempDy);
						mAdapter.changeDate(mList);
						break;
					}
				}
			} 
		}else if(event instanceof DisconnectEvent){
			// The dialog and spinner are stopped when the connection drops, so the screen does not
			// wait forever for a reply.
			WaitingDialog.closeDialog(waitingDialog);
			spv_refresh.onFinishFreshAndLoad();
		}else if (event instanceof SetPersonInfoEvent) {
			SetPersonInfoEvent spie = (SetPersonInfoEvent) event;
			// After a profile edit, the header texts are updated. The new nickname is written only
			// to the user's own posts (isSelf "1") whose name differs.
			if (spie.getState().equals("1")) {
				String nickName = spie.getNickName();
				tv_nickname.setText(nickName);
				tv_desc.setText(spie.getDesc());
				Dynamic tempDy;
				for (int i = 0; i < mList.size(); i++) {
					tempDy = mList.get(i);
					if (tempDy.getIsSelf().equals("1") && !tempDy.getNickName().equals(nickName)) {
						tempDy.setNickName(nickName);
						mList.set(i, tempDy);
					}
				}
				mAdapter.changeDate(mList);
			}

		}else if(event instanceof AddHeadEvent){
			AddHeadEvent ahe = (AddHeadEvent)event;
			String state = ahe.getState();
			List<Images> newImg;
			if("1".equals(state)){
				newImg = ahe.getImg();
				// An upload reply with no images resets the avatar to the default circular
				// launcher icon.
				if(newImg!=null && newImg.size()>0){
					BitmapUtils.getInstance().display(this,iv_head, newImg.get(0).getPicNor());
				}else iv_head.setImageResource(R.drawable.ic_launcher_circle);
			}
		}else if(event instanceof AddDynamicEvent){ //添加动态的时候从后台返回
			AddDynamicEvent ade = (AddDynamicEvent)event;
			String state = ade.getState();
			if("1".equals(state)){
				// The header count is bumped from its displayed text, for example "5" becomes "6".
				// The new posts are inserted at index 0 so they appear at the top.
				String dynamic_num = tv_dynamic_num.getText().toString();
				tv_dynamic_num.setText((Integer.parseInt(dynamic_num)+1)+"");
				List<Dynamic> listDynamic;
				listDynamic = ade.getDynamic();
				if(listDynamic!=null && listDynamic.size()>0){
					mList.addAll(0, listDynamic);
					mAdapter.changeDate(mList);
				}
			}
		}else if(event instanceof TransDynamicEvent){ //转发动态的时候从后台返回
			WaitingDialog.closeDialog(waitingDialog);
			TransDynamicEvent tde = (TransDynamicEvent)event;
			String state = tde.getState();
			if("1".equals(state)){
				// The count is increased for every successful forward. The forwarded post is added
				// to the list only when its circle value is "1", which marks it as visible.
				String dynamic_num = tv_dynamic_num.getText().toString();
				tv_dynamic_num.setText((Integer.parseInt(dynamic_num)+1)+"");
				List<Dynamic> listDynamic;
				listDynamic = tde.getDynamic();
				if("1".equals(listDynamic.get(0).getCircle())){	//状态为可见，刷新界面
					mList.addAll(0, listDynamic);
					mAdapter.changeDate(mList);
				}
			}
		}else if(event instanceof GetDynamicDetailChangedDataEvent){	//获取动态详情页面改变数据刷新事件
			GetDynamicDetailChangedDataEvent gddcde = (GetDynamicDetailChangedDataEvent)event;
			String state = gddcde.getState();
			if("1".equals(state)){							//success
				// Copies the flags and counters from the detail screen's version of a post onto
				// the matching list item. Fields not listed here, such as the post's text and
				// images, are left unchanged.
				List<Dynamic> newDyList = gddcde.getDynamic();
				if(newDyList!=null && newDyList.size()>0){
					Dynamic newDynamic = newDyList.get(0);
					//刷新对应的动态数据
					Dynamic currentDy;
					for(int i=0;i<mList.size();i++){
						currentDy = mList.get(i);
						if(newDynamic.getDyID().equals(currentDy.getDyID())){
							currentDy.setIsAttention(newDynamic.getIsAttention());
							currentDy.setIsCollect(newDynamic.getIsCollect());
							currentDy.setIsPraise(newDynamic.getIsPraise());
							currentDy.setIsBarber(newDynamic.getIsBarber());
							currentDy.setIsSelf(newDynamic.getIsSelf());
							currentDy.setCommentNum(newDynamic.getCommentNum());
							currentDy.setTransNum(newDynamic.getTransNum());
							currentDy.setPraiseNum(newDynamic.getPraiseNum());
							currentDy.setCollectNum(newDynamic.getCollectNum());
							currentDy.setSex(newDynamic.getSex());
							mList.set(i, currentDy);
							mAdapter.changeDate(mList);
							break;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_head:
			startActivity(new Intent(this,PersonSettingActivity.class));
			break;
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.tv_title:
			// Tapping the title scrolls back to position 0, which is the profile header.
			lv_circle.setSelection(0);
			break;
		case R.id.iv_right:
			startActivity(new Intent(this,NewsActivity.class));
			break;
		case R.id.iv_right_2:
			intent = new Intent(this,PostDynamicOfFriendActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_dynamic:
			// Each counter check reads the displayed text. A count of "0" shows a toast instead of
			// opening the list screen, so these checks depend on the header having been filled
			// first.
			if("0".equals(tv_dynamic_num.getText().toString())){
				ToastUtils.showToast("您还没有任何动态");
			}else{
				intent = new Intent(this,DynamicHistroyActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.layout_attention:
			if("0".equals(tv_attention_num.getText().toString())){
				ToastUtils.showToast("您还没有关注的人");
			}else{
				intent = new Intent(this, GetAttentionsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_fans:
			if("0".equals(tv_fans_num.getText().toString())){
				ToastUtils.showToast("您还没有粉丝");
			}else{
				intent = new Intent(this,GetFansActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		//设置消息数
		int newsNum = News.getInstance().getNewsNum();
		if(newsNum>0){
			tv_news_num.setVisibility(View.VISIBLE);
			tv_news_num.setText(newsNum+"");
		}else{
			tv_news_num.setVisibility(View.GONE);
		}
		super.onResume();
	}
	
	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
		@Override
		public void onRefresh() {
			mAction.getDynamicList("1","0","0",REQUEST_COUNT,"1");
		}
		
		@Override
		public void onLoadmore() {
			// The last post's time is the paging cursor, so the next page continues after the
			// oldest post loaded. With an empty list there is no cursor, so a fresh first-page
			// load is sent instead.
			if(mList.size()>0){
				mAction.getDynamicList("1","0",mList.get(mList.size()-1).getTime(),REQUEST_COUNT,"2");
			}else{				//当没有数据的时候为下拉刷新
				mAction.getDynamicList("1","0","0",REQUEST_COUNT,"1");
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Click positions are offset by one from mList indices: position 1 maps to mList.get(0),
		// and position 0 (the header) opens PersonSettingActivity.
		if(position==0){
			intent.setClass(this,PersonSettingActivity.class);
			startActivity(intent);
		}else{
			// A post whose getState is "1" is not opened, and a toast is shown instead.
			if("1".equals(mList.get(position-1).getState())){
				ToastUtils.showToast("动态已被删除");
			}else{
				intent.setClass(this,DynamicDetailsActivity.class);
				// The whole Dynamic object is sent as an extra, which requires it to be
				// Serializable or Parcelable.
				intent.putExtra("dynamic", mList.get(position-1));
				startActivity(intent);
			}
		}
	}
	
}
