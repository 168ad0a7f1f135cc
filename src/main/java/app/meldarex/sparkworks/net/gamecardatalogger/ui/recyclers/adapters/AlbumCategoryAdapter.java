/*
 * Lists one category's knowledge cards, kept sorted by FullKnowledgeCard.CardComparator, and shows
 * or hides an optional empty-state view. setKnowledgeCards must run before the list is shown,
 * because the card list, category and DrawableFactory are set only there and are handed to each
 * new view holder. Every holder also receives this adapter, so it can call setCardAnswered or
 * removeCard with its position. DrawableFactory loads the category image and a grayscale copy
 * once, so all cards share two drawables.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.FullKnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders.AlbumCardViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class AlbumCategoryAdapter extends RecyclerView.Adapter<AlbumCardViewHolder> {

    private String category;
    private MainActivity2 activity;
    /**
     * Null until setKnowledgeCards is called.
     */
    private ArrayList<FullKnowledgeCard> knowledgeCards;
    private DrawableFactory drawableFactory;
    /**
     * Optional. Shown when the list is empty and hidden otherwise, but only at the moments when
     * cards are set or removed.
     */
    private View emptyView;

    public AlbumCategoryAdapter(MainActivity2 activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public AlbumCardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View viewHolderView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_holder_card, viewGroup, false);

        // Each holder gets this adapter plus the factory and category that are current when it is
        // created.
        return new AlbumCardViewHolder(activity, viewHolderView, this, drawableFactory, category);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumCardViewHolder albumCardViewHolder, int i) {
        // The position is passed so the holder can report back to setCardAnswered or removeCard.
        albumCardViewHolder.onBind(knowledgeCards.get(i), i);
    }

    @Override
    public int getItemCount() {
        return knowledgeCards.size();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setCardAnswered(int position) {
        // The comparator may move the answered card, and any position can then shift, so the list
        // is fully re-sorted and fully refreshed instead of updating one item.
        knowledgeCards.get(position).setIsAnswered(true);

        Collections.sort(knowledgeCards, new FullKnowledgeCard.CardComparator());

        notifyDataSetChanged();
    }

    public void removeCard(int position) {
        // The card is removed from the list before the empty-view check, so removing the last card
        // shows the empty view.
        FullKnowledgeCard removedCard = knowledgeCards.remove(position);

        if (emptyView != null)
            emptyView.setVisibility(knowledgeCards.isEmpty() ? View.VISIBLE : View.GONE);

        removedCard.deleteCard();

        notifyItemRemoved(position);
        // The range change rebinds the following holders with their new indices. For example,
        // after removing position 2 of 6, the cards formerly at 3 to 5 are rebound as 2 to 4, so
        // the positions they report stay correct.
        notifyItemRangeChanged(position, getItemCount());
    }

    public void setKnowledgeCards(ArrayList<FullKnowledgeCard> knowledgeCards, String category) {
        this.knowledgeCards = knowledgeCards;
        // Removes nulls in place, which also changes the caller's list.
        this.knowledgeCards.removeAll(Collections.singleton(null));

        this.category = category;

        // Rebuilt for each category, because the image depends on it.
        drawableFactory = new DrawableFactory(category);

        // Sorts the same list object in place.
        Collections.sort(knowledgeCards, new FullKnowledgeCard.CardComparator());

        if (emptyView != null)
            emptyView.setVisibility(knowledgeCards.isEmpty() ? View.VISIBLE : View.GONE);

        notifyDataSetChanged();
    }

    public static class DrawableFactory {
        /**
         * Shared by all factories. Saturation 0 turns every colour into its gray level.
         */
        private static final ColorMatrixColorFilter grayscaleFilter;
        static
        {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            grayscaleFilter = new ColorMatrixColorFilter(cm);
        }

        private Context context;
        private Drawable cachedNormal, cachedGrayscaled;

        DrawableFactory(String category) {
            context = App.getInstance().getApplicationContext();

            // find index of category string in its corresponding array
            String[] categories = context.getResources().getStringArray(R.array.knowledgeCardsCategories);
            // Stays -1 when the category is not in the array.
            int index = -1;
            for(int i = 0; i < categories.length; i++) {
                if(categories[i].equals(category)) {
                    index = i;
                    break;
                }
            }

            // get corresponding drawable
            TypedArray drawables = context.getResources().obtainTypedArray(R.array.knowledgeCardsDrawableIds);
            // card_engine is used as the default when the typed-array entry has no resource id.
            cachedNormal = context.getResources().getDrawable(drawables.getResourceId(index, R.drawable.card_engine));
            // The TypedArray must be recycled after reading. The drawable stays usable afterwards.
            drawables.recycle();

            // grayscaled drawable
            cachedGrayscaled = cachedNormal.getConstantState().newDrawable().mutate();
            cachedGrayscaled.setColorFilter(grayscaleFilter);
        }

        /**
         * Returns one of two cached instances, so every card of the category shares the same
         * drawables.
         */
        public Drawable getDrawable(boolean answered) {
            return answered ? cachedGrayscaled : cachedNormal;
        }
    }
}
