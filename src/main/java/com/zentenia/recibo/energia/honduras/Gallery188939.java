package com.zentenia.recibo.energia.honduras;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This activity shows the gallery's asset photos in a grid or list. A tap opens the detail
 * activity, and a long-press menu offers setting the photo as wallpaper or sharing it.
 */
public class Gallery188939 extends AndromoActivity implements PhotoClickListener {

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    int layoutId = -1;

    // The permissions request code to be used when requesting permissions
    int pendingRequestCode;

    // The position selected from the context menu
    private int selectedPosition;
    private int lastSelected = -1;

    // Whether wallpaper support is enabled
    private static boolean wallpaperEnabled = false;

    // Whether a wallpaper has been set directly and the change broadcast is pending
    private boolean wallpaperPending = false;

    // A receiver for the WALLPAPER_CHANGED broadcast intent
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // Whether share support is enabled
    private static boolean shareEnabled = true;

    // Center the photos using the available width and current number of columns and photo size
    private int columnWidth = 0;
    /**
     * Computed once in onCreate from the display size. The grid layout manager and the thumbnail
     * size both depend on it.
     */
    private int columnCount = 0;

    // Support for variable layout type (0 = list, 1 = grid)
    private int layoutType = 1;

    private static AndromoActivity.ThemeHelper helper = new AndromoActivity.ThemeHelper();

    /**
     * <p>Exports the photo at the given position to public external storage and retrieves its Uri.</p>
     * <p>Returns null if there is no photo at the given position.</p>
     */
    private Uri exportPhoto(final int position, final boolean wallpaper) {
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            AssetFileDescriptor photoDescriptor = null;
            if (photoUri != null) {
                String baseName = photoUri.getLastPathSegment();
                String extension = baseName.substring(baseName.lastIndexOf("."));
                if (wallpaper) {
                    // Determine filename and extension
                    if (baseName != null && !"".equals(baseName)) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {

                    // Determine filename and extension
                    if (baseName == null || "".equals(baseName)) {
                        baseName = "image";
                        extension = ".jpg";
                    }
                }
                // Save to public Pictures storage
                File photoPathFile;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoPathFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Recibo Energía Honduras");
                } else {
                    photoPathFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Recibo Energía Honduras");
                }
                if (!photoPathFile.exists()) {
                    photoPathFile.mkdirs();
                }

                // Ensure file name is unique
                String newLocation = photoPathFile.getAbsolutePath();
                if (newLocation != null) {
                    newLocation = uniqueFileName(newLocation, baseName, extension);
                }

                // Resolve the destination file
                Uri uri = null;
                if (newLocation != null) {
                    uri = Uri.parse(newLocation);
                    File file = null;
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }

                    // Copy asset to the file
                    if (file != null) {
                        try {
                            // openFd throws for assets stored compressed in the package. That
                            // IOException is caught below, and the scan broadcast is then skipped.
                            photoDescriptor = getResources().getAssets().openFd(photoPath);
                            copyAssetToFile(photoDescriptor, file);

                            // Broadcast media added intent
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The Uri is returned even when the copy threw. In that case the target file may
                // not exist, and findMediaUri then returns null for it.
                return uri;
            }
        }
        return null;
    }

    /**
     * Finds an {@link android.net.Uri} to a media file that was stored in {@link android.provider.MediaStore}.
     */
    private static Uri findMediaUri(Context context, File mediaFile) {
        /*
         * Get a Uri for the media file by querying the provider by the file path.
         */
        final String mediaFilePath = mediaFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Perform the query
        Cursor c = cr.query(baseUri,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{mediaFilePath}, null);

        /*
         * If a result is found, a Uri for the media file is created by appending the _ID of that
         * record to the base content URI.
         */
        if (c != null && c.moveToFirst()) {
            int mediaFileId = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
            // The content Uri is the images base Uri with the row's _ID appended. For example, a
            // row with _ID 42 gives the base Uri plus "/42".
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(mediaFileId));

            /*
             * If the file is valid and the query wasn't successful, insert the file into the
             * media provider's database and return a Uri based on the row ID.
             */
        } else if (mediaFile.exists()) {
            // Registers the exported file by its path so that a content Uri exists even before the
            // media scanner has indexed it.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, mediaFilePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        } else {
            // Can't do anything with a file that doesn't exist
            return null;
        }
    }

    /**
     * <p>Returns a unique file name in the form newFilePath + baseName + postfix (if proper)
     * or newFilePath + baseName + n + postfix (where n is an unambiguous int). The returned
     * string is a Uri of scheme file://</p>
     */
    private static String uniqueFileName(String newFilePath, String baseName, String postfix) {
        // Determine suffixed name
        String fileName = baseName + postfix;
        File file = new File(newFilePath, fileName);

        // Repeat until file name is not taken
        int counter = 0;
        // The counter is pre-incremented, so the first suffix tried is 1. For example, if
        // wallpaper.jpg and wallpaper1.jpg both exist, the result ends in wallpaper2.jpg. The loop
        // ends at the first free name.
        while (file.exists()) {
            fileName = baseName + ++counter + postfix;
            file = new File(newFilePath, fileName);
        }

        // Done
        return "file://" + newFilePath + File.separator + fileName;
    }

    /**
     * <p>Copies from an AssetFileDescriptor, the current file used by the descriptor, to the destination file.</p>
     */
    private static void copyAssetToFile(AssetFileDescriptor srcDescriptor, File dstFile) throws IOException {

        // Open streams
        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;
        try {
            // Create streams
            inStream = new BufferedInputStream(srcDescriptor.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(dstFile));

            // Copy in 8K chunks
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrowing lets exportPhoto skip the media scan broadcast for a copy that did not
            // finish.
            throw e;
        } finally {
            // Close resources
            try {
                if (inStream != null) inStream.close();
                if (outStream != null) outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Gets the asset path of a photo from the photos array.
     */
    private String getPhotoPath(final int position) {
        Resources resources = getResources();
        // The position must be within this array. An out-of-range index throws rather than
        // returning "".
        String[] photoFiles = resources.getStringArray(R.array.Gallery188939_photo_files);

        String photo = photoFiles[position];
        if (photo != "") {
            return "Gallery188939/gallery_4" + "/" + photo;
        } else {
            return "";
        }
    }

    private void setAsWallpaper(final int position) {
        // Ensure wallpaper support is on
        if (!wallpaperEnabled) {
            return;
        }

        // Gingerbread or above, or when required, set the wallpaper through the attach intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.requiresAttachIntent()) {
            attachPhotoAsWallpaper(position);
            return;
        }

        // Otherwise set the wallpaper directly
        // Check if a photo can be set, using the photos array
        String photo = getPhotoPath(position);
        if (photo != "") {
            try {
                // Set it as wallpaper
                wallpaperPending = true;
                Resources resources = getResources();
                InputStream is = resources.getAssets().open(photo);
                WallpaperManager.getInstance(this).setStream(is);

                // Analytics: Notify the tracker of a wallpaper set action
                getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                        .show();
            }
        }


    }

    /**
     * Sets a photo as wallpaper, using the {@link android.content.Intent#ACTION_ATTACH_DATA} intent
     * with a chooser, if wallpaper support is on. The photo is first exported to external storage.
     * If no activity handles the attach intent, the wallpaper is set directly.
     */
    private void attachPhotoAsWallpaper(final int position) {
        // Ensure wallpaper support
        if (!wallpaperEnabled) {
            return;
        }

        // Check if a photo can be set, using the photos array
        final String photo = getPhotoPath(position);
        if (photo != "") {
            // Make photo externally available and retrieve a Uri to the external file
            Uri uriToExportedPhoto = exportPhoto(position, wallpaperEnabled);

            // Create a Uri to the file in the media provider
            Uri contentUri = findMediaUri(Gallery188939.this, new File(uriToExportedPhoto.getPath()));

            // Send attach intent with new file
            if (contentUri != null) {
                // Create the intent for a new wallpaper, which opens  the user's wallpaper picker via a chooser
                Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                attachIntent.setDataAndType(contentUri, "image/*");
                attachIntent.putExtra("mimeType", "image/*");
                // These grant flags let the app chosen in the chooser open the MediaStore content
                // Uri without holding storage permission itself.
                attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));

                // Send the chooser
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Analytics: Notify the tracker of a wallpaper set action
                getActivityTitleForAnalytics();

                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // No activity handles the attach intent: use the fallback or set the wallpaper directly
                    if (WallpaperUtils.canApplyFallback()) {
                        WallpaperUtils.applyFallback(this);
                    } else {
                        try {
                            // Set it as wallpaper
                            if (photo != "") {
                                try {
                                    wallpaperPending = true;
                                    Resources resources = getResources();
                                    InputStream is = resources.getAssets().open(photo);
                                    WallpaperManager.getInstance(this).setStream(is);

                                    // Analytics: Notify the tracker of a wallpaper set action
                                    getActivityTitleForAnalytics();
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // Ignored
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(final int position) {
        try {
            // The detail activity is found by name. If that class is absent, the click does
            // nothing.
            Intent contentIntent = new Intent(this, Class.forName("com.zentenia.recibo.energia.honduras.Gallery188939_Content"));
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity receives the position under "index_position". The position can
            // be -1 if the holder had no adapter position when clicked.
            contentIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, contentIntent);
        } catch (ClassNotFoundException e) {

        }

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery188939_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return helper.isThemeEnabled(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The item id carries the adapter position and the group id carries the action, as set in
        // onCreateContextMenu. Group 1 is wallpaper and group 3 is share. A position of -1 means
        // the holder had no adapter position when the menu was built.
        final int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Check for permission
                    pendingRequestCode = 2;
                    // The position is kept in a field because the permission result arrives in a
                    // later callback that no longer has the menu item.
                    selectedPosition = position;
                    if (ContextCompat.checkSelfPermission(Gallery188939.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery188939.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Prompt user for permission
                            String rationaleMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery188939.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(Gallery188939.this)
                                    .setMessage(rationaleMessage)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create()
                                    .show();
                        } else {
                            // Directly ask for permission
                            ActivityCompat.requestPermissions(Gallery188939.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        setAsWallpaper(selectedPosition);
                    }
                }
                return true;
            // Group 2 is consumed without any action. onCreateContextMenu never adds items to this
            // group.
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent chooserIntent = null;
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String photo = getPhotoPath(position);
                        if (photo != "") {
                            // The share stream is a FileAssetProvider content Uri built from the
                            // asset path, so the asset is shared without first being exported to
                            // storage. The type is always image/jpeg, whatever the asset's
                            // extension.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.zentenia.recibo.energia.honduras.provider.FileAssetProvider/" + photo));

                            // Send the chooser
                            chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (chooserIntent != null) {
                        startActivity(chooserIntent);
                    }
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Register wallpaper changed receiver
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two calls must stay paired across the
        // activity's lifetime.
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        // Layout reference
        if (layoutId == -1) {
            // -1 means no layout has been chosen yet, so the resolver picks one once.
            layoutId = LayoutResolver.resolve(this);
        }


        // Toolbar
        setToolbarTitle(R.string.Gallery188939_activity_title);


        // RecyclerView
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Measure
            final WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display d = w.getDefaultDisplay();

            // Use a target columnWidth of >~ 1/3 the screen size (portrait or landscape)
            columnWidth = Math.min(d.getWidth() / 3, d.getHeight() / 3);

            // Resolve columns needed and final columnWidth (prevent multi-pixel borders)
            columnCount = d.getWidth() / columnWidth;
            // Rounding the column count up makes the final width shrink to fit. For example, on a
            // 1920x1080 display, 1920 / 360 = 5 and 5 < 5.33, so there are 6 columns and
            // columnWidth becomes 1920 / 6 = 320. On a 1080x1920 display, 1080 / 360 = 3 exactly,
            // so the count stays 3 and the width stays 360.
            if (columnCount < (double) d.getWidth() / columnWidth) {
                columnCount++;
            }
            columnWidth = d.getWidth() / columnCount;

            // Create layout style based on type
            // Performance improvement if all items are the same size
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Create adapter
            photoAdapter = new PhotoAdapter(this, columnWidth, this);

            // Spacing
            if (layoutType == 1) {
                // Spacing is added only in grid mode, matching the GridLayoutManager case.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            // Set the adapter
            recyclerView.setAdapter(photoAdapter);
        }
        // Content ad
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Content ad
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Check if we got access
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The write permission was asked for only to export the photo, so the wallpaper action
            // resumes once it is granted. A denial, or an empty result from a cancelled request,
            // does nothing.
            setAsWallpaper(selectedPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the content view layout
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * As a static nested class, the adapter holds the context only through the inflater, image
     * loader and resources it takes at construction.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        String[] photoFiles;
        Resources resources;
        int photoIndexFilesRes = R.array.Gallery188939_photo_index_files;
        private int columnWidth;
        private PhotoClickListener clickListener;

        /**
         * Creates a PhotoAdapter for the photo index
         *
         * @param context the interface to application resources
         */
        public PhotoAdapter(final Context context, final int columnWidth, final PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // This array feeds the thumbnails, while getPhotoPath reads Gallery188939_photo_files
            // for the full photo. Both arrays must list photos in the same order, because a
            // thumbnail's position is used to index the other array.
            photoFiles = resources.getStringArray(photoIndexFilesRes);
            this.columnWidth = columnWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(PhotoViewHolder holder, final int position) {
            if (holder != null && holder.thumbnail != null) {
                // Create a task to load the thumbnail, and attach it to the thumbnail view
                String photo = photoFiles[position];
                // This prefix must match the one in getPhotoPath so that thumbnails and exported
                // photos come from the same asset folder.
                photo = "Gallery188939/gallery_4" + "/" + photo;
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, photo);
                // The tag holds the asset path while a load may be pending. It is cleared when a
                // cached bitmap is applied at once.
                holder.thumbnail.setTag(photo);

                // Use the image loader to check for the image in cache, setting it immediately if found
                BitmapDrawable newBitmap = imageLoader.loadImage(photo, task);
                if (newBitmap != null) {
                    holder.thumbnail.setImageDrawable(newBitmap);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, columnWidth, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(final View container, int columnWidth, PhotoClickListener clickListener) {
                super(container);
                this.clickListener = clickListener;
                container.setOnClickListener(this);
                // The static flags are read when the holder is created, so a long-press menu is
                // attached only if at least one action would appear in it.
                if (wallpaperEnabled || shareEnabled) {
                    container.setOnCreateContextMenuListener(this);
                }
                thumbnail = container.findViewById(R.id.thumbnail);

                // Resize
                if (thumbnail != null) {
                    // Each thumbnail is a square whose side is the column width computed in
                    // onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, columnWidth);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPhotoClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                final int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /**
     * This is an inner, non-static class so that it can read and clear the activity's
     * wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a wallpaper set directly by this activity shows the toast. Changes made
            // elsewhere, or through the attach intent, leave the flag false and are ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }
}
