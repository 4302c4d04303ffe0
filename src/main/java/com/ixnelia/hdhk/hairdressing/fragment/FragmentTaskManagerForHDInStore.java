/*
 * Shows a shop's service groups in an expandable list whose adapter tracks which service items are
 * checked. The hosting activity passes in the shop with setShop before the view is built.
 * onCreateView then shows a waiting dialog and requests the group list. The reply arrives through
 * doEvent, which closes the dialog and refills the shared mList that the adapter also holds. The
 * checked-item methods delegate to the adapter, so they need onCreateView to have run first.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.ServiceItemManagerOfHDInStoreActivity;
import com.ixnelia.hdhk.hairdressing.adapter.EditServiceItemForHDAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetServiceGroupListEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentTaskManagerForHDInStore extends BaseFragment {
    private ExpandableListView elv_task;
    private ServiceItemManagerOfHDInStoreActivity mActivity;
    private List<ServiceGroup> mList = new ArrayList<>();
    private EditServiceItemForHDAdapter mAdapter;
    private Actions mAction;
    private Shop shop;

    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = (ServiceItemManagerOfHDInStoreActivity) getActivity();
        mAction = Actions.getInstance();

        // The inflated view is cached in mView and reused when the fragment's view is recreated,
        // so the adapter is built and the list is requested only on the first call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_tasklist, null);
            elv_task = (ExpandableListView) mView.findViewById(R.id.elv_task);

            mAdapter = new EditServiceItemForHDAdapter(mActivity, mList, elv_task);
            elv_task.setAdapter(mAdapter);
            elv_task.setGroupIndicator(null);

            // If no shop was set beforehand, no request is sent and the list stays empty.
            if (shop != null) {
                waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
                mAction.getServiceGroupList(shop.getID());
            }
        }
        return mView;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public List<ServiceGroupItem> getCheckedItemList(){
        return mAdapter.getCheckItemList();
    }

    public boolean isCheckedListChanged(){
        return mAdapter.IsCheckedListChanged();
    }

    public void setCheckedItemList(List<ServiceGroupItem> mItemList){
        mAdapter.setCheckedItemList(mItemList);
        // Expands every group loaded so far, so that the items just marked checked are visible;
        // groups that arrive later are not expanded here.
        for(int i=0;i<mList.size();i++){
            elv_task.expandGroup(i);
        }
    }

    public void doEvent(IEvent le) {
        if (le instanceof GetServiceGroupListEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetServiceGroupListEvent event = (GetServiceGroupListEvent) le;
            // A state of "1" is treated as success; a null group list then leaves the current
            // contents untouched, and any other state only shows an error toast.
            if (event.getState().equals("1")) {

                List<ServiceGroup> dirs = event.getDirs();
                if (dirs != null) {
                    mList.clear();
                    mList.addAll(dirs);
                    mAdapter.changeData(mList);
                }
            } else
                ToastUtils.show(mActivity, R.string.get_data_error);
        } else if (le instanceof DisconnectEvent) {
            WaitingDialog.closeDialog(waitingDialog);
        }
    }

    @Override
    public void onDestroyView() {
        // Because mView is reused, it is detached from its old parent here; otherwise the next
        // onCreateView would return a view that still has a parent.
        ViewGroup parent = (ViewGroup) mView.getParent();
        parent.removeView(mView);
        super.onDestroyView();
    }
}
