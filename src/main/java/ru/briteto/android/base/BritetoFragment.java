package ru.briteto.android.base;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.livefront.bridge.Bridge;

import ru.briteto.android.alibrasdk.base.BaseResult;
import ru.briteto.android.alibrasdk.constants.ErrorCodes;
import ru.briteto.android.monkeyutils.MonkeyFragment;
import ru.briteto.android.utils.GaUtils;

/**
 * Base of the app's screens hosted in drawer activities: restores the @State fields, reports the
 * screen to analytics, releases the view bindings and shows load errors.
 */
public abstract class BritetoFragment extends MonkeyFragment {

    /** Set by subclasses from ButterKnife.bind; unbound here when the view goes. */
    protected Unbinder mUnbinder;
    protected MaterialDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before a subclass's code that follows super.onCreate, so @State fields are already
        // restored there.
        Bridge.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs only while the fragment is attached, so requireActivity does not throw
        // here.
        GaUtils.trackScreen(getClass(), requireActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Bridge writes its saved state into the same bundle that the framework passes back to
        // onCreate.
        Bridge.saveInstanceState(this, outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the state Bridge holds for this fragment.
        Bridge.clear(this);
    }

    protected DrawerToolbarActivity getDrawerToolbarActivity() {
        // Valid only while the host is a DrawerToolbarActivity. Any other host makes the toolbar
        // helpers throw ClassCastException.
        return (DrawerToolbarActivity) getActivity();
    }

    protected Toolbar getToolbar() {
        return getDrawerToolbarActivity().getToolbar();
    }

    protected void setToolbarAndStatusBarColor(int color) {
        getDrawerToolbarActivity().setToolbarAndStatusBarColor(color);
    }

    /**
     * Shows a toast for a failed result: the message known for its error code, or the generic
     * one.
     *
     * @return true when the result carries an error
     */
    protected boolean onLoadedDataErrorTest(BaseResult result) {
        if (result.isOk()) {
            return false;
        }
        // When detached, getActivity is null: no toast is shown, but the result is still reported
        // as an error.
        if (getActivity() != null
                && (result.getError() == null || !ErrorCodes.genericToast(result.getError(), getActivity()))) {
            ErrorCodes.toastUnknown(getActivity());
        }
        return true;
    }
}
