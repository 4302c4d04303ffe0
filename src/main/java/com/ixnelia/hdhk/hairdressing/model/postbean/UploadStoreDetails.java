/*
 * Holds a shop ID, a URL, detail text and a list of Images, each with a getter and setter.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

public class UploadStoreDetails {
    private String ShopID;
    private String Url;
    private String Detail;
    private List<Images> Img;

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public List<Images> getImg() {
        return Img;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public void setImg(List<Images> img) {
        Img = img;
    }

    /**
     * The parameter order is shop ID, detail, URL, images, which differs from the field order: new
     * UploadStoreDetails("7", "text", "u", imgs) puts "text" in Detail and "u" in Url.
     */
    public UploadStoreDetails(String shopID, String detail, String url, List<Images> img) {
        ShopID = shopID;
        Url = url;
        Detail = detail;
        Img = img;
    }
}
