/*
 * Swaps a view for an inflated placeholder at the same index in its parent, and later puts it
 * back. One map, keyed by the original view, tracks each swap. A view must be restored before it
 * can be replaced again, because a second replace while the map still holds it returns null.
 */
package ru.briteto.android.monkeyutils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import ru.briteto.android.R;

public abstract class MonkeyFragment extends Fragment {

    /**
     * Each original view maps to the placeholder now shown beside it; an entry exists only between
     * a successful replace and its restore.
     */
    private final HashMap<View,View> mLoadingLayouts = new HashMap<>();

    protected View replaceViewWithLoadingLayout(View target){
        return replaceViewWithLoadingLayout(target,View.INVISIBLE);
    }

    protected View replaceViewWithLoadingLayout(View target,int visibility){
       return replaceViewWithLoadingLayout(target,visibility, R.layout.loading);
    }
    protected View replaceViewWithLoadingLayout(View target, int visibility, int loadingLayoutId){
        // Already replaced: returns null rather than stacking a second placeholder.
        if(mLoadingLayouts.containsKey(target))
            return null;

        if(getActivity()==null){
            Log.d("Briteto","Tried to replace loading layout but had null activity");
            return  null;
        }
        ViewGroup group = (ViewGroup) target.getParent();
        int childIndex = group.indexOfChild(target);
        // Inflated against group with attachToRoot false, so it takes group's layout parameters
        // but is not added yet. It then copies target's params and is inserted at target's old
        // index, which moves target one slot later.
        View loadingLayout = getActivity().getLayoutInflater().inflate(loadingLayoutId, group,false);
        loadingLayout.setLayoutParams(target.getLayoutParams());
        // With the default INVISIBLE, target keeps its space in the layout while hidden.
        target.setVisibility(visibility);
        group.addView(loadingLayout,childIndex);
        mLoadingLayouts.put(target,loadingLayout);
        return loadingLayout;
    }


    /**
     * Safe to call on a view never replaced; the placeholder is removed from the parent.
     */
    protected void restoreViewAfterLoading(View oldView){
        oldView.setVisibility(View.VISIBLE);
        View loadingLayout = mLoadingLayouts.remove(oldView);
        if(loadingLayout!=null)
            ((ViewGroup) loadingLayout.getParent()).removeView(loadingLayout);
    }

    protected boolean isViewReplacedWithLoadingLayout(View original){
        return mLoadingLayouts.containsKey(original);
    }
}
