/*
 * Keeps one HUD widget's position and size, saved per widget name in a SharedPreferences file and
 * seeded from resources named after the widget. initialize loads the saved or default values and
 * the size limits. setup2UI then hooks the view to the touch behaviour and applies the values as
 * layout parameters. onMove and onResize are called back by that behaviour to save each change.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

public class WidgetBase {

    protected SharedPreferences.Editor editor;
    protected SharedPreferences sharedPreferences;

    protected RelativeLayout.LayoutParams layoutParams;

    /**
     * This is not a true rectangle: left and top are the x and y margins, and right and bottom are
     * the width and height.
     */
    protected RectF currentLocationAndSize;
    protected RectF minimumMaximumSize;

    protected String name;

    protected float ratio = 1.0f;
    protected float textFactor = 1.0f;

    protected boolean keepRatio = false;

    protected View thisLayout;

    protected Context context;

    protected RelativeLayout mainRelativeLayout;

    protected Handler mHandler;

    public WidgetBase(){

    }

    /**
     * Must run before setup2UI, which reads the values loaded here.
     */
    public void initialize(View thisLayout, String name, Context context){
        this.thisLayout = thisLayout;
        this.name = name;
        this.context = context;
        loadSettings();
        this.thisLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setup2UI(ResizableNDraggableBehaviour r){
        thisLayout.setOnTouchListener(r);
        // The touch behaviour finds this widget through the tag on each event.
        thisLayout.setTag(this);
        // The cast requires the view to sit in a RelativeLayout.
        layoutParams = (RelativeLayout.LayoutParams) thisLayout.getLayoutParams();
        applySettings();
    }

    private void applySettings(){
        layoutParams.width = (int)(currentLocationAndSize.right);
        layoutParams.height = (int)(currentLocationAndSize.bottom);
        layoutParams.leftMargin = (int)(currentLocationAndSize.left);
        layoutParams.topMargin = (int)(currentLocationAndSize.top);
        // Anchoring to the parent's top-left makes the margins act as absolute coordinates.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.thisLayout.requestLayout();
    }

    /**
     * Restores the resource defaults and saves them with commit, which writes synchronously,
     * unlike the apply used for moves and resizes.
     */
    public void reloadInitials(){
        float curx = context.getResources().getDimension(context.getResources().getIdentifier(name + "_curx", "dimen", context.getPackageName()));
        float cury = context.getResources().getDimension(context.getResources().getIdentifier(name + "_cury", "dimen", context.getPackageName()));
        float initx = context.getResources().getDimension(context.getResources().getIdentifier(name + "_initx", "dimen", context.getPackageName()));
        float inity = context.getResources().getDimension(context.getResources().getIdentifier(name + "_inity", "dimen", context.getPackageName()));
        currentLocationAndSize = new RectF(initx, inity, curx, cury);
        applySettings();

        editor.putFloat("curx", curx);
        editor.putFloat("cury", cury);
        editor.putFloat("initx", initx);
        editor.putFloat("inity", inity);

        editor.commit();
    }

    private void loadSettings(){

        // Each widget name gets its own preferences file, so the keys curx, cury, initx and inity
        // do not clash between widgets.
        sharedPreferences =  context.getSharedPreferences(name +"_settings", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Each lookup builds a resource name from the widget name plus a suffix such as _curx. A
        // missing resource gives identifier 0, and getDimension then throws
        // Resources.NotFoundException.
        float dcurx = context.getResources().getDimension(context.getResources().getIdentifier(name + "_curx", "dimen", context.getPackageName()));
        float dcury = context.getResources().getDimension(context.getResources().getIdentifier(name + "_cury", "dimen", context.getPackageName()));
        float dinitx = context.getResources().getDimension(context.getResources().getIdentifier(name + "_initx", "dimen", context.getPackageName()));
        float dinity = context.getResources().getDimension(context.getResources().getIdentifier(name + "_inity", "dimen", context.getPackageName()));

        // Saved values override the resource defaults key by key, so a partly saved file still
        // falls back for the missing keys.
        float curx = sharedPreferences.contains("curx")?sharedPreferences.getFloat("curx", dcurx):dcurx;
        float cury = sharedPreferences.contains("cury")?sharedPreferences.getFloat("cury", dcury):dcury;
        float initx = sharedPreferences.contains("initx")?sharedPreferences.getFloat("initx", dinitx):dinitx;
        float inity = sharedPreferences.contains("inity")?sharedPreferences.getFloat("inity", dinity):dinity;


        minimumMaximumSize = new RectF(
                context.getResources().getDimension(context.getResources().getIdentifier(name + "_minx", "dimen", context.getPackageName())),
                context.getResources().getDimension(context.getResources().getIdentifier(name + "_miny", "dimen", context.getPackageName())),
                context.getResources().getDimension(context.getResources().getIdentifier(name + "_maxx", "dimen", context.getPackageName())),
                context.getResources().getDimension(context.getResources().getIdentifier(name + "_maxy", "dimen", context.getPackageName())));

        currentLocationAndSize = new RectF(initx, inity, curx, cury);

        keepRatio = context.getResources().getBoolean(context.getResources().getIdentifier(name + "_keepratio", "bool", context.getPackageName()));
        // A base and parent base of 1 return the fraction unscaled.
        ratio = context.getResources().getFraction(context.getResources().getIdentifier(name + "_ratio", "fraction", context.getPackageName()),1,1);
        // The text scale is read as a string from this widget's own file, with 0.6 as the default.
        // A non-numeric value throws NumberFormatException.
        textFactor = Float.parseFloat(sharedPreferences.getString("pref_text_scale", "0.6"));
    }

    /**
     * Only the new size is saved, and apply writes it in the background.
     */
    public void onResize(int curx, int cury, int oldWidth, int oldHeight){

        editor.putFloat("curx", (float) curx);
        editor.putFloat("cury", (float) cury);

        editor.apply();
    }

    /**
     * This method and the getters below are package-private, for use by the touch behaviour in
     * this package.
     */
    void onMove(int initx, int inity){
        editor.putFloat("initx", (float) initx);
        editor.putFloat("inity", (float) inity);

        editor.apply();
    }

    public void onDestroy(){

    }

    public String getName(){
        return name;
    }

    RectF getMinMax(){
        return minimumMaximumSize;
    }

    float getRatio(){
        return ratio;
    }

    boolean getKeepRatio(){
        return keepRatio;
    }

    public Handler getHandler(){
        return mHandler;
    }

}
