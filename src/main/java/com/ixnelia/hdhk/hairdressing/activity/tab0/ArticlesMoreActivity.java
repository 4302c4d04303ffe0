/*
 * Shows a list of articles that can be switched among seven category tabs, with pull-to-refresh,
 * load-more and a tab bar that slides away on scroll. Each tab has its own cached list. Requests
 * go out through Actions.getArticles with a key of "1"+type for a first page or refresh and
 * "2"+type for the next page. Replies come back as GetArticleEvent in onEvent. There the key's
 * prefix picks replace or append, and its suffix picks which cached list to change. The adapter is
 * pointed only at the list of the selected tab, mLastText, so replies for hidden tabs update their
 * cache only.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.XListView;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ArticlesAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;
import com.ixnelia.hdhk.hairdressing.model.event.GetArticleEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部文章页面
 * 
 */
public class ArticlesMoreActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener{

	private SpringView spv_refresh;
	private XListView lv_article;
	private View layout_tab;
	/**
	 * mLastText is the selected tab. Every method finds the type code and cached list by comparing
	 * it by reference with these seven views.
	 */
	private TextView tv_all,tv_star,tv_fashion,tv_child,tv_maker,tv_bride,tv_guider,mLastText;//tab上的文本
	private int mColorSel,mColorNol;
	/**
	 * Page size, sent as a string with every request.
	 */
	private final String REQUEST_COUNT="10";
	private final int TAB_SHOW = 0;//tab显示
	private final int TAB_HIDE = 1;//tab隐藏
	/**
	 * Written by onScroll and read by the touch listener, which uses it to tell whether the list
	 * is at its top.
	 */
	private int mFirstVisiableItem;//ListView第一个显示的Item的索引
	private float mFirstY;//按下ListView时Y坐标
	private float mCurrentY;//滑动ListView时当前Y坐标
	private ArticlesAdapter mAdapter;
	/**
	 * One cache per tab, each filled and replaced independently. mAllList is also the adapter's
	 * initial data.
	 */
	List<Articles> mAllList =new ArrayList<>();
	List<Articles> mStarList =new ArrayList<>();
	List<Articles> mFashionList =new ArrayList<>();
	List<Articles> mChildList =new ArrayList<>();
	List<Articles> mMakerList =new ArrayList<>();
	List<Articles> mBrideList =new ArrayList<>();
	List<Articles> mGuiderList =new ArrayList<>();
	private Actions mAction;
	private ObjectAnimator mAnimator;//属性动画
	/**
	 * Tracks whether the tab bar is shown, so a drag only starts an animation when the state
	 * flips.
	 */
	private boolean mIsShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articles_more);
		initUI();
	}
	
	/**
	 * 初始化UI
	 */
	private void initUI() {
		((View)findViewById(R.id.iv_left)).setOnClickListener(this);
		((View)findViewById(R.id.iv_right)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv_title)).setText(R.string.title_all_article);
		
		layout_tab=findViewById(R.id.layout_tab);
		tv_all=(TextView)findViewById(R.id.tv_all);
		tv_star=(TextView)findViewById(R.id.tv_star);
		tv_fashion=(TextView)findViewById(R.id.tv_fashion);
		tv_child=(TextView)findViewById(R.id.tv_child);
		tv_maker=(TextView)findViewById(R.id.tv_maker);
		tv_bride=(TextView)findViewById(R.id.tv_bride);
		tv_guider=(TextView)findViewById(R.id.tv_guider);
		mLastText=tv_all;

		tv_all.setOnClickListener(this);
		tv_star.setOnClickListener(this);
		tv_fashion.setOnClickListener(this);
		tv_child.setOnClickListener(this);
		tv_maker.setOnClickListener(this);
		tv_bride.setOnClickListener(this);
		tv_guider.setOnClickListener(this);
		
		mColorSel=getResources().getColor(R.color.app_main_color);
		mColorNol=getResources().getColor(R.color.black);

		spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
		spv_refresh.setType(SpringView.Type.FOLLOW);
		spv_refresh.setFooter(new DefaultFooter(this));// 设置上拉加载载体
		spv_refresh.setHeader(new DefaultHeader(this));// 设置下拉刷新载体
		spv_refresh.setListener(mRefreshListener);

		// The invisible header takes list position 0, which is why onItemClick ignores 0 and
		// subtracts 1.
		View head=LayoutInflater.from(this).inflate(R.layout.head_article_more, null);
		head.setVisibility(View.INVISIBLE);
		lv_article=(XListView)findViewById(R.id.lv_article);
		lv_article.addHeaderView(head);
		lv_article.setOnScrollListener(this);
		// Starts on mAllList to match mLastText being tv_all.
		mAdapter= new ArticlesAdapter(this,mAllList);
		lv_article.setAdapter(mAdapter);
		lv_article.setOnItemClickListener(this);
		lv_article.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mFirstY = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						mCurrentY = event.getY();
						// A drag counts only past 50 pixels from the down point. For example, down
						// at y=300 and move to y=240 gives 60, which hides the bar. Moving to
						// y=360 gives -60, which shows it.
						if (mFirstY - mCurrentY > 50) {
							// The bar hides only once the list has scrolled past its first row, so
							// a drag at the very top leaves it in place.
							if (mIsShow && mFirstVisiableItem>0) {
								mIsShow = false;
								toolbarAnimal(TAB_HIDE);
							}
						} else if(mCurrentY - mFirstY > 50){
							// Dragging down at the top shows the bar even if mIsShow is already
							// true.
							if (!mIsShow || mFirstVisiableItem==0) {
								mIsShow = true;
								toolbarAnimal(TAB_SHOW);
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						break;
				}
				// Returning false leaves the event to the list, so it still scrolls and takes
				// clicks.
				return false;
			}
		});

		mAction =Actions.getInstance();
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		// First load of the all tab. The key "1-1" is the refresh prefix "1" plus the all type
		// "-1", so onEvent replaces mAllList.
		mAction.getArticles("-1","0", "0", REQUEST_COUNT, "1-1");
		
	}


	private void toolbarAnimal(int state) {
		// Cancels a running slide first, so the new one starts from the current translation
		// instead of fighting it.
		if (mAnimator != null && mAnimator.isRunning())
			mAnimator.cancel();
		if (state == TAB_SHOW) {
			mAnimator = ObjectAnimator.ofFloat(layout_tab, "translationY",
					new float[]{layout_tab.getTranslationY(),0});
		} else {
			// Moving up by the bar's own height slides it fully above its resting position. The
			// show branch animates back to 0 from wherever it stopped.
			mAnimator = ObjectAnimator.ofFloat(layout_tab, "translationY",
					new float[]{layout_tab.getTranslationY(), -layout_tab.getHeight()});
		}
		mAnimator.start();
	}

	/** * 上拉加载 下拉刷新 */
	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
		@Override
		public void onRefresh() {//刷新
			// Maps tabs to type codes: all -1, fashion 0, star 1, child 2, maker 3, bride 4,
			// guider 5.
			String type="-1";
			if(mLastText==tv_all){
				type="-1";
			}else if(mLastText==tv_bride){
				type="4";
			}else if(mLastText==tv_child){
				type="2";
			}else if(mLastText==tv_fashion){
				type="0";
			}else if(mLastText==tv_guider){
				type="5";
			}else if(mLastText==tv_star){
				type="1";
			}else if(mLastText==tv_maker){
				type="3";
			}
			// Refresh key, e.g. "14" for the bride tab. onEvent reads the leading "1" as replace.
			mAction.getArticles(type,"0","0",REQUEST_COUNT,"1"+type);

		}

		@Override
		public void onLoadmore() {
			String type="-1";
			// The time of the last cached article is the paging cursor. An empty list sends "0",
			// the same as a first-page request.
			String time="0";
			if(mLastText==tv_all){
				type="-1";
				time = "0";
				int size = mAllList.size();
				if (size > 0) {
					time = mAllList.get(mAllList.size() - 1).getTime();
				}
			}else if(mLastText==tv_bride){
				type="4";
				time = "0";
				int size = mBrideList.size();
				if (size > 0) {
					time = mBrideList.get(mBrideList.size() - 1).getTime();
				}
			}else if(mLastText==tv_child){
				type="2";
				time = "0";
				int size = mChildList.size();
				if (size > 0) {
					time = mChildList.get(mChildList.size() - 1).getTime();
				}
			}else if(mLastText==tv_fashion){
				type="0";
				time = "0";
				int size = mFashionList.size();
				if (size > 0) {
					time = mFashionList.get(mFashionList.size() - 1).getTime();
				}
			}else if(mLastText==tv_guider){
				type="5";
				time = "0";
				int size = mGuiderList.size();
				if (size > 0) {
					time = mGuiderList.get(mGuiderList.size() - 1).getTime();
				}
			}else if(mLastText==tv_star){
				type="1";
				time = "0";
				int size = mStarList.size();
				if (size > 0) {
					time = mStarList.get(mStarList.size() - 1).getTime();
				}
			}else if(mLastText==tv_maker){
				type="3";
				time = "0";
				int size = mMakerList.size();
				if (size > 0) {
					time = mMakerList.get(mMakerList.size() - 1).getTime();
				}
			}
			// Load-more key, e.g. "24" for the bride tab. Any prefix other than "1" makes onEvent
			// append.
			mAction.getArticles(type, "0", time, REQUEST_COUNT, "2" + type);
		}
	};

	@Override
	public boolean onEvent(IEvent evt) {
		if(evt instanceof GetArticleEvent){
			// The dialog and the refresh/load spinner are closed before the state check, so a
			// failed reply stops them too.
			WaitingDialog.closeDialog(waitingDialog);
			spv_refresh.onFinishFreshAndLoad();
			GetArticleEvent order=(GetArticleEvent)evt;
			if(order.getState().equals("1")){
				List<Articles> data=order.getText();
				// Keys starting with "1" replace a list; all others append to it.
				if (order.getKey().startsWith("1")) {
					if (data!=null) {
						// "-1" must be tested before "1". The key "1-1" also ends with "1" and
						// would otherwise fill the star list.
						if(order.getKey().endsWith("-1")){
							mAllList.clear();
							mAllList.addAll(data);
							// The adapter is only repointed if the reply's tab is still selected;
							// otherwise only the cache changes.
							if(mLastText==tv_all) mAdapter.changeData(mAllList);
						}else if(order.getKey().endsWith("4")){
							mBrideList.clear();
							mBrideList.addAll(data);
							if(mLastText==tv_bride) mAdapter.changeData(mBrideList);
						}else if(order.getKey().endsWith("2")){
							mChildList.clear();
							mChildList.addAll(data);
							if(mLastText==tv_child) mAdapter.changeData(mChildList);
						}else if(order.getKey().endsWith("3")){
							mMakerList.clear();
							mMakerList.addAll(data);
							if(mLastText==tv_maker) mAdapter.changeData(mMakerList);
						}else if(order.getKey().endsWith("0")){
							mFashionList.clear();
							mFashionList.addAll(data);
							if(mLastText==tv_fashion) mAdapter.changeData(mFashionList);
						}else if(order.getKey().endsWith("5")){
							mGuiderList.clear();
							mGuiderList.addAll(data);
							if(mLastText==tv_guider) mAdapter.changeData(mGuiderList);
						}else if(order.getKey().endsWith("1")){
							mStarList.clear();
							mStarList.addAll(data);
							if(mLastText==tv_star) mAdapter.changeData(mStarList);
						}
						// After a replace, the list scrolls back to the top.
						lv_article.setSelection(0);
					} else {
						// A refresh with null data leaves the cache as it was and shows a message.
						ToastUtils.show(this, R.string.message_newest_data);
					}
				} else {
					// Appends the next page to the cache that matches the key suffix, using the
					// same suffix order as the replace branch.
					if (data!=null) {
						if(order.getKey().endsWith("-1")){
							mAllList.addAll(data);
							if(mLastText==tv_all) mAdapter.changeData(mAllList);
						}else if(order.getKey().endsWith("4")){
							mBrideList.addAll(data);
							if(mLastText==tv_bride) mAdapter.changeData(mBrideList);
						}else if(order.getKey().endsWith("2")){
							mChildList.addAll(data);
							if(mLastText==tv_child) mAdapter.changeData(mChildList);
						}else if(order.getKey().endsWith("3")){
							mMakerList.addAll(data);
							if(mLastText==tv_maker) mAdapter.changeData(mMakerList);
						}else if(order.getKey().endsWith("0")){
							mFashionList.addAll(data);
							if(mLastText==tv_fashion) mAdapter.changeData(mFashionList);
						}else if(order.getKey().endsWith("5")){
							mGuiderList.addAll(data);
							if(mLastText==tv_guider) mAdapter.changeData(mGuiderList);
						}else if(order.getKey().endsWith("1")){
							mStarList.addAll(data);
							if(mLastText==tv_star) mAdapter.changeData(mStarList);
						}
					} else {
						// A load-more with null data shows a no-more-data message and leaves the
						// list unchanged.
						ToastUtils.show(this, R.string.message_no_data);
					}
				}
			}
			// True only for GetArticleEvent; every other event returns false.
			return true;
		}
		
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			case R.id.tv_all:
				textClick(tv_all);
				break;
			case R.id.tv_star:
				textClick(tv_star);
				break;
			case R.id.tv_fashion:
				textClick(tv_fashion);
				break;
			case R.id.tv_child:
				textClick(tv_child);
				break;
			case R.id.tv_maker:
				textClick(tv_maker);
				break;
			case R.id.tv_bride:
				textClick(tv_bride);
				break;
			case R.id.tv_guider:
				textClick(tv_guider);
				break;
		}
	}
	
	private void textClick(TextView tv_current){
		// Tapping the tab that is already selected does nothing.
		if(mLastText!=tv_current){
			// Swaps text colour and background between the old and new tab before switching data.
			mLastText.setTextColor(mColorNol);
			mLastText.setBackgroundResource(R.drawable.article_more_text_bg_nol);
			tv_current.setTextColor(mColorSel);
			tv_current.setBackgroundResource(R.drawable.article_more_text_bg_sel);
			mLastText=tv_current;
			if(mLastText==tv_all){
				// The all tab is shown straight from its cache and never triggers a request here,
				// even if the cache is empty.
				mAdapter.changeData(mAllList);
			}else if(mLastText==tv_bride){
				changeList("4",mBrideList);
			}else if(mLastText==tv_child){
				changeList("2",mChildList);
			}else if(mLastText==tv_fashion){
				changeList("0",mFashionList);
			}else if(mLastText==tv_guider){
				changeList("5",mGuiderList);
			}else if(mLastText==tv_star){
				changeList("1",mStarList);
			}else if(mLastText==tv_maker){
				changeList("3",mMakerList);
			}
		}
	}
	
	/**
	 * 切换列表显示内容，列表为空时请求数据
	 */
	private void changeList(String type,List<Articles> data){
		// An empty tab list is shown at once and triggers a request. The reply with key "1"+type
		// fills it.
		if(data.size()==0){
			mAdapter.changeData(data);
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			mAction.getArticles(type, "0", "0", REQUEST_COUNT, "1"+type);
		}else{
			mAdapter.changeData(data);
			// A tab with cached data is shown from the top without a new request.
			lv_article.setSelection(0);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the first visible row, including the header at 0.
		mFirstVisiableItem=firstVisibleItem;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header. For example, position 3 maps to index 2 of the selected tab's
		// list.
		if(position!=0){
			int pos=position-1;
			Intent intent = new Intent(this,ArticleDetailsOfXBRecommendActivity.class);
			Articles article=null;
			if(mLastText==tv_all){
				article=mAllList.get(pos);
			}else if(mLastText==tv_bride){
				article=mBrideList.get(pos);
			}else if(mLastText==tv_child){
				article=mChildList.get(pos);
			}else if(mLastText==tv_fashion){
				article=mFashionList.get(pos);
			}else if(mLastText==tv_guider){
				article=mGuiderList.get(pos);
			}else if(mLastText==tv_star){
				article=mStarList.get(pos);
			}else if(mLastText==tv_maker){
				article=mMakerList.get(pos);
			}
			// The article is passed whole as the "article" extra to the details screen.
			intent.putExtra("article", article);
			startActivity(intent);
		}
	}
	
	
}
