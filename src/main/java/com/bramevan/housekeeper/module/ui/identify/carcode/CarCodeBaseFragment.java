/*
 * Camera screen that hands preview frames to a plate recognition service and turns its answer into
 * a saved image crop and a call to recognizeResult, which each subclass implements. onCreate binds
 * RecogService. When the service connects, the recognition parameters are applied and the binder
 * is given to CarCodePreviewBack, the preview callback, which reports back through getRecogResult.
 * The camera opens once a surface exists and the fragment is resumed, and it closes on pause. A
 * single recognized plate is cropped by the service's coordinates and an unread frame by the area
 * stored through getArea. The crop is written to carCode.png in the injected cache directory.
 */
package com.bramevan.housekeeper.module.ui.identify.carcode;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kernal.plateid.PlateCfgParameter;
import com.kernal.plateid.RecogService;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.AppManager;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.identify.CameraManager;
import com.bramevan.housekeeper.module.ui.identify.CameraSurfaceView;
import com.zhy.autolayout.utils.ScreenUtils;
import com.zt.baseapp.utils.ImageUtils;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

@SuppressLint("NewApi")
public abstract class CarCodeBaseFragment extends Fragment implements SurfaceHolder.Callback, CarCodePreviewBack.CallBack {

    /**
     * Set when the service connects and null until then; getRecogResult takes the current frame
     * data from it.
     */
    protected RecogService.MyBinder recogBinder;
    @Inject
    @Named("cache")
    File mCacheFile;
    //相机预览界面
    private SurfaceView surfaceView;
    //相机
    private CameraManager cameraManager;
    private boolean hasSurface;
    /**
     * Stays -1 until the service connects, then holds the service's init code; any non-zero code
     * is shown to the user.
     */
    private int iInitPlateIDSDK = -1;
    private CarCodePreviewBack mMyPreviewCallback;
    private int mImageFormat = 6;
    private int mBVertFlip = 0;//是否垂直翻转
    private int mBDwordAligned = 1; //是否需要4字节对齐

    /**
     * Requested preview size, also passed to the camera surface view.
     */
    private int preW = 1920; //视频大小
    private int preH = 1080;
    /**
     * Scan area as left, top, right and bottom, used for cropping when no plate is read. While it
     * is still all zeros the crop width is 0, so createBitmap throws, and getRecogResult's catch
     * reopens the camera.
     */
    protected int[] areas = new int[4];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RecogService.recogModel = false;

        AppManager.getInstance().inject(this);

        // Replaces the injected cache directory with a file inside it, so injection must happen
        // first; every crop overwrites this one file.
        mCacheFile = new File(mCacheFile, "carCode.png");

        cameraManager = new CameraManager(getActivity().getApplication());

        mMyPreviewCallback = new CarCodePreviewBack(cameraManager.getConfigManager(), this);
        cameraManager.setPreviewCallback(mMyPreviewCallback);
        cameraManager.setPreviewSize(preW, preH);

        // A missing permission only shows a notice here. Scanning still runs, but both plate
        // handlers return before reporting a result.
        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_CAR_CODE)) {
            ToastUtil.showLongToast(getContext(), "请联系客户经理开通此功能");
        }

        Intent intent = new Intent(getActivity(), RecogService.class);
        // Binding completes asynchronously, and recognition is configured only in
        // recogConn.onServiceConnected.
        getActivity().bindService(intent, recogConn, Context.BIND_AUTO_CREATE);// 绑定服务之后，就会调用ServiceConnection，开事件去初始化sdk;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carcode_video, null);
        //相机预览界面
        RelativeLayout rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
        // Added at index 0 so the viewfinder added later draws above the preview.
        surfaceView = new CameraSurfaceView(getActivity(), true, preW, preH);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                .LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(params);
        rlContainer.addView(surfaceView, 0);

        int[] screenSize = ScreenUtils.getScreenSize(getContext(), true);
        //自定义扫描控件
        ViewfinderView viewfinderView = new ViewfinderView(getActivity(), screenSize[0], screenSize[1]);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
                .WRAP_CONTENT);
        viewfinderView.setLayoutParams(params1);
        rlContainer.addView(viewfinderView);

        view.findViewById(R.id.ivBack).setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.ivFlash).setOnClickListener(v -> cameraManager.setTorch());

        surfaceView.setOnTouchListener((v, event) -> {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                Point point = new Point((int) event.getY(), (int) event.getX());
                cameraManager.onFocus(point, new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {

                    }
                });
            }
            // Consumes every touch, so only the release of a touch starts a focus request.
            return true;
        });

        return view;
    }

    /**
     * Returns false instead of throwing when the camera cannot open; no caller here checks the
     * result, so a failed open leaves only a log line.
     */
    private boolean initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("没有SurfaceHolder");
        }
        try {
            cameraManager.openDriver(surfaceHolder, 0);
            return true;
        } catch (Exception ioe) {
            LogUtil.e("camera init fail");
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // The camera needs a ready surface. If one survived the pause, the camera opens now;
        // otherwise surfaceCreated opens it after this callback is registered.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    public void onPause() {
        super.onPause();
        // The preview stops before the driver closes. surfaceDestroyed only clears the flag, so
        // this is where the camera is released.
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Marks that a surface exists, so the next onResume opens the camera directly.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void getRecogResult(String[] lpNumArray, byte[] arImageDta) {

        // Only calls without image bytes are handled, and the frame then comes from
        // recogBinder.getRecogData().
        if (arImageDta != null) {

        } else {
            try {
                // Stopping the preview first means no new frames arrive while this result is
                // handled.
                cameraManager.stopPreview();
                // A null or empty first entry means no plate text was read.
                if (lpNumArray[0] == null || lpNumArray[0].equals("")) {   //未识别到车牌
                    PlateidNoExist(lpNumArray, recogBinder.getRecogData());
                } else {  //识别到车牌
                    PlateidExist(lpNumArray, recogBinder.getRecogData());
                }
            } catch (Exception ex) {
                // Any failure, including a short result array or a crop outside the frame, is
                // logged and the preview starts again, so scanning goes on.
                LogUtil.e(ex.toString());
                initCamera(surfaceView.getHolder());
            }
        }
    }

    // 未识别到车牌
    public void PlateidNoExist(String[] lpNumArray, byte[] arImageDta) {
        //重新分割并裁剪
        int left = areas[0];
        int top = areas[1];
        // Example: areas 100, 200, 500, 400 give a crop 400 wide and 200 high that starts at (100,
        // 200).
        int width = areas[2] - areas[0];
        int heigth = areas[3] - areas[1];

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Camera.Size size = cameraManager.getCamera().getParameters().getPreviewSize();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The frame is read with the preview height as its width and the preview width as its
        // height. A 1920 by 1080 preview decodes to a 1080 by 1920 bitmap, and the crop must fit
        // inside it.
        YuvImage image = new YuvImage(arImageDta, ImageFormat.NV21, size.height, size.width, null);
        // Compressing the NV21 bytes to JPEG at quality 100 is only a way to get a Bitmap, and the
        // highest quality keeps loss in that step to a minimum.
        image.compressToJpeg(new Rect(0, 0, size.height, size.width), 100, stream);
        Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size(), options);

        Matrix matrix = new Matrix();   // 创建操作图片用的matrix对象
        matrix.reset();            // 重置matrix到单位矩阵

        matrix.setRotate(90);

        Bitmap bmpcrop = Bitmap.createBitmap(bmp, left, top, width, heigth);

        // The crop is saved, but recognizeResult below receives an empty path.
        ImageUtils.save(bmpcrop, mCacheFile, Bitmap.CompressFormat.JPEG);

        Vibrator vibrator = (Vibrator) getActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);

        // A null first entry becomes the text "null", while an empty one stays empty.
        String strProvince = lpNumArray[0];
        String lpColor = lpNumArray[3];
        if (lpNumArray[0] == null) {
            strProvince = "null";
        }
        String plateNum = lpNumArray[1];

        // Without the module permission, the crop and vibration still happen but no result is
        // reported.
        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_CAR_CODE)) {
            return;
        }

        ToastUtil.showToast("未识别到车牌");
        // Reports an empty path, with the first entry (empty or "null") as the code.
        recognizeResult("", strProvince);
    }

    /**
     * Receives the saved image path, or an empty string when none is passed, and the recognized
     * text.
     */
    protected abstract void recognizeResult(String key, String num);

    //显示识别到的车牌
    public void PlateidExist(final String[] lpNumArray, byte[] arImageDta) {
        // Several plates arrive joined by semicolons in the first entry, so "A;B" counts as 2 and
        // "A" as 1.
        int nNum = lpNumArray[0].split(";").length;         //Num长度
        if (nNum == 1) {            //识别一个车牌
            //重新分割并裁剪
            int left = Integer.valueOf(lpNumArray[7]);
            int top = Integer.valueOf(lpNumArray[8]);
            int width = Integer.valueOf(lpNumArray[9]) - Integer.valueOf(lpNumArray[7]);
            int heigth = Integer.valueOf(lpNumArray[10]) - Integer.valueOf(lpNumArray[8]);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Camera.Size size = cameraManager.getCamera().getParameters().getPreviewSize();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            YuvImage image = new YuvImage(arImageDta, ImageFormat.NV21, size.height, size.width, null);
            image.compressToJpeg(new Rect(0, 0, size.height, size.width), 100, stream);
            Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size(), options);
            Bitmap bmpcrop = Bitmap.createBitmap(bmp, left, top, width, heigth);
            ImageUtils.save(bmpcrop, mCacheFile, Bitmap.CompressFormat.JPEG, true);

            Vibrator vibrator = (Vibrator) getActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);

            String strProvince = lpNumArray[0];

            String plateNum = lpNumArray[1];

            if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_CAR_CODE)) {
                return;
            }

            // This is the only branch that reports the saved crop's path.
            recognizeResult(mCacheFile.getPath(), strProvince);
        } else {
            Vibrator vibrator = (Vibrator) getActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
            String strProvince = "";
            String plateNum = "";
            // Each pass overwrites plateNum, so it ends as the last plate in the list.
            for (int i = 0; i < nNum; i++) {
                String[] arrlpNum = lpNumArray[0].split(";");
                plateNum = arrlpNum[i];
                strProvince += arrlpNum[i] + ";\n";
                String lpColor = lpNumArray[11];
                String[] arrlpColor = lpColor.split(";");
            }

            if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_CAR_CODE)) {
                return;
            }

            // Reports only the last plate, such as "B" for "A;B", with an empty path.
            recognizeResult("", plateNum);
        }
    }


    /**
     * Finishes setup once the service is bound. It reads the SDK init code, applies the plate
     * configuration, and only then hands the binder and init code to the preview callback.
     */
    public ServiceConnection recogConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            recogConn = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            recogBinder = (RecogService.MyBinder) service;
            iInitPlateIDSDK = recogBinder.getInitPlateIDSDK();
            // A non-zero init code is shown as a long toast, and setup continues anyway.
            if (iInitPlateIDSDK != 0) {
                Toast toast = Toast.makeText(getActivity(), "错误码：" + iInitPlateIDSDK, Toast.LENGTH_LONG);
                toast.show();
            }
            // These values go to the service unchanged, together with the image format, flip and
            // alignment fields.
            PlateCfgParameter param = new PlateCfgParameter();
            param.armpolice = 4;
            param.armpolice2 = 16;
            param.embassy = 12;
            param.individual = 0;
            param.nOCR_Th = 0;
            param.nPlateLocate_Th = 5;
            param.onlylocation = 15;
            param.tworowyellow = 2;
            param.tworowarmy = 6;
            param.szProvince = "";
            param.onlytworowyellow = 11;
            param.tractor = 8;
            param.bIsNight = 1;
            param.newEnergy = 24;
            param.consulate = 22;
            recogBinder.setRecogArgu(param, mImageFormat, mBVertFlip, mBDwordAligned);

            mMyPreviewCallback.getData(recogBinder, iInitPlateIDSDK);
        }
    };


    /**
     * Stores the latest scan area, which is read only when no plate is found. The fourth argument
     * acts as the bottom edge, because PlateidNoExist subtracts top from it.
     */
    public void getArea(int left, int top, int right, int heigth) {
        // left, top, right, bottom
        areas[0] = left;
        areas[1] = top;
        areas[2] = right;
        areas[3] = heigth;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
