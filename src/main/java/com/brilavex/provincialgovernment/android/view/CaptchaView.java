/*
 * A lazily created shared instance generates a code and renders it onto a 200 by 80 bitmap, giving
 * each character its own colour, skew and jitter, then overlays six lines and sixty dots. getCode
 * returns the text of the most recent bitmap, so any check must compare against it before
 * createBitmap runs again.
 */
package com.brilavex.provincialgovernment.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/** Draws a random four-character image code for the login form and keeps the last one. */
public class CaptchaView {
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int WIDTH = 200, HEIGHT = 80;
    private static CaptchaView instance;
    private final Random random = new Random();
    private String code;

    public static synchronized CaptchaView getInstance() {
        if (instance == null) {
            instance = new CaptchaView();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            paint.setTextSkewX(random.nextFloat() - 0.5f);
            // drawText(code, i, i + 1, ...) draws only the i-th character; x is 15 + 45i plus 0 to
            // 9 pixels, so the fourth character starts between 150 and 159.
            canvas.drawText(code, i, i + 1, 15 + i * 45 + random.nextInt(10), HEIGHT * 0.65f + random.nextInt(15), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 6; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        for (int i = 0; i < 60; i++) {
            paint.setColor(randomColor());
            canvas.drawCircle(random.nextInt(WIDTH), random.nextInt(HEIGHT), 1.5f, paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Channels below 160 keep every mark dark against the light grey (238) background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
