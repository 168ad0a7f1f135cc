/*
 * Shows one avatar outfit choice as an image and, when it is tapped, applies that choice through
 * the AvatarFragment.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.AvatarFragment;

public class AvatarOutfitViewholder extends RecyclerView.ViewHolder {

    private AvatarFragment fragment;
    private ImageView avatarOutfitpart;

    public AvatarOutfitViewholder(View v, AvatarFragment fragment) {
        super(v);
        this.fragment = fragment;
        avatarOutfitpart = (ImageView)v;
    }

    public void onBind(int id) {
        //TODO: Populate this to have dynamic view
        avatarOutfitpart.setImageResource(R.drawable.f_1_h);
        // The listener removes itself before it calls setAvatarHead, so each bind allows only one
        // tap to apply the given id.
        avatarOutfitpart.setOnClickListener(v -> {
            avatarOutfitpart.setOnClickListener(null);
            fragment.setAvatarHead(id);

        });
    }
}
