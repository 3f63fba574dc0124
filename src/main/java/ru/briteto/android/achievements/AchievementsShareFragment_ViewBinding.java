/*
 * Butterknife binding for AchievementsShareFragment: it fills the button and text view fields from
 * the root view and sends clicks on the close image to onCloseClick. The close view is kept in a
 * field so unbind can detach its listener, and unbind works only once.
 */
package ru.briteto.android.achievements;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class AchievementsShareFragment_ViewBinding implements Unbinder {
    private AchievementsShareFragment target;

    private View achievementsShareCloseImage;

    public AchievementsShareFragment_ViewBinding(AchievementsShareFragment target, View source) {
        this.target = target;

        View view;
        target.mButton = Utils.findRequiredViewAsType(source, R.id.achievements_share_button, "field 'mButton'", Button.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.achievements_share_text, "field 'mTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.achievements_share_close_image, "method 'onCloseClick'");
        achievementsShareCloseImage = view;
        // The debouncing listener makes rapid repeat taps reach onCloseClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        AchievementsShareFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButton = null;
        target.mTextView = null;

        // Detaching the listener stops the close view from holding a reference to the fragment.
        achievementsShareCloseImage.setOnClickListener(null);
        achievementsShareCloseImage = null;
    }
}
