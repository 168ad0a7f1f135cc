/*
 * First page of the vehicle edit form, which holds brand, model, manufacturing year and fuel type.
 * It uses a VehicleEditViewModel scoped to the nearest ancestor NewVehicleEntryFragment_, so pages
 * under that fragment share one model. Data moves both ways. LiveData observers push model values
 * into the data binding, while text-change callbacks and spinner listeners write user input back
 * through the model's setters. onCreateView has to run before afterViews and requestFocus, since
 * both use the binding it creates.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleEditPartFragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.FragmentPartVehicleEdit1Binding;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.NewVehicleEntryFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.VehicleEditViewModel;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Constants;
import app.meldarex.sparkworks.net.gamecardatalogger.util.TextViewUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.interfaces.IVehicleEditCollectData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewsById;

@EFragment(R.layout.fragment_part_vehicle_edit_1)
public class VehicleEdit1 extends FragmentPartBase implements IVehicleEditCollectData {
    /**
     * Log tag for this page.
     */
    private static final String TAG = "VehicleEdit1";

    /**
     * Label views whose text sizes afterViews makes equal.
     */
    @ViewsById({R.id.brand_textView, R.id.model_textView, R.id.mky_textView,
            R.id.type_textView})
    protected List<TextView> textViews;

    /**
     * Taken from the ancestor's ViewModel store in onCreateView, so it survives this page's view
     * being recreated.
     */
    private VehicleEditViewModel vehicleModel;
    /**
     * Created in onCreateView, and its root becomes the fragment's content view.
     */
    private FragmentPartVehicleEdit1Binding binding;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {

        // Inflated through data binding, and the subclass uses the returned root instead of
        // inflating the layout by id.
        binding = FragmentPartVehicleEdit1Binding.inflate(inflater, container, false);

        // Walks up the parents until it finds a NewVehicleEntryFragment_. If there is none,
        // vehicleModel keeps its previous value.
        Fragment parent = this;
        while (parent != null && !(parent instanceof NewVehicleEntryFragment_)) {
            parent = parent.getParentFragment();
        }
        if (parent != null) {
            vehicleModel = ViewModelProviders.of(parent).get(VehicleEditViewModel.class);
        }

        // The observers are tied to this fragment's view lifecycle and push model values into the
        // binding.
        vehicleModel.getBrand().observe(getViewLifecycleOwner(), s -> binding.setBrandVal(s));
        vehicleModel.getModel().observe(getViewLifecycleOwner(), s -> binding.setModelVal(s));
        vehicleModel.getMky().observe(getViewLifecycleOwner(), integer -> binding.setMkyVal(integer));
        vehicleModel.getFuelType().observe(getViewLifecycleOwner(), integer -> binding.setFuelTypeVal(integer));

        // Lets the binding observe live data and stop when this fragment's view lifecycle ends.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @AfterViews
    public void afterViews() {
        // fill spinner dropdowns
        List<Integer> years = new ArrayList<>();
        // Years run from FIRST_YEAR_OBD up to and including the current year, in ascending order
        // with no gaps, so index n always means FIRST_YEAR_OBD + n.
        int max_year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = Constants.FIRST_YEAR_OBD; i <= max_year; i++)
            years.add(i);
        ArrayAdapter<Integer> yearsAdaptor = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, years);
        yearsAdaptor.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        binding.mky.setAdapter(yearsAdaptor);
        // selecting the first value upon the spinner creation
        binding.mky.setSelection(0);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                R.array.type, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        binding.type.setAdapter(adapter);
        // selecting the first value upon the spinner creation
        binding.type.setSelection(0);

        // set spinners callback for updating model
        binding.mky.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Turns the position back into a year using the list's layout, so position 3
                // becomes FIRST_YEAR_OBD + 3.
                vehicleModel.setMky(Constants.FIRST_YEAR_OBD + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Fuel types are 1-based: position 0 sends 1 and position 2 sends 3. The order of
        // R.array.type therefore decides which value each entry stores.
        binding.type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // +1 because type values start at 1
                vehicleModel.setFuelType(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // unify labels text size
        TextViewUtils.unifyTextSize(getView(), textViews);
    }

    @Override
    public void requestFocus() {
        // Puts the cursor in the brand field, the first input on the page.
        binding.brand.requestFocus();
    }

    /**
     * The subclass attaches text watchers to brand and model only, and every edit to either field
     * is forwarded here.
     */
    @AfterTextChange({R.id.brand, R.id.model})
    void textChanged(TextView tv) {
        updateValues(tv);
    }

    /**
     * Uses the view's id to choose a setter, so the model is updated on every keystroke with the
     * full current text. Ids with no matching case are ignored.
     */
    private void updateValues(TextView tv) {

        String value = tv.getText().toString();

        try {
            switch (tv.getId()) {
                case R.id.brand:
                    vehicleModel.setBrand(value);
                    break;
                case R.id.model:
                    vehicleModel.setModel(value);
                    break;
                case R.id.mky:
                    // Text that does not parse as an integer is dropped, and the model's year
                    // stays unchanged.
                    try {
                        int mkyVal = Integer.parseInt(value);
                        vehicleModel.setMky(mkyVal);
                    } catch (Exception err) {

                    }
                    break;
            }

        } catch (Exception e) {
            // On failure, logs the stack trace and the text that was being stored.
            e.printStackTrace();
            Log.d("values", value);
        }
    }

    /**
     * Always accepts, so this page never blocks moving on from it.
     */
    @Override
    public boolean checkValues() {
        return true;
    }
}
