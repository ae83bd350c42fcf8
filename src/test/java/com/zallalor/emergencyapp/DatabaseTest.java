package com.zallalor.emergencyapp;

import static org.junit.Assert.assertEquals;

import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.EmergencyLocation;
import com.zallalor.emergencyapp.model.GeoPoint;
import com.zallalor.emergencyapp.model.MapMarker;
import com.zallalor.emergencyapp.model.OwnerRecord;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store's upload queues hand out their pending and failed rows, and a status update
 * hits the row it names. (The columns of each table are seen by the tests of the parts that write
 * and read them: the photo, tracking, push and safe-zone tests.)
 */
public class DatabaseTest extends AppTest {

    @Test
    public void statusUpdatesDecideWhatIsPending() {
        DatabaseHelper db = new DatabaseHelper(app);
        for (String status : new String[]{"pending", "failed", "uploading", "uploaded"}) {
            MapMarker image = new MapMarker();
            image.setImageName("IMG_" + status);
            image.setStatus(status);
            db.insertImage(image);
            EmergencyLocation audio = new EmergencyLocation();
            audio.setFileName("AUD_" + status);
            audio.setStatus(status);
            db.insertAudio(audio);
            OwnerRecord video = new OwnerRecord();
            video.setFileName("VID_" + status);
            video.setStatus(status);
            db.insertVideo(video);
            GeoPoint point = new GeoPoint();
            point.setPointName("GP_" + status);
            point.setStatus(status);
            db.insertGeoPoint(point);
        }
        assertEquals(List.of("IMG_pending", "IMG_failed"), imageNames(db));
        assertEquals(4, db.getAllImages().size());
        assertEquals(2, db.getPendingAudios().size());
        assertEquals(2, db.getPendingVideos().size());
        assertEquals(2, db.getPendingGeoPoints().size());

        assertEquals(1, db.updateImageStatus("IMG_pending", "uploading"));
        assertEquals(1, db.updateImageStatus("IMG_uploading", "failed"));
        assertEquals(List.of("IMG_failed", "IMG_uploading"), imageNames(db));

        assertEquals(1, db.updateAudioStatus("AUD_failed", "uploaded"));
        assertEquals("AUD_pending", db.getPendingAudios().get(0).getFileName());
        assertEquals(1, db.getPendingAudios().size());
        assertEquals(1, db.updateVideoStatus("VID_pending", "uploading"));
        assertEquals("VID_failed", db.getPendingVideos().get(0).getFileName());
        assertEquals(1, db.getPendingVideos().size());
        assertEquals(1, db.updateGeoPointStatus("GP_uploaded", "failed"));
        assertEquals(3, db.getPendingGeoPoints().size());
    }

    private static List<String> imageNames(DatabaseHelper db) {
        List<String> names = new ArrayList<>();
        for (MapMarker m : db.getPendingImages()) names.add(m.getImageName());
        return names;
    }
}
