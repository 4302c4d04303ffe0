/*
 * Lists every available service group for a hairdresser as checkable items, with each group
 * opened. onCreateView builds the view and sends the request once, caching mView; doEvent fills
 * the adapter when the result arrives. The host activity reads and presets the checked items
 * through the three accessor methods, which all delegate to the adapter. The adapter exists only
 * after the first onCreateView, so those calls must come after it or they throw
 * NullPointerException.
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
import com.ixnelia.hdhk.hairdressing.adapter.EditServiceItemForHDAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetAllServiceGroupEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentTaskManagerForHD extends BaseFragment {
    private ExpandableListView elv_task;
    private ServiceItemManagerOfHDActivity mActivity;
    private View mView;
    private EditServiceItemForHDAdapter mAdapter;
    private List<ServiceGroup> mList = new ArrayList<>();
    private Actions mAction;
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host to be ServiceItemManagerOfHDActivity.
        mActivity = (ServiceItemManagerOfHDActivity) getActivity();
        
        if(mView==null){
            mAction = Actions.getInstance();
            mView = inflater.inflate(R.layout.fragment_tasklist, null);
            
            elv_task = (ExpandableListView) mView.findViewById(R.id.elv_task);
            //隐藏组列表默认的指示器
            elv_task.setGroupIndicator(null);
            
            // The adapter also receives the list view, unlike a plain adapter.
            mAdapter = new EditServiceItemForHDAdapter(mActivity, mList, elv_task);
            elv_task.setAdapter(mAdapter);
            
            // The dialog stays up until doEvent gets the result or a disconnect event.
            waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
            mAction.getAllServiceGroupOfHD();
        }
        return mView;
    }

    /**
     * Returns whatever the adapter currently holds as checked; the host uses it when saving the
     * selection.
     */
    public List<ServiceGroupItem> getCheckedItemList(){
        return mAdapter.getCheckItemList();
    }
    
    public boolean isCheckedListChanged(){
        return mAdapter.IsCheckedListChanged();
    }

    /**
     * Presets which items are checked; it can run before the groups have loaded, since the adapter
     * is created before the request returns.
     */
    public void setCheckedItemList(List<ServiceGroupItem> list){
        mAdapter.setCheckedItemList(list);
    }
    
    public void doEvent(IEvent event) {
        //获取所有服务项目
        if (event instanceof GetAllServiceGroupEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetAllServiceGroupEvent getDirsEvent = (GetAllServiceGroupEvent) event;
            // State "1" means success; a null list keeps the groups already shown.
            if(getDirsEvent.getState().equals("1")){
                List<ServiceGroup> dirs = getDirsEvent.getDirs();
                if(dirs!=null){
                    mList.clear();
                    mList.addAll(dirs);
                    mAdapter.changeData(mList);
                    
                    // One group per loaded ServiceGroup is expanded, so every checkbox is visible.
                    for(int i=0;i<mList.size();i++){
                        elv_task.expandGroup(i);
                    }
                }
            }else{
                ToastUtils.show(mActivity, R.string.get_data_error);
            }
        }else if(event instanceof DisconnectEvent){
            // Closes the dialog on a lost connection, since no result event will follow.
            WaitingDialog.closeDialog(waitingDialog);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view so the next onCreateView can attach it to a new container.
        ViewGroup group = (ViewGroup) mView.getParent();
        group.removeView(mView);
        super.onDestroyView();
    }
    
    
}
