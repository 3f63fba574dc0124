package ru.briteto.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.courseselector.CourseSelectActivity;
import ru.briteto.android.home.HomeActivity;

/**
 * The Main activity
 * It will start HomeActivity if the user data exists otherwise it will start CourseSelectActivity
 */
public class MainActivity extends AppCompatActivity {

    private static final String EXTRAS_REDIRECT = "redirect_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A redirect extra wins over normal launch; with no extras at all the usual start logic
        // runs.
        if(getIntent() != null && getIntent().getExtras() != null) {
            String url = getIntent().getStringExtra(EXTRAS_REDIRECT);
            // В intent пришёл адрес для редиректа, просто перенаправляем по нему.
            if (url != null && !url.isEmpty()) {
                // The extra is removed so the same intent is not redirected a second time if it is
                // delivered again.
                getIntent().removeExtra(EXTRAS_REDIRECT);
                // Any non-empty string is handed to ACTION_VIEW, so the target depends on what the
                // URL resolves to.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                launchApp();
            }
        } else {
            launchApp();
        }


        // We don't need this to be in the stack since this activity doesn't have any layout
        finish();
    }

    /**
     * Общая логика запуска, если в intent нет адреса для редиректа.
     */
    private void launchApp() {
        // Three outcomes: signed in with a chosen course goes home, signed in without one picks a
        // course, not signed in sees the welcome selector.
        if(BritetoApp.isAuthenticated()) {
            // User is in the app, we check if the user already
            if (BritetoData.hasAppType(this))
                // has chosen the app type
                HomeActivity.start(this, BritetoData.getAppType(this));
            else
                // has not chosen the app type yet
                CourseSelectActivity.start(this,true);
        }
        else
            // The user is not registered and we will start CourseSelectActivity in the welcome page
            CourseSelectActivity.start(this,false);
    }

    /**
     * A null or empty redirectUrl leaves the extra unset, which gives the normal launch path.
     */
    public static Intent newIntent(Context context, String redirectUrl) {
        Intent intent = new Intent(context, MainActivity.class);
        if (redirectUrl != null && !redirectUrl.isEmpty()) {
            intent.putExtra(EXTRAS_REDIRECT, redirectUrl);
        }
        return intent;
    }
}
