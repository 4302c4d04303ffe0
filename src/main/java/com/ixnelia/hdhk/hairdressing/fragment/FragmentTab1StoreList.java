/*
 * Shows a paged list of shops near the stored coordinates: either the general appointment list or
 * the results of a search by shop name, under a search bar that slides away while scrolling.
 * Requests go out through the Actions singleton, and results come back later through doEvent.
 * doEvent replaces the list when the event key is "1" and appends to it otherwise, matching the
 * key passed as the last request argument. setmIsSearchStore must run before onCreateView for a
 * given name to be shown and searched at once. The touch listener and onScroll share mIsShow and
 * mFirstVisiableItem to decide when the top bar hides or returns.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.XListView;
import com.ixnelia.hdhk.hairdressing.activity.tab1.SearchStoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.adapter.AppointmentAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreListAccordingProvinceEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreListInAppointEvent;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.AcFunHeader;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class FragmentTab1StoreList extends BaseFragment implements AbsListView.OnScrollListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mCtx;
    private Actions mAction;
    /**
     * Page size, sent as the count argument of every list request.
     */
    private final String REQUEST_COUNT = "10";
    private XListView lv_store;
    private AppointmentAdapter mAdapter;
    /**
     * Arguments for toolbarAnimal: TAB_SHOW slides the bar back to 0, anything else slides it up.
     */
    private final int TAB_SHOW = 0;
    private final int TAB_HIDE = 1;
    /**
     * When true, searches and pull-to-refresh query by name; when false, doSearch opens
     * SearchStoreActivity instead of searching here.
     */
    private boolean mIsSearchStore;
    private String mStoreName;
    private List<Shop> mList = new ArrayList<>();
    /**
     * Whether the top bar is treated as shown; it keeps the touch listener from starting the same
     * animation on every move event.
     */
    private boolean mIsShow = true;
    private float mFirstY;
    private float mCurrentY;
    /**
     * Written by onScroll and read by the touch listener, so the bar is only hidden once the list
     * has scrolled past its first row.
     */
    private int mFirstVisiableItem;
    private EditText et_text;
    private View iv_delete;
    private View layout_top;
    private ObjectAnimator mAnimator;
    private View iv_totop;
    private TextView tv_tip;
    private SpringView spv_refresh;

    /**
     * Kept as strings because they are passed straight into the request arguments.
     */
    private String mLongitude;
    private String mLatitude;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCtx = context;
        // Read once on attach, with fixed fallbacks when nothing is stored; onLocationChanged
        // reads them again later.
        mLongitude = SPUtils.getString(context, "longitude", "118.1867981");
        mLatitude = SPUtils.getString(context, "latitude", "24.48623564");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab1_store_list, container, false);
        initUI(view);
        mAction = Actions.getInstance();
        // Only when a name was set before the view was created: loads the first page by name with
        // key "1", so the results replace the list.
        if (!TextUtils.isEmpty(mStoreName)) {
            waitingDialog = WaitingDialog.showDialog(mCtx, R.string.loading);
            mAction.getStoreListAccordingProvince("0", "0", "0", mStoreName, mLongitude, mLatitude, "0", "0", REQUEST_COUNT, "1");
        }
        return view;
    }

    private void initUI(View view) {
        iv_totop = view.findViewById(R.id.iv_totop);
        iv_totop.setOnClickListener(this);

        tv_tip = (TextView) view.findViewById(R.id.tv_tip);

        spv_refresh = (SpringView) view.findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setFooter(new DefaultFooter(mCtx));
        spv_refresh.setHeader(new AcFunHeader(mCtx, R.drawable.app_bg));
        spv_refresh.setGive(SpringView.Give.BOTTOM);
        // This listener sends both the refresh and the load-more requests; doEvent stops the
        // spinner with onFinishFreshAndLoad when a result arrives.
        spv_refresh.setListener(mRefreshListener);

        layout_top = view.findViewById(R.id.layout_top);
        iv_delete = layout_top.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        et_text = (EditText) layout_top.findViewById(R.id.et_text);
        et_text.addTextChangedListener(mTextWathcer);
        // 显示店铺名称
        if (!TextUtils.isEmpty(mStoreName)) {
            // Prefills the box and puts the cursor after the text; this also fires the text
            // watcher, which shows the delete icon.
            et_text.setText(mStoreName);
            et_text.setSelection(mStoreName.length());
        }
        layout_top.findViewById(R.id.tv_search).setOnClickListener(this);

        // The invisible header takes list position 0, so onItemClick shifts every position by one.
        View header = LayoutInflater.from(mCtx).inflate(R.layout.head_tab1_store_list, null);
        header.setVisibility(View.INVISIBLE);

        lv_store = (XListView) view.findViewById(R.id.lv_store);
        lv_store.addHeaderView(header);
        mAdapter = new AppointmentAdapter(mCtx, mList);
        lv_store.setAdapter(mAdapter);

        lv_store.setOnScrollListener(this);
        lv_store.setOnItemClickListener(this);
        // Hides or shows the bar by how far the finger has moved since ACTION_DOWN. For example,
        // down at y=400 and move to y=360 is 40 up, more than 30, so the bar hides if the list is
        // scrolled. Returns false so the list still scrolls normally.
        lv_store.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentY = event.getY();
                        // A positive difference means the finger moved up, which scrolls the list
                        // toward later rows.
                        if (mFirstY - mCurrentY > 30) {
                            if (mIsShow && mFirstVisiableItem > 0) {
                                mIsShow = false;
                                toolbarAnimal(TAB_HIDE);
                            }
                        } else if (mCurrentY - mFirstY > 30) {
                            // A downward drag shows the bar when it is hidden, and also re-shows
                            // it at the top of the list.
                            if (!mIsShow || mFirstVisiableItem == 0) {
                                mIsShow = true;
                                toolbarAnimal(TAB_SHOW);
                            }
                        }

                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Both branches first stop the refresh spinner and close the dialog, whatever the result. A
     * state of "1" means success; any other state only shows an error toast and leaves the list as
     * it is.
     */
    public void doEvent(IEvent event) {
        //查询店铺列表
        if (event instanceof GetStoreListInAppointEvent) {
            spv_refresh.onFinishFreshAndLoad();  //停止刷新
            WaitingDialog.closeDialog(waitingDialog);
            GetStoreListInAppointEvent gslEvent = (GetStoreListInAppointEvent) event;
            if (gslEvent.getState().equals("1")) {
                List<Shop> shops = gslEvent.getShops();
                // Key "1" marks a first-page request: the list is replaced, and a null result
                // leaves it empty.
                if ("1".equals(gslEvent.getKey())) {
                    mList.clear();
                    if(shops!=null)
                    mList.addAll(shops);
                    mAdapter.changeData(mList);
                } else {
                    // An empty load-more page means there is nothing further, so a toast is shown
                    // and the list is kept.
                    if (shops != null && shops.size() > 0) {
                        mList.addAll(shops);
                        mAdapter.changeData(mList);
                    }else {
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
            } else {
                ToastUtils.showToast(R.string.get_data_error);
            }
        } else if (event instanceof GetStoreListAccordingProvinceEvent) {
            spv_refresh.onFinishFreshAndLoad();  //停止刷新
            WaitingDialog.closeDialog(waitingDialog);
            GetStoreListAccordingProvinceEvent gslEvent = (GetStoreListAccordingProvinceEvent) event;
            if (gslEvent.getState().equals("1")) {
                List<Shop> shops = gslEvent.getShops();
                if ("1".equals(gslEvent.getKey())) {
                    mList.clear();
                    if(shops!=null)
                    mList.addAll(shops);
                    mAdapter.changeData(mList);
                } else {
                    if (shops != null && shops.size() > 0) {
                        mList.addAll(shops);
                        mAdapter.changeData(mList);
                    } else {
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
                // Only name searches toggle the empty tip, and they do so after both replacing and
                // appending.
                if(mList.size()>0){
                    tv_tip.setVisibility(View.GONE);
                }else{
                    tv_tip.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtils.showToast(R.string.get_data_error);
            }
        }
    }

    /**
     * Call before onCreateView so that initUI can prefill the name and the first search can run.
     */
    public void setmIsSearchStore(boolean isSearchStore, String storeName) {
        mIsSearchStore = isSearchStore;
        mStoreName = storeName;
    }

    private void toolbarAnimal(int tab) {
        // Cancels a running animation so two animators don't fight over translationY.
        if (mAnimator != null && mAnimator.isRunning())
            mAnimator.cancel();

        if (tab == TAB_SHOW) {
            // Both directions start from the current translation, so a cancelled half-way
            // animation continues smoothly instead of jumping.
            mAnimator = ObjectAnimator.ofFloat(layout_top, "translationY", layout_top.getTranslationY(), 0);
        } else {
            // Hiding moves the bar up by its full height, which takes it off screen.
            mAnimator = ObjectAnimator.ofFloat(layout_top, "translationY", layout_top.getTranslationY(), -layout_top.getHeight());
        }
        mAnimator.start();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At the top of the list the bar is always forced back into view.
        mFirstVisiableItem = firstVisibleItem;
        if (firstVisibleItem == 0) {
            mIsShow = true;
            toolbarAnimal(TAB_SHOW);
        }
        // Position 0 is the invisible header, so the back-to-top button appears once the second
        // shop row reaches the top.
        if (firstVisibleItem >= 2) {
            iv_totop.setVisibility(View.VISIBLE);
        } else {
            iv_totop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                doSearch();
                break;
            case R.id.iv_totop:
                // Jumps to the header, so onScroll then reports 0 and shows the bar.
                lv_store.setSelection(0);
                break;
            case R.id.iv_delete:
                et_text.setText("");
                break;
            default:
                break;
        }
    }

    //设置监听
    private TextWatcher mTextWathcer = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // INVISIBLE rather than GONE keeps the icon's space, so the text field doesn't shift
            // as it toggles.
            if (charSequence.length() > 0) {
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    private void doSearch() {
        // Trimmed, so input made only of spaces counts as empty and is rejected.
        mStoreName = et_text.getText().toString().trim();
        if (TextUtils.isEmpty(mStoreName)) {
            ToastUtils.showToast("请输入店铺名字");
            return;
        } else {
            if (mIsSearchStore) {
                waitingDialog = WaitingDialog.showDialog(mCtx, R.string.loading);
                // First page with key "1", offset "0".
                mAction.getStoreListAccordingProvince("0", "0", "0", mStoreName, mLongitude, mLatitude, "0", "0", REQUEST_COUNT, "1");
            } else {
                Intent intent = new Intent(mCtx, SearchStoreActivity.class);
                // The new screen receives the name under the "storename" extra.
                intent.putExtra("storename", mStoreName);
                startActivity(intent);
            }
        }
    }

    /**
     * Only updates the coordinates; the list reloads when the next request is made.
     */
    public void onLocationChanged() {
        mLongitude = SPUtils.getString(mCtx, "longitude", "118.1867981");
        mLatitude = SPUtils.getString(mCtx, "latitude", "24.48623564");
    }

    /**
     * Needs mAction, which is set only in onCreateView, so call this after the view exists.
     */
    public void refreshList() {
        waitingDialog = WaitingDialog.showDialog(mCtx, R.string.loading);
        mAction.getStoreListInAppoint(mLongitude, mLatitude, "0", "0", REQUEST_COUNT, "1");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row is not a shop; shop rows map to mList at position - 1, for example
        // position 3 opens mList.get(2).
        if (position == 0) return;

        Shop shop = mList.get(position - 1);
        Intent intent = new Intent(mCtx, StoreDetailsInAppointActivity.class);
        intent.putExtra("shopid", shop.getID());
        mCtx.startActivity(intent);
    }

    /**
     * Mirrors doSearch's choice: a name query only in search mode with a non-empty name, otherwise
     * the appointment list.
     */
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            if (mIsSearchStore && !TextUtils.isEmpty(mStoreName)) {
                mAction.getStoreListAccordingProvince("0", "0", "0", mStoreName, mLongitude, mLatitude, "0", "0", REQUEST_COUNT, "1");
            } else {
                mAction.getStoreListInAppoint(mLongitude, mLatitude, "0", "0", REQUEST_COUNT, "1");
            }
        }

        @Override
        public void onLoadmore() {
            if (mIsSearchStore && !TextUtils.isEmpty(mStoreName)) {
                // Load more passes the loaded count as the offset with key "2", so doEvent
                // appends. For example, with 20 shops loaded it asks for 10 starting at 20.
                mAction.getStoreListAccordingProvince("0", "0", "0", mStoreName, mLongitude, mLatitude, "0", mList.size() + "", REQUEST_COUNT, "2");
            } else {
                mAction.getStoreListInAppoint(mLongitude, mLatitude, "0", mList.size() + "", REQUEST_COUNT, "2");
            }
        }
    };

}
