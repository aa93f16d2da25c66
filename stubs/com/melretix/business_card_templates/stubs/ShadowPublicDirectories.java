/*
 * Stand-in for the device's shared storage: Robolectric's Environment puts the public folders
 * apart from external storage and makes each folder that is asked for. Here, as on a device,
 * getExternalStoragePublicDirectory(type) is that folder under external storage, where the
 * standard public folders (Documents, ...) exist and other folders only once they are made.
 * Registered in src/test/resources/robolectric.properties.
 */
package com.melretix.business_card_templates.stubs;

import android.os.Environment;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

@Implements(Environment.class)
public class ShadowPublicDirectories extends ShadowEnvironment {
    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File directory = new File(Environment.getExternalStorageDirectory(), type);
        directory.getParentFile().mkdirs();
        return directory;
    }
}
