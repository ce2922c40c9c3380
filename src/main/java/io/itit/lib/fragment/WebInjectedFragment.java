/*
 * Hosts a WebView page inside a fragment and exposes the inner JsInteration bridge to page scripts
 * under the names itf and social, so the page can drive native UI, storage, media capture,
 * uploads, login, payment and sharing. A page call usually stores a JS function name in a
 * JsInteration field and starts native work. The result comes back later through onActivityResult,
 * an EventBus event or an SDK listener, which passes it to excuteCallback or excuteObjectCallback;
 * these run that function by loading a javascript: URL. Bridge methods are called off the main
 * thread, so anything that touches views is posted with runOnUiThread. onAttach must run before
 * initView because it sets url from the arguments, and the bus registration it makes is undone in
 * onDetach.
 */
package io.itit.lib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.trinea.android.common.util.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.github.lazylibrary.util.DensityUtil;
import com.github.lazylibrary.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.rey.material.widget.Button;
import com.rey.material.widget.ImageButton;
import com.rey.material.widget.LinearLayout;
import com.rey.material.widget.Spinner;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import io.itit.lib.AppUtils;
import io.itit.lib.ITITApplication;
import io.itit.lib.R;
import io.itit.lib.activity.CaptureActivity;
import io.itit.lib.activity.MainWrapperActivity;
import io.itit.lib.activity.RecordActivity;
import io.itit.lib.activity.ShowImageActivity;
import io.itit.lib.activity.WrapperActivity;
import io.itit.lib.dao.DBHelper;
import io.itit.lib.dao.Data;
import io.itit.lib.event.MessageEvent;
import io.itit.lib.event.UploadMessageEvent;
import io.itit.lib.event.WxLoginEvent;
import io.itit.lib.event.WxPayEvent;
import io.itit.lib.http.HttpUtils;
import io.itit.lib.http.data.AliPay;
import io.itit.lib.http.data.WxPay;
import io.itit.lib.utils.AudioPlayer;
import io.itit.lib.utils.ImageUtils;
import io.itit.lib.utils.InjectedJs;
import io.itit.lib.utils.LocationUtils;
import io.itit.lib.utils.PreferencesUtils;
import io.itit.lib.utils.SystemUtils;
import io.itit.lib.utils.Utils;
import io.itit.lib.utils.VoiceRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.schedulers.Schedulers;

public class WebInjectedFragment extends InjectedFragment {
    /**
     * Type tag that setNavRightButtonsWithTitlesTypesCallback compares against to build an image
     * button; any other tag, such as OPT_TYPE_文字, yields a text button.
     */
    public static String OPT_TYPE_图片 = "image";
    public static String OPT_TYPE_文字 = "text";

    public Toolbar bar;
    public View toolbar;
    public Button leftOptText;
    public PtrClassicFrameLayout rotateHeaderWebViewFrame;
    public WebView webView;
    /**
     * Default page, kept only when onAttach finds no arguments. Any value that does not start with
     * http or file is later resolved under the webroot folder of the app files directory.
     */
    public String url = "file:///android_asset/test.html";
    /**
     * JS function name registered through the bridge's onAttach; while it is non-null,
     * excuteAttachCallback runs it each time the fragment resumes.
     */
    public String onAttachJS = null;
    /**
     * Output file of the pending capture. startCamera or startCameraVideo sets it and
     * onActivityResult reads it, so a second capture started before the first returns replaces it.
     */
    File cameraFile;
    /**
     * Text for the left text button; invalidateOptMenu shows that button only while this is
     * non-empty.
     */
    String leftMenuTitle;
    String menuTitle;

    TextView titleView;
    LinearLayout optLayout;
    Button refreshBtn;

    Spinner topSpinner;
    ImageButton lefOptImage;

    /**
     * Set by the bridge's setEnableBounces; when false, checkCanDoRefresh refuses every
     * pull-to-refresh.
     */
    boolean canRefresh = true;
    /**
     * Current page address without its query string. shouldOverrideUrlLoading compares new links
     * against it to choose between loading in place and opening a new WrapperActivity; an empty
     * value means the next whitelisted link loads in place.
     */
    String urlNow = "";
    /**
     * Handles every navigation itself and drives the pull-to-refresh and load-error states of the
     * page.
     */
    WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto and tel links go to whatever system app handles them and never load in the
            // WebView.
            if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                if (!url.startsWith("http") && (!url.startsWith("file"))) {
                    url = "file://" + getActivity().getFilesDir() + "/" + "webroot/" + url;
                }
                // Drops the query so that, for example, a.html?x=1 and a.html?x=2 count as the
                // same page in the checks below.
                String urlTemp = url.split("\\?")[0];
                // There are three outcomes. A whitelisted link to a different page opens in a new
                // WrapperActivity. A link that is not whitelisted goes to the system viewer. A
                // link to the same page, or any whitelisted link while urlNow is empty, loads
                // here, becomes the new urlNow and resets the menu title.
                if (!StringUtils.isEmpty(urlNow) && (!urlNow.equals(urlTemp)) && isWhiteListUrl(urlTemp)) {
                    startWebview(url);
                } else if (!isWhiteListUrl(urlTemp)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    urlNow = urlTemp;
                    menuTitle=null;
                    invalidateOptMenu();
                    view.loadUrl(url);
                }

            }
            // Returning true means the WebView never loads a URL on its own; every load above is
            // made explicitly.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Tells the page that native setup is done by calling its global onITFNativeLoaded
            // function, then ends any pull-to-refresh spinner. This is the only place the spinner
            // is cleared, so a refresh finishes only when a page load completes.
            mJsInteration.excuteCallback("onITFNativeLoaded");
            if (rotateHeaderWebViewFrame != null) {
                rotateHeaderWebViewFrame.refreshComplete();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Swaps the WebView for the refresh button. setTitle checks that button's visibility,
            // so while it shows, titles sent later by the page do not replace the fixed title
            // string set here.
            view.setVisibility(View.GONE);
            refreshBtn.setVisibility(View.VISIBLE);
            setTitle("错误");
        }
    };
    /**
     * Bridge object created in initView. Every callback path in the fragment goes through it, so
     * the event handlers rely on initView having run.
     */
    private JsInteration mJsInteration;
    /**
     * Read from the PRESENT argument; when true the toolbar stays hidden whatever hideToolbar
     * says.
     */
    boolean isPresent = false;
    /**
     * Kept together with inflater so that reloadView can inflate a fresh layout outside
     * onCreateView.
     */
    private ViewGroup container;
    private LayoutInflater inflater;
    /**
     * Tab position from the INDEX argument, passed to MainWrapperActivity.setBarBadge by
     * setTabBarBadge.
     */
    private int index;
    /**
     * Root view inflated once and reused across onCreateView calls; only reloadView replaces it.
     */
    private View myView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without arguments the defaults above stay. With arguments but no URL key, url becomes
        // null, and initView calls startsWith on it, so callers must supply URL.
        if (getArguments() != null) {
            url = getArguments().getString("URL");
            index = getArguments().getInt("INDEX");
            isPresent = getArguments().getBoolean("PRESENT", false);
        }
        // Subscribes to MessageEvent, WxPayEvent, UploadMessageEvent and WxLoginEvent; the
        // matching unregister is in onDetach, which keeps the pair balanced across attach cycles.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bridge is null before initView; once it exists, each resume replays the page's
        // onAttach callback after a short delay.
        if (mJsInteration != null) {
            mJsInteration.excuteAttachCallback();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // A POST_MESSAGE reaches every registered fragment, including the one whose page posted
        // it, and is passed on only where the page set a message callback. UPDATE_FINISH reloads
        // the page.
        if (event.type == MessageEvent.POST_MESSAGE && !StringUtils.isEmpty(mJsInteration.messageCallback)) {
            mJsInteration.excuteCallback(mJsInteration.messageCallback, event.message);
        } else if (event.type == MessageEvent.UPDATE_FINISH) {
            webView.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayEvent event) {
        // Payment return signal; the page's pay callback is called with no arguments, so it learns
        // only that the payment flow came back.
        mJsInteration.excuteCallback(mJsInteration.wxPayCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // Inflation and initView happen once per cached view; on re-attach the same view, with the
        // page already loaded in it, is returned.
        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_web, container, false);
            initView();
        }
        // The pull header is rebuilt on every call and shows the application name as its animated
        // text.
        StoreHouseHeader header = new StoreHouseHeader(getContext());
        header.setPadding(0, DensityUtil.dip2px(getContext(), 15), 0, 0);
        header.initWithString(((ITITApplication) getActivity().getApplication()).getName());
        rotateHeaderWebViewFrame.setHeaderView(header);
        rotateHeaderWebViewFrame.addPtrUIHandler(header);
        rotateHeaderWebViewFrame.disableWhenHorizontalMove(true);

        rotateHeaderWebViewFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Starting a refresh only notifies the page; the page must load something for
                // onPageFinished to end the spinner.
                mJsInteration.excuteCallback("onITFNativeRefreshBegin");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only while the page allows bounces and its content is
                // scrolled to the top.
                boolean can = canRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                return can;
            }
        });
        // Binding runs after the manual lookups in initView; onDestroyView undoes it.
        ButterKnife.bind(this, myView);

        return myView;
    }

    //标题栏的底色
    //标题栏文字的颜色
    private void initView() {
        // Looks up the views, styles the toolbar and title, builds the bridge, then loads the
        // start page. It reads url, so onAttach must already have run, and it needs an attached
        // activity to reach the application colors and images.
        optLayout = (LinearLayout) myView.findViewById(R.id.optLayout);
        lefOptImage = (ImageButton) myView.findViewById(R.id.lefOptTextImage);
        leftOptText = (Button) myView.findViewById(R.id.lefOptText);
        // Both left buttons report the same thing: the page's left callback receives leftOptName.
        leftOptText.setOnClickListener(LeftOptTextClickListener.lambdaFactory$(this));
        lefOptImage.setOnClickListener(LeftOptImageClickListener.lambdaFactory$(this));

        toolbar = myView.findViewById(R.id.title_bar);
        bar = (Toolbar) toolbar.findViewById(R.id.toolbar);
        bar.setBackgroundColor(((ITITApplication) getActivity().getApplication()).getMainColor());

        // isPresent is checked after hideToolbar, so a presented page never shows the toolbar.
        if (hideToolbar) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
        if (isPresent) {
            toolbar.setVisibility(View.GONE);
        }
        rotateHeaderWebViewFrame = (PtrClassicFrameLayout) myView.findViewById(R.id.rotate_header_web_view_frame);
        rotateHeaderWebViewFrame.setBackgroundColor(((ITITApplication) getActivity().getApplication()).getMainColorDark());
        titleView = (TextView) myView.findViewById(R.id.textView);
        // Long-pressing the title shows the current page URL in a toast.
        titleView.setOnLongClickListener(TitleLongClickListener.lambdaFactory$(this));
        titleView.setTextColor(getResources().getColor(((ITITApplication) (getActivity().getApplication())).getTitleTextColor()));
        topSpinner = (Spinner) myView.findViewById(R.id.top_spinner);
        webView = (WebView) myView.findViewById(R.id.webView);
        refreshBtn = (Button) myView.findViewById(R.id.refreshBtn);
        // view, the field that the JS callbacks load into, and webView refer to the same WebView.
        view = (WebView) myView.findViewById(R.id.webView);
        Logger.d("init mJsInteration :" + url);
        Utils.initWebView(this, view);
        mJsInteration = new JsInteration();
        // The same bridge object answers to both window.itf and window.social in page scripts.
        view.addJavascriptInterface(mJsInteration, "itf");
        view.addJavascriptInterface(mJsInteration, "social");
        view.setWebViewClient(client);
        refreshBtn.setOnClickListener(RefreshButtonClickListener.lambdaFactory$(this));
        // Same resolution as in shouldOverrideUrlLoading: a relative start URL is placed under
        // webroot in the files directory.
        if (!url.startsWith("http") && (!url.startsWith("file"))) {
            url = "file://" + getActivity().getFilesDir() + "/" + "webroot/" + url;
        }
        Log.d("test", "url is " + url);
        // urlNow starts as the start page without its query, so a link back to that page loads in
        // place.
        urlNow = url.split("\\?")[0];
        view.loadUrl(url);
        titleView.setText(title);
    }

    /**
     * Text left button click: calls the page's left callback with leftOptName.
     */
    final void _lambda$initView$0(View v) {
        mJsInteration.excuteCallback(mJsInteration.leftOptCallback, mJsInteration.leftOptName);
    }

    /**
     * Image left button click, with the same callback and argument as the text button.
     */
    final void _lambda$initView$1(View v) {
        mJsInteration.excuteCallback(mJsInteration.leftOptCallback, mJsInteration.leftOptName);
    }

    /**
     * Returns false so the long press is not marked as consumed.
     */
    final boolean _lambda$initView$2(View v) {
        ToastUtils.showToast(getContext(), getWebView().getUrl());
        return false;
    }

    /**
     * Refresh button shown after a load error: it shows the WebView again and hides itself before
     * reloading, so setTitle stops forcing the fixed title.
     */
    final void _lambda$initView$3(View v) {
        view.setVisibility(View.VISIBLE);
        refreshBtn.setVisibility(View.GONE);
        view.reload();
    }

    /**
     * Decides whether a link may stay inside the app. file URLs always pass, and inside
     * MainWrapperActivity anything not starting with http passes. Otherwise the host must equal a
     * list entry or end with a dot plus that entry: with entry b.c, hosts b.c and a.b.c pass but
     * xb.c fails, and a URL with no host fails.
     */
    private boolean isWhiteListUrl(String urlTemp) {
        List<String> urls = ((ITITApplication) getActivity().getApplication()).getWhiteListUrls();
        if (urlTemp.startsWith("file")) {
            return true;
        } else if (getActivity() instanceof MainWrapperActivity && !urlTemp.startsWith("http")) {
            return true;
        } else {
            String host = Uri.parse(urlTemp).getHost();
            for (String url : urls) {
                if (host != null && (host.equals(url) || host.endsWith("." + url))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Upload outcome from HttpUtils, delivered on the posting thread; excuteCallback moves the JS
     * call to the UI thread. On success the stored upload callback gets the message and is then
     * cleared, so a later upload without a new callback reports nothing to the page. On failure
     * only a toast appears and the callback stays set.
     */
    @Subscribe
    public void onEvent(UploadMessageEvent event) {
        if (!event.result) {
            ToastUtils.showToast(getContext(), "上传失败!");
        } else {
            if (!StringUtils.isEmpty(mJsInteration.uploadCallback)) {
                mJsInteration.excuteCallback(mJsInteration.uploadCallback, event.message);
            }
            mJsInteration.uploadCallback = null;
            ToastUtils.showToast(getContext(), "上传成功!");
        }
    }

    @Subscribe
    public void onEvent(WxLoginEvent event) {

        // Wraps the login code in an object literal: code abc gives {"code":"abc","state":"1"}. It
        // is passed unquoted, so the page receives an object rather than a string.
        String value = "{\"code\":\"" + event.code + "\",\"state\":\"1\"}";
        mJsInteration.excuteObjectCallback(mJsInteration.wxLoginCallback, value);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView.
        ButterKnife.unbind(this);
    }

    /**
     * Request code 2 equals JsInteration.REQUEST_QR, which routes the result to the QR branch of
     * onActivityResult.
     */
    @Override
    public void startQRScan() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public void startPresentView(String url) {
        // Ignored unless the fragment is resumed. The PRESENT extra uses the same key that
        // onAttach reads as an argument.
        if (isResumed()) {
            Intent intent = new Intent(getActivity(), WrapperActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("PRESENT", true);
            startActivity(intent);
        }
    }

    @Override
    public void showImage(String url) {
        // Sends a single URL string; showImageViewer sends an array under the same key.
        Intent intent = new Intent(getActivity(), ShowImageActivity.class);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    @Override
    public void startWebview(String url) {
        Intent intent = new Intent(getActivity(), WrapperActivity.class);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    @Override
    public void showImageViewer(String[] url) {
        Intent intent = new Intent(getActivity(), ShowImageActivity.class);
        // Same activity as showImage, but the URL extra holds a String array.
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    @Override
    public void startMap(String name, String description, final double longt, double lat) {
        Logger.d("logt:" + longt + ",lat" + lat);
        // Places latitude and longitude in the view URI; the intent is bound to one map app
        // package, so it resolves only when that app is installed.
        final Intent intentMap = new Intent("android.intent.action.VIEW",
                Uri.parse("androidamap://viewMap?sourceApplication=appname&poiname=abc&lat=" + lat + "&lon=" + longt + "&dev=1"));
        intentMap.setPackage("com.autonavi.minimap");
        startActivity(intentMap);
    }

    @Override
    public void weixinLogin() {
        ToastUtils.showToast(getActivity(), "微信登录中,请稍候");
        // Starts WeChat authorization with the userinfo scope. The answer arrives later as a
        // WxLoginEvent and reaches the page through onEvent.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "ITIT";
        IWXAPI api = ((ITITApplication) getActivity().getApplication()).getIWXAPI();
        api.sendReq(req);
    }

    @Override
    public void weixinLogout(final String callback) {
        IWXAPI api = ((ITITApplication) getActivity().getApplication()).getIWXAPI();
        // Unregisters the app from the WeChat API, then calls the stored logout callback with no
        // arguments.
        api.unregisterApp();
        mJsInteration.excuteCallback(mJsInteration.wxLogoutCallback);
    }

    @Override
    public void loadView(final String url) {
        // Clearing urlNow makes the next whitelisted link load in place instead of opening a new
        // activity.
        urlNow = "";
        getWebView().loadUrl(url);
    }

    @Override
    public void reloadView() {
        // Builds a fresh view and bridge, then detaches and re-attaches the fragment so
        // onCreateView returns the new myView. Because myView is non-null at that point, initView
        // is not run a second time.
        myView = inflater.inflate(R.layout.fragment_web, container, false);
        initView();
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    @Override
    public void setLeftOptButtonImg(Integer id, String callback) {
        // Shows the image button for a drawable id, or hides it on null; the text button is hidden
        // either way.
        leftOptText.setVisibility(View.GONE);
        if (id != null) {
            lefOptImage.setImageResource(id);
            lefOptImage.setVisibility(View.VISIBLE);
        } else {
            lefOptImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(String title) {
        // The title is stored even while the views are missing, so initView can apply it later.
        this.title = title;
        if (refreshBtn != null && titleView != null) {
            if (refreshBtn.getVisibility() == View.VISIBLE) {
                titleView.setText("错误");
            } else {
                titleView.setText(title);
            }
        }
    }

    @Override
    public void setTitles(final String[] titleList, final String callback) {

        // One title or none shows the plain title view. Two or more show a spinner whose item
        // clicks send the chosen title string to callback.
        if (titleList.length <= 1) {
            topSpinner.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            topSpinner.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            ArrayAdapter<String> simpleAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item);
            for (String string : titleList) {
                simpleAdapter.add(string);
            }
            topSpinner.setAdapter(simpleAdapter);
            topSpinner.setOnItemClickListener(TitleSpinnerItemClickListener.lambdaFactory$(this, callback, titleList));
        }
    }

    final boolean _lambda$setTitles$4(String callback, String[] titleList, Spinner parent, View view, int position, long id) {
        // Returns true to mark the click as handled.
        mJsInteration.excuteCallback(callback, titleList[position]);
        return true;
    }

    @Override
    public void startCamera() {
        // Names the file ITIT plus the current time in milliseconds, so each capture gets a new
        // file in the image folder. The camera writes to it and onActivityResult uploads it.
        cameraFile = new File(AppUtils.getImagePath(), "ITIT" + System.currentTimeMillis() + ".jpg");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), JsInteration.REQUEST_CODE_CAMERA);
    }

    @Override
    public void startCameraVideo() {
        // The extras ask for low quality (EXTRA_VIDEO_QUALITY 0), at most 60 seconds and at most
        // 10000000 bytes.
        ToastUtils.showToast(getContext(), "录制视频长度限制为60秒");
        cameraFile = new File(AppUtils.getImagePath(), "ITIT" + System.currentTimeMillis() + ".mp4");
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)).
                        putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60)
                .putExtra(MediaStore.EXTRA_SIZE_LIMIT, 10000000), JsInteration.REQUEST_CODE_CAMERA_VIDEO);
    }

    @Override
    public void startAlbum() {
        Intent intent;
        // Below API 19 a generic image chooser is used; from 19 on the picker reads the external
        // image store. Both return under REQUEST_CODE_LOCAL.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, JsInteration.REQUEST_CODE_LOCAL);
    }

    @Override
    public void setLeftOptButton(final String title, final String callback) {
        // callback is not stored here because the bridge has already saved it in leftOptCallback.
        lefOptImage.setVisibility(View.GONE);
        leftMenuTitle = title;
        invalidateOptMenu();
    }

    public void invalidateOptMenu() {
        // An empty or null leftMenuTitle hides the text button.
        if (!StringUtils.isEmpty(leftMenuTitle)) {
            leftOptText.setVisibility(View.VISIBLE);
            leftOptText.setText(leftMenuTitle);
        } else {
            leftOptText.setVisibility(View.GONE);
        }
    }

    public void share(String title, String text, String url, String imageUrl) {
        // The share panel is limited to WeChat chat and moments. Only success calls the page's
        // share callback; failure and cancel only show a toast.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE
                };
        UMImage image = new UMImage(getActivity(), imageUrl);
        new ShareAction(getActivity()).setDisplayList(displaylist)
                .withText(text)
                .withTargetUrl(url)
                .withMedia(image)
                .withTitle(title)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                        mJsInteration.excuteCallback(mJsInteration.umengShareCallback);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                    }
                }).open();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Dispatches by request code: QR, camera photo, camera video, album and contact. Any other
        // code goes to the superclass and then to the share SDK, which needs the result to finish
        // a share.
        if (requestCode == JsInteration.REQUEST_FILE_PICKER) {

        } else if (requestCode == JsInteration.REQUEST_QR) {
            // A cancelled or empty scan still calls the callback, with an empty string.
            String result = "";
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getStringExtra("result");
            }
            mJsInteration.excuteCallback(mJsInteration.scanQRCodeCallback, result);
        } else if (requestCode == JsInteration.REQUEST_CODE_CAMERA) {
            // A cancelled capture leaves the file missing or empty, and a length of 0 skips the
            // upload.
            if (cameraFile != null && cameraFile.length() > 0) {
                // Reads the EXIF rotation and compresses to a rotated thumbnail. The upload goes
                // to the URL stored by the bridge, and its result returns as an
                // UploadMessageEvent.
                int degree = ImageUtils.readPictureDegree(cameraFile.getAbsolutePath());
                String thumbnailPath = ImageUtils.compressBitmap(cameraFile.getAbsolutePath(), degree);
                HttpUtils.uploadFile(thumbnailPath, 3, mJsInteration.uploadUrl, "itfupload.jpg");
            }
        } else if (requestCode == JsInteration.REQUEST_CODE_CAMERA_VIDEO) {
            if (cameraFile != null && cameraFile.length() > 0) {
                // Video is uploaded as recorded, without compression.
                HttpUtils.uploadFile(cameraFile.getPath(), 5, mJsInteration.uploadUrl, "itfupload.mp4");
            }
        } else if (requestCode == JsInteration.REQUEST_CODE_LOCAL) {
            if (intent != null) {
                Uri selectedImage = intent.getData();
                if (selectedImage != null) {
                    // Resolves the content URI to a file path, then follows the same rotate,
                    // compress and upload steps as the camera branch.
                    String path = Utils.getPath(getContext(), selectedImage);
                    int degree = ImageUtils.readPictureDegree(path);
                    String thumbnailPath = ImageUtils.compressBitmap(path, degree);
                    HttpUtils.uploadFile(thumbnailPath, 2, mJsInteration.uploadUrl, "itfupload.jpg");
                }
            }
        } else if (requestCode == JsInteration.REQUEST_CONTACT) {
            // Only RESULT_OK builds a contact; the picked contact's URI is queried for its name
            // and numbers.
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = intent.getData();
                Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
                String fullName = getContactName(cursor);
                String phones = getContactNumbler(cursor);
                // Drops the trailing comma left by getContactNumbler, so 111,222, becomes 111,222;
                // with no numbers the string stays empty.
                if (phones.length() > 0) {
                    phones = phones.substring(0, phones.length() - 1);
                }
                Contact contact = new Contact(fullName, phones);
                // Serialized to JSON from the getters and passed unquoted, so the page receives an
                // object with fullName and phones.
                mJsInteration.excuteObjectCallback(mJsInteration.chooseContactCallback, JSON.toJSONString(contact));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
            UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, intent);
        }
    }

    private String getContactName(Cursor cursor) {
        /*
         * 取得联系人全名
         */
        cursor.moveToFirst();
        // Reads the display name from the first row, where the moveToFirst above has placed the
        // cursor.
        String name = cursor.getString(cursor
                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        return name;
    }

    private String getContactNumbler(Cursor cursor) {
        /*
         * 取得手机联系方式
         */
        StringBuilder builder = new StringBuilder();
        // Appends every phone number of the contact, each followed by a comma; a HAS_PHONE_NUMBER
        // of 0 yields an empty string. It reads the row where getContactName moved the cursor, so
        // that call must come first.
        int count = cursor.getInt(cursor
                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        if (count > 0) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phones = getActivity().managedQuery(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + id, null, null);
            if (phones.moveToFirst()) {
                do {
                    String numbler = phones
                            .getString(phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    builder.append(numbler + ",");
                } while (phones.moveToNext());
            }
        }
        return builder.toString();
    }

    /**
     * Holder of one attachment id with a getter and a setter.
     */
    public static class Attachment {
        String attachId;

        public Attachment(String attachId) {
            this.attachId = attachId;
        }

        public String getAttachId() {
            return attachId;
        }

        public void setAttachId(String attachId) {
            this.attachId = attachId;
        }
    }

    /**
     * Value object for a picked contact; phones holds the numbers separated by commas.
     */
    public static class Contact {
        String fullName;
        String phones;

        public Contact(String fullName, String phones) {
            this.fullName = fullName;
            this.phones = phones;
        }

        public String getPhones() {
            return phones;
        }

        public void setPhones(String phones) {
            this.phones = phones;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }
    }

    /**
     * Bridge object whose annotated methods page scripts call. Fields ending in Callback hold JS
     * function names saved by one call and used when the native result arrives. Each kind keeps
     * only the latest name, so a new request replaces the callback of a pending one, and
     * uploadCallback is shared by voice, camera, album and record uploads.
     */
    public class JsInteration implements InjectedJs {
        /**
         * Request codes that onActivityResult switches on.
         */
        public static final int REQUEST_FILE_PICKER = 1;
        public static final int REQUEST_QR = 2;
        public static final int REQUEST_CODE_CAMERA = 3;
        public static final int REQUEST_CODE_LOCAL = 4; // 相册
        public static final int REQUEST_CONTACT = 5;
        public static final int REQUEST_CODE_CAMERA_VIDEO = 6;


        /**
         * In-memory key-value store for the page, lost when the bridge is rebuilt; getPersistence
         * reads the database instead.
         */
        public HashMap<String, String> Variables = new HashMap<>();
        public String scanQRCodeCallback = "";
        public String uploadUrl = "";
        public String uploadCallback = "";
        public String optCallback = "";
        public String leftOptCallback = "";
        public String wxLoginCallback = "";
        public String wxLogoutCallback = "";
        public String chooseContactCallback = "";
        public String umengShareCallback = "";
        public String messageCallback = "";
        public String wxPayCallback = "";
        public String onVoiceRecordEndCallback = "";
        public String onVoicePlayEndCallback = "";


        /**
         * Argument passed to leftOptCallback when a left button is tapped.
         */
        public String leftOptName = "";
        /**
         * Parallel lists rebuilt together by the right-button setup, holding the name, type and
         * view of a button at the same index.
         */
        public ArrayList<String> optNames = new ArrayList<>();
        public ArrayList<String> optTypes = new ArrayList<>();
        public ArrayList<View> optViews = new ArrayList<>();

        public HashMap<String, Integer> imgs = new HashMap<>();

        //加载初始数据
        public JsInteration() {
            //loadImageMap
            imgs = ((ITITApplication) getActivity().getApplication()).getImages();
        }

        @Override
        @JavascriptInterface
        public void log(String log) {
            Logger.d(log);
        }

        @Override
        @JavascriptInterface
        public void vibrate() {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds.
            vibrator.vibrate(200);
        }


        @Override
        @JavascriptInterface
        public String getVariable(String val) {
            // Returns null for a key that was never set.
            return Variables.get(val);
        }

        @Override
        @JavascriptInterface
        public String getPersistence(String key) {
            Data data = DBHelper.getDataByKey(key);
            // A missing key reads as an empty string.
            return data == null ? "" : data.getValue();
        }

        @Override
        @JavascriptInterface
        public void setVariableWithKeyValue(String key, String value) {
            // Ends in the same state as a plain put: one entry for key, holding value.
            if (Variables.containsKey(key)) {
                Variables.remove(key);
            }
            Variables.put(key, value);
        }

        @Override
        @JavascriptInterface
        public void savePersistenceWithKeyValue(String key, String value) {
            // Written through DBHelper under key, which is where getPersistence reads it.
            DBHelper.insertValue(key, value);
        }

        @Override
        @JavascriptInterface
        public String getSessionId() {
            Logger.d("get session");
            // The session id lives in the same store as persistence values, under the key SESSION,
            // so getPersistence("SESSION") returns it too.
            Data data = DBHelper.getDataByKey("SESSION");
            String s = "";
            if (data == null) {
                s = "";
            } else {
                Logger.d("session" + data.getValue());
                s = data.getValue();
            }
            return s;
        }

        @Override
        @JavascriptInterface
        public void setSessionId(String sessionId) {
            Logger.d("set session:" + sessionId);
            DBHelper.insertValue("SESSION", sessionId);
        }

        @Override
        @JavascriptInterface
        public void popToRootView() {
            // Starts MainWrapperActivity with no intent flags set.
            startActivity(new Intent(getContext(), MainWrapperActivity.class));
        }

        @Override
        @JavascriptInterface
        public void socialShare(String title, String text, String url, String img, String callback) {
            // Only one share callback is kept, and the share panel is opened on the UI thread.
            umengShareCallback = callback;
            getActivity().runOnUiThread(SocialShareRunnable.lambdaFactory$(this, title, text, url, img));
        }

        final void _lambda$socialShare$0(String title, String text, String url, String img) {
            share(title, text, url, img);
        }

        @Override
        @JavascriptInterface
        public void setMessageCallback(String callback) {
            messageCallback = callback;
        }

        @Override
        @JavascriptInterface
        public void postMessage(String message) {
            // Posts to the whole bus; every registered fragment with a message callback, this one
            // included, receives it in onEventMainThread.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_MESSAGE, message));
        }

        @Override
        @JavascriptInterface
        public void loadView(String url) {
            // Hops to the UI thread because WebView loads must run there.
            getActivity().runOnUiThread(LoadViewRunnable.lambdaFactory$(this, url));

        }

        final void _lambda$loadView$1(String url) {
            WebInjectedFragment.this.loadView(url);
        }

        @Override
        @JavascriptInterface
        public String databaseExecute(String sql) {
            try {
                // Runs the SQL on the app database. Any exception is ignored, and the return value
                // is an empty string in every case.
                DBHelper.getDaoSession(getContext()).getDatabase().execSQL(sql);
            } catch (Exception e) {
            }
            return "";
        }

        @Override
        @JavascriptInterface
        public String databaseQuery(String sql) {
            Cursor cursor = null;
            // Stays {} if the query throws; otherwise it becomes a JSON array with one object per
            // row, such as [{"id":"1","name":"a"}].
            String res = "{}";
            try {
                cursor = DBHelper.getDaoSession(getContext()).getDatabase().rawQuery(sql, null);
                res = cur2Json(cursor).toJSONString();
            } catch (Exception e) {
            } finally {
                // cur2Json already closes the cursor on success; the isClosed check avoids a
                // second close and still covers the path where the query failed.
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
            return res;
        }

        @Override
        @JavascriptInterface
        public void showRecordViewWithUrlCallback(String url, String callback) {
            // Stores the callback both in uploadCallback and as the CALLBACK extra of
            // RecordActivity.
            uploadCallback = callback;
            Intent intent = new Intent(getActivity(), RecordActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("CALLBACK", callback);
            getActivity().startActivity(intent);
        }

        @Override
        @JavascriptInterface
        public void getCacheDirectorySize(String callback) {
            long size = SystemUtils.getOriDirSize(AppUtils.APP_FOLDER);
            // The size goes out unquoted, so 2048 becomes callback(2048) and the page gets a
            // number.
            excuteObjectCallback(callback, size + "");
        }

        @Override
        @JavascriptInterface
        public void clearCacheDirectory(String callback) {
            // Deletes the app folder, then calls the callback with no arguments.
            SystemUtils.deleteDir(AppUtils.APP_FOLDER);
            excuteCallback(callback);
        }


        @Override
        @JavascriptInterface
        public void startRecord() {
            VoiceRecorder.getInstance().startRecording();
        }

        @Override
        @JavascriptInterface
        public String stopRecord() {
            // Returns the file path directly and also hands it to the record-end callback when one
            // is set.
            VoiceRecorder.getInstance().stopRecoding();
            String path = VoiceRecorder.getInstance().getVoiceFilePath();
            if (!StringUtils.isEmpty(onVoiceRecordEndCallback)) {
                this.excuteCallback(onVoiceRecordEndCallback, path);
            }
            return path;
        }

        @Override
        @JavascriptInterface
        public void onVoiceRecordEnd(String callback) {
            onVoiceRecordEndCallback = callback;
        }

        @Override
        @JavascriptInterface
        public void playVoice(String localId) {
            // Plays the recorder's current file; localId is not consulted.
            AudioPlayer.get().playFile(VoiceRecorder.getInstance().getVoiceFilePath());
        }

        @Override
        @JavascriptInterface
        public void pauseVoice(String localId) {
            AudioPlayer.get().pause();
        }

        @Override
        @JavascriptInterface
        public void stopVoice(String localId) {
            // Stopping also fires the play-end callback when one is set; pausing does not.
            AudioPlayer.get().stop();
            if (!StringUtils.isEmpty(onVoicePlayEndCallback)) {
                this.excuteCallback(onVoicePlayEndCallback);
            }
        }

        @Override
        @JavascriptInterface
        public void onVoicePlayEnd(String callback) {
            onVoicePlayEndCallback = callback;
        }

        @Override
        @JavascriptInterface
        public void uploadVoiceWithUrlCallback(String url, String callback) {
            uploadCallback = callback;
            // Uploads the latest recording as record.amr to url; the result comes back as an
            // UploadMessageEvent.
            HttpUtils.uploadFile(VoiceRecorder.getInstance().getVoiceFilePath(), 0, url, "record.amr");
        }

        @Override
        @JavascriptInterface
        public void uploadCameraVideoWithUrlCallback(String url, String callback) {
            // onActivityResult uploads the recorded video to this url.
            uploadUrl = url;
            uploadCallback = callback;
            startCameraVideo();
        }


        @Override
        @JavascriptInterface
        public void setApplicationIconBadgeNumber(int number) {
            // Sets the launcher icon badge count.
            ShortcutBadger.applyCount(getContext(), number);
        }

        @Override
        @JavascriptInterface
        public void setTabBarBadge(String content) {
            // Badges exist only on MainWrapperActivity; in any other activity the call does
            // nothing.
            if (getActivity() instanceof MainWrapperActivity) {
                getActivity().runOnUiThread(SetTabBarBadgeRunnable.lambdaFactory$(this, content));

            }

        }

        /**
         * Uses index from the INDEX argument to pick the tab to badge.
         */
        final void _lambda$setTabBarBadge$2(String content) {
            ((MainWrapperActivity) getActivity()).setBarBadge(content, index);
        }

        @Override
        @JavascriptInterface
        public void setNavRightButtonsWithTitlesTypesCallback(String[] titles, String[] types, final String callback) {
            // The callback is stored at once, while the buttons are rebuilt later on the UI
            // thread.
            optCallback = callback;
            getActivity().runOnUiThread(SetNavRightButtonsRunnable.lambdaFactory$(this, titles, types));
        }

        /**
         * Clears the old buttons and lists, then makes one button per title; titles and types must
         * be the same length. An image type looks up its drawable by title in imgs and shows no
         * image when none is found. In both cases the title becomes the view tag, and that tag is
         * what optCallback receives on click.
         */
        final void _lambda$setNavRightButtonsWithTitlesTypesCallback$4(String[] titles, String[] types) {
            optNames.clear();
            optTypes.clear();
            optViews.clear();
            optLayout.removeAllViews();
            android.widget.LinearLayout.LayoutParams p = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            int len = titles.length;
            for (int i = 0; i < len; i++) {
                optNames.add(titles[i]);
                optTypes.add(types[i]);
                if (types[i].equals(OPT_TYPE_图片)) {
                    ImageButton button = new ImageButton(getContext());
                    if (imgs.get(titles[i]) != null) {
                        button.setImageResource(imgs.get(titles[i]));
                    }
                    button.setBackgroundColor(getResources().getColor(R.color.opt_back));
                    button.setTag(titles[i]);
                    button.setPadding(7, 0, 7, 0);
                    button.setMinimumWidth(250);
                    optViews.add(button);
                    optLayout.addView(button, p);
                } else {
                    Button button = new Button(getContext());
                    button.setText(titles[i]);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    button.setWidth(10);
                    button.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    button.setBackgroundColor(getResources().getColor(R.color.opt_back));
                    button.setTextColor(0xFFFFFFFF);
                    button.setPadding(2, 0, 20, 0);
                    button.setMinimumWidth(200);
                    optViews.add(button);
                    optLayout.addView(button, p);
                    button.setTag(titles[i]);
                }
            }
            // Listeners are attached after the loop, each bound to its own view.
            for (View optView : optViews) {
                optView.setOnClickListener(OptViewClickListener.lambdaFactory$(this, optView));
            }
        }

        final void _lambda$setNavRightButtonsWithTitlesTypesCallback$3(View optView, View v) {
            // Sends the tapped button's tag, which is the title the page supplied.
            mJsInteration.excuteCallback(mJsInteration.optCallback, (String) optView.getTag());
        }

        /**
         * Turns every row into a JSON object that maps column names to string values, then closes
         * the cursor. An exception on one column skips only that column.
         */
        public JSONArray cur2Json(Cursor cursor) {
            JSONArray resultSet = new JSONArray();
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {

                int totalColumn = cursor.getColumnCount();
                JSONObject rowObject = new JSONObject();

                for (int i = 0; i < totalColumn; i++) {
                    if (cursor.getColumnName(i) != null) {
                        try {

                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));

                        } catch (Exception e) {
                        }
                    }
                }

                resultSet.add(rowObject);
                cursor.moveToNext();
            }
            cursor.close();
            return resultSet;
        }

        @Override
        @JavascriptInterface
        public String getPlatformType() {
            // Fixed string the page can compare to choose platform-specific behaviour.
            return "Android";
        }

        @Override
        @JavascriptInterface
        public void showAlertWithTitleMessage(String title, String content) {
            // Shows a dialog with a single negative button that dismisses it; no page callback is
            // involved.
            new MaterialDialog.Builder(getContext())
                    .title(title)
                    .content(content)
                    .negativeText("关闭")
                    .onNegative(AlertButtonCallback.create())
                    .show();
        }

        /**
         * Dismiss handler for the alert's only button.
         */
        static void _lambda$showAlertWithTitleMessage$5(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
        }

        @Override
        @JavascriptInterface
        public void showActionSheetWithTitleMessageActionsCallback(String title, String description, String[] list, final String callback) {
            // A tapped item sends its text to callback as a quoted string.
            new MaterialDialog.Builder(getActivity())
                    .title(title)
                    .items(Arrays.asList(list))
                    .itemsCallback(ActionSheetCallback.lambdaFactory$(this, callback))
                    .show();
        }

        final void _lambda$showActionSheetWithTitleMessageActionsCallback$6(String callback, MaterialDialog dialog, View view, int which, CharSequence text) {
            excuteCallback(callback, text.toString());
        }



        @Override
        @JavascriptInterface
        public void pushView(String url) {
            startWebview(url);
        }

        @Override
        @JavascriptInterface
        public void popView() {
            // popView and closePresentView both finish the hosting activity.
            getActivity().finish();
        }

        @Override
        @JavascriptInterface
        public void presentView(String url) {
            startPresentView(url);
        }

        @Override
        @JavascriptInterface
        public void closePresentView() {
            getActivity().finish();
        }

        @Override
        @JavascriptInterface
        public void systemOpenURL(String url) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

        @Override
        @JavascriptInterface
        public void setViewTitle(String title) {
            // The title change is posted to the UI thread, where setTitle also honours the error
            // state.
            getActivity().runOnUiThread(SetViewTitleRunnable.lambdaFactory$(this, title));

        }

        final void _lambda$setViewTitle$7(String title) {
            setTitle(title);
        }

        @Override
        @JavascriptInterface
        public void getGeoLocation(String callback) {
            // An empty location shows a toast, yet the callback still runs. With an empty value
            // excuteObjectCallback produces callback(), so the page receives no argument.
            String geoLocation = LocationUtils.getLocation();
            if (StringUtils.isEmpty(geoLocation)) {
                ToastUtils.showToast(getContext(), "应用未获得定位权限,无法获取到位置!");
            }
            excuteObjectCallback(callback, geoLocation);
        }

        @Override
        @JavascriptInterface
        public void showImageViewer(String url) {
            // Wraps the single URL in a one-element array so both viewer calls share one path.
            String[] urls = new String[1];
            urls[0] = url;
            WebInjectedFragment.this.showImageViewer(urls);
        }

        @Override
        @JavascriptInterface
        public void showImagesViewer(String[] urls) {
            WebInjectedFragment.this.showImageViewer(urls);
        }

        @Override
        @JavascriptInterface
        public void setViewWithTitlesCallback(final String[] titles, String callback) {
            getActivity().runOnUiThread(SetViewWithTitlesRunnable.lambdaFactory$(this, titles, callback));
        }

        final void _lambda$setViewWithTitlesCallback$8(String[] titles, String callback) {
            setTitles(titles, callback);
        }

        @Override
        @JavascriptInterface
        public void scanQRCode(String callback) {
            // The scanner's result returns through onActivityResult under REQUEST_QR.
            scanQRCodeCallback = callback;
            startQRScan();
        }

        @Override
        @JavascriptInterface
        public void setNavRightButtonWithTitleCallback(String buttonName, String callback) {
            // Delegates to the multi-button setup with one text-type entry.
            String[] types = new String[1];
            types[0] = OPT_TYPE_文字;
            String[] titles = new String[1];
            titles[0] = buttonName;
            setNavRightButtonsWithTitlesTypesCallback(titles, types, callback);
        }

        @Override
        @JavascriptInterface
        public void setNavRightButtonWithImageCallback(String img, String callback) {
            // Here the title slot carries an image name, which is looked up in imgs.
            String[] types = new String[1];
            types[0] = OPT_TYPE_图片;
            String[] titles = new String[1];
            titles[0] = img;
            setNavRightButtonsWithTitlesTypesCallback(titles, types, callback);
        }

        @Override
        @JavascriptInterface
        public void removeNavRightButton() {
            // Empty arrays make the rebuild clear every right button and leave none.
            String[] types = new String[0];
            String[] titles = new String[0];
            setNavRightButtonsWithTitlesTypesCallback(titles, types, "");
        }

        @Override
        @JavascriptInterface
        public void setNavLeftButtonWithTitleCallback(String name, String callback) {
            // Name and callback are stored before the UI update is posted.
            leftOptCallback = callback;
            leftOptName = name;
            getActivity().runOnUiThread(SetNavLeftButtonRunnable.lambdaFactory$(this, name, callback));
        }

        final void _lambda$setNavLeftButtonWithTitleCallback$9(String name, String callback) {
            setLeftOptButton(name, callback);
        }

        @Override
        @JavascriptInterface
        public void setNavLeftButtonWithImageCallback(String name, String callback) {
            leftOptCallback = callback;
            leftOptName = name;
            // An unknown image name leaves the button unchanged, although leftOptCallback and
            // leftOptName are already updated.
            Integer id = imgs.get(name);
            if (id != null) {
                getActivity().runOnUiThread(SetNavLeftButtonImageRunnable.lambdaFactory$(this, id, callback));
            }
        }

        final void _lambda$setNavLeftButtonWithImageCallback$10(Integer id, String callback) {
            setLeftOptButtonImg(id, callback);
        }

        @Override
        @JavascriptInterface
        public void setNavLeftButtonEnabled(boolean enabled) {
            // Affects only the text button.
            getActivity().runOnUiThread(() -> leftOptText.setEnabled(enabled));
        }

        @Override
        @JavascriptInterface
        public void removeNavLeftButton() {
            // Clears the callback; the posted setLeftOptButton with an empty title hides both the
            // text and the image buttons.
            leftOptCallback = "";
            getActivity().runOnUiThread(RemoveNavLeftButtonRunnable.lambdaFactory$(this));
        }

        final void _lambda$removeNavLeftButton$11() {
            setLeftOptButton("", "");
        }

        @Override
        @JavascriptInterface
        public void uploadAlbumImageWithUrlCallback(String uploadUrl, String callback) {
            this.uploadUrl = uploadUrl;
            this.uploadCallback = callback;
            // The picked image is uploaded to this URL in onActivityResult.
            startAlbum();
        }

        @Override
        @JavascriptInterface
        public void uploadCameraImageWithUrlCallback(String uploadUrl, String callback) {
            this.uploadUrl = uploadUrl;
            this.uploadCallback = callback;
            startCamera();
        }

        @Override
        @JavascriptInterface
        public void uploadImageWithUrlCallback(final String uploadUrl, final String callback) {
            this.uploadUrl = uploadUrl;
            this.uploadCallback = callback;
            // These labels are also the strings the dialog callback compares, so both places must
            // keep them identical.
            ArrayList<String> list = new ArrayList<>();
            list.add("拍照上传");
            list.add("上传相册图片");
            getActivity().runOnUiThread(UploadImageChoicesRunnable.lambdaFactory$(this, list));
        }

        /**
         * The dialog is built on the UI thread, which is why the bridge method posts this.
         */
        final void _lambda$uploadImageWithUrlCallback$13(ArrayList list) {
            new MaterialDialog.Builder(getActivity())
                    .title("上传图片")
                    .items(list)
                    .itemsCallback(UploadImageChoiceCallback.lambdaFactory$(this))
                    .show();
        }

        final void _lambda$uploadImageWithUrlCallback$12(MaterialDialog dialog, View view, int which, CharSequence text) {
            // Picks camera or album by the tapped label; the upload URL and callback were stored
            // beforehand.
            if (text.equals("拍照上传")) {
                startCamera();
            } else if (text.equals("上传相册图片")) {
                startAlbum();
            }
        }

        @Override
        @JavascriptInterface
        public void onAttach(String callback) {
            //Call js when onResume
            onAttachJS = callback;
            Logger.d("onAttach:" + onAttachJS + ",url:" + url);
        }

        @Override
        @JavascriptInterface
        public void showAddressBookPeoplePicker() {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // Without a callback argument, chooseContactCallback keeps its previous value.
            startActivityForResult(intent, REQUEST_CONTACT);
        }

        @Override
        @JavascriptInterface
        public void showAddressBookPeoplePicker(String callback) {
            chooseContactCallback = callback;
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUEST_CONTACT);
        }

        @Override
        @JavascriptInterface
        public void showMapViewerWithTitleRemarkLatitudeLongitude(String name, String description, double lat, double
                longt) {
            // The argument order flips here, because startMap takes longitude before latitude.
            startMap(name, description, longt, lat);
        }

        @Override
        @JavascriptInterface
        public void systemOpenAppSettings() {
            // Opens this app's details page in the system settings.
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getActivity().getPackageName(), null)));
        }



        @Override
        @JavascriptInterface
        public void setEnableBounces(boolean b) {
            // Read on every pull gesture by checkCanDoRefresh.
            canRefresh = b;
        }

        @Override
        @JavascriptInterface
        public void systemOpenUrl() {

        }

        @Override
        @JavascriptInterface
        public void setBackgroundColor() {

        }

        @Override
        @JavascriptInterface
        public void setNavRightButtonEnabled(boolean b) {
            // Enables or disables every current right button.
            getActivity().runOnUiThread(() -> {
                for (View optView : optViews) {
                    optView.setEnabled(b);
                }
            });
        }

        @Override
        @JavascriptInterface
        public void setNavBarVisible(boolean b) {
            getActivity().runOnUiThread(SetNavBarVisibleRunnable.lambdaFactory$(this, b));
        }

        final void _lambda$setNavBarVisible$14(boolean b) {
            // Hides only the Toolbar, not the outer title_bar view that contains it.
            bar.setVisibility(b ? View.VISIBLE : View.GONE);
        }


        @Override
        @JavascriptInterface
        public void toast(String str) {
            ToastUtils.showToast(getContext(), str);
        }

        @Override
        @JavascriptInterface
        public String getCurrentWWWVersion() {
            Logger.d("version is" + PreferencesUtils.getInt(getContext(), "VERSION"));
            // The stored VERSION integer from preferences, returned as a decimal string.
            return String.valueOf(PreferencesUtils.getInt(getContext(), "VERSION"));
        }

        @Override
        @JavascriptInterface
        public void weixinLogin(String callback) {
            wxLoginCallback = callback;
            // The WeChat login must start on the UI thread; its result comes back as a
            // WxLoginEvent.
            getActivity().runOnUiThread(WeixinLoginRunnable.lambdaFactory$(this));
        }

        final void _lambda$weixinLogin$15() {
            WebInjectedFragment.this.weixinLogin();
        }

        @Override
        @JavascriptInterface
        public void weixinLogout(String callback) {
            wxLogoutCallback = callback;
            // The callback is stored here, and the fragment method then calls it once the API is
            // unregistered.
            getActivity().runOnUiThread(WeixinLogoutRunnable.lambdaFactory$(this, callback));
        }

        final void _lambda$weixinLogout$16(String callback) {
            WebInjectedFragment.this.weixinLogout(callback);
        }

        @Override
        @JavascriptInterface
        public void weixinPay(String url, String callback) {
            wxPayCallback = callback;
            // The network call runs on a new thread; the payment result reaches the page through
            // WxPayEvent.
            new Thread(WeixinPayRunnable.lambdaFactory$(this, url)).start();
        }

        final void _lambda$weixinPay$17(String url) {
            // Fetches the order from url, copies its fields into a PayReq and sends it to WeChat.
            // A response without req sends nothing, and a JSON parse error is only logged.
            String res = HttpUtils.wechatPay(url);
            try {
                WxPay wxPay = JSON.parseObject(res, WxPay.class);

                if (wxPay.getReq() != null) {
                    PayReq request = new PayReq();
                    request.appId = wxPay.getReq().getAppid();
                    request.partnerId = wxPay.getReq().getPartnerid();
                    request.prepayId = wxPay.getReq().getPrepayid();
                    request.packageValue = wxPay.getReq().getPackageStr();
                    request.nonceStr = wxPay.getReq().getNoncestr();
                    request.timeStamp = wxPay.getReq().getTimestamp();
                    request.sign = wxPay.getReq().getSign();
                    IWXAPI api = ((ITITApplication) getActivity().getApplication()).getIWXAPI();
                    api.sendReq(request);
                }

            } catch (JSONException e) {
                Logger.e(e.getLocalizedMessage());
            }
        }

        @Override
        @JavascriptInterface
        public void aliPay(String url, String sessionId, String callback) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ITFSESSIONID", sessionId);
            // The session id travels both in the query string and in the map argument.
            String s = url + "?ITFSESSIONID=" + sessionId;
            // Both the request and the subscriber run on the io scheduler, and payV2 blocks until
            // the payment screen returns, so this must stay off the main thread. Errors are only
            // logged.
            HttpUtils.appApis.aliPay(s, map).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(AliPayAction.lambdaFactory$(this, callback),
                            throwable -> Logger.e("aliPay failed:" + throwable.toString()));
        }

        final void _lambda$aliPay$18(String callback, AliPay body) {
            if (body.getReq() != null) {
                String orderInfo = body.getReq().getOrderString();
                Logger.d("ali:" + orderInfo);
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // Builds one-field JSON text from resultStatus; excuteCallback quotes it, so the
                // page receives a string to parse rather than an object.
                String value = "{\"resultStatus\":\"" + result.get("resultStatus") + "\"}";
                excuteCallback(callback, value);
            }
        }

        // makes the value safe to place inside a single-quoted JS string
        private String escapeJsString(String value) {
            // Backslashes are doubled first so that the backslashes added for quotes and line
            // breaks are not doubled again. For example, it's becomes it\'s and a line break
            // becomes \n. Null stays null.
            if (value == null) {
                return null;
            }
            return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        }

        /**
         * Calls a page function with one string argument: callback f and value a'b give
         * javascript:(f('a\'b'));. It does nothing once the fragment has no activity or view, and
         * the log line shows the unescaped value.
         */
        public void excuteCallback(final String callback, final String value) {
            Logger.d("javascript:(" + callback + "('" + value + "'));");
            final String escaped = escapeJsString(value);
            if ((getActivity() != null) && (WebInjectedFragment.this.view != null)) {
                getActivity().runOnUiThread(ExecuteCallbackWithValueRunnable.lambdaFactory$(this, callback, escaped));
            }
        }

        final void _lambda$excuteCallback$19(String callback, String escaped) {
            WebInjectedFragment.this.view.loadUrl("javascript:(" + callback + "('" + escaped + "'));");
        }

        /**
         * Like excuteCallback but inserts value unquoted and unescaped, so value must already be a
         * JS expression such as JSON or a number.
         */
        public void excuteObjectCallback(final String callback, final String value) {
            Logger.d("javascript:(" + callback + "(" + value + "));");
            if ((getActivity() != null) && (WebInjectedFragment.this.view != null)) {
                getActivity().runOnUiThread(ExecuteObjectCallbackRunnable.lambdaFactory$(this, callback, value));
            }
        }

        final void _lambda$excuteObjectCallback$20(String callback, String value) {
            WebInjectedFragment.this.view.loadUrl("javascript:(" + callback + "(" + value + "));");
        }

        /**
         * No-argument form: onITFNativeLoaded gives javascript:(onITFNativeLoaded());.
         */
        public void excuteCallback(final String callback) {
            Logger.d("javascript:(" + callback + "());");
            if ((getActivity() != null) && (WebInjectedFragment.this.view != null)) {
                getActivity().runOnUiThread(ExecuteCallbackRunnable.lambdaFactory$(this, callback));
            }
        }

        final void _lambda$excuteCallback$21(String callback) {
            WebInjectedFragment.this.view.loadUrl("javascript:(" + callback + "());");
        }

        /**
         * Replays onAttachJS 200 ms after a resume. The Handler is created on the calling thread,
         * which is the main thread when onResume calls this. The activity, view and callback
         * checks happen only when the replay is scheduled.
         */
        public void excuteAttachCallback() {
            if ((getActivity() != null) && (WebInjectedFragment.this.view != null) && (onAttachJS != null)) {

                  new Handler().postDelayed(DelayedAttachCallbackRunnable.lambdaFactory$(this), 200);

            } else {
                Logger.d("onAttach:url:" + url);
            }
        }

        /**
         * After the delay it posts to the UI thread, where the stored function is run.
         */
        final void _lambda$excuteAttachCallback$23() {
            getActivity().runOnUiThread(AttachCallbackRunnable.lambdaFactory$(this));
        }

        final void _lambda$excuteAttachCallback$22() {
            Logger.d("javascript(delay):(" + onAttachJS + "());");
            view.loadUrl("javascript:(" + onAttachJS + "());");
        }
    }
}
