/*
 * Shows the user's stores in a pull-to-refresh list and keeps that list in step with server
 * replies. Requests go out through Actions with a page size of 10 and a key that tells a fresh
 * load from a next page. The replies reach doEvent as events, which replace or extend mList and
 * then refresh the adapter. The inflated view is cached across view recreation, so the first load
 * happens only once; later reloads come from activity results, pull-down and shop-apply
 * notifications. A tap opens a screen chosen by the shop's review flag, and delete, open/close and
 * logo events update the entry that matches the shop ID.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.MyStoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.MyStoreDetailActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.OpenStoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.OpenStoreCheckingActivity;
import com.ixnelia.hdhk.hairdressing.adapter.MyStoreAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteStoreCheckedFailedEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteStoreLogoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreListInMyStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyShopApplyEvent;
import com.ixnelia.hdhk.hairdressing.model.event.OpenCloseStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpLoadStoreLogoEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentMyStoreManager extends BaseFragment implements View.OnClickListener {

    private ImageView iv_tip;
    private View mView;
    private MyStoreActivity mActivity;
    private ListView lv_store;
    private SpringView spv_refresh;
    private MyStoreAdapter mAdapter;

    /**
     * One of three request codes, along with 100 and 101, whose RESULT_OK result reloads the first
     * page.
     */
    private final int REQUEST_ADD_STORE = 0x0a;

    private final String STATE_CHECKING = "0";// 审核中
    private final String STATE_FAILED = "1";// 审核失败

    private final String REQUEST_COUNT = "10";// 每次请求数量

    private final String PULL_DOWN = "1";// 下拉刷新
    private final String PULL_UP = "2";// 上拉加载

    private Actions mAction;
    /**
     * Backing list shared with MyStoreAdapter. It is changed in place and then passed to
     * changeData.
     */
    private ArrayList<Shop> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (MyStoreActivity) getActivity();
        // Inflation, setup and the first load happen only while mView is unset. A recreated view
        // therefore reuses the existing list and sends no new request.
        if(mView==null){
            mAction = Actions.getInstance();
            mView = inflater.inflate(R.layout.fragment_mystore_manager, null);
            initUI();

            waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
            // The arguments are "0", a paging cursor ("0" for the first page), the page size and
            // the key. doEvent compares the reply's key with PULL_DOWN or PULL_UP to decide
            // whether to replace the list or append to it.
            mAction.getStoreList("0", "0", REQUEST_COUNT, PULL_DOWN);
        }
        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or any result other than RESULT_OK, leaves the list unchanged.
        if (requestCode == REQUEST_ADD_STORE && resultCode == Activity.RESULT_OK) {
            // 重新获取店铺列表
            waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
            mAction.getStoreList("0", "0", REQUEST_COUNT, PULL_DOWN);
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 重新获取店铺列表
            waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
            mAction.getStoreList("0", "0", REQUEST_COUNT, PULL_DOWN);
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // 重新获取店铺列表
            waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
            mAction.getStoreList("0", "0", REQUEST_COUNT, PULL_DOWN);
        }
    }

    @Override
    public void onDestroyView() {
        // The cached view must leave its old parent before onCreateView returns it again. Android
        // throws IllegalStateException when a view that still has a parent is added to another
        // one.
        ViewGroup parent = (ViewGroup) mView.getParent();
        parent.removeView(mView);
        super.onDestroyView();
    }

    /**
     * Called from outside the fragment with a shop ID; the outcome arrives later as a
     * DeleteStoreCheckedFailedEvent.
     */
    public void deleteStore(String id) {
        waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
        mAction.deleteStoreCheckedFailed(id);
    }

    private void initUI() {
        iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);
        spv_refresh = (SpringView) mView.findViewById(R.id.spv_refresh);
        spv_refresh.setHeader(new DefaultHeader(mActivity));
        spv_refresh.setFooter(new DefaultFooter(mActivity));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);

        lv_store = (ListView) mView.findViewById(R.id.lv_store);
        // Stays hidden until the first successful reply that carries shops.
        lv_store.setVisibility(View.INVISIBLE);
        mAdapter = new MyStoreAdapter(mActivity, mList);
        lv_store.setAdapter(mAdapter);
        lv_store.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = null;
            // 商家状态
            if (STATE_CHECKING.equals(mList.get(i).getFlag())) { // 正在审核
                intent = new Intent(mActivity, OpenStoreCheckingActivity.class);
            } else if (STATE_FAILED.equals(mList.get(i).getFlag())) { // 审核失败
                intent = new Intent(mActivity, OpenStoreActivity.class);
            } else { // 开店成功
                intent = new Intent(mActivity, MyStoreDetailActivity.class);
            }
            // The whole Shop object is passed to the next screen as the "shop" extra.
            intent.putExtra("shop", (Serializable) mList.get(i));
            startActivity(intent);
        }
    };

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // 刷新
            mAction.getStoreList("0", "0", REQUEST_COUNT,
                    PULL_DOWN);
        }

        @Override
        public void onLoadmore() {
            // The next page uses the time of the last loaded shop as its cursor. For example,
            // after 10 shops whose last time is T, the request is cursor T, count 10, key PULL_UP.
            // An empty list has no cursor, so a first-page load is sent instead.
            if (mList.size() > 0) {
                mAction.getStoreList("0",
                        mList.get(mList.size() - 1).getTime(),
                        REQUEST_COUNT, PULL_UP);
            } else {
                mAction.getStoreList("0", "0", REQUEST_COUNT,
                        PULL_DOWN);
            }
        }
    };

    @Override
    public void onClick(View view) {

    }

    public void doEvent(IEvent event) {
        if (event instanceof GetStoreListInMyStoreEvent) {
            // Every list reply, failed or not, closes the loading dialog and ends the
            // pull-to-refresh state.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetStoreListInMyStoreEvent evt = (GetStoreListInMyStoreEvent) event;
            if (evt.getState().equals("1")) {
                List<Shop> shops = evt.getShops();
                if (evt.getKey().equals(PULL_DOWN)) { // 下拉刷新
                    // A null shop list on refresh keeps the old entries instead of clearing them.
                    if (shops != null) {
                        mList.clear();
                        mList.addAll(shops);
                        lv_store.setVisibility(View.VISIBLE);
                        mAdapter.changeData(mList);
                    }
                } else {
                    if (evt.getKey().equals(PULL_UP)) { // 上拉加载
                        if (shops != null) {
                            mList.addAll(shops);
                            lv_store.setVisibility(View.VISIBLE);
                            mAdapter.changeData(mList);
                        } else {
                            // A null page on load-more means there is nothing to add, so only a
                            // message is shown.
                            ToastUtils.showToast(R.string.message_no_data);
                        }
                    }
                }

                // Visibility depends on the merged list, so an empty result shows the tip image
                // instead of the list.
                if (mList.size() > 0) {
                    iv_tip.setVisibility(View.GONE);
                    lv_store.setVisibility(View.VISIBLE);
                } else {
                    lv_store.setVisibility(View.GONE);
                    iv_tip.setVisibility(View.VISIBLE);
                }

            } else {
                ToastUtils.show(mActivity, R.string.message_get_data_failed);
            }
        } else if (event instanceof DeleteStoreCheckedFailedEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            DeleteStoreCheckedFailedEvent evt = (DeleteStoreCheckedFailedEvent) event;
            if (evt.getState().equals("1")) {// 删除成功
                // 去掉这一项
                for (int i = 0; i < mList.size(); i++) {
                    Shop shop = mList.get(i);
                    // Only the first shop with the reply's ID is removed. The loop breaks right
                    // after the removal, so the shifted indexes are never read.
                    if (shop.getID().equals(evt.getShopID())) {
                        mList.remove(shop);
                        mAdapter.changeData(mList);
                        break;
                    }
                }
                ToastUtils.show(mActivity, R.string.message_delete_success);
            } else {
                // States "-1", "-2" and "-3" show the delete-failed, no-permission and open-orders
                // messages. Any other failure state shows nothing.
                if (evt.getState().equals("-1")) {
                    ToastUtils.show(mActivity, R.string.message_delete_failed);
                } else if (evt.getState().equals("-2")) {
                    ToastUtils.showToast(R.string.message_no_power);
                } else if (evt.getState().equals("-3")) {
                    ToastUtils.showToast(R.string.message_still_have_order);
                }
            }
        } else if (event instanceof DisconnectEvent) {
            // Closes the dialog and ends the refresh animation so a dropped connection does not
            // leave the screen waiting.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
        } else if (event instanceof NotifyShopApplyEvent) {
            // 重新获取店铺列表
            mAction.getStoreList("0", "0", "10", "1");
        } else if (event instanceof OpenCloseStoreEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            OpenCloseStoreEvent openCloseStoreEvent = (OpenCloseStoreEvent) event;
            String state = openCloseStoreEvent.getState();
            String shopID = openCloseStoreEvent.getShopID();
            // On state "1" the matching shop's open flag is flipped in place: "0" becomes "1", and
            // any other value becomes "0". Failed states change nothing.
            if ("1".equals(state)) {
                for (int i = 0; i < mList.size(); i++) {
                    final Shop shop = mList.get(i);
                    if (shop.getID().equals(shopID)) {
                        if ("0".equals(shop.getOpenFlag())) {
                            shop.setOpenFlag("1");
                        } else {
                            shop.setOpenFlag("0");
                        }
                        break;
                    }
                }
            }
        } else if (event instanceof UpLoadStoreLogoEvent) {
            UpLoadStoreLogoEvent evt = (UpLoadStoreLogoEvent) event;
            if ("1".equals(evt.getState())) {
                String shopID = evt.getShopID();
                List<Images> logo = evt.getLogo();
                // Only a non-empty logo list replaces the matching shop's images; an empty or null
                // list leaves them as they are.
                if (logo != null && logo.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        final Shop shop = mList.get(i);
                        if (shop.getID().equals(shopID)) {
                            shop.setImg(logo);
                            mAdapter.changeData(mList);
                            break;
                        }
                    }
                }
            }
        } else if (event instanceof DeleteStoreLogoEvent) {
            DeleteStoreLogoEvent evt = (DeleteStoreLogoEvent) event;
            if ("1".equals(evt.getState())) {
            }
        }
    }
}
