// Stand-in for the Android support library's android.support.v4.app.FragmentActivity: the type Glide 3.7.0 names in
// its Glide.with overloads. The app's activities are androidx ones, so this class is never instantiated.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
