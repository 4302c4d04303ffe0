/*
 * Shows hairdressers with avatar, name, position, counts and items, each with a checkbox whose
 * state comes from a separate selected list. Tapping a checkbox does not change that list here.
 * Instead it tells FragmentAppointTaskManager to add or delete the hairdresser, and the shown
 * state changes only through setCheckedList, which replaces the list's contents and rebinds.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentAppointTaskManager;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置任务管理，任务调度设置理发师
 */
public class AppointTaskManagerAdapter extends BaseAdapter {

    private Context mCtx;
    private List<HairDresser> mList;
    /**
     * Selected hairdressers; membership is tested with HairDresser's equals during binding.
     */
    private List<HairDresser> mCheckedList = new ArrayList<HairDresser>();
    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;
    private FragmentAppointTaskManager mFragment;

    public AppointTaskManagerAdapter(Context ctx, List<HairDresser> list, FragmentAppointTaskManager fragment){
        mCtx = ctx;
        mList = list;
        // Fragment that receives add and delete calls when a checkbox is tapped.
        mFragment = fragment;
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * 改变适配器的数据源
     * @param list
     */
    public void changeData(List<HairDresser> list){
        // Only the displayed list changes; the selection is kept across data changes.
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 设置被选中的列表
     * @param list
     */
    public void setCheckedList(List<HairDresser> list){
        if(null == mCheckedList){
            mCheckedList = new ArrayList<HairDresser>();
        }
        // Copies into the existing list object rather than replacing it, so a reference obtained
        // earlier from getCheckedList sees the new contents.
        mCheckedList.clear();
        mCheckedList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 获取被选中的列表
     * @return
     */
    public List<HairDresser> getCheckedList(){
        // Returns the live list, not a copy.
        return mCheckedList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder{
        ImageView iv_head;
        ImageView iv_delete;
        TextView tv_name;
        TextView tv_position;
        TextView tv_items;
        TextView tv_collection_num;
        TextView tv_order_num;
        CheckBox cb_choice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if(null == convertView){
            convertView = mInflater.inflate(R.layout.item_task_hairdresser, null);
            vh = new ViewHolder();
            vh.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            vh.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            vh.tv_items = (TextView) convertView.findViewById(R.id.tv_items);
            vh.tv_collection_num = (TextView) convertView.findViewById(R.id.tv_collection_num);
            vh.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            vh.cb_choice = (CheckBox) convertView.findViewById(R.id.cb_choice);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        // The checkbox is made visible on every binding.
        vh.cb_choice.setVisibility(View.VISIBLE);
        final CheckBox cb_choice = vh.cb_choice;
        final HairDresser hairDresser = mList.get(position);
        vh.tv_name.setText(hairDresser.getName());
        vh.tv_position.setText("-" + hairDresser.getPosition());
        vh.tv_order_num.setText(hairDresser.getOrderNum());
        vh.tv_collection_num.setText(hairDresser.getCollectNum());
        // Takes the text form of the items and drops its first and last characters, so for example
        // "[cut, dye]" becomes "cut, dye" before the distance string is put in front of it.
        String items = hairDresser.getItems().toString();
        //去除首尾
        items = items.substring(1, items.length()-1);
        vh.tv_items.setText(mCtx.getString(R.string.distance) + items);
        //显示头像
        List<Images> img = hairDresser.getImg();
        // Uses the first image's picNor as the avatar, or the default circle icon when there are
        // no images.
        if(null != img && img.size() > 0){
            mBitmapUtils.display(mCtx, vh.iv_head, img.get(0).getPicNor());
        }else{
            vh.iv_head.setImageResource(R.drawable.ic_launcher_circle);
        }
        //如果被点击
        vh.cb_choice.setOnClickListener(new View.OnClickListener() {
            // A click listener rather than a checked-change listener, so the setChecked calls
            // below and on later bindings never reach the fragment; only a user tap does.
            // isChecked already holds the new state when onClick runs.
            @Override
            public void onClick(View v) {
                if(cb_choice.isChecked()){
                    mFragment.add(hairDresser);
                }else{
                    mFragment.delete(hairDresser);
                }
            }
        });
        // The checked state is applied on every binding, so a recycled row never keeps the
        // previous hairdresser's tick.
        if(mCheckedList.contains(hairDresser)){
            cb_choice.setChecked(true);
        }else{
            cb_choice.setChecked(false);
        }
        return convertView;
    }

}
