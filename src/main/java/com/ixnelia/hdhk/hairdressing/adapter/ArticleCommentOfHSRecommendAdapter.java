package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.hairdressing.model.bean.Comment;

import java.util.List;

/**
 * Comment rows of a store-recommended article. Same rows as ArticleCommentAdapter, but the praise
 * icon goes to the store-recommend endpoint (addCommentPraiseOfHSRecommend).
 */
public class ArticleCommentOfHSRecommendAdapter extends ArticleCommentAdapter {

	public ArticleCommentOfHSRecommendAdapter(Context context, List<Comment> list) {
		super(context, list);
	}

	@Override
	protected void sendPraise(String commentID, String praiseAction) {
		Actions.getInstance().addCommentPraiseOfHSRecommend(commentID, praiseAction);
	}
}
