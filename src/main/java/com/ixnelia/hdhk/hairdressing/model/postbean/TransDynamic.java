/*
 * Carries a dynamic's circles, content, URL, two IDs (DyID and TransDyID), a comment flag and a
 * list of Images. Every field has a getter and setter, and the constructor fills all seven in its
 * parameter order.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

public class TransDynamic {

    private String Circles;
    private String Content;
    private String Url;
    private String DyID;
    private String TransDyID;
    private String IsComment;
    /**
     * Pic keeps the caller's list reference, so a null list stays null and later edits to the list
     * show through getPic.
     */
    private List<Images> Pic;

    public String getCircles() {
        return Circles;
    }

    public void setCircles(String circles) {
        Circles = circles;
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

    public String getDyID() {
        return DyID;
    }

    public String getTransDyID() {
        return TransDyID;
    }

    public void setDyID(String dyID) {
        DyID = dyID;
    }

    public void setTransDyID(String transDyID) {
        TransDyID = transDyID;
    }

    public String getIsComment() {
        return IsComment;
    }

    public void setIsComment(String isComment) {
        IsComment = isComment;
    }

    public List<Images> getPic() {
        return Pic;
    }

    public void setPic(List<Images> pic) {
        Pic = pic;
    }

    /**
     * DyID and TransDyID are adjacent String parameters, so swapping them still compiles but
     * stores each ID in the other's field.
     */
    public TransDynamic(String circles, String content, String url, String dyID, String transDyID, String isComment, List<Images> pic) {
        Circles = circles;
        Content = content;
        Url = url;
        DyID = dyID;
        TransDyID = transDyID;

        IsComment = isComment;
        Pic = pic;
    }
}
