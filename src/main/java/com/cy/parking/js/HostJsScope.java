/*
 * Static bridge methods that pages in a WebView call, each getting the WebView and usually the
 * page's JSON argument and a JsCallback. Some methods answer at once through callback.apply.
 * Others store the callback, and sometimes the request, in the static maps under a Key_* constant,
 * then pass the work to the WebView's context if it implements IHostJsCallback, so that context
 * can later find the stored callback and reply. Each action has a single slot, so a repeat call
 * replaces the pending callback. The navigation methods start activities from the WebView's
 * context.
 */
package com.cy.parking.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cy.parking.MyApplication;
import com.cy.parking.act.MainAct;
import com.cy.parking.act.MsgListAct;
import com.cy.parking.act.ParkingInfoAct;
import com.cy.parking.data.ParkPageInfo;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.tool.ActUtil;
import com.cy.parking.util.Constant;
import com.cy.parking.util.JSUtil;
import com.cy.parking.util.StrUtil;
import com.cy.parking.util.ToastUtil;
import com.altetor.sdk.locate.JSLocateManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 静态注入的jsscope   信息获取类
 */
public class HostJsScope {

    //这里一个hashmap 存储 回调句柄
    public static  Map<String ,JsCallback> mJSCallbacks = new HashMap<>();
    //回存 调用实体 map
    public static  Map<String ,JSONObject>  mJSONObjects = new HashMap<>();
    //original api
    public static void auth_access_token(WebView webView, JSONObject obj, JsCallback callback){
        //获得登录的token保存信息
        try {
            // Replies at once with the token JSON; a failure inside the callback is only printed
            // and is not reported back to the page.
            callback.apply(JSUtil.getTokenJson());
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    //profile api
    public static void media_openPhotoLibary(WebView webView, JSONObject obj, JsCallback callback){
        // Both maps are filled before count is checked, so a call with count 0 or missing still
        // replaces any pending photo callback but opens nothing.
        mJSONObjects.put(Key_Photo,obj);
        mJSCallbacks.put(Key_Photo,callback);
         // optInt yields 0 when "count" is absent or not numeric, which the check below treats as
         // no request.
         int count = obj.optInt("count");
            if( count>0) {
                ActUtil.toAlbum(webView.getContext(),count);
            }
    }

    /**
     * Only the callback is stored; obj goes straight to the host. If the context is not an
     * IHostJsCallback, the callback stays stored and nothing else happens.
     */
    public static void media_openPhotoBrowser(WebView webView, JSONObject obj, JsCallback callback){
        mJSCallbacks.put(Key_Browser,callback);
        Context context = webView.getContext();
        if(context instanceof IHostJsCallback){
            ((IHostJsCallback)context).jsPhotoBrowser(obj );
        }

    }

    public static void media_openCamera(WebView webView, JSONObject obj, JsCallback callback){
        // The request object is kept as well, so the host can read its options when it replies
        // through the stored callback.
        mJSONObjects.put(Key_Camera,obj);
        mJSCallbacks.put(Key_Camera,callback);
        Context context = webView.getContext();
        if(context instanceof IHostJsCallback){
            ((IHostJsCallback)context).jsOpenCamera(  );
        }

    }


    /**
     * Finishes only the activity that hosts this WebView; any other kind of context is left alone.
     */
    public static  void nav_backToRoot(WebView webView){
        Context context = webView.getContext();
        if(context instanceof Activity){
            Activity activity = (Activity)context;
            activity.finish();
        }
    }

    /**
     * The page name is appended to the web HTML base URL, so name "login" opens that base plus
     * "login"; an empty name opens nothing.
     */
    public static  void nav_toPage(WebView webView, JSONObject obj){
        String name = obj.optString("name");
        if(!StrUtil.isEmpty(name)){
            Context context = webView.getContext();
            ActUtil.toWeb( context ,HttpUrl.getWebHtmlUrl()+name);
        }
    }

    public static  void nav_toNative(WebView webView, JSONObject obj){
        String name = obj.optString("name");
        // param is null when absent, and it is passed as is into the ParkPageInfo that
        // ParkingInfoAct receives under that class's simple name.
        JSONObject param = obj.optJSONObject("param");
        if(!StrUtil.isEmpty(name)){
            Context context = webView.getContext();
           // Any name other than the three cases below is ignored without any reply.
           switch (name){
               case "parking":
                    Intent parkingInfoActIntent = new Intent(context, ParkingInfoAct.class);
                   parkingInfoActIntent.putExtra(ParkPageInfo.class.getSimpleName(), new ParkPageInfo(param));
                   context.startActivity(parkingInfoActIntent );
                   break;
               case "msg":
                   context.startActivity(new Intent(context, MsgListAct.class));
                   break;
               case "home":
                   // The application's clearAct runs before MainAct is started.
                   MyApplication.getInstance().clearAct();
                   context.startActivity(new Intent(context, MainAct.class));
                   break;
           }

        }
    }

    /**
     * The callback is neither stored nor called here; the host gets only the request object.
     */
    public static  void user_login(WebView webView, JSONObject obj, JsCallback callback){
        Context context = webView.getContext();
        if(context instanceof IHostJsCallback){
            ((IHostJsCallback)context).jsLogin(obj);
        }
    }

    public static void user_logout(WebView webView){
        // Login state is cleared whether or not the host implements the interface.
        StrUtil.logout();
        Context context = webView.getContext();
        if(context instanceof IHostJsCallback){
            ((IHostJsCallback)context).jsLogout( );
        }
    }


    public static void fetchRemoteUserInfo(WebView webView, JSONObject obj, JsCallback callback){
            // Only raises the shared JSFlag flag; the callback is never called.
            JSFlag.FetchRemoteUserInfo = true;
    }


    public static void js_operLocation(WebView webView, JSONObject obj){
        // A missing code defaults to -1, so only 1 (start) and 0 (stop) act and every other value
        // is ignored.
        int   operationCode =  obj.optInt("operationCode",-1);
        if(operationCode==1){
            JSLocateManager.getInstance().start();
        }else if(operationCode==0){
            JSLocateManager.getInstance().stop();
        }
    }

    public static  void js_getLocation(WebView webView, JsCallback callback){
        try {
            MyApplication instance = MyApplication.getInstance();
            // Replies at once with the JSON form of the application's stored location info.
            callback.apply(instance.jsLocInfo.getJsonObject() );
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }


    public static void application_configuration(WebView webView, JSONObject obj, JsCallback callback){
        // The callback waits under Key_ApplicationConfiguration until the host answers.
        mJSCallbacks.put(Key_ApplicationConfiguration,callback);
        Context context = webView.getContext();
        if(context instanceof IHostJsCallback){
            ((IHostJsCallback)context).jsApplicationConfiguration();
        }
    }
    public static void pingpp_createPayment(WebView webView , JSONObject obj, JsCallback callback){
        // The callback is stored even when the host cannot handle payment, and the charge string
        // is read only when it can.
        mJSCallbacks.put(Key_PingppCreatePayment,callback);
        Context context = webView.getContext();
        if(context instanceof IHostJsCallback){
            String charge_result = obj.optString("charge");
            ((IHostJsCallback)context).jsPingppCreatePayment( charge_result );
        }
    }


   //device api
   public static void device(WebView webView, JSONObject obj, JsCallback callback){
   }


    /**
     * Only "unauthorizated" acts: it shows a toast, clears login state and activities, then opens
     * MainAct with the login page URL as a parameter. The other known names do nothing.
     */
    public static void sendEvent(WebView webView, JSONObject obj, JsCallback callback){
        Context context = webView.getContext();
        String name = obj.optString("name");
        if(!StrUtil.isEmpty(name)){
            // The match is exact and case-sensitive.
            if(name.equals("unauthorizated")){
                ToastUtil.showToast("登录超时，请重新登录");
               //unauthorized
                StrUtil.logout();
                MyApplication.getInstance().clearAct();
                Intent intent = new Intent(context,MainAct.class);
                intent.putExtra(Constant.Param_Url, HttpUrl.getWebHtmlUrl()+"login");
                context.startActivity(intent);
            }else if(name.equals("carBinded")){//绑定车辆成功
            }
            else if(name.equals("carUnBinded")){//解绑车辆成功
            }
            else if(name.equals("paySuccess")){
            }

        }
     }

    /**
     * Keys for mJSCallbacks and mJSONObjects; each value equals the name of the method that stores
     * under it.
     */
    public final static String Key_Camera = "media_openCamera";
    public final static String Key_Browser = "media_openPhotoBrowser";
    public final static String Key_Photo = "media_openPhotoLibary";
    public final static String Key_BackBtn = "nav_backBtn";
    public final static String Key_ApplicationConfiguration = "application_configuration"; //app配置
    public final static String Key_PingppCreatePayment= "pingpp_createPayment";//订单创建

      // 导航 回调     监控返回键
    public static void nav_backBtn(WebView webView, JsCallback callback){
        // Only registers the callback, replacing any earlier one; nothing is called now.
        mJSCallbacks.put(Key_BackBtn,callback);
    }
    /**
     * The JSON goes straight to the host; the callback is unused.
     */
    public static void nav_setTitle(WebView webView, JSONObject jsonObject, JsCallback callback){
        Context context = webView.getContext();
        if(context instanceof IHostJsCallback){
            ((IHostJsCallback)context).jsSetTitle( jsonObject );
        }
    }
    /**
     * Replies with an object holding "wechat" and "alipay", each filled from an ActUtil check
     * against this context.
     */
    public static  void isInstalled(WebView webView, JSONObject obj, JsCallback callback){
        Context context = webView.getContext();
        JSONObject status = new JSONObject();
        try {
            status.put("wechat",ActUtil.isWeixinAvilible(context));
            status.put("alipay",ActUtil.checkAliPayInstalled(context));
            callback.apply(status);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }

    }


}
