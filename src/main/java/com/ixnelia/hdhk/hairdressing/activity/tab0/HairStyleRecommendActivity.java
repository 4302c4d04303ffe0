/*
 * Shows a two-column staggered grid of hairstyle pictures fetched through
 * Actions.searchHairstyleV2, filtered by sex, length, style and sort order. Each filter label in
 * the condition bar opens a PopupWindow placed just below that bar. Picking a different value
 * updates the matching field and calls getData, which reloads from offset 0. Results arrive later
 * in onEvent as a GetSearchHairstyleResultEvent, whose key decides whether the shared mList is
 * replaced ("1") or appended to ("2") before it goes to the adapter. The SpringView refresh and
 * load-more gestures send the same request with the current filters.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.SearchHairstyleResultRecyclerAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Pictures;
import com.ixnelia.hdhk.hairdressing.model.event.GetSearchHairstyleResultEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class HairStyleRecommendActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Page size sent with every request, kept as a string because searchHairstyleV2 takes only
     * string arguments.
     */
    private final String REQUEST_COUNT = "10";
    private Actions mActions;
    private View layout_condition;
    private TextView tv_sex;
    private TextView tv_length;
    private TextView tv_style;
    private TextView tv_order;
    private SpringView spv_refresh;
    private RecyclerView recyclerView;

    private SearchHairstyleResultRecyclerAdapter mRecyclerAdapter;

    /**
     * "-1" means no sex filter; the popup rows set "1" or "2".
     */
    private String mSex = "-1";
    /**
     * "-1" means no length filter; the long and short rows set "1" and "0".
     */
    private String mLength = "-1";
    /**
     * Working style bitmask edited by the checkboxes in the style popup: cut adds 1, perm adds 2
     * and dye adds 4, so 7 means all three. It reaches the request only when copied into mTypes on
     * confirm.
     */
    private int mType = 7;
    /**
     * Committed style mask sent to the server, starting at "7" so that every style is included.
     */
    private String mTypes = "7";
    /**
     * Sort order sent to the server: "0" is set by the newest row and "1" by the popularity row.
     */
    private String mOrder = "0";
    /**
     * Accumulated pictures shown by the adapter. Its size is the offset for the next load-more
     * request.
     */
    private List<Pictures> mList = new ArrayList<>();

    private int mSelectColor,mNormalColor;

    /**
     * The most recently created popup. Each open replaces this reference, and closePopuWindow
     * dismisses whichever popup it holds.
     */
    private PopupWindow popupWindowDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hairstyle);
        Resources resources = getResources();
        mSelectColor = resources.getColor(R.color.hair_search_select_text_color);
        mNormalColor = resources.getColor(R.color.black);
        initUI();
        // Shown before the first request and closed in onEvent when any search result arrives.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        mActions = Actions.getInstance();
        // First page: offset "0" with key "1", so onEvent replaces the list instead of appending
        // to it.
        mActions.searchHairstyleV2(mOrder,mSex,mLength,mTypes,"0",REQUEST_COUNT,"1");
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_hairstyle_recommend);
        layout_condition = findViewById(R.id.layout_condition);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_length = (TextView) findViewById(R.id.tv_length);
        tv_style = (TextView) findViewById(R.id.tv_style);
        tv_order = (TextView) findViewById(R.id.tv_order);

        tv_sex.setOnClickListener(this);
        tv_length.setOnClickListener(this);
        tv_style.setOnClickListener(this);
        tv_order.setOnClickListener(this);

        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        // The footer enables the load-more gesture, which SpringView reports through onLoadmore.
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);

        recyclerView = (RecyclerView) findViewById(R.id.lv_waterfall);
        //创建一个两列的瀑布流
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mRecyclerAdapter = new SearchHairstyleResultRecyclerAdapter(this);
        recyclerView.setAdapter(mRecyclerAdapter);
    }

    /**
     * Initialized as a field so it already exists when initUI registers it during onCreate.
     */
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts at offset 0 with key "1", which discards the pages already
            // loaded.
            mActions.searchHairstyleV2(mOrder,mSex,mLength,mTypes,"0",REQUEST_COUNT,"1");
        }

        @Override
        public void onLoadmore() {
            // Uses the current list size as the offset with key "2" so the result is appended. For
            // example, after two full pages of 10 the offset is "20".
            mActions.searchHairstyleV2(mOrder,mSex,mLength,mTypes,""+mList.size(),REQUEST_COUNT,"2");
        }
    };

    @Override
    public boolean onEvent(IEvent event) {
        if(event instanceof GetSearchHairstyleResultEvent){
            // Runs for both success and failure, so the loading dialog and the refresh or load
            // indicator never stay on screen after a response.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetSearchHairstyleResultEvent mEvent = (GetSearchHairstyleResultEvent) event;
            // State "1" is the only success case. Any other state shows a failure toast and leaves
            // mList and the grid unchanged.
            if("1".equals(mEvent.getState())){
                List<Pictures> lists = mEvent.getPics();
                // Key "1" replaces everything. A null picture list therefore leaves an empty grid
                // rather than the old results.
                if("1".equals(mEvent.getKey())){
                    mList.clear();
                    if(lists != null){
                        mList.addAll(lists);
                    }
                    mRecyclerAdapter.changeData(mList);
                }else if("2".equals(mEvent.getKey())){
                    // Key "2" appends. An empty or null page leaves the list as it was and shows a
                    // no-data toast instead.
                    if(lists != null && lists.size() > 0){
                        mList.addAll(lists);
                        mRecyclerAdapter.changeData(mList);
                    }else{
                        ToastUtils.showToast(R.string.message_no_data);
                    }

                }
            }else{
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The back icon finishes the activity. Each filter label builds a fresh popup for its own
        // filter.
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_sex:
                initSexPopuWindow();
                break;
            case R.id.tv_length:
                initLengthPopuWindow();
                break;
            case R.id.tv_order:
                initOrderPopuWindow();
                break;
            case R.id.tv_style:
                initTypePopuWindow();
                break;
        }
    }

    //tv_sex 下拉菜单
    private void initSexPopuWindow() {
        // Highlights the label and arrow while the popup is open. The dismiss listener below
        // restores them however the popup closes.
        tv_sex.setTextColor(mSelectColor);
        tv_sex.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hair_search_btn_open_sel,0);
        View view = getLayoutInflater().inflate(R.layout.layout_search_hairstyle_sex,null);
        popupWindowDialog = setPopupWindowDialog(view,true);
        popupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_sex.setTextColor(mNormalColor);
                tv_sex.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hair_search_btn_open_nol,0);
            }
        });

        view.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is updated and the popup closed on every tap, but the guard below
                // reloads only when the filter value actually changes.
                tv_sex.setText("性别");
                closePopuWindow();
                if(!"-1".equals(mSex)){
                    mSex = "-1";
                    getData();
                }
            }
        });

        view.findViewById(R.id.layout_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("女");
                closePopuWindow();
                if(!"2".equals(mSex)){
                    mSex = "2";
                    getData();
                }
            }
        });

        view.findViewById(R.id.layout_male).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("男");
                closePopuWindow();
                if(!"1".equals(mSex)){
                    mSex = "1";
                    getData();
                }
            }
        });
    }

    //tv_length 下拉菜单
    private void initLengthPopuWindow() {
        tv_length.setTextColor(mSelectColor);
        tv_length.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hair_search_btn_open_sel,0);
        View view = getLayoutInflater().inflate(R.layout.layout_search_hairstyle_length,null);
        popupWindowDialog = setPopupWindowDialog(view,true);
        popupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_length.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hair_search_btn_open_nol,0);
                tv_length.setTextColor(mNormalColor);
            }
        });
        TextView tv_long = (TextView) view.findViewById(R.id.tv_long);
        TextView tv_short = (TextView) view.findViewById(R.id.tv_short);
        // Highlights the current choice. When the value is "-1", both rows keep their default
        // color.
        if("1".equals(mLength)){ //长发
            tv_long.setTextColor(mSelectColor);
        }else if("0".equals(mLength)){
            tv_short.setTextColor(mSelectColor);
        }
        view.findViewById(R.id.tv_all_length).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_length.setText("长度");
                closePopuWindow();
                if(!"-1".equals(mLength)){
                    mLength = "-1";
                    getData();
                }
            }
        });

        view.findViewById(R.id.layout_long).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_length.setText("长发");
                closePopuWindow();
                if(!"1".equals(mLength)){
                    mLength = "1";
                    getData();
                }
            }
        });

        view.findViewById(R.id.layout_short).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_length.setText("短发");
                closePopuWindow();
                if(!"0".equals(mLength)){
                    mLength = "0";
                    getData();
                }
            }
        });
    }

    //tv_style 下拉菜单
    private void initTypePopuWindow() {
        // Resets the working mask from the committed value, so toggles made in an earlier popup
        // that was dismissed without confirming are dropped. For example, mTypes "3" gives mType
        // 3.
        mType = Integer.parseInt(mTypes);
        tv_style.setTextColor(mSelectColor);
        tv_style.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hair_search_btn_open_sel,0);
        View view = getLayoutInflater().inflate(R.layout.layout_search_hairstyle_type,null);
        popupWindowDialog = setPopupWindowDialog(view,true);
        popupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_style.setTextColor(mNormalColor);
                tv_style.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hair_search_btn_open_nol,0);
            }
        });
        final TextView tv_cut = (TextView) view.findViewById(R.id.tv_cut);
        final TextView tv_perm = (TextView) view.findViewById(R.id.tv_perm);
        final TextView tv_dye = (TextView) view.findViewById(R.id.tv_dye);

        // Adds or removes one bit for each checkbox change and recolors its label. For example,
        // with mType 7, unchecking cut gives 6.
        CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    switch (buttonView.getId()){
                        case R.id.cb_cut:
                            tv_cut.setTextColor(mSelectColor);
                            mType = mType + 1 ;
                            break;
                        case R.id.cb_perm:
                            tv_perm.setTextColor(mSelectColor);
                            mType = mType + 2;
                            break;
                        case R.id.cb_dye:
                            tv_dye.setTextColor(mSelectColor);
                            mType = mType + 4;
                            break;
                    }
                }else{
                    switch (buttonView.getId()){
                        case R.id.cb_cut:
                            tv_cut.setTextColor(mNormalColor);
                            mType = mType - 1;
                            break;
                        case R.id.cb_perm:
                            tv_perm.setTextColor(mNormalColor);
                            mType = mType - 2;
                            break;
                        case R.id.cb_dye:
                            tv_dye.setTextColor(mNormalColor);
                            mType = mType - 4;
                            break;
                    }
                }

            }
        };

        final CheckBox cb_cut = (CheckBox) view.findViewById(R.id.cb_cut);
        final CheckBox cb_perm = (CheckBox) view.findViewById(R.id.cb_perm);
        final CheckBox cb_dye = (CheckBox) view.findViewById(R.id.cb_dye);
        // The all row commits "7" directly and closes the popup. It does not read mType or change
        // the checkboxes.
        view.findViewById(R.id.layout_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopuWindow();
                if(!"7".equals(mTypes)){
                    mTypes = "7";
                    getData();
                }
            }
        });
        // Tapping a row toggles its checkbox. That change reaches changeListener only after the
        // listener is attached at the end of this method.
        view.findViewById(R.id.layout_cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_cut.setChecked(!cb_cut.isChecked());
            }
        });
        view.findViewById(R.id.layout_perm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_perm.setChecked(!cb_perm.isChecked());
            }
        });
        view.findViewById(R.id.layout_dye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_dye.setChecked(!cb_dye.isChecked());
            }
        });
        // Confirm compares the working mask with the committed string and reloads only on a
        // difference. For example, mType 6 against mTypes "7" sets mTypes to "6" and calls
        // getData.
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopuWindow();
                if(!mTypes.equals(""+mType)){
                    mTypes = ""+mType;
                    getData();
                }
            }
        });

        boolean b_cut;
        // Sets each checkbox and label color from the mask bits before any listener is attached.
        // For example, mType 5 checks cut and dye and leaves perm unchecked.
        for(int i=0;i<3;i++){
            // bit 0: cut, bit 1: perm, bit 2: dye
            if((mType & 1<<i) >= 1){
                b_cut = true;
            }else{
                b_cut = false;
            }
            switch (i){
                case 0:
                    cb_cut.setChecked(b_cut);
                    if(b_cut){tv_cut.setTextColor(mSelectColor);}
                    else{tv_cut.setTextColor(mNormalColor);}
                    break;
                case 1:
                    cb_perm.setChecked(b_cut);
                    if(b_cut){tv_perm.setTextColor(mSelectColor);}
                    else{tv_perm.setTextColor(mNormalColor);}
                    break;
                case 2:
                    cb_dye.setChecked(b_cut);
                    if(b_cut){tv_dye.setTextColor(mSelectColor);}
                    else{tv_dye.setTextColor(mNormalColor);}
                    break;
            }
        }
        // Attaching the listeners after the initial setChecked calls keeps those calls from adding
        // bits a second time. Otherwise, an unchecked box set to checked would fire the listener,
        // and 7 could become 14.
        cb_cut.setOnCheckedChangeListener(changeListener);
        cb_perm.setOnCheckedChangeListener(changeListener);
        cb_dye.setOnCheckedChangeListener(changeListener);
    }

    //tv_order 下拉菜单
    private void initOrderPopuWindow() {
        tv_order.setTextColor(mSelectColor);
        tv_order.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hair_search_btn_open_sel,0);
        View view = getLayoutInflater().inflate(R.layout.layout_search_hairstyle_order,null);
        popupWindowDialog = setPopupWindowDialog(view,true);
        popupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_order.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hair_search_btn_open_nol,0);
                tv_order.setTextColor(mNormalColor);
            }
        });
        TextView tv_newest = (TextView) view.findViewById(R.id.tv_newest);
        TextView tv_popularity = (TextView) view.findViewById(R.id.tv_popularity);

        tv_newest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_order.setText("最新");
                closePopuWindow();
                if(!"0".equals(mOrder)){
                    mOrder = "0";
                    getData();
                }
            }
        });

        tv_popularity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_order.setText("人气");
                closePopuWindow();
                if(!"1".equals(mOrder)){
                    mOrder = "1";
                    getData();
                }
            }
        });

        // Highlights the current order. Any value other than "0" highlights the popularity row.
        if("0".equals(mOrder)){
            tv_newest.setTextColor(mSelectColor);
        }else{
            tv_popularity.setTextColor(mSelectColor);
        }
    }

    /**
     * Any filter change restarts from the first page, so the grid is scrolled back to the top
     * while the replacement list loads.
     */
    private void getData(){
        recyclerView.smoothScrollToPosition(0);
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // Same request as the initial load: offset "0" and key "1", so the result replaces mList.
        mActions.searchHairstyleV2(mOrder,mSex,mLength,mTypes,"0",REQUEST_COUNT,"1");
    }

    private void closePopuWindow() {
        // The null check covers taps before any popup exists, and isShowing skips dismissing a
        // popup that is already closed.
        if (popupWindowDialog != null && popupWindowDialog.isShowing()) {
            popupWindowDialog.dismiss();
        }

    }

    /**
     * Builds and shows the popup immediately, then returns it so the caller can attach its dismiss
     * listener and wire up the row clicks.
     */
    private PopupWindow setPopupWindowDialog(View view, boolean outsideTouchable) {
        int[] location = new int[2];
        // Reads the condition bar's position inside the window. Only the vertical coordinate is
        // used for placement.
        layout_condition.getLocationInWindow(location);
        PopupWindow mPopupWindowDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowDialog.setBackgroundDrawable(new ColorDrawable(0));//此行代码是将PopupWindow的背景设为全透明，并不是设置dialog背景为半透明
        // Focusable lets the popup take touches and key events. Every caller passes true for
        // outside touches, so tapping outside the popup dismisses it.
        mPopupWindowDialog.setFocusable(true);
        mPopupWindowDialog.setTouchable(true);
        mPopupWindowDialog.setOutsideTouchable(outsideTouchable);
        // Places the full-width popup at the bar's top plus its height, just beneath the bar. For
        // example, a bar at y 200 with height 120 puts the popup's top at 320.
        mPopupWindowDialog.showAtLocation(view, Gravity.TOP | Gravity.NO_GRAVITY, 0, location[1] + layout_condition.getHeight());
        return mPopupWindowDialog;
    }
}
