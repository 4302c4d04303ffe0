/*
 * Searches hairdressers by nickname or phone number near a stored location, lists them in a
 * ListView and opens a detail screen on tap. doSearch sends the first page with key "1", and
 * load-more sends offset mList.size() with key "2". onEvent replaces or appends mList by key. A
 * touch listener and onScroll share mIsShow and mFirstVisiableItem to slide the top search bar out
 * of view when scrolling down and back in near the top. Both go through toolbarAnimal, which
 * cancels any running animation before starting a new one.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity;
import com.ixnelia.hdhk.hairdressing.adapter.MainHDListAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.event.SearchHairdresserEvent;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.AcFunHeader;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class SearchHdActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{
    /**
     * Flag values passed to toolbarAnimal.
     */
    private final int TAB_SHOW = 0;
    private final int TAB_HIDE = 1;
    /** 顶部的搜索栏 **/
    private View layout_top;
    private ImageView iv_delete;
    private EditText et_text;

    private SpringView spv_refresh;
    private View tv_tip;
    private ListView lv_hd;
    private MainHDListAdapter mAdapter;
    private View iv_totop;

    private Actions mAction;
    private List<HairDresser> mList = new ArrayList<>();
    private String mContent;
    /**
     * Read from SPUtils with fallback defaults and sent unchanged with every search.
     */
    private String mLatitude,mLongitude;

    /**
     * Whether the search bar is shown, or is animating toward shown.
     */
    private boolean mIsShow = true;
    /**
     * Finger Y at ACTION_DOWN; each ACTION_MOVE is measured against it.
     */
    private float mFirstY;
    private float mCurrentY;
    /**
     * First visible list position, counting the header, updated by onScroll and read by the touch
     * listener.
     */
    private int mFirstVisiableItem;
    private ObjectAnimator mAnimator;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // INVISIBLE rather than GONE keeps the delete icon's space, so the text field does not
            // shift.
            if(s.length() > 0){
                iv_delete.setVisibility(View.VISIBLE);
            }else{
                iv_delete.setVisibility(View.INVISIBLE);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {}
    };
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            //暂不处理
            spv_refresh.onFinishFreshAndLoad();
        }

        @Override
        public void onLoadmore() {
            if(!TextUtils.isEmpty(mContent)){
                // The offset is the current row count. For example, 10 rows sends offset "10" and
                // count "10", and key "2" makes onEvent append.
                mAction.searchHd( mContent,mLongitude,mLatitude,
                        mList.size()+"", "10", "2");
            }else{
                spv_refresh.onFinishFreshAndLoad();
                // Also reached when the last search box content was blank, because doSearch stores
                // mContent before validating it.
                ToastUtils.showToast("请输入搜索内容");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hd);

        mAction = Actions.getInstance();
        mLongitude = SPUtils.getString(this, "longitude", "118.1867981");
        mLatitude = SPUtils.getString(this, "latitude", "24.48623564");
        initUI();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_search_hd);
        iv_totop = findViewById(R.id.iv_totop);
        iv_totop.setOnClickListener(this);

        tv_tip = findViewById(R.id.tv_tip);
        // 搜索栏
        layout_top = findViewById(R.id.layout_top);
        iv_delete = (ImageView) layout_top.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        et_text = (EditText) layout_top.findViewById(R.id.et_text);
        et_text.setHint("请输入昵称/手机号");
        et_text.addTextChangedListener(mTextWatcher);
        layout_top.findViewById(R.id.tv_search).setOnClickListener(this);

        spv_refresh = (SpringView)findViewById(R.id.spv_refresh);
        spv_refresh.setGive(SpringView.Give.BOTTOM);
        spv_refresh.setHeader(new AcFunHeader(this, R.drawable.app_bg));
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);

        // 创建一个透明的header view，作用是将listitem的第一个放到layout_top以下，不遮挡layout_top
        View header = LayoutInflater.from(this).inflate(R.layout.head_tab1_store_list, null);
        // Invisible but still takes up its height, so list positions shift by one.
        header.setVisibility(View.INVISIBLE);
        lv_hd = (ListView) findViewById(R.id.lv_hd);
        lv_hd.addHeaderView(header);
        mAdapter = new MainHDListAdapter(this, mList);
        lv_hd.setAdapter(mAdapter);
        lv_hd.setOnScrollListener(this);
        lv_hd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row, so data rows map to mList index position-1.
                if(position != 0){
                    Intent intent = new Intent(SearchHdActivity.this, HairDresserDetailsActivity.class);
                    intent.putExtra("userid",mList.get(position-1).getUserID());
                    startActivity(intent);
                }
            }
        });
        lv_hd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentY = event.getY();
                        // A move more than 30 px upward hides the bar, but only once the list is
                        // past the header. For example, down at y=500 and move to y=460 gives 40,
                        // which is over 30.
                        if((mFirstY - mCurrentY) > 30){
                            if(mIsShow && mFirstVisiableItem > 0){
                                mIsShow = false;
                                toolbarAnimal(TAB_HIDE);
                            }
                        }else if((mCurrentY - mFirstY) > 30){
                            // A downward drag over 30 px shows the bar when it is hidden, or
                            // replays the show animation at the top of the list.
                            if(!mIsShow || mFirstVisiableItem == 0){
                                mIsShow = true;
                                toolbarAnimal(TAB_SHOW);
                            }
                        }
                        break;
                }
                // Returns false so the ListView still receives the touches and scrolls.
                return false;
            }
        });
    }

    /**
     * tab的显示隐藏动画
     * @param flag
     */
    private void toolbarAnimal(int flag) {
        //若果toolbarAnimal已经开始执行并且他的动画播放还没结束！
        if (mAnimator != null && mAnimator.isRunning()) {
            //将上一个动画取消.在往下进行
            mAnimator.cancel();
        }
        // 显示
        if (flag == TAB_SHOW) {
            // Starting from the current translation lets the bar reverse smoothly from the middle
            // of a cancelled animation.
            mAnimator = ObjectAnimator.ofFloat(layout_top, "translationY",
                    layout_top.getTranslationY(), 0);
        }
        // 隐藏
        else {
            // Ends at minus the bar's height, so the bar moves fully above its own top edge.
            mAnimator = ObjectAnimator.ofFloat(layout_top, "translationY",
                    layout_top.getTranslationY(),
                    -layout_top.getHeight());
        }
        mAnimator.start();
    }

    @Override
    public boolean onEvent(IEvent event) {
        if(event instanceof SearchHairdresserEvent){
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            SearchHairdresserEvent hairdresserEvent = (SearchHairdresserEvent) event;
            String state = hairdresserEvent.getState();
            if("1".equals(state)){
                List<HairDresser> barber = hairdresserEvent.getBarber();
                String key = hairdresserEvent.getKey();
                // Key "1" replaces the list. A null page shows a toast, while a non-null empty
                // page clears silently and the tip is shown.
                if("1".equals(key)){
                    mList.clear();
                    if(barber!=null){
                        mList.addAll(barber);
                    }else{
                        ToastUtils.showToast("没有找到相关数据");
                    }
                    mAdapter.changeData(mList);
                }else if("2".equals(key)){
                    // An empty page while loading more keeps the existing rows.
                    if(barber!=null && barber.size() > 0){
                        mList.addAll(barber);
                        mAdapter.changeData(mList);
                    }else{
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
                if(mList.size() > 0){
                    tv_tip.setVisibility(View.GONE);
                }else{
                    tv_tip.setVisibility(View.VISIBLE);
                }
            }else{
                // A failed state leaves the list and tip unchanged.
                ToastUtils.showToast(R.string.get_data_error);
            }
            // Returns true only for the search event it handled; every other event returns false.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_left:finish();
                break;
            // Position 0 is the invisible header, so this jumps to the very top.
            case R.id.iv_totop:lv_hd.setSelection(0);
                break;
            case R.id.iv_delete:et_text.setText("");
                break;
            case R.id.tv_search:doSearch();
                break;
        }
    }

    private void doSearch() {
        // Assigned before the empty check, so a blank search also stops later load-more requests.
        mContent = et_text.getText().toString().trim();
        if(TextUtils.isEmpty(mContent)){
            ToastUtils.showToast("请输入搜索内容");
        }else{
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            mAction.searchHd(mContent,mLongitude,mLatitude,"0","10","1");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires repeatedly. Each call at the top re-shows the bar, cancelling any running
        // animation first.
        mFirstVisiableItem = firstVisibleItem;
        if(firstVisibleItem == 0){
            mIsShow = true;
            toolbarAnimal(TAB_SHOW);
        }
        // The jump-to-top button appears from position 3 onward, which is the header plus two rows
        // scrolled off.
        if(firstVisibleItem >= 3){
            iv_totop.setVisibility(View.VISIBLE);
        }else{
            iv_totop.setVisibility(View.GONE);
        }
    }
}
