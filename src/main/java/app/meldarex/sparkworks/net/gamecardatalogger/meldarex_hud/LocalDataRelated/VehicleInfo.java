/*
 * Wraps a Vehicle and a VehicleModel into one object for editing and checking a car's setup. Plain
 * properties pass straight through to one of the two, while the auto-calibrated flag on the
 * Vehicle decides where gear ratios are read and written: calibrated ratios and their standard
 * deviations live on the Vehicle, manual ratios and the final drive on the VehicleModel. The
 * has*Info checks and isVehicleComplete decide whether enough data is present, treating 0, null
 * and empty strings as unset. It also maps the fuel type to a localized summary and stores or
 * loads a JPEG picture named after brand and model.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.LocalDataRelated;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Vehicle;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.VehicleModel;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VehicleInfo {
    /**
     * Holds the per-vehicle data: friendly name, calibration flag, calibrated gear ratios and
     * standard deviations, and acceleration thresholds.
     */
    private Vehicle vehicle;
    /**
     * Holds the model specification: brand, model, engine size, mass, gears, tyre and fuel data.
     */
    private VehicleModel vehicleModel;

    public VehicleInfo() {
        vehicle = new Vehicle();
        vehicleModel = new VehicleModel();
        defaultValues();
    }

    /**
     * Defaults are applied only by the no-argument constructor: manual gears, accelerations of
     * ±3.0 and ±0.3, and fuel type 1 (diesel, per getDetails).
     */
    private void defaultValues() {
        vehicle.setAutoCalibrated(false);
        vehicle.setCMaxAcceleration(3.0f);
        vehicle.setCMinAcceleration(0.3f);
        vehicle.setCMaxDeceleration(-3.0f);
        vehicle.setCMinDeceleration(-0.3f);
        vehicleModel.setFuelType(1);
    }

    /**
     * Applies no defaults; the four threshold getters still fall back to the same values when a
     * stored threshold is 0.
     */
    public VehicleInfo(Vehicle vehicle, VehicleModel vehicleModel) {
        this.vehicle = vehicle;
        this.vehicleModel = vehicleModel;
    }

    /**
     * Requires links with a self entry, so this is only meaningful for objects that carry links.
     */
    public String getVehicleLink() {
        return vehicle.getLinks().getSelf().toString();
    }

    public String getVehicleModelLink() {
        return vehicleModel.getLinks().getSelf().toString();
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public VehicleModel getVehicleModel() {
        return vehicleModel;
    }

    public void setBrand(String brand) {
        vehicleModel.setBrand(brand);
    }

    public String getBrand() {
        return vehicleModel.getBrand();
    }

    public void setModel(String model) {
        vehicleModel.setModel(model);
    }

    public String getModel() {
        return vehicleModel.getModel();
    }

    public void setFriendlyName(String name) {
        vehicle.setFriendlyName(name);
    }

    public String getFriendlyName() {
        return vehicle.getFriendlyName();
    }

    public void setEngineCC(int engineCC) {
        vehicleModel.setEngineCC(engineCC);
    }

    public int getEngineCC() {
        return vehicleModel.getEngineCC();
    }

    public void setMass(int mass) {
        vehicleModel.setMass(mass);
    }

    public int getMass() {
        return vehicleModel.getMass();
    }

    public double getFrontFaceArea() {
        return vehicleModel.getFrontFaceArea();
    }

    public void setFrontFaceArea(double frontFaceArea) {
        // Narrowed to float for storage, so getFrontFaceArea may return a slightly different
        // double than was set.
        vehicleModel.setFrontFaceArea((float) frontFaceArea);
    }

    public double getIdleConsumption() {
        return vehicleModel.getIdleConsumption();
    }

    public void setIdleConsumption(double idleConsumption) {
        vehicleModel.setIdleConsumption((float) idleConsumption);
    }

    public void setNumberOfGears(int numberOfGears) {
        vehicleModel.setNumberOfGears(numberOfGears);
    }

    public int getNumberOfGears() {
        return vehicleModel.getNumberOfGears();
    }

    /**
     * Gears are numbered from 1, e.g. with 5 gears the array holds gears 1 to 5 at indexes 0 to 4,
     * read from the calibrated values when the flag is set and from the model otherwise.
     */
    public Float[] getGearRatiosBoxed() {
        Float[] calculatedRatios = new Float[vehicleModel.getNumberOfGears()];
        for (int i = 0; i < calculatedRatios.length; i++) {
            calculatedRatios[i] = (float) (vehicle.getAutoCalibrated() ?
                    vehicle.getCGear(i + 1) : vehicleModel.getGear(i + 1));
        }
        return calculatedRatios;
    }

    public float[] getGearRatiosUnboxed() {
        float[] calculatedRatios = new float[vehicleModel.getNumberOfGears()];
        for (int i = 0; i < calculatedRatios.length; i++) {
            calculatedRatios[i] = (float) (vehicle.getAutoCalibrated() ?
                    vehicle.getCGear(i + 1) : vehicleModel.getGear(i + 1));
        }
        return calculatedRatios;
    }

    public Float[] getGearStdsBoxed() {
        // Standard deviations exist only for calibrated gears, so manual mode returns null rather
        // than an array.
        if (!vehicle.getAutoCalibrated()) return null;
        Float[] calculatedStds = new Float[vehicleModel.getNumberOfGears()];
        for (int i = 0; i < calculatedStds.length; i++) {
            calculatedStds[i] = (float) vehicle.getCGearStds(i + 1);
        }
        return calculatedStds;
    }

    public float[] getGearStdsUnboxed() {
        if (!vehicle.getAutoCalibrated()) return null;
        float[] calculatedStds = new float[vehicleModel.getNumberOfGears()];
        for (int i = 0; i < calculatedStds.length; i++) {
            calculatedStds[i] = (float) vehicle.getCGearStds(i + 1);
        }
        return calculatedStds;
    }

    /**
     * gear is 1-based; the same call writes to the calibrated or the manual set depending on the
     * current flag, so switching the flag later does not move existing values.
     */
    public void setGearRatios(float value, int gear) {
        if (vehicle.getAutoCalibrated()) {
            vehicle.setCGear(gear, value);
        } else {
            vehicleModel.setGear(gear, value);
        }
    }

    public void setGearStds(float value, int gear) {
        // Ignored in manual mode, where no standard deviations are kept.
        if (vehicle.getAutoCalibrated()) vehicle.setCGearStds(gear, value);
    }

    public float getFinalDrive() {
        // Calibrated mode reports a final drive of 0, so callers get a ratio only in manual mode.
        if (vehicle.getAutoCalibrated()) return 0;
        return vehicleModel.getFinalDrive();
    }

    public void setFinalDrive(float value) {
        // In calibrated mode the passed value is discarded and 0 is stored instead.
        if (vehicle.getAutoCalibrated()) vehicleModel.setFinalDrive(0f);
        else vehicleModel.setFinalDrive(value);
    }

    public float getTyreDiameter() {
        return vehicleModel.getTyreDiameter();
    }

    public void setTyreDiameter(float tyreDiameter) {
        vehicleModel.setTyreDiameter(tyreDiameter);
    }

    public float getTime0_100() {
        return vehicleModel.getTime0_100();
    }

    public void setTime0_100(float time0_100) {
        vehicleModel.setTime0_100(time0_100);
    }

    public int getMakeYear() {
        return vehicleModel.getMky();
    }

    public void setMakeYear(int makeYear) {
        vehicleModel.setMky(makeYear);
    }

    public void setFuelType(int fuelType) {
        // Only 1 to 6 are accepted; other values are ignored and the previous type stays.
        if (fuelType > 0 && fuelType < 7) vehicleModel.setFuelType(fuelType);
    }

    public int getFuelType() {
        return vehicleModel.getFuelType();
    }

    public float getCMinAcceleration() {
        return vehicle.getCMinAcceleration() != 0 ? vehicle.getCMinAcceleration() : 0.3f;
    }

    public void setCMinAcceleration(float acceleration) {
        vehicle.setCMinAcceleration(acceleration);
    }

    public float getCMaxDeceleration() {
        return vehicle.getCMaxDeceleration() != 0 ? vehicle.getCMaxDeceleration() : -3.0f;
    }

    public void setCMaxDeceleration(float deceleration) {
        vehicle.setCMaxDeceleration(deceleration);
    }

    public float getCMinDeceleration() {
        return vehicle.getCMinDeceleration() != 0 ? vehicle.getCMinDeceleration() : -0.3f;
    }

    public void setCMinDeceleration(float deceleration) {
        vehicle.setCMinDeceleration(deceleration);
    }

    public float getCMaxAcceleration() {
        return vehicle.getCMaxAcceleration() != 0 ? vehicle.getCMaxAcceleration() : 3.0f;
    }

    public void setCMaxAcceleration(float acceleration) {
        vehicle.setCMaxAcceleration(acceleration);
    }

    public boolean isVehicleComplete() {
        // Complete only when all four groups pass; each check below treats zero or empty as
        // missing.
        return (hasVehicleInfo() && hasEngineInfo() && hasGearInfo() && hasFuelConsumptionInfo());
    }

    public boolean hasVehicleInfo() {
        // A null or empty brand, model or friendly name, or a year of 0, fails this check.
        return (vehicleModel.getBrand() != null && !vehicleModel.getBrand().equals("")) &&
                (vehicleModel.getModel() != null && !vehicleModel.getModel().equals("")) &&
                vehicleModel.getMky() != 0 &&
                (vehicle.getFriendlyName() != null && !vehicle.getFriendlyName().equals(""));
    }

    public boolean hasFuelConsumptionInfo() {
        // Mass and front area must be non-zero, but an idle consumption of exactly 0 is accepted;
        // only negatives fail.
        return vehicleModel.getMass() != 0 &&
                vehicleModel.getFrontFaceArea() != 0 &&
                vehicleModel.getIdleConsumption() >= 0;
    }

    public boolean hasEngineInfo() {
        return vehicleModel.getEngineCC() != 0 &&
                vehicleModel.getNumberOfGears() != 0 &&
                vehicleModel.getTyreDiameter() != 0;
    }

    public boolean hasGearInfo() {
        // A null flag returns false before the gear accessors below, which unbox the flag, are
        // called.
        if (vehicle.getAutoCalibrated() == null) return false;

        Float[] calculatedGears = getGearRatiosBoxed();
        // Null in manual mode; it is only read inside the calibrated branch.
        Float[] calculatedStds = getGearStdsBoxed();

        if (vehicle.getAutoCalibrated()) {
            if (calculatedGears.length != vehicleModel.getNumberOfGears() ||
                    calculatedStds.length != vehicleModel.getNumberOfGears()) {
                return false;
            }

            for (int i = 0; i < calculatedGears.length; i++) {
                // if any gear/std is 0 then it is not set
                if (calculatedGears[i] == 0 || calculatedStds[i] == 0) return false;
            }
        } else {
            // Manual gears also need a final drive, e.g. five non-zero ratios with final drive 0
            // still return false.
            if (calculatedGears.length != vehicleModel.getNumberOfGears() ||
                    vehicleModel.getFinalDrive() == 0) {
                return false;
            }

            for (Float f : calculatedGears) {
                // if any gear is 0 then it is not set
                if (f == 0) return false;
            }
        }
        return true;
    }

    public boolean isGearsCalculated() {
        // A null flag is reported as not calibrated.
        return (vehicle.getAutoCalibrated() == null) ? false : vehicle.getAutoCalibrated();
    }

    public void setGearsCalculated(boolean calculated) {
        vehicle.setAutoCalibrated(calculated);
    }

    public String getDetails(Context context) {
        String fuelStr;
        // Fuel types outside 1 to 6 yield an empty fuel name in the summary rather than an error.
        switch (vehicleModel.getFuelType()) {
            case 1: //diesel
                fuelStr = context.getResources().getString(R.string.diesel);
                break;
            case 2: //gasoline
                fuelStr = context.getResources().getString(R.string.gasoline);
                break;
            case 3: //cng
                fuelStr = context.getResources().getString(R.string.cng);
                break;
            case 4: //methanol
                fuelStr = context.getResources().getString(R.string.methanol);
                break;
            case 5: //ethanol
                fuelStr = context.getResources().getString(R.string.ethanol);
                break;
            case 6: //propane
                fuelStr = context.getResources().getString(R.string.propane);
                break;
            default:
                fuelStr = "";
        }
        return context.getResources().getString(R.string.vehicleDetailsText, fuelStr,
                vehicleModel.getEngineCC(), vehicleModel.getNumberOfGears());
    }

    public Drawable getImageDrawable(Context context) {
        Drawable d;
        // The file name depends on brand and model, so changing either after saving a picture
        // makes it unfound and the default car image is shown; setImageDrawable builds the same
        // path.
        String imagePath = context.getExternalFilesDir(null) + "/Images/" + vehicleModel.getBrand() +
                "_" + vehicleModel.getModel() + ".jpg";
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            d = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            // Fallback when no saved picture exists for this brand and model.
            d = context.getResources().getDrawable(R.drawable.car);
        }
        return d;
    }

    public void setImageDrawable(Context context, Bitmap image) {
        FileOutputStream out = null;
        File file = new File(context.getExternalFilesDir(null) + "/Images/" +
                vehicleModel.getBrand() + "_" + vehicleModel.getModel() + ".jpg");
        if (file.exists()) {
            // Any earlier picture for the same brand and model is deleted before writing.
            file.delete();
        }
        try {
            // Creates the Images folder on first save so the output stream can be opened.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            // JPEG at quality 80 out of 100.
            image.compress(Bitmap.CompressFormat.JPEG, 80, out);

        } catch (Exception e) {
            // Failures are only logged; the caller is not told the picture was not saved.
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Closing in finally releases the file even when compression throws.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
