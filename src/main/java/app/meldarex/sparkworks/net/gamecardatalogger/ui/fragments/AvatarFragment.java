/*
 * Shows the avatar of the driver returned by SyncService.getMyDriver: the combined figure, a
 * cropped view of each body part, and a horizontal outfit carousel. After the views are bound,
 * afterViews starts or reuses loader 1 and forces a load. AvatarImagesLoader then decodes seven
 * part drawables off the main thread, stacks them into one bitmap, crops each part out of that
 * composite using trim, and returns the parts followed by the composite. onLoadFinished hides the
 * progress bars and places the bitmaps by fixed list index. Destroying the view cancels that load.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.Outfits;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.ItemDecoration.LinearCenteringItemDecoration;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.AvatarOutfitAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_avatar)
public class AvatarFragment extends FragmentBase implements LoaderManager.LoaderCallbacks<ArrayList<Bitmap>> {

    @ViewById TextView username, headLabel, helmetLabel, chestLabel, pantsLabel, leftArmLabel, rightArmLabel;
    @ViewById ImageView avatarImage, avatarHead, avatarPants, avatarChest, avatarRightArm,
            avatarLeftArm, avatarHelmet;
    @ViewById ProgressBar progressBarAvatarImage, progressBarHead, progressBarChest, progressBarPants,
            progressBarLeftArm, progressBarRightArm, progressBarHelmet;

    @ViewById
    RecyclerView outfitsList;
    private AvatarOutfitAdapter avatarOutfitAdapter;

    private LoaderManager loaderManager;

    private Driver driver;

    public AvatarFragment() {
        fragmentTitle = appContext.getResources().getString(R.string.AvatarFragmentTitle);
        TAG = "AvatarFrag";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that afterViews and onDestroyView reach the same manager, both working on loader
        // id 1.
        loaderManager = getLoaderManager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks the running load to stop once the views are gone; the loader checks for
        // cancellation between part crops and then yields null.
        loaderManager.getLoader(1).cancelLoad();
    }

    @AfterViews
    public void afterViews() {
        avatarOutfitAdapter = new AvatarOutfitAdapter(AvatarFragment.this);
        // A horizontal list with a 16dp centering decoration and a LinearSnapHelper, so scrolling
        // settles with one outfit centred.
        outfitsList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        outfitsList.setAdapter(avatarOutfitAdapter);
        outfitsList.addItemDecoration(new LinearCenteringItemDecoration(dpToPx(16)));
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(outfitsList);

        driver = SyncService.getMyDriver();
        username.setText(driver.getUserId());
        // initLoader calls onCreateLoader only when no loader with id 1 exists yet; otherwise it
        // returns the existing one, which is why the driver is set again below.
        Loader<ArrayList<Bitmap>> loader = loaderManager.initLoader(1, null, AvatarFragment.this);
        // A reused loader keeps the driver it was made with, so the current one is set here.
        ((AvatarImagesLoader) loader).setWeakReference(driver);
        // forceLoad starts a fresh background load every time the views are created, even when an
        // earlier result exists.
        loader.forceLoad();
    }

    /**
     * This and the other part click handlers only show a short toast.
     */
    @Click(R.id.head)
    protected void onHeadClick() {
        Toast.makeText(activity, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    public void setAvatarHead(int id) {
        // The id argument is not used; the call only empties the outfit carousel.
        avatarOutfitAdapter.clearOutfits();
    }

    @Click(R.id.chest)
    protected void onChestClick() {
        Toast.makeText(activity, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.pants)
    protected void onPantsClick() {
        Toast.makeText(activity, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.helmet)
    protected void onHelmetClick() {
        Toast.makeText(activity, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.leftArm)
    protected void onLeftArmClick() {
        Toast.makeText(activity, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.rightArm)
    protected void onRightArmClick() {
        Toast.makeText(activity, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    private void populateRecyclerView() {

    }

    private void setProgressBarsVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps each bar's space, so the layout does not shift when the
        // images arrive.
        final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        progressBarAvatarImage.setVisibility(visibility);
        progressBarHead.setVisibility(visibility);
        progressBarChest.setVisibility(visibility);
        progressBarPants.setVisibility(visibility);
        progressBarHelmet.setVisibility(visibility);
        progressBarLeftArm.setVisibility(visibility);
        progressBarRightArm.setVisibility(visibility);
    }

    // Bounds of the non-transparent pixels; the full size is kept on sides where none is found
    static Rect trim(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();

        int smallX=0, largeX=imgWidth, smallY=0, largeY=imgHeight;

        int[] bmArray = new int[bmp.getWidth() *
                bmp.getHeight()]; // all the pixels of bmp
        bmp.getPixels(bmArray, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());

        leftMost:
        for(int x = 0; x < imgWidth; x++) {
            for(int y = 0; y < imgHeight; y++) {
                // The array is row-major, so pixel (x, y) sits at x + y * width.
                if (bmArray[x+(y*imgWidth)] != Color.TRANSPARENT) {
                    smallX=x;
                    break leftMost;
                }
            }
        }

        topMost:
        for(int y = 0; y < imgHeight; y++) {
            for(int x = smallX; x < imgWidth; x++) {
                if (bmArray[x+(y*imgWidth)] != Color.TRANSPARENT) {
                    smallY=y;
                    break topMost;
                }
            }
        }

        rightMost:
        for(int x = imgWidth - 1; x >= smallX; x--) {
            for(int y = imgHeight-1; y >= smallY; y--) {
                if (bmArray[x+(y*imgWidth)] != Color.TRANSPARENT) {
                    // The right and bottom edges are exclusive, as Rect expects, hence the +1.
                    largeX=x+1;
                    break rightMost;
                }
            }
        }

        bottomMost:
        for(int y = imgHeight - 1; y >= smallY; y--) {
            for(int x = imgWidth - 1; x >= smallX; x--) {
                if (bmArray[x+(y*imgWidth)] != Color.TRANSPARENT) {
                    largeY=y+1;
                    break bottomMost;
                }
            }
        }

        return new Rect(smallX, smallY, largeX, largeY);
    }

    @NonNull
    @Override
    public Loader<ArrayList<Bitmap>> onCreateLoader(int id, @Nullable Bundle args) {
        Log.d("AvatarLoader", "0");
        AvatarImagesLoader loader = new AvatarImagesLoader(getContext());
        // driver must already be set by afterViews, because loadPartsFromResources reads its
        // gender.
        loader.setWeakReference(driver);
        return loader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<Bitmap>> loader, ArrayList<Bitmap> data) {
        // A null result, as after cancellation, leaves the progress bars showing and the images
        // untouched.
        if (data != null) {
            setProgressBarsVisible(false);
            // The loader appends the composite last, after the seven parts.
            avatarImage.setImageBitmap(data.get(data.size() - 1));

            // The part order is that of the avatarParts resource array; index 6, used as hair in
            // the loader, is not shown in any view.
            avatarHead.setImageBitmap(data.get(2));
            avatarChest.setImageBitmap(data.get(3));
            avatarPants.setImageBitmap(data.get(1));
            avatarLeftArm.setImageBitmap(data.get(4));
            avatarRightArm.setImageBitmap(data.get(5));
            avatarHelmet.setImageBitmap(data.get(0));
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {}

    private static class AvatarImagesLoader extends AsyncTaskLoader<ArrayList<Bitmap>> {
        private Bitmap avatarImage;
        private ArrayList<Bitmap> avatarImages;
        private Driver driver;
        private Paint mPaint;

        AvatarImagesLoader(@NonNull Context context) {
            super(context);
        }

        void setWeakReference(Driver driver) {
            this.driver = driver;
        }

        @Override
        protected void onForceLoad() {
            super.onForceLoad();
        }

        @Nullable
        @Override
        public ArrayList<Bitmap> loadInBackground() {
            // The paint is recreated on each load because trimPartImages clears it on
            // cancellation.
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            loadPartsFromResources();

            combineParts();
            trimPartImages();

            // trimPartImages may have cleared avatarImages on cancellation, so returning here
            // avoids adding to a null list.
            if (isLoadInBackgroundCanceled()) {
                return null;
            }

            avatarImages.add(avatarImage);

            return avatarImages;
        }

        @Override
        public void stopLoading() {
            super.stopLoading();
        }

        private void loadPartsFromResources() {
            // Exactly seven slots, one per entry of ids; avatarParts must hold at least seven
            // names.
            avatarImages = new ArrayList<>(7);

            Long[] ids = new Long[] {1L, 1L, 1L, 1L, 1L, 1L, 1L};
            String[] avatarParts = getContext().getResources().getStringArray(R.array.avatarParts);

            for (int i = 0; i < ids.length; i++) {
                // The drawable name is the gender- and outfit-specific prefix from Outfits
                // followed by the part name; every part currently uses outfit 1.
                String identifier = Outfits.getOutfitResource(this.driver.getGender(), ids[i].intValue());
                identifier += avatarParts[i];

                // Resources are looked up by name at run time, so a missing drawable yields id 0
                // rather than a compile error.
                int resId = getContext().getResources().getIdentifier(identifier, "drawable", getContext().getPackageName());
                Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
                avatarImages.add(bitmap);
            }
        }

        private void combineParts() {
            // The canvas takes the size of part 0, and every part is drawn at the origin, so the
            // parts are expected to share one frame size.
            avatarImage = Bitmap.createBitmap(avatarImages.get(0).getWidth(), avatarImages.get(0).getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(avatarImage);

            // The parts are drawn in list order, so each one covers the parts before it.
            for (Bitmap bitmap : avatarImages) {
                canvas.drawBitmap(bitmap, 0, 0, mPaint);
            }
        }

        private void trimPartImages() {
            // The untrimmed hair bitmap is kept here because the loop below replaces index 6 with
            // its cropped version.
            final Bitmap hair = avatarImages.get(6);
            // Index 0 is skipped so that its full-size bitmap is still available for combining
            // with the hair below.
            for (int i = 1; i < avatarImages.size(); i++) {

                if (isLoadInBackgroundCanceled()) {
                    this.avatarImages = null;
                    this.avatarImage = null;
                    this.mPaint = null;
                    return;
                }

                // Bounds come from the part alone, but the pixels are cut from the composite, so
                // each crop also shows whatever overlaps it in the finished figure.
                final Rect partBounds = trim(avatarImages.get(i));
                avatarImages.set(i, Bitmap.createBitmap(avatarImage, partBounds.left,
                        partBounds.top, partBounds.width(), partBounds.height()));
            }

            // part 0 is cut out using the bounds of parts 0 and 6 drawn together
            Bitmap avatarWithHair = Bitmap.createBitmap(avatarImages.get(0).getWidth(), avatarImages.get(0).getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(avatarWithHair);
            canvas.drawBitmap(avatarImages.get(0), 0 , 0, mPaint);
            canvas.drawBitmap(hair, 0 , 0, mPaint);

            final Rect avatarWithHairBounds = trim(avatarWithHair);

            avatarImages.set(0, Bitmap.createBitmap(avatarImage, avatarWithHairBounds.left,
                    avatarWithHairBounds.top, avatarWithHairBounds.width(), avatarWithHairBounds.height()));
        }
    }
}
