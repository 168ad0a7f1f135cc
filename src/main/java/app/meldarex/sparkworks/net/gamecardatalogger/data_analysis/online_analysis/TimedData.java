/*
 * Thread-safe series of values paired with timestamps, kept in two parallel lists that every
 * mutator changes together under the object's lock. Reads wrap each pair in a new TimedDataElement
 * inside a new list, so callers can iterate results while other threads add entries.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis;

import java.util.ArrayList;

public class TimedData<T> {

    private ArrayList<T> data;
    private ArrayList<Long> time;

    public TimedData(){
        data = new ArrayList<>();
        time = new ArrayList<>();
    }

    public synchronized void add(T data, long time){
        this.data.add(data);
        this.time.add(time);
    }

    public synchronized void remove(int position){
        this.data.remove(position);
        this.time.remove(position);
    }

    public synchronized void clear(){
        data.clear();
        time.clear();
    }

    public synchronized TimedDataElement<T> getLast(){
        if (data.size() > 0 && time.size() > 0){
            return new TimedDataElement<>(data.get(data.size()-1), time.get(time.size()-1));
        }
        // Returns null, not an exception, when the series is empty.
        return null;
    }

    public synchronized ArrayList<TimedDataElement<T>> getLast(int numberToReturn){
        // Starts numberToReturn+1 places from the end, clamped at 0: with 10 entries and 3
        // requested, it returns indices 6 to 9.
        int start = data.size()-1-numberToReturn;
        if (start < 0) start = 0;
        ArrayList<TimedDataElement<T>> returnObject = new ArrayList<>();
        for (int i = start; i < data.size(); ++i){
            returnObject.add(new TimedDataElement<>(data.get(i), time.get(i)));
        }

        return returnObject;
    }

    public synchronized TimedDataElement<T> get(int position){
        return new TimedDataElement<>(data.get(position), time.get(position));
    }

    public synchronized ArrayList<TimedDataElement<T>> getAll(){
        ArrayList<TimedDataElement<T>> returnObject = new ArrayList<>();
        for (int i = 0; i < data.size(); ++i){
            returnObject.add(new TimedDataElement<>(data.get(i), time.get(i)));
        }
        return returnObject;
    }

    public synchronized ArrayList<TimedDataElement<T>> getFrom(int position){
        ArrayList<TimedDataElement<T>> returnObject = new ArrayList<>();
        // A position at or past the end gives an empty list; a negative position throws.
        for (int i = position; i < data.size(); ++i){
            returnObject.add(new TimedDataElement<>(data.get(i), time.get(i)));
        }
        return returnObject;
    }


    public synchronized boolean hasEnough(){
        // True once the series holds 11 or more entries.
        return data.size() > 10;
    }

    public synchronized boolean isEmpty(){
        return data.size() == 0;
    }

    public synchronized int size(){
        return data.size();
    }
}
