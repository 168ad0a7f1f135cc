/*
 * Shows one leaderboard row with a rank, a user id, points and a fixed avatar image. The row's
 * views are found once in the constructor, and setupViews fills them each time onBind stores a new
 * position and driver.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.ranking.RankingDriver;

import com.mikhaellopez.circularimageview.CircularImageView;

public class LeaderBoardsViewHolder extends RecyclerView.ViewHolder {


    private RankingDriver rankingDriver;
    private Context context = App.getInstance().getApplicationContext();
    private int position    = -1;


    TextView leaderBoardPosition;
    TextView username;
    TextView points;
    CircularImageView avatarImage;

    public LeaderBoardsViewHolder(View itemView) {
        super(itemView);

        leaderBoardPosition = itemView.findViewById(R.id.leaderBoardPosition);
        username            = itemView.findViewById(R.id.username);
        points              = itemView.findViewById(R.id.points);
        avatarImage         = itemView.findViewById(R.id.avatarImage);
    }

    public void onBind(int position, RankingDriver rankingDriver) {

        this.position = position;
        this.rankingDriver = rankingDriver;

        setupViews();

    }

    private void setupViews() {
        // A null driver leaves the row showing what it showed at the last bind.
        if(rankingDriver == null)
            return;

        //TODO: Use pictures from backend
        avatarImage.setImageDrawable(context.getResources().getDrawable(R.drawable.avatar_image));
        // Position is zero-based, so the first row shows rank 1.
        leaderBoardPosition.setText(String.valueOf(position + 1));
        username.setText(rankingDriver.getUserId());
        // When the points value is missing, "0" is shown instead of "null".
        if(rankingDriver.getLp() != null)
            points.setText(String.valueOf(rankingDriver.getLp()));
        else
            points.setText("0");
    }


}
