// Stand-in for the Android support library's ActivityCompat (no registry serves it): only the
// permission result callback that SplashActivity implements.
package android.support.v4.app;

public class ActivityCompat {
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
