/*
 * Holds the favourite-hairstyle entry for the first registration step: a description, a link and
 * the picture list. The constructor sets all three, and each has a getter and a setter.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

/**
 * 第一步注册录入
 * AddMostBeautifulHairstyle 录入我心中最漂亮的发型(Descr:描述;Url:点击时跳转url;Pic:图文格式{"FlushDate":"","Url":"","Width":100,"Height":100})
 */

public class RegisterMostBeautifulHairstyle {


    /**
     * Descr :
     * Url :
     * Pic : [{"FlushDate":"","Url":"","Width":100,"Height":100}]
     */

    private String Descr;
    private String Url;
    private List<Images> Pic;

    /**
     * Keeps the picture list reference exactly as passed, so the caller and this object share the
     * same list.
     */
    public RegisterMostBeautifulHairstyle(String descr, String url, List<Images> pic) {
        Descr = descr;
        Url = url;
        Pic = pic;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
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
}
