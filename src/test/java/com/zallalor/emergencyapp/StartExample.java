package com.zallalor.emergencyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseUser;
import com.zallalor.emergencyapp.activity.HelpActivity;
import com.zallalor.emergencyapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app in Robolectric, its host. Not a test (surefire's default pattern skips it);
 * run it with the README's start command. It signs a user in, starts the launcher activity with
 * ApplicationStart, prints the texts on screen and writes a PNG of each screen to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        ParseUser.signIn("Asha Verma", "9876543210", "+91", "IN", 1234567890L, "token-asha");

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        show("HelpActivity", help);

        help.findViewById(R.id.btn_skip).performClick();
        android.content.Intent next = shadowOf(help).getNextStartedActivity();
        System.out.println("Skip opens " + next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show("MainActivity", main);

        ((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawerLayout))
                .openDrawer(android.view.Gravity.START);
        show("MainActivity-drawer", main);
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        printTexts(root);
        int width = 480, height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen written to " + png.getPath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
