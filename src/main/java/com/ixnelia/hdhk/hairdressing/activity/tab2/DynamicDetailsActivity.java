/*
 * Shows one dynamic post with its author header, image grid and three switchable lists (comments,
 * praisers, collectors), all sharing one ListView and one DynamicDetailsAdapter. onCreate either
 * takes a serialized Dynamic from the intent or, given only a dyid, asks Actions for the history
 * details. Each network reply arrives later through onEvent, which updates mDynamic, the counter
 * labels and the matching list. mType records which list is on screen, and each reply handler
 * swaps the adapter's data only when its own list is the one shown. Praise and collection taps
 * send the current state to the server and flip the local flag only after a successful reply,
 * while the SpringView listener pages the visible list by the time of its last item.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab2;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ReportActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity;
import com.ixnelia.hdhk.hairdressing.adapter.DynamicDetailsAdapter;
import com.ixnelia.hdhk.hairdressing.adapter.NineGridViewAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicCollectionPerson;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicComment;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicPraisePerson;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicTransComment;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicPraiseEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicCollectionPersonEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicDetailChangedDataEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicHistroyDetailsEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicPraisePersonEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetDynamicCollectionEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情界面
 */
public class DynamicDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh container around the list; its listener is mRefreshListener, and every list
     * reply and DisconnectEvent call onFinishFreshAndLoad to stop its header or footer.
     */
    private SpringView spv_refresh;
    private ListView lv;
    private TextView tv_comment_num;
    private TextView tv_praise_num;
    private TextView tv_collection_num;
    private ImageView iv_head;
    private TextView tv_nickname;
    private TextView tv_time;
    private TextView tv_content;
    /**
     * Backs the comment tab, which is shown first because mType starts at TYPE_COMMENT; initUI
     * builds the adapter on this list.
     */
    private List<DynamicComment> listComment = new ArrayList<>();
    private TextView tv_praise;
    private TextView tv_collection;
    /**
     * Either the intent extra or the dynamic from the history reply, and null until one arrives,
     * which onClick and setDynamicData guard against. The change-data reply later overwrites only
     * its flags and counters in place.
     */
    private Dynamic mDynamic;
    private Actions mAction;
    private View line_tv_comment_num, line_tv_praise_num, line_tv_collection_num;
    private TextView tv_position;
    /**
     * Tab codes held in mType; the three counter labels select comment, praise and collection, and
     * every reply handler and the refresh listener read mType to decide which list to touch.
     */
    private final int TYPE_COMMENT = 0;
    private final int TYPE_TRANS = 1;
    private final int TYPE_PRAISE = 2;
    private final int TYPE_COLLECTION = 3;
    private int mType = TYPE_COMMENT;
    /**
     * Selected and unselected text colours, read once in onCreate before any view is filled; they
     * mark both the active tab label and the praise and collection buttons.
     */
    private int colorSel, colorNol;
    /**
     * Null until the praise tab is first opened; clickPraiseNum creates it and sends the first
     * request, so null means "never requested" and later taps reuse what was loaded.
     */
    private List<DynamicPraisePerson> listPraise;
    private ImageView iv_right;
    /**
     * Null until the collection tab is first opened; while it is null the collection reply handler
     * keeps no data and the toggle reply skips the list update.
     */
    private List<DynamicCollectionPerson> listCollection;
    private NineGridImageView nine_giv;
    private ImageView iv_appointment;
    /**
     * Set only when the intent carries no Dynamic; it is the id sent with the history details
     * request.
     */
    private String mDyid;
    private ImageView iv_sex;
    /**
     * One adapter shared by all tabs; changeData swaps which list it displays.
     */
    private DynamicDetailsAdapter mAdapter;
    private List<DynamicTransComment> listTrans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_details);
        Intent intent = getIntent();
        // May be null when the caller passed only a dyid; setDynamicData then returns at once and
        // the header stays unfilled until the history reply arrives.
        mDynamic = (Dynamic) intent.getSerializableExtra("dynamic");
        Resources res = getResources();
        colorSel = res.getColor(R.color.order_bottom_right_text_color);
        colorNol = res.getColor(R.color.black);
        mAction = Actions.getInstance();
        // This dialog is not closed by the change-data or history reply; it stays until the first
        // comment-list reply or a DisconnectEvent.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // Views are looked up here before setDynamicData writes into them; swapping these two
        // calls would leave the header fields null.
        initUI();
        setDynamicData();
        // Two start paths: with a Dynamic, the change-data request refreshes its flags and
        // counters; without one, the history request loads the whole dynamic by id.
        if (mDynamic == null) {
            mDyid = intent.getStringExtra("dyid");
            mAction.getDynamicHistroyDetails(mDyid);
            return;
        }
        mAction.getDynamicDetailsChangeData(mDynamic.getDyID());
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.dynamic_btn_menu);
        iv_right.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_dynamic_details);
        findViewById(R.id.layout_comment).setOnClickListener(this);
        findViewById(R.id.layout_collection).setOnClickListener(this);
        findViewById(R.id.layout_praise).setOnClickListener(this);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        // Author, text, images and the three counter labels sit in a separately inflated header
        // added to the ListView so they scroll with the list; their ids are therefore looked up on
        // v_header, not on the activity.
        View v_header = getLayoutInflater().inflate(R.layout.layout_header_dynamic_details, null);
        iv_sex = (ImageView) v_header.findViewById(R.id.iv_sex);
        tv_comment_num = (TextView) v_header.findViewById(R.id.tv_comment_num);
        tv_praise_num = (TextView) v_header.findViewById(R.id.tv_praise_num);
        tv_collection_num = (TextView) v_header.findViewById(R.id.tv_collection_num);
        line_tv_comment_num = v_header.findViewById(R.id.line_tv_comment_num);
        line_tv_praise_num = v_header.findViewById(R.id.line_tv_praise_num);
        line_tv_collection_num = v_header.findViewById(R.id.line_tv_collection_num);
        nine_giv = (NineGridImageView) v_header.findViewById(R.id.nine_giv);
        iv_head = (ImageView) v_header.findViewById(R.id.iv_head);
        tv_nickname = (TextView) v_header.findViewById(R.id.tv_nickname);
        tv_position = (TextView) v_header.findViewById(R.id.tv_position);
        tv_time = (TextView) v_header.findViewById(R.id.tv_time);
        iv_appointment = (ImageView) v_header.findViewById(R.id.iv_appointment);
        iv_appointment.setOnClickListener(this);
        tv_content = (TextView) v_header.findViewById(R.id.tv_content);
        // tv_collection and tv_praise belong to the activity layout and act as the toggle buttons,
        // distinct from the counter labels in the header.
        tv_collection = (TextView) findViewById(R.id.tv_collection);
        tv_comment_num.setOnClickListener(this);
        tv_praise_num.setOnClickListener(this);
        tv_collection_num.setOnClickListener(this);
        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setHeader(new DefaultHeader(this));
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);
        lv = (ListView) findViewById(R.id.lv_dynamic_details);
        // The header is added before setAdapter, the order older Android versions require for
        // ListView header views.
        lv.addHeaderView(v_header);
        // Starting the adapter on listComment matches mType's initial TYPE_COMMENT.
        mAdapter = new DynamicDetailsAdapter(this, listComment);
        lv.setAdapter(mAdapter);
    }

    /**
     * Copies mDynamic into the header and the two toggle buttons. It runs again after each
     * change-data or history reply, so the sex icon, booking button, position label and button
     * states are set for both outcomes rather than assuming a fresh layout.
     */
    private void setDynamicData() {
        if (mDynamic == null) {
            return;
        }
        // Each label joins a fixed Chinese caption with the raw count string; the list replies
        // later overwrite these with the count they carry.
        tv_comment_num.setText("评论  " + mDynamic.getCommentNum());
        tv_collection_num.setText("收藏  " + mDynamic.getCollectNum());
        tv_praise_num.setText("赞  " + mDynamic.getPraiseNum());
        List<Images> pic = mDynamic.getPic();
        // Trims the dynamic's own picture list in place to its first four entries, walking from
        // the end so earlier indexes stay valid; for 6 pictures it removes index 5 then 4, leaving
        // 0 to 3. A null list skips the trim and is handed to the grid as is.
        if (pic != null) {
            if (pic.size() > 4) {
                for (int i = pic.size() - 1; i >= 4; i--) {
                    pic.remove(i);
                }
            }
        }
        NineGridViewAdapter nineGridViewAdapter = new NineGridViewAdapter();
        nine_giv.setAdapter(nineGridViewAdapter);
        // The grid shows at most four images, matching the trim above, and a single image is sized
        // to the full screen width.
        nine_giv.setMaxSize(4);
        nine_giv.setSingleImgSize(ScreenUtils.getScreenWidth(this));
        nine_giv.setImagesData(pic);
        List<Images> img = mDynamic.getImg();
        // The avatar is loaded from the first getImg entry's getPicNor value; a null or empty list
        // loads nothing.
        if (img != null) {
            if (img.size() > 0) {
                BitmapUtils.getInstance().display(this, iv_head, img.get(0).getPicNor());
            }
        }
        // Sex codes: "2" shows the female icon, "1" the male icon, and anything else, null
        // included, hides the icon.
        if ("2".equals(mDynamic.getSex())) {
            iv_sex.setVisibility(View.VISIBLE);
            iv_sex.setImageResource(R.drawable.sex_female_small);
        } else if ("1".equals(mDynamic.getSex())) {
            iv_sex.setVisibility(View.VISIBLE);
            iv_sex.setImageResource(R.drawable.sex_male_samll);
        } else {
            iv_sex.setVisibility(View.GONE);
        }
        // The listener reads mDynamic at tap time, so it opens the home page of whichever Dynamic
        // the field holds then.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DynamicDetailsActivity.this, OthersHomeActivity.class);
                intent.putExtra("userid", mDynamic.getUserID());
                startActivity(intent);
            }
        });
        iv_head.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mDynamic.getContent())) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(mDynamic.getContent());
        }
        String nickName = mDynamic.getNickName();
        // A null or empty nickname falls back to a placeholder text.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "暂未设置昵称";
        }
        tv_nickname.setText(nickName);
        tv_time.setText(TimeUtil.formatDuring(mDynamic.getTime()));
        // Only an exact "1" for isSelf or an exact "0" for isBarber hides the booking button; a
        // null isBarber on someone else's post leaves it visible.
        if ("1".equals(mDynamic.getIsSelf()) || "0".equals(mDynamic.getIsBarber())) { // 发布的是自己的动态||动态发布者非理发师
            iv_appointment.setVisibility(View.GONE);
        } else {
            iv_appointment.setVisibility(View.VISIBLE);
        }
        // The position label needs an exact "1", so with a null isBarber the label is hidden while
        // the booking button above still shows.
        if ("1".equals(mDynamic.getIsBarber())) {
            tv_position.setVisibility(View.VISIBLE);
        } else {
            tv_position.setVisibility(View.GONE);
        }

        // Both buttons reflect the local isCollect and isPraise flags; the toggle replies later
        // flip these flags and repaint the buttons themselves without calling this method.
        if ("1".equals(mDynamic.getIsCollect())) { // 收藏
            tv_collection.setTextColor(colorSel);
            tv_collection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.works_btn_collection_sel, 0, 0, 0);
        } else {
            tv_collection.setTextColor(colorNol);
            tv_collection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.works_btn_collection_nol, 0, 0, 0);
        }
        if ("1".equals(mDynamic.getIsPraise())) {
            tv_praise.setTextColor(colorSel);
            tv_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friends_circle_btn_praise_sel, 0, 0, 0);
        } else {
            tv_praise.setTextColor(colorNol);
            tv_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friends_circle_btn_praise_nol, 0, 0, 0);
        }
    }

    /**
     * Dispatches replies by event class, one branch each, and returns false whichever branch runs.
     * The three list replies share a pattern: close the dialog, end the refresh, show the server
     * count, then replace the list on key "1" or append on key "2", toasting on failure or an
     * empty page.
     */
    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetDynamicCollectionPersonEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetDynamicCollectionPersonEvent e = (GetDynamicCollectionPersonEvent) event;
            tv_collection_num.setText("收藏  " + e.getNum());
            // Data is stored only once listCollection exists, that is after the collection tab was
            // opened; before that even a successful reply shows the failure toast.
            if ("1".equals(e.getState()) && listCollection != null) { // 成功
                List<DynamicCollectionPerson> user = e.getUser();
                // Key "1" answers a first-page request (a first tab tap, a pull-down, or a pull-up
                // on an empty list): the list is cleared and refilled, and stays empty when the
                // user list is null.
                if ("1".equals(e.getKey())) { // 请求第一页，刷新数据
                    listCollection.clear();
                    if (user != null) {
                        listCollection.addAll(user);
                    }
                    if (mType == TYPE_COLLECTION) {
                        mAdapter.changeData(listCollection);
                    }
                } else if ("2".equals(e.getKey())) { // 加载更多
                    if (user != null) {
                        if (user.size() > 0) {
                            listCollection.addAll(user);
                            if (mType == TYPE_COLLECTION) {
                                mAdapter.changeData(listCollection);
                            }
                        } else {
                            ToastUtils.showToast(R.string.message_no_data);
                        }
                    } else {
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
            } else {
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        } else if (event instanceof GetDynamicDetailChangedDataEvent) {
            // The first comment page is requested from this handler, on every change-data reply
            // whether it succeeded or not, and from the history handler. The onCreate path that
            // starts from a dyid does not send the change-data request.
            mAction.getDynamicComment(mDynamic.getDyID(), "0", "0", "10", "1");
            // On success only the flags and counters of the first returned dynamic are copied into
            // mDynamic, keeping its text, pictures and author fields, and the header is then
            // redrawn.
            GetDynamicDetailChangedDataEvent e = (GetDynamicDetailChangedDataEvent) event;
            if ("1".equals(e.getState())) {
                List<Dynamic> dynamic = e.getDynamic();
                if (dynamic != null) {
                    if (dynamic.size() > 0) {
                        Dynamic d = dynamic.get(0);
                        mDynamic.setIsAttention(d.getIsAttention());
                        mDynamic.setIsCollect(d.getIsCollect());
                        mDynamic.setIsPraise(d.getIsPraise());
                        mDynamic.setIsBarber(d.getIsBarber());
                        mDynamic.setIsSelf(d.getIsSelf());
                        mDynamic.setCommentNum(d.getCommentNum());
                        mDynamic.setTransNum(d.getTransNum());
                        mDynamic.setPraiseNum(d.getPraiseNum());
                        mDynamic.setCollectNum(d.getCollectNum());
                        mDynamic.setSex(d.getSex());
                        setDynamicData();
                    }
                }
            }
        } else if (event instanceof GetDynamicPraisePersonEvent) { // 动态点赞人列表
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetDynamicPraisePersonEvent e = (GetDynamicPraisePersonEvent) event;
            tv_praise_num.setText("赞  " + e.getNum());
            // listPraise exists here because every praise-person request in this class is sent
            // after clickPraiseNum has created it.
            if ("1".equals(e.getState())) { // 成功
                List<DynamicPraisePerson> user = e.getUser();
                if ("1".equals(e.getKey())) { // 请求第一页，刷新数据
                    listPraise.clear();
                    if (user != null) {
                        listPraise.addAll(user);
                    }
                    if (mType == TYPE_PRAISE) {
                        mAdapter.changeData(listPraise);
                    }
                } else if ("2".equals(e.getKey())) { // 加载更多
                    if (user != null) {
                        if (user.size() > 0) {
                            listPraise.addAll(user);
                            if (mType == TYPE_PRAISE) {
                                mAdapter.changeData(listPraise);
                            }
                        } else {
                            ToastUtils.showToast(R.string.message_no_data);
                        }
                    } else {
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
            } else {
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        } else if (event instanceof GetDynamicCommentEvent) { // 动态评论列表
            // This reply closes the loading dialog opened in onCreate, since the first comment
            // page is the request that follows the change-data or history reply.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetDynamicCommentEvent e = (GetDynamicCommentEvent) event;
            // The comment label takes the count from this reply, replacing the one setDynamicData
            // wrote.
            tv_comment_num.setText("评论  " + e.getNum());
            if ("1".equals(e.getState())) { // 成功
                List<DynamicComment> comment = e.getComment();
                if ("1".equals(e.getKey())) { // 请求第一页，刷新数据
                    listComment.clear();
                    if (comment != null) {
                        listComment.addAll(comment);
                    }
                    if (mType == TYPE_COMMENT) {
                        mAdapter.changeData(listComment);
                    }
                } else if ("2".equals(e.getKey())) { // 加载更多
                    if (comment != null) {
                        if (comment.size() > 0) {
                            listComment.addAll(comment);
                            if (mType == TYPE_COMMENT) {
                                mAdapter.changeData(listComment);
                            }
                        } else {
                            ToastUtils.showToast(R.string.message_no_data);
                        }
                    } else {
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
            } else {
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        } else if (event instanceof AddDynamicPraiseEvent) { // 动态点赞
            AddDynamicPraiseEvent e = (AddDynamicPraiseEvent) event;
            // The reply does not say which way the toggle went, so the branch follows the local
            // isPraise flag, the same state onClick sent. For example, with isPraise "1" the
            // request carried "1", and on success the flag becomes "0", the button greys and the
            // replying user leaves listPraise.
            if ("1".equals(e.getState())) {
                String praiseNum = e.getPraiseNum();
                tv_praise_num.setText("赞  " + praiseNum);
                mDynamic.setPraiseNum(praiseNum);
                List<DynamicPraisePerson> user = e.getUser();
                if ("1".equals(mDynamic.getIsPraise())) { // 取消點贊
                    mDynamic.setIsPraise("0");
                    tv_praise.setTextColor(colorNol);
                    tv_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friends_circle_btn_praise_nol, 0, 0, 0);
                    if (user != null && user.size() > 0 && listPraise != null) {
                        // The first reply user is matched by userID and the first listPraise entry
                        // with that id is removed; the break stops after one removal.
                        String userID = user.get(0).getUserID();
                        for (int i = 0; i < listPraise.size(); i++) {
                            DynamicPraisePerson p = listPraise.get(i);
                            if (p.getUserID().equals(userID)) {
                                listPraise.remove(i);
                                break;
                            }
                        }
                        if (mType == TYPE_PRAISE) {
                            mAdapter.changeData(listPraise);
                        }
                    }
                    ToastUtils.showToast(R.string.message_praise_cancle);
                } else {
                    mDynamic.setIsPraise("1");
                    tv_praise.setTextColor(colorSel);
                    tv_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friends_circle_btn_praise_sel, 0, 0, 0);
                    if (user != null && user.size() > 0 && listPraise != null) {
                        // A new praiser goes to the front so the newest shows first; with
                        // listPraise still null only the flag, button and toast change.
                        listPraise.addAll(0, user);
                        if (mType == TYPE_PRAISE) {
                            mAdapter.changeData(listPraise);
                        }
                    }
                    ToastUtils.showToast(R.string.message_praise_ok);
                }
            } else {
                ToastUtils.showToast(R.string.action_failed);
            }
        } else if (event instanceof SetDynamicCollectionEvent) {
            SetDynamicCollectionEvent e = (SetDynamicCollectionEvent) event;
            if ("1".equals(e.getState())) {
                String collectNum = e.getCollectNum();
                mDynamic.setCollectNum(collectNum);
                tv_collection_num.setText("收藏  " + collectNum);
                List<DynamicCollectionPerson> user = e.getUser();
                // Same toggle rule as praise: the local isCollect flag decides the direction, and
                // removal takes the first entry whose userID matches the replying user.
                if ("1".equals(mDynamic.getIsCollect())) {
                    mDynamic.setIsCollect("0");
                    if (user != null && user.size() > 0 && listCollection != null) {
                        String userID = user.get(0).getUserID();
                        for (int i = 0; i < listCollection.size(); i++) {
                            DynamicCollectionPerson p = listCollection.get(i);
                            if (userID.equals(p.getUserID())) {
                                listCollection.remove(p);
                                break;
                            }
                        }
                    }
                    tv_collection.setTextColor(colorNol);
                    tv_collection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.works_btn_collection_nol, 0, 0, 0);
                    ToastUtils.showToast(R.string.collection_cancle);
                } else {
                    mDynamic.setIsCollect("1");
                    if (user != null && user.size() > 0 && listCollection != null) {
                        listCollection.addAll(0, user);
                    }
                    tv_collection.setTextColor(colorSel);
                    tv_collection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.works_btn_collection_sel, 0, 0, 0);
                    ToastUtils.showToast(R.string.collection_success);
                }
                // The adapter is refreshed once after either direction, and only while the
                // collection tab is showing.
                if (mType == TYPE_COLLECTION) {
                    if (listCollection != null) {
                        mAdapter.changeData(listCollection);
                    }
                }
            } else {
                ToastUtils.showToast(R.string.action_failed);
            }
        } else if (event instanceof GetDynamicHistroyDetailsEvent) { // 获取历史动态详情
            // Used when onCreate had only a dyid: the first returned dynamic replaces mDynamic
            // wholesale, fills the header and triggers the first comment page. A failed reply
            // toasts and closes the screen, while a success with no dynamic changes nothing.
            GetDynamicHistroyDetailsEvent e = (GetDynamicHistroyDetailsEvent) event;
            if ("1".equals(e.getState())) { // 成功
                List<Dynamic> dynamic = e.getDynamic();
                if (dynamic != null && dynamic.size() > 0) {
                    mDynamic = dynamic.get(0);
                    setDynamicData();
                    mAction.getDynamicComment(mDynamic.getDyID(), "0", "0", "10", "1");
                }
            } else {
                ToastUtils.showToast(R.string.message_get_data_failed);
                finish();
            }
        } else if (event instanceof AddDynamicCommentEvent) {
            // A new comment is put at the front of listComment and the label shows the returned
            // count; a non-success reply changes nothing.
            AddDynamicCommentEvent e = (AddDynamicCommentEvent) event;
            if ("1".equals(e.getState())) { // 成功
                String commentNum = e.getCommentNum();
                tv_comment_num.setText("评论  " + commentNum);
                List<DynamicComment> comment = e.getComment();
                if (comment != null && comment.size() > 0) {
                    listComment.addAll(0, comment);
                    if (mType == TYPE_COMMENT) {
                        mAdapter.changeData(listComment);
                    }
                }
            }
        } else if (event instanceof DisconnectEvent) {
            // 请求失败
            WaitingDialog.closeDialog(waitingDialog);
            // Stopping the refresh here keeps the SpringView from staying in its loading state
            // after a failed request; no list changes.
            spv_refresh.onFinishFreshAndLoad();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Until a Dynamic is loaded, every button except back is ignored, because each other case
        // reads mDynamic.
        if (mDynamic == null && v.getId() != R.id.iv_left) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_comment: // 评论
                Intent intent = new Intent(this, AddDynamicCommentActitivy.class);
                intent.putExtra("dyid", mDynamic.getDyID());
                startActivity(intent);
                break;
            case R.id.layout_collection: // 收藏
                // The second argument carries the current state, "1" when already collected, and
                // isCollect flips only in the reply handler after success, so a failed request
                // leaves the button as it was.
                if ("1".equals(mDynamic.getIsCollect())) { // 取消收藏
                    mAction.setDynamicCollection(mDynamic.getDyID(), "1");
                } else {
                    mAction.setDynamicCollection(mDynamic.getDyID(), "0");
                }
                break;
            case R.id.layout_praise: // 赞
                // Same current-state flag as for collection, sent with the praise request.
                if ("1".equals(mDynamic.getIsPraise())) { // 取消点赞
                    mAction.addDynamicPraise(mDynamic.getDyID(), "1");
                } else {
                    mAction.addDynamicPraise(mDynamic.getDyID(), "0");
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                showTopDialog(mDynamic.getUserID(), mDynamic.getDyID(), mDynamic.getIsBarber(), mDynamic.getIsCollect(), mDynamic.getIsSelf());
                break;
            case R.id.tv_comment_num:
                clickCommentNum();
                break;
            case R.id.tv_praise_num:
                clickPraiseNum();
                break;
            case R.id.tv_collection_num:
                clickCollectionNum();
                break;
            case R.id.iv_appointment:
                doAppointment();
                break;
        }
    }

    /**
     * Opens the author's hairdresser page by userid; the null check repeats the guard in onClick.
     */
    private void doAppointment() { // 预约
        if (mDynamic != null) {
            Intent intentAppointment = new Intent(DynamicDetailsActivity.this, HairDresserDetailsActivity.class);
            intentAppointment.putExtra("userid", mDynamic.getUserID());
            startActivity(intentAppointment);
        }
    }

    /**
     * Opens the praise tab. The first tap creates the list, shows the dialog and asks for the
     * first page; the adapter switches at once, so the tab shows empty until the reply fills it,
     * and later taps reuse the loaded list without a request.
     */
    private void clickPraiseNum() {
        if (listPraise == null) {
            listPraise = new ArrayList<>();
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            mAction.getDynamicPraisePerson(mDynamic.getDyID(), "0", "0", "10", "1");
        }
        mAdapter.changeData(listPraise);
        mType = TYPE_PRAISE;
        line_tv_comment_num.setVisibility(View.GONE);
        line_tv_collection_num.setVisibility(View.GONE);
        line_tv_praise_num.setVisibility(View.VISIBLE);
        tv_praise_num.setTextColor(colorSel);
        tv_comment_num.setTextColor(colorNol);
        tv_collection_num.setTextColor(colorNol);
    }

    private void clickCommentNum() {
        // The comment list is created when the field is declared. It is filled by the request sent
        // from the change-data or history handler and by refresh.
        if (listComment == null) {
            listComment = new ArrayList<>();
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            mAction.getDynamicComment(mDynamic.getDyID(), "0", "0", "10", "1");
        }
        // Since listComment is created at declaration, this normally only swaps the adapter back
        // and re-marks the tab, with no request.
        mAdapter.changeData(listComment);
        mType = TYPE_COMMENT;
        line_tv_comment_num.setVisibility(View.VISIBLE);
        line_tv_praise_num.setVisibility(View.GONE);
        line_tv_collection_num.setVisibility(View.GONE);
        tv_praise_num.setTextColor(colorNol);
        tv_comment_num.setTextColor(colorSel);
        tv_collection_num.setTextColor(colorNol);
    }

    /**
     * Opens the collection tab with the same lazy first request as the praise tab; the empty list
     * created here is what lets the collection reply handler store the first page.
     */
    private void clickCollectionNum() {
        if (listCollection == null) {
            listCollection = new ArrayList<>();
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            mAction.getDynamicCollectionPerson(mDynamic.getDyID(), "0", "0", "10", "1");
        }
        mAdapter.changeData(listCollection);
        mType = TYPE_COLLECTION;
        line_tv_collection_num.setVisibility(View.VISIBLE);
        line_tv_comment_num.setVisibility(View.GONE);
        line_tv_praise_num.setVisibility(View.GONE);
        tv_praise_num.setTextColor(colorNol);
        tv_comment_num.setTextColor(colorNol);
        tv_collection_num.setTextColor(colorSel);
    }

    /**
     * Builds a menu dialog with messages, home and report entries. The report entry and its
     * divider are hidden when isSelf is "1", and each entry dismisses the dialog after starting
     * its activity.
     */
    private void showTopDialog(String userId, String dyid, String isBarber, String isCollection, String isSelf) {
        final Dialog dialog = new Dialog(this, R.style.alertdialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_dynamic_details_menu, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_message.setVisibility(View.VISIBLE);
        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DynamicDetailsActivity.this, NewsActivity.class));
                dialog.dismiss();
            }
        });
        TextView tv_home = (TextView) view.findViewById(R.id.tv_home);
        tv_home.setVisibility(View.VISIBLE);
        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DynamicDetailsActivity.this, HairDressingActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing HairDressingActivity to the front
                // and closes the activities above it instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        TextView tv_report = (TextView) view.findViewById(R.id.tv_report);
        if ("1".equals(isSelf)) {
            view.findViewById(R.id.line_report).setVisibility(View.GONE);
            tv_report.setVisibility(View.GONE);
        }
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DynamicDetailsActivity.this, ReportActivity.class);
                // ReportActivity gets "dynamic" as the source and the dyid captured from the call.
                intent.putExtra("from", "dynamic");
                intent.putExtra("dyid", dyid);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * A pull-down reloads the first page of the visible tab; a pull-up asks for the page after the
     * last loaded item, passing that item's time as the third argument.
     */
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            switch (mType) {
                case TYPE_COMMENT:
                    // Every pull-down sends "0" as the time and "1" as the last argument, the same
                    // values the first tab taps send.
                    mAction.getDynamicComment(mDynamic.getDyID(), "0", "0", "10", "1");
                    break;
                case TYPE_TRANS:
                    mAction.getDynamicTrans(mDynamic.getDyID(), "0", "0", "10", "1");
                    break;
                case TYPE_PRAISE:
                    mAction.getDynamicPraisePerson(mDynamic.getDyID(), "0", "0", "10", "1");
                    break;
                case TYPE_COLLECTION:
                    mAction.getDynamicCollectionPerson(mDynamic.getDyID(), "0", "0", "10", "1");
                    break;
            }
        }

        @Override
        public void onLoadmore() {
            switch (mType) {
                case TYPE_COMMENT:
                    // With items loaded, the last comment's time is sent with "2"; after ten
                    // comments, for example, the tenth one's time is sent. An empty list falls
                    // back to a first-page request.
                    if (listComment.size() > 0) {
                        mAction.getDynamicComment(mDynamic.getDyID(), "0", listComment.get(listComment.size() - 1).getTime(), "10", "2");
                    } else {
                        mAction.getDynamicComment(mDynamic.getDyID(), "0", "0", "10", "1");
                    }
                    break;
                case TYPE_TRANS:
                    if (listTrans != null) {
                        if (listTrans.size() > 0) {
                            mAction.getDynamicTrans(mDynamic.getDyID(), "0", listTrans.get(listTrans.size() - 1).getTime(), "10", "2");
                        } else {
                            mAction.getDynamicTrans(mDynamic.getDyID(), "0", "0", "10", "1");
                        }
                    }
                    break;
                case TYPE_PRAISE:
                    // The praise and collection lists are null-checked because they exist only
                    // after their tab was opened; while null, nothing is sent.
                    if (listPraise != null) {
                        if (listPraise.size() > 0) {
                            mAction.getDynamicPraisePerson(mDynamic.getDyID(), "0", listPraise.get(listPraise.size() - 1).getTime(), "10", "2");
                        } else {
                            mAction.getDynamicPraisePerson(mDynamic.getDyID(), "0", "0", "10", "1");
                        }
                    }
                    break;
                case TYPE_COLLECTION:
                    if (listCollection != null) {
                        if (listCollection.size() > 0) {
                            mAction.getDynamicCollectionPerson(mDynamic.getDyID(), "0", listCollection.get(listCollection.size() - 1).getTime(), "10", "2");
                        } else {
                            mAction.getDynamicCollectionPerson(mDynamic.getDyID(), "0", "0", "10", "1");
                        }
                    }
                    break;
            }
        }
    };
}
