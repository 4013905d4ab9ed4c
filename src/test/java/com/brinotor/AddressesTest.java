/*
 * Covers the saved-address screens inside the main screen: listing the seed address, adding one
 * picked in the place picker, refusing a point too far away, renaming an entry and deleting one.
 * The open helper selects the drawer item and waits for the list to reach an expected size. The
 * pick helper hands the picker's result back to the main screen by hand, because each screen is
 * built as a separate Robolectric activity.
 */
package com.brinotor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.PlacePickerLib.PlacePickerActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressesTest extends AppTestBase {

    /**
     * Waits until the adapter holds exactly count rows, since the list fills only after the server
     * reply. If ten seconds pass, the assertion fails with the actual count.
     */
    private static RecyclerView open(MainActivity main, int count) throws InterruptedException {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_your_addresses));
        RecyclerView list = shown(main).getView().findViewById(R.id.savedAddressesRecycleView);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /** Picks the point in the place picker and gives its result back to the main screen. */
    private void pick(MainActivity main, String lat, String lon) throws Exception {
        shown(main).getView().findViewById(R.id.addNewAddress).performClick();
        PlacePickerActivity picker = next(main, PlacePickerActivity.class);
        ((EditText) picker.findViewById(R.id.latitudeEditText)).setText(lat);
        ((EditText) picker.findViewById(R.id.longitudeEditText)).setText(lon);
        picker.findViewById(R.id.confirmButton).performClick();
        // The picker runs as a separately built activity, so its result never reaches the main
        // screen by itself. Its result code and intent are read from its shadow and delivered with
        // receiveResult, and the looper then runs the main screen's handling.
        ShadowActivity result = shadowOf(picker);
        shadowOf(main).receiveResult(picker.getIntent(), result.getResultCode(), result.getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void addressesAreListedAddedWithinReachRefusedBeyondEditedAndDeleted() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        RecyclerView list = open(main, 1);
        assertEquals("45 Church Street, Bengaluru", text(row(list, 0), R.id.addressTextView));
        assertEquals("Asha Rao", text(row(list, 0), R.id.addressNameTextView));

        // Latitude 13.2 is about 24 km north of the device's 12.98. The point is refused with a
        // Not Available dialog, and the address field stays empty.
        pick(main, "13.2", "77.5946");
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("Not Available", ((TextView) refused.findViewById(R.id.title_text)).getText().toString());
        EditText address = shown(main).getView().findViewById(R.id.fullAddressEdt);
        assertEquals("", address.getText().toString());

        // This point is the device's own location. It is accepted, and the address field takes the
        // coordinates "12.98, 77.585" as its text.
        pick(main, "12.98", "77.585");
        assertEquals("12.98, 77.585", address.getText().toString());
        ((EditText) shown(main).getView().findViewById(R.id.fullNameEditText)).setText("Office");
        shown(main).getView().findViewById(R.id.saveAddress).performClick();
        // The new entry is expected last, at position 1, after the seed address.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Office", text(row(list, 1), R.id.addressNameTextView));
        assertEquals("12.98, 77.585", text(row(list, 1), R.id.addressTextView));

        // Editing replaces the container with MyAddressesUpdate, filled with the row's saved name.
        click(list, 1, R.id.editAddress);
        assertTrue(shown(main) instanceof MyAddressesUpdate);
        EditText name = shown(main).getView().findViewById(R.id.fullNameEditText);
        assertEquals("Office", name.getText().toString());
        name.setText("Office 2");
        shown(main).getView().findViewById(R.id.saveAddress).performClick();
        // Saving the edit returns the container to the address list.
        waitFor(() -> shown(main) instanceof MyAddresses);
        assertEquals("Address updated successfully", ShadowToast.getTextOfLatestToast());

        // Reopening the list reloads it from the server and shows that the rename was kept.
        RecyclerView edited = open(main, 2);
        assertEquals("Office 2", text(row(edited, 1), R.id.addressNameTextView));
        // Deletes the seed address at position 0, which leaves the edited entry as the only row.
        click(edited, 0, R.id.deleteAddress);
        waitFor(() -> edited.getAdapter().getItemCount() == 1);
        // The delete result is shown as the content text of a dialog, not as a toast.
        assertEquals("Address deleted successfully", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
        assertEquals("Office 2", text(row(open(main, 1), 0), R.id.addressNameTextView));
    }
}
