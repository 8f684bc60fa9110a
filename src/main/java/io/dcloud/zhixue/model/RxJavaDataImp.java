/*
 * Wraps each API service call in one RxJava pipeline: reject an empty url, get the service from
 * the ApiServiceManager singleton, subscribe on the IO scheduler and deliver the ResponseBody to
 * the caller's Observer on the Android main thread. Overloads that take parameter maps check the
 * deciding map first. When it is null or empty, they delegate to a simpler overload, so a request
 * falls back step by step to a url-only call. Every method returns at once, and results and errors
 * arrive only through the observer.
 */
package io.dcloud.zhixue.model;

import android.text.TextUtils;

import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class RxJavaDataImp {
    private HashMap<String, String> map;

    /**
     * Url-only request and the common fallback for the map overloads below; throws
     * IllegalArgumentException when url is null or empty, before anything is sent.
     */
    public void getData(String url, Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url请求地址不能为空");

        }
        // subscribeOn moves the request onto RxJava's IO threads, and observeOn runs the
        // observer's callbacks on the main thread so they can update views.
        ApiServiceManager.getManagerInstance()
                .getApiService()
                .getData(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public void getData(String url, Map<String, Object> map, Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url请求地址不能为空");
        }
        // A null or empty map falls back to getData(url, observer); the else-if condition is the
        // exact complement of this one, so exactly one branch runs.
        if (map != null && map.size() > 0) {
            ApiServiceManager.getManagerInstance()
                    .getApiService()
                    .getData(url, map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else if (map == null || map.size() == 0) {
            getData(url, observer);
        }
    }

    /**
     * Same fallback as the overload above, but the map is handed first to the service's
     * getDatas(map, url).
     */
    public void getDatas(String url, Map<String, Object> map, Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url请求地址不能为空");
        }
        if (map != null && map.size() > 0) {
            ApiServiceManager.getManagerInstance()
                    .getApiService()
                    .getDatas(map, url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else if (map == null || map.size() == 0) {
            getData(url, observer);
        }
    }

    /**
     * Only map1 picks the branch: when map1 is null or empty, map is dropped as well and the
     * url-only getData runs, even if map holds entries.
     */
    public void getData(String url, Map<String, Object> map, Map<String, Object> map1, Observer<ResponseBody> observer) {

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url请求地址不能为空");
        }
        if (map1 != null && map1.size() > 0) {
            ApiServiceManager.getManagerInstance()
                    .getApiService()
                    .getData(url, map, map1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else if (map1 == null || map1.size() == 0) {
            getData(url, observer);
        }
    }

    /**
     * Two-step fallback: an empty map delegates to postData(url, map1, observer), which drops to
     * postData(url, observer) when map1 is also empty. Example: map = {} and map1 = {k=1} ends in
     * the service's postData(url, map1).
     */
    public void postData(String url, Map<String, Object> map, Map<String, Object> map1, Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url请求地址不能为空");
        }
        if (map != null && map.size() > 0) {
            ApiServiceManager.getManagerInstance()
                    .getApiService()
                    .postData(map, url, map1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            postData(url, map1, observer);
        }
    }

    /**
     * Uses the service's postbody only when map has entries; otherwise it takes the same
     * postData(url, map1) fallback as the other two-map posts.
     */
    public void postDatanns(String url, Map<String, Object> map, HashMap<String, Object> map1, Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url请求地址不能为空");
        }
        if (map != null && map.size() > 0) {
            ApiServiceManager.getManagerInstance()
                    .getApiService()
                    .postbody(map, url, map1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            postData(url, map1, observer);
        }
    }

    /**
     * Calls the service's postDatas(map, url, map1) when map has entries, otherwise the shared
     * postData(url, map1, observer) fallback.
     */
    public void postDatas(String url, Map<String, Object> map, HashMap<String, Object> map1, Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url请求地址不能为空");
        }
        if (map != null && map.size() > 0) {
            ApiServiceManager.getManagerInstance()
                    .getApiService()
                    .postDatas(map, url, map1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            postData(url, map1, observer);
        }
    }

    public void postData(String url, Map<String, Object> map, Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url请求地址不能为空");
        }
        if (map != null && map.size() > 0) {
            ApiServiceManager.getManagerInstance()
                    .getApiService()
                    .postData(url, map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            postData(url, observer);
        }
    }

    /**
     * Passes map before url, which selects the service's postData(Map, String) rather than the
     * postData(String, Map) used above; an empty map falls back to the url-only post.
     */
    public void postDatas(String url, Map<String, Object> map, Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url请求地址不能为空");
        }
        if (map != null && map.size() > 0) {
            ApiServiceManager.getManagerInstance()
                    .getApiService()
                    .postData(map, url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            postData(url, observer);
        }
    }

    public void postData(String url, Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url请求地址不能为空");
        }
        ApiServiceManager.getManagerInstance()
                .getApiService()
                .postData(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends a prebuilt RequestBody; info itself is not checked here.
     */
    public void postData(String url, RequestBody info, Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url请求地址不能为空");
        }
        ApiServiceManager.getManagerInstance()
                .getApiService()
                .postData(url, info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Without map entries the body is still sent, through postData(url, info, observer).
     */
    public void postData(String url, Map<String, Object> map, RequestBody info, Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url请求地址不能为空");
        }
        if (map != null && map.size() > 0) {
            ApiServiceManager.getManagerInstance()
                    .getApiService()
                    .postData(map, url, info)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            postData(url, info, observer);
        }
    }

    /**
     * Same pipeline around the service's downloadFile; the whole ResponseBody reaches the observer
     * on the main thread.
     */
    public void downloadFile(String url, Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url请求地址不能为空");
        }
        ApiServiceManager.getManagerInstance().getApiService().downloadFile(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    public void uploadFile(String url, MultipartBody.Part file, Observer<ResponseBody> observer) {
        // The stored token is read before the url check and goes, keyed Authorization, into a map
        // sent along with the file part.
        String token = SharedPreferencesUtil.getInstance(BaseApp.mContext).getSP("token");
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", token);
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url请求地址不能为空");
        }
        // Uses getApiServices, a separate accessor from getApiService, and passes the file part
        // and token map to its uploadFile.
        ApiServiceManager.getManagerInstance()
                .getApiServices()
                .uploadFile(file, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
