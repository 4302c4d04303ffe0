/*
 * Holds a new post: the target circle IDs, the text, a link and an image list. It can be built
 * whole by the four-argument constructor, or empty by the no-argument one and then filled with
 * setters. The getters return the stored values, including the same image list reference.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

/**
 * 发布说说
 * PostDynamic 录入说说
 */

public class PostDynamic {
    // （Circles:圈子ID 多个圈子用逗号分割；Content:说说内容；Url:文章点击跳转的url；Pic:图文格式{"FlushDate":"","Url":"","Width":100,"Height":100}）
    private String Circles;
    private String Content;
    private String Url;
    private List<Images> Pic;

    /**
     * Leaves every field null until the setters run.
     */
    public PostDynamic() {


    }

    public PostDynamic(String circles, String content, String url, List<Images> pic) {
        Circles = circles;
        Content = content;
        Url = url;
        Pic = pic;
    }

    public void setCircles(String circles) {
        Circles = circles;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setPic(List<Images> pic) {
        Pic = pic;
    }

    public String getCircles() {
        return Circles;
    }

    public String getContent() {
        return Content;
    }

    public String getUrl() {
        return Url;
    }

    public List<Images> getPic() {
        return Pic;
    }
}
