/*
 * Gets an image path either by launching a camera app that writes into a newly created file or by
 * opening a picker. Both start methods store the callback, then launch an external activity with
 * their own request code. The host must forward its onActivityResult here, where the code selects
 * the branch, resolves a file path and passes it to the callback. The callback field is static, so
 * the most recent start call on any instance wins, and destroy clears it for all instances. The
 * camera path is held per instance, so the same instance must receive the camera result.
 */
package com.bramevan.housekeeper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.zt.baseapp.utils.AppContext;
import com.zt.baseapp.utils.UriUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * description: 拍照来获得照片
 * 使用方式:
 * onActivityResult要传递进来;
 * 需要及时释放资源.
 */
public class PhotoProvider {

    public interface OnPhotoCallback{
        /**
         * 处理好的照片地址
         */
        void success(String path);
    }
    //调用照相机请求码
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x888;
    //调用相册请求码
    private static final int REQUEST_CODE_LOCAL_PHOTO = 0x999;

    private static OnPhotoCallback mOnPhotoCallback;

    //照片路径
    private String mPublicPhotoPath;

    /**
     * 启动拍照
     */
    public void takePhoto(Object startObj,OnPhotoCallback onPhotoCallback){
        mOnPhotoCallback = onPhotoCallback;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app able to handle the capture intent, nothing is launched.
        if (takePictureIntent.resolveActivity(AppContext.getContext().getPackageManager()) != null) {
            // 保存照片的文件
            File photoFile = null;
            try {
                // A failure to create the file is only printed; photoFile stays null and no camera
                // is started.
                photoFile = createPublicImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // 授予对该URI的读写权限
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // 指定文件路径
                Uri photoURI = FileProvider.getUriForFile(AppContext.getContext(),
                        "com.bramevan.housekeeper.fileprovider",
                        photoFile);
                // The camera writes the full image to this URI rather than returning it in the
                // result intent, which is why the camera branch reads the stored path instead of
                // the result data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // If startObj is neither an Activity nor a support Fragment, no activity is
                // started and the callback never fires.
                if(startObj instanceof Activity){
                    ((Activity)startObj).startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
                }else if(startObj instanceof Fragment){
                    ((Fragment)startObj).startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
                }

            }
        }
        UriUtil.galleryAddPic(mPublicPhotoPath, AppContext.getContext());
    }

    /**
     * 打开相册获取照片
     */
    public void getFromAlbum(Object startObj,OnPhotoCallback onPhotoCallback){
        getFromAlbum(startObj,"image/*",onPhotoCallback);
    }

    /**
     * 打开相册获取照片
     */
    public void getFromAlbum(Object startObj,String mime,OnPhotoCallback onPhotoCallback){
        mOnPhotoCallback = onPhotoCallback;
        Intent getFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getFileIntent.setType(mime);
        // The action is replaced, so the picker is launched as ACTION_PICK filtered by the given
        // MIME type.
        getFileIntent.setAction(Intent.ACTION_PICK);
        getFileIntent.putExtra("return-data", true);
        if(startObj instanceof Activity){
            ((Activity)startObj).startActivityForResult(getFileIntent,REQUEST_CODE_LOCAL_PHOTO);
        }else if(startObj instanceof Fragment){
            ((Fragment)startObj).startActivityForResult(getFileIntent,REQUEST_CODE_LOCAL_PHOTO);
        }

    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results fall through both branches without calling the callback.
        if (requestCode == REQUEST_CODE_LOCAL_PHOTO && resultCode == Activity.RESULT_OK) {
            //相册
            if (data == null) return;//avoid some situation,some time data is null
            Uri uri = data.getData();
            String filePath;
            // Build.VERSION.SDK is the API level as a string, so it is parsed before comparing;
            // level 19 and above use the path resolver for newer URI forms.
            if (Integer.valueOf(Build.VERSION.SDK) >= 19) {
                uri.getPath();
                //优先判断获取图片路径方式
                filePath = UriUtil.getPath_above19(context, uri);
            } else {
                filePath = UriUtil.getFilePath_below19(context, uri);
            }
            // After destroy the callback is null and the result is dropped.
            if(mOnPhotoCallback == null){return;}
            mOnPhotoCallback.success(filePath);

        }
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            if(resultCode != Activity.RESULT_OK){return;}
            // mPublicPhotoPath holds a plain absolute path, so parsing it and taking the path
            // returns that same file path.
            String filePath = Uri.parse(mPublicPhotoPath).getPath();
            if(mOnPhotoCallback == null){return;}
            mOnPhotoCallback.success(filePath);
        }
    }


    /**
     * Creates a uniquely named file such as JPEG_<yyyyMMdd_HHmmss>_<random digits>.jpg in the
     * app's external pictures directory and records its path for the camera result.
     */
    private File createPublicImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mPublicPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Because the callback is static, this also clears a callback set through any other instance.
     */
    public void destroy(){
        //释放资源
        mOnPhotoCallback = null;
        mPublicPhotoPath = null;
    }
}
