package app.meldarex.sparkworks.net.gamecardatalogger.util.interfaces;

/**
 * This interface provides callbacks for user data editing.
 */
public interface IDataEditor {

    /**
     * Checks if current data need saving.
     *
     * @return <code>true</code> if data contained in <code>this</code> need
     * saving, <code>false</code> otherwise
     */
    public boolean isDirty();
}
