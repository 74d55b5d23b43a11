package com.selvivex.ktv.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Activity state checks, link opening and bulk visibility for views; also helpers for
 * contexts, screen sizes, view ids and drawing.
 */
public class ActivityUtils {
    /**
     * Ids handed out by generateViewId before API 17; values above 0x00FFFFFF are left to aapt.
     */
    private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

    /**
     * True while the activity can still show windows: not null, not finishing and, from API 17,
     * not destroyed.
     */
    public static boolean isActive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed();
        }
        return true;
    }

    public static boolean isActivityAlive(Activity activity) {
        return isActive(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return isActive(activity);
    }

    public static boolean isAlive(Activity activity) {
        return isActive(activity);
    }

    public static void openUrl(Activity activity, String url) {
        openUrl(activity, null, url);
    }

    /**
     * Opens the url in another app. With a null package name the system picks the app (or asks
     * the user); a blank url or an inactive activity does nothing.
     */
    public static void openUrl(Activity activity, String packageName, String url) {
        if (!isActive(activity) || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can open the link
        }
    }

    /**
     * Null entries are skipped.
     */
    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Walks the chain of context wrappers; null when no activity is behind the context.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity getActivity(Context context) {
        return findActivity(context);
    }

    public static int generateViewId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        while (true) {
            final int result = nextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (nextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Full display size in pixels, including system bars where the platform reports them.
     */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return point;
    }

    /**
     * True when an activity of the given class is in one of this app's tasks.
     */
    public static boolean isActivityRunning(Context context, Class<? extends Activity> activityClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
        if (tasks == null) {
            return false;
        }
        String name = activityClass.getName();
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if ((task.topActivity != null && name.equals(task.topActivity.getClassName()))
                    || (task.baseActivity != null && name.equals(task.baseActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the text with its centre at (x, y), vertically centred on the font metrics.
     */
    public static void drawCenteredText(Canvas canvas, TextPaint paint, String text, int x, int y) {
        if (text == null) {
            return;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textWidth = paint.measureText(text);
        float baseline = y - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, x - textWidth / 2f, baseline, paint);
    }

    /**
     * Decodes the file, scaled down to about the screen width, and keeps the rows between the
     * two fractions of its height (0 and 1 keep the whole image). Null when the file is missing
     * or cannot be decoded.
     */
    public static Bitmap decodeBitmap(File file, float fromHeightRatio, float toHeightRatio) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int screenWidth = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= screenWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        float from = Math.max(0f, Math.min(1f, fromHeightRatio));
        float to = Math.max(from, Math.min(1f, toHeightRatio));
        if (from == 0f && to == 1f) {
            return bitmap;
        }
        int top = (int) (bitmap.getHeight() * from);
        int height = Math.max(1, (int) (bitmap.getHeight() * to) - top);
        Bitmap cropped = Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(),
                Math.min(height, bitmap.getHeight() - top));
        if (cropped != bitmap) {
            bitmap.recycle();
        }
        return cropped;
    }

    public static void setViewsVisibility(int visibility, View... views) {
        setVisibility(visibility, views);
    }
}
