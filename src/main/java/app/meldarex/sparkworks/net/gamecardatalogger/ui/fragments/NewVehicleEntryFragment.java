/*
 * Lets the user create a vehicle or edit an existing one through a name field, an image picker and
 * three paged part forms, with all working values kept in a VehicleEditViewModel. setup must run
 * before the fragment is attached, because onAttach copies the chosen VehicleInfo into the model.
 * The part fragments then edit the model. On save, the model is copied back into the VehicleInfo
 * and sent through SyncService. The edited flag chooses between adding and updating, which page
 * opens first and how the gear lists are seeded, and isDirty reports the model's dirty flag
 * through IDataEditor.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.FragmentVehicleEntryBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.LocalDataRelated.VehicleInfo;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleEditPartFragments.VehicleEdit1_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleEditPartFragments.VehicleEdit2_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleEditPartFragments.VehicleEdit3_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragmentPart;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.VehicleEditViewModel;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.interfaces.IDataEditor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FocusChange;

@EFragment(R.layout.fragment_vehicle_entry)
public class NewVehicleEntryFragment extends FragmentBase implements IDataEditor {

    /**
     * Starts as an empty record, so a fragment used without setup still has a VehicleInfo to read
     * from and write into.
     */
    protected VehicleInfo vehicleInfo = new VehicleInfo();

    private VehicleEditViewModel model;

    /**
     * True when an existing vehicle is edited. It makes sendVehicleInfo update rather than add,
     * pre-fills the name and picks the start page in afterViews, and decides how gear lists are
     * seeded.
     */
    private boolean edited = false;
    /**
     * Set by every text change in the name field and cleared after every focus change, so the name
     * is validated only when focus leaves after an edit.
     */
    private boolean friendlyNameDirty = false;

    /**
     * The three part forms in page order; afterViews hands them to vpfp together with the
     * zero-based start index.
     */
    private ArrayList<FragmentPartBase> fragList;
    private Bitmap vehicleImage;
    FragmentVehicleEntryBinding binding;

    /**
     * Only when an image was picked in this session is it written to the VehicleInfo on save.
     */
    private boolean vehicleImageChanged = false;
    private ViewPagerFragmentPart vpfp;

    /**
     * Builds the page list and the pager part once per instance, so both exist before afterViews
     * passes them on.
     */
    public NewVehicleEntryFragment() {
        fragmentTitle = appContext.getResources().getString(R.string.NewVehicleEntryFragmentTitle);
        TAG = "NewVehicleFrag";

        fragList = new ArrayList<>();
        fragList.add(new VehicleEdit1_());
        fragList.add(new VehicleEdit2_());
        fragList.add(new VehicleEdit3_());

        vpfp = new ViewPagerFragmentPart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setting the lifecycle owner lets LiveData bound in the layout, such as the friendly
        // name, update the views.
        binding = FragmentVehicleEntryBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // ViewModelProviders.of(this) scopes the model to this fragment rather than to its
        // activity.
        model = ViewModelProviders.of(this).get(VehicleEditViewModel.class);
        Log.d("VehicleViewModel1", String.valueOf(model.hashCode()) + " , " + String.valueOf(this.hashCode()));

        // Each attach overwrites the model with the current vehicleInfo, so setup has to be called
        // before the fragment is attached.
        setModelFromVehicleInfo();

        // LiveData delivers only once this fragment is started, which is after onCreateView has
        // assigned binding.
        model.getFriendlyName().observe(this, name -> {
            binding.setFriendlyNameVal(name);
        });
    }

    /**
     * Copies every scalar field into the model and then seeds the three gear lists. For an edited
     * vehicle with calculated gears, cGears and gearStds take the stored ratios and stds, and
     * gears starts empty. For an edited vehicle without calculated gears, gears holds the stored
     * ratios and the other two lists start empty. A new vehicle gets three empty lists.
     */
    private void setModelFromVehicleInfo() {
        model.setBrand(vehicleInfo.getBrand());
        model.setModel(vehicleInfo.getModel());
        model.setFriendlyName(vehicleInfo.getFriendlyName());
        model.setMky(vehicleInfo.getMakeYear());
        model.setFuelType(vehicleInfo.getFuelType());
        model.setEngineCC(vehicleInfo.getEngineCC());
        model.setMass(vehicleInfo.getMass());
        model.setNumberOfGears(vehicleInfo.getNumberOfGears());
        // The stored idle consumption and front face area are narrowed to float for the model.
        model.setIdleConsumption((float) vehicleInfo.getIdleConsumption());
        model.setFrontFaceArea((float) vehicleInfo.getFrontFaceArea());
        model.setTyreDiameter(vehicleInfo.getTyreDiameter());
        model.setcMaxAcceleration(vehicleInfo.getCMaxAcceleration());
        model.setcMinAcceleration(vehicleInfo.getCMinAcceleration());
        model.setcMaxDeceleration(vehicleInfo.getCMaxDeceleration());
        model.setcMinDeceleration(vehicleInfo.getCMinDeceleration());
        model.setFinalDrive(vehicleInfo.getFinalDrive());
        model.setGearCalculated(vehicleInfo.isGearsCalculated());

        if (edited) {
            if (vehicleInfo.isGearsCalculated()) {
                model.setAutomatic(true);
                model.setCGears(new ArrayList<>(Arrays.asList(vehicleInfo.getGearRatiosBoxed())));
                model.setGearStds(new ArrayList<>(Arrays.asList(vehicleInfo.getGearStdsBoxed())));
                // An ArrayList built from an int only reserves capacity, so with 5 gears this list
                // still has size 0.
                model.setGears(new ArrayList<>(vehicleInfo.getNumberOfGears()));
            }
            else {
                model.setAutomatic(false);
                model.setCGears(new ArrayList<>(vehicleInfo.getNumberOfGears()));
                model.setGearStds(new ArrayList<>(vehicleInfo.getNumberOfGears()));
                model.setGears(new ArrayList<>(Arrays.asList(vehicleInfo.getGearRatiosBoxed())));
            }
        }
        else {
            model.setCGears(new ArrayList<>());
            model.setGearStds(new ArrayList<>());
            model.setGears(new ArrayList<>());
        }

        // Cleared last so that seeding alone does not leave the model reported as edited.
        model.setDirty(false);
    }

    /**
     * A null record while editing, or any record when not editing, is replaced by a fresh
     * VehicleInfo, so vehicleInfo is never null after this call.
     */
    public void setup(boolean edited, VehicleInfo vehicleInfo){
        this.edited = edited;

        if (edited){
            if (vehicleInfo == null){
                this.vehicleInfo = new VehicleInfo();
            }
            else {
                this.vehicleInfo = vehicleInfo;
            }
        }
        else {
            this.vehicleInfo = new VehicleInfo();
        }
    }

    /**
     * Offers a chooser over a GET_CONTENT request, with an ACTION_PICK on external images added as
     * an extra option; both are limited to image types.
     */
    @Click(R.id.vehicleEntryImage)
    public void vehicleImageClicked() {
        Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
        intentGallery.setType("image/*");

        Intent intentPick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intentPick.setType("image/*");

        Intent chooser = android.content.Intent.createChooser(intentGallery, "Select Image");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intentPick});

        // The request code 12 must match the check in onActivityResult.
        startActivityForResult(chooser, 12);

    }

    /**
     * Handles only a successful result for request 12. The returned URI is opened and decoded, the
     * bitmap is kept for saving and marked as changed, and it is shown at once. Try-with-resources
     * closes the stream, and an IOException is only printed, so the previous image stays.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 12) {
                Bitmap bitmap = null;
                try (InputStream in = appContext.getContentResolver().openInputStream(data.getData())) {
                    bitmap = BitmapFactory.decodeStream(in);
                    vehicleImage = bitmap;
                    vehicleImageChanged = true;
                    binding.vehicleEntryImage.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends nothing unless the model is dirty and the record reports itself complete; it then
     * updates when editing and adds otherwise. The picked image is applied to the record
     * afterwards, whether or not anything was sent.
     */
    private void sendVehicleInfo() {
        if (vehicleInfo == null){
            return;
        }

        if (model.isDirty()) {
            if (vehicleInfo.isVehicleComplete()) {
                if (edited) {
                    SyncService.updateMyVehicle(vehicleInfo);
                } else {
                    SyncService.addVehicle(vehicleInfo);
                }
            }
        }

        if (vehicleImageChanged) {
            vehicleInfo.setImageDrawable(activity, vehicleImage);
        }
    }

    /**
     * Acts only when focus leaves the field after a text change. A non-empty name is accepted if
     * it is unique among SyncService's vehicles, or, when editing, if it equals the record's
     * current name. Otherwise a toast is shown and the field reverts to the record's name. An
     * empty field reverts to the record's name when the model still holds a non-empty name; if
     * not, focus is requested back, so the field is not left blank.
     */
    @FocusChange(R.id.vehicleEntryName)
    protected void friendlyNameEntered(TextView textView, boolean hasFocus) {
        if (!hasFocus && friendlyNameDirty) {
            if (!textView.getText().toString().equals("")) {
                String newName = textView.getText().toString();
                if (edited) {
                    // Keeping the edited vehicle's own name skips the uniqueness check, because
                    // that name is already in the user's list.
                    if (!vehicleInfo.getFriendlyName().equals(newName)) {

                        if (isNameUnique(newName)) {
                            model.setFriendlyName(newName);
                        } else {
                            ServiceUtils.showLongToast(appContext, getResources().getString(R.string.vehicleNameAlreadyInUse));
                            model.setFriendlyName(vehicleInfo.getFriendlyName());
                            textView.setText(model.getFriendlyName().getValue());
                        }
                    } else {
                        model.setFriendlyName(newName);
                    }
                }
                else {
                    if (isNameUnique(newName)) {
                        model.setFriendlyName(newName);
                    } else {
                        ServiceUtils.showLongToast(appContext, getResources().getString(R.string.vehicleNameAlreadyInUse));
                        model.setFriendlyName(vehicleInfo.getFriendlyName());
                        textView.setText(model.getFriendlyName().getValue());
                    }
                }
            } else {
                if (model.getFriendlyName() != null) {
                    if (!model.getFriendlyName().getValue().equals("")) {
                        model.setFriendlyName(vehicleInfo.getFriendlyName());
                        textView.setText(model.getFriendlyName().getValue());
                    } else {
                        textView.requestFocus();
                    }
                } else {
                    textView.requestFocus();
                }
            }
        }
        // Cleared on every focus change, gained or lost, so the next check needs a fresh edit.
        friendlyNameDirty = false;
    }

    @AfterTextChange(R.id.vehicleEntryName)
    protected void friendlyNameChanged(TextView textView) {
        friendlyNameDirty = true;
    }

    /**
     * A linear scan using exact, case-sensitive equals.
     */
    private boolean isNameUnique(String name) {
        for (VehicleInfo vInfo : SyncService.getMyVehicleInfos()) {
            if (vInfo.getFriendlyName().equals(name)) {
                return false;
            }
        }
        return true;
    }

    @AfterViews
    public void afterViews() {
        vpfp.onPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Recomputed from the model on each scroll callback, adding 25 per filled section,
                // so model and engine info alone give 50 and all four give 100.
                int progress = 0;

                if (model.hasModelInfo()) {
                    progress += 25;
                }
                if (model.hasEngineInfo()) {
                    progress += 25;
                }
                if (model.hasFuelConsumptionInfo()) {
                    progress += 25;
                }
                if (model.hasGearInfo()) {
                    progress += 25;
                }

                binding.vehicleEntryProgressBar.setProgress(progress);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        fragmentTitle = getActivity().getResources().getString(R.string.NewVehicleEntryFragmentTitle);
        binding.vehicleEntryImage.setImageDrawable(vehicleInfo.getImageDrawable(activity));

        // A one-based page number, turned into an index when it is passed to setFragList.
        int viewToGo = 1;

        if (edited) {
            binding.vehicleEntryName.setText(vehicleInfo.getFriendlyName());

            // When editing, engine and fuel info with gear info opens page 1 at 100. Engine and
            // fuel info without gears opens page 3 with progress raised to at least 75. Missing
            // engine or fuel info opens page 2 with progress raised to at least 25.
            if (vehicleInfo.hasEngineInfo() && vehicleInfo.hasFuelConsumptionInfo()) {
                if (vehicleInfo.hasGearInfo()) {
                    binding.vehicleEntryProgressBar.setProgress(100);
                    viewToGo = 1;
                }
                else {
                    viewToGo = 3;
                    if (binding.vehicleEntryProgressBar.getProgress() < 75) {
                        binding.vehicleEntryProgressBar.setProgress(75);
                    }
                }
            }
            else {
                viewToGo = 2;
                if (binding.vehicleEntryProgressBar.getProgress() <= 25) {
                    binding.vehicleEntryProgressBar.setProgress(25);
                }
            }
        }
        else {
            binding.vehicleEntryName.requestFocus();
            // The text watcher is already attached at this point, so this default text marks the
            // name dirty and it is checked for uniqueness when focus first leaves.
            binding.vehicleEntryName.setText("car");

            if (binding.vehicleEntryProgressBar.getProgress() <= 0) {
                binding.vehicleEntryProgressBar.setProgress(0);
            }
        }

        vpfp.setFragList(fragList, viewToGo-1);
        // The pager part is hosted as a child fragment inside the input container.
        getChildFragmentManager().beginTransaction().replace(R.id.vehicleEntryInputContainer, vpfp).commit();
    }

    @Click(R.id.vehicleEntrySaveButton)
    void saveVehicle() {
        // Hides the keyboard and requests focus on the input container, away from the name field,
        // before the model is checked.
        hideSoftKeyboard(getActivity(), binding.vehicleEntrySaveButton);
        binding.vehicleEntryInputContainer.requestFocus();

        // Only a complete model is copied back, sent and marked clean, after which the screen
        // closes through backClicked; an incomplete one only gets a toast.
        if (model.isComplete()) {
            fromModelToVehicleInfo();
            sendVehicleInfo();
            // Clearing dirty after sending keeps isDirty from reporting the saved form as unsaved.
            model.setDirty(false);
            activity.backClicked();
        }
        else {
            ServiceUtils.showLongToast(appContext, "Vehicle not completed.");
        }
    }

    /**
     * Copies the model into vehicleInfo. Calculated gears on an automatic write cGears and
     * gearStds. Any other case writes the manual gears plus the final drive. Positions are
     * one-based, so the list [3.5, 2.1] stores 3.5 as gear 1 and 2.1 as gear 2.
     */
    private void fromModelToVehicleInfo() {
        vehicleInfo.setBrand(model.getBrand().getValue());
        vehicleInfo.setModel(model.getModel().getValue());
        vehicleInfo.setFriendlyName(model.getFriendlyName().getValue());
        vehicleInfo.setMakeYear(model.getMky().getValue());
        vehicleInfo.setFuelType(model.getFuelType().getValue());
        vehicleInfo.setEngineCC(model.getEngineCC().getValue());
        vehicleInfo.setMass(model.getMass().getValue());
        vehicleInfo.setNumberOfGears(model.getNumberOfGears().getValue());
        vehicleInfo.setIdleConsumption(model.getIdleConsumption().getValue());
        vehicleInfo.setFrontFaceArea(model.getFrontFaceArea().getValue());
        vehicleInfo.setTyreDiameter(model.getTyreDiameter().getValue());
        vehicleInfo.setCMaxAcceleration(model.getcMaxAcceleration().getValue());
        vehicleInfo.setCMinAcceleration(model.getcMinAcceleration().getValue());
        vehicleInfo.setCMaxDeceleration(model.getcMaxDeceleration().getValue());
        vehicleInfo.setCMinDeceleration(model.getcMinDeceleration().getValue());
        vehicleInfo.setGearsCalculated(model.isGearCalculated().getValue());

        if ((model.isGearCalculated().getValue()) && model.isAutomatic()) {
            ArrayList<Float> gearRatios = model.getcGears().getValue();
            ArrayList<Float> gearStds = model.getGearStds().getValue();

            // gearStds is read with the same index, so it must be at least as long as gearRatios.
            for (int i = 0; i < gearRatios.size(); i++) {
                vehicleInfo.setGearRatios(gearRatios.get(i), i+1);
                vehicleInfo.setGearStds(gearStds.get(i), i+1);
            }
        }
        else {
            ArrayList<Float> gearRatios = model.getGears().getValue();

            vehicleInfo.setFinalDrive(model.getFinalDrive().getValue());

            for (int i = 0; i < gearRatios.size(); i++) {
                vehicleInfo.setGearRatios(gearRatios.get(i), i+1);
            }
        }
    }

    /**
     * Does nothing for a null activity; otherwise it hides the input method for the view's window
     * with flags 0.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Reports false before onAttach has created the model.
     */
    @Override
    public boolean isDirty(){
        if (model != null){
            return model.isDirty();
        }

        return false;
    }
}
