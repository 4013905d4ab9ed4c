package com.brinotor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.stub.StubServer;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the tests: the stub server in-process on the app's default address, fresh
 * server state per test, the device's location, and the app followed as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The device's last known location: about 1.5 km from the seed's restaurant. */
    static final double USER_LAT = 12.9800, USER_LON = 77.5850;

    static StubServer server;
    Application app;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(8765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void device() {
        server.reset();
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brinotor.com.squareup.picasso");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(USER_LAT);
        here.setLongitude(USER_LON);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Saves the seed's user as LoginActivity does on a right password. */
    void signIn() {
        SharedPreferenceUtility.saveUserData(app, "userId", "1");
        SharedPreferenceUtility.saveUserData(app, "userName", "Asha Rao");
        SharedPreferenceUtility.saveUserData(app, "userPhone", "9876543210");
        SharedPreferenceUtility.saveUserData(app, "mobile", "9876543210");
    }

    /** Launches the app and returns the branch list it opens. */
    SelectBranchActivity startApp() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        return next(splash, SelectBranchActivity.class);
    }

    /** From the start to the main screen with the branch at that position of the list chosen. */
    MainActivity openMain(int branch) throws Exception {
        SelectBranchActivity branches = startApp();
        if (branch > 0) {
            click(branches.findViewById(R.id.branchesRecycleView), branch, R.id.branchCardView);
        }
        branches.findViewById(R.id.proceedButton).performClick();
        MainActivity main = next(branches, MainActivity.class);
        waitFor(() -> main.viewPager.getAdapter() != null);
        return main;
    }

    /** Waits for the screen that the given one starts, and runs it. */
    <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", started[0]);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Runs the main looper until the condition holds (server replies arrive on it), at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Lays out the list and returns the row at that position. */
    static View row(View list, int position) {
        RecyclerView recyclerView = (RecyclerView) list;
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        recyclerView.layout(0, 0, 1080, recyclerView.getMeasuredHeight());
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view with that id in the row at that position of the list. */
    static void click(View list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Selects the tab as a user would and returns its page, resumed. */
    static Fragment page(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.simpleTabLayout)).getTabAt(position).select();
        shadowOf(getMainLooper()).idle();
        return ((MainActivity.ViewPagerAdapter) main.viewPager.getAdapter()).getItem(position);
    }

    static RecyclerView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    static View header(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The fragment shown in MainActivity's container. */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
