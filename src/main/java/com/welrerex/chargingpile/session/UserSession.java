package com.welrerex.chargingpile.session;

import com.welrerex.chargingpile.bean.TaskEntity;
import com.welrerex.chargingpile.bean.UserInfoEntity;

/**
 * 统一维护用户会话数据。
 */
public class UserSession {
    private static String token;
    private static String phone;
    private static String accountId;
    private static UserInfoEntity userInfo;
    private static TaskEntity task;
    private static boolean loggedIn = false;

    public static String getToken() {
        return token;
    }

    public static void setToken(String newToken) {
        token = newToken;
    }

    public static UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfoEntity info) {
        userInfo = info;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String newPhone) {
        phone = newPhone;
    }

    public static void setAccountId(String id) {
        accountId = id;
    }

    // 有用户信息但尚无任务时，创建类型为 "0" 的默认任务
    public static TaskEntity getTask() {
        if (task == null && userInfo != null) {
            task = new TaskEntity();
            task.setTaskType("0");
        }
        return task;
    }

    public static void setTask(TaskEntity entity) {
        task = entity;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean loggedIn) {
        UserSession.loggedIn = loggedIn;
    }
}
