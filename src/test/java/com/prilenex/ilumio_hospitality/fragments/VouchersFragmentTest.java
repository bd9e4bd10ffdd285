/*
 * Tests that the vouchers menu entry is absent with no user and with an empty user object, and
 * present once a user's account has been loaded from the server. It also checks that the vouchers
 * list shows the user's vouchers in order, and that a voucher's detail screen shows its code as
 * text and as a QR image. The QR image is checked by decoding its bitmap with ZXing and comparing
 * the text. Screen helpers come from HotelBarFragmentTest.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.MainActivity;
import com.prilenex.ilumio_hospitality.activities.vouchers.VoucherDetailsActivity;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.data.UserData;
import com.prilenex.ilumio_hospitality.network.results.UserAccountLoadResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.prilenex.ilumio_hospitality.fragments.HotelBarFragmentTest.open;
import static com.prilenex.ilumio_hospitality.fragments.HotelBarFragmentTest.selectHotel;
import static com.prilenex.ilumio_hospitality.fragments.HotelBarFragmentTest.texts;
import static com.prilenex.ilumio_hospitality.fragments.HotelBarFragmentTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VouchersFragmentTest extends AppTest {

    /**
     * Collects every drawer adapter item, so contains can compare them with MainMenuItem values.
     */
    private static List<Object> drawer(MainActivity main) {
        ListAdapter adapter = ((ListView) main.findViewById(R.id.list)).getAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private static String decode(Bitmap qr) throws Exception {
        // One int per pixel; getPixels with a stride equal to the width copies the rows back to
        // back, the layout RGBLuminanceSource expects.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // ZXing throws NotFoundException when no QR code is found, which fails the test instead of
        // returning a wrong text.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void vouchersShowForAUserWhoHasSomeAndADetailShowsTheCodeAsAQrImage() throws Exception {
        selectHotel(1);
        assertFalse(drawer(open(MainMenuItem.HOME)).contains(MainMenuItem.VOUCHERS));
        // A user object with no data does not yet bring the vouchers entry.
        UserSession.getInstance().login(new UserData(), false);
        assertFalse(drawer(open(MainMenuItem.HOME)).contains(MainMenuItem.VOUCHERS));

        BusRecorder bus = new BusRecorder();
        // The account loaded by this login is what makes the entry appear.
        AuthorizationManager.getInstance().login("anna.kowalska@example.com", "password123");
        UserSession.getInstance().login(bus.await(UserAccountLoadResult.class).getResponse().getUser(), false);
        MainActivity main = open(MainMenuItem.VOUCHERS);
        assertTrue(drawer(main).contains(MainMenuItem.VOUCHERS));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.vouchers);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates its child rows only in a layout pass, so it is measured and laid
        // out at 480 × 800 before getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(Arrays.asList("10% off the spa"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Welcome drink"), texts(list.getChildAt(1)));

        // Clicking the second voucher starts its detail screen for a result; the recorded intent
        // is then used to build that screen.
        list.getChildAt(1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9996, request.requestCode);
        VoucherDetailsActivity details = Robolectric.buildActivity(VoucherDetailsActivity.class, request.intent).setup().get();
        assertEquals("Welcome drink", title(details));
        assertEquals(Arrays.asList("DRINK-ANNA"), texts(details.findViewById(R.id.code)));
        ImageView qr = (ImageView) details.findViewById(R.id.qrcode);
        // The QR image is set some time after setup, so it is waited for before decoding.
        waitFor(() -> qr.getDrawable() != null);
        assertEquals("DRINK-ANNA", decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
    }
}
