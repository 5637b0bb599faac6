// Stand-in for the Android support library's android.support.v4.app.Fragment: the type Glide 3.7.0 names in its
// support-fragment overloads. The app uses androidx fragments, so this class is never instantiated.
package android.support.v4.app;

public class Fragment {
}
