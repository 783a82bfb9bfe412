/*
 * Looks up where the system DownloadManager stored a finished download. getLocalFilePath queries
 * the download row by id, reads its local_uri column and turns that URI into a plain filesystem
 * path.
 */
package com.welrerex.chargingpile.f;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * <p>下载辅助类: 根据下载 id 查询下载文件在本地文件系统中的路径</p>
 */
public class DownloadHelper {
    /* 下载系统 provider 的 uri 地址 */
    public final static Uri MY_DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    /**
     * The caller supplies this manager; every query goes through it.
     */
    private DownloadManager downloadManager;

    public DownloadHelper(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }


    /**
     * <p>根据下载 id 获取文件在文件系统中的路径</p><p>取 local_uri 列的路径：local_filename 列
     * 对 targetSdk 24 及以上的应用不再开放</p>
     *
     * @param id 下载请求 id
     * @return 文件在文件系统中的路径
     */
    public String getLocalFilePath(long id) {
        String localUri = queryColumn(id, "local_uri");
        return localUri == null ? null : Uri.parse(localUri).getPath();
    }

    private String queryColumn(long id, String column) {
        String value = null;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            // Only the first row is read, because filtering by id matches at most one download.
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex(column));
            }
        } finally {
            // The cursor is closed even when the query or read throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return value;
    }
}
