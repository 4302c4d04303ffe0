/*
 * Shows appointment messages as text-only rows of formatted time, title and content, with no tap
 * handling and no image. changeData replaces the list and redraws.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.Message;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

public class NewsAppointmentAdapter extends BaseAdapter {
    /**
     * Must not be null: getCount reads its size, and changeData stores whatever is passed.
     */
    private List<Message> mList;
    private Context mCtx;
    private LayoutInflater inflater;

    public NewsAppointmentAdapter(Context ctx, List<Message> list) {
        this.mCtx = ctx;
        this.mList = list;
        this.inflater = LayoutInflater.from(ctx);
    }

    public void changeData(List<Message> list) {
        mList = list;
        notifyDataSetChanged();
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

    /**
     * A recycled view's holder comes from its tag, and all three texts are rewritten each bind so
     * only the current message shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderText holderText;
        if (convertView == null) {
            holderText = new ViewHolderText();
            convertView = inflater.inflate(R.layout.item_news_notice_text, null);
            holderText.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holderText.tv_notice_title = (TextView) convertView.findViewById(R.id.tv_notice_title);
            holderText.tv_notice_content = (TextView) convertView.findViewById(R.id.tv_notice_content);
            convertView.setTag(holderText);
        } else {
            holderText = (ViewHolderText) convertView.getTag();
        }
        Message message = mList.get(position);
        holderText.tv_time.setText(TimeUtil.getDateAndTime(message.getTime()));
        holderText.tv_notice_title.setText(message.getTitle());
        holderText.tv_notice_content.setText(message.getContent());

        return convertView;
    }

    /**
     * Holds the three text views so lookups run once per inflated row.
     */
    class ViewHolderText {
        TextView tv_time;
        TextView tv_notice_title;
        TextView tv_notice_content;
    }
}
