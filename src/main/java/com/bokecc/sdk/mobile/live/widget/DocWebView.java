/*
 * Hosts the web page of the document framework inside a WebView and drives it from Java by running
 * JavaScript calls for pages, animation steps, drawings, background colour and resizing. Public
 * setters run on the caller's thread, while every page-facing action is posted to the UI thread
 * and built in one shared StringBuilder. The page reports back through the "android" JavaScript
 * interface: each report is logged and sent to the reporting utility, shared flags are updated,
 * and the matching DocView.DocEvent is posted to the listener. loadDpFramework starts the load and
 * an optional init timer, which the client cancels once a page reaches full progress.
 * dpLoadCompleteCallback then restores the saved page, animation and history drawings. Page JSON
 * sizes feed the X/Y view scaling for FIT_XY and the exact measured size for CROP_CENTER.
 */
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.eventbus.CCEventBus;
import com.bokecc.sdk.mobile.live.callback.DocLoadCallback;
import com.bokecc.sdk.mobile.live.net.config.UrlConfig;
import com.bokecc.sdk.mobile.live.event.ProgressEvent;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.util.ThreadUtils;
import com.bokecc.sdk.mobile.live.util.report.ReportUtils;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 文档显示控件使用的WebView
 */
public class DocWebView extends WebView {
    private static final String LOG_TAG = "DocWebView";
    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, the method returns at once, with the proxied result for non-void methods, and
     * its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, the fit-width mode wins over any scale type: setScaleType ignores changes,
     * onMeasure skips the crop size, and applyPageSize keeps the view scale at 1.
     */
    private boolean docFitWidth;

    public void setDocViewListener(DocView.DocViewEventListener docViewListener) {
        this.docViewListener = docViewListener;
    }

    /**
     * Receives every DocView.DocEvent the page reports, mostly from runnables posted to the UI
     * thread; it may be null, and each use checks for that.
     */
    private DocView.DocViewEventListener docViewListener;
    /**
     * Parent size comes from the first constructor, onAttachedToWindow or changeParentRect; while
     * either side is 0, applyPageSize leaves the scale as is and calculateCropSize returns null.
     */
    private int parentWidth;
    private int parentHeight;
    private String backgroundColor = "#ffffff";
    /**
     * Content size of the last page whose JSON carried width or height (see applyPageSize); it
     * stays 0 until such a page arrives and keeps its old value when a page omits it.
     */
    private int contentWidth;
    private int contentHeight;
    private boolean scrollable = true;
    private DocView.ScaleType scaleType = DocView.ScaleType.CENTER_INSIDE;
    /**
     * Raw page JSON last given to changePage; recover and docLoadingReset send it again, and it is
     * null until the first page.
     */
    private String currentPage;
    private DocLoadCallback callBack;
    /**
     * Init timeout in seconds; loadDpFramework arms the timer only when this is above 0.
     */
    private int timeOut;
    private TimeOutRunnable timeOutRunnable;

    /**
     * Shared buffer for building javascript: calls; each posted runnable empties it before
     * appending, and all of them run on the UI thread, so one call's text never mixes with
     * another's.
     */
    private final StringBuilder jsBuilder = new StringBuilder();

    /**
     * Set once the page calls dpLoadCompleteCallback; an AtomicBoolean because that callback runs
     * on the JavaScript bridge thread.
     */
    private AtomicBoolean dpLoaded = new AtomicBoolean(false);
    /**
     * Gates animationChange when not in local replay: loadDpFramework and
     * dpAnimateDocLoadErrorCallback set it false, and dpAnimateDocLoadCompleteCallback sets it
     * true.
     */
    private AtomicBoolean docLoadComplete = new AtomicBoolean(false);
    /**
     * Last animation payload received, kept even when it could not be sent yet, so
     * dpAnimateDocLoadCompleteCallback, recover and the timeout retry can replay it.
     */
    private String animationData;
    private boolean localReplay = false;
    /**
     * Drawings held by cacheReloadDraws for one later replay; recover sends them and resets this
     * to an empty string.
     */
    private String reloadDrawData = "";
    /**
     * Armed by each changePage and cleared after dpAnimateTimeOutCallback retries, so a page
     * change gets at most one animation retry.
     */
    private AtomicBoolean timeOutRetry = new AtomicBoolean(false);

    /**
     * Takes the parent size up front; onAttachedToWindow overwrites it with the real parent's size
     * once the view is attached.
     */
    public DocWebView(Context context, int parentWidth, int parentHeight) {
        super(context);
        initWebView(context);
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    /**
     * Inflation path: the parent size stays 0, so scaling and cropping stay off until
     * onAttachedToWindow or changeParentRect supply a size.
     */
    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    /**
     * 动画数据接口
     */
    public void animationChange(String animationChangeData){
        if (PatchProxy.proxy(new Object[]{animationChangeData}, this, changeQuickRedirect, false, 1733, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null payload is dropped and does not overwrite the stored one.
        if (animationChangeData == null) return;
        animationData = animationChangeData;
        // The payload is stored first, so that when the animated document is not ready yet
        // (outside local replay) it is only held, and dpAnimateDocLoadCompleteCallback sends it
        // later.
        if (!localReplay && !docLoadComplete.get()){
            return;
        }
        // Posted so the shared builder and the WebView are only touched on the UI thread; the
        // value sent is the argument captured here, not the field read at run time.
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1792, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (jsBuilder.length()>0){
                    jsBuilder.setLength(0);
                }
                // toJsLiteral passes a JSON object or array through as a literal, so the page gets
                // an object rather than a string; unparsable text becomes the argument null.
                evaluateJs(jsBuilder.append("javascript:animationChange(").append(toJsLiteral(animationChangeData)).append(")").toString());
                ELog.i(LOG_TAG, "evaluateJs：" + jsBuilder.toString());
            }
        });
    }

    /**
     * 绘图数据
     */
    public void cacheAndDraw(String canvasDrawData){
        if (PatchProxy.proxy(new Object[]{canvasDrawData}, this, changeQuickRedirect, false, 1734, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike cacheReloadDraws, nothing is stored here, so recover cannot replay these
        // drawings.
        if (canvasDrawData == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1793, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (jsBuilder.length() > 0){
                    jsBuilder.delete(0, jsBuilder.length());
                }
                evaluateJs(jsBuilder.append("javascript:window.cacheAndDraw(").append(toJsLiteral(canvasDrawData)).append(")").toString());
                ELog.i(LOG_TAG, "cacheAndDraw/run");
            }
        });
    }

    public void cacheHistoryDraws(String reloadDrawDatas){
        if (PatchProxy.proxy(new Object[]{reloadDrawDatas}, this, changeQuickRedirect, false, 1735, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends the drawings at once without keeping a copy; recover only replays what
        // cacheReloadDraws kept.
        if (reloadDrawDatas == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1794, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (jsBuilder.length() > 0){
                    jsBuilder.delete(0, jsBuilder.length());
                }
                evaluateJs(jsBuilder.append("javascript:window.cacheHistoryDraws(").append(toJsLiteral(reloadDrawDatas)).append(")").toString());
                ELog.i(LOG_TAG, "cacheHistoryDraws/run");
            }
        });
    }

    /**
     * 加载空白页以清除页面信息
     */
    public void clearPageInfo(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1737, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1796, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Loading about:blank also starts a new page for the client: onPageStarted clears
                // its loadFinished flag and full progress leads to checkDpLoad, which cancels any
                // pending init timeout.
                loadUrl("about:blank");
            }
        });
    }

    public void cacheReloadDraws(String reloadDrawDatas){
        if (PatchProxy.proxy(new Object[]{reloadDrawDatas}, this, changeQuickRedirect, false, 1736, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (reloadDrawDatas == null) return;
        // Kept so recover can send these drawings again after the framework reloads; recover
        // clears this field after sending it.
        reloadDrawData = reloadDrawDatas;
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1795, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (jsBuilder.length() > 0){
                    jsBuilder.delete(0, jsBuilder.length());
                }
                // Calls the same page function as cacheHistoryDraws; the only difference is the
                // copy kept above.
                evaluateJs(jsBuilder.append("javascript:window.cacheHistoryDraws(").append(toJsLiteral(reloadDrawDatas)).append(")").toString());
            }
        });
    }

    public void clearDrawInfo(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i(LOG_TAG, "[clearDrawInfo]  []");
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1797, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Fixed script with no arguments, so the shared builder is not needed.
                evaluateJs("javascript:window.clear()");
            }
        });
    }

    public void docLoadingReset(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1739, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i(LOG_TAG, "[docLoadingReset]  []");
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1798, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Resends the current page through the slider reload call; with no page yet,
                // toJsLiteral gives "null" and the page receives null. The literal goes in as a %s
                // argument, so a % inside it is not read as a format code.
                evaluateJs(String.format("javascript:dpSliderReload(%s)", toJsLiteral(currentPage)));
            }
        });
    }

    public void loadDpFramework(String dpUrl) {
        if (PatchProxy.proxy(new Object[]{dpUrl}, this, changeQuickRedirect, false, 1730, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(LOG_TAG, "[loadDpFramework]  [dpUrl=" + dpUrl + "]");
        // Must run on the main thread, as ThreadUtils.checkIsOnMainThread checks, since it loads a
        // URL and posts the timer on this view.
        ThreadUtils.checkIsOnMainThread();
        ReportUtils.reportDpUrl(dpUrl);
        // Cleared before the new load so animation payloads wait for the new page's
        // dpAnimateDocLoadCompleteCallback instead of going to a page that is not ready.
        docLoadComplete.set(false);
        loadUrl(dpUrl);
        // A timer still pending from an earlier load is removed first, so only the newest load can
        // time out; timeOut 15 gives a delay of 15000 ms. When it fires, TimeOutRunnable calls
        // handleInitTimeOut unless checkDpLoad cancelled it first.
        if (timeOut > 0) {
            if (timeOutRunnable != null) {
                ELog.d(LOG_TAG, " removeCallbacks(timeOutRunable)");
                removeCallbacks(timeOutRunnable);
            }
            ELog.d(LOG_TAG, "postDelayed(timeOutRunable, mTimeOut * 1000)");
            timeOutRunnable = new TimeOutRunnable();
            postDelayed(timeOutRunnable, timeOut * 1000);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1729, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // The parent's size is read at attach time; if the parent has not been laid out yet these
        // read 0, which keeps scaling and cropping off until changeParentRect gives real values.
        if (getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            parentHeight = viewGroup.getHeight();
            parentWidth = viewGroup.getWidth();
        }
        ELog.i(LOG_TAG, "onAttachedToWindow:parentHeight:" + parentHeight + ",parentWidth:" + parentWidth);
    }

    public void changePage(String page) {
        if (PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, 1732, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null page is ignored and does not replace currentPage, so recover keeps the last good
        // page.
        if (page == null) {
            return;
        }
        this.currentPage = page;
        // Runs on the caller's thread before the post, so content size and view scale are already
        // updated when the page receives the change.
        applyPageSize(page);
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1786, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (jsBuilder.length() > 0){
                    jsBuilder.setLength(0);
                }
                // Arms a single animation retry for this page change, used by
                // dpAnimateTimeOutCallback.
                timeOutRetry.set(true);
                // A fresh UUID goes to pageChange as its second argument and is written to the log
                // with the call, linking this call to its log lines.
                String uuid = UUID.randomUUID().toString();
                ELog.i(LOG_TAG, "changePage?uuid=" + uuid);
                // The page is quoted as a JavaScript string, unlike other calls that go through
                // toJsLiteral, so pageChange receives the raw JSON text rather than an object.
                jsBuilder.append("javascript:pageChange(").append(JSONObject.quote(page)).append(",").append("'").append(uuid).append("'").append(")");
                evaluateJs(jsBuilder.toString());
                ELog.i(LOG_TAG, "evaluateJs：" + jsBuilder.toString() + "###uuid=" + uuid);
            }
        });
    }

    /**
     * 更新父容器尺寸
     */
    public void changeParentRect(int width, int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1745, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only FIT_XY uses the parent size in its math, so only that mode recomputes the scale
        // here; for the other modes the new size only lifts the zero guards in later calls.
        parentWidth = width;
        parentHeight = height;
        if (scaleType == DocView.ScaleType.FIT_XY) {
            applyPageSize(currentPage);
        }

    }

    /***
     * 将回放界面恢复到上一个保留状态
     */
    public void recover(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1741, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i(LOG_TAG, "[recover]  []");
        // Replays the saved state in order: current page first, then the stored animation step,
        // then any held drawings; changePage does nothing when no page has been set yet.
        changePage(currentPage);
        if (!TextUtils.isEmpty(animationData)){
            animationChange(animationData);
        }
        if(!TextUtils.isEmpty(reloadDrawData)){
            ELog.i(LOG_TAG,"recover?reloadDrawDatas");
            cacheHistoryDraws(reloadDrawData);
            // Reset after sending so the same drawings are replayed only once.
            reloadDrawData = "";
        }
    }

    /****
     * 重新加载dp框架
     */
    public void resetWebView(String dpUrl) {
        if (PatchProxy.proxy(new Object[]{dpUrl}, this, changeQuickRedirect, false, 1740, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(LOG_TAG, "[resetWebView]  [url=" + dpUrl + "]");
        loadDpFramework(dpUrl);
    }


    public void dpResize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1776, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Fixed script; asks the page to redo its layout, for example after the view size
                // changes.
                evaluateJs("javascript:window.resize()");
            }
        });
    }

    public void setHistoryMeta(String meta) {
        if (PatchProxy.proxy(new Object[]{meta}, this, changeQuickRedirect, false, 1731, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        post(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1775, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (jsBuilder.length() > 0) {
                    jsBuilder.setLength(0);
                }
                // meta goes through toJsLiteral, so a JSON object arrives as an object and null or
                // unparsable text arrives as null.
                evaluateJs(jsBuilder.append("javascript:window.resetWithMeta(").append(toJsLiteral(meta)).append(")").toString());
            }
        });
    }

    public void callbackDpLoadError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1746, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (docViewListener != null) {
            // Reports synchronously on the caller's thread, unlike the JavaScript callbacks, which
            // post to the UI thread.
            docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_LOAD_ERROR.value);
        }
    }



    public void setBackgroundColor(final String backgroundColor) {
        if (PatchProxy.proxy(new Object[]{backgroundColor}, this, changeQuickRedirect, false, 1743, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored first so dpLoadCompleteCallback can reapply the colour after each framework load.
        this.backgroundColor = backgroundColor;
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1777, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Reads the field when the runnable runs, so the latest colour wins if several
                // calls are queued. With "#ffffff" the page gets "background-color:#ffffff;\n" +
                // "display:inline-block;", which JavaScript joins into one CSS string.
                evaluateJs("javascript:window.setDocCss(" + JSONObject.quote("background-color:" + DocWebView.this.backgroundColor + ";\n") + " +\n" +
                        "\"display:inline-block;\")");
            }
        });
    }

    public void setCallBack(DocLoadCallback callBack) {
        this.callBack = callBack;
    }

    public void setDocFitWidth(boolean docFitWidth) {
        this.docFitWidth = docFitWidth;
    }

    /**
     * 设置为本地回放模式
     */
    public void setLocalReplay() {
        // One-way switch: once set, animationChange sends payloads without waiting for
        // docLoadComplete.
        localReplay = true;
    }

    /**
     * 设置文档页面是否可以响应滑动
     * @param scrollable boolean
     */
    public void setScrollable(boolean scrollable) {
        // Read by onTouchEvent and onInterceptTouchEvent; false makes the view ignore touches.
        this.scrollable = scrollable;
    }

    /**
     * 设置文档页面缩放方式
     * @param scaleType 缩放方式
     */
    public void setScaleType(DocView.ScaleType scaleType) {
        if (PatchProxy.proxy(new Object[]{scaleType}, this, changeQuickRedirect, false, 1744, new Class[]{DocView.ScaleType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Must run on the main thread because it changes the view scale and requests a layout.
        ThreadUtils.checkIsOnMainThread();
        // In fit-width mode the scale type is frozen; the request is only logged.
        if (docFitWidth) {
            ELog.i(LOG_TAG, "setScaleType warning ->isDocFitWidth:true");
            return;
        }
        if (scaleType == this.scaleType) {
            return;
        }
        this.scaleType = scaleType;
        // The scale is recomputed for the current page, and requestLayout makes onMeasure apply
        // the new type's sizing.
        applyPageSize(currentPage);
        requestLayout();
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Called by the page as android.dpLoadCompleteCallback on the WebView's JavaScript bridge
     * thread, not the UI thread; hence the atomic flag here and the posted runnable for view and
     * listener work.
     */
    @android.webkit.JavascriptInterface
    public void dpLoadCompleteCallback(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1761, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(LOG_TAG, "JavascriptInterface/dpLoadCompleteCallback?data=" + data);
        dpLoaded.set(true);
        ReportUtils.reportCallback("dpLoadCompleteCallback", "", true);
        ReportUtils.reportCallbackData("dpLoadCompleteCallback", data);
        post(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1778, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Order matters: the background is restored, recover sends the page, animation and
                // drawings, DocLoadCallback is told, progress is posted as 100 on the event bus,
                // and only then does the listener get DOC_DP_LOAD_COMPLETE.
                DocWebView.this.setBackgroundColor(backgroundColor);
                recover();
                notifyLoadComplete();
                CCEventBus.getDefault().post(new ProgressEvent(100));
                if (docViewListener != null){
                    docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_LOAD_COMPLETE.value);
                }

            }
        });
    }

    @android.webkit.JavascriptInterface
    public void dpLoadErrorCallback(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1762, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.e(LOG_TAG, "JavascriptInterface/dpLoadErrorCallback?data=" + data);
        ReportUtils.reportCallback("dpLoadErrorCallback", data, false);
        ReportUtils.reportCallbackData("dpOnErrorCallback", data);
        post(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1779, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The DocLoadCallback hears of the error before the listener receives
                // DOC_DP_LOAD_ERROR.
                notifyLoadError();
                if (docViewListener != null){
                    docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_LOAD_ERROR.value);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void dpImageLoadCompleteCallback(String data){
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1764, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(LOG_TAG, "JavascriptInterface/dpImageLoadCompleteCallback?data=" + data);
        // The traceId is only used for logging; extractTraceId returns an empty string for empty
        // or non-JSON data, and then nothing extra is logged.
        String traceId = extractTraceId(data);
        if (!TextUtils.isEmpty(traceId)) {
            ELog.i(LOG_TAG, "dpImageLoadCompleteCallback?traceId=" + traceId);
        }
        ReportUtils.reportCallback("dpImageLoadCompleteCallback", "data=" + data, true);
        ReportUtils.reportCallbackData("dpImageLoadCompleteCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1780, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (docViewListener != null){
                    docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_OR_WHITEBOARD_COMPLETE.value);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void dpImageLoadErrorCallback(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1765, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.e(LOG_TAG, "JavascriptInterface/dpImageLoadErrorCallback?data=" + data);
        String traceId = extractTraceId(data);
        if (!TextUtils.isEmpty(traceId)) {
            ELog.i(LOG_TAG, "dpImageLoadErrorCallback?traceId=" + traceId);
        }
        ReportUtils.reportCallback("dpImageLoadErrorCallback", "data=" + data, false);
        ReportUtils.reportCallbackData("dpImageLoadErrorCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1781, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (docViewListener != null){
                    docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_PAGE_ERROR.value);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void dpImageLoadTimeOutCallback(String data){
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1766, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
            ELog.e(LOG_TAG, "JavascriptInterface/dpImageLoadTimeOutCallback?data=" + data);
            ReportUtils.reportCallback("dpImageLoadTimeOutCallback", "data=" + data, false);
            ReportUtils.reportCallbackData("dpImageLoadErrorCallback", data);
            post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1782, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (docViewListener != null){
                        // An image load timeout reaches the listener as a page change timeout, not
                        // as an image event.
                        docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_PAGE_CHANGE_TIME_OUT.value);
                    }
                }
            });
    }

    @android.webkit.JavascriptInterface
    public void dpOnErrorCallback(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1763, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only logs; no report, no state change and no listener event follow.
        ELog.e(LOG_TAG, "JavascriptInterface/dpOnErrorCallback?data=" + data);
    }

    @android.webkit.JavascriptInterface
    public void dpWhiteBoardCompleteCallback(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1767, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(LOG_TAG, "JavascriptInterface/dpWhiteBoardCompleteCallback?data=" + data);
        ReportUtils.reportCallback("dpWhiteBoardCompleteCallback", "data=" + data, true);
        ReportUtils.reportCallbackData("dpWhiteBoardCompleteCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1783, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (docViewListener != null){
                    // Sends the same event as dpImageLoadCompleteCallback, so the listener cannot
                    // tell a whiteboard page from an image page.
                    docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_OR_WHITEBOARD_COMPLETE.value);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void dpWhiteBoardErrorCallback(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1768, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.e(LOG_TAG, "JavascriptInterface/dpWhiteBoardErrorCallback?data=" + data);
        ReportUtils.reportCallback("dpWhiteBoardErrorCallback", "data=" + data, false);
        ReportUtils.reportCallbackData("dpWhiteBoardErrorCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1784, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (docViewListener != null){
                    docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_WHITEBOARD_ERROR.value);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void dpAnimateCompleteCallback(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1773, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(LOG_TAG, "JavascriptInterface/dpAnimateCompleteCallback?data=" + data);
        ReportUtils.reportCallback("dpAnimateCompleteCallback", "data=" + data, true);
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1790, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (docViewListener != null){
                    docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_STEP_COMPLETE.value);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void dpAnimateDocLoadCompleteCallback(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1769, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(LOG_TAG, "JavascriptInterface/dpAnimateDocLoadCompleteCallback?data=" + data);
        // Set on the bridge thread before the post, so any animationChange called afterwards from
        // the UI thread sends its payload at once.
        docLoadComplete.set(true);
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1785, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Sends the payload that animationChange stored while the document was still
                // loading; nothing is sent when none was stored.
                if (!TextUtils.isEmpty(animationData)){
                    if (jsBuilder.length()>0){
                        jsBuilder.setLength(0);
                    }
                    evaluateJs(jsBuilder.append("javascript:animationChange(").append(toJsLiteral(animationData)).append(")").toString());
                    ELog.i(LOG_TAG, "evaluateJs：" + jsBuilder.toString());
                }
                if (docViewListener != null){
                    docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_DOC_LOAD_COMPLETE.value);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void dpAnimateDocLoadErrorCallback(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1770, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.e(LOG_TAG, "JavascriptInterface/dpAnimateDocLoadErrorCallback?data=" + data);
        // Cleared so later animationChange calls only store their payload until the next
        // successful document load.
        docLoadComplete.set(false);
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1787, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (docViewListener != null){
                    docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_DOC_LOAD_ERROR.value);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void dpAnimateSliderCompleteCallback(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1771, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(LOG_TAG, "JavascriptInterface/dpAnimateSliderCompleteCallback?data=" + data);
        String traceId = extractTraceId(data);
        if (!TextUtils.isEmpty(traceId)) {
            ELog.i(LOG_TAG, "dpAnimateSliderCompleteCallback?traceId=" + traceId);
        }
        ReportUtils.reportCallback("dpAnimateSliderCompleteCallback", "i=" + data, true);
        ReportUtils.reportCallbackData("dpAnimateSliderCompleteCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1788, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (docViewListener != null){
                    docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_PAGE_COMPLETE.value);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void dpAnimateSliderTimeOutCallback(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1772, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.e(LOG_TAG, "JavascriptInterface/dpAnimateSliderTimeOutCallback?data=" + data);
        String traceId = extractTraceId(data);
        if (!TextUtils.isEmpty(traceId)) {
            ELog.i(LOG_TAG, "dpAnimateSliderTimeOutCallback?traceId=" + traceId);
        }
        ReportUtils.reportCallback("dpAnimateSliderTimeOutCallback", "data=" + data, false);
        ReportUtils.reportCallbackData("dpAnimateSliderTimeOutCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1789, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (docViewListener != null){
                    // Two events in a row: the animation page timeout, then the generic page
                    // change timeout.
                    docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_PAGE_TIMEOUT.value);
                    docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_PAGE_CHANGE_TIME_OUT.value);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void dpAnimateTimeOutCallback(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1774, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.e(LOG_TAG, "JavascriptInterface/dpAnimateTimeOutCallback?data=" + data);
        ReportUtils.reportCallback("dpAnimateTimeOutCallback", "data=" + data, false);
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1791, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                //翻页后动画超时时重新执行一次动画
                if (timeOutRetry != null && timeOutRetry.get() && !TextUtils.isEmpty(animationData)){
                    ELog.i(LOG_TAG, "JavascriptInterface/dpAnimateTimeOutCallback?执行动画重试");
                    animationChange(animationData);
                    timeOutRetry.set(false);
                }
                if (docViewListener != null){
                    docViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_STEP_TIMEOUT.value);
                }
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 1750, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the sizes are used; the mode parts of the incoming specs are replaced with EXACTLY
        // below.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (scaleType == DocView.ScaleType.CROP_CENTER) {
            Point crop = calculateCropSize(maxWidth, maxHeight);
            // With no usable content or parent size, or in fit-width mode, normal WebView
            // measuring applies.
            if (crop == null || docFitWidth) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // The crop size can exceed the space offered, for example 800x600 in a 400x600
                // slot, which makes the page overflow its parent in one direction.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(crop.x, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(crop.y, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (scaleType == DocView.ScaleType.FIT_XY) {
            // FIT_XY takes exactly the offered space; the stretch to the page's aspect comes from
            // the X/Y scale set in applyPageSize.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1748, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Scrollable: a press also runs performClick, then the WebView handles the gesture. Not
        // scrollable: returning false leaves the event to the parent.
        if (scrollable) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                performClick();
            }
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 1747, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returning true when scrolling is off takes every touch away from child views, so only
        // this view's onTouchEvent sees them.
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return true;
        }
    }

    @Override
    public boolean performClick() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1749, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Overridden so the ACTION_DOWN path in onTouchEvent has a matching click to report.
        return super.performClick();
    }

    private void notifyLoadComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1755, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (callBack != null) {
            callBack.onLoadComplete();
        }
    }

    /**
     * Reads the page size from JSON, updates contentWidth and contentHeight, sets the view's X/Y
     * scale for the current scale type, and returns the JSON reserialised; empty input and parse
     * failures return the input unchanged.
     */
    private String applyPageSize(String page) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, 1754, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(page)) {
            return page;
        } else {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(page);
                // Top-level keys override the nested "value" object:
                // {"value":{"width":800,"height":600},"width":1024} leaves content at 1024x600.
                if (jsonObject.has("value")) {
                    JSONObject object = jsonObject.getJSONObject("value");
                    if (object.has("width")) {
                        contentWidth = object.getInt("width");
                    }
                    if (object.has("height")) {
                        contentHeight = object.getInt("height");
                    }
                }
                if (jsonObject.has("width")) {
                    contentWidth = jsonObject.getInt("width");
                }
                if (jsonObject.has("height")) {
                    contentHeight = jsonObject.getInt("height");
                }
            } catch (JSONException e) {
                ELog.e(LOG_TAG, "changePage：" + e.toString());
                return page;
            }
            // FIT_XY scales one axis so the page fills the parent. Parent 1000x600, content
            // 800x800: width ratio 1.25, height ratio 0.75, so scaleX = 1000/(800*0.75) ≈ 1.667
            // and scaleY = 1. Parent 400x600, content 800x600: ratios 0.5 and 1.0, so scaleY =
            // 600/(600*0.5) = 2 and scaleX = 1.
            if (scaleType == DocView.ScaleType.FIT_XY && !docFitWidth) {
                // 尺寸未知时保持当前缩放
                if (contentWidth != 0 && contentHeight != 0 && parentWidth != 0 && parentHeight != 0) {
                    float widthPercent = (float) parentWidth / contentWidth;
                    float heightPercent = (float) parentHeight / contentHeight;
                    if (widthPercent < heightPercent) {
                        setScaleY(parentHeight / (contentHeight * widthPercent));
                        setScaleX(1);
                    } else {
                        setScaleX(parentWidth / (contentWidth * heightPercent));
                        setScaleY(1);
                    }
                }
            } else {
                // All other modes, and fit-width, show the page unscaled.
                setScaleY(1);
                setScaleX(1);
            }
            // The text returned is rebuilt by JSONObject, so key order and spacing may differ from
            // the input.
            return jsonObject.toString();
        }
    }

    private void reloadDpSlider(String inputPage) {
        if (PatchProxy.proxy(new Object[]{inputPage}, this, changeQuickRedirect, false, 1751, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null page is skipped, unlike docLoadingReset, which sends null to the same page
        // function.
        if (inputPage == null) {
            return;
        }
        evaluateJs(String.format("javascript:dpSliderReload(%s)", toJsLiteral(inputPage)));
    }

    private void cancelTimeOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1758, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a context there is no timer to cancel, and the pending TimeOutRunnable is left
        // as is.
        if (getContext() == null) {
            return;
        }
        if (timeOutRunnable != null) {
            removeCallbacks(timeOutRunnable);
        }
    }

    /**
     * Called from both constructors; configures settings, the two clients and the JavaScript
     * bridge before any URL is loaded.
     */
    private void initWebView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1728, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true);
        }

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Fixed at 100 so the system font size setting does not change the document's layout.
        webSettings.setTextZoom(100);
        // No caching: every load of the framework page fetches it again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, http resources inside an https page are blocked.
            webSettings.setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

        DocWebViewClient webViewClient = new DocWebViewClient(this);
        // The chrome client holds the view client so that full progress can trigger the same
        // checkDpLoad that onPageFinished runs.
        DocWebChromeClient webChromeClient = new DocWebChromeClient(this, webViewClient);
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        // Exposes this view's @JavascriptInterface methods to the page under the name "android";
        // only annotated methods can be called from the page.
        addJavascriptInterface(this, "android");
    }

    private void handleInitTimeOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1757, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i(LOG_TAG, "handleInitTimeOut?");
        // Reports the init timeout to DocLoadCallback only; the listener gets no event and the
        // page keeps loading.
        if (callBack != null) {
            callBack.onInitTimeOut();
        }
    }

    /**
     * Returns the exact size that covers the offered area at the page's aspect, or null when
     * content or parent size is unknown. Offer 1000x600, content 800x800: ratios 1.25 and 0.75, so
     * the result is 1000 x (800*1.25) = 1000x1000. Offer 400x600, content 800x600: ratios 0.5 and
     * 1.0, so the result is (800*1.0) x 600 = 800x600.
     */
    private Point calculateCropSize(int maxWidth, int maxHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(maxWidth), new Integer(maxHeight)}, this, changeQuickRedirect, false, 1753, new Class[]{Integer.TYPE, Integer.TYPE}, Point.class);
        if (result.isSupported) {
            return (Point) result.result;
        } else if (contentWidth == 0 || contentHeight == 0 || parentWidth == 0 || parentHeight == 0) {
            return null;
        } else {
            float widthPercent = (float) maxWidth / contentWidth;
            float heightPercent = (float) maxHeight / contentHeight;
            if (widthPercent < heightPercent) {
                return new Point((int) (contentWidth * heightPercent), maxHeight);
            }
            return new Point(maxWidth, (int) (contentHeight * widthPercent));
        }
    }

    /**
     * Returns the "traceId" field of the JSON data, or an empty string when data is empty, not
     * JSON, or lacks the field (optString gives "" then).
     */
    private String extractTraceId(String traceData) {
        String traceId = "";
        PatchProxyResult result = PatchProxy.proxy(new Object[]{traceData}, this, changeQuickRedirect, false, 1760, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(traceData)) {
            return traceId;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(traceData);
                traceId = jsonObject.optString("traceId");
                return traceId;
            } catch (Exception e) {
                e.printStackTrace();
                return traceId;
            }
        }
    }

    private void notifyInitSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1756, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (callBack != null) {
            callBack.onInitSuccess();
        }
    }

    private void notifyLoadError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (callBack != null) {
            callBack.onLoadError();
        }
    }

    /**
     * Turns text into a JavaScript argument. JSON objects and arrays are reserialised as literals,
     * a string value is re-quoted, and numbers, booleans and JSON null become their text. Null
     * input, empty input or a parse error becomes "null". Only the first value is read, so text
     * after it is dropped.
     */
    private static String toJsLiteral(String data) {
        if (data == null) {
            return "null";
        }
        try {
            Object value = new JSONTokener(data).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return value.toString();
            }
            if (value instanceof String) {
                return JSONObject.quote((String) value);
            }
            return String.valueOf(value);
        } catch (JSONException e) {
            ELog.e(LOG_TAG, "toJsLiteral：" + e.toString());
            return "null";
        }
    }

    /**
     * synchronized keeps calls from different threads from running here at once; empty scripts are
     * skipped.
     */
    private synchronized void evaluateJs(String js) {
        if (PatchProxy.proxy(new Object[]{js}, this, changeQuickRedirect, false, 1752, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(js)) {
            return;
        }

        // The "javascript:" prefix parses as a JavaScript label, so the same string works both
        // with evaluateJavascript and as a URL passed to loadUrl on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            evaluateJavascript(js, null);
        } else {
            loadUrl(js);
        }
    }

    /**
     * Inner class, so it reaches the outer view; loadDpFramework posts it with a delay and
     * cancelTimeOut or a newer load removes it.
     */
    public class TimeOutRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1812, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            DocWebView.this.handleInitTimeOut();
        }
    }

    /**
     * Logs console output and, once progress hits 100, hands the current URL to the view client's
     * checkDpLoad; the JavaScript dialog hooks only defer to the base class.
     */
    private static class DocWebChromeClient extends WebChromeClient {
        private static final String LOG_TAG = "DocWebView.DocWebChromeClient";
        public static ChangeQuickRedirect changeQuickRedirect;
        private final DocWebViewClient webViewClient;

        public DocWebChromeClient(DocWebView docWebView, DocWebViewClient webViewClient) {
            this.webViewClient = webViewClient;
        }

        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{consoleMessage}, this, changeQuickRedirect, false, 1799, new Class[]{ConsoleMessage.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            if (consoleMessage != null) {
                ELog.d(LOG_TAG, "onConsoleMessage:" + consoleMessage.message());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 1802, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            return super.onJsAlert(view, url, message, result);
        }

        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 1801, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            return super.onJsConfirm(view, url, message, result);
        }

        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, false, 1803, new Class[]{WebView.class, String.class, String.class, String.class, JsPromptResult.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        public void onProgressChanged(WebView view, int newProgress) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, 1800, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            ELog.i(LOG_TAG, "Chrome Client onProgressChanged =" + newProgress);
            // Only full progress counts; view.getUrl() is the URL loaded at that moment.
            if (newProgress == 100) {
                if (webViewClient != null) {
                    webViewClient.checkDpLoad(view.getUrl());
                }
            }
        }
    }

    /**
     * Holds the view through a WeakReference; when the view is gone, checkDpLoad skips cancelling
     * the timer and reporting init success.
     */
    private static class DocWebViewClient extends WebViewClient {
        private static final String LOG_TAG = "DocWebViewClient";
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Per page load: cleared in onPageStarted and set once a finished URL matches the check
         * prefix, so notifyInitSuccess fires at most once per load even though both progress and
         * onPageFinished call checkDpLoad.
         */
        private AtomicBoolean loadFinished = new AtomicBoolean(false);
        private final WeakReference<DocWebView> viewRef;

        public DocWebViewClient(DocWebView docWebView) {
            viewRef = new WeakReference<>(docWebView);
        }

        public void checkDpLoad(String loadedUrl) {
            if (PatchProxy.proxy(new Object[]{loadedUrl}, this, changeQuickRedirect, false, 1811, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            DocWebView webView = viewRef.get();
            ELog.i(LOG_TAG, "check dp load loadFinished:" + loadFinished + ",url: " + loadedUrl);
            if (webView != null) {
                // The init timer is cancelled on any finished page, including about:blank and
                // pages that fail the prefix check below.
                webView.cancelTimeOut();
            }
            if (!loadFinished.get()) {
                String checkPageUrlPrefix = UrlConfig.getCheckPageUrlPrefix();
                ELog.i(LOG_TAG, "[checkDpLoad]  [checkPageUrlPrefix=" + checkPageUrlPrefix + "]");
                // Only a URL starting with UrlConfig's check prefix counts as a successful
                // framework load; other URLs neither set the flag nor notify.
                if (loadedUrl != null && loadedUrl.startsWith(checkPageUrlPrefix)) {
                    loadFinished.set(true);
                    if (webView != null) {
                        webView.notifyInitSuccess();
                    }
                }
            }
        }

        public void onPageFinished(WebView view, String url) {
            if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1807, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPageFinished(view, url);
            ELog.i(LOG_TAG, "...onPageFinished...");
            checkDpLoad(url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 1806, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPageStarted(view, url, favicon);
            ELog.i(LOG_TAG, "onPageStarted");
            // Resetting here lets the next page load report init success again.
            loadFinished.set(false);
        }

        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (PatchProxy.proxy(new Object[]{view, request, error}, this, changeQuickRedirect, false, 1808, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onReceivedError(view, request, error);
            try {
                // Reporting is limited to API 23 and above, where WebResourceError's error code
                // and description exist; any exception during reporting is caught so page loading
                // continues.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ReportUtils.reportLoadError(request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
                    ELog.e(LOG_TAG, "onReceivedError  request = " + request.getUrl() + "   error = " + error.getErrorCode() + "," + error.getDescription());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (PatchProxy.proxy(new Object[]{view, request, errorResponse}, this, changeQuickRedirect, false, 1809, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onReceivedHttpError(view, request, errorResponse);
            try {
                // Reports the HTTP status and reason phrase, but only on API 21 and above;
                // exceptions are caught and printed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ReportUtils.reportLoadError(request.getUrl().toString(), errorResponse.getStatusCode(), "onReceivedHttpError:" + errorResponse.getReasonPhrase());
                    ELog.e(LOG_TAG, "onReceivedHttpError  request = " + request.getUrl() + "   errorResponse = " + errorResponse.getStatusCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (PatchProxy.proxy(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 1810, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE).isSupported) {
                return;
            }
            // The base WebViewClient cancels the request on an SSL error, so the resource does not
            // load; this override only adds the report and log.
            super.onReceivedSslError(view, handler, error);
            try {
                ReportUtils.reportLoadError(error.getUrl(), -1, "onReceivedSslError");
                ELog.e(LOG_TAG, "onReceivedSslError  error = " + error.getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, detail}, this, changeQuickRedirect, false, 1804, new Class[]{WebView.class, RenderProcessGoneDetail.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            try {
                // hashCode() here is the client's, not the view's, so the log pairs the lost view
                // with this client.
                ELog.e(LOG_TAG, "onRenderProcessGone?view=" + view.hashCode() + "&this=" + hashCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns whatever the base class returns; this override only adds logging.
            return super.onRenderProcessGone(view, detail);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1805, new Class[]{WebView.class, String.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            ELog.i(LOG_TAG, "shouldOverrideUrlLoading..." + url);
            // Only logs; the decision whether to override the load is left to the base class.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
