/*
 * Drives the shipping calculator form both as a standalone activity and as a page of Home, signing
 * in to the stub backend before each test. One helper fills the three inputs, taps calculate and
 * reads the six figures of the rate dialog. A second helper starts a server that answers every
 * request with an empty body, to check the error path. The expected figures are worked out by hand
 * above each assertion.
 */
package com.peltatro.mobileapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.peltatro.mobileapp.calculator.CalculatorActivity;
import com.peltatro.mobileapp.calculator.CalculatorFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

/** The shipping calculator, in Home and as its own screen. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest extends WithBackend {
    @Before
    public void setUp() throws Exception {
        TestSupport.signIn(server);
    }

    /** Fills the form (null leaves a field empty), taps calculate and returns the rate dialog's figures. */
    private static String[] calculate(View form, String weight, String amount, int itemType) {
        ((TextInputLayout) form.findViewById(R.id.estimateWeight)).getEditText().setText(weight);
        ((TextInputLayout) form.findViewById(R.id.invoiceAmount)).getEditText().setText(amount);
        ((Spinner) form.findViewById(R.id.productSpinner)).setSelection(itemType);
        form.findViewById(R.id.calculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Incomplete input is rejected before any request is made, so no rate dialog will come and
        // the helper returns at once instead of waiting for one.
        if (weight.isEmpty() || amount.isEmpty() || itemType == 0) {
            return null;
        }
        // The rates arrive asynchronously, so the helper polls until the latest dialog is the
        // AlertDialog carrying them.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.Weight, R.id.transportCharges, R.id.customfees, R.id.processingFee, R.id.consumptionTax, R.id.total};
        String[] shown = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            shown[i] = ((TextView) d.findViewById(ids[i])).getText().toString();
        }
        return shown;
    }

    /** Taps calculate again while every answer is an empty body: the error shows and the progress dialog closes. */
    private static void emptyAnswer(View form) throws Exception {
        HttpServer fixed = TestSupport.answering("");
        form.findViewById(R.id.calculate).performClick();
        assertEquals("Sorry !! Please Try After Sometimes. ", TestSupport.awaitDialogMessage());
        // The empty-answer server is stopped before the progress check, so it does not outlive the
        // test if that assertion fails.
        fixed.stop(0);
        assertFalse("progress dialog still showing", TestSupport.progressShown());
    }

    @Test
    public void calculatorScreenChecksInputsThenShowsRates() throws Exception {
        CalculatorActivity screen = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        View form = screen.findViewById(R.id.primaryView);
        // Each step supplies one more input, so each step shows the next validation message in
        // turn: weight, then amount, then item type.
        calculate(form, "", "", 0);
        assertEquals("Enter a value", ((TextInputLayout) form.findViewById(R.id.estimateWeight)).getError());
        calculate(form, "0.4", "", 0);
        assertEquals("Enter amount", ((TextInputLayout) form.findViewById(R.id.invoiceAmount)).getError());
        calculate(form, "0.4", "80", 0);
        assertTrue(TestSupport.showsText(screen.getWindow().getDecorView(), "Select Item Type"));
        // Invalid input opened neither a progress dialog nor the rate dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // W=1: 5.00; 80 x 40.8% = 32.64; 2 + 1.60 = 3.60; 15% of 8.60 = 1.29; total 42.53
        assertArrayEquals(new String[]{"1.0 lbs", "5.00", "32.64", "3.60", "1.29", "42.53"},
                calculate(form, "0.4", "80", 8));
        // Reuses the already filled form, so the empty-answer case sends valid inputs and reaches
        // the server.
        emptyAnswer(form);
    }

    @Test
    public void calculatorPageInHomeShowsRates() throws Exception {
        // Opens Home, switches to the calculator page through the bottom navigation, and takes
        // that fragment's view as the form.
        View form = TestSupport.page(TestSupport.openHome(), R.id.action_purchase, CalculatorFragment.class).getView();
        // W=ceil(2.2)=3: 5 + 3x2 = 11.00; 150 x 22.3% = 33.45; 2 + 3.00 = 5.00; 15% of 16.00 = 2.40; total 51.85
        assertArrayEquals(new String[]{"3.0 lbs", "11.00", "33.45", "5.00", "2.40", "51.85"},
                calculate(form, "2.2", "150", 1));
        emptyAnswer(form);
    }
}
