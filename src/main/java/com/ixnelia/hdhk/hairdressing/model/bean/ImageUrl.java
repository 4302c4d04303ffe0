/*
 * Serializable set of three URLs for one image at small, normal and big sizes, each with a getter
 * and a setter.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;

public class ImageUrl implements Serializable {
	    /**
	     * Explicit serialization version id, so serialized image sets stay readable while these
	     * three fields are unchanged.
	     */
	    private static final long serialVersionUID = 1L;
	    /**
	     * small 用于浏览订单，订单中的店家或出行人物像
	     * nor 用于浏览店家
	     * big 用于预览图和下订单中用户列表
	     */
	    private String PicSmall;
	    private String PicNor;
	    private String PicBig;
		public String getPicSmall() {
			return PicSmall;
		}
		public void setPicSmall(String picSmall) {
			PicSmall = picSmall;
		}
		public String getPicNor() {
			return PicNor;
		}
		public void setPicNor(String picNor) {
			PicNor = picNor;
		}
		public String getPicBig() {
			return PicBig;
		}
		public void setPicBig(String picBig) {
			PicBig = picBig;
		}
}
