/*
 * Shows Dynamic posts in a feed using two row layouts: posts whose state is "1" get
 * item_friends_circle_delete with a single delete text, and all others get the full
 * item_friends_circle row. getView takes the row type first, then reuses or inflates the matching
 * view and holder, and fills the full row: owner and follow controls, picture grid, avatar,
 * praise, time, text, sex, repost, comment, circle label and an embedded reposted post. Taps call
 * Actions methods (attention, praise, collection) or start activities with the post or user id as
 * extras, and showMyDialog builds a popup menu for appointment and report. Every bind sets
 * visibility and listeners again, because a recycled row still carries the values of its previous
 * post.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.customview.NickNameClick;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ReportActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.AddDynamicCommentActitivy;
import com.ixnelia.hdhk.hairdressing.activity.tab2.DynamicDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.OthersHomeActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.TransDynamicActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Trans;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

/**
 * 朋友圈适配器
 */
public class FriendCircleAdapter extends BaseAdapter {
    private List<Dynamic> mList;
    private Context mCtx;
    private Actions mAction;
    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;
    /**
     * Praise text colours, resolved once in the constructor: colorSel when the post is already
     * praised, colorNol otherwise.
     */
    private int colorSel;
    private int colorNol;

    public FriendCircleAdapter(Context ctx, List<Dynamic> list) {
        this.mCtx = ctx;
        this.mList = list;
        mAction = Actions.getInstance();
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(ctx);
        Resources resources = mCtx.getResources();
        colorSel = resources.getColor(R.color.order_bottom_right_text_color);
        colorNol = resources.getColor(R.color.black);
    }

    /**
     * Swaps in the caller's list by reference and triggers a redraw; getItemViewType and getView
     * then read the new list.
     */
    public void changeDate(List<Dynamic> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Two types make ListView keep a separate recycle pool for each layout, so the convertView it
     * passes back always has the layout of getItemViewType(position), and the tag casts below
     * match.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // State "1" maps to type 0, the delete layout; any other value, null included, maps to
        // type 1, the full post layout.
        if ("1".equals(mList.get(position).getState())) {
            return 0;
        } else {
            return 1;
        }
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
        // Only the holder for the current type is assigned; the other stays null and is never used
        // in that call.
        ViewHolder holder = null;
        ViewHolderDelete holderDelete = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_friends_circle_delete, null);
                    holderDelete = new ViewHolderDelete();
                    holderDelete.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
                    convertView.setTag(holderDelete);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.item_friends_circle, null);
                    holder = new ViewHolder();
                    holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                    holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                    holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                    holder.iv_self_more = (ImageView) convertView.findViewById(R.id.iv_self_more);
                    holder.iv_praise = (ImageView) convertView.findViewById(R.id.iv_praise);
                    holder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
                    holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.tv_trans_content = (TextView) convertView.findViewById(R.id.tv_trans_content);
                    holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                    holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
                    holder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
                    holder.layout_comment = convertView.findViewById(R.id.layout_comment);
                    holder.layout_praise = convertView.findViewById(R.id.layout_praise);
                    holder.gv_pic = (GridView) convertView.findViewById(R.id.gv_pic);
                    holder.gv_trans_pic = (GridView) convertView.findViewById(R.id.gv_trans_pic);
                    holder.layout_self = convertView.findViewById(R.id.layout_self);
                    holder.tv_read_num = (TextView) convertView.findViewById(R.id.tv_read_num);
                    holder.tv_trans = (TextView) convertView.findViewById(R.id.tv_trans);
                    holder.layout_trans = convertView.findViewById(R.id.layout_trans);
                    holder.tv_post_circle = (TextView) convertView.findViewById(R.id.tv_post_circle);
                    holder.layout_trans_content = convertView.findViewById(R.id.layout_trans_content);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    holderDelete = (ViewHolderDelete) convertView.getTag();
                    break;
                case 1:
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }
        final Dynamic dynamic = mList.get(position);
        switch (type) {
            case 0:
                // The delete row's only action passes the post id and "1" to setDynamicCollection.
                holderDelete.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAction.setDynamicCollection(dynamic.getDyID(), "1");
                    }
                });
                break;
            case 1:
                // For the user's own post ("1") the read count and iv_self_more are shown and the
                // follow controls hidden; for other posts the follow state chooses between the
                // iv_more menu button (already followed) and the iv_attention button.
                if ("1".equals(dynamic.getIsSelf())) {
                    holder.layout_self.setVisibility(View.VISIBLE);
                    holder.iv_more.setVisibility(View.GONE);
                    holder.iv_attention.setVisibility(View.GONE);
                    holder.iv_self_more.setVisibility(View.VISIBLE);
                    holder.tv_read_num.setText(dynamic.getReadNum());
                    holder.iv_self_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMyDialog(dynamic.getUserID(), dynamic.getDyID(), dynamic.getIsBarber(), dynamic.getIsCollect(), dynamic.getIsSelf());
                        }
                    });
                } else {
                    holder.layout_self.setVisibility(View.GONE);
                    holder.iv_self_more.setVisibility(View.GONE);
                    if ("1".equals(dynamic.getIsAttention())) {
                        holder.iv_more.setVisibility(View.VISIBLE);
                        holder.iv_attention.setVisibility(View.GONE);
                        holder.iv_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showMyDialog(dynamic.getUserID(), dynamic.getDyID(), dynamic.getIsBarber(), dynamic.getIsCollect(), dynamic.getIsSelf());
                            }
                        });
                    } else {
                        holder.iv_more.setVisibility(View.GONE);
                        holder.iv_attention.setVisibility(View.VISIBLE);
                        holder.iv_attention.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The follow button is shown only when getIsAttention is not "1",
                                // so this tap always sends "0" with the author's id in both id
                                // arguments.
                                mAction.setDynamicAttention(dynamic.getUserID(), "0", dynamic.getUserID());
                            }
                        });
                    }
                }


                // A fresh PicAdapter is made on each bind so the grid shows this post's pictures;
                // without pictures the grid is hidden, so a reused row does not show stale images.
                List<Images> pic = dynamic.getPic();
                if (pic != null && pic.size() > 0) {
                    holder.gv_pic.setVisibility(View.VISIBLE);
                    PicAdapter picAdapter = new PicAdapter(mCtx, pic);
                    holder.gv_pic.setAdapter(picAdapter);
                } else {
                    holder.gv_pic.setVisibility(View.GONE);
                }
                List<Images> img = dynamic.getImg();
                if (img != null && img.size() > 0) {
                    mBitmapUtils.display(mCtx, holder.iv_head, img.get(0).getPicNor());
                } else {
                    holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
                }
                // The praise state picks both the count colour and the icon, and the same state
                // decides in the click handler below which flag goes to addDynamicPraise.
                if ("1".equals(dynamic.getIsPraise())) {
                    holder.tv_praise.setTextColor(colorSel);
                    holder.iv_praise.setImageResource(R.drawable.friends_circle_btn_praise_sel);
                } else {
                    holder.tv_praise.setTextColor(colorNol);
                    holder.iv_praise.setImageResource(R.drawable.friends_circle_btn_praise_nol);
                }
                // A null or empty nickname is shown as "暂未设置昵称", the placeholder text for an unset
                // nickname, the same as in the fans list.
                String nickName = dynamic.getNickName();
                if (TextUtils.isEmpty(nickName)) {
                    nickName = "暂未设置昵称";
                }
                holder.tv_nickname.setText(nickName);
                // The raw time value is turned into display text by TimeUtil.formatDuring before
                // it is shown.
                holder.tv_time.setText(TimeUtil.formatDuring(dynamic.getTime()));
                String content = dynamic.getContent();
                if (TextUtils.isEmpty(content)) {
                    holder.tv_content.setVisibility(View.GONE);
                } else {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.tv_content.setText(content);
                }

                if ("1".equals(dynamic.getSex())) {
                    holder.iv_sex.setVisibility(View.VISIBLE);
                    holder.iv_sex.setImageResource(R.drawable.sex_male_samll);
                } else if ("2".equals(dynamic.getSex())) {
                    holder.iv_sex.setVisibility(View.VISIBLE);
                    holder.iv_sex.setImageResource(R.drawable.sex_female_small);
                } else {
                    holder.iv_sex.setVisibility(View.GONE);
                }
                // A repost count of exactly "0" shows the label "转发" (repost) in place of the
                // number; any other string, null included, is shown as it is.
                String transNum = dynamic.getTransNum();
                if ("0".equals(transNum)) {
                    holder.tv_trans.setText("转发");
                } else {
                    holder.tv_trans.setText(transNum);
                }
                // Tapping the repost area passes the whole Dynamic as the "dynamic" extra to
                // TransDynamicActivity.
                holder.layout_trans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mCtx, TransDynamicActivity.class);
                        intent.putExtra("dynamic", dynamic);
                        mCtx.startActivity(intent);
                    }
                });
                // As with reposts, a count of "0" shows the word "赞" (praise) in place of the
                // number.
                String praiseNum = dynamic.getPraiseNum();
                if ("0".equals(praiseNum)) {
                    holder.tv_praise.setText("赞");
                } else {
                    holder.tv_praise.setText(praiseNum);
                }
                holder.layout_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends "1" when the post is already praised and "0" otherwise, the same
                        // mapping the attention calls use.
                        if ("1".equals(dynamic.getIsPraise())) {
                            mAction.addDynamicPraise(dynamic.getDyID(), "1");
                        } else {
                            mAction.addDynamicPraise(dynamic.getDyID(), "0");
                        }
                    }
                });
                // With a comment count of "0" the tap opens AddDynamicCommentActitivy with only
                // the post id; any other count opens DynamicDetailsActivity with the whole post,
                // so the label "评论" (comment) and the chosen target always agree.
                String commentNum = dynamic.getCommentNum();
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
                // A non-empty circle value is turned into its label by shareCircle; an empty or
                // null value hides the label.
                if (!TextUtils.isEmpty(dynamic.getCircle())) {
                    holder.tv_post_circle.setVisibility(View.VISIBLE);
                    holder.tv_post_circle.setText(shareCircle(dynamic.getCircle()));
                } else {
                    holder.tv_post_circle.setVisibility(View.GONE);
                }

                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mCtx, OthersHomeActivity.class);
                        intent.putExtra("userid", dynamic.getUserID());
                        mCtx.startActivity(intent);
                    }
                });

                // tv_position is shown only for posts whose author has isBarber "1".
                if ("1".equals(dynamic.getIsBarber())) {
                    holder.tv_position.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_position.setVisibility(View.GONE);
                }

                // Flag "1" marks a repost, and the embedded block shows the first Trans entry; a
                // null or empty list shows "该动态已被原作者删除" (deleted by its original author), and the
                // click listener and grid are cleared so a reused row does not open the previous
                // original post.
                if ("1".equals(dynamic.getFlag())) {
                    holder.layout_trans_content.setVisibility(View.VISIBLE);
                    List<Trans> transList = dynamic.getTrans();
                    if (transList != null && transList.size() > 0) {
                        final Trans trans = transList.get(0);
                        String nickNameTrans = trans.getNickName();
                        if (TextUtils.isEmpty(nickNameTrans)) {
                            nickNameTrans = "暂未设置昵称";
                        }
                        String contentTrans = trans.getContent();
                        String userID = trans.getUserID();
                        // The span covers the whole nickname, and the text appended after it falls
                        // outside the exclusive end; for example "Amy" is spanned over 0..3, while
                        // the appended "：hi" starts at index 3 and is not covered.
                        // LinkMovementMethod is needed for the NickNameClick span to receive taps.
                        SpannableString spanNickName = new SpannableString(nickNameTrans);
                        ClickableSpan clickNickName = new NickNameClick(mCtx, userID);
                        spanNickName.setSpan(clickNickName, 0, nickNameTrans.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.tv_trans_content.setText(spanNickName);
                        holder.tv_trans_content.append("：" + contentTrans);
                        holder.tv_trans_content.setMovementMethod(LinkMovementMethod.getInstance());
                        // Taps on the block outside the nickname span open DynamicDetailsActivity
                        // with the original post, converted from Trans by turn2Dynamic.
                        holder.tv_trans_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(mCtx, DynamicDetailsActivity.class);
                                intent.putExtra("dynamic", trans.turn2Dynamic());
                                mCtx.startActivity(intent);
                            }
                        });
                        List<Images> picTrans = trans.getPic();
                        if (picTrans != null && picTrans.size() > 0) {
                            holder.gv_trans_pic.setVisibility(View.VISIBLE);
                            PicAdapter picTransAdapter = new PicAdapter(mCtx, picTrans);
                            holder.gv_trans_pic.setAdapter(picTransAdapter);
                        } else {
                            holder.gv_trans_pic.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tv_trans_content.setText("该动态已被原作者删除");
                        holder.tv_trans_content.setOnClickListener(null);
                        holder.gv_trans_pic.setVisibility(View.GONE);
                    }
                } else {
                    holder.layout_trans_content.setVisibility(View.GONE);
                }


                break;
        }
        return convertView;
    }

    class ViewHolderDelete {
        TextView tv_delete;
    }

    class ViewHolder {
        View layout_trans;
        View layout_comment;
        View layout_praise;
        View layout_self;
        View layout_trans_content;
        ImageView iv_head;
        ImageView iv_sex;
        ImageView iv_more;
        ImageView iv_self_more;
        ImageView iv_attention;
        ImageView iv_praise;
        TextView tv_nickname;
        TextView tv_time;
        TextView tv_content;
        TextView tv_trans_content;
        TextView tv_self;
        TextView tv_read_num;
        TextView tv_position;
        TextView tv_trans;
        TextView tv_comment;
        TextView tv_praise;
        TextView tv_post_circle;
        GridView gv_pic;
        GridView gv_trans_pic;
    }

    /**
     * Parses the circle string with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException; 3, 5, 9 and 16 each map to an "also posted to" label for a named
     * circle, and any other number returns the empty string, e.g. "9" gives the label in the case
     * 9 branch.
     */
    private String shareCircle(String num) {
        int circle = Integer.parseInt(num);
        String temp = "";
        switch (circle) {
            case 3:
                temp = "同时发送到潮流造型圈";
                break;
            case 5:
                temp = "同时发送到时尚烫染圈";
                break;
            case 9:
                temp = "同时发送到编发盘发圈";
                break;
            case 16:
                temp = "同时发送到秀发护理圈";
                break;
        }
        return temp;
    }

    /**
     * Builds a popup Dialog with the alertdialog style from dialog_dynamic_details_menu and shows
     * it at once; the ids are final because the click listeners inside capture them.
     */
    private void showMyDialog(final String userId, final String dyid, String isBarber, String isCollection, String isSelf) {
        final Dialog dialog = new Dialog(mCtx, R.style.alertdialog);
        View view = mInflater.inflate(R.layout.dialog_dynamic_details_menu, null);
        TextView tv_attention = (TextView) view.findViewById(R.id.tv_attention);

        TextView tv_appointment = (TextView) view.findViewById(R.id.tv_appointment);
        // The appointment entry and its divider are hidden for the user's own posts and for
        // authors whose isBarber is not "1"; for barbers it opens HairDresserDetailsActivity with
        // the author's id and then dismisses the menu.
        if ("1".equals(isSelf)) {
            view.findViewById(R.id.line_apppintment).setVisibility(View.GONE);
            tv_appointment.setVisibility(View.GONE);
        } else {
            if ("1".equals(isBarber)) {
                tv_appointment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mCtx, HairDresserDetailsActivity.class);
                        intent.putExtra("userid", userId);
                        mCtx.startActivity(intent);
                        dialog.dismiss();
                    }
                });
            } else {
                view.findViewById(R.id.line_apppintment).setVisibility(View.GONE);
                tv_appointment.setVisibility(View.GONE);
            }
        }


        TextView tv_report = (TextView) view.findViewById(R.id.tv_report);
        // Report is hidden together with its divider for the user's own posts; the listener below
        // is still set, but a GONE view does not receive taps.
        if ("1".equals(isSelf)) {
            view.findViewById(R.id.line_report).setVisibility(View.GONE);
            tv_report.setVisibility(View.GONE);
        }
        // Reporting opens ReportActivity with "from" set to "dynamic" and the post id, then closes
        // the menu so it does not stay behind the new screen.
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, ReportActivity.class);
                intent.putExtra("from", "dynamic");
                intent.putExtra("dyid", dyid);
                mCtx.startActivity(intent);
                dialog.dismiss();
            }
        });
        // The inflated menu must be set as the content before show, or the dialog would open
        // empty.
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Asks for confirmation in an AlertDialog; only the positive button calls deleteDynamic with
     * the post id and key, and the negative button has a null listener.
     */
    private void deleteDialog(final String dyid, final String key) {
        AlertDialog dialog = new AlertDialog(mCtx);
        dialog.builder().
                setTitle("提示")
                .setMsg("您确定删除吗？")
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_sure,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAction.deleteDynamic(dyid, key);
                            }
                        }).show();
    }
}
