/*
 * Reads fuel pressure with mode 01, PID 0A, and scales the single data byte to kPa, leaving the
 * rest to the library's PressureCommand.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.obd.commands;

import com.github.pires.obd.commands.pressure.PressureCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

public class FuelPressureCommand extends PressureCommand {
    public FuelPressureCommand() {
        super("01 0A 1");
    }

    public FuelPressureCommand(FuelPressureCommand other) {
        super(other);
    }

    @Override
    protected final int preparePressureValue() {
        // One raw unit is 3 kPa, so a data byte of 100 gives 300.
        return buffer.get(2).intValue() * 3;
    }

    @Override
    public String getName() {
        return AvailableCommandNames.FUEL_PRESSURE.getValue();
    }

}
