/*
 * Tests the rating and what's-new prompts in ReviewPrompts, which keep their progress in the
 * shared preferences placed in ReviewPrompts.prefs before each test. The "love" counter rises as
 * showLoveDialog is called and as its dialogs are answered. press clicks a dialog button and then
 * runs posted main-looper work, so any follow-up dialog is shown before the next assertion.
 */
package com.Tordaria.SystemStatsLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromptsTest {
    private Activity activity;

    @Before
    public void start() {
        Device.boot();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReviewPrompts.prefs = activity.getSharedPreferences("wallpapersettings", 0);
    }

    private static AlertDialog shown(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Device.run(0);
    }

    private static int love() {
        // When no love value has been stored yet, -4 is what this read returns.
        return ReviewPrompts.prefs.getInt("love", -4);
    }

    @Test
    public void loveLevelsAskRateEmailLaterAndNever() {
        // Six calls with true take the counter from -4 to 2 without showing a dialog, and a call
        // with false shows none either.
        for (int i = 0; i < 6; i++) ReviewPrompts.showLoveDialog(activity, true);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, love());
        ReviewPrompts.showLoveDialog(activity, false);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // At 2 the next call shows Quick Question. Answering yes sets 3 and shows Great!, and yes
        // on Great! opens a view intent and sets 5.
        ReviewPrompts.showLoveDialog(activity, true);
        press(shown("Quick Question"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, love());
        press(shown("Great!"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(5, love());
        ReviewPrompts.showLoveDialog(activity, true);
        assertEquals("Great!", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        // Starting again from 2, answering no sets 4 and shows Darn. Its neutral button leaves the
        // counter at 4, and its positive button sends an email and sets 5.
        ReviewPrompts.prefs.edit().putInt("love", 2).commit();
        ReviewPrompts.showLoveDialog(activity, true);
        press(shown("Quick Question"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(4, love());
        press(shown("Darn"), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(4, love());
        ReviewPrompts.showLoveDialog(activity, true);
        press(shown("Darn"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(5, love());
    }

    @Test
    public void whatsNewAfterAnUpgradeWithThePollAndFromTheButton() {
        // With no version stored, the update dialog shows What's New with the change log. Its OK
        // button stores version 1, after which a call with false shows no new dialog.
        ReviewPrompts.showUpdateDialog(activity, false);
        AlertDialog whatsNew = shown("What's New");
        assertEquals(activity.getString(R.string.change_log), String.valueOf(shadowOf(whatsNew).getMessage()));
        press(whatsNew, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ReviewPrompts.prefs.getInt("version", 0));
        ReviewPrompts.showUpdateDialog(activity, false);
        assertSame(whatsNew, ShadowAlertDialog.getLatestAlertDialog());

        int before = ShadowDialog.getShownDialogs().size();
        // Passing true shows What's New again even though version 1 is already stored, adding
        // exactly one shown dialog.
        ReviewPrompts.showUpdateDialog(activity, true);
        shown("What's New");
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void featurePollOpensMailForOther() {
        // The feature poll is the first dialog shown on an update, ahead of What's New.
        ReviewPrompts.showUpdateDialog(activity, false);
        AlertDialog poll = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("What Should We Add Next?", String.valueOf(shadowOf(poll).getTitle()));
        // Item 1 starts no activity, while item 8 opens a chooser around an email send intent.
        shadowOf(poll).clickOnItem(1);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(poll).clickOnItem(8);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
