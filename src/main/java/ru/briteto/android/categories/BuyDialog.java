/*
 * Dialog offering to buy access to a difficulty level. onCreate reads the level, category name and
 * counts from the fragment arguments. onCreateView fills the title and the two plural lines. The
 * dialog is shown untitled and at full width. The buy button hands the level to the parent
 * CategoriesPagerFragment and then closes, so the dialog must be shown as that fragment's child.
 */
package ru.briteto.android.categories;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.parceler.Parcels;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;
import ru.briteto.android.views.TextViewTintable;

public class BuyDialog extends DialogFragment {
    /**
     * Argument keys that the caller must set; the constant names are used as they stand.
     */
    static final String ARGUMENT_DIFFICULTY_LEVEL = "ARGUMENT_DIFFICULTY_LEVEL";
    static final String ARGUMENT_CATEGORY_NAME = "ARGUMENT_CATEGORY_NAME";
    static final String ARGUMENT_CATEGORIES_COUNT = "ARGUMENT_CATEGORIES_COUNT";
    static final String ARGUMNET_THEMES_COUNT = "ARGUMENT_THEMES_COUNT";

    @BindView(R.id.categories_dialog_buy_title)
    TextView mTitle;
    @BindView(R.id.categories_dialog_buy_first_point)
    TextViewTintable mFirstPoint;
    @BindView(R.id.categories_dialog_buy_second_point)
    TextViewTintable mSecondPoint;

    private DifficultyLevel mDifficultyLevel;
    private String mCategoryName;
    private int mCategoriesCount;
    private int mThemesCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The level is stored as a Parceler-wrapped parcelable; arguments must be present. Missing
        // int keys read as 0.
        mDifficultyLevel = (DifficultyLevel) Parcels.unwrap(
                getArguments().getParcelable(ARGUMENT_DIFFICULTY_LEVEL));
        mCategoryName = getArguments().getString(ARGUMENT_CATEGORY_NAME);
        mCategoriesCount = getArguments().getInt(ARGUMENT_CATEGORIES_COUNT);
        mThemesCount = getArguments().getInt(ARGUMNET_THEMES_COUNT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_buy_proposal, container, false);

        ButterKnife.bind(this, view);

        // The title is formatted from the category name and the level's long title, then parsed as
        // HTML.
        String title = getString(R.string.categories_dialog_buy_title, mCategoryName,
                mDifficultyLevel.getPublicLongTitle());
        mTitle.setText(Html.fromHtml(title));
        // The count both picks the plural form and fills its placeholder; for example, 3 selects
        // the form for 3 with "3" inserted.
        mFirstPoint.getTextView().setText(getResources().getQuantityString(R.plurals.billing_item_get_access_categories_count,
                mCategoriesCount, mCategoriesCount));
        mSecondPoint.getTextView().setText(getResources().getQuantityString(R.plurals.themes_count, mThemesCount,
                mThemesCount));

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Done here because the window feature must be requested before the dialog's content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window exists only once the dialog is started; it gets full width and a height that
        // wraps its content.
        if (null != dialog) {
            int w = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(w, h);
        }
    }

    @OnClick(R.id.buy_dialog_buy_button)
    public void onBuyClick() {
        ((CategoriesPagerFragment)getParentFragment()).buy(mDifficultyLevel);
        dismiss();
    }
}
