/*
 * Wires the home screen's views to a HomeFragment and releases them again. The constructor looks
 * up each required view in the inflated source tree and stores it in the fragment's fields. It
 * attaches click listeners to the four card layouts that forward to the fragment's handler
 * methods, and resolves two colors from resources. unbind reverses the view and listener parts and
 * may run only once per instance, so each binding made by the constructor must be unbound exactly
 * once before the fragment's views are dropped.
 */
package ru.briteto.android.home;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.briteto.android.R;
import ru.briteto.android.views.PieChart;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind is detected.
   */
  private HomeFragment target;

  /**
   * Kept so unbind can detach the click listener from the cards layout; the other three view
   * fields below play the same role for the repeat, how-it-works and achievements layouts.
   */
  private View view2131296624;

  private View view2131296643;

  private View view2131296628;

  private View view2131296623;

  /**
   * Must be called after source has been inflated; target is final so the anonymous listeners can
   * call its handlers.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is absent from
    // source or the view has another type, so a layout change surfaces here instead of as a null
    // field later.
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.home_pie_chart, "field 'mPieChart'", PieChart.class);
    target.mCountText = Utils.findRequiredViewAsType(source, R.id.home_learned_count_text, "field 'mCountText'", TextView.class);
    target.mWordsText = Utils.findRequiredViewAsType(source, R.id.home_words_text, "field 'mWordsText'", TextView.class);
    target.mLearnedText = Utils.findRequiredViewAsType(source, R.id.home_learned_text, "field 'mLearnedText'", TextView.class);
    target.mNotificationText = Utils.findRequiredViewAsType(source, R.id.home_notification_text, "field 'mNotificationText'", TextView.class);
    target.mNotificationLinear = Utils.findRequiredViewAsType(source, R.id.home_notification_linear, "field 'mNotificationLinear'", LinearLayout.class);
    // Found first as a plain View so the same reference can both be cast into the field and
    // receive the click listener; the description names both uses for error reporting.
    view = Utils.findRequiredView(source, R.id.home_cards_linear, "field 'mLearningLayout' and method 'onCardsClick'");
    target.mLearningLayout = Utils.castView(view, R.id.home_cards_linear, "field 'mLearningLayout'", FrameLayout.class);
    view2131296624 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // triggers onCardsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_repeat_linear, "field 'mRepeatLayout' and method 'onRepeatClick'");
    target.mRepeatLayout = Utils.castView(view, R.id.home_repeat_linear, "field 'mRepeatLayout'", FrameLayout.class);
    view2131296643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_how_it_works_linear, "field 'mHowItWorksLayout' and method 'onHowItWorksClick'");
    target.mHowItWorksLayout = Utils.castView(view, R.id.home_how_it_works_linear, "field 'mHowItWorksLayout'", FrameLayout.class);
    view2131296628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHowItWorksClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_achievements_linear, "field 'mAchievementsLayout' and method 'onAchievementsClick'");
    target.mAchievementsLayout = Utils.castView(view, R.id.home_achievements_linear, "field 'mAchievementsLayout'", FrameLayout.class);
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAchievementsClick();
      }
    });
    // The fly-word text views and character images are bound without listeners, so unbind only has
    // to null them.
    target.mLearningFlyWord1 = Utils.findRequiredViewAsType(source, R.id.home_learning_fly_word1, "field 'mLearningFlyWord1'", TextView.class);
    target.mLearningFlyWord2 = Utils.findRequiredViewAsType(source, R.id.home_learning_fly_word2, "field 'mLearningFlyWord2'", TextView.class);
    target.mLearningFlyWord3 = Utils.findRequiredViewAsType(source, R.id.home_learning_fly_word3, "field 'mLearningFlyWord3'", TextView.class);
    target.mRepeatFlyWord1 = Utils.findRequiredViewAsType(source, R.id.home_repeat_fly_word_1, "field 'mRepeatFlyWord1'", TextView.class);
    target.mRepeatFlyWord2 = Utils.findRequiredViewAsType(source, R.id.home_repeat_fly_word_2, "field 'mRepeatFlyWord2'", TextView.class);
    target.mRepeatFlyWord3 = Utils.findRequiredViewAsType(source, R.id.home_repeat_fly_word_3, "field 'mRepeatFlyWord3'", TextView.class);
    target.mHowItWorksFlyWord1 = Utils.findRequiredViewAsType(source, R.id.home_how_it_works_fly_text_1, "field 'mHowItWorksFlyWord1'", TextView.class);
    target.mHowItWorksFlyWord2 = Utils.findRequiredViewAsType(source, R.id.home_how_it_works_fly_text_2, "field 'mHowItWorksFlyWord2'", TextView.class);
    target.mHowItWorksFlyWord3 = Utils.findRequiredViewAsType(source, R.id.home_how_it_works_fly_text_3, "field 'mHowItWorksFlyWord3'", TextView.class);
    target.mAchievementsFlyWord1 = Utils.findRequiredViewAsType(source, R.id.home_achievements_fly_word_1, "field 'mAchievementsFlyWord1'", TextView.class);
    target.mAchievementsFlyWord2 = Utils.findRequiredViewAsType(source, R.id.home_achievements_fly_word_2, "field 'mAchievementsFlyWord2'", TextView.class);
    target.mAchievementsFlyWord3 = Utils.findRequiredViewAsType(source, R.id.home_achievements_fly_word_3, "field 'mAchievementsFlyWord3'", TextView.class);
    target.mLearningCharacter = Utils.findRequiredViewAsType(source, R.id.home_learning_character, "field 'mLearningCharacter'", ImageView.class);
    target.mRepeatCharacter = Utils.findRequiredViewAsType(source, R.id.home_repeat_character, "field 'mRepeatCharacter'", ImageView.class);
    target.mWorksCharacter = Utils.findRequiredViewAsType(source, R.id.home_works_character, "field 'mWorksCharacter'", ImageView.class);
    target.mAchievementsCharacter = Utils.findRequiredViewAsType(source, R.id.home_achievements_character, "field 'mAchievementsCharacter'", ImageView.class);
    // Colors are resolved once from the source view's context and copied into int fields, so
    // unbind leaves them in place.
    Context context = source.getContext();
    target.mPrimaryColor = ContextCompat.getColor(context, R.color.primary);
    target.mGrayColor = ContextCompat.getColor(context, R.color.briteto_grey);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Guards against a double unbind; clearing this.target first makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field so the fragment holds no reference to the destroyed view tree; the
    // color ints need no clearing.
    target.mPieChart = null;
    target.mCountText = null;
    target.mWordsText = null;
    target.mLearnedText = null;
    target.mNotificationText = null;
    target.mNotificationLinear = null;
    target.mLearningLayout = null;
    target.mRepeatLayout = null;
    target.mHowItWorksLayout = null;
    target.mAchievementsLayout = null;
    target.mLearningFlyWord1 = null;
    target.mLearningFlyWord2 = null;
    target.mLearningFlyWord3 = null;
    target.mRepeatFlyWord1 = null;
    target.mRepeatFlyWord2 = null;
    target.mRepeatFlyWord3 = null;
    target.mHowItWorksFlyWord1 = null;
    target.mHowItWorksFlyWord2 = null;
    target.mHowItWorksFlyWord3 = null;
    target.mAchievementsFlyWord1 = null;
    target.mAchievementsFlyWord2 = null;
    target.mAchievementsFlyWord3 = null;
    target.mLearningCharacter = null;
    target.mRepeatCharacter = null;
    target.mWorksCharacter = null;
    target.mAchievementsCharacter = null;

    // Removing the listeners drops their references to the fragment before the saved views are
    // released.
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
    view2131296628.setOnClickListener(null);
    view2131296628 = null;
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
  }
}
