/*
 * Hosts the main tabbed screen and, on creation, checks the server for a newer content package.
 * The tabs come from a ViewPager whose tab strip is wired up half a second after creation. The
 * version check runs on IO threads. It compares the server's number with the one stored under
 * "VERSION". If the server's is higher, it opens UpdateActivity, downloads the package, unzips it
 * into webroot under the files directory, stores the new number, posts a sticky event and
 * finishes. Page selection keeps the current fragment and its title in step.
 */
package io.itit.lib.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import cn.trinea.android.common.util.StringUtils;

import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import io.itit.lib.AppUtils;
import io.itit.lib.ITITApplication;
import io.itit.lib.R;
import io.itit.lib.event.DownloadVersionEvent;
import io.itit.lib.fragment.InjectedFragment;
import io.itit.lib.fragment.ViewPagerAdapter;
import io.itit.lib.http.HttpUtils;
import io.itit.lib.utils.IOUtil;
import io.itit.lib.utils.MyActivityManager;
import io.itit.lib.utils.PreferencesUtils;
import io.itit.lib.view.SlidingTabLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 主界面的外壳 用来处理 其他一些工作
 */
public class MainWrapperActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{

    ViewPager pager;

    SlidingTabLayout slidingTabLayout;

    LinearLayout mainLayout;

    private ViewPagerAdapter pagerAdapter;
    private InjectedFragment fragment;
    /**
     * Index of the selected page, updated in onPageSelected; the colorizer lambda in initView has
     * its own parameter of the same name.
     */
    int position = 0;
    /**
     * Written in flatMap and read in the subscriber, both on IO threads, so the download is filed
     * and recorded under the newer number.
     */
    int mVersion = 0;
    /**
     * Held so onDestroy can stop the request; it is assigned in onCreate, so it is set before
     * onDestroy runs.
     */
    Subscription versionCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = (ViewPager) findViewById(R.id.viewpager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        initView();
        checkNewVersion();
        Logger.d("MainWrapperActivity oncreate");
    }

    /**
     * The filter drops null or not-newer versions. For example, stored 3 with server 4 passes,
     * while server 3 emits nothing, so no download happens and the stream just completes.
     */
    private void checkNewVersion() {
        final int currentVersion = PreferencesUtils.getInt(getApplicationContext(),"VERSION");
        Logger.d("current version is " + currentVersion);
        versionCheck = HttpUtils.appApis.getVersion()
         .subscribeOn(Schedulers.io())
         .observeOn(Schedulers.io())
         .filter(version -> version != null && version.getVersion() > currentVersion)
         .flatMap(version ->{
                Logger.d("new version is " + version.getVersion());
                mVersion = version.getVersion();
                // Launched before the download starts, so the update screen shows while the
                // package loads.
                startActivity(new Intent(this, UpdateActivity.class));
                 return HttpUtils.appApis.downloadPackage(mVersion);
            }
         ).subscribe(
                 responseBody -> {
                     File folder = AppUtils.getDownloadsPath();
                     // Each version gets its own folder named by its number, e.g. downloads/4.
                     File vFolder = new File(folder, mVersion + "");
                     if(!vFolder.exists()) {
                         vFolder.mkdir();
                     }
                     File file = new File(vFolder, HttpUtils.PACK_NAME);
                     // Clears a leftover package so saveToFile writes a fresh copy.
                     if (file.exists())
                         file.delete(); // delete any older file
                     InputStream is = responseBody.byteStream();
                     IOUtil.saveToFile(is, file);
                     // The version is stored only after the unzip succeeds. On IOException the
                     // method returns before the event and finish, so the old number stays and the
                     // next launch retries.
                     try {
                         AppUtils.upZipFile(file,getFilesDir() + "/webroot");
                         file.delete();
                         PreferencesUtils.putInt(getApplicationContext(),"VERSION",mVersion); // 存储下版本号到
                     } catch (IOException e ) {
                         e.printStackTrace();
                         return;
                     }
                     // Sticky, so a subscriber that registers later still receives the version
                     // event.
                     EventBus.getDefault().postSticky(new DownloadVersionEvent(file,mVersion));
                     finish();
                 },
                 throwable -> Logger.e("check version failed:" + throwable.toString()),
                 () -> Logger.d("update success")
         );
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending request and download callbacks from touching a destroyed activity.
        versionCheck.unsubscribe();
    }

    private void initView(){

        pager.setOffscreenPageLimit(3);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),this);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);

        // Runs on the main thread after 500 ms; until then the tab strip has no icons or pager.
        new Handler().postDelayed(() ->
        {
            // Every tab gets the same white indicator colour.
            slidingTabLayout.setCustomTabColorizer(position -> {
                return Color.WHITE;
            });

            slidingTabLayout.setCustomTabView(R.layout.sliding_layout, R.id.sliding_textView, R.id.sliding_imageView, R.id.unread_msg_number);
            slidingTabLayout.setImageIds(((ITITApplication)getApplication()).getTabIcons());
            slidingTabLayout.setImageSelectedIds(((ITITApplication)getApplication()).getTabSelectedIcons());
            slidingTabLayout.setViewPager(pager);
            // onPageSelected does not fire for the initial page, so the first tab's title is set
            // here.
            fragment = pagerAdapter.mTabs.get(0);
            fragment.setTitle(((ITITApplication)getApplication()).getTabName().get(0));
        }, 500);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // Fragments and tab names share the same index, so getTabName needs an entry for every
        // tab.
        fragment = pagerAdapter.mTabs.get(position);
        fragment.setTitle(((ITITApplication)getApplication()).getTabName().get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        // Only the positive button finishes the activity; the negative one just dismisses the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle("确认退出吗？")
                .setPositiveButton("确定", (DialogInterface dialog, int which) -> finish())
                .setNegativeButton("取消", (DialogInterface dialog, int which) -> {})
                .show();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MyActivityManager.getInstance().setCurrentActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Null or empty text hides the badge at index; anything else is shown as that tab's unread
     * count.
     */
    public void setBarBadge(String badgeNum, int index) {
        if(StringUtils.isEmpty(badgeNum))
            slidingTabLayout.hideUnread(index);
        else
            slidingTabLayout.setUnReadContent(index,badgeNum);

    }
}
