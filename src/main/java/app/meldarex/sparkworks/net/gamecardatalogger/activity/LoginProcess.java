package app.meldarex.sparkworks.net.gamecardatalogger.activity;

/**
 * Interface for login and logout
 */
public interface LoginProcess {
    /**
     * Opens the login screen. tryLogout requests the matching logout.
     */
    void showLogin();
    void tryLogout();
}
