/*
 * Stand-in for a piece of the host's image decoder that Robolectric lacks: on SDK 35,
 * ImageDecoder opens a content Uri (ImageView.setImageURI) as a file descriptor, which Robolectric
 * cannot decode. This shadow reads that descriptor as a stream, which Robolectric's own
 * ShadowImageDecoder decodes. Registered in src/test/resources/robolectric.properties.
 */
package com.melretix.business_card_templates.stubs;

import android.graphics.ImageDecoder;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], source);
    }
}
