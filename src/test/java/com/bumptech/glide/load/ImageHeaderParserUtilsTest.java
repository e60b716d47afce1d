/*
 * Writes a 4 by 4 ARGB PNG with the JDK's ImageIO into a temporary folder. It then checks that
 * Glide's ImageHeaderParserUtils.getType, given only the default parser, reports the file as PNG
 * with alpha.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageHeaderParserUtilsTest {

    /**
     * JUnit creates the folder before each test and deletes it, with the file, afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pngFileIsRecognisedThroughTheAppsParserUtils() throws Exception {
        File png = folder.newFile("small.png");
        // TYPE_INT_ARGB gives the image an alpha channel, which is why PNG_A rather than PNG is
        // expected.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", png);

        // a file stream has no mark/reset, so the utils wrap it in Glide's buffered stream
        try (InputStream is = new FileInputStream(png)) {
            // The pool supplies the byte arrays that the buffering stream reads into.
            assertEquals(ImageHeaderParser.ImageType.PNG_A, ImageHeaderParserUtils.getType(
                    Collections.<ImageHeaderParser>singletonList(new DefaultImageHeaderParser()), is, new LruArrayPool()));
        }
    }
}
