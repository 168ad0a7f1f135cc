/*
 * Pairs a value of any type with a long time; both are set once in the constructor and only read
 * afterwards through the getters.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis;

/**
 * One value with its time.
 */
public class TimedDataElement<T> {

    private T data;
    private long time;

    public TimedDataElement(T data, long time) {
        this.data = data;
        this.time = time;
    }

    public T getData() {
        return data;
    }

    public long getTime() {
        return time;
    }
}
