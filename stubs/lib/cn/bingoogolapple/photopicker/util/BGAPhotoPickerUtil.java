// Stand-in for the BGAPhotoPicker library (cn.bingoogolapple.photopicker): the toast helper the app calls.
package cn.bingoogolapple.photopicker.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short toasts with the running application's context, from any thread.
 */
public class BGAPhotoPickerUtil {

    private BGAPhotoPickerUtil() {
    }

    /** Shows the string resource resId as a short toast. */
    public static void show(final int resId) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application(), resId, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }

    /** The process's Application, as the framework's ActivityThread holds it. */
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
