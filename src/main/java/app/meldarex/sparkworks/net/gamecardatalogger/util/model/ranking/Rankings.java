/*
 * Maps a leaderboard response through Jackson, skipping unknown JSON keys, into a page of ranking
 * entries, the caller's position and the caller's own entry.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.ranking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.ToString;

@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class Rankings {
    private List<RankingDriver> rankings;
    /**
     * Primitive long, so a response without this key leaves it at 0 rather than null.
     */
    private long userPosition;
    /**
     * Separate from the rankings list, so the caller's entry is available even when it is not on
     * the returned page.
     */
    private RankingDriver currentUser;

    public List<RankingDriver> getRankings() {
        return rankings;
    }

    public void setRankings(List<RankingDriver> rankings) {
        this.rankings = rankings;
    }

    public long getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(long userPosition) {
        this.userPosition = userPosition;
    }

    public RankingDriver getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(RankingDriver currentUser) {
        this.currentUser = currentUser;
    }
}
