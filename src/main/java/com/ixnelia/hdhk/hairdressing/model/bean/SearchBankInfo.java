/*
 * Mutable bean for a bank search result: Key, Msg and State strings plus a list of BankInfoBean
 * entries, each holding a bank name and an image URL. Every field in both classes has a getter and
 * setter, and the list is stored and returned as given.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

public class SearchBankInfo {

    private String Key;
    private String Msg;
    private String State;

    private List<BankInfoBean> BankInfo;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public List<BankInfoBean> getBankInfo() {
        return BankInfo;
    }

    public void setBankInfo(List<BankInfoBean> BankInfo) {
        this.BankInfo = BankInfo;
    }

    /**
     * Declared static, so an instance can be made without any enclosing SearchBankInfo.
     */
    public static class BankInfoBean {
        private String BankName;
        private String ImgUrl;

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String BankName) {
            this.BankName = BankName;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }
    }
}
