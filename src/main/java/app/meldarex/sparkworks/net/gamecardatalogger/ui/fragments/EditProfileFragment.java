/*
 * Edits the current driver's profile. It fills the views from SyncService's driver, loads the
 * email on a background thread when the network is up, and lets the user pick a birth date and a
 * gender. The confirm button sends a partial Driver, holding the self link, gender and birth date,
 * through a background call. isIncomplete lets a host check that the email field is filled. The
 * integer preference "AppFirstRunPref" hides the confirm button when it is non-negative.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.StarView;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.TextViewUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.interfaces.ICompletable;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Links;
import app.meldarex.sparkworks.net.gamecardatalogger.util.sw.aa.SwAAProfileResponse;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EFragment(R.layout.fragment_edit_profile)
public class EditProfileFragment extends FragmentBase implements ICompletable {

    Driver driver;

    @ViewById
    TextView ecoscore;

    //PROFILE INFO
    @ViewById
    TextView username;
    @ViewById
    EditText emailValue;
    @ViewById
    TextView birthDateValue;
    @ViewById
    Spinner genderValue;
    @ViewById
    TextView statusTitle;
    @ViewById
    StarView statusLevel;
    @ViewById
    CircularImageView profileImage;
    @ViewsById({R.id.emailTextView, R.id.birthDateTextView, R.id.genderTextView})
    List<TextView> labels;

    //CALENDAR
    private static final String DATE_FORMAT = "MM/dd/yyyy";
    /**
     * The US locale keeps digits and the MM/dd/yyyy pattern fixed; for example, 5 March 2001 is
     * shown as "03/05/2001".
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Moves the calendar to UTC before setting the picked fields, then refreshes the label. The
     * picker's monthOfYear is zero-based like Calendar.MONTH, so it is set without adjustment.
     */
    private DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
        myCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateLabel();
    };

    public EditProfileFragment() {
        fragmentTitle = appContext.getResources().getString(R.string.EditProfileFragmentTitle);
        TAG = "EditProfFrag";
    }

    @AfterViews
    public void afterViews() {
        driver = SyncService.getMyDriver();

        username.setText(driver.getUserId());

        // Until a date is picked, the calendar keeps its default time zone, and the label is
        // formatted in that zone.
        myCalendar.setTime(driver.getDateOfBirth());
        updateLabel();

        ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter.createFromResource(activity,
                                                                                   R.array.gender,
                                                                                   R.layout.gender_spinner_item);
        genderAdapter.setDropDownViewResource(R.layout.gender_spinner_item);
        genderValue.setAdapter(genderAdapter);
        // Gender code 1 selects position 0 and any other value selects position 1;
        // confirmButtonClicked maps back by adding 1, so position 0 gives 1 and position 1 gives
        // 2.
        if (driver.getGender() == 1) {
            genderValue.setSelection(0);
        } else {
            genderValue.setSelection(1);
        }

        profileImage.setImageDrawable(getResources().getDrawable(R.drawable.avatar_image));
        // intValue drops any fraction, so a score of 73.8 shows as "73".
        ecoscore.setText(String.valueOf(driver.getEcoScore().intValue()));
        statusTitle.setText("Eco-Explorer");
        statusLevel.setStars(3);

        // The default here is -1, so with the preference absent the confirm button stays visible.
        if (Prefs.getInt("AppFirstRunPref", -1) >= 0) {
            getView().findViewById(R.id.confirmButton).setVisibility(View.GONE);
        }

        TextViewUtils.unifyTextSize(getView(), labels);

        // get email
        if (ServiceUtils.isNetworkAvailable(appContext)) {
            getEmail();
        } else {
            emailValue.setEnabled(false);
        }
    }

    @Background
    void getEmail() {
        // Runs off the UI thread; the result is handed to updateEmail, which runs on the UI
        // thread.
        SwAAProfileResponse profileResponse = SyncService.getProfile();
        if (profileResponse != null && profileResponse.getEmail() != null) {
            Log.e(TAG,"profile :"+profileResponse.toString());
            updateEmail(profileResponse.getEmail());
        } else {
            Log.e(TAG, "Could not load profile");
        }
    }

    @UiThread
    void updateEmail(String email) {
        // The view may already be destroyed when the background load finishes, in which case the
        // bound field is null and the result is dropped.
        if (emailValue == null) {
            return;
        }
        emailValue.setText(email);
    }

    @Click(R.id.birthDateValue)
    public void birthDateValueClicked() {
        // The dialog opens at the calendar's current date, which is the driver's stored birth date
        // or the last picked one.
        new DatePickerDialog(activity, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateLabel() {
        // The formatter follows the calendar's zone, so the printed day is the one picked and is
        // not shifted by the device's zone.
        sdf.setTimeZone(myCalendar.getTimeZone());
        birthDateValue.setText(sdf.format(myCalendar.getTime()));
    }

    @Click(R.id.confirmButton)
    public void confirmButtonClicked() {
        if (ServiceUtils.isNetworkAvailable(appContext)) {
            // Only the self link, gender and birth date are set; the email shown is not sent. When
            // offline the tap does nothing, and after sending the button is hidden so it cannot be
            // sent twice from this view.
            Driver driverChanges = new Driver();
            driverChanges.setLinks(new Links());
            driverChanges.getLinks().setSelf(driver.getLinks().getSelf());
            // ArrayAdapter item ids equal positions, so the first entry becomes 1 and the second
            // becomes 2.
            int genderValueId = (int) genderValue.getSelectedItemId() + 1;
            driverChanges.setGender(genderValueId);
            Log.i(TAG, "gender: " + genderValueId);
            driverChanges.setDateOfBirth(myCalendar.getTime());

            updateDriver(driverChanges);
            getView().findViewById(R.id.confirmButton).setVisibility(View.GONE);
        }
    }

    @Background
    void updateDriver(Driver driverChanges) {
        SyncService.updateDriver(driverChanges);
    }

    @Override
    public String isIncomplete() {
        String message;
        message = (emailValue.getText().length() > 0) ? null : appContext.getString(R.string.firstrun_emailempty);
        return message;
    }
}
