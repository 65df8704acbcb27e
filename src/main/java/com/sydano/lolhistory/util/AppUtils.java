/*
 * Static helpers shared by the app's screens: saving and sharing captured view bitmaps, building
 * dialogs, mapping region names to API hosts, and formatting numbers, KDA lines and dates for
 * display. Drawable lookups build a resource name from an id, fall back to a placeholder name, and
 * finally to a plain green drawable, logging each miss to the analytics Tracker held by the
 * LoLHistory application. Several methods read and write the default SharedPreferences, including
 * the stored patch version that the static-data fetchers put into their Data Dragon URLs. Network
 * helpers run HttpRequestTask on AsyncTask's shared thread pool and hand parsed results to the
 * SummonerDatabaseHelper singleton. Several helpers cast the Context to Activity, so callers must
 * pass an Activity there.
 */
package com.sydano.lolhistory.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.db.SummonerDatabaseHelper;
import com.sydano.lolhistory.model.Champion;
import com.sydano.lolhistory.model.ChampionStats;
import com.sydano.lolhistory.model.Mastery;
import com.sydano.lolhistory.model.MasteryNode;
import com.sydano.lolhistory.model.MatchSummary;
import com.sydano.lolhistory.model.RankedStats;
import com.sydano.lolhistory.model.Rune;
import com.sydano.lolhistory.model.Summoner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields; any state lives in the default preferences, the
 * database singleton, the cache and picture folders, or the application's tracker.
 */
public class AppUtils {

    /**
     * Every call writes to the same cache file, images/image.png, so a new share replaces the
     * previous image. The authority string and the "images" cache folder must match the
     * FileProvider declared for the app, or getUriForFile throws IllegalArgumentException. Returns
     * null when the file could not be written.
     */
    public static Uri saveImageToCache(Context context, Bitmap bitmap) {
        File imagePath = new File(context.getCacheDir(), "images");
        try {
            // The mkdirs result is ignored because it is false when the folder already exists; if
            // the folder truly cannot be made, the stream constructor below throws
            // FileNotFoundException and the method returns null.
            imagePath.mkdirs();
            FileOutputStream stream= new FileOutputStream(imagePath + "/image.png");
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The File built here names the same path the stream just wrote, imagePath plus
        // "/image.png".
        return FileProvider.getUriForFile(context, "com.sydano.lolhistory.fileprovider", new File(imagePath, "image.png"));
    }

    /**
     * Asks for external storage write access through Dexter and saves only once it is granted; a
     * denial is only logged to analytics, so the caller gets no signal either way because the
     * method returns before the user answers.
     */
    public static void saveBitmapWithPermission(final Activity activity, final Bitmap bitmap, final String name) {
        // The application context must be the LoLHistory application, or this cast throws
        // ClassCastException.
        final Tracker tracker = ((LoLHistory)activity.getApplicationContext()).getTracker();
        PermissionListener permissionListener = new PermissionListener() {

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("FILE").setAction("PermissionGranted").setLabel("WRITE_EXTERNAL").build());
                writeJpegToGallery(activity, bitmap, name);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("FILE").setAction("PermissionDenied").setLabel("WRITE_EXTERNAL").build());
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("FILE").setAction("PermissionRequestedAgain").setLabel("WRITE_EXTERNAL").build());
                // Continues the request without showing any rationale UI, so the system prompt
                // appears again straight away.
                token.continuePermissionRequest();
            }
        };

        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(permissionListener)
                .check();
    }

    /**
     * Writes the bitmap to a folder named after the app inside the public Pictures directory, as
     * name plus ".jpg", replacing any file of that name. Failures are reported to analytics and
     * never thrown; only a successful write is followed by the media scan and the toast.
     */
    public static void writeJpegToGallery(Context context, Bitmap bitmap, String name) {
        Tracker tracker = ((LoLHistory)context.getApplicationContext()).getTracker();
        File saveDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));

        // Sometimes the directory is already there
        boolean success = saveDir.mkdirs() || saveDir.isDirectory();

        // A failed folder creation is only logged, with the mount state telling the two cases
        // apart; the write still runs and then fails in the stream constructor, ending in the
        // catch below.
        if (!success) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("FILE").setAction("CreateDirFailed").setLabel(saveDir.getPath()).build());
            } else {
                tracker.send(new HitBuilders.EventBuilder().setCategory("FILE").setAction("CreateDirFailedMediaNotMounted").setLabel(saveDir.getPath()).build());
            }
        }

        File file = new File(saveDir, name + ".jpg");
        // A failed delete is logged but not fatal, because FileOutputStream truncates an existing
        // file when it opens it.
        if (file.exists() && !file.delete()) {
            tracker.send(new HitBuilders.EventBuilder().setCategory("FILE").setAction("DeleteFailed").setLabel(file.getPath()).build());
        }

        // try to write the image
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 50 of 100 trades image detail for a smaller file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            tracker.send(new HitBuilders.ExceptionBuilder().setDescription(e.getLocalizedMessage()).setFatal(true).build());
            // Nothing was saved, so there is nothing to scan or report.
            return;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                tracker.send(new HitBuilders.ExceptionBuilder().setDescription(e.getLocalizedMessage()).setFatal(true).build());
            }
        }

        // scan the file so it shows in gallery
        Uri uri = Uri.fromFile(file);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(uri);
        // Without this broadcast the new file may not appear in gallery apps until the system
        // rescans storage.
        context.sendBroadcast(scanFileIntent);
        Toast.makeText(context, R.string.image_saved, Toast.LENGTH_LONG).show();
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of the given size; width and height must be
     * positive, and content beyond them is clipped.
     */
    public static Bitmap captureView(View v, int width, int height) {
        Bitmap screenShot;

        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        screenShot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenShot);
        // Fills the bitmap white first so transparent parts of the view come out white rather than
        // transparent.
        c.drawColor(Color.WHITE);
        v.draw(c);
        v.setDrawingCacheEnabled(false);

        return screenShot;
    }

    /**
     * Returns an unshown builder so callers can still add buttons. The message is parsed as HTML,
     * so tags such as line breaks render and plain text with angle brackets may not show as
     * written.
     */
    public static AlertDialog.Builder createMessageDialog(Context context, String title, String message) {
        TextView view = new TextView(context);

        float density = context.getResources().getDisplayMetrics().density;

        view.setText(Html.fromHtml(message));
        view.setTextIsSelectable(true);
        // Padding is given in dp and scaled to pixels; at density 2.0 this becomes 38, 10, 28 and
        // 10 pixels for left, top, right and bottom.
        view.setPadding((int)(19*density), (int)(5*density), (int)(14*density), (int)(5*density));

        AlertDialog.Builder alertDialogBuilder = new ThemedDialogBuilder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setView(view);
        return alertDialogBuilder;
    }

    /**
     * Shows the dialog at once, so the context must be one that can host a window, normally an
     * Activity.
     */
    public static void showErrorDialog(Context context, String message) {
        AlertDialog.Builder alertDialogBuilder = createMessageDialog(context, context.getString(R.string.error), message);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public static void showHiddenPlayerDialog(final Activity activity, String message) {
        AlertDialog.Builder alertDialogBuilder = createMessageDialog(activity, activity.getString(R.string.hidden_player), message);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        // The neutral button logs an analytics event and then opens an external announcement page
        // with ACTION_VIEW; this throws if no app can handle the link.
        alertDialogBuilder.setNeutralButton("More Info", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                ((LoLHistory)activity.getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("match").setLabel("InvalidPlayer").build());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.riotgames.com/discussion/announcements/show/sU26uqcV"));
                activity.startActivity(intent);
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * When the cache write fails, saveImageToCache returns null and nothing is shared, with no
     * message to the user.
     */
    public static void shareBitmap(Context context, String text, Bitmap bitmap) {
        Uri contentUri = saveImageToCache(context, bitmap);

        if (contentUri != null)
        {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type comes from the FileProvider, which derives it from the ".png"
            // extension.
            shareIntent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
        }
    }

    /**
     * The response must not be null, and its body must not be null either, because formatHttpError
     * calls isEmpty on it.
     */
    public static String formatResponseError(HttpResponseData response) {
        return formatHttpError(response.getStatusCode(), response.getBody());
    }

    /**
     * Builds a multi-line message. For example, 503 with an empty body gives the overload line, a
     * dashed line, "Status code: 503", another dashed line and "No response body!". Any status of
     * 500 or more adds the overload line; lower codes start at the status line.
     */
    public static String formatHttpError(int statusCode, String body) {
        String output = "";

        if (statusCode >= 500) {
            output += "Riot servers are overloaded please try again\n--------\n";
        }

        output += "Status code: " + statusCode + "\n";
        output += "--------\n";

        if (body.isEmpty()) {
            output += "No response body!";
        } else {
            output += body;
        }

        return output;
    }

    /**
     * Maps a region name to the platform code used as the API host prefix, ignoring case: "eune"
     * gives "EUN1" and "kr" gives "KR". Null or an unlisted region gives an empty string.
     */
    public static String toPlatformCode(String region) {
        if (region == null) { return ""; }
        // toUpperCase uses the default locale, so the comparison can miss in locales with special
        // casing rules, such as the dotted and dotless i.
        String regionUpper = region.toUpperCase();

        if (regionUpper.equals("EUW")) return "EUW1";
        else if (regionUpper.equals("EUNE")) return "EUN1";
        else if (regionUpper.equals("NA")) return "NA1";
        else if (regionUpper.equals("BR")) return "BR1";
        else if (regionUpper.equals("LAN")) return "LA1";
        else if (regionUpper.equals("LAS")) return "LA2";
        else if (regionUpper.equals("TR")) return "TR1";
        else if (regionUpper.equals("RU")) return "RU";
        else if (regionUpper.equals("OCE")) return "OC1";
        else if (regionUpper.equals("KR")) return "KR";
        else if (regionUpper.equals("JP")) return "JP1";
        else return "";
    }

    /**
     * Joins the summoner name, the match's short KDA, champion and queue names into one sentence,
     * ending with a fixed hashtag and handle for social sharing.
     */
    public static String buildMatchShareText(String summonerName, MatchSummary matchSummary) {
        return summonerName + " went " + matchSummary.formatKdaSummary(true) + " as " + matchSummary.getChampionDisplayName() + " in " + matchSummary.getQueueDisplayName() + " #LeagueOfLegends via @matchdiaryhq";
    }

    /**
     * Like buildMatchShareText but uses champion averages; a "%" sign and the word "winrate"
     * follow the win rate text.
     */
    public static String buildStatsShareText(String summonerName, ChampionStats stats) {
        return summonerName + " averages " + stats.formatKdaAverages(true) + " as " + stats.getChampionName() + " with a " + stats.getWinRateText() + "% winrate #LeagueOfLegends via @matchdiaryhq";
    }

    public static String buildLiveGameShareText(String summonerName) {
        return summonerName + " is in this game right now! #LeagueOfLegends via @matchdiaryhq";
    }

    /**
     * Never returns null: if the id cannot be loaded, a green ColorDrawable takes its place. An id
     * of 0 from getResourceIdOrFallback ends up here as well. The context must be an Activity,
     * since the failure branch casts it to reach the application's tracker.
     */
    private static Drawable getDrawableOrPlaceholder(int drawableId, Context context) {
        Drawable result;

        try {
            result = ContextCompat.getDrawable(context, drawableId);
        } catch (Resources.NotFoundException e){
            /* Some drawables can't be loaded,
               fall back to a plain green color so we don't crash... */
            ((LoLHistory)((Activity)context).getApplication()).getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("EVENT")
                    .setAction("DrawableHardFail")
                    .setLabel("lookup id:" + drawableId)
                    .build());

            // The color resource must exist, or this fallback itself throws
            // Resources.NotFoundException.
            int color = ContextCompat.getColor(context, R.color.green);
            result = new ColorDrawable(color);
        }

        return result;
    }

    /**
     * Resolves a drawable by name, then by the fallback name, and returns 0 when neither exists.
     * For example, "champ_266" that is not bundled logs DrawableNotFound and returns the id of
     * "champ_placeholder". Any miss casts the context to Activity for the tracker.
     */
    public static int getResourceIdOrFallback(String resourceName, String fallbackName, Context context) {
        int drawableId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, so a non-positive id means the drawable is
        // not bundled.
        if (drawableId <= 0) {
            Tracker tracker = ((LoLHistory)((Activity)context).getApplication()).getTracker();
            tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("DrawableNotFound").setLabel(resourceName).build());

            drawableId = context.getResources().getIdentifier(fallbackName, "drawable", context.getPackageName());

            if (drawableId <= 0) {
                // The label is the original name, not the fallback, so the event shows which
                // lookup started the chain.
                tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("DrawablePlaceholderNotFound").setLabel(resourceName).build());
            }
        }

        return drawableId;
    }

    /**
     * Champion drawables are named "champ_" plus the numeric id, for example "champ_1".
     */
    public static int getChampionDrawableId(int championId, Context context) {
        return getResourceIdOrFallback("champ_" + championId, "champ_placeholder", context);
    }

    /**
     * Returns the same id as getChampionDrawableId; there is no separate full-size resource.
     */
    public static int getFullChampionDrawableID(int championId, Context context) {
        return getChampionDrawableId(championId, context);
    }

    public static Drawable getChampionDrawable(int championId, Context context) {
        return getDrawableOrPlaceholder(getChampionDrawableId(championId, context), context);
    }

    /**
     * Items resolve to "item_" plus the id, then "item_placeholder", then the green fallback.
     */
    public static Drawable getItemDrawable(int itemId, Context context) {
        return getDrawableOrPlaceholder(
                getResourceIdOrFallback(
                        "item_" + itemId,
                        "item_placeholder",
                        context),
                context);
    }

    /**
     * Spells resolve to "spell_" plus the id, then "spell_placeholder", then the green fallback.
     */
    public static Drawable getSpellDrawable(int spellId, Context context) {
        return getDrawableOrPlaceholder(
                getResourceIdOrFallback(
                        "spell_" + spellId,
                        "spell_placeholder",
                        context),
                context);
    }

    /**
     * Both division and tier must be non-empty to build a specific name; otherwise
     * "division_unranked" is used directly. The name is "division_", the lowercased tier, "_" and
     * the result of MatchSummary.parseRoman for the division.
     */
    public static Drawable getDivisionDrawable(String division, String playerTier, Context context) {
        String resourceName;
        String fallbackName = "division_unranked";

        if (division == null || division.isEmpty() || playerTier == null || playerTier.isEmpty()) {
            resourceName = fallbackName;
        } else {
            // Locale.ENGLISH keeps the lowercasing independent of the device language, so tier
            // names always match the resource names.
            String tierLower = playerTier.toLowerCase(Locale.ENGLISH);

            resourceName = "division_"
                    + tierLower
                    + "_"
                    + MatchSummary.parseRoman(division);
        }

        return getDrawableOrPlaceholder(getResourceIdOrFallback(resourceName, fallbackName, context), context);
    }

    /**
     * The stored preference value is used directly as a drawable name, with "homepage_darius" as
     * the fallback.
     */
    public static Drawable getHomepageDrawable(Context context) {
        String key = getHomepageChampion(context);
        String fallbackKey = "homepage_darius";

        return getDrawableOrPlaceholder(getResourceIdOrFallback(key, fallbackKey, context), context);
    }

    /**
     * Returns a drawable resource name, not a champion id; "homepage_darius" is the default when
     * nothing has been stored.
     */
    public static String getHomepageChampion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_champion_header", "homepage_darius");
    }

    /**
     * The context must be an Activity because of the cast used to log the choice. The key should
     * be a drawable name, as getHomepageDrawable uses it without conversion.
     */
    public static void setHomepageChampion(Context context, String championKey) {
        ((LoLHistory)((Activity)context).getApplication()).getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("EVENT")
                .setAction("HomepagePref")
                .setLabel(championKey)
                .build());

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_champion_header", championKey);
        // commit writes synchronously, so a following getHomepageChampion sees the new value.
        editor.commit();
    }

    /**
     * Defaults to true when the preference has never been set.
     */
    public static boolean isShowMenuExternal(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_show_menu_external", true);
    }

    /**
     * Stored as an int, 1 or 0, under the "premium" key.
     */
    public static void setPremium(Context context, boolean premium) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        if (premium) {
            editor.putInt("premium", 1);
        } else {
            editor.putInt("premium", 0);
        }

        editor.commit();
    }

    /**
     * Any non-zero stored value counts as premium; a missing key reads as 0, not premium.
     */
    public static boolean isPremium(Context context) {
        int result = PreferenceManager.getDefaultSharedPreferences(context).getInt("premium", 0);

        return result != 0;
    }

    public static void setLastRegion(Context context, String region) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("lastRegion", region);
        // apply writes in the background, but the in-memory preferences update at once, so
        // getLastRegion sees the new value immediately.
        editor.apply();
    }

    /**
     * Defaults to "NA" and is always uppercased, so it can be passed straight to toPlatformCode.
     */
    public static String getLastRegion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("lastRegion", "NA").toUpperCase();
    }

    /**
     * The parameters arrive as kills, assists, deaths but print as kills/deaths/assists; for
     * example 5, 7, 2 gives "5/2/7", or "5 / 2 / 7" when isShortForm is false.
     */
    public static String formatKda(int kills, int assists, int deaths, boolean isShortForm) {
        // The separator is forced to '.', so output does not depend on the device locale; the
        // pattern has no grouping, so large counts print without thousands separators.
        DecimalFormatSymbols usSymbols = new DecimalFormatSymbols();
        usSymbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setDecimalFormatSymbols(usSymbols);

        if (isShortForm) {
            return decimalFormat.format(kills) + "/" + decimalFormat.format(deaths) + "/" + decimalFormat.format(assists);
        } else {
            return decimalFormat.format(kills) + " / " + decimalFormat.format(deaths) + " / " + decimalFormat.format(assists);
        }
    }

    /**
     * Divides by 1000 and appends "k"; for example 12345 with one decimal gives "12.3k".
     */
    public static String formatThousands(float amount, int decimalCount) {
        amount = amount / 1000;

        return formatFloat(amount, decimalCount) + "k";
    }

    /**
     * Supports one to three decimal places; any other count, including 0, uses the pattern "#" and
     * rounds to a whole number. DecimalFormat rounds half-even by default, so 2.5 gives "2" and
     * 3.5 gives "4". Trailing zeros are dropped: 1.50 with two decimals gives "1.5".
     */
    public static String formatDecimal(double number, int decimalCount) {
        String decimalPattern = "#";
        DecimalFormatSymbols usSymbols = new DecimalFormatSymbols();
        usSymbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat;

        switch (decimalCount) {
            case 1:
                decimalPattern = "#.#";
                break;
            case 2:
                decimalPattern = "#.##";
                break;
            case 3:
                decimalPattern = "#.###";
                break;
            default:
                break;
        }

        decimalFormat = new DecimalFormat(decimalPattern);
        decimalFormat.setDecimalFormatSymbols(usSymbols);

        return decimalFormat.format(number);
    }

    public static String formatFloat(float num, int decimalCount) {
        return formatDecimal(num, decimalCount);
    }

    /* Transform stat per game duration into stat per minute with one decimal place */
    public static String formatPerMinuteOneDecimal(int stat, long duration) {
        // The duration is split into whole minutes with integer division first; for example 150
        // over 1830 gives 1830 / 60 = 30, then 5.0, printed "5.0" trimmed to "5". Under 60 the
        // divisor becomes 0 and the float division gives Infinity or NaN.
        float rate = (float)stat / (float)(duration / 60);
        return formatFloat(rate, 1);
    }

    /**
     * Same rate as formatPerMinuteOneDecimal, rounded to a whole number.
     */
    public static String formatPerMinuteInteger(int stat, long duration) {
        float rate = (float)stat / (float)(duration / 60);
        return formatFloat(rate, 0);
    }

    /**
     * Produces exactly the same output as formatPerMinuteInteger.
     */
    public static String formatPerMinuteRounded(int stat, long duration) {
        float rate = (float)stat / (float)(duration / 60);
        return formatFloat(rate, 0);
    }

    /**
     * For example 95 over 600 is 95 / 10 = 9.5, printed "9.5" because trailing zeros are dropped.
     */
    public static String formatPerMinuteTwoDecimals(int stat, long duration) {
        float rate = (float)stat / (float)(duration / 60);
        return formatFloat(rate, 2);
    }

    /**
     * The player's kills and assists over the team's kills. For example, 10 + 5 over 30 prints
     * "50%". A teamKills of 0 gives Infinity or NaN.
     */
    public static String formatPercent(int kills, int assists, int teamKills) {
        float stat = (float)(kills + assists);
        return formatFloat( (stat / (float)teamKills) * 100, 0) + "%";
    }

    /**
     * With no response, the stats hold only the placeholders for summonerName, through
     * RankedStats.placeholdersFor.
     */
    public static RankedStats parseRankedStats(String response, String summonerId, String summonerName) {
        RankedStats stats;

        if (response != null && !response.isEmpty()) {
            stats = new RankedStats(response, summonerId, summonerName);
        } else {
            stats = RankedStats.placeholdersFor(summonerName);
        }

        return stats;
    }

    /**
     * Builds one Champion per object under the top-level "data" key; entries whose value is not an
     * object are skipped. On a JSONException the champions parsed so far are returned and the rest
     * are dropped.
     */
    public static ArrayList<Champion> parseChampions(String championJsonString) {
        ArrayList<Champion> champsList = new ArrayList<>();
        JSONObject jsonObject;
        JSONObject values;

        try {
            jsonObject = new JSONObject(championJsonString);
            values = jsonObject.optJSONObject("data");

            // The keys come in the JSONObject's own order, which need not match the order in the
            // source text.
            Iterator<String> iter = values.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (values.get(key) instanceof JSONObject) {
                    champsList.add(new Champion((JSONObject)values.get(key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return champsList;
    }

    /**
     * Parses item data into MasteryNode objects, using each key as the numeric item id, and
     * inserts the whole list into the database. The insert runs even after a JSONException, with
     * whatever was parsed before it.
     */
    public static void parseItems(Context context, String itemJsonString) {
        ArrayList<MasteryNode> itemsList = new ArrayList<>();
        JSONObject jsonObject;
        JSONObject values;

        try {
            jsonObject = new JSONObject(itemJsonString);
            values = jsonObject.optJSONObject("data");

            Iterator<String> iter = values.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (values.get(key) instanceof JSONObject) {
                    // Integer.valueOf requires every key to be numeric.
                    itemsList.add(new MasteryNode((JSONObject)values.get(key), Integer.valueOf(key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Inserting happens on whatever thread delivers the response callback.
        SummonerDatabaseHelper dbHelper = SummonerDatabaseHelper.getInstance(context);
        dbHelper.insertItems(itemsList);
    }

    /**
     * Same flow as parseItems, but builds Mastery objects from the entry alone, without passing
     * its key.
     */
    public static void parseMasteries(Context context, String masteryJsonString) {
        ArrayList<Mastery> masteryList = new ArrayList<>();
        JSONObject jsonObject;
        JSONObject values;

        try {
            jsonObject = new JSONObject(masteryJsonString);
            values = jsonObject.optJSONObject("data");

            Iterator<String> iter = values.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (values.get(key) instanceof JSONObject) {
                    masteryList.add(new Mastery((JSONObject) values.get(key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SummonerDatabaseHelper dbHelper = SummonerDatabaseHelper.getInstance(context);
        dbHelper.insertMasteries(masteryList);
    }

    /**
     * Same flow as parseItems, building Rune objects with the numeric key as the rune id.
     */
    public static void parseRunes(Context context, String runeJsonString) {
        ArrayList<Rune> runesList = new ArrayList<>();
        JSONObject jsonObject;
        JSONObject values;

        try {
            jsonObject = new JSONObject(runeJsonString);
            values = jsonObject.optJSONObject("data");

            Iterator<String> iter = values.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (values.get(key) instanceof JSONObject) {
                    runesList.add(new Rune((JSONObject)values.get(key), Integer.valueOf(key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SummonerDatabaseHelper dbHelper = SummonerDatabaseHelper.getInstance(context);
        dbHelper.insertRunes(runesList);
    }

    public static void setPatchVersion(Context context, String version) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_patch_version", version);
        // commit writes synchronously, so a fetch started after this returns builds its URL with
        // the new version.
        editor.commit();
    }

    /**
     * Returns the built-in default until fetchPatchVersion has stored a value; the static-data
     * fetchers put this string into their URLs.
     */
    public static String getPatchVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_patch_version", "7.17.1");
    }

    /**
     * Requests the list of game versions and stores the first entry as the patch version. The
     * request is asynchronous, so a static-data fetch started straight after this call still uses
     * the previously stored version.
     */
    public static void fetchPatchVersion(final Context context) {
        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.setListener(new HttpRequestTask.ResponseListener() {
            @Override
            public void onResponse(HttpResponseData response) {
                // Any status below 400 is accepted, as is 404; other error codes are ignored, as
                // are onSuccess and onError, which are empty here.
                if (response.getStatusCode() < 400 || response.getStatusCode() == 404) {
                    try {
                        JSONArray jsonArray = new JSONArray(response.getBody());
                        // optString returns an empty string instead of throwing when the array is
                        // empty.
                        String versionString = jsonArray.optString(0);
                        AppUtils.setPatchVersion(context, versionString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(HttpResponseData result) { }
            @Override
            public void onError(String errorMessage) { }
        });
        httpRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://ddragon.leagueoflegends.com/api/versions.json");
    }

    /**
     * Downloads the champion list for the stored patch version and inserts the parsed champions
     * into the database; error codes outside the accepted set leave the database unchanged.
     */
    public static void fetchChampions(final Context context) {
        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.setListener(new HttpRequestTask.ResponseListener() {
            @Override
            public void onResponse(HttpResponseData response) {
                if (response.getStatusCode() < 400 || response.getStatusCode() == 404) {
                    ArrayList<Champion> championList = parseChampions(response.getBody());
                    SummonerDatabaseHelper dbHelper = SummonerDatabaseHelper.getInstance(context);
                    dbHelper.insertChampions(championList);
                }
            }

            @Override
            public void onSuccess(HttpResponseData result) { }
            @Override
            public void onError(String errorMessage) { }
        });

        // The URL is fixed to en_US data, so champion names are stored in English.
        httpRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://ddragon.leagueoflegends.com/cdn/"
            + getPatchVersion(context) + "/data/en_US/champion.json");
    }

    /**
     * Downloads item data for the stored patch version; parseItems both parses and inserts it.
     */
    public static void fetchItems(final Context context) {
        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.setListener(new HttpRequestTask.ResponseListener() {
            @Override
            public void onResponse(HttpResponseData response) {
                if (response.getStatusCode() < 400 || response.getStatusCode() == 404) {
                    parseItems(context, response.getBody());
                }
            }

            @Override
            public void onSuccess(HttpResponseData result) { }
            @Override
            public void onError(String errorMessage) { }
        });

        httpRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://ddragon.leagueoflegends.com/cdn/"
                + getPatchVersion(context) + "/data/en_US/item.json");
    }

    /**
     * Downloads mastery data for the stored patch version; parseMasteries both parses and inserts
     * it.
     */
    public static void fetchMasteries(final Context context) {
        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.setListener(new HttpRequestTask.ResponseListener() {
            @Override
            public void onResponse(HttpResponseData response) {
                if (response.getStatusCode() < 400 || response.getStatusCode() == 404) {
                    AppUtils.parseMasteries(context, response.getBody());
                }
            }

            @Override
            public void onSuccess(HttpResponseData result) { }
            @Override
            public void onError(String errorMessage) { }
        });

        httpRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://ddragon.leagueoflegends.com/cdn/"
                + getPatchVersion(context) + "/data/en_US/mastery.json");
    }

    /**
     * Downloads rune data for the stored patch version; parseRunes both parses and inserts it.
     */
    public static void fetchRunes(final Context context) {
        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.setListener(new HttpRequestTask.ResponseListener() {
            @Override
            public void onResponse(HttpResponseData response) {
                if (response.getStatusCode() < 400 || response.getStatusCode() == 404) {
                    AppUtils.parseRunes(context, response.getBody());
                }
            }

            @Override
            public void onSuccess(HttpResponseData result) { }
            @Override
            public void onError(String errorMessage) { }
        });

        httpRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://ddragon.leagueoflegends.com/cdn/"
                + getPatchVersion(context) + "/data/en_US/rune.json");
    }

    /**
     * Reads through the static LoLHistory.context, so it needs no Context argument but relies on
     * that field being set. A missing or empty name gives "Unknown".
     */
    public static String getChampionName(int championId) {
        String name = SummonerDatabaseHelper.getInstance(LoLHistory.context).getChampionName(championId);

        if (name == null || name.isEmpty()) {
            name = "Unknown";
        }

        return name;
    }

    /**
     * Uses the default locale and time zone, so month names follow the device language, with
     * two-digit days and a 24-hour clock. A new SimpleDateFormat is built per call, which matters
     * because that class is not thread-safe.
     */
    public static String formatDate(Date date, boolean showYear) {
        SimpleDateFormat formatter;

        if (!showYear) {
            formatter = new SimpleDateFormat("MMM dd HH:mm");
        } else {
            formatter = new SimpleDateFormat("yyyy MMM dd HH:mm");
        }

        return formatter.format(date);
    }

    /**
     * Inflates the banner layout without attaching it to the parent; the parent only supplies
     * layout parameters, and the caller adds the returned view.
     */
    public static View createAdBannerView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_ad_admob_banner_standard, parent, false);
        AdView adView = (AdView) view.findViewById(R.id.adView);
        loadAdWithKeywords(adView);

        return view;
    }

    /**
     * Starts an ad load with fixed keywords; the adView must be non-null.
     */
    public static void loadAdWithKeywords(AdView adView) {
        AdRequest.Builder searchAdRequestBuilder = new AdRequest.Builder();
        // Requests from devices registered with addTestDevice receive test ads instead of live
        // ones.
        searchAdRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        searchAdRequestBuilder.addTestDevice("68AD817BE9EB02921F2D25C6879DC8FA");
        searchAdRequestBuilder.addKeyword("game");
        searchAdRequestBuilder.addKeyword("league of legends");
        searchAdRequestBuilder.addKeyword("esports");
        AdRequest adRequest = searchAdRequestBuilder.build();

        adView.loadAd(adRequest);
    }

    /**
     * Requests full match details for the match's region and game id; the caller's listener
     * receives the result. An unknown region gives an empty host prefix from toPlatformCode.
     */
    public static void fetchMatch(MatchSummary match, HttpRequestTask.ResponseListener listener) {
        String region = match.getRegion();

        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.setListener(listener);
        httpRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://" + toPlatformCode(region) + ".api.riotgames.com/lol/match/v4/matches/"
                + match.getGameId() + "?api_key=" + LoLConstants.getApiKey());
    }

    /**
     * Fills the match from the detail JSON for this summoner and then inserts it. Any exception,
     * from parsing or the database, is caught and logged with the summoner's id, name, region and
     * the game id; in that path the context must be an Activity.
     */
    public static void storeMatch(Context context, MatchSummary match, Summoner summoner, String jsonData) {
        try{
            SummonerDatabaseHelper dbHelper = SummonerDatabaseHelper.getInstance(context);
            // parseMatchDetail runs before the insert, so a parse failure leaves nothing stored.
            match.parseMatchDetail(new JSONObject(jsonData), summoner.getId());
            dbHelper.insertMatch(match, summoner.getId(), summoner.getRegion());
        } catch (Exception e) {
            e.printStackTrace();
            ((LoLHistory)((Activity)context).getApplication()).getTracker().send(new HitBuilders.ExceptionBuilder()
                    .setDescription(summoner.getId() + " : " + summoner.getName() + " : " + summoner.getRegion() + " : " + match.getGameId())
                    .setFatal(true)
                    .build());
        }

    }

    /**
     * True for an empty list, or when the first item is position 0 and its top edge is not above
     * the list's top.
     */
    public static boolean isListAtTop(AbsListView listView) {
        return (listView.getChildCount() == 0 ||
                (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0) != null && listView.getChildAt(0).getTop() >= 0));
    }

    /**
     * Counts entries that have a real game id and are not ranked; entries with game id -1 are
     * never counted.
     */
    public static int countUnrankedMatches(List<MatchSummary> matchList) {
        int matchCount = 0;

        for (MatchSummary match : matchList) {
            if (match.getGameId() != -1L && !match.isRanked()) {
                ++matchCount;
            }
        }

        return matchCount;
    }

    /**
     * Counts every entry whose game id is not -1, ranked or not.
     */
    public static int countRecordedMatches(List<MatchSummary> matchList) {
        int matchCount = 0;

        for (MatchSummary match : matchList) {
            if (match.getGameId() != -1L) {
                ++matchCount;
            }
        }

        return matchCount;
    }

    /**
     * Enables swipe-to-refresh only while the list is at its top, so a downward swipe mid-list
     * scrolls instead of refreshing.
     */
    public static AbsListView.OnScrollListener createRefreshScrollListener(final ListView listView, final SwipeRefreshLayout swipeRefreshLayout) {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Repeats the isListAtTop check, but on the captured listView rather than the view
                // passed to the callback.
                if (listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0) != null && listView.getChildAt(0).getTop() >= 0)) {
                    // If the list is scrolled to the top enable the swipe to refresh gesture
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        };
    }

    // Capitalizes the first letter of each word and lowercases the rest
    public static String toTitleCase(String original){
        // Null is returned unchanged, and an empty string comes back empty.
        if (original == null) return null;

        StringBuilder builder = new StringBuilder(original);
        final int len = builder.length();

        // The first non-whitespace character of the text and of each word is title-cased; all
        // later letters in a word are lowercased. For example "hELLO  wORLD" gives "Hello  World",
        // and "o'NEIL" gives "O'neil".
        boolean capNext = true;

        for (int i = 0; i < len; i++) {
            char current = builder.charAt(i);
            // While waiting for a word start, whitespace is left as is and capNext stays true, so
            // runs of spaces are kept intact.
            if (capNext){
                if (!Character.isWhitespace(current)){
                    builder.setCharAt(i, Character.toTitleCase(current));
                    capNext = false;
                }
            } else if (Character.isWhitespace(current)) {
                capNext = true;
            } else {
                builder.setCharAt(i, Character.toLowerCase(current));
            }
        }

        return new String(builder);
    }

    /**
     * getDimension returns pixels as a float; the cast truncates it toward zero.
     */
    public static int getDividerHeight(Context context, boolean isSmallView) {
        int dividerDimension = isSmallView ? R.dimen.divider_height_small : R.dimen.divider_height;

        return (int) context.getResources().getDimension(dividerDimension);
    }

    /**
     * Looks up any stored summoner first, on the calling thread, so the callback knows whether to
     * update or insert. The name is appended to the URL without encoding.
     */
    public static void fetchSummonerByName(final Context context, final Intent intent, final String name, final String region) {
        final Summoner summonerInDatabase = SummonerDatabaseHelper.getInstance(context).getSummonerByName(name, region);
        HttpRequestTask httpRequestTask = new HttpRequestTask();

        httpRequestTask.setListener(createSummonerCallback(context, intent, region, summonerInDatabase));
        httpRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://" + toPlatformCode(region) + ".api.riotgames.com/lol/summoner/v4/summoners/by-name/"
                + name + "?api_key=" + LoLConstants.getApiKey());
    }

    /**
     * Same flow as fetchSummonerByName, keyed by summoner id.
     */
    public static void fetchSummonerById(final Context context, final Intent intent, final String id, final String region) {
        final Summoner summonerInDatabase = SummonerDatabaseHelper.getInstance(context).getSummoner(id, region);
        HttpRequestTask httpRequestTask = new HttpRequestTask();

        httpRequestTask.setListener(createSummonerCallback(context, intent, region, summonerInDatabase));
        httpRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://" + toPlatformCode(region) + ".api.riotgames.com/lol/summoner/v4/summoners/"
                + id + "?api_key=" + LoLConstants.getApiKey());
    }

    /**
     * Only onSuccess does work here; onResponse is empty. On success the summoner is saved and the
     * intent is started with it attached; on failure an error dialog is shown on the given
     * context.
     */
    private static HttpRequestTask.ResponseListener createSummonerCallback(final Context context,
                                               final Intent intent,
                                               final String region,
                                               final Summoner summonerInDatabase) {
        return new HttpRequestTask.ResponseListener() {
            @Override
            public void onResponse(HttpResponseData response) { }

            @Override
            public void onSuccess(HttpResponseData response) {
                // 404 is checked before the general 400-plus case, so a missing summoner gets its
                // own short message instead of the formatted HTTP error.
                if (response.getStatusCode() == 404) {
                    onError("No summoner with found with those details");
                } else if (response.getStatusCode() >= 400) {
                    onError(formatResponseError(response));
                } else {
                    Summoner summoner = new Summoner(response.getBody(), region);

                    // An existing summoner is updated; otherwise it is inserted with
                    // CONFLICT_IGNORE, so a row that already exists is left untouched.
                    if (summonerInDatabase != null) {
                        SummonerDatabaseHelper.getInstance(context).updateSummoner(summoner);
                    } else {
                        SummonerDatabaseHelper.getInstance(context).insertSummoner(summoner, -1, SQLiteDatabase.CONFLICT_IGNORE);
                    }

                    // Summoner must be storable as an intent extra, and the intent must target an
                    // activity that reads the "summoner" key.
                    intent.putExtra("summoner", summoner);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onError(String message) {
                showErrorDialog(context, message);
            }
        };
    }

    /**
     * Returns value when includesValue is true, even if value is null; otherwise returns "---".
     */
    public static String valueOrDash(String value, boolean includesValue) {
        String output = "---";

        if (includesValue) {
            output = value;
        }

        return output;
    }

    public static boolean isEitherNonNull(String first, String second) {
        return first != null || second != null;
    }
}
