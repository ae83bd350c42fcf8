package com.zallalor.emergencyapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zallalor.emergencyapp.backgroundservices.AudioUploadService;
import com.zallalor.emergencyapp.backgroundservices.GeoPointUploadService;
import com.zallalor.emergencyapp.backgroundservices.ImageUploadService;
import com.zallalor.emergencyapp.backgroundservices.VideoUploadService;
import com.zallalor.emergencyapp.model.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The upload services' first timer run over the local queues. */
public class EvidenceUploadTest extends AppTest {

    private static final String DATE = "01-Jan-2025 10:00:00";
    private final byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 7, 8, 9};

    @Before
    public void myName() {
        myProfileInPrefs();
    }

    /** A queue row; image, audio and video rows get a file with the test's bytes unless path is given. */
    private void row(String table, String name, double lat, String status, String instaid, String... path) throws Exception {
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("lat", lat);
        row.put("lng", 77.5946);
        row.put("status", status);
        row.put("date", DATE);
        row.put("instaid", instaid);
        if (!table.equals("geopoint")) {
            File file = new File(app.getFilesDir(), name);
            Files.write(file.toPath(), bytes);
            row.put("path", path.length > 0 ? path[0] : file.getPath());
        }
        if (!table.equals("audio") && !table.equals("video")) {
            row.put("count", 1);
        }
        new DatabaseHelper(app).getWritableDatabase().insert(table, null, row);
    }

    private static String status(String table, String name) {
        for (ContentValues row : rows(table)) {
            if (row.getAsString("name").equals(name)) {
                return row.getAsString("status");
            }
        }
        return null;
    }

    /** Starts the service as ApplicationStart does, lets its timer's first run happen, then stops it. */
    private static void firstRun(Class<? extends Service> service, String table, String name) throws Exception {
        ServiceController<? extends Service> controller = Robolectric.buildService(service).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10_000;
        while ("pending".equals(status(table, name)) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            idle();
        }
        controller.destroy();
    }

    private byte[] fileAt(String url) throws Exception {
        return Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath());
    }

    @Test
    public void pendingPhotoGoesToThePhotoHostAndIsSavedAsEmergencyImage() throws Exception {
        row("image", "Em_1.jpeg", 12.9716, "pending", "inst-vikram");
        firstRun(ImageUploadService.class, "image", "Em_1.jpeg");

        ParseObject image = ParseQuery.getQuery("EmergencyImage").getFirst();
        assertEquals("Em_1.jpeg", image.getString("ImageName"));
        assertEquals(DATE, image.getString("date"));
        assertEquals(1L, (long) image.getLong("countIndex"));
        assertEquals(ME, image.getString("name"));
        assertEquals("inst-vikram", image.getString("Installation_id"));
        assertNotNull(image.getString("photo_id"));
        for (String url : new String[]{"photo_url", "photo_medium_url", "photo_thumb_url"}) {
            assertArrayEquals(bytes, fileAt(image.getString(url)));
        }
        assertEquals("uploaded", status("image", "Em_1.jpeg"));
    }

    @Test
    public void pendingGeoPointIsSavedAsLocationUpdate() throws Exception {
        row("geopoint", "EMLoc_1", 12.9716, "pending", "inst-vikram");
        firstRun(GeoPointUploadService.class, "geopoint", "EMLoc_1");

        ParseObject point = ParseQuery.getQuery("LocationUpdate").getFirst();
        assertEquals("EMLoc_1", point.getString("GeoPointName"));
        assertEquals(1L, (long) point.getLong("countIndex"));
        assertEquals(ME, point.getString("name"));
        assertEquals(DATE, point.getString("date"));
        assertEquals("inst-vikram", point.getString("Installation_id"));
        assertEquals("uploaded", status("geopoint", "EMLoc_1"));
    }

    @Test
    public void pendingAudioIsSavedAsEmergencyAudioWithItsFile() throws Exception {
        row("audio", "EmAudio_1.3gp", 12.9716, "pending", "inst-vikram");
        firstRun(AudioUploadService.class, "audio", "EmAudio_1.3gp");

        ParseObject audio = ParseQuery.getQuery("EmergencyAudio").getFirst();
        assertEquals("EmAudio_1.3gp", audio.getString("AudioName"));
        assertArrayEquals(bytes, fileAt(audio.getParseFile("AudioFile").getUrl()));
        assertEquals(DATE, audio.getString("date"));
        assertEquals(ME, audio.getString("name"));
        assertEquals("inst-vikram", audio.getString("Installation_id"));
        assertEquals("uploaded", status("audio", "EmAudio_1.3gp"));
    }

    @Test
    public void pendingVideoIsSavedAsEmergencyVideoWithItsFile() throws Exception {
        row("video", "EmVideo_1.mp4", 12.9716, "pending", "inst-vikram");
        firstRun(VideoUploadService.class, "video", "EmVideo_1.mp4");

        ParseObject video = ParseQuery.getQuery("EmergencyVideo").getFirst();
        assertEquals("EmVideo_1.mp4", video.getString("VideoName"));
        assertArrayEquals(bytes, fileAt(video.getParseFile("VideoFile").getUrl()));
        assertEquals(DATE, video.getString("date"));
        assertEquals(ME, video.getString("name"));
        assertEquals("inst-vikram", video.getString("Installation_id"));
        assertEquals("uploaded", status("video", "EmVideo_1.mp4"));
    }

    @Test
    public void pendingAndFailedRowsGoUploadingThenUploadedOrFailedAndOthersAreLeft() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        row("image", "A.jpeg", 12.9716, "pending", "inst");
        row("image", "B.jpeg", 12.9716, "failed", "inst");
        row("image", "C.jpeg", 12.9716, "uploading", "inst");
        row("image", "D.jpeg", 12.9716, "uploaded", "inst");
        row("image", "E.jpeg", 12.9716, "pending", "inst", "/no/such/E.jpeg");
        row("audio", "E.3gp", 12.9716, "pending", "inst", "/no/such/E.3gp");
        row("video", "E.mp4", 12.9716, "pending", "inst", "/no/such/E.mp4");
        firstRun(ImageUploadService.class, "image", "A.jpeg");
        firstRun(AudioUploadService.class, "audio", "E.3gp");
        firstRun(VideoUploadService.class, "video", "E.mp4");

        assertEquals(5, tasks.size());
        for (String name : new String[]{"A.jpeg", "B.jpeg", "C.jpeg", "E.jpeg"}) {
            assertEquals(name, "uploading", status("image", name));
        }
        assertEquals("uploading", status("audio", "E.3gp"));
        assertEquals("uploading", status("video", "E.mp4"));
        tasks.forEach(Runnable::run);
        idle();

        assertEquals("uploaded", status("image", "A.jpeg"));
        assertEquals("uploaded", status("image", "B.jpeg"));
        assertEquals("uploading", status("image", "C.jpeg"));
        assertEquals("uploaded", status("image", "D.jpeg"));
        assertEquals("failed", status("image", "E.jpeg"));
        assertEquals("failed", status("audio", "E.3gp"));
        assertEquals("failed", status("video", "E.mp4"));
        assertEquals(2, ParseQuery.getQuery("EmergencyImage").find().size());
        assertTrue(ParseQuery.getQuery("EmergencyAudio").find().isEmpty());
        assertTrue(ParseQuery.getQuery("EmergencyVideo").find().isEmpty());
    }

    @Test
    public void investigatorIsTheRowsOwnElseTheCachedOneElseTheNearest() throws Exception {
        String vikram = investigator("Vikram", 12.9716, 77.5946, true).getParseObject("Installation").getObjectId();
        investigator("Arjun", 13.0827, 77.5946, true);
        Object[][] queues = {
                {"image", ImageUploadService.class, "EmergencyImage", "ImageName"},
                {"geopoint", GeoPointUploadService.class, "LocationUpdate", "GeoPointName"},
                {"audio", AudioUploadService.class, "EmergencyAudio", "AudioName"},
                {"video", VideoUploadService.class, "EmergencyVideo", "VideoName"}};
        for (Object[] queue : queues) {
            String table = (String) queue[0];
            app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().clear().commit();
            row(table, table + "-1", 12.9716, "pending", null);
            row(table, table + "-2", 12.9716, "pending", "own-inst");
            row(table, table + "-3", 13.0827, "pending", null);
            @SuppressWarnings("unchecked")
            Class<? extends Service> service = (Class<? extends Service>) queue[1];
            firstRun(service, table, table + "-3");

            String[] expected = {vikram, "own-inst", vikram};
            for (int i = 0; i < 3; i++) {
                ParseObject saved = ParseQuery.getQuery((String) queue[2]).whereEqualTo((String) queue[3], table + "-" + (i + 1)).getFirst();
                assertEquals(table + "-" + (i + 1), expected[i], saved.getString("Installation_id"));
            }
            assertEquals(table, vikram, app.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    .getString("GeoXmanInstallation", null));
            assertEquals(table, "Vikram", app.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    .getString("GeoXmanName", null));
        }
    }
}
