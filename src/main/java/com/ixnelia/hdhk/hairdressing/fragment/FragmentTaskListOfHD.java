/*
 * Shows the service groups of the signed-in hairdresser in an expandable list with every group
 * opened. onCreateView inflates the view and sends the request only once, caching mView, so later
 * calls return the same view without reloading. The result arrives in doEvent, which refills the
 * adapter. onDestroyView detaches the cached view from its parent so it can be attached again. The
 * host activity must be ServiceItemManagerOfHDActivity because of the cast.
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
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.ServiceItemManagerOfHDActivity;
import com.ixnelia.hdhk.hairdressing.adapter.EditServiceItemAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetServiceGroupListOfHDEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentTaskListOfHD extends BaseFragment {
    private ExpandableListView elv_task;
    private ServiceItemManagerOfHDActivity mActivity;
    private View mView;
    private EditServiceItemAdapter mAdapter;
    private List<ServiceGroup> mList = new ArrayList<>();
    private Actions mAction;
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mActivity = (ServiceItemManagerOfHDActivity) getActivity();
        
        // The first call builds the view and starts the request; later calls reuse the cached view
        // and its data.
        if(mView==null){
            mAction = Actions.getInstance();
            // Inflated without a parent so the cached view can be attached to a new container on
            // each onCreateView.
            mView = inflater.inflate(R.layout.fragment_tasklist, null);
            
            elv_task = (ExpandableListView) mView.findViewById(R.id.elv_task);
            //隐藏组列表默认的指示器
            elv_task.setGroupIndicator(null);
            
            mAdapter = new EditServiceItemAdapter(mActivity, mList);
            elv_task.setAdapter(mAdapter);
            
            waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
            mAction.getServiceGroupOfHD();
        }
        return mView;
    }

    public void doEvent(IEvent event) {
        //获取理发师的服务项目
        if (event instanceof GetServiceGroupListOfHDEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetServiceGroupListOfHDEvent getDirsEvent = (GetServiceGroupListOfHDEvent) event;
            // State "1" means success; a null list keeps the current groups.
            if(getDirsEvent.getState().equals("1")){
                List<ServiceGroup> dirs = getDirsEvent.getDirs();
                if(dirs!=null){
                    mList.clear();
                    mList.addAll(dirs);
                    mAdapter.changeData(mList);
                    
                    // Groups are expanded after the data changes so the items show without tapping
                    // each header.
                    for(int i=0;i<mAdapter.getGroupCount();i++){
                        elv_task.expandGroup(i);
                    }
                }
            }else{
                ToastUtils.show(mActivity, R.string.get_data_error);
            }
        }else if(event instanceof DisconnectEvent){
            // A lost connection produces no result event, so only the dialog is closed here.
            WaitingDialog.closeDialog(waitingDialog);
        }
    }

    @Override
    public void onDestroyView() {
        // The cached view must leave its old parent before onCreateView returns it again; Android
        // throws IllegalStateException when adding a view that already has a parent.
        ViewGroup group = (ViewGroup) mView.getParent();
        group.removeView(mView);
        super.onDestroyView();
    }
}
