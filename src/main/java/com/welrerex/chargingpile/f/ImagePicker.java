/*
 * Starts camera capture, gallery picking and image cropping for an activity, then helps decode the
 * request codes that come back in onActivityResult. The caller's own code uses the low 10 bits,
 * and this class ORs in one flag bit per source. The caller tests the returned code with
 * isCameraRequest, isGalleryRequest or isCropRequest and recovers its own code with
 * clearRequestFlags. Camera and crop write to a file made by createImageFile, whose path
 * getImagePath reports afterwards.
 */
package com.welrerex.chargingpile.f;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IntRange;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImagePicker {
    /**
     * The caller's code must fit in 0 to 1023. The three masks below are bits 10, 11 and 12, so
     * they never overlap it.
     */
    private final static int MASK_REAL_REQUEST =   0x000003FF;
    private final static int MASK_CAMERA = 0X00000400;
    private final static int MASK_GALLERY = 0X00000800;
    private final static int MASK_CROP = 0X00001000;
    /**
     * Holds the path of the most recently created file, which is either the camera target or the
     * crop output.
     */
    private String imagePath;
    private Activity activity;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    private File createImageFile() throws IOException {
        String timeFormat = "yyyyMMddHHmmssSSS";
        String timeStamp = new SimpleDateFormat(timeFormat, Locale.CHINESE).format(new Date());
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds random digits between the prefix and suffix. If getExternalFilesDir
        // returns null, the file goes in the system temp directory.
        File result = File.createTempFile(timeStamp, ".jpg", storageDir);
        imagePath = result.getAbsolutePath();
        return result;
    }

    public void pickFromGallery(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // resolveActivity checks that some app can handle the intent, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(activity, "无可用相册", Toast.LENGTH_SHORT).show();
        }
    }

    public void captureImage(int requestCode) {

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File file = null;
            Uri photoUri = null;
            try {
                file = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }

            if (file != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    photoUri = FileProvider.getUriForFile(activity, "com.welrerex.chargingpile.fileprovider", file);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                } else {
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }

                activity.startActivityForResult(captureIntent, requestCode);
            } else {
                Toast.makeText(activity, "无法创建图片文件", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "无可用相机", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * The item index picks the source: 0 is the camera and 1 is the gallery.
     */
    public void showPickDialog(@IntRange(from = 0, to = MASK_REAL_REQUEST) int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("请选择")
                .setItems(new String[]{"拍照", "手机相册"}, (dialog, which) -> onDialogChoice(requestCode, dialog, which)).show();
    }

    final void onDialogChoice(@IntRange(from = 0, to = MASK_REAL_REQUEST) int requestCode, DialogInterface dialog, int which) {
        if (which == 0) {
            // For example, request code 5 becomes 5 | 0x400 = 1029. isCameraRequest(1029) is then
            // true, and clearRequestFlags(1029) returns 5.
            captureImage(requestCode | MASK_CAMERA);
        } else {
            pickFromGallery(requestCode | MASK_GALLERY);
        }

        // The dialog is dismissed after the chosen intent has been launched.
        dialog.dismiss();
    }

    public boolean isCameraRequest(int requestCode) {
        return (requestCode & MASK_CAMERA) == MASK_CAMERA;
    }
    public boolean isGalleryRequest(int requestCode) {
        return (requestCode & MASK_GALLERY) == MASK_GALLERY;
    }
    public boolean isCropRequest(int requestCode) {
        return (requestCode & MASK_CROP) == MASK_CROP;
    }

    /**
     * Clears all three flag bits, leaving only the caller's own code.
     */
    public int clearRequestFlags(int requestCode) {
        requestCode = requestCode & (~MASK_CAMERA);
        requestCode = requestCode & (~MASK_GALLERY);
        requestCode = requestCode & (~MASK_CROP);

        return requestCode;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void cropImageFile(String path, @IntRange(from = 0, to = MASK_REAL_REQUEST) int requestCode) {
        Uri source = null;
        // This uses the same Android N boundary as capture, because a content URI is needed to
        // share the source with the cropper.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            source = FileProvider.getUriForFile(activity, "com.welrerex.chargingpile.fileprovider", new File(path));
        } else {
            source = Uri.parse("file://" + path);
        }

        cropImage(source, requestCode);
    }

    public void cropImage(Uri imageUri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Read permission lets the crop app open a content URI it does not own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);


        // With return-data false, the cropped image is written to the EXTRA_OUTPUT file rather
        // than returned as a Bitmap in the result intent.
        intent.putExtra("return-data", false);


        // 创建文件保存裁剪后的图像
        File file = null;
        try {
            // The output file is created, and imagePath updated, before checking for a crop app,
            // so imagePath changes even when no cropper exists.
            file = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }

        if (file == null) {
            Toast.makeText(activity, "无法创建图片文件", Toast.LENGTH_SHORT).show();
        } else if (intent.resolveActivity(activity.getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            // The code is not masked first, so passing a code that still has the camera or gallery
            // flag keeps that flag alongside MASK_CROP.
            activity.startActivityForResult(intent, requestCode | MASK_CROP);
        } else {
            Toast.makeText(activity, "无可用裁剪工具", Toast.LENGTH_SHORT).show();
        }
    }
}
