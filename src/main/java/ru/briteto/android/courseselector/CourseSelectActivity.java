/*
 * Hosts the course selection flow. start puts a signed flag into the intent; onCreate reads it
 * back and places a non-nested LanguageSelectFragment into the activity's content container. The
 * fragment is added only when there is no saved state, because after recreation the fragment
 * manager brings back the one already there.
 */
package ru.briteto.android.courseselector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.briteto.android.base.BritetoActivity;

public class CourseSelectActivity extends BritetoActivity {

    private static final String ARGS_SIGNED = "ARGS_SIGNED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing key both mean not signed in.
        boolean signed = extras != null ? extras.getBoolean(ARGS_SIGNED, false) : false;

        if (savedInstanceState == null) {
            LanguageSelectFragment fragment = LanguageSelectFragment.newInstance(signed, false);
            getSupportFragmentManager().beginTransaction()
                    .replace(getContentLayoutId(), fragment)
                    .commit();
        }
    }

    @Override
    protected int getContentLayoutId() {
        // The platform's root content view serves as the fragment container, so the activity sets
        // no layout of its own.
        return android.R.id.content;
    }

    public static void start(Context context, boolean signed) {
        Intent intent = new Intent(context, CourseSelectActivity.class);
        intent.putExtra(ARGS_SIGNED, signed);
        context.startActivity(intent);
    }
}
