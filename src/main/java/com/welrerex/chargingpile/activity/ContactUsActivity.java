/*
 * Shows contact details. A long press on the QR code image offers a one-item menu that saves the
 * bundled QR drawable as a JPEG in a jcjx folder on external storage. The save then copies the
 * image into the system gallery and broadcasts a media-scan request for the file. ensureAppDir
 * must run before the save, because it fills sdCardPath, which saveQrCodeToFile builds the output
 * path from. callPhone opens the dialer with a fixed number.
 */
package com.welrerex.chargingpile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.welrerex.chargingpile.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 联系我们 主要用做联系方式的现实和二维码的保存
 * 
 */

public class ContactUsActivity extends BaseActivity
{

    /**
     * Index 0 is the only option, so onMenuItemSelected does not look at the index it gets.
     */
    private String[] menuItems = { "保存二维码" };
    /**
     * Filled by ensureAppDir; null before that, or when external storage is not mounted.
     */
    private String sdCardPath = null;

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.activity_contact_us);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        setTitleText("联系我们");
        showBackButton();
        findViewById(R.id.iv_code).setOnLongClickListener(this::onQrCodeLongClick);
    }

    boolean onQrCodeLongClick(View v)
    {
        // The list's one item saves the QR code; its callback runs the save once the user picks
        // it.
        dialogHelper.showList(menuItems, true,
                this::onMenuItemSelected);
        // Returning false reports the long press as not consumed.
        return false;
    }

    void onMenuItemSelected(int index)
    {
        if (ensureAppDir())
        {
            saveQrCodeToFile("welrerex.jpg");
        }
        else
        {
            showToast("保存二维码失败！请检查是否有SD卡");
        }
    }

    // 获取SD卡路径
    @SuppressWarnings("deprecation")
    private String getSdCardPath()
    {
        // Stays null when storage is not in the mounted state, which ensureAppDir treats as
        // failure.
        String sdcardPath = null;

        boolean sdCardExist = Environment.getExternalStorageState().equalsIgnoreCase(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist)
            sdcardPath = Environment.getExternalStorageDirectory().toString();

        return sdcardPath;
    }

    /**
     * 
     * 判断SD卡上的文件夹是否存在
     */
    private boolean ensureAppDir()
    {
        boolean res = false;
        sdCardPath = getSdCardPath();
        if (sdCardPath != null)
        {
            // 文件夹为jcjx
            File file = new File(sdCardPath, "jcjx");
            // A folder that cannot be created leaves res false.
            if (!file.exists())
            {
                try
                {
                    if (!file.mkdir())
                    {
                        return res;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return res;
                }
            }
            // Reached both when the folder already existed and when mkdir just created it.
            res = true;
        }
        return res;
    }

    public Bitmap loadQrBitmap()
    {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.contact_ewm);
        return bmp;

    }

    /**
     * 保存二维码到jcjx文件夹中
     */
    public void saveQrCodeToFile(String outName)
    {
        Bitmap bitmap = loadQrBitmap();
        //保存二维码到SD卡中
        String tempPath = sdCardPath + "/jcjx";
        File f = new File(tempPath + "/" + outName);
        // try-with-resources closes the stream on success and on failure. Any IOException,
        // including a file that cannot be opened, shows the failure toast and skips the gallery
        // and scan steps.
        try (FileOutputStream out = new FileOutputStream(f))
        {
            // Written as JPEG at quality 50 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            //Toast提示路径
            showToast("保存二维码成功，路径为:jcjx/" + outName);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            showToast("保存二维码失败！请检查是否有SD卡");
            return;
        }
        //保存到相册
        try
        {
            // This copies the image into the system gallery separately from the jcjx file, once
            // the file write above has succeeded.
            MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(), outName,
                    null);
        }
        catch (FileNotFoundException e)
        {
            // A failed gallery copy is only logged; the jcjx file is already written and the scan
            // broadcast below still goes out.
            e.printStackTrace();
        }
        //通知系统刷新相册
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(f
                .getPath()))));
    }

    /**
     * 拨打电话
     */
    public void callPhone(View view){
        // ACTION_DIAL only fills the number into the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "01012345678"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
   
   

}
