/*
 * Subclass of VehicleEdit1 that builder() creates. It wires the views once the layout exists.
 * Registration runs in onCreate. onViewCreated then fires onViewChanged, which collects the labels
 * into textViews, attaches text watchers to the brand and model fields that call textChanged, and
 * finally calls afterViews. onCreateView uses the data-binding root from the superclass, and
 * inflates the layout itself only if that root is null.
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

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleEdit1_
    extends VehicleEdit1
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is in place only while init_ registers on it, and the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view, for example after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass returns the binding root, so it becomes the content view that later
        // lookups search.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_part_vehicle_edit_1, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root so later lookups return null until a new view is created.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which does the binding and then calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Label list in brand, model, year, type order, skipping any id missing from the layout.
        ArrayList<TextView> textViewsTmp = new ArrayList<>();
        TextView brandLabel = hasViews.internalFindViewById(R.id.brand_textView);
        TextView modelLabel = hasViews.internalFindViewById(R.id.model_textView);
        TextView mkyLabel = hasViews.internalFindViewById(R.id.mky_textView);
        TextView typeLabel = hasViews.internalFindViewById(R.id.type_textView);
        if (brandLabel!= null) {
            textViewsTmp.add(brandLabel);
        }
        if (modelLabel!= null) {
            textViewsTmp.add(modelLabel);
        }
        if (mkyLabel!= null) {
            textViewsTmp.add(mkyLabel);
        }
        if (typeLabel!= null) {
            textViewsTmp.add(typeLabel);
        }
        textViews = textViewsTmp;
        TextView brand = hasViews.internalFindViewById(R.id.brand);
        TextView model = hasViews.internalFindViewById(R.id.model);
        if (brand!= null) {
            // afterTextChanged fires after every change to the field's text and passes the field
            // itself, so updateValues can choose the setter by its id.
            brand.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    // The effectively final local brand is captured so the callback always refers
                    // to this exact field.
                    textChanged(brand);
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
        if (model!= null) {
            model.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    textChanged(model);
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
        // Called last, because afterViews unifies textViews, which is assigned just above.
        afterViews();
    }

    /**
     * Builds this subclass with any arguments set on the builder, so callers get the view wiring
     * above.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, VehicleEdit1>
    {


        @Override
        public VehicleEdit1 build() {
            VehicleEdit1_ fragment_ = new VehicleEdit1_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
