package com.welrerex.chargingpile.activity;

/**
 * 加载框关闭任务
 *
 */
final class BaseActivityHideLoadingTask implements Runnable {

    /**
     * 当前页
     */
    private final BaseActivity activity;

    private BaseActivityHideLoadingTask(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Factory binding the loading-dialog close task to one page.
     */
    public static Runnable create(BaseActivity activity) {
        return new BaseActivityHideLoadingTask(activity);
    }

    /**
     * The page is held strongly, so a task that is kept or pending keeps the page alive until it
     * is dropped.
     */
    @Override
    public void run() {
        // Each run only asks the current page to close its loading dialog.
        activity.dismissLoading();
    }
}
