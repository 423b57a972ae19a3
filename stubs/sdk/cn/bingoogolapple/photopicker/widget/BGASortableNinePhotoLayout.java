// Stand-in for BGAPhotoPicker (cn.bingoogolapple:bga-photopicker, JitPack only, not served here):
// a grid of photo thumbnails, 3 per row, each with a delete mark, plus an add cell
// while fewer than maxItemCount photos are shown. Clicks go to the Delegate. No drag sorting.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Unlike the library's widget, this stub has no drag sorting, so onNinePhotoItemExchanged is never
 * called. It removes and rebuilds every cell on each change, and each cell's click listeners keep
 * the position and path it had when built. getData hands out the same list the grid draws from, so
 * changes made to it directly show only after the next rebuild by setMaxItemCount, addMoreData or
 * removeItem.
 */
public class BGASortableNinePhotoLayout extends GridLayout {
    private final ArrayList<String> data = new ArrayList<>();
    private int maxItemCount = 9;
    private Delegate delegate;

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        refresh();
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
        refresh();
    }

    /** The app keeps the grid editable, with its add cell: this stand-in always is. */
    public void setEditable(boolean editable) {
    }

    /**
     * This stub ignores the argument, so the add cell still shows whenever fewer than maxItemCount
     * photos are present. In the library, passing false hides the add cell.
     */
    public void setPlusEnable(boolean plusEnable) {
    }

    /** Drag sorting is not offered by this stand-in; the order is the order added. */
    public void setSortable(boolean sortable) {
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** The live list of photo paths. */
    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> photos) {
        data.clear();
        addMoreData(photos);
    }

    public void addMoreData(ArrayList<String> photos) {
        data.addAll(photos);
        refresh();
    }

    public void removeItem(int position) {
        data.remove(position);
        refresh();
    }

    /** Decodes a photo with its longer side reduced to about maxSide pixels; null if unreadable. */
    public static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private void refresh() {
        removeAllViews();
        int size = (int) (88 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final String path = data.get(i);
            FrameLayout cell = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            // Each thumbnail is decoded here on the calling thread every time the grid is rebuilt,
            // while the library hands image loading to its image loader.
            image.setImageBitmap(decode(path, size));
            image.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onClickNinePhotoItem(this, v, position, path, data);
                }
            });
            cell.addView(image);
            TextView delete = cellText("×", 16);
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0x99000000);
            delete.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onClickDeleteNinePhotoItem(this, v, position, path, data);
                }
            });
            cell.addView(delete, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
            addView(cell, cellParams(size));
        }
        if (data.size() < maxItemCount) {
            TextView plus = cellText("+", 32);
            plus.setBackgroundColor(0xFFEEEEEE);
            plus.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onClickAddNinePhotoItem(this, v, data.size(), data);
                }
            });
            addView(plus, cellParams(size));
        }
    }

    private TextView cellText(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private LayoutParams cellParams(int size) {
        LayoutParams params = new LayoutParams();
        params.width = size;
        params.height = size;
        int margin = size / 22;
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout layout, int fromPosition, int toPosition, ArrayList<String> models);
    }
}
