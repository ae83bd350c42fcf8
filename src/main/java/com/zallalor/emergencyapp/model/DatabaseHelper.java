/*
 * Keeps the app's local records in one SQLite database: image, video and audio items, geopoints,
 * family contacts and their reported locations, safe zones and notifications. Each insert copies a
 * model object's getters into named columns, and the matching reader copies the same columns back
 * into the same setters. The pending readers return media and geopoint rows whose status is
 * 'pending' or 'failed', and the update methods change that status by name, which takes a row out
 * of or back into those results. The update, delete and read methods close the database before
 * returning, so the next call reopens it through the helper.
 */
package com.zallalor.emergencyapp.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store for the app's local records. Every insert and its matching read keep the same
 * column-to-field pairing.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Opens or creates the file "ImageData.db" at schema version 2. Passing null as the cursor
     * factory selects the default cursor. Raising the version number makes the helper call
     * onUpgrade on devices that hold an older file.
     */
    public DatabaseHelper(Context context) {
        super(context, "ImageData.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Declares the nine tables with SQLite type affinities. Only family and subscribers
        // declare a key. The other tables keep SQLite's implicit rowid, which getGeoPointByRowId
        // and the "ORDER BY rowid DESC" readers depend on.
        database.execSQL("CREATE TABLE IF NOT EXISTS image (name text, lat real, lng real, path text, status text, date text, count integer, instaid text, parsename text);");
        database.execSQL("CREATE TABLE IF NOT EXISTS video (name text, lat real, lng real, path text, status text, date text, instaid text, parsename text);");
        database.execSQL("CREATE TABLE IF NOT EXISTS audio (name text, lat real, lng real, path text, status text, date text, instaid text, parsename text);");
        database.execSQL("CREATE TABLE IF NOT EXISTS geopoint (name text,lat real, lng real, status text, date text, count integer, instaid text, parsename text);");
        // contact is the primary key here, so two family rows cannot share a contact value. No
        // such limit applies to familylocation below.
        database.execSQL("CREATE TABLE IF NOT EXISTS family (name text,contact text PRIMARY KEY, token text, status text);");
        database.execSQL("CREATE TABLE IF NOT EXISTS subscribers (name text,contact text PRIMARY KEY, token text);");
        // familylocation has no key, so one contact can have any number of rows, one per stored
        // position.
        database.execSQL("CREATE TABLE IF NOT EXISTS familylocation (name text,contact text, lat real, lng real, date text);");
        // Neither zonename nor geofenceid is unique. Several rows, for example one per username,
        // may share a zone name, and updateSafeZoneActive, getUsersByZoneName and
        // deleteSafeZoneByZoneName act on all of them together.
        database.execSQL("CREATE TABLE IF NOT EXISTS safezone (username text,createdby text,zonename text,geofenceid text, lat real, lng real, arrive text, leave text,address text,active text);");
        database.execSQL("CREATE TABLE IF NOT EXISTS notification (name text,nid text,title text,datetime text, lat real, lng real);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Every statement in onCreate uses IF NOT EXISTS. A table that already exists keeps its
        // old columns and data, and only tables missing from the file get created. Editing a
        // column list in onCreate therefore does not change a table already on the device.
        onCreate(database);
    }


    /**
     * Sets status on every image row whose name equals the argument and returns how many rows
     * changed, 0 when no name matches. Any value other than 'pending' or 'failed' drops those rows
     * from getPendingImages.
     */
    public int updateImageStatus(String name, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] whereArgs = { name };

        values.put("status", status);
        int rowsAffected = db.update("image", values, "name=?", whereArgs);
        db.close();
        return rowsAffected;
    }

    // DATABASE UPDATE
    public int updateVideoStatus(String name, String status) {
        // Same pattern as updateImageStatus, applied to the video table. A status outside
        // 'pending' and 'failed' removes the rows from getPendingVideos.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] whereArgs = { name };

        values.put("status", status);
        int rowsAffected = db.update("video", values, "name=?", whereArgs);
        db.close();
        return rowsAffected;
    }

    // DATABASE UPDATE
    public int updateAudioStatus(String name, String status) {
        // Same pattern for the audio table. It controls which rows getPendingAudios returns.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] whereArgs = { name };

        values.put("status", status);
        int rowsAffected = db.update("audio", values, "name=?", whereArgs);
        db.close();
        return rowsAffected;
    }
    // DATABASE UPDATE
    public int updateGeoPointStatus(String name, String status) {
        // Same pattern for the geopoint table. It controls which rows getPendingGeoPoints returns.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] whereArgs = { name };

        values.put("status", status);
        int rowsAffected = db.update("geopoint", values, "name=?", whereArgs);
        db.close();
        return rowsAffected;
    }
    // DATABASE UPDATE
    public int updateSafeZoneActive(String zoneName, String active) {
        // Writes the active text that getSafeZoneActive later reads back by geofence id. The match
        // here is by zone name, so every geofence id stored under that name receives the new
        // value.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] whereArgs = { zoneName };

        values.put("active", active);
        // Every row sharing that zone name is updated.
        int rowsAffected = db.update("safezone", values, "zonename=?", whereArgs);
        db.close();
        return rowsAffected;
    }



    // DATABASE INSERT
    public boolean insertImage(MapMarker data) {
        // Appends one image row. getWritableDatabase creates the file and tables on first use.
        // Callers receive true, and the row id from db.insert is not passed back, unlike
        // insertGeoPoint.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", data.getImageName());
        values.put("lat", data.getLatitude());
        values.put("lng", data.getLongitude());
        values.put("path", data.getImagePath());
        // The pending queries select rows whose status is 'pending' or 'failed'.
        values.put("status", data.getStatus());
        values.put("date", data.getDate());
        // The count column receives the marker's count index. Both image readers load it through
        // getInt into setCountIndex.
        values.put("count", data.getCountIndex());
        // instaid holds the installation id and parsename the user name. getPendingImages reads
        // them back into the same setters.
        values.put("instaid", data.getInstallationId());
        values.put("parsename", data.getUserName());

        db.insert("image", null, values);
        return true;
    }
    // DATABASE INSERT
    public boolean insertAudio(EmergencyLocation data) {
        // Appends one audio row. The audio table has no count column, so only these eight values
        // are stored.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", data.getFileName());
        values.put("lat", data.getLatitude());
        values.put("lng", data.getLongitude());
        values.put("path", data.getFilePath());
        // getPendingAudios only returns rows whose status is 'pending' or 'failed'.
        values.put("status", data.getStatus());
        values.put("date", data.getDate());
        values.put("instaid", data.getInstallationId());
        values.put("parsename", data.getUserName());

        db.insert("audio", null, values);
        return true;
    }
    // DATABASE INSERT
    public boolean insertVideo(OwnerRecord data) {
        // Appends one video row with the same eight columns as audio. The row's position for
        // getPendingVideos depends on the status value stored here.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", data.getFileName());
        values.put("lat", data.getLatitude());
        values.put("lng", data.getLongitude());
        values.put("path", data.getFilePath());
        // getPendingVideos filters on the status column and does not read it back.
        values.put("status", data.getStatus());
        values.put("date", data.getDate());
        values.put("instaid", data.getInstallationId());
        values.put("parsename", data.getUserName());

        db.insert("video", null, values);
        return true;
    }
    // DATABASE INSERT
    public long insertGeoPoint(GeoPoint data) {
        // Returns the rowid that SQLiteDatabase.insert assigns, or -1 when the insert fails. That
        // value can be passed to getGeoPointByRowId to load the same row.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", data.getPointName());
        values.put("lat", data.getLatitude());
        values.put("lng", data.getLongitude());
        // The geopoint status column holds the status, instaid the installation id and parsename
        // the user name.
        values.put("status", data.getStatus());
        values.put("date", data.getDate());
        // count receives the point's index. getPendingGeoPoints and getGeoPointByRowId return it
        // through setIndex.
        values.put("count", data.getIndex());
        values.put("instaid", data.getInstallationId());
        values.put("parsename", data.getUserName());

        long rowId = db.insert("geopoint", null, values);
        return rowId;
    }

    /**
     * The object's type is stored in the nid column. getAllNotifications reads nid back into
     * setType, so the pairing holds only while both sides use the same column.
     */
    public long insertNotification(DeviceLocation data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nid", data.getType());
        values.put("name", data.getName());
        values.put("title", data.getTitle());
        values.put("datetime", data.getDateTime());
        values.put("lat", data.getLatitude());
        values.put("lng", data.getLongitude());

        long rowId = db.insert("notification", null, values);
        return rowId;
    }

    /**
     * Appends a position for a contact without replacing earlier ones. getAllFamilyLocations lists
     * these rows newest first.
     */
    public boolean insertFamilyLocation(PlaceRecord data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", data.getName());
        values.put("contact", data.getContact());
        values.put("date", data.getDate());
        values.put("lat", data.getLatitude());
        values.put("lng", data.getLongitude());

        db.insert("familylocation", null, values);
        return true;
    }

    /**
     * Stores one safe-zone row and returns its rowid, or -1 on failure. Rows are not deduplicated,
     * so inserting the same zone twice yields two rows with equal zone name and geofence id.
     */
    public long insertSafeZone(UserProfile data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The safezone readers below use the same pairing.
        values.put("geofenceid", data.getGeofenceId());
        values.put("zonename", data.getZoneName());
        values.put("createdby", data.getCreatedBy());
        values.put("username", data.getUserName());
        values.put("lat", data.getLatitude());
        values.put("lng", data.getLongitude());
        values.put("address", data.getAddress());
        values.put("arrive", data.getArrive());
        values.put("leave", data.getLeave());
        values.put("active", data.getActive());

        long rowId = db.insert("safezone", null, values);
        return rowId;
    }


    /**
     * Returns every image row whatever its status, in the order SQLite yields them, since the
     * query has no ORDER BY.
     */
    public List<MapMarker> getAllImages() {
        List<MapMarker> images = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Unlike the pending readers, this leaves the installation id and user name unset on each
        // returned row.
        Cursor cursor = db.rawQuery("select * from image", null);

        // moveToFirst returns false on an empty result, so an empty table gives an empty list.
        // When it returns true the cursor already sits on a row, which is why the body runs before
        // the first moveToNext.
        if (cursor.moveToFirst()) {
            do {
                MapMarker image = new MapMarker();

                    String imageName = cursor.getString(
                            cursor.getColumnIndex("name")
                    );
                    double latitude = cursor.getDouble(
                            cursor.getColumnIndex("lat")
                    );
                    double longitude = cursor.getDouble(
                            cursor.getColumnIndex("lng")
                    );
                    String imagePath = cursor.getString(
                            cursor.getColumnIndex("path")
                    );
                    String date = cursor.getString(
                            cursor.getColumnIndex("date")
                    );
                    // A NULL count comes back from getInt as 0, which the marker then receives as
                    // its index.
                    int countIndex = cursor.getInt(
                            cursor.getColumnIndex("count")
                    );
                    String status = cursor.getString(
                            cursor.getColumnIndex("status")
                    );

                image.setImageName(imageName);
                image.setLatitude(latitude);
                image.setLongitude(longitude);
                image.setImagePath(imagePath);
                image.setDate(date);
                image.setCountIndex(countIndex);
                image.setStatus(status);
                images.add(image);


            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database so no open cursor outlives the connection.
        cursor.close();
        db.close();
        return images;
    }


    public List<EmergencyLocation> getPendingAudios() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<EmergencyLocation> audios = new ArrayList<>();
        // SQLite compares these literals with its default case-sensitive collation. A row stored
        // with status "Pending" or "FAILED" is therefore not returned.
        Cursor cursor = db.rawQuery("select * from audio where status in ('pending','failed')", null);

        if (cursor.moveToFirst()) {
            do {
                EmergencyLocation audio = new EmergencyLocation();
                String name = cursor.getString(cursor.getColumnIndex("name"));
                double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                String instaid = cursor.getString(cursor.getColumnIndex("instaid"));
                String parsename = cursor.getString(cursor.getColumnIndex("parsename"));

                audio.setFileName(name);
                audio.setLatitude(lat);
                audio.setLongitude(lng);
                // Reads back the pairing used by insertAudio. The status column is not copied, so
                // the returned objects have no status set.
                audio.setFilePath(path);
                audio.setDate(date);
                audio.setInstallationId(instaid);
                audio.setUserName(parsename);

                audios.add(audio);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return audios;
    }

    public List<MapMarker> getPendingImages() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<MapMarker> images = new ArrayList<>();
        // Selects image rows still waiting, with status 'pending' or 'failed'. No ORDER BY is
        // given, so callers cannot rely on the rows coming back in insertion order.
        Cursor cursor = db.rawQuery("select * from image where status in ('pending','failed')", null);

        if (cursor.moveToFirst()) {
            do {
                MapMarker image = new MapMarker();
                String name = cursor.getString(cursor.getColumnIndex("name"));
                double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                // The count is restored through setCountIndex so a retried upload keeps the index
                // it was stored with.
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                String instaid = cursor.getString(cursor.getColumnIndex("instaid"));
                String parsename = cursor.getString(cursor.getColumnIndex("parsename"));

                image.setImageName(name);
                image.setLatitude(lat);
                image.setLongitude(lng);
                image.setImagePath(path);
                image.setDate(date);
                image.setCountIndex(count);
                image.setInstallationId(instaid);
                image.setUserName(parsename);

                images.add(image);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return images;
    }

    public List<GeoPoint> getPendingGeoPoints() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<GeoPoint> geoPoints = new ArrayList<>();
        // Returns geopoints with status 'pending' or 'failed'. Unlike the audio and video readers,
        // this one also copies the status back.
        Cursor cursor = db.rawQuery("select * from geopoint where status in ('pending','failed')", null);

        if (cursor.moveToFirst()) {
            do {
                GeoPoint geoPoint = new GeoPoint();
                String name = cursor.getString(cursor.getColumnIndex("name"));
                double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                String status = cursor.getString(cursor.getColumnIndex("status"));
                String instaid = cursor.getString(cursor.getColumnIndex("instaid"));
                String parsename = cursor.getString(cursor.getColumnIndex("parsename"));

                // Each column is read back into the field insertGeoPoint wrote it from.
                geoPoint.setPointName(name);
                geoPoint.setLatitude(lat);
                geoPoint.setLongitude(lng);
                geoPoint.setDate(date);
                geoPoint.setIndex(count);
                geoPoint.setStatus(status);
                geoPoint.setInstallationId(instaid);
                geoPoint.setUserName(parsename);
                geoPoints.add(geoPoint);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return geoPoints;
    }

    // Returns the geopoint stored under the given rowid (empty object if none)
    public GeoPoint getGeoPointByRowId(long rowId) {
        SQLiteDatabase db = this.getReadableDatabase();
        GeoPoint geoPoint = new GeoPoint();
        // rowid is unique, so at most one row matches and the loop body runs once at most. For
        // example, a -1 from a failed insertGeoPoint matches nothing and the fresh GeoPoint is
        // returned unchanged.
        Cursor cursor = db.rawQuery("select * from geopoint where rowid=" + rowId, null);

        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                String status = cursor.getString(cursor.getColumnIndex("status"));
                String instaid = cursor.getString(cursor.getColumnIndex("instaid"));
                String parsename = cursor.getString(cursor.getColumnIndex("parsename"));

                geoPoint.setPointName(name);
                geoPoint.setLatitude(lat);
                geoPoint.setLongitude(lng);
                geoPoint.setDate(date);
                geoPoint.setIndex(count);
                geoPoint.setStatus(status);
                geoPoint.setInstallationId(instaid);
                geoPoint.setUserName(parsename);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return geoPoint;
    }


    public List<OwnerRecord> getPendingVideos() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<OwnerRecord> videos = new ArrayList<>();
        // Selects video rows whose status is 'pending' or 'failed'. Each OwnerRecord receives the
        // same fields insertVideo wrote, except status.
        Cursor cursor = db.rawQuery("select * from video where status in ('pending','failed')", null);

        if (cursor.moveToFirst()) {
            do {
                OwnerRecord video = new OwnerRecord();
                String name = cursor.getString(cursor.getColumnIndex("name"));
                double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                String instaid = cursor.getString(cursor.getColumnIndex("instaid"));
                String parsename = cursor.getString(cursor.getColumnIndex("parsename"));

                video.setFileName(name);
                video.setLatitude(lat);
                video.setLongitude(lng);
                video.setFilePath(path);
                video.setDate(date);
                video.setInstallationId(instaid);
                video.setUserName(parsename);
                videos.add(video);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return videos;
    }


    public List<ContactRecord> getAllFamily() {
        List<ContactRecord> familyList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns every family row. contact is the key, so each contact appears at most once. No
        // ORDER BY is given.
        Cursor cursor = db.rawQuery("select * from family", null);

        if (cursor.moveToFirst()) {
            do {
                ContactRecord familyContact = new ContactRecord();
                String name = cursor.getString(
                        cursor.getColumnIndex("name")
                );
                String contact = cursor.getString(
                        cursor.getColumnIndex("contact")
                );
                String token = cursor.getString(
                        cursor.getColumnIndex("token")
                );
                String status = cursor.getString(
                        cursor.getColumnIndex("status")
                );
                familyContact.setName(name);
                familyContact.setContact(contact);
                familyContact.setToken(token);
                familyContact.setStatus(status);

                familyList.add(familyContact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return familyList;

    }
    public List<DeviceLocation> getAllNotifications() {
        List<DeviceLocation> notificationsList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Without an INTEGER PRIMARY KEY column, new rows normally get a larger rowid than earlier
        // ones, so this lists the newest notifications first. For example, rows inserted with
        // rowids 1, 2 and 3 come back as 3, 2, 1.
        Cursor cursor = db.rawQuery("select * from notification ORDER BY rowid DESC", null);

        if (cursor.moveToFirst()) {
            do {
                DeviceLocation notification = new DeviceLocation();
                String nid = cursor.getString(
                        cursor.getColumnIndex("nid")
                );
                String name = cursor.getString(
                        cursor.getColumnIndex("name")
                );
                String title = cursor.getString(
                        cursor.getColumnIndex("title")
                );
                // A NULL lat or lng is read as 0.0, so a notification stored without coordinates
                // reports position 0,0.
                double lat = cursor.getDouble(
                        cursor.getColumnIndex("lat")
                );
                double lng = cursor.getDouble(
                        cursor.getColumnIndex("lng")
                );
                String datetime = cursor.getString(
                        cursor.getColumnIndex("datetime")
                );
                // Reverses insertNotification.
                notification.setName(name);
                notification.setType(nid);
                notification.setTitle(title);
                notification.setLatitude(lat);
                notification.setLongitude(lng);
                notification.setDateTime(datetime);


                notificationsList.add(notification);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return notificationsList;

    }



    public List<UserProfile> getSafeZonesByCreator(String creator) {
        List<UserProfile> userSafeZoneList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null creator into the text "null", so a null argument matches
        // only rows whose createdby is literally that text, instead of being passed as a null bind
        // value.
        Cursor cursor = db.rawQuery("select * from safezone where createdby = ?", new String[]{String.valueOf(creator)});

        if (cursor.moveToFirst()) {
            do {
                UserProfile safezone = new UserProfile();
                // Each column goes back into the setter that insertSafeZone read it from. For
                // example, geofenceid fills setGeofenceId and createdby fills setCreatedBy.
                String zoneId = cursor.getString(cursor.getColumnIndex("geofenceid"));
                String zoneName = cursor.getString(cursor.getColumnIndex("zonename"));
                String userName = cursor.getString(cursor.getColumnIndex("username"));
                double latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
                double longitude = cursor.getDouble(cursor.getColumnIndex("lng"));
                String Address = cursor.getString(cursor.getColumnIndex("address"));
                String Creator = cursor.getString(cursor.getColumnIndex("createdby"));
                String Active = cursor.getString(cursor.getColumnIndex("active"));
                String Arrive = cursor.getString(cursor.getColumnIndex("arrive"));
                String Leave = cursor.getString(cursor.getColumnIndex("leave"));

                safezone.setGeofenceId(zoneId);
                safezone.setZoneName(zoneName);
                safezone.setUserName(userName);
                safezone.setLatitude(latitude);
                safezone.setLongitude(longitude);
                safezone.setAddress(Address);
                safezone.setCreatedBy(Creator);
                safezone.setActive(Active);
                safezone.setArrive(Arrive);
                safezone.setLeave(Leave);
                userSafeZoneList.add(safezone);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return userSafeZoneList;
    }

    /**
     * Returns the active value of the row with this geofence id, or "" when no row has it.
     */
    public String getSafeZoneActive(String geofenceid) {
        String active = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from safezone where geofenceid = ?", new String[]{String.valueOf(geofenceid)});

        if (cursor.moveToFirst()) {
            do {
                // Each pass overwrites active, so when several rows share the geofence id, the
                // value from the last row the cursor visits is returned.
                active = cursor.getString(cursor.getColumnIndex("active"));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return active;
    }

    public List<UserProfile> getDistinctSafeZonesByCreator(String creator) {
        List<UserProfile> userSafeZoneList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // GROUP BY returns one row for each zone name of this creator. The columns that are not
        // grouped, such as geofenceid or username, come from one row of the group, and SQLite does
        // not say which.
        Cursor cursor = db.rawQuery("select * from safezone where createdby = ? GROUP BY zonename", new String[]{String.valueOf(creator)});

        if (cursor.moveToFirst()) {
            do {
                UserProfile safezone = new UserProfile();
                String zoneId = cursor.getString(cursor.getColumnIndex("geofenceid"));
                String zoneName = cursor.getString(cursor.getColumnIndex("zonename"));
                String userName = cursor.getString(cursor.getColumnIndex("username"));
                double latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
                double longitude = cursor.getDouble(cursor.getColumnIndex("lng"));
                String Address = cursor.getString(cursor.getColumnIndex("address"));
                String Creator = cursor.getString(cursor.getColumnIndex("createdby"));
                String Active = cursor.getString(cursor.getColumnIndex("active"));
                String Arrive = cursor.getString(cursor.getColumnIndex("arrive"));
                String Leave = cursor.getString(cursor.getColumnIndex("leave"));

                safezone.setGeofenceId(zoneId);
                safezone.setZoneName(zoneName);
                safezone.setUserName(userName);
                safezone.setLatitude(latitude);
                safezone.setLongitude(longitude);
                safezone.setAddress(Address);
                safezone.setCreatedBy(Creator);
                safezone.setActive(Active);
                safezone.setArrive(Arrive);
                safezone.setLeave(Leave);
                userSafeZoneList.add(safezone);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return userSafeZoneList;
    }
    public List<UserProfile> getSafeZonesByUsernameAndGeofenceId(String username, String geofenceid) {
        List<UserProfile> userSafeZoneList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Both conditions must hold, so the result is the rows for one user under one geofence.
        // The list is empty when either value does not match.
        Cursor cursor = db.rawQuery("select * from safezone where username = ? AND geofenceid = ?",
                new String[]{String.valueOf(username), String.valueOf(geofenceid)});
        if (cursor.moveToFirst()) {
            do {
                UserProfile safezone = new UserProfile();
                String zoneId = cursor.getString(cursor.getColumnIndex("geofenceid"));
                String zoneName = cursor.getString(cursor.getColumnIndex("zonename"));
                String userName = cursor.getString(cursor.getColumnIndex("username"));
                double latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
                double longitude = cursor.getDouble(cursor.getColumnIndex("lng"));
                String Address = cursor.getString(cursor.getColumnIndex("address"));
                String Creator = cursor.getString(cursor.getColumnIndex("createdby"));
                String Active = cursor.getString(cursor.getColumnIndex("active"));
                String Arrive = cursor.getString(cursor.getColumnIndex("arrive"));
                String Leave = cursor.getString(cursor.getColumnIndex("leave"));

                safezone.setGeofenceId(zoneId);
                safezone.setZoneName(zoneName);
                safezone.setUserName(userName);
                safezone.setLatitude(latitude);
                safezone.setLongitude(longitude);
                safezone.setAddress(Address);
                safezone.setCreatedBy(Creator);
                safezone.setActive(Active);
                safezone.setArrive(Arrive);
                safezone.setLeave(Leave);
                userSafeZoneList.add(safezone);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return userSafeZoneList;
    }
    public List<UserProfile> getSafeZonesByUsername(String username) {
        List<UserProfile> userSafeZoneList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns every safe zone stored for this username across all creators. A null username
        // becomes the text "null", as in getSafeZonesByCreator.
        Cursor cursor = db.rawQuery("select * from safezone where username = ?", new String[]{String.valueOf(username)});

        if (cursor.moveToFirst()) {
            do {
                UserProfile safezone = new UserProfile();
                String zoneId = cursor.getString(cursor.getColumnIndex("geofenceid"));
                String zoneName = cursor.getString(cursor.getColumnIndex("zonename"));
                String userName = cursor.getString(cursor.getColumnIndex("username"));
                double latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
                double longitude = cursor.getDouble(cursor.getColumnIndex("lng"));
                String Address = cursor.getString(cursor.getColumnIndex("address"));
                String Creator = cursor.getString(cursor.getColumnIndex("createdby"));
                String Active = cursor.getString(cursor.getColumnIndex("active"));
                String Arrive = cursor.getString(cursor.getColumnIndex("arrive"));
                String Leave = cursor.getString(cursor.getColumnIndex("leave"));

                safezone.setGeofenceId(zoneId);
                safezone.setZoneName(zoneName);
                safezone.setUserName(userName);
                safezone.setLatitude(latitude);
                safezone.setLongitude(longitude);
                safezone.setAddress(Address);
                safezone.setCreatedBy(Creator);
                safezone.setActive(Active);
                safezone.setArrive(Arrive);
                safezone.setLeave(Leave);
                userSafeZoneList.add(safezone);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return userSafeZoneList;
    }

    public List<String> getUsersByZoneName(String zoneName) {
        // Logs under the tag "SafeZone" on entry, for each name found and with the final count.
        Log.d("SafeZone"," DBHelper getUsersByZoneName   Fired ");

        List<String> usernames = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Only username is selected, so the cursor has a single column. A username stored once per
        // row for the zone appears once per row in the list, duplicates included.
        Cursor cursor = db.rawQuery("select username from safezone where zonename = ?", new String[]{String.valueOf(zoneName)});
        if (cursor.moveToFirst()) {
            do {
                String username = cursor.getString(cursor.getColumnIndex("username"));
                Log.d("SafeZone"," DBHelper getUsersByZoneName   userName =  "+username);

                usernames.add(username);
            } while (cursor.moveToNext());
        }
        Log.d("SafeZone"," DBHelper getUsersByZoneName   userList size =  "+usernames.size());

        cursor.close();
        db.close();
        return usernames;
    }

    public int deleteSafeZoneByZoneName(String zoneName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every safe-zone row with this zone name, whatever its geofence id or user, and
        // returns how many were deleted.
        int rowsDeleted = db.delete("safezone", "zonename = ?", new String[]{zoneName});
        db.close();
        return rowsDeleted;
    }
    public int deleteSafeZoneByGeofenceId(String geofenceid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes all rows carrying this geofence id and returns the count, 0 when none matched.
        int rowsDeleted = db.delete("safezone", "geofenceid = ?", new String[]{geofenceid});
        db.close();
        return rowsDeleted;
    }
    public List<PlaceRecord> getAllFamilyLocations() {
        List<PlaceRecord> locationList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Orders by rowid descending, so the most recently stored positions come first. Several
        // rows for one contact appear separately.
        Cursor cursor = db.rawQuery("select * from familylocation ORDER BY rowid DESC", null);

        if (cursor.moveToFirst()) {
            do {
                PlaceRecord location = new PlaceRecord();
                String name = cursor.getString(
                        cursor.getColumnIndex("name")
                );
                String contact = cursor.getString(
                        cursor.getColumnIndex("contact")
                );
                String date = cursor.getString(
                        cursor.getColumnIndex("date")
                );
                double latitude = cursor.getDouble(
                        cursor.getColumnIndex("lat")
                );
                double longitude = cursor.getDouble(
                        cursor.getColumnIndex("lng")
                );

                // Each value goes back into the setter insertFamilyLocation read it from, so name,
                // contact, date and coordinates keep their pairing.
                location.setName(name);
                location.setContact(contact);
                location.setDate(date);
                location.setLatitude(latitude);
                location.setLongitude(longitude);


                locationList.add(location);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return locationList;
    }




}
