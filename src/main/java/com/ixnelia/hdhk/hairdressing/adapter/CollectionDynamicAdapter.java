/*
 * Fills a list of collected posts ("dynamics") from a list shared by reference with the caller.
 * getView reuses row views through a tagged ViewHolder, then picks controls from the post's flags.
 * Own posts show a read count. Posts with isAttention "1" show a "more" button that opens a popup,
 * whose two buttons call setDynamicAttention or open ReportActivity. All other posts show an
 * attention button. The collect, praise and comment areas show counts or labels, and tapping them
 * forwards the post's ID and current flag to Actions or opens another screen. The popup is kept in
 * a field so its handlers can dismiss it.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ReportActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.AddDynamicCommentActitivy;
import com.ixnelia.hdhk.hairdressing.activity.tab2.DynamicDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.OthersHomeActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

public class CollectionDynamicAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied: changes the caller makes to this list appear on the next
     * notifyDataSetChanged, and it must not be null because getCount reads its size.
     */
    private List<Dynamic> mList;
    private LayoutInflater mInflater;
    private Actions mAction;
    private BitmapUtils mBitmapUtils;
    private Context mCtx;
    /**
     * The most recently shown popup, kept so closeDialog can dismiss it from either popup button;
     * each new popup replaces it.
     */
    private PopupWindow popupWindowDialog;

    public CollectionDynamicAdapter(Context ctx, List<Dynamic> list) {
        mCtx = ctx;
        mList = list;
        mAction = Actions.getInstance();
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void changeData(List<Dynamic> list) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so the row is inflated and its
        // children are looked up once and stored in the tag; otherwise the tag already holds them.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_friends_circle, null);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
            holder.iv_praise = (ImageView) convertView.findViewById(R.id.iv_praise);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
            holder.layout_comment = convertView.findViewById(R.id.layout_comment);
            holder.layout_praise = convertView.findViewById(R.id.layout_praise);
            holder.layout_collection = convertView.findViewById(R.id.layout_collection);
            holder.gv_pic = (GridView) convertView.findViewById(R.id.gv_pic);
            holder.layout_read = convertView.findViewById(R.id.layout_self);
            holder.tv_read_num = (TextView) convertView.findViewById(R.id.tv_read_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Dynamic dynamic = mList.get(position);
        final ImageView iv_more = holder.iv_more;
        // Three cases by flag. isSelf "1" hides both attention controls and shows the read count.
        // Otherwise isAttention "1" shows iv_more and any other value shows iv_attention. A value
        // other than "1", including null, counts as not set.
        if ("1".equals(dynamic.getIsSelf())) {
            holder.iv_more.setVisibility(View.GONE);
            holder.iv_attention.setVisibility(View.GONE);
            holder.layout_read.setVisibility(View.VISIBLE);
            holder.tv_read_num.setText(dynamic.getReadNum());
        } else {
            holder.layout_read.setVisibility(View.GONE);
            if ("1".equals(dynamic.getIsAttention())) {
                holder.iv_more.setVisibility(View.VISIBLE);
                holder.iv_attention.setVisibility(View.GONE);
                holder.iv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the captured final iv_more so the popup anchors under this row's
                        // button.
                        initPopuWindow(iv_more, dynamic.getUserID(), dynamic.getDyID());
                    }
                });
            } else {
                holder.iv_more.setVisibility(View.GONE);
                holder.iv_attention.setVisibility(View.VISIBLE);
                holder.iv_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flag "0" here, while the popup's attention action sends "1" for the same
                        // user ID.
                        mAction.setDynamicAttention(dynamic.getUserID(), "0", dynamic.getUserID());
                    }
                });
            }
        }
        if ("1".equals(dynamic.getIsPraise())) {
            holder.iv_praise.setImageResource(R.drawable.friends_circle_btn_praise_sel);
        } else {
            holder.iv_praise.setImageResource(R.drawable.friends_circle_btn_praise_nol);
        }
        if ("1".equals(dynamic.getIsCollect())) {
            holder.tv_collection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friends_circle_btn_collection_sel, 0, 0, 0);
        } else {
            holder.tv_collection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friends_circle_btn_collection_nol, 0, 0, 0);
        }
        holder.tv_nickname.setText(dynamic.getNickName());
        holder.tv_time.setText(TimeUtil.formatDuring(dynamic.getCollectTime()));
        String collectNum = dynamic.getCollectNum();
        // A count of exactly "0" shows a label in place of the number, and any other string is
        // shown as is; the praise and comment counts below follow the same rule.
        if ("0".equals(collectNum)) {
            holder.tv_collection.setText("收藏");
        } else {
            holder.tv_collection.setText(collectNum);
        }
        // Forwards the post ID with "1" when isCollect is "1" and "0" otherwise; this handler does
        // not change the row itself.
        holder.layout_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(dynamic.getIsCollect())) {
                    mAction.setDynamicCollection(dynamic.getDyID(), "1");
                } else {
                    mAction.setDynamicCollection(dynamic.getDyID(), "0");
                }
            }
        });
        String praiseNum = dynamic.getPraiseNum();
        if ("0".equals(praiseNum)) {
            holder.tv_praise.setText("赞");
        } else {
            holder.tv_praise.setText(praiseNum);
        }
        holder.layout_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(dynamic.getIsPraise())) {
                    mAction.addDynamicPraise(dynamic.getDyID(), "1");
                } else {
                    mAction.addDynamicPraise(dynamic.getDyID(), "0");
                }
            }
        });

        String commentNum = dynamic.getCommentNum();
        // The comment count decides the target. With no comments, a tap goes straight to
        // AddDynamicCommentActitivy with just the post ID; otherwise DynamicDetailsActivity
        // receives the whole post.
        if ("0".equals(commentNum)) {
            holder.tv_comment.setText("评论");
            holder.layout_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx, AddDynamicCommentActitivy.class);
                    intent.putExtra("dyid", dynamic.getDyID());
                    mCtx.startActivity(intent);
                }
            });
        } else {
            holder.tv_comment.setText(commentNum);
            holder.layout_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx, DynamicDetailsActivity.class);
                    intent.putExtra("dynamic", dynamic);
                    mCtx.startActivity(intent);
                }
            });
        }
        String content = dynamic.getContent();
        if (TextUtils.isEmpty(content)) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(content);
        }
        List<Images> pic = dynamic.getPic();
        // A null or empty picture list hides the grid; otherwise a new PicAdapter is set on every
        // bind, replacing whatever a reused row's grid held before.
        if (pic == null || pic.size() <= 0) {
            holder.gv_pic.setVisibility(View.GONE);
        } else {
            holder.gv_pic.setVisibility(View.VISIBLE);
            PicAdapter picAdapter = new PicAdapter(mCtx, pic);
            holder.gv_pic.setAdapter(picAdapter);
        }
        List<Images> img = dynamic.getImg();
        // The avatar falls back to the round launcher icon when the post has no images; otherwise
        // only the first image's getPicNor source is shown.
        if (img == null || img.size() <= 0) {
            holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
        } else {
            mBitmapUtils.display(mCtx, holder.iv_head, img.get(0).getPicNor());
        }
        if ("1".equals(dynamic.getIsBarber())) {
            holder.tv_position.setVisibility(View.VISIBLE);
        } else {
            holder.tv_position.setVisibility(View.GONE);
        }
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping one's own avatar does nothing; any other avatar opens OthersHomeActivity
                // with the poster's user ID.
                if (!"1".equals(dynamic.getIsSelf())) {
                    Intent intent = new Intent(mCtx, OthersHomeActivity.class);
                    intent.putExtra("userid", dynamic.getUserID());
                    mCtx.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views; layout_read holds the layout_self view.
     */
    class ViewHolder {
        ImageView iv_head;
        ImageView iv_more;
        ImageView iv_attention;
        ImageView iv_praise;
        TextView tv_nickname;
        TextView tv_time;
        TextView tv_position;
        TextView tv_content;
        TextView tv_collection;
        TextView tv_comment;
        TextView tv_praise;
        TextView tv_post_circle;
        TextView tv_read_num;
        View layout_comment;
        View layout_praise;
        View layout_collection;
        View layout_read;
        GridView gv_pic;
    }

    /**
     * Builds a wrap-content popup and shows it at once, with its top-left corner at the anchor's
     * left edge just below the anchor. For example, an anchor at window position (900, 400) with
     * height 60 puts the popup at (900, 460). The empty BitmapDrawable background, together with
     * focusable and outside-touchable, lets a tap outside or the back key dismiss it.
     */
    private PopupWindow setPopupWindowDialog(View view, View refrence) {
        PopupWindow mPopupWindowDialog = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(mCtx.getResources(), (Bitmap) null));
        mPopupWindowDialog.setFocusable(true);
        mPopupWindowDialog.setTouchable(true);
        mPopupWindowDialog.setOutsideTouchable(true);
        int[] location = new int[2];
        refrence.getLocationInWindow(location);
        mPopupWindowDialog.showAtLocation(refrence, Gravity.TOP | Gravity.LEFT, location[0], location[1] + refrence.getHeight());
        return mPopupWindowDialog;
    }

    /**
     * Inflates a new popup view on each call. The iv_cancel_attention button calls
     * setDynamicAttention with flag "1" for the poster. The report button opens ReportActivity
     * marked as coming from a dynamic, with its ID. Both buttons close the popup afterwards.
     */
    private void initPopuWindow(View refrence, final String userId, final String dyId) {
        View view = mInflater.inflate(R.layout.layout_friends_circle_popu, null);
        popupWindowDialog = setPopupWindowDialog(view, refrence);
        View iv_attention = view.findViewById(R.id.iv_cancel_attention);
        View iv_report = view.findViewById(R.id.iv_report);
        iv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.setDynamicAttention(userId, "1", userId);
                closeDialog();
            }
        });
        iv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, ReportActivity.class);
                intent.putExtra("from", "dynamic");
                intent.putExtra("dyid", dyId);
                mCtx.startActivity(intent);
                closeDialog();
            }
        });
    }

    /**
     * Checks for a popup never shown or already dismissed, so calling it twice is harmless.
     */
    private void closeDialog() {
        if (popupWindowDialog != null && popupWindowDialog.isShowing()) {
            popupWindowDialog.dismiss();
        }
    }
}
