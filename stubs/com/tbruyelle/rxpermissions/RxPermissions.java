/*
 * Stand-in for RxPermissions (RxJava 1), not the original library: asks for runtime permissions
 * that are not granted yet through a headless fragment added to the activity, and emits whether
 * all of them are granted. Permissions already granted (under Robolectric: those granted through
 * ShadowApplication) give true at once, without asking.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.AsyncSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks once, on subscription; emits true when every permission is granted.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.just(null).compose(ensure(permissions));
    }

    /**
     * Asks again for each item of the upstream (a click, say) and emits the outcome in its place.
     */
    public Observable.Transformer<Object, Boolean> ensure(String... permissions) {
        return trigger -> trigger.flatMap(item -> requestNow(permissions));
    }

    private Observable<Boolean> requestNow(String[] permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                return Observable.just(true);
            }
            return permissionsFragment().request(missing.toArray(new String[0]));
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private PermissionsFragment permissionsFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * Receives the results of the system permission dialog; one subject per request code.
     */
    public static class PermissionsFragment extends Fragment {

        private final Map<Integer, AsyncSubject<Boolean>> pending = new HashMap<>();
        private int nextRequestCode = 1;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        Observable<Boolean> request(String[] permissions) {
            AsyncSubject<Boolean> result = AsyncSubject.create();
            int requestCode = nextRequestCode++;
            pending.put(requestCode, result);
            requestPermissions(permissions, requestCode);
            return result;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AsyncSubject<Boolean> result = pending.remove(requestCode);
            if (result == null) {
                return;
            }
            // An empty result means the request was interrupted, which counts as denied.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
            result.onCompleted();
        }
    }
}
