/*
 * Binds the user's face in three steps. The camera writes a photo to cameraImagePath, a system
 * crop activity turns it into a 1:1 image in cropFile, and a background task fixes EXIF rotation
 * and runs Android's FaceDetector on that crop, setting faceDetected and showing the crop with a
 * box around the face. Only when faceDetected is true does the next button compress cropFile with
 * Luban and send it as Base64 to AppConfig.faceVerifyUrl; if that verification passes, the same
 * Base64 is registered with the user's phone through updateUserInfo. Request codes 100 and 101 tie
 * each activity result to its step, so the steps must run in this order.
 */
package com.brilavex.provincialgovernment.android.ui.set;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.net.ProgressObserver;
import com.brilavex.provincialgovernment.android.net.ProgressCallback;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityBindFaceBinding;
import com.brilavex.provincialgovernment.android.util.PgLog;
import com.brilavex.provincialgovernment.android.util.StoragePathUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import me.shaohui.advancedluban.Luban;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 人脸绑定
 */
public class BindFaceActivity extends BaseActivity<ActivityBindFaceBinding> {

    private File imageFile;             //拍照截图文件
    private File cropFile;              //裁剪成正方形的图片文件
    private Uri photoUri;               //拍照图像
    private String cameraImagePath;     //拍照截图路径
    private boolean faceDetected;       //是否检测到人脸
    /**
     * Base64 without line breaks of the Luban-compressed crop, set right before it is sent for
     * verification.
     */
    private String faceBase64;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_face);
        setTitle("人脸绑定");
        showContent();
        // Start begins the permission, capture, crop and detection chain; next proceeds only once
        // detection has set faceDetected.
        contentBinding.btnStart.setOnClickListener(this::onStartClick);
        contentBinding.btnNext.setOnClickListener(this::onNextClick);

    }

    private void onStartClick(View view) {
        requestPermissions();
    }

    private void onNextClick(View view) {
        // faceDetected becomes true only after a crop passed DetectionBitmap with exactly one
        // face, so an unchecked or failed photo is not uploaded.
        if(faceDetected){
            compressAndUpload();
        }else{
            ToastUtils.showLong("请点击开始拍照");
        }
    }

    /**
     * 压缩图片并上传
     */
    private void compressAndUpload(){
        // Luban compresses cropFile and emits the resulting file, with gear 1 choosing its
        // compression level; the subscription is registered through addDisposable.
        Luban.compress(this, cropFile)
                .putGear(1)
                .asObservable()
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(File file) {
                        try (InputStream is = new FileInputStream(file)) {
                            // The buffer is sized from available(), and encodeToString uses the
                            // count actually read, so a short read encodes only the filled bytes.
                            byte[] ba = new byte[is.available()];
                            int count = is.read(ba);
                            // NO_WRAP keeps the Base64 on one line so it can sit inside a JSON
                            // string value.
                            faceBase64 = Base64.encodeToString(ba, 0, count, Base64.NO_WRAP);
                            uploadFace(faceBase64);
                        } catch (IOException exception) {
                            exception.printStackTrace();
                            // A read failure takes the same reset path as a compression failure:
                            // faceDetected is cleared and the placeholder image is restored, so
                            // the user must take a new photo.
                            onError(exception);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PgLog.debug("Luban = " + e.toString());
                        faceDetected = false;
                        contentBinding.faceImage.setImageBitmap(ImageUtils.getBitmap(R.drawable.ic_face));
                        ToastUtils.showShort("压缩图片出现错误，请重新拍照");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 上传拍照的人脸图片进行验证
     */
    private void uploadFace(String base64) {
        JsonObject param = new JsonObject();
        param.addProperty("apptype", "SDSF");
        param.addProperty("subtype", "SDSF");
        param.addProperty("picture", base64);
        // The verification call posts a JSON body holding the Base64 picture through OkGo, and
        // onSuccess parses the raw response string by hand.
        PostRequest request = OkGo.post(AppConfig.faceVerifyUrl).upJson(param.toString());
        request.execute(new ProgressCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response.body());
                String code = jsonObject.get("code").getAsString();
                PgLog.info("code = " + code);
                String msg = jsonObject.get("message").getAsString();
                // Any code whose first character is '0' counts as a pass, for example "0" or
                // "000". Only then is the same Base64 registered; otherwise detection is reset and
                // the server message is shown.
                if(code.charAt(0) == '0'){
                    //验证成功
                    registerFace(base64);
                }else{
                    //验证失败
                    faceDetected = false;
                    contentBinding.faceImage.setImageBitmap(ImageUtils.getBitmap(R.drawable.ic_face));
                    ToastUtils.showLong(msg);
                }
            }
        });
    }

    /**
     * Registers the verified face under the phone from AppConfig using method regFace of the
     * updateUserInfo endpoint. The request runs on the IO scheduler and its result is handled on
     * the main thread.
     */
    private void registerFace(String base64){
        JsonObject param = new JsonObject();
        param.addProperty("method", "regFace");
        JsonObject content = new JsonObject();
        content.addProperty("phone", AppConfig.getPhone());
        content.addProperty("img", base64);
        param.add("content", content);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
        RetrofitClient.getService().updateUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        handleResponse(baseBean);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        BindFaceActivity.this.addDisposable(d);
                    }

                    private void handleResponse(BaseBean bean){
                        // rtn 0 means the binding succeeded and the screen is left; the server
                        // message is shown in every case.
                        if(bean.rtn == 0){
                            onBackPressed();
                        }
                        ToastUtils.showLong(bean.msg);
                    }
                });
    }

    /**
     * 检查摄像头权限
     */
    @SuppressLint("CheckResult")
    private void requestPermissions() {
        // Camera is needed for the capture and write-external-storage for the files that the
        // capture and the crop write; RxPermissions emits true only when both are granted.
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onPermissionResult));
    }

    /**
     * If the permissions are granted, the camera opens. If refused, a dialog offers this app's
     * system settings page or another request, which loops back through requestPermissions.
     */
    private void onPermissionResult(Boolean has) throws Exception {
        if(has){
            openCamera();
        }else {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请在设置-应用-" + getApplicationContext().getString(R.string.app_name) + "-权限管理中开启以下权限:\n"
                            + "- 相机\n- 存储空间\n"
                            + "否则无法正常使用该功能。")
                    .setPositiveButton("应用设置", this::openAppSettings)
                    .setNegativeButton("重新请求", this::retryPermission)
                    .show();
        }
    }

    private void openAppSettings(DialogInterface dialog, int i) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void retryPermission(DialogInterface dialog, int i) {
        dialog.dismiss();
        requestPermissions();
    }

    /**
     * 打开相机拍照
     */
    private void openCamera() {
        // A new file path is made for each capture, and onActivityResult later reads it back as
        // imageFile.
        cameraImagePath = StoragePathUtil.newExternalPictureName();
        File faceImage = new File(cameraImagePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7.0
            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", faceImage);
        } else {
            photoUri = Uri.fromFile(faceImage);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Asks camera apps that honour this extra to open the front camera.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 100 marks the capture result, which onActivityResult passes on to
        // cropImage.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled capture or crop, leave all state as it
        // was.
        if(resultCode == RESULT_OK){
            imageFile = new File(cameraImagePath);
            if (requestCode == 100) {
                cropImage(photoUri);
            } else if (requestCode == 101) {
                // Code 101 means the crop is now in cropFile. Rotation fixing and face detection
                // run on an IO thread because they decode and rewrite the image, and the result
                // comes back on the main thread.
                Observable.create((ObservableOnSubscribe<Bitmap>) this::detectFaceFromCapture)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ProgressObserver<Bitmap>(this) {

                            @Override
                            public void onSubscribe(Disposable d) {
                                BindFaceActivity.this.addDisposable(d);
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                showBitmap(bitmap);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any error while rotating or detecting ends here with the retake
                                // message.
                                super.onError(e);
                                ToastUtils.showLong("未检测到人或检测到多张人脸，请重新拍摄");
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }

                            private void showBitmap(Bitmap bitmap){
                                // DetectionBitmap sets faceDetected before emitting, so this flag
                                // decides whether the boxed image is shown or a retake is asked
                                // for.
                                if(!faceDetected){
                                    ToastUtils.showLong("未检测到人或检测到多张人脸，请重新拍摄");
                                }else {
                                    contentBinding.faceImage.setImageBitmap(bitmap);
                                }
                            }
                        });
            }
        }
    }

    private void detectFaceFromCapture(ObservableEmitter<Bitmap> emitter) throws Exception {
        // The crop file is rotated upright on disk first, so detection and the later upload both
        // see the same corrected image.
        correctImage(cropFile.getPath());
        Bitmap bitmap = DetectionBitmap(BitmapFactory.decodeFile(cropFile.getAbsolutePath()));
        emitter.onNext(bitmap);
        emitter.onComplete();
    }

    /**
     * 旋转图片
     */
    public void correctImage(String path) {
        // Nothing is rewritten when EXIF reports no rotation.
        int angle = readExifRotation(path);
        if (angle != 0) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // inSampleSize 4 decodes each side at a quarter of its size, so a 300x300 crop becomes
            // 75x75, and that smaller rotated image then overwrites the file as JPEG at quality
            // 100.
            options.inSampleSize = 4;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            final Bitmap bitmapFile = BitmapFactory.decodeFile(path, options);
            // If decoding or rotation yields nothing, the file on disk is left untouched.
            if (bitmapFile == null) {
                return;
            }

            final Bitmap bitmap = rotateBitmap(bitmapFile, angle);
            if (bitmap == null) {
                return;
            }
            File file = new File(path);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Rotates by the given degrees with filtering. If createBitmap fails, the input is returned
     * unchanged; the input is recycled only when a new bitmap has replaced it.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        Bitmap b = null;
        Matrix m = new Matrix();
        m.postRotate(rotate);
        try {
            b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (b == null) {
            b = bitmap;
        }
        if (bitmap != b) {
            bitmap.recycle();
        }
        return b;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; a missing tag, a mirrored
     * orientation or an unreadable file gives 0.
     */
    private int readExifRotation(String path) {
        int result = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 人脸检测
     */
    public Bitmap DetectionBitmap(Bitmap bitmap) {

        // The copy is mutable as well as RGB_565, so the Canvas below can draw the face box onto
        // it; the source is recycled right away.
        Bitmap faceBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);//FaceDetector 需要 RGB_565 格式
        bitmap.recycle();

        // The detector is sized to the bitmap and limited to one face, so findFaces reports at
        // most one, and faceDetected is set only when exactly one is found.
        FaceDetector faceDetector = new FaceDetector(faceBitmap.getWidth(), faceBitmap.getHeight(), 1);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        int findFaceNum = faceDetector.findFaces(faceBitmap, faces);
        PgLog.info("findFaceNum = " + findFaceNum);
        if(findFaceNum != 1){
            faceDetected = false;
            return bitmap;
        }else{
            faceDetected = true;
        }

        float eyesDistance, eyesMidPointX, eyesMidPointY;
        float myAngle, myEyesDis;

        FaceDetector.Face face = faces[0];
        PointF faceMidPoint = new PointF();
        face.getMidPoint(faceMidPoint);
        myAngle = face.confidence();
        myEyesDis = face.eyesDistance();  //两眼之间的距离（像素为单位）
        face.pose(FaceDetector.Face.EULER_X);


        Paint tempPaint = new Paint();
        tempPaint.setAntiAlias(true);
        tempPaint.setStrokeWidth(SizeUtils.dp2px(2f));
        tempPaint.setStyle(Paint.Style.STROKE);
        tempPaint.setColor(getResources().getColor(R.color.colorAccent));
        Canvas canvas = new Canvas(faceBitmap);


        PointF pFace = new PointF();
        RectF faceRect = new RectF();
        // Only slots the detector filled are drawn, and with a one-face limit there is at most
        // one.
        for(FaceDetector.Face face0 : faces){
            if(face0 == null)continue;
            face0.getMidPoint(pFace);
            eyesDistance = face0.eyesDistance();
            eyesMidPointX = pFace.x;
            eyesMidPointY = pFace.y;
            //校准人脸
            float faceWidth = eyesDistance / 0.8f;
            // The box comes from the eye distance d and the eye midpoint: its half-width is d/0.8,
            // and it reaches d*1.5 above and d*2 below the midpoint. For d = 40 at (150, 150),
            // faceWidth is 50, giving left 100, top 90, right 200 and bottom 230.
            faceRect.left = (eyesMidPointX - faceWidth);
            faceRect.right = (eyesMidPointX + faceWidth);
            faceRect.top = (eyesMidPointY - eyesDistance * 1.5f);
            faceRect.bottom = (eyesMidPointY + eyesDistance * 2f);
            canvas.drawRect(faceRect, tempPaint);
        }

        return faceBitmap;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the external "picture" subdirectory when the screen closes. requireNonNull
            // turns a missing directory into an exception that is caught and only printed.
            FileUtils.deleteAllInDir(Objects.requireNonNull(StoragePathUtil.externalSubDir("picture")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 裁切照片区域为正方形
     */
    private void cropImage(Uri uri) {
        // 裁剪后保存到文件中
        cropFile = new File(StoragePathUtil.newExternalPictureName());
        // cropFile is set here and read later by detection and compression; the crop app writes
        // its output to this file URI.
        Uri cropUri = Uri.fromFile(cropFile);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // On Android 7.0 and later the input is a FileProvider URI, so the crop app is granted
        // read and write access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Asks for a 1:1 crop scaled to 300x300 and written to cropUri rather than returned in the
        // intent; request code 101 routes the result to detection.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        startActivityForResult(intent, 101);
    }
}
