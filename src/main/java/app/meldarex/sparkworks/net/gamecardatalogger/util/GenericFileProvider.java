/*
 * Subclass of the support FileProvider that adds no behaviour of its own.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
