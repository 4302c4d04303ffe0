/*
 * Holds a shop ID, a URL and a Logo list of Images. Unlike UploadStoreDetails, it has no detail
 * text, and its constructor takes its arguments in field order.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

public class UploadStoreLogo {
    private String ShopID;
    private String Url;
    /**
     * Stored by reference, so the caller's list and this field are the same object.
     */
    private List<Images> Logo;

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

    public List<Images> getLogo() {
        return Logo;
    }

    public void setLogo(List<Images> logo) {
        Logo = logo;
    }

    public UploadStoreLogo(String shopID, String url, List<Images> logo) {
        ShopID = shopID;
        Url = url;
        Logo = logo;
    }
}
