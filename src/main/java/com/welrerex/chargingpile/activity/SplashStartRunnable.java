/*
 * Runnable that moves from the splash page to the home page by calling goHome each time it runs.
 */
package com.welrerex.chargingpile.activity;

/**
 * 进入首页工作线程
 *
 */
final class SplashStartRunnable implements Runnable {

    /**
     * Splash页
     */
    private final SplashActivity activity;

    /**
     * 创建进入首页工作线程
     * @param activity Splash页
     */
    private SplashStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new task bound to the given splash page.
     */
    public static Runnable create(SplashActivity activity) {
        return new SplashStartRunnable(activity);
    }

    @Override
    public void run() {
        activity.goHome();
    }
}
