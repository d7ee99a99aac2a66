package com.fenvemex.beatsf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splash() {
        SplashScreen s = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        MainMenuActivity m = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        m.findViewById(R.id.imgbtnInfo).performClick();
        assertEquals(FAQsActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }
}
