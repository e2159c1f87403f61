package com.brivolix.streamhub;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.streamhub.model.Config;
import com.brivolix.streamhub.model.ItemData;
import com.brivolix.streamhub.model.Style;
import com.brivolix.streamhub.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GeneralSettings {

    private static String TAG = GeneralSettings.class.getName();

    private static GeneralSettings generalSettings;
    public Config config;
    public boolean wifiStreamingOnly = false;

    public static String locale = "";

    public ArrayList<ItemData> listPreferites;

    public int primaryBackgroundColor, secondaryBackgroundColor, actionBarButtonColor, navigationBarColor;

    public static final int RESULT_LOGIN = 1;
    public static final int RESULT_LOGOUT = 2;
    private static StorageReference storageRef;
    private static FirebaseStorage storage;

    public int resNoPicture = R.drawable.no_thumb, resPlaceholder = R.drawable.placeholder;

    // Loader
    private ProgressDialog progressDialog;
    public String loginMethod = "GET";

    private GeneralSettings() {
        config = new Config();
    }

    /**
     * Lazily created singleton with no locking, so it relies on first use from one thread.
     * Storage, the per-device storage path and the locale are set only on that first call.
     */
    public static GeneralSettings getInstance(){
        if(generalSettings == null){
            generalSettings = new GeneralSettings();
            storage = FirebaseStorage.getInstance("gs://YOUR_FIREBASE_BUCKET.appspot.com");
            // Favourites are stored per device under preferites/<id>, using the pseudo ID below,
            // so they do not follow a user to another device.
            storageRef = storage.getReference().child("preferites/" + getUniquePsuedoID());
            locale = Locale.getDefault().getLanguage();
            Log.d(TAG, "GeneralSettings: LOCALE = " + locale);
        }
        return generalSettings;
    }

    public void loadStorage(){

        // The list is reset to empty right away, so until the download finishes, or if it fails,
        // callers see an empty list and not the old one.
        listPreferites = new ArrayList<>();

        if(storageRef == null) return;

        // Downloads of at most 1 MiB (1024*1024 bytes); a larger stored file fails and the list
        // stays empty.
        storageRef.getBytes(1024*1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    // An empty file keeps the empty list; non-empty JSON replaces it with a new
                    // list object, so references held to the old list go stale.
                    if(bytes.length>0){
                        String bytesString = new String(bytes, "UTF-8");
                        Gson g = new Gson();
                        listPreferites = g.fromJson(bytesString, new TypeToken<List<ItemData>>(){}.getType());
                        Log.d(TAG, "onSuccess: " + bytesString);
                    }
                } catch (UnsupportedEncodingException e) {
                    Log.d(TAG, "onSuccess: ERROR: " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Log.d(TAG, "onFailure: " + exception.getLocalizedMessage());
            }
        });

    }

    public void saveStorage(){

        Gson gson = new Gson();
        // Serialised before the null check; a null list becomes the JSON text "null", which
        // loadStorage would later parse back to null.
        String json = gson.toJson(listPreferites);

        if(storageRef == null) return;

        // getBytes() with no charset uses the platform default encoding, while loadStorage decodes
        // as UTF-8.
        storageRef.putBytes(json.getBytes()).
                addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        Log.d(TAG, "onFailure: " + exception.getLocalizedMessage());
                    }
                }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        Uri downloadUrl = taskSnapshot.getDownloadUrl();
                        Log.d(TAG, "onSuccess: STORED: " + downloadUrl.toString());
                    }
                });

    }

    /**
     * Looks up a static int field by name, e.g. an R.drawable entry, through reflection. Returns
     * -1 when the name is not a field of c or cannot be read as int.
     */
    public static int getResId(String resName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resName);
            // The field is static, so the object passed to getInt is ignored.
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public boolean checkStartingLive(ItemData data){

        long diff = 0;
        // timeToLive is in seconds, so dividing by 60 gives whole minutes, truncated; 899 seconds
        // becomes 14 and still counts as under 15.
        diff = timeToLive(data)/60;

        // Minore di 15 minuti
        return diff < 15;
    }

    public long timeToLive(ItemData data){
        long timeNow = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis()/1000;

        // Stays 0 when neither date field is set or the text is not a number, which makes the
        // difference below negative and the result 0.
        long startTime = 0l;

        try{
            // eventDate wins over live_date_and_time when both are present; both hold Unix time in
            // seconds, as the multiply by 1000 elsewhere shows.
            if(data.metaData.eventDate!=null){
                startTime = Long.parseLong(data.metaData.eventDate);
            }else if(data.metaData.live_date_and_time!=null){
                startTime = Long.parseLong(data.metaData.live_date_and_time);
            }
        } catch (NumberFormatException nf){
            startTime = 0l;
        }

        long diff = 0;
        // Positive when the event is still in the future, e.g. start 1700000900 minus now
        // 1700000000 gives 900 seconds; zero or negative means it has started or is over.
        diff = startTime - timeNow;

        Log.d(TAG, "checkStartingLive: --->>> " + timeNow + " - " + startTime + " Diff secs: " + diff);

        // Never negative: an event that has already begun, has no date, or has an unparseable date
        // all return 0, so callers see "starting now".
        return diff > 0 ? diff : 0;
    }

    public void showEventTime(Context context, ItemData data){

        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        AlertDialog dialog = alert.create();

        dialog.setTitle("LIVE");
        String msg = context.getString(R.string.live_15min);
        String pretty_time_string = "";

        Long startTime = null;

        // Unlike timeToLive, this parse has no NumberFormatException guard, so a non-numeric date
        // throws out of this method before the dialog is shown.
        if(data.metaData.eventDate!=null){
            startTime = Long.parseLong(data.metaData.eventDate);
        }else if(data.metaData.live_date_and_time!=null){
            startTime = Long.parseLong(data.metaData.live_date_and_time);
        }

        if(startTime != null){
            Date date = new Date(startTime * 1000L); // *1000 is to convert seconds to milliseconds

            SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy hh:mm a", Locale.getDefault()); // the format of your date
            sdf.setTimeZone(TimeZone.getDefault()); // give a timezone reference for formatting
            pretty_time_string = sdf.format(date);

        }

        // With no body, the message stays the generic live_15min string and the formatted start
        // time is not shown at all.
        if(data.metaData.body != null){
            msg = data.metaData.body;
            // live_willstart must contain one format slot for the date text; the time is only
            // appended when a date was parsed.
            if(pretty_time_string.length()>0) msg = msg + "\n" + String.format(context.getString(R.string.live_willstart), pretty_time_string);
        }

        dialog.setMessage(msg);

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.live_savecalendar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                addEventToCalendar(context, data);
            }
        });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    // Se ritorna false ha fallito
    public boolean addEventToCalendar(Context context, ItemData data) {

        if(context == null) return false;

        // The cast assumes the context is an Activity; any other Context here throws
        // ClassCastException instead of returning false.
        if(((Activity) context).isFinishing()){
            return false;
        }

        long start;

        try{
            if(data.metaData.eventDate!=null){
                start = Long.parseLong(data.metaData.eventDate);
            }else if(data.metaData.live_date_and_time!=null){
                start = Long.parseLong(data.metaData.live_date_and_time);
            }else {
                // No date on the item means no calendar event; false tells the caller nothing was
                // opened.
                return false;
            }
        } catch (NumberFormatException nf){
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(Events.CONTENT_URI)
                .putExtra(Events.CALENDAR_ID, data.mediaData.entryId)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 1000*start)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, (1000*start) + (60*60*2*1000))
                .putExtra(Events.ALL_DAY, false)
                .putExtra(Events.HAS_ALARM, 1)
                .putExtra(Events.TITLE, data.metaData.title)
                .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);

        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ex) {
        }

        return false;
    }

    public Style getStyleFromName(String name){

        if(config.styles==null){
            return null;
        }

        for(Style style : config.styles){
            // The first style with a matching name wins, and the match is case-sensitive. A style
            // whose styleName is null throws here.
            if(style.styleName.equals(name)){
                return style;
            }
        }

        return null;
    }

    /**
     * The object must be a View. Text views, buttons and edit texts take font and colour
     * properties; any other view takes only a background. Colours must be strings Color.parseColor
     * accepts, and font must be non-null when styleProperties is set.
     */
    public void applyStyle(Context context, Object object, String styleName){

        Style style = getStyleFromName(styleName);
        if(style==null) return;

        if(object instanceof AppCompatTextView){ // TextView
            AppCompatTextView value = (AppCompatTextView) object;

            if(style.styleProperties==null){
                // Style vuoto
            }else {
                if(style.styleProperties.textColor!=null){ // Colore testo
                    value.setTextColor(Color.parseColor(style.styleProperties.textColor));
                }
                if(style.styleProperties.font.size!=null){ // Grandezza font
                    value.setTextSize(style.styleProperties.font.size);
                }
                if(style.styleProperties.font.name!=null){ // Tipo font
                    try{
                        // A bundled asset named fonts/<name>.ttf is tried first; if it cannot be
                        // loaded, a system family with that name is used instead.
                        value.setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%1$s.ttf", style.styleProperties.font.name)));
                    }catch (Exception e){
                        value.setTypeface(Typeface.create(style.styleProperties.font.name, Typeface.NORMAL));
                    }
                }
                if(style.styleProperties.textAlignment!=null){ // Allineamento
                    // With TEXT_ALIGNMENT_GRAVITY the gravity set below decides the alignment.
                    // Values other than center, left and right leave the gravity as it was.
                    value.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                    if(style.styleProperties.textAlignment.equals("center")){
                        value.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    }else if(style.styleProperties.textAlignment.equals("left")){
                        value.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }else if(style.styleProperties.textAlignment.equals("right")){
                        value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }
                }
            }

        }else if(object instanceof AppCompatButton){
            AppCompatButton value = (AppCompatButton) object;

            if(style.styleProperties==null){
                // Style vuoto
            }else {
                if(style.styleProperties.backgroundColor!=null){
                    // mutate() keeps the tint from spreading to other buttons that share the same
                    // background drawable state.
                    value.getBackground().mutate().setColorFilter(Color.parseColor(style.styleProperties.backgroundColor), PorterDuff.Mode.SRC_IN);
                }else {
                    // A button style with no background colour removes the background entirely.
                    value.setBackground(null);
                }
                if(style.styleProperties.titleColorForNormalState!=null){
                    value.setTextColor(Color.parseColor(style.styleProperties.titleColorForNormalState));
                }
                if(style.styleProperties.font.size!=null){ // Grandezza font
                    value.setTextSize(style.styleProperties.font.size);
                }
                if(style.styleProperties.font.name!=null){ // Tipo font
                    try{
                        value.setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%1$s.ttf", style.styleProperties.font.name)));
                    }catch (Exception e){
                        value.setTypeface(Typeface.create(style.styleProperties.font.name, Typeface.NORMAL));
                    }
                }
            }

        }else if(object instanceof AppCompatEditText){
            AppCompatEditText value = (AppCompatEditText) object;
            if(style.styleProperties==null){
                // Style vuoto
            }else {
                if(style.styleProperties.font.size!=null){ // Grandezza font
                    value.setTextSize(style.styleProperties.font.size);
                }
                if(style.styleProperties.font.name!=null){ // Tipo font
                    try{
                        value.setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%1$s.ttf", style.styleProperties.font.name)));
                    }catch (Exception e){
                        value.setTypeface(Typeface.create(style.styleProperties.font.name, Typeface.NORMAL));
                    }
                }
                if(style.styleProperties.textColor!=null){
                    value.setTextColor(Color.parseColor(style.styleProperties.textColor));
                }
            }

        } else { // Qualsiasi altra view
            View value = (View) object;
            if(style.styleProperties==null){
                // Style vuoto
            }else {
                if(style.styleProperties.backgroundColor !=null){
                    value.setBackgroundColor(Color.parseColor(style.styleProperties.backgroundColor));
                }else if(style.styleProperties.tintColor !=null){
                    value.setBackgroundColor(Color.parseColor(style.styleProperties.tintColor));
                }
            }
        }

    }

    public void loadSettings(Context context){
        wifiStreamingOnly = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("wifiStreamingOnly", false);
    }

    public void saveSettings(Context context){

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("wifiStreamingOnly", wifiStreamingOnly).apply();
    }

    /**
     * Every change here runs on the UI thread. Colours come from the named config styles and fall
     * back to app resources; the resolved ints are stored in fields used later by
     * showActionBarLogo and other screens.
     */
    public void processStyle(Activity activity, List<Style> styles, boolean setActionBar, boolean setHomeAsUp, boolean showLogo){
        activity.runOnUiThread(new Runnable() {
            @SuppressLint("RestrictedApi")
            @Override
            public void run() {

                // toHexString of a colour int gives eight hex digits as ARGB, e.g. #ff000000,
                // which parseColor accepts back.
                String defaultColorPrimary = "#"+Integer.toHexString(ContextCompat.getColor(activity, R.color.colorPrimary));
                String defaultColorSecondary = "#"+Integer.toHexString(ContextCompat.getColor(activity, R.color.colorWhite));
                String defaultButtonColor = "#"+Integer.toHexString(ContextCompat.getColor(activity, R.color.colorWhite));
                String defaultNavColor = "#"+Integer.toHexString(ContextCompat.getColor(activity, R.color.colorBlack));

                if(config.styles==null){
                    Utils.logEvent(activity, "download_app_settings_parsing_json", null);
                }

                Style colorPrimary = generalSettings.getStyleFromName("PrimaryBackgroundColor");
                // When a style exists, its property replaces the default even if that property is
                // null, and parseColor below then fails.
                defaultColorPrimary = colorPrimary!=null ? colorPrimary.styleProperties.backgroundColor : defaultColorPrimary;

                Style colorSecondary = generalSettings.getStyleFromName("SecondaryBackgroundColor");
                defaultColorSecondary = colorSecondary!=null ? colorSecondary.styleProperties.backgroundColor : defaultColorSecondary;

                Style actionBarButtonColor = generalSettings.getStyleFromName("StyleableNavigationButton");
                defaultButtonColor = actionBarButtonColor!=null ? actionBarButtonColor.styleProperties.tintColor : defaultButtonColor;

                Style styleNavigationBar = generalSettings.getStyleFromName("StyleableNavigationBar");
                defaultNavColor = styleNavigationBar!=null ? styleNavigationBar.styleProperties.tintColor : defaultNavColor;

                primaryBackgroundColor = Color.parseColor(defaultColorPrimary);
                secondaryBackgroundColor = Color.parseColor(defaultColorSecondary);
                GeneralSettings.this.actionBarButtonColor = Color.parseColor(defaultButtonColor);
                navigationBarColor = Color.parseColor(defaultNavColor);

                if(activity==null){
                    return;
                }

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The status bar and navigation bar both take the primary colour;
                    // navigationBarColor is applied to the action bar instead.
                    activity.getWindow().setNavigationBarColor(Color.parseColor(defaultColorPrimary));
                    activity.getWindow().setStatusBarColor(Color.parseColor(defaultColorPrimary));
                }

                if(setActionBar && ((AppCompatActivity) activity).getSupportActionBar() != null) {

                    ((AppCompatActivity) activity).getSupportActionBar().show();

                    ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(
                            new ColorDrawable(navigationBarColor));

                    ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowCustomEnabled(true);
                    ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
                    showActionBarLogo(activity, showLogo);
                }

                // This assumes an AppCompatActivity that has an action bar, even when setActionBar
                // is false.
                if(setHomeAsUp){
                    final Drawable backArrow = ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back);
                    backArrow.setColorFilter(generalSettings.actionBarButtonColor, PorterDuff.Mode.SRC_ATOP);
                    ((AppCompatActivity) activity).getSupportActionBar().setHomeAsUpIndicator(backArrow);
                    ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }

            }
        });
    }

    /**
     * The plain bar colour is applied first, so the bar is coloured even when there is no logo or
     * the image has not loaded yet.
     */
    public void showActionBarLogo(Activity activity, boolean show){

        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(navigationBarColor));

        if(!show) return;

        int actionBarHeight = 0;

        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        } else {
            // A fallback height in pixels, used when the theme does not define actionBarSize.
            actionBarHeight = 200;
        }

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics());

        // The logo height is the bar height minus 5dp, so it fits inside the bar; the width is
        // left to keep the aspect ratio.
        final RequestOptions options = new RequestOptions()
                .fitCenter()
                .override(Target.SIZE_ORIGINAL, actionBarHeight - padding);

        // Glide cannot load into a finishing or destroyed activity, so the method stops here and
        // only the plain colour stays.
        if(activity==null || config.appSettings==null || activity.isFinishing() || activity.isDestroyed()){
            return;
        }

        Glide
            .with(activity)
            .load(config.appSettings.appLogoUrl)
            .apply(options)
            .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    Drawable[] layers = new Drawable[2];

                    Style tabBar = generalSettings.getStyleFromName("StyleableTabBar");
                    if(tabBar!=null && tabBar.styleProperties.gradientColorFrom!=null){
                        int[] colors = new int[2];
                        colors[0] = Color.parseColor(tabBar.styleProperties.gradientColorFrom);
                        // gradientColorTo is assumed to be set whenever gradientColorFrom is.
                        colors[1] = Color.parseColor(tabBar.styleProperties.gradientColorTo);

                        final GradientDrawable gradientDrawable = new GradientDrawable(
                                GradientDrawable.Orientation.LEFT_RIGHT, colors);
                        gradientDrawable.setCornerRadius(0f);

                        layers[0] = gradientDrawable;
                    }else {
                        layers[0] = new ColorDrawable(navigationBarColor);
                    }

                    // The loaded drawable is assumed to be a BitmapDrawable; copying the bitmap
                    // into a new drawable lets it be centred instead of stretched across the bar.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), ((BitmapDrawable) drawable).getBitmap());

                    bitmapDrawable.setGravity(Gravity.CENTER);

                    layers[1] = bitmapDrawable;
                    LayerDrawable layerDrawable = new LayerDrawable(layers);
                    // The logo starts fully transparent and the animator below brings its alpha up
                    // to 255 over 500 ms.
                    layers[1].setAlpha(0);

                    ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(layerDrawable);

                    // Fade the logo in over the bar background
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(layers[1], PropertyValuesHolder.ofInt("alpha", 255));
                    objectAnimator.setTarget(layers[1]);
                    objectAnimator.setDuration(500);
                    objectAnimator.start();
                }
            });
    }

    @SuppressLint("NewApi")
    public static Bitmap getBitmapFromDrawable(Context context, @DrawableRes int drawableResId) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableResId);

        // Before Lollipop, any drawable is cast straight to BitmapDrawable, and anything else
        // throws ClassCastException.
        if (drawable instanceof BitmapDrawable || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if ( !(drawable instanceof VectorDrawableCompat)
                && !(drawable instanceof VectorDrawable) ) {
            throw new IllegalArgumentException("unsupported drawable type");
        }

        // Vectors are drawn at their intrinsic size; the drawable must report a positive width and
        // height, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void sendEmail(Context context, String emailAddress, String subject, String text, String titleChooser){
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(emailIntent, titleChooser));
    }


    /**
     * Built from the lengths of build fields taken modulo 10, one digit each, plus the serial.
     * Devices with the same build values and serial get the same ID, which then names the storage
     * file.
     */
    public static String getUniquePsuedoID() {
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;
        String serial = null;
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();
            // With a readable serial, the ID is returned here; the code after the catch runs only
            // when the reflective lookup fails.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString().toUpperCase();
        } catch (Exception e) {
            // Fallback when the serial cannot be read
            serial = "serial";
        }
        // Combine the values using the UUID class to create an identifier
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString().toUpperCase();
    }

    public void shortenURL(final String longURL, final ShortCallback callback){
        String encodedURL;
        try {
            // The long URL is percent-encoded so its own ? and & are not read as parameters of the
            // shortening request.
            encodedURL = URLEncoder.encode(String.valueOf(longURL), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedURL = String.valueOf(longURL);
        }
        String url = "http://tinyurl.com/api-create.php?url=" + encodedURL;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        // The callback runs on an OkHttp background thread, not on the UI thread. It is always
        // called once: with the short URL on success, or with the original URL on any failure.
        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                // Error
                callback.shortingDone(longURL);
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()){
                    response.close();
                    callback.shortingDone(longURL);
                } else{
                    final String responseData = response.body().string();
                    callback.shortingDone(responseData);
                }
            }
        });

    }

    interface ShortCallback{
        void shortingDone(String result);
    }

    public static int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 5dp at density 2.625 is
        // 13.125 + 0.5 = 13.
        return (int) (dipValue * scale + 0.5f);
    }

    public void showLoading(final Context context, final String message) {
        Log.d(TAG, "showLoading: " + message);


        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only one loader is shown at a time; a second call while one is showing keeps the
                // first message and does nothing else.
                if (progressDialog==null) {

                    progressDialog = new ProgressDialog(context);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(message);

                    ProgressBar bar  = new ProgressBar(context,null, android.R.attr.progressBarStyle);
                    Drawable pd= bar.getIndeterminateDrawable();
                    progressDialog.setIndeterminateDrawable(pd);

                    // The dialog is created even when the activity is finishing; it is only not
                    // shown. dismissLoading clears it either way.
                    if(!((Activity)context).isFinishing()){
                        progressDialog.show();
                    }
                }
            }
        });
    }

    public void dismissLoading(final Context context) {

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog!=null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Cleared even when the dialog was not showing, so the next showLoading builds a
                // new one.
                progressDialog = null;
            }
        });

    }

    public void showAlert(final Context context, final String title, final String message) {

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog alert = new AlertDialog.Builder(context).create();

                alert.setTitle(title);
                alert.setMessage(message);
                alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alert.show();

            }
        });

    }

}
