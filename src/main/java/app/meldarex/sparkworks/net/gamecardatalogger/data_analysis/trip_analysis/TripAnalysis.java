/*
 * Caches one Observable per trip id so that a trip's TripDataElement is built only once. The
 * element is built on the IO scheduler and replayed to every observer, which receives it on the
 * Android main thread. addTrip either creates and stores that stream or reuses the stored one,
 * then subscribes the given observer.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis;

import app.meldarex.sparkworks.net.gamecardatalogger.gamification.TripDataElement;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that performs trip analyses in seperated threads and manages the analyses state
 */
public class TripAnalysis {

    /**
     * Keyed by trip id; entries are only ever added here, so a repeated id reuses the first
     * stream.
     */
    private Map<String, Observable<TripDataElement>> observables;

    public TripAnalysis(){
        this.observables = new HashMap<>();
    }

    public void addTrip(final String id, DisposableObserver<TripDataElement> replayObserver){
        Observable<TripDataElement> observable;
        if( !observables.containsKey(id) ){
            // replay(1).autoConnect() runs the callable on the first subscription only; later
            // observers of the same id receive the cached element instead of a new
            // TripDataElement.
            observable = Observable
                    .fromCallable(() -> new TripDataElement(id))
                    .subscribeOn(Schedulers.io())
                    .replay(1)
                    .autoConnect()
                    .observeOn(AndroidSchedulers.mainThread());

            observables.put(id, observable);

        }else{
            observable = observables.get(id);
        }
        observable.subscribe( replayObserver );
    }
}
