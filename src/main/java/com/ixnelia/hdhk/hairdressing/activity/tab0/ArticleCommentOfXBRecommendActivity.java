/*
 * Shows one recommended article (from the serialized "article" Intent extra), with its title and
 * description, in a list header and its comments below. The user can page, post, praise, report
 * and copy comments. Calls on the shared Actions instance start each request, and onEvent applies
 * the asynchronous answers to mCommentList and the adapter. Key "1" results (first load, refresh,
 * reload after posting) replace the list, and key "2" results (load-more) append to it. A comment
 * tap records its index in mPosition and opens a dialog whose buttons reuse that index.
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
import com.ixnelia.hdhk.hairdressing.adapter.ArticleCommentAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;
import com.ixnelia.hdhk.hairdressing.model.bean.Comment;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCommentEvent;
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
 * 推荐文章评论界面
 */

public class ArticleCommentOfXBRecommendActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_article_pic;
    private TextView tv_article_title;
    private TextView tv_article_desc;
    private TextView tv_comment_num;
    private TextView tv_praise_num;

    private ListView lv_comment;
    /**
     * Adapter data; list row i+1 shows element i because row 0 is the header.
     */
    private List<Comment> mCommentList = new ArrayList<>();

    private EditText et_comment;
    private TextView tv_submit;

    private BitmapUtils bitmapUtils;
    private Articles mArticle;
    /**
     * Dialog for the last tapped comment, rebuilt on every tap.
     */
    private Dialog mItemDialog;
    private ArticleCommentAdapter mAdapter;
    /**
     * Number of comments asked for per page.
     */
    private static final String REQUEST_COUNT = "10";
    /**
     * Comment index chosen by the last item tap, already corrected for the header row; the dialog
     * handlers depend on it.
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

        initUI();

        // Must follow initUI, since it fills header views that initUI inflates.
        getDataFromPreActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getDataFromPreActivity() {
        mArticle = (Articles) getIntent().getSerializableExtra("article");

        // No article means no ID to request comments for, so the activity finishes.
        if (mArticle == null) {
            ToastUtils.showToast("数据错误");
            finish();
        } else {

            String sUrl = null;

            // Takes the first image only; with a null, empty or null-led list the URL stays null
            // and is still passed to display.
            if (mArticle.getImg() != null && !mArticle.getImg().isEmpty() && mArticle.getImg().get(0) != null) {
                sUrl = mArticle.getImg().get(0).getPicSrc();
            }

            bitmapUtils.display(this, iv_article_pic, sUrl);
            tv_article_title.setText(mArticle.getTitle());
            tv_article_desc.setText(mArticle.getDesc());
            tv_praise_num.setText(mArticle.getPraiseNums());
            tv_comment_num.setText(mArticle.getCommentNums());

            // Closed in onEvent by the comment result or by a disconnect.
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            // Cursor "0" with key "1" loads the newest page and replaces the list.
            action.getArticleComment("0", mArticle.getID(), "0", REQUEST_COUNT, "1");
        }
    }

    private void initUI() {

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_comment);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
        iv_back.setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);

        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setHeader(new DefaultHeader(this));
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setListener(mRefreshListener);

        View headview = getLayoutInflater().inflate(R.layout.layout_article_comment_headview, null);
        iv_article_pic = (ImageView) headview.findViewById(R.id.iv_article_pic);
        tv_article_title = (TextView) headview.findViewById(R.id.tv_article_title);
        tv_article_desc = (TextView) headview.findViewById(R.id.tv_article_desc);
        tv_comment_num = (TextView) headview.findViewById(R.id.tv_comment_num);
        tv_praise_num = (TextView) headview.findViewById(R.id.tv_praise_num);

        lv_comment = (ListView) findViewById(R.id.lv_comment);
        // Makes the header list position 0, so comments start at position 1.
        lv_comment.addHeaderView(headview);
        mAdapter = new ArticleCommentAdapter(this, mCommentList);
        lv_comment.setAdapter(mAdapter);
        lv_comment.setOnItemClickListener(itemListener);


        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            action.getArticleComment("0", mArticle.getID(), "0", REQUEST_COUNT, "1");
        }

        @Override
        public void onLoadmore() {
            // The last loaded comment's time is the paging cursor; after 20 comments it is the
            // time at index 19. An empty list falls back to "0" with key "2", so the result still
            // appends.
            if (mCommentList.size() != 0) {
                action.getArticleComment("0", mArticle.getID(), mCommentList.get(mCommentList.size() - 1).getTime(), REQUEST_COUNT, "2");
            } else {
                action.getArticleComment("0", mArticle.getID(), "0", REQUEST_COUNT, "2");
            }
        }
    };

    // 设置listview的点击监听事件
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) { // 0为listview的headview，不为0时展示dialog

                // Removes the header offset; for example, list position 1 is comment 0.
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

                // Copies the comment chosen when the dialog opened.
                copyToClipBoard(mCommentList.get(mPosition).getComment());

                break;
        }
    }

    private void doPraise() {

        Comment comment = mCommentList.get(mPosition);

        // Sends "0" when the comment is not praised yet and "1" otherwise. The local flag is
        // switched in onEvent only after the server confirms.
        if ("0".equals(comment.getIsPraised())) {
            action.addCommentPraise(comment.getID(), "0");
        } else {
            action.addCommentPraise(comment.getID(), "1");
        }

        if (mItemDialog != null && mItemDialog.isShowing()) {
            mItemDialog.dismiss();
        }

    }
    private void doReport() {

        Intent intentReport = new Intent(this, ReportActivity.class);
        // Only the comment ID is passed to the report screen.
        intentReport.putExtra("commentId", mCommentList.get(mPosition).getID());
        startActivity(intentReport);

        if (mItemDialog != null && mItemDialog.isShowing()) {
            mItemDialog.dismiss();
        }
    }

    private void doSubmit() {
        // Trimming makes input made only of spaces count as empty.
        String comment = et_comment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show(this, R.string.comment_null);
        } else {
            action.setArticleComment(mArticle.getID(), comment);
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);

            // Cleared right after sending, whether or not the post later succeeds.
            et_comment.setText("");
        }
    }

    @Override
    public boolean onEvent(IEvent ievent) {

        if (ievent instanceof GetArticleCommentEvent) { //查询评论
            // Runs for every comment result, including a failed state, so the loading UI always
            // ends.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetArticleCommentEvent event = (GetArticleCommentEvent) ievent;
            if (event.getState().equals("1")) {
                List<Comment> comments = event.getComments();
                // Replace mode: the list is cleared first, and a null page leaves it empty.
                if ("1".equals(event.getKey())) {
                    mCommentList.clear();
                    if (comments != null) {
                        mCommentList.addAll(comments);
                    }
                    mAdapter.changeData(mCommentList);
                } else if ("2".equals(event.getKey())) {

                    // Append mode: a null or empty page shows the no-more message and keeps the
                    // list as it is.
                    if (comments != null && comments.size() > 0) {
                        mCommentList.addAll(comments);
                        mAdapter.changeData(mCommentList);
                    } else {
                        ToastUtils.show(this, R.string.no_more);
                    }
                }
            }
        } else if (ievent instanceof AddArticleCommentEvent) { // 发布评论
            AddArticleCommentEvent event = (AddArticleCommentEvent) ievent;
            if (event.getState().equals("1")) {
                // 发布评论成功之后，更新评论数量
                tv_comment_num.setText(event.getCommentNums());
                ToastUtils.show(this, R.string.put_comment_success);
                // The waiting dialog is left open here; this reload's result closes it.
                action.getArticleComment("0", mArticle.getID(), "0", REQUEST_COUNT, "1");
            } else {
                // A failed post triggers no reload, so the dialog is closed directly.
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.show(this, R.string.message_action_failed);
            }
        } else if (ievent instanceof SetCommentPraiseEvent) { //点赞或取消点赞
            SetCommentPraiseEvent event = (SetCommentPraiseEvent) ievent;
            if (event.getState().equals("1")) {
                String commentID = event.getCommentID();
                String praiseNums = event.getPraiseNums();

                // Applies the server's count to the first comment with the answered ID and toggles
                // its isPraised. A comment no longer in the list is silently ignored.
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
            // After a disconnect, the loading dialog and the pull gesture are ended so the screen
            // stays usable.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
        }
        return false;
    }

    // 显示底部弹窗
    private void showMyDialog() {
        // The dialog's copy, report and praise views all use this activity as their click
        // listener.
        mItemDialog = new Dialog(this, R.style.alertdialog);
        View view = getLayoutInflater().inflate(R.layout.layout_comment, null);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);
        view.findViewById(R.id.tv_report).setOnClickListener(this);
        TextView tv_praise = (TextView) view.findViewById(R.id.tv_praise);

        // The label shows whether tapping will praise or undo the praise.
        if(mCommentList.get(mPosition).getIsPraised().equals("0")){
            tv_praise.setText("点赞");
        } else {
            tv_praise.setText("取消点赞");
        }
        tv_praise.setOnClickListener(this);
        mItemDialog.setContentView(view);
        mItemDialog.show();
    }

    private void copyToClipBoard(String content) {
        // On API levels below 11 this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (!TextUtils.isEmpty(content)) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("comment", content);
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(R.string.message_copy_ok);
                // Here the dialog closes only after a non-empty comment was copied; with empty
                // text it stays open.
                if (mItemDialog != null && mItemDialog.isShowing()) {
                    mItemDialog.dismiss();
                }
            }
        }
    }
}
