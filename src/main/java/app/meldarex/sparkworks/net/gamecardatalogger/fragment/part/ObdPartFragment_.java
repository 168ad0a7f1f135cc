/*
 * Completes ObdPartFragment's view lifecycle: it inflates fragment_part_obd when the parent
 * returns no view, binds the sixteen TextView fields by id once the view is created, then calls
 * afterViews so the receiver is registered and placeholders are written. Registration with its own
 * change notifier happens in onCreate, and onDestroyView drops the root and all bound fields after
 * the parent has unregistered the receiver.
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

/**
 * OBD panel fragment that displays all obd data
 */

public final class ObdPartFragment_
  extends ObdPartFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this fragment's notifier first makes init_ register with it; restoring the old
    // one after super.onCreate leaves the shared static slot as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
  public <T extends View> T internalFindViewById(int id) {
    // No root exists before onCreateView or after onDestroyView, so lookups then return null.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflated without attaching, as the fragment manager adds the returned view to container.
      contentView_ = inflater.inflate(R.layout.fragment_part_obd, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // super runs first, so ObdPartFragment.onDestroyView can still unregister its receiver before
    // the fields the receiver writes to are nulled.
    super.onDestroyView();
    contentView_ = null;
    obdCommandsPendingTv = null;
    pidsAvailable1Tv = null;
    pidsAvailable2Tv = null;
    pidsAvailable3Tv = null;
    vspeedTv = null;
    fuelConsumptionTv = null;
    rpmTv = null;
    throttleTv = null;
    fuelLevelTv = null;
    stftb1Tv = null;
    fuelPressureTv = null;
    fuelAirRatioTv = null;
    fuelTypeTv = null;
    airIntakeTemperatureTv = null;
    gearTv = null;
    commandRateTv = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged on every view creation, so a recreated view is bound again and
    // afterViews runs again.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ObdPartFragment_.FragmentBuilder_ builder() {
    return new ObdPartFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    obdCommandsPendingTv = ((TextView) hasViews.internalFindViewById(R.id.obdCommandsPendingTv));
    pidsAvailable1Tv = ((TextView) hasViews.internalFindViewById(R.id.pidsAvailable1Tv));
    pidsAvailable2Tv = ((TextView) hasViews.internalFindViewById(R.id.pidsAvailable2Tv));
    pidsAvailable3Tv = ((TextView) hasViews.internalFindViewById(R.id.pidsAvailable3Tv));
    vspeedTv = ((TextView) hasViews.internalFindViewById(R.id.vspeedTv));
    fuelConsumptionTv = ((TextView) hasViews.internalFindViewById(R.id.fuelConsumptionTv));
    rpmTv = ((TextView) hasViews.internalFindViewById(R.id.rpmTv));
    throttleTv = ((TextView) hasViews.internalFindViewById(R.id.throttleTv));
    fuelLevelTv = ((TextView) hasViews.internalFindViewById(R.id.fuelLevelTv));
    stftb1Tv = ((TextView) hasViews.internalFindViewById(R.id.stftb1Tv));
    fuelPressureTv = ((TextView) hasViews.internalFindViewById(R.id.fuelPressureTv));
    fuelAirRatioTv = ((TextView) hasViews.internalFindViewById(R.id.fuelAirRatioTv));
    fuelTypeTv = ((TextView) hasViews.internalFindViewById(R.id.fuelTypeTv));
    airIntakeTemperatureTv = ((TextView) hasViews.internalFindViewById(R.id.airIntakeTemperatureTv));
    gearTv = ((TextView) hasViews.internalFindViewById(R.id.gearTv));
    commandRateTv = ((TextView) hasViews.internalFindViewById(R.id.commandRateTv));
    // afterViews is called after all sixteen lookups, since it writes to obdCommandsPendingTv and
    // the three PID views.
    afterViews();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<ObdPartFragment_.FragmentBuilder_, ObdPartFragment>
  {


    @Override
    public ObdPartFragment build() {
      ObdPartFragment_ fragment_ = new ObdPartFragment_();
      // The builder's collected args bundle becomes the fragment's arguments.
      fragment_.setArguments(args);
      return fragment_;
    }
  }

}
