/*
 * Edits a crew's name, background and foreground colours and emblem, and saves it through
 * SyncService. Values the user picks go into observable temporaries that are bound into the
 * layout, and the crew object itself changes only on a successful save. This is what lets isDirty
 * compare the pending edits with the stored values. afterViews copies the crew into the form, so
 * setCrew must be called before the view is created for an existing crew to appear.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.databinding.ObservableInt;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.FragmentCrewEditBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.CrewEmblemAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.interfaces.IDataEditor;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Crew;

import com.skydoves.colorpickerpreference.ColorEnvelope;
import com.skydoves.colorpickerpreference.ColorPickerDialog;
import com.skydoves.colorpickerpreference.FlagView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_crew_edit)
public class CrewEditFragment extends FragmentBase implements IDataEditor {
	private Crew crew = new Crew();
	/**
	 * Pending edits are held here until save. The binding observes them, so setting one updates
	 * the layout without touching crew.
	 */
	private final ObservableInt tempBackgroundColor = new ObservableInt();
	private final ObservableInt tempForegroundColor = new ObservableInt();
	private final ObservableInt tempEmblemId = new ObservableInt();
	private FragmentCrewEditBinding binding;


	public CrewEditFragment() {
		fragmentTitle = "Edit Crew";
		TAG = "crewEditFrag";
	}


	/**
	 * Replaces the default empty Crew. Calling it after afterViews leaves the form showing the old
	 * values.
	 */
	public void setCrew(Crew crew) {
		this.crew = crew;
	}


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
		// The binding's root becomes the fragment's view. The three observables are handed over
		// before the root is returned, so the layout binds to them.
		binding = FragmentCrewEditBinding.inflate(inflater, viewGroup, false);
		binding.setBgColor(tempBackgroundColor);
		binding.setFgColor(tempForegroundColor);
		binding.setEmblemId(tempEmblemId);
		return binding.getRoot();
	}


	@AfterViews
	protected void afterViews() {
		binding.crewName.setText(crew.getCrewName());
		// Starts the temporaries from the saved values, so isDirty is false until the user changes
		// something.
		tempBackgroundColor.set(crew.getBackgroundColor());
		tempForegroundColor.set(crew.getForegroundColor());
		tempEmblemId.set(crew.getEmbelId());

		binding.emblems.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		// Picking an emblem only updates the temporary; crew keeps its emblem until save.
		binding.emblems.setAdapter(new CrewEmblemAdapter((emblemId) -> tempEmblemId.set(emblemId)));
	}


	@Click(R.id.color1)
	protected void setColor1() {
		String title = getResources().getString(R.string.crewColor1);
		showColorPicker(title, (color) -> tempBackgroundColor.set(color));
	}


	@Click(R.id.color2)
	protected void setColor2() {
		String title = getResources().getString(R.string.crewColor2);
		showColorPicker(title, (color) -> tempForegroundColor.set(color));
	}


	private void showColorPicker(String title, IColorListener listener) {
		ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(activity);
		builder.setTitle(title);
		builder.setFlagView(new FlagView(activity, R.layout.layout_dialog_colorpicker) {
			@Override
			public void onRefresh(ColorEnvelope colorEnvelope) {

			}
		});
		// Only the confirm button passes the chosen colour on; cancelling leaves the temporary
		// unchanged.
		builder.setPositiveButton(getResources().getString(R.string.confirm),
		                          colorEnvelope -> listener.setColor(colorEnvelope.getColor()));
		builder.setNegativeButton(getResources().getString(R.string.cancel),
		                          null);
		builder.show();
	}


	@Click(R.id.saveButton)
	protected void saveClicked() {
		// make sure the name isn't empty, then check for existing names of your crew
		String name = binding.crewName.getText().toString();
		if (name.isEmpty()) {
			ServiceUtils.showShortToast(activity, "Please fill in a name for your crew");
			return;
		}
		// The duplicate-name scan runs when the crew has no links or the name was changed. For
		// example, re-saving a linked crew "Red" as "Red" skips the scan, so it does not clash
		// with itself. The comparison is case-sensitive, so "red" does not clash with "Red".
		if (crew.getLinks() == null || !crew.getCrewName().equals(name)) {
			for (Crew existingCrew : SyncService.getCrews()) {
				if (existingCrew.getCrewName().equals(name)) {
					ServiceUtils.showShortToast(activity, "This name already exists");
					return;
				}
			}
		}

		// The edits are copied into crew only after the network check passes; otherwise crew and
		// the form stay as they were.
		if (ServiceUtils.requireNetwork(activity)) {
			crew.setCrewName(name);
			crew.setBackgroundColor(tempBackgroundColor.get());
			crew.setForegroundColor(tempForegroundColor.get());
			crew.setEmbelId(tempEmblemId.get());

			SyncService.createMyCrew(crew);

			ServiceUtils.showShortToast(activity, "Crew saved");
			activity.backClicked();
		}
	}


	@Override
	public boolean isDirty() {
		// Reads the name from the text field, so it needs the view to exist. Any one of the four
		// fields differing from the saved crew makes the form dirty.
		return crew.getEmbelId() != tempEmblemId.get()
		       || crew.getForegroundColor() != tempForegroundColor.get()
		       || crew.getBackgroundColor() != tempBackgroundColor.get()
		       || !crew.getCrewName().equals(binding.crewName.getText().toString());
	}


	private interface IColorListener {
		void setColor(int color);
	}
}
