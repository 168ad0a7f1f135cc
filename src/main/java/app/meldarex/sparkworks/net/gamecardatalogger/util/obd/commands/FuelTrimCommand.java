/*
 * Reads a fuel trim for one bank and one term, chosen by the FuelTrim value, and turns the data
 * byte into a signed percentage.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.obd.commands;

import com.github.pires.obd.commands.PercentageObdCommand;
import com.github.pires.obd.enums.FuelTrim;

public class FuelTrimCommand extends PercentageObdCommand {
    private final FuelTrim bank;

    public FuelTrimCommand(FuelTrim bank) {
        // The bank's own command string gets " 1" appended, so the trim request ends the same way
        // as the other requests here.
        super(bank.buildObdCommand() + " 1");
        this.bank = bank;
    }

    public FuelTrimCommand() {
        // With no argument, short term trim for bank 1 is read.
        this(FuelTrim.SHORT_TERM_BANK_1);
    }

    protected void performCalculations() {
        this.percentage = this.prepareTrimValue(this.buffer.get(2).intValue());
    }

    public final float getValue() {
        return this.percentage;
    }

    public final String getBank() {
        return this.bank.getBank();
    }

    public String getName() {
        return this.bank.getBank();
    }

    // Maps the raw byte 0..255 to a trim of -100..+99.2 percent
    private float prepareTrimValue(int raw) {
        // For example, a raw value of 128 gives 0, 140 gives 9.375 and 0 gives -100.
        return ((float)raw - 128.0F) * 100.0F / 128.0F;
    }
}
