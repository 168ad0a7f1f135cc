/*
 * Concrete fragment that runs the location panel's view lifecycle: onCreate registers the instance
 * with its own view-change notifier, onCreateView inflates fragment_part_location when the parent
 * supplies no view, and onViewCreated fires that notifier so onViewChanged binds the eight
 * TextView fields by id and then calls afterViews. onDestroyView drops the root and every bound
 * field, so the next view creation binds them again; instances are made through builder().
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment.part;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationPartFragment_
  extends LocationPartFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped for this instance's own before init_ registers, so the
    // registration lands here and not on some other notifier; the previous one is put back
    // afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView and after onDestroyView there is no root, so every lookup yields null.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // attachToRoot is false because the fragment machinery attaches the returned view to
      // container itself.
      contentView_ = inflater.inflate(R.layout.fragment_part_location, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these keeps no references into the destroyed view hierarchy; onViewChanged fills
    // them again when a new view is created.
    contentView_ = null;
    latitudeTv = null;
    longitudeTv = null;
    roadType = null;
    trafficConfidence = null;
    trafficFlowSpeed = null;
    trafficFlowTravelTime = null;
    forecastTemperature = null;
    forecastWeather = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static LocationPartFragment_.FragmentBuilder_ builder() {
    return new LocationPartFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    latitudeTv = ((TextView) hasViews.internalFindViewById(R.id.latitudeTv));
    longitudeTv = ((TextView) hasViews.internalFindViewById(R.id.longitudeTv));
    roadType = ((TextView) hasViews.internalFindViewById(R.id.roadType));
    trafficConfidence = ((TextView) hasViews.internalFindViewById(R.id.trafficConfidence));
    trafficFlowSpeed = ((TextView) hasViews.internalFindViewById(R.id.trafficFlowSpeed));
    trafficFlowTravelTime = ((TextView) hasViews.internalFindViewById(R.id.trafficFlowTravelTime));
    forecastTemperature = ((TextView) hasViews.internalFindViewById(R.id.forecastTemperature));
    forecastWeather = ((TextView) hasViews.internalFindViewById(R.id.forecastWeather));
    // afterViews runs only after all eight lookups are assigned, so it can use any of these
    // fields.
    afterViews();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<LocationPartFragment_.FragmentBuilder_, LocationPartFragment>
  {


    @Override
    public LocationPartFragment build() {
      LocationPartFragment_ fragment_ = new LocationPartFragment_();
      // args is the bundle collected on the builder, handed over as the fragment's arguments.
      fragment_.setArguments(args);
      return fragment_;
    }
  }

}
