/*
 * Wraps a persisted Message record as the base for chat message types. Nearly every getter and
 * setter reads or writes the shared mMessage, so subclasses, the adapter and the database all work
 * on one object. Subclasses implement showMessage to fill a ChatAdapter row, using helpers that
 * pick a right- or left-side layout from isSelf and append it to the parent. For image messages,
 * cacheAndCompressLocalImage rewrites the media file as a JPEG of at most 2048 KB in the
 * customer's cache folder. writeResponseBodyToDisk stores downloaded bodies in that same folder.
 */
package com.bramevan.housekeeper.data.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.module.ui.chat.ChatAdapter;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Action1;

public abstract class AbsMessage extends BaseInfo implements Cloneable {
    /**
     * Backing record for every accessor below; getMessage returns this same instance, so edits
     * made through either side are seen by both.
     */
    protected Message mMessage;

    public AbsMessage() {
        this(new Message());
    }

    /**
     * Keeps the reference it is given rather than a copy, so the caller and this wrapper share one
     * Message.
     */
    public AbsMessage(Message msg) {
        this.mMessage = msg;
    }

    /**
     * Each message type fills the given row with its own views, typically built with the
     * side-aware helpers below.
     */
    public abstract void showMessage(ChatAdapter.ViewHolder holder, Context mContext);

    /**
     * Inflates against parent with attachToRoot false so the view gets the parent's layout params,
     * then adds it explicitly. Each call appends one more child, so calling it twice for a row
     * adds two bubbles. Own messages (isSelf true) use the right-side layout and all others the
     * left.
     */
    protected LinearLayout getBubbleView(Context context, ViewGroup parent) {
        LinearLayout msgView = (LinearLayout) LayoutInflater
                .from(context).inflate(isSelf() ?
                        R.layout.item_message_bubble_right : R.layout.item_message_bubble_left, parent, false);
        parent.addView(msgView);
        return msgView;
    }

    /**
     * Same inflate-then-add pattern as getBubbleView, for a bare image view on the matching side.
     */
    protected ImageView getImageView(Context context, ViewGroup parent) {
        ImageView msgView = (ImageView) LayoutInflater
                .from(context).inflate(isSelf() ?
                        R.layout.item_message_image_right : R.layout.item_message_image_left, parent, false);
        parent.addView(msgView);
        return msgView;
    }

    protected LinearLayout getWelfareView(Context context, ViewGroup parent) {
        LinearLayout msgView = (LinearLayout) LayoutInflater
                .from(context).inflate(isSelf() ?
                        R.layout.item_message_welfare_right : R.layout.item_message_welfare_left, parent, false);
        parent.addView(msgView);
        return msgView;
    }

    public String getCouponName() {
        return mMessage.getCouponName();
    }

    public void setCouponName(String couponName) {
        mMessage.setCouponName(couponName);
    }

    public String getCouponPrice() {
        return mMessage.getCouponPrice();
    }

    public void setCouponPrice(String couponPrice) {
        mMessage.setCouponPrice(couponPrice);
    }

    public int getValidType() {
        return mMessage.getValidType();
    }

    public void setValidType(int validType) {
        mMessage.setValidType(validType);
    }

    public int getValid() {
        return mMessage.getValid();
    }

    public void setValid(int valid) {
        mMessage.setValid(valid);
    }

    public String getStartTime() {
        return mMessage.getStartTime();
    }

    public void setStartTime(String startTime) {
        mMessage.setStartTime(startTime);
    }

    public String getStopTime() {
        return mMessage.getStopTime();
    }

    public void setStopTime(String stopTime) {
        mMessage.setStopTime(stopTime);
    }

    public String getJsonStr() {
        return mMessage.getJsonStr();
    }

    public void setJsonStr(String jsonStr) {
        mMessage.setJsonStr(jsonStr);
    }

    public Message getMessage() {
        return mMessage;
    }

    public boolean isSelf() {
        return mMessage.isSelf();
    }


    /* 自定义额外属性 **/

    public int getCustomerId() {
        return mMessage.getCustomerId();
    }

    public void setCustomerId(int customerId) {
        mMessage.setCustomerId(customerId);
    }

    public int getReadState() {
        return mMessage.getReadState();
    }

    public void setReadState(int readState) {
        mMessage.setReadState(readState);
    }

    public String getMediaPath() {
        return mMessage.getMediaPath();
    }

    public void setMediaPath(String mediaPath) {
        mMessage.setMediaPath(mediaPath);
    }

    public String getCreateTime() {
        return mMessage.getCreateTime();
    }

    public void setCreateTime(String timeLong) {
        mMessage.setCreateTime(timeLong);
    }

    /* 消息模型属性 **/

    public MessageType getMsgType() {
        // The stored int is turned back into the enum through MessageType.getMessageType, and
        // setMsgType stores msgType.value, so the two round-trip through the Message's int field.
        return MessageType.getMessageType(mMessage.getMsgType());
    }

    public void setMsgType(MessageType msgType) {
        mMessage.setMsgType(msgType.value);
    }

    public String getMsgId() {
        return mMessage.getMsgId();
    }

    public void setMsgId(String msgId) {
        mMessage.setMsgId(msgId);
    }

    public String getMediaId() {
        return mMessage.getMediaId();
    }

    public void setMediaId(String mediaId) {
        mMessage.setMediaId(mediaId);
    }

    public String getThumbMediaId() {
        return mMessage.getThumbMediaId();
    }

    public void setThumbMediaId(String thumbMediaId) {
        mMessage.setThumbMediaId(thumbMediaId);
    }

    public String getThumbMediaPath() {
        return mMessage.getThumbMediaPath();
    }

    public void setThumbMediaPath(String thumbMediaPath) {
        mMessage.setThumbMediaPath(thumbMediaPath);
    }

    public String getContent() {
        return mMessage.getContent();
    }

    public void setContent(String content) {
        mMessage.setContent(content);
    }

    public int getStatus() {
        return mMessage.getStatus();
    }

    public void setStatus(int status) {
        mMessage.setStatus(status);
    }

    /**
     * 数据库管理
     ***/

    public void update() {
        // Both persistence calls go to the wrapped Message, so anything set through this wrapper
        // is written along with it.
        getMessage().update();
    }

    public void save() {
        getMessage().save();
    }

    public Action1<Throwable> handleError() {
        // Returns an onError callback that shows the throwable's toString text in a toast.
        return e -> ToastUtil.showToast(e.toString());
    }

    /**
     * All the work happens synchronously when the method is called, and the Observable only
     * carries the result. That result is the new absolute path, or null when the message is not an
     * image or any exception occurs. BitmapFactory.decodeFile returns null for an unreadable file,
     * so the compress call then throws into the catch.
     */
    public Observable<String> cacheAndCompressLocalImage() {
        if (getMsgType() != MessageType.IMAGE)
            return Observable.just(null);
        try {
            // The copy keeps the original file name but goes into the cache folder that
            // UserManager returns for this customer's id, passed as a string.
            File outputFile = new File(UserManager.getInstance().getCurCacheFile(Integer.toString(getCustomerId())), FileUtils.getFileName(getMediaPath()));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap bitmap = BitmapFactory.decodeFile(getMediaPath());
            // Example: if quality 100 gives 5,000 KB, 90 gives 3,000 KB and 80 gives 1,900 KB, the
            // image is compressed three times and the quality-80 bytes are kept.
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Sizes are whole kilobytes by integer division, so up to 2048 KB plus 1023 bytes
            // already passes.
            while (baos.toByteArray().length / 1024 > 2048) {    //循环判断如果压缩后图片是否大于2M,大于继续压缩
                baos.reset();   //重置baos即清空baos
                options -= 10;  //每次都减少10
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            bitmap.recycle();
            LogUtil.d("压缩后图片大小：" + baos.toByteArray().length / 1024);
            FileOutputStream fos = new FileOutputStream(outputFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            baos.flush();
            baos.close();
            // The path is switched only after the file is written, so on any failure the message
            // still points at the original image.
            setMediaPath(outputFile.getAbsolutePath());
            return Observable.just(getMediaPath());
        } catch (Exception e) {
            return Observable.just(null);
        }
    }

    /**
     * Streams the body into a file named fileName in the customer's cache folder, 1024 bytes at a
     * time, and returns its absolute path. A null body or any IOException gives null instead. It
     * does its I/O on whatever thread calls it.
     */
    protected String writeResponseBodyToDisk(String fileName, ResponseBody body) {
        if (body == null)
            return null;
        try {
            InputStream inputStream = body.byteStream();
            File cacheFile = new File(UserManager.getInstance().getCurCacheFile(Integer.toString(getCustomerId())), fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
            byte data[] = new byte[1024];
            int count;
            BufferedInputStream input = new BufferedInputStream(inputStream);
            while ((count = input.read(data)) != -1) {
                fileOutputStream.write(data, 0, count);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            input.close();
            inputStream.close();
            return cacheFile.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
