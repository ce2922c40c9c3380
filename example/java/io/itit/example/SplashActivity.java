package io.itit.example;

import io.itit.lib.activity.WelcomeActivity;

/**
 * The example app's splash: the library's WelcomeActivity as it is.
 */
public class SplashActivity extends WelcomeActivity {
}
