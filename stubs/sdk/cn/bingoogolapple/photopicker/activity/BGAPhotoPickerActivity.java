// Stand-in for BGAPhotoPicker (cn.bingoogolapple:bga-photopicker, JitPack only, not served here).
// There is no gallery behind it: it lists the image files in the camera file dir and the public
// Pictures dir, lets the user tick up to maxChooseCount of them and returns their paths.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Unlike the library's picker, which shows a thumbnail grid, this stub shows a plain checkable
 * list of file names. onCreate reads the IntentBuilder extras once. The done button maps the
 * ticked list positions back by index into photos, so photos and names must be filled in the same
 * order. When a tick would pass the maximum, the click handler unticks that row again.
 */
public class BGAPhotoPickerActivity extends Activity {
    static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";
    static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_CAMERA_FILE_DIR = "EXTRA_CAMERA_FILE_DIR";

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPickerActivity.class);
        }

        public IntentBuilder cameraFileDir(File dir) {
            intent.putExtra(EXTRA_CAMERA_FILE_DIR, dir);
            return this;
        }

        public IntentBuilder maxChooseCount(int count) {
            intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, count);
            return this;
        }

        /** The app passes null: nothing is ticked at the start. */
        public IntentBuilder selectedPhotos(ArrayList<String> photos) {
            return this;
        }

        /** No image loader runs here, so there is nothing to pause. */
        public IntentBuilder pauseOnScroll(boolean pause) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    private final ArrayList<String> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        int max = getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        ArrayList<String> names = new ArrayList<>();
        File[] dirs = {(File) getIntent().getSerializableExtra(EXTRA_CAMERA_FILE_DIR),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)};
        for (File dir : dirs) {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isFile() && files[i].getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|webp)")) {
                    photos.add(files[i].getPath());
                    names.add(files[i].getName());
                }
            }
        }

        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > max) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            }
        });

        TextView hint = new TextView(this);
        hint.setText(photos.isEmpty() ? "没有找到图片" : "选择最多" + max + "张图片");
        hint.setPadding(32, 32, 32, 32);
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(v -> {
            ArrayList<String> chosen = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < photos.size(); i++) {
                if (checked.get(i)) {
                    chosen.add(photos.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, chosen));
            finish();
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(hint);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }
}
