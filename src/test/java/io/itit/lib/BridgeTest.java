/*
 * Robolectric tests of the JavaScript bridge that pages receive. Each test starts pages through
 * the Pages helpers and calls InjectedJs methods directly. It then checks either the native views,
 * dialogs, toasts and intents those calls produce, or the javascript: URL last loaded into the
 * page, which is how callback results reach the script. Pages started within one test share stored
 * values and posted messages, and AppTest resets the event bus after each test.
 */
package io.itit.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rey.material.widget.Spinner;

import io.itit.lib.fragment.WebInjectedFragment;
import io.itit.lib.utils.InjectedJs;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class BridgeTest extends AppTest {

    /**
     * Each call starts another index.html page and returns its web fragment, so one test can hold
     * several pages at once.
     */
    private static WebInjectedFragment page() throws Exception {
        return Pages.fragment(Pages.startPage("index.html"));
    }

    private static String text(WebInjectedFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void variablesPersistenceSessionAndDatabase() throws Exception {
        // The first page writes each kind of state and overwrites some keys once, so the second
        // page below can show which state is shared and that the last write wins.
        InjectedJs itf = Pages.itf(page());
        itf.setVariableWithKeyValue("a", "1");
        itf.setVariableWithKeyValue("a", "2");
        assertEquals("2", itf.getVariable("a"));
        itf.savePersistenceWithKeyValue("name", "itit");
        itf.savePersistenceWithKeyValue("name", "itit2");
        itf.setSessionId("s-1");
        itf.databaseExecute("CREATE TABLE t (id INTEGER, name TEXT)");
        itf.databaseExecute("INSERT INTO t VALUES (1, 'x')");

        // A fresh page's bridge sees the stored persistence value, the session id and the table,
        // so all three outlive the page that wrote them.
        InjectedJs other = Pages.itf(page());
        assertEquals("itit2", other.getPersistence("name"));
        assertEquals("", other.getPersistence("nothing"));
        assertEquals("s-1", other.getSessionId());
        // Query rows come back as a JSON array of objects keyed by column name.
        JSONObject row = JSON.parseArray(other.databaseQuery("SELECT * FROM t")).getJSONObject(0);
        assertEquals("1", row.getString("id"));
        assertEquals("x", row.getString("name"));
        // Failures come back as values, not exceptions: bad SQL gives an empty string, and a query
        // on a missing table gives an empty JSON object.
        assertEquals("", other.databaseExecute("NOT SQL"));
        assertEquals("{}", other.databaseQuery("SELECT * FROM missing"));
    }

    @Test
    public void aPostedMessageReachesEveryListeningPage() throws Exception {
        WebInjectedFragment sender = page();
        WebInjectedFragment other = page();
        // The third page sets no callback, so the message must not reach it, and its last URL
        // stays the page's own url.
        WebInjectedFragment deaf = page();
        Pages.itf(sender).setMessageCallback("onMessage");
        Pages.itf(other).setMessageCallback("onMessage");
        Pages.itf(sender).postMessage("hi");
        // The sender also receives its own message, and the text reaches the callback as a quoted
        // JavaScript string.
        assertEquals("javascript:(onMessage('hi'));", Pages.lastUrl(sender));
        assertEquals("javascript:(onMessage('hi'));", Pages.lastUrl(other));
        assertEquals(deaf.url, Pages.lastUrl(deaf));
    }

    @Test
    public void titleAndTitleSpinner() throws Exception {
        WebInjectedFragment page = page();
        Spinner spinner = (Spinner) page.getView().findViewById(R.id.top_spinner);
        Pages.itf(page).setViewTitle("标题");
        assertEquals("标题", text(page, R.id.textView));

        // With two or more titles, the plain title gives way to a spinner, and picking an item
        // calls the callback with that item's title.
        Pages.itf(page).setViewWithTitlesCallback(new String[]{"全部", "未读"}, "onPick");
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.textView).getVisibility());
        spinner.performItemClick(null, 1, 1);
        assertEquals("javascript:(onPick('未读'));", Pages.lastUrl(page));

        // A single title is not enough for a spinner, so the spinner hides again and the plain
        // title returns.
        Pages.itf(page).setViewWithTitlesCallback(new String[]{"一个"}, "onPick");
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.textView).getVisibility());
    }

    @Test
    public void rightNavButtons() throws Exception {
        WebInjectedFragment page = page();
        android.view.ViewGroup opts = (android.view.ViewGroup) page.getView().findViewById(R.id.optLayout);
        // Each setNavRightButton call replaces the earlier buttons rather than adding to them, as
        // child 0 shows after the image call below.
        Pages.itf(page).setNavRightButtonWithTitleCallback("保存", "onSave");
        assertEquals("保存", ((TextView) opts.getChildAt(0)).getText().toString());
        opts.getChildAt(0).performClick();
        // A text button passes its own title to the callback.
        assertEquals("javascript:(onSave('保存'));", Pages.lastUrl(page));

        Pages.itf(page).setNavRightButtonWithImageCallback("add", "onAdd");
        // The image name "add" maps to the platform's ic_menu_add drawable.
        assertEquals(android.R.drawable.ic_menu_add,
                shadowOf(((android.widget.ImageView) opts.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // Titles and types pair by index, so "编辑" becomes a text button and "add" an image button;
        // the image button passes its name to the callback.
        Pages.itf(page).setNavRightButtonsWithTitlesTypesCallback(new String[]{"编辑", "add"}, new String[]{"text", "image"}, "onOpt");
        assertEquals(2, opts.getChildCount());
        opts.getChildAt(1).performClick();
        assertEquals("javascript:(onOpt('add'));", Pages.lastUrl(page));
        Pages.fromPage(() -> Pages.itf(page).setNavRightButtonEnabled(false));
        assertFalse(opts.getChildAt(0).isEnabled());
        Pages.itf(page).removeNavRightButton();
        assertEquals(0, opts.getChildCount());
    }

    @Test
    public void leftNavButtonAndNavBar() throws Exception {
        WebInjectedFragment page = page();
        View text = page.getView().findViewById(R.id.lefOptText);
        View image = page.getView().findViewById(R.id.lefOptTextImage);
        Pages.itf(page).setNavLeftButtonWithTitleCallback("返回", "onLeft");
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("返回", text(page, R.id.lefOptText));
        text.performClick();
        assertEquals("javascript:(onLeft('返回'));", Pages.lastUrl(page));
        Pages.fromPage(() -> Pages.itf(page).setNavLeftButtonEnabled(false));
        assertFalse(text.isEnabled());

        // Switching the left button to an image hides its text form, so only one of the two views
        // shows at a time.
        Pages.itf(page).setNavLeftButtonWithImageCallback("back", "onBack");
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        assertEquals("javascript:(onBack('back'));", Pages.lastUrl(page));
        Pages.itf(page).removeNavLeftButton();
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.GONE, image.getVisibility());

        Pages.itf(page).setNavBarVisible(false);
        // GONE hides the nav bar and also frees the space it took in the layout.
        assertEquals(View.GONE, page.bar.getVisibility());
        Pages.itf(page).setNavBarVisible(true);
        assertEquals(View.VISIBLE, page.bar.getVisibility());
    }

    @Test
    public void dialogsToastVibrateAndLog() throws Exception {
        WebInjectedFragment page = page();
        Pages.itf(page).showAlertWithTitleMessage("提示", "内容");
        // getLatestDialog returns the dialog the bridge just opened; the alert has a single
        // negative action labelled 关闭 that closes it.
        MaterialDialog alert = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("提示", alert.getTitleView().getText().toString());
        assertEquals("内容", alert.getContentView().getText().toString());
        assertEquals("关闭", alert.getActionButton(DialogAction.NEGATIVE).getText().toString());
        alert.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(alert.isShowing());

        // An empty message is accepted, and the callback receives item 1's text, not its index.
        Pages.itf(page).showActionSheetWithTitleMessageActionsCallback("选择", "", new String[]{"甲", "乙"}, "onAction");
        MaterialDialog sheet = (MaterialDialog) ShadowDialog.getLatestDialog();
        // This calls the dialog's list callback directly, as a tap on the second row would.
        sheet.onItemSelected(sheet, new View(page.getContext()), 1, "乙", false);
        assertEquals("javascript:(onAction('乙'));", Pages.lastUrl(page));

        Pages.itf(page).toast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        Pages.itf(page).vibrate();
        assertTrue(shadowOf((android.os.Vibrator) page.getActivity().getSystemService("vibrator")).isVibrating());
        // log is checked only for running without throwing; nothing is asserted about its output.
        Pages.itf(page).log("a log line");
    }

    @Test
    public void platformVersionAndCache() throws Exception {
        WebInjectedFragment page = page();
        assertEquals("Android", Pages.itf(page).getPlatformType());
        assertEquals("1", Pages.itf(page).getCurrentWWWVersion());

        // 1234 bytes in the image cache plus 766 in downloads make 2000, so the size callback must
        // sum both folders.
        File cached = new File(AppUtils.getImagePath(), "a.jpg");
        Files.write(cached.toPath(), new byte[1234]);
        Files.write(new File(AppUtils.getDownloadsPath(), "b.zip").toPath(), new byte[766]);
        Pages.itf(page).getCacheDirectorySize("onSize");
        assertEquals("javascript:(onSize(2000));", Pages.lastUrl(page));
        Pages.itf(page).clearCacheDirectory("onCleared");
        // The clear callback gets no argument, and the cached image is gone afterwards.
        assertEquals("javascript:(onCleared());", Pages.lastUrl(page));
        assertFalse(cached.exists());
    }

    /**
     * Builds the minimal ResolveInfo the package manager shadow returns for an intent, holding
     * just a package and an activity class name.
     */
    private static ResolveInfo resolve(String packageName, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        return info;
    }

    @Test
    public void badgeAndSystemPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebInjectedFragment page = page();
        // the device's launcher: a home screen, this app's launcher entry, and a receiver of badge counts
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), resolve("launcher", "Home"));
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()),
                resolve(app.getPackageName(), "io.itit.example.SplashActivity"));
        packages.addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), resolve("launcher", "Badges"));
        // The badge count goes out as a broadcast; the last intent sent is taken as the badge
        // update and must carry badge_count 5.
        Pages.itf(page).setApplicationIconBadgeNumber(5);
        Intent badge = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(5, badge.getIntExtra("badge_count", -1));

        Pages.itf(page).systemOpenURL("https://example.org/");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/", open.getDataString());
        // App settings open on this package's details page through a package: URI.
        Pages.itf(page).systemOpenAppSettings();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
