/*
 * A Runnable that BaseFragment.showToast posts with a 3-second delay; running it cancels that
 * fragment's current toast.
 */
package com.welrerex.chargingpile.fragment;

final class ToastCanceler implements Runnable {

    private final BaseFragment fragment;

    private ToastCanceler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(BaseFragment fragment) {
        return new ToastCanceler(fragment);
    }

    @Override
    public void run() {
        fragment.cancelToast();
    }
}
