/*
 * Shows one message's title and detail, taken from the "title" and "detail" intent extras; the
 * detail is trimmed and prefixed with two full-width spaces as a paragraph indent.
 */
package com.welrerex.chargingpile.activity;

import android.content.Intent;
import android.widget.TextView;

import com.welrerex.chargingpile.R;

public class MsgDetailActivity extends BaseActivity {

    private TextView contentView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_msg_detail);
    }

    @Override
    protected void initViews() {
        showBackButton();
        contentView = findViewById(R.id.content);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        final String title = intent.getStringExtra("title");
        final String detail = intent.getStringExtra("detail");

        setTitleText(title);
        contentView.setText("　　" + detail.trim());
    }

    @Override
    protected void initListeners() {

    }
}
