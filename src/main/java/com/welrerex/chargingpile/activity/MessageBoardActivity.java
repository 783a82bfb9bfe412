/*
 * Lets the user type a message for the board, rejects emoji-like input as it is entered, and sends
 * non-empty trimmed text through SuggestionController. When the controller reports success, a
 * small fixed-size dialog appears and, after 1.5 seconds, is dismissed along with the activity.
 */
package com.welrerex.chargingpile.activity;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.controller.SuggestionController;
import com.welrerex.chargingpile.f.DisplayUtil;

import java.util.regex.Pattern;

public class MessageBoardActivity extends BaseActivity {
    private EditText contentEdit;
    private SuggestionController messageController;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_message_board);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("留言板");
        showBackButton();
        contentEdit = findViewById(R.id.et_msg);
        // Matches the surrogate-pair ranges for pictographs plus the U+2600 to U+27FF symbol
        // block; any match in typed or pasted text is rejected by filterEmoji.
        final Pattern emojiPattern =
                Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        InputFilter emojiFilter = (source, start, end, dest, dstart, dend) ->
                filterEmoji(emojiPattern, source, start, end, dest, dstart, dend);
        contentEdit.setFilters(new InputFilter[]{emojiFilter});
    }

    /**
     * Returning "" drops the whole inserted chunk when any character matches, and null keeps it
     * unchanged; for example, pasting "hi😀" inserts nothing at all.
     */
    static CharSequence filterEmoji(Pattern emoji, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return emoji.matcher(source).find() ? "" : null;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        messageController = new SuggestionController(this);
        messageController.setCallback(this::onMessageSubmitted);
    }

    void onMessageSubmitted(String msg) {
        showSuccessDialog();
    }

    /**
     * Whitespace-only input trims to empty and shows a toast instead of being submitted.
     */
    public void submitMsg(View view) {
        String msg = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            showToast("请输入宝贵意见");
        } else {
            messageController.submitSuggestion(msg);
        }
    }

    private void showSuccessDialog() {
        AlertDialog dialog = new Builder(this).setView(R.layout.dialog_msg_success).create();
        dialog.show();
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Window size is set after show, once the dialog's window exists: 250 by 160 dp.
        params.width = DisplayUtil.dpToPx(this, 250.0F);
        params.height = DisplayUtil.dpToPx(this, 160.0F);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnim);
        // After 1500 ms the dialog is dismissed and the activity finishes, closing the board once
        // the message is sent.
        handler.postDelayed(() -> finishWithDialog(dialog), 1500);
    }

    void finishWithDialog(AlertDialog dialog) {
        dialog.dismiss();
        finish();
    }
}
