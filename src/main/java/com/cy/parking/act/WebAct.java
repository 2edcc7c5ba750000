/*
 * Hosts a WebView that loads the URL passed in the extras and acts as the native side of a
 * JavaScript bridge. HostJsScope keeps page callbacks and their option objects in static maps
 * keyed by its Key_ constants. The js methods start native work such as the camera, the image
 * viewer, login or payment. Results that come back through onActivityResult are turned into JSON
 * and passed to the callback stored under the matching key. The back key is offered to the page
 * first, and a redirect URL stored statically in WebViewUtil is loaded the next time the activity
 * resumes.
 */
package com.cy.parking.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cy.parking.BaseAct;
import com.cy.parking.MyApplication;
import com.cy.parking.R;
import com.cy.parking.album.ImageShowAct;
import com.cy.parking.album.model.ImageItem;
import com.cy.parking.album.util.IntentConstants;
import com.cy.parking.data.BrowserInfo;
import com.cy.parking.data.UserInfo;
import com.cy.parking.databinding.ActWebBinding;
import com.cy.parking.http.HttpResultSubscriber;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.http.HttpUtil;
import com.cy.parking.js.HostJsScope;
import com.cy.parking.js.JsCallback;
import com.cy.parking.permission.PermissionUtil;
import com.cy.parking.tool.ActUtil;
import com.cy.parking.util.Constant;
import com.cy.parking.util.JSUtil;
import com.cy.parking.util.SettingHelper;
import com.cy.parking.util.StrUtil;
import com.cy.parking.util.ToastUtil;
import com.cy.parking.util.VerUtil;
import com.cy.parking.util.WebViewUtil;
import com.pingplusplus.android.Pingpp;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAct extends BaseAct<ActWebBinding> implements PermissionUtil.IPerResult {
  /**
   * Starts as an empty string; init replaces it with the extra when a bundle exists, and getString
   * may return null.
   */
  private String url = "";

  @Override
  protected void init() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      url = bundle.getString(Constant.Param_Url);
    }
    // Both an empty and a null URL close the activity.
    if (StrUtil.isEmpty(url)) finish();
    // The permission result comes back through onPerSuc or onPerFailed on this activity.
    permissionUtil = new PermissionUtil<>(this);
    permissionUtil.setPerResult(this);
  }

  @Override
  protected void initView() {
    // The web view is configured before loadUrl, so the setup is already in place for the first
    // page.
    WebViewUtil.setWebView(this, this, binding.vWeb, progressDialog);
    binding.vWeb.loadUrl(url);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.act_web;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // If the page registered a back handler, the handler runs and nothing else happens. If calling
    // it throws, the code falls back to WebView history and then to finish. Returning true
    // consumes every back press, so super never handles it.
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      boolean exit = true;
      if (HostJsScope.mJSCallbacks.containsKey(HostJsScope.Key_BackBtn)) {
        exit = false;
        try {
          HostJsScope.mJSCallbacks.get(HostJsScope.Key_BackBtn).apply();
        } catch (JsCallback.JsCallbackException e) {
          exit = true;
        }
      }
      if (exit) {
        if (binding.vWeb.canGoBack()) {
          binding.vWeb.goBack();
        } else {
          finish();
        }
      }
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The decoded redirect is loaded once and then cleared, so later resumes do not reload it.
    if (!StrUtil.isEmpty(WebViewUtil.redirect_url)) {
      try {
        binding.vWeb.loadUrl(URLDecoder.decode(WebViewUtil.redirect_url, "utf-8"));
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      WebViewUtil.redirect_url = "";
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A single photo path is wrapped in a list and passed, together with the options the page
    // stored under Key_Camera, to JSUtil.getMediaJson for the camera callback.
    if (requestCode == Constant.ReqCode_Camera) {
      if (resultCode == RESULT_OK && data != null) {
        String photo_path = data.getStringExtra(Constant.Photo_Path);
        List<String> paths = new ArrayList<>();
        paths.add(photo_path);
        try {
          HostJsScope.mJSCallbacks.get(HostJsScope.Key_Camera)
              .apply(JSUtil.getMediaJson(paths, HostJsScope.mJSONObjects.get(HostJsScope.Key_Camera)));
        } catch (JsCallback.JsCallbackException e) {
          e.printStackTrace();
        }
      }
    } else if (requestCode == Constant.ReqCode_ImageChoose) {
      if (resultCode == RESULT_OK) {
        // The chooser returns a serializable list of ImageItem; only each item's sourcePath is
        // passed on, and a null list sends nothing.
        List<ImageItem> incomingDataList = (List<ImageItem>) data.getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
        if (incomingDataList != null) {
          List<String> paths = new ArrayList<>();
          for (ImageItem imageItem : incomingDataList) {
            paths.add(imageItem.sourcePath);
          }
          try {
            HostJsScope.mJSCallbacks.get(HostJsScope.Key_Photo)
                .apply(JSUtil.getMediaJson(paths, HostJsScope.mJSONObjects.get(HostJsScope.Key_Photo)));
          } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
          }
        }
      }
    } else if (requestCode == Constant.ReqCode_ImageShow) {
      if (resultCode == RESULT_OK) {
        // The image viewer returns a JSON string under "data", which is parsed before it reaches
        // the Key_Browser callback.
        String s = data.getExtras().getString("data");
        try {
          HostJsScope.mJSCallbacks.get(HostJsScope.Key_Browser).apply(new JSONObject(s));
        } catch (JsCallback.JsCallbackException e) {
          e.printStackTrace();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    } else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
      if (resultCode == RESULT_OK) {
        // The payment library's "pay_result" string is wrapped as {"result": value} and applied
        // together with two empty strings; callback and JSON errors are ignored.
        String result = data.getExtras().getString("pay_result");
        try {
          JSONObject result_obj = new JSONObject();
          result_obj.put("result", result);
          HostJsScope.mJSCallbacks.get(HostJsScope.Key_PingppCreatePayment)
              .apply(result_obj, "", "");
        } catch (JsCallback.JsCallbackException e) {
        } catch (JSONException e) {
        }
      }
    }
  }

  @Override
  public void onPerSuc(int reqcode) {
    if (reqcode == PermissionUtil.REQCODE_CAMERA) {
      ActUtil.toCamera(this);
    }
  }

  @Override
  public void onPerFailed() {

  }

  @Override
  public void jsPhotoBrowser(JSONObject jsonObject) {
    // The parsed BrowserInfo is passed under its class's simple name, and the viewer's answer is
    // handled in the ReqCode_ImageShow branch.
    BrowserInfo browserInfo = new BrowserInfo();
    browserInfo.praseData(jsonObject);
    Intent intent = new Intent(this, ImageShowAct.class);
    intent.putExtra(BrowserInfo.class.getSimpleName(), browserInfo);
    startActivityForResult(intent, Constant.ReqCode_ImageShow);
  }

  @Override
  public void jsOpenCamera() {
    // The camera is not opened here; it opens in onPerSuc once the permission is granted.
    permissionUtil.permissionCamera();
  }

  @Override
  public void jsLogin(JSONObject jsonObject) {
    // The token is stored on the current user and saved under "Key_UserInfo" before the user info
    // request. On success, the fetched user gets the same token, replaces the stored user, is
    // saved again, and the app restarts at MainAct after clearing its activities.
    String accessToken = jsonObject.optString("accessToken");
    if (!StrUtil.isEmpty(accessToken)) {
      MyApplication.getInstance().user.accessToken = accessToken;
      SettingHelper.setString("Key_UserInfo", MyApplication.getInstance().user.getJString());
      HttpUtil.getInstance().getUserInfo(this).subscribe(new HttpResultSubscriber<UserInfo>() {
        @Override
        public void doSuccess(UserInfo o) {
          o.accessToken = accessToken;
          MyApplication.getInstance().user = o;
          SettingHelper.setString("Key_UserInfo", o.getJString());
          MyApplication.getInstance().clearAct();
          startActivity(new Intent(WebAct.this, MainAct.class));
        }
      });
    } else {
      ToastUtil.showToast("登录失败");
    }
  }

  @Override
  public void jsLogout() {
    // The open activities are cleared and MainAct is started again; no stored user data is changed
    // here.
    MyApplication.getInstance().clearAct();
    startActivity(new Intent(this, MainAct.class));
  }

  @Override
  public void jsApplicationConfiguration() {
    try {
      // Sends the server URL, the web URL and the app version name to the page's
      // Key_ApplicationConfiguration callback.
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("server_url", HttpUrl.getHttpUrl());
      jsonObject.put("web_url", HttpUrl.getWebUrl());
      jsonObject.put("version", VerUtil.getPackageInfo().versionName);
      HostJsScope.mJSCallbacks.get(HostJsScope.Key_ApplicationConfiguration).apply(jsonObject);
    } catch (JsCallback.JsCallbackException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void jsPingppCreatePayment(String charge) {
    // The charge string goes straight to Pingpp; its outcome returns through onActivityResult with
    // Pingpp.REQUEST_CODE_PAYMENT.
    Pingpp.createPayment(this, charge);
  }
}
