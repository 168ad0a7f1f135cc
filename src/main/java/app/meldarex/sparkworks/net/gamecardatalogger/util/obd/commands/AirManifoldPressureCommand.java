/*
 * Reads intake manifold absolute pressure with mode 01, PID 0B, and keeps the single data byte as
 * a whole number of kilopascals.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.obd.commands;

import android.util.Log;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

public class AirManifoldPressureCommand extends ObdCommand {
    /**
     * Starts at 0 and is set back to 0 whenever parsing fails, so a result of 0 can mean either no
     * usable reply or a real reading of 0 kPa.
     */
    int intake = 0;
    public AirManifoldPressureCommand() {
        super("01 0B 1");
    }
    public AirManifoldPressureCommand(ObdCommand other) {
        super(other);
    }

    @Override
    protected void performCalculations() {
        try {
            Log.d("FCJAirIn", "Raw = " +buffer.toString() );
            // Index 2 is the first data byte after the mode and PID echo, and its value is already
            // in kPa, so a reply of 41 0B 65 gives 101.
            intake = (buffer.get(2).intValue());
            Log.d("FCJAirIn", "AirIn = " + String.valueOf(intake));
        }
        catch(Exception e) {
            Log.e("FCJAirIn", e.getMessage());
            intake = 0;
        }
    }

    @Override
    public String getFormattedResult() {
        // Formats whatever value the last calculation left, without recalculating.
        return String.format("%d%s", intake, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        // Recomputes from the buffer on every call, so each call also writes the debug log lines
        // again.
        performCalculations();
        return String.valueOf(intake);
    }
    @Override
    public String getName() {
        return AvailableCommandNames.INTAKE_MANIFOLD_PRESSURE.getValue();
    }

    public String getResultUnit() {
        return "kPa";
    }
}
