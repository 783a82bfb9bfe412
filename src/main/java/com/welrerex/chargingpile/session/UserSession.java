/*
 * Keeps the signed-in user's ids, tokens, profile, task and login flag in static fields. One copy
 * is shared by the whole process and lasts until it is overwritten or the process ends.
 */
package com.welrerex.chargingpile.session;

import com.welrerex.chargingpile.bean.TaskEntity;
import com.welrerex.chargingpile.bean.UserInfoEntity;

/**
 * 统一维护用户会话数据。
 */
public class UserSession {
    private static String custId;
    private static String accessToken;
    private static String refreshToken;
    private static UserInfoEntity userInfo;
    private static TaskEntity task;
    /**
     * Tracked separately from the tokens and user info; setting those does not change this flag.
     */
    private static boolean loggedIn = false;

    public static String getCustId() {
        return custId;
    }

    public static void setCustId(String newCustId) {
        custId = newCustId;
    }

    public static UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfoEntity info) {
        userInfo = info;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String newAccessToken) {
        accessToken = newAccessToken;
    }

    public static void setRefreshToken(String newRefreshToken) {
        refreshToken = newRefreshToken;
    }

    // 有用户信息但尚无任务时，创建类型为 "0" 的默认任务
    public static TaskEntity getTask() {
        if (task == null && userInfo != null) {
            task = new TaskEntity();
            task.setTaskType("0");
        }
        return task;
    }

    /**
     * Passing null lets the next getTask call build a fresh default task, provided user info is
     * present.
     */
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
