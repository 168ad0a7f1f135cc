/*
 * Reads session XP and LP totals from a text file whose lines carry session_xp and session_lp
 * tags. Both values are longs that default to 0 and can be overwritten through the setters.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class Rewards {
    private long sessionXP = 0;
    private long sessionLP = 0;

    /**
     * Scans every line. A line mentioning session_xp is trimmed and stripped of both tags, so "
     * <session_xp>120</session_xp>" yields 120, and a later match overwrites an earlier one. A
     * null file is skipped. If the file can't be read, or a line doesn't reduce to a bare number,
     * the scan ends silently and keeps whatever was read so far.
     */
    public Rewards(File f) {
        if (f != null) {
            try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
                String line = reader.readLine();
                while (line != null) {
                    if (line.contains("session_xp"))
                        sessionXP = Long.parseLong(line.trim().replaceAll("<session_xp>", "").trim().replaceAll("</session_xp>", ""));
                    if (line.contains("session_lp"))
                        sessionLP = Long.parseLong(line.trim().replaceAll("<session_lp>", "").trim().replaceAll("</session_lp>", ""));
                    line = reader.readLine();
                }
            } catch (Exception e) {}
        }
    }

    public long getSessionXP() {
        return sessionXP;
    }

    public long getSessionLP() {
        return sessionLP;
    }

    public void setSessionLP(long sessionLP) {
        this.sessionLP = sessionLP;
    }

    public void setSessionXP(long sessionXP) {
        this.sessionXP = sessionXP;
    }

    @Override
    public String toString() {
        return "Rewards(" +
                "sessionXP=" + getSessionXP() +
                ", sessionLP=" + getSessionLP() +
                ')';
    }
}
