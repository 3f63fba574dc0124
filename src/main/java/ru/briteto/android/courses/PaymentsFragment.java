/*
 * Fragment that inflates the payments layout and binds it with ButterKnife; it holds no further
 * logic.
 */
package ru.briteto.android.courses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import ru.briteto.android.R;
import ru.briteto.android.base.BritetoFragment;

public class PaymentsFragment extends BritetoFragment {

    public PaymentsFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty arguments Bundle, so arguments are set, though onCreateView reads none of
     * them.
     */
    public static PaymentsFragment newInstance() {
        Bundle args = new Bundle();

        PaymentsFragment fragment = new PaymentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payments, container, false);
        // Stores the unbinder in the inherited mUnbinder field instead of discarding it.
        mUnbinder = ButterKnife.bind(this, view);

        return view;
    }
}
