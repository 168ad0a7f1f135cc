/*
 * Holds a command, an id that stays null until setId is called, and a state that starts as NEW.
 * The state changes only through setState, so this class allows any change from one state to
 * another.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util;

import com.github.pires.obd.commands.ObdCommand;

/**
 * An OBD command waiting in, or taken from, the gateway service's queue.
 */
public class ObdCommandJob {

    private Long id;
    private ObdCommand command;
    private ObdCommandJobState state;

    public ObdCommandJob(ObdCommand command) {
        this.command = command;
        this.state = ObdCommandJobState.NEW;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ObdCommand getCommand() {
        return command;
    }

    public ObdCommandJobState getState() {
        return state;
    }

    public void setState(ObdCommandJobState state) {
        this.state = state;
    }

    /**
     * NEW is set by the constructor. The other states are assigned by whoever runs the job,
     * because nothing here limits the order in which states change.
     */
    public enum ObdCommandJobState {
        NEW,
        RUNNING,
        EXECUTION_ERROR,
        BROKEN_PIPE,
        NOT_SUPPORTED
    }
}
