package app.meldarex.sparkworks.net.gamecardatalogger.util.RiskUtils;

/**
 * The sensor inputs handed to the risk evaluation.
 */
public class SensorsInputs {
}
