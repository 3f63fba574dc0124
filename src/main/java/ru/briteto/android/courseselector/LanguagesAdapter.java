/*
 * Shows a list of BritetoLanguage items in a RecyclerView, one inflated item_language row each,
 * and reports row taps to a Listener with that language's code. setLanguages replaces the backing
 * list and asks for a full rebind. onBindViewHolder then hands each item to its ViewHolder, which
 * sets the flag image, the resolved title and a click handler.
 */
package ru.briteto.android.courseselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.pojo.model.BritetoLanguage;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.ViewHolder> {

   private final Listener mListener;
   private List<BritetoLanguage> mLanguages = new ArrayList<>();

   LanguagesAdapter(Listener listener) {
      mListener = listener;
   }

   /**
    * A null list is stored as a new empty list, so getItemCount returns 0 and no item is
    * requested; a non-null list is kept as the same reference.
    */
   public void setLanguages(List<BritetoLanguage> languages) {
      if (languages == null) {
         mLanguages = new ArrayList<>();
      } else {
         mLanguages = languages;
      }
      notifyDataSetChanged();
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // With attachToRoot false the RecyclerView adds the row itself, while parent still supplies
      // the layout params.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
      return new ViewHolder(view);
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      BritetoLanguage language = mLanguages.get(position);
      holder.bind(language);
   }

   @Override
   public int getItemCount() {
      return mLanguages.size();
   }

   public interface Listener {
      /**
       * Fires when language clicked
       * @param languageCode code of the clicked language
       */
      void onLanguageClick(String languageCode);
   }

   public class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.item_language_image)
      ImageView mImageView;
      @BindView(R.id.item_language_title)
      TextView mTitleView;

      public ViewHolder(View view) {
         super(view);
         ButterKnife.bind(this, view);
      }

      public void bind(BritetoLanguage language) {
         mImageView.setImageResource(language.getFlagResource());
         // getTitle is passed to getString, so it holds a string resource id rather than text.
         mTitleView.setText(mTitleView.getResources().getString(language.getTitle()));
         itemView.setOnClickListener(v -> mListener.onLanguageClick(language.getCode()));
      }
   }
}
