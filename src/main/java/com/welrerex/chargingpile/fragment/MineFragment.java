/*
 * Shows the account page. onResume fills the name, balance, coupon count, message dot and head
 * image from UserSession, or resets them to logged-out placeholders, and it starts balance and
 * coupon requests whose callbacks are given this fragment. Clicks go through
 * BaseFragment.openActivity, which sends users with no customer id to the login screen for the
 * entries that need login. The two controllers are built once in initView and reused on every
 * resume.
 */
package com.welrerex.chargingpile.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.activity.BalanceInquiryActivity;
import com.welrerex.chargingpile.activity.ChargeRecordActivity;
import com.welrerex.chargingpile.activity.CouponActivity;
import com.welrerex.chargingpile.activity.IllegalQueryActivity;
import com.welrerex.chargingpile.activity.LoginActivity;
import com.welrerex.chargingpile.activity.MessageBoardActivity;
import com.welrerex.chargingpile.activity.MsgActivity;
import com.welrerex.chargingpile.activity.MyWalletActivity;
import com.welrerex.chargingpile.activity.PersonInfoActivity;
import com.welrerex.chargingpile.activity.RegisterActivity;
import com.welrerex.chargingpile.activity.SettingActivity;
import com.welrerex.chargingpile.activity.TransactionDetailActivity;
import com.welrerex.chargingpile.activity.WebActivity;
import com.welrerex.chargingpile.controller.TaskController;
import com.welrerex.chargingpile.controller.CouponCountController;
import com.welrerex.chargingpile.f.FormatUtil;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.view.CircleImageView;
import com.welrerex.chargingpile.view.SettingItem;

public class MineFragment extends BaseFragment {

    private CircleImageView headImage;
    private LinearLayout loginLayout;
    private TextView moneyText;
    private TextView telText;
    private TextView couponNumText;
    private TaskController balanceController;
    private CouponCountController couponController;
    private SettingItem msgItem;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void initView(View view) {
        // initView runs before the fragment first resumes, so both controllers exist by the time
        // onResume uses them.
        balanceController=new TaskController(getActivity());
        msgItem=view.findViewById(R.id.si_msg);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.btn_register).setOnClickListener(this);
        view.findViewById(R.id.si_car_info).setOnClickListener(this);
        view.findViewById(R.id.si_wallet).setOnClickListener(this);
        view.findViewById(R.id.si_msg).setOnClickListener(this);
        view.findViewById(R.id.si_charging).setOnClickListener(this);
        view.findViewById(R.id.si_message_board).setOnClickListener(this);
        view.findViewById(R.id.si_setting).setOnClickListener(this);
        view.findViewById(R.id.si_help).setOnClickListener(this);
        view.findViewById(R.id.si_transaction_details).setOnClickListener(this);
        view.findViewById(R.id.tv_balance).setOnClickListener(this);
        view.findViewById(R.id.tv_coupon).setOnClickListener(this);
        headImage=view.findViewById(R.id.civ_head);
        headImage.setOnClickListener(this);
        couponNumText=view.findViewById(R.id.tv_coupon_num);
        moneyText=view.findViewById(R.id.tv_money);
        loginLayout=view.findViewById(R.id.ll_login);
        telText=view.findViewById(R.id.tv_tel);
        telText.setOnClickListener(this);
        couponController=new CouponCountController(getActivity());
        // The callback is given this fragment and set once, so it is already in place before any
        // loadCouponTotal call.
        couponController.setCallback(MineCountCallback.create(this));
    }

    /**
     * Package-private, so same-package classes such as the callbacks made here can reach it; the
     * count fills the coupon_unit format string.
     */
    void setCouponNum(Integer couponNum){
        couponNumText.setText(this.getString(R.string.coupon_unit,couponNum));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logged-in view needs both a customer id and user info; if either is missing, the
        // else branch shows placeholder text and the login buttons.
        if(!TextUtils.isEmpty(UserSession.getCustId())&& UserSession.getUserInfo()!=null){
            loginLayout.setVisibility(View.GONE);
            telText.setVisibility(View.VISIBLE);
            telText.setText(UserSession.getUserInfo().getCUST_NAME());
            moneyText.setText(FormatUtil.formatMoneyText(getActivity(),0,R.string.money_unit3,UserSession.getUserInfo().getACCT_BALANCE()));
            // The message red dot follows the msgRed preference and is hidden when that key is
            // absent.
            if(prefs.getBoolean("msgRed",false)){
                msgItem.setRedDotVisible(true);
            }else{
                msgItem.setRedDotVisible(false);
            }
            couponController.loadCouponTotal(0);
        }else{
            telText.setText("");
            moneyText.setText("¥0.00");
            couponNumText.setText("0张");
            loginLayout.setVisibility(View.VISIBLE);
            telText.setVisibility(View.GONE);
            headImage.setImageResource(R.drawable.defalut_head);
        }
        // This runs after the login check and needs only user info, so with user info but no
        // customer id it can replace the default head set above. Only URLs starting with http,
        // which includes https, are loaded; others show the default head, and Picasso also shows
        // it while loading.
        if(UserSession.getUserInfo()!=null&&!TextUtils.isEmpty(UserSession.getUserInfo().getAPP_ICON())){
            try{
                String url=UserSession.getUserInfo().getAPP_ICON();
                if(url.startsWith("http")){
                    Picasso.with(getContext()).load(url).placeholder(R.drawable.defalut_head).into(headImage);
                }else{
                    headImage.setImageResource(R.drawable.defalut_head);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(UserSession.getUserInfo()!=null){
            // The balance is requested again on every resume while user info exists.
            balanceController.requestBalance(MineBalanceCallback.create(this));
        }
    }

    /**
     * money goes through type 0 formatting, so it must be numeric or empty; for example 12.5 is
     * parsed to a double and placed into money_unit3.
     */
    void setMoneyText(String money){
        moneyText.setText(FormatUtil.formatMoneyText(getActivity(),0,R.string.money_unit3,money));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mine,container,false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Login, register and settings open directly; every other openActivity entry goes to the
        // login screen when no customer id is stored.
        switch(v.getId()) {
            case R.id.btn_back:
                // Finishes the host activity rather than removing only this fragment.
                getActivity().finish();
                break;
            case R.id.btn_login:
                this.openActivity(false,LoginActivity.class);
                break;
            case R.id.btn_register:
                this.openActivity(false,RegisterActivity.class);
                break;
            case R.id.si_car_info:
                this.openActivity(true,IllegalQueryActivity.class);
                break;
            case R.id.si_wallet:
                this.openActivity(true,MyWalletActivity.class);
                break;
            case R.id.si_msg:
                this.openActivity(true,MsgActivity.class);
                break;
            case R.id.si_charging:
                this.openActivity(true,ChargeRecordActivity.class);
                break;
            case R.id.si_message_board:
                this.openActivity(true,MessageBoardActivity.class);
                break;
            case R.id.si_setting:
                this.openActivity(false,SettingActivity.class);
                break;
            case R.id.si_help:
                // Help opens WebActivity with a page name and a title as extras, without a login
                // check.
                Intent intent=new Intent();
                intent.setClass(getActivity(),WebActivity.class);
                intent.putExtra("url", "cdbz.html");
                intent.putExtra("title", "充电帮助");
                startActivity(intent);
                break;
            case R.id.si_transaction_details:
                this.openActivity(true,TransactionDetailActivity.class);
                break;
            case R.id.tv_balance:
            this.openActivity(true,BalanceInquiryActivity.class);
                break;
            case R.id.tv_coupon:
                this.openActivity(true,CouponActivity.class);
                // couponRed is cleared right after openActivity, even when that call opened the
                // login screen instead of CouponActivity.
                prefs.edit().putBoolean("couponRed",false).apply();
                break;
            // The phone text and the head image share one case and both open PersonInfoActivity.
            case R.id.tv_tel:
            case R.id.civ_head:
                this.openActivity(true,PersonInfoActivity.class);
                break;
            default:
                break;
        }
    }

}
