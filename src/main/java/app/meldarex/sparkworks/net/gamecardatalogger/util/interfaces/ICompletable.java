/*
 * Lets an object answer isIncomplete with a String rather than a boolean.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.interfaces;

public interface ICompletable {

    String isIncomplete();
}
