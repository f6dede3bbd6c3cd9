/*
 * Blurs a bitmap in place with sliding-window averages. blur copies the pixels to an array, and
 * each of two rounds runs a row pass into a scratch array and then a column pass back, so the
 * result ends in the first array. boxBlur serves both directions through its two strides.
 */
package com.uc.searchbox.baselib.util2;

import android.graphics.Bitmap;

/**
 * 就地模糊图片：水平、竖直各做两遍盒式模糊，近似高斯模糊
 */
public class StackBlur {

    /**
     * @param isRGB 为 true 时透明度保持不变
     * @return 传入的同一张图；不可修改的图先复制一份
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean isRGB) {
        // Null or a radius below 1 returns the input untouched.
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, radius, 1, w, isRGB);
            boxBlur(tmp, pixels, h, w, radius, w, 1, isRGB);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 沿一个方向平均：lines 条线，每条 length 个像素，相邻像素相隔 step，相邻线相隔 lineStep
     */
    private static void boxBlur(int[] src, int[] dst, int length, int lines, int radius, int step, int lineStep, boolean isRGB) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the window for position 0; clamping repeats the edge pixel, e.g. radius 2 sums
            // pixels 0, 0, 0, 1, 2.
            for (int i = -radius; i <= radius; i++) {
                int p = src[base + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            int div = radius * 2 + 1;
            for (int i = 0; i < length; i++) {
                int index = base + i * step;
                int alpha = isRGB ? src[index] >>> 24 : a / div;
                dst[index] = (alpha << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window by dropping i-radius and adding i+radius+1, e.g. radius 1
                // moves from -1..1 to 0..2; clamping keeps the count at div.
                int out = src[base + clamp(i - radius, length) * step];
                int in = src[base + clamp(i + radius + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
