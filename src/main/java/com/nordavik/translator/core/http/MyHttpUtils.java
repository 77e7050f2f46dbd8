/*
 * Sends form-encoded POST requests through Volley and turns each JSON reply into a model with Gson
 * before handing it to a view callback. Both doPostParams overloads build a StringRequest whose
 * getParams returns the caller's map. They push it onto one lazily created static queue, and on a
 * reply call parseNetworkResponse or parseNetworkResponseList. On a Volley error the view gets
 * only onError with the same action code, which is passed through untouched so one view can tell
 * its requests apart. Both parsers read dates as epoch milliseconds and return null instead of
 * throwing when parsing fails.
 */
package com.nordavik.translator.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nordavik.translator.core.BaseView;
import com.nordavik.translator.core.BaseViewList;
import com.nordavik.translator.core.model.BaseListModel;
import com.nordavik.translator.core.model.BaseModel;
import com.nordavik.translator.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyHttpUtils {
    public static String TAG = MyHttpUtils.class.getSimpleName();

    public static Object T = new Object();

    /**
     * One request queue, with its dispatcher threads, for every request.
     */
    private static RequestQueue queue;

    /**
     * Posts params to url and passes one BaseModel to baseView.onSuccess. The callback gets
     * whatever parseNetworkResponse returns, so a reply that cannot be parsed arrives as onSuccess
     * with a null entity, not as onError.
     */
    public static void doPostParams(Context context, final Type type, final String url, final HashMap<String, String> params, final BaseView baseView, final int action) {
        // params must be non-null: it is logged here before the request is built.
        LogUtils.e(TAG, "Request: " + url + "  " + params.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.e(TAG, response);
                BaseModel entity = parseNetworkResponse(response, type);
                baseView.onSuccess(entity, action);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                baseView.onError(action);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is returned as-is, and Volley form-encodes it as the POST body.
                return params;
            }
        };
        // Instantiate the RequestQueue.

        if (queue == null) {
            // Created on first use and then reused by both overloads. The application context
            // keeps the long-lived queue from holding on to the caller's Activity.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }


    /**
     * Same flow as the single-model overload, but the reply goes through parseNetworkResponseList
     * and the callback takes action first, then the list model. A failed parse or a non-success
     * reply arrives as null.
     */
    public static void doPostParams(Context context, final Type type, final String url, final HashMap<String, String> params, final BaseViewList baseView, final int action) {
        LogUtils.e(TAG, "Request: " + url + "  " + params.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.e(TAG, response);
                BaseListModel entityList = parseNetworkResponseList(response, type);
                baseView.onSuccess(action, entityList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                baseView.onError(action);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Instantiate the RequestQueue.
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }


    /**
     * Gson 解析
     *
     * @param json 需要解析的json
     * @param type 转型目标类型
     */
    public static BaseListModel parseNetworkResponseList(String json, Type type) {
        // Returns the model only when the result code is 1 and data is non-null. Any other result
        // code, missing data, malformed JSON, or a null parse (which makes getResultCode throw)
        // ends in the catch or a null return. For example, result code 1 with no data gives null,
        // the same as result code 0.
        try {
            LogUtils.e(TAG, json);
            GsonBuilder gsonb = new GsonBuilder();
            gsonb.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {

                public Date deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    // Dates must be JSON numbers or numeric strings, read as milliseconds since
                    // the epoch. A date sent as an object or a non-numeric string throws here, and
                    // the whole parse returns null.
                    return new Date(element.getAsJsonPrimitive().getAsLong());
                }
            });
            Gson gson = gsonb.create();
            // type must describe a BaseListModel subtype. A mismatch shows up as a
            // ClassCastException on this assignment, which the catch below also turns into null.
            BaseListModel entity = gson.fromJson(json, type);
            if (entity.getResultCode() == 1) {
                if (entity.getData() == null)
                    return null;
                return entity;
            } else {
                TextUtils.isEmpty(entity.getResultMessage());
                return null;
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "parseNetworkResponseList", e);
            return null;
        }

    }

    /**
     * Gson 解析
     *
     * @param json 需要解析的json
     * @param type 转型目标类型
     */
    public static BaseModel parseNetworkResponse(String json, Type type) {
        // Unlike the list parser, no result code is checked: any non-null object Gson builds is
        // returned. Only a null parse or an exception yields null.
        GsonBuilder gsonb = null;
        try {
            gsonb = new GsonBuilder();
            gsonb.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {

                public Date deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    return new Date(element.getAsJsonPrimitive().getAsLong());
                }
            });
            Gson gson = gsonb.create();
            BaseModel entity = gson.fromJson(json, type);
            if (entity != null) {
                return entity;
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "parseNetworkResponse", e);
        }
        return null;
    }

}
