/*
 * One page of the welcome pager: newInstance stores the page index in the arguments and onCreate
 * reads it back. initView then picks the splash image for positions 0 to 3, and only position 3
 * shows a start button, which opens the main screen and finishes the host activity.
 */
package com.welrerex.chargingpile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.activity.MainActivity;

/**
 *
 * 欢迎页面碎片
 */

public class SplashFragment extends BaseFragment {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    /**
     * Stays -1 when no arguments were set, which matches no image case and shows no start button.
     */
    private int position = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    /**
     * Arguments are used instead of a constructor field because the Bundle is restored when the
     * system recreates the fragment.
     */
    public static SplashFragment newInstance(int position) {
        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ImageView ivSplash = view.findViewById(R.id.iv_splash);
        switch (position) {
            case 0:
                ivSplash.setImageResource(R.drawable.splash1);
                break;
            case 1:
                ivSplash.setImageResource(R.drawable.splash2);
                break;
            case 2:
                ivSplash.setImageResource(R.drawable.splash3);
                break;
            case 3:
                ivSplash.setImageResource(R.drawable.splash4);
                break;
        }
        if (position == 3) {            // 第四页增加开始按钮
            view.findViewById(R.id.btn_start).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_start).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_start:        // 开始按钮
                startActivity(new Intent(getActivity(), MainActivity.class));
                // Finishing the host means the back key from the main screen does not return to
                // the welcome pages.
                getActivity().finish();
                break;
        }
    }

}
