/*
 * Shows one knowledge card of an album category as an image and opens it as an overlay on the
 * activity when it is tapped. onBind stores the card and its position and asks the shared
 * DrawableFactory for the picture that matches the card's answered flag. The click handler reads
 * the same flag to choose which fragment to show.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.FullKnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.KnowledgeCardFragmentCorrect_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.KnowledgeCardFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.AlbumCategoryAdapter;

public class AlbumCardViewHolder extends RecyclerView.ViewHolder {

    private MainActivity2 activity;
    private AlbumCategoryAdapter adapter;
    private String category;
    private FullKnowledgeCard knowledgeCard;
    private ImageView cardImage;
    private AlbumCategoryAdapter.DrawableFactory drawableFactory;
    private int position;

    public AlbumCardViewHolder(MainActivity2 activity, View itemView, AlbumCategoryAdapter adapter, AlbumCategoryAdapter.DrawableFactory factory, String category) {
        super(itemView);
        this.activity = activity;
        this.adapter = adapter;
        this.category = category;
        this.drawableFactory = factory;
        cardImage = itemView.findViewById(R.id.cardImage);
        // The listener reads knowledgeCard and position when the tap happens, so it acts on the
        // card from the latest bind.
        cardImage.setOnClickListener(v -> clicked());
    }

    public void onBind(FullKnowledgeCard knowledgeCard, int position) {
        this.position = position;
        this.knowledgeCard = knowledgeCard;
        cardImage.setImageDrawable(drawableFactory.getDrawable(knowledgeCard.getDriverKnowledgeCard().getIsAnswered()));
    }

    private void clicked() {
        // An answered card opens a fragment that gets only the category and the card's contents.
        // An unanswered card opens a fragment that also gets the card, this holder's adapter and
        // its bound position.
        if(knowledgeCard.getDriverKnowledgeCard().getIsAnswered()) {
            KnowledgeCardFragmentCorrect_ fragment = new KnowledgeCardFragmentCorrect_();
            fragment.setupCard(category, knowledgeCard.getContents());
            activity.enqueueOverlay(fragment);
        } else {
            KnowledgeCardFragment_ fragment = new KnowledgeCardFragment_();
            fragment.setupCard(category, knowledgeCard, adapter, position);
            activity.enqueueOverlay(fragment);
        }
    }
}
