/*
 * Holds the trip review state for observers: counts and current indexes for route segments and
 * events plus a vehicle name, each as LiveData that the UI can observe.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.trip_review.RouteSegment;

import java.util.ArrayList;

public class TripReviewModel extends ViewModel {
  public final MutableLiveData<Integer> routeSegmentsNumber = new MutableLiveData<>();
  public final MutableLiveData<Integer> eventsNumber = new MutableLiveData<>();
  public final MutableLiveData<Integer> routeSegmentsIndex = new MutableLiveData<>();
  public final MutableLiveData<Integer> routeEventsIndex = new MutableLiveData<>();
  /**
   * A plain list, so adding or removing segments notifies no observer.
   */
  public final ArrayList<RouteSegment> routeSegments = new ArrayList<>();
  public final MutableLiveData<String> vehicleName = new MutableLiveData<>();
}
