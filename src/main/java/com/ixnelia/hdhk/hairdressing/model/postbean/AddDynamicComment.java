/*
 * Holds a reply to a post: the target post ID, the reply text, a link and a list of images. It is
 * filled either by the all-argument constructor or by the no-argument constructor followed by
 * setters.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

/**
 * 发布对一条说说的回复
 */

public class AddDynamicComment {

    /**
     * Leaves every field null until the setters fill them.
     */
    public AddDynamicComment() {
    }

    //被评论的说说id
    private String DyID;
    //内容描述
    private String Content;
    //文章点击时跳转的url
    private String Url;
    //图片
    private List<Images> Pic;

    public String getDyID() {
        return DyID;
    }

    public void setDyID(String dyID) {
        DyID = dyID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public List<Images> getPic() {
        return Pic;
    }

    public void setPic(List<Images> pic) {
        Pic = pic;
    }

    public AddDynamicComment(String dyID, String content, String url, List<Images> pic) {
        DyID = dyID;
        Content = content;
        Url = url;
        Pic = pic;
    }
}
