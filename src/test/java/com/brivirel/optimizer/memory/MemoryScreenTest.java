/*
 * Drives MemoryActivity on a device whose memory figures are set through Device.memory. Mail and
 * Chat run with 80 and 40 MB, and the apps are rescanned. runningList finds the
 * MemoryRunningFragment among the activity's fragments, so tests reach the running tab without
 * depending on its position. The tests cover three cases: the usage readout followed by a clean, a
 * long press that moves an app to the ignore list, and a recent clean event that shows an
 * optimized card instead of the clean button.
 */
package com.brivirel.optimizer.memory;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.MemoryActivity;
import com.brivirel.optimizer.appmanager.AppScanner;
import com.brivirel.optimizer.database.CleanEventDaoImpl;
import com.brivirel.optimizer.database.IgnoreAppDaoImpl;
import com.brivirel.optimizer.fragment.MemoryRunningFragment;
import com.brivirel.optimizer.model.CleanEvent;
import com.brivirel.optimizer.model.ProcessInfo;
import com.brivirel.optimizer.taskman.IgnoreApp;
import com.brivirel.optimizer.taskman.ProcessLister;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ProcessMemory.class)
public class MemoryScreenTest {
    @After
    public void tearDown() {
        Device.close();
    }

    /**
     * MB is a long, so products such as 4096 * MB are computed in long arithmetic. As ints, 4096 *
     * 1024 * 1024 is 2^32 and would overflow.
     */
    private static final long MB = 1024 * 1024;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        Device.memory(1024 * MB, 4096 * MB);
        Device.install("com.example.mail", "Mail", true);
        Device.install("com.example.chat", "Chat", true);
        // Chat is run before Mail, yet the list below shows Mail above Chat.
        Device.run("com.example.chat", 2002, 40);
        Device.run("com.example.mail", 2001, 80);
        AppScanner.update(Device.context());
    }

    /**
     * Searches the attached fragments instead of using a fixed index. If no running tab is
     * attached, it throws AssertionError, which fails the test.
     */
    private static RecyclerView runningList(MemoryActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MemoryRunningFragment) {
                return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no running tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMemoryFiguresAndCleansTheSelectedApps() throws Exception {
        final MemoryActivity activity = Device.open(MemoryActivity.class, null);
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                // Three children are expected for two running apps, so one row is not an app. The
                // condition also waits for the usage percent text to read 50.
                return runningList(activity).getChildCount() == 3 && text(activity.getWindow().getDecorView(), R.id.tv_usage_percent).equals("50");
            }
        });
        View root = activity.getWindow().getDecorView();
        assertEquals("GB", text(root, R.id.tv_used_unit).trim());
        assertFalse(text(root, R.id.tv_available).isEmpty());
        RecyclerView list = runningList(activity);
        // Mail is child 1 and Chat is child 2; child 0 is the row that is not an app.
        assertEquals("Mail", text(list.getChildAt(1), R.id.proc_name));
        assertEquals("Chat", text(list.getChildAt(2), R.id.proc_name));

        // Cleaning should replace the first list row with a result card that has a tv_title view.
        activity.findViewById(R.id.btn_clean).performClick();
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = runningList(activity);
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_title) != null;
            }
        });
        assertEquals("RAM cleaned", text(runningList(activity).getChildAt(0), R.id.tv_title));
        // Chat is the last package passed to killBackgroundProcesses on the activity manager.
        assertEquals("com.example.chat", shadowOf(Device.activityManager()).getBackgroundPackage());
        CleanEvent event = new CleanEventDaoImpl().findLastByType(CleanEvent.RAM);
        // The saved clean event records 120 MB, which is Mail's 80 MB plus Chat's 40 MB.
        assertEquals(120 * MB, event.getCleanedSize());
        // Right after this clean, needsClean for RAM reports false.
        assertFalse(new CleanEventDaoImpl().needsClean(CleanEvent.RAM));
    }

    @Test
    public void longPressMovesAnAppToTheIgnoreList() throws Exception {
        final MemoryActivity activity = Device.open(MemoryActivity.class, null);
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                return runningList(activity).getChildCount() == 3;
            }
        });
        // Child 1 is Mail. A long press on it should raise a confirmation dialog.
        runningList(activity).getChildAt(1).performLongClick();
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                // Once the positive button is clicked, Mail is in the ignore table and only Chat
                // is still listed as running.
                return IgnoreAppDaoImpl.getAll().contains(new IgnoreApp("com.example.mail"))
                        && new ProcessLister(Device.context()).getRunningApps(false).size() == 1;
            }
        });
        // The adapter now holds two items, one fewer than the three rows shown before.
        assertEquals(2, runningList(activity).getAdapter().getItemCount());
        List<ProcessInfo> running = new ProcessLister(Device.context()).getRunningApps(false);
        assertEquals(1, running.size());
        assertEquals("com.example.chat", running.get(0).packages.get(0));
    }

    @Test
    public void aRecentCleanShowsTheDeviceOptimizedCard() throws Exception {
        // A RAM clean event saved with the current date before the activity opens makes the screen
        // show the optimized card.
        new CleanEventDaoImpl().save(new CleanEvent(CleanEvent.RAM, 50 * MB, new Date(), 80));
        final MemoryActivity activity = Device.open(MemoryActivity.class, null);
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                return runningList(activity).getChildCount() > 0;
            }
        });
        assertEquals("Device optimized", text(runningList(activity).getChildAt(0), R.id.tv_title));
        // assertNotEquals against VISIBLE accepts either GONE or INVISIBLE for the clean button.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.btn_clean).getVisibility());
        assertTrue(new CleanEventDaoImpl().findLastByType(CleanEvent.RAM) != null);
    }
}
