package app.meldarex.sparkworks.net.gamecardatalogger.util.obd.commands;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

public class RPMCommand extends ObdCommand {
    private int rpm = 0;

    public RPMCommand() {
        // Mode 01 PID 0C; the trailing 1 makes the adapter return after one reply.
        super("01 0C 1");
    }

    public RPMCommand(RPMCommand other) {
        super(other);
    }

    @Override
    protected void performCalculations() {
        // Bytes A and B hold quarter revolutions: (256 * A + B) / 4.
        rpm = (buffer.get(2).intValue() * 256 + buffer.get(3).intValue()) / 4;
    }

    @Override
    public String getFormattedResult() {
        return String.format("%d%s", rpm, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(rpm);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.ENGINE_RPM.getValue();
    }

    public String getResultUnit() {
        return "RPM";
    }
}
