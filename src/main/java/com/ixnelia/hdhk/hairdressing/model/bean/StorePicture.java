/*
 * Groups a list of images under a type label and renders the pair as a JSON-style string.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

public class StorePicture implements Serializable {
    private static final long serialVersionUID = 1L;
    private String Type;
    private List<Images> Img;

    public String getType() {
        return Type;
    }

    public List<Images> getImg() {
        return Img;
    }

    /**
     * Produces {"Type":"t", "Img":...}, with the list's own toString after Img; a null Img throws
     * NullPointerException.
     */
    @Override
    public String toString() {
        return "{\"Type\":\"" + Type + "\"" +
                ", \"Img\":" + Img.toString() +
                '}';
    }

    public void setImg(List<Images> img) {
        Img = img;
    }

    public void setType(String type) {
        Type = type;
    }

}
