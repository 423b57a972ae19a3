/*
 * Extends the X5 WebView with a two-way JavaScript bridge. A page call arrives on Bridge.call,
 * which looks up the object registered under the namespace part of the name, reflectively invokes
 * its single-Object @JavascriptInterface method, and returns a JSON reply with a code. callHandler
 * turns Java calls into page scripts and holds them in the pending list until the page's dsinit
 * arrives, then evaluates them on the main thread. Replies come back through returnValue, routed
 * by callback id to the stored OnReturnValue. Loading a new URL resets pending, so calls made
 * during navigation wait for the new page's bridge.
 */
package com.brilavex.provincialgovernment.android.ui.web.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The X5 WebView with the JS bridge the app's pages use (dsbridge.js). The page calls Java through
 * window._dsbridge.call(name, argJson), where name is "namespace.method" and argJson
 * {"data":arg}; Java calls the page's handlers through
 * window._handleMessageFromNative, queued until the page's bridge reports "_dsb.dsinit".
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    /**
     * Key "" holds objects registered with a null namespace, so method names without a dot reach
     * them.
     */
    private final Map<String, Object> namespaces = new ConcurrentHashMap<>();
    /**
     * Guarded by the DWebView monitor: callHandler is synchronized, and returnValue locks on
     * DWebView.this.
     */
    private final Map<Integer, OnReturnValue> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Scripts waiting for the page's bridge; null once it is ready. */
    private List<String> pending = new ArrayList<>();
    /**
     * Pre-incremented in callHandler, so call ids count up from 1.
     */
    private int callId;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Bridge bridge = new Bridge();
        // Registering the bridge itself under "_dsb" sends the page's own bridge calls, such as
        // _dsb.dsinit and _dsb.returnValue, through the same call path as app methods.
        namespaces.put("_dsb", bridge);
        super.addJavascriptInterface(bridge, "_dsbridge");
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** Exposes obj's @JavascriptInterface methods name(Object). */
    public void addJavascriptObject(Object obj, String namespace) {
        // A second object under the same namespace replaces the first.
        namespaces.put(namespace == null ? "" : namespace, obj);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    public synchronized <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        // Example: with no earlier calls, callHandler("getTitle", new Object[]{"a", 1}, h) takes
        // id 1, stores h under 1 and builds data ["a",1].
        int id = ++callId;
        if (handler != null) {
            handlers.put(id, handler);
        }
        // The arguments are serialized as a JSON array and then quoted, so the page receives data
        // as a string that it must parse.
        String data = new JSONArray(args == null ? Collections.emptyList() : Arrays.asList(args)).toString();
        String script = "window._handleMessageFromNative({\"method\":" + JSONObject.quote(method)
                + ",\"callbackId\":" + id + ",\"data\":" + JSONObject.quote(data) + "})";
        // Checking pending and adding to it under this method's lock means dsinit either sees this
        // script in the list, or has already set pending to null, in which case the script is
        // evaluated directly.
        if (pending != null) {
            pending.add(script);
        } else {
            evaluate(script);
        }
    }

    @Override
    public void loadUrl(String url) {
        // newPage runs before super.loadUrl, so calls made once navigation starts queue for the
        // new page instead of reaching the old one.
        onMain(() -> {
            newPage(url);
            super.loadUrl(url);
        });
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        onMain(() -> {
            newPage(url);
            super.loadUrl(url, headers);
        });
    }

    @Override
    public void reload() {
        onMain(() -> {
            // Passing "" still resets the queue, because it is not null and does not start with
            // javascript:.
            newPage("");
            super.reload();
        });
    }

    /** The page's Java methods run on the bridge thread; WebView calls made there move to the main thread. */
    private void onMain(Runnable r) {
        // On the main thread the runnable runs at once; from any other thread it is posted and
        // runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** A page other than a javascript: URL has its own bridge, so calls wait for its dsinit again. */
    private synchronized void newPage(String url) {
        // For example, loadUrl("javascript:foo()") runs script in the current page and leaves the
        // queue as it is, while loading any other page URL starts a new queue.
        if (url != null && !url.startsWith("javascript:")) {
            pending = new ArrayList<>();
        }
    }

    private void evaluate(String script) {
        // This always posts, even from the main thread, so scripts are evaluated after the current
        // call returns and in the order they were posted.
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    private static Method find(Object target, String name, Class<?>... types) {
        try {
            // getMethod finds only public methods, inherited ones included, with exactly these
            // parameter types; Bridge.call asks for (Object), so a method taking String is not
            // found.
            Method method = target.getClass().getMethod(name, types);
            method.setAccessible(true);
            // A method without @JavascriptInterface is treated as absent, so the page can reach
            // only annotated methods.
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (Exception e) {
            // Any failure, including a null target from an unknown namespace, ends as null, and
            // call then reports code -1.
            return null;
        }
    }

    /** window._dsbridge for the page; under namespace "_dsb" it also takes the bridge's own calls. */
    class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argJson) {
            // Example: "user.getInfo" splits at the last dot into namespace "user" and method
            // "getInfo"; "a.b.c" gives namespace "a.b"; a name with no dot uses namespace "".
            int dot = methodName.lastIndexOf('.');
            Object target = namespaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            JSONObject ret = new JSONObject();
            try {
                // code starts at -1 and becomes 0 only after a successful invoke. Argument parse
                // errors, missing methods and exceptions thrown by the method therefore all reply
                // with code -1.
                ret.put("code", -1);
                JSONObject args = new JSONObject(argJson);
                // opt returns null when "data" is absent, and the method then receives null.
                Object arg = args.opt("data");
                Method method = find(target, name, Object.class);
                if (method != null) {
                    ret.put("code", 0).put("data", method.invoke(target, arg));
                } else {
                    Log.w(TAG, "no @JavascriptInterface method " + methodName);
                }
            } catch (Exception e) {
                Log.e(TAG, "call " + methodName, e);
            }
            return ret.toString();
        }

        @JavascriptInterface
        public void dsinit(Object arg) {
            // Flushing and clearing under the same lock as callHandler keeps queued scripts in
            // call order, and no script can be queued after the flush and left unsent.
            synchronized (DWebView.this) {
                // Only the first dsinit for a page flushes the queue; a repeated call finds
                // pending null and does nothing until newPage creates a new list.
                if (pending != null) {
                    for (String script : pending) {
                        evaluate(script);
                    }
                    pending = null;
                }
            }
        }

        @JavascriptInterface
        public void returnValue(Object arg) {
            JSONObject ret = (JSONObject) arg;
            int id = ret.optInt("id");
            OnReturnValue handler;
            synchronized (DWebView.this) {
                // complete defaults to true, so a reply without the flag removes the handler. A
                // reply with complete false keeps it for further values under the same id.
                handler = ret.optBoolean("complete", true) ? handlers.remove(id) : handlers.get(id);
            }
            if (handler != null) {
                // isNull is checked first, so a JSON null reaches the handler as Java null instead
                // of the JSONObject.NULL marker.
                Object data = ret.isNull("data") ? null : ret.opt("data");
                // Handlers run on the main thread, so they can update views directly.
                mainHandler.post(() -> handler.onValue(data));
            }
        }
    }
}
