/*
 * Asks the engine for intake air temperature with mode 01, PID 0F, and leaves parsing and unit
 * handling to the library's TemperatureCommand.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.obd.commands;

import com.github.pires.obd.commands.temperature.TemperatureCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

public class AirIntakeTemperatureCommand extends TemperatureCommand {
    public AirIntakeTemperatureCommand() {
        // The request string passes mode 01 and PID 0F, followed by a trailing 1.
        super("01 0F 1");
    }

    public AirIntakeTemperatureCommand(AirIntakeTemperatureCommand other) {
        super(other);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.AIR_INTAKE_TEMP.getValue();
    }

}
