/*
 * Downloads one file over HTTP on a background thread while a modal horizontal progress dialog
 * shows the percent done, then passes the saved file to FormatUtil.installApk or shows a failure
 * toast. The caller supplies two strings: the source URL and the target directory. The saved file
 * is named after the last path segment of the URL. The three AsyncTask callbacks only cast their
 * raw Object arguments and forward them to downloadFile, updateProgress and onDownloadFinished, so
 * progress travels as a decimal string and the result as a path or null. Each step after
 * onPreExecute uses the dialog that onPreExecute creates.
 */
package com.welrerex.chargingpile.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welrerex.chargingpile.f.FormatUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The class extends the raw AsyncTask type, so the forwarding overrides take Object arguments and
 * cast them, and this annotation silences the unchecked warnings.
 */
@SuppressWarnings("unchecked")
public class FileDownload extends AsyncTask {
    private ProgressDialog progressDialog;
    /**
     * Used to build the dialog in onPreExecute, and later for the toast or the install step.
     */
    private Context context;

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadFile((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onDownloadFinished((String) o);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((String[]) values);
    }

    public FileDownload(Context context) {
        this.context = context;
    }

    /**
     * 在执行异步前显示进度条
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        // A maximum of 100 matches the percent value that downloadFile publishes.
        progressDialog.setMax(100);
        progressDialog.setTitle("下载进度");
        // The dialog can't be dismissed by the back key or by touch, so only onDownloadFinished
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
    }

    /**
     * 下载文件
     *
     * @param urls 更新文件的url并指定下载目录
     * @return 下载完成后的文件路径，失败时为null
     */
    protected String downloadFile(String... urls) {
        // Stays null unless every step below completes; any exception leaves it null, and
        // onDownloadFinished treats that as a failure.
        String savePath = null;
        try {
            URL url = new URL(urls[0]);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.connect();
            // This is -1 when the server sends no length, and then no progress is published, so
            // the bar stays at 0.
            int contentLength = conn.getContentLength();
            // Keeps the text after the last slash, for example "a/b/update.apk" gives
            // "update.apk".
            String fileName = urls[0].substring(urls[0].lastIndexOf("/") + 1);
            File file = new File(urls[1], fileName);
            FileOutputStream fout = new FileOutputStream(file);
            InputStream is = conn.getInputStream();
            byte[] buffer = new byte[1024];
            int len;
            long total = 0;
            while ((len = is.read(buffer)) > 0) {
                total += len;
                if (contentLength > 0) {
                    // total is a long, so total * 100 cannot overflow before the division; for
                    // example 512000 of 1024000 bytes gives "50". A value is published for every
                    // read of up to 1024 bytes.
                    publishProgress(new String[]{(int) (total * 100 / contentLength) + ""});
                }
                fout.write(buffer, 0, len);
            }
            fout.close();
            is.close();
            conn.disconnect();
            // Set only after the streams are closed, so a non-null result means the whole body was
            // written.
            savePath = file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return savePath;
    }

    protected void updateProgress(String... values) {
        // Turns the published percent string back into the int that the dialog expects.
        progressDialog.setProgress(Integer.parseInt(values[0]));
    }

    protected void onDownloadFinished(String path) {
        super.onPostExecute(path);
        // The dialog is closed before the branch, so it goes away on both success and failure.
        progressDialog.dismiss();
        if (path != null) {
            FormatUtil.installApk(context, path);
        } else {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
