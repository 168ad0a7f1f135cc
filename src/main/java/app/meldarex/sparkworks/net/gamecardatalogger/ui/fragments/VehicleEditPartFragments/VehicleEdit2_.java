/*
 * Subclass of VehicleEdit2 that carries out its annotations at runtime. It finds the annotated
 * views, attaches the focus and text listeners, fills textViews and then calls afterViews.
 * onCreate registers this fragment with its own OnViewChangedNotifier, and onCreateView keeps the
 * root view. onViewCreated then fires that notifier, so onViewChanged runs once for each new view.
 * Lookups go through internalFindViewById, which searches only the stored root and returns null
 * once onDestroyView clears it.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleEditPartFragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleEdit2_ extends VehicleEdit2 implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView, and every view lookup searches under it. It is null
     * before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Collects the listeners registered during onCreate and is notified once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one and returns the one it
        // displaced, so the registration in init_ lands on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the displaced notifier, leaving the shared current notifier as it was before
        // this call.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a wrong type surfaces as a ClassCastException where the
        // caller uses the result. A missing root or an id not found under it gives null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base method inflates the data-binding layout and returns its root, so the fallback
        // inflation below runs only if that comes back null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_part_vehicle_edit_2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root after the base teardown makes later lookups return null instead of
        // searching a discarded view tree.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, and onCreate has made that this fragment's
        // own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base onViewCreated, so onViewChanged sees the finished view and
        // afterViews runs last of all.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating an instance with arguments; build() returns a VehicleEdit2_.
     */
    public static VehicleEdit2_.FragmentBuilder_ builder() {
        return new VehicleEdit2_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list follows the @ViewsById order: engine CC, gears, tyre diameter, mass, idle
        // consumption, front face area. A label missing from the layout is skipped rather than
        // added as null.
        List<TextView> textViews = new ArrayList<TextView>();
        TextView _TextView = ((TextView) hasViews.internalFindViewById(R.id.engineCC_textView));
        TextView _TextView0 = ((TextView) hasViews.internalFindViewById(R.id.numberOfGear_textView));
        TextView _TextView1 = ((TextView) hasViews.internalFindViewById(R.id.tireDiameter_textView));
        TextView _TextView2 = ((TextView) hasViews.internalFindViewById(R.id.mass_textView));
        TextView _TextView3 = ((TextView) hasViews.internalFindViewById(R.id.idleConsumption_textView));
        TextView _TextView4 = ((TextView) hasViews.internalFindViewById(R.id.frontFaceArea_textView));
        // These six are the input fields, separate from the labels above. Each one found gets a
        // focus listener that forwards to textEntered.
        View _viewWithTag = hasViews.internalFindViewById(R.id.engineCC);
        View _viewWithTag0 = hasViews.internalFindViewById(R.id.numberOfGears);
        View _viewWithTag1 = hasViews.internalFindViewById(R.id.tireDiameter);
        View _viewWithTag2 = hasViews.internalFindViewById(R.id.mass);
        View _viewWithTag3 = hasViews.internalFindViewById(R.id.frontFaceArea);
        View _viewWithTag4 = hasViews.internalFindViewById(R.id.idleConsumption);
        if (_TextView!= null) {
            textViews.add(_TextView);
        }
        if (_TextView0 != null) {
            textViews.add(_TextView0);
        }
        if (_TextView1 != null) {
            textViews.add(_TextView1);
        }
        if (_TextView2 != null) {
            textViews.add(_TextView2);
        }
        if (_TextView3 != null) {
            textViews.add(_TextView3);
        }
        if (_TextView4 != null) {
            textViews.add(_TextView4);
        }
        if (_viewWithTag != null) {
            _viewWithTag.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // The cast assumes the view is a TextView. The same listener is repeated for
                    // each of the six input fields, and the model is written only on focus loss.
                    VehicleEdit2_.this.textEntered(((TextView) view) , hasFocus);
                }

            }
            );
        }
        if (_viewWithTag0 != null) {
            _viewWithTag0 .setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    VehicleEdit2_.this.textEntered(((TextView) view) , hasFocus);
                }

            }
            );
        }
        if (_viewWithTag1 != null) {
            _viewWithTag1 .setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    VehicleEdit2_.this.textEntered(((TextView) view) , hasFocus);
                }

            }
            );
        }
        if (_viewWithTag2 != null) {
            _viewWithTag2 .setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    VehicleEdit2_.this.textEntered(((TextView) view) , hasFocus);
                }

            }
            );
        }
        if (_viewWithTag3 != null) {
            _viewWithTag3 .setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    VehicleEdit2_.this.textEntered(((TextView) view) , hasFocus);
                }

            }
            );
        }
        if (_viewWithTag4 != null) {
            _viewWithTag4 .setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    VehicleEdit2_.this.textEntered(((TextView) view) , hasFocus);
                }

            }
            );
        }
        // The list is replaced for every new view, so it never keeps labels from a destroyed view.
        this.textViews = textViews;
        // Only afterTextChanged does any work; the other two callbacks are empty. Each watcher
        // passes its own captured field to textChanged, which marks that id dirty.
        final TextView textView_engineCC = ((TextView) hasViews.internalFindViewById(R.id.engineCC));
        if (textView_engineCC != null) {
            textView_engineCC.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    VehicleEdit2_.this.textChanged(textView_engineCC);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            }
            );
        }
        final TextView textView_numberOfGears = ((TextView) hasViews.internalFindViewById(R.id.numberOfGears));
        if (textView_numberOfGears != null) {
            textView_numberOfGears.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    VehicleEdit2_.this.textChanged(textView_numberOfGears);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            }
            );
        }
        final TextView textView_tireDiameter = ((TextView) hasViews.internalFindViewById(R.id.tireDiameter));
        if (textView_tireDiameter != null) {
            textView_tireDiameter.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    VehicleEdit2_.this.textChanged(textView_tireDiameter);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            }
            );
        }
        final TextView textView_mass = ((TextView) hasViews.internalFindViewById(R.id.mass));
        if (textView_mass != null) {
            textView_mass.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    VehicleEdit2_.this.textChanged(textView_mass);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            }
            );
        }
        final TextView textView_frontFaceArea = ((TextView) hasViews.internalFindViewById(R.id.frontFaceArea));
        if (textView_frontFaceArea != null) {
            textView_frontFaceArea.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    VehicleEdit2_.this.textChanged(textView_frontFaceArea);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            }
            );
        }
        final TextView textView_idleConsumption = ((TextView) hasViews.internalFindViewById(R.id.idleConsumption));
        if (textView_idleConsumption != null) {
            textView_idleConsumption.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    VehicleEdit2_.this.textChanged(textView_idleConsumption);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            }
            );
        }
        // afterViews runs only after every listener is attached. The focus it requests on engineCC
        // therefore already reaches textEntered, which ignores a focus gain.
        afterViews();
    }

    /**
     * Builder whose collected args bundle is set on the new fragment. The return type is
     * VehicleEdit2, but the object built is always VehicleEdit2_, so the wiring above is present.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder <VehicleEdit2_.FragmentBuilder_, VehicleEdit2>
    {


        @Override
        public VehicleEdit2 build() {
            VehicleEdit2_ fragment_ = new VehicleEdit2_();
            // Arguments are set at creation, before the fragment can be added to a manager, which
            // is when the platform still accepts them.
            fragment_ .setArguments(args);
            return fragment_;
        }

    }

}
