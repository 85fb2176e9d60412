/*
 * Collects error events, adds device, OS and package context plus breadcrumbs, and hands each one
 * to a single background worker for sending, or to EventQueue while the device is offline.
 * initialize must run first: it parses the DSN into baseUrl and verifySsl, builds the context
 * objects once, creates the executor, and can install an uncaught-exception forwarder that also
 * flushes queued events. The static entry points reach all shared state through the one instance
 * from getInstance. Before initialize, appContext and executor are null, so sendEvent would fail
 * with a NullPointerException in hasNetworkConnection.
 */
package app.crashreport;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReporter {

    /**
     * Read by logDebug; it is static, so one switch covers every caller.
     */
    public static boolean debugLogging = false;
    String dsn;
    String baseUrl;
    EventPreprocessor beforeSend;
    AppInfo appInfo = AppInfo.DEFAULT;
    JSONObject contexts = new JSONObject();
    Context appContext;
    private Executor executor;
    /**
     * Defaults to 1 and is replaced by the DSN's verify_ssl query value in initialize.
     */
    int verifySsl;

    /**
     * Raw list that serializeBreadcrumbs casts to Breadcrumb, so an element of any other type
     * would throw ClassCastException there.
     */
    private LinkedList breadcrumbs = new LinkedList();

    /**
     * Package-private; the only instance in use is ReporterHolder.INSTANCE, returned by
     * getInstance.
     */
    ErrorReporter(){}

    /**
     * Core size 0 and maximum size 1 give at most one worker thread, which ends after 60 s idle;
     * up to maxQueueSize tasks wait behind it. In this constructor the sixth argument fills the
     * ThreadFactory slot, so rejectedExecHandler creates the worker thread, and DiscardPolicy
     * handles overflow. With one task running and 50 queued, the next task is dropped silently.
     */
    private static Executor createExecutor(int maxQueueSize) {
        RejectedTaskHandler rejectedExecHandler = new RejectedTaskHandler();
        ArrayBlockingQueue<Runnable> worksQueue = new ArrayBlockingQueue<>(maxQueueSize);

        return new ThreadPoolExecutor(
                0, 1,
                60L, TimeUnit.SECONDS,
                worksQueue,
                rejectedExecHandler,
                new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * version_code is stored as a string. On JSONException the partly filled object is still
     * returned.
     */
    private static JSONObject packageContext(AppInfo appInfo) {
        JSONObject context = new JSONObject();
        try {
            context.put("type", "package");
            context.put("name", appInfo.packageName);
            context.put("version_name", appInfo.versionName);
            context.put("version_code", Integer.toString(appInfo.versionCode));
        } catch (JSONException e) {
            Log.e("Sentry", "Error reading package context", e);
        }
        return context;
    }

    /**
     * Every exception is caught, so a failure partway through returns the keys set so far.
     */
    private static JSONObject deviceContext(Context context) {
        JSONObject deviceContext = new JSONObject();

        try {
            deviceContext.put("family", Build.BRAND);
            deviceContext.put("model", Build.PRODUCT);
            deviceContext.put("model_id", Build.MODEL);


            String arch = System.getProperty("os.arch");
            if (isNotEmpty(arch)) {
                deviceContext.put("arch", arch);
            }

            // Any value other than landscape, including undefined, is reported as portrait.
            String orientation = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
            deviceContext.put("orientation", orientation);

            Object windowService = context.getSystemService(Context.WINDOW_SERVICE);
            if (windowService != null && windowService instanceof WindowManager) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) windowService).getDefaultDisplay().getMetrics(metrics);
                // The larger side always comes first, so the value does not depend on rotation:
                // portrait metrics of 1080 by 1920 give "1920x1080".
                deviceContext.put("screen_resolution", String.format("%sx%s", Math.max(metrics.widthPixels, metrics.heightPixels), Math.min(metrics.widthPixels, metrics.heightPixels)));
            }

        } catch (Exception e) {
            Log.e("Sentry", "Error reading device context", e);
        }

        return deviceContext;
    }

    /**
     * Called once from initialize; captureEvent reuses the result for every event.
     */
    private static JSONObject buildContexts(Context context, AppInfo appInfo) {
        JSONObject result = new JSONObject();
        try {
            result.put("os", osContext());
            result.put("device", deviceContext(context));
            result.put("package", packageContext(appInfo));
        } catch (JSONException e) {
            Log.e("Sentry", "Failed to build device contexts", e);
        }
        return result;
    }

    /**
     * Each event goes back through sendEvent, so the network check runs again and an event is put
     * back in EventQueue if the device is still offline.
     */
    public static void sendCachedEvents() {
        List<QueuedEvent> queuedResponses = EventQueue.getInstance().getAll();
        logDebug("Sending up " + queuedResponses.size() + " cached response(s)");

        for (QueuedEvent queuedResponse : queuedResponses) {
            sendEvent(queuedResponse);
        }
    }


    /**
     * contexts, the version code as a string, and breadcrumbs are set before beforeSend runs, so
     * the preprocessor can read or replace them. A null result from the preprocessor drops the
     * event without sending or queuing it.
     */
    public static void captureEvent(EventBuilder eventBuilder) {
        ErrorReporter instance = getInstance();
        eventBuilder.attributes.put("contexts", instance.contexts);
        eventBuilder.setAppVersion(Integer.toString(instance.appInfo.versionCode));
        eventBuilder.attributes.put("breadcrumbs", ErrorReporter.getInstance().serializeBreadcrumbs());

        QueuedEvent queuedEvent;
        if (instance.beforeSend != null) {
            EventBuilder preprocessedEvent = instance.beforeSend.preprocess(eventBuilder);
            if (preprocessedEvent == null) {
                Log.e("Sentry", "SentryEventBuilder in captureEvent is null");
                return;
            }
            queuedEvent = new QueuedEvent(preprocessedEvent);
        } else {
            queuedEvent = new QueuedEvent(eventBuilder);
        }

        logDebug("Request - " + queuedEvent.getRequestData());
        sendEvent(queuedEvent);
    }

    /**
     * hasNetworkConnection reports offline when the network-state permission is missing, so in
     * that case every event is queued rather than executed here.
     */
    private static void sendEvent(QueuedEvent queuedRequest) {
        ErrorReporter instance = getInstance();
        if (!instance.hasNetworkConnection()) {
            EventQueue.getInstance().add(queuedRequest);
        } else {
            instance.executor.execute(new SendTask(instance, queuedRequest));
        }
    }

    public static void initialize(Context context, String dsnString) {
        initialize(context, dsnString, true);
    }

    public static void initialize(Context context, String dsnString, boolean setDefaultHandler) {
        ErrorReporter instance = getInstance();
        instance.appContext = context.getApplicationContext();

        Uri dsnURI = Uri.parse(dsnString);
        String portString = dsnURI.getPort() >= 0 ? ":" + dsnURI.getPort() : "";
        instance.baseUrl = dsnURI.getScheme() + "://" + dsnURI.getHost() + portString;
        instance.dsn = dsnString;
        instance.appInfo = AppInfo.fromContext(instance.appContext);
        instance.verifySsl = parseVerifySsl(dsnString);
        instance.contexts = buildContexts(instance.appContext, instance.appInfo);
        // The executor's queue holds 50 waiting send tasks.
        instance.executor = createExecutor(50);

        if (setDefaultHandler) {
            instance.installUncaughtHandler();
        }
    }

    /**
     * Scans frames from the top of the trace and returns the first one whose text contains the
     * package name, or instead if none does. The match is a plain substring test, so package
     * "com.a" also matches frames in "com.ab".
     */
    static String findAppFrame(Throwable t, String instead) {
        String culprit = instead;
        String appPackage = ErrorReporter.getInstance().appInfo.packageName;

        StackTraceElement[] elements = t.getStackTrace();
        for (StackTraceElement s : elements) {
            String stack = s.toString();
            if (stack.contains(appPackage)) {
                culprit = s.toString();
                break;
            }
        }
        return culprit;
    }

    // Wraps the client so that it accepts any server certificate and host name.
    @SuppressWarnings("deprecation")
    static HttpClient trustAllCertificates(HttpClient client) {

        DefaultHttpClient httpClient = null;

        try {
            TrustAllManager tm = new TrustAllManager();
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[]{tm}, null);

            SSLSocketFactory ssf = new TlsSocketFactory(ctx);
            ssf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            ClientConnectionManager ccm = client.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            sr.register(new Scheme("https", ssf, 443));
            httpClient = new DefaultHttpClient(ccm, client.getParams());
        } catch (Exception ignored) {
        }

        return httpClient;
    }

    /**
     * ReporterHolder.INSTANCE is created when the JVM first initializes that holder class.
     */
    static ErrorReporter getInstance() {
        return ReporterHolder.INSTANCE;
    }

    /**
     * The instanceof test stops a second initialize from wrapping an existing forwarder. The
     * previous handler is passed to the new forwarder.
     */
    private void installUncaughtHandler() {
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentHandler != null) {
            ErrorReporter.logDebug("current handler class=" + currentHandler.getClass().getName());
        }

        if (!(currentHandler instanceof ExceptionForwarder)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionForwarder(ErrorReporter.this, currentHandler));
        }
        ErrorReporter.sendCachedEvents();
    }

    static void logDebug(String message) {
        if (debugLogging) {
            Log.d("Sentry", message);
        }
    }

    /**
     * The first verify_ssl parameter wins: "...?verify_ssl=0" gives 0. A non-numeric value throws
     * NumberFormatException out of initialize.
     */
    private static int parseVerifySsl(String dsn) {
        int result = 1;
        List<NameValuePair> params = parseDsnParams(dsn);
        for (NameValuePair param : params) {
            if (param.getName().equals("verify_ssl")) {
                result = Integer.parseInt(param.getValue());
                break;
            }
        }
        return result;
    }

    /**
     * Returns the text after the path's last slash: "/api/42" gives "42", and a trailing slash
     * gives "".
     */
    final String getProjectId() {
        String path = Uri.parse(dsn).getPath();
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * On URISyntaxException the empty list is returned, so parseVerifySsl keeps its default of 1.
     */
    private static List parseDsnParams(String dsn) {
        List result = new LinkedList();
        try {
            result = URLEncodedUtils.parse(new URI(dsn), "UTF-8");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns false without asking ConnectivityManager when ACCESS_NETWORK_STATE is not granted.
     */
    private boolean hasNetworkConnection() {
        boolean hasNetwork = false;

        String accessNetworkStatePermission = "android.permission.ACCESS_NETWORK_STATE";
        PackageManager packageManager = appContext.getPackageManager();
        int hasPerm = packageManager.checkPermission(accessNetworkStatePermission, appContext.getPackageName());
        if (hasPerm == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            hasNetwork = networkInfo != null && networkInfo.isConnected();
        }

        return hasNetwork;
    }

    static String buildAuthHeader(String dsn) {
        StringBuilder authHeader = new StringBuilder();

        Uri uri = Uri.parse(dsn);
        String authority = uri.getAuthority().replace("@" + uri.getHost(), "");
        String[] credentials = authority.split(":");

        String publicKey = credentials[0];
        String privateKey = credentials[1];

        authHeader.append("Sentry ");
        authHeader.append(String.format("sentry_version=%s,", "7"));
        authHeader.append(String.format("sentry_client=sentry-android/%s,", "1.5.1"));
        authHeader.append(String.format("sentry_key=%s,", publicKey));
        authHeader.append(String.format("sentry_secret=%s", privateKey));

        return authHeader.toString();
    }

    /**
     * A JSONException partway through a breadcrumb still appends the partly filled object, so the
     * array keeps one entry per breadcrumb.
     */
    private JSONArray serializeBreadcrumbs() {
        JSONArray jsonArray = new JSONArray();

        for (Breadcrumb breadcrumb : (LinkedList<Breadcrumb>) this.breadcrumbs) {
            JSONObject jsonBreadcrumb = new JSONObject();

            try {
                jsonBreadcrumb.put("timestamp", breadcrumb.timestamp);
                jsonBreadcrumb.put("type", breadcrumb.type.value);
                jsonBreadcrumb.put("message", breadcrumb.message);
                jsonBreadcrumb.put("category", breadcrumb.category);
                jsonBreadcrumb.put("level", breadcrumb.level.value);

                JSONObject jsonMeta = new JSONObject(breadcrumb.data);
                jsonBreadcrumb.put("data", jsonMeta);
            } catch (JSONException e) {
                Log.e("Sentry", "Error serializing breadcrumbs", e);
            }

            jsonArray.put(jsonBreadcrumb);
        }

        return jsonArray;
    }


    /**
     * Below SDK 4 the build comes from the legacy string Build.VERSION.SDK; from SDK 4 on it comes
     * from SDK_INT. kernel_version is added only when os.version is non-empty.
     */
    private static JSONObject osContext() {
        JSONObject context = new JSONObject();
        try {
            context.put("type", "os");
            context.put("name", "Android");
            context.put("version", Build.VERSION.RELEASE);

            if (Build.VERSION.SDK_INT < 4) {
                context.put("build", Build.VERSION.SDK);
            } else {
                context.put("build", Integer.toString(Build.VERSION.SDK_INT));
            }

            String kernelVersion = System.getProperty("os.version");
            if (isNotEmpty(kernelVersion)) {
                context.put("kernel_version", kernelVersion);
            }
        } catch (Exception e) {
            Log.e("Sentry", "Error reading OS context", e);
        }

        return context;
    }

    static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
