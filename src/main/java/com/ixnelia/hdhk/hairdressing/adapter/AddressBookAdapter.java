/*
 * Lists contacts with a name, an avatar and one action icon whose meaning depends on a mode string
 * set by the caller. Tapping the icon asks Actions to change the contact's member status and then
 * drops the row from the list at once. Tapping elsewhere on the row opens BookCustomerInfoActivity
 * for that contact.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.BookCustomerInfoActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.BookCustomerInfo;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录适配器
 */
public class AddressBookAdapter extends BaseAdapter {

    private List<BookCustomerInfo> mList = new ArrayList<BookCustomerInfo>();
    private BitmapUtils mBitmapUtils;
    private final LayoutInflater mInflater;
    private Activity mAct;
    /**
     * Shared Actions instance that carries out the member change.
     */
    private Actions mAction;
    //操作类型，0为添加会员，1为移除会员
    private String mType = "0";

    public AddressBookAdapter(Activity act){
        mAct = act;
        mInflater = LayoutInflater.from(act);
        mBitmapUtils = BitmapUtils.getInstance();
        mAction = Actions.getInstance();
    }

    /**
     * 改变数据源
     * @param list
     */
    public void changeData(List<BookCustomerInfo> list){
        // Keeps the caller's list itself, so rows removed through the action icon are removed from
        // that list too.
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 外部设置视图列表类型
     * @param type
     */
    public void setType(String type){
        // Does not rebind. Clicks read mType when they happen, but the icons change only as rows
        // are bound again.
        mType = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class ViewHolder{
        TextView tv_name;
        ImageView iv_head;
        ImageView iv_action;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if(null == view){
            vh = new ViewHolder();
            view = mInflater.inflate(R.layout.item_address_book, null);
            vh.tv_name = (TextView) view.findViewById(R.id.tv_name);
            vh.iv_action = (ImageView) view.findViewById(R.id.iv_action);
            vh.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            view.setTag(vh);
        }else{
            vh = (ViewHolder) view.getTag();
        }
        final BookCustomerInfo bookCustomerInfo = mList.get(i);
        String nickName = bookCustomerInfo.getNickName();
        // Contacts without a nickname show the no_nickname string.
        if(TextUtils.isEmpty(nickName)){
            nickName = mAct.getString(R.string.no_nickname);
        }
        vh.tv_name.setText(nickName);
        List<Images> img = bookCustomerInfo.getImg();
        // Uses the first image's picNor as the avatar, or the default circle icon when there are
        // no images.
        if(null != img && img.size() > 0){
            mBitmapUtils.display(mAct, vh.iv_head, img.get(0).getPicNor());
        }else{
            vh.iv_head.setImageResource(R.drawable.ic_launcher_circle);
        }
        if(mType.equals("0")){
            vh.iv_action.setImageResource(R.drawable.contacts_btn_add);
        }else if(mType.equals("1")){
            vh.iv_action.setImageResource(R.drawable.contacts_btn_remove);
        }
        // The index captured at bind time is the one removed on click; it matches the tapped
        // contact as long as the list has not changed since this row was bound.
        final int pos = i;
        vh.iv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In remove mode the contact's user ID is sent with status "0", and in add mode
                // with "1".
                if(mType.equals("1")){
                    //移除会员
                    mAction.setBookMember(bookCustomerInfo.getUserID(), "0");
                }else if(mType.equals("0")){
                    //添加成为会员
                    mAction.setBookMember(bookCustomerInfo.getUserID(), "1");
                }
                //将该项从列表中移除
                mList.remove(pos);
                // Rebinds so the remaining rows pick up their new positions.
                notifyDataSetChanged();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mAct, BookCustomerInfoActivity.class);
                //传userid
                intent.putExtra("userid", bookCustomerInfo.getUserID());
                // The contact's member flag goes under "ismember", next to "userid".
                intent.putExtra("ismember", bookCustomerInfo.getIsMember());
                mAct.startActivity(intent);
            }
        });
        return view;
    }

}
