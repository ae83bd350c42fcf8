package com.zallalor.emergencyapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.MapMarker;
import com.zallalor.emergencyapp.test.DataTestActivity;
import com.zallalor.emergencyapp.test.PhotoFromFlickrActivity;
import com.zallalor.emergencyapp.test.PhotoFromLocalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The stored photo records screen and the two photo viewers it opens. */
public class DatabaseScreensTest extends AppTest {

    @Test
    public void recordsScreenListsImageRowsAndOffersBothSources() {
        DatabaseHelper db = new DatabaseHelper(app);
        db.insertImage(image("IMG_1.jpg", "pending", 21.03, 105.85));
        db.insertImage(image("IMG_2.jpg", "uploaded", -33.5, 151.25));
        DataTestActivity screen = Robolectric.buildActivity(DataTestActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listViewDataTest);
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("IMG_2.jpg", text(row, R.id.textViewImageName));
        assertEquals("uploaded", text(row, R.id.textViewStatus));
        assertEquals("date IMG_2.jpg", text(row, R.id.textViewDate));
        assertEquals("-33.5,151.25", text(row, R.id.textViewLocation));

        list.performItemClick(row, 1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("From Local", shadowOf(dialog).getItems()[0].toString());
        assertEquals("From Flickr", shadowOf(dialog).getItems()[1].toString());
        shadowOf(dialog).clickOnItem(0);
        Intent local = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoFromLocalActivity.class.getName(), local.getComponent().getClassName());
        assertEquals("/files/IMG_2.jpg", local.getStringExtra("path"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent flickr = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoFromFlickrActivity.class.getName(), flickr.getComponent().getClassName());
        assertEquals("IMG_1.jpg", flickr.getStringExtra("imageName"));
    }

    @Test
    public void localPhotoShowsTheFileAtItsPath() throws IOException {
        File photo = png("IMG_1.png", 40, 30);
        ImageView view = Robolectric.buildActivity(PhotoFromLocalActivity.class,
                new Intent(app, PhotoFromLocalActivity.class).putExtra("path", photo.getPath()))
                .setup().get().findViewById(R.id.imageViewPhotoFromLocal);
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        ImageView none = Robolectric.buildActivity(PhotoFromLocalActivity.class,
                new Intent(app, PhotoFromLocalActivity.class).putExtra("path", photo.getPath() + ".gone"))
                .setup().get().findViewById(R.id.imageViewPhotoFromLocal);
        assertNull(none.getDrawable());
    }

    @Test
    public void flickrPhotoShowsTheUploadedMediumUrl() throws Exception {
        File photo = png("IMG_1.png", 40, 30);
        save("EmergencyImage", "ImageName", "IMG_1.jpg", "photo_medium_url", "file://" + photo.getPath());
        ImageView view = Robolectric.buildActivity(PhotoFromFlickrActivity.class,
                new Intent(app, PhotoFromFlickrActivity.class).putExtra("imageName", "IMG_1.jpg"))
                .setup().get().findViewById(R.id.imageViewPhotoFromFlickr);
        for (long end = System.currentTimeMillis() + 10000; view.getDrawable() == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        assertNotNull("the loader displayed nothing", view.getDrawable());
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    private File png(String name, int width, int height) throws IOException {
        File file = new File(app.getFilesDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static MapMarker image(String name, String status, double lat, double lng) {
        MapMarker m = new MapMarker();
        m.setImageName(name);
        m.setImagePath("/files/" + name);
        m.setStatus(status);
        m.setDate("date " + name);
        m.setLatitude(lat);
        m.setLongitude(lng);
        return m;
    }
}
