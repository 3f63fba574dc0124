/*
 * Fragment that inflates the schedule layout and binds its views with ButterKnife, with nothing
 * more behind it.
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

public class ScheduleFragment extends BritetoFragment {

    public ScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * Gives the new fragment an empty Bundle as its arguments; nothing in this class reads them.
     */
    public static ScheduleFragment newInstance() {
        Bundle args = new Bundle();

        ScheduleFragment fragment = new ScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        // The unbinder returned by bind is kept in the inherited mUnbinder field.
        mUnbinder = ButterKnife.bind(this, view);

        return view;
    }
}
