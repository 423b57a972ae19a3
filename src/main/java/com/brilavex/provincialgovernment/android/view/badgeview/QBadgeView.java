/*
 * bindTarget adds the badge to the ViewGroupOverlay of the target's parent and copies the target's
 * bounds, then re-applies them on every layout change so the badge tracks the target. Each setter
 * stores its value and invalidates. onDraw sizes a rounded pill from the text size, places it
 * inside those bounds by gravity and centres white text in it.
 */
package com.brilavex.provincialgovernment.android.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;

/** Draws a dot or a number badge over its target, as a view in the overlay of the target's parent. */
public class QBadgeView extends View implements Badge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect area = new Rect();
    private int number;
    private int color = Color.RED;
    private int gravity = Gravity.END | Gravity.TOP;
    private float textSize = SizeUtils.dp2px(11);

    public QBadgeView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Badge bindTarget(View target) {
        ((ViewGroup) target.getParent()).getOverlay().add(this);
        layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> layout(l, t, r, b));
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        number = badgeNumber;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        this.color = color;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textSize = TypedValue.applyDimension(isSpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX,
                size, getResources().getDisplayMetrics());
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number == 0) {
            return;
        }
        // Counts above 99 are capped as 99+, and a negative count draws an empty dot.
        String text = number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number);
        paint.setTextSize(textSize);
        // With the default 11dp text the radius is 5.5dp + 3dp = 8.5dp; a dot uses a fixed 4dp
        // radius.
        float radius = number < 0 ? SizeUtils.dp2px(4) : textSize / 2 + SizeUtils.dp2px(3);
        // The width is at least one circle's diameter and grows with the text plus one radius of
        // padding.
        int width = (int) Math.max(2 * radius, paint.measureText(text) + radius);
        // Places the box inside the view's own bounds, offset 4dp horizontally, resolving START
        // and END by layout direction.
        Gravity.apply(gravity, width, (int) (2 * radius), new Rect(0, 0, getWidth(), getHeight()),
                SizeUtils.dp2px(4), 0, area, getLayoutDirection());
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(area), radius, radius, paint);
        paint.setColor(Color.WHITE);
        // Subtracting the mean of ascent and descent moves the baseline so the glyphs sit
        // vertically centred.
        canvas.drawText(text, area.exactCenterX(), area.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
