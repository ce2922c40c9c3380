/*
 * Hosts a WebInjectedFragment that loads the URL from the launching intent, inside a swipe-back
 * container. The PRESENT extra marks a presented screen: it turns swipe-back off and makes the
 * back key do nothing. Otherwise back first walks the fragment's web history before closing.
 * Activity results go to the share SDK, and lifecycle hooks report to analytics and record this as
 * the current activity.
 */
package io.itit.lib.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import io.itit.lib.R;
import io.itit.lib.fragment.WebInjectedFragment;
import io.itit.lib.utils.MyActivityManager;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * wrapper web
 */
public class WrapperActivity extends SwipeBackActivity{

    WebInjectedFragment mFragment;

    FrameLayout idContent;

    /**
     * Set from the PRESENT extra in displayUrl and read by onBackPressed; it is also passed on to
     * the fragment.
     */
    boolean isPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wrapper);

        idContent = (FrameLayout) findViewById(R.id.id_content);
        displayUrl();

        Logger.d("oncreate wrapper");
    }

    private void displayUrl() {
        mFragment = new WebInjectedFragment();

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A missing URL extra reads as null, which is stored as an empty string in the fragment
        // arguments.
        String url = "";
        if (getIntent() != null) {
            url = getIntent().getStringExtra("URL");
            isPresent = getIntent().getBooleanExtra("PRESENT", false);
        }
        if (isPresent) setSwipeBackEnable(false);
        // On KitKat, swipe-back is turned off whatever PRESENT says.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            setSwipeBackEnable(false);
        }
        Bundle bundle = new Bundle();
        bundle.putString("URL", url == null ? "" : url);
        bundle.putBoolean("PRESENT", isPresent);
        mFragment.setArguments(bundle);
        // replace removes any fragment already in id_content before adding the new one.
        transaction.replace(R.id.id_content, mFragment);
        transaction.commit();
    }


    @Override public void onBackPressed() {
        // When the screen is presented, the back key is consumed and nothing happens.
        if (!isPresent) {
            if (mFragment.webView.canGoBack()) {
                mFragment.webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }





    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK can complete the flows it started for a result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Set on every resume, so the manager points at the wrapper that is currently in front.
        MyActivityManager.getInstance().setCurrentActivity(this);
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
