/*
 * Hosts the login fragment directly in the window's content view and forwards activity results to
 * it, so the sign-in callbacks inside that fragment receive them. start launches this activity,
 * optionally as the only activity in a fresh task.
 */
package ru.briteto.android.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.briteto.android.base.BritetoActivity;

/**
 * Login activity hosting the login fragment.
 */
public class LoginActivity extends BritetoActivity {
    LoginFragment mLoginFragment;

    @Override
    protected int getContentLayoutId() {
        return android.R.id.content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh launch adds a new fragment. After recreation the fragment manager has
        // already restored it, so it is looked up by container id instead of being added a second
        // time.
        if (savedInstanceState == null) {
            mLoginFragment = new LoginFragment();
            getSupportFragmentManager().beginTransaction().replace(getContentLayoutId(), mLoginFragment).commit();
        } else {
            mLoginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(getContentLayoutId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the fragment, whose onActivityResult hands it to the Facebook,
        // VK and Ok handlers.
        mLoginFragment.onActivityResult(requestCode, resultCode, data);
    }

    public static void start(Context context, boolean clearTask) {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the existing task, so
        // pressing back cannot return to the screen that called start.
        if (clearTask) {
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(loginIntent);
    }
}
