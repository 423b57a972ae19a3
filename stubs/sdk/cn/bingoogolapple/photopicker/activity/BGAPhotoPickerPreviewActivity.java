// Stand-in for BGAPhotoPicker (cn.bingoogolapple:bga-photopicker, JitPack only, not served here):
// shows the preview photos one at a time (a tap moves to the next), lets the user tick which stay
// selected (up to maxChooseCount) and always returns the selection, whichever way it is left.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

/**
 * The library's preview pages through photos by swiping. This stub shows one decoded image at a
 * time, moves forward on a tap and wraps from the last photo to the first. It sets the selection
 * as the activity result at start and again after every tick, so leaving by the done button or by
 * back gives the same result.
 */
public class BGAPhotoPickerPreviewActivity extends Activity {
    private static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, photos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS, photos);
            return this;
        }

        public IntentBuilder maxChooseCount(int count) {
            intent.putExtra(BGAPhotoPickerActivity.EXTRA_MAX_CHOOSE_COUNT, count);
            return this;
        }

        public IntentBuilder currentPosition(int position) {
            intent.putExtra(EXTRA_CURRENT_POSITION, position);
            return this;
        }

        /** The app passes false: the selection box is always shown. */
        public IntentBuilder isFromTakePhoto(boolean fromTakePhoto) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    /** The paths a picker or preview result carries; empty when there is no result. */
    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        ArrayList<String> photos = intent == null ? null
                : intent.getStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS);
        return photos != null ? photos : new ArrayList<>();
    }

    private ArrayList<String> previews;
    private final ArrayList<String> selected = new ArrayList<>();
    private int position;
    private TextView counter;
    private ImageView image;
    private CheckBox choose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        previews = in.getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        selected.addAll(getSelectedPhotos(in));
        int max = in.getIntExtra(BGAPhotoPickerActivity.EXTRA_MAX_CHOOSE_COUNT, 1);
        position = in.getIntExtra(EXTRA_CURRENT_POSITION, 0);

        counter = new TextView(this);
        counter.setPadding(32, 32, 32, 32);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> {
            position = (position + 1) % previews.size();
            show();
        });
        choose = new CheckBox(this);
        choose.setText("选择");
        choose.setOnClickListener(v -> {
            String path = previews.get(position);
            if (!choose.isChecked()) {
                selected.remove(path);
            } else if (selected.size() < max) {
                selected.add(path);
            } else {
                choose.setChecked(false);
                Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            }
            publish();
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> finish());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(counter);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(choose);
        root.addView(done);
        setContentView(root);
        publish();
        show();
    }

    private void publish() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS, selected));
    }

    private void show() {
        String path = previews.get(position);
        counter.setText((position + 1) + "/" + previews.size());
        int side = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        image.setImageBitmap(BGASortableNinePhotoLayout.decode(path, side));
        choose.setChecked(selected.contains(path));
    }
}
