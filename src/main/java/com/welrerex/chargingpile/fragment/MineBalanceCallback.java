/*
 * Adapts TaskController's balance listener to MineFragment: each balance string it receives is
 * passed straight to the fragment's money text, and create hides the constructor behind the
 * listener type.
 */
package com.welrerex.chargingpile.fragment;

import com.welrerex.chargingpile.controller.TaskController;

final class MineBalanceCallback implements TaskController.BalanceListener {
    private final MineFragment fragment;

    private MineBalanceCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    public static TaskController.BalanceListener create(MineFragment fragment) {
        return new MineBalanceCallback(fragment);
    }

    @Override
    public void onBalance(String balance) {
        fragment.setMoneyText(balance);
    }
}
