/*
 * Holds one advertisement as strings plus a list of Images resources. It has getters only, and no
 * constructor or setter here assigns a field, so each getter returns null unless something outside
 * these methods fills it.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

/**
 * 商家广告信息
 *
 * @ClassName:AD
 */
public class AD {
    /**
     * 广告编号
     */
    private String ID;

    /**
     * 广告唯一编号
     */
    private String OnClick;
    /**
     * 广告简述
     */
    private String Content;

    /**
     * 广告资源列表
     */
    private List<Images> Img;

    /**
     * 用户点击广告的URL
     */
    private String UrlFlag;


    public String getID() {
        return ID;
    }


    public String getOnClick() {
        return OnClick;
    }

    public String getContent() {
        return Content;
    }

    public List<Images> getImg() {
        return Img;
    }

    public String getUrlFlag() {
        return UrlFlag;
    }

}
