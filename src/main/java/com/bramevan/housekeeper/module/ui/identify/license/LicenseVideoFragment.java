/*
 * Hosts a camera scanning screen that reads a license either from live preview frames or from a
 * picked photo, and opens a result activity when recognition succeeds. onCreate sets up the
 * CameraManager with this fragment as its preview callback. onResume and the SurfaceHolder
 * callbacks open the camera once a surface exists, and onPause closes it. Each preview frame goes
 * to OcrManager with the on-screen finder rectangle, mapped into preview coordinates by
 * getViewfinder, while the photo path compresses the image and runs OcrEngine. Both paths report
 * through mHandler, whose message code chooses between launching the result, finishing the
 * activity with a toast, or doing nothing.
 */
package com.bramevan.housekeeper.module.ui.identify.license;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.ym.cc.drivingl.controler.OcrManager;
import com.ym.cc.drivingl.vo.DrivingLicenseInfo;
import com.ymjz.ocr.OcrEngine;
import com.ymjz.vo.JiazInfo;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.AppManager;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.identify.CameraManager;
import com.bramevan.housekeeper.module.ui.identify.CameraSurfaceView;
import com.bramevan.housekeeper.module.ui.identify.CertificateFinderView;
import com.bramevan.housekeeper.utils.CompressUtil;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zhy.autolayout.utils.ScreenUtils;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.rxpicture.RxPicker;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LicenseVideoFragment extends Fragment
        implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Filled by injection with the cache directory, then replaced in onCreate by the license.jpg
     * file inside it; that file receives the compressed photo and is the image path attached to
     * every result.
     */
    @Inject
    @Named("cache")
    public File mCacheFile;

    private RelativeLayout rlContent;
    private ProgressWheel mProgressWheel;
    private SurfaceView surfaceView;
    private JiazInfo mJiazInfo;

    private CameraManager cameraManager;
    /**
     * True between surfaceCreated and surfaceDestroyed; it lets onResume open the camera directly
     * when the surface already exists instead of waiting for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Created lazily on the first preview frame and bound to mHandler, so its recognition results
     * arrive as handler messages.
     */
    private OcrManager ocrManager;
    private CertificateFinderView mCertificateFinderView;

    //摄像头分辨率
    private int preW = 1920;
    /**
     * The same two values go to CameraManager and CameraSurfaceView, so the surface is built for
     * the preview size that is requested.
     */
    private int preH = 1080;

    public static LicenseVideoFragment newInstance() {
        return new LicenseVideoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the next line, which turns the injected cache directory into a
        // file inside it; in the reverse order the injector would overwrite the file path with the
        // directory.
        AppManager.getInstance().inject(this);
        mCacheFile = new File(mCacheFile, "license.jpg");

        /**初始化摄像头相关*/
        cameraManager = new CameraManager(getActivity().getApplication());
        cameraManager.setPreviewSize(preW, preH);
        cameraManager.setPreviewCallback(this);

        /** 验证权限*/
        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_LICENSE)) {
            // Missing module permission only produces a toast here; scanning still starts, and
            // mHandler applies the same check and drops every result.
            ToastUtil.showLongToast(getContext(), "请联系客户经理开通此功能");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_license_video, null);
        rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);

        mProgressWheel = (ProgressWheel) view.findViewById(R.id.progress);

        // The surface is created in code with the preview size so it can be inserted below the
        // layout's own children.
        surfaceView = new CameraSurfaceView(getActivity(), true, preW, preH);
        RelativeLayout.LayoutParams lp_surface = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(lp_surface);

        // Index 0 places the camera surface behind the buttons from the layout and behind the
        // finder view added afterwards.
        rlContent.addView(surfaceView, 0);

        int[] size = ScreenUtils.getScreenSize(getContext(), false);
        // The finder is sized to the full screen; its finder rectangle is what getViewfinder maps
        // into preview pixels on every frame.
        mCertificateFinderView = new CertificateFinderView(getActivity(), size[0], size[1]);
        RelativeLayout.LayoutParams lp_certificate = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mCertificateFinderView.setLayoutParams(lp_certificate);
        rlContent.addView(mCertificateFinderView);

        // Tapping the picture button first requests camera and storage permissions. On grant the
        // user picks one image, which is compressed into mCacheFile on an IO thread and then
        // recognised on the main thread. On refusal a permission dialog is shown instead.
        RxView.clicks(view.findViewById(R.id.ivPicture))
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(isRequestSucceed -> {
                    if (isRequestSucceed) {
                        RxPicker.of().single(true)
                                .start(getActivity())
                                .subscribe(images -> {
                                    mProgressWheel.setVisibility(View.VISIBLE);
                                    CompressUtil.getCompressImageFile(
                                            images.get(0).getPath(), mCacheFile.getAbsolutePath())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(imageFile -> {
                                                try {
                                                    OcrEngine ocrEngine = new OcrEngine();
                                                    // OcrEngine runs synchronously on the main thread
                                                    // here; its recognition state becomes the handler
                                                    // message code, and mJiazInfo is read back by the
                                                    // handler's case 1.
                                                    mJiazInfo = ocrEngine.getJZInfo(getContext(), imageFile.getAbsolutePath());
                                                    mHandler.sendEmptyMessage(mJiazInfo.getYMrecognState());
                                                } catch (IOException e) {
                                                    // An IOException maps to code 0, which the handler
                                                    // treats as no result and only hides the progress
                                                    // wheel.
                                                    mHandler.sendEmptyMessage(0);
                                                }
                                            }, throwable -> ToastUtil.showToast(
                                                    ErrorThrowable.getErrorThrowable(throwable).msg));
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getActivity(), "相机和存储");
                    }
                });

        view.findViewById(R.id.ivFlash).setOnClickListener(v -> cameraManager.setTorch());
        view.findViewById(R.id.ivBack).setOnClickListener(v -> getActivity().finish());
        // Only ACTION_UP triggers a focus request; returning true consumes every event so the view
        // keeps receiving the rest of the gesture.
        surfaceView.setOnTouchListener((v, event) -> {
            int flag = event.getAction();
            switch (flag & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    // 预览画面与屏幕方向相差90度，交换x/y
                    int x = (int) event.getY();
                    int y = (int) event.getX();
                    Point point = new Point(x, y);
                    // The focus callback is empty, so the outcome of focusing is not used.
                    cameraManager.onFocus(point, (success, camera) -> {

                    });
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
            }
            return true;
        });
        return view;
    }

    /**
     * Returns whether the driver opened: any exception from openDriver is logged and turned into
     * false, while a null holder throws. Both callers ignore the returned value.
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
        // If the surface still exists, surfaceCreated will not fire for it, so the camera is
        // opened here; otherwise the callback is registered and surfaceCreated opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Preview is stopped before the driver is closed; the camera is opened again in onResume
        // or surfaceCreated.
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera a second time while
        // the flag is still set.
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
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera on a destroyed surface.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            if (null == ocrManager) {
                ocrManager = new OcrManager(mHandler);
            }
            // The finder rectangle is remapped from screen to preview coordinates on every frame,
            // so it is in the same units as the preview width and height passed with it.
            Rect rect = getViewfinder(mCertificateFinderView.getFinder());
            if (data != null && data.length > 0) {
                ocrManager.recognBC(data,
                        cameraManager.getCamera().getParameters().getPreviewSize().width,
                        cameraManager.getCamera().getParameters().getPreviewSize().height, rect);
            } else {
                // A null or empty frame resets the finder's line rectangle to 0 and shows a toast
                // instead of running recognition.
                mCertificateFinderView.setLineRect(0);
                Toast.makeText(getContext(), "相机出现问题，请重启手机！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens LicenseVideoResultActivity with the info packed by its buildBundle; both recognition
     * paths end here.
     */
    protected void setRecognizeResult(LicenseBaseInfo result) {
        LaunchUtil.launchActivity(getContext(), LicenseVideoResultActivity.class,
                LicenseVideoResultActivity.buildBundle(result, false));
    }

    /**
     * Receives codes from both the photo path and OcrManager. Without module permission every
     * message is dropped before the switch, and the progress wheel is left as it was.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LicenseBaseInfo result;
            if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_LICENSE)) {
                return;
            }
            // Codes 203, 204, 205, 7 and 8 each show a toast and finish the activity; 0, -1 and
            // any unlisted code only fall through to hiding the progress wheel.
            switch (msg.what) {
                case 1:
                    // Builds the result from mJiazInfo, which the photo path set just before
                    // sending this code, and attaches the compressed image path.
                    result = new LicenseBaseInfo(mJiazInfo);
                    result.setImagePath(mCacheFile.getAbsolutePath());
                    setRecognizeResult(result);
                    break;
                case 201:
                    // Pending 200 messages are removed before the result is fetched.
                    mHandler.removeMessages(200);
                    String imagePath = mCacheFile.getAbsolutePath();
                    // Reads the result from OcrManager using the license.jpg path, which also
                    // becomes the result's image path.
                    DrivingLicenseInfo dlInfo = ocrManager.getResult(imagePath);

                    try {
                        // The raw char info is decoded as GBK and cut after the first closing
                        // brace, so "{...}tail" parses as "{...}"; with no brace, indexOf gives -1
                        // and the text becomes empty. Any failure in decoding, parsing or
                        // launching is shown as a toast.
                        String sResult = new String(dlInfo.getCharInfo(), "gbk");
                        Gson gson = new Gson();
                        sResult = sResult.substring(0, sResult.indexOf("}") + 1);
                        result = gson.fromJson(sResult, LicenseBaseInfo.class);
                        result.setImagePath(imagePath);
                        setRecognizeResult(result);
                    } catch (Exception e) {
                        ToastUtil.showToast(e.toString());
                    }
                    break;
                case 0:
                    break;
                case -1:
                    break;
                case 203:
                    Toast.makeText(getContext(), "引擎过期，请尽快更新！", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                    break;
                case 204:
                    Toast.makeText(getContext(), "授权失败！", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                    break;
                case 205:
                    Toast.makeText(getContext(), "引擎初始化失败！", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                    break;
                case 7:
                    Toast.makeText(getContext(), "引擎过期！", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    break;
                case 8:
                    Toast.makeText(getContext(), "授权失败！", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    break;
            }

            // Runs for every code that passed the permission check, including those that finish
            // the activity.
            mProgressWheel.setVisibility(View.GONE);
        }
    };

    /**
     * Scales a screen-space rectangle into preview-frame pixels with separate x and y factors.
     * Example: a 1080 by 1920 screen and a 1920 by 1080 preview give factors 1.7778 and 0.5625, so
     * left 100 becomes 177 and top 400 becomes 225, truncated by the int casts.
     */
    public Rect getViewfinder(Rect viewfinder) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float screenWidth = display.getWidth();
        float screenHeight = display.getHeight();

        int cameraWidth = cameraManager.getCamera().getParameters().getPreviewSize().width;
        int cameraHeight = cameraManager.getCamera().getParameters().getPreviewSize().height;

        float rate_width = cameraWidth / screenWidth;
        float rate_height = cameraHeight / screenHeight;
        // Copying first leaves the input rectangle unchanged; every edge is then overwritten.
        Rect rectangle = new Rect(viewfinder);
        rectangle.left = (int) (viewfinder.left * rate_width);
        rectangle.right = (int) (viewfinder.right * rate_width);
        rectangle.top = (int) (viewfinder.top * rate_height);
        rectangle.bottom = (int) (viewfinder.bottom * rate_height);

        return rectangle;
    }
}
