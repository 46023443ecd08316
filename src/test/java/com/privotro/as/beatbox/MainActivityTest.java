/*
 * Drives MainActivity under Robolectric. Each test builds the activity, clicks views by id and
 * idles the main looper so that posted work runs. It then checks the template field, the spinner
 * of stored templates, the grid of generated sound buttons, toasts, dialogs, playback, and the
 * update link. The update link is fed from a JSON file named by the firebase.database.file system
 * property. Every test assumes it starts with only the eight seeded templates in the database.
 */
package com.privotro.as.beatbox;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Listed in the order the spinner is expected to show them; the first one is what fills the
     * field at start.
     */
    private static final List<String> SEEDED = Arrays.asList("<-->-<~~>", "-<--->~~~>", "---<~~~>",
            "<--<~~~-->", "--<--->~~>", "<--->---", "<-->--<-->", "-<--<--->");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @After
    public void forgetDatabaseFile() {
        // Clears the property after each test so that a database file written for one test is not
        // read by the update check of the next.
        System.clearProperty("firebase.database.file");
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume. The idle then runs work
        // posted to the main looper, such as the database listener's callback, which
        // DatabaseReference posts there.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private void click(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        // Idles once after all the clicks, so results posted by any of them are visible before the
        // caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private EditText field() {
        return activity.findViewById(R.id.BeatTemplate);
    }

    private LinearLayout output() {
        return activity.findViewById(R.id.beatOutput);
    }

    /**
     * Each child of beatOutput is a row LinearLayout whose children are the sound Buttons.
     */
    private Button outputButton(int row, int column) {
        return (Button) ((LinearLayout) output().getChildAt(row)).getChildAt(column);
    }

    @Test
    public void startListsTheSeededTemplatesAndFillsTheFirst() {
        Spinner spinner = start().findViewById(R.id.templatesSpinner);
        assertEquals(SEEDED.size(), spinner.getCount());
        for (int i = 0; i < SEEDED.size(); i++) {
            assertEquals(SEEDED.get(i), spinner.getItemAtPosition(i));
        }
        assertEquals("<-->-<~~>", field().getText().toString());
    }

    @Test
    public void signButtonsAppendTheirSignsUpToTwenty() {
        start();
        // Clear first, because the field starts filled with the first seeded template.
        click(R.id.clear, R.id.opener, R.id.mid, R.id.throat, R.id.end);
        assertEquals("<-~>", field().getText().toString());

        click(R.id.clear);
        // Twenty-one clicks yield only twenty signs, so the click past the limit of twenty is
        // ignored.
        for (int i = 0; i < 21; i++) {
            click(R.id.opener);
        }
        assertEquals("<<<<<<<<<<<<<<<<<<<<", field().getText().toString());
    }

    @Test
    public void deleteDropsTheLastSignAndClearEmpties() {
        start();
        click(R.id.delete);
        // The field starts as "<-->-<~~>", so delete removes only the final ">".
        assertEquals("<-->-<~~", field().getText().toString());
        click(R.id.clear);
        assertEquals("", field().getText().toString());
        // Delete on an empty field must leave it empty rather than fail.
        click(R.id.delete);
        assertEquals("", field().getText().toString());
    }

    @Test
    public void saveStoresANewTemplateAndSelectsIt() {
        start();
        field().setText("<~~>");
        click(R.id.Save);
        Spinner spinner = activity.findViewById(R.id.templatesSpinner);
        // Eight seeded templates plus the one just saved.
        assertEquals(9, spinner.getCount());
        assertEquals("<~~>", spinner.getSelectedItem());
        assertEquals(activity.getString(R.string.added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveRefusesStoredAndEmptyTemplates() {
        start();
        Spinner spinner = activity.findViewById(R.id.templatesSpinner);
        click(R.id.Save);
        assertEquals(activity.getString(R.string.Cant_Save), ShadowToast.getTextOfLatestToast());
        // Resetting the toasts ensures the next assertion sees a toast from the empty save, not
        // the leftover one from the first save.
        ShadowToast.reset();
        click(R.id.clear, R.id.Save);
        assertEquals(activity.getString(R.string.Cant_Save), ShadowToast.getTextOfLatestToast());
        // The refused empty template must not have been written either.
        assertFalse(new DataBaseHelper(activity).checkifexistsinsql(""));
        assertEquals(SEEDED.size(), spinner.getCount());
    }

    @Test
    public void pickingATemplateFillsTheField() {
        start();
        ((Spinner) activity.findViewById(R.id.templatesSpinner)).setSelection(2);
        shadowOf(getMainLooper()).idle();
        assertEquals("---<~~~>", field().getText().toString());
    }

    @Test
    public void generateGivesOneColouredSoundButtonPerSign() {
        start();
        field().setText("<-~>");
        click(R.id.generate);
        assertEquals(1, output().getChildCount());
        // One row per sign of "<-~>" in that order: opener, mid, throat, end. Its first entry is
        // the sign's colour resource and the rest are the sounds that sign may produce.
        int[][] signs = {{R.color.coloropen, R.string.Bppp, R.string.Bppsh, R.string.Brrr, R.string.B,
                R.string.BF, R.string.BWA, R.string.BWOB, R.string.BWE},
                {R.color.colormid, R.string.t, R.string.tsk, R.string.ts},
                {R.color.colorthroat, R.string.WOB, R.string.WE, R.string.WA},
                {R.color.colorend, R.string.K, R.string.inwardK, R.string.BF, R.string.IC, R.string.TSSS}};
        assertEquals(signs.length, ((LinearLayout) output().getChildAt(0)).getChildCount());
        for (int i = 0; i < signs.length; i++) {
            Button b = outputButton(0, i);
            // Each button takes the text colour of its sign.
            assertEquals(activity.getColor(signs[i][0]), b.getCurrentTextColor());
            boolean known = false;
            for (int j = 1; j < signs[i].length; j++) {
                // The button passes if its text equals any one of its sign's sound names.
                known |= activity.getString(signs[i][j]).equals(b.getText().toString());
            }
            assertTrue(b.getText() + " is no sound of sign " + i, known);
        }
    }

    @Test
    public void generateLaysOutAtMostTwoRowsOfTen() {
        start();
        // Twenty-five signs: only twenty buttons are laid out, as two rows of ten, and the last
        // five are dropped.
        field().setText("-------------------------");
        click(R.id.generate);
        assertEquals(2, output().getChildCount());
        assertEquals(10, ((LinearLayout) output().getChildAt(0)).getChildCount());
        assertEquals(10, ((LinearLayout) output().getChildAt(1)).getChildCount());
        // One mid sound serves the whole beat.
        assertEquals(outputButton(0, 0).getText(), outputButton(1, 9).getText());
    }

    @Test
    public void generateWithoutSignsClearsTheFieldAndAnEmptyFieldIsRefused() {
        start();
        // "abc" holds none of the four signs, so no row is built and the field is emptied. The
        // second generate then meets an empty field and shows the prompt toast.
        field().setText("abc");
        click(R.id.generate);
        assertEquals(0, output().getChildCount());
        assertEquals("", field().getText().toString());
        click(R.id.generate);
        assertEquals(activity.getString(R.string.EnterTemplateToGenerateBeat), ShadowToast.getTextOfLatestToast());
    }

    private void startAndGenerateWithTheCheckbox() {
        start();
        click(R.id.clear);
        ((CheckBox) activity.findViewById(R.id.AutoGenerateTemplateCheckBox)).setChecked(true);
        click(R.id.generate);
    }

    @Test
    public void generateWithTheCheckboxTakesAStoredTemplate() {
        startAndGenerateWithTheCheckbox();
        assertTrue(SEEDED.contains(field().getText().toString()));
        assertEquals(1, output().getChildCount());

        DataBaseHelper dbh = new DataBaseHelper(activity);
        // With every seeded template deleted the table is empty, so a fresh activity's checkbox
        // generate has nothing to pick and shows the prompt toast.
        for (String template : SEEDED) {
            dbh.deleteTemplate(template);
        }
        startAndGenerateWithTheCheckbox();
        assertEquals(activity.getString(R.string.EnterTemplateToGenerateBeat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingASoundButtonPlaysItsRawSoundAndReleasesThePlayer() {
        // Every media source reports a 200 ms duration and no preparation delay, so playback can
        // complete within a short idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        // Captures the shadow of the player the click creates, since the activity keeps no
        // reference the test can reach.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = shadow);
        start();
        field().setText("-");
        click(R.id.generate);
        Button b = outputButton(0, 0);
        b.performClick();
        assertNotNull(created[0]);
        assertEquals(ShadowMediaPlayer.State.STARTED, created[0].getState());
        // The button's text names a raw resource, and the player's data source must be the
        // android.resource URI built from that resource's id.
        int raw = activity.getResources().getIdentifier(b.getText().toString(), "raw", activity.getPackageName());
        Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + raw);
        assertEquals(DataSource.toDataSource(activity, uri), created[0].getDataSource());
        // Idling 300 ms passes the 200 ms duration, so completion fires and the player is
        // released, reaching END.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ShadowMediaPlayer.State.END, created[0].getState());
    }

    @Test
    public void infoOpensTheInfoDialog() {
        start();
        click(R.id.info);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    private void database(String cv) throws Exception {
        File file = folder.newFile("db.json");
        // Writes the shape the update check reads: Current/CV as the version and Current/update as
        // the news text.
        Files.write(file.toPath(), ("{\"Current\":{\"CV\":\"" + cv + "\",\"update\":\"New sounds\"}}").getBytes());
        System.setProperty("firebase.database.file", file.getPath());
    }

    @Test
    public void aNewerVersionOffersTheUpdateNews() throws Exception {
        // Under this test's name, CV "2" is expected to count as a newer version and light up the
        // update link.
        database("2");
        start();
        TextView update = activity.findViewById(R.id.update);
        assertEquals(activity.getString(R.string.UpdateAvailable), update.getText().toString());
        click(R.id.update);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message is the update text taken from the file.
        assertEquals("New sounds", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theSameVersionOrNoDatabaseLeavesUpdateUnclickable() throws Exception {
        // Clears the property explicitly, so no database file exists and the read ends in
        // onCancelled.
        forgetDatabaseFile();
        start();
        assertFalse(activity.findViewById(R.id.update).isClickable());
        // The second start builds a new activity that reads the file with CV "0", which must leave
        // the link empty and unclickable.
        database("0");
        start();
        assertFalse(activity.findViewById(R.id.update).isClickable());
        assertEquals("", ((TextView) activity.findViewById(R.id.update)).getText().toString());
    }
}
