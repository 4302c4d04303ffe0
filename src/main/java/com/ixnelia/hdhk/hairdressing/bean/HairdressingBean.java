package com.ixnelia.hdhk.hairdressing.bean;

import android.util.Base64;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.MyApp;
import com.ixnelia.hdhk.hairdressing.model.event.GetPersonInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUCAddressEvent;
import com.ixnelia.hdhk.hairdressing.model.event.LoginCheckCodeV2Event;
import com.ixnelia.hdhk.hairdressing.model.event.LoginThirdPartEvent;
import com.ixnelia.hdhk.hairdressing.model.event.LoginTokenEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyRoleChangeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPersonInfoEvent;
import com.ixnelia.hdhk.utils.SPUtils;

import java.io.Serializable;

public class HairdressingBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private static HairdressingBean mHairdressingBean = null;
    private boolean mbLogin = false;
    private UserEntity mUserEntity = new UserEntity();
    private String msUser;
    private String msCheckCode;
    private String msPlatform;
    private String mRole;
    private String mNickName;
    private String mSex;
    private String mBirth;
    private String mContact;
    private String mIntegral;
    private String mPartner; //合伙人
    private String mLoginType;
    private int port;
    private String ip;
    public static final int MAX_KEEPLIVE_TIMEOUT = 10 * 1000;

    HairdressingBean() {
    }

    public static HairdressingBean getInstance() {
        if (mHairdressingBean == null)
            mHairdressingBean = new HairdressingBean();

        return mHairdressingBean;
    }

    public void updateData(IEvent event) {
        if (event instanceof GetUCAddressEvent) {

        } else if (event instanceof LoginThirdPartEvent) {
            LoginThirdPartEvent loginEvent = (LoginThirdPartEvent) event;
            String state = loginEvent.getState();
            mbLogin = (null != state && state.equals("1")) ? true : false;
            mUserEntity.setLogin(mbLogin);
            String token = loginEvent.getToken();
            mRole = loginEvent.getRole();
            mPartner = loginEvent.getPartnerFlag();
            String loginType = loginEvent.getType();
            SPUtils.put(MyApp.getInstance(), "partner", mPartner);
            SPUtils.put(MyApp.getInstance(), "token", token);
            SPUtils.put(MyApp.getInstance(), "role", mRole);
            SPUtils.put(MyApp.getInstance(), "login_type", loginType);

            mLoginType = loginType;
        } else if (event instanceof LoginCheckCodeV2Event) {
            LoginCheckCodeV2Event loginEvent = (LoginCheckCodeV2Event) event;
            String state = loginEvent.getState();
            mbLogin = (null != state && state.equals("1")) ? true : false;
            mUserEntity.setLogin(mbLogin);
            String token = loginEvent.getToken();
            mRole = loginEvent.getRole();
            String loginType = loginEvent.getType();
            mPartner = loginEvent.getPartnerFlag();
            SPUtils.put(MyApp.getInstance(), "partner", mPartner);
            SPUtils.put(MyApp.getInstance(), "token", token);
            SPUtils.put(MyApp.getInstance(), "role", mRole);
            SPUtils.put(MyApp.getInstance(), "login_type", loginType);
        } else if (event instanceof LoginTokenEvent) {
            LoginTokenEvent loginEvent = (LoginTokenEvent) event;
            String state = loginEvent.getState();
            mRole = loginEvent.getRole();
            mPartner = loginEvent.getPartnerFlag();
            String loginType = loginEvent.getType();
            SPUtils.put(MyApp.getInstance(), "partner", mPartner);
            SPUtils.put(MyApp.getInstance(), "login_type", loginType);
            SPUtils.put(MyApp.getInstance(), "role", mRole);
            mPartner = loginEvent.getPartnerFlag();
            mbLogin = (null != state && state.equals("1")) ? true : false;
            mUserEntity.setLogin(mbLogin);
        } else if (event instanceof SetPersonInfoEvent) {
            SetPersonInfoEvent addPersonEvent = (SetPersonInfoEvent) event;
            if (addPersonEvent.getState().equals("1")) {
                mNickName = addPersonEvent.getNickName();
                mSex = addPersonEvent.getSex();
                mBirth = addPersonEvent.getBirth();
                mContact = addPersonEvent.getContact();
                mContact = new String(Base64.decode(mContact.getBytes(),
                        Base64.NO_WRAP));
                SPUtils.put(MyApp.getInstance(), "nickyName", mNickName);
                SPUtils.put(MyApp.getInstance(), "sex", mSex);
                SPUtils.put(MyApp.getInstance(), "birthday", mBirth);
                SPUtils.put(MyApp.getInstance(), "contact", mContact);
            }
        } else if (event instanceof GetPersonInfoEvent) {
            GetPersonInfoEvent personInfoEvent = (GetPersonInfoEvent) event;
            if (personInfoEvent.getState().equals("1")) {
                mNickName = personInfoEvent.getNickName();
                mSex = personInfoEvent.getSex();
                mBirth = personInfoEvent.getBirth();
                mIntegral = personInfoEvent.getIntegral();
                mContact = personInfoEvent.getContact();
                mContact = new String(Base64.decode(mContact.getBytes(),
                        Base64.NO_WRAP));
                SPUtils.put(MyApp.getInstance(), "nickyName", mNickName);
                SPUtils.put(MyApp.getInstance(), "sex", mSex);
                SPUtils.put(MyApp.getInstance(), "birthday", mBirth);
                SPUtils.put(MyApp.getInstance(), "integral", mIntegral);
                SPUtils.put(MyApp.getInstance(), "contact", mContact);
            }

        } else if (event instanceof NotifyRoleChangeEvent) {
            NotifyRoleChangeEvent notifyRoleChangeEvent = (NotifyRoleChangeEvent) event;
            mRole = notifyRoleChangeEvent.getRole();
            SPUtils.put(MyApp.getInstance(), "role", mRole);
        }
    }

    public void setName(String szUser) {
        msUser = szUser;
    }

    public String getUser() {
        return msUser;
    }

    public void setCheckCode(String szCheckCode) {
        msCheckCode = szCheckCode;
    }

    public String getAddress() {
        return msCheckCode;
    }

    public void setPlatform(String szPlatform) {
        msPlatform = szPlatform;
    }

    public String getPlatform() {
        return msPlatform;
    }

    public boolean isLogin() {
        return mbLogin;
    }

    public UserEntity getUserEntity() {
        return mUserEntity;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setContact(String contact) {
        this.mContact = contact;
    }

    public String getContact() {
        return mContact;
    }

    public String getPartner() {
        return mPartner;
    }
}
