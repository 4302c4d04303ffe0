/*
 * Offer edit request with the same fields as the offer creation request, except ShopOffID in place
 * of ShopID.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

import com.ixnelia.hdhk.hairdressing.model.bean.FavorItemPost;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

/**
 * 修改线下优惠 (0x0152)
 */
public class UpdateFavor {
	private String ShopOffID;
	private String Type;
	private String Content;
	private String Url;
	private String BeginTime;
	private String EndTime;
	private List<Images> Img;
	private List<FavorItemPost> Off;

	public UpdateFavor(String shopOffID, String type, String content, String url, String beginTime, String endTime, List<Images> img, List<FavorItemPost> off) {
		ShopOffID = shopOffID;
		Type = type;
		Content = content;
		Url = url;
		BeginTime = beginTime;
		EndTime = endTime;
		// The lists are stored by reference, not copied.
		Img = img;
		Off = off;
	}
}
