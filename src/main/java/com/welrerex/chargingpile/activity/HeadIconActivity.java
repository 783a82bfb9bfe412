/*
 * Lets the user pick one of six avatars from two radio groups of three and returns the choice to
 * the caller. initViews preselects the stored icon, whose APP_ICON value is a 1-based index into
 * AppConfig.avatarResIds. A check change goes through AvatarCheckListener, which clears the other
 * group, records the choice with selectAvatar and animates a temporary ImageView from the button
 * to the preview. After one second removeAnimatedView sets the preview image and drops the copy.
 * The confirm button returns the drawable and its id with result code 1.
 */
package com.welrerex.chargingpile.activity;

import android.text.TextUtils;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.session.AppConfig;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.DisplayUtil;

/**
 * 头像选择界面
 */
public class HeadIconActivity extends BaseActivity
{

    private TextView rightButton;
    private RadioGroup avatarGroupOne;
    private RadioGroup avatarGroupTwo;
    private ImageView selectedAvatarView;
    private FrameLayout rootLayout;
    private ImageView placeholderView;
    /**
     * Blocks re-entry: clearCheck on the other group fires this listener again during the same
     * call, and because the flag is still true, that nested call does nothing.
     */
    private boolean animating = false;
    private int avatarRes = R.drawable.xtx_nan1;
    /**
     * Stays -1 until a stored icon is parsed or selectAvatar records a choice.
     */
    private int avatarId = -1;
    /**
     * Ratio of 100dp to the placeholder's size, recomputed on each selection and read by
     * animateToTarget for both the scale and the Y offset.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    @Override
    protected void setLayout()
    {
        setContentView(R.layout.activity_head_icon);
    }

    @Override
    protected void initViews()
    {
        setTitleText("头像选择");
        showBackButton();
        rightButton = findViewById(R.id.btn_right);
        rightButton.setText("确定");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        avatarGroupOne = findViewById(R.id.rg_01);
        avatarGroupTwo = findViewById(R.id.rg_02);
        selectedAvatarView = findViewById(R.id.iv_selectedtx);
        rootLayout = findViewById(R.id.root);
        avatarGroupOne.setOnCheckedChangeListener(new AvatarCheckListener());
        avatarGroupTwo.setOnCheckedChangeListener(new AvatarCheckListener());
        placeholderView = findViewById(R.id.iv_placeholder);
        if(!TextUtils.isEmpty(UserSession.getUserInfo().getAPP_ICON())){
            try
            {
                // The stored value is a 1-based id: "5" reads avatarResIds[4] and checks child 1
                // of the second group (5 - 4). A non-numeric or out-of-range value throws and is
                // only logged, which leaves the defaults in place.
                avatarId = Integer.parseInt(UserSession.getUserInfo().getAPP_ICON());
                avatarRes = AppConfig.avatarResIds[avatarId - 1];
                selectedAvatarView.setBackgroundResource(avatarRes);
                // Ids 1 to 3 belong to the first group and 4 to 6 to the second.
                if(avatarId <= 3){
                    ((RadioButton) avatarGroupOne.getChildAt(avatarId - 1)).setChecked(true);
                }else if(avatarId <= 6 ){
                    ((RadioButton) avatarGroupTwo.getChildAt(avatarId - 4)).setChecked(true);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }else
        {
            avatarRes = AppConfig.avatarResIds[0];
            selectedAvatarView.setBackgroundResource(avatarRes);
            ((RadioButton)avatarGroupOne.getChildAt(0)).setChecked(true);
        }
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_right:
            Intent intent = new Intent(TjnyApplication.getAppContext(), PersonInfoActivity.class);
            intent.putExtra("tx", avatarRes);
            intent.putExtra("txid",avatarId);
            setResult(1, intent);
            finish();
            break;
        }
        // The base class runs after the switch, so clicks on other views still reach it.
        super.onClick(v);
    }
    /**
     * 头像选择动画
     */
    public void animateToTarget(View view,float avatarWidth){
        // X ends centred: with a 1080px screen and a 180px avatar, 540 - 90 = 450. Y ends 40dp
        // down, plus placeholder height × (scaleY - 1) / 2, to allow for scaling about the view's
        // centre; a 200px placeholder at scale 1.5 adds 50px.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("X", view.getX(), (float) DisplayUtil.getScreenWidth(this) / 2 - avatarWidth / 2),
                PropertyValuesHolder.ofFloat("Y", view.getY(), DisplayUtil.dpToPx(this,40) + placeholderView.getHeight() * (scaleY - 1) / 2),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, scaleX),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, scaleY));
        animator.setDuration(1000).start();
        
        // Removal is timed to the same 1000 ms as the animation, not tied to an animator listener.
        handler.postDelayed(() -> removeAnimatedView(view), 1000);
    }
    /**
     * 移除动画层并显示所选图片
     * @param view 临时视图
     */
    void removeAnimatedView(View view){
        selectedAvatarView.setBackgroundResource(avatarRes);
        rootLayout.removeView(view);
    }
    /**
     * 选择头像
     * <p/>
     * res值对应该关系:
     * <li>6 -> R.id.rb_tx6
     * <li>5 -> R.id.rb_tx5
     * <li>4 -> R.id.rb_tx4
     * <li>3 -> R.id.rb_tx3
     * <li>2 -> R.id.rb_tx2
     * <li>1 -> R.id.rb_tx1
     *
     * @param res R.id.rb_tx1~R.id.rb_tx6
     */
    private void selectAvatar(int res)
    {
        // Maps a radio id to its drawable and 1-based id. Any other id, such as -1 after a group
        // is cleared, leaves the previous values unchanged.
        switch (res)
        {
        case R.id.rb_tx1:
            avatarRes = R.drawable.xtx_nan1;
            avatarId = 1;
            break;
        case R.id.rb_tx2:
            avatarRes = R.drawable.xtx_nan2;
            avatarId = 2;
            break;
        case R.id.rb_tx3:
            avatarRes = R.drawable.xtx_nan3;
            avatarId = 3;
            break;
        case R.id.rb_tx4:
            avatarRes = R.drawable.xtx_nv1;
            avatarId = 4;
            break;
        case R.id.rb_tx5:
            avatarRes = R.drawable.xtx_nv2;
            avatarId = 5;
            break;
        case R.id.rb_tx6:
            avatarRes = R.drawable.xtx_nv3;
            avatarId = 6;
            break;
        }
    }
    class AvatarCheckListener implements RadioGroup.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
        	if (!animating)
        	{
        		animating = true;
                 // Starting y of the flying copy: 160dp for the first group, or the second group's
                 // height plus 200dp for the second.
                 float y = 0;
                 if (group == avatarGroupOne)
                 {
                     y = y + DisplayUtil.dpToPx(HeadIconActivity.this, 160);
                     avatarGroupTwo.clearCheck();
                 }
                 else if (group == avatarGroupTwo)
                 {
                     y = y + avatarGroupTwo.getHeight() + DisplayUtil.dpToPx(HeadIconActivity.this, 200);
                     avatarGroupOne.clearCheck();
                 }
                 int selectedId = group.getCheckedRadioButtonId();
                 selectAvatar(selectedId);
                 RadioButton checkedButton = findViewById(selectedId);
                 ImageView animatedView = new ImageView(HeadIconActivity.this);
                 // With 100dp = 300px and a 200px-wide placeholder, scaleX is 1.5.
                 scaleX = (float) DisplayUtil.dpToPx(HeadIconActivity.this,100) / placeholderView.getWidth();
                 scaleY = (float) DisplayUtil.dpToPx(HeadIconActivity.this,100) / placeholderView.getHeight();
                 // The copy is as wide as the checked button, and its height follows the image.
                 FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(checkedButton.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
                 animatedView.setLayoutParams(params);
                 // The copy starts 20dp to the right of the button's x.
                 animatedView.setX(checkedButton.getX() + DisplayUtil.dpToPx(HeadIconActivity.this, 20));
                 animatedView.setY(y);
                 animatedView.setImageResource(avatarRes);
                 rootLayout.addView(animatedView);
                 animateToTarget(animatedView, checkedButton.getWidth());
                 // The flag is cleared straight away, not when the animation ends, so a new choice
                 // can start while an earlier copy is still moving.
                 animating = false;
        	}
        }
    }
}
