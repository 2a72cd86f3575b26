/*
 * Checks CommonDialog.Builder: a dialog with title, message, custom view and two buttons shows
 * them all, the positive button calls its listener with BUTTON_POSITIVE and leaves the dialog
 * open, and a negative button without a listener dismisses it. With only a title set, the test
 * expects the title view, the divider, both buttons and the split line to stay hidden.
 */
package leqi.app.twod.edu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import leqi.app.cartoon.edu.R;
import leqi.app.twod.edu.utils.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(CommonDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test public void showsItsPartsAndButtonsCallTheirListenerOrCancel() {
        final int[] clicked = {0};
        View custom = new View(activity);
        // The positive text comes from a resource id and the negative from a string, covering both
        // setter forms.
        CommonDialog dialog = new CommonDialog.Builder(activity).setTitle("标题").setMessage("内容").setView(custom)
                .setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface d, int which) {
                        clicked[0] = which;
                    }
                }).setNegativeButton("取消", null).show();
        assertEquals("标题", text(dialog, R.id.dialog_title));
        assertEquals("内容", text(dialog, R.id.dialog_message));
        assertEquals("确定", text(dialog, R.id.left_button));
        assertEquals("取消", text(dialog, R.id.right_button));
        // The split line shows while both buttons are set.
        assertTrue(dialog.findViewById(R.id.dialog_split_v).isShown());
        // The custom view must sit directly inside the content container.
        assertSame(dialog.findViewById(R.id.dialog_content_view), custom.getParent());
        assertTrue(custom.isShown());

        dialog.findViewById(R.id.left_button).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        // With a listener, the positive button leaves the dialog showing; here only the negative
        // button without a listener closes it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.right_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test public void withoutMessageOrButtonsTheirViewsStayHidden() {
        CommonDialog dialog = new CommonDialog.Builder(activity).setTitle("标题").show();
        assertFalse(dialog.findViewById(R.id.dialog_title).isShown());
        assertFalse(dialog.findViewById(R.id.dialog_title_divider).isShown());
        assertFalse(dialog.findViewById(R.id.left_button).isShown());
        assertFalse(dialog.findViewById(R.id.right_button).isShown());
        assertFalse(dialog.findViewById(R.id.dialog_split_v).isShown());
    }
}
