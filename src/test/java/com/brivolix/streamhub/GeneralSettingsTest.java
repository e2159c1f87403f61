package com.brivolix.streamhub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivolix.streamhub.model.ItemData;
import com.brivolix.streamhub.model.MediaData;
import com.brivolix.streamhub.model.MetaData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A singleton: fields set here carry over into other tests in the same process.
     */
    private final GeneralSettings settings = GeneralSettings.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();

    private static ItemData item(String entryId, String eventDate, String liveDate) {
        ItemData item = new ItemData();
        item.mediaData = new MediaData();
        item.mediaData.entryId = entryId;
        item.metaData = new MetaData();
        item.metaData.title = "Title " + entryId;
        item.metaData.eventDate = eventDate;
        item.metaData.live_date_and_time = liveDate;
        return item;
    }

    private static String inMinutes(int minutes) {
        // Epoch seconds; inMinutes(20) is now + 1200.
        return String.valueOf(System.currentTimeMillis() / 1000 + minutes * 60);
    }

    @Test
    public void favouritesSurviveSaveAndLoad() throws Exception {
        String root = System.getProperty("firebase.storage.root");
        // Storage is rooted at this property, so each run writes into its own temporary folder.
        System.setProperty("firebase.storage.root", folder.getRoot().getPath());
        try {
            settings.loadStorage();
            // An empty folder loads as an empty list, not null.
            assertTrue(settings.listPreferites.isEmpty());

            settings.listPreferites = new ArrayList<>(Arrays.asList(item("0_a", null, null), item("0_b", null, null)));
            settings.saveStorage();
            // Nulled so the assertion below sees only what loadStorage read.
            settings.listPreferites = null;
            settings.loadStorage();
            assertEquals(Arrays.asList(item("0_a", null, null), item("0_b", null, null)), settings.listPreferites);
            assertEquals("Title 0_b", settings.listPreferites.get(1).metaData.title);
        } finally {
            // System.setProperty rejects null, so an absent value is cleared instead.
            if (root == null) System.clearProperty("firebase.storage.root");
            else System.setProperty("firebase.storage.root", root);
        }
    }

    @Test
    public void wifiOnlySettingIsKept() {
        settings.wifiStreamingOnly = true;
        settings.saveSettings(app);
        // Reset so only loadSettings can bring back true.
        settings.wifiStreamingOnly = false;
        settings.loadSettings(app);
        assertTrue(settings.wifiStreamingOnly);
    }

    @Test
    public void sendEmailOffersTheMailApps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        settings.sendEmail(activity, "info@example.com", "Hello", "Body text", "Send with");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@example.com", mail.getDataString());
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body text", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void drawablesAreFoundByNameAndReadAsBitmaps() {
        assertEquals(R.drawable.placeholder, GeneralSettings.getResId("placeholder", R.drawable.class));
        // An unknown name gives -1.
        assertEquals(-1, GeneralSettings.getResId("no_such_image", R.drawable.class));

        Bitmap bitmap = GeneralSettings.getBitmapFromDrawable(app, R.drawable.no_thumb);
        Bitmap png = BitmapFactory.decodeResource(app.getResources(), R.drawable.no_thumb);
        assertEquals(png.getWidth(), bitmap.getWidth());
        assertEquals(png.getHeight(), bitmap.getHeight());
        try {
            GeneralSettings.getBitmapFromDrawable(app, R.drawable.layout_all_rounded);
            fail("a shape is not a bitmap");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void liveStartsWithinFifteenMinutes() {
        // 14 minutes counts as starting and 20 does not, so the cutoff lies between them.
        assertTrue(settings.checkStartingLive(item("1", inMinutes(14), null)));
        assertFalse(settings.checkStartingLive(item("2", inMinutes(20), null)));
        long left = settings.timeToLive(item("3", inMinutes(20), null));
        // timeToLive is in seconds: about 1200 for 20 minutes, and the lower bound leaves 60 s for
        // the test to run.
        assertTrue(left > 19 * 60 && left <= 20 * 60);
        assertFalse(settings.checkStartingLive(item("4", null, inMinutes(20))));
        // eventDate wins over live_date_and_time.
        assertFalse(settings.checkStartingLive(item("5", inMinutes(20), inMinutes(-5))));
        assertTrue(settings.checkStartingLive(item("6", inMinutes(-5), inMinutes(20))));
        // A date that is not a number counts as started.
        assertEquals(0, settings.timeToLive(item("7", "tonight", null)));
        assertTrue(settings.checkStartingLive(item("8", "tonight", null)));
    }
}
