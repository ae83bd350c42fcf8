package com.zallalor.emergencyapp;

import static org.junit.Assert.*;

import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.DeviceLocation;
import com.zallalor.emergencyapp.model.EmergencyLocation;
import com.zallalor.emergencyapp.model.GeoPoint;
import com.zallalor.emergencyapp.model.MapMarker;
import com.zallalor.emergencyapp.model.OwnerRecord;
import com.zallalor.emergencyapp.model.PlaceRecord;
import com.zallalor.emergencyapp.model.UserProfile;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J52: the local database's stores read back what was written, and its updates and deletes hit the named rows. */
public class DatabaseTest extends AppTest {
    private DatabaseHelper db;

    @Before
    public void open() {
        db = new DatabaseHelper(app);
    }

    @Test
    public void uploadQueuesReadBackWhatWasQueued() {
        db.insertImage(image("IMG_1.jpg", "pending"));
        MapMarker photo = db.getPendingImages().get(0);
        assertEquals("IMG_1.jpg", photo.getTitle());
        assertEquals("/files/IMG_1.jpg", photo.getSubtitle());
        assertEquals("2016-03-01 10:00:00", photo.getColour());
        assertEquals(3, photo.getRadius());
        assertEquals("inst-x", photo.getCreatedAt());
        assertEquals(ME, photo.getIconUrl());
        assertEquals(21.03, photo.getLatitude(), 0);
        assertEquals(105.85, photo.getLongitude(), 0);
        assertEquals("pending", db.getAllImages().get(0).getCategory());

        db.insertAudio(audio("AUD_1.3gp", "pending"));
        EmergencyLocation clip = db.getPendingAudios().get(0);
        assertEquals("AUD_1.3gp", clip.getAddress());
        assertEquals("/files/AUD_1.3gp", clip.getPhone());
        assertEquals("2016-03-01 10:01:00", clip.getCity());
        assertEquals("inst-x", clip.getStatus());
        assertEquals(ME, clip.getNote());
        assertEquals(21.03, clip.getLatitude(), 0);

        db.insertVideo(video("VID_1.mp4", "pending"));
        OwnerRecord film = db.getPendingVideos().get(0);
        assertEquals("VID_1.mp4", film.getOwnerName());
        assertEquals("/files/VID_1.mp4", film.getOwnerContact());
        assertEquals("2016-03-01 10:02:00", film.getOwnerEmail());
        assertEquals("inst-x", film.getCity());
        assertEquals(ME, film.getZipCode());
        assertEquals(105.85, film.getLongitude(), 0);

        long row = db.insertGeoPoint(point("GP_1", "pending"));
        for (GeoPoint fix : new GeoPoint[]{db.getGeoPointByRowId(row), db.getPendingGeoPoints().get(0)}) {
            assertEquals("GP_1", fix.getPointName());
            assertEquals("2016-03-01 10:03:00", fix.getDate());
            assertEquals(1, fix.getIndex());
            assertEquals("inst-x", fix.getInstallationId());
            assertEquals(ME, fix.getStatus());
            assertEquals(21.03, fix.getLatitude(), 0);
        }
        assertNull(db.getGeoPointByRowId(row + 1).getPointName());
    }

    @Test
    public void statusUpdatesDecideWhatIsPending() {
        for (String status : new String[]{"pending", "failed", "uploading", "uploaded"}) {
            db.insertImage(image("IMG_" + status, status));
            db.insertAudio(audio("AUD_" + status, status));
            db.insertVideo(video("VID_" + status, status));
            db.insertGeoPoint(point("GP_" + status, status));
        }
        assertEquals(List.of("IMG_pending", "IMG_failed"), imageNames());
        assertEquals(4, db.getAllImages().size());
        assertEquals(2, db.getPendingAudios().size());
        assertEquals(2, db.getPendingVideos().size());
        assertEquals(2, db.getPendingGeoPoints().size());

        assertEquals(1, db.updateImageStatus("IMG_pending", "uploading"));
        assertEquals(1, db.updateImageStatus("IMG_uploading", "failed"));
        assertEquals(0, db.updateImageStatus("/files/IMG_failed", "uploaded"));
        assertEquals(List.of("IMG_failed", "IMG_uploading"), imageNames());

        assertEquals(1, db.updateAudioStatus("AUD_failed", "uploaded"));
        assertEquals("AUD_pending", db.getPendingAudios().get(0).getAddress());
        assertEquals(1, db.getPendingAudios().size());
        assertEquals(1, db.updateVideoStatus("VID_pending", "uploading"));
        assertEquals("VID_failed", db.getPendingVideos().get(0).getOwnerName());
        assertEquals(1, db.getPendingVideos().size());
        assertEquals(1, db.updateGeoPointStatus("GP_uploaded", "failed"));
        assertEquals(3, db.getPendingGeoPoints().size());
    }

    @Test
    public void notificationsFamilyLocationsAndSafeZones() {
        db.insertNotification(notice("FamilyLocation", "Ravi", "Location update from Ravi", "10:00"));
        db.insertNotification(notice("GeofenceEnterLeave", "Mina", "Mina arrived at School", "10:05"));
        List<DeviceLocation> notes = db.getAllNotifications();
        assertEquals(2, notes.size());
        DeviceLocation newest = notes.get(0);
        assertEquals("GeofenceEnterLeave", newest.getPhone());
        assertEquals("Mina", newest.getDeviceId());
        assertEquals("Mina arrived at School", newest.getLabel());
        assertEquals("10:05", newest.getZone());
        assertEquals(12.5, newest.getLatitude(), 0);
        assertEquals("Ravi", notes.get(1).getDeviceId());

        db.insertFamilyLocation(place("Ravi", "9000000001", "2016-03-01 09:00"));
        db.insertFamilyLocation(place("Mina", "9000000002", "2016-03-01 09:30"));
        PlaceRecord last = db.getAllFamilyLocations().get(0);
        assertEquals("Mina", last.getTitle());
        assertEquals("9000000002", last.getAddress());
        assertEquals("2016-03-01 09:30", last.getNote());
        assertEquals(77.5, last.getLongitude(), 0);

        db.insertSafeZone(zone("g1", "School", "Ravi", "true", "false"));
        db.insertSafeZone(zone("g2", "School", "Mina", "false", "true"));
        db.insertSafeZone(zone("g3", "Home", "Ravi", "true", "true"));
        UserProfile z = db.getSafeZonesByUsernameAndGeofenceId("Mina", "g2").get(0);
        assertEquals("g2", z.getBloodGroup());
        assertEquals("School", z.getPostcode());
        assertEquals(ME, z.getFirstName());
        assertEquals("Mina", z.getLastName());
        assertEquals("1 School Road", z.getNickname());
        assertEquals("false", z.getProfession());
        assertEquals("true", z.getAvatarUrl());
        assertEquals("true", z.getEmergencyContact());
        assertEquals(12.5, z.getLatitude(), 0);
        assertEquals(3, db.getSafeZonesByCreator(ME).size());
        assertEquals(2, db.getDistinctSafeZonesByCreator(ME).size());
        assertEquals(2, db.getSafeZonesByUsername("Ravi").size());
        assertEquals(List.of("Ravi", "Mina"), db.getUsersByZoneName("School"));

        assertEquals(2, db.updateSafeZoneActive("School", "false"));
        assertEquals("false", db.getSafeZoneActive("g1"));
        assertEquals("false", db.getSafeZoneActive("g2"));
        assertEquals("true", db.getSafeZoneActive("g3"));
        assertEquals("", db.getSafeZoneActive("g9"));

        assertEquals(1, db.deleteSafeZoneByGeofenceId("g3"));
        assertEquals(List.of("g1"), zoneIds(db.getSafeZonesByUsername("Ravi")));
        assertEquals(2, db.deleteSafeZoneByZoneName("School"));
        assertTrue(db.getSafeZonesByCreator(ME).isEmpty());
    }

    private List<String> imageNames() {
        List<String> names = new ArrayList<>();
        for (MapMarker m : db.getPendingImages()) names.add(m.getTitle());
        return names;
    }

    private static List<String> zoneIds(List<UserProfile> zones) {
        List<String> ids = new ArrayList<>();
        for (UserProfile z : zones) ids.add(z.getBloodGroup());
        return ids;
    }

    /** A photo row as MainActivity queues it. */
    private static MapMarker image(String name, String status) {
        MapMarker m = new MapMarker();
        m.setTitle(name);
        m.setSubtitle("/files/" + name);
        m.setCategory(status);
        m.setColour("2016-03-01 10:00:00");
        m.setRadius(3);
        m.setCreatedAt("inst-x");
        m.setIconUrl(ME);
        m.setLatitude(21.03);
        m.setLongitude(105.85);
        return m;
    }

    private static EmergencyLocation audio(String name, String status) {
        EmergencyLocation a = new EmergencyLocation();
        a.setAddress(name);
        a.setPhone("/files/" + name);
        a.setName(status);
        a.setCity("2016-03-01 10:01:00");
        a.setStatus("inst-x");
        a.setNote(ME);
        a.setLatitude(21.03);
        a.setLongitude(105.85);
        return a;
    }

    private static OwnerRecord video(String name, String status) {
        OwnerRecord v = new OwnerRecord();
        v.setOwnerName(name);
        v.setOwnerContact("/files/" + name);
        v.setAddress(status);
        v.setOwnerEmail("2016-03-01 10:02:00");
        v.setCity("inst-x");
        v.setZipCode(ME);
        v.setLatitude(21.03);
        v.setLongitude(105.85);
        return v;
    }

    /** A location fix as ContinuousLocationUpdateService writes it: status in userName, investigator in status. */
    private static GeoPoint point(String name, String status) {
        GeoPoint p = new GeoPoint();
        p.setPointName(name);
        p.setUserName(status);
        p.setDate("2016-03-01 10:03:00");
        p.setIndex(1);
        p.setStatus("inst-x");
        p.setInstallationId(ME);
        p.setLatitude(21.03);
        p.setLongitude(105.85);
        return p;
    }

    private static DeviceLocation notice(String type, String person, String text, String time) {
        DeviceLocation d = new DeviceLocation();
        d.setPhone(type);
        d.setDeviceId(person);
        d.setLabel(text);
        d.setZone(time);
        d.setLatitude(12.5);
        d.setLongitude(77.5);
        return d;
    }

    private static PlaceRecord place(String name, String contact, String date) {
        PlaceRecord p = new PlaceRecord();
        p.setTitle(name);
        p.setAddress(contact);
        p.setNote(date);
        p.setLatitude(12.5);
        p.setLongitude(77.5);
        return p;
    }

    private static UserProfile zone(String id, String name, String member, String arrive, String leave) {
        UserProfile z = new UserProfile();
        z.setBloodGroup(id);
        z.setPostcode(name);
        z.setFirstName(ME);
        z.setLastName(member);
        z.setNickname("1 School Road");
        z.setProfession(arrive);
        z.setAvatarUrl(leave);
        z.setEmergencyContact("true");
        z.setLatitude(12.5);
        z.setLongitude(77.5);
        return z;
    }
}
