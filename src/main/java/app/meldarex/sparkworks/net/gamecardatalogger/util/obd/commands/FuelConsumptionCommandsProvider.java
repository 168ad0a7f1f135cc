/*
 * Chooses which OBD commands to send for fuel consumption and drops the ones that keep giving bad
 * results. Each of four command names starts with five lives. getCommands walks the names in
 * priority order, and checkCommandResult validates a returned value and takes a life on failure.
 * The intended cycle is to send what getCommands returns, then pass each name and result to
 * checkCommandResult, so exhausted commands stop being chosen on later calls.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.obd.commands;

import com.github.pires.obd.commands.ObdCommand;

import java.util.ArrayList;
import java.util.HashMap;

public class FuelConsumptionCommandsProvider {

    // Remaining failed results each command may have before it is skipped
    HashMap<String, Integer> commandLives = new HashMap<>();
    /**
     * The order of this list is the priority order that getCommands follows.
     */
    ArrayList<String> commandNames = new ArrayList<>();

    public FuelConsumptionCommandsProvider() {
        initialize();
    }

    private void initialize() {
        commandNames.clear();
        commandNames.add("Fuel Consumption Rate");
        commandNames.add("Mass Air Flow");
        commandNames.add("Intake Manifold Pressure");

        commandNames.add("Air Intake Temperature");

        for(String command : commandNames) {
            // Each name starts with 5 lives; for example, after five invalid rate results the rate
            // entry reaches 0 and getCommands moves on to mass air flow.
            commandLives.put(command, 5);
        }
    }

    // The first usable rate or MAF command is returned alone; otherwise pressure and temperature are collected
    public ArrayList<ObdCommand> getCommands() {
        ArrayList<ObdCommand> commands = new ArrayList<>();
        for (String commandName : commandNames) {
            // Any entry at 0 or below is skipped; lives can drop under zero because failures keep
            // counting after an entry is exhausted.
            if(commandLives.get(commandName) > 0) {
                switch(commandName) {
                    case "Fuel Consumption Rate": {
                        commands.add(new ConsumptionRateCommand());
                        return commands;
                    }
                    case "Mass Air Flow": {
                        commands.add(new MassAirFlowCommand());
                        return commands;
                    }
                    // Here break is used rather than return, so the loop goes on and the
                    // temperature command is added too; if only one of the pair is still alive,
                    // the list holds just that one, and it is empty when all four are exhausted.
                    case "Intake Manifold Pressure": {
                        commands.add(new AirManifoldPressureCommand());
                    } break;
                    case "Air Intake Temperature": {
                        commands.add(new AirIntakeTemperatureCommand());
                    } break;
                }
            }
        }

        return commands;
    }

    public void commandFailed(String commandName) {
        // commandName must be one of the four names set in initialize; any other name has no
        // entry, and unboxing the missing count throws a NullPointerException.
        Integer newLives = commandLives.get(commandName) - 1;
        commandLives.remove(commandName);
        commandLives.put(commandName, newLives);
    }

    /**
     * Names outside the four cases leave ok true, so they pass and lose no life.
     */
    public boolean checkCommandResult(String commandName, String result) {
        boolean ok = true;

        switch(commandName) {
            case "Fuel Consumption Rate": {
                try {
                    Float rate = Float.parseFloat(result);
                    // Negated so that NaN also fails, since every comparison with NaN is false;
                    // "-1" and "NaN" both parse but are rejected, and non-numeric text fails in
                    // the catch.
                    if(!(rate >= 0)) ok = false;
                } catch (Exception ex) {
                    ok = false;
                }
            } break;
            case "Mass Air Flow": {
                try {
                    Float rate = Float.parseFloat(result);
                    if(!(rate >= 0)) ok = false;
                } catch (Exception ex) {
                    ok = false;
                }
            } break;
            case "Intake Manifold Pressure": {
                try {
                    Float rate = Float.parseFloat(result);
                    if(!(rate >= 0)) ok = false;
                } catch (Exception ex) {
                    ok = false;
                }
            } break;
            case "Air Intake Temperature": {
                try {
                    Float rate = Float.parseFloat(result);
                    // The range -40..215 matches one data byte read as A minus 40: 0 gives -40 and
                    // 255 gives 215.
                    if(!(rate >= -40 && rate <= 215)) ok = false;
                } catch (Exception ex) {
                    ok = false;
                }
            } break;
        }

        // Only failures change lives; a valid result does not restore any.
        if(!ok) commandFailed(commandName);

        return ok;
    }

}
