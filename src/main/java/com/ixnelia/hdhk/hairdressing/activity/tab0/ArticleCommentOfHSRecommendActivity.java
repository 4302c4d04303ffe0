/*
 * Shows one hairstyle-recommendation article (from the serialized "article" Intent extra) in a
 * list header, with its comments below, and lets the user page, post, praise, report and copy
 * comments. Requests go out through the shared Actions instance, and results come back later in
 * onEvent, which rebuilds or extends mCommentList and pushes it to the adapter. Initial load,
 * refresh and reload after posting send key "1" so the result replaces the list. Load-more sends
 * key "2" so the result is appended. Tapping a comment stores its index in mPosition and opens a
 * bottom dialog whose buttons act on that comment.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ArticleCommentOfHSRecommendAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;
import com.ixnelia.hdhk.hairdressing.model.bean.Comment;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCommentOfHsRecommendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetArticleCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetCommentPraiseEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发型推荐文章评论界面
 */

public class ArticleCommentOfHSRecommendActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIVArticlePic;
    private TextView mTVArticleTitle;
    private TextView mTVCommentNum;
    private TextView mTVPraiseNum;

    private ListView lv_comment;
    /**
     * Backs the adapter: replaced on key "1" results and appended on key "2" results. Index i here
     * is list row i+1 because of the header view.
     */
    private List<Comment> mCommentList = new ArrayList<Comment>();

    private EditText et_comment;
    private TextView tv_submit;

    private BitmapUtils bitmapUtils;
    private Articles mArticle;
    /**
     * Bottom action dialog for the tapped comment; a new one is built on every tap.
     */
    private Dialog mItemDialog;
    private ArticleCommentOfHSRecommendAdapter mAdapter;
    /**
     * Page size sent with each comment request, passed as a string.
     */
    private static final String REQUEST_COUNT = "10";
    /**
     * Index into mCommentList of the last tapped comment, already shifted past the header; copy,
     * praise and report all read it.
     */
    private int mPosition;

    private SpringView spv_refresh;

    private Actions action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        PushAgent.getInstance(this).onAppStart();

        action = Actions.getInstance();

        bitmapUtils = BitmapUtils.getInstance();

        // initUI must run before setData, because setData writes the article into header views
        // created there.
        initUI();

        setData();

    }

    private void setData() {
        mArticle = (Articles) getIntent().getSerializableExtra("article");

        // Without the article there is no ID to query comments with, so the screen closes
        // immediately.
        if (mArticle == null) {
            ToastUtils.showToast("数据错误");
            finish();
        } else {

            String sUrl = null;

            // Only the first image is used; sUrl stays null when the list is null, empty or starts
            // with null, and display is still called with it.
            if (mArticle.getImg() != null && !mArticle.getImg().isEmpty() && mArticle.getImg().get(0) != null) {
                sUrl = mArticle.getImg().get(0).getPicSrc();
            }

            bitmapUtils.display(this, mIVArticlePic, sUrl);
            mTVArticleTitle.setText(mArticle.getTitle());
            mTVPraiseNum.setText(mArticle.getPraiseNums());
            mTVCommentNum.setText(mArticle.getCommentNums());

            // The waiting dialog stays up until onEvent receives a GetArticleCommentEvent or a
            // DisconnectEvent.
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            // First page: time cursor "0" with key "1", so the result replaces whatever is in the
            // list.
            action.getArticleCommentOfHSRecommend("0", mArticle.getID(), "0", REQUEST_COUNT, "1");
        }
    }

    private void initUI() {

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_comment);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
        iv_back.setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);

        View headview = getLayoutInflater().inflate(R.layout.layout_article_comment_headview, null);
        mIVArticlePic = (ImageView) headview.findViewById(R.id.iv_article_pic);
        mTVArticleTitle = (TextView) headview.findViewById(R.id.tv_article_title);
        mTVCommentNum = (TextView) headview.findViewById(R.id.tv_comment_num);
        mTVPraiseNum = (TextView) headview.findViewById(R.id.tv_praise_num);

        lv_comment = (ListView) findViewById(R.id.lv_comment);
        // The header takes list position 0, shifting every comment row by one; itemListener undoes
        // that shift.
        lv_comment.addHeaderView(headview);
        mAdapter = new ArticleCommentOfHSRecommendAdapter(this, mCommentList);
        lv_comment.setAdapter(mAdapter);
        lv_comment.setOnItemClickListener(itemListener);

        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setHeader(new DefaultHeader(this));
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setListener(mRefreshListener);

        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            action.getArticleCommentOfHSRecommend("0", mArticle.getID(), "0", REQUEST_COUNT, "1");
        }

        @Override
        public void onLoadmore() {
            // Load-more uses the time of the last loaded comment as the cursor; with 10 comments
            // loaded it sends the time of index 9. With none loaded it falls back to "0" but still
            // sends key "2", so the result is appended.
            if (mCommentList.size() != 0) {
                action.getArticleCommentOfHSRecommend("0", mArticle.getID(), mCommentList.get(mCommentList.size() - 1).getTime(), REQUEST_COUNT, "2");
            } else {
                action.getArticleCommentOfHSRecommend("0", mArticle.getID(), "0", REQUEST_COUNT, "2");
            }
        }
    };

    // 设置listview的点击监听事件
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) { // 0为listview的headview，不为0时展示dialog

                // Converts a list position to a comment index; for example, position 3 becomes
                // mCommentList index 2.
                mPosition = position - 1;

                showMyDialog();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_submit:
                doSubmit();
                break;

            case R.id.tv_praise:
                doPraise();
                break;

            case R.id.tv_report:
                doReport();
                break;

            case R.id.tv_copy:

                // Copies the text of the comment whose dialog is open.
                copyToClipBoard(mCommentList.get(mPosition).getComment());

                break;
        }
    }

    private void doPraise() {
        Comment comment = mCommentList.get(mPosition);

        // The flag sent mirrors the current state: "0" when not yet praised, "1" otherwise. The
        // local isPraised value flips only after a successful SetCommentPraiseEvent.
        if ("0".equals(comment.getIsPraised())) {
            action.addCommentPraiseOfHSRecommend(comment.getID(), "0");
        } else {
            action.addCommentPraiseOfHSRecommend(comment.getID(), "1");
        }

        if (mItemDialog != null && mItemDialog.isShowing()) {
            mItemDialog.dismiss();
        }
    }

    private void doReport() {
        Intent intentReport = new Intent(this, ReportActivity.class);
        // The report screen gets the comment ID plus a "from" marker naming this recommendation
        // source.
        intentReport.putExtra("commentId", mCommentList.get(mPosition).getID());
        intentReport.putExtra("from", "hsrecommend");
        startActivity(intentReport);

        if (mItemDialog != null && mItemDialog.isShowing()) {
            mItemDialog.dismiss();
        }
    }

    private void doSubmit() {
        // Trimming makes whitespace-only input count as empty.
        String comment = et_comment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show(this, R.string.comment_null);
        } else {
            action.setArticleCommentOfHSRecommend(mArticle.getID(), comment);
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);

            // The input is cleared as soon as the request is sent, before the result is known.
            et_comment.setText("");
        }
    }

    @Override
    public boolean onEvent(IEvent ievent) {

        if (ievent instanceof GetArticleCommentEvent) { //查询评论
            // The dialog and the pull spinner are closed for every result, including a failed
            // state, so neither stays on screen.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetArticleCommentEvent event = (GetArticleCommentEvent) ievent;
            if (event.getState().equals("1")) {
                List<Comment> comments = event.getComments();
                // Key "1" replaces the list; a null page leaves it empty and the adapter still
                // refreshes.
                if ("1".equals(event.getKey())) {
                    mCommentList.clear();
                    if (comments != null) {
                        mCommentList.addAll(comments);
                    }
                    mAdapter.changeData(mCommentList);
                } else if ("2".equals(event.getKey())) {

                    // Key "2" appends; a null or empty page means there are no older comments, and
                    // the list is left unchanged.
                    if (comments != null && comments.size() > 0) {
                        mCommentList.addAll(comments);
                        mAdapter.changeData(mCommentList);
                    } else {
                        ToastUtils.show(this, R.string.no_more);
                    }
                }
            }
        } else if (ievent instanceof AddArticleCommentOfHsRecommendEvent) { // 发布评论
            AddArticleCommentOfHsRecommendEvent event = (AddArticleCommentOfHsRecommendEvent) ievent;
            if (event.getState().equals("1")) {
                // 发布评论成功之后，更新评论数量
                mTVCommentNum.setText(event.getCommentNums());
                ToastUtils.show(this, R.string.put_comment_success);
                // On success the waiting dialog stays open, and this reload's
                // GetArticleCommentEvent closes it.
                action.getArticleCommentOfHSRecommend("0", mArticle.getID(), "0", REQUEST_COUNT, "1");
            } else {
                // On failure nothing reloads, so the dialog must be closed here.
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.show(this, R.string.message_action_failed);
            }
        } else if (ievent instanceof SetCommentPraiseEvent) { //点赞或取消点赞
            SetCommentPraiseEvent event = (SetCommentPraiseEvent) ievent;
            if (event.getState().equals("1")) {
                String commentID = event.getCommentID();
                String praiseNums = event.getPraiseNums();

                // Updates the first comment whose ID matches: it takes the server's count and
                // flips isPraised. If that comment is no longer loaded, nothing changes.
                for (int i = 0; i < mCommentList.size(); i++) {
                    Comment comment = mCommentList.get(i);

                    if (comment.getID().equals(commentID)) {
                        comment.setPraiseNums(praiseNums);

                        if ("0".equals(comment.getIsPraised())) {
                            comment.setIsPraised("1");
                            ToastUtils.show(this, R.string.message_praise_ok);
                        } else {
                            comment.setIsPraised("0");
                            ToastUtils.show(this, R.string.message_praise_cancle);
                        }
                        mAdapter.changeData(mCommentList);
                        break;
                    }
                }

            } else {
                ToastUtils.show(this, R.string.action_failed);
            }
        } else if (ievent instanceof DisconnectEvent) {
            // A dropped connection ends any pending load or pull gesture in the UI.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
        }
        return false;
    }

    // 显示底部弹窗
    private void showMyDialog() {
        // Each button in the dialog routes back to this activity's onClick.
        mItemDialog = new Dialog(this, R.style.alertdialog);
        View view = getLayoutInflater().inflate(R.layout.layout_comment, null);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);
        view.findViewById(R.id.tv_report).setOnClickListener(this);
        TextView tv_praise = (TextView) view.findViewById(R.id.tv_praise);

        // The praise button label follows the tapped comment's current isPraised value.
        if (mCommentList.get(mPosition).getIsPraised().equals("0")) {
            tv_praise.setText("点赞");
        } else {
            tv_praise.setText("取消点赞");
        }
        tv_praise.setOnClickListener(this);
        mItemDialog.setContentView(view);
        mItemDialog.show();

    }

    private void copyToClipBoard(String content) {
        // Below API 11 nothing happens, and the dialog is not dismissed either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Empty text is not copied, but the dialog is still dismissed below.
            if (!TextUtils.isEmpty(content)) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("comment", content);
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(R.string.message_copy_ok);
            }
            if (mItemDialog != null && mItemDialog.isShowing()) {
                mItemDialog.dismiss();
            }
        }
    }
}
