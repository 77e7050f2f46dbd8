/*
 * Runs translation requests off the main thread and hands results back through TransCallBack. Each
 * public method starts an AsyncTask on a newly created cached thread pool. Its doInBackground
 * calls a backend (the shared TransApi, HttpUtil or GoogleTranslate) and returns the result or
 * null. Its onPostExecute, which AsyncTask runs on the main thread, then reports through
 * onSuccess. The two TransApi methods parse the reply with Gson and deliver only the dst of the
 * first trans_result entry. The Microsoft and Google methods pass the returned string on
 * unchanged.
 */
package com.nordavik.translator.http;

import android.os.AsyncTask;
import android.util.Log;

import com.nordavik.translator.utils.LogUtils;
import com.google.gson.Gson;

import java.util.concurrent.Executors;

public class TransMain {
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String SECURITY_KEY = "YOUR_SECURITY_KEY";
    /**
     * Shared by both TransApi overloads; it is created on first use inside doInBackground and
     * reused afterwards.
     */
    private static TransApi api;

    /**
     * 通过 TransApi 翻译
     * @param query 待翻译文本
     * @param from 源语言
     * @param to 目标语言
     * @param transCallBack 结果回调
     */
    public static void getTransResult(final String query, final String from,final String to, final TransCallBack transCallBack) {
        // Raw AsyncTask, so the backend result travels as Object from doInBackground to
        // onPostExecute.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    // Constructing here keeps the work on the background thread and lets the catch
                    // below handle any exception the constructor throws.
                    if (api == null)
                        api = new TransApi(APP_ID, SECURITY_KEY);
                    LogUtils.e("getTransResult", "getTransResult start");
                    // The reply is returned unparsed; Gson parsing happens in onPostExecute on the
                    // main thread.
                    return api.getTransResult(query, from, to);
                } catch (Exception e) {
                    LogUtils.e("TransMain.getTransResult", Log.getStackTraceString(e));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Null covers both a caught exception and a null result from the api; either way,
                // as with a reply that has no result, the caller gets onSuccess(null).
                if (o != null) {
                    try {
                        Gson gson = new Gson();
                        // Only the first trans_result entry is read; any further entries are
                        // ignored.
                        TransModel transModel = gson.fromJson(o.toString(), TransModel.class);
                        String dst = transModel.getTrans_result().get(0).getDst();
                        transCallBack.onSuccess(dst);
                    } catch (Exception e) {
                        // An empty trans_result list, a missing field or bad JSON lands here. So
                        // does an exception thrown by the callback itself. The raw reply is
                        // logged, and then onSuccess(null) is called.
                        LogUtils.e("TransMain.onPostExecute", o.toString());
                        LogUtils.e("TransMain.onPostExecute", Log.getStackTraceString(e));
                        transCallBack.onSuccess(null);
                    }
                } else {
                    transCallBack.onSuccess(null);
                }
                super.onPostExecute(o);
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 通过 TransApi 翻译，源语言自动识别
     * @param query 待翻译文本
     * @param to 目标语言
     * @param transCallBack 结果回调
     */
    public static void getTransResult(final String query, final String to, final TransCallBack transCallBack) {
        // Same flow as the four-argument overload, but it always asks TransApi for source language
        // "auto". Its parse-failure branch logs only the stack trace, not the raw reply.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    if (api == null)
                        api = new TransApi(APP_ID, SECURITY_KEY);
                    LogUtils.e("getTransResult", "getTransResult start");
                    return api.getTransResult(query, "auto", to);
                } catch (Exception e) {
                    LogUtils.e("TransMain.getTransResult", Log.getStackTraceString(e));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                if (o != null) {
                    try {
                        Gson gson = new Gson();
                        TransModel transModel = gson.fromJson(o.toString(), TransModel.class);
                        String dst = transModel.getTrans_result().get(0).getDst();
                        transCallBack.onSuccess(dst);
                    } catch (Exception e) {
                        LogUtils.e("TransMain.onPostExecute", Log.getStackTraceString(e));
                        transCallBack.onSuccess(null);
                    }
                } else {
                    transCallBack.onSuccess(null);
                }
                super.onPostExecute(o);
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 微软服务
     * @param query 待翻译文本
     * @param from 源语言
     * @param to 目标语言
     * @param transCallBack 结果回调
     */
    public static void getMicrosoftTransResult(final String query, final String from,final String to, final TransCallBack transCallBack) {
        // No lazy setup is needed because HttpUtil is called statically.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    LogUtils.e("getMicrosoftTransResult", "getMicrosoftTransResult start");
                    // HttpUtil returns null instead of throwing on its own failures, so a null
                    // result is the usual failure signal here.
                    return HttpUtil.getMicrosoftV3TransResult(query, from, to);
                } catch (Exception e) {
                    LogUtils.e("getMicrosoftTransResult", Log.getStackTraceString(e));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                if (o != null) {
                    try {
                        // The string goes to the caller unchanged; if onSuccess throws, the
                        // exception is only logged and no second callback follows.
                        transCallBack.onSuccess(o.toString());
                    } catch (Exception e) {
                        LogUtils.e("TransMain.onPostExecute", Log.getStackTraceString(e));
                    }
                } else {
                    transCallBack.onSuccess(null);
                }
                super.onPostExecute(o);
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 谷歌服务
     * @param query 待翻译文本
     * @param from 源语言
     * @param to 目标语言
     * @param transCallBack 结果回调
     */
    public static void getGoogleTransResult(final String query, final String from,final String to, final TransCallBack transCallBack) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    LogUtils.e("getGoogleTransResult", "getGoogleTransResult start");
                    // Called directly on the background thread; any exception it throws becomes a
                    // null result.
                    return GoogleTranslate.translate(query, from, to);
                } catch (Exception e) {
                    LogUtils.e("getGoogleTransResult", Log.getStackTraceString(e));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                if (o != null) {
                    try {
                        // As in the Microsoft path, the string is passed unchanged and an
                        // exception from the callback is only logged.
                        transCallBack.onSuccess(o.toString());
                    } catch (Exception e) {
                        LogUtils.e("TransMain.onPostExecute", Log.getStackTraceString(e));
                    }
                } else {
                    transCallBack.onSuccess(null);
                }
                super.onPostExecute(o);
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
