/*
 * Singleton facade that creates a service proxy on every call and returns its Observable. Each
 * method takes the base URL from HttpUrl, asks ServiceFactory for the service interface, and
 * composes TransformUtil.defaultSchedulers. Methods that take an IHttpDialog hand it to
 * defaultSchedulers; the others use the overload without one. Callers subscribe to the result, for
 * example with an HttpResultSubscriber.
 */
package com.cy.parking.http;

import com.cy.parking.MyApplication;
import com.cy.parking.data.ParkingInfo;
import com.cy.parking.data.UserInfo;
import com.cy.parking.data.retdata.MsgListRet;
import com.cy.parking.data.retdata.ParkingPageRet;
import com.cy.parking.http.service.MsgService;
import com.cy.parking.http.service.ParkService;
import com.cy.parking.http.service.UserService;
import com.cy.parking.http.service.WebHtmlService;

import java.util.List;

import rx.Observable;

public class HttpUtil {

    private static HttpUtil httpUtil;

    private HttpUtil() {

    }

    /**
     * The instance is created lazily on the first call.
     */
    public static HttpUtil getInstance() {
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }

        return httpUtil;
    }

    // 获取最新版本号
    public Observable<String> getWebVersion() {
        String strUrl = HttpUrl.getWebUrl();
        ServiceFactory sericeFactory = ServiceFactory.getInstance();
        // Uses createStringService with the web base URL rather than the API base. The Observable
        // carries a String, not an HttpResult envelope.
        WebHtmlService webService = sericeFactory.createStringService(WebHtmlService.class, strUrl);
        // No IHttpDialog is passed here, so the no-argument defaultSchedulers overload is used.
        return webService.getVersion().compose(TransformUtil.defaultSchedulers());
    }

    // 获取消息列表
    public Observable<HttpResult<MsgListRet>> getMsgList(int pageNumber, int pageSize,
                                                         IHttpDialog iHttpDialog) {
        String strUrl = HttpUrl.getHttpUrl();
        ServiceFactory sericeFactory = ServiceFactory.getInstance();
        MsgService msgService = sericeFactory.createService(MsgService.class, strUrl);

        // The token is read from the application's current user when the call is built, so user
        // must be non-null here. getMsgList is the only method that passes a token explicitly.
        String token = MyApplication.getInstance().user.accessToken;

        return msgService.getMsgList(token, pageNumber, pageSize).compose(TransformUtil.defaultSchedulers(iHttpDialog));
    }

    // 校验用户token
    public Observable<HttpResult<Integer>> checkToken() {
        String strUrl = HttpUrl.getHttpUrl();
        ServiceFactory sericeFactory = ServiceFactory.getInstance();
        UserService userService = sericeFactory.createService(UserService.class, strUrl);

        // Takes no token argument and no dialog.
        return userService.checkToken().compose(TransformUtil.defaultSchedulers());
    }

    // 获取用户信息
    public Observable<HttpResult<UserInfo> > getUserInfo(IHttpDialog iHttpDialog) {
        String strUrl = HttpUrl.getHttpUrl();
        ServiceFactory sericeFactory = ServiceFactory.getInstance();
        UserService userService = sericeFactory.createService(UserService.class, strUrl);
        return userService.getUserInfo().compose(TransformUtil.defaultSchedulers(iHttpDialog));
    }

    /**
     * Returns the home page data wrapped in a ParkingPageRet envelope.
     */
    public Observable<HttpResult<ParkingPageRet>> getHomeInfo(IHttpDialog iHttpDialog) {
        String strUrl = HttpUrl.getHttpUrl();
        ServiceFactory sericeFactory = ServiceFactory.getInstance();
        ParkService parkService = sericeFactory.createService(ParkService.class, strUrl);
        return parkService.getHomeInfo().compose(TransformUtil.defaultSchedulers(iHttpDialog));
    }

    /**
     * Returns every parking entry as a list inside one envelope.
     */
    public Observable<HttpResult<List<ParkingInfo>>> getParkingList(IHttpDialog iHttpDialog) {
        String strUrl = HttpUrl.getHttpUrl();
        ServiceFactory sericeFactory = ServiceFactory.getInstance();
        ParkService parkService = sericeFactory.createService(ParkService.class, strUrl);
        return parkService.getParkingList().compose(TransformUtil.defaultSchedulers(iHttpDialog));
    }

    /**
     * Looks up one parking entry by its numeric id.
     */
    public Observable<HttpResult<ParkingInfo>> getParkingInfo(int parkingId, IHttpDialog iHttpDialog) {
        String strUrl = HttpUrl.getHttpUrl();
        ServiceFactory sericeFactory = ServiceFactory.getInstance();
        ParkService parkService = sericeFactory.createService(ParkService.class, strUrl);
        return parkService.getParkingInfo(parkingId).compose(TransformUtil.defaultSchedulers(iHttpDialog));
    }

    /**
     * Looks up one parking entry by plate number instead of id, and returns the same ParkingInfo
     * envelope as getParkingInfo.
     */
    public Observable<HttpResult<ParkingInfo>> getParkingDetail(String plateNumber,
                                                    IHttpDialog iHttpDialog) {
        String strUrl = HttpUrl.getHttpUrl();
        ServiceFactory sericeFactory = ServiceFactory.getInstance();
        ParkService parkService = sericeFactory.createService(ParkService.class, strUrl);
        return parkService.getParkingDetail(plateNumber).compose(TransformUtil.defaultSchedulers(iHttpDialog));
    }
}
