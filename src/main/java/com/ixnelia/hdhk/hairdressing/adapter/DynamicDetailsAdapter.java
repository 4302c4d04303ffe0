/*
 * Feeds a ListView with a mixed list of comments, reposts, praising users and collecting users,
 * plus one extra trailing row that is drawn invisible. getItemViewType maps each entry's class to
 * a type from 0 to 3. getView uses that type to pick a layout and a view-holder class, caches the
 * holder in the view's tag so recycled rows skip the lookups, and then fills the holder from the
 * entry. Tapping an avatar opens the other user's home screen with their user ID. Tapping a
 * picture opens the image detail screen with the entry's picture list, which needs the Context to
 * be an Activity.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab2.OthersHomeActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicCollectionPerson;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicComment;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicPraisePerson;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicTransComment;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailsAdapter extends BaseAdapter {

    /**
     * Raw list whose elements may be any of the four entry classes. Its order is the display
     * order, and getView casts each element according to its type.
     */
    private List mList;

    private Context mCtx;

    private BitmapUtils mBitmapUtils;

    private LayoutInflater mInflater;

    /**
     * The image loader is a shared singleton, so every adapter instance uses the same BitmapUtils.
     */
    public DynamicDetailsAdapter(Context ctx, List list) {
        mList = list;
        mCtx = ctx;
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Swaps the list reference and redraws; getCount and getView read the new list on the next
     * pass.
     */
    public void changeData (List list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount () {
        // One row more than the list holds. Example: three entries give a count of 4, and position
        // 3 becomes the invisible trailing row; an empty list still yields that single row.
        return mList.size() + 1;
    }

    @Override
    public Object getItem (int position) {
        return null;
    }

    @Override
    public int getItemViewType (int position) {
        // The trailing position equals the list size and would be out of range for get(), so it is
        // caught first and drawn with the comment layout.
        if (mList.size() == position) {
            return 0;
        }
        Object object = mList.get(position);
        // The checks run in order and the first match decides, so the repost class is tested
        // before the comment class.
        if (object instanceof DynamicTransComment) {
            return 3;
        } else if (object instanceof DynamicComment) {
            return 0;
        } else if (object instanceof DynamicPraisePerson) {
            return 1;
        } else if (object instanceof DynamicCollectionPerson) {
            return 2;
        }
        // Any other class falls back to BaseAdapter's default type, 0.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount () {
        // ListView keeps recycled views in one pool per type index, so the count must cover every
        // type returned above, 0 through 3.
        return 4;
    }

    @Override
    public long getItemId (int position) {
        // Every row reports id 0, so rows are not told apart by id.
        return 0;
    }

    @Override
    public View getView (final int position, View convertView, ViewGroup parent) {
        // The type is computed once and drives all three switches below: inflating, holder lookup
        // and binding.
        int type = getItemViewType(position);
        CommentViewHolder commentHolder = null;
        TransViewHolder transHolder = null;
        PraiseViewHolder praiseHolder = null;
        CollectionViewHolder collectionHolder = null;
        // A new row is inflated for its type, its child views are looked up once, and the holder
        // is kept in the tag for later reuse.
        if (convertView == null) {
            if (convertView == null) {
                switch (type) {
                    case 0:
                        convertView = mInflater.inflate(R.layout.item_dynamic_comment, null);
                        commentHolder = new CommentViewHolder();
                        commentHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                        commentHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                        commentHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                        commentHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                        commentHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                        commentHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                        commentHolder.gv_pic = (GridView) convertView.findViewById(R.id.gv_pic);
                        convertView.setTag(commentHolder);
                        break;
                    case 1:
                        // Praise and collection rows share one layout but keep separate holder
                        // classes.
                        convertView = mInflater.inflate(R.layout.item_dynamic_collection_person, null);
                        praiseHolder = new PraiseViewHolder();
                        praiseHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                        praiseHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                        praiseHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                        convertView.setTag(praiseHolder);
                        break;
                    case 2:
                        convertView = mInflater.inflate(R.layout.item_dynamic_collection_person, null);
                        collectionHolder = new CollectionViewHolder();
                        collectionHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                        collectionHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                        collectionHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                        convertView.setTag(collectionHolder);
                        break;
                    case 3:
                        // Reposts reuse the comment layout, so their holder looks up the same view
                        // IDs.
                        convertView = mInflater.inflate(R.layout.item_dynamic_comment, null);
                        transHolder = new TransViewHolder();
                        transHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                        transHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                        transHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                        transHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                        transHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                        transHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                        transHolder.gv_pic = (GridView) convertView.findViewById(R.id.gv_pic);
                        convertView.setTag(transHolder);
                        break;
                }
            }
        } else {
            // ListView hands back only a view built for the same type, so the tag holds the holder
            // class created for that type and the cast matches.
            switch (type) {
                case 0:
                    commentHolder = (CommentViewHolder) convertView.getTag();
                    break;
                case 1:
                    praiseHolder = (PraiseViewHolder) convertView.getTag();
                    break;
                case 2:
                    collectionHolder = (CollectionViewHolder) convertView.getTag();
                    break;
                case 3:
                    transHolder = (TransViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case 0:
                // The trailing row stays INVISIBLE rather than GONE, so it still takes up its
                // layout's height at the end of the list.
                if (mList.size() == position) {
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    // The row is made visible explicitly because a recycled view may last have
                    // been the invisible trailing row.
                    convertView.setVisibility(View.VISIBLE);
                    final DynamicComment comment = (DynamicComment) mList.get(position);
                    String user = comment.getUser();
                    if (TextUtils.isEmpty(user)) {
                        // TextUtils.isEmpty covers both null and "", and either case shows a fixed
                        // fallback text in place of the name.
                        user = "暂未设置昵称";
                    }
                    commentHolder.tv_nickname.setText(user);
                    commentHolder.tv_time.setText(TimeUtil.formatDuring(comment.getTime()));
                    commentHolder.tv_content.setText(comment.getContent());
                    List<Images> img = comment.getImg();
                    if (img != null && img.size() > 0) {
                        // The avatar is the first image's picNor. Without one, the default
                        // drawable is set, which also clears any avatar left in a recycled view.
                        mBitmapUtils.display(mCtx, commentHolder.iv_head, img.get(0).getPicNor());
                    } else {
                        commentHolder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
                    }
                    // Only the first picture is shown, but the tap passes the whole list, opened
                    // at index 0.
                    final List<Images> pic = comment.getPic();
                    if (pic != null && pic.size() > 0) {
                        commentHolder.iv_pic.setVisibility(View.VISIBLE);
                        mBitmapUtils.display(mCtx, commentHolder.iv_pic, pic.get(0).getPicNor());
                        commentHolder.iv_pic.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick (View v) {
                                Intent intent = new Intent(mCtx, StoreImageDetailsActivity.class);
                                // The cast requires getPic() to return an ArrayList, and the list
                                // goes in as a Serializable extra, so the Images elements must
                                // serialize.
                                intent.putExtra("list", (ArrayList<Images>) pic);
                                intent.putExtra("position", 0);
                                intent.putExtra("load",true);
                                // The picture tap casts the Context to Activity to set the
                                // transition animation, whereas the avatar tap below only needs
                                // mCtx.startActivity.
                                Activity act = (Activity) mCtx;
                                act.startActivity(intent);
                                act.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
                            }
                        });
                    } else {
                        commentHolder.iv_pic.setVisibility(View.GONE);
                    }

                    // A new listener is set on each bind and captures this row's comment, so a
                    // recycled row never opens the previous user's home screen.
                    commentHolder.iv_head.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick (View v) {
                            Intent intent = new Intent(mCtx, OthersHomeActivity.class);
                            intent.putExtra("userid", comment.getUserID());
                            mCtx.startActivity(intent);
                        }
                    });

                    // "2" shows the female icon and "1" the male icon. Any other value, including
                    // null (equals on the literal tolerates it), hides the icon.
                    if ("2".equals(comment.getSex())) {
                        commentHolder.iv_sex.setImageResource(R.drawable.sex_female_small);
                        commentHolder.iv_sex.setVisibility(View.VISIBLE);
                    } else if ("1".equals(comment.getSex())) {
                        commentHolder.iv_sex.setImageResource(R.drawable.sex_male_samll);
                        commentHolder.iv_sex.setVisibility(View.VISIBLE);
                    } else {
                        commentHolder.iv_sex.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                if (mList.size() == position) {
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                    // Praise rows show only the avatar, the nickname and the sex icon, with no
                    // time, text or picture.
                    final DynamicPraisePerson praisePerson = (DynamicPraisePerson) mList.get(position);
                    List<Images> imgPerson = praisePerson.getImg();
                    if (imgPerson != null && imgPerson.size() > 0) {
                        mBitmapUtils.display(mCtx, praiseHolder.iv_head, imgPerson.get(0).getPicNor());
                    } else {
                        praiseHolder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
                    }
                    // Praise and collection entries take their name from getNickName, while
                    // comments use getUser.
                    String pNickName = praisePerson.getNickName();
                    if (TextUtils.isEmpty(pNickName)) {
                        pNickName = "暂未设置昵称";
                    }
                    praiseHolder.tv_nickname.setText(pNickName);
                    praiseHolder.iv_head.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick (View v) {
                            Intent intent = new Intent(mCtx, OthersHomeActivity.class);
                            intent.putExtra("userid", praisePerson.getUserID());
                            mCtx.startActivity(intent);
                        }
                    });
                    if ("2".equals(praisePerson.getSex())) {
                        praiseHolder.iv_sex.setImageResource(R.drawable.sex_female_small);
                        praiseHolder.iv_sex.setVisibility(View.VISIBLE);
                    } else if ("1".equals(praisePerson.getSex())) {
                        praiseHolder.iv_sex.setImageResource(R.drawable.sex_male_samll);
                        praiseHolder.iv_sex.setVisibility(View.VISIBLE);
                    } else {
                        praiseHolder.iv_sex.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:

                if (mList.size() == position) {
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                    // Collection rows are bound exactly like praise rows, using the collection
                    // bean's own getters.
                    final DynamicCollectionPerson collectionPerson = (DynamicCollectionPerson) mList.get(position);
                    List<Images> imgColPerson = collectionPerson.getImg();
                    if (imgColPerson != null && imgColPerson.size() > 0) {
                        mBitmapUtils.display(mCtx, collectionHolder.iv_head, imgColPerson.get(0).getPicNor());
                    } else {
                        collectionHolder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
                    }
                    String nickName = collectionPerson.getNickName();
                    if (TextUtils.isEmpty(nickName)) {
                        nickName = "暂未设置昵称";
                    }
                    collectionHolder.tv_nickname.setText(nickName);
                    collectionHolder.iv_head.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick (View v) {
                            Intent intent = new Intent(mCtx, OthersHomeActivity.class);
                            intent.putExtra("userid", collectionPerson.getUserID());
                            mCtx.startActivity(intent);
                        }
                    });

                    if ("2".equals(collectionPerson.getSex())) {
                        collectionHolder.iv_sex.setImageResource(R.drawable.sex_female_small);
                        collectionHolder.iv_sex.setVisibility(View.VISIBLE);
                    } else if ("1".equals(collectionPerson.getSex())) {
                        collectionHolder.iv_sex.setImageResource(R.drawable.sex_male_samll);
                        collectionHolder.iv_sex.setVisibility(View.VISIBLE);
                    } else {
                        collectionHolder.iv_sex.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                if (mList.size() == position) {
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                    final DynamicTransComment transComment = (DynamicTransComment) mList.get(position);
                    // Reposts take the name from getNickName, unlike plain comments.
                    String transUser = transComment.getNickName();
                    if (TextUtils.isEmpty(transUser)) {
                        transUser = "暂未设置昵称";
                    }
                    transHolder.tv_nickname.setText(transUser);
                    transHolder.tv_time.setText(TimeUtil.formatDuring(transComment.getTime()));

                    String transContent = transComment.getContent();
                    // An empty repost text is replaced by a fixed default text, so the row never
                    // shows a blank body.
                    if (TextUtils.isEmpty(transContent)) {
                        transContent = "转发动态";
                    }
                    transHolder.tv_content.setText(transContent);
                    List<Images> transImg = transComment.getImg();
                    if (transImg != null && transImg.size() > 0) {
                        mBitmapUtils.display(mCtx, transHolder.iv_head, transImg.get(0).getPicNor());
                    } else {
                        transHolder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
                    }
                    // The repost picture follows the same rule as comments: show the first picture
                    // and open the full list at index 0.
                    final List<Images> transPic = transComment.getPic();
                    if (transPic != null && transPic.size() > 0) {
                        transHolder.iv_pic.setVisibility(View.VISIBLE);
                        mBitmapUtils.display(mCtx, transHolder.iv_pic, transPic.get(0).getPicNor());
                        transHolder.iv_pic.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick (View v) {
                                Intent intent = new Intent(mCtx, StoreImageDetailsActivity.class);
                                intent.putExtra("list", (ArrayList<Images>) transPic);
                                intent.putExtra("position", 0);
                                intent.putExtra("load",true);
                                Activity act = (Activity) mCtx;
                                act.startActivity(intent);
                                act.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
                            }
                        });
                    } else {
                        transHolder.iv_pic.setVisibility(View.GONE);
                    }
                    transHolder.iv_head.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick (View v) {
                            Intent intent = new Intent(mCtx, OthersHomeActivity.class);
                            intent.putExtra("userid", transComment.getUserID());
                            mCtx.startActivity(intent);
                        }
                    });

                    if ("2".equals(transComment.getSex())) {
                        transHolder.iv_sex.setImageResource(R.drawable.sex_female_small);
                        transHolder.iv_sex.setVisibility(View.VISIBLE);
                    } else if ("1".equals(transComment.getSex())) {
                        transHolder.iv_sex.setImageResource(R.drawable.sex_male_samll);
                        transHolder.iv_sex.setVisibility(View.VISIBLE);
                    } else {
                        transHolder.iv_sex.setVisibility(View.GONE);
                    }
                }
                break;
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views of a comment row, so a recycled row is bound without calling
     * findViewById again.
     */
    class CommentViewHolder {

        ImageView iv_head;

        ImageView iv_sex;

        ImageView iv_pic;

        TextView  tv_nickname;

        TextView  tv_time;

        TextView  tv_content;

        GridView  gv_pic;
    }

    /**
     * Same fields as the comment holder, because reposts are drawn with the comment layout.
     */
    class TransViewHolder {

        ImageView iv_head;

        ImageView iv_sex;

        ImageView iv_pic;

        TextView  tv_nickname;

        TextView  tv_time;

        TextView  tv_content;

        GridView  gv_pic;
    }

    /**
     * Holds only the three views a praise row binds: avatar, sex icon and nickname.
     */
    class PraiseViewHolder {

        ImageView iv_head;

        ImageView iv_sex;

        TextView  tv_nickname;
    }

    /**
     * Holds the same three views as the praise holder for the shared person layout, kept as a
     * separate class for collection rows.
     */
    class CollectionViewHolder {

        ImageView iv_head;

        ImageView iv_sex;

        TextView  tv_nickname;
    }

}
