/*
 * Reads throttle position with mode 01, PID 11, leaving the library's PercentageObdCommand to turn
 * the data byte into a percentage, and reports the library's standard name.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.obd.commands;

import com.github.pires.obd.commands.PercentageObdCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

public class ThrottlePositionCommand extends PercentageObdCommand {
    public ThrottlePositionCommand() {
        super("01 11 1");
    }

    public ThrottlePositionCommand(ThrottlePositionCommand other) {
        super(other);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.THROTTLE_POS.getValue();
    }

}
