package com.zallalor.emergencyapp;

import static org.junit.Assert.*;
import android.preference.PreferenceManager;
import com.zallalor.emergencyapp.activity.MainActivity;
import org.junit.Test;

public class SmokeTest extends AppTest {
    @Test public void mainCopiesProfile() {
        MainActivity main = startMain();
        assertEquals(MY_CONTACT, PreferenceManager.getDefaultSharedPreferences(main).getString("contact", null));
    }
}
