/*
 * Recognises a vehicle licence either from live camera frames or from a photo chosen in the
 * gallery. Each preview frame reaches onPreviewFrame, where the on-screen finder rectangle is
 * rescaled to preview pixels and handed with the frame to an OcrManager built with mHandler. A
 * gallery photo is compressed into the cached vehicle.jpg and read by an OcrEngine, whose
 * recognition state is posted to the same handler. mHandler is therefore the one place where
 * results, blur hints and engine errors become UI actions, and it acts only while the SCAN_VEHICLE
 * module permission is held. Camera opening follows both the fragment lifecycle and the surface
 * callbacks, linked through hasSurface.
 */
package com.bramevan.housekeeper.module.ui.identify.vehicle;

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
import com.ym.cc.vehicle.controler.OcrManager;
import com.ym.cc.vehicle.vo.VehicleInfo;
import com.ym.vehicle.ocr.OcrEngine;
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

public class VehicleVideoFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * True between surfaceCreated and surfaceDestroyed, so onResume can open the camera at once
     * when the surface survived a pause.
     */
    private boolean hasSurface;

    private RelativeLayout rlContent;
    private ProgressWheel mProgressWheel;
    private CertificateFinderView mCertificateFinderView;

    @Inject
    @Named("cache")
    public File mCacheFile;

    public static VehicleVideoFragment newInstance() {
        return new VehicleVideoFragment();
    }

    //摄像头管理器  
    private CameraManager cameraManager;
    private SurfaceView surfaceView;
    /**
     * Requested preview size, given to both CameraManager and CameraSurfaceView so both use the
     * same dimensions.
     */
    private int preW = 1920;
    private int preH = 1080;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run first because it fills mCacheFile, which the next line uses as the
        // parent of vehicle.jpg; both the camera and gallery results use that file path as their
        // image path.
        AppManager.getInstance().inject(this);
        mCacheFile = new File(mCacheFile, "vehicle.jpg");

        cameraManager = new CameraManager(getActivity().getApplication());
        cameraManager.setPreviewSize(preW, preH);
        // Every preview frame is delivered to onPreviewFrame of this fragment.
        cameraManager.setPreviewCallback(this);

        boolean b =
                PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_VEHICLE);
        // This only warns; the camera still opens, but mHandler drops every message while the
        // permission is missing.
        if (!b) {
            ToastUtil.showLongToast(getContext(), "请联系客户经理开通此功能");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_video, null);
        rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);
        mProgressWheel = (ProgressWheel) view.findViewById(R.id.progress);

        surfaceView = new CameraSurfaceView(getActivity(), true, preW, preH);
        RelativeLayout.LayoutParams surfaceViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(surfaceViewParams);
        // Index 0 places the preview beneath the views from the layout, such as the buttons, and
        // the finder view added next sits above it.
        rlContent.addView(surfaceView, 0);

        int[] screenSize = ScreenUtils.getScreenSize(getContext(), false);
        // The finder view is sized to the full screen in pixels, so its finder rectangle is in
        // screen coordinates and getViewfinder must rescale it.
        mCertificateFinderView = new CertificateFinderView(getActivity(), screenSize[0], screenSize[1]);
        RelativeLayout.LayoutParams certificateParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mCertificateFinderView.setLayoutParams(certificateParams);
        rlContent.addView(mCertificateFinderView);

        //库图片
        RxView.clicks(view.findViewById(R.id.ivPicture))
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(granted -> {
                    // Each click asks for camera and storage permission; on refusal a dialog names
                    // both, otherwise the picker allows a single image.
                    if (granted) {
                        RxPicker.of()
                                .single(true)
                                .start(getActivity())
                                .subscribe(imageItems -> {
                                    mProgressWheel.setVisibility(View.VISIBLE);
                                    // Compression runs on the io scheduler and writes to the
                                    // cached vehicle.jpg; the resulting file is delivered on the
                                    // main thread, where recognition then runs.
                                    CompressUtil.getCompressImageFile(imageItems.get(0).getPath(), mCacheFile.getAbsolutePath())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(file -> {
                                                try {
                                                    OcrEngine identify = new OcrEngine();
                                                    // Kept in a field because case 1 of mHandler builds
                                                    // the display object from it; the recognition state
                                                    // becomes the message code and so selects the
                                                    // handler branch.
                                                    mVehicleInfo = identify.getVehicleInfo(getContext(), file.getAbsolutePath());
                                                    mHandler.sendEmptyMessage(mVehicleInfo.getYMRecognState());
                                                } catch (IOException e) {
                                                    // A read failure is posted as -2, which shows the
                                                    // same blur hint as code 3.
                                                    mHandler.sendEmptyMessage(-2);
                                                }
                                            }, error -> {
                                                // A failed compression only shows the error message
                                                // as a toast.
                                                ToastUtil.showToast(ErrorThrowable.getErrorThrowable(error).msg);
                                            });
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getActivity(), "相机和存储");
                    }
                });
        //闪光灯
        view.findViewById(R.id.ivFlash).setOnClickListener(v -> {
            cameraManager.setTorch();
        });
        //返回
        view.findViewById(R.id.ivBack).setOnClickListener(v -> {
            getActivity().finish();
        });

        surfaceView.setOnTouchListener((v, event) -> {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    // The touch y becomes the point's x and the touch x its y before
                    // CameraManager.onFocus receives it; the focus callback ignores the outcome.
                    Point point = new Point((int) event.getY(), (int) event.getX());
                    cameraManager.onFocus(point, (success, camera) -> {

                    });
                    break;
            }
            // Returning true consumes every touch on the preview, although only ACTION_UP triggers
            // focusing.
            return true;
        });

        return view;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * A null holder throws IllegalStateException, but a failure to open the camera is only logged
     * and reported as false; neither caller reads the return value.
     */
    private boolean initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("没有SurfaceHolder");
        }
        try {
            //打开摄像头
            cameraManager.openDriver(surfaceHolder, 0);
            return true;
        } catch (Exception e) {
            LogUtil.e("camera init fail");
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //surfaceView控件  
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            //surface已创建，直接初始化相机
            initCamera(surfaceHolder);
        } else {
            //surface尚未创建，为surfaceHolder添加callback，
            //在surface创建的时候，自动初始化相机  
            surfaceHolder.addCallback(this);
            //该属性已被忽略，但为了向后兼容仍须设置
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onPause() {
        // Closing the driver here means every resume must reopen the camera, through onResume or
        // surfaceCreated.
        super.onPause();
        //停止预览  
        cameraManager.stopPreview();
        //关闭摄像头
        cameraManager.closeDriver();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // Created on the first frame and reused for all later ones; it receives mHandler, the
            // same handler that takes gallery results.
            if (ocrManager == null) {
                ocrManager = new OcrManager(mHandler, getContext());
            }
            // recognBC gets the raw frame at preview size, so the finder rectangle must be mapped
            // from screen pixels into preview pixels first.
            Rect frame = getViewfinder(mCertificateFinderView.getFinder());
            if (data != null && data.length > 0) {
                ocrManager.recognBC(data, cameraManager.getCamera().getParameters().getPreviewSize().width,
                        cameraManager.getCamera().getParameters().getPreviewSize().height, frame);
                // Message 206 is posted 100 ms after each frame is handed over; a null or empty
                // frame instead shows a restart-the-phone toast and posts 206 after 500 ms.
                mHandler.sendEmptyMessageDelayed(206, 100);
            } else {
                Toast.makeText(getContext(),
                        "相机出现问题，请重启手机！",
                        Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessageDelayed(206, 500);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Scales a rectangle by preview size over display size on each axis, truncating to int. For
     * example, a 960x540 display with a 1920x1080 preview gives factors 2 and 2, so (100, 50, 400,
     * 250) becomes (200, 100, 800, 500). The input rectangle is copied, not modified.
     */
    public Rect getViewfinder(Rect previewRect) {
        WindowManager w = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        float width = d.getWidth();
        float height = d.getHeight();
        int preWidth = cameraManager.getCamera().getParameters().getPreviewSize().width;
        int preHeight = cameraManager.getCamera().getParameters().getPreviewSize().height;
        // width is a float, so these are float divisions rather than integer ones.
        float weight = preWidth / width;
        float height2 = preHeight / height;

        {
            Rect rect = new Rect(previewRect);
            rect.left = (int) (previewRect.left * weight);
            rect.right = (int) (previewRect.right * weight);
            rect.top = (int) (previewRect.top * height2);
            rect.bottom = (int) (previewRect.bottom * height2);
            previewRect = rect;
        }
        return previewRect;
    }

    private OcrManager ocrManager;
    private com.ym.vehicle.vo.VehicleInfo mVehicleInfo;
    /**
     * Bound to the looper of the thread that constructs the fragment. Each message first checks
     * the module permission; without it the message is dropped before the switch and before the
     * progress wheel is hidden.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            boolean b = PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_VEHICLE);
            if (!b) {
                return;
            }

            switch (msg.what) {
                // Camera result: pending 200 and 206 messages are cleared, the result is fetched
                // with the cached file path, and its character bytes are decoded as GBK.
                case 201:
                    mHandler.removeMessages(200);
                    mHandler.removeMessages(206);
                    String path = mCacheFile.getAbsolutePath();
                    VehicleInfo result = ocrManager.getResult(path);
                    try {
                        String charInfo = new String(result.getCharInfo(), "gbk");
                        Gson gson = new Gson();
                        // Only the text up to and including the first closing brace is parsed.
                        // With no brace, indexOf gives -1 and the substring is empty; Gson then
                        // returns null, and setImagePath throws into the catch, which shows the
                        // exception as a toast.
                        VehicleBaseInfo vehicleBaseInfo = gson.fromJson(charInfo.substring(0, charInfo.indexOf("}") + 1), VehicleBaseInfo.class);
                        vehicleBaseInfo.setImagePath(path);
                        // Subclasses may replace recognizeResult; the default opens the result
                        // screen with false.
                        recognizeResult(vehicleBaseInfo);
                    } catch (Exception e) {
                        ToastUtil.showToast(e.toString());
                    }
                    break;
                case 3:
                    Toast.makeText(getContext(), R.string.remind_dialog_blur, Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(getContext(), R.string.remind_dialog_blur, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Gallery success: builds the display object from mVehicleInfo set by the
                    // picker subscriber and opens the result screen with false, without going
                    // through recognizeResult.
                    VehicleBaseInfo baseInfo = new VehicleBaseInfo(mVehicleInfo);
                    baseInfo.setImagePath(mCacheFile.getAbsolutePath());
                    LaunchUtil.launchActivity(getContext(), VehicleVideoResultActivity.class,
                            VehicleVideoResultActivity.buildBundle(baseInfo, false));
                    break;
                // Codes 203 to 205 show an engine or licensing error and close the activity; codes
                // 7 and 8 show similar messages but keep the screen open.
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
                    break;
                case 8:
                    Toast.makeText(getContext(), "授权错误！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Reached after every permitted message, including unknown codes via default.
            mProgressWheel.setVisibility(View.GONE);
        }
    };

    /**
     * Default handling of a camera result; VehicleVideoActivity.VehicleFragment replaces it to
     * pass true and finish the activity.
     */
    protected void recognizeResult(VehicleBaseInfo info) {
        LaunchUtil.launchActivity(getActivity(), VehicleVideoResultActivity.class,
                VehicleVideoResultActivity.buildBundle(info, false));
    }
}
