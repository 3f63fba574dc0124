/*
 * Shows the how-it-works screen, colored and filled from the current course's parameters.
 * onCreateView inflates and binds the layout, applies the course theme, then restyles the toolbar
 * and marks the matching drawer item.
 */
package ru.briteto.android.howitworks;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.base.DrawerActivity;
import ru.briteto.android.themes.CourseParameters;

public class HowItWorksFragment extends BritetoFragment {
  @BindView(R.id.how_it_works_image)
  ImageView mLogoImage;
  @BindView(R.id.how_it_works_content_title)
  TextView mTitleView;
  @BindView(R.id.how_it_works_content)
  TextView mContentView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_how_it_works, container, false);
    // Binding must come before applyTheme, which reads the bound views.
    mUnbinder = ButterKnife.bind(this, view);

    applyTheme();

    Toolbar toolbar = getToolbar();
    // Clears any views a previous screen put into the shared toolbar before setting this screen's
    // title and icons.
    toolbar.removeAllViews();
    toolbar.setTitleTextColor(Color.WHITE);
    toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
    requireActivity().setTitle(R.string.how_it_works_question);
    getDrawerToolbarActivity().setCurrentItem(DrawerActivity.ITEM_HOW_IT_WORKS);
    getDrawerToolbarActivity().setBackIcon(R.drawable.ic_arrow_back_white_24dp);

    return view;
  }

  /**
   * Uses one color, taken from the course parameters, for the logo tint, title text, toolbar and
   * status bar, and loads the body text from the course's string resource.
   */
  private void applyTheme() {
    Context context = requireContext();
    CourseParameters courseParameters = BritetoApp.getCourseTheme(context);

    int color = ContextCompat.getColor(context, courseParameters.getHowItWorksColor());
    // Tinting through ImageViewCompat keeps the tint working on older platform versions.
    ImageViewCompat.setImageTintList(mLogoImage, ColorStateList.valueOf(color));
    mTitleView.setTextColor(color);

    mContentView.setText(courseParameters.getHowItWorksStringRes());

    setToolbarAndStatusBarColor(color);
  }
}
