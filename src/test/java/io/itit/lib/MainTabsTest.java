/*
 * Checks the main screen built after the web package is installed: one tab per pager page, each
 * page loading its HTML from the app's files directory, tab labels and icons that swap when a tab
 * is selected, a back press that asks before finishing, and an unread badge set from a page's
 * bridge. Each test starts a fresh main screen through Pages.startMain, then reads the pager
 * adapter's mTabs list and the sliding tab strip's children. The tests treat strip child i and
 * mTabs entry i as the same page.
 */
package io.itit.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.itit.lib.activity.MainWrapperActivity;
import io.itit.lib.fragment.ViewPagerAdapter;
import io.itit.lib.fragment.WebInjectedFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainTabsTest extends AppTest {

    /**
     * Returns the resource id the tab's icon drawable was created from, so icon checks compare
     * resource ids rather than bitmaps. The tab view must contain sliding_imageView.
     */
    private static int iconOf(View tab) {
        return shadowOf(((ImageView) tab.findViewById(R.id.sliding_imageView)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTabPerPageLoadingFromFilesAndAClickSelectsIt() throws Exception {
        MainWrapperActivity main = Pages.startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = (ViewPagerAdapter) pager.getAdapter();
        String files = main.getFilesDir().getPath();
        // Both pages resolve to file URLs under filesDir/webroot, where Pages.installed copied the
        // asset package. lastUrl runs the main looper first, so queued loads have already
        // happened.
        assertEquals("file://" + files + "/webroot/index.html", Pages.lastUrl((WebInjectedFragment) adapter.mTabs.get(0)));
        assertEquals("file://" + files + "/webroot/mine.html", Pages.lastUrl((WebInjectedFragment) adapter.mTabs.get(1)));

        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getChildCount());
        assertEquals("我的", ((TextView) tabs.getChildAt(1).findViewById(R.id.sliding_textView)).getText().toString());
        // Before any click, tab 0 shows ic_menu_search and tab 1 shows ic_menu_myplaces. After the
        // click each tab shows its other icon, so every tab carries one icon for selected and one
        // for unselected.
        assertEquals(android.R.drawable.ic_menu_search, iconOf(tabs.getChildAt(0)));
        assertEquals(android.R.drawable.ic_menu_myplaces, iconOf(tabs.getChildAt(1)));
        // The page's own textView shows the tab title, here 首页 (home) for the first page.
        assertEquals("首页", ((TextView) adapter.mTabs.get(0).getView().findViewById(R.id.textView)).getText().toString());

        tabs.getChildAt(1).performClick();
        // The looper runs so any work posted by the click is done before the current item and
        // icons are read.
        Pages.idle(100);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(android.R.drawable.ic_menu_mylocation, iconOf(tabs.getChildAt(1)));
        assertEquals(android.R.drawable.ic_menu_view, iconOf(tabs.getChildAt(0)));
        assertEquals("我的", ((TextView) adapter.mTabs.get(1).getView().findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        MainWrapperActivity main = Pages.startMain();
        // The first back press only shows the confirm-exit dialog. Its negative button leaves the
        // activity running.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确认退出吗？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Pages.idle(10);
        assertFalse(main.isFinishing());

        // A second back press opens a new dialog, and only its positive button finishes the
        // activity.
        main.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pages.idle(10);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabBadgeShowsOnItsOwnTab() throws Exception {
        MainWrapperActivity main = Pages.startMain();
        ViewPagerAdapter adapter = (ViewPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.sliding_tabs);
        TextView badge = (TextView) tabs.getChildAt(1).findViewById(R.id.unread_msg_number);
        // The badge is set through the second page's bridge object. The test checks that it lands
        // on tab 1's unread view and that tab 0's stays hidden.
        Pages.itf((WebInjectedFragment) adapter.mTabs.get(1)).setTabBarBadge("3");
        Pages.idle(10);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        assertEquals(View.GONE, tabs.getChildAt(0).findViewById(R.id.unread_msg_number).getVisibility());
        // An empty string hides the badge again instead of showing an empty count.
        Pages.itf((WebInjectedFragment) adapter.mTabs.get(1)).setTabBarBadge("");
        Pages.idle(10);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
