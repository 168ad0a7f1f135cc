/*
 * Reads mass air flow with mode 01, PID 10, from two data bytes and keeps the result in grams per
 * second, using -1 to mark a failed read.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.obd.commands;

import android.util.Log;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

public class MassAirFlowCommand extends ObdCommand {
    /**
     * The -1 sentinel stays until a reply parses; checkCommandResult in the provider rejects
     * negative results, so a failed read is counted as a failure there.
     */
    private float maf = -1.0f;
    public MassAirFlowCommand() {
        super("01 10 1");
    }

    public MassAirFlowCommand(MassAirFlowCommand other) {
        super(other);
    }

    @Override
    protected void performCalculations() {
        try {
            // Combines the two data bytes as (A*256 + B) / 100; for example A=1 and B=44 give 300
            // * 0.01 = 3.0 g/s.
            maf = ((buffer.get(2).intValue() * 256) + buffer.get(3).intValue()) * 0.01f;
        }
        catch(Exception e) {
            Log.e("FCJFuel", e.getMessage());
            maf = -1.0f;
        }
    }

    /**
     * Same formula, but with no catch and no update to maf, so a short buffer throws to the
     * caller.
     */
    public float calculationResult() {
        return ((buffer.get(2).intValue() * 256) + buffer.get(3).intValue()) * 0.01f;
    }

    @Override
    public String getFormattedResult() {
        return String.format("%.1f%s", maf, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        performCalculations();
        return String.valueOf(maf);
    }

    /**
     * Recomputes and returns the same g/s value as maf; no conversion to litres per hour is done
     * here.
     */
    public float getLitersPerHour() {
        performCalculations();
        return maf;
    }

    @Override
    public String getName() {
        return AvailableCommandNames.MAF.getValue();
    }

    public String getResultUnit() {
        return "g/sec";
    }


}
