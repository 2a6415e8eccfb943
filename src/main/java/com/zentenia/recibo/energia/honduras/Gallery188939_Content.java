/*
 * Shows the single photo whose index arrives in the index_position extra, taking its file name
 * from the Gallery188939_photo_files array and loading it through ImageLoader. A photo already in
 * the cache is set at once. Otherwise ImageLoadTask decodes it and sets it later, guided by the
 * view's tag. Up is offered only under the material theme, toward the first loadable class in
 * activity_001_classes.
 */
package com.zentenia.recibo.energia.honduras;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * This activity shows one of the gallery's photos, at the position tapped in Gallery188939.
 */
public class Gallery188939_Content extends AndromoActivity {

    /**
     * One helper is shared by every instance, since it holds no state.
     */
    private static AndromoActivity.ThemeHelper helper = new AndromoActivity.ThemeHelper();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Toolbar
        setToolbarTitle(R.string.Gallery188939_activity_title);

        // The position is -1, or past the list, when there is no photo to show
        int position = getIntent().getIntExtra("index_position", -1);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery188939_photo_files);
        ImageView photoView = findViewById(R.id.photo);
        // Both bounds matter: -1 (no extra) and any index at or past the length leave the view
        // without a drawable and start no task.
        if (position >= 0 && position < photoFiles.length) {
            // The same asset folder as Gallery188939.getPhotoPath
            String photo = "Gallery188939/gallery_4" + "/" + photoFiles[position];
            // The tag must hold the path before loading starts, because ImageLoadTask sets its
            // result only while the tag still equals that path.
            photoView.setTag(photo);
            // Each call gets a fresh task, because an AsyncTask can be executed only once. On a
            // cache hit, the task is never run.
            BitmapDrawable bitmap = ImageLoader.getInstance(this).loadImage(photo, new ImageLoadTask(photoView, photo));
            if (bitmap != null) {
                photoView.setImageDrawable(bitmap);
                // A cache hit starts no task, so the drawable goes on at once and the tag is
                // cleared.
                photoView.setTag(null);
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery188939_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_001_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Up is enabled only when the built theme is "material". ContentTest relies on this when
        // it expects Up to lead to Gallery188939.
        return helper.isThemeEnabled(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Sets the content view layout
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }
}
