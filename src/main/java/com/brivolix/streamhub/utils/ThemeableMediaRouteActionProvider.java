package com.brivolix.streamhub.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.mediarouter.R;
import android.support.v7.view.ContextThemeWrapper;

import com.brivolix.streamhub.GeneralSettings;

/**
 * Media route provider whose cast button icon is recoloured to the action bar button colour from
 * GeneralSettings.
 */
public class ThemeableMediaRouteActionProvider extends MediaRouteActionProvider {

    GeneralSettings generalSettings;

    public ThemeableMediaRouteActionProvider(Context context) {
        super(context);
        generalSettings = GeneralSettings.getInstance();
    }

    @Override
    public MediaRouteButton onCreateMediaRouteButton() {
        // Tint is applied on creation and again on every lookup, so a button fetched later gets
        // the same colour.
        MediaRouteButton mediaRouteButton = super.onCreateMediaRouteButton();
        colorWorkaroundForCastIcon(mediaRouteButton);
        return mediaRouteButton;
    }

    @Nullable
    @Override
    public MediaRouteButton getMediaRouteButton() {
        MediaRouteButton mediaRouteButton = super.getMediaRouteButton();
        colorWorkaroundForCastIcon(mediaRouteButton);
        return mediaRouteButton;
    }

    private void colorWorkaroundForCastIcon(@Nullable MediaRouteButton mediaRouteButton) {
        // The button may not exist yet; nothing to recolour then.
        if (mediaRouteButton == null) return;
        // Styled attributes are read through the media router theme so the default cast icon
        // drawable is resolved.
        TypedArray a = (new ContextThemeWrapper(
                getContext(),
                com.brivolix.streamhub.R.style.Theme_MediaRouter)).obtainStyledAttributes(
                null,
                android.support.v7.mediarouter.R.styleable.MediaRouteButton,
                com.brivolix.streamhub.R.attr.mediaRouteButtonStyle, 0);
        // The styleable's externalRouteEnabledDrawable is taken as the icon; the array must be
        // recycled after reading.
        Drawable drawable = a.getDrawable(R.styleable.MediaRouteButton_externalRouteEnabledDrawable);
        a.recycle();
        DrawableCompat.setTint(drawable, generalSettings.actionBarButtonColor);
        // Tint and colour filter are both set so the colour shows whichever one the drawable
        // honours.
        drawable.setColorFilter(generalSettings.actionBarButtonColor, PorterDuff.Mode.SRC_ATOP);
        // Copies the button's current state so the new drawable matches pressed or enabled.
        drawable.setState(mediaRouteButton.getDrawableState());
        mediaRouteButton.setRemoteIndicatorDrawable(drawable);
    }
}
