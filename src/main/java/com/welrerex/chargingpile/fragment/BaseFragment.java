/*
 * Base for the app's fragments. onCreateView calls the subclass's createView, opens the config
 * preferences and then calls initView; onActivityCreated, which runs later, builds the
 * DialogManager. So initView may use prefs but not dialogManager, and clearDialogCallback,
 * getDialogCallback and onSaveInstanceState need onActivityCreated to have run. showToast reuses
 * one Toast and schedules ToastCanceler, and handler forwards its messages to onMessage.
 */
package com.welrerex.chargingpile.fragment;

import android.text.TextUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welrerex.chargingpile.activity.BaseActivity;
import com.welrerex.chargingpile.activity.LoginActivity;
import com.welrerex.chargingpile.dialog.DialogManager;
import com.welrerex.chargingpile.dialog.BaseDialogFragment;
import com.welrerex.chargingpile.session.UserSession;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach only when the host is a BaseActivity; otherwise it stays null.
     */
    protected BaseActivity activity;
    protected SharedPreferences prefs;
    protected DialogManager dialogManager;
    protected Toast toast = null;
    /**
     * Built with the fragment object, so it uses the Looper of the thread that constructs the
     * fragment; each message reaches onMessage, which does nothing unless overridden.
     */
    protected Handler handler = new FragmentHandler(this);
    private Runnable dismissToastTask = ToastCanceler.create(this);

    protected void onMessage(Message msg) {
    }

    public void clearDialogCallback() {
        this.dialogManager.callbackHolder.setCallback(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.createView(inflater, container);
        prefs = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        this.initView(view);
        return view;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // dialogManager is created in onActivityCreated, which must have run before state is saved.
        dialogManager.callbackHolder.saveState(outState);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // savedInstanceState is passed in so the dialog callback can be bound again after recreation.
        dialogManager = new DialogManager(getChildFragmentManager(), savedInstanceState);
        dialogManager.bindCallback(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public void initView(View view) {
    }

    public void onClick(View v) {

    }

    /**
     * Package-private so ToastCanceler can call it.
     */
    void cancelToast() {
        this.toast.cancel();
    }

    public void showToast(Context context, String message) {
        // Removing the pending cancel first restarts the 3-second window: a toast shown at 0 s and
        // replaced at 2 s is cancelled at 5 s. The context is used only when the first Toast is
        // created; later calls just change its text.
        handler.removeCallbacks(dismissToastTask);
        if (toast != null) {
            toast.setText(message);
        } else {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        }
        handler.postDelayed(dismissToastTask, 3000L);
        toast.show();
    }

    protected void openActivity(boolean needLogin, Class<? extends Activity> openCls) {
        // When login is needed and the customer id is empty, the login screen opens instead.
        if (needLogin && TextUtils.isEmpty(UserSession.getCustId())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            startActivity(new Intent(getActivity(), openCls));
        }
    }

    public BaseDialogFragment.CallbackTarget getDialogCallback() {
        return dialogManager.callbackHolder.getCallback();
    }

    static class FragmentHandler extends Handler {

        BaseFragment fragment;

        FragmentHandler(BaseFragment fragment) {
            this.fragment = fragment;
        }

        public void handleMessage(Message msg) {
            fragment.onMessage(msg);
        }
    }
}
