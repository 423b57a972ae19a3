/*
 * Drives the photo screens under Robolectric, logged in against a StandInServer as 13800000002,
 * and checks what each screen finally sends to the server. Camera and crop requests are answered
 * in order by answer(Activity, int): it writes a real JPEG to the URI the screen asked for and
 * returns RESULT_OK. Picker requests are answered by answer(Activity, Class), which clicks through
 * the picker activity and relays its result to the screen. ShadowOneFaceDetector applies only to
 * the test that names it in @Config, so face detection succeeds only there.
 */
package com.brilavex.provincialgovernment.android.ui.set;

import static com.brilavex.provincialgovernment.android.TestSupport.*;
import static com.brilavex.provincialgovernment.android.ui.set.LoggedIn.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.base.AppState;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import standin.StandInServer;

/** Bind face, the ID photo and feedback: the screens that take or pick photos. */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    /**
     * Replaced in setUp before every test; tests read the requests and users it recorded to check
     * what left the app.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // LoggedIn.as gives back the server the later assertions query, so each test starts with a
        // fresh server as this user.
        server = LoggedIn.as("13800000002", "1002");
        // FileProvider keeps the folders it found in the first test's sandbox
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    }

    /**
     * Writes a blank 1600x1200 picture as a quality-90 JPEG, which is large enough to need
     * cropping and compressing. Callers pass a freshly opened stream, and this method takes
     * ownership of it.
     */
    private static void jpeg(OutputStream out) throws Exception {
        // Try-with-resources closes the stream even if compress throws, so the screen never reads
        // a half-written file.
        try (OutputStream o = out) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    /** The camera or the crop screen writes its picture where it was asked to, then answers OK. */
    private static void answer(Activity a, int requestCode) throws Exception {
        // Takes the oldest pending startActivityForResult, so two calls in a row answer the camera
        // first and then the crop screen.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // Fails straight away if the screen asked for a different step, for example a crop (101)
        // when the camera (100) was expected.
        assertEquals(requestCode, asked.requestCode);
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg("file".equals(out.getScheme()) ? new FileOutputStream(out.getPath()) : a.getContentResolver().openOutputStream(out));
        // The result data is null, so the screen has to load its picture from the output URI it
        // chose itself and not from the reply.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    /** The photo picker's stand-in (its first two photos ticked when it lists any) answers the screen. */
    private static void answer(Activity a, Class<? extends Activity> screen) {
        // The picker activity reached through next for the given class; its views are then clicked
        // directly, as a user would.
        Activity picker = next(a, screen);
        // The first child of the content root is the picker's page layout. Its child 1 is a
        // ListView only when the picker found photos.
        ViewGroup page = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Ticks positions 0 and 1 only when there is a list. The preview screen has none, so it is
        // confirmed as it is.
        if (page.getChildAt(1) instanceof ListView) {
            ((ListView) page.getChildAt(1)).performItemClick(null, 0, 0);
            ((ListView) page.getChildAt(1)).performItemClick(null, 1, 1);
        }
        // Clicks the page's last child as the confirm control, which sets the picker's result code
        // and result intent.
        page.getChildAt(page.getChildCount() - 1).performClick();
        // Hands the picker's own request intent, result code and data back to the screen, as if
        // the picker had finished.
        shadowOf(a).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Stands in for the phone's native face detector, which Robolectric lacks: one face mid-picture. */
    @Implements(FaceDetector.class)
    public static class ShadowOneFaceDetector {
        /**
         * The detector being shadowed. FaceDetector.Face is an inner class, so its constructor
         * needs this outer instance.
         */
        @RealObject
        private FaceDetector detector;

        /**
         * Fills only slot 0 and returns 1, whatever the array length or picture. For an 800x800
         * crop the face sits at (400, 400) with eyes 100 apart.
         */
        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
            // The Face constructor is not public, so reflection builds it with the detector as the
            // enclosing instance.
            faces[0] = ReflectionHelpers.callConstructor(FaceDetector.Face.class, ClassParameter.from(FaceDetector.class, detector));
            ReflectionHelpers.setField(faces[0], "mMidPointX", bitmap.getWidth() / 2f);
            ReflectionHelpers.setField(faces[0], "mMidPointY", bitmap.getHeight() / 2f);
            ReflectionHelpers.setField(faces[0], "mEyesDist", bitmap.getWidth() / 8f);
            return 1;
        }
    }

    /** From settings: the camera takes a picture and the crop screen crops it. */
    private static BindFaceActivity takePhoto() throws Exception {
        // Permissions are granted first, so the start button goes straight to the camera and no
        // permission prompt appears.
        grant("CAMERA", "WRITE_EXTERNAL_STORAGE");
        BindFaceActivity a = fromSettings(R.id.bind_face_text, BindFaceActivity.class);
        tap(a, R.id.btn_start);
        // The camera (code 100) answers first, and the crop screen (code 101), which it starts,
        // answers next.
        answer(a, 100);
        answer(a, 101);
        return a;
    }

    @Test
    @Config(shadows = ShadowOneFaceDetector.class)
    public void oneFaceIsCompressedVerifiedAndRegistered() throws Exception {
        BindFaceActivity a = takePhoto();
        // Face detection finishes later, so the test polls the private faceDetected flag before
        // pressing next.
        await(() -> ReflectionHelpers.<Boolean>getField(a, "faceDetected"));
        tap(a, R.id.btn_next);
        awaitToast("人脸注册成功");
        // The verify request must be tagged with apptype SDSF.
        assertEquals("SDSF", server.last("/face/verify.do").get("apptype").getAsString());
        // A successful registration leaves a face stored on the server's user record.
        assertTrue(server.user("13800000002").has("face"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPhotoIsTakenCroppedAndCheckedForExactlyOneFace() throws Exception {
        BindFaceActivity a = takePhoto();
        // Robolectric has no face detection library: FaceDetector.findFaces finds no face in any picture.
        awaitToast("未检测到人或检测到多张人脸，请重新拍摄");
        // With no single face found, next only repeats the prompt to start taking a photo, and
        // nothing is sent for verification.
        tap(a, R.id.btn_next);
        assertEquals("请点击开始拍照", toast());
        assertNull(server.last("/face/verify.do"));
    }

    @Test
    public void theIdPhotoIsFetchedShownAndHandedOn() {
        // Built directly, not from settings, because no permissions or login steps are involved.
        GetIDPicActivity a = Robolectric.buildActivity(GetIDPicActivity.class).setup().get();
        // Each case is name, card number and expected toast: a missing name, a missing card
        // number, and a name that does not belong to card 20230002.
        String[][] cases = {{"", "20230002", "请填写姓名"}, {"李四", "", "请填写卡号"}, {"张三", "20230002", "姓名与卡号不符"}};
        for (String[] c : cases) {
            type(a, R.id.et_name, c[0]);
            type(a, R.id.et_num, c[1]);
            tap(a, R.id.btn_start);
            awaitToast(c[2]);
        }
        // Next is refused until a photo has been fetched.
        tap(a, R.id.btn_next);
        assertEquals("请先获取照片", toast());
        // Only the name is typed again; the card field still holds 20230002 from the last case, so
        // 李四 with 20230002 is the matching pair.
        type(a, R.id.et_name, "李四");
        tap(a, R.id.btn_start);
        await(() -> ((ImageView) a.findViewById(R.id.iv_face)).getDrawable() != null);
        tap(a, R.id.btn_next);
        started(a, BindFaceActivity.class);
        // The fetched photo is kept in AppState.photoBase64, where the bind-face screen started
        // next can read it.
        assertTrue(AppState.photoBase64.startsWith("iVBOR"));
    }

    @Test
    public void feedbackWithTextTimeAndPhotosIsSentAndTheScreenCloses() throws Exception {
        grant("CAMERA", "WRITE_EXTERNAL_STORAGE");
        // Three JPEGs go into cache/Photo, which is where the picker looks for photos to list.
        File photos = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Photo");
        photos.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            jpeg(new FileOutputStream(new File(photos, name)));
        }
        FeedbackActivity a = fromSettings(R.id.feedback_layout, FeedbackActivity.class);
        // The counter shows typed characters out of 200, and OK stays disabled while the text is
        // empty; the three characters typed next give 3/200.
        assertEquals("0/200", text(a, R.id.text_num_text));
        assertFalse(a.findViewById(R.id.ok_button).isEnabled());
        type(a, R.id.text_edit, "菜太咸");
        assertEquals("3/200", text(a, R.id.text_num_text));
        assertTrue(a.findViewById(R.id.ok_button).isEnabled());

        tap(a, R.id.time_layout);
        // The time row opens an AlertDialog holding a date picker and a time picker.
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) time.findViewById(R.id.view_date)).updateDate(2024, 2, 5);
        ((TimePicker) time.findViewById(R.id.view_time)).setHour(9);
        ((TimePicker) time.findViewById(R.id.view_time)).setMinute(5);
        // Month 2 is zero-based in updateDate, so confirming shows 3月 and the minute 5 is padded
        // to 05.
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024年3月5日 09:05", text(a, R.id.time_text));

        // Starts with a single add tile, and clicking it opens the picker.
        ViewGroup grid = a.findViewById(R.id.photos_layout);
        grid.getChildAt(0).performClick();
        answer(a, BGAPhotoPickerActivity.class);
        // The picker ticks two photos and the limit is 2, so the grid holds just the two photo
        // tiles with no add tile left.
        assertEquals("2/2", text(a, R.id.photo_num_text));
        assertEquals(2, grid.getChildCount());
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("1/2", text(a, R.id.photo_num_text));
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        answer(a, BGAPhotoPickerPreviewActivity.class);
        assertEquals("1/2", text(a, R.id.photo_num_text));

        tap(a, R.id.ok_button);
        await(a::isFinishing);
        assertEquals("感谢您的反馈", toast());
        JsonObject kept = server.feedback().get(0).getAsJsonObject();
        assertEquals("菜太咸", kept.get("advice").getAsString());
        assertEquals(1, kept.getAsJsonArray("files").size());
        // The uploaded file must not carry any of the picked names a.jpg, b.jpg or c.jpg; the
        // screen sends a file under a new name.
        assertFalse(kept.getAsJsonArray("files").get(0).getAsJsonObject().get("name").getAsString().matches("[abc]\\.jpg"));
    }
}
