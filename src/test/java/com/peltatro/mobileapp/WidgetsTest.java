/*
 * Exercises standalone widgets. It covers the file and image pickers over files written under
 * Robolectric's external storage directory, FancyAlertDialog's parts, button colours, listeners
 * and window animations, SpinnerAdapter's rows, Home's bottom navigation settings and
 * CustomTextView's font. The helpers write files, read a ListView's rows straight from its
 * adapter, and open a host activity to serve as context. The class does not extend WithBackend.
 * Only the navigation test starts a backend, and it stops that backend in finally.
 */
package com.peltatro.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.peltatro.mobileapp.adapter.SpinnerAdapter;
import com.peltatro.mobileapp.attachfiles.FileSelectionActivity;
import com.peltatro.mobileapp.fancyalertdialog.Animation;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialog;
import com.peltatro.mobileapp.fancyalertdialog.Icon;
import com.peltatro.mobileapp.gallery.AttachmentFolderViewActivity;
import com.peltatro.mobileapp.news.GeneralUpdateActivity;
import com.peltatro.mobileapp.structure.Constants;
import com.peltatro.mobileapp.view.CustomTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendStub;

/** The file and image pickers, FancyAlertDialog, spinners, bottom navigation, fonts. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Creates any missing parent folders first; only names and paths are checked later, not the
     * content.
     */
    private static File file(File dir, String name, String content) throws Exception {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), content.getBytes()).toFile();
    }

    /**
     * Builds each row with getView and no recycled view, so every row the adapter holds is read,
     * whether or not the list has laid it out.
     */
    private static List<String> rows(ListView list, int textId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return names;
    }

    /**
     * Any set-up activity serves as the context for dialogs, adapters and views in these tests.
     */
    private static Activity plainScreen() {
        return Robolectric.buildActivity(GeneralUpdateActivity.class).setup().get();
    }

    @Test
    public void filePickerBrowsesFoldersAndReturnsTheTappedFile() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File invoice = file(new File(root, "Documents"), "invoice.pdf", "%PDF-1.4");
        file(root, "notes.txt", "n");
        FileSelectionActivity picker = Robolectric.buildActivity(FileSelectionActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.directorySelectionList);
        // The root holds only Documents and notes.txt, and the picker must list them in this
        // order.
        assertEquals(Arrays.asList("Documents", "notes.txt"), rows(list, R.id.txt));
        // performItemClick passes a null view and id 0, so only the position picks the row;
        // position 0 is Documents, which opens that folder.
        list.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("invoice.pdf"), rows(list, R.id.txt));
        // Tapping a file rather than a folder ends the picker with RESULT_OK and the file's
        // absolute path under SelectedPath.
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(invoice.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("SelectedPath"));
    }

    @Test
    public void imagePickerListsImageFoldersThenReturnsTheTappedImage() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File older = file(new File(root, "Camera"), "old.jpg", "jpg");
        File newer = file(new File(root, "Camera"), "new.png", "png");
        // Camera gets two images with different timestamps, Screenshots gets one, and Docs holds
        // only a text file. The expected folder list therefore leaves out Docs, the folder without
        // an image.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        file(new File(root, "Screenshots"), "shot.webp", "webp");
        file(new File(root, "Docs"), "readme.txt", "text");
        AttachmentFolderViewActivity picker = Robolectric.buildActivity(AttachmentFolderViewActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.attachmentListView);
        assertEquals(Arrays.asList("Camera", "Screenshots"), rows(list, R.id.foldername));
        list.performItemClick(null, 0, 0);
        // new.png (2,000,000 ms) comes before old.jpg (1,000,000 ms), so the newest is first, and
        // tapping position 1 must return old.jpg's path.
        assertEquals(Arrays.asList("new.png", "old.jpg"), rows(list, R.id.fileName));
        list.performItemClick(null, 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(older.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("selectedImage"));
    }

    /** The colour the button draws beside its text, in its left padding. */
    private static int drawnColour(Dialog dialog, int buttonId) {
        // Idling lets the dialog lay out first; Bitmap.createBitmap throws on a zero width or
        // height.
        shadowOf(Looper.getMainLooper()).idle();
        View button = dialog.findViewById(buttonId);
        Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        // Samples x = 4, inside the left padding, at mid-height; a button 40 px high, for example,
        // is sampled at (4, 20).
        return bitmap.getPixel(4, button.getHeight() / 2);
    }

    /**
     * NATIVE mode makes draw put real pixels into the bitmap, and drawnColour depends on that.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fancyDialogShowsItsPartsAndButtonsRunListenersAndClose() {
        Activity activity = plainScreen();
        AtomicInteger positive = new AtomicInteger(), negative = new AtomicInteger();
        Dialog dialog = new FancyAlertDialog.Builder(activity).setTitle("Logout").setMessage("Are you sure?")
                .setPositiveBtnText("Yes").setNegativeBtnText("No")
                .setIcon(R.drawable.ic_error_outline_black_24dp, Icon.Visible).setAnimation(Animation.POP)
                .isCancellable(false).OnPositiveClicked(positive::incrementAndGet)
                .OnNegativeClicked(negative::incrementAndGet).build();
        assertTrue(dialog.isShowing());
        assertEquals("Logout", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Are you sure?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.icon).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        // With no background set, the positive button draws brand_blue and the negative one
        // text_tertiary.
        assertEquals(activity.getColor(R.color.brand_blue), drawnColour(dialog, R.id.positiveBtn));
        assertEquals(activity.getColor(R.color.text_tertiary), drawnColour(dialog, R.id.negativeBtn));
        // One click runs the positive listener exactly once and dismisses the dialog.
        dialog.findViewById(R.id.positiveBtn).performClick();
        assertEquals(1, positive.get());
        assertFalse(dialog.isShowing());

        // An icon resource of 0 with Icon.Gone hides the icon. Explicit backgrounds replace the
        // default colours, and this dialog has no positive listener.
        Dialog other = new FancyAlertDialog.Builder(activity).setMessage("m").setIcon(0, Icon.Gone)
                .setPositiveBtnBackground(Color.parseColor("#1E4E9C")).setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))
                .isCancellable(true).OnNegativeClicked(negative::incrementAndGet).build();
        assertEquals(View.GONE, other.findViewById(R.id.icon).getVisibility());
        assertEquals(Color.parseColor("#1E4E9C"), drawnColour(other, R.id.positiveBtn));
        assertEquals(Color.parseColor("#FFA9A7A8"), drawnColour(other, R.id.negativeBtn));
        assertTrue(shadowOf(other).isCancelable());
        other.findViewById(R.id.negativeBtn).performClick();
        assertEquals(1, negative.get());
        assertFalse(other.isShowing());
        // positive is still 1, so the second dialog's clicks did not reach the first dialog's
        // listener.
        assertEquals(1, positive.get());
    }

    @Test
    public void dialogAnimationUsesTheChosenThemesWindowAnimation() {
        Activity activity = plainScreen();
        // The two arrays are paired by index: each Animation must give the window the
        // windowAnimationStyle of the theme at the same position.
        int[] themes = {R.style.PopTheme, R.style.SideTheme, R.style.SlideTheme};
        Animation[] animations = {Animation.POP, Animation.SIDE, Animation.SLIDE};
        for (int i = 0; i < themes.length; i++) {
            TypedArray a = activity.obtainStyledAttributes(themes[i], new int[]{android.R.attr.windowAnimationStyle});
            int expected = a.getResourceId(0, 0);
            a.recycle();
            // A theme with no windowAnimationStyle would give 0, which could match an unset window
            // field, so it is rejected here.
            assertNotEquals(0, expected);
            Dialog dialog = new FancyAlertDialog.Builder(activity).setMessage("m").setAnimation(animations[i]).build();
            assertEquals(expected, dialog.getWindow().getAttributes().windowAnimations);
            // Dismissing each dialog keeps earlier iterations' dialogs from staying on screen.
            dialog.dismiss();
        }
    }

    @Test
    public void spinnerAdapterShowsItemsAndHomeNavigationKeepsLabels() throws Exception {
        Activity activity = plainScreen();
        SpinnerAdapter adapter = new SpinnerAdapter(activity, R.layout.spinnerlayout, Arrays.asList("Air", "Sea"));
        FrameLayout parent = new FrameLayout(activity);
        // Position 1 gives Sea in the closed view and position 0 gives Air in the drop-down, so
        // both paths fill spinnertext from the list.
        assertEquals("Sea", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.spinnertext)).getText().toString());
        assertEquals("Air", ((TextView) adapter.getDropDownView(0, null, parent).findViewById(R.id.spinnertext)).getText().toString());

        // Home needs a stored session, so the backend is started and signIn runs before Home is
        // built.
        BackendStub server = TestSupport.startBackend();
        try {
            TestSupport.signIn(server);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
            assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, nav.getLabelVisibilityMode());
            assertFalse(nav.isItemHorizontalTranslationEnabled());
        } finally {
            server.stop();
        }
    }

    @Test
    public void customTextViewUsesTheRegularAssetFont() throws Exception {
        Activity activity = plainScreen();
        // Opening the asset first makes a missing font file fail here with an IOException, not
        // later as a typeface mismatch.
        activity.getAssets().open(Constants.fontregular).close();
        Typeface typeface = new CustomTextView(activity).getTypeface();
        assertNotNull(typeface);
        assertNotEquals(Typeface.DEFAULT, typeface);
        // The family name recorded for the typeface shows it was loaded from the
        // Constants.fontregular asset path.
        assertEquals(Constants.fontregular, shadowOf(typeface).getFontDescription().getFamilyName());
    }
}
