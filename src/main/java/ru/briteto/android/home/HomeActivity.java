/*
 * Hosts the home screen fragment for a signed-in user and does setup on creation. A logged-out
 * user is sent to LoginActivity. Otherwise the location is sent if it has not been sent before,
 * the push topic is joined, and the current push token is stored and registered with the server.
 * Server replies arrive as EventBus events and reach the onEvent methods only while the activity
 * is resumed. A successful location reply sets the flag that makes later launches skip the
 * location step.
 */
package ru.briteto.android.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.messaging.FirebaseMessaging;

import de.greenrobot.event.EventBus;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.Logger;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.responses.AddFirebaseTokenBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.LocationBooleanResponse;
import ru.briteto.android.base.SimpleFragmentContainerActivity;
import ru.briteto.android.login.LoginActivity;
import ru.briteto.android.utils.PermissionUtils;
import ru.briteto.android.utils.RemarketingUtils;

public class HomeActivity extends SimpleFragmentContainerActivity {

    private static final String ARGS_APP_TYPE = "ARGS_APP_TYPE";
    private static final String TAG = "home-activity-tag";
    /**
     * Request code that ties the permission request in tryCollectLocation to its result in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_COARSE_LOCATION = 6;

    private String mAppType;
    private FusedLocationProviderClient mFusedLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Null when the activity was not started through start; createFragment then falls back to
        // the stored app type.
        mAppType = intent.getStringExtra(ARGS_APP_TYPE);

        // A logged-out user goes to login; location and token work is left for a signed-in user.
        if (!BritetoApp.isAuthenticated()){
            Intent intentToMain = new Intent(this, LoginActivity.class);
            startActivity(intentToMain);
            finish();
            return;
        }

        if(!BritetoApp.isLocationSent(getApplication())){
            tryCollectLocation();
        }

        FirebaseMessaging.getInstance().subscribeToTopic("sky");
        // The token arrives asynchronously and is stored and sent only from the success listener.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            BritetoApp.setFirebaseToken(token);
            BritetoServices.login().addFirebaseToken(token);
        });

        RemarketingUtils.init(getApplication());
        PermissionUtils.INSTANCE.requestNotificationPermission(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_drawer_black, menu);
        return true;
    }

    @Override
    protected Fragment createFragment() {
        // The home item is selected every time the fragment is created.
        setCurrentItem(ITEM_HOME);
        if (mAppType == null) {
            mAppType = BritetoData.getAppType(this);
        }
        return HomeFragment.newInstance(mAppType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replies posted while the activity is paused are not received. The location flag then
        // stays unset, and the next onCreate sends the location again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void tryCollectLocation() {
        // The client is created only here, so collectLocation depends on this method having run
        // first. That holds, since a permission result only follows the request made below.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSIONS_REQUEST_COARSE_LOCATION);
        } else {
            collectLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was interrupted, hence the length check. After a
        // denial nothing is sent, and the next onCreate tries again.
        if (requestCode == PERMISSIONS_REQUEST_COARSE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            collectLocation();
        }
    }

    private void collectLocation(){
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> {
                    // Got last known location. In some rare situations this can be null.
                    if (location != null) {
                        Logger.d("location: " + location.getLatitude() + ", " + location.getLongitude());
                        BritetoServices.login().sendLocation(location.getLatitude(), location.getLongitude());
                    }
                });
    }


    /**
     * The imported EventBus version finds onEvent methods by name; a reply whose value is false
     * leaves the flag unset.
     */
    public void onEvent(LocationBooleanResponse locationBooleanResponse) {
        if(locationBooleanResponse != null && locationBooleanResponse.getValue()){
            BritetoApp.setIsLocationSent(true, getApplication());
        }
    }

    public void onEvent(AddFirebaseTokenBooleanResponse addFirebaseTokenBooleanResponse){
        if(addFirebaseTokenBooleanResponse != null
                && addFirebaseTokenBooleanResponse.getError() == null){
            Logger.d("Firebase InstanceID token added from HomeActivity");
        }
    }

    public static void start(Context context, String appType) {
        Intent intent = new Intent(context, HomeActivity.class);
        // An existing HomeActivity in the task is brought forward, and the activities above it are
        // closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARGS_APP_TYPE, appType);
        context.startActivity(intent);
    }
}
