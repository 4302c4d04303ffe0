/*
 * Turns each client request into a fixed short message type plus a JSON body and hands both to the
 * shared MainPresenter through sendRequestMessageToService. Each request method follows the same
 * steps: choose its type code, build the body by serializing a request bean with the one shared
 * Gson instance or by joining quoted key-value fragments by hand, then send. Apart from
 * getLocation, the methods that take no parameters send an empty string as the body. The class has
 * a single eagerly created instance whose constructor captures the presenter, so the presenter and
 * the Gson are the only state every call shares. Only loginToken returns the send result;
 * getLocation delegates to the presenter without sending a message.
 */
package com.ixnelia.hdhk;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.ixnelia.hdhk.hairdressing.model.bean.DatePrice;
import com.ixnelia.hdhk.hairdressing.model.bean.FavorItemPost;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.TimePrice;
import com.ixnelia.hdhk.hairdressing.model.postbean.AddArticleComment;
import com.ixnelia.hdhk.hairdressing.model.postbean.AddCommentPraise;
import com.ixnelia.hdhk.hairdressing.model.postbean.AddCommentReport;
import com.ixnelia.hdhk.hairdressing.model.postbean.AddDynamicComment;
import com.ixnelia.hdhk.hairdressing.model.postbean.AddDynamicReport;
import com.ixnelia.hdhk.hairdressing.model.postbean.AddHdCervification;
import com.ixnelia.hdhk.hairdressing.model.postbean.ApplyHairdresser;
import com.ixnelia.hdhk.hairdressing.model.postbean.AppointItem;
import com.ixnelia.hdhk.hairdressing.model.postbean.CollectingArticle;
import com.ixnelia.hdhk.hairdressing.model.postbean.DeleteDynamic;
import com.ixnelia.hdhk.hairdressing.model.postbean.DeleteFavor;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetAddressBook;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetArticleComment;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetArticles;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetAttention;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetBookCustomerInfo;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetBookCustomerServiceHistroy;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetCollectionArticle;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetConsumption;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetConsumptionMonth;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetDatePrice;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetDynamicChangeData;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetDynamicCollection;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetDynamicCollectionPerson;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetDynamicComment;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetDynamicHistroy;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetDynamicHistroyDetails;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetDynamicHomeOther;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetDynamicList;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetDynamicPraisePerson;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetDynamicTrans;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetEnterOfHDStatisticsResult;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetFans;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetHDDetailsByUserId;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetHDFestivalRank;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetHDManagerStatisticsResult;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetHairStyleRecommend;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetItemPrice;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetJudgementOfHDByUserId;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetJudgementOfMyself;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetMainHdRankList;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetMostBeautifulHairstyleRank;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetOrderByID;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetRecommendUser;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetSearchHairstyleResult;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetSearchHairstyleResultV2;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetStatisticsDetails;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetStatisticsDetailsOfHDManager;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetStoreAllServiceItem;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetStoreTimeManager;
import com.ixnelia.hdhk.hairdressing.model.postbean.LoginCheckCode;
import com.ixnelia.hdhk.hairdressing.model.postbean.LoginThirdPart;
import com.ixnelia.hdhk.hairdressing.model.postbean.LoginToken;
import com.ixnelia.hdhk.hairdressing.model.postbean.OpenCloseStore;
import com.ixnelia.hdhk.hairdressing.model.postbean.PostDynamic;
import com.ixnelia.hdhk.hairdressing.model.postbean.PostFavor;
import com.ixnelia.hdhk.hairdressing.model.postbean.PostJudgement;
import com.ixnelia.hdhk.hairdressing.model.postbean.RegisterMostBeautifulHairstyle;
import com.ixnelia.hdhk.hairdressing.model.postbean.SearchActivityStoreOfAppointment;
import com.ixnelia.hdhk.hairdressing.model.postbean.SearchDynamicFriend;
import com.ixnelia.hdhk.hairdressing.model.postbean.SearchFestivalUser;
import com.ixnelia.hdhk.hairdressing.model.postbean.SearchHairdresser;
import com.ixnelia.hdhk.hairdressing.model.postbean.SearchMostBeautifulHairstyle;
import com.ixnelia.hdhk.hairdressing.model.postbean.SearchStore;
import com.ixnelia.hdhk.hairdressing.model.postbean.ServiceItemEdit;
import com.ixnelia.hdhk.hairdressing.model.postbean.SetAcceptOrder;
import com.ixnelia.hdhk.hairdressing.model.postbean.SetAttention;
import com.ixnelia.hdhk.hairdressing.model.postbean.SetBookCustomerRemark;
import com.ixnelia.hdhk.hairdressing.model.postbean.SetBookMember;
import com.ixnelia.hdhk.hairdressing.model.postbean.SetContact;
import com.ixnelia.hdhk.hairdressing.model.postbean.SetDatePrice;
import com.ixnelia.hdhk.hairdressing.model.postbean.SetDynamicCollection;
import com.ixnelia.hdhk.hairdressing.model.postbean.SetDynamicPraise;
import com.ixnelia.hdhk.hairdressing.model.postbean.SetPersonData;
import com.ixnelia.hdhk.hairdressing.model.postbean.SetPriceModeDay;
import com.ixnelia.hdhk.hairdressing.model.postbean.SetPriceModeWeek;
import com.ixnelia.hdhk.hairdressing.model.postbean.SetRegularPrice;
import com.ixnelia.hdhk.hairdressing.model.postbean.SetRestDay;
import com.ixnelia.hdhk.hairdressing.model.postbean.SetStoreBusinessTime;
import com.ixnelia.hdhk.hairdressing.model.postbean.TransDynamic;
import com.ixnelia.hdhk.hairdressing.model.postbean.UpdateFavor;
import com.ixnelia.hdhk.hairdressing.model.postbean.UploadStoreDetails;
import com.ixnelia.hdhk.hairdressing.model.postbean.UploadStoreLogo;
import com.ixnelia.hdhk.hairdressing.model.postbean.VoteForHD;

import java.util.List;

public class Actions {
    /**
     * Captured once in the constructor, so every request goes to whichever instance
     * MainPresenter.getInstance returned when this class was initialized.
     */
    private MainPresenter mMP;
    /**
     * One Gson reused by every bean-based method. A default Gson leaves null fields out of its
     * output, which decides the body shape wherever a method passes null into a bean constructor.
     */
    private Gson gson ;
    private static Actions action;
    static {
        // Built in a static initializer when the class is first initialized, so getInstance needs
        // no locking and never sees null; this runs MainPresenter.getInstance at that moment.
        action = new Actions();
    }
    /**
     * Private, so the static instance is the only one that exists.
     */
    private Actions(){
        mMP = MainPresenter.getInstance();
        gson = new Gson();
    }
    /**
     * Returns the single shared instance; all callers share the same presenter and Gson.
     */
    public static Actions getInstance(){
        return action;
    }

    //登录
    public void loginCheckCode(String phone, String checkCode, String devToken, String version){
        // Type 273. Only the phone is Base64-encoded before it goes into the bean; the check code,
        // device token and version pass through as given. A null phone throws NullPointerException
        // at getBytes before anything is sent.
        short usMsgType = 273;
        // On Android getBytes uses UTF-8 by default, and NO_WRAP keeps the output on one line: an
        // 11-digit phone is 11 bytes, which become 16 Base64 characters including one padding
        // sign.
        phone = Base64.encodeToString(phone.getBytes(),Base64.NO_WRAP);
        // The third constructor argument is the fixed literal "1" on every call, not a parameter;
        // the argument order must match the LoginCheckCode constructor.
        LoginCheckCode loginCheckCode = new LoginCheckCode(phone,checkCode,"1",devToken,version);
        String srBody = gson.toJson(loginCheckCode);
        mMP.sendRequestMessageToService(usMsgType,srBody);
    }

    /**
     * Type 18. The only method in the class that returns the presenter's boolean send result, so a
     * caller can branch on it; every other method discards that result.
     */
    public boolean loginToken(String token, String devToken, String version){
        short usMsgType = 18;
        LoginToken loginToken = new LoginToken(token,devToken,version);
        String srBody = gson.toJson(loginToken);
        return mMP.sendRequestMessageToService(usMsgType,srBody);
    }

    public void setPersonDate(String nickName, String sex, String contact, String provinceCode,
                              String cityCode, String desc, String character,
                              String position, String quality,String length){
        // Type 282. The third constructor slot receives the fixed literal "19911001" on every
        // call, so callers cannot set that field through this method; the other ten arguments keep
        // their order.
        short usMsgType = 282;
        SetPersonData setPersonData = new SetPersonData(
                nickName,sex,"19911001",contact,provinceCode,
                cityCode,desc,character,position,quality,length);
        String srBody = gson.toJson(setPersonData);
        mMP.sendRequestMessageToService(usMsgType,srBody);
    }

    public void getPersonDate(){
        // Type 284 with an empty body. The method returns nothing, so any reply has to be handled
        // outside this class.
        short usMsgType = 284;
        String srBody = "";
        mMP.sendRequestMessageToService(usMsgType,srBody);
    }

    public void getHairStyleMatch(String sex, String hairLength,
                                  String feature, String action, String time,
                                  String count, String key){
        // Type 32 with a hand-built body. Each value is placed between quotes exactly as given,
        // with no escaping, so arguments must not contain a double quote or backslash if the body
        // is to stay valid JSON.
        short usMsgType = 32;
        String sex_json = "\"Sex\":\"" +sex + "\",";
        String hs_json = "\"HairLength\":\"" + hairLength +"\",";
        String pf_json = "\"Feature\":\"" + feature + "\",";
        String ac_json = "\"Action\":\"" + action + "\",";
        String tm_json = "\"Time\":\""+ time + "\",";
        String ct_json = "\"Count\":\"" + count +"\",";
        // Only this last fragment leaves off the trailing comma; adding a field after Key means
        // moving the comma too, or the body stops parsing.
        String ky_json = "\"Key\":\"" + key +"\"";

        // For sex "1", hairLength "2", feature "3", action "0", time "0", count "20" and key "k"
        // the body is
        // {"Sex":"1","HairLength":"2","Feature":"3","Action":"0","Time":"0","Count":"20","Key":"k"}.
        // A null argument is concatenated as the text null, giving for example "Sex":"null".
        String srBody = "{" + sex_json + hs_json + pf_json +
                ac_json + tm_json + ct_json + ky_json +"}";
        mMP.sendRequestMessageToService(usMsgType,srBody);
    }

    public void getPersonHairStyle(String sex,String hairStyle,
                                   String action, String time,
                                   String count, String key ){
        // Type 34, built the same way as getHairStyleMatch but with HairStyle in place of
        // HairLength and no Feature field; Count is still sent as a quoted string.
        short usMsgType = 34;
        String sex_json = "\"Sex\":\"" +sex + "\",";
        String hs_json = "\"HairStyle\":\"" + hairStyle +"\",";
        String ac_json = "\"Action\":\"" + action + "\",";
        String tm_json = "\"Time\":\""+ time + "\",";
        String ct_json = "\"Count\":\"" + count +"\",";
        String ky_json = "\"Key\":\"" + key +"\"";

        String srBody = "{" +sex_json + hs_json + ac_json +
                tm_json + ct_json + ky_json +"}";
        mMP.sendRequestMessageToService(usMsgType,srBody);
    }

    //发型知道
    public void getArticles(String type, String action,String time, String count, String key){
        // Type 293. Bean-based methods like this one get quoting and escaping from Gson, unlike
        // the hand-built bodies elsewhere in the class.
        short usMsgType = 293;
        GetArticles getArticles = new GetArticles(type,action,time,count,key);
        String sBody = gson.toJson(getArticles);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void addArticleCollection(String articleId, String action){
        // Type 404. The CollectingArticle bean also serves setArticlePraise and both
        // recommend-article variants; only the type code tells the requests apart.
        short usMsgType = 404;
        CollectingArticle collectingArticle = new CollectingArticle(articleId,action);
        String sBody = gson.toJson(collectingArticle);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void getArticleCollection(String action, String time, String count,String key){
        // Type 406; the four values go into GetCollectionArticle in the order action, time, count,
        // key, the same order getArticleCollectionOfHsRecommend uses.
        short usMsgType = 406;
        GetCollectionArticle getCollectionArticle = new GetCollectionArticle(action,time,count,key);
        String sBody = gson.toJson(getCollectionArticle);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void setArticleComment(String articleID, String content){
        // Type 48. The same AddArticleComment bean is sent under 25112 by
        // setArticleCommentOfHSRecommend.
        short usMsgType = 48;
        AddArticleComment addArticleComment = new AddArticleComment(articleID,content);
        String sBody = gson.toJson(addArticleComment);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void getArticleComment(String action,String articleId, String time, String count, String key){
        // Type 50. The action argument comes before articleId both here and in the
        // GetArticleComment constructor, so keep that order when adding callers.
        short usMsgType = 50;
        GetArticleComment getArticleComment = new GetArticleComment(action,articleId,time,count,key);
        String sBody = gson.toJson(getArticleComment);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void addReport(String commentId, String event){
        // Type 52. addReportOfHSRecommend sends the same bean under this same code.
        short usMsgType = 52;
        AddCommentReport addCommentReport = new AddCommentReport(commentId,event);
        String sBody = gson.toJson(addCommentReport);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void addCommentPraise(String commentID, String action){
        // Type 54; addCommentPraiseOfHSRecommend sends the same AddCommentPraise bean under 25118.
        short usMsgType = 54;
        AddCommentPraise addCommentPraise = new AddCommentPraise(commentID,action);
        String sBody = gson.toJson(addCommentPraise);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //个人中心
    //获取上传地址
    public void getUploadAddress(){
        // Type 55 with an empty body.
        short usMsgType = 55;
        String sBODY = "";
        mMP.sendRequestMessageToService(usMsgType,sBODY);
    }

    public void addHairHistroy(String path, String content, String img){
        // Type 56. Path and Content are quoted, but Img is appended raw, so img must already be a
        // complete, non-empty JSON value such as an array or object; an empty img would leave
        // "Img": with nothing after it.
        short usMsgType = 56;
        String bpath = "\"Path\":\"" + path +"\",";
        String bcontent = "\"Content\":\"" + content +"\",";
        // No quotes around img: for img [{"A":"b"}] the body ends with "Img":[{"A":"b"}]}.
        String bimg = "\"Img\":" + img;
        String srBody = "{" + bpath + bcontent + bimg + "}";
        mMP.sendRequestMessageToService(usMsgType,srBody);
    }

    public void getHairHistroy(String action, String time, String count, String key){
        // Type 64. Action, Time, Count and Key all travel as quoted strings, Count included, the
        // same shape used by several list requests below.
        short usMsgType = 64;
        String baction = "\"Action\":\"" + action + "\",";
        String btime = "\"Time\":\"" + time + "\",";
        String bcount = "\"Count\":\"" + count + "\",";
        String bkey = "\"Key\":\"" + key+ "\"";
        String srBody = "{" + baction + btime + bcount + bkey +"}";
        mMP.sendRequestMessageToService(usMsgType,srBody);
    }

    public void setArticlePraise(String articleID, String action){
        // Type 295, reusing the CollectingArticle bean from addArticleCollection with the article
        // ID and action.
        short usMsgType = 295;
        CollectingArticle collectingArticle = new CollectingArticle(articleID,action);
        String sBody = gson.toJson(collectingArticle);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void getUploadHeadAddress(){
        // Type 286 with an empty body.
        short usMsgType = 286;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void upLoadHead(String url, String img){
        // Type 287. Url is quoted while Img is appended raw as in addHairHistroy, so img must be a
        // complete JSON value.
        short usMsgType = 287;
        String burl = "\"Url\":\"" + url + "\",";
        String bimg = "\"Img\":" + img;
        String sBody = "{" + burl + bimg + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void addPictureCollection(String pictureId, String action){
        // Type 25090. Built by hand with PictureID first, then Action as the last fragment without
        // a trailing comma.
        short usMsgType = 25090;
        String bpid = "\"PictureID\":\"" + pictureId + "\",";
        String baction = "\"Action\":\"" + action + "\"";
        String sBody = "{" +bpid+baction + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void getPictureCollection(String action, String time, String count, String key){
        // Type 25092; same four quoted fields as getHairHistroy under a different code.
        short usMsgType = 25092;
        String baction = "\"Action\":\"" + action + "\",";
        String btime = "\"Time\":\"" + time + "\",";
        String bcount = "\"Count\":\"" + count + "\",";
        String bkey = "\"Key\":\"" + key + "\"";
        String sBody = "{" + baction + btime + bcount + bkey +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //美发店
    public void getStoreUploadPicUrl(){
        // Type 320 with an empty body.
        short usMsgType = 320;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void addStore(String name,String opentime,String closetime,
                         String provinceCode,String cityCode,
                         String areaCode,String address, String idCard,
                         String admin, String url,String pic){
        // Type 322. Ten of the eleven fields are quoted strings; Pics wraps pic in square
        // brackets, so pic must be a comma-separated list of JSON values without brackets of its
        // own.
        short usMsgType = 322;
        String bname = "\"Name\":\"" + name + "\",";
        String bopentime = "\"OpenTime\":\"" + opentime + "\",";
        String bclosetime = "\"CloseTime\":\"" +closetime + "\",";
        String bprovincecode = "\"ProvinceCode\":\"" + provinceCode + "\",";
        String bcitycode = "\"CityCode\":\"" +cityCode + "\",";
        String bareacode = "\"AreaCode\":\""  + areaCode + "\",";
        String baddress = "\"Address\":\"" + address + "\",";
        String bidcard = "\"IDCard\":\"" + idCard + "\",";
        String badmin = "\"Admin\":\"" + admin + "\",";
        String burl = "\"Url\":\"" + url +"\",";
        String bpic = "\"Pics\":[" + pic +"]";

        // For pic {"U":"a"},{"U":"b"} the body ends "Pics":[{"U":"a"},{"U":"b"}]}; an empty pic
        // gives "Pics":[], which is still valid.
        String srBody = "{" +bname + bopentime + bclosetime + bprovincecode +
                bcitycode + bareacode + baddress + bidcard + badmin + burl + bpic +"}";
        mMP.sendRequestMessageToService(usMsgType,srBody);
    }

    public void copyStore(String name,String opentime,String closetime,
                         String provinceCode,String cityCode,
                         String areaCode,String address, String idCard,
                         String admin, String url,String pic,String dirItem){
        // Type 323, the addStore body plus a DirItem field. Because DirItem comes after Pics, the
        // Pics fragment here keeps a trailing comma, while in addStore it is last and has none.
        short usMsgType = 323;
        String bname = "\"Name\":\"" + name + "\",";
        String bopentime = "\"OpenTime\":\"" + opentime + "\",";
        String bclosetime = "\"CloseTime\":\"" +closetime + "\",";
        String bprovincecode = "\"ProvinceCode\":\"" + provinceCode + "\",";
        String bcitycode = "\"CityCode\":\"" +cityCode + "\",";
        String bareacode = "\"AreaCode\":\""  + areaCode + "\",";
        String baddress = "\"Address\":\"" + address + "\",";
        String bidcard = "\"IDCard\":\"" + idCard + "\",";
        String badmin = "\"Admin\":\"" + admin + "\",";
        String burl = "\"Url\":\"" + url +"\",";
        String bpic = "\"Pics\":[" + pic +"],";
        // dirItem is appended raw and, unlike pic, not wrapped in brackets, so it must be a
        // complete JSON value.
        String bdirItem = "\"DirItem\":" + dirItem;

        String srBody = "{" +bname + bopentime + bclosetime + bprovincecode +
                bcitycode + bareacode + baddress + bidcard + badmin + burl + bpic +bdirItem+"}";
        mMP.sendRequestMessageToService(usMsgType,srBody);
    }


    public void updateStoreNoPass(String shopId,String name,String opentime,String closetime,
                         String provinceCode,String cityCode,
                         String areaCode,String address, String idCard,
                         String admin, String url,String pic){
        // Type 326: the addStore body with ShopID placed first, so the update names the existing
        // shop.
        short usMsgType = 326;
        String bshopId = "\"ShopID\":\"" +shopId + "\",";
        String bname = "\"Name\":\"" + name + "\",";
        String bopentime = "\"OpenTime\":\"" + opentime + "\",";
        String bclosetime = "\"CloseTime\":\"" +closetime + "\",";
        String bprovincecode = "\"ProvinceCode\":\"" + provinceCode + "\",";
        String bcitycode = "\"CityCode\":\"" +cityCode + "\",";
        String bareacode = "\"AreaCode\":\""  + areaCode + "\",";
        String baddress = "\"Address\":\"" + address + "\",";
        String bidcard = "\"IDCard\":\"" + idCard + "\",";
        String badmin = "\"Admin\":\"" + admin + "\",";
        String burl = "\"Url\":\"" + url +"\",";
        String bpic = "\"Pics\":[" + pic +"]";

        String srBody = "{" +bshopId + bname + bopentime + bclosetime + bprovincecode +
                bcitycode + bareacode + baddress + bidcard + badmin + burl + bpic +"}";
        mMP.sendRequestMessageToService(usMsgType,srBody);
    }

    public void getStoreList(String action, String time, String count, String key){
        // Type 339; the same four quoted list fields as getHairHistroy.
        short usMsgType = 339;
        String baction = "\"Action\":\"" + action + "\",";
        String btime = "\"Time\":\"" + time + "\",";
        String bcount = "\"Count\":\"" + count + "\",";
        String bkey = "\"Key\":\"" + key + "\"";
        String sBody = "{" + baction + btime + bcount + bkey +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void getStorePicture(String id){
        // Type 335 with ShopID as the only field, taken from the id parameter.
        short usMsgType = 335;
        String bshopId = "\"ShopID\":\"" +id + "\"";
        String srBody = "{" +bshopId + "}";
        mMP.sendRequestMessageToService(usMsgType,srBody);
    }

    public void deleteStoreCheckedFailed(String id){
        // Type 324; body holds only ShopID.
        short usMsgType = 324;
        String bshopId = "\"ShopID\":\"" +id + "\"";
        String srBody = "{" +bshopId + "}";
        mMP.sendRequestMessageToService(usMsgType,srBody);
    }

    public void deleteStoreCheckedSuccess(String id,String reason){
        // Type 325. Unlike deleteStoreCheckedFailed, the body adds a quoted Reason after ShopID.
        short usMsgType = 325;
        String bshopId = "\"ShopID\":\"" +id + "\",";
        String breason = "\"Reason\":\""+ reason + "\"";
        String srBody = "{" +bshopId + breason + "}";
        mMP.sendRequestMessageToService(usMsgType,srBody);
    }

    public void updateStoreInformation(String shopId,String name,String provinceCode,
                          String cityCode, String areaCode,String address,
                                       String idCard,String admin,String url,String pic){
        // Type 328, held in an int and cast to short at the send. The cast keeps the value because
        // 328 is within a short's range up to 32767; the largest code in this class, 25634, is
        // within it as well.
        int usMsgType = 328;
        String bshopId = "\"ShopID\":\"" +shopId + "\",";
        String bname = "\"Name\":\"" + name + "\",";
        String bprovincecode = "\"ProvinceCode\":\"" + provinceCode + "\",";
        String bcitycode = "\"CityCode\":\"" +cityCode + "\",";
        String bareacode = "\"AreaCode\":\""  + areaCode + "\",";
        String baddress = "\"Address\":\"" + address + "\",";
        String bidcard = "\"IDCard\":\"" + idCard + "\",";
        String badmin = "\"Admin\":\"" + admin + "\",";
        String burl = "\"Url\":\"" + url +"\",";
        String bpic = "\"Pics\":[" + pic +"]";

        // Sends no OpenTime or CloseTime, unlike addStore and updateStoreNoPass; Pics is last and
        // bracketed as in addStore.
        String srBody = "{" +bshopId + bname + bprovincecode +
                bcitycode + bareacode + baddress + bidcard + badmin + burl + bpic +"}";
        mMP.sendRequestMessageToService((short) usMsgType,srBody);
    }

    public void updateStoreInfoNoCheck(String shopId,String openTime,String closeTime,String detail,
                                       String url, String logo){
        // Type 332, also held in an int and cast to short. Logo is the last field and is appended
        // raw, so logo must be a complete JSON value.
        int usMsgType = 332;
        String bshopId = "\"ShopID\":\"" +shopId + "\",";
        String bopenTime = "\"OpenTime\":\"" + openTime + "\",";
        String bcloseTime = "\"CloseTime\":\"" + closeTime + "\",";
        String bdetail = "\"Detail\":\"" + detail + "\",";
        String burl = "\"Url\":\"" + url + "\",";
        String blogo = "\"Logo\":" + logo;

        String srBody = "{" +bshopId + bopenTime + bcloseTime +
                bdetail + burl + blogo+"}";
        mMP.sendRequestMessageToService((short) usMsgType,srBody);
    }

    public void uploadStorePic(String shopId,String url,String evm){
        // Type 330. The evm parameter is appended raw under the key Env, so it must be a complete
        // JSON value.
        short usMsgType = 330;
        String bshopId = "\"ShopID\":\"" +shopId + "\",";
        String burl = "\"Url\":\"" + url + "\",";
        String benv = "\"Env\":" + evm;
        String sBody = "{" +bshopId + burl + benv +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void uploadStoreLogo(String shopID,String url, List<Images> logo){
        // Type 329; Gson turns the list of Images into a JSON array, so no hand-made brackets are
        // needed.
        short usMsgType = 329;
        UploadStoreLogo uploadStoreLogo = new UploadStoreLogo(shopID,url,logo);
        String sBody = gson.toJson(uploadStoreLogo);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void deleteStoreLogo(String shopID){
        // Type 331, reusing UploadStoreLogo with null url and logo. A default Gson skips null
        // fields, so those two arguments do not appear in the body.
        short usMsgType = 331;
        UploadStoreLogo uploadStoreLogo = new UploadStoreLogo(shopID,null,null);
        String sBody = gson.toJson(uploadStoreLogo);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void uploadStoreDetails(String shopID,String detail,String url, List<Images> logo){
        // Type 327; the detail text is escaped by Gson, unlike the Detail field that
        // updateStoreInfoNoCheck builds by hand.
        short usMsgType = 327;
        UploadStoreDetails uploadStoreDetails = new UploadStoreDetails(shopID,detail,url,logo);
        String sBody = gson.toJson(uploadStoreDetails);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void getServiceGroupList(String shopId){
        // Type 367 with ShopID as the only field.
        short usMsgType = 367;
        String bshopId = "\"ShopID\":\"" + shopId + "\"";
        String sBody = "{" + bshopId + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //蓝海公共服务项目列表
    public void getServiceGroupListOfHd(){
        // Type 641 with an empty body.
        short usMsgType = 641;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void addServiceGroup(String shopId,String name){
        // Type 352. The name argument is sent under the key DirName, after ShopID.
        short usMsgType = 352;
        String bshopId = "\"ShopID\":\"" + shopId + "\",";
        String bname = "\"DirName\":\"" +name + "\"";
        String sBody = "{" + bshopId + bname + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

//    新增服务项目群
    public void addServiceGroupOfHd(String name){
        // Type 543; the same DirName field as addServiceGroup but with no ShopID.
        short usMsgType = 543;
        String bname = "\"DirName\":\"" +name + "\"";
        String sBody = "{" + bname + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void deleteServiceGroup(String dirID){
        // Type 356; body holds only DirID.
        short usMsgType = 356;
        String bdirID = "\"DirID\":\"" + dirID + "\"";
        String sBody = "{" + bdirID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void updateServiceGroup(String dirID,String dirName){
        // Type 354, DirID then DirName.
        short usMsgType = 354;
        String bdirID = "\"DirID\":\"" + dirID + "\",";
        String bdirName = "\"DirName\":\""+ dirName +"\"";
        String sBody = "{" +bdirID+ bdirName + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void getServiceGroupItemList(String dirID){
        // Type 366 with DirID as the only field.
        short usMsgType = 366;
        String bdirID = "\"DirID\":\"" + dirID +"\"";
        String sBody = "{" + bdirID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void addServiceGroupItem(String dirID,String itemName,
                                    String primeCost,String nowCost,
                                    String timeConsume,String desc,
                                    String url, List<Images> img){
        // Type 360. The item-ID slot of ServiceItemEdit gets null while dirID is set; Gson skips
        // the null, and updateServiceGroupItem does the reverse.
        short usMsgType = 360;
        ServiceItemEdit serviceItemEdit = new ServiceItemEdit(dirID,null,itemName,
                primeCost,nowCost,timeConsume,desc,url,img);
        String sBody = gson.toJson(serviceItemEdit);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void updateServiceGroupItem(String itemID,String itemName,
                                       String primeCost,String nowCost,
                                       String timeConsume,String desc,
                                       String url, List<Images> img){
        // Type 362. The dir-ID slot is null and left out by Gson, so the body is keyed by itemID
        // instead.
        short usMsgType = 362;
        ServiceItemEdit serviceItemEdit = new ServiceItemEdit(null,itemID,itemName,
                primeCost,nowCost,timeConsume,desc,url,img);
        String sBody = gson.toJson(serviceItemEdit);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //GetServiceItemDetails
    public void getServiceItemDetails(String itemID){
        short usMsgType = 365;
        // Type 365. All eight slots other than itemID are null, so with Gson skipping nulls the
        // body carries only the item ID.
        ServiceItemEdit serviceItemEdit = new ServiceItemEdit(
                null,itemID,null,null,null,null,null,null,null);
        String sBody = gson.toJson(serviceItemEdit);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //DeleteServiceGroupItem
    public void deleteServiceGroupItem(String itemID){
        short usMsgType = 364;
        // Type 364, built by hand with ItemID only, unlike the bean-based item requests just
        // above.
        String bitemID = "\"ItemID\":\"" + itemID + "\"";
        String sBody = "{" + bitemID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型师管理
    public void getHairDresserList(String shopId){
        // Type 374 with ShopID as the only field.
        short usMsgType = 374;
        String bshopId = "\"ShopID\":\"" +shopId + "\"";
        String sBody = "{" +bshopId + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void addHairDresser(String shopId,String name,String user,
                               String position,String items){
        // Type 368. Items is appended raw and, unlike addServiceItemsForSelf, not wrapped in
        // brackets, so items must be a complete JSON array or value.
        short usMsgType = 368;
        String bshopId = "\"ShopID\":\"" +shopId + "\",";
        String bname = "\"Name\":\"" + name + "\",";
        String buser = "\"User\":\"" + user + "\",";
        String bposition = "\"Position\":\"" + position + "\",";
        String bitems = "\"Items\":" + items;
        String sBody = "{" +bshopId + bname + buser + bposition + bitems +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void updateHairDresser(String barberID,String name,String position){
        // Type 370: BarberID, Name and Position, all quoted.
        short usMsgType = 370;
        String bbarberID = "\"BarberID\":\"" + barberID + "\",";
        String bname = "\"Name\":\"" + name + "\",";
        String bposition = "\"Position\":\"" + position + "\"";
        String sBody = "{" +bbarberID + bname + bposition +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

//    发型师修改简介
public void updateHairDresserDesc(String desc){
    // Type 523. The body holds only Desc, with no ID field.
    short usMsgType = 523;
    String bdesc = "\"Desc\":\"" + desc + "\"";
    String sBody = "{" +bdesc+"}";
    mMP.sendRequestMessageToService(usMsgType,sBody);
}

    public void deleteHairDresser(String barberID){
        // Type 372; body holds only BarberID.
        short usMsgType = 372;
        String bbarberID = "\"BarberID\":\"" + barberID + "\"";
        String sBody = "{" + bbarberID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //被指定的项目
    public void getAppointedTastOfHD(String barberID){
        // Type 389 with BarberID as the only field.
        short usMsgType = 389;
        String bbarberID = "\"BarberID\":\"" + barberID +"\"";
        String sBody = "{" +bbarberID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //删除项目
    public void deleteHDTask(String itemID,String barberID){
        // Type 392, with ItemID placed before BarberID.
        short usMsgType = 392;
        String bitemID = "\"ItemID\":\"" + itemID + "\",";
        String bbarberID = "\"BarberID\":\"" + barberID + "\"";
        String sBody = "{" +bitemID + bbarberID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //指定发型师任务
    public void addHDTask(String barberID,String items){
        // Type 384. Items is appended raw after BarberID, so items must be a complete JSON value.
        short usMsgType = 384;
        String bbarberID = "\"BarberID\":\"" + barberID + "\",";
        String bitems = "\"Items\":" + items;
        String sBody = "{" +bbarberID + bitems +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //添加单个指定项目
    public void addHDTaskOnce(String barberID,String itemID){
        // Type 385; unlike addHDTask it sends one quoted ItemID.
        short usMsgType = 385;
        String bbarberID = "\"BarberID\":\"" + barberID + "\",";
        String bitemID = "\"ItemID\":\"" + itemID + "\"";
        String sBody = "{" + bbarberID + bitemID +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void getHDListInStore(String shopId){
        // Type 375. Same ShopID body as getHairDresserList, which uses 374.
        short usMsgType = 375;
        String bshopId = "\"ShopID\":\"" + shopId +"\"";
        String sBody = "{" +bshopId +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取服务项目下所有的发型师
    public void getHDListOfServiceItem(String itemId){
        // Type 784. The itemId argument is sent under the key ItemID.
        short usMsgType = 784;
        String bitemID = "\"ItemID\":\"" + itemId +"\"";
        String sBody = "{" + bitemID +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //线下优惠管理
    public void postFavor(String shopID,String type,String content,
                          String url,String beginTime,String endTime,
                          List<Images> img, List<FavorItemPost> off){
        // Type 336. Gson serializes both lists, img and off, as JSON arrays inside the PostFavor
        // body.
        short usMsgType = 336;
        PostFavor postFavor = new PostFavor(shopID,type,content,url,beginTime,endTime,img,off);
        String sBody = gson.toJson(postFavor);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void updateFavor(String shopOffID,String type,String content,
                            String url,String beginTime,String endTime,
                            List<Images> img, List<FavorItemPost> off){
        // Type 338. Keyed by shopOffID rather than shopID; the other seven arguments keep
        // postFavor's order.
        short usMsgType = 338;
        UpdateFavor updateFavor = new UpdateFavor(shopOffID,type,content,url,
                beginTime,endTime,img,off);
        String sBody = gson.toJson(updateFavor);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void deleteFavor(String shopOffID){
        // Type 340; the bean wraps only shopOffID.
        short usMsgType = 340;
        DeleteFavor deleteFavor = new DeleteFavor(shopOffID);
        String sBody = gson.toJson(deleteFavor);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    public void getFavor(String shopId){
        // Type 342 with a hand-built ShopID body.
        short usMsgType = 342;
        String bshopId = "\"ShopID\":\"" + shopId + "\"";
        String sBody = "{" +bshopId + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //蓝海多店功能
    public void getHDInfo(){
        // Type 513 with an empty body.
        short usMsgType = 513;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //退出店铺
    public void hdExitStore(){
        // Type 522 with an empty body.
        short usMsgType = 522;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //店铺服务项目
    public void getServiceGroupOfHD(){
        // Type 519 with an empty body.
        short usMsgType = 519;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //蓝海用户服务项目列表
    public void getAllServiceGroupOfHD(){
        // Type 517 with an empty body.
        short usMsgType = 517;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //新增服务项目到蓝海
    public void addServiceItemsForSelf(String items){
        // Type 521. Items wraps items in square brackets: for items "1","2" the body is
        // {"Items":["1","2"]}, and an empty string gives an empty array.
        short usMsgType = 521;
        String bitems = "\"Items\":[" + items +"]";
        String sBody = "{" +bitems + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取指定项目的详情
    public void getAppointDetails(String itemID){
        // Type 390 with ItemID as the only field.
        short usMsgType = 390;
        String bitemID = "\"ItemID\":\"" +itemID +"\"";
        String sBody = "{" +bitemID +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取发型师的忙碌时间段
    public void getBusizyTimeInAppoint(String id,String date){
        // Type 780. The id argument is sent as BarberID, followed by Date.
        short usMsgType = 780;
        String bbarberID = "\"BarberID\":\""+ id + "\",";
        String bdate = "\"Date\":\"" + date +"\"";
        String sBody = "{" + bbarberID +bdate + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //设置发型师忙碌时间段
    public void setBusizyTimeForHD(String id,String date,String busy){
        // Type 25440. Busy is sent as a quoted string; setBusizyTime sends the same Date and Busy
        // fields under 514 without BarberID.
        short usMsgType = 25440;
        String bbarberID ="\"BarberID\":\"" + id +"\",";
        String bdata = "\"Date\":\"" + date +"\",";
        String bbusy = "\"Busy\":\"" + busy +"\"";
        String sBody = "{" + bbarberID + bdata + bbusy + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }


    //获取自己的忙碌时间段
    public void getBusizyTime(String date){
        // Type 516; body holds only Date.
        short usMsgType = 516;
        String bdate = "\"Date\":\"" +date +"\"";
        String sBody = "{" +bdate + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //设置自己忙碌的时间
    public void setBusizyTime(String date,String busy){
        // Type 514, Date then Busy.
        short usMsgType = 514;
        String bdate = "\"Date\":\"" + date +"\",";
        String bbusy = "\"Busy\":\"" + busy +"\"";
        String sBody = "{" +bdate + bbusy +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }


    //预约功能
    //预约-获取附近的蓝海店铺列表
    public void getStoreListInAppoint(
            String longitude, String latitude,
            String action,String offset,
            String count, String key){
        // Type 770. Longitude and latitude are sent as quoted strings, not JSON numbers, and this
        // list uses Offset where the lists above use Time.
        short usMsgType = 770;
        String blongitude = "\"Longitude\":\"" +longitude + "\",";
        String blatitude = "\"Latitude\":\"" +latitude + "\",";
        String baction = "\"Action\":\""+ action + "\",";
        String boffset = "\"Offset\":\""+ offset + "\",";
        String bcount = "\"Count\":\"" + count + "\",";
        String bkey = "\"Key\":\"" + key + "\"";
        String sBody = "{" + blongitude + blatitude +baction + boffset +bcount + bkey + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //预约-根据地区查蓝海店铺列表
    public void getStoreListAccordingProvince(
            String provinceCode, String cityCode, String areaCode,
            String name, String longitude, String latitude,
            String action, String offset, String count,String key
    ){
        // Type 772. SearchStore takes the ten arguments in exactly the order this method lists
        // them.
        short usMsgType = 772;
        SearchStore searchStore = new SearchStore(provinceCode, cityCode, areaCode,
                name, longitude, latitude, action, offset, count, key);
        String sBody = gson.toJson(searchStore);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //预约-获取蓝海店铺信息
    public void getStoreDetailsByID(String shopID){
        // Type 774 with ShopID as the only field.
        short usMsgType = 774;
        String bshopID = "\"ShopID\":\"" +shopID + "\"";
        String sBody = "{" +bshopID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //预约-获取店铺所有图片
    public void getStorePicByID(String shopID){
        // Type 775; the same ShopID body as getStoreDetailsByID.
        short usMsgType = 775;
        String bshopID = "\"ShopID\":\"" +shopID + "\"";
        String sBody = "{" +bshopID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //预约-对美容店收藏进行更新
    public void addStoreCollection(String shopID, String action){
        // Type 400, ShopID then Action.
        short usMsgType = 400;
        String bshopID = "\"ShopID\":\"" +shopID + "\",";
        String baction = "\"Action\":\"" +action +"\"";
        String sBody = "{" +bshopID + baction + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //预约-获取美容店收藏
    public void getStoreCollection(String action, String time, String count,String key){
        // Type 402; the four quoted list fields.
        short usMsgType = 402;
        String baction = "\"Action\":\"" +action + "\",";
        String btime = "\"Time\":\"" + time + "\",";
        String bcount = "\"Count\":\"" +count + "\",";
        String bkey = "\"Key\":\"" + key + "\"";
        String sBody = "{" +baction + btime + bcount + bkey+"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //预约-获取发型师收藏
    public void getHairDresserCollection(String action, String time, String count,String key){
        // Type 414; same body shape as getStoreCollection.
        short usMsgType = 414;
        String baction = "\"Action\":\"" +action + "\",";
        String btime = "\"Time\":\"" + time + "\",";
        String bcount = "\"Count\":\"" +count + "\",";
        String bkey = "\"Key\":\"" + key + "\"";
        String sBody = "{" +baction + btime + bcount + bkey+"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //预约-对单个发型师收藏进行更新
    public void addHairDresserCollectionV2(String barberID, String action){
        // Type 415. The barberID argument is sent under the key BarberUserID, not BarberID.
        short usMsgType = 415;
        String bbarberID = "\"BarberUserID\":\"" +barberID + "\",";
        String baction = "\"Action\":\"" +action +"\"";
        String sBody = "{" +bbarberID + baction + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //预约-获取发型师可预约服务组列表
    public void getServiceGroupInHDDetails(String barberID){
        // Type 776; the body holds only the BarberID key, whatever the local variable is called.
        short usMsgType = 776;
        String bshopID = "\"BarberID\":\"" +barberID + "\"";
        String sBody = "{" +bshopID+ "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //预约-提交预约的美容店服务
    public void appointment(String contact,String date,String time,
                            String shopID,String barberID,String itemID,
                            String shopOffID,String isInsurance,
                            String bak,String useIntegral,String useMoney,
                            String totalCost,String isMember){
        // Type 778. Only contact is Base64-encoded before building AppointItem; the other twelve
        // arguments pass through unchanged. A null contact throws at getBytes before anything is
        // sent.
        short usMsgType = 778;
        // Reassigning the parameter means AppointItem receives the encoded form; a 7-byte contact
        // becomes 12 characters, the last one a padding sign.
        contact = Base64.encodeToString(contact.getBytes(),Base64.NO_WRAP);
        AppointItem appointItem = new AppointItem(contact,date,time,shopID,barberID,itemID,shopOffID,
                isInsurance,bak,useIntegral,useMoney,totalCost,isMember);
        String sBody = gson.toJson(appointItem);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取各种类型订单数量
    public void getUserOrderNums(){
        // Type 544 with an empty body.
        short usMsgType = 544;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取订单列表
    public void getUserOrderList(String type, String action, String lastTime,String count,String key){
        // Type 546. The lastTime argument is sent under the key Time, after Type and Action.
        short usMsgType = 546;
        String btype = "\"Type\":\"" +type +"\",";
        String baction = "\"Action\":\"" +action +"\",";
        String btime = "\"Time\":\"" +lastTime +"\",";
        String bcount = "\"Count\":\"" +count +"\",";
        String bkey = "\"Key\":\"" +key +"\"";
        String sBody = "{" +btype+baction + btime + bcount + bkey +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //取消未支付订单
    public void cancelOrderNoPaid(String orderId){
        // Type 550 with OrderID as the only field.
        short usMsgType = 550;
        String borderId = "\"OrderID\":\""+ orderId + "\"";
        String sBody = "{" +borderId + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //取消已支付订单
    public void cancelOrderPaid(String orderId, String toUser, String toBarber){
        // Type 560. ToUser and ToBarber are sent as quoted strings after OrderID.
        short usMsgType = 560;
        String borderId = "\"OrderID\":\"" + orderId + "\",";
        String btoUser = "\"ToUser\":\"" + toUser + "\",";
        String btoBarber = "\"ToBarber\":\"" +toBarber +"\"";
        String sBody = "{" + borderId +btoUser + btoBarber + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取订单详情中的能取消的时间
    public void getCancelOrderLimitTime(String orderId){
        // Type 553; body holds only OrderID.
        short usMsgType = 553;
        String borderId = "\"OrderID\":\"" + orderId + "\"";
        String sBody = "{" +borderId + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //确认订单
    public void comfirmOrder(String orderId){
        // Type 562; body holds only OrderID.
        short usMsgType = 562;
        String borderId = "\"OrderID\":\"" + orderId + "\"";
        String sBody = "{" +borderId + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //申请退款一
    public void applyForRefundFirst(String orderId, String type, String toUser, String toBarber, String remark){
        // Type 564 with OrderID, Type, ToUser, ToBarber and Remark, all quoted.
        short usMsgType = 564;
        String borderId = "\"OrderID\":\"" + orderId + "\",";
        String btype = "\"Type\":\"" + type + "\",";
        String btoUser = "\"ToUser\":\"" + toUser + "\",";
        String btoBarber = "\"ToBarber\":\"" +toBarber +"\",";
        String bremark = "\"Remark\":\"" + remark + "\"";
        String sBody = "{" + borderId + btype +btoUser + btoBarber + bremark + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //申请退款二
    public void applyForRefundSecond(String orderId, String type, String toUser, String toBarber, String remark){
        // Type 566; the same body as applyForRefundFirst, field for field, only the code differs.
        short usMsgType = 566;
        String borderId = "\"OrderID\":\"" + orderId + "\",";
        String btype = "\"Type\":\"" + type + "\",";
        String btoUser = "\"ToUser\":\"" + toUser + "\",";
        String btoBarber = "\"ToBarber\":\"" +toBarber +"\",";
        String bremark = "\"Remark\":\"" + remark + "\"";
        String sBody = "{" + borderId + btype +btoUser + btoBarber + bremark + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //申请管理员介入
    public void applyPower(String orderId, String type, String toUser, String toBarber, String remark,
                            String contact, String qq, String url, String img){
        // Type 570. The first eight fields are quoted strings; Img is handled separately below.
        short usMsgType = 570;
        String borderId = "\"OrderID\":\"" + orderId + "\",";
        String btype = "\"Type\":\"" + type + "\",";
        String btoUser = "\"ToUser\":\"" + toUser + "\",";
        String btoBarber = "\"ToBarber\":\"" +toBarber +"\",";
        String bremark = "\"Remark\":\"" + remark + "\",";
        String bcontact = "\"Contact\":\"" + contact + "\",";
        String bqq = "\"QQ\":\"" + qq + "\",";
        String burl = "\"Url\":\"" +url +"\",";
        // When img has content it is appended raw and must be a JSON value; when img is null or
        // empty TextUtils.isEmpty switches to an empty JSON string. So img "" gives ..."Img":""}
        // and img ["a"] gives ..."Img":["a"]}.
        String bimg = TextUtils.isEmpty(img)?"\"Img\":\"\"":"\"Img\":" + img;
        String sBody = "{" + borderId + btype +btoUser + btoBarber + bremark +
                bcontact + bqq + burl + bimg + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //上传申请管理员介入的图片
    public void applyPowerUploadPicAddr(){
        // Type 568 with an empty body.
        short usMsgType = 568;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取订单量以及已服务时间，等待时间
    public void getOrederNumsOfHD(){
        // Type 524 with an empty body.
        short usMsgType = 524;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型师获取订单列表
    public void getOrederListOfHD(String type, String action, String time, String count, String key){
        // Type 526; the same five quoted fields as getUserOrderList.
        short usMsgType = 526;
        String btype = "\"Type\":\"" + type + "\",";
        String baction = "\"Action\":\"" + action + "\",";
        String btime = "\"Time\":\"" + time+ "\",";
        String bcount = "\"Count\":\"" + count + "\",";
        String bkey = "\"Key\":\"" + key + "\"";
        String sBody = "{" +btype+ baction + btime+bcount +bkey + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型师取消已支付订单
    public void cancelOrderPaidByHD(String orderID, String toUser, String toBarber){
        // Type 528. The body matches cancelOrderPaid's, sent under a different code.
        short usMsgType = 528;
        String borderID = "\"OrderID\":\"" +orderID + "\",";
        String btoUser = "\"ToUser\":\"" + toUser + "\",";
        String btoBarber = "\"ToBarber\":\"" + toBarber + "\"";
        String sBody = "{" +borderID + btoUser +btoBarber +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型师查看订单详情中的能退款的时间
    public void getCancelOrderLimitTimeOfHD(String orderId){
        // Type 527 with OrderID as the only field.
        short usMsgType = 527;
        String borderId = "\"OrderID\":\"" + orderId + "\"";
        String sBody = "{" +borderId + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //处理申请退款一(发型师处理)
    public void dealApplyForRefundFirst(String orderId, String agree){
        // Type 530. Agree is sent as a quoted string, whatever value the caller passes.
        short usMsgType = 530;
        String borderId = "\"OrderID\":\"" +orderId + "\",";
        String bagree = "\"Agree\":\"" +agree + "\"";
        String sBody = "{" +borderId + bagree + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //处理申请退款二(发型师处理)
    public void dealApplyForRefundSecond(String orderId, String agree){
        // Type 532; the same OrderID and Agree body as dealApplyForRefundFirst.
        short usMsgType = 532;
        String borderId = "\"OrderID\":\"" +orderId + "\",";
        String bagree = "\"Agree\":\"" +agree + "\"";
        String sBody = "{" +borderId + bagree + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //管理者获取美容店铺的某段时间的订单
    public void getOrderListOfStore(String shopID,String type, String action,
                                    String time, String count, String key){
        // Type 401. ShopID comes first, followed by the five quoted list fields.
        short usMsgType = 401;
        String bshopID = "\"ShopID\":\""+shopID + "\",";
        String btype = "\"Type\":\"" + type + "\",";
        String baction = "\"Action\":\"" + action + "\",";
        String btime = "\"Time\":\"" + time+ "\",";
        String bcount = "\"Count\":\"" + count + "\",";
        String bkey = "\"Key\":\"" + key + "\"";
        String sBody = "{" +bshopID+ btype+baction + btime+bcount +bkey + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //美容店发型师获取美容店铺的某段时间的订单
    public void getOrderListOfHDInStore(String barberID,String type, String action,
                                    String time, String count, String key){
        // Type 393; the getOrderListOfStore body with BarberID in place of ShopID.
        short usMsgType = 393;
        String bbarberID = "\"BarberID\":\"" + barberID + "\",";
        String btype = "\"Type\":\"" + type + "\",";
        String baction = "\"Action\":\"" + action + "\",";
        String btime = "\"Time\":\"" + time + "\",";
        String bcount = "\"Count\":\"" + count + "\",";
        String bkey = "\"Key\":\"" + key + "\"";
        String sBody = "{" + bbarberID + btype + baction + btime + bcount + bkey + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取评论上传地址
    public void getJudgementAddress(){
        // Type 592 with an empty body.
        short usMsgType = 592;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //提交评论
    public void postJudgement(String orderID,String satisfaction ,String attitude,
                              String shopEnv,String quality, String content,
                              String anonymity,String url,List<Images> img){
        // Type 594. The PostJudgement constructor takes quality first and orderID second, while
        // this method lists quality fifth; the call reorders them, so keep the bean's order when
        // editing.
        short usMsgType = 594;
        PostJudgement postJudgement = new PostJudgement(quality,orderID,satisfaction,attitude,
                shopEnv,content,anonymity,url,img);
        String sBody = gson.toJson(postJudgement);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }


    //美容店铺获取评论列表
    public void getJudgementOfStore(String shopID,String type, String action,
                              String time, String count, String key){
        // Type 403. ShopID comes first, then Type, Action, Time, Count and Key.
        short usMsgType = 403;
        String bshopID = "\"ShopID\":\"" + shopID +"\",";
        String btype = "\"Type\":\"" +type + "\",";
        String baction = "\"Action\":\"" + action + "\",";
        String btime = "\"Time\":\"" + time+ "\",";
        String bcount = "\"Count\":\"" + count + "\",";
        String bkey = "\"Key\":\"" + key + "\"";
        String sBody = "{" +bshopID+ btype+baction+btime+bcount+bkey+"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型师获取评论列表
    public void getJudgementOfHD(String barberID,String type, String action,
                                    String time, String count, String key){
        // Type 391; the same shape as getJudgementOfStore keyed by BarberID.
        short usMsgType = 391;
        String bbarberID = "\"BarberID\":\"" + barberID + "\",";
        String btype = "\"Type\":\"" + type + "\",";
        String baction = "\"Action\":\"" + action + "\",";
        String btime = "\"Time\":\"" + time + "\",";
        String bcount = "\"Count\":\"" + count + "\",";
        String bkey = "\"Key\":\"" +key + "\"";
        String sBody = "{" + bbarberID + btype + baction + btime + bcount + bkey + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取相应用户id 的发型师评论列表
    public void getJudgementOfHDByUserId(String userId,String type,
                                         String action,String time,String count,String key){
        // Type 413. The bean takes userId first, then the five list values in method order.
        short usMsgType = 413;
        GetJudgementOfHDByUserId getJudgementOfHDByUserId = new GetJudgementOfHDByUserId(
                userId,type,action,time,count,key);
        String sBody = gson.toJson(getJudgementOfHDByUserId);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型师主页查看评论列表
    public void getJudgementInHDEnter(String type, String action,
                                    String time, String count, String key){
        // Type 534. The same list fields with no ID field at all.
        short usMsgType = 534;
        String btype = "\"Type\":\"" + type + "\",";
        String baction = "\"Action\":\"" + action + "\",";
        String btime = "\"Time\":\"" + time + "\",";
        String bcount = "\"Count\":\"" + count + "\",";
        String bkey = "\"Key\":\"" +key + "\"";
        String sBody = "{" + btype + baction + btime + bcount + bkey + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型师主页查看评论评分
    public void getJudgementNumsOfHDEnter(){
        // Type 536 with an empty body.
        short usMsgType = 536;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取发型师的评分
    public void getJudgementNumsOfHD(String hairdresserId){
        // Type 405. The hairdresserId argument is sent under the key BarberID.
        short usMsgType = 405;
        String bbarberID = "\"BarberID\":\"" + hairdresserId + "\"";
        String sBody = "{" + bbarberID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取根据用户id获取的发型师的评分
    public void getJudgementNumsOfHDByUserId(String userId){
        // Type 411 with UserID as the only field.
        short usMsgType = 411;
        String buserID = "\"UserID\":\"" + userId + "\"";
        String sBody = "{" +buserID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取美容店评分
    public void getJudgementNumsInStore(String shopID){
        // Type 407 with ShopID as the only field.
        short usMsgType = 407;
        String bshopID = "\"ShopID\":\"" + shopID + "\"";
        String sBody = "{" + bshopID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //我的咨询
    //获取未读消息数量
    public void getMessageNumNoRead(){
        // Type 1024 with an empty body.
        short usMsgType = 1024;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    /**
     * Type 1028; the same five quoted list fields as getUserOrderList.
     */
    public void getNewsList(String type,String action,String time,String count,String key){
        short usMsgType = 1028;
        String btype = "\"Type\":\"" + type + "\",";
        String baction = "\"Action\":\"" + action + "\",";
        String btime = "\"Time\":\"" + time+ "\",";
        String bcount = "\"Count\":\"" + count + "\",";
        String bkey = "\"Key\":\"" + key + "\"";
        String sBody = "{" +btype+ baction + btime + bcount + bkey + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }


    //排行榜
    public void getMainHDRankList(String type,String longitude,
                                  String latitude,String provinceCode,
                                  String cityCode,String offset, String count,String key){
        // Type 610. GetMainHdRankList receives the eight arguments in method order.
        short usMsgType = 610;
        GetMainHdRankList getMainHdRankList = new GetMainHdRankList(
                type,longitude,latitude,provinceCode,cityCode, offset,count,key);
        String sBody = gson.toJson(getMainHdRankList);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取广告位列表（预约）
    public void getADListInAppointment(String provinceCode, String cityCode){
        // Type 768, ProvinceCode then CityCode.
        short usMsgType = 768;
        String bprovinceCode = "\"ProvinceCode\":\"" + provinceCode + "\",";
        String bcityCode = "\"CityCode\":\"" + cityCode + "\"";
        String sBody = "{" + bprovinceCode + bcityCode + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取广告位列表（主界面）
    public void getADListInHome(){
        // Type 608 with an empty body.
        short usMsgType = 608;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取广告位店铺列表（预约）
    public void getADStoreListInAppointment(String adID, String longitude,
                                            String latitude, String action,
                                            String offset, String count){
        // Type 769. Same field layout as getGuiderActivityStoreList and getADStoreListInHome: an
        // ID, quoted coordinates, Action, Offset and Count, with no Key field.
        short usMsgType = 769;
        String badID = "\"AdID\":\"" + adID + "\",";
        String blongitude = "\"Longitude\":\"" + longitude + "\",";
        String blatitude = "\"Latitude\":\"" + latitude + "\",";
        String baction = "\"Action\":\"" + action + "\",";
        String boffset = "\"Offset\":\"" + offset +"\",";
        String bcount = "\"Count\":\"" +count +"\"";
        String sBody = "{"+badID+blongitude+blatitude+baction+boffset+bcount+"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取小导游活动美容店列表
    public void getGuiderActivityStoreList(String activityID, String longitude,
                                            String latitude, String action,
                                            String offset, String count){
        // Type 1030. The activityID argument is sent under ActivityID instead of AdID.
        short usMsgType = 1030;
        String badID = "\"ActivityID\":\"" + activityID + "\",";
        String blongitude = "\"Longitude\":\"" + longitude + "\",";
        String blatitude = "\"Latitude\":\"" + latitude + "\",";
        String baction = "\"Action\":\"" + action + "\",";
        String boffset = "\"Offset\":\"" + offset +"\",";
        String bcount = "\"Count\":\"" +count +"\"";
        String sBody = "{"+badID+blongitude+blatitude+baction+boffset+bcount+"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取广告位店铺列表（主页面）
    public void getADStoreListInHome(String adID, String longitude,
                                            String latitude, String action,
                                            String offset, String count){
        // Type 609; the same body as getADStoreListInAppointment under the home-screen code.
        short usMsgType = 609;
        String badID = "\"AdID\":\"" + adID + "\",";
        String blongitude = "\"Longitude\":\"" + longitude + "\",";
        String blatitude = "\"Latitude\":\"" + latitude + "\",";
        String baction = "\"Action\":\"" + action + "\",";
        String boffset = "\"Offset\":\"" + offset +"\",";
        String bcount = "\"Count\":\"" +count +"\"";
        String sBody = "{"+badID+blongitude+blatitude+baction+boffset+bcount+"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //请求支付第三方参数
    public void getPayParm(String payType){
        // Type 24576 with PayType as the only field.
        short usMsgType = 24576;
        String bpayType = "\"PayType\":\""+payType + "\"";
        String sBody = "{" +bpayType + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }
    //推荐消息
    public void getFirstMessage(){
        // Type 1027 with an empty body.
        short usMsgType = 1027;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //开启城市列表
    public void getOpenCity(String action,String time,String count){
        // Type 24578. Action, Time and Count only, with no Key field.
        short usMsgType = 24578;
        String baction = "\"Action\":\"" + action + "\",";
        String btime = "\"Time\":\""+time +"\",";
        String bcount = "\"Count\":\""+count +"\"";
        String sBody = "{"+baction + btime + bcount + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //设置消息已读
    public void setMessageReaded(String type,String ids){
        // Type 1040. Msg is appended raw, so ids must be a JSON value; for type "1" and ids
        // ["4","5"] the body is {"Type":"1","Msg":["4","5"]}.
        short usMsgType = 1040;
        String btype = "\"Type\":\"" + type +"\",";
        String bmsg = "\"Msg\":" + ids;
        String sBody = "{"+ btype + bmsg +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取申请管理员介入的聊天记录列表-用户
    public void getApplyPowerDetailsOfUser(String orderID){
        // Type 572 with OrderID as the only field.
        short usMsgType = 572;
        String borderID = "\"OrderID\":\"" + orderID + "\"";
        String sBody = "{" +borderID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取申请管理员介入的聊天记录列表-发型师
    public void getApplyPowerDetailsOfHD(String orderID){
        // Type 537; the same OrderID body as getApplyPowerDetailsOfUser.
        short usMsgType = 537;
        String borderID = "\"OrderID\":\"" + orderID + "\"";
        String sBody = "{" +borderID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取申请管理员介入的聊天记录列表-美容店
    public void getApplyPowerDetailsOfStore(String barberID,String orderID){
        // Type 409. BarberID is placed before OrderID.
        short usMsgType = 409;
        String bbarberID = "\"BarberID\":\"" + barberID + "\",";
        String borderID = "\"OrderID\":\"" + orderID + "\"";
        String sBody = "{" +bbarberID+borderID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取图片
    public void getIDCardPic(String shopID){
        // Type 337 with ShopID as the only field.
        short usMsgType = 337;
        String bshopID = "\"ShopID\":\"" + shopID +"\"";
        String sBody = "{" +bshopID +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //根据发型师的id获取发型师的详情
    public void getHDInfoByStoreId(String shopID,String barberID){
        // Type 612, ShopID then BarberID.
        short usMsgType = 612;
        String bshopId = "\"ShopID\":\"" + shopID + "\",";
        String bbarberID = "\"BarberID\":\"" +barberID+"\"";
        String sBody = "{" +bshopId+bbarberID+"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取微信支付参数
    public void getWxPay(String orderID){
        // Type 779 with only OrderID. Java picks this overload or the next one by argument count;
        // both use the same code.
        short usMsgType = 779;
        String borderID = "\"OrderID\":\"" + orderID + "\"";
        String sBody = "{" + borderID +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取订单支付参数
    public void getWxPay(String orderID,String addCost){
        // Type 779 again, with AddCost added after OrderID as a quoted string.
        short usMsgType = 779;
        String borderID = "\"OrderID\":\"" + orderID + "\",";
                String baddCost = "\"AddCost\":\""+ addCost + "\"";
        String sBody = "{" + borderID + baddCost+"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取股东列表
    public void getShareHolderList(String shopID){
        // Type 348 with ShopID as the only field.
        short usMsgType = 348;
        String bshopID = "\"ShopID\":\"" +shopID + "\"";
        String sBody = "{" +bshopID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //添加股东
    public void addShareHolder(String shopID, String remarkName, String phone){
        // Type 344. The phone goes in as given, not Base64-encoded as in loginCheckCode.
        short usMsgType = 344;
        String bshopID = "\"ShopID\":\"" +shopID +"\",";
        String bremarkName = "\"RemarkName\":\"" + remarkName + "\",";
        String bphone = "\"Phone\":\"" +phone + "\"";
        String sBody = "{" +bshopID + bremarkName + bphone + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //删除股东
    public void deleteShareHolder(String holderId){
        // Type 346. The holderId argument is sent under the key MajorBossID.
        short usMsgType = 346;
        String bmajorBossID = "\"MajorBossID\":\"" + holderId + "\"";
        String sBody = "{" + bmajorBossID + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //美容店综合统计结果
    public void getStoreStatisticsResult(String IsAll, String Shop, String BeginTime, String EndTime,
                                         String Offset, String Count){
        // Type 24580. Every field is quoted except Shop.
        short usMsgType = 24580;
        String bisAll = "\"IsAll\":\"" + IsAll +"\",";
        // Shop is appended raw and followed by a comma, so it must be a complete JSON value; Shop
        // ["7"] yields "Shop":["7"], in the body.
        String bshop = "\"Shop\":" + Shop + ",";
        String bbeginTime = "\"BeginTime\":\"" + BeginTime + "\",";
        String bendTime = "\"EndTime\":\"" + EndTime + "\",";
        String boffset = "\"Offset\":\"" + Offset +"\",";
        String bcount = "\"Count\":\"" + Count +"\"";
        String sBody = "{" +bisAll + bshop + bbeginTime + bendTime + boffset+bcount + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //美容店综合统计结果V2
    public void getStoreStatisticsResultV2(String IsAll, String Shop, String BeginTime, String EndTime,
                                         String Offset, String Count){
        // Type 24581; the same body as getStoreStatisticsResult, including the raw Shop value.
        short usMsgType = 24581;
        String bisAll = "\"IsAll\":\"" + IsAll +"\",";
        String bshop = "\"Shop\":" + Shop + ",";
        String bbeginTime = "\"BeginTime\":\"" + BeginTime + "\",";
        String bendTime = "\"EndTime\":\"" + EndTime + "\",";
        String boffset = "\"Offset\":\"" + Offset +"\",";
        String bcount = "\"Count\":\"" + Count +"\"";
        String sBody = "{" +bisAll + bshop + bbeginTime + bendTime + boffset+bcount + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取综合统计明细
    public void getStatisticsDetails(String shopID, String type, String beginTime,
                                     String endTime, String offset, String count,String key){
        // Type 24583. GetStatisticsDetails takes the seven arguments in method order.
        short usMsgType = 24583;
        GetStatisticsDetails getStatisticsDetails = new GetStatisticsDetails(shopID , type,
                beginTime, endTime,  offset,  count, key);
        String sBody = gson.toJson(getStatisticsDetails);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //蓝海用户入驻综合统计结果
    public void getEnterOfHDStatisticsResult(String BeginTime, String EndTime){
        // Type 24582 with only BeginTime and EndTime; the V2 method adds offset and count through
        // a bean.
        short usMsgType = 24582;
        String bbeginTime = "\"BeginTime\":\"" + BeginTime + "\",";
        String bendTime = "\"EndTime\":\"" + EndTime + "\"";
        String sBody = "{" +bbeginTime + bendTime + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //蓝海用户入驻综合统计结果V2
    public void getEnterOfHDStatisticsResultV2(String beginTime, String endTime, String offset, String count){
        // Type 24585. GetEnterOfHDStatisticsResult takes beginTime, endTime, offset, count in that
        // order.
        short usMsgType = 24585;
        GetEnterOfHDStatisticsResult getEnterOfHDStatisticsResult = new GetEnterOfHDStatisticsResult(
                beginTime,endTime,offset,count
        );
        String sBody = gson.toJson(getEnterOfHDStatisticsResult);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取蓝海用户入驻统计明细
    public void getEnterOfHDStatisticsDetails(String barberID, String type, String beginTime,
                                     String endTime, String offset, String count,String key){
        // Type 24586. Uses the same GetStatisticsDetailsOfHDManager bean as
        // getHDManagerStatisticsDetails, which sends it under 24591.
        short usMsgType = 24586;
        GetStatisticsDetailsOfHDManager getStatisticsDetails = new GetStatisticsDetailsOfHDManager(
                barberID,type,beginTime,endTime,offset,count,key);
        String sBody = gson.toJson(getStatisticsDetails);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取发型师综合统计结果
    public void getHDManagerStatisticsResult(String BarberID, String BeginTime, String EndTime){
        // Type 24584, with BarberID before the two times.
        short usMsgType = 24584;
        String bbarberID = "\"BarberID\":\"" +BarberID + "\",";
        String bbeginTime = "\"BeginTime\":\"" + BeginTime + "\",";
        String bendTime = "\"EndTime\":\"" + EndTime + "\"";
        String sBody = "{" +bbarberID+bbeginTime + bendTime + "}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取发型师综合统计结果V2
    public void getHDManagerStatisticsResultV2(String barberID, String beginTime, String endTime,
                                               String offset,String count){
        // Type 24588. The V2 bean adds offset and count to the fields of
        // getHDManagerStatisticsResult.
        short usMsgType = 24588;
        GetHDManagerStatisticsResult getHDManagerStatisticsResult = new GetHDManagerStatisticsResult(
                barberID,beginTime,endTime,offset,count);
        String sBody = gson.toJson(getHDManagerStatisticsResult);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取发型师综合统计明细
    public void getHDManagerStatisticsDetails(String barberID, String type, String beginTime,
                                     String endTime, String offset, String count,String key){
        // Type 24591; same bean and argument order as getEnterOfHDStatisticsDetails.
        short usMsgType = 24591;
        GetStatisticsDetailsOfHDManager getStatisticsDetails = new GetStatisticsDetailsOfHDManager(barberID,
                type,beginTime,endTime,offset,count,key);
        String sBody = gson.toJson(getStatisticsDetails);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //搜索主页广告位店铺列表
    public void searchActivityStoreOfHome(
            String adID,String provinceCode,String cityCode, String areaCode,
            String name, String longitude, String latitude,
            String action,String offset, String count, String key
    ){
        // Type 611. Shares the SearchActivityStoreOfAppointment bean with the next method; only
        // the code differs.
        short usMsgType = 611;
        SearchActivityStoreOfAppointment searchActivityStoreOfAppointment = new
                SearchActivityStoreOfAppointment(adID,provinceCode,cityCode,areaCode,
                name,longitude,latitude,action,offset,count,key);
        String sBody = gson.toJson(searchActivityStoreOfAppointment);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //搜索预约广告位店铺列表
    public void searchActivityStoreOfAppointment(
            String adID,String provinceCode,String cityCode, String areaCode,
            String name, String longitude, String latitude,
            String action,String offset, String count, String key
    ){
        // Type 771. Same eleven arguments and bean as searchActivityStoreOfHome.
        short usMsgType = 771;
        SearchActivityStoreOfAppointment searchActivityStoreOfAppointment = new
                SearchActivityStoreOfAppointment(adID,provinceCode,cityCode,areaCode,
                        name,longitude,latitude,action,offset,count,key);
        String sBody = gson.toJson(searchActivityStoreOfAppointment);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取用户动态列表
    public void getDynamicList(String circleType, String action, String time,
                               String count, String key){
        // Type 24840. GetDynamicList takes circleType first, then the four list values.
        short usMsgType = 24840;
        GetDynamicList getDynamicList = new GetDynamicList(circleType, action, time,
                count, key);
        String sBody = gson.toJson(getDynamicList);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取上传动态地址
    public void getDynamicUploadAddress(){
        // Type 24836 with an empty body.
        short usMsgType = 24836;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //新增动态
    public void addDynamic(String circles,String content,String url,
                           List<Images> pic){
        // Type 24838. Gson serializes pic as a JSON array within PostDynamic.
        short usMsgType = 24838;
        PostDynamic postDynamic = new PostDynamic(circles,content,url,pic);
        String sBody = gson.toJson(postDynamic);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //动态点赞，取消
    public void addDynamicPraise(String dyID,String action){
        // Type 24842; the bean carries the dynamic ID and the action.
        short usMsgType = 24842;
        SetDynamicPraise dynamicPraise = new SetDynamicPraise(dyID,action);
        String sBody = gson.toJson(dynamicPraise);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //动态收藏，取消
    public void setDynamicCollection(String dyID, String action){
        // Type 24844; same two-argument shape as addDynamicPraise under its own bean.
        short usMsgType = 24844;
        SetDynamicCollection dynamicCollection = new SetDynamicCollection(dyID,action);
        String sBody = gson.toJson(dynamicCollection);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取收藏动态列表
    public void getCollectionDynamic(String action,String time,
                                     String count,String key){
        // Type 24846 via GetDynamicCollection.
        short usMsgType = 24846;
        GetDynamicCollection getDynamicCollection = new GetDynamicCollection(
                action,time,count,key);
        String sBody = gson.toJson(getDynamicCollection);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //添加动态评论
    public void addDynamicComment(String dyID,String content,String url,
                                  List<Images> pic){
        // Type 24848. Content and the pic list go through Gson, so the text needs no manual
        // escaping.
        short usMsgType = 24848;
        AddDynamicComment addDynamicComment = new AddDynamicComment(
                dyID,content,url,pic);
        String sBody = gson.toJson(addDynamicComment);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取动态评论列表
    public void getDynamicComment(String dyID,String action,String time,
                                   String count, String key){
        // Type 24850. dyID comes first, then the four list values.
        short usMsgType = 24850;
        GetDynamicComment getDynamicComment = new GetDynamicComment(dyID,
                action,time,count,key);
        String sBody = gson.toJson(getDynamicComment);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取动态收藏列表
    public void getDynamicCollectionPerson(String dyID,String action,String time,
                                  String count, String key){
        // Type 24847; the same argument order as getDynamicComment.
        short usMsgType = 24847;
        GetDynamicCollectionPerson getDynamicCollectionPerson = new GetDynamicCollectionPerson(
                dyID,action,time,count,key
        );
        String sBody = gson.toJson(getDynamicCollectionPerson);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取动态点赞列表
    public void getDynamicPraisePerson(String dyID,String action,String time,
                               String count, String key){
        // Type 24843; the same argument order as getDynamicComment.
        short usMsgType = 24843;
        GetDynamicPraisePerson getDynamicPraisePerson = new GetDynamicPraisePerson(
                dyID,action,time,count,key);
        String sBody = gson.toJson(getDynamicPraisePerson);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取动态转发列表
    public void getDynamicTrans(String dyID,String action,String time,String count, String key){
        // Type 24837; the same argument order as getDynamicComment.
        short usMsgType = 24837;
        GetDynamicTrans getDynamicTrans = new GetDynamicTrans(
                dyID,action,time,count,key
        );
        String sBody = gson.toJson(getDynamicTrans);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取动态主页自己的动态
    public void getDynamicHomeSelf(){
        // Type 24832 with an empty body.
        short usMsgType = 24832;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取他人的动态主页
    public void getDynamicHomeOther(String userId){
        // Type 24834; the bean carries only userId.
        short usMsgType = 24834;
        GetDynamicHomeOther getDynamicHomeOther = new GetDynamicHomeOther(userId);
        String sBody = gson.toJson(getDynamicHomeOther);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //动态举报
    public void addDynamicReport(String dyid, String event){
        // Type 24868. Same two-argument shape as addReport, in a separate bean.
        short usMsgType = 24868;
        AddDynamicReport addDynamicReport = new AddDynamicReport(dyid,event);
        String sBody = gson.toJson(addDynamicReport);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //设置关注
    public void setDynamicAttention(String userID, String action,String key){
        // Type 24852. SetAttention takes userID, action and key in that order.
        short usMsgType = 24852;
        SetAttention setAttention = new SetAttention(userID,action,key);
        String sBody = gson.toJson(setAttention);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //删除动态信息
    public void deleteDynamic(String dyID,String key){
        // Type 24839; DeleteDynamic carries dyID and key.
        short usMsgType = 24839;
        DeleteDynamic deleteDynamic = new DeleteDynamic(dyID,key);
        String sBody = gson.toJson(deleteDynamic);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取自己的关注列表
    public void getAttentionSelf(String action,String time,String count, String key){
        // Type 24854. The four-argument GetAttention constructor is used here, with no user ID.
        short usMsgType = 24854;
        GetAttention getAttention = new GetAttention(action,time,count,key);
        String sBody = gson.toJson(getAttention);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取他人的关注列表
    public void getAttentionOthers(String userid, String action,String time,String count, String key){
        // Type 24856. The five-argument constructor adds userid first; Java picks the constructor
        // by argument count.
        short usMsgType = 24856;
        GetAttention getAttention = new GetAttention(userid,action,
                time,count,key);
        String sBody = gson.toJson(getAttention);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取自己的粉丝列表
    public void getFansSelf(String action,String time,String count, String key){
        // Type 24858 via the four-argument GetFans constructor.
        short usMsgType = 24858;
        GetFans getFans = new GetFans(action,time,count,key);
        String sBody = gson.toJson(getFans);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取他人的粉丝列表
    public void getFansOthers(String userid, String action,String time,String count, String key){
        // Type 24860 via the five-argument GetFans constructor with userid first.
        short usMsgType = 24860;
        GetFans getFansSelf = new GetFans(userid,action,
                time,count,key);
        String sBody = gson.toJson(getFansSelf);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取自己的动态列表
    public void getDynamicHistroySelf(String action,String time,String count, String key){
        // Type 24862; the four-argument GetDynamicHistroy constructor.
        short usMsgType = 24862;
        GetDynamicHistroy getDynamicHistroy = new GetDynamicHistroy(action,time,
                count,key);
        String sBody = gson.toJson(getDynamicHistroy);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取自己的动态列表V2
    public void getDynamicHistroySelfV2(String action,String time,String count, String key){
        // Type 24863; identical body to getDynamicHistroySelf, only the code differs.
        short usMsgType = 24863;
        GetDynamicHistroy getDynamicHistroy = new GetDynamicHistroy(action,time,
                count,key);
        String sBody = gson.toJson(getDynamicHistroy);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取他人的动态列表
    public void getDynamicHistroyOthers(String userid, String action,String time,String count, String key){
        // Type 24864 via the five-argument GetDynamicHistroy constructor.
        short usMsgType = 24864;
        GetDynamicHistroy getDynamicHistroy = new GetDynamicHistroy(userid,
                action,time,count,key);
        String sBody = gson.toJson(getDynamicHistroy);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取他人的动态列表V2
    public void getDynamicHistroyOthersV2(String userid, String action,String time,String count, String key){
        // Type 24865; identical body to getDynamicHistroyOthers.
        short usMsgType = 24865;
        GetDynamicHistroy getDynamicHistroy = new GetDynamicHistroy(userid,
                action,time,count,key);
        String sBody = gson.toJson(getDynamicHistroy);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取动态详情
    public void getDynamicHistroyDetails(String dyid){
        // Type 24866; the bean carries only dyid.
        short usMsgType = 24866;
        GetDynamicHistroyDetails getDynamicHistroyDetails = new GetDynamicHistroyDetails(dyid);
        String sBody = gson.toJson(getDynamicHistroyDetails);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }


    //获取蓝海主页信息
    public void getHDDetailsByUserId(String userId){
        // Type 613 with only the user ID in the bean.
        short usMsgType = 613;
        GetHDDetailsByUserId getHDDetailsByUserId = new GetHDDetailsByUserId(userId);
        String sBody = gson.toJson(getHDDetailsByUserId);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //动态搜索好友
    public void getSearchDynamicFriend(String user,String action,String time,
                                       String count,String key){
        // Type 24833. SearchDynamicFriend takes user first, then the list values.
        short usMsgType = 24833;
        SearchDynamicFriend searchDynamicFriend = new SearchDynamicFriend(
                user,action,time,count,key);
        String sBody = gson.toJson(searchDynamicFriend);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //转发动态
    public void transDynamic(String circles,String content,
                             String url,String dyID,String transDyID,
                             String isComment,List<Images> pic){
        // Type 24841. TransDynamic takes seven arguments in method order, with the pic list
        // serialized by Gson.
        short usMsgType = 24841;
        TransDynamic transDynamic = new TransDynamic(circles,content,url,dyID,transDyID,
                isComment,pic);
        String sBody = gson.toJson(transDynamic);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取动态详情转发评论赞以及关注状态
    public void getDynamicDetailsChangeData(String dyID){
        // Type 24867; the bean carries only dyID.
        short usMsgType = 24867;
        GetDynamicChangeData getDynamicChangeData = new GetDynamicChangeData(
                dyID);
        String sBody = gson.toJson(getDynamicChangeData);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //根据店铺id获取店铺所有服务项目
    public void getStoreAllServiceItem(String shopid){
        // Type 782. GetStoreAllServiceItem carries only the shop ID.
        short usMsgType = 782;
        GetStoreAllServiceItem getStoreAllServiceItem = new GetStoreAllServiceItem(shopid);
        String sBody = gson.toJson(getStoreAllServiceItem);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    /**
     * Type 777, sending the same GetStoreAllServiceItem body as getStoreAllServiceItem under a
     * different code.
     */
    public void getStoreAssignedServiceItem(String shopid){
        short usMsgType = 777;
        GetStoreAllServiceItem getStoreAllServiceItem = new GetStoreAllServiceItem(shopid);
        String sBody = gson.toJson(getStoreAllServiceItem);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //新轮播
    public void searchHairstyle(String sex,String hairLength,String type,
                                String action,String time,String count,String key
    ){
        // Type 25088. GetSearchHairstyleResult takes seven values in method order.
        short usMsgType = 25088;
        GetSearchHairstyleResult getSearchHairstyleResult = new GetSearchHairstyleResult(
                sex,hairLength,type,action,time,count,key);
        String sBody = gson.toJson(getSearchHairstyleResult);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //新轮播V2
    public void searchHairstyleV2(String sortType,String sex,String hairLength,
                                String type,String offset,String count,String key
    ){
        // Type 25089. Unlike searchHairstyle, sortType comes first and offset takes the place of
        // action and time.
        short usMsgType = 25089;
        GetSearchHairstyleResultV2 getSearchHairstyleResultV2 = new GetSearchHairstyleResultV2(
                sortType,sex,hairLength,type,offset,count,key);
        String sBody = gson.toJson(getSearchHairstyleResultV2);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取发型盛典信息
    public void getHDFestivalInfo(){
        // Type 25344 with an empty body.
        short usMsgType = 25344;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

//    发型盛典报名
    public void hDFestivalRegister(){
        // Type 25346 with an empty body.
        short usMsgType = 25346;
        String sBody = "";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型盛典排行
    public void getHDFestivalRank(String type,String offset,String count,String key){
        // Type 25352; GetHDFestivalRank takes type, offset, count, key.
        short usMsgType = 25352;
        GetHDFestivalRank getHDFestivalRank = new GetHDFestivalRank(
                type,offset,count,key
        );
        String sBody = gson.toJson(getHDFestivalRank);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型盛典用户投票
    public void voteForHD(String userID){
        // Type 25348. The VoteForHD bean is also used by voteForUser under 25366.
        short usMsgType = 25348;
        VoteForHD voteForHD = new VoteForHD(userID);
        String sBody = gson.toJson(voteForHD);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //查询节日用户
    public void searchFestivalUser(String user,String offset,
                                   String count,String key){
        // Type 25350; user comes first, then offset, count, key.
        short usMsgType = 25350;
        SearchFestivalUser searchFestivalUser = new SearchFestivalUser(user,
                offset,count,key);
        String sBody = gson.toJson(searchFestivalUser);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取最美发型节信息
    public void getMostBeautifulHairStyleInfo(){
        // Type 25362; an empty string literal is passed directly as the body.
        short usMsgType = 25362;
        mMP.sendRequestMessageToService(usMsgType,"");
    }

    //获取最美发型节上传地址
    public void getMostBeautifulHairStyleUploadAdd(){
        // Type 25360 with an empty body.
        short usMsgType = 25360;
        mMP.sendRequestMessageToService(usMsgType,"");
    }

    //最美发型节注册
    public void registerMostBeautifulHairstyle(String descr,String url,List<Images> pic){
        // Type 25364. RegisterMostBeautifulHairstyle takes descr, url and the pic list.
        short usMsgType = 25364;
        RegisterMostBeautifulHairstyle registerMostBeautifulHairstyle = new RegisterMostBeautifulHairstyle(
                descr,url,pic);
        String sBody = gson.toJson(registerMostBeautifulHairstyle);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取最美发型榜单
    public void getMostBeautifulHairstyleRank(String offset, String count, String key){
        // Type 25376 via GetMostBeautifulHairstyleRank.
        short usMsgType = 25376;
        GetMostBeautifulHairstyleRank hairstyleRank = new GetMostBeautifulHairstyleRank(offset,count,key);
        String sBody = gson.toJson(hairstyleRank);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //最美发型查询用户
    public void searchMostBeautifulHairstyleUser(String user, String offset, String count, String key){
        // Type 25368; same argument order as searchFestivalUser.
        short usMsgType = 25368;
        SearchMostBeautifulHairstyle beautifulHairstyle = new SearchMostBeautifulHairstyle(
                user,offset,count,key);
        String sBody = gson.toJson(beautifulHairstyle);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //最美发型投票
    public void voteForUser(String userID){
        // Type 25366, reusing the VoteForHD bean from voteForHD.
        short usMsgType = 25366;
        VoteForHD voteForHD = new VoteForHD(userID);
        String sBody = gson.toJson(voteForHD);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //第三方登录
    public void loginThirdPart(String type,String uID,String nickName,
                               String imgUrl,String sex,String provinceCode,
                               String cityCode,String platform,String devToken,
                               String version,String unionId){
        // Type 274. Unlike loginCheckCode, no argument is Base64-encoded; all eleven go into
        // LoginThirdPart as given.
        short usMsgType = 274;
        LoginThirdPart loginThirdPart = new LoginThirdPart(type,uID,nickName,
                imgUrl,
                sex,provinceCode,cityCode,platform,devToken,
                version,unionId);
        String sBody = gson.toJson(loginThirdPart);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //设置联系方式
    public void setContact(String contact){
        // Type 283. The contact goes in as given, with no Base64 step.
        short usMsgType = 283;
        SetContact setContact = new SetContact(contact);
        String sBody = gson.toJson(setContact);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型知道-获取发型推荐列表
    public void getHairStyleRecommend(String action,String time,String count,String key){
        // Type 25104 via GetHairStyleRecommend.
        short usMsgType = 25104;
        GetHairStyleRecommend getHairStyleRecommend = new GetHairStyleRecommend(
                action,time,count,key
        );
        String sBody = gson.toJson(getHairStyleRecommend);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型知道-收藏发型推荐文章
    public void addArticleCollectionOfHSRecommend(String articleId,String action){
        // Type 25108, the CollectingArticle bean again, as in addArticleCollection.
        short usMsgType = 25108;
        CollectingArticle collectingArticle = new CollectingArticle(
                articleId,action
        );
        String sBody = gson.toJson(collectingArticle);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型知道-为发型推荐文章点赞
    public void setArticlePraiseOfHSRecommend(String articleID,String action){
        // Type 25106; same bean as setArticlePraise under a different code.
        short usMsgType = 25106;
        CollectingArticle collectingArticle = new CollectingArticle(
                articleID,action
        );
        String sBody = gson.toJson(collectingArticle);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型知道-发型推荐文章评论
    public void setArticleCommentOfHSRecommend(String articleID,String content){
        // Type 25112, the AddArticleComment bean from setArticleComment.
        short usMsgType = 25112;
        AddArticleComment addArticleComment = new AddArticleComment(articleID,content);
        String sBody = gson.toJson(addArticleComment);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型知道-获取发型推荐文章评论
    public void getArticleCommentOfHSRecommend(String action,String articleId,
                                String time,String count,String key){
        // Type 25114. As in getArticleComment, action comes before articleId.
        short usMsgType = 25114;
        GetArticleComment getArticleComment = new GetArticleComment(action,
                articleId,time,count,key);
        String sBody = gson.toJson(getArticleComment);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型知道-发型推荐文章评论举报
    public void addReportOfHSRecommend(String commentId, String event){
        // Type 52, the same code and bean that addReport sends.
        short usMsgType = 52;
        AddCommentReport addCommentReport = new AddCommentReport(commentId,event);
        String sBody = gson.toJson(addCommentReport);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型知道-发型推荐文章评论点赞
    public void addCommentPraiseOfHSRecommend(String commentID, String action){
        // Type 25118, the AddCommentPraise bean from addCommentPraise.
        short usMsgType = 25118;
        AddCommentPraise addCommentPraise = new AddCommentPraise(commentID,action);
        String sBody = gson.toJson(addCommentPraise);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //发型知道-获取发型推荐文章的收藏列表
    public void getArticleCollectionOfHsRecommend(String action, String time,
                                                  String count,String key){
        // Type 25110 with the GetCollectionArticle bean.
        short usMsgType = 25110;
        GetCollectionArticle getCollectionArticle = new GetCollectionArticle(
                action,time,count,key
        );
        String sBody = gson.toJson(getCollectionArticle);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取订单毁约详情
    public void getOrderBreakInfo(String orderID){
        // Type 563 with OrderID as the only field.
        short usMsgType = 563;
        String borderID = "\"OrderID\":\"" + orderID + "\"";
        String sBody = "{" + borderID +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取申请管理员介入的订单详情
    public void getOrderApplyPowerBreakInfo(String orderID){
        // Type 569; same OrderID body as getOrderBreakInfo.
        short usMsgType = 569;
        String borderID = "\"OrderID\":\"" + orderID + "\"";
        String sBody = "{" + borderID +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //评价界面-获取评论总数
    public void getJudgementNumOfMyself(){
        // Type 596 with an empty body.
        short usMsgType = 596;
        mMP.sendRequestMessageToService(usMsgType,"");
    }

    //评价界面-获取评论列表
    public void getJudgementOfMyself(String type, String action, String time,
                                     String count,String key){
        // Type 598. GetJudgementOfMyself takes type first, then the four list values.
        short usMsgType = 598;
        GetJudgementOfMyself getJudgementOfMyself = new GetJudgementOfMyself(
                type,action,time,count,key
        );
        String sBody = gson.toJson(getJudgementOfMyself);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //关闭和开启接单
    public void openCloseStore(String shopID, String flag, String openReason){
        // Type 343. OpenCloseStore takes shopID, flag and openReason in that order.
        short usMsgType = 343;
        OpenCloseStore openCloseStore = new OpenCloseStore(shopID,flag,openReason);
        String sBody = gson.toJson(openCloseStore);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取所有服务项目的定期收费模式
    public void getDatePrice(String itemID){
        // Type 25404. The two-argument getDatePrice overload further down sends 25408 instead;
        // Java picks between them by argument count.
        short usMsgType = 25404;
        GetItemPrice getItemPrice = new GetItemPrice(itemID);
        String sBody = gson.toJson(getItemPrice);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //设置特定日期的收费
    public void setDatePrice(String itemID, List<DatePrice> specify){
        // Type 25406. Gson turns the DatePrice list into a JSON array.
        short usMsgType = 25406;
        SetDatePrice setDatePrice = new SetDatePrice(itemID,specify);
        String sBody = gson.toJson(setDatePrice);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //设置服务项目默认的收费
    public void setRegularPrice(String itemID, String nowCost){
        // Type 25402; SetRegularPrice carries itemID and nowCost.
        short usMsgType = 25402;
        SetRegularPrice setRegularPrice = new SetRegularPrice(itemID,nowCost);
        String sBody = gson.toJson(setRegularPrice);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取定时段收费模式
    public void getPriceModeDay(String itemID){
        // Type 25398, the same GetItemPrice body as getDatePrice(itemID).
        short usMsgType = 25398;
        GetItemPrice getItemPrice = new GetItemPrice(itemID);
        String sBody = gson.toJson(getItemPrice);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //设置定时段收费模式
    public void setPriceModeDay(String itemID,List<TimePrice> fragment){
        // Type 25400; Gson serializes the TimePrice list.
        short usMsgType = 25400;
        SetPriceModeDay setPriceModeDay = new SetPriceModeDay(itemID,fragment);
        String sBody = gson.toJson(setPriceModeDay);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取定周期收费模式
    public void getPriceModeWeek(String itemID){
        // Type 25394, again the GetItemPrice body.
        short usMsgType = 25394;
        GetItemPrice getItemPrice = new GetItemPrice(itemID);
        String sBody = gson.toJson(getItemPrice);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //设置定周期收费模式
    public void setPriceModeWeek(String itemID, List<DatePrice> weekCycle){
        // Type 25396. Takes the same DatePrice element type as setDatePrice but under a different
        // bean and code.
        short usMsgType = 25396;
        SetPriceModeWeek setPriceModeWeek = new SetPriceModeWeek(itemID,weekCycle);
        String sBody = gson.toJson(setPriceModeWeek);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取不同时段不同日期的服务项目的价格
    public void getItemPeriodCost(String itemID){
        // Type 25392, the GetItemPrice body once more; only the code separates these four
        // GetItemPrice requests.
        short usMsgType = 25392;
        GetItemPrice getItemPrice = new GetItemPrice(itemID);
        String sBody = gson.toJson(getItemPrice);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取指定日期的收费标准
    public void getDatePrice(String itemID,String date){
        // Type 25408. GetDatePrice carries itemID and date.
        short usMsgType = 25408;
        GetDatePrice getDatePrice = new GetDatePrice(itemID,date);
        String sBody = gson.toJson(getDatePrice);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //设置美容店休息日
    public void setStoreRestDay(String shopID,String flag){
        // Type 25424. SetRestDay carries shopID and flag.
        short usMsgType = 25424;
        SetRestDay setRestDay = new SetRestDay(shopID,flag);
        String sBody = gson.toJson(setRestDay);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //设置蓝海休息日
    public void setHdRestDay(String flag){
        // Type 640. Passes null for the shop ID, which a default Gson leaves out, so the body
        // holds only flag.
        short usMsgType = 640;
        SetRestDay setRestDay = new SetRestDay(null,flag);
        String sBody = gson.toJson(setRestDay);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取美容店营业时间
    public void getStoreTimeManager(String shopId){
        // Type 25426; the bean carries only shopId.
        short usMsgType = 25426;
        GetStoreTimeManager getStoreTimeManager = new GetStoreTimeManager(shopId);
        String sBody = gson.toJson(getStoreTimeManager);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取蓝海营业时间
    public void getHdTimeManager(){
        // Type 642 with an empty body.
        short usMsgType = 642;
        mMP.sendRequestMessageToService(usMsgType,"");
    }

    //设置美容店营业时间
    public void setStoreBusinessTime(String shopId, String openTime, String closeTime){
        // Type 25428; SetStoreBusinessTime carries shopId, openTime and closeTime.
        short usMsgType = 25428;
        SetStoreBusinessTime setStoreBusinessTime = new SetStoreBusinessTime(
                shopId,openTime,closeTime);
        String sBody = gson.toJson(setStoreBusinessTime);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //设置蓝海营业时间
    public void setHdBusinessTime(String openTime, String closeTime){
        // Type 644. Null shop ID is dropped by Gson, so only the two times are sent.
        short usMsgType = 644;
        SetStoreBusinessTime setStoreBusinessTime = new SetStoreBusinessTime(
                null,openTime,closeTime);
        String sBody = gson.toJson(setStoreBusinessTime);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //根据订单id获取订单详情
    public void getOrderDetailsById(String orderID,String key){
        // Type 547; GetOrderByID carries orderID and key.
        short usMsgType = 547;
        GetOrderByID getOrderByID = new GetOrderByID(orderID,key);
        String sBody = gson.toJson(getOrderByID);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    /**
     * Sends no message itself; it only forwards the call to the presenter's getLocation.
     */
    public void getLocation(){
        mMP.getLocation();
    }

    //获取记账客户列表
    public void getAddressBook(String type, String time, String count, String key){
        // Type 25600; GetAddressBook takes type, time, count, key.
        short usMsgType = 25600;
        GetAddressBook getAddressBook = new GetAddressBook(type,time,count,key);
        String sBody = gson.toJson(getAddressBook);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //设置是否为会员
    public void setBookMember(String id, String isMember){
        // Type 25602; SetBookMember carries id and isMember.
        short usMsgType = 25602;
        SetBookMember setBookMember = new SetBookMember(id,isMember);
        String sBody = gson.toJson(setBookMember);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取记账客户信息
    public void getBookCustomerInfo(String id){
        // Type 25604; the bean carries only id.
        short usMsgType = 25604;
        GetBookCustomerInfo getBookCustomerInfo = new GetBookCustomerInfo(id);
        String sBody = gson.toJson(getBookCustomerInfo);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //设置记账客户备注
    public void setBookCustomerRemark(String id, String remark){
        // Type 25606; SetBookCustomerRemark carries id and remark.
        short usMsgType = 25606;
        SetBookCustomerRemark setBookCustomerRemark = new SetBookCustomerRemark(id,remark);
        String sBody = gson.toJson(setBookCustomerRemark);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取记账客户服务项目历史
    public void getBookCustomerServiceHistroy(String id, String type,String time,
                                              String count, String key){
        // Type 25608. The id comes first, then type, time, count, key.
        short usMsgType = 25608;
        GetBookCustomerServiceHistroy getBookCustomerServiceHistroy = new
                GetBookCustomerServiceHistroy(id,type,time,count,key);
        String sBody = gson.toJson(getBookCustomerServiceHistroy);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    /**
     * 开启、关闭被指定的接单功能
     */
    public void setAcceptOrder(String type){
        // Type 646; SetAcceptOrder carries only type.
        short usMsgType = 646;
        SetAcceptOrder setAcceptOrder = new SetAcceptOrder(type);
        String sBody = gson.toJson(setAcceptOrder);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //提交发型师认证信息
    public void addHdCertification(String realName, String IDCard, String shopName,
                                   String shopAddr, String longitude, String latitude,
                                   String position, String openTime, String closeTime,
                                   String recvAcc, String recvAccName, String url,
                                   List<Images> ICImg){
        // Type 540. The fixed literal "2" goes into the bean between closeTime and recvAcc on
        // every call; the other thirteen arguments keep method order.
        short usMsgType = 540;
        AddHdCervification addHdCervification = new AddHdCervification(
                realName, IDCard, shopName,shopAddr, longitude, latitude,
                position, openTime, closeTime,"2", recvAcc, recvAccName,
                url, ICImg);
        String sBody = gson.toJson(addHdCervification);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取发型师认证信息
    public void getHdCertification(){
        // Type 542 with an empty body.
        short usMsgType = 542;
        mMP.sendRequestMessageToService(usMsgType,"");
    }

//    申请发型师
    public void applyHairdresser(
            String nickName, String sex, String contact, String desc,
            String realName, String IDCard, String shopName, String position,
            String shopAddr, String longitude, String latitude, String openTime,
            String closeTime, String recvAcc, String recvAccName, String url,
            List<Images> ICImg){
        // Type 538. All seventeen arguments go into ApplyHairdresser in method order; unlike
        // appointment, contact is not Base64-encoded.
        short usMsgType = 538;
        ApplyHairdresser applyHairdresser = new ApplyHairdresser(
                nickName,sex,contact,desc,realName,IDCard,shopName,position,shopAddr,
                longitude,latitude,openTime,closeTime,recvAcc,recvAccName,url,ICImg
        );
        String sBody = gson.toJson(applyHairdresser);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //根据发型师名字，查找发型师和发型师所在的店铺
    public void searchHd(String user,String longitude,String latitude,
                         String offset,String count,String key){
        // Type 616. SearchHairdresser takes user, coordinates, offset, count, key.
        short usMsgType = 616;
        SearchHairdresser searchHairdresser = new SearchHairdresser(
                user,longitude,latitude,offset,count,key);
        String sBody = gson.toJson(searchHairdresser);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //按类型获取消费记录
    public void getConsumption(String type,String offset,String count,String key){
        // Type 25618. The four-argument GetConsumption constructor takes type first; the
        // five-argument getConsumption overload below uses a date range.
        short usMsgType = 25618;
        GetConsumption getConsumption = new GetConsumption(type,offset,count,key);
        String sBody = gson.toJson(getConsumption);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //某月
    public void getConsumptionOfMonth(String type,String month,String offset,String count,String key){
        // Type 25620. GetConsumptionMonth places month between type and offset.
        short usMsgType = 25620;
        GetConsumptionMonth getConsumption = new GetConsumptionMonth(type,month,offset,
                count,key);
        String sBody = gson.toJson(getConsumption);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //自定义时间段
    public void getConsumption(String beginDate,String endDate,String offset,String count,String key){
        // Type 25622. This overload is chosen when five arguments are passed and uses the
        // GetConsumption constructor taking beginDate and endDate.
        short usMsgType = 25622;
        GetConsumption getConsumption = new GetConsumption(beginDate, endDate,offset,count,key);
        String sBody = gson.toJson(getConsumption);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    /**
     * Type 25616 with an empty string as the first bean argument; getPartnerUser sends the same
     * code and bean with a caller-chosen type there.
     */
    public void getRecommendUser(String time,String count,String key){
        short usMsgType = 25616;
        GetRecommendUser getRecommendUser = new GetRecommendUser(
                "",time,count,key);
        String sBody = gson.toJson(getRecommendUser);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //获取合作者页面信息
    public void getPartnerInfo(){
        // Type 25632 with an empty body.
        short usMsgType = 25632;
        mMP.sendRequestMessageToService(usMsgType,"");
    }

    //获取合作用户的列表
    public void getPartnerUser(String type,String time,String count,String key){
        // Type 25616, the same code and bean as getRecommendUser, with type filled in.
        short usMsgType = 25616;
        GetRecommendUser getRecommendUser = new GetRecommendUser(
                type,time,count,key);
        String sBody = gson.toJson(getRecommendUser);
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }

    //蓝海或者美容店要推荐普通用户成为合作者
    public void recommendUser(String userId){
        // Type 670 with UserID as the only field.
        short usMsgType = 670;
        String buserId = "\"UserID\":\"" + userId +"\"";
        String sBody = "{" + buserId +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }


    //获取合作用户的详情
    public void getUserInfo(String userId){
        // Type 25634; the same UserID body as recommendUser under a different code.
        short usMsgType = 25634;
        String buserId = "\"UserID\":\"" + userId +"\"";
        String sBody = "{" + buserId +"}";
        mMP.sendRequestMessageToService(usMsgType,sBody);
    }
}
