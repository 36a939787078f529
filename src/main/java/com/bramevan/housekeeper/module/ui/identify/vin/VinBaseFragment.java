/*
 * Recognizes text from a fixed region of camera preview frames using a bound recognition service.
 * onCreate binds the service and configures the camera, and onCreateView builds the preview
 * surface and overlay and loads the template configuration. Each preview frame is passed to
 * RecognizeThread, but only after the service reports an init code of 0. Shared state across these
 * callbacks includes the latest frame in data, the binder, the parsed template mWlci and the
 * static ViewfinderView.fieldsPosition. When a single-field template yields a non-empty result,
 * the frame is saved to the cache file, preview stops and recognizeResult opens the result screen.
 */
package com.bramevan.housekeeper.module.ui.identify.vin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kernal.smartvisionocr.RecogService;
import com.kernal.smartvisionocr.model.RecogResultModel;
import com.kernal.smartvisionocr.utils.KernalLSCXMLInformation;
import com.kernal.smartvisionocr.utils.Utills;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.AppManager;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.identify.CameraManager;
import com.bramevan.housekeeper.module.ui.identify.CameraSurfaceView;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Receives surface lifecycle callbacks, so the camera opens once a surface exists, and preview
 * frames, which feed recognition.
 */
public class VinBaseFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Holds the injected cache directory until onCreate replaces it with the vin.png file inside
     * that directory.
     */
    @Inject
    @Named("cache")
    File mCacheFile;

    private int selectedTemplateTypePosition = 0; // 被选中的模板的在xml 文件中的 位置
    private CameraManager cameraManager;
    private RecogService.MyBinder recognizeBinder;
    private KernalLSCXMLInformation mWlci; // xml 解析后的 对象
    private ViewfinderView myViewfinderView;
    private RelativeLayout rlContent;
    private Camera.Size size;
    private TimerTask timer;
    private boolean isFirstProgram = true;
    /**
     * Region of interest in preview pixels, ordered left, top, right, bottom.
     */
    private int[] regionPos = new int[4];
    /**
     * Filled by GetResults; its first element must be positive for a result to be accepted.
     */
    private int[] nCharCount = new int[2];
    private RecognizeThread mRecognizeThread;
    private List<RecogResultModel> sResultModels = new ArrayList<>();
    /**
     * Last Recognize return code, where 0 means success.
     */
    private int returnResult = -1;
    /**
     * Stays -1 until onServiceConnected stores the service's init code, so frames are ignored
     * before the connection.
     */
    private int iTH_InitSmartVisionSDK = -1;
    /**
     * Tracks whether the preview surface currently exists, which decides how onResume opens the
     * camera.
     */
    private boolean hasSurface;
    private ImageView ivFlash;
    private CameraSurfaceView surfaceView;
    /**
     * Requested preview size; the region maths reads the size the camera actually uses.
     */
    private int preW = 1920;
    private int preH = 1080;
    private Vibrator mVibrator;
    /**
     * Latest preview frame, overwritten on every callback and read by RecognizeThread.
     */
    private byte[] data;


    public static VinBaseFragment newInstance() {
        return new VinBaseFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before mCacheFile is read two lines below.
        AppManager.getInstance().inject(this);
        cameraManager = new CameraManager(getActivity().getApplication());
        cameraManager.setPreviewCallback((data, camera) -> onPreviewFrame(data, camera));
        cameraManager.setPreviewSize(preW, preH);
        mCacheFile = new File(mCacheFile, "vin.png");
        // Without the permission only a toast is shown here; onPreviewFrame then drops every
        // frame.
        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_VIN)) {
            ToastUtil.showLongToast(getContext(), "请联系客户经理开通此功能");
        }
        Intent intent = new Intent(getActivity(), RecogService.class);
        // Binding is asynchronous, so the binder is only available once onServiceConnected runs.
        getActivity().bindService(intent, recognizeConn, Context.BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vin, null);
        rlContent = (RelativeLayout) view.findViewById(R.id.re);
        ivFlash = (ImageView) view.findViewById(R.id.ivFlash);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        surfaceView = new CameraSurfaceView(getContext(), true, preW, preH);
        surfaceView.setLayoutParams(params);


        // Index 0 places the camera surface beneath the overlay and the other views.
        rlContent.addView(surfaceView, 0);

        Utills.copyFile(getActivity());
        mWlci = Utills.parseXmlFile(getContext(), "appTemplateConfig.xml", true); // 解析xml文件

        // If no template is parsed, the fallback marks the first template selected, writes the
        // file back and parses it again, so that index 0 below can resolve.
        if (mWlci.template == null || mWlci.template.size() == 0) {
            mWlci = Utills.parseXmlFile(getContext(), "appTemplateConfig.xml", false);
            mWlci.template.get(0).isSelected = true;
            Utills.updateXml(getContext(), mWlci, "appTemplateConfig.xml");
            mWlci = Utills.parseXmlFile(getContext(), "appTemplateConfig.xml", true); // 解析xml文件
        }
        selectedTemplateTypePosition = 0;
        sResultModels.clear();
        // Creates one result model per field of the selected template, prefilled as "name:". A
        // split on ":" with length 1 therefore means the field is still empty, while "name:ABC"
        // splits into two parts.
        for (int i = 0; i < mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition).templateType).size(); i++) {
            RecogResultModel resultModel = new RecogResultModel();
            resultModel.resultValue = mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition).templateType).get(i).name + ":";
            resultModel.type = mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition).templateType).get(i).type;
            sResultModels.add(resultModel);
        }
        myViewfinderView = new ViewfinderView(getActivity(), mWlci, mWlci.template.get(selectedTemplateTypePosition).templateType);
        rlContent.addView(myViewfinderView);

        ivFlash.setOnClickListener(v -> cameraManager.setTorch());
        view.findViewById(R.id.ivBack).setOnClickListener(v -> getActivity().finish());

        surfaceView.setOnTouchListener((v, event) -> {
            // Focus is requested only when the finger lifts, and the focus callback ignores the
            // outcome.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                Point touchPoint = new Point((int) event.getY(), (int) event.getX());
                cameraManager.onFocus(touchPoint, (success, camera) -> {

                });
            }
            // Returning true consumes the gesture so that ACTION_UP is still delivered.
            return true;
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived, the camera opens directly; otherwise opening waits for
        // surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isFirstProgram = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The camera is released on stop, and onResume reopens it directly or through
        // surfaceCreated.
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    @Override
    public void onDestroy() {
        if (myViewfinderView != null) {
            // fieldsPosition is static, so it is reset here so that the next instance starts at
            // the first field.
            ViewfinderView.fieldsPosition = 0;
            myViewfinderView = null;
        }
        // Unbinds only if a connection was established.
        if (recognizeBinder != null) {
            getActivity().unbindService(recognizeConn);
            recognizeBinder = null;
        }
        super.onDestroy();
    }

    /**
     * Throws on a null holder; any failure to open is logged and reported as false.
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
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice for the same surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
        // onPreviewFrame synchronizes on this object and calls its run method.
        mRecognizeThread = new RecognizeThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback and wait for a new
        // surface.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_VIN)){
            return;
        }
        this.data = data;
        if (iTH_InitSmartVisionSDK == 0) {
            // run executes synchronously on the preview-callback thread, holding this object's
            // lock, so frames are processed one at a time.
            synchronized (mRecognizeThread) {
                mRecognizeThread.run();
            }
        }
    }

    private class RecognizeThread extends Thread {
        /**
         * Limits the error toast to one per RecognizeThread instance.
         */
        private boolean isToastShow = true;
        public long time = 0;

        public RecognizeThread() {
            time = 0;
        }

        @Override
        public void run() {
            // Holds the start timestamp, which becomes the elapsed time once a result arrives.
            time = System.currentTimeMillis();
            if (isFirstProgram) {
                // The field's coordinates are fractions of the frame, scaled to preview pixels.
                // For example, leftPointX 0.1 and width 0.8 on a 1920-wide preview give left 192
                // and right 1728.
                size = cameraManager.getCamera().getParameters().getPreviewSize();
                regionPos[0] = (int) (mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition).templateType).get
                        (ViewfinderView.fieldsPosition).leftPointX * size.width);
                regionPos[1] = (int) (mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition).templateType).get
                        (ViewfinderView.fieldsPosition).leftPointY * size.height);
                regionPos[2] = (int) ((mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition).templateType).
                        get(ViewfinderView.fieldsPosition).leftPointX + mWlci.fieldType.get(mWlci.template.get
                        (selectedTemplateTypePosition).templateType).get(ViewfinderView.fieldsPosition).width) *
                        size.width);
                regionPos[3] = (int) ((mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition).templateType).
                        get(ViewfinderView.fieldsPosition).leftPointY + mWlci.fieldType.get(mWlci.template.get
                        (selectedTemplateTypePosition).templateType).get(ViewfinderView.fieldsPosition).height) *
                        size.height);

                // The region is set once, until onStart sets isFirstProgram again.
                recognizeBinder.SetROI(regionPos, size.width, size.height);
                isFirstProgram = false;
            }

            // Loads the frame as NV21 with a rotation of 90.
            recognizeBinder.LoadStreamNV21(data, size.width, size.height, 90);
            returnResult = recognizeBinder.Recognize("YOUR_OCR_KEY", mWlci.fieldType.get(mWlci.template.get
                    (selectedTemplateTypePosition).templateType).get(ViewfinderView.fieldsPosition).ocrId);

            if (returnResult == 0) {
                String result = recognizeBinder.GetResults(nCharCount);
                time = System.currentTimeMillis() - time;

                // Accepts only a non-empty string with a positive character count.
                if (result != null && !result.equals("") && nCharCount[0] > 0) {
                    if (ViewfinderView.fieldsPosition < mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition)
                            .templateType).size()) {
                        // Field 0 is overwritten on every success, while any other field keeps its
                        // first recognized value.
                        if (sResultModels.get(ViewfinderView.fieldsPosition).resultValue.split(":").length == 1 ||
                                ViewfinderView.fieldsPosition == 0) {
                            if (result == null || result.equals(""))
                                result = " ";
                            sResultModels.get(ViewfinderView.fieldsPosition).resultValue = mWlci.fieldType.get(mWlci.template.get
                                    (selectedTemplateTypePosition).templateType).get(ViewfinderView.fieldsPosition).name +
                                    ":" + result;

                            //识别成功时震动提示
                            mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            mVibrator.vibrate(200);
                        }
                    }
                    // With a single-field template, a successful read finishes scanning
                    // immediately.
                    if (sResultModels.size() == 1) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        ArrayList<String> result2 = new ArrayList<>();
                        for (int i = 0; i < sResultModels.size(); i++) {
                            result2.add(sResultModels.get(i).resultValue);
                        }
                        // Saves the image to the cache path before preview stops, so the result
                        // screen can load it.
                        recognizeBinder.svSaveImageResLine(mCacheFile.getAbsolutePath());
                        cameraManager.stopPreview();

                        // Passes the text after the first colon; "name:ABC" becomes "ABC".
                        recognizeResult(result2.get(0).split(":")[1] + "", mCacheFile.getAbsolutePath());

                    }
                }
            } else {
                // A non-zero code reports an error, shown once per RecognizeThread instance.
                if (isToastShow) {
                    ToastUtil.showToast("识别错误，错误码：" + returnResult);
                    isToastShow = false;
                }
            }
        }
    }


    /**
     * Protected hook; by default it opens the result activity with the recognized text and the
     * image path.
     */
    protected void recognizeResult(String result, String path) {
        LaunchUtil.launchActivity(getActivity(), VinResult1Activity.class, VinResult1Activity.buildBundle(result, path));
    }

    public ServiceConnection recognizeConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            recognizeConn = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            recognizeBinder = (RecogService.MyBinder) service;
            // Frame processing is enabled only when this code is 0.
            iTH_InitSmartVisionSDK = recognizeBinder.getInitSmartVisionOcrSDK();
            if (iTH_InitSmartVisionSDK == 0) {
                // Loads the templates and selects the current field's ocrId, the same id that
                // Recognize later uses.
                recognizeBinder.AddTemplateFile();
                recognizeBinder.SetCurrentTemplate(mWlci.fieldType.get(mWlci.template.get
                        (selectedTemplateTypePosition).templateType).get(ViewfinderView.fieldsPosition).ocrId);
            } else {
                ToastUtil.showToast("核心初始化失败，错误码：" + iTH_InitSmartVisionSDK);
            }
        }
    };
}
