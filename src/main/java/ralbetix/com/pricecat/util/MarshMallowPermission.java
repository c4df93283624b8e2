/*
 * Checks and requests Android runtime permissions on behalf of one activity. Below API 23, every
 * check method returns true without asking, since permissions there are granted at install time.
 * From API 23 on, each check reports whether ContextCompat sees the permission as granted. The
 * request methods do nothing below API 23; from API 23 on they make the same request whichever way
 * the rationale check comes out. Results return to the activity's or fragment's
 * onRequestPermissionsResult with the request code used.
 */
package ralbetix.com.pricecat.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class MarshMallowPermission {
    /**
     * Used for every check and every rationale query, including the ones whose request goes
     * through a fragment.
     */
    Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean isMarshOrAbove() {
        // Build.VERSION_CODES.M is API level 23, the first level with runtime permission prompts.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * On API 23 and up the result is true only for PERMISSION_GRANTED, the same rule every
     * single-permission check here follows.
     */
    public boolean checkPermissionForInternet() {
        int result;
        if (isMarshOrAbove()) {
            result = ContextCompat.checkSelfPermission(activity, Manifest.permission.INTERNET);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else
            return true;
    }

    /**
     * Reports READ_PHONE_STATE; like every check here, it only reads the current state and never
     * requests.
     */
    public boolean checkPermissionForReadPhoneState() {
        int result;
        if (isMarshOrAbove()) {
            result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else
            return true;
    }

    /**
     * Reads READ_CONTACTS state; requestForContactRead asks for it when this returns false.
     */
    public boolean checkPermissionForReadContact() {
        int result;
        if (isMarshOrAbove()) {
            result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else
            return true;
    }

    public boolean checkPermissionForWRITE_EXTERNAL_STORAGE() {
        int result;
        if (isMarshOrAbove()) {
            result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else
            return true;
    }

    public boolean checkPermissionForCAMERA() {
        int result;
        if (isMarshOrAbove()) {
            result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else
            return true;
    }

    public boolean checkPermissionForACCESS_FINE_LOCATION() {
        int result;
        if (isMarshOrAbove()) {
            result = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else
            return true;
    }

    /**
     * Needs both BLUETOOTH and BLUETOOTH_ADMIN. BLUETOOTH_ADMIN is checked only after BLUETOOTH is
     * granted, and if either one is missing the result is false.
     */
    public boolean checkPermissionBT() {
        int result;
        if (isMarshOrAbove()) {
            result = ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                result = ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_ADMIN);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                } else {
                    return true;
                }
            }
        } else
            return true;


    }

    /**
     * Coarse location is checked on its own, so a true result here says nothing about fine
     * location, which checkPermissionForACCESS_FINE_LOCATION reads.
     */
    public boolean checkPermissionForACCESS_COARSE_LOCATION() {
        int result;
        if (isMarshOrAbove()) {
            result = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else
            return true;
    }


    /**
     * READ_CALL_LOG check, matching requestForCallLog.
     */
    public boolean checkPermissionForReadCallLog() {
        int result;
        if (isMarshOrAbove()) {
            result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else
            return true;
    }

    /**
     * Applies the same checkSelfPermission test to WRITE_SETTINGS, matching
     * requestForWRITESETTINGS.
     */
    public boolean checkPermissionForWRITE_SETTINGS() {
        int result;
        if (isMarshOrAbove()) {
            result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_SETTINGS);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else
            return true;
    }


    /**
     * Asks for internet access and external storage read and write under request code 1001, which
     * the activity's result callback has to match.
     */
    public void commonPermissionForApp() {

        if (isMarshOrAbove()) {
            // The first branch runs only when all three permissions want a rationale, but both
            // branches issue the identical request, so the outcome never depends on this test.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.INTERNET)
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    ) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1001);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1001);
            }
        }
    }

    /**
     * The rationale query uses the stored activity while the request goes through the fragment, so
     * the result arrives in the fragment's callback with the given code.
     */
    public void requestForCallLog(Fragment fragment, int code) {

        if (isMarshOrAbove()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALL_LOG)) {
                fragment.requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG},
                        code);
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG},
                        code);
            }
        }
    }

    /**
     * Requests WRITE_SETTINGS through the fragment on API 23 and up, and the code passed in comes
     * back with the result.
     */
    public void requestForWRITESETTINGS(Fragment fragment, int code) {

        if (isMarshOrAbove()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_SETTINGS)) {
                fragment.requestPermissions(new String[]{Manifest.permission.WRITE_SETTINGS},
                        code);
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.WRITE_SETTINGS},
                        code);
            }
        }
    }

    /**
     * Asks for both Bluetooth permissions in one request; the rationale test needs both but does
     * not change what is requested.
     */
    public void requestForBT(Fragment fragment, int code) {

        if (isMarshOrAbove()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.BLUETOOTH)
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.BLUETOOTH_ADMIN)
                    ) {
                fragment.requestPermissions(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN},
                        code);
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN},
                        code);
            }
        }
    }

    /**
     * Requests READ_CONTACTS through the fragment, the counterpart of
     * checkPermissionForReadContact.
     */
    public void requestForContactRead(Fragment fragment, int code) {

        if (isMarshOrAbove()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)
                    ) {
                fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        code);
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        code);
            }
        }
    }

    /**
     * Requests CALL_PHONE through the fragment; the caller's code value tells this result apart
     * from other requests.
     */
    public void requestForCallPhone(Fragment fragment, int code) {

        if (isMarshOrAbove()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)
                    ) {
                fragment.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        code);
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        code);
            }
        }
    }


}
