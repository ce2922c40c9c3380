/*
 * Declares the methods a page can call through the bridge. Methods returning String give the page
 * a value directly. Many void methods take a callback string instead. Array arguments arrive as
 * String[], and showAddressBookPeoplePicker comes with and without a callback.
 */
package io.itit.lib.utils;

/**
 * The calls a page makes through the `itf` JavaScript bridge; WebInjectedFragment.JsInteration carries them out.
 */
public interface InjectedJs {

    void log(String log);

    void vibrate();

    String getVariable(String val);

    String getPersistence(String key);

    void setVariableWithKeyValue(String key, String value);

    void savePersistenceWithKeyValue(String key, String value);

    String getSessionId();

    void setSessionId(String sessionId);

    void popToRootView();

    void socialShare(String title, String text, String url, String img, String callback);

    void setMessageCallback(String callback);

    void postMessage(String message);

    void loadView(String url);

    String databaseExecute(String sql);

    String databaseQuery(String sql);

    void showRecordViewWithUrlCallback(String url, String callback);

    void getCacheDirectorySize(String callback);

    void clearCacheDirectory(String callback);

    void startRecord();

    String stopRecord();

    void onVoiceRecordEnd(String callback);

    void playVoice(String localId);

    void pauseVoice(String localId);

    void stopVoice(String localId);

    void onVoicePlayEnd(String callback);

    void uploadVoiceWithUrlCallback(String url, String callback);

    void uploadCameraVideoWithUrlCallback(String url, String callback);

    void setApplicationIconBadgeNumber(int number);

    void setTabBarBadge(String content);

    void setNavRightButtonsWithTitlesTypesCallback(String[] titles, String[] types, String callback);

    String getPlatformType();

    void showAlertWithTitleMessage(String title, String content);

    void showActionSheetWithTitleMessageActionsCallback(String title, String description, String[] list, String callback);

    void pushView(String url);

    void popView();

    void presentView(String url);

    void closePresentView();

    void systemOpenURL(String url);

    void setViewTitle(String title);

    void getGeoLocation(String callback);

    void showImageViewer(String url);

    void showImagesViewer(String[] urls);

    void setViewWithTitlesCallback(String[] titles, String callback);

    void scanQRCode(String callback);

    void setNavRightButtonWithTitleCallback(String buttonName, String callback);

    void setNavRightButtonWithImageCallback(String img, String callback);

    void removeNavRightButton();

    void setNavLeftButtonWithTitleCallback(String name, String callback);

    void setNavLeftButtonWithImageCallback(String name, String callback);

    void setNavLeftButtonEnabled(boolean enabled);

    void removeNavLeftButton();

    void uploadAlbumImageWithUrlCallback(String uploadUrl, String callback);

    void uploadCameraImageWithUrlCallback(String uploadUrl, String callback);

    void uploadImageWithUrlCallback(String uploadUrl, String callback);

    void onAttach(String callback);

    /**
     * This overload takes no callback; the next one does.
     */
    void showAddressBookPeoplePicker();

    void showAddressBookPeoplePicker(String callback);

    /**
     * The last two arguments are latitude and longitude as doubles.
     */
    void showMapViewerWithTitleRemarkLatitudeLongitude(String name, String description, double lat, double longt);

    void systemOpenAppSettings();

    void setEnableBounces(boolean b);

    void systemOpenUrl();

    void setBackgroundColor();

    void setNavRightButtonEnabled(boolean b);

    void setNavBarVisible(boolean b);

    void toast(String str);

    /**
     * Returns the version as a String.
     */
    String getCurrentWWWVersion();

    void weixinLogin(String callback);

    void weixinLogout(String callback);

    void weixinPay(String url, String callback);

    void aliPay(String url, String sessionId, String callback);
}
