/*
 * Shows the service items of one chosen hairdresser in an expandable list with every group opened.
 * setHairDresser must be called before the first onCreateView, because the view is cached and the
 * request is sent only while building it. If no hairdresser is set at that point, the list stays
 * empty on later calls too. The result arrives in doEvent, which refills the adapter;
 * onDestroyView detaches the cached view so it can be attached again.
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
import com.ixnelia.hdhk.hairdressing.adapter.EditServiceItemAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDDirItemEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentTaskListOfHDInStore extends BaseFragment {
    private ExpandableListView elv_task;
    private ServiceItemManagerOfHDInStoreActivity mActivity;
    private View mView;
    private EditServiceItemAdapter mAdapter;
    private List<ServiceGroup> mList = new ArrayList<>();
    private HairDresser hairdresser;
    private Actions mAction;
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = (ServiceItemManagerOfHDInStoreActivity) getActivity();
        // Fetched on every call, outside the cache check, so mAction is set whenever the view
        // exists.
        mAction = Actions.getInstance();
        
        if(mView==null){
            mView = inflater.inflate(R.layout.fragment_tasklist, null);
            
            elv_task = (ExpandableListView) mView.findViewById(R.id.elv_task);
            //隐藏组列表默认的指示器
            elv_task.setGroupIndicator(null);
            
            mAdapter = new EditServiceItemAdapter(mActivity, mList);
            elv_task.setAdapter(mAdapter);
            // Without a hairdresser no request is sent and no dialog is shown, so nothing in
            // doEvent would close it.
            if(hairdresser!=null){
                waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
                mAction.getAppointedTastOfHD(hairdresser.getID());
            }
        }
        return mView;
    }

    public void doEvent(IEvent event) {
        //获取理发师服务项目
        if (event instanceof GetHDDirItemEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetHDDirItemEvent getDirsEvent = (GetHDDirItemEvent) event;
            // Only state "1" loads data; a null list keeps the current groups.
            if(getDirsEvent.getState().equals("1")){
                List<ServiceGroup> dirs = getDirsEvent.getDirs();
                if(dirs!=null){
                    mList.clear();
                    mList.addAll(dirs);
                    mAdapter.changeData(mList);
                    
                    // Expands each group so its items are visible straight away.
                    for(int i=0;i<mAdapter.getGroupCount();i++){
                        elv_task.expandGroup(i);
                    }
                }
            }else{
                ToastUtils.show(mActivity, R.string.get_data_error);
            }
        }else if(event instanceof DisconnectEvent){
            // 连接断开，关闭等待对话框
            WaitingDialog.closeDialog(waitingDialog);
        }
    }

    /**
     * Takes effect only if called before the view is first built.
     */
    public void setHairDresser(HairDresser hairDresser) {
        this.hairdresser = hairDresser;
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view; otherwise returning it from the next onCreateView would fail
        // because it still has a parent.
        ViewGroup group = (ViewGroup) mView.getParent();
        group.removeView(mView);
        super.onDestroyView();
    }
}
