/*
 * Exposes public static methods of a scope class whose first parameter is a WebView to page
 * scripts through an injected JavaScript object. The constructor indexes the methods and builds
 * the script; the page sends each call as JSON through prompt, and call looks up the method,
 * converts the arguments, invokes it and returns a JSON answer.
 */
package com.cy.parking.js;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 页面调用原生：注入的js对象每个函数对应一个公开静态方法（第一个参数为WebView），
 * 调用经 prompt 传来 {"method":名称,"types":[参数类型],"args":[参数]}，函数参数为回调序号。
 * 按名称和参数类型找到方法并调用，结果 {"code":200,"result":返回值}，出错 {"code":500,"result":原因}
 */
public class JsCallJava {
    /**
     * Keyed by method name plus _type for each parameter after the WebView, e.g. open(WebView,
     * String, int) becomes open_string_number; methods with the same key share one entry.
     */
    private Map<String, Method> methods = new HashMap<>();
    private String injectedName;
    private String preloadScript;

    public JsCallJava(String injectedName, Class<?> scope) {
        this.injectedName = injectedName;
        // Keeps insertion order and drops duplicates, so overloads of one name give a single JS
        // function.
        Set<String> names = new LinkedHashSet<>();
        for (Method method : scope.getDeclaredMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())
                    && params.length > 0 && params[0] == WebView.class) {
                StringBuilder sign = new StringBuilder(method.getName());
                for (int i = 1; i < params.length; i++) {
                    sign.append("_").append(typeName(params[i]));
                }
                methods.put(sign.toString(), method);
                names.add(method.getName());
            }
        }
        // If the object already exists the script returns early. Function arguments are kept in a
        // queue and sent as their index; callback(i, ...) applies the queued function to the
        // remaining values. A null argument is typed object, and an answer other than 200 is
        // thrown in the page.
        preloadScript = "javascript:(function(b){if(window." + injectedName + ")return;"
                + "var H=window." + injectedName + "={queue:[],"
                + "callback:function(i){var f=H.queue[i];if(f)f.apply(window,Array.prototype.slice.call(arguments,1));},"
                + "call:function(m,a){var t=[],v=[];for(var i=0;i<a.length;i++){var x=a[i],k=x===null?'object':typeof x;"
                + "if(k=='function'){v.push(H.queue.length);H.queue.push(x);}else v.push(x);t.push(k);}"
                + "var r=JSON.parse(prompt(JSON.stringify({method:m,types:t,args:v})));"
                + "if(r.code!=200)throw r.result;return r.result;}};"
                + "b.forEach(function(m){H[m]=function(){return H.call(m,Array.prototype.slice.call(arguments));};});"
                + "})(" + new JSONArray(names) + ");";
    }

    /**
     * Maps a Java parameter type to the typeof string a matching JS argument has; every other
     * type, such as JSONObject, maps to object.
     */
    private static String typeName(Class<?> type) {
        if (type == String.class) {
            return "string";
        } else if (type == int.class) {
            return "number";
        } else if (type == boolean.class) {
            return "boolean";
        } else if (type == JsCallback.class) {
            return "function";
        }
        return "object";
    }

    public String getPreloadInterfaceJS() {
        return preloadScript;
    }

    public String call(WebView webView, String message) {
        JSONObject answer = new JSONObject();
        try {
            JSONObject call = new JSONObject(message);
            JSONArray types = call.getJSONArray("types");
            JSONArray args = call.getJSONArray("args");
            // Rebuilds the key as the constructor does: method open with types [string, number]
            // gives open_string_number.
            StringBuilder sign = new StringBuilder(call.getString("method"));
            for (int i = 0; i < types.length(); i++) {
                sign.append("_").append(types.getString(i));
            }
            Method method = methods.get(sign.toString());
            if (method == null) {
                return answer.put("code", 500).put("result", "no method " + sign).toString();
            }
            Object[] values = new Object[types.length() + 1];
            values[0] = webView;
            for (int i = 0; i < types.length(); i++) {
                switch (types.getString(i)) {
                    case "function":
                        // The function arrives as its queue index, which JsCallback uses to call
                        // it later.
                        values[i + 1] = new JsCallback(webView, injectedName, args.getInt(i));
                        break;
                    case "number":
                        values[i + 1] = args.getInt(i);
                        break;
                    case "object":
                        // A JS null arrives with type object and becomes Java null; a JS array is
                        // also typed object, so getJSONObject throws and the caller gets a 500.
                        values[i + 1] = args.isNull(i) ? null : args.getJSONObject(i);
                        break;
                    default:
                        values[i + 1] = args.get(i);
                }
            }
            // Null receiver, because only static methods are registered.
            Object result = method.invoke(null, values);
            // JSONObject.put with a null value removes the key, so JSONObject.NULL keeps result
            // present as JSON null.
            return answer.put("code", 200).put("result", result == null ? JSONObject.NULL : result).toString();
        } catch (Exception e) {
            try {
                // Reflection wraps the method's own exception, so its cause is reported when there
                // is one.
                return answer.put("code", 500).put("result", String.valueOf(e.getCause() != null ? e.getCause() : e)).toString();
            } catch (Exception e1) {
                return "{\"code\":500}";
            }
        }
    }
}
