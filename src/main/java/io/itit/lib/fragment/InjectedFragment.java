/*
 * Abstract base fragment that sets out the actions a web-backed page must support, such as picking
 * media, scanning, showing maps or images, loading URLs and changing titles and toolbar buttons.
 * Subclasses supply all of that behaviour. The base class keeps only plain state that callers read
 * or set directly: a toolbar-hiding flag, a refresh button, a WebView, the title and the menu
 * title and action strings. The title field has only a getter here, and setTitle is abstract, so a
 * subclass must store the value itself for getTitle to return it.
 */
package io.itit.lib.fragment;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.rey.material.widget.Button;

public abstract class InjectedFragment extends Fragment {

    public boolean hideToolbar = false;

    Button refreshBtn;

    public Button getRefreshBtn() {
        return refreshBtn;
    }

    public void setRefreshBtn(Button refreshBtn) {
        this.refreshBtn = refreshBtn;
    }

    public abstract void startAlbum();

    public abstract void startWebview(String url);

    public abstract void startCamera();

    public abstract void startQRScan();

    /**
     * Package-private and without a setter in this class, so getWebView returns null until code in
     * this package assigns it.
     */
    WebView view;

    public WebView getWebView() {
        return view;
    }

    public abstract void startCameraVideo();

    public abstract void weixinLogin();

    public abstract void weixinLogout(String enable);

    public String getMenuTitleString() {
        return menuTitleString;
    }

    public void setMenuTitleString(String menuTitleString) {
        this.menuTitleString = menuTitleString;
    }

    String menuTitleString = "";

    public String getMenuActionString() {
        return menuActionString;
    }

    public void setMenuActionString(String menuActionString) {
        this.menuActionString = menuActionString;
    }

    String menuActionString = "";

    String title = "";

    public String getTitle() {
        return title;
    }

    public abstract void reloadView();

    public abstract void loadView(String url);

    public abstract void setLeftOptButton(String text, String action);

    public abstract void setLeftOptButtonImg(Integer imgRes, String action);

    public abstract void setTitle(String title);

    public abstract void setTitles(String[] titles, String selected);

    public abstract void startMap(String url, String action, double lat, double lon);

    public abstract void startPresentView(String url);

    public abstract void showImage(String url);

    public abstract void showImageViewer(String[] urls);


}
