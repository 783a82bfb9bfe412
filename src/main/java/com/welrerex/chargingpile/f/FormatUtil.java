/*
 * Collects static helpers used across the app: task and package checks, version lookup, input
 * checks by regular expression, local IPv4 lookup, money, fee and duration formatting, and APK
 * install. Two instance methods go through the lazily built singleton. downloadApk hands an APK
 * URL to the system download service, or to FileDownload if that fails. startVibrate stores the
 * Vibrator that cancelVibrate later stops, so cancelVibrate has an effect only after startVibrate
 * ran on the same instance. formatMoneyText feeds getFeeDescription, and padTwoDigits feeds
 * formatDuration.
 */
package com.welrerex.chargingpile.f;

import android.text.TextUtils;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.Log;
import android.widget.Toast;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.activity.BaseActivity;
import com.welrerex.chargingpile.bean.ChargeRecordDetailEntity;
import com.welrerex.chargingpile.http.FileDownload;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;

public class FormatUtil {

    /**
     * Set by startVibrate and read by cancelVibrate; it stays null until the first startVibrate
     * call, which is why cancelVibrate checks it.
     */
    private Vibrator vibrator;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FormatUtil instance = null;

    public static FormatUtil getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from building two instances.
        if (instance == null) {
            synchronized (FormatUtil.class) {
                if (instance == null) {
                    instance = new FormatUtil();
                }
            }

        }
        return instance;
    }

    private FormatUtil(){}

    public static boolean installApk(Context context, String absPath) {
        // The method returns false without starting anything when the path is missing, not a
        // regular file, or zero length; true only means the install intent was started.
        boolean installed = true;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(absPath);
        if (!apkFile.exists() || !apkFile.isFile() || apkFile.length() <= 0) {
            installed = false;
        } else {
            intent.setDataAndType(Uri.parse("file://" + absPath), "application/vnd.android.package-archive");
            // Starting an activity from a context that is not an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return installed;

    }

    /**
     * Returns false for a null context, for an empty package name, for an empty task
     * list, or when reading the top activity throws.
     */
    public static boolean isAppOnTop(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the most recent task, so only its top activity is
        // compared.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos == null || runningTaskInfos.size() == 0) {
            return false;
        }
        try {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            return packageName.equals(componentName.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Compares the fully qualified class name with the class name of the top activity in the most
     * recent task; it returns false when there is no task or the comparison throws.
     */
    public static boolean isActivityOnTop(@NonNull Context context, @NonNull Class activityClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos == null || runningTaskInfos.size() == 0) {
            return false;
        }
        try {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            return activityClass.getName().equals(componentName.getClassName());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getVersionName(Context context) {
        // Falls back to 1.0 when the context or package manager is null or the lookup fails; if
        // the package declares no versionName, null is returned.
        String versionName = "1.0";
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                PackageInfo info = null;
                try {
                    info = manager.getPackageInfo(context.getPackageName(), 0);
                    if (info != null) {
                        versionName = info.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return versionName;
    }

    /**
     * Length is checked before characters: 6 to 16 ASCII letters or digits pass. abc12! has length
     * 6 and gets the special-character toast, while ab1 gets the length toast. The context must be
     * a BaseActivity because it is cast to show the toast, and a null pass throws.
     */
    public static boolean validatePassword(Context context, final String pass) {
        boolean flag = false;
        if (pass.length() >= 6 && pass.length() <= 16) {
            if (!Pattern.matches("^[A-Za-z0-9]+$", pass)) {
                ((BaseActivity) context).showToast("密码不能包含特殊字符");
            } else {
                flag = true;
            }

        } else {
            ((BaseActivity) context).showToast("密码必须是6-16位数字/字母 单独或组合");
        }
        return flag;
    }

    /**
     * 获取本机的ip地址
     *
     * @return ip地址
     */
    public static String getLocalIpAddress() {
        // Returns the first non-loopback IPv4 address in interface and address enumeration order,
        // skipping IPv6; an empty string comes back when nothing matches or listing interfaces
        // throws.
        String ipStr = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    String hostAddress = inetAddress.getHostAddress();
                    if (!inetAddress.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(hostAddress)) {
                        return hostAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("feige", "获取本地ip地址失败");
            ex.printStackTrace();
        }
        return ipStr;
    }

    // 获取SD卡根目录路径，SD卡未挂载时返回null
    @Nullable
    private static String getSdCardPath() {
        boolean exist = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        if (exist) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * The file name is the URL text after its last slash, so a/b/app.apk gives app.apk, and a URL
     * with no slash uses the whole string. An old file of that name under Download/jcjx is deleted
     * before the request is built.
     */
    public void downloadApk(Context context, String apkUrl) {
        if (getSdCardPath() == null) {
            Toast.makeText(context, "SD卡不存在，无法下载", Toast.LENGTH_SHORT).show();
        } else {
            try {
                File file = new File(getSdCardPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/jcjx/" + apkUrl.substring(apkUrl.lastIndexOf("/") + 1));
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            } catch (IllegalStateException e) {
                Toast.makeText(context, "SD卡读取异常，无法下载", Toast.LENGTH_SHORT).show();
                return;
            }
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(apkUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(context.getString(R.string.app_name) + "正在下载中");
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            try {
                // This call can throw when external storage cannot be used, so the method stops
                // with a toast instead of enqueuing.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "jcjx/" + apkUrl.substring(apkUrl.lastIndexOf("/") + 1));
            } catch (Exception e) {
                Toast.makeText(context, "SD卡读取异常，无法下载", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                long downloadId = downloadManager.enqueue(request);
                Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
                SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                // The download id is stored under key apk in the config preferences, the same file
                // BaseFragment opens as prefs.
                preferences.edit().putLong("apk", downloadId).apply();
            } catch (Exception e) {
                // 系统下载服务不可用时改用自己的下载任务
                String dirPath = getSdCardPath() + "/jcjx";
                // This fallback saves under jcjx directly below the storage root, not under the
                // Download folder used by the system request.
                new FileDownload(context).execute(apkUrl, dirPath);
            }
        }
    }


    /**
     * Matches exactly eleven digits with a leading 1; spaces, a plus sign or a country prefix make
     * it fail.
     */
    public static boolean isPhoneNumber(String str) {
        return Pattern.compile("^1\\d{10}$").matcher(str).matches();
    }

    //判断手机是否安装微信
   public static boolean isWeChatInstalled() {
        List<PackageInfo> pInfo = TjnyApplication.getAppContext().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pInfo.size(); i++) {
            if(pInfo.get(i).packageName.equals("com.tencent.mm"))
                return true;
        }
        return false;
    }


    public void startVibrate(Context context){
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern lasts 1500 ms in total: a 100 ms delay, then three 400 ms pulses separated
        // by 100 ms pauses.
        long[] pattern = {100, 400, 100, 400, 100, 400};   // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1);           //-1 表示不重复
    }

    public void cancelVibrate(){
        if(vibrator!=null)
        vibrator.cancel();
    }


    /**
     * Type 0 parses money as a double; any other type passes the string through. When money is
     * empty, 0 or "" is used instead. With type 0, non-numeric money throws NumberFormatException.
     */
    public static String formatMoneyText(Context context, int type, @StringRes int unit, String money) {
            if(type==0)//按数值格式化
            {

                // Type 0 passes a Double to the format and other types pass a String, so the
                // placeholder in unit must accept that argument type.
                return  !TextUtils.isEmpty(money)?context.getString(unit, Double.parseDouble(money)):context.getString(unit, 0d);
            }
            else//直接输出
            {
                return !TextUtils.isEmpty(money)?context.getString(unit, money):context.getString(unit, "");
            }

    }

    /**
     * Scans the running app processes for the pid and returns null when the list is null or no
     * process has that pid.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * Builds two spaces, an opening parenthesis, the formatted FEE_VALUE, a per-unit suffix and a
     * closing parenthesis. FEE_UNIT 1, 2 and 3 each choose a label, and any other code keeps the
     * default, which is the same label as 2. FEE_UNIT must be non-null, and FEE_VALUE must be
     * numeric or empty because type 0 formatting parses it.
     */
    public static String getFeeDescription(ChargeRecordDetailEntity.FeeItemsBean feeItemsBean){
        StringBuilder builder=new StringBuilder("  (");
        builder.append(formatMoneyText(TjnyApplication.getAppContext(),0,R.string.money_unit9,feeItemsBean.getFEE_VALUE()));
        String unit="度";
        if(feeItemsBean.getFEE_UNIT().equals("1"))
            unit="次";
        else if(feeItemsBean.getFEE_UNIT().equals("2"))
            unit="度";
        else if(feeItemsBean.getFEE_UNIT().equals("3"))
            unit="小时";
        builder.append("元/");
        builder.append(unit);
        builder.append(")");
        return  builder.toString();
    }

    /**
     * 获取与"秒"对应的"小时：分钟：秒"
     *
     * @param time 秒
     * @return String with the format like 12:45:56
     */
    public static String formatDuration(final int time) {
        String duration;
        // Zero and negative times both give 00:00:00.
        if(time<=0)
        {
            duration = "00:00:00";
        }
        else
        {
            // For 125 s, minutes is 2, under an hour, giving 00:02:05. For 3725 s, minutes is 62,
            // so hours is 1, minutes becomes 2 and seconds is 3725 - 3600 - 120 = 5, giving
            // 01:02:05.
            int minutes = time / 60;
            if (minutes < 60) {
                int seconds = time % 60;
                duration = "00:" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
            } else {
                int hours = minutes / 60;
                // From 360000 s, which is 100 hours, on, the result is capped at 99:59:59.
                if(hours>99)
                {
                    duration="99:59:59";
                }
                else
                {
                    minutes = minutes % 60;
                    int seconds = time - hours * 3600 - minutes * 60;
                    duration = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
                }

            }
        }
        return duration;
    }

    public static String padTwoDigits(int num) {
        // Only 0 to 9 get padded: 7 gives 07, 12 gives 12, and -3 stays -3.
        return (num >= 0 && num < 10) ? "0" + Integer.toString(num) : num + "";
    }

    public static boolean isValidAmount(String str){
        // Accepts 0 or a whole part with no leading zero, plus up to two decimals: 0, 12.5 and
        // 12.34 match, while 01, 12.345 and an empty string do not. 12. also matches, since zero
        // decimals are allowed.
        return Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$").matcher(str).matches();
    }

}
