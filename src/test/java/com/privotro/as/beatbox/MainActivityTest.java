package com.privotro.as.beatbox;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startListsTheSeededTemplatesAndFillsTheFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.templatesSpinner);
        String[] seeded = {"<-->-<~~>", "-<--->~~~>", "---<~~~>", "<--<~~~-->", "--<--->~~>",
                "<--->---", "<-->--<-->", "-<--<--->"};
        assertEquals(seeded.length, spinner.getCount());
        for (int i = 0; i < seeded.length; i++) {
            assertEquals(seeded[i], spinner.getItemAtPosition(i));
        }
        assertEquals("<-->-<~~>", ((EditText) activity.findViewById(R.id.BeatTemplate)).getText().toString());
    }
}
