package app.meldarex.sparkworks.net.gamecardatalogger.util.obd.commands;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

public class ConsumptionRateCommand extends ObdCommand {
    /**
     * Engine fuel rate in L/h; -1 until a reply is read, which checkCommandResult rejects.
     */
    private float fuelRate = -1.0f;

    public ConsumptionRateCommand() {
        // Mode 01 PID 5E; the trailing 1 makes the adapter return after one reply.
        super("01 5E 1");
    }

    public ConsumptionRateCommand(ConsumptionRateCommand other) {
        super(other);
    }

    @Override
    protected void performCalculations() {
        // Bytes A and B hold twentieths of a litre per hour: (256 * A + B) * 0.05.
        fuelRate = (buffer.get(2).intValue() * 256 + buffer.get(3).intValue()) * 0.05f;
    }

    @Override
    public String getFormattedResult() {
        return String.format("%.1f%s", fuelRate, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(fuelRate);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.FUEL_CONSUMPTION_RATE.getValue();
    }

    public String getResultUnit() {
        return "L/h";
    }
}
