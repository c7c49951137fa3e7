/*
 * Shows a fixed portal page in a full-screen WebView and adapts the web page to Android:
 * new-window requests stay in the same view, file inputs open a system picker, and downloads go to
 * an external viewer. onCreate builds the view through initWebView, which applies the settings and
 * installs the chrome client, the view client and the download listener. The file picker is
 * asynchronous: the chrome client stores the page's pending callback in a field and starts a
 * picker activity, and onActivityResult later hands the chosen file back through that callback,
 * matched by request code.
 */
package com.example.haoyunhl.controller.initui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;

public class H5Activity extends BaseActivity  {
    WebView webView;
    private Activity mActivity;
    /**
     * The three request codes are 100, 0x65 (which is 101) and 102, so onActivityResult can tell
     * them apart.
     */
    private static final int REQUEST_SELECT_FILE = 100;
    private static final int REQUEST_SCAN_BAR_CODE = 0x00000065;
    /**
     * Pending callback for the pre-Lollipop single-file chooser; it is non-null only while a
     * REQUEST_FILE_CHOOSER picker is open.
     */
    private ValueCallback<Uri> mUploadMessage;
    private static final int REQUEST_FILE_CHOOSER = 102;
    /**
     * Pending callback for the Lollipop+ chooser; it is non-null only while a REQUEST_SELECT_FILE
     * picker is open.
     */
    private ValueCallback<Uri[]> mUploadFilePathCallback;
    private static final int WIFI_SIGN_IN_DELAY = 2000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        webView = findViewById(R.id.webview);
        initWebView(webView);
        webView.loadUrl("https://www.app-portal.example/portal/index.php/Portal/Download/download");
    }

    private void initWebView(WebView webview) {
        webView.requestFocus(View.FOCUS_DOWN);
        webview.setVerticalScrollBarEnabled(false);
        startManagingSettings(webView.getSettings());
        final WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);// 允许webview 执行js代码
        settings.setAppCacheEnabled(true);// 讲网页缓存
        settings.setUseWideViewPort(true);// 使用宽视口
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);// 不支持缩放
        settings.setBuiltInZoomControls(false);// 关闭内置缩放控件
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebChromeClient(new WebChromeClient() {


        });

        // This client replaces any chrome client set earlier, because a WebView holds only one at
        // a time.
        webView.setWebChromeClient(new WebChromeClient() {
            //新窗口请求在当前webview中打开
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Handing the current view back through the transport makes a window.open or
                // target=_blank page load here instead of in a new WebView. sendToTarget delivers
                // the transport, and returning true tells WebView that a window was supplied.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(view);
                resultMsg.sendToTarget();
                return true;
            }

            //旧版webview的文件选择回调
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                // Older WebView versions called openFileChooser by name, with no @Override. The
                // answer comes back later through REQUEST_FILE_CHOOSER in onActivityResult.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(acceptType);
                H5Activity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER);
            }

            // For Lollipop 5.0+ Devices
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // If an earlier request was never answered, it is cancelled with null so that page
                // is not left waiting, and then the new callback takes its place.
                if (mUploadFilePathCallback != null) {
                    mUploadFilePathCallback.onReceiveValue(null);
                    mUploadFilePathCallback = null;
                }
                mUploadFilePathCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // When no picker app exists, the callback is dropped and false is returned, so
                    // WebView treats the request as not handled. Returning true promises a later
                    // onReceiveValue.
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    mUploadFilePathCallback = null;
                    return false;
                }
                return true;
            }

            // Three-argument legacy variant; the capture hint is ignored and only the accept type
            // filters the picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(acceptType);
                H5Activity.this.startActivityForResult(Intent.createChooser(intent, "File Browser"), REQUEST_FILE_CHOOSER);
            }

            // Single-argument legacy variant, with no MIME type set on the intent.
            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_CHOOSER);
            }
        });

        // startUrl is shared by onPageStarted, which writes it, and shouldOverrideUrlLoading,
        // which reads it.
        webview.setWebViewClient(new WebViewClient() {
            //最近一次开始加载的页面地址
            private String startUrl;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //与当前页面地址相同的链接自行处理，其余交给默认处理
                if (url == null) {
                    // A null URL is not overridden, so WebView loads the navigation itself.
                    return false;
                }
                try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        if (startUrl != null && startUrl.equals(url)) {
                            view.loadUrl(url);
                            return true;
                        } else {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    } else {
                        // A non-http link, such as a custom scheme, is opened with an ACTION_VIEW
                        // intent only when it equals startUrl; otherwise the default handling
                        // applies.
                        if (startUrl != null && startUrl.equals(url)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            H5Activity.this.startActivity(intent);
                            return true;
                        } else {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                } catch (Exception e) {

                }
                return false;
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                //拦截广告请求
                if (url.contains("adpro.cn")) {
                    // A response with null MIME type, encoding and data stands in for the real
                    // request, so any URL containing that substring gets no content. Returning
                    // null lets other requests proceed normally.
                    return new WebResourceResponse(null, null, null);
                }
                return null;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded on every page start, so shouldOverrideUrlLoading always compares
                // against the most recent page.
                super.onPageStarted(view, url, favicon);
                //记录开始加载的url地址
                startUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);

            }
        });

        // Downloads are not saved by the WebView; the URL goes to whatever app handles ACTION_VIEW
        // for it.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });


    }

    private void startManagingSettings(WebSettings settings) {
        // Sizes are in points; setDefaultTextEncodingName(null) below leaves the encoding choice
        // unset.
        settings.setDefaultFontSize(16);
        settings.setDefaultFixedFontSize(13);

        settings.setNeedInitialFocus(false);
        settings.setAllowContentAccess(false);

        // Enable Application Caches
        settings.setAppCacheEnabled(true);

        // we use the new WebStorage API where possible
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName(null);

        settings.setLoadsImagesAutomatically(true);

        settings.setLoadWithOverviewMode(true);

        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // 按屏幕密度设置默认缩放
        if (mActivity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            final int densityDpi = dm.densityDpi;
            if (densityDpi == 120) {
                settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (densityDpi == 160) {
                settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (densityDpi == 240) {
                settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_SCAN_BAR_CODE) {

        } else if (requestCode == REQUEST_SELECT_FILE) {
            // FileChooserParams exists only from Lollipop onward, so the guard keeps parseResult
            // from being called on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadFilePathCallback == null) {
                    return;
                }
                // parseResult turns a cancelled or empty result into null and a successful pick
                // into a Uri array. The field is then cleared so each callback is answered only
                // once.
                mUploadFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                mUploadFilePathCallback = null;
            }
        } else if (requestCode == REQUEST_FILE_CHOOSER) {
            // The field is null if no legacy picker is pending, for example after an activity
            // recreation.
            if (null == mUploadMessage) return;
            // A cancelled pick, or one that returns no intent, gives null, which the page takes as
            // no file selected.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    //JS调用Android
    public class JavaScriptinterface {
        Context c;
        /**
         * Stores the context passed in; showToast uses the enclosing activity instead of this
         * field.
         */
        public JavaScriptinterface(Context c) {
            this.c = c;
        }

        @JavascriptInterface
        public void showToast(String msg) {
            Toast.makeText(H5Activity.this, msg, Toast.LENGTH_LONG).show();
        }

    }

}
