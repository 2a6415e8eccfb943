/*
 * Gives every screen the same setup order: the platform's onCreate, then the subclass's layout,
 * then the Up arrow. Up is shown only when isParentReachable holds and at least one name from
 * getParentClassNamesArray loads as a class. Pressing Up starts that class with CLEAR_TOP and
 * finishes the current screen. ThemeHelper compares a theme name with the app's theme_name string,
 * and subclasses use it to decide isParentReachable.
 */
package com.zentenia.recibo.energia.honduras;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of the app's screens. The action bar is the toolbar: it shows the screen's title,
 * and Up when the screen's parent can be reached.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses look their views up right after this call
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        // getParentClass is worked out again here and on every menu press, so both places see the
        // same answer as long as the theme and the class list stay the same.
        if (actionBar != null && getParentClass() != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Class<?> parent = getParentClass();
        // A home press with no reachable parent falls through to the superclass, which leaves the
        // screen open.
        if (item.getItemId() == android.R.id.home && parent != null) {
            Intent upIntent = new Intent(this, parent);
            // CLEAR_TOP returns to the parent already in the task and drops the screens above it,
            // instead of stacking a new copy of the parent.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(upIntent);
            // Finishing right away keeps this screen out of the back stack, so Back from the
            // parent does not reopen it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the first parent class that can be loaded, or null if the parent is not reachable.
     */
    private Class<?> getParentClass() {
        if (!isParentReachable()) {
            return null;
        }
        // The names are tried in order and the first one that loads wins. For example, with
        // ["x.Missing", "...Gallery188939"], the first throws, the loop goes on, and Gallery188939
        // is returned. When none loads, the result is null, the same as an unreachable parent.
        for (String className : getParentClassNamesArray()) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                // Try the next one
            }
        }
        return null;
    }

    protected void setToolbarTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Tells which theme the app is built with.
     */
    public static class ThemeHelper {

        public boolean isThemeEnabled(Context context, String themeName) {
            // themeName is the receiver, so a null themeName throws instead of giving false.
            return themeName.equals(context.getString(R.string.theme_name));
        }
    }
}
