package app.meldarex.sparkworks.net.gamecardatalogger.util.obd.commands;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

public class SpeedCommand extends ObdCommand {
    /**
     * Vehicle speed in km/h.
     */
    private int speed = 0;

    public SpeedCommand() {
        // Mode 01 PID 0D; the trailing 1 makes the adapter return after one reply.
        super("01 0D 1");
    }

    public SpeedCommand(SpeedCommand other) {
        super(other);
    }

    @Override
    protected void performCalculations() {
        // Byte 2 is data byte A after the 41 0D echo: the speed in km/h.
        speed = buffer.get(2).intValue();
    }

    @Override
    public String getFormattedResult() {
        return String.format("%d%s", speed, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(speed);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.SPEED.getValue();
    }

    public String getResultUnit() {
        return "km/h";
    }
}
