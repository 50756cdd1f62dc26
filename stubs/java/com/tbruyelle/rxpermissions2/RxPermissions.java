/*
 * Small stand-in for RxPermissions, written for this app: emits whether all given permissions are
 * granted, asking the system through a headless fragment when some are missing.
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final Context context;
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        context = activity;
        fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        context = fragment.getContext();
        fragmentManager = fragment.getChildFragmentManager();
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    // Each request adds a new fragment, whereas RxPermissions reuses one it finds
                    // by its tag.
                    PermissionsFragment fragment = new PermissionsFragment();
                    fragment.emitter = emitter;
                    fragmentManager.beginTransaction().add(fragment, "RxPermissions").commitNow();
                    // Every given permission is asked for again, granted ones too, while
                    // RxPermissions asks only for ungranted ones.
                    fragment.requestPermissions(permissions, 42);
                    return;
                }
            }
            emitter.onNext(true);
            emitter.onComplete();
        });
    }

    public static class PermissionsFragment extends Fragment {
        ObservableEmitter<Boolean> emitter;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
