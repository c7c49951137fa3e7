/*
 * Checks, under Robolectric, that DeviceTree counts a group's devices: after CalGroupCount, group
 * "7" holds both devices added to it, but only the one with status 1 counts as online.
 */
package com.sellara.see51.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceTreeTest {

    private static Device device(String id, int status) {
        DeviceSee51Info info = new DeviceSee51Info(id);
        info.setStatus(status);
        Device device = new Device();
        device.setSee51Info(info);
        return device;
    }

    @Test
    public void groupCountsOnlyItsOnlineDevicesAsOnline() {
        DeviceTree tree = new DeviceTree();
        Group group = new Group("7");
        tree.AddGroup("0", group);
        tree.AddDev("7", device("A1", 1));
        tree.AddDev("7", device("A2", 0));
        // The group's counts are asserted only after this call. A1 (status 1) and A2 (status 0)
        // give 2 devices, of which 1 is online.
        tree.CalGroupCount();
        assertEquals(2, group.getDevCount());
        assertEquals(1, group.getDevOnLineCount());
    }
}
